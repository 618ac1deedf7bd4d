/*
 * Stand-in for the old Criteo ad SDK (com.criteo), which is not served. Only the members the app
 * calls; requestAd() reports "no ad" (onAdRequestFailed) through the listener the app set.
 */
package com.criteo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.criteo.Criteo;

public class CriteoBannerAd extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Criteo.OnCriteoAdListener mListener;

    public CriteoBannerAd(Context context) {
        super(context);
    }

    public void OnCriteoAdInitialization(Context context, int zoneId, Criteo.OnCriteoAdListener listener) {
        mListener = listener;
    }

    public void requestAd() {
        if (mListener != null) {
            mListener.onAdRequest(Criteo.ADType.BANNER);
        }
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onAdRequestFailed(Criteo.ADType.BANNER);
            }
        });
    }

    /** Nothing was fetched, so nothing is displayed. */
    public void displayAd() {
    }
}
