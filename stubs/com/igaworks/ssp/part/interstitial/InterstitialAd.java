/*
 * Stand-in for the IGAW AdPopcorn SSP ad SDK in the API the app uses (IgawSSP, IgawBannerAd,
 * part.interstitial.InterstitialAd); the served 3.8.2 renamed these. Only the members the app calls;
 * a load reports "no ad" through the listener the app set.
 */
package com.igaworks.ssp.part.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;

import java.util.HashMap;

public class InterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInterstitialEventCallbackListener mListener;

    public InterstitialAd(Context context) {
    }

    public void setPlacementId(String placementId) {
    }

    public void setInterstitialEventCallbackListener(IInterstitialEventCallbackListener listener) {
        mListener = listener;
    }

    public void setCustomExtras(HashMap<String, Object> extras) {
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.OnInterstitialReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
            }
        });
    }

    /** Nothing was loaded, so opening fails. */
    public void showAd() {
        if (mListener != null) {
            mListener.OnInterstitialOpenFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
        }
    }
}
