/*
 * Stand-in for the VRiX video ad engine (com.cyrono.vrix.android.ad.AdController, which loads and
 * plays ads from the VRiX ad server; neither is available). Loading reports failure ("no ad") to
 * the listener, and so does playing, so the app's own fallback runs.
 */
package com.cyrono.vrix.android.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.cyrono.vrix.android.CompletionListener;

public class AdController {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdController(Context context) {
    }

    public void load(String appCode, CompletionListener listener) {
        fail(listener);
    }

    public void play(ViewGroup parentView, CompletionListener listener) {
        fail(listener);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private void fail(final CompletionListener listener) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail();
            }
        });
    }
}
