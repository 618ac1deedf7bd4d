/*
 * Shows a Fennera rectangle banner either inside a parent view supplied by the host or as an AdMob
 * custom-event banner. On the host path, onCreateGeneralAd records the parent and showAd builds
 * the banner into it. On the mediation path, requestBannerAd stores the listener and context and
 * builds the banner with no parent. Building inflates the wrapper layout once, then adds and loads
 * a RectBannerView. onLoadedAdInfo reports the result to the base helper's notify methods and to
 * the listener when one is set. removeAdBanner detaches and destroys the banner, so the next show
 * builds and loads a new one.
 */
package com.tordenix.android.dmb.ads.fennera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.fennera.sdk.FenneraSDK;
import com.fennera.sdk.RectBannerView;
import com.fennera.sdk.callback.iFenneraBannerCallback;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * Fennera 세로형 배너 광고
 */
public final class FenneraBannerAdHelper extends GeneralAdBaseHelper implements iFenneraBannerCallback, CustomEventBanner {
	@SuppressWarnings("unused")
	private static final String TAG = FenneraBannerAdHelper.class.getSimpleName();
	/**
	 * Inflated wrapper that holds the banner. Null means nothing is built, and onCreateFenneraAd
	 * uses this to choose between building and only reattaching.
	 */
	private RelativeLayout mAdView;
	/**
	 * The parent of this instance, cleared when the ad is destroyed. An instance created for
	 * mediation has none.
	 */
	private ViewGroup mParentAdView;
	/**
	 * Banner placed inside the wrapper's vertical_banner_layout. removeAdBanner destroys it and
	 * sets it back to null.
	 */
	private RectBannerView mRectBannerView;
	private FenneraSDK mFenneraSdk;
	// AdMob
	private CustomEventBannerListener mCustomEventBannerListener;
	
	/**
	 * Constructor
	 */
	public FenneraBannerAdHelper() {
		super();
	}
	
	/**
	 * Constructor
	 * @param pContext Context
	 */
	public FenneraBannerAdHelper(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)
			throws AdsErrorException {
		LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");
// This only records the parent. The banner is built later, by showAd.
mParentAdView = pParentAdView;
	}
	
	/**
	 * Fennera Banner 생성.
	 * 
	 */
	private void onCreateFenneraAd(ViewGroup pParentAdView) {
		 try {
	        // Without a parent or a mediation listener, nothing is inflated or loaded.
	        if (pParentAdView == null && mCustomEventBannerListener == null) {
	        	LogUtils.LOGD(TAG, "pParentAdView null!"); 
	            return;
	        }
	        //뷰가 없으면 생성하여 넣는다.
	        if (mAdView == null) {
	        	LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	// Inflated without a parent so the view can be attached to pParentAdView below.
	        	mAdView = (RelativeLayout) li.inflate(R.layout.inc_vertical_banner_layout, null);
	        	ViewGroup vGroup = null;
	        	vGroup = (ViewGroup) mAdView.findViewById(R.id.vertical_banner_layout);

	        	// The unit ID depends on the context type: a PlayerActivity gets the live unit and
	        	// any other context gets the VOD unit.
	        	if( mContext instanceof PlayerActivity ) {
	        		mRectBannerView = new RectBannerView(mContext, "BANNER_CUSTOM").setBannerUnitId(FenneraAdSettings.FENNERA_BANNER_LIVE_UNIT_ID);
	        		LogUtils.LOGD(TAG, "onCreateFenneraAd play!");

	        	} else {
	        		// 클립용 배너
	        		mRectBannerView = new RectBannerView(mContext, "BANNER_CUSTOM").setBannerUnitId(FenneraAdSettings.FENNERA_BANNER_VOD_UNIT_ID);
	        		LogUtils.LOGD(TAG, "onCreateFenneraAd clip!");
	        	}

	        	mRectBannerView.setScaleType("FIT");

	        	vGroup.addView(mRectBannerView);
	        	mFenneraSdk = new FenneraSDK(mContext);

	        	// The callback is registered before loadAd so that the load result reaches
	        	// onLoadedAdInfo.
	        	mRectBannerView.setAdListener(this);
	        	mRectBannerView.loadAd();

	        	// Removing the view first keeps addView from throwing when mAdView is already a
	        	// child of this parent. If it sits in another parent, addView still throws and the
	        	// catch below only logs it.
	        	if (pParentAdView != null) {
	        		pParentAdView.removeView(mAdView);
	        		pParentAdView.addView(mAdView);
	        	}
	        } else {
	           // An existing view is only reattached; no new ad is loaded.
	           if (pParentAdView != null) {
	        	   pParentAdView.removeView(mAdView);
	        	   pParentAdView.addView(mAdView);
	           }
	        }

		 } catch(Exception e) {
		   LogUtils.LOGE(TAG, "onCreateFenneraAd Exception ", e);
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
		// removeAdBanner reads mParentAdView, so the parent is cleared only after it runs.
		removeAdBanner();
		mParentAdView = null;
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
		LogUtils.LOGD(TAG, "onActivityResultAd() :: " + "requestCode - " + requestCode + ", resultCode - " + resultCode );
		
	}
	
	@Override
	public void showAd() {
		LogUtils.LOGD(TAG, "showAd()");
		onCreateFenneraAd(mParentAdView);
		
	}

	/**
	 * nAdType is only logged; every type shows the same banner.
	 */
	public void showAd(int nAdType) {
		LogUtils.LOGD(TAG, "showAd() nAdType :" + nAdType);
		showAd();
		
	}

	@Override
	public void hideAd() {
		LogUtils.LOGD(TAG, "hideAd()");
		
		try {
			if (mAdView != null) {
				// removeAdBanner clears mAdView, so the next showAd inflates and loads a new
				// banner instead of making this one visible again.
				mAdView.setVisibility(View.GONE);
			}
			removeAdBanner();
		} catch(Exception e) {
			LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
		}
	}
	
	private void removeAdBanner() {
		LogUtils.LOGD(TAG, "removeAdBanner()");
		
		if (mAdView != null) {
			LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");
			
			try {
				// With a recorded parent, the view is removed from that parent. Otherwise, as on
				// the mediation path, it is removed from whatever parent it actually has.
				if (mParentAdView != null) {
					LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");
					mParentAdView.removeView(mAdView);
				} else {
					LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");
					ViewGroup parentLayout = ((ViewGroup) mAdView.getParent());
					if (parentLayout != null) {
						parentLayout.removeView(mAdView);
					}
				}
				
				if (mRectBannerView != null) {
					mRectBannerView.destroyAd();
					mRectBannerView = null;
				}
				
			} catch(Exception e) {
				LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
			}
			// Cleared outside the try so that a failed removal still forces a rebuild on the next
			// show.
			mAdView = null;
		} else {
			LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
		}
	}

	/**
	 * Banner : onLoadedAdInfo
	 */
	@Override
	public void onLoadedAdInfo(boolean result, String errorStr) {
		LogUtils.LOGD(TAG, "onLoadedAdInfo() :: result" + result + "," + errorStr);
		
		// Both outcomes go to the base helper under the same type value, 61, and then to the
		// mediation listener when one is set.
		if(result){
		//광고 로딩 성공
			notifyOnShowingAds(61, mAdView);
			if (mCustomEventBannerListener != null) {
				mCustomEventBannerListener.onAdLoaded(mAdView);
			}
		} else { // 광고 로딩 실패시 errorStr에 오류 정보 입력.
		//errorStr
			notifyOnErrorAds(61, errorStr);
			if (mCustomEventBannerListener != null) {
				mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		}
	}

	/**
	 * Clicks are ignored; nothing is passed on to the base helper or to the listener.
	 */
	@Override
	public void onAdClicked() {
	}
	
	/**
	 * 요청
	 */
	@Override
	public void requestBannerAd(Context context,
			CustomEventBannerListener listener, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
		LogUtils.LOGD(TAG, "requestBannerAd()"+serverParameter);
		// Overwrites mContext, which onCreateFenneraAd uses to inflate the layout and to choose
		// the unit ID.
		this.mCustomEventBannerListener = listener;
		this.mContext = context;

		// The view is attached to no parent; mediation places it itself.
		onCreateFenneraAd(null);
	}

	@Override
	public void onDestroy() {
		// Mediation teardown removes the banner but, unlike onDestroyAd, keeps mParentAdView and
		// the listener.
		removeAdBanner();
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}


}
