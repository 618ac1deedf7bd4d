package com.tordenix.android.dmb.ads.nextpaper;

/**
 * Holds the constant Nextpaper ad settings. The private constructor means the class is never
 * instantiated.
 */
public final class NextpaperSettings {

	/**
	 * 광고 로딩 요청 시간
	 * 
	 */
	public static final int REQ_AD_TIME = 5 * 1000; // 5초
	
	private NextpaperSettings() {
	}
}
