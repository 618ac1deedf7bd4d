/*
 * Stand-in for the TNK Factory ad SDK (old API), which is not served. Only the members the app
 * calls; a request reports "no ad" (onFailure) through the listener the app set.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TnkSession {
    /** TNK's "no ad" code. */
    public static final int FAIL_NO_AD = -1;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private TnkSession() {
    }

    public static void prepareInterstitialAd(Activity activity, String logicName, TnkAdListener listener) {
        HANDLER.post(() -> listener.onFailure(FAIL_NO_AD));
    }

    /** Nothing was prepared, so nothing is shown. */
    public static void showInterstitialAd(Activity activity) {
    }

    public static void prepareNativeAd(Context context, String logicName, int style, NativeAdListener listener) {
        HANDLER.post(() -> listener.onFailure(FAIL_NO_AD));
    }
}
