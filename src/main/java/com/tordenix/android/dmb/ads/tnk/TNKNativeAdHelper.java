/*
 * Shows a TNK native ad in a portrait ad container and, when one is supplied, a landscape
 * container inside the app's general ad helper framework. onCreateGeneralAd must be called first:
 * it stores the parent views and looks up the image views and action button inside them.
 * showAd(boolean) records the orientation and asks TnkSession to prepare a native ad, passing this
 * object as the listener. The SDK later calls back onLoad, onFailure or onShow. onLoad uses the
 * stored orientation to decide which container receives the cover image, and hideAd and
 * onDestroyAd clear the loaded bitmaps.
 */
package com.tordenix.android.dmb.ads.tnk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;
import com.tnkfactory.ad.NativeAdItem;
import com.tnkfactory.ad.NativeAdListener;
import com.tnkfactory.ad.TnkSession;

public final class TNKNativeAdHelper extends GeneralAdBaseHelper implements NativeAdListener {

    private static final String TAG = TNKNativeAdHelper.class.getSimpleName();

    private ViewGroup mParentAdView;
    private ImageView mAdImageView;
    private ImageButton mAdImageButton;
    /**
     * Set by showAd(boolean) and read in onLoad, which arrives later through the SDK callback and
     * receives no orientation of its own.
     */
    private boolean isPortrait;

    private ViewGroup mLandParentAdView;
    private ImageView mLandAdImageView;

    public TNKNativeAdHelper(Context pContext){
        super(pContext);
    }

    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");

        mParentAdView = pParentAdView;

        if(mParentAdView != null){
            mAdImageView = (ImageView) mParentAdView.findViewById(R.id.portrait_preparing_view_zapping_image);
            mAdImageButton = (ImageButton) mParentAdView.findViewById(R.id.btn_zapping_action);
        }
    }

    /**
     * Two-container setup. A non-null landscape parent here also switches onCreateNativeTNKAd to
     * the orientation-specific placements.
     */
    public void onCreateGeneralAd(ViewGroup pParentAdView, ViewGroup pParentLandAdView, Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, pParentLandAdView, Object pAdView)");
        mParentAdView = pParentAdView;
        mLandParentAdView = pParentLandAdView;

        if(mParentAdView != null){
            mAdImageView = (ImageView) mParentAdView.findViewById(R.id.portrait_preparing_view_zapping_image);
            mAdImageButton = (ImageButton) mParentAdView.findViewById(R.id.btn_zapping_action);
        }
        if(mLandParentAdView != null){
            mLandAdImageView = (ImageView) mLandParentAdView.findViewById(R.id.landscape_preparing_view_zapping_image);
        }
    }

    /**
     * Only starts the request. The result comes back asynchronously through onLoad or onFailure on
     * this listener.
     */
    private void onCreateNativeTNKAd(boolean isPortrait){
        try{
        	
            // Without a portrait parent there is nowhere to attach the ad, so no request is made
            // and the framework gets the unknown-error code instead.
            if(mParentAdView == null){
                LogUtils.LOGD(TAG, "pParentAdView null!");
                notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_TNK_NATIVE, AdsHelperFactory.AD_ERROR_UNKNOWN_CODE);
                return;
            }

            // The placement is chosen by setup. A single-container helper always uses the first
            // id; a two-container helper picks by orientation, so showAd(false) requests
            // "live_horizonal".
            if(mLandParentAdView == null){
                TnkSession.prepareNativeAd(mContext, "vod_ihq", 2, this);
            }else {
                TnkSession.prepareNativeAd(mContext, isPortrait ? "live_vertical" : "live_horizonal", 2, this);
            }

        } catch(Exception e){
            LogUtils.LOGE(TAG, "onCreateNativeTNKAd Exception ", e);
            // Any exception thrown while preparing is reported as the exception error code rather
            // than propagated to the caller.
            notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_TNK_NATIVE, AdsHelperFactory.AD_ERROR_OCCURED_EXCEPTION_CODE);
        }
    }
    
    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
        // TNKAdListener Not exist onResumeAd() 
    }

    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
        // TNKAdListener Not exist onPauseAd()
    }

    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        // TNKAdListener Not exist onDestroyAd()
    	removeAdBanner();
        mAdImageView = null;
        mLandAdImageView = null;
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
        LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);
		
	}
	
    @Override
    public void showAd() {
        LogUtils.LOGD(TAG, "showAd()");
    }
    
    /**
     * This is the entry point that actually requests an ad. The no-argument showAd only logs.
     */
    public void showAd(boolean isPortrait) {
    	LogUtils.LOGD(TAG, "showAd()" + isPortrait);
        this.isPortrait = isPortrait;
    	onCreateNativeTNKAd(isPortrait);    
    }    


    @Override
    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");

        try{
            // Only the portrait parent is hidden. The landscape container stays as it is, apart
            // from its image being cleared.
            if(mParentAdView != null){
            	mParentAdView.setVisibility(View.GONE);
            }

            removeAdBanner();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
        } 
    }
    
    /**
     * The two image views are checked separately, so a helper created with only a portrait
     * container still clears its image.
     */
    private void removeAdBanner(){
        LogUtils.LOGD(TAG, "removeAdBanner()");
        try{
        	if(mAdImageView != null){
        		mAdImageView.setImageBitmap(null);
        	} else {
        		LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
        	}
        	
        	if(mLandAdImageView != null){
        		mLandAdImageView.setImageBitmap(null);
        	} else {
        		LogUtils.LOGD(TAG, "removeAdBanner() :: mLandAdImageView is Null");
        	}
        } catch (Exception e){
            LogUtils.LOGE(TAG, "", e);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        LogUtils.LOGD(TAG, "onFailure()" + errorCode);

        // The SDK's error code is forwarded unchanged, unlike the framework codes used for local
        // failures.
        notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_TNK_NATIVE, errorCode);
        hideAd();
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onLoad(NativeAdItem nativeAdItem) {
        LogUtils.LOGD(TAG, "onLoad()" +  mAdImageView + "," + mLandAdImageView);
        
        if(isPortrait){
            // The container may have been set to GONE by an earlier hideAd, so it is made visible
            // again before the image is shown.
            if (mParentAdView != null && mParentAdView.getVisibility() != View.VISIBLE) {
                mParentAdView.setVisibility(View.VISIBLE);
            }
            if(mAdImageView != null){
                mAdImageView.setImageBitmap(nativeAdItem.getCoverImage());
                mAdImageView.setVisibility(View.VISIBLE);
                // The portrait layout is attached together with its action button; the landscape
                // branch below passes no button.
                nativeAdItem.attachLayout(mParentAdView, mAdImageButton);
            }
            // The button is looked up again and made visible on its own, apart from the null check
            // on mAdImageView above.
            ImageButton ib = (ImageButton)mParentAdView.findViewById(R.id.btn_zapping_action);
			if(ib != null) ib.setVisibility(View.VISIBLE);
            
        } else {
            if (mLandParentAdView != null && mLandParentAdView.getVisibility() != View.VISIBLE) {
                mLandParentAdView.setVisibility(View.VISIBLE);
            }
            if(mLandAdImageView != null){
                mLandAdImageView.setImageBitmap(nativeAdItem.getCoverImage());
                mLandAdImageView.setVisibility(View.VISIBLE);
                nativeAdItem.attachLayout(mLandParentAdView);
            }
            
        }
        
    }

	@Override
	public void onShow() {
        LogUtils.LOGD(TAG, "onShow()");
        
        // No payload accompanies the showing notification.
        notifyOnShowingAds(AdsHelperFactory.GENERAL_AD_TNK_NATIVE, null);
	}
}
