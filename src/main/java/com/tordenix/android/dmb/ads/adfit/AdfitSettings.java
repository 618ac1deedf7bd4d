package com.tordenix.android.dmb.ads.adfit;

/**
 * 카카오 광고 설정
 *
 */
public final class AdfitSettings {

    /** test flag */
    public static final boolean IS_TEST = false;
    /** 광고화면  key*/
    public static final String DMB_BANNER_CLIENT_ID = "YOUR_DMB_BANNER_CLIENT_ID";
    public static final String VOD_BANNER_CLIENT_ID = "YOUR_VOD_BANNER_CLIENT_ID";
    /** 에러 코드 없음 */
    public static final int ERROR_CORD_NONE = -1;

    /**
     * Constants only; the private constructor prevents instances.
     */
    private AdfitSettings() {

    }
}
