package com.tordenix.android.dmb.ads.base;

import android.content.Context;

import com.tordenix.android.dmb.ads.adfit.AdfitBannerAdHelper;
import com.tordenix.android.dmb.ads.admob.AdmobBannerAdHelper;
import com.tordenix.android.dmb.ads.admob.AdmobNativeAdHelper;
import com.tordenix.android.dmb.ads.adpop.AdpopBannerAdHelper;
import com.tordenix.android.dmb.ads.adsense.AdSenseVideoAdHelper;
import com.tordenix.android.dmb.ads.cauly.CaulyBannerAdHelper;
import com.tordenix.android.dmb.ads.criteo.CriteoBannerAdHelper;
import com.tordenix.android.dmb.ads.house.HouseBannerAdHelper;
import com.tordenix.android.dmb.ads.house.HouseVideoAdHelper;
import com.tordenix.android.dmb.ads.inmobi.InmobiBannerAdHelper;
import com.tordenix.android.dmb.ads.inmobi.InmobiVideoAdHelper;
import com.tordenix.android.dmb.ads.mopub.MopubNativeAdHelper;
import com.tordenix.android.dmb.ads.nextpaper.NextpaperVideoAdHelper;
import com.tordenix.android.dmb.ads.taboola.TaboolaNativeAdHelper;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 일반 광고 핼퍼와 동영상 광고 핼퍼 객체를 생성
 */
public class AdsHelperFactory {

    /**
     * log tag
     */
    private static final String TAG = "AdsHelperFactory";

    // -- 헬퍼 클래스 구분 상수 값 -- //

    /**
     * 알 수 없는 광고 형태
     */
    public static final int UNKNOWN_AD_TYPE = -10;
    /**
     * 이외에 같이 광고 오류 코드를 알 수 없을 때 값
     */
    public static final int AD_ERROR_UNKNOWN_CODE = -11;
    /**
     * 광고 호출하는 과정에서 예외가 발생했을 때
     */
    public static final int AD_ERROR_OCCURED_EXCEPTION_CODE = -12;

    // - 동영상 광고 - //

    public static final int VIDEO_AD_TYPE_ADSENSE = 3; // -- 구글 DFP 클래스 객체를 의미
    /**
     * Video and general type codes are read by different factory methods, so a value only needs to
     * be unique within its own group.
     */
    public static final int VIDEO_AD_TYPE_INMOBI = 4; // -- 인모비 클래스 객체를 의미
    public static final int VIDEO_AD_TYPE_NEXTPAPER = 6; // -- 넥스트페이퍼 클래스 객체를 의미
    public static final int VIDEO_AD_TYPE_HOUSE = 7; //-- 하우스 광고 클래스 객체를 의미


    // - 일반 광고 - //

    /**
     * 카울리
     */
    public static final int GENERAL_AD_CAULY_MAIN = 20;
    public static final int GENERAL_AD_CAULY_BANNER = 21;
    /**
     * TNK
     */
    public static final int GENERAL_AD_TNK_MAIN = 22;
    public static final int GENERAL_AD_TNK_VERTICAL_BANNER = 23;
    public static final int GENERAL_AD_TNK_NATIVE = 24;

    /**
     * 애드몹
     */
    public static final int GENERAL_AD_ADMOB_MAIN = 40;
    public static final int GENERAL_AD_ADMOB_NATIVE = 41;
    public static final int GENERAL_AD_ADMOB_BANNER = 42;
    /**
     * 타불라
     */
    public static final int GENERAL_AD_TABOOLA_NATIVE = 43;

    /**
     * 하우스 광고
     */
    public static final int GENERAL_AD_HOUSE_MAIN = 11;
    /**
     * Each general code must stay distinct, because two switch cases with the same value do not
     * compile. HOME2 is 18 and NATIVE is 17, so the numbers do not follow the declaration order.
     */
    public static final int GENERAL_AD_HOUSE_PROGRAM = 12;
    public static final int GENERAL_AD_HOUSE_ZAPPING = 13;
    public static final int GENERAL_AD_HOUSE_VERTICAL = 14;
    public static final int GENERAL_AD_HOUSE_END = 15;
    public static final int GENERAL_AD_HOUSE_HOME = 16;
    public static final int GENERAL_AD_HOUSE_HOME2 = 18;
    public static final int GENERAL_AD_HOUSE_NATIVE = 17;


    /**
     * CRITEO
     */
    public static final int GENERAL_AD_CRITEO_MAIN = 50;
    public static final int GENERAL_AD_CRITEO_BANNER = 51;

    /**
     * ADFIT
     */
    public static final int GENERAL_AD_ADFIT_BANNER = 71;

    /**
     * INMOBI
     */
    public static final int GENERAL_AD_INMOBI_BANNER = 91;
    /**
     * ADPOP
     */
    public static final int GENERAL_AD_ADPOP_MAIN = 100;
    public static final int GENERAL_AD_ADPOP_BANNER = 101;

    /**
     * MOPUB
     */
    public static final int GENERAL_AD_MOPUB_NATIVE = 110;

    /**
     * Only static factory methods; never instantiated.
     */
    private AdsHelperFactory() {}

    /**
     * 지정한 타입에 따라 알맞게 동영상 광고 객체를 생성하여 리턴한다.
     *
     * @param pContext     Activity 객체와 같은 Context 객체
     *                     - 해당 값이 null 이라면 null 을 리턴한다.
     * @param pVideoAdType 동영상 광고 헬퍼 클래스 종류 값
     * @return VideoAdBaseHelper
     */
    public final static VideoAdBaseHelper getVideoAdHelper(Context pContext, int pVideoAdType) {

        LogUtils.LOGD(TAG, "getVideoAdHelper() :: pVideoAdType - " + pVideoAdType);

        // A null context returns null before any helper is built.
        if (pContext == null) {
            LogUtils.LOGE(TAG, "getVideoAdHelper() :: pContext is Null!");
            return null;
        }

        // A helper constructor that throws is logged and turned into null, so callers see null for
        // a null context, an unmapped type or a failed constructor alike.
        try {
            switch (pVideoAdType) {
                case VIDEO_AD_TYPE_NEXTPAPER:
                    return new NextpaperVideoAdHelper(pContext);
                case VIDEO_AD_TYPE_INMOBI:
                    return new InmobiVideoAdHelper(pContext);
                case VIDEO_AD_TYPE_ADSENSE:
                    return new AdSenseVideoAdHelper(pContext);
                case VIDEO_AD_TYPE_HOUSE:
                    return new HouseVideoAdHelper(pContext);
                // Only NEXTPAPER, INMOBI, ADSENSE and HOUSE have helpers; any other value,
                // including the general ad codes, gives null.
                default:
                    return null;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "getVideoAdHelper() occurred Exception", e);
            return null;
        }
    }

    /**
     * 지정한 타입에 따라 알맞게 일반 광고 객체를 생성하여 리턴한다.
     *
     * @param pContext Activity 객체와 같은 Context 객체
     *                 - 해당 값이 null 이라면 null 을 리턴한다.
     * @param pAdType  광고 헬퍼 클래스 종류 값
     * @return GeneralAdBaseHelper
     */
    public final static GeneralAdBaseHelper getGeneralAdBaseHelper(Context pContext, int pAdType) {

        LogUtils.LOGD(TAG, "getGeneralAdBaseHelper() :: pAdType - " + pAdType);

        if (pContext == null) {
            LogUtils.LOGE(TAG, "getGeneralAdBaseHelper() :: pContext is Null!");
            return null;
        }

        // Codes with no case here, such as the MAIN variants, TNK, the other HOUSE codes and
        // CRITEO_MAIN, give null, the same as an unknown value.
        try {
            switch (pAdType) {
                case GENERAL_AD_ADPOP_BANNER:
                    return new AdpopBannerAdHelper(pContext);
                case GENERAL_AD_CRITEO_BANNER:
                    return new CriteoBannerAdHelper(pContext);
                case GENERAL_AD_ADMOB_BANNER:
                    return new AdmobBannerAdHelper(pContext);
                case GENERAL_AD_ADMOB_NATIVE:
                    return new AdmobNativeAdHelper(pContext);
                case GENERAL_AD_INMOBI_BANNER:
                    return new InmobiBannerAdHelper(pContext);
                case GENERAL_AD_CAULY_BANNER:
                    return new CaulyBannerAdHelper(pContext);
                case GENERAL_AD_ADFIT_BANNER:
                    return new AdfitBannerAdHelper(pContext);
                case GENERAL_AD_MOPUB_NATIVE:
                    return new MopubNativeAdHelper(pContext);
                case GENERAL_AD_TABOOLA_NATIVE:
                    return new TaboolaNativeAdHelper(pContext);
                // The HOUSE native code builds the house banner helper; there is no separate
                // native house helper.
                case GENERAL_AD_HOUSE_NATIVE:
                    return new HouseBannerAdHelper(pContext);
                // Negative codes such as UNKNOWN_AD_TYPE also land here and return null.
                default:
                    return null;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "getGeneralAdBaseHelper() occurred Exception", e);
            return null;
        }
    }

}
