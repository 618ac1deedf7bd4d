/*
 * Holds the values shared by the Criteo classes: status codes 0 for error, 1 for success and 2 for
 * finish, a default code of -1, and the local broadcast action together with its three extra keys.
 */
package com.tordenix.android.dmb.ads.criteo;

public final class CriteoAdSettings {

	/**
	 * The private constructor leaves the class usable only through its static constants.
	 */
	private CriteoAdSettings(){}

	/*
	 * Criteo ads const
	 */
	public static final int RES_CRITEO_AD_DEFULT = -1;

	public static final int RES_CRITEO_AD_ERROR = 0x00;
	public static final int RES_CRITEO_AD_SUCCESS = 0x01;
	public static final int RES_CRITEO_AD_FINISH = 0x02;

	public static final String ACTION_CRITEO_AD_CALLBACK
			= "ACTION_CRITEO_AD_CALLBACK";

	public static final String RES_CRITEO_AD_STATUS
			= "RES_CRITEO_AD_STATUS";
	public static final String RES_CRITEO_AD_TYPE
			= "RES_CRITEO_AD_TYPE";
	public static final String RES_CRITEO_AD_CODE
			= "RES_CRITEO_AD_CODE";
}
