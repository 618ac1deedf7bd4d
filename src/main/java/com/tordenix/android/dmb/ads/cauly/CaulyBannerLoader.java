/*
 * Adapts a Cauly banner to AdMob's mediation banner contract. loadAd builds a CaulyAdView from the
 * mediation configuration and registers this object as its listener. Cauly's receive and fail
 * events then complete the AdMob load callback, and landing-screen events are relayed as clicks,
 * opens and closes. getView hands that same CaulyAdView to AdMob.
 */
package com.tordenix.android.dmb.ads.cauly;

import android.view.View;

import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 애드몹 미디에이션(Adapter 방식)으로 요청된 Cauly 배너를 불러온다.
 * 서버 파라미터("parameter")가 Cauly 앱 코드이며, 없으면 라이브 배너 코드를 쓴다.
 */
public final class CaulyBannerLoader implements MediationBannerAd, CaulyAdViewListener {

    private static final String TAG = "CaulyBannerLoader";

    private final MediationBannerAdConfiguration mAdConfiguration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mAdLoadCallback;
    private MediationBannerAdCallback mBannerAdCallback;
    /**
     * Created in loadAd; getView returns null before that.
     */
    private CaulyAdView mAdView;

    public CaulyBannerLoader(MediationBannerAdConfiguration pAdConfiguration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> pAdLoadCallback) {
        mAdConfiguration = pAdConfiguration;
        mAdLoadCallback = pAdLoadCallback;
    }

    public void loadAd() {
        LogUtils.LOGD(TAG, "loadAd()");
        // A missing server parameter falls back to the live banner code.
        String appCode = mAdConfiguration.getServerParameters().getString("parameter", CaulyAdSettings.CAULY_LIVE_BANNER_AEY);

        mAdView = new CaulyAdView(mAdConfiguration.getContext());
        // Requests no animation effect and a fixed banner height, and tags the request for
        // child-directed treatment.
        mAdView.setAdInfo(new CaulyAdInfoBuilder(appCode).effect("None").bannerHeight("Fixed")
                .tagForChildDirectedTreatment(true).build());
        mAdView.setAdViewListener(this);
        // reload starts the request; the result arrives through onReceiveAd or
        // onFailedToReceiveAd.
        mAdView.reload();
    }

    @Override
    public View getView() {
        return mAdView;
    }

    @Override
    public void onReceiveAd(CaulyAdView adView, boolean isChargeableAd) {
        LogUtils.LOGD(TAG, "onReceiveAd() :: isChargeableAd - " + isChargeableAd);
        // onSuccess returns the callback used for later events, and an impression is reported as
        // soon as the ad is received.
        mBannerAdCallback = mAdLoadCallback.onSuccess(this);
        mBannerAdCallback.reportAdImpression();
    }

    @Override
    public void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMsg) {
        LogUtils.LOGD(TAG, "onFailedToReceiveAd() :: errorCode - " + errorCode + ", errorMsg - " + errorMsg);
        // The code and message reach AdMob as one string; for example, code 400 with message "no
        // ad" becomes "Cauly 400 no ad".
        mAdLoadCallback.onFailure("Cauly " + errorCode + " " + errorMsg);
    }

    @Override
    public void onShowLandingScreen(CaulyAdView adView) {
        // Landing events before a successful load have no callback and are ignored.
        if (mBannerAdCallback != null) {
            mBannerAdCallback.reportAdClicked();
            mBannerAdCallback.onAdOpened();
        }
    }

    @Override
    public void onCloseLandingScreen(CaulyAdView adView) {
        if (mBannerAdCallback != null) {
            mBannerAdCallback.onAdClosed();
        }
    }
}
