/*
 * Loads and plays a preroll video ad with the Google IMA SDK inside a RelativeLayout that the host
 * supplies, and reports the outcome through the base class's prepared, success and error
 * notifications. The two-argument onCreateVideoAd must run first to store the layout, since every
 * later loader is built with it as the ad container. After that, showVideoAd (or the one-argument
 * onCreateVideoAd) creates a loader and requests the ad tag URL. The loaded listener then
 * initialises the manager, the LOADED event starts it, and ALL_ADS_COMPLETED destroys it.
 * hideVideoAd, onPauseAd and onBackPressedAd release the manager and loader, and onDestroyAd also
 * drops the layout; a null mAdsManager makes the next show request a fresh ad.
 */
package com.tordenix.android.dmb.ads.nextpaper;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.ui.R;

public final class NextpaperVideoAdHelper extends VideoAdBaseHelper implements
		AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    private static final String TAG = "NextpaperVideoAdHelper" + " " + "PlayerAdsManager";

    /**
     * Set only by the two-argument onCreateVideoAd, and only when the parent is a RelativeLayout;
     * it is the ad container for each loader and the view whose visibility show and hide toggle.
     */
    private RelativeLayout mPlayerViewGroup;

    private ImaSdkFactory mSdkFactory;
    
    /**
     * Its identity is compared in the loaded listener, so replacing or nulling it makes any
     * in-flight load obsolete.
     */
    private AdsLoader mAdsLoader;
    /**
     * Either injected through the two-argument onCreateVideoAd or replaced when a load completes;
     * it is nulled after completion, hide and destroy.
     */
    private AdsManager mAdsManager;

    /**
     * True between CONTENT_PAUSE_REQUESTED and CONTENT_RESUME_REQUESTED in onAdEvent.
     */
    private boolean mIsAdDisplayed;
    
    public NextpaperVideoAdHelper(final Context pContext) {
        super(pContext);
    }

	@Override
	public void onCreateVideoAd(final ViewGroup pParentGroup, final Object pObj) throws AdsErrorException {
		LOGD(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView)");
		
		try {
			
			if (pParentGroup != null && pParentGroup instanceof RelativeLayout) {
				mPlayerViewGroup = (RelativeLayout)pParentGroup;
			}
			
			// An injected manager gets no listeners from this class, so LOADED and completion
			// events reach onAdEvent only for managers loaded through the listener below.
			if (pObj != null && pObj instanceof AdsManager) {
				mAdsManager = (AdsManager)pObj;
			}
			
		} catch (Exception e) {
			LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Exception", e);
			throw new AdsErrorException("VIEW_NOT_INVALID");
		} catch (Throwable t) {
			LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Error", t);
			throw new AdsErrorException("VIEW_NOT_INVALID");
		}
	}
	
	@Override
	public void onCreateVideoAd(final Object pObj) throws AdsErrorException {
		LOGD(TAG, "onCreateVideoAd(Object playerView)");
		LOGE(TAG, "onCreateVideoAd(Object playerView) :: playerView is Null!");
		
		try {
			mSdkFactory = ImaSdkFactory.getInstance();
			ImaSdkSettings nVideoAdmobSettings = mSdkFactory.createImaSdkSettings();
			AdDisplayContainer nPlayerAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
			nPlayerAdDisplayContainer.setAdContainer(mPlayerViewGroup);
			
			// Kept in a final local so the anonymous listener can tell whether its own loader is
			// still current.
			final AdsLoader nAdsLoader = mSdkFactory.createAdsLoader(this.mContext, nVideoAdmobSettings, nPlayerAdDisplayContainer);
			mAdsLoader = nAdsLoader;
			mAdsLoader.addAdErrorListener(this);
			// When loading finishes, the loaded manager replaces mAdsManager. init() only prepares
			// it; playback starts on the LOADED event in onAdEvent. A load from a loader that has
			// since been released is discarded.
			mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
				@Override
				public void onAdsManagerLoaded(AdsManagerLoadedEvent pAdsManagerLoadedEvent) {
					// hideVideoAd and onDestroyAd null mAdsLoader, and a later show builds a new
					// one, so reference inequality marks a stale callback; its manager is
					// referenced nowhere else, so it is destroyed here.
					if (mAdsLoader != nAdsLoader) {
						pAdsManagerLoadedEvent.getAdsManager().destroy();
						return;
					}
					mAdsManager = pAdsManagerLoadedEvent.getAdsManager();
					mAdsManager.addAdErrorListener(NextpaperVideoAdHelper.this);
					mAdsManager.addAdEventListener(NextpaperVideoAdHelper.this);
					mAdsManager.init();
				}
			});

			// The request is asynchronous: this returns before any ad loads, and the result
			// arrives in the loaded listener or in onAdError.
			requestAds(mContext.getString(R.string.ad_tag_preroll_url));
		} catch (Exception e) {
			LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Exception!", e);
			throw new AdsErrorException("VIEW_NOT_INVALID");
		} catch (Throwable t) {
			LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Error", t);
			throw new AdsErrorException("VIEW_NOT_INVALID");
		}
	}

	private void requestAds(String pAdTagUrl) {
		// AdDisplayContainer should be recreated with new ad container each time ads loader requests ads.
		AdDisplayContainer nAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
		nAdDisplayContainer.setAdContainer(mPlayerViewGroup);
		AdsRequest nAdsRequest = mSdkFactory.createAdsRequest();
		nAdsRequest.setAdTagUrl(pAdTagUrl);
		// Only the tag URL is set on the request; the loader keeps the display container it was
		// created with.
		mAdsLoader.requestAds(nAdsRequest);
	}

	@Override
	public void onResumeAd() {
		LOGD(TAG, "onResumeAd()");
		
		try {
			if (mAdsManager != null) {
				mAdsManager.resume();
			} else {
				LOGD(TAG, "onResumeAd() :: mAdsManager is Null!");
			}
		} catch (Exception e) {
			LOGE(TAG, "onResumeAd() occurred Exception", e);
		}
	}

	@Override
	public void onPauseAd() {
		LOGD(TAG, "onPauseAd()");
		
		// Pausing tears the ad down instead of pausing it, so a later onResumeAd finds no manager
		// and only logs; the next showVideoAd requests a new ad.
		this.hideVideoAd();
	}

	@Override
	public void onDestroyAd() {
		LOGD(TAG, "onDestroyAd()");
		
		try {
			
			if (mAdsManager != null) {
				mAdsManager.destroy();
			} else {
				LOGD(TAG, "onDestroyAd() :: mAdsManager is Null!");
			}
			
			if (mAdsLoader != null) {
				mAdsLoader.removeAdErrorListener(this);
			}
			
			if (mPlayerViewGroup != null) {
				mPlayerViewGroup.setVisibility(View.GONE);
				mPlayerViewGroup.removeAllViews();
				// Until the two-argument onCreateVideoAd supplies a new layout, later loaders get
				// a null ad container and show and hide skip their visibility changes.
				mPlayerViewGroup = null;
			}
			
		} catch (Exception e) {
			LOGE(TAG, "onDestroyAd() occurred Exception", e);
		}
		
		// Cleared even if destroy() or the view cleanup threw above.
		this.mAdsManager = null;
		this.mAdsLoader = null;
	}

	@Override
	public void onBackPressedAd() {
		LOGD(TAG, "onBackPressedAd()");
		
		this.hideVideoAd();
	}

	@Override
	public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
		//DO NOTHING
	}

	@Override
	public void onConfigurationChangedAd(Configuration newConfig) {
		LOGD(TAG, "onConfigurationChangedAd()");
		
		if (mAdsManager == null) {
			LOGD(TAG, "onConfigurationChangedAd() :: mAdsManager is Null!");
		}
	}
	
	@Override
	public void showVideoAd(Object pObj) {
		this.showVideoAd();
	}

	@Override
	public void showVideoAd() {
		LOGD(TAG, "showVideoAd()");
		
		try {
			if (mAdsManager == null) {
				LOGD(TAG, "showVideoAd() :: mAdsManager is Null!");
				// The argument is ignored by that overload; since loading is asynchronous, the
				// view is made visible below before the ad is ready, and playback begins on
				// LOADED.
				onCreateVideoAd(null);
			} else {
				LOGD(TAG, "showVideoAd() :: mAdsManager is NOT Null!");
			}
			
			if (mPlayerViewGroup != null) {
				if (mPlayerViewGroup.getVisibility() == View.GONE
						|| mPlayerViewGroup.getVisibility() == View.INVISIBLE) {
					LOGD(TAG, "showVideoAd() :: mPlayerViewGroup - GONE or INVISIBLE");
					mPlayerViewGroup.setVisibility(View.VISIBLE);
				}
			}
			
			LOGD(TAG, "showVideoAd()");
		} catch (Exception e) {
			// An AdsErrorException from onCreateVideoAd lands here too, so a failed request leaves
			// the container hidden.
			LOGE(TAG, "showVideoAd() occurred Exception", e);
			//에러가상황에서도 mPlayerViewGroup이 Visible이면 안됨
			if (mPlayerViewGroup != null && mPlayerViewGroup.getVisibility() == View.VISIBLE) {
				mPlayerViewGroup.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void hideVideoAd() {
		LOGD(TAG, "hideVideoAd()");
		
		// With no manager, the view is still hidden and any pending ad request is released.
		if (mAdsManager != null) {
			try {
				mAdsManager.destroy();
			} catch (Exception e) {
				LOGE(TAG, "hideVideoAd() :: bratanorStop() occurred Exception", e);
			}
			
			// Child views are cleared only when the container was visible; an already hidden
			// container keeps them.
			if (mPlayerViewGroup != null
					&& mPlayerViewGroup.getVisibility() == View.VISIBLE) {
				LOGD(TAG, "hideVideoAd() :: mPlayerViewGroup - VISIBLE");
				mPlayerViewGroup.setVisibility(View.GONE);
				mPlayerViewGroup.removeAllViews();
			}
			
			mAdsManager = null;
		} else {
			LOGD(TAG, "hideVideoAd() :: mAdsManager is Null!");
			if (mPlayerViewGroup != null) {
				mPlayerViewGroup.setVisibility(View.GONE);
			}
		}
		
		// Runs in both branches, so a load still in flight is discarded by the identity check in
		// the loaded listener when it arrives.
		if (mAdsLoader != null) {
			mAdsLoader.removeAdErrorListener(this);
			mAdsLoader = null;
		}
	}

	@Override
	public void onAdError(AdErrorEvent adErrorEvent) {
		LOGD(TAG, "onAdError" + adErrorEvent.getError());
		// Errors from the loader and from the manager are reported the same way with a null
		// payload; the manager and view are not touched here.
		notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER, null);
	}

	@Override
	public void onAdEvent(AdEvent adEvent) {
		LOGD(TAG, "Event: " + adEvent.getType());
		switch (adEvent.getType()) {
			case LOADED:
				// init() in the loaded listener only prepares the manager, so playback begins
				// here, followed by the prepared notification.
				mAdsManager.start();
				notifyOnPreparedVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER, null);
				break;
			case CONTENT_PAUSE_REQUESTED:
			    //ad requesting content pause
				mIsAdDisplayed = true;
			break;
			case CONTENT_RESUME_REQUESTED:
				//ad completed content resume
				mIsAdDisplayed = false;
			break;
			case ALL_ADS_COMPLETED:
				if (mAdsManager != null) {
					// Destroying and nulling the manager makes the next showVideoAd start a fresh
					// request instead of reusing a finished one.
					mAdsManager.destroy();
					mAdsManager = null;
				}
				notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER, null, null);
				break;
			default:
				break;
		}
	}
	
}
