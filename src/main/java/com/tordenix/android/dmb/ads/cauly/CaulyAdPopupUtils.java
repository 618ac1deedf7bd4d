/*
 * Requests a Cauly interstitial ad and reports how it went, either when called directly through
 * showInterstitialAd or as an AdMob custom banner event through requestBannerAd. requestBannerAd
 * stores the mediation listener and the context, builds a full-size LinearLayout, and starts the
 * request only when the context is an Activity. Cauly then calls back into this instance. A
 * received ad is shown and reported, a failure is reported, leaving the app cancels the stored ad,
 * and closing sends a request broadcast. Results go out as local broadcasts with the status, type
 * and code extras from CaulyAdSettings, and also to the mediation listener when one has been set.
 */
package com.tordenix.android.dmb.ads.cauly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.util.LogUtils;

public final class CaulyAdPopupUtils implements CaulyInterstitialAdListener,
		CustomEventBanner {

	private static final String TAG = CaulyAdPopupUtils.class.getSimpleName();

	/**
	 * Set by the one-argument constructor or by requestBannerAd. It is the broadcast context, and
	 * onReceiveInterstitialAd checks whether it is an Activity; with the no-argument constructor
	 * it stays null until requestBannerAd runs.
	 */
	private Context mContext;

	private CustomEventBannerListener mCustomEventBannerListener;

	/**
	 * Replaced on each showInterstitialAd, overwritten with the ad Cauly delivers in
	 * onReceiveInterstitialAd, and cancelled in onLeaveInterstitialAd.
	 */
	private CaulyInterstitialAd mInterstitialAd;

	/**
	 * Created only in requestBannerAd and handed to onAdLoaded; no Cauly view is added to it.
	 */
	private LinearLayout mLinearLayout;

	public CaulyAdPopupUtils() {
	}

	public CaulyAdPopupUtils(Context pContext) {
		mContext = pContext;
	}

	public void onResumeAd() {
		LogUtils.LOGD(TAG, "onResumeAd()");
	}

	public void onPauseAd() {
		LogUtils.LOGD(TAG, "onPauseAd()");
	}

	public void onDestroyAd() {
		LogUtils.LOGD(TAG, "onDestroyAd()");
		// removeAdBanner only logs here, so destroying releases no ad object.
		removeAdBanner();
	}

	public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd()");
	}

	public void showInterstitialAd(Activity activity) {

		LogUtils.LOGD(TAG, "requestCaulyInterstitialAd()");

		// Every request uses the interstitial app code and is tagged for child-directed treatment.
		CaulyAdInfo caulyAdInfo = new CaulyAdInfoBuilder(
				CaulyAdSettings.CAULY_INTERSTITIAL_AEY)
				.tagForChildDirectedTreatment(true).build();

		// A new ad object is made per call, with this instance as its listener, so the Cauly
		// callbacks below answer the latest request.
		mInterstitialAd = new CaulyInterstitialAd();
		mInterstitialAd.setAdInfo(caulyAdInfo);
		mInterstitialAd.setInterstialAdListener(this);

		// With a null activity no request is made; sendCallback receives that same null, so it
		// logs and returns.
		if (activity != null) {
			mInterstitialAd.requestInterstitialAd(activity);
		} else {
			sendCallback(activity, CaulyAdSettings.RES_CAULY_AD_ERROR,
					AdsHelperFactory.GENERAL_AD_CAULY_MAIN,
					CaulyAdSettings.RES_CAULY_AD_DEFULT);
		}
	}


	public void hideAd() {
		LogUtils.LOGD(TAG, "hideAd()");
	}

	private void removeAdBanner() {
		LogUtils.LOGD(TAG, "removeAdBanner()");
	}


	@Override
	public void onClosedInterstitialAd(CaulyInterstitialAd mInterstitialAd) {

		LogUtils.LOGD(TAG, "onClosedInterstitialAd()" + mInterstitialAd);

		// Only the requestBannerAd path sets the listener, so a directly requested popup sends no
		// request broadcast on close.
		if (null != mCustomEventBannerListener) {
			sendRequestCallback(mContext);
		}

	}

	@Override
	public void onFailedToReceiveInterstitialAd(
			CaulyInterstitialAd mInterstitialAd, int errorCode, String message) {

		LogUtils.LOGD(TAG, "onFailedToReceiveInterstitialAd()"
				+ mInterstitialAd + ",errorCode :" + errorCode + ",errMsg :"
				+ message);

		// The broadcast carries Cauly's own errorCode, while the mediation listener always gets
		// ERROR_CODE_NO_FILL.
		sendCallback(mContext, CaulyAdSettings.RES_CAULY_AD_ERROR,
				AdsHelperFactory.GENERAL_AD_CAULY_MAIN, errorCode);


		if (mCustomEventBannerListener != null) {

			mCustomEventBannerListener
					.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	@Override
	public void onLeaveInterstitialAd(CaulyInterstitialAd mInterstitialAd) {

		LogUtils.LOGD(TAG, "onLeaveInterstitialAd()" + mInterstitialAd);

		// The parameter shadows the field, so "this." is needed to reach the stored ad.
		if (this.mInterstitialAd != null) {
			this.mInterstitialAd.cancel();
		}

		if (mCustomEventBannerListener != null) {

			mCustomEventBannerListener.onAdLeftApplication();
		}
	}

	@Override
	public void onReceiveInterstitialAd(CaulyInterstitialAd mInterstitialAd,
			boolean isChargeableAd) {

		LogUtils.LOGD(TAG, "onReceiveInterstitialAd()" + mInterstitialAd);

		// The parameter is used from here on; the field only keeps it for a later cancel.
		this.mInterstitialAd = mInterstitialAd;

		// Showing and both reports happen only for an Activity context; otherwise the ad is stored
		// but nothing is shown or reported.
		if (mContext instanceof Activity) {

			mInterstitialAd.show();

			sendCallback(mContext, CaulyAdSettings.RES_CAULY_AD_SUCCESS,
					AdsHelperFactory.GENERAL_AD_CAULY_MAIN,
					CaulyAdSettings.RES_CAULY_AD_DEFULT);

			if (null != mCustomEventBannerListener) {
				mCustomEventBannerListener.onAdLoaded(mLinearLayout);
			}
		}
	}
	

	/**
	 * Builds one broadcast with action ACTION_CAULY_AD_CALLBACK and three int extras; for example
	 * a shown ad sends status 1, type GENERAL_AD_CAULY_MAIN and code -1. Exceptions and errors are
	 * logged rather than thrown, so a failed broadcast never escapes into a Cauly callback.
	 */
	private void sendCallback(Context pContext, int result, int index,
			int errcode) {

		LogUtils.LOGD(TAG, "sendCallback()");

		if (pContext == null) {

			LogUtils.LOGE(TAG, "sendCallback() :: pContext is Null!");
			return;
		}

		try {

			Intent intent = new Intent();
			intent.setAction(CaulyAdSettings.ACTION_CAULY_AD_CALLBACK);
			intent.putExtra(CaulyAdSettings.RES_CAULY_AD_STATUS, result);
			intent.putExtra(CaulyAdSettings.RES_CAULY_AD_TYPE, index);
			intent.putExtra(CaulyAdSettings.RES_CAULY_AD_CODE, errcode);
			LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);

		} catch (Exception e) {

			LogUtils.LOGE(TAG, "caulyCallback :: sendCallback() occurred Exception!", e);
		} catch (Throwable e) {

			LogUtils.LOGE(TAG, "caulyCallback :: sendCallback() occurred Error!", e);
		}
	}

	

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {
	}

	/**
	 * serverParameter, adSize, mediationAdRequest and customEventExtra are not read; the
	 * interstitial always uses CAULY_INTERSTITIAL_AEY.
	 */
	@Override
	public void requestBannerAd(Context context,
			CustomEventBannerListener customEventBannerListener, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest,
			Bundle customEventExtra) {

		LogUtils.LOGD(TAG, "requestBannerAd()");

		mCustomEventBannerListener = customEventBannerListener;
		mContext = context;

		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// A request only starts when the context is an Activity. Otherwise the listener is told
		// the request failed.
		if (mContext instanceof Activity) {
			showInterstitialAd((Activity) mContext);
		} else if (mCustomEventBannerListener != null) {
			mCustomEventBannerListener
					.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		}

	}

	/**
	 * Static, so it works only from the given context; it sends through the application context's
	 * LocalBroadcastManager with a fixed action and no extras.
	 */
	private static final void sendRequestCallback(Context pContext) {

		LogUtils.LOGD(TAG, "sendRequestCallback()");

		if (pContext == null) {

			LogUtils.LOGE(TAG, "sendRequestCallback() :: context is Null!");
			return;
		}

		try {

			Intent intent = new Intent();
			intent.setAction("ACTION_ADMOB_AD_REQUEST_CALLBACK");
			LocalBroadcastManager.getInstance(
					pContext.getApplicationContext()).sendBroadcast(intent);

		} catch (Exception e) {

			LogUtils.LOGE(TAG, "sendRequestCallback() occurred Exception!", e);
		} catch (Throwable e) {

			LogUtils.LOGE(TAG, "sendRequestCallback() occurred Error!", e);
		}
	}
}
