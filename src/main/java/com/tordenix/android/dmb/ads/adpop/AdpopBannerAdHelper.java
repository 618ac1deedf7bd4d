/*
 * Shows one 320x50 IgawBannerAd, either in a parent that the app supplies through
 * onCreateGeneralAd and then showAd(key), or as a mediation custom banner event whose
 * requestBannerAd builds its own LinearLayout. Both paths lead to onCreateAdpopAd, which creates
 * or re-parents the single banner view and loads it. SDK callbacks report success to the base
 * helper through notifyOnShowingAds and to any mediation listener with the LinearLayout. On
 * failure the banner is hidden, torn down and reported as no fill. In the app path,
 * onCreateGeneralAd must run before showAd(key).
 */
package com.tordenix.android.dmb.ads.adpop;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;

public final class AdpopBannerAdHelper extends GeneralAdBaseHelper implements IBannerEventCallbackListener, CustomEventBanner {
    private static final String TAG = "AdpopBannerAdHelper";

    /**
     * Placement id: showAd(key) or requestBannerAd sets it, and onCreateAdpopAd uses
     * ADPOP_BANNER_KEY while it is still null.
     */
    private String mKey;
    private IgawBannerAd mAdView;
    /**
     * The parent set by this instance's onCreateGeneralAd. Mediation attaches its banner to its
     * own layout instead.
     */
    private ViewGroup mParentAdView;
    /**
     * Only requestBannerAd creates this container; the mediation listener receives it on success.
     */
    private LinearLayout mLinearLayout;

    public AdpopBannerAdHelper() {
        //-- DO NOTHING
    }

    public AdpopBannerAdHelper(Context pContext) {
        super(pContext);
    }


    /**
     * Only records the parent; pAdView is ignored and nothing loads until showAd(key).
     */
    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");
        mParentAdView = pParentAdView;
    }

    /**
     * <pre>
     * 애드팝 배너 광고 세팅
     * </pre>
     */
    private void onCreateAdpopAd(ViewGroup pParentAdView) {
        // pParentAdView has to be non-null. The banner is attached to this argument.
        try {
            if (pParentAdView == null) {
                LOGD(TAG, "pParentAdView null!");
                return;
            }

            if (mKey == null) {
                mKey = AdPopSettings.ADPOP_BANNER_KEY;
            }

            //-- 애드팝 lay 생성
            if (mAdView == null) {
                // Built with mContext, which requestBannerAd replaces with the mediation context.
                mAdView = new IgawBannerAd(mContext);

                mAdView.setPlacementId(mKey);
                mAdView.setAdSize(AdSize.BANNER_320x50);
                mAdView.setBannerAnimType(BannerAnimType.SLIDE_LEFT);
                mAdView.setBannerEventCallbackListener(this); //백팩 콜백 리스너
                mAdView.setRefreshTime(300); //자동갱신시간

                // 뷰는 전달받은 부모 뷰(pParentAdView)에 붙인다
                if (pParentAdView != null) {
                    // A new view has no parent yet, so this removeView has nothing to detach.
                    pParentAdView.removeView(mAdView);
                    pParentAdView.addView(mAdView);
                }
            } else {
                // When the view is reused, the key may have changed, and the view is moved out of
                // its old parent first, because addView throws for a child that already has a
                // parent.
                mAdView.setPlacementId(mKey);
                if (pParentAdView != null) {
                    ViewGroup pOldParent = (ViewGroup) mAdView.getParent();
                    if (pOldParent != null) {
                        pOldParent.removeView(mAdView);
                    }
                    pParentAdView.addView(mAdView);
                }
            }
            // The load runs on every call.
            mAdView.loadAd();
        } catch (Exception e) {
            LOGE(TAG, "onCreateAdpopAd Exception ", e);
        }
    }

    @Override
    public void onResumeAd() {
        LOGD(TAG, "onResumeAd()");
    }

    @Override
    public void onPauseAd() {
        LOGD(TAG, "onPauseAd()");
    }

    /**
     * Clearing the parent means a later showAd(key) does nothing until onCreateGeneralAd runs
     * again.
     */
    @Override
    public void onDestroyAd() {
        LOGD(TAG, "onDestroyAd()");
        removeAdBanner();
        mParentAdView = null;
    }

    @Override
    public void onBackPressedAd() {
        LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");
    }

    @Override
    public void onConfigurationChangedAd(Configuration pNewConfig) {
        LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");
    }

    @Override
    public void onActivityResultAd(int pRequestCode, int pResultCode, Intent pIntent) {
        LOGD(TAG, "onActivityResultAd() :: requestCode - " + pRequestCode + ", resultCode - " + pResultCode);
    }

    @Override
    public void showAd() {
        LOGD(TAG, "showAd()");
    }

    /**
     * Loads with the given key into the parent. Nothing happens while no parent has been set.
     */
    public void showAd(String key) {
        LOGD(TAG, "showAd() key :" + key);
        // The key is kept even when no parent is set, so a later load uses it.
        mKey = key;
        onCreateAdpopAd(mParentAdView);
    }

    @Override
    public void hideAd() {
        // Hiding also tears the banner down, so the next load builds a new view.
        LOGD(TAG, "hideAd()");
        try {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
            removeAdBanner();
        } catch (Exception e) {
            LOGE(TAG, "hideAd() occurred Exception!", e);
        }
    }

    /**
     * Detaches from the parent if one is set, else from the view's own parent, then stops
     * the ad. Exceptions are logged, and mAdView is nulled either way.
     */
    private void removeAdBanner() {
        LOGD(TAG, "removeAdBanner()");
        if (null != mAdView) {
            LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");

            try {
                if (null != mParentAdView) {
                    LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");
                    mParentAdView.removeView(mAdView);
                } else {
                    LOGD(TAG, "removeAdBanner() :: pParentView is Null");

                    ViewGroup pContainer = (ViewGroup) mAdView.getParent();
                    if (null != pContainer) {
                        pContainer.removeView(mAdView);
                    }
                }
                mAdView.stopAd();
            } catch (Exception e) {
                LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
            }

            mAdView = null;
        } else {
            LOGD(TAG, "removeAdBanner() :: mAdView is Null");
        }
    }


    /**
     * Set by requestBannerAd and cleared by onDestroy; it stays null in the app path, so the
     * callbacks below skip it.
     */
    private CustomEventBannerListener mCustomEventBannerListener;


    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String key, com.google.android.gms.ads.AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
        LOGD(TAG, "requestBannerAd()" + key);
        mCustomEventBannerListener = customEventBannerListener;
        mKey = key;
        mContext = context;
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        onCreateAdpopAd(mLinearLayout);

    }

    /**
     * Mediation teardown: the container is emptied first, then removeAdBanner detaches the banner
     * through mParentAdView if the app path set one, or else through the banner's own parent.
     */
    @Override
    public void onDestroy() {
        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
        }
        removeAdBanner();
        mCustomEventBannerListener = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void OnBannerAdReceiveSuccess() {
        LOGD(TAG, "OnBannerAdReceiveSuccess() ");
        // Reports success with the banner view itself, whereas the mediation listener below
        // receives the LinearLayout that wraps it.
        notifyOnShowingAds(AdsHelperFactory.GENERAL_AD_ADPOP_BANNER, mAdView);
        if (mCustomEventBannerListener != null) {
            mCustomEventBannerListener.onAdLoaded(mLinearLayout);
        }
    }

    @Override
    public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
        LOGD(TAG, "OnBannerAdReceiveFailed() :: sspErrorCode " + sspErrorCode);
        // hideAd nulls mAdView, so the next showAd or request builds a new view. Mediation is told
        // no fill whatever the SSP error code was.
        hideAd();
        if (mCustomEventBannerListener != null) {
            mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
