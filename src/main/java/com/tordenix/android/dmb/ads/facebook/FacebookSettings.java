/*
 * Holds the placement id strings for Audience Network ads. FacebookNativeAdHelper.showAd(Object)
 * picks among the three NATIVE_BANNER ids according to the type of the host screen and passes the
 * chosen one to the NativeBannerAd constructor.
 */
package com.tordenix.android.dmb.ads.facebook;

public final class FacebookSettings {

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private FacebookSettings() { }

    //DMB 매대
    public static final String FACEBOOK_NATIVE_BANNER_DMB="YOUR_NATIVE_BANNER_DMB_PLACEMENT_ID";

    //동영상 - 재생화면
    public static final String FACEBOOK_NATIVE_BANNER_CLIP_PLAY="YOUR_NATIVE_BANNER_CLIP_PLAY_PLACEMENT_ID";
    //동영상 - 목록화면
    public static final String FACEBOOK_NATIVE_BANNER_CLIP_LIST="YOUR_NATIVE_BANNER_CLIP_LIST_PLACEMENT_ID";

    public static final String FACEBOOK_VERTICAL_BANNER_DMB="YOUR_VERTICAL_BANNER_DMB_PLACEMENT_ID";
    public static final String FACEBOOK_VERTICAL_BANNER_CLIP="YOUR_VERTICAL_BANNER_CLIP_PLACEMENT_ID";


    public static final String FACEBOOK_SHOW_LOCACTION_DMB="YOUR_SHOW_LOCATION_DMB_PLACEMENT_ID";
    public static final String FACEBOOK_SHOW_LOCACTION_VIDEOVILLAGE ="YOUR_SHOW_LOCATION_VIDEOVILLAGE_PLACEMENT_ID";
    public static final String FACEBOOK_SHOW_LOCACTION_COOKBANG ="YOUR_SHOW_LOCATION_COOKBANG_PLACEMENT_ID";
    public static final String FACEBOOK_SHOW_LOCACTION_LETSTARENM ="YOUR_SHOW_LOCATION_LETSTARENM_PLACEMENT_ID";
    public static final String FACEBOOK_SHOW_LOCACTION_IHQ ="YOUR_SHOW_LOCATION_IHQ_PLACEMENT_ID";
    public static final String FACEBOOK_SHOW_LOCACTION_TCAST ="YOUR_SHOW_LOCATION_TCAST_PLACEMENT_ID";
}
