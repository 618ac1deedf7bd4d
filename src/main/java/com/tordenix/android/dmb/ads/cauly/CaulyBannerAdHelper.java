/*
 * Shows a Cauly banner view either inside a container the app supplies or as an AdMob custom
 * banner event. On the app path, onCreateGeneralAd stores the container, and showAd then creates
 * the single CaulyAdView or moves it into that container. On the mediation path, requestBannerAd
 * stores the listener, the context and the server parameter as the ad id, and places the view in a
 * new LinearLayout. Cauly reports back through onReceiveAd and onFailedToReceiveAd, which notify
 * the base helper and the mediation listener. removeAdBanner detaches and destroys the view and
 * clears it, so the next show builds a fresh one.
 */
package com.tordenix.android.dmb.ads.cauly;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.LogUtils;

public final class CaulyBannerAdHelper extends GeneralAdBaseHelper implements
		CaulyAdViewListener, CustomEventBanner {

	private static final String TAG = CaulyBannerAdHelper.class.getSimpleName();

	/**
	 * The container set by this instance's onCreateGeneralAd.
	 */
	private ViewGroup mParentAdView;

	private CustomEventBannerListener mCustomEventBannerListener;

	/**
	 * At most one view per instance. It is null until onCreateCaulyAd runs, and removeAdBanner
	 * sets it back to null.
	 */
	private CaulyAdView mAdView;
	private LinearLayout mLinearLayout;

	/**
	 * The Cauly app code for the banner. showAd or requestBannerAd sets it, and a null value falls
	 * back to the live banner code.
	 */
	private String mId;

	public CaulyBannerAdHelper() {
		super();
	}

	public CaulyBannerAdHelper(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreateGeneralAd(final ViewGroup pParentAdView, Object pAdView)
			throws AdsErrorException {

		LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");

		// Only stores the container; no view exists until showAd runs.
		mParentAdView = pParentAdView;
	}

	/**
	 * The view is attached to the given parent: mParentAdView from showAd, or the mediation
	 * layout from requestBannerAd.
	 */
	private void onCreateCaulyAd(final ViewGroup pParentAdView) {

		try {

			if (pParentAdView == null) {

				LogUtils.LOGD(TAG, "pParentAdView null!");
				return;
			}

			// A null id happens, for example, when mediation passes a null serverParameter.
			if( mId == null ){
				mId = CaulyAdSettings.CAULY_LIVE_BANNER_AEY;
			}
			
			if (mAdView == null) {

				// The cast binds before the division, so a banner time of 30500 ms gives a reload
				// interval of 30 seconds.
				CaulyAdInfo adInfo = new CaulyAdInfoBuilder(mId)
						.effect("None").bannerHeight("Fixed")
						.enableDefaultBannerAd(false)
						.reloadInterval((int) SmartDMBApplication.getInstance().getBannerTime() / 1000)
						.tagForChildDirectedTreatment(true).build();

				mAdView = new CaulyAdView(mContext);
				mAdView.setAdInfo(adInfo);
				mAdView.setAdViewListener(this);

				if (null != pParentAdView) {

					pParentAdView.removeView(mAdView);
					pParentAdView.addView(mAdView);
				}
			} else {

				if (null != pParentAdView) {

					// An existing view is detached from its current parent first, because Android
					// refuses to add a child that already has a parent. The ad info is not rebuilt
					// here, so a new mId takes effect only after removeAdBanner.
					ViewGroup currentParent = (ViewGroup) mAdView.getParent();
					if (currentParent != null) {
						currentParent.removeView(mAdView);
					}
					pParentAdView.addView(mAdView);
				}
			}

		} catch (Exception e) {
			
			LogUtils.LOGE(TAG, "onCreateCaulyAd Exception ", e);
		}
	}

	@Override
	public void onResumeAd() {

		LogUtils.LOGD(TAG, "onResumeAd()");
		// Resume and pause go to the view only when it exists.
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onPauseAd() {

		LogUtils.LOGD(TAG, "onPauseAd()");
		if (mAdView != null) {
			mAdView.pause();
		}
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
	public void onConfigurationChangedAd(Configuration newConfig) {

		LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");
	}

	@Override
	public void onActivityResultAd(int requestCode, int resultCode, Intent data) {

		LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - "
				+ requestCode + ", resultCode - " + resultCode);
	}


	@Override
	public void showAd() {

		LogUtils.LOGD(TAG, "showAd()");

		showAd(CaulyAdSettings.CAULY_LIVE_BANNER_AEY);
	}

	public void showAd(String id) {

		LogUtils.LOGD(TAG, "showAd() id :" + id);
		mId = id;
		// If onCreateGeneralAd has not supplied a container, onCreateCaulyAd returns without
		// creating a view.
		onCreateCaulyAd(mParentAdView);
	}

	@Override
	public void hideAd() {

		LogUtils.LOGD(TAG, "hideAd()");

		try {

			if (mAdView != null) {
				mAdView.setVisibility(View.GONE);
			}

			// The view is also destroyed and cleared, so the next showAd builds a new one.
			removeAdBanner();

		} catch (Exception e) {

			LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
		}
	}

	private void removeAdBanner() {

		LogUtils.LOGD(TAG, "removeAdBanner()");

		if (mAdView != null) {

			LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");

			try {

				// Removes the view from the stored container if there is one, otherwise from
				// whatever parent it has, such as the mediation layout.
				if (mParentAdView != null) {

					LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");

					mParentAdView.removeView(mAdView);

				} else {

					LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");

					ViewGroup parent = (ViewGroup) mAdView.getParent();
					if (parent != null) {
						parent.removeView(mAdView);
					}
				}

				// The listener is cleared before destroy, so this helper is no longer the view's
				// listener.
				mAdView.setAdViewListener(null);
				mAdView.destroy();

			} catch (Exception e) {

				LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
			}

			// Cleared even if the removal threw, so later calls start from a null view.
			mAdView = null;
		} else {

			LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
		}
	}


	@Override
	public void onCloseLandingScreen(CaulyAdView adview) {

	}

	@Override
	public void onFailedToReceiveAd(CaulyAdView adview, int errorCode, String errorMsg) {

		LogUtils.LOGD(TAG, "onFailedToReceiveAd() :: adview " + adview
				+ ",errorCode : " + errorCode + ",errorMsg :" + errorMsg);

		// The base helper is notified, then the view is torn down, and then the mediation listener
		// gets NO_FILL whatever Cauly's code was.
		notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_CAULY_BANNER, errorCode);
		
		hideAd();

		if (null != mCustomEventBannerListener) {

			mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}

	}

	@Override
	public void onReceiveAd(CaulyAdView adview, boolean isChargeableAd) {

		LogUtils.LOGD(TAG, "onReceiveAd() :: adview " + adview
				+ ",isChargeableAd : " + isChargeableAd);

		// The base helper gets the Cauly view itself.
		notifyOnShowingAds(AdsHelperFactory.GENERAL_AD_CAULY_BANNER, adview);
		
		if (null != mCustomEventBannerListener) {
			// This reports mLinearLayout, which holds the Cauly view on the mediation path.
			mCustomEventBannerListener.onAdLoaded(mLinearLayout);
		}

	}

	@Override
	public void onShowLandingScreen(CaulyAdView adview) {

	}


	

	@Override
	public void onDestroy() {
		// A mediation destroy also detaches and destroys the view.
		removeAdBanner();
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void requestBannerAd(Context context,
			CustomEventBannerListener customEventBannerListener, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest,
			Bundle customEventExtra) {
		
		LogUtils.LOGD(TAG, "requestBannerAd()" + serverParameter);

		mCustomEventBannerListener = customEventBannerListener;
		mContext = context;
		// The server parameter becomes the app code; if it is null, the live banner code is used.
		mId = serverParameter;
		
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// The new layout is passed in and receives the banner.
		onCreateCaulyAd(mLinearLayout);
		
	}
	
}
