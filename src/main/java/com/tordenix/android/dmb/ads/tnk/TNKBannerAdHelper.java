/*
 * Shows a TNK banner in two independent ways. As a general ad helper, onCreateGeneralAd stores a
 * parent container, and showAd for the vertical banner type creates one BannerAdView, attaches it
 * to that container and loads it. onShow and onFailure then notify the base helper, and hideAd or
 * onDestroyAd detach and drop the view. As an AdMob custom-event banner, requestBannerAd creates
 * and loads its own view, and onShow or onFailure report to the mediation listener. Both paths
 * share mAdView and the callbacks, with mAdType deciding whether the base helper is notified.
 */
package com.tordenix.android.dmb.ads.tnk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.util.LogUtils;
import com.tnkfactory.ad.BannerAdListener;
import com.tnkfactory.ad.BannerAdView;

/**
 * TNK Banner Ads Helper.
 */
public final class TNKBannerAdHelper extends GeneralAdBaseHelper implements BannerAdListener, CustomEventBanner {

	private static final String TAG = TNKBannerAdHelper.class.getSimpleName();

	/**
	 * The container set by this instance's onCreateGeneralAd. The mediation path does not use it.
	 */
	private ViewGroup mParentAdView;
	/**
	 * Set by either path. removeAdBanner nulls it, so the next showAd creates a new view.
	 */
	private BannerAdView mAdView;
	private CustomEventBannerListener mCustomEventBannerListener;

	/**
	 * Written only by showAd(int); the mediation path leaves it at its earlier value, which still
	 * gates the base-helper notifications in onShow and onFailure.
	 */
	private int mAdType;

	/**
	 * Leaves mContext unset until requestBannerAd assigns it.
	 */
	public TNKBannerAdHelper() {

	}

	public TNKBannerAdHelper(Context pContext) {
		super(pContext);
	}

	/**
	 * 배너광고를 붙일 부모 컨테이너만 저장한다. <br>
	 * 실제 TNK배너는 showAd()가 호출될 때 생성된다.
	 * 
	 * @param pParentAdView
	 * @param pAdView
	 * @throws AdsErrorException
	 */
	@Override
	public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
		LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");
		mParentAdView = pParentAdView;
	}
	
	/**
	 * Called only from showAd(int) with mParentAdView, so the argument checked and the field used
	 * refer to the same container.
	 */
	private void onCreateTNKAd(ViewGroup pParentAdView) {

		// Create an ad.
		try {
			// requestBannerAd() does not use this method; on the mediation path it creates and
			// loads its own banner without a parent container.
			if(pParentAdView == null) {
				LogUtils.LOGD(TAG, "pParentAdView null!");
			} else {
				if (mAdView == null) {
					mAdView = new BannerAdView(mContext);
					mAdView.setBannerAdListener(this);
					if (mParentAdView != null) {
						// Removing first keeps a reused view from being added twice to this
						// container. addView on a view that still has another parent throws, which
						// the catch below logs.
						mParentAdView.removeView(mAdView);
						mParentAdView.addView(mAdView);
					}
				} else {
					if (mParentAdView != null) {
						mParentAdView.removeView(mAdView);
						mParentAdView.addView(mAdView);
					}
				}
				// Loads on every call, including for a reused view; the result arrives at onShow
				// or onFailure.
				mAdView.loadAd(TNKAdSettings.TNK_BANNER_LOGIC_ID);
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "onCreateTNKAd Exception ", e);
		}
	}

	@Override
	public void onResumeAd() {
		LogUtils.LOGD(TAG, "onResumeAd()");
	}

	@Override
	public void onPauseAd() {
		LogUtils.LOGD(TAG, "onPauseAd()");
	}

	@Override
	public void onDestroyAd() {
		LogUtils.LOGD(TAG, "onDestroyAd()");
		removeAdBanner();
		// Cleared after removeAdBanner, which needs it to detach the view.
		mParentAdView = null;
	}

	@Override
	public void onBackPressedAd() {
		// Video 광고에 대해서만 처리 한다.
		LogUtils.LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");
	}

	@Override
	public void onConfigurationChangedAd(Configuration newConfig) {
		// Video 광고에 대해서만 처리 한다.
		LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");
	}

	@Override
	public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
		// Video 광고에 대해서만 처리 한다.
		LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);
	}

	@Override
	public void showAd() {
		LogUtils.LOGD(TAG, "showAd()");
		showAd(AdsHelperFactory.GENERAL_AD_TNK_VERTICAL_BANNER);
	}

	public void showAd(int nAdType) {
		LogUtils.LOGD(TAG, "showAd() nAdType :" + nAdType);
		mAdType = nAdType;

		// Any other type only records mAdType and loads nothing.
		switch (nAdType) {

		case AdsHelperFactory.GENERAL_AD_TNK_VERTICAL_BANNER: {
			onCreateTNKAd(mParentAdView);
			break;
			}
		default: {
			break;
			}
		}
	}

	/**
	 * 배너광고를 hide하고 컨테이너에서 삭제한다.
	 */
	@Override
	public void hideAd() {
		LogUtils.LOGD(TAG, "hideAd()");
		try {
			if(mAdView != null)
				mAdView.setVisibility(View.GONE);

			removeAdBanner();
			
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
		}
	}
	
	/**
	 * 배너광고 컨테이너로부터 TNK view를 삭제하기 위해 사용함.
	 */
	private void removeAdBanner() {
		LogUtils.LOGD(TAG, "removeAdBanner()");
		if (mAdView != null) {
			LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");
			try {
				if(mParentAdView !=null) {
					LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");
					mParentAdView.removeView(mAdView);
				} else {
					LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");
					// Without a stored container, the view is detached from whatever parent holds
					// it, such as one the mediation SDK placed it in.
					ViewGroup  parentLayout = (ViewGroup) mAdView.getParent();
					if(parentLayout != null)
						parentLayout.removeView(mAdView);
				}
				// Detaching the listener keeps late callbacks from the discarded view from
				// reaching this helper. mAdView is cleared below even if these calls threw.
				mAdView.setBannerAdListener(null);
				mAdView.onPause();
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
			}
			mAdView = null;

		} else {
			LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
		}
	}


	@Override
	public void onFailure(int type) {
		LogUtils.LOGD(TAG, "onFailure()" + type);
		// Only the vertical banner type notifies the base helper. hideAd then discards the view,
		// so a retry through showAd starts with a new one.
		if(mAdType == AdsHelperFactory.GENERAL_AD_TNK_VERTICAL_BANNER)
		notifyOnErrorAds(mAdType, type);
		hideAd();

		if(mCustomEventBannerListener != null){
			mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}

	}

	@Override
	public void onShow() {
		LogUtils.LOGD(TAG, "onShow()");

		if(mAdType == AdsHelperFactory.GENERAL_AD_TNK_VERTICAL_BANNER)
			notifyOnShowingAds(mAdType, null);
		
		// The mediation path hands its own view to AdMob as the loaded banner.
		if(mCustomEventBannerListener != null)
			mCustomEventBannerListener.onAdLoaded(mAdView);

	}

	@Override
	public void onClick() {

	}


	/**
	 * Overwrites mContext with the mediation context. If creating or loading the view throws,
	 * AdMob gets an internal error at once; otherwise the outcome comes through onShow or
	 * onFailure.
	 */
	@Override
	public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParams, AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
		LogUtils.LOGD(TAG, "requestBannerAd()" + serverParams);
		mContext = context;
		mCustomEventBannerListener = customEventBannerListener;
		try {
			mAdView = new BannerAdView(mContext);
			mAdView.setBannerAdListener(this);
			mAdView.loadAd(TNKAdSettings.TNK_BANNER_LOGIC_ID);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "requestBannerAd Exception ", e);
			if (mCustomEventBannerListener != null)
				mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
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


}
