/*
 * Keeps one Audience Network banner AdView inside a parent ViewGroup supplied by the host, driven
 * by the lifecycle callbacks of GeneralAdBaseHelper. The parent must be set through
 * onCreateGeneralAd or setParentAdView before showAd. showAd builds the view lazily through
 * createBannerView, which throws when there is no parent. Load results arrive on the listener
 * built in the constructor, which reports them through the base class notify methods.
 * onCreateGeneralAd, onPauseAd, hideAd and onDestroyAd all tear down through removeAdBanner, which
 * destroys and detaches the view and clears mAdView, so the next showAd builds a fresh banner.
 */
package com.tordenix.android.dmb.ads.facebook;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;

public final class FacebookBannerAdHelper extends GeneralAdBaseHelper {

	private static final String TAG = FacebookBannerAdHelper.class.getSimpleName();

	/**
	 * Null whenever no banner exists. showAd uses this to choose between reloading the current
	 * view and creating a new one.
	 */
	private AdView mAdView;
	private AdListener mAdListener;

	/**
	 * The parent set by this instance's onCreateGeneralAd or setParentAdView.
	 */
	private ViewGroup mParentAdView;

	private String mPlacementId;

	/**
	 * One listener is built here and attached to every AdView that createBannerView creates. It
	 * reads the mAdView field when a callback fires instead of holding a particular view.
	 */
	public FacebookBannerAdHelper(Context pContext) {
		super(pContext);
		mAdListener = new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				LOGD(TAG, "onError() :: " + ad + "," + adError);
				// Forwards the SDK's numeric error code to the base class, with 82 as the first
				// argument.
				notifyOnErrorAds(82,adError.getErrorCode());

			}

			@Override
			public void onAdLoaded(Ad ad) {
				LOGD(TAG, "onAdLoaded() :: " + ad);
				notifyOnShowingAds(82,mAdView);
			}

			@Override
			public void onAdClicked(Ad ad) {
				LOGD(TAG, "onAdClicked() :: " + ad);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				LOGD(TAG, "onLoggingImpression() :: " + ad);
			}
		};

	}

	@Override
	public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
		LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");
		// This runs before the new parent is assigned. removeAdBanner detaches the old view from
		// mParentAdView, which at this point is still the parent it was added to.
		removeAdBanner();
		mParentAdView = pParentAdView;

		// Any previous view has been destroyed and detached above.
		mAdView = null;
	}

	/**
	 * Only swaps the parent reference. Unlike onCreateGeneralAd, it does not remove a banner that
	 * already exists.
	 */
	public void setParentAdView(ViewGroup pParentAdView) {
		mParentAdView = pParentAdView;
	}

	@Override
	public void onResumeAd() {
		LOGD(TAG, "onResumeAd()");

		try {
			if (mAdView == null) {
				LOGD(TAG, "onResumeAd() :: mAdView is Null!");
			}
		} catch (Exception e) {
			LOGE(TAG, "onResumeAd() occurred Exception!", e);
		}
	}

	@Override
	public void onPauseAd() {
		LOGD(TAG, "onPauseAd()");
		
		try {
			if (mAdView != null) {
				// Pausing destroys and detaches the banner completely, so the next showAd has to
				// create and load a new one.
				removeAdBanner();
			} else {
				LOGD(TAG, "onPauseAd() :: mAdView is Null!");
			}
		} catch (Exception e) {
			LOGE(TAG, "onPauseAd() occurred Exception!", e);
		}
	}

	@Override
	public void onDestroyAd() {
		LOGD(TAG, "onDestroyAd()");

		// The parent is cleared only after removal, because removeAdBanner needs it to detach the
		// view.
		removeAdBanner();
		mParentAdView = null;
	}

	@Override
	public void onBackPressedAd() {
		LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");

	}

	@Override
	public void onConfigurationChangedAd(Configuration newConfig) {
		LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");

	}

	@Override
	public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
		LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);

	}

	/**
	 * The id is stored before showAd because createBannerView reads mPlacementId when it builds a
	 * view. If a view already exists, the new id is ignored until that view is recreated.
	 */
	public void showAd(String placementId)
	{
		mPlacementId=placementId;
		showAd();
	}

	@Override
	public void showAd() {
		LOGD(TAG, "showAd()");

		if (mAdView != null) {
			LOGD(TAG, "showAd() :: mAdView is Not Null!");
			try {
				mAdView.loadAd();
			} catch (Exception e) {
				LOGE(TAG, "showAd() - StartService() occurred Exception!", e);
			}

		} else {
			LOGD(TAG, "showAd() :: mAdView is Null!");

			try {
				// When there is no parent, createBannerView throws AdsErrorException. The catch
				// below then skips loadAd and only logs, and no error is sent to the base class.
				createBannerView(null);
				mAdView.loadAd();
			} catch (Exception e) {
				LOGE(TAG, "showAd() occurred Exception!", e);
			}
		}
	}

	@Override
	public void hideAd() {
		LOGD(TAG, "hideAd()");

		try {
			if (mAdView != null) {
				mAdView.destroy();
				removeAdBanner();
			}
		} catch (Exception e) {
			LOGE(TAG, "hideAd() occurred Exception!", e);
		}
	}

	/**
	 * Acts only when pAdView is null. On any failure, including a missing parent caught by its own
	 * catch, it removes whatever was built and throws AdsErrorException("VIEW_NOT_INVALID").
	 */
	public void createBannerView(Object pAdView) throws AdsErrorException {
		LOGD(TAG, "createBannerView(Object pAdView)");
		if (pAdView == null) {
			try {
				if (mParentAdView != null) {
					// mPlacementId stays null unless showAd(String) has been called on this
					// instance.
					mAdView = new AdView(mContext,mPlacementId, AdSize.BANNER_HEIGHT_50);
					AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
					mAdView.setAdListener(mAdListener);

					ViewGroup.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					mAdView.setLayoutParams(tvParams);

					mAdView.setVisibility(View.VISIBLE);

					mParentAdView.addView(mAdView);

					// The parent is forced visible so that the newly added banner can be seen.
					if (mParentAdView.getVisibility() == View.GONE || mParentAdView.getVisibility() == View.INVISIBLE) {
						mParentAdView.setVisibility(View.VISIBLE);
					}

				} else {
					LOGE(TAG, "createBannerView() :: pAdView && mParentAdView is Null! - 광고를 생성할 수 없습니다.");
					throw new AdsErrorException("VIEW_NOT_INVALID");
				}
			} catch (Exception e) {
				LOGE(TAG, "createBannerView() occurred Exception!", e);
				removeAdBanner();
				throw new AdsErrorException("VIEW_NOT_INVALID");
			}
		}
	}

	private void removeAdBanner() {
		LOGD(TAG, "removeAdBanner()");

		if (mAdView != null) {
			LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");

			// Destroying and detaching each run in their own try block. A failure in one still
			// lets the other run, and mAdView is always cleared at the end.
			try {
				mAdView.destroy();
			} catch (Exception e) {
				LOGE(TAG, "removeAdBanner() - StopService() occurred Exception!", e);
			}

			try {
				if (mParentAdView != null) {
					LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");

					mAdView.setVisibility(View.GONE);

					mParentAdView.removeView(mAdView);
				} else {
					LOGD(TAG, "removeAdBanner() :: pParentView is Null");

					// With no known parent, the helper falls back to the view's actual parent, if
					// it has one.
					ViewGroup parentLayout = (ViewGroup) mAdView.getParent();

					if (parentLayout != null) {
						mAdView.setVisibility(View.GONE);

						parentLayout.removeView(mAdView);
					}
				}
			} catch (Exception e) {
				LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
			}
			mAdView = null;
		} else {
			LOGD(TAG, "removeAdBanner() :: mAdView is Null");
		}
	}

}
