package com.tordenix.android.dmb.ads.inmobi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one InMobi banner inside a parent ViewGroup and passes Activity lifecycle calls to it. At
 * most one banner (mAdView) exists at a time: showAd creates it on demand and removeAdBanner drops
 * it.
 */
final public class InmobiBannerAdHelper extends GeneralAdBaseHelper {
    private final static String TAG = InmobiBannerAdHelper.class.getSimpleName();
    private String mSiteId;
    private long mPlacementId;
    private InMobiBanner mAdView;
    /**
     * Set by this instance's onCreateGeneralAd or setParentAdView.
     */
    private ViewGroup mParentAdView; // 상위 View

    /**
     * One listener per helper, attached to every banner this helper builds, so callbacks from any
     * of its banners arrive here.
     */
    private BannerAdEventListener bannerAdEventListener = new BannerAdEventListener() {
        /**
         * Notifies the successful loading of the ad
         * 광고 로딩 성공시 사용자 callback
         *
         * @param inMobiBanner The InmobiBanner that has loaded the ad.
         */
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            super.onAdLoadSucceeded(inMobiBanner);
            LogUtils.LOGD(TAG, "onAdLoadSucceeded() " + inMobiBanner);
        }


        /**
         * Notifies the failure to load the ad.
         * 광고 로딩 실패시 사용자 callback
         *
         * @param inMobiBanner  - The InmobiBanner object that failed to load the ad.
         * @param inMobiAdRequestStatus - {@link InMobiAdRequestStatus} that the SDK
         *                              has returned while requesting an ad.
         */
        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
            /** 광고 Result를 전송 */
            notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_INMOBI_BANNER, inMobiAdRequestStatus.getStatusCode());
            LogUtils.LOGD(TAG, "onAdLoadFailed() " + inMobiBanner + "," + inMobiAdRequestStatus.getStatusCode() );
        }

        /**
         * Notified on this when a user interacts with the ad.
         * 광고 Click시 사용자 callback
         *
         * @param inMobiBanner         The Inmobi banner object representing the ad
         *                       fetching parameters and events that the ad
         *                       fetcher called on. Can be null
         * @param map A Map of key value pairs to provide additional parameters.
         */
        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            super.onAdClicked(inMobiBanner, map);
            LogUtils.LOGD(TAG, "onAdClicked() " + inMobiBanner);

        }

        /**
         * Notifies that the ad has been displayed.
         * 광고가 화면에 표시될 때 사용자 callback
         *
         * @param inMobiBanner The InmobiBanner object that displayed the ad.
         */
        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            super.onAdDisplayed(inMobiBanner);
            /** 광고 Result를 전송 */
            notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_INMOBI_BANNER, mAdView);
            LogUtils.LOGD(TAG, "onAdDisplayed() " + inMobiBanner);
        }
    };

    /**
     * <code>InmobiBannerAd</code>의 생성자
     *
     * @param pContext 현재 화면의 <code>Activity</code> context
     */
    public InmobiBannerAdHelper(Context pContext) {
        super(pContext);
    }

    /**
     * 광고 미지원 Device 인지 테스트 한다.
     *
     * @return SDK 19 미만의 광고 미지원 Device 일 경우 'true', 그렇지 않을 경우 'false'.
     */
    private boolean isSupportDevice() {
        // Returns true below API 19 (KitKat). Every entry point treats true as "do nothing", so on
        // those devices no banner is ever created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * {@link Activity#onCreate(Bundle)} 함수가 호출되었을 때, 이함수를 이용하여 Banner Ad (광고)를 생성할 수 있도록 한다.<br>
     * </p>
     *
     * @param pParentAdView 광고가 위치 할 Parent {@link ViewGroup}이다. 반드시 Not null이어야 한다.
     * @param pAdView       사용하지 않는다.
     */
    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");

        // Only records the parent and clears the banner reference. The banner itself is built
        // later, by the first showAd.
        boolean isSupport = isSupportDevice();

        if (isSupport) {

        } else {
            mParentAdView = pParentAdView;
            mAdView = null;
        }
    }

    /**
     * 광고가 상주한 Parent 뷰를 설정한다.
     *
     * @param pParentAdView 광고가 위치 한 Parent {@link ViewGroup}.
     */
    public void setParentAdView(ViewGroup pParentAdView) {
        mParentAdView = pParentAdView;
    }

    /**
     * {@link Activity#onResume()} 함수가 호출 되었을 때, 이 함수를 호출 해야 한다.
     */
    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
        boolean isSupport = isSupportDevice();

        if (isSupport) {

        } else {
            try {
                if (mAdView != null) {
                    mAdView.resume();
                } else {
                    LogUtils.LOGD(TAG, "onResumeAd() :: mAdView is Null!");
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "onResumeAd() occurred Exception!", e);
            }
        }
    }

    /**
     * {@link Activity#onPause()} 함수가 호출 되었을 때, 이 함수를 호출 해야 한다.
     */
    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
        boolean isSupport = isSupportDevice();

        if (isSupport) {

        } else {
            try {
                if (mAdView != null) {
                    /** 광고 동작을 일시 정지한다. */
                    mAdView.pause();
                } else {
                    LogUtils.LOGD(TAG, "onPauseAd() :: mAdView is Null!");
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "onPauseAd() occurred Exception!", e);
            }
        }
    }

    /**
     * {@link Activity#onDestroy()} 함수가 호출 되었을 때, 이 함수를 호출 해야 한다.
     */
    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        boolean isSupport = isSupportDevice();

        if (isSupport) {

        } else {
            removeAdBanner();
        }
    }

    /**
     * {@link Activity#onBackPressed()} 함수가 호출 할 때, 이 함수를 호출 해야 한다.
     */
    @Override
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");
    }

    /**
     * {@link Activity#onConfigurationChanged(Configuration)} 함수가 호출 할 때, 이 함수를 호출
     * 해야 한다.
     */
    @Override
    public void onConfigurationChangedAd(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");
    }

    /**
     * {@link Activity#onActivityResult(int, int, Intent)} 함수가 호출 할 때, 이 함수를 호출 해야 한다.
     *
     * @param requestCode request 코드
     * @param resultCode  result 코드
     * @param data        Intent 데이터
     */
    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);
    }
    /**
     * 광고를 보여준다.
     * @param pPlacementId placement Id
     * @param pSiteId site ID
     * @Return void
     */
    public void showAd (final long pPlacementId, final String pSiteId) {
        // mPlacementId is read only when a new InMobiBanner is constructed. If a banner already
        // exists, a new placement id takes effect only after hideAd or onDestroyAd drops it.
        mPlacementId = pPlacementId;
        mSiteId = pSiteId;
        showAd();
    }
    /**
     * 광고를 보여준다.
     * @Return void
     */
    @Override
    public void showAd() {
        LogUtils.LOGD(TAG, "showAd()");
        boolean isSupport = isSupportDevice();

        if (isSupport) {
        } else {
            /** Ad를 보여줌을 요청한다. */
            if (mAdView != null) {
                LogUtils.LOGD(TAG, "showAd() :: mAdView is Not Null!");
                /** Banner Ad 동작을 재개한다. */
                try {
                    // Reloads the existing banner with the placement it was built with.
                    mAdView.load();
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "showAd() - StartService() occurred Exception!", e);
                }
            } else {
                LogUtils.LOGD(TAG, "showAd() :: mAdView is Null!");
                try {
                    // Passing null makes it build into mParentAdView. If that throws, load is
                    // skipped and the error is only logged, so showAd never propagates a failure
                    // to its caller.
                    createBannerView(null);

                    /** Banner Ad 동작을 재개한다. */
                    mAdView.load();
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "showAd() occurred Exception!", e);
                }
            }
        }
    }

    /**
     * 광고를 감춘다.
     *
     * @Return void
     */
    @Override
    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");
        boolean isSupport = isSupportDevice();

        if (isSupport) {

        } else {
            try {
                if (mAdView != null) {
                    // Hiding removes and drops the banner, so the next showAd builds a new one and
                    // calls InMobiSdk.init again.
                    mAdView.pause();
                    removeAdBanner();
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
            }
        }
    }
    /**
     * Builds a banner only when pAdView is null and mParentAdView is set; a non-null pAdView does
     * nothing. It does not remove an existing mAdView first, and showAd calls it only when mAdView
     * is null.
     */
    public void createBannerView(Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "createBannerView(Object pAdView)");
        boolean isSupport = isSupportDevice();

        if (isSupport) {

        } else {
            /**
             * pAdView가 null 경우 mParentAdView에 모든 내용을 처리 한다.
             */
            if (pAdView == null) {
                try {
                    if (mParentAdView != null) {

                        final JSONObject consentObject = new JSONObject();
                        try {
                            // If the put fails, the error is printed and init still runs with
                            // whatever the object holds.
                            consentObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The SDK is initialised every time a banner is built, always before the
                        // InMobiBanner is constructed.
                        InMobiSdk.init(mContext,InmobiSettings.ACCOUNT_ID, consentObject);

                        /** 동적으로 View를 생성한다. */
                        mAdView = new InMobiBanner(mContext, mPlacementId);
                        // setBannerLayoutParams writes to mAdView, so it must run after the banner
                        // is assigned and before addView.
                        mAdView.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
                        mAdView.setListener(bannerAdEventListener);

                        /** 새로운 LayoutParams를 생성한다. */
                        setBannerLayoutParams();
                        mParentAdView.addView(mAdView);

                            // Makes a hidden or collapsed container visible so the new banner can
                            // be seen.
                            if (mParentAdView.getVisibility() == View.GONE
                                    || mParentAdView.getVisibility() == View.INVISIBLE){
                               mParentAdView.setVisibility(View.VISIBLE);
                            }
                    } else {
                        LogUtils.LOGE(TAG, "createBannerView() :: pAdView && mParentAdView is Null! - 광고를 생성할 수 없습니다.");
                        /** 광고가 표시 될 수 있는 View가 없다. */
                        throw new AdsErrorException("VIEW_NOT_INVALID");
                    }
                } catch (Exception e) {
                    // This also catches the VIEW_NOT_INVALID thrown just above. Every failure
                    // therefore tears down a partly built banner and rethrows a fresh
                    // AdsErrorException, and the original cause is only logged.
                    LogUtils.LOGE(TAG, "createBannerView() occurred Exception!", e);
                    removeAdBanner();
                    /** 광고가 표시 될 수 있는 View가 없다. */
                    throw new AdsErrorException("VIEW_NOT_INVALID");
                }
            }
        }
    }
    /**
     * {@link InMobiBanner} 광고를 제거한다.
     */
    private void removeAdBanner() {
        LogUtils.LOGD(TAG, "removeAdBanner()");
        boolean isSupport = isSupportDevice();

        if (isSupport) {

        } else {
            if (mAdView != null) {
                LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");
                try {
                    // Pausing first stops banner activity before the view is detached. A failure
                    // here is logged and removal continues.
                    mAdView.pause();
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "removeAdBanner() - StopService() occurred Exception!", e);
                }

                try {
                    /** Parent {@link ViewGroup}에 부터 Ad View를 제거한다. (1) */
                    if (mParentAdView != null) {
                        LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");
                        // Prefers the recorded parent. If none is recorded, it falls back to the
                        // view's actual parent.
                        mAdView.setVisibility(View.GONE);
                        mParentAdView.removeView(mAdView);

                    }
                    /** Parent {@link ViewGroup}에 부터 Ad View를 제거한다. (2) */
                    else {
                        LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");

                        final ViewGroup parent = (ViewGroup) mAdView.getParent();
                        if (parent != null) {
                            mAdView.setVisibility(View.GONE);
                            parent.removeView(mAdView);
                        }
                    }

                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
                }
                // Cleared even when removal threw, so the next showAd always builds a fresh
                // banner.
                mAdView = null;
            } else {
                LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
            }
        }
    }

    /**
     * Banner Ad에 대한 새로운 LayoutParams를 생성한다.
     */
    private void setBannerLayoutParams() {
        // At density 2.0 this gives 640 x 100 px; at 1.5, 480 x 75 px.
        int width = toPixelUnits(Constants.BANNER_WIDTH);
        int height = toPixelUnits(Constants.BANNER_HEIGHT);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // CENTER_HORIZONTAL has effect only when the parent is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdView.setLayoutParams(layoutParams);
    }

    /**
     * Converts dp units to pixel units
     *
     * @param dp 변경할 dp 값
     * @return 픽셀 값
     */
    private int toPixelUnits(int dp) {
        final float density = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 50 dp at density 1.333 is 66.65, which becomes 67 px.
        final int pixels = Math.round(dp * density);
        return pixels;
    }
}
