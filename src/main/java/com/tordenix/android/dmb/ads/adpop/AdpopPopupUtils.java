/*
 * Bridges an IgawSSP interstitial into an AdMob custom-event banner slot and reports what happens
 * through local broadcasts. requestBannerAd stores the mediation listener and, given an Activity,
 * calls showInterstitialAd, which builds and loads the interstitial. The SDK then calls back into
 * this same object, and OnInterstitialLoaded shows the ad at once. An open reports success with an
 * empty LinearLayout as the banner view, either failure reports no fill, and closing broadcasts a
 * request callback. mContext and the listener must be set before loading, because the SDK
 * callbacks read them.
 */
package com.tordenix.android.dmb.ads.adpop;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.igaworks.ssp.IgawSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.InterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;

import java.util.HashMap;

public final class AdpopPopupUtils implements IInterstitialEventCallbackListener, CustomEventBanner {
	private static final String TAG = AdpopPopupUtils.class.getSimpleName();

	/**
	 * Set by the second constructor or by requestBannerAd. The callbacks pass it to sendCallback,
	 * so if it is null no broadcast is sent.
	 */
	private Context mContext;
	private LinearLayout mLinearLayout;
    /**
     * Stays null unless requestBannerAd ran, so each callback checks it before reporting to
     * mediation.
     */
    private com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener mCustomEventBannerListener;
	/**
	 * Replaced on every showInterstitialAd call; OnInterstitialLoaded shows whichever instance is
	 * current.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Leaves mContext unset and does not call IgawSSP.init; requestBannerAd supplies the context
	 * later.
	 */
	public AdpopPopupUtils() {

	}
	
	/**
	 * Initialises the IgawSSP SDK with the given context before any ad is built.
	 */
	public AdpopPopupUtils(Context pContext) {
		mContext = pContext;

		IgawSSP.init(mContext);
	}

	public void onResumeAd() {
		LOGD(TAG, "onResumeAd()");
	}

	public void onPauseAd() {
		LOGD(TAG, "onPauseAd()");
	}

	public void onDestroyAd() {
		LOGD(TAG, "onDestroyAd()");
	}

	/**
	 * Builds a fresh interstitial bound to the activity, registers this object for its events and
	 * starts loading. Showing happens later, in OnInterstitialLoaded, not here.
	 */
	public void showInterstitialAd(Activity activity) {
		LOGD(TAG, "showInterstitialAd()");

		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setPlacementId("ADPOP_PLACEMENT_ID");
		interstitialAd.setInterstitialEventCallbackListener(this);

		HashMap<String, Object> map = new HashMap<String, Object>();
		// These extras give the popup a translucent black background and set a top margin for its
		// close button.
		map.put("backgroundColor", Color.parseColor("#33000000"));
		map.put("closeBtnTopMargin", 40);
		interstitialAd.setCustomExtras(map);

		interstitialAd.loadAd();
	}

	public void hideAd() {
		LOGD(TAG, "hideAd()");
	}

    /**
     * Posts an in-process broadcast that carries status, ad type and code as int extras, for
     * receivers registered with LocalBroadcastManager on the same action. A null context is logged
     * and the method returns. Any exception or error during sending is logged, not thrown, so the
     * SDK callbacks that call this never fail because of it.
     */
    private void sendCallback(final Context pContext, final int pStatus, final int pAdsType, final int pErrorCode) {
        LOGD(TAG, "sendCallback()");
        if (pContext == null) {
            LOGE(TAG, "sendCallback() :: pContext is Null!");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("ACTION_ADPOP_AD_CALLBACK");
            intent.putExtra("RES_ADPOP_AD_STATUS", pStatus);
            intent.putExtra("RES_ADPOP_AD_TYPE", pAdsType);
            intent.putExtra("RES_ADPOP_AD_CODE", pErrorCode);
            LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
        } catch (Exception e) {
            LOGE(TAG, "caulyCallback :: sendCallback() occurred Exception!", e);
        } catch (Throwable e) {
            LOGE(TAG, "caulyCallback :: sendCallback() occurred Error!", e);
        }
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        LOGD(TAG, "requestBannerAd()");
        this.mCustomEventBannerListener = listener;
        mContext = context;

        // This empty full-size layout is what mediation receives as the banner view once the
        // interstitial opens; nothing is ever added to it.
        mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The interstitial needs an Activity. With any other context no ad is requested and the
		// listener is told the load failed.
		if (mContext instanceof Activity) {
			showInterstitialAd((Activity)mContext);
		} else {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
    }

    /**
     * Static, so it uses only its argument. It broadcasts an action with no extras through the
     * application context; a null context or any failure is logged and swallowed.
     */
    private static final void sendRequestCallback(final Context pContext) {
        LOGD(TAG, "sendRequestCallback()");
        if (pContext == null) {
            LOGE(TAG, "sendRequestCallback() :: context is Null!");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("ACTION_ADMOB_AD_REQUEST_CALLBACK");
            LocalBroadcastManager.getInstance(pContext.getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            LOGE(TAG, "sendRequestCallback() occurred Exception!", e);
        } catch (Throwable e) {
            LOGE(TAG, "sendRequestCallback() occurred Error!", e);
        }
    }

	/**
	 * A successful load leads straight to display, so the caller makes no further call.
	 */
	@Override
	public void OnInterstitialLoaded() {
		LOGD(TAG, "OnInterstitialLoaded()");
		if(interstitialAd != null) {
			interstitialAd.showAd();
		}
	}

	/**
	 * A failed load is reported twice: once as an error broadcast and, when mediation requested
	 * the ad, once as a no-fill failure.
	 */
	@Override
	public void OnInterstitialReceiveFailed(SSPErrorCode errorCode) {
		LOGD(TAG, "OnInterstitialReceiveFailed()"+errorCode);
        sendCallback(mContext, AdPopSettings.RES_ADPOP_AD_ERROR, AdsHelperFactory.GENERAL_AD_ADPOP_MAIN, AdPopSettings.RES_ADPOP_AD_DEFULT);
        if (mCustomEventBannerListener != null) {
            mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
	}

	/**
	 * A failure to open is reported the same way as a failed load, including the no-fill code to
	 * mediation.
	 */
	@Override
	public void OnInterstitialOpenFailed(SSPErrorCode errorCode) {
		LOGD(TAG, "OnInterstitialOpenFailed()"+errorCode);
        sendCallback(mContext, AdPopSettings.RES_ADPOP_AD_ERROR, AdsHelperFactory.GENERAL_AD_ADPOP_MAIN, AdPopSettings.RES_ADPOP_AD_DEFULT);
        if (mCustomEventBannerListener != null) {
            mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
	}

	/**
	 * Success is reported only once the popup opens, not when it loads. Mediation then receives
	 * the empty layout as its view.
	 */
	@Override
	public void OnInterstitialOpened() {
		LOGD(TAG, "OnInterstitialOpened()");
        sendCallback(mContext, AdPopSettings.RES_ADPOP_AD_SUCCESS, AdsHelperFactory.GENERAL_AD_ADPOP_MAIN, AdPopSettings.RES_ADPOP_AD_DEFULT);
        if (mCustomEventBannerListener != null) {
            mCustomEventBannerListener.onAdLoaded(mLinearLayout);
        }
	}

	@Override
	public void OnInterstitialClosed(int closeReason) {
		LOGD(TAG, "OnInterstitialClosed()"+closeReason);
        if (mCustomEventBannerListener != null) {
            sendRequestCallback(mContext);
        }
	}

    /**
     * Calls the SDK-wide IgawSSP.destroy; the interstitialAd field is left as it is.
     */
    @Override
    public void onDestroy() {
        LOGD(TAG, "onDestroy()");
        IgawSSP.destroy();
    }

    @Override
    public void onPause() {
        LOGD(TAG, "onPause()");
    }

    @Override
    public void onResume() {
        LOGD(TAG, "onResume()");
    }
}
