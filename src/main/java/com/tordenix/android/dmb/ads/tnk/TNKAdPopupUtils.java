/*
 * Shows a TNK interstitial ad while acting as an AdMob custom-event banner. requestBannerAd stores
 * the mediation listener and context and creates an empty full-size LinearLayout. For an Activity
 * context, it then asks TnkSession to prepare the interstitial with this object as listener.
 * onLoad shows the ad; onShow broadcasts a success status and reports the empty layout as the
 * loaded banner; onFailure broadcasts an error and reports no fill; onClose broadcasts a request
 * callback. Status broadcasts go through LocalBroadcastManager on ACTION_TNK_AD_CALLBACK with
 * status, type and code extras.
 */
package com.tordenix.android.dmb.ads.tnk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.tordenix.android.dmb.util.LogUtils;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

public final class TNKAdPopupUtils implements TnkAdListener, CustomEventBanner {

	private static final String TAG = TNKAdPopupUtils.class.getSimpleName();

	/**
	 * Set only by requestBannerAd. While it is null, as with direct use through
	 * showInterstitialAd, callbacks report only through broadcasts.
	 */
	private CustomEventBannerListener mCustomEventBannerListener;
	/**
	 * Empty layout handed to the mediation listener in onShow; TnkSession displays the
	 * interstitial itself, not inside this layout.
	 */
	private LinearLayout mLinearLayout;
	private Context mContext;

	/**
	 * Leaves mContext null until requestBannerAd sets it; until then sendCallback only logs.
	 */
	public TNKAdPopupUtils() { 

	}
	public TNKAdPopupUtils(Context pContext) {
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
		removeAdBanner();
	}

	public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd()");
	}

	/**
	 * 파라미터 Context가 Activity 일경우
	 * @param pActivity - context
	 */
	public void showInterstitialAd(Activity pActivity) {
		LogUtils.LOGD(TAG, "requestTNKInterstitialAd()");
		// Preparation is asynchronous: the result comes to onLoad or onFailure on this object. By
		// then mContext must be an Activity, or onLoad reports an error instead of showing the ad.
		TnkSession.prepareInterstitialAd(pActivity, TNKAdSettings.TNK_INTERSTITIAL_LOGIC_ID, this);
	}

	public void hideAd() {
		LogUtils.LOGD(TAG, "hideAd()");

	}

	private void removeAdBanner() {
		LogUtils.LOGD(TAG, "removeAdBanner()");

	}

	@Override
	public void onClose(int type) {
		LogUtils.LOGD(TAG, "onClose()" + type);

		// Only the mediation path sends this broadcast, using an action string written in this
		// class rather than one from TNKAdSettings.
		if(mCustomEventBannerListener != null)
			sendRequestCallback(mContext);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onFailure(int type) {
		LogUtils.LOGD(TAG, "onFailure()" + type);
		// Type 22 is the ad type code used for every broadcast here. The code extra carries TNK's
		// failure type, while success and the non-Activity case send -1.
		sendCallback(mContext, TNKAdSettings.RES_TNK_AD_ERROR, 22, type);

		if(mCustomEventBannerListener != null)
			mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}

	@Override
	public void onLoad() {
		LogUtils.LOGD(TAG, "onLoad()");
		if(mContext instanceof Activity) {
			TnkSession.showInterstitialAd((Activity)mContext);
		} else {
			// With no Activity to show on, an error is broadcast, but unlike onFailure the
			// mediation listener is not told.
			sendCallback(mContext, TNKAdSettings.RES_TNK_AD_ERROR, 22, -1);
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onShow() {
		LogUtils.LOGD(TAG, "onShow()");
		sendCallback(mContext, TNKAdSettings.RES_TNK_AD_SUCCESS, 22, -1);

		if(mCustomEventBannerListener != null){
			mCustomEventBannerListener.onAdLoaded(mLinearLayout);
		}
	}



	/**
	 * Without a context nothing is sent. Exceptions and errors from building or sending the intent
	 * are logged and swallowed, so callers never see a failure.
	 */
	private void sendCallback(Context pContext, int pStatus, int padType, int pCode) {
		LogUtils.LOGD(TAG, "sendCallback()");
		if(pContext == null) {
			LogUtils.LOGE(TAG, "sendCallback() :: pContext is Null!");
		} else {
			try {
				Intent intent = new Intent();
				intent.setAction(TNKAdSettings.ACTION_TNK_AD_CALLBACK);
				intent.putExtra(TNKAdSettings.RES_TNK_AD_STATUS, pStatus);
				intent.putExtra(TNKAdSettings.RES_TNK_AD_TYPE, padType);
				intent.putExtra(TNKAdSettings.RES_TNK_AD_CODE, pCode);
				LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);

			} catch (Exception e) {
				LogUtils.LOGE(TAG, "TNKCallback :: sendCallback() occurred Exception!", e);
			} catch (Throwable t) {
				LogUtils.LOGE(TAG, "TNKCallback :: sendCallback() occurred Error!", t);
			}
		}
	}

	@Override
	public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParams, AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
		LogUtils.LOGD(TAG, "requestBannerAd()");

		mCustomEventBannerListener = customEventBannerListener;
		mContext = context;
		// Created on each request and given no children; it serves only as the view reported to
		// the listener in onShow.
		mLinearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLinearLayout.setLayoutParams(llParam);


		// A non-Activity context makes no request, and the listener is told the request failed.
		if(mContext instanceof Activity)
			showInterstitialAd((Activity)mContext);
		else if(mCustomEventBannerListener != null)
			mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
	}

	/**
	 * Static, so it takes the context explicitly; the broadcast goes out on the application
	 * context and carries no extras.
	 */
	private static final void sendRequestCallback(Context context) {
		LogUtils.LOGD(TAG, "sendRequestCallback()");
		if(context == null) {
			LogUtils.LOGE(TAG, "sendRequestCallback() :: context is Null!");
		} else {
			try {
				Intent pIntent = new Intent();
				pIntent.setAction("ACTION_ADMOB_AD_REQUEST_CALLBACK");
				LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(pIntent);

			} catch (Exception e) {
				LogUtils.LOGE(TAG, "sendRequestCallback() occurred Exception!", e);
			} catch (Throwable t) {
				LogUtils.LOGE(TAG, "sendRequestCallback() occurred Error!", t);
			}
		}
	} 
}
