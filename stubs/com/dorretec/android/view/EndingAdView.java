/*
 * Stand-in for the Mezzo Media SDK's ending-ad view (com.dorretec.android.view.EndingAdView; the
 * SDK and its ad server are not available). Starting it reports "no ad" (-700) to the listener.
 */
package com.dorretec.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorretec.android.listner.AdListner;

public class EndingAdView extends RelativeLayout {
    private AdListner listener;

    public EndingAdView(Context context) {
        super(context);
    }

    public EndingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdViewCode(String publisher, String media, String section) {
    }

    public void setAdListner(AdListner listener) {
        this.listener = listener;
    }

    public void setLoaction(boolean useLocation) {
    }

    public void startEndingAdView() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailedToReceive(EndingAdView.this, AdView.AD_ID_NO_AD);
            }
        });
    }
}
