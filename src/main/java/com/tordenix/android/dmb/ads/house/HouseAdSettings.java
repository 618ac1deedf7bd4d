package com.tordenix.android.dmb.ads.house;

/**
 * Constants only; the private constructor blocks instances.
 */
public final class HouseAdSettings {

    private HouseAdSettings() {
    }

    /** 공통 광고 Callback Intent Action */
    public static final String ACTION_HOUSE_AD_CALLBACK = "ACTION_HOUSE_AD_CALLBACK";
    /** Web Service 광고 Callback Intent Action */
    public static final String ACTION_HOUSE_AD_WEB_SERVICE_CALLBACK = "ACTION_HOUSE_AD_WEB_SERVICE_CALLBACK";
    /** 공통 광고 Callback <b>[ResultCode Error]</b> */
    public static final int RES_HOUSE_AD_ERROR  = 0;
    /** 공통 광고 Callback <b>[ResultCode 광고 성공]</b> */
    public static final int RES_HOUSE_AD_SUCCESS = 1;
    /**
     * Same value as RES_HOUSE_AD_FINISH, so a receiver reading RES_HOUSE_AD_STATUS sees 2 for
     * both.
     */
    public static final int RES_HOUSE_AD_TERMINATE = 2;

    /** 공통 광고 Callback <b>[ResultCode 광고 종료]</b> */
    public static final int RES_HOUSE_AD_FINISH  = 2;

    /** 공통 광고 Callback <b>[Intent Extra 광고 결과 플래그]</b> */
    public static final String RES_HOUSE_AD_STATUS = "RES_HOUSE_AD_STATUS";
    /** 공통 광고 Callback <b>[Intent Extra 결과 코드]</b> */
    public static final String RES_HOUSE_AD_CODE = "RES_HOUSE_AD_CODE";

    public static final String RES_HOUSE_AD_BCHARGE = "RES_HOUSE_AD_BCHARGE";

    /** 광고 스태틱 프로퍼티 <b>[전체 종료 여부]</b> */
    public static final String EXTRA_HOUSE_ALL_CLOSE = "EXTRA_HOUSE_ALL_CLOSE";

    /** 공통 광고 Callback Intent [Intent Boolean 전면광고 여부 플래그] */
    public static final String RES_HOUSE_AD_IS_FRONT_POPUP_AD = "RES_HOUSE_AD_IS_FRONT_POPUP_AD";
}
