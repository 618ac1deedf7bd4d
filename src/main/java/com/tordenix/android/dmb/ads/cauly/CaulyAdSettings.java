/*
 * Holds the constants the Cauly helpers share: the broadcast action and extra keys used by
 * sendCallback, the status values it sends, and the app codes passed to CaulyAdInfoBuilder.
 */
package com.tordenix.android.dmb.ads.cauly;

public final class CaulyAdSettings {

	private static final boolean IS_TEST = false;

	public static final String ACTION_CAULY_AD_CALLBACK = "ACTION_CAULY_AD_CALLBACK";
	
	
	/**
	 * Status values go into the RES_CAULY_AD_STATUS extra; -1 goes into the code extra when no
	 * Cauly error code applies.
	 */
	public static final int RES_CAULY_AD_ERROR = 0;
	public static final int RES_CAULY_AD_SUCCESS = 1;
	public static final int RES_CAULY_AD_FINISH = 2;
	public static final int RES_CAULY_AD_DEFULT = -1;
	
	public static final String RES_CAULY_AD_STATUS = "RES_CAULY_AD_STATUS";
	public static final String RES_CAULY_AD_TYPE = "RES_CAULY_AD_TYPE";
	public static final String RES_CAULY_AD_CODE = "RES_CAULY_AD_CODE";
	
	public static final String CAULY_INTERSTITIAL_AEY = "YOUR_CAULY_INTERSTITIAL_APP_CODE";
	public static final String CAULY_LIVE_BANNER_AEY = "YOUR_CAULY_LIVE_BANNER_APP_CODE";
	public static final String CAULY_VOD_BANNER_AEY = "YOUR_CAULY_VOD_BANNER_APP_CODE";

	/**
	 * The private constructor keeps this constants holder from being instantiated.
	 */
	private CaulyAdSettings() {
		super();
	}
}
