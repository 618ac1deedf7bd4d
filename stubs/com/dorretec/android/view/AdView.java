/*
 * Stand-in for the Mezzo Media SDK's banner view (com.dorretec.android.view.AdView; the SDK and its
 * ad server are not available). Starting it reports "no ad" (-700, AD_ID_NO_AD) to the listener,
 * so the app's own fallback runs.
 */
package com.dorretec.android.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mz.common.listener.AdListener;

public class AdView extends RelativeLayout {
    public static final int AD_ID_NO_AD = -700;

    private AdListener listener;

    public AdView(Context context, int apiType, int bgColor, int refresh) {
        super(context);
    }

    public void setAdViewCode(String publisher, String media, String section) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setLoaction(boolean useLocation) {
    }

    public void StartService() {
        post(noAd);
    }

    public void StopService() {
        removeCallbacks(noAd);
    }

    private final Runnable noAd = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onFailedToReceive(AdView.this, AD_ID_NO_AD);
        }
    };
}
