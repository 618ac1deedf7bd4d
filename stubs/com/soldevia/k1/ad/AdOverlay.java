/*
 * Stand-in for the K1 (Netus) overlay ad (com.soldevia.k1.ad.AdOverlay; its renderer and ad server
 * are not available). Creating it reports "Ready: No" (no ad ready) to the callback.
 */
package com.soldevia.k1.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.soldevia.k1.intrfc.IntrfcMng;

public class AdOverlay {
    private static final AdOverlay INSTANCE = new AdOverlay();

    public static AdOverlay getObject() {
        return INSTANCE;
    }

    public void k1OnCreate(Activity activity, final IntrfcMng.K1Callback callback, Bundle data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onTrigger("Ready", "No");
            }
        });
    }

    public void k1OnDestory(Context context, Bundle data) {
    }
}
