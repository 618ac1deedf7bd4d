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
        // Clearing first leaves one ad view in a reused container. If addView throws (null view or
        // a view that already has a parent), the error is printed and the container stays empty.
        try {
            ((ViewGroup) view).removeAllViews();
            ((ViewGroup) view).addView(nativeBannerAd.getAdView());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        return nativeAd instanceof FacebookNative.FacebookNativeAd;
    }
}
