/*
 * Shows a Facebook Audience Network instream video ad inside a RelativeLayout container that the
 * caller supplies. The caller first passes the container through the two-argument onCreateVideoAd.
 * showVideoAd with content picks a placement string from the content's channel id. showVideoAd
 * then builds the ad view if none exists, makes the container and view visible and starts a load.
 * The SDK calls this object back as listener: onAdLoaded moves the view into the container and
 * shows it, while completion, click and error go to the base helper's notify methods with code 2.
 * hideVideoAd and onDestroyAd destroy the view and drop the reference, so the next show builds a
 * new one.
 */
package com.tordenix.android.dmb.ads.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InstreamVideoAdListener;
import com.facebook.ads.InstreamVideoAdView;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.util.LogUtils;

public final class FacebookVideoAdHelper extends VideoAdBaseHelper implements InstreamVideoAdListener {

    // ****************************************************************************************************
    // Constant
    // ****************************************************************************************************
    private static final String TAG = FacebookVideoAdHelper.class.getSimpleName();

    // ****************************************************************************************************
    // Field
    // ****************************************************************************************************
    private InstreamVideoAdView mPlayer;

    /**
     * Set only when the caller passes a RelativeLayout. Its measured size fixes the ad size, so it
     * must be laid out before the first show. onDestroyAd sets it to null.
     */
    private RelativeLayout mPlayerViewGroup;

    /**
     * Placement string, read only when the ad view is constructed. A change made while a view
     * already exists has no effect until hide or destroy clears mPlayer and a new view is built.
     */
    private String mFacebookShowLocation;

    // ****************************************************************************************************
    // Constructor
    // ****************************************************************************************************
    public FacebookVideoAdHelper(Context pContext) {
        super(pContext);
    }

    // ****************************************************************************************************
    // Private Method
    // ****************************************************************************************************
    private int pxToDP(int px) {
        // Divides by display density and truncates toward zero, for example 1080 px at density
        // 2.625 gives 411 dp.
        return (int) (px / mContext.getResources().getDisplayMetrics().density);
    }


    // ****************************************************************************************************
    // Public Method
    // ****************************************************************************************************
    @Override
    public void onCreateVideoAd(ViewGroup pParentGroup, Object playerView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView)");

        try {
            // Arguments of other types, or null, are skipped silently, so the fields keep whatever
            // they held before.
            if(pParentGroup != null) {
                if(pParentGroup instanceof RelativeLayout) {
                    mPlayerViewGroup = (RelativeLayout) pParentGroup;
                }
            }

            if(playerView != null) {
                if(playerView instanceof InstreamVideoAdView) {
                    mPlayer = (InstreamVideoAdView) playerView;
                }
            }

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Exception" , e);
            throw new AdsErrorException("VIEW_NOT_INVALID");

        } catch (Throwable t) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Error" , t);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }

    @Override
    public void onCreateVideoAd(Object playerView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateVideoAd(Object playerView)");

        try {
            // Falls back to the default placement when showVideoAd(Object) has not chosen one.
            if (null == mFacebookShowLocation) {
                mFacebookShowLocation = "FACEBOOK_PLACEMENT_ID_DEFAULT";
            }
            // The ad size comes from the container's measured pixels converted to dp, so an
            // unmeasured container yields 0 by 0. A null container throws here, and the catch
            // turns that into AdsErrorException.
            mPlayer = new InstreamVideoAdView(mContext,
                    mFacebookShowLocation,
                    new AdSize(pxToDP(mPlayerViewGroup.getMeasuredWidth()), pxToDP(mPlayerViewGroup.getMeasuredHeight())));

            // Routes the SDK callbacks (loaded, error, complete, click, impression) to this
            // object.
            mPlayer.setAdListener(this);

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Exception!", e);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        } catch (Throwable t) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Error", t);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }

    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
    }

    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");

        // Pausing tears the ad down instead of suspending it, and onResumeAd only logs, so nothing
        // comes back until showVideoAd runs again.
        hideVideoAd();
    }

    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");

        try {
            if (mPlayer != null) {
                // The view is destroyed first. Its visibility is changed afterwards on the
                // destroyed instance.
                mPlayer.destroy();
            	
            	if(mPlayer.getVisibility() == View.VISIBLE) {
            		mPlayer.setVisibility(View.GONE);
            	}
                
            } else {
                LogUtils.LOGD(TAG, "onDestroyAd() :: mPlayer is Null!");
            }
            
            if (mPlayerViewGroup != null) {
                mPlayerViewGroup.setVisibility(View.GONE);
                // Unlike hideVideoAd, the container reference is also dropped, so
                // onCreateVideoAd(ViewGroup, Object) must run again before a view can be sized and
                // shown.
                mPlayerViewGroup.removeAllViews();

                mPlayerViewGroup = null;
            }
            
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onDestroyAd() occurred Exception", e);
        }
        // Cleared outside the try, so the reference is dropped even when teardown throws.
        mPlayer = null;
    }

    @Override
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd()");

        // Back press tears the ad down in the same way as pause.
        hideVideoAd();
    }

    @Override
    public void onConfigurationChangedAd(Configuration newConfig) {}

    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {}


    @Override
    public void showVideoAd(Object obj) {
        // Anything that is not CCContents, null included, gets the default placement. A CCContents
        // with an unmatched or null channel id gets the contents placement, because
        // TextUtils.equals treats null as unequal. For example, channel "cookbang" selects the
        // COOKBANG string.
        if (obj instanceof CCContents) {
            if (TextUtils.equals("tcast", ((CCContents) obj).getCc_channel_id())) {
                mFacebookShowLocation = "FACEBOOK_PLACEMENT_ID_TCAST";

            } else if (TextUtils.equals("cookbang", ((CCContents) obj).getCc_channel_id())) {
                mFacebookShowLocation = "FACEBOOK_PLACEMENT_ID_COOKBANG";

            } else if (TextUtils.equals("letstarenm", ((CCContents) obj).getCc_channel_id())) {
                mFacebookShowLocation = "FACEBOOK_PLACEMENT_ID_LETSTARENM";

            } else if (TextUtils.equals("videovillage", ((CCContents) obj).getCc_channel_id())) {
                mFacebookShowLocation = "FACEBOOK_PLACEMENT_ID_VIDEOVILLAGE";

            } else {
                mFacebookShowLocation = "FACEBOOK_PLACEMENT_ID_CONTENTS";
            }
        } else {
            mFacebookShowLocation = "FACEBOOK_PLACEMENT_ID_DEFAULT";
        }

        // The chosen placement only takes effect if showVideoAd has to build a new view.
        showVideoAd();
    }
    @Override
    public void showVideoAd() {
        LogUtils.LOGD(TAG, "showVideoAd()");

        try {
            // Builds the view on demand, which needs the container already stored by
            // onCreateVideoAd(ViewGroup, Object).
            if (mPlayer == null) {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayer is Null!");
                onCreateVideoAd(null);
            } else {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayer is NOT Null!");
            }

            // Set show [Player View Group]
            if (mPlayerViewGroup != null && (mPlayerViewGroup.getVisibility() == View.GONE || mPlayerViewGroup.getVisibility() == View.INVISIBLE)) {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayerViewGroup - GONE or INVISIBLE");
                mPlayerViewGroup.setVisibility(View.VISIBLE);
            }

            // Set show [Player]
            if (mPlayer.getVisibility() == View.GONE || mPlayer.getVisibility() == View.INVISIBLE) {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayer - GONE or INVISIBLE");
                mPlayer.setVisibility(View.VISIBLE);
            }

            // The load result arrives through the listener, and the view is attached to the
            // container only in onAdLoaded.
            mPlayer.loadAd();

            LogUtils.LOGD(TAG, "showVideoAd()");

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "showVideoAd() occurred Exception", e);

            // Hide [Player View Group]
            if (mPlayerViewGroup != null && mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                mPlayerViewGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideVideoAd() {
        LogUtils.LOGD(TAG, "hideVideoAd()");

        if (mPlayer != null) {
            // Set hide [Player]
            try {
                // A failed destroy is only logged, and the view is still hidden and released.
                mPlayer.destroy();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "hideVideoAd() :: facebookStop() occurred Exception", e);
            }

            if (mPlayer.getVisibility() == View.VISIBLE) {
                LogUtils.LOGD(TAG, "hideVideoAd() :: mPlayer - VISIBLE");
                mPlayer.setVisibility(View.GONE);

            }

            // Hide [Player View Group]
            if (mPlayerViewGroup != null && mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                LogUtils.LOGD(TAG, "hideVideoAd() :: mPlayerViewGroup - VISIBLE");
                mPlayerViewGroup.setVisibility(View.GONE);
                mPlayerViewGroup.removeAllViews();
            }

            // Dropping the view makes the next showVideoAd construct a fresh one with the current
            // placement.
            mPlayer = null;
        } else {
            LogUtils.LOGD(TAG, "hideVideoAd() :: mPlayer is Null!");
        }
    }

    @Override
    public void onAdVideoComplete(Ad ad) {
        LogUtils.LOGD(TAG, "onAdVideoComplete() :: " + ad);
        // Completion and click both report the same success notification with code 2 and no extra
        // data.
        notifyOnSuccessVideoAds(2, null, null);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The SDK error code and message are only logged; the notification carries no error
        // detail.
        LogUtils.LOGD(TAG, "onError() :: code " + adError.getErrorCode() + "," + adError.getErrorMessage());
        notifyOnErrorVideoAds(2, null);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LogUtils.LOGD(TAG, "onAdLoaded() :: " + ad);

        // Attaching is skipped if hide or destroy already cleared either reference, but the
        // prepared notification is still sent.
        if (null != mPlayerViewGroup && null != mPlayer) {
            // Clears the container so the ad view becomes its only child.
            mPlayerViewGroup.removeAllViews();
            mPlayerViewGroup.addView(mPlayer);
            mPlayer.show();
        }
        notifyOnPreparedVideoAds(2, null);
    }

    @Override
    public void onAdClicked(Ad ad) {
        LogUtils.LOGD(TAG, "onAdClicked() :: " + ad);
        notifyOnSuccessVideoAds(2, null, null);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Impressions are only logged.
        LogUtils.LOGD(TAG, "onLoggingImpression() :: " + ad);
    }

}
