/*
 * Constants shared by the TNK ad classes: placement logic IDs passed to TNK load calls, and the
 * app credentials. It also holds the local-broadcast action, extra keys and status values that
 * TNKAdPopupUtils uses to report ad results.
 */
package com.tordenix.android.dmb.ads.tnk;

public final class TNKAdSettings {
	
	private static final boolean IS_TEST = false;
	
	//TNK-ad-container-land-ihq
	public static final String TNK_IHQ_NATIVE_LOGIC_ID = "vod_ihq";
	//TNK-ad-container-land-live
	public static final String TNK_LIVE_LAND_NATIVE_LOGIC_ID = "live_horizonal";
	//TNK-ad-container-port-live
	public static final String TNK_LIVE_PORT_NATIVE_LOGIC_ID = "live_vertical";
	//TNK-ad-container-popup-live
	public static final String TNK_INTERSTITIAL_LOGIC_ID = "interstitial_start";
	//TNK-ad-container-bottom- mobile ihq 
	public static final String TNK_BANNER_LOGIC_ID = "bar_banner";
	
	public static final String TNK_APP_ID = "YOUR_TNK_APP_ID";
	public static final String TNK_APP_KEY = "YOUR_TNK_APP_KEY";

	public static final String RES_TNK_AD_STATUS = "RES_TNK_AD_STATUS";
	public static final String RES_TNK_AD_TYPE = "RES_TNK_AD_TYPE";
	public static final String RES_TNK_AD_CODE = "RES_TNK_AD_CODE";
	
	public static final String ACTION_TNK_AD_CALLBACK = "ACTION_TNK_AD_CALLBACK";
	
	/**
	 * Values for the RES_TNK_AD_STATUS extra. TNKAdPopupUtils sends SUCCESS from onShow, and ERROR
	 * from onFailure or from onLoad without an Activity.
	 */
	public static final int RES_TNK_AD_SUCCESS = 1;
	public static final int RES_TNK_AD_ERROR = 0;
	public static final int RES_TNK_AD_FINISH = 2;
	public static final int RES_TNK_AD_DEFULT = -1;
	
	private TNKAdSettings() {
		
	}
}
