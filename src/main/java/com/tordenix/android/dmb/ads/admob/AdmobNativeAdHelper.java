/*
 * Loads one AdMob unified native ad into a parent row view and reports the result through the base
 * helper's notify calls. onCreateGeneralAd only stores the parent. showAd picks the ad unit from
 * the type of the object passed in and starts an AdLoader; on load, showNativeAd replaces any
 * earlier ad with a simple headline and body view. Load failures and exceptions notify
 * GENERAL_AD_ADMOB_NATIVE with the parent group, so the caller knows which row stayed empty.
 * hideAd and onDestroyAd both release the current view and ad, while the other lifecycle hooks
 * only log.
 */
package com.tordenix.android.dmb.ads.admob;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.ui.ClipHomeActivity;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 애드몹 네이티브 광고 (목록 광고 행)
 */
public final class AdmobNativeAdHelper extends GeneralAdBaseHelper {

    private static final String TAG = "AdmobNativeAdHelper";

    /**
     * Set only through onCreateGeneralAd; while it is unset, showAd reports an error with null
     * data and loads nothing.
     */
    private ViewGroup mParentAdView;
    private UnifiedNativeAdView mAdView;
    private UnifiedNativeAd mNativeAd;

    public AdmobNativeAdHelper(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");
        mParentAdView = pParentAdView;
    }

    @Override
    public void showAd() {
        // Passes the context, so the live unit is used unless the context itself is a
        // ClipPlayerActivity or ClipHomeActivity.
        showAd(mContext);
    }

    /**
     * 화면에 따라 광고 단위를 정하여 네이티브 광고를 요청한다.
     *
     * @param pActivity 광고 단위를 정하는 화면
     */
    public void showAd(Object pActivity) {
        LogUtils.LOGD(TAG, "showAd()");
        // ClipPlayerActivity is tested before ClipHomeActivity; any other object, including null,
        // keeps this live unit.
        String unitId = AdmobSettings.LIVE_NATIVE_UIIT_ID;
        if (pActivity instanceof ClipPlayerActivity) {
            unitId = AdmobSettings.CLIP_PLAY_NATIVE_UIIT_ID;
        } else if (pActivity instanceof ClipHomeActivity) {
            unitId = AdmobSettings.CLIP_LIST_NATIVE_UIIT_ID;
        }

        if (mParentAdView == null) {
            LogUtils.LOGE(TAG, "showAd() :: mParentAdView is Null!");
            // Error data is null here, unlike the load failures below, because there is no row to
            // hand back.
            notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE, null);
            return;
        }

        try {
            AdLoader adLoader = new AdLoader.Builder(mContext, unitId)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Called for each loaded ad; each new ad replaces whatever this helper
                            // showed before.
                            showNativeAd(unifiedNativeAd);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            LogUtils.LOGD(TAG, "onAdFailedToLoad() :: errorCode - " + errorCode);
                            // The row view is returned with the error, so the caller knows which
                            // group is still empty.
                            notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE, mParentAdView);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "showAd() occurred Exception!", e);
            notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE, mParentAdView);
        }
    }

    private void showNativeAd(UnifiedNativeAd pNativeAd) {
        // Releases the previous view and ad first, so each helper keeps at most one native ad
        // alive and attached.
        removeAdBanner();
        mNativeAd = pNativeAd;

        mAdView = new UnifiedNativeAdView(mContext);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(mContext);
        headline.setText(pNativeAd.getHeadline());
        TextView body = new TextView(mContext);
        body.setText(pNativeAd.getBody());
        content.addView(headline);
        content.addView(body);
        mAdView.addView(content);
        // The asset views are registered before setNativeAd, so the ad is bound to the headline
        // and body shown.
        mAdView.setHeadlineView(headline);
        mAdView.setBodyView(body);
        mAdView.setNativeAd(pNativeAd);

        mParentAdView.addView(mAdView);
        // The row becomes visible only after the ad view is added, and the listener receives the
        // new ad view, not the parent.
        mParentAdView.setVisibility(View.VISIBLE);
        notifyOnShowingAds(AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE, mAdView);
    }

    private void removeAdBanner() {
        if (mAdView != null) {
            // Detaches the old view from whichever group holds it before destroying it, so it does
            // not linger in the row.
            if (mAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            mAdView.destroy();
            mAdView = null;
        }
        // The ad is destroyed separately from its view. Both references are cleared, so a repeated
        // call does nothing.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");
        removeAdBanner();
    }

    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        removeAdBanner();
    }

    @Override
    public void onResumeAd() {
        // No pause or resume handling is done; this and the hooks below only log.
        LogUtils.LOGD(TAG, "onResumeAd()");
    }

    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
    }

    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "onActivityResultAd()");
    }

    @Override
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd()");
    }

    @Override
    public void onConfigurationChangedAd(Configuration originConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd()");
    }
}
