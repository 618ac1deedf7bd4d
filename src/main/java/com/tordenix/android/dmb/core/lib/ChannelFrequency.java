package com.tordenix.android.dmb.core.lib;

/**
 * 채널 스캔 대상 주파수 하나 (단말기 라이브러리가 쓰는 값 그대로: Hz 또는 LG 의 채널 블록 번호).
 */
public class ChannelFrequency {

	private int frequency;

	public ChannelFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getFrequency() {
		return frequency;
	}

	@Override
	public String toString() {
		return "ChannelFrequency {" + frequency + "}";
	}
}
