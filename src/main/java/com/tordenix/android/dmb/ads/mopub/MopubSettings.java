/*
 * Holds the ad unit ids and test flag as public static fields that can be reassigned at runtime.
 * The private constructor prevents any instance from being created.
 */
package com.tordenix.android.dmb.ads.mopub;

public final class MopubSettings {

    public static String MOPUB_UNIT_ID_LIVE = "YOUR_MOPUB_UNIT_ID_LIVE";
    public static String MOPUB_UNIT_ID_VOD_LIST = "YOUR_MOPUB_UNIT_ID_VOD_LIST";
    public static String MOPUB_UNIT_ID_VOD_PLAY = "YOUR_MOPUB_UNIT_ID_VOD_PLAY";

    /**
     * Admob 테스트 구분
     */
    public static boolean TEST_MODE = false;

    private MopubSettings() {
        // NO-OPERATION
    }

}
