/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which is not served. Only the members the app
 * calls; a request reports "no ad" (onFailedToReceive...) through the listener the app set.
 */
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyInterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CaulyAdInfo mAdInfo;
    private CaulyInterstitialAdListener mListener;

    public void setAdInfo(CaulyAdInfo adInfo) {
        mAdInfo = adInfo;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        mListener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onFailedToReceiveInterstitialAd(this, CaulyAdView.NO_FILLED_AD, "No filled AD");
            }
        });
    }

    /** Nothing was received, so there is nothing to show. */
    public void show() {
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
