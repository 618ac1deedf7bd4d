/*
 * Plays IMA video ads in a player placed inside a RelativeLayout and reports the outcome through
 * the VideoAdBaseHelper notify methods. The expected order is to call onCreateVideoAd(ViewGroup,
 * Object) first to supply the container, then showVideoAd with a model to pick the ad tag URL.
 * showVideoAd creates the player and the AdsLoader if they are missing, then sends the request.
 * The loader's callback stores the AdsManager; its LOADED event starts playback, and its
 * ALL_ADS_COMPLETED event reports success and releases the manager and player. hideVideoAd and
 * onDestroyAd tear this state down, and the next showVideoAd rebuilds whatever is missing.
 */
package com.tordenix.android.dmb.ads.adsense;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.core.model.CCContents;

public final class AdSenseVideoAdHelper extends VideoAdBaseHelper implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {

    private static final String TAG = AdSenseVideoAdHelper.class.getSimpleName() + " PlayerAdsManager";

    /**
     * Created once by onCreateVideoAd(Object) and reused for every request until onDestroyAd
     * clears it. While it exists, no second loader is built.
     */
    private AdsLoader mAdsLoader;
    /**
     * Set asynchronously when the loader delivers results. While it is null no ad is loaded, and
     * hideVideoAd does nothing.
     */
    private AdsManager mAdsManager;

    /**
     * Either supplied through onCreateVideoAd(ViewGroup, Object) or created on demand. It is
     * cleared after each ad, so the next show gets a new player.
     */
    private AdSenseVideoPlayer mPlayer;
    private RelativeLayout mPlayerViewGroup;

    /**
     * Assigned only while the loader is being built, and requestAds depends on it, so a request
     * must follow onCreateVideoAd(Object).
     */
    private ImaSdkFactory mSdkFactory;

    /**
     * Chosen per model in showVideoAd(Object). If it is still null when a request is made, the DMB
     * or the test tag is used.
     */
    private String mAdsenseURL;

    public AdSenseVideoAdHelper(Context context) {
        super(context);
    }

    /**
     * Stores the container and the player only when they have the expected types. Any other
     * argument is ignored without error, and the field keeps its previous value.
     */
    @Override
    public void onCreateVideoAd(ViewGroup pParentGroup, Object playerView) throws AdsErrorException {
        LOGD(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView)");

        try {
            if (pParentGroup != null && pParentGroup instanceof RelativeLayout) {
                mPlayerViewGroup = (RelativeLayout) pParentGroup;
            }
            if (playerView != null && playerView instanceof AdSenseVideoPlayer) {
                mPlayer = (AdSenseVideoPlayer) playerView;
            }
        } catch (Exception e) {
            LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Exception", e);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        } catch (Throwable e) {
            LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Error", e);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }

    /**
     * Creates the player inside the container and the IMA loader that requests the ads, each only
     * when it is missing.
     */
    @Override
    public void onCreateVideoAd(Object playerView) throws AdsErrorException {
        LOGD(TAG, "onCreateVideoAd(Object playerView)");

        try {
            if (mPlayer == null) {
                mPlayer = new AdSenseVideoPlayer(mContext);
                // If no container was stored, the new player is created but not attached to any
                // view.
                if (mPlayerViewGroup != null) {
                    mPlayerViewGroup.addView(mPlayer);
                }
            }
            // A loader already exists, so only the player needed creating; the loader and its
            // listeners are kept.
            if (mAdsLoader != null) {
                return;
            }

            mSdkFactory = ImaSdkFactory.getInstance();
            AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
            // The display container uses the same RelativeLayout as the player, so ads render
            // there.
            adDisplayContainer.setAdContainer(mPlayerViewGroup);
            mAdsLoader = mSdkFactory.createAdsLoader(mContext, mSdkFactory.createImaSdkSettings(), adDisplayContainer);
            mAdsLoader.addAdErrorListener(this);
            mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
                @Override
                public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                    mAdsManager = adsManagerLoadedEvent.getAdsManager();
                    mAdsManager.addAdErrorListener(AdSenseVideoAdHelper.this);
                    mAdsManager.addAdEventListener(AdSenseVideoAdHelper.this);
                    mAdsManager.init();
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Exception", e);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }

    @Override
    public void onResumeAd() {
        LOGD(TAG, "onResumeAd()");
    }

    /**
     * Pausing the host discards the current ad entirely; it does not pause it.
     */
    @Override
    public void onPauseAd() {
        LOGD(TAG, "onPauseAd()");
        hideVideoAd();
    }

    /**
     * Unlike hideVideoAd, this also drops the container reference and the loader. A later show
     * therefore builds a new loader, but it has no container to attach the player to until
     * onCreateVideoAd(ViewGroup, Object) is called again.
     */
    @Override
    public void onDestroyAd() {
        LOGD(TAG, "onDestroyAd()");

        try {
            if (mAdsManager != null) {
                mAdsManager.destroy();
                if (mPlayer != null && mPlayer.getVisibility() == View.VISIBLE) mPlayer.setVisibility(View.GONE);
            } else {
                LOGD(TAG, "onDestroyAd() :: mPlayer is Null!");
            }
            if (mPlayerViewGroup != null) {
                mPlayerViewGroup.setVisibility(View.GONE);
                mPlayerViewGroup.removeAllViews();
                mPlayerViewGroup = null;
            }
        } catch (Exception e) {
            LOGE(TAG, "onDestroyAd() occurred Exception", e);
        }
        // Cleared even when teardown threw, so no later call reuses a player from a torn-down
        // container.
        mPlayer = null;
        if (mAdsLoader != null) {
            // Only the error listener is removed here; the loaded listener stays on this loader
            // instance, which is dropped.
            mAdsLoader.removeAdErrorListener(this);
            mAdsLoader = null;
        }
    }

    /**
     * A back press hides the ad the same way as a pause, and no result is reported.
     */
    @Override
    public void onBackPressedAd() {
        LOGD(TAG, "onBackPressedAd()");
        hideVideoAd();
    }

    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChangedAd(Configuration newConfig) {

    }

    /**
     * Picks the tag by channel id. For example, a CCContents with id "cookbang" gets the COOKBANG
     * URL, one with id "news" or a null id falls to IHQ, and null or any other model type gets
     * DMB. When IS_TEST is on, the test URL replaces whatever was picked.
     */
    @Override
    public void showVideoAd(Object model) {
        if (model instanceof CCContents) {
            CCContents cc = (CCContents) model;
            if (TextUtils.equals("tcast", cc.getCc_channel_id())) {
                // for tcast
                mAdsenseURL = AdSenseSettings.AD_SENSE_TAG_URL_TCAST;
            } else if (TextUtils.equals("letstarenm", cc.getCc_channel_id())) {
                mAdsenseURL = AdSenseSettings.AD_SENSE_TAG_URL_LETSTARENM;
            } else if (TextUtils.equals("cookbang", cc.getCc_channel_id())) {
                mAdsenseURL = AdSenseSettings.AD_SENSE_TAG_URL_COOKBANG;
            } else if (TextUtils.equals("videovillage", cc.getCc_channel_id())) {
                mAdsenseURL = AdSenseSettings.AD_SENSE_TAG_URL_VIDEOVILLAGE;
            } else {
                mAdsenseURL = AdSenseSettings.AD_SENSE_TAG_URL_IHQ;
            }
        } else {
            mAdsenseURL = AdSenseSettings.AD_SENSE_TAG_URL_DMB;
        }
        if (AdSenseSettings.IS_TEST) {
            mAdsenseURL = AdSenseSettings.AD_SENSE_TAG_URL_TEST;
        }

        showVideoAd();
    }

    /**
     * Both branches end with a player and a loader present, because onCreateVideoAd(Object) fills
     * in only what is missing. Visibility is then restored, because hideVideoAd and
     * ALL_ADS_COMPLETED leave the container GONE.
     */
    @Override
    public void showVideoAd() {
        LOGD(TAG, "showVideoAd()");

        try {
            final boolean isNullPlayer = mPlayer == null;
            if (isNullPlayer) {
                LOGD(TAG, "showVideoAd() :: mPlayer is Null!");
                onCreateVideoAd((Object)null);
            } else {
                LOGD(TAG, "showVideoAd() :: mPlayer is NOT Null!");
                if (mAdsLoader == null) {
                    onCreateVideoAd((Object)null);
                }
            }
            if (mPlayerViewGroup != null && (mPlayerViewGroup.getVisibility() == View.GONE
                    || mPlayerViewGroup.getVisibility() == View.INVISIBLE)) {
                LOGD(TAG, "showVideoAd() :: mPlayerViewGroup - GONE or INVISIBLE");
                mPlayerViewGroup.setVisibility(View.VISIBLE);
            }
            if (mPlayer.getVisibility() == View.GONE
                    || mPlayer.getVisibility() == View.INVISIBLE) {
                LOGD(TAG, "showVideoAd() :: mPlayer - GONE or INVISIBLE");
                mPlayer.setVisibility(View.VISIBLE);
            }
            // Covers the no-argument path, where showVideoAd(Object) never ran to pick a URL.
            if (mAdsenseURL == null) {
                mAdsenseURL = AdSenseSettings.IS_TEST ? AdSenseSettings.AD_SENSE_TAG_URL_TEST : AdSenseSettings.AD_SENSE_TAG_URL_DMB;
            }

            // Request video ads.
            requestAds();

            LOGD(TAG, "showVideoAd()");
        } catch (Exception e) {
            LOGE(TAG, "showVideoAd() occurred Exception", e);
            if (mPlayerViewGroup != null && mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                mPlayerViewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires mSdkFactory and mAdsLoader from onCreateVideoAd(Object). Each call builds a new
     * display container over the same RelativeLayout and a request that allows VAST loading up to
     * 15 seconds.
     */
    private void requestAds() {
        LOGD(TAG, "showVideoAd() :: requestAds()");

        // Create an ad display container for ad rendering.
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(mPlayerViewGroup);

        // Build the ad request.
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(mAdsenseURL);
        request.setVastLoadTimeout(15000f);

        // Report the player's progress to the SDK.
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Until the player reports a positive duration, the SDK is told the time is not
                // ready. After that it receives position and duration, for example 5000 of 30000.
                if (mPlayer == null || mPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mPlayer.getCurrentPosition(),
                        mPlayer.getDuration());
            }
        });

        // Request the ad.
        mAdsLoader.requestAds(request);
    }

    /**
     * Does nothing when no ad manager exists, so calling it before an ad loads, or twice in a row,
     * has no effect. Otherwise it destroys the manager, hides and empties the container and drops
     * the player, but keeps the loader for reuse.
     */
    @Override
    public void hideVideoAd() {
        LOGD(TAG, "hideVideoAd()");

        if (mAdsManager != null) {
            try {
                mAdsManager.destroy();
            } catch (Exception e) {
                LOGE(TAG, "hideVideoAd() :: adSenseStop() occurred Exception", e);
            }
            if (mPlayer != null && mPlayer.getVisibility() == View.VISIBLE) {
                LOGD(TAG, "hideVideoAd() :: mPlayer - VISIBLE");
                mPlayer.pause();
                mPlayer.setVisibility(View.GONE);
            }
            if (mPlayerViewGroup != null && mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                LOGD(TAG, "hideVideoAd() :: mPlayerViewGroup - VISIBLE");
                mPlayerViewGroup.setVisibility(View.GONE);
                // Removing all views detaches the player, so the next showVideoAd attaches a newly
                // created one.
                mPlayerViewGroup.removeAllViews();
            }
            mAdsManager = null;
            mPlayer = null;
        } else {
            LOGD(TAG, "hideVideoAd() :: mPlayer is Null!");
        }
    }

    @Override
    public void onAdEvent(AdEvent event) {
        LOGD(TAG, "onAdEvent: " + event.getType());

        switch (event.getType()) {
            // If hideVideoAd already released the manager, the event is reported as an error and
            // playback does not start.
            case LOADED:
                // Ads are ready to be played; start playback.
                if (mAdsManager != null) {
                    mAdsManager.start();
                    notifyOnPreparedVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE, null);
                } else {
                    notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE, null);
                }
                break;
            case ALL_ADS_COMPLETED:
                // Ad playback is done; report success and release the ads manager.
                if (mAdsManager != null && mPlayer != null) {
                    notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE, null, null);
                }

                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                if (mPlayer != null) {
                    mPlayer.pause();
                    mPlayer = null;
                }
                // Unlike onDestroyAd, this keeps the container reference, so the next show can
                // attach a new player to it.
                if (mPlayerViewGroup != null) {
                    mPlayerViewGroup.setVisibility(View.GONE);
                    mPlayerViewGroup.removeAllViews();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Errors from both the loader and the manager arrive here. Nothing is torn down; the error is
     * only reported.
     */
    @Override
    public void onAdError(AdErrorEvent event) {
        LOGE(TAG, "Ad Error: " + event.getError().getMessage());
        notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE, null);
    }
}
