/*
 * Shows a MoPub native ad inside a banner layout that it inflates into a caller-supplied parent
 * view, and reports outcomes through notifyOnShowingAds and notifyOnErrorAds. onCreateGeneralAd
 * must run first, because it stores the parent, the inflater and the Handler that later steps use.
 * showAd(Object) picks an ad unit from the activity type, starts SDK initialization, then inflates
 * the banner container. The initialization callback builds a MoPubNative request whose listener
 * fills that container or reports an error. hideAd and onDestroyAd tear down both the container
 * and the request, so a load that arrives afterwards finds no container.
 */
package com.tordenix.android.dmb.ads.mopub;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.ui.ClipHomeActivity;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * MopubNative SDK class
 */
public final class MopubNativeAdHelper extends GeneralAdBaseHelper {

    // Tag
    private static final String TAG = "MopubNativeAdHelper";

    /**
     * Set in onCreateGeneralAd. If createBannerView runs before that, inflating hits a
     * NullPointerException, which is rethrown as AdsErrorException.
     */
    private LayoutInflater mlLayoutInflater;
    /**
     * Receives each inflated banner and is also passed back with error notifications.
     * setParentAdView can swap it between requests.
     */
    private ViewGroup mParentAdView;
    private String mUnitId = null;

    // AdView
    private LinearLayout mAdView;
    /**
     * Last banner layout added to the parent, kept so the next createBannerView can detach it
     * before adding a new one.
     */
    private View mBannerView;
    private View mLoadingProgressBar;

    // Handler
    private Handler mHandler;

    // MoPubNative
    private MoPubNative mMoPubNative;

    private final int MAX_INIT_RETRY = 5;
    /**
     * Counts failed SDK-ready checks in createMopubNativeBanner. It starts at 0 and is only ever
     * incremented.
     */
    private int mCurrentRetry = 0;

    public MopubNativeAdHelper(final Context pContext) {
        super(pContext);

        // Built once and handed to every MoPubNative this helper creates, so each request reports
        // to the same container fields.
        moPubNativeListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {

                // mAdView is null before createBannerView and again after removeAdBanner, so a
                // load arriving after hideAd or onDestroyAd becomes an error notification instead
                // of a display.
                if (mAdView != null) {

                    // Clearing first keeps at most one ad in the container.
                    mAdView.removeAllViews();

                    View adView = nativeAd.createAdView(mContext, mAdView);
                    nativeAd.renderAdView(adView);
                    nativeAd.prepare(adView);

                    mAdView.addView(adView);

                    notifyOnShowingAds(AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE, null);
                } else {
                    notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE, mParentAdView);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                LogUtils.LOGD(TAG, "onNativeFail" + errorCode);

                notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE, mParentAdView);
            }
        };
    }

    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");

        mParentAdView = pParentAdView;

        mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mAdView = null;

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The SDK retry loop posts to it.
        mHandler = new Handler();

    }

    public void setParentAdView(ViewGroup pParentAdView) {
        LogUtils.LOGD(TAG, "setParentAdView " + pParentAdView);
        mParentAdView = pParentAdView;
    }

    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
    }

    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
    }

    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");

        removeAdBanner();
    }

    @Override
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");

    }

    @Override
    public void onConfigurationChangedAd(Configuration pNewConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");

    }

    @Override
    public void onActivityResultAd(int pRequestCode, int pResultCode, Intent pIntent) {
        LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + pRequestCode + ", resultCode - " + pResultCode);

    }

    /**
     * Show Banner UI
     *
     * @param pActivity activity that decides the ad unit
     */
    public void showAd(final Object pActivity) {

        // ClipPlayerActivity maps to VOD_PLAY and ClipHomeActivity to VOD_LIST. Any other object,
        // null included, maps to LIVE.
        if (pActivity instanceof ClipPlayerActivity) { // 상세
            mUnitId = MopubSettings.MOPUB_UNIT_ID_VOD_PLAY;
        } else if (pActivity instanceof ClipHomeActivity) { // VOD 목록
            mUnitId = MopubSettings.MOPUB_UNIT_ID_VOD_LIST;
        } else { // 지상파 + MY 목록
            mUnitId = MopubSettings.MOPUB_UNIT_ID_LIVE;
        }

        // The native request is only made from the SDK callback and needs mAdView to exist when it
        // loads. createBannerView, reached through showAd(), is what sets mAdView.
        initializeSdkMopub();
        showAd();
    }

    /**
     * Show Banner UI
     */
    @Override
    public void showAd() {
        LogUtils.LOGD(TAG, "showAd()");

        LogUtils.LOGD(TAG, "showAd() :: mAdView is Null!");
        try {

            // Failures from createBannerView stop here and are only logged, so callers of showAd
            // never see an exception.
            createBannerView();

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "showAd() occurred Exception!", e);
        }
    }

    /**
     * Hide Banner UI
     */
    @Override
    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");

        removeAdBanner();
    }

    /* Local Function */

    // ----------------------------------------------------------------------
    // EVENT METHOD
    // ----------------------------------------------------------------------
    public void createBannerView() throws AdsErrorException {
        LogUtils.LOGD(TAG, "createBannerView(Object pAdView)");

        try {
            // A null parent throws inside this try, so that case also passes through
            // removeAdBanner before AdsErrorException is rethrown.
            if (mParentAdView != null) {

                // 배너 뷰 생성
                View adView = mlLayoutInflater.inflate(R.layout.item_long_list_ad_layout, null);

                // 로딩 프로그레스 설정
                mLoadingProgressBar = adView.findViewById(R.id.pb_loading_native_view);
                if (mLoadingProgressBar != null) {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                }

                // If the layout lacks this id or the view is not a LinearLayout, the exception is
                // caught below and the banner is torn down.
                mAdView = ((LinearLayout) adView.findViewById(R.id.mopub_native_view));
                mAdView.setVisibility(View.VISIBLE);
                // Replaces the banner view added by an earlier call, then appends to the parent.
                if (mBannerView != null && mBannerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                // The new banner is remembered before being attached, so the next call can remove
                // it.
                mBannerView = adView;
                mParentAdView.addView(adView);

                // 부모뷰가 숨겨져 있으면 표시
                if (mParentAdView.getVisibility() == View.GONE || mParentAdView.getVisibility() == View.INVISIBLE) {
                    mParentAdView.setVisibility(View.VISIBLE);
                }
            } else {
                LogUtils.LOGE(TAG, "createBannerView() :: pAdView && mParentAdView is Null! - 광고를 생성할 수 없습니다.");
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "createBannerView() occurred Exception!", e);

            // Cleanup runs before rethrowing, so a half-built container is not left referenced in
            // mAdView.
            removeAdBanner();

            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }


    private MoPubNative.MoPubNativeNetworkListener moPubNativeListener;

    private void initializeSdkMopub() {
        if (mUnitId == null) { // 미지정 시 VOD 목록으로 처리
            mUnitId = MopubSettings.MOPUB_UNIT_ID_VOD_LIST;
        }

        // Configures the SDK with the chosen unit id, debug logging, no legitimate-interest
        // processing and no mediation settings.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(mUnitId) // Builder(Adunit ID)
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .withMediationSettings()
                .build();

        MoPub.initializeSdk(mContext, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                LogUtils.LOGD(TAG, "SDK initialized");
                // The native request starts only once initialization reports completion.
                createMopubNativeBanner();
            }
        });
    }

    /**
     * 배너 광고 가져오고 화면에 보여주기 위한 처리
     */
    private void createMopubNativeBanner() {

        LogUtils.LOGD(TAG, "createMopubNativeBanner()");
        // The first failed check takes the count to 1 and retries after 1000 ms. Checks 1 to 4
        // each post another retry, and the fifth failure reports an error, which gives about four
        // seconds of retries. mHandler must already exist.
        if (!MoPub.isSdkInitialized()){
            mCurrentRetry++;
            LogUtils.LOGD(TAG, "createMopubNativeBanner() mCurrentRetry :"+mCurrentRetry );
            if ( mCurrentRetry < MAX_INIT_RETRY){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createMopubNativeBanner();
                    }
                }, 1000);
                return;
            } else {
                LogUtils.LOGD(TAG, "createMopubNativeBanner() mCurrentRetry : MAX ERROR Call!!");

                notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE, mParentAdView);
                return;
            }
        }

        LogUtils.LOGD(TAG, "createMopubNativeBanner() mUnitId : "+mUnitId);
        // Destroys any earlier request before replacing it, so only one MoPubNative stays active.
        if (mMoPubNative != null) {
            mMoPubNative.destroy();
        }
        mMoPubNative = new MoPubNative(mContext, mUnitId, moPubNativeListener);

        ViewBinder viewBinder =
                new ViewBinder.Builder(R.layout.layout_mopub_native_ad)
                        .mainImageId(R.id.native_ad_main_image)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                        .build();

        // Two renderers are registered for the same request: a static one bound to the layout ids
        // above, and AdmobNativeRenderer, which only accepts AdmobNativeAd instances.
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        AdmobNativeRenderer admobNativeRenderer = new AdmobNativeRenderer();

        mMoPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
        mMoPubNative.registerAdRenderer(admobNativeRenderer);

        // The outcome comes back through moPubNativeListener, either onNativeLoad or onNativeFail.
        mMoPubNative.makeRequest();

    }

    /**
     * 배너뷰 제거
     */
    private void removeAdBanner() {
        LogUtils.LOGD(TAG, "removeAdBanner()");

        // With no container there is nothing to tear down, so the MoPubNative request is not
        // destroyed in that case either.
        if (mAdView != null) {
            LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");
            try {
                mAdView.removeAllViews();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "removeAdBanner() - StopService() occurred Exception!", e);
            }
            // Runs separately from the view clearing above, so a failure there does not skip
            // destroying the request.
            try {
                if (mMoPubNative != null) {
                    mMoPubNative.destroy();
                }
                LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");
                ViewGroup adViewParent = (ViewGroup) mAdView.getParent();
                if (adViewParent != null) {
                    // The container is only hidden, not detached; it leaves the parent when the
                    // next createBannerView removes mBannerView.
                    mAdView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
            }
            // Nulling the container makes later loads report errors instead of rendering.
            mAdView = null;
        } else {
            LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
        }
    }
}
