/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which is not served. Only the members the app
 * calls; a request reports "no ad" (onFailedToReceive...) through the listener the app set.
 */
package com.fsn.cauly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/** A banner that requests its ad when it is attached to a window or reloaded. */
public class CaulyAdView extends RelativeLayout {
    /** Cauly's "no filled ad" code. */
    public static final int NO_FILLED_AD = 200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CaulyAdInfo mAdInfo;
    private CaulyAdViewListener mListener;

    public CaulyAdView(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        mAdInfo = adInfo;
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reload();
    }

    public void reload() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onFailedToReceiveAd(this, NO_FILLED_AD, "No filled AD");
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
