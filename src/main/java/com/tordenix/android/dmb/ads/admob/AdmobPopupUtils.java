/*
 * Shows a full-screen AdMob interstitial in one of two ways: as its own untitled activity with a
 * dimmed background, or as a mediation custom banner event. onCreate sets up the window, starts
 * MobileAds, shows the loading layout and calls showInterstitialAd with itself as mAdContext.
 * requestBannerAd instead stores the mediation listener and the caller's context, then makes the
 * same call. Load results go out as local broadcasts through sendCallback and also to any
 * mediation listener. The activity finishes when the load fails, when an impression is recorded,
 * or when an ACTION_ADMOB_AD_REQUEST_CALLBACK broadcast arrives.
 */
package com.tordenix.android.dmb.ads.admob;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.DeviceUtil;

import java.util.Map;

public final class AdmobPopupUtils extends Activity implements CustomEventBanner {
	private static final String TAG = "AdmobPopupUtils";

	private DeviceUtil mDeviceUtil;
	private AdView mAdView;
	private AdRequest mAdRequest;
	private ViewGroup mParentAdView;

	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Keeps mActivityAdReceiver from being registered twice, or unregistered when it was never
	 * registered; onCreate sets it and onPauseAd clears it.
	 */
	private boolean isRegisteredBroadcastReceiver;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window attributes, with FLAG_DIM_BEHIND as its only
		// flag, so whatever lies behind the transparent window is dimmed.
		WindowManager.LayoutParams ls = new WindowManager.LayoutParams();
		ls.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		getWindow().setAttributes(ls);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// requestWindowFeature has to run before setContentView, or the platform rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A touch outside the window must not close the popup: API 11 and later use
		// setFinishOnTouchOutside, and older releases drop the outside-touch flag instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		}

		setContentView(R.layout.activity_main_ad);

		mDeviceUtil = new DeviceUtil(this);

		// Initialization runs asynchronously and its listener only logs each adapter's description
		// and latency; showInterstitialAd below does not wait for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

				Map<String, AdapterStatus> map = initializationStatus.getAdapterStatusMap();
				for (String adapterClass : map.keySet()) {
					AdapterStatus status = map.get(adapterClass);
					LOGD(TAG, String.format(
							"Adapter name: %s, Description: %s, Latency: %d",
							adapterClass, status.getDescription(), status.getLatency()));
				}

			}
		});

		mParentAdView = findViewById(R.id.admob_Interstitial_ad);
		// The loading bar stays up until onAdShowedFullScreenContent hides it.
		findViewById(R.id.loading_bar).setVisibility(View.VISIBLE);
		mParentAdView.setVisibility(View.VISIBLE);

		// Must be set before showInterstitialAd, which loads with mAdContext and only calls show()
		// when it is an Activity.
		mAdContext = this;
		showInterstitialAd();

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		if (!isRegisteredBroadcastReceiver) {
			IntentFilter pFilter = new IntentFilter();
			pFilter.addAction(AdmobSettings.ACTION_ADMOB_AD_REQUEST_CALLBACK);
			mLocalBroadcastManager.registerReceiver(mActivityAdReceiver, pFilter);
			isRegisteredBroadcastReceiver = true;
		}
	}

	public void onResumeAd() {
		LOGD(TAG, "onResumeAd()");
	}

	/**
	 * Unregisters the finish receiver and drops the manager reference. Because of the flag, a
	 * second call does nothing, so onDestroy can call it after an earlier call.
	 */
	public void onPauseAd() {
		LOGD(TAG, "onPauseAd()");

		if (isRegisteredBroadcastReceiver) {
			mLocalBroadcastManager.unregisterReceiver(mActivityAdReceiver);
			mLocalBroadcastManager = null;
			isRegisteredBroadcastReceiver = false;
		}
	}

	public void onDestroyAd() {
		LOGD(TAG, "onDestroyAd()");
		removeAdBanner();
	}

	public void onBackPressedAd() {
		LOGD(TAG, "onBackPressedAd()");
		//-- DO NOTHING
	}

	/**
	 * Loads the fixed interstitial unit into mAdContext. On success it shows the ad, broadcasts
	 * success and tells any mediation listener. On failure it broadcasts an error, passes the SDK
	 * error code to the listener and finishes.
	 */
	private void showInterstitialAd() {
		InterstitialAd.load(mAdContext, AdmobSettings.INTERSTITIAL_UIIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				mInterstitialAd = interstitialAd;
				// In the mediation path mAdContext is whatever context the caller passed; when
				// that is not an Activity, the ad is loaded but never shown.
				if (mAdContext instanceof Activity) mInterstitialAd.show((Activity) mAdContext);
				Log.i(TAG, "onAdLoaded");

				// For example, this broadcasts status 1, type GENERAL_AD_ADMOB_MAIN and code -1.
				sendCallback(mAdContext, AdmobSettings.RES_ADMOB_AD_SUCCESS, AdsHelperFactory.GENERAL_AD_ADMOB_MAIN, AdmobSettings.ERROR_CORD_NONE);

				// The mediation listener receives no view, because the interstitial is not a view
				// in its layout.
				if (mCustomEventBannerListener != null) mCustomEventBannerListener.onAdLoaded(null);

				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						mInterstitialAd = null;
						Log.d("TAG", "The ad was dismissed.");
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						Log.e(TAG, "The ad failed to show.");
						mInterstitialAd = null;
					}

					@Override
					public void onAdShowedFullScreenContent() {
						Log.d(TAG, "The ad was shown.");
						// Runs only in the activity path, where onCreate inflated the layout that
						// holds loading_bar.
						if (mAdContext == AdmobPopupUtils.this) findViewById(R.id.loading_bar).setVisibility(View.GONE);

					}

					@Override
					public void onAdImpression() {
						Log.d(TAG, "Ad recorded an impression.");
						// Closes this popup activity once the impression is recorded.
						finish();
					}

					@Override
					public void onAdClicked() {
						Log.d(TAG, "Ad was clicked.");
					}
				});


			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				Log.i(TAG, loadAdError.getMessage());
				mInterstitialAd = null;
				// Broadcasts status 0, with -1 in the code field; the SDK error code goes only to
				// the mediation listener below.
				sendCallback(mAdContext, AdmobSettings.RES_ADMOB_AD_ERROR, AdsHelperFactory.GENERAL_AD_ADMOB_MAIN, AdmobSettings.ERROR_CORD_NONE);
				if (mCustomEventBannerListener != null) mCustomEventBannerListener.onAdFailedToLoad(loadAdError.getCode());
				finish();
			}
		});
	}

	public void hideAd() {
		LOGD(TAG, "hideAd()");
	}

	private void removeAdBanner() {
		LOGD(TAG, "removeAdBanner()");

		if (null != mAdView) {
			mAdView.destroy();
		}
	}

	/**
	 * Broadcasts status, type and code as int extras under ACTION_ADMOB_AD_CALLBACK through
	 * LocalBroadcastManager. A null context is logged and ignored, and any exception or error from
	 * building or sending the intent is logged rather than thrown.
	 */
	private void sendCallback(Context pContext, int pStatus, int pType, int pCode) {
		LOGD(TAG, "sendCallback()");

		if (null == pContext) {
			LOGE(TAG, "sendCallback() :: pContext is Null!");
			return;
		}

		try {
			Intent pIntent = new Intent();
			pIntent.setAction(AdmobSettings.ACTION_ADMOB_AD_CALLBACK);

			pIntent.putExtra(AdmobSettings.RES_ADMOB_AD_STATUS, pStatus);
			pIntent.putExtra(AdmobSettings.RES_ADMOB_AD_TYPE, pType);
			pIntent.putExtra(AdmobSettings.RES_ADMOB_AD_CODE, pCode);

			LocalBroadcastManager pLocalBroadcastManager = LocalBroadcastManager.getInstance(pContext);
			pLocalBroadcastManager.sendBroadcast(pIntent);

		} catch (Exception e) {
			LOGE(TAG, "TNKCallback :: sendCallback() occurred Exception!", e);
		} catch (Throwable e) {
			LOGE(TAG, "TNKCallback :: sendCallback() occurred Error!", e);
		}
	}

	/**
	 * Finishes this activity when another component broadcasts ACTION_ADMOB_AD_REQUEST_CALLBACK;
	 * exceptions are logged so the receiver never throws.
	 */
	private BroadcastReceiver mActivityAdReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context pContext, Intent pIntent) {
			try {
				LOGD(TAG, "mActivityAdReceiver :: onReceive()");

				if (null == pIntent) {
					LOGD(TAG, "mActivityAdReceiver :: onReceive() - Intent is Null!");
					return;
				}
				if (AdmobSettings.ACTION_ADMOB_AD_REQUEST_CALLBACK.equals(pIntent.getAction())) {
					finish();
				}

			} catch (Exception e) {
				LOGE(TAG, "mActivityAdReceiver :: onReceive() occurred Exception!", e);
			} catch (Throwable e) {
				LOGE(TAG, "mActivityAdReceiver :: onReceive() occurred Error!", e);
			}
		}
	};

	@Override
	public void onDestroy() {
		LOGD(TAG, "onDestroy");
		// onPause does not unregister the receiver, so it is released here so that it does not
		// outlive the activity.
		onPauseAd();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		LOGD(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		LOGD(TAG, "onResume");
		super.onResume();
	}

	/**
	 * Mediation entry point: serverParameter, adSize, the request and the bundle are ignored. The
	 * fixed interstitial unit is loaded into the given context, and the result is reported through
	 * listener.
	 */
	@Override
	public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
		LOGD(TAG, "requestBannerAd()");
		mCustomEventBannerListener = listener;
		mAdContext = context;

		showInterstitialAd();
	}


	private CustomEventBannerListener mCustomEventBannerListener;
	private Context mAdContext;

}
