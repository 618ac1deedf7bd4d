/*
 * Wraps a Kakao AdFit BannerAdView so that it serves two callers: the app's own ad framework,
 * through the GeneralAdBaseHelper hooks (onCreateGeneralAd, showAd, hideAd, onPauseAd and the
 * rest), and Google mobile ads mediation, through requestBannerAd. Both paths first set
 * mParentAdView and mClientId. createBannerView then builds a BannerAdView, adds it to that
 * parent, and loadAd starts the request. Results arrive in mAdListener, which reports to the base
 * class and, when requestBannerAd has stored one, to the mediation listener. removeAdBanner is the
 * shared teardown that destroys, detaches and nulls the banner, and every hook returns early when
 * isSupportDevice reports an API level below KitKat.
 */
package com.tordenix.android.dmb.ads.adfit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * Kakao 광고 Helper Class 정의
 *
 */
public final class AdfitBannerAdHelper extends GeneralAdBaseHelper implements CustomEventBanner {

    private static final String TAG = AdfitBannerAdHelper.class.getSimpleName();

    /** 각 광고를 보여줄 View */
    private ViewGroup mParentAdView = null;
    /** 광고 View */
    private BannerAdView mAdView = null;


    /** user application used ID **/
    private String mClientId = null;

    /** 광고 Listener */
    private AdListener mAdListener = new AdListener() {

        /**
         * 광고가 성공적으로 load되었을때 호출
         */
        @Override
        public void onAdLoaded() {
            LogUtils.LOGD(TAG, "onAdLoaded()");
            notifyOnShowingAds(AdsHelperFactory.GENERAL_AD_ADFIT_BANNER, mAdView);

            // In the mediation path the listener receives mLinearLayout, the container built in
            // requestBannerAd that holds the banner, rather than the banner itself. In the app
            // path the listener field stays null, so only the base-class notification runs.
            if(mCustomEventBannerListener != null){
                mCustomEventBannerListener.onAdLoaded(mLinearLayout);
            }
        }

        /**
         * 광고 fail이 나왔을때 호출
         */
        @Override
        public void onAdFailed(int errorCode) {
            LogUtils.LOGD(TAG, "onAdFailed()"+errorCode);
            // hideAd runs before the error is reported, so the banner is already destroyed and
            // detached, with mAdView null, when error handlers run; the next showAd therefore
            // builds a fresh view.
            hideAd();
            notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_ADFIT_BANNER, errorCode);

            if(mCustomEventBannerListener != null){
                // The mediation listener always gets this fixed code; the Adfit code in errorCode only
                // reaches notifyOnErrorAds.
                mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }

        /**
         * 광고를 클릭해서 landing시키기 직전에 호출.
         */
        @Override
        public void onAdClicked() {
            LogUtils.LOGD(TAG, "onAdClicked()");
        }

    };
    /**
     * Assigned only in requestBannerAd.
     */
    private LinearLayout mLinearLayout;
    /**
     * Stored only by requestBannerAd, so in the app path it stays null and every mediation
     * callback is skipped.
     */
    private CustomEventBannerListener mCustomEventBannerListener;

    /**
     * Leaves mContext to the base-class default; requestBannerAd assigns mContext before it builds
     * any view.
     */
    public AdfitBannerAdHelper(){}

    /**
     * Constructor
     *
     * @param pContext	- context
     */
    public AdfitBannerAdHelper(Context pContext) {

        super(pContext);

    }

    /**
     * The ID is read only when createBannerView builds a view. showAd reloads an existing view as
     * it is, so a new key takes effect only after the banner has been removed and rebuilt.
     */
    public void setBannerKey(String key){
        mClientId = key;
    }

    /**
     * 광고 미지원 기기 여부 (KitKat 미만이면 true)
     */
    private boolean isSupportDevice() {
        // Returns true below API 19. Every caller then returns at once, so on those devices
        // nothing is created, loaded or removed.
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

        // A banner already added to the previous parent is destroyed and detached first.
        removeAdBanner();
        // removeAdBanner runs while mParentAdView still points to the old parent, so the banner is
        // removed from that old parent before the reference is replaced.
        mParentAdView = pParentAdView;
        mAdView = null;
    }

    /**
     * 각 광고를 보여줄 View을 지정
     *
     */
    public void setParentAdView(ViewGroup pParentAdView){
        // Swaps only the reference. A banner already attached stays where it is, and a later
        // removeAdBanner calls removeView on this new parent.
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

        // Exceptions from the SDK are logged and swallowed, so the lifecycle hook never throws
        // into the caller.
        try{
            if(mAdView != null){
                mAdView.resume();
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

        // Teardown runs before the parent is cleared so that removeView targets it. Once the
        // parent is null, showAd's build fails inside createBannerView until a new parent is
        // supplied.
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
     * If a banner already exists, showAd only reloads it, so this key is not applied to it.
     */
    public void showAd(String key){
        mClientId = key;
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

        // An existing view is reused and loadAd is called again on the same BannerAdView.
        if(mAdView != null){
            LogUtils.LOGD(TAG, "showAd() :: mAdView is Not Null!");
            mAdView.loadAd();
        }else{
            LogUtils.LOGD(TAG, "showAd() :: mAdView is Null!");
            // createBannerView throws AdsErrorException when no parent is set. That exception is
            // caught below and only logged, so showAd never throws.
            try {
                createBannerView(null);
                mAdView.loadAd();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "showAd() occurred Exception!", e);
            }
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

        // The pause is followed by removeAdBanner, so after hideAd mAdView is null and a later
        // showAd builds a new view rather than resuming this one.
        try {
            if(mAdView != null){
                mAdView.pause();
                removeAdBanner();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
        }
    }

    /**
     * pAdView is not read. mParentAdView must be non-null, and mClientId and mContext must be set
     * before this runs.
     */
    public void createBannerView(Object pAdView)throws AdsErrorException {
        LogUtils.LOGD(TAG, "createBannerView(Object pAdView)");

        if (isSupportDevice()) {
            return;
        }

        try {

            if (mParentAdView == null) {
                LogUtils.LOGE(TAG, "createBannerView() :: pAdView && mParentAdView is Null! - 광고를 생성할 수 없습니다.");
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }

            mAdView = new BannerAdView(mContext);
            mAdView.setClientId(mClientId);
            mAdView.setAdListener(mAdListener);

            // The banner fills the parent's width, and its height comes from its content.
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

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "createBannerView() occurred Exception!", e);
            // mAdView may already be assigned when the failure happens, so this clears the
            // half-built view. The missing-parent exception thrown above also lands here and is
            // rethrown as the same AdsErrorException, so callers see a single exception type.
            removeAdBanner();
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }

    }

    /**
     * 광고 삭제
     */
    private void removeAdBanner() {

        LogUtils.LOGD(TAG, "removeAdBanner()");
        if (isSupportDevice()) {
            return;
        }

        // The null check makes repeated calls harmless: a second call only logs.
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

            // Destroy and detach have separate try blocks, so the view is still detached if
            // destroy throws.
            try {

                if (mParentAdView != null) {
                    LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");
                    mAdView.setVisibility(android.view.View.GONE);
                    mParentAdView.removeView(mAdView);
                } else {
                    LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");
                    // With no parent set, falls back to whatever parent the view actually has.
                    ViewGroup lParent = ((ViewGroup) mAdView.getParent());
                    if (lParent != null) {
                        mAdView.setVisibility(android.view.View.GONE);
                        lParent.removeView(mAdView);
                    }
                }

            } catch (Exception e) {
                LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
            }

            // Cleared even if either step threw, so later calls treat the banner as gone.
            mAdView = null;
        }else{
            LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
        }
    }

    /**
     * Mediation entry point: serverParameter becomes the AdFit client ID, and adSize,
     * mediationAdRequest and bundle are not read. Load results reach the listener through
     * mAdListener, while a failure to build is reported here as ERROR_CODE_NO_FILL.
     */
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
        LogUtils.LOGD(TAG, "requestBannerAd()"+serverParameter);
        mCustomEventBannerListener = listener;
        try {
            mContext = context;
            mClientId = serverParameter;
            // This layout is what onAdLoaded hands to the mediation listener; the banner is built
            // in it.
            mLinearLayout = new LinearLayout(mContext);
            mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mParentAdView = mLinearLayout;
            createBannerView(null);
            // createBannerView returns without a view only on the early return for API levels
            // below KitKat; this check turns that case into a NO_FILL report instead of a null
            // dereference.
            if (mAdView == null) {
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }
            mAdView.loadAd();
        } catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "", e);
            if (mCustomEventBannerListener != null) {
                mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    }

    /**
     * Mediation teardown destroys and detaches the banner but leaves mParentAdView set.
     */
    @Override
    public void onDestroy() {
        removeAdBanner();
    }

    /**
     * The mediation pause and resume calls do nothing here; only onPauseAd and onResumeAd reach
     * the BannerAdView.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
