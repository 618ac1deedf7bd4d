/*
 * Holds the constants for the Adpop banner and interstitial code: broadcast action and extra keys,
 * status values and placement keys. IS_TEST chooses between the test and live key strings when the
 * class is initialized.
 */
package com.tordenix.android.dmb.ads.adpop;

/**
 * 애드팝 관련 설정 정보 설정
 */
public final class AdPopSettings {
	private static final boolean IS_TEST = false;
	
	public static final String ACTION_ADPOP_AD_CALLBACK = "ACTION_ADPOP_AD_CALLBACK";
	public static final String RES_ADPOP_AD_STATUS = "RES_ADPOP_AD_STATUS";
	public static final String RES_ADPOP_AD_TYPE = "RES_ADPOP_AD_TYPE";
	public static final String RES_ADPOP_AD_CODE = "RES_ADPOP_AD_CODE";

	public static final int RES_ADPOP_AD_DEFULT = -1;
	public static final int RES_ADPOP_AD_ERROR = 0;
	public static final int RES_ADPOP_AD_SUCCESS = 1;
	/**
	 * Finish is 5 here but 2 in AdmobSettings, so a receiver must not mix up the two status sets.
	 */
	public static final int RES_ADPOP_AD_FINISH = 5;

	public static final String ADPOP_INTERSTITIAL_KEY = IS_TEST ? "YOUR_ADPOP_INTERSTITIAL_KEY" : "YOUR_ADPOP_INTERSTITIAL_KEY";
	/**
	 * AdpopBannerAdHelper falls back to this key whenever no key has been set.
	 */
	public static final String ADPOP_BANNER_KEY = IS_TEST ? "YOUR_ADPOP_BANNER_KEY" : "YOUR_ADPOP_BANNER_KEY";
	public static final String ADPOP_VOD_BANNER_KEY = IS_TEST ? "YOUR_ADPOP_VOD_BANNER_KEY" : "YOUR_ADPOP_VOD_BANNER_KEY";


	private AdPopSettings() {
		//-- DO NOTHING
	}
}
