/*
 * Puts a Criteo banner into a view group for the app's own ad framework or as an AdMob
 * custom-event banner. On the framework path, onCreateGeneralAd stores the parent, showAd creates
 * or reattaches the banner there and requests and displays it, and hideAd or onDestroyAd detach
 * and drop it. On the mediation path, requestBannerAd parses the zone id, builds a LinearLayout
 * and attaches the banner to it. This object is the banner's own Criteo listener: a displayed ad
 * triggers notifyOnShowingAds and onAdLoaded, and a failed request triggers notifyOnErrorAds and a
 * no-fill error.
 */
package com.tordenix.android.dmb.ads.criteo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.criteo.Criteo;
import com.criteo.view.CriteoBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.util.LogUtils;

/*
 * Helper Class for Criteo Ads
 */
public final class CriteoBannerAdHelper extends GeneralAdBaseHelper
													implements Criteo.OnCriteoAdListener,
													CustomEventBanner {

	private static final String TAG = CriteoBannerAdHelper.class.getSimpleName();

	/**
	 * Read only when a new banner is created, so a change takes effect after removeAdBanner or
	 * onDestroy has cleared mAdView.
	 */
	private int nZzoneId;
	/**
	 * Created lazily, reused by later showAd calls, and set back to null by removeAdBanner and
	 * onDestroy.
	 */
	private CriteoBannerAd mAdView;
	/**
	 * The parent set by this instance's onCreateGeneralAd.
	 */
	private ViewGroup mParentAdView;
	private LinearLayout mLinearLayout;

	/**
	 * Non-null only after requestBannerAd and cleared in onDestroy; when it is null, the Criteo
	 * callbacks only notify the framework.
	 */
	private CustomEventBannerListener mCustomEventBannerListener;

    public CriteoBannerAdHelper(){
		super();
	}

	public CriteoBannerAdHelper(Context pContext){
		super(pContext);
	}

	public void setBannerKey(int nZzoneId) {
		this.nZzoneId = nZzoneId;
	}

	@Override
	public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException{
		LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");
		// Only stores the parent, which is null until this runs; pAdView is ignored and nothing is
		// shown until showAd.
		mParentAdView = pParentAdView;
	}

	/**
	 * create useful Criteo.
	 *
	 * @param pParentAdView			parent view
	 */
	private void onCreateCriteoAd(ViewGroup pParentAdView){

		try{
			
			// With no parent, the method returns without creating or requesting a banner.
			if(pParentAdView == null){
				LogUtils.LOGD(TAG, "pParentAdView null!");
				return;
			}
			
			// The first call binds a new banner to the current zone id with this object as its
			// listener; later calls reuse that banner.
			if(mAdView == null){
				mAdView = new CriteoBannerAd(mContext);
				mAdView.OnCriteoAdInitialization(mContext, nZzoneId, this);

				if(pParentAdView != null){
					// Removing first lets a repeat call on the same parent re-add the banner; if
					// the banner still sits in another parent, addView throws, and the catch logs
					// it and skips the request.
					pParentAdView.removeView(mAdView);
					pParentAdView.addView(mAdView);
				}
			}
			else{
				if(pParentAdView != null){
					pParentAdView.removeView(mAdView);
					pParentAdView.addView(mAdView);
				}

			}

			// Every successful pass requests and displays again; any exception is logged and
			// swallowed, so callers get no error back.
			mAdView.requestAd();
			mAdView.displayAd();
		}
		catch(Exception e){
			LogUtils.LOGE(TAG, "onCreateCriteoAd Exception ", e);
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
		// Clearing the parent makes later showAd calls do nothing until onCreateGeneralAd supplies
		// a parent again.
		removeAdBanner();
		mParentAdView = null;
	}

	@Override
	public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");
	}

	@Override
	public void onConfigurationChangedAd(Configuration pNewConfig) {
		LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");
	}

	@Override
	public void onActivityResultAd(int pRequestCode, int pResultCode,
			Intent pData) {
		LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " +pRequestCode +", resultCode - " +pResultCode);
	}

	@Override
	public void showAd() {

        LogUtils.LOGD(TAG, "showAd()");

		onCreateCriteoAd(mParentAdView);
	}

	public void showAd(int nZzoneId) {
		// The new zone id is used only if no banner exists yet; an existing mAdView keeps its
		// original zone.
		this.nZzoneId =nZzoneId;
		showAd();
	}

	@Override
	public void hideAd() {
		LogUtils.LOGD(TAG, "hideAd()");

		try{
			if(mAdView != null){
				// The banner is hidden and then detached and dropped, so the next showAd builds a
				// fresh one.
				mAdView.setVisibility(View.GONE);
			}
			removeAdBanner();
		}
		catch(Exception e){
			LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
		}
	}

	/**
	 * remove the Criteo banner from its parent view.
	 */
	private void removeAdBanner(){

		LogUtils.LOGD(TAG, "removeAdBanner()");

		if(mAdView != null){
			LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");

			try{
				// remove mAdView from ViewGroup
				if(mParentAdView != null){
					LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");
					mParentAdView.removeView(mAdView);

				}

				// otherwise remove it from its current parent
				else{
					LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");

					ViewGroup mOwner  = (ViewGroup)mAdView.getParent();
					if(mOwner != null){
						mOwner.removeView(mAdView);
					}
				}
			}
			catch(Exception e){
				LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
			}

			// Cleared even if the removal threw, so the next show always creates a new banner.
			mAdView  = null;
		}
		else{
			LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
		}
	}
	/**
	 * Called when the ad is requested.
	 *
	 */
	@Override
	public void onAdRequest(Criteo.ADType aDType) {
		LogUtils.LOGD(TAG, "onAdRequest()" +aDType);

	}

	/**
	 * Called when the ad has been fetched.
	 *
	 */
	@Override
	public void onAdFetched(Criteo.ADType aDType) {
		LogUtils.LOGD(TAG, "onAdFetched()" +aDType);

	}

	/**
	 * Called when there is no ad to display.
	 *
	 */
	@Override
	public void onAdDisplayNoAd(Criteo.ADType aDType) {
		LogUtils.LOGD(TAG, "onAdDisplayNoAd()" +aDType);
	}

	/**
	 * Called when the ad has been displayed.
	 *
	 */
	@Override
	public void onAdDisplayed(Criteo.ADType aDType) {
		LogUtils.LOGD(TAG, "onAdDisplayed()" +aDType);

		// On the framework path mLinearLayout is null, but so is the listener, so only the
		// framework is notified.
		notifyOnShowingAds(AdsHelperFactory.GENERAL_AD_CRITEO_BANNER, CriteoAdSettings.RES_CRITEO_AD_DEFULT);
		if (mCustomEventBannerListener != null) {
			mCustomEventBannerListener.onAdLoaded(mLinearLayout);
		}
	}

	/**
	 * Called when the ad has been clicked.
	 *
	 */
	@Override
	public void onAdClicked(Criteo.ADType aDType) {
		LogUtils.LOGD(TAG, "onAdClicked()" +aDType);


	}

	/**
	 * Called when the ad request has failed.
	 *
	 */
	@Override
	public void onAdRequestFailed(Criteo.ADType aDType) {
		LogUtils.LOGD(TAG, "onAdRequestFailed()" +aDType);
		// The framework gets an error with code -1, and on the mediation path AdMob gets a no-fill
		// error.
		notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_CRITEO_BANNER, CriteoAdSettings.RES_CRITEO_AD_DEFULT);
		if (mCustomEventBannerListener != null) {
			mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	/**
	 * Called when the ad request has been filtered.
	 *
	 */
	@Override
	public void onAdRequestFiltered(Criteo.ADType aDType) {
		LogUtils.LOGD(TAG, "onAdRequestFiltered()" +aDType);
	}

	/**
	 * Called when the ad has been closed.
	 *
	 */
	@Override
	public void onAdClosed(Criteo.ADType aDType) {
		LogUtils.LOGD(TAG, "onAdClosed()" +aDType);
	}

	/**
	 * Callback from Mediation. The server parameter holds the zone id.
	 */
	@Override
	public void requestBannerAd(Context pContext,
			CustomEventBannerListener pCustomEventBannerListener,
			String serverParameter, AdSize size,
			MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
		LogUtils.LOGD(TAG, "requestBannerAd()" +serverParameter);
		mCustomEventBannerListener = pCustomEventBannerListener;
		mContext = pContext;
		// A null or non-numeric parameter is reported to the mediation listener as a failure.
		try{
			// For example, "12345" gives zone 12345, while "abc" or null throws
			// NumberFormatException and ends the request.
			nZzoneId = Integer.valueOf(serverParameter);
		}
		catch(NumberFormatException e){
			LogUtils.LOGE(TAG, "requestBannerAd() invalid serverParameter", e);
			if (mCustomEventBannerListener != null) {
				mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			}
			return;
		}
		// The layout is made only after the zone id has parsed, and it fills its parent before the
		// banner is added to it.
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		// The new layout is passed in and receives the banner.
		onCreateCriteoAd(mLinearLayout);
	}

    @Override
    public void onDestroy() {
		// Detaches the banner from its actual parent and drops both the banner and the listener;
		// mParentAdView is left unchanged.
		if(mAdView != null && mAdView.getParent() instanceof ViewGroup){
			((ViewGroup) mAdView.getParent()).removeView(mAdView);
		}
		mAdView = null;
		mCustomEventBannerListener = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

}
