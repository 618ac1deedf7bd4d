/*
 * Loads one Facebook native banner ad as a MoPub custom native ad. loadNativeAd keeps the
 * listener, context and inflater in outer fields, and an inner FacebookNativeAd builds a
 * placeholder layout and starts a NativeBannerAd load for the placement id. When the SDK answers,
 * onAdLoaded attaches the ad unit to the container, binds the texts, the AdChoices icon and the
 * clickable call-to-action, hides the progress bar and notifies MoPub. onError reports a failed
 * load instead. The views and the attach flag live on the outer instance and are shared with the
 * inner ad.
 */
package com.tordenix.android.dmb.ads.mopub;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookNative extends CustomEventNative {
    private static final String TAG = FacebookNative.class.getSimpleName();

    /** Faceook 광고 뷰 그룹 */
    private ViewGroup mBannerViewGroup;

    private CustomEventNativeListener mCustomEventNativeListener;
    private Context mContext;

    private View mLoadingProgressBar;
    private LayoutInflater mlLayoutInflater;

    /** 광고 컨테이너 */
    private NativeAdLayout mNativeBannerAdContainer;
    /**
     * Set once the ad unit is in the container, so a later onAdLoaded does not add a view that
     * already has a parent, which addView would reject.
     */
    private boolean isAdViewAdded;
    /**
     * The inflated ad unit; inflateAd binds and registers it, and it sits inside the container
     * once attached.
     */
    private LinearLayout mAdView;
    private RelativeLayout mAdChoicesContainer;

    /**
     * 광고 Layout Type
     *
     */
    public enum LAYOUT_TYPE {
        LONG_TYPE(R.layout.item_long_list_ad_layout),
        SHORT_TYPE(R.layout.item_short_list_ad_layout);

        private int mLayoutResId;

        LAYOUT_TYPE(int pLayoutId) {
            mLayoutResId = pLayoutId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //                              <<<<<  OVERRIDE  >>>>>
    //
    //////////////////////////////////////////////////////////////////////////////////////////////// START


    /*
     * (non-Javadoc)
     * @see com.mopub.nativeads.CustomEventNative#loadNativeAd(android.content.Context, com.mopub.nativeads.CustomEventNative.CustomEventNativeListener, java.util.Map, java.util.Map)
     */
    @Override
    protected void loadNativeAd(@NonNull final Context context, @NonNull final CustomEventNativeListener customEventNativeListener, @NonNull final Map<String, Object> localExtras, @NonNull final Map<String, String> serverExtras) {
        LogUtils.LOGD(TAG, "loadNativeAd()");
        mCustomEventNativeListener = customEventNativeListener;
        mContext = context;
        mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The "id" server extra is used as the placement id for NativeBannerAd.
        final String id = serverExtras.get("id");
        mAdapterConfiguration.setCachedInitializationParameters(context, serverExtras);

        FacebookNativeAd mFacebookNativeAd = new FacebookNativeAd();

        // A failure here is logged and reported to the listener as a failed load.
        try {
            // Only setup errors thrown inside createBannerView land here; load errors from the SDK
            // arrive later in onError.
            mFacebookNativeAd.createBannerView(id);
        } catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "", e);
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //                              <<<<<  INNER CLASS  >>>>>
    //
    //////////////////////////////////////////////////////////////////////////////////////////////// START

    public class FacebookNativeAd extends BaseNativeAd implements NativeAdListener {
        /**
         * Null until createBannerView reaches the constructor; destroy unregisters and destroys it
         * without clearing the field.
         */
        private NativeBannerAd mNativeBannerAd;

        public View getAdView() {
            return mBannerViewGroup;
        }

        @Override
        public void prepare(@NonNull View view) {

        }

        @Override
        public void clear(@NonNull View view) {

        }

        @Override
        public void destroy() {
            if (mNativeBannerAd != null) {
                mNativeBannerAd.unregisterView();
                mNativeBannerAd.destroy();
            }
        }


        /**
         * 초기 광고뷰 생성
         */
        public void createBannerView(String pAdId) throws AdsErrorException {
            LogUtils.LOGD(TAG, "createBannerView(Object pAdView)");
            try {
                // Playback screens get the short placeholder layout and other contexts the long
                // one, using the enum's resource id.
                if(mContext instanceof ClipPlayerActivity) {
                    mLayoutType = LAYOUT_TYPE.SHORT_TYPE;
                } else {
                    mLayoutType = LAYOUT_TYPE.LONG_TYPE;
                }

                // Inflated without a parent; the renderer attaches this outer group, not mAdView,
                // through getAdView.
                mBannerViewGroup = (ViewGroup) mlLayoutInflater.inflate(mLayoutType.getLayoutResId(), null);
                mLoadingProgressBar = mBannerViewGroup.findViewById(R.id.pb_loading_native_view);

                // The cast to NativeAdLayout, or a missing view, throws here and becomes the
                // AdsErrorException below.
                mNativeBannerAdContainer = (NativeAdLayout) mBannerViewGroup.findViewById(R.id.native_banner_ad_container);
                mNativeBannerAdContainer.setVisibility(View.VISIBLE);

                // Stays detached until onAdLoaded adds it to the container.
                mAdView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.native_banner_ad_unit, null);
                mAdChoicesContainer = (RelativeLayout) mAdView.findViewById(R.id.ad_choices_container);

                mNativeBannerAd = new NativeBannerAd(mContext, pAdId);
                mNativeBannerAd.setAdListener(this);
                // The outcome arrives through this object's onAdLoaded or onError.
                mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "createBannerView() occurred Exception!", e);
                // Any setup failure, such as a bad cast or missing view, is rethrown as one
                // AdsErrorException, which loadNativeAd turns into a failed load.
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogUtils.LOGD(TAG, "onAdLoaded " + ad);
            // Ignores a callback when setup never created the banner ad.
            if (mNativeBannerAd == null) {
                return;
            }

            // Set up the Small Template
            if (!isAdViewAdded) {
                isAdViewAdded = true;
                mNativeBannerAdContainer.addView(mAdView);
            }

            // Undoes any earlier registration of the views before inflateAd registers them again.
            mNativeBannerAd.unregisterView();

            // Add the AdChoices icon
            AdOptionsView adOptionsView = new AdOptionsView(mContext, mNativeBannerAd, mNativeBannerAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
            // Emptied first, so a repeated load leaves a single AdChoices view in its container.
            mAdChoicesContainer.removeAllViews();
            mAdChoicesContainer.addView(adOptionsView);

            inflateAd(mNativeBannerAd, mAdView);
            // The progress bar is hidden and MoPub notified only after binding, so the view it
            // receives is already filled.
            mLoadingProgressBar.setVisibility(View.GONE);
            mCustomEventNativeListener.onNativeAdLoaded(this);
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }


        /**
         * Fills the text views from the loaded ad, then registers the unit for interaction.
         */
        private void inflateAd(NativeBannerAd pNativeBannerAd, View adView) {
            TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
            AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

            // Setting the Text.
            nativeAdCallToAction.setText(pNativeBannerAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when there is no call to action.
            nativeAdCallToAction.setVisibility(pNativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(pNativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(pNativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(pNativeBannerAd.getSponsoredTranslation());

            // You can use the following to specify the clickable areas.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdCallToAction);
            // Registers the whole unit together with the icon view, and clickableViews limits
            // clicks to the call-to-action button.
            pNativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
        }

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //                              <<<<<  FIELDS  >>>>>
    //
    //////////////////////////////////////////////////////////////////////////////////////////////// START

    private LAYOUT_TYPE mLayoutType;

    /**
     * Gets the server extras on each load; nothing else in this class calls it.
     */
    @NonNull
    private FacebookAdapterConfiguration mAdapterConfiguration = new FacebookAdapterConfiguration();
}
