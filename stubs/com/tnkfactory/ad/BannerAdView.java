/*
 * Stand-in for the TNK Factory ad SDK (old API), which is not served. Only the members the app
 * calls; a request reports "no ad" (onFailure) through the listener the app set.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BannerAdListener mListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String logicName) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onFailure(TnkSession.FAIL_NO_AD);
            }
        });
    }

    public void onPause() {
    }
}
