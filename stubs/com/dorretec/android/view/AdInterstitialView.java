/*
 * Stand-in for the Mezzo Media SDK's interstitial (com.dorretec.android.view.AdInterstitialView;
 * the SDK and its ad server are not available). Showing it reports "no ad" (-700) to the listener.
 */
package com.dorretec.android.view;

import android.app.Activity;
import android.view.View;

import com.mz.common.listener.AdListener;

public class AdInterstitialView extends View {
    private AdListener listener;

    public AdInterstitialView(Activity activity) {
        super(activity);
    }

    public void setViewStyle(int style) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdViewCode(String publisher, String media, String section) {
    }

    public void ShowInterstitialView() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailedToReceive(AdInterstitialView.this, AdView.AD_ID_NO_AD);
            }
        });
    }

    public void onDestroy() {
        listener = null;
    }
}
