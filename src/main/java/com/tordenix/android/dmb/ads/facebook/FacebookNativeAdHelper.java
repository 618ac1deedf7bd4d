/*
 * Shows an Audience Network native banner ad inside a wrapper layout that is inflated into a
 * parent ViewGroup supplied by the host. The work happens only on KITKAT or later: isSupportDevice
 * returns true below that level, and every method that creates, loads or removes the ad checks it
 * first. onCreateGeneralAd has to run first because it sets the parent and the inflater.
 * showAd(Object) picks a placement id from the host type, then showAd builds the wrapper, the ad
 * unit view and the NativeBannerAd through createBannerView and starts loading, with this instance
 * as the listener. onAdLoaded attaches and fills the view, and removeAdBanner resets every piece
 * so that the next showAd starts over.
 */
package com.tordenix.android.dmb.ads.facebook;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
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
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.ui.ClipHomeActivity;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook Native Ad Helper Class
 *
 */
public final class FacebookNativeAdHelper extends GeneralAdBaseHelper implements NativeAdListener {

    private static final String TAG = FacebookNativeAdHelper.class.getSimpleName();

    /**
     * Set only in onCreateGeneralAd. Before that, createBannerView hits a null here, and its catch
     * turns the failure into AdsErrorException.
     */
    private LayoutInflater mlLayoutInflater;
    /**
     * The ad unit view, inflated separately from the wrapper. A non-null value means an ad session
     * exists, and showAd then reloads instead of creating.
     */
    private LinearLayout mAdView;
    /**
     * Created together with mAdView and destroyed in removeAdBanner. onAdLoaded ignores callbacks
     * that arrive after it has been set to null.
     */
    private NativeBannerAd mNativeBannerAd;
    /**
     * Sits inside the wrapper and receives mAdView on the first successful load.
     */
    private NativeAdLayout mNativeBannerAdContainer;
    private RelativeLayout mAdChoicesContainer;
    private ViewGroup mParentAdView;
    /**
     * Stays visible in the wrapper until onAdLoaded hides it.
     */
    private View mLoadingProgressBar;
    /**
     * The wrapper inflated from the layout type. This view, not mAdView, is what gets added to and
     * removed from the parent.
     */
    private ViewGroup mBannerViewGroup;
    private String mPlacementId ;
    /**
     * Null means LONG_TYPE is used.
     */
    private LAYOUT_TYPE mLayoutType;

    /**
     * Stops mAdView from being added to the container a second time when onAdLoaded fires again
     * after a reload of the same view.
     */
    private boolean isAdViewAdded;

    /**
     * Each constant holds the layout resource that createBannerView inflates as the wrapper.
     */
    public enum LAYOUT_TYPE {
        LONG_TYPE(R.layout.item_long_list_ad_layout),
        SHORT_TYPE(R.layout.item_short_list_ad_layout);

        private int mLayoutResId;

        LAYOUT_TYPE(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }
    }

    public FacebookNativeAdHelper(Context pContext) {
        super(pContext);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        LOGD(TAG, "onLoggingImpression :" + ad);
    }

    /**
     * Read only in createBannerView, so a change takes effect the next time a wrapper is built.
     */
    public void setAdmobLayoutType(LAYOUT_TYPE admobLayoutType) {
        this.mLayoutType = admobLayoutType;
    }

    /**
     * Returns true below API level KITKAT. Callers do their work only when it returns false.
     */
    private boolean isSupportDevice() {
        return (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) ? true : false;
    }

    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");

        // On devices below KITKAT, the parent and the inflater are never set.
        if (!isSupportDevice()) {
            mParentAdView = pParentAdView;
            mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Dropping the reference makes the next showAd build a new wrapper and ad instead of
            // reloading.
            mAdView = null;
        }
    }

    public void setParentAdView(ViewGroup pParentAdView) {
        mParentAdView = pParentAdView;
    }

    @Override
    public void onResumeAd() {
        LOGD(TAG, "onResumeAd()");

        if (!isSupportDevice()) {
            try {
                if (mAdView == null) {
                    LOGD(TAG, "onResumeAd() :: mAdView is Null!");
                }
            } catch (Exception e) {
                LOGE(TAG, "onResumeAd() occurred Exception!", e);
            }
        }
    }

    @Override
    public void onPauseAd() {
        LOGD(TAG, "onPauseAd()");

        if (!isSupportDevice()) {
            try {
                // Only logs. The native ad stays attached across a pause, unlike the banner
                // helper, which destroys its view.
                if (mAdView == null) {
                    LOGD(TAG, "onPauseAd() :: mAdView is Null!");
                }
            } catch (Exception e) {
                LOGE(TAG, "onPauseAd() occurred Exception!", e);
            }
        }
    }

    @Override
    public void onDestroyAd() {
        LOGD(TAG, "onDestroyAd()");

        if (!isSupportDevice()) {
            removeAdBanner();
        }
    }

    @Override
    public void onBackPressedAd() {
        LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");

    }

    @Override
    public void onConfigurationChangedAd(Configuration newConfig) {
        LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");

    }

    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
        LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);

    }

    /**
     * Example: a ClipPlayerActivity gets CLIP_PLAY, a ClipHomeActivity gets CLIP_LIST, and any
     * other object, including null, gets DMB. The id matters only when showAd has to create a new
     * ad.
     */
    public void showAd(Object object) {
        if (object instanceof ClipPlayerActivity) {
            mPlacementId = FacebookSettings.FACEBOOK_NATIVE_BANNER_CLIP_PLAY;
        } else if (object instanceof ClipHomeActivity) {
            mPlacementId = FacebookSettings.FACEBOOK_NATIVE_BANNER_CLIP_LIST;
        } else {
            mPlacementId = FacebookSettings.FACEBOOK_NATIVE_BANNER_DMB;
        }
        showAd();
    }

    @Override
    public void showAd() {
        LOGD(TAG, "showAd()");
        if (!isSupportDevice()) {
            if (mAdView != null) {
                LOGD(TAG, "showAd() :: mAdView is Not Null!");
                try {
                    // Reloads the existing NativeBannerAd with media caching set to ALL. If this
                    // throws, the ad is torn down and the parent is reported through
                    // notifyOnErrorAds.
                    mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                } catch (Exception e) {
                    LOGE(TAG, "showAd() - StartService() occurred Exception!", e);
                    hideAd();
                    notifyOnErrorAds(81, mParentAdView);
                }
            } else {
                LOGD(TAG, "showAd() :: mAdView is Null!");
                try {
                    // A creation failure here is only logged, with no notify, unlike a failure on
                    // the reload path.
                    createBannerView(null);
                    mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                } catch (Exception e) {
                    LOGE(TAG, "showAd() occurred Exception!", e);
                }
            }
        }
    }

    @Override
    public void hideAd() {
        LOGD(TAG, "hideAd()");
        if (!isSupportDevice()) {
            try {
                if (mAdView != null) {
                    removeAdBanner();
                }
            } catch (Exception e) {
                LOGE(TAG, "hideAd() occurred Exception!", e);
            }
        }
    }

    /**
     * Scales by densityDpi / 160. Example: 20 dp at 480 dpi gives 20 × 3 = 60 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Builds the wrapper, finds its progress bar and container, inflates the ad unit view without
     * attaching it, creates the NativeBannerAd and adds the wrapper to the parent. It does nothing
     * on older devices or when pAdView is non-null. Failures tear down and rethrow as
     * AdsErrorException.
     */
    public void createBannerView(Object pAdView) throws AdsErrorException {
        LOGD(TAG, "createBannerView(Object pAdView)");
        if (!isSupportDevice()) {
            if (pAdView == null) {
                try {
                    if (mParentAdView != null) {
                        mBannerViewGroup = (ViewGroup) mlLayoutInflater.inflate(mLayoutType == null ? LAYOUT_TYPE.LONG_TYPE.getLayoutResId() : mLayoutType.getLayoutResId(), null);
                        mLoadingProgressBar =mBannerViewGroup
                                .findViewById(R.id.pb_loading_native_view);

                        mNativeBannerAdContainer = (NativeAdLayout)mBannerViewGroup
                                .findViewById(R.id.native_banner_ad_container);
                        mNativeBannerAdContainer.setVisibility(View.VISIBLE);

                        // This view is attached to the container only in onAdLoaded, after content
                        // is available.
                        mAdView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.native_banner_ad_unit, null);
                        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
                        mNativeBannerAd = new NativeBannerAd(mContext, mPlacementId);
                        mNativeBannerAd.setAdListener(this);


                        mParentAdView.addView(mBannerViewGroup);

                        if (mParentAdView.getVisibility() == View.GONE || mParentAdView.getVisibility() == View.INVISIBLE) {
                            mParentAdView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        LOGE(TAG, "createBannerView() :: pAdView && mParentAdView is Null! - 광고를 생성할 수 없습니다.");
                        throw new AdsErrorException("VIEW_NOT_INVALID");
                    }
                } catch (Exception e) {
                    LOGE(TAG, "createBannerView() occurred Exception!", e);
                    // removeAdBanner cleans up only once mAdView has been assigned. Anything built
                    // before that point is left as it is.
                    removeAdBanner();
                    throw new AdsErrorException("VIEW_NOT_INVALID");
                }
            }
        }
    }

    /**
     * Unregisters the ad, then detaches the views. With a parent, the whole wrapper is removed.
     * Without one, only mAdView is taken out of its container. Afterwards the added flag is reset
     * and the NativeBannerAd is destroyed and nulled.
     */
    private void removeAdBanner() {
        LOGD(TAG, "removeAdBanner()");

        if (!isSupportDevice()) {
            if (mAdView != null) {
                LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");

                try {
                    mNativeBannerAd.unregisterView();
                } catch (Exception e) {
                    LOGE(TAG, "removeAdBanner() - StopService() occurred Exception!", e);
                }

                try {
                    if (mParentAdView != null) {
                        LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");

                        mAdView.setVisibility(View.GONE);
                        mBannerViewGroup.setVisibility(View.GONE);
                        mParentAdView.removeView(mBannerViewGroup);
                    } else {
                        LOGD(TAG, "removeAdBanner() :: pParentView is Null");

                        ViewGroup parentLayout = (ViewGroup) mAdView.getParent();

                        if (parentLayout != null) {
                            mAdView.setVisibility(View.GONE);

                            parentLayout.removeView(mAdView);
                        }
                    }
                } catch (Exception e) {
                    LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
                }
                mAdView = null;
                // the next ad view is a new instance and must be added to its container again
                isAdViewAdded = false;
                if (mNativeBannerAd != null) {
                    mNativeBannerAd.destroy();
                    mNativeBannerAd = null;
                }
            } else {
                LOGD(TAG, "removeAdBanner() :: mAdView is Null");
            }
        }
    }

    /**
     * Tears the ad down through hideAd and reports the parent, with 81 as the first argument.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        LOGD(TAG, "onError :" + adError.getErrorCode() + "," + adError.getErrorMessage());
        hideAd();
        notifyOnErrorAds(81, mParentAdView);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LOGD(TAG, "onAdLoaded " + ad);
        if (mNativeBannerAd == null) {
            return;
        }
        // Inflate Native Banner Ad into Container

        if (!isAdViewAdded) {
            isAdViewAdded=true;
            mNativeBannerAdContainer.addView(mAdView);
        }
        // A new options view is built on each load. Clearing the holder first leaves exactly one
        // inside it.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, mNativeBannerAd, mNativeBannerAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
        mAdChoicesContainer.removeAllViews();
        mAdChoicesContainer.addView(adOptionsView);
        // An invalidated ad is reported as an error. Its view stays attached and the progress bar
        // stays visible.
        if (mNativeBannerAd.isAdInvalidated()) {
            notifyOnErrorAds(81, mParentAdView);
        } else {
            inflateAd(mNativeBannerAd, mAdView);
            mLoadingProgressBar.setVisibility(View.GONE);
            notifyOnShowingAds(81, mAdView);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        LOGD(TAG, "onAdClicked :" + ad);

    }


    /**
     * Fills mAdView with the ad's text and registers the title and the call-to-action button as
     * click targets, with the icon view passed alongside.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, View view) {


        // Releases any earlier registration before the same view is registered again on a reload.
        nativeBannerAd.unregisterView();

        // Setting the Text.
        TextView nativeAdTitle = view.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = view.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = view.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);

        // The button is set to INVISIBLE rather than GONE when there is no call to action, so the
        // layout keeps its space.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                view,nativeAdIconView,clickableViews);


    }
}
