package com.tordenix.android.dmb.ads.bratanor;

/**
 * Holds the request values used by BratanorVideoAdHelper. The clip slot id also decides whether the
 * request carries a "userdata" field.
 */
public final class BratanorSettings {

    /**
     * Sent unchanged as "videotimeout" in every ad request.
     */
    public static final int REQ_AD_TIME = 5000;
    public static final String REQ_USER_DATA_COOKBANG = "smart_recipe";
    public static final String REQ_USER_DATA_TCAST = "smart_tcast";
    public static final String REQ_USER_DATA_LETSTARENM = "smart_retstar";
    public static final String REQ_USER_DATA_VIDEOVILLAGE = "smart_village";
    public static final String REQ_USER_DATA_IHQ = "smart_ihq";
    public static final String REQ_AD_SLOT_ID_LIVE = "YOUR_BRATANOR_LIVE_SLOT_ID";
    public static final String REQ_AD_SLOT_ID_ClIP = "YOUR_BRATANOR_CLIP_SLOT_ID";
    public static final String REQ_AD_SLOT_ID_TEST = "YOUR_BRATANOR_TEST_SLOT_ID";

    private BratanorSettings() {
        ;
    }

}
