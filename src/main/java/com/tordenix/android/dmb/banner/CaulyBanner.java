/*
 * Acts as a Google Mobile Ads mediation adapter for Cauly and also requests Cauly interstitials
 * directly. Banner loading is handed to CaulyBannerLoader, and initialization always reports
 * success. Interstitial results go out as local broadcasts with the action
 * ACTION_CAULY_AD_CALLBACK, carrying a status, an ad type and a code. A broadcast needs a non-null
 * mContext, so only instances built with the Context constructor can report. The lifecycle and
 * hide methods only log.
 */
package com.tordenix.android.dmb.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

public final class CaulyBanner extends Adapter implements CaulyInterstitialAdListener {
	private static final String TAG = CaulyBanner.class.getSimpleName();
	/**
	 * Null when the no-argument constructor is used; sendCallback then returns early, and
	 * onReceiveInterstitialAd never shows the ad.
	 */
	private Context mContext;
    private LinearLayout mLinearLayout;
	private	CaulyInterstitialAd mInterstitialAd;
	/**
	 * Kept in a field so the loader stays referenced after loadBannerAd returns.
	 */
	private CaulyBannerLoader bannerLoader;


	/**
	 * 생성자
     */
	public CaulyBanner(){}
	public CaulyBanner(final Context pContext) {
		mContext = pContext;
	}

    /** 실행관리 */
	public void onResumeAd(){
		LogUtils.LOGD(TAG, "onResumeAd()");
	}
	public void onPauseAd(){
		LogUtils.LOGD(TAG, "onPauseAd()");
	}
	public void onDestroyAd() {
		LogUtils.LOGD(TAG, "onDestroyAd()");
		removeAdBanner();
	}
	public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd()");
	}

	/**
	 * Builds a new interstitial each call, replacing any earlier one held in mInterstitialAd.
	 */
	public void showInterstitialAd(Activity activity){
		LogUtils.LOGD(TAG, "requestCaulyInterstitialAd()");
		mInterstitialAd = new CaulyInterstitialAd();
		CaulyAdInfoBuilder builder = new CaulyAdInfoBuilder("YOUR_CAULY_APP_CODE");
		// The request is marked for child-directed treatment on every call.
		CaulyAdInfo adInfo = builder.tagForChildDirectedTreatment(true).build();
		mInterstitialAd.setAdInfo(adInfo);
		mInterstitialAd.setInterstialAdListener(this);
		// Without an activity, no request is made, and an error broadcast with the default code is
		// sent instead.
		if(activity != null){
			mInterstitialAd.requestInterstitialAd(activity);
		}else{
			sendCallback(mContext,CaulyAdSettings.RES_CAULY_AD_ERROR, AdsHelperFactory.GENERAL_AD_CAULY_MAIN,CaulyAdSettings.RES_CAULY_AD_DEFULT);
		}
	}

    /** 배너 재생, 중지 */
	public void hideAd(){
		LogUtils.LOGD(TAG, "hideAd()");
	}

    /** Private 배너 View 관리 + 리스너 */
	private void removeAdBanner() {
		LogUtils.LOGD(TAG, "removeAdBanner()");
	}

	@Override
	public void onClosedInterstitialAd(CaulyInterstitialAd ad) {
		LogUtils.LOGD(TAG, "onClosedInterstitialAd()"+ad);
	}

	@Override
	public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorCode, String errMsg) {
		LogUtils.LOGD(TAG, "onFailedToReceiveInterstitialAd()"+ ad+",errorCode :"+ errorCode+",errMsg :"+ errMsg);
		sendCallback(mContext,CaulyAdSettings.RES_CAULY_AD_ERROR,AdsHelperFactory.GENERAL_AD_CAULY_MAIN,errorCode);
	}

	@Override
	public void onLeaveInterstitialAd(CaulyInterstitialAd ad) {
		LogUtils.LOGD(TAG, "onLeaveInterstitialAd()"+ ad);
        // When the user leaves the ad, the held interstitial is cancelled.
        if(mInterstitialAd !=null) {
            mInterstitialAd.cancel();
        }
	}

	@Override
	public void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd) {
		LogUtils.LOGD(TAG, "onReceiveInterstitialAd()" + ad);
		// The delivered ad replaces the one created in showInterstitialAd.
		mInterstitialAd = ad;
		// Showing needs an Activity context; with any other context the ad is kept but neither
		// shown nor reported.
		if(mContext instanceof Activity){
			mInterstitialAd.show();
			sendCallback(mContext,CaulyAdSettings.RES_CAULY_AD_SUCCESS,AdsHelperFactory.GENERAL_AD_CAULY_MAIN,CaulyAdSettings.RES_CAULY_AD_DEFULT);
		}
	}

	/**
	 * The intent goes through LocalBroadcastManager, so only receivers registered the same way in
	 * this process get it.
	 */
	private void sendCallback(Context context, int result, int adstype,int errorcode){
		LogUtils.LOGD(TAG,"sendCallback()" );

		if (context == null) {
			LogUtils.LOGE(TAG, "sendCallback() :: pContext is Null!");
			return;
		}

		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction("ACTION_CAULY_AD_CALLBACK");
			sendIntent.putExtra("RES_CAULY_AD_STATUS", result);
			sendIntent.putExtra("RES_CAULY_AD_TYPE", adstype);
			sendIntent.putExtra("RES_CAULY_AD_CODE", errorcode);
			LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);

		} catch (Exception e) {
			LogUtils.LOGE(TAG, "caulyCallback :: sendCallback() occurred Exception!", e);

		} catch (Throwable e) {
			LogUtils.LOGE(TAG, "caulyCallback :: sendCallback() occurred Error!", e);
		}
	}

	@Override
	public void loadBannerAd(@NonNull MediationBannerAdConfiguration configuration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        bannerLoader = new CaulyBannerLoader(configuration, callback);
        bannerLoader.loadAd();
	}

	@Override
	public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
		// Reports success at once, without reading the context or the configuration list.
		initializationCompleteCallback.onInitializationSucceeded();
	}

	@NonNull
	@Override
	public VersionInfo getVersionInfo() {
		String adapterVersion = "1.0.0.0";
		String[] splits = adapterVersion.split("\\.");
		if(splits.length >= 4) {
			int major = Integer.parseInt(splits[0]);
			int minor = Integer.parseInt(splits[1]);
			int micro = Integer.parseInt(splits[2]) * 100 + Integer.parseInt(splits[3]);
			return new VersionInfo(major, minor, micro);
		}

		return new VersionInfo(0, 0, 0);
	}

	@NonNull
	@Override
	public VersionInfo getSDKVersionInfo() {
		String versionString = "1.0.0";

		// Three parts map straight to major, minor and micro, so "1.0.0" gives 1, 0, 0; fewer
		// parts fall back to 0, 0, 0.
		String[] splits = versionString.split("\\.");
		if(splits.length >= 3) {
			int major = Integer.parseInt(splits[0]);
			int minor = Integer.parseInt(splits[1]);
			int micro = Integer.parseInt(splits[2]);
			return new VersionInfo(major, minor, micro);
		}
		return new VersionInfo(0, 0, 0);
	}


	/**
	 * 구글 리스너 콜백 처리
	 */
	private static final void sendRequestCallback(final Context pContext){
		LogUtils.LOGD(TAG, "sendRequestCallback()");

		if(pContext==null){
			LogUtils.LOGE(TAG, "sendRequestCallback() :: context is Null!");
			return;
		}
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction("ACTION_ADMOB_AD_REQUEST_CALLBACK");
			// Uses the application context and sends only the action, with no extras.
			LocalBroadcastManager.getInstance(pContext.getApplicationContext()).sendBroadcast(sendIntent);

		} catch (Exception e) {
			LogUtils.LOGE(TAG, "sendRequestCallback() occurred Exception!", e);
		} catch (Throwable e) {
			LogUtils.LOGE(TAG, "sendRequestCallback() occurred Error!", e);
		}
	}

}
