/*
 * Lets MoPub's native pipeline serve an AdMob unified native ad. loadNativeAd creates an
 * AdmobNativeAd wrapper up front and starts an AdLoader for the unit named by the server extra
 * "id". On load, the AdMob ad is bound into the wrapper's view before MoPub is told it loaded. A
 * load failure is reported as no fill, and an exception during setup as an adapter configuration
 * error. The wrapper owns both the view and the AdMob ad and destroys them together.
 */
package com.tordenix.android.dmb.ads.mopub;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.Map;

/**
 * MoPub custom event that loads an AdMob native ad (the server extra "id" is the AdMob unit).
 * AdmobNativeRenderer puts the ad's view into the MoPub container.
 */
public class AdmobNative extends CustomEventNative {
    private static final String TAG = AdmobNative.class.getSimpleName();

    @Override
    protected void loadNativeAd(@NonNull final Context context, @NonNull final CustomEventNativeListener customEventNativeListener, @NonNull final Map<String, Object> localExtras, @NonNull final Map<String, String> serverExtras) {
        LogUtils.LOGD(TAG, "loadNativeAd()");
        // Created before the request so the load listener can bind into it; its view is built with
        // this context.
        final AdmobNativeAd admobNativeAd = new AdmobNativeAd(context);
        try {
            // Any exception while building the loader or starting the load is reported as a
            // configuration error, not as no fill.
            AdLoader adLoader = new AdLoader.Builder(context, serverExtras.get("id"))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            admobNativeAd.bind(unifiedNativeAd);
                            // Binding comes before onNativeAdLoaded, so MoPub receives a view that
                            // already holds the ad.
                            customEventNativeListener.onNativeAdLoaded(admobNativeAd);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            LogUtils.LOGD(TAG, "onAdFailedToLoad() :: errorCode - " + errorCode);
                            // Every AdMob error code maps to NETWORK_NO_FILL, so a network error
                            // and a true no-fill look the same to MoPub.
                            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "loadNativeAd() occurred Exception!", e);
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    public static class AdmobNativeAd extends BaseNativeAd {
        /**
         * Final and created in the constructor, so getAdView never returns null, even before bind.
         */
        private final UnifiedNativeAdView mAdView;
        private UnifiedNativeAd mNativeAd;

        AdmobNativeAd(Context context) {
            mAdView = new UnifiedNativeAdView(context);
        }

        /**
         * A second call would add a second content layout to the same view; loadNativeAd calls it
         * once per wrapper.
         */
        void bind(UnifiedNativeAd pNativeAd) {
            mNativeAd = pNativeAd;
            Context context = mAdView.getContext();
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            TextView headline = new TextView(context);
            headline.setText(pNativeAd.getHeadline());
            TextView body = new TextView(context);
            body.setText(pNativeAd.getBody());
            content.addView(headline);
            content.addView(body);
            mAdView.addView(content);
            mAdView.setHeadlineView(headline);
            mAdView.setBodyView(body);
            mAdView.setNativeAd(pNativeAd);
        }

        public View getAdView() {
            return mAdView;
        }

        /**
         * prepare and clear do nothing; the ad is bound to its view in bind instead.
         */
        @Override
        public void prepare(@NonNull View view) {
        }

        @Override
        public void clear(@NonNull View view) {
        }

        @Override
        public void destroy() {
            mAdView.destroy();
            // The AdMob ad is null if destroy comes before a load succeeded, while the view always
            // exists.
            if (mNativeAd != null) {
                mNativeAd.destroy();
            }
        }
    }
}
