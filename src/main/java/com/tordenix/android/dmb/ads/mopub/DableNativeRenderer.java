package com.tordenix.android.dmb.ads.mopub;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;

/**
 * 다블 Ad View Renderer
 *
 */
public class DableNativeRenderer implements MoPubAdRenderer<DableNative.DableNativeAd> {

    @NonNull
    @Override
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        // An empty wrapper. renderAdView puts the ad's prebuilt view inside it.
        final LinearLayout adView = new LinearLayout(context);
        adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return adView;
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final DableNative.DableNativeAd nativeBannerAd) {
        // Clearing first keeps a single ad view in a reused container. The ad view is detached
        // from any previous parent before it is added. If addView fails (null view), the error
        // is only printed and the container stays empty.
        try {
            ((ViewGroup) view).removeAllViews();
            final View adView = nativeBannerAd.getAdView();
            if (adView != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            ((ViewGroup) view).addView(adView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        return nativeAd instanceof DableNative.DableNativeAd;
    }
}
