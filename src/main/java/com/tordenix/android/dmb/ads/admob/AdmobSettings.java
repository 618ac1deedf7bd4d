/*
 * Holds the constants shared by the AdMob code and the components listening to it: the local
 * broadcast action and the extra keys for results, the integer status values those extras carry,
 * the action that asks the popup to close, and the app, test device and ad unit identifiers.
 */
package com.tordenix.android.dmb.ads.admob;

/**
 * 애드몹 관련 설정 정보 설정
 */
public final class AdmobSettings {
	
	/**
	 * sendCallback puts status, type and code under these keys as int extras.
	 */
	public static final String ACTION_ADMOB_AD_CALLBACK = "ACTION_ADMOB_AD_CALLBACK";
	public static final String RES_ADMOB_AD_STATUS = "RES_ADMOB_AD_STATUS";
	public static final String RES_ADMOB_AD_TYPE = "RES_ADMOB_AD_TYPE";
	public static final String RES_ADMOB_AD_CODE = "RES_ADMOB_AD_CODE";

	/**
	 * Status values: -1 default, 0 error, 1 success, 2 finish; AdmobPopupUtils sends only 0 and 1.
	 */
	public static final int RES_ADMOB_AD_DEFULT = -1;
	public static final int RES_ADMOB_AD_ERROR = 0;
	public static final int RES_ADMOB_AD_SUCCESS = 1;
	public static final int RES_ADMOB_AD_FINISH = 2;
	public static final int ERROR_CORD_NONE = -1;

	/**
	 * A broadcast with this action makes a running AdmobPopupUtils finish.
	 */
	public static final String ACTION_ADMOB_AD_REQUEST_CALLBACK = "ACTION_ADMOB_AD_REQUEST_CALLBACK";
	
	public static final String APP_ID = "YOUR_ADMOB_APP_ID";
	

	public static final String ADMOB_TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	
	
	/**
	 * Every interstitial load in AdmobPopupUtils uses this unit, in both the activity path and the
	 * mediation path.
	 */
	public static final String INTERSTITIAL_UIIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	
	public static final String LIVE_BANNER_UIIT_ID = "YOUR_LIVE_BANNER_AD_UNIT_ID";
	public static final String ZUM_BANNER_UIIT_ID = "YOUR_ZUM_BANNER_AD_UNIT_ID";
	public static final String CLIP_BANNER_UIIT_ID = "YOUR_CLIP_BANNER_AD_UNIT_ID";
	
	public static final String LIVE_NATIVE_UIIT_ID = "YOUR_LIVE_NATIVE_AD_UNIT_ID";
	public static final String CLIP_LIST_NATIVE_UIIT_ID = "YOUR_CLIP_LIST_NATIVE_AD_UNIT_ID";
	public static final String CLIP_PLAY_NATIVE_UIIT_ID = "YOUR_CLIP_PLAY_NATIVE_AD_UNIT_ID";
	
	private AdmobSettings() {
		//-- DO NOTHING
	}
}
