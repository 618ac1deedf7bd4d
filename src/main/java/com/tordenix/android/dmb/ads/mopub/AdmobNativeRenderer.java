package com.tordenix.android.dmb.ads.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;

/**
 * Renders an ad response to the view layer.
 */
public class AdmobNativeRenderer implements MoPubAdRenderer<AdmobNative.AdmobNativeAd> {

    @Override
    public View createAdView(final Context context, final ViewGroup parent) {
        // Empty wrap-content container. renderAdView later fills it with the ad's own view.
        LinearLayout yourLayout = new LinearLayout(context);
        yourLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return yourLayout;
    }

    @Override
    public void renderAdView(final View view, final AdmobNative.AdmobNativeAd ad) {
        // Clears first so the container holds only one ad view, and takes the ad view out of any
        // earlier container. Any failure, including a view that is not a ViewGroup, is printed and
        // swallowed, which leaves the container empty.
        try {
            ((ViewGroup) view).removeAllViews();
            final View adView = ad.getAdView();
            if (adView != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            ((ViewGroup) view).addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This renderer supports AdmobNativeAd, so return true when an ad is an
     * instance of AdmobNativeAd.
     */
    @Override
    public boolean supports(final BaseNativeAd nativeAd) {
        return nativeAd instanceof AdmobNative.AdmobNativeAd;
    }

}
