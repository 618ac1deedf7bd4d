package com.tordenix.android.dmb.ads.mopub;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;

public class FacebookNativeRenderer implements MoPubAdRenderer<FacebookNative.FacebookNativeAd> {

    @NonNull
    @Override
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        final LinearLayout adView = new LinearLayout(context);
        adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return adView;
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final FacebookNative.FacebookNativeAd nativeBannerAd) {
        // Clearing first leaves one ad view in a reused container, and the ad view leaves any
        // previous parent. If addView throws (null view), the error is printed and the container
        // stays empty.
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
        return nativeAd instanceof FacebookNative.FacebookNativeAd;
    }
}
