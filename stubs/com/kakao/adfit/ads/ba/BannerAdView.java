/*
 * Stand-in for the Kakao AdFit ad SDK, which is not served. Only the members the app calls;
 * loadAd() reports "no ad" (onAdFailed) through the listener the app set.
 */
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
    /** AdFit's "no ad" code. */
    public static final int NO_AD = 202;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mClientId;
    private AdListener mListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onAdFailed(NO_AD);
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
