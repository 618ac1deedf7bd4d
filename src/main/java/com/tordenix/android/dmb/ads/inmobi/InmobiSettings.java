package com.tordenix.android.dmb.ads.inmobi;

final public class InmobiSettings {
    /*
     *  Inmobi Account ID
     * */
    public static final String ACCOUNT_ID = "YOUR_INMOBI_ACCOUNT_ID";

    /**
     *
     * Banner DMB Placement id
     */
    public static final long INMOBI_BANNER_DMB = 1550641654830L;
    public static final String INMOBI_SITE_ID_BANNER_DMB = "YOUR_INMOBI_SITE_ID_BANNER_DMB";
    /**
     *
     * Banner Clip Placement id
     */
    public static final long INMOBI_BANNER_CLIP = 1551392208029L;
    public static final String INMOBI_SITE_ID_BANNER_CLIP = "YOUR_INMOBI_SITE_ID_BANNER_CLIP";

    /**
     *
     * Video DMB Placement id
     */
    public static final long INMOBI_VIDEO_DMB = 1553501504416L;
    /**
     *
     * Video Placement id
     */
    public static final long INMOBI_VIDEO_LETSTARENM = 1552887442187L;
    /**
     *
     * Video Placement id
     */
    public static final long INMOBI_VIDEO_COOKBANG = 1554889150378L;
    /**
     *
     * Video Placement id
     */
    public static final long INMOBI_VIDEO_TCAST = 1556369757536L;
    /**
     *
     * Video Placement id
     */
    public static final long INMOBI_VIDEO_VIDEOVILLAGE= 1555620678808L;
    /**
     *
     * Video Placement id
     */
    public static final long INMOBI_VIDEO_IHQ = 1555565732959L;


    /**
     * Holds only constants and is never instantiated.
     */
    private InmobiSettings() {
    }
}
