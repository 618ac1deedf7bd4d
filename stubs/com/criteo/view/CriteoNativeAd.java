/*
 * Stand-in for the old Criteo ad SDK (com.criteo), which is not served. Only the members the app
 * calls; requestAd() reports "no ad" (onAdRequestFailed) through the listener the app set.
 */
package com.criteo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.criteo.Criteo;
import com.criteo.render.ViewBinder;

public class CriteoNativeAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Criteo.OnCriteoAdListener mListener;

    public CriteoNativeAd(Context context, int zoneId, Criteo.OnCriteoAdListener listener) {
        mListener = listener;
    }

    public void requestAd() {
        mListener.onAdRequest(Criteo.ADType.NATIVE);
        mHandler.post(() -> mListener.onAdRequestFailed(Criteo.ADType.NATIVE));
    }

    /** Nothing was fetched: no ad view. */
    public View getNativeAd(ViewBinder viewBinder) {
        return null;
    }

    public void displayAd(ViewGroup container, View nativeAd) {
        if (nativeAd != null) {
            container.addView(nativeAd);
        }
    }
}
