/*
 * Bridges the Cauly ad SDK in two roles: as a Google Mobile Ads mediation Adapter, and as a direct
 * interstitial requester. As an Adapter, banner loads are delegated to CaulyBannerLoader and
 * initialization is reported as successful at once. As a requester, showInterstitialAd creates a
 * CaulyInterstitialAd with this object as its listener, and the SDK answers through the receive,
 * fail, leave and close callbacks. Receive and fail outcomes, plus a missing activity, are
 * reported as local broadcasts by sendCallback, which needs mContext from the Context constructor;
 * without it, outcomes are only logged. The resume, pause and back-pressed hooks only log.
 */
package com.tordenix.android.dmb.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.cauly.CaulyAdSettings;
import com.tordenix.android.dmb.ads.cauly.CaulyBannerLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.List;

public final class CaulyInterstitial extends Adapter implements CaulyInterstitialAdListener {
    private static final String TAG = "CaulyInterstitial";
    private LinearLayout mLinearLayout;
    private CaulyInterstitialAd mInterstitialAd;
    /**
     * Set only by the Context constructor; it is the broadcast target, and its being an Activity
     * decides whether a received ad is shown.
     */
    private Context mContext;
    private CaulyBannerLoader bannerLoader;

    /**
     * Google Mobile Ads creates mediation adapters through a public no-argument constructor;
     * objects built this way have a null mContext, so sendCallback only logs.
     */
    public CaulyInterstitial() {
    }

    public CaulyInterstitial(Context pContext) {
        this.mContext = pContext;
    }

    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
    }

    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
    }

    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        removeAdBanner();
    }

    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd()");
    }

    public void showInterstitialAd(Activity pActivity) {
        LogUtils.LOGD(TAG, "requestCaulyInterstitialAd()");

        // Each call replaces any earlier interstitial with a fresh instance.
        this.mInterstitialAd = new CaulyInterstitialAd();
        CaulyAdInfo adInfo = new CaulyAdInfoBuilder("YOUR_CAULY_APP_CODE").
                tagForChildDirectedTreatment(true).
                build();
        mInterstitialAd.setAdInfo(adInfo);
        mInterstitialAd.setInterstialAdListener(this);

        // Without an activity, no request is made and an error with the default code is broadcast
        // instead.
        if (pActivity != null) {
            mInterstitialAd.requestInterstitialAd(pActivity);
        } else {
            // pActivity is null on this branch, so the failure is reported through mContext.
            sendCallback(mContext, CaulyAdSettings.RES_CAULY_AD_ERROR, AdsHelperFactory.GENERAL_AD_CAULY_MAIN, CaulyAdSettings.RES_CAULY_AD_DEFULT);
        } // end of if

    }

    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");
    }

    private void removeAdBanner() {
        LogUtils.LOGD(TAG, "removeAdBanner()");
    }

    @Override
    public void onClosedInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
        LogUtils.LOGD(TAG, "onClosedInterstitialAd()" + caulyInterstitialAd);
    }

    @Override
    public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, int errorCode, String errorMsg) {
        LogUtils.LOGD(TAG, "onFailedToReceiveInterstitialAd()" + caulyInterstitialAd + ",errorCode :" + errorCode + ",errMsg :" + errorMsg);
        // The SDK's error code is forwarded as the broadcast's code extra.
        sendCallback(mContext, CaulyAdSettings.RES_CAULY_AD_ERROR, AdsHelperFactory.GENERAL_AD_CAULY_MAIN, errorCode);
    }

    @Override
    public void onLeaveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
        LogUtils.LOGD(TAG, "onLeaveInterstitialAd()" + caulyInterstitialAd);
        // Cancels whichever interstitial is currently held, which may be the one the SDK delivered
        // in onReceiveInterstitialAd.
        if (mInterstitialAd != null) {
            mInterstitialAd.cancel(); // 광고 객체 삭제
        } // end of if
    }

    @Override
    public void onReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, boolean isChargeableAd) {
        LogUtils.LOGD(TAG, "onReceiveInterstitialAd()" + caulyInterstitialAd);
        // Keeps the SDK-supplied instance so the leave callback cancels that one.
        this.mInterstitialAd = caulyInterstitialAd;

        // When mContext is not an Activity, the received ad is neither shown nor reported.
        if(mContext instanceof Activity) {
            mInterstitialAd.show();
            sendCallback(mContext, CaulyAdSettings.RES_CAULY_AD_SUCCESS, AdsHelperFactory.GENERAL_AD_CAULY_MAIN, CaulyAdSettings.RES_CAULY_AD_DEFULT);
        } // end of if
    }

    /**
     * Returns early on a null context; the action string and the three extra keys form the
     * contract that receivers must match.
     */
    private void sendCallback(final Context pContext, final int pCallbackType, final int pAdType, final int pErrorCode) {
        LogUtils.LOGD(TAG, "sendCallback()");

        if (pContext == null) {
            LogUtils.LOGE(TAG, "sendCallback() :: pContext is Null!");
            return;
        } // end of if

        /* 콜백 메시지 생성 */
        try {
            Intent lIntent = new Intent();
            lIntent.setAction("ACTION_CAULY_AD_CALLBACK");
            lIntent.putExtra("RES_CAULY_AD_STATUS", pCallbackType);
            lIntent.putExtra("RES_CAULY_AD_TYPE", pAdType);
            lIntent.putExtra("RES_CAULY_AD_CODE", pErrorCode);
            // LocalBroadcastManager delivers only within this process, to receivers registered for
            // this action.
            LocalBroadcastManager.getInstance(pContext).sendBroadcast(lIntent);

        } catch (Exception lException) {
            LogUtils.LOGE(TAG, "caulyCallback :: sendCallback() occurred Exception!", lException);

        } catch (Throwable lThrowable) {
            LogUtils.LOGE(TAG, "caulyCallback :: sendCallback() occurred Error!", lThrowable);
        } // end of try~catch

    } // end of sendCallback

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration mediationBannerAdConfiguration, MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        // A new loader is made per request; the field keeps only the latest one.
        bannerLoader = new CaulyBannerLoader(mediationBannerAdConfiguration, mediationAdLoadCallback);
        bannerLoader.loadAd();
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration>
                                   list) {
        // Success is reported at once, without reading the mediation configurations.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public VersionInfo getVersionInfo() {
        String versionStr = "1.0.0.0";

        String[] splits = versionStr.split("\\.");

        if (splits.length >= 4) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = (Integer.parseInt(splits[2]) * 100) + Integer.parseInt(splits[3]);
            return new VersionInfo(major, minor, micro);
        }

        // Fewer than four parts falls back to 0.0.0.
        return new VersionInfo(0, 0, 0);

    }
    @Override
    public VersionInfo getSDKVersionInfo() {
        String versionStr = "1.0.0";

        String[] splits = versionStr.split("\\.");

        // "1.0.0" splits into three parts and maps directly to major 1, minor 0, micro 0.
        if (splits.length >= 3) {

            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);

            return new VersionInfo(major, minor, micro);
        }

        return new VersionInfo(0, 0, 0);
    }

    /**
     * Broadcasts a bare "ACTION_ADMOB_AD_REQUEST_CALLBACK" intent with no extras through the
     * application context, logging instead when the context is null.
     */
    private static final void sendRequestCallback(Context pContext) {
        LogUtils.LOGD(TAG, "sendRequestCallback()");

        if (pContext == null) {
            LogUtils.LOGE(TAG, "sendRequestCallback() :: context is Null!");
            return;
        } // end of if

        /* 콜백 메시지 생성 */
        try {
            Intent lIntent = new Intent();
            lIntent.setAction("ACTION_ADMOB_AD_REQUEST_CALLBACK");
            LocalBroadcastManager.getInstance(pContext.getApplicationContext()).sendBroadcast(lIntent);

        } catch (Exception lException) {
            LogUtils.LOGE(TAG, "sendRequestCallback() occurred Exception!", lException);

        } catch (Throwable lThrowable) {
            LogUtils.LOGE(TAG, "sendRequestCallback() occurred Error!", lThrowable);
        } // end of try~catch

    } // end of sendRequestCallback
}
