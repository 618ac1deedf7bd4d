/*
 * Fixed VAST ad request URLs that PlatbreadVideoAdHelper chooses between: one per content channel,
 * one for live playback and one test URL. The class holds only constants and cannot be
 * instantiated.
 */
package com.tordenix.android.dmb.ads.platbread;

/***
 * Platbread 광고 스트링 설정.
 *
 */
public final class PlatbreadSettings {

    public static final String VRIX_URL_IHQ = "http://ads.vrixon.com/vast/vast_smartdmb.vrix?invenid=MUCUV";
    public static final String VRIX_URL_TCAST = "http://ads.vrixon.com/vast/vast_smartdmb.vrix?invenid=DTMDG";
    public static final String VRIX_URL_COOKBANG = "http://ads.vrixon.com/vast/vast_smartdmb.vrix?invenid=ILFKU";
    public static final String VRIX_URL_LETSTARENM = "http://ads.vrixon.com/vast/vast_smartdmb.vrix?invenid=BNSLF";
    public static final String VRIX_URL_VIDEOVILLAGE = "http://ads.vrixon.com/vast/vast_smartdmb.vrix?invenid=NLSBR";
    /**
     * Used when showVideoAd receives anything but a CCContents, and when a player is created
     * before any URL was chosen.
     */
    public static final String VRIX_URL_LIVE = "http://ads.vrixon.com/vast/vast_smartdmb.vrix?invenid=BOMCU";
    public static final String VRIX_URL_TEST = "http://devads.vrixon.com/vast/vast.vrix?invenid=KHLOC";

    private PlatbreadSettings() {
    }
}
