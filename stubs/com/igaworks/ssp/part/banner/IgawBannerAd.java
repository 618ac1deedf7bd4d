/*
 * Stand-in for the IGAW AdPopcorn SSP ad SDK in the API the app uses (IgawSSP, IgawBannerAd,
 * part.interstitial.InterstitialAd); the served 3.8.2 renamed these. Only the members the app calls;
 * a load reports "no ad" through the listener the app set.
 */
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

public class IgawBannerAd extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IBannerEventCallbackListener mListener;

    public IgawBannerAd(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setBannerAnimType(BannerAnimType animType) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
            }
        });
    }

    public void stopAd() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
