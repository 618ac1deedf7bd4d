/*
 * Shows a Criteo native ad either as a dimmed, untitled, transparent activity or as the content of
 * an AdMob custom-event banner. On the activity path, onCreate sets up the window and content view
 * and builds the ad object through showInterstitial, and each onResume requests the ad and renders
 * it. On the mediation path, requestBannerAd stores the listener, makes a LinearLayout and runs
 * the same build, request and render steps, inflating the layout into that LinearLayout. A
 * non-null mCustomEventBannerListener marks the mediation path, and the callbacks and lifecycle
 * methods check it to choose their behaviour. Ad outcomes go out as local broadcasts and, on the
 * mediation path, to the listener.
 */
package com.tordenix.android.dmb.ads.criteo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.criteo.Criteo;
import com.criteo.render.ViewBinder;
import com.criteo.view.CriteoNativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

public class CriteoAdPopupUtils extends Activity implements CustomEventBanner{
	private static final String TAG = CriteoAdPopupUtils.class.getSimpleName();
	/**
	 * On the activity path this is the activity itself; on the mediation path it is the context
	 * given to requestBannerAd, and loadAppContent uses it to get the inflater.
	 */
	private Context mContext;
	/**
	 * Rebuilt on each showInterstitial call; it maps the ad's image, title, text, price, call to
	 * action and privacy icon to the views in criteo_native_ad_item.
	 */
	private ViewBinder viewBinder;
    private CriteoNativeAd criteoNativeAd;
    private LayoutInflater mlLayoutInflater;
    private FrameLayout mCriteoNativeAd;
    /**
     * The last rendered ad view, kept so the next loadAppContent can remove it from the frame
     * before adding a new one.
     */
    private View nativeAd;
	
	/**
	 * Created only in requestBannerAd, so it is null on the activity path; it is the view handed
	 * to the mediation listener in onAdLoaded.
	 */
	private LinearLayout mLinearLayout;
	/**
	 * Set only by requestBannerAd; every callback and lifecycle method checks it for null to pick
	 * the activity or the mediation behaviour.
	 */
	private CustomEventBannerListener mCustomEventBannerListener;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();

		layoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;

		getWindow().setAttributes(layoutParams);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Android requires requestWindowFeature to run before setContentView, so this call has to
		// stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setFinishOnTouchOutside exists from API 11 on and keeps the popup open when the user
		// taps outside it; older versions instead clear the outside-touch flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		} else {
			// under API 11
			getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		}
		setContentView(R.layout.activity_main_ad);
		mContext = this;

		// Only builds the ad object; the ad is requested and rendered in onResume, which runs
		// after onCreate.
		showInterstitial(CriteoAdPopupUtils.this);

	}

    /**
     * The parameter shadows the field, so the zone id resource is read through whichever context
     * the caller passes. Nothing is requested here; requestAd and loadAppContent must follow, and
     * they rely on criteoNativeAd and viewBinder being set by this call.
     */
    public void showInterstitial(Context mContext){

		viewBinder = new ViewBinder.Builder(R.layout.criteo_native_ad_item)
				.mainImageId(R.id.native_image)
				.titleId(R.id.native_title)
				.descriptionId(R.id.native_text)
				.priceId(R.id.native_price)
				.callToActionId(R.id.native_cta)
				.privacyIconImageId(R.id.native_privacy_icon_image)
				.build(); 

        criteoNativeAd = new CriteoNativeAd(mContext, mContext.getResources().getInteger(R.integer.criteo_zoneid_interstitial_320x480), new Criteo.OnCriteoAdListener(){
            @Override
            public void onAdRequest(Criteo.ADType aDType) {
				LogUtils.LOGD(TAG, "onAdRequest");
			}
			@Override
			public void onAdRequestFiltered(Criteo.ADType aDType) {
				LogUtils.LOGD(TAG, "onAdRequestFiltered");

			}
			@Override
			public void onAdFetched(Criteo.ADType aDType) {
				LogUtils.LOGD(TAG, "onAdFetched");
			}
			@Override
			public void onAdRequestFailed(Criteo.ADType aDType) {
				LogUtils.LOGD(TAG, "onAdRequestFailed");
				// The error is broadcast with status 0 (RES_CRITEO_AD_ERROR), type
				// GENERAL_AD_CRITEO_MAIN and code -1, and then the activity finishes. On the
				// mediation path the listener is also told there was no fill.
				sendCallback(CriteoAdPopupUtils.this, CriteoAdSettings.RES_CRITEO_AD_ERROR, AdsHelperFactory.GENERAL_AD_CRITEO_MAIN, CriteoAdSettings.RES_CRITEO_AD_DEFULT);
				finish();
				if (mCustomEventBannerListener != null) {
					mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
			@Override
			public void onAdDisplayed(Criteo.ADType aDType) {
				LogUtils.LOGD(TAG, "onAdDisplayed");
				// A success broadcast is sent, and the mediation listener receives mLinearLayout,
				// which holds the inflated ad.
				sendCallback(CriteoAdPopupUtils.this, CriteoAdSettings.RES_CRITEO_AD_SUCCESS, AdsHelperFactory.GENERAL_AD_CRITEO_MAIN, CriteoAdSettings.RES_CRITEO_AD_DEFULT);
				if (mCustomEventBannerListener != null) {
					mCustomEventBannerListener.onAdLoaded(mLinearLayout);
				}
			}
			@Override
			public void onAdDisplayNoAd(Criteo.ADType adType) {
				LogUtils.LOGD(TAG, "onAdDisplayNoAd");
				// Sends an error broadcast, then tells the mediation listener or closes the popup.
				sendCallback(CriteoAdPopupUtils.this, CriteoAdSettings.RES_CRITEO_AD_ERROR, AdsHelperFactory.GENERAL_AD_CRITEO_MAIN, CriteoAdSettings.RES_CRITEO_AD_DEFULT);
				if (mCustomEventBannerListener != null) {
					mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				} else {
					finish();
				}
			}
			@Override
			public void onAdClicked(Criteo.ADType adType) {
				LogUtils.LOGD(TAG, "onAdClicked");
				// Clicks are reported only on the mediation path, as a click, an open and a
				// request broadcast; on the activity path they are just logged.
				if (mCustomEventBannerListener != null) {
					mCustomEventBannerListener.onAdClicked();
					mCustomEventBannerListener.onAdOpened();
					sendRequestCallback(CriteoAdPopupUtils.this);
				}
			}
			@Override
			public void onAdClosed(Criteo.ADType aDType) {
				LogUtils.LOGD(TAG, "onAdClosed");
				if (mCustomEventBannerListener != null) {
					sendRequestCallback(CriteoAdPopupUtils.this);
				}
			}});
    }

    @Override
	public void onDestroy(){
		if (mCustomEventBannerListener == null) {
			super.onDestroy();
		}
	}

	@Override
	public void onPause() {
		if (mCustomEventBannerListener == null) {
			super.onPause();
		}
	}

	@Override
	public void onResume() {
		// On the mediation path, requestBannerAd has already requested and rendered the ad, so
		// resuming does nothing more.
		if (mCustomEventBannerListener != null) {
			return;
		}
		super.onResume();
		// The ad is requested again on every resume, and the frame is filled after that request.
		criteoNativeAd.requestAd();
		loadAppContent();
	}

	/**
	 * show Criteo Ads
	 */
	protected void loadAppContent() {
		// On the mediation path there is no content view, so a copy of the layout is inflated
		// into the mediation layout. The activity path uses the view from setContentView.
		if (mCustomEventBannerListener != null) {
			// With attachToRoot true, inflate returns mLinearLayout itself, so findViewById
			// searches there; each call adds another copy of the layout to mLinearLayout.
			mCriteoNativeAd = (FrameLayout) ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_main_ad, mLinearLayout, true).findViewById(R.id.criteo_native_ad);
		}else {
			mCriteoNativeAd = (FrameLayout)findViewById(R.id.criteo_native_ad);
		}

		mCriteoNativeAd.setVisibility(View.VISIBLE);
		// Removing the previous ad view first keeps repeated calls from stacking ads inside the
		// frame.
		mCriteoNativeAd.removeView(nativeAd);
		nativeAd = criteoNativeAd.getNativeAd(viewBinder);
		criteoNativeAd.displayAd(mCriteoNativeAd, nativeAd);
	}

	/**
	 * Send Criteo Ad callback as a local broadcast. <br/>
	 * Ads Status:<br/>
	 * <li> RES_CRITEO_AD_ERROR or <br/>
     * <li> RES_CRITEO_AD_SUCCESS or <br/>
	 * <li> RES_CRITEO_AD_FINISH <br/>
	 *
	 * @param pAdsType
	 *            Ads Type
	 */
	private void sendCallback(Context pContext, int pAdsStatus, int pAdsType, int pAdsCode) {
		// Broadcasts status, type and code as extras under ACTION_CRITEO_AD_CALLBACK. A null
		// context is logged and ignored, and any Exception or Throwable is only logged, so callers
		// never see a failure.
		LogUtils.LOGD(TAG, "sendCallback()");

		if (pContext == null) {
			LogUtils.LOGE(TAG, "sendCallback() :: pContext is Null!");
			return;
		}

		try {
			// send Criteo Ads Callback
			Intent intent = new Intent();
			intent.setAction(CriteoAdSettings.ACTION_CRITEO_AD_CALLBACK);
			intent.putExtra(CriteoAdSettings.RES_CRITEO_AD_STATUS, pAdsStatus);
			intent.putExtra(CriteoAdSettings.RES_CRITEO_AD_TYPE, pAdsType);
			intent.putExtra(CriteoAdSettings.RES_CRITEO_AD_CODE, pAdsCode);
			// LocalBroadcastManager delivers only to receivers registered in this app's process.
			LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "CriteoCallback :: sendCallback() occurred Exception!", e);
		} catch (Throwable t) {
			LogUtils.LOGE(TAG, "CriteoCallback :: sendCallback() occurred Error!", t);
		}
	}

	// ########## START: MEDIATION #####################

	/**
	 * Callback from Mediation.
	 */
	@Override
	public void requestBannerAd(Context pContext, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {

		LogUtils.LOGD(TAG, "requestBannerAd()");

		// The listener is stored first so that showInterstitial's callbacks and loadAppContent
		// take the mediation branches; the layout fills its parent and is in place before
		// loadAppContent inflates into it.
		mCustomEventBannerListener = customEventBannerListener;
		mLinearLayout = new LinearLayout(pContext);
		mContext = pContext;
		mLinearLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		showInterstitial(pContext);
		criteoNativeAd.requestAd();
		loadAppContent();

	}

	/**
	 * send Request event as a local broadcast.
	 * @param pContext Context.
	 */
	private static final void sendRequestCallback(Context pContext){
		// Sends the plain action "ACTION_ADMOB_AD_REQUEST_CALLBACK" with no extras through the
		// application context's local broadcast manager; a null context or any thrown error is
		// only logged.
		LogUtils.LOGD(TAG, "sendRequestCallback()");

		if(pContext == null){
			LogUtils.LOGE(TAG, "sendRequestCallback() :: context is Null!");
			return;
		}

		try{
			// send Admob Ad request Callback
			Intent intent = new Intent();
			intent.setAction("ACTION_ADMOB_AD_REQUEST_CALLBACK");
			LocalBroadcastManager.getInstance(pContext.getApplicationContext()).sendBroadcast(intent);
		}
		catch(Exception e){
			LogUtils.LOGE(TAG, "sendRequestCallback() occurred Exception!", e);
		}
		catch(Throwable t){
			LogUtils.LOGE(TAG, "sendRequestCallback() occurred Error!", t);
		}
	}
}
