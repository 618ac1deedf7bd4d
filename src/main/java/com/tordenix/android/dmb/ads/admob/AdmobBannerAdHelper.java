/*
 * Wraps a Google AdView banner for two callers: the app's ad framework, through the
 * GeneralAdBaseHelper hooks, and Google mobile ads mediation, through requestBannerAd. Both paths
 * set mParentAdView and mUnitID and then call createBannerView. That method builds a BANNER-sized
 * AdView, attaches it to the parent, and calls setAdmobAdRequest to build mAdRequest with
 * per-network extras. loadAd runs only when both the view and the request exist. mAdListener
 * reports results to the base class and, on load, hands the detached AdView to the mediation
 * listener. showAd rebuilds the view on every call, and every hook returns early below API 19.
 */
package com.tordenix.android.dmb.ads.admob;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.google.ads.mediation.fyber.FyberMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.inmobi.sdk.InMobiSdk;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

/**
 * Admob 광고 Helper Class 정의
 *
 */
public final class AdmobBannerAdHelper extends GeneralAdBaseHelper implements CustomEventBanner {

    private static final String TAG = AdmobBannerAdHelper.class.getSimpleName();

    /** 각 광고를 보여줄 View */
    private ViewGroup mParentAdView = null;
    /** 광고 View */
    private AdView mAdView = null;


    /** user application used ID **/
    private String mUnitID = null;
    private VideoController mVideoController;
    /**
     * Built by setAdmobAdRequest at the end of a successful createBannerView. removeAdBanner does
     * not clear it, so it keeps the last request built across teardowns.
     */
    private AdRequest mAdRequest;
    /**
     * Set only by requestBannerAd and null in the app path.
     */
    private CustomEventBannerListener mCustomEventBannerListener;
    /** 광고 Listener */
    private AdListener mAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            LogUtils.LOGD(TAG, "setAdListener - onAdLoaded ");
            notifyOnShowingAds(AdsHelperFactory.GENERAL_AD_ADMOB_BANNER, mAdView);
            // Android throws IllegalStateException when a view that already has a parent is added
            // to another one. The AdView sits in mParentAdView, so it must be removed before the
            // mediation host can attach it.
            if(mCustomEventBannerListener != null){
                // The AdView is detached from the layout it was built in and handed to the mediation
                // listener.
                if (mAdView.getParent() != null) {
                    ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                }
                mCustomEventBannerListener.onAdLoaded(mAdView);
            }
        }

        @Override
        public void onAdClosed() {
            LogUtils.LOGD(TAG, "setAdListener - onAdClosed");
        }

        // Tears the view down and passes errorCode only to the base class. Unlike onAdLoaded, this
        // callback does not call the mediation listener.
        public void onAdFailedToLoad(int errorCode) {
            LogUtils.LOGD(TAG, "setAdListener - onAdFailedToLoad");
            hideAd();
            notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_ADMOB_BANNER, errorCode);
        }

        public void onAdLeftApplication() {
            LogUtils.LOGD(TAG, "setAdListener - onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            LogUtils.LOGD(TAG, "setAdListener - onAdOpened");
        }

        @Override
        public void onAdClicked() {
            LogUtils.LOGD(TAG, "setAdListener - onAdClicked");
        }

        @Override
        public void onAdImpression() {
            LogUtils.LOGD(TAG, "setAdListener - onAdImpression");
        }
    };



    private DeviceUtil mDeviceUtil = new DeviceUtil(mContext);

    /**
     * Constructor
     *
     * @param pContext	- context
     */
    public AdmobBannerAdHelper(Context pContext) {

        super(pContext);


    }

    /**
     * showAd always builds a new view, so a key set here applies at the next showAd or
     * createBannerView.
     */
    public void setBannerKey(String key){
        mUnitID = key;
    }
    /**
     * 광고 미지원 기기 여부 (KitKat 미만이면 true)
     */
    private boolean isSupportDevice() {
        // Returns true below API 19, and each caller then skips all of its work.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * 광고를 보여줄 ViewGruop을 지정한다.
     */
    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException{

        LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");

        if (isSupportDevice()) {
            return;
        }

        // Only records the parent and clears the reference to the current view. The actual build
        // happens later, in showAd or requestBannerAd.
        mParentAdView = pParentAdView;
        mAdView = null;
    }

    /**
     * 각 광고를 보여줄 View을 지정
     *
     */
    public void setParentAdView(ViewGroup pParentAdView){
        // Swaps only the reference. removeAdBanner later detaches the banner through whichever
        // parent is set at that moment.
        mParentAdView = pParentAdView;
    }

    /**
     * onResume 시 호출된다.
     */
    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");

        if (isSupportDevice()) {
            return;
        }

        try{
            if(mAdView != null){
                // A request exists only after createBannerView has reached setAdmobAdRequest at
                // least once, so resume is skipped for a view that has never been prepared for
                // loading.
                if(null != mAdRequest) {
                    mAdView.resume();
                }
            }else{
                LogUtils.LOGD(TAG, "onResumeAd() :: mAdView is Null!");
            }
        }catch(Exception e){
            LogUtils.LOGE(TAG, "onResumeAd() occurred Exception!", e);
        }
    }

    /**
     * onPause 시 호출 된다.
     */
    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");

        if (isSupportDevice()) {
            return;
        }

        // SDK exceptions are logged and swallowed, so the lifecycle hook never throws.
        try{
            if(mAdView != null){
                mAdView.pause();
            }else{
                LogUtils.LOGD(TAG, "onPauseAd() :: mAdView is Null!");
            }
        }catch(Exception e){
            LogUtils.LOGE(TAG, "onPauseAd() occurred Exception!", e);
        }
    }


    /**
     * onDestroy 시 호출 된다.
     */
    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");

        if (isSupportDevice()) {
            return;
        }

        // Removal uses mParentAdView, so the parent is cleared only afterwards. From then on,
        // createBannerView throws until a new parent is set.
        removeAdBanner();
        mParentAdView = null;
    }

    /**
     * BackPress 시 호출 된다.
     */
    @Override
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");
    }

    /**
     * onConfigurationChanged 시 호출 된다.
     */
    @Override
    public void onConfigurationChangedAd(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");
    }

    /**
     * onActivityResult 시 호출되다.
     */
    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent pValue) {
        LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);
    }

    /**
     * Because showAd rebuilds the view, this key is used right away by the new AdView.
     */
    public void showAd(String key){
        mUnitID = key;
        showAd();
    }
    /**
     * 광고 활성화
     */
    @Override
    public void showAd() {
        LogUtils.LOGD(TAG, "showAd()");

        if (isSupportDevice()) {
            return;
        }

        LogUtils.LOGD(TAG, "showAd() :: mAdView is Null!");
        try {

            // With no parent set, removal is skipped. createBannerView then throws
            // AdsErrorException, which the catch below logs.
            if(mParentAdView != null){
                // Always starts over: the current view is destroyed and detached from the parent
                // and a new AdView is built, not reloaded.
                removeAdBanner();
            }
            createBannerView(null);
            // mAdRequest is null only if no createBannerView call has completed; otherwise it may
            // be the request kept from an earlier build.
            if (mAdView != null && mAdRequest != null) {
                mAdView.loadAd(mAdRequest);
            }

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "showAd() occurred Exception!", e);
        }
    }

    /**
     * 광고 비활성화
     */
    @Override
    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");
        if (isSupportDevice()) {
            return;
        }

        // removeAllViews clears the AdView's children before removeAdBanner destroys and detaches
        // it, so mAdView is null afterwards.
        try {
            if(mAdView != null){
                mAdView.pause();
                mAdView.removeAllViews();
                removeAdBanner();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
        }
    }

    public void createBannerView(Object pAdView)throws AdsErrorException {
        LogUtils.LOGD(TAG, "createBannerView(Object pAdView)");

        if (isSupportDevice()) {
            return;
        }

        // A non-null pAdView makes this a no-op that leaves mAdView unchanged; the callers in this
        // class always pass null.
        if (pAdView == null) {

            try {

                if (mParentAdView == null) {
                    LogUtils.LOGE(TAG, "createBannerView() :: pAdView && mParentAdView is Null! - 광고를 생성할 수 없습니다.");

                    throw new AdsErrorException("VIEW_NOT_INVALID");
                }

                mAdView = new AdView(mContext);
                //set the ad size
                mAdView.setAdSize(AdSize.BANNER);

                //set the ad unit ID
                mAdView.setAdUnitId(mUnitID);
                //set the ad listener for the banner
                mAdView.setAdListener(mAdListener);

                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mAdView.setLayoutParams(rlp);
                mAdView.setVisibility(android.view.View.VISIBLE);
                    /*
                    * ad view를 부모 View에 추가
                    */
                mParentAdView.addView(mAdView);
                    /*
                    * active ad를 화면에 보이게 설정
                    */
                if ((mParentAdView.getVisibility() == android.view.View.GONE) || (mParentAdView.getVisibility() == android.view.View.INVISIBLE)) {
                    mParentAdView.setVisibility(android.view.View.VISIBLE);
                }

                // The request is built only after the view is attached. If any earlier step
                // throws, mAdRequest keeps its previous value.
                setAdmobAdRequest();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "createBannerView() occurred Exception!", e);

                // mAdView may already hold the new view, so it is destroyed and detached before
                // the failure is rethrown. The missing-parent exception above follows this same
                // path.
                removeAdBanner();
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }
        }

    }

    /**
     * Builds a fresh AdRequest each time a view is created. Each mediation adapter's extras Bundle
     * is keyed by its adapter class, and one Vungle bundle is shared by both Vungle adapters. It
     * also sets InMobi's global log level to DEBUG.
     */
    private void setAdmobAdRequest() {
        Bundle extras = new Bundle();
        extras.putString("AGE_GROUP", "BETWEEN_25_AND_29");

        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        Bundle applovinExtras = new AppLovinExtras.Builder()
                .setMuteAudio(true)
                .build();
        Bundle vungleExtras = new VungleExtrasBuilder(null)
                .setStartMuted(false)
                .build();

        Bundle fyberExtras = new Bundle();
        fyberExtras.putInt("age", 10);

        mAdRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(InMobiAdapter.class, extras)
                .addNetworkExtrasBundle(ApplovinAdapter.class, applovinExtras)
                .addNetworkExtrasBundle(VungleAdapter.class, vungleExtras)
                .addNetworkExtrasBundle(VungleInterstitialAdapter.class, vungleExtras)
                .addNetworkExtrasBundle(FyberMediationAdapter.class, fyberExtras)
                .build();
    }


    /**
     * 광고 삭제
     */
    private void removeAdBanner() {

        LogUtils.LOGD(TAG, "removeAdBanner()");
        if (isSupportDevice()) {
            return;
        }

        // The null check makes repeated calls harmless.
        if (mAdView != null) {
            LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");
            /* ad banner destroy */
            try {
                     /*
                     * stop Ad
					 */
                mAdView.destroy();

            } catch (Exception e) {
                LogUtils.LOGE(TAG, "removeAdBanner() - StopService() occurred Exception!", e);
            }

            // Detaching has its own try block, so it still runs if destroy threw.
            try {

                if (mParentAdView != null) {
                    LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");
                    mAdView.setVisibility(android.view.View.GONE);
                    mParentAdView.removeView(mAdView);

                } else {
                    LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");
                    // Without a parent set, removes the view from its actual parent, if any.
                    ViewGroup lParent = ((ViewGroup) mAdView.getParent());


                    if (lParent != null) {

                        mAdView.setVisibility(android.view.View.GONE);
                        lParent.removeView(mAdView);

                    }
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
            }

            // Cleared whatever happened above, so later calls start from no view.
            mAdView = null;
        }else{
            LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
        }
    }

    /**
     * Mediation entry point: serverParameter becomes the ad unit ID. adSize, mediationAdRequest
     * and bundle are not read, so the banner is always AdSize.BANNER. A load result reaches the
     * listener through mAdListener, while a build failure is reported here as
     * ERROR_CODE_INTERNAL_ERROR.
     */
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
        LogUtils.LOGD(TAG, "requestBannerAd()"+serverParameter);
        mCustomEventBannerListener = listener;
        mContext = context;
        try {
            mUnitID = serverParameter;
            // The banner is built in a layout of this request's own.
            mParentAdView = new RelativeLayout(mContext);
            createBannerView(null);
            // Both checks matter here: mAdView is null when the build returned early below API 19,
            // and mAdRequest is null when no build has completed.
            if (mAdView != null && mAdRequest != null) {
                mAdView.loadAd(mAdRequest);
            }
        } catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "", e);
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    /**
     * The mediation lifecycle calls do nothing here; the AdView is paused, resumed and destroyed
     * only through onPauseAd, onResumeAd and onDestroyAd.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
