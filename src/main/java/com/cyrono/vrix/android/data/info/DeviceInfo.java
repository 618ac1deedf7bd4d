package com.cyrono.vrix.android.data.info;

/** Device values sent with every ad request: advertising id, its tracking limit, OS version. */
public class DeviceInfo {
    private static String adId;
    private static boolean limitAdTrackingEnabled;
    private static String osVersion;

    public static String getAdId() {
        return adId;
    }

    public static void setAdId(String id) {
        adId = id;
    }

    public static void setLimitAdTrackingEnabled(boolean enabled) {
        limitAdTrackingEnabled = enabled;
    }

    public static void setOsVersion(String version) {
        osVersion = version;
    }
}
