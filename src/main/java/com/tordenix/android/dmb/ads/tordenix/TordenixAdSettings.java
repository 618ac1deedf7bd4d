package com.tordenix.android.dmb.ads.tordenix;

/**
 * <p><b>Tordenix 광고</b>의 환경 설정을 합니다.
 * <br>
 *
 */
public final class TordenixAdSettings {

	/** 생성자 */
	private TordenixAdSettings(){}

}
