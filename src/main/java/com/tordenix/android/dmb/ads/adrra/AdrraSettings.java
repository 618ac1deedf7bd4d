/*
 * Holds the shared constants: app keys handed to the loader for each ad slot, the action and extra
 * names of the callback broadcast from AdrraPopupActivity, and the status and code values it
 * carries. The private constructor prevents instantiation.
 */
package com.tordenix.android.dmb.ads.adrra;

public class AdrraSettings {

    public static final String FOR_TEST_AD_KEY = "ADRRA_TEST_APP_KEY_PLACEHOLDER"; // for test
    public static final String FOR_TEST_AD_LOADING_KEY = "ADRRA_TEST_LOADING_APP_KEY_PLACEHOLDER"; // for test
    public static final String ADRRA_TEST_APP_KEY = "ADRRA_TEST_APP_KEY_PLACEHOLDER"; // for test
    public static final String ADRRA_VIRTUAL_APP_KEY = "ADRRA_VIRTUAL_APP_KEY_PLACEHOLDER";

    public static final String HOME_SECTION_APP_KEY = "ADRRA_HOME_SECTION_APP_KEY_PLACEHOLDER";
    public static final String HOME_SECTION_FOR_SDMB_PLAYER_APP_KEY = "ADRRA_HOME_SECTION_PLAYER_APP_KEY_PLACEHOLDER";

    public static final String INTERSTITIAL_APP_KEY = "ADRRA_INTERSTITIAL_APP_KEY_PLACEHOLDER";

    public static final String BANNER_APP_KEY = "";
    public static final String ICON_APP_KEY = "";

    /**
     * Extra names read by receivers of ACTION_ADRRA_AD_CALLBACK.
     */
    public static final String RES_ADRRA_AD_TYPE = "RES_ADRRA_ADS_TYPE";
    public static final String RES_ADRRA_AD_STATUS = "RES_ADRRA_AD_STATUS";
    public static final String RES_ADRRA_AD_CODE = "RES_ADRRA_AD_CODE";
    public static final String ACTION_ADRRA_AD_CALLBACK = "ACTION_ADRRA_AD_CALLBACK";

    /**
     * Values for the RES_ADRRA_AD_STATUS extra.
     */
    public static final int RES_ADRRA_AD_ERROR = 0;
    public static final int RES_ADRRA_AD_SUCCESS = 1;

    /**
     * The code sent with a success status.
     */
    public static final int SUCCESS_ADRRA_MEDIA_AD = 1;

    /**
     * Used by both the helper and the popup when a failure comes from an exception or a missing
     * type rather than an SDK error.
     */
    public static final int OCCURRED_UNEXPECTED_EXCEPTION = -10;

    private AdrraSettings() {
    }
}
