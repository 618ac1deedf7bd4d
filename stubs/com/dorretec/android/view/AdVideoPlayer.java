/*
 * Stand-in for the Mezzo Media SDK's video ad player (com.dorretec.android.view.AdVideoPlayer; the
 * SDK and its ad server are not available). showAd reports "no ad" (-700, MAN_ID_NO_AD) to the
 * player listener, so the main content plays.
 */
package com.dorretec.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.mz.common.listener.AdVideoPlayerErrorListener;
import com.mz.common.listener.AdVideoPlayerListener;

public class AdVideoPlayer extends RelativeLayout {
    private AdVideoPlayerListener listener;

    public AdVideoPlayer(Context context) {
        super(context);
    }

    public void setAdViewCode(String publisher, String media, String section) {
    }

    public void setAdVideoPlayerListner(AdVideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setAdVideoPlayerErrorListner(AdVideoPlayerErrorListener listener) {
    }

    public void setVideoMode(int mode) {
    }

    public void showAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdPlayerReceive(AdVideoPlayer.this, AdView.AD_ID_NO_AD);
            }
        });
    }

    public int getVideoCurrentDuration() {
        return 0;
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestory() {
        listener = null;
    }
}
