/*
 * Stand-in for the Gapping (Adrra) ad SDK, which is not served. Only the members the app calls;
 * a load reports "no ad" (onFailedToReceiveAd) through the listener the app set.
 */
package kr.co.gapping;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mocoplex.adlib.AdError;

public class GappingLoader {
    /** The stand-in's "no fill" error code. */
    public static final int NO_AD = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GappingAdListener mListener;

    public GappingLoader(Context context, GappingAdListener listener) {
        mListener = listener;
    }

    public GappingLoader(Context context, GappingAdListener listener, FrameLayout parent) {
        this(context, listener);
    }

    public void loadAd(String appKey, GappingConstans.GappingType type) {
        reportNoAd();
    }

    public void loadVirtualAd(String appKey, GappingConstans.VRAlign align) {
        reportNoAd();
    }

    public void loadVirtualAd(String appKey, GappingConstans.VRAlign align, boolean repeat) {
        reportNoAd();
    }

    public void loadBannerAd(String appKey) {
        reportNoAd();
    }

    public void reloadAd() {
        reportNoAd();
    }

    private void reportNoAd() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onFailedToReceiveAd(new AdError(NO_AD, "No ad"));
            }
        });
    }

    public void setCloseButton(boolean show) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void mediaMute(boolean mute) {
    }

    public void resumeAd() {
    }

    public void pauseAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroyAd() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
