/*
 * Plays Platbread video ads through a VrixManager inside a RelativeLayout container supplied by
 * the host. showVideoAd(Object) picks a request URL from the content's channel id. showVideoAd()
 * then creates and initialises a player if none exists and makes the container visible. Init
 * reports back to onSuccess or onFail on this object; onSuccess starts playback in the container
 * and forwards the outcome to the base helper's notify methods. hideVideoAd, onPauseAd,
 * onBackPressedAd and onDestroyAd pause and discard the player, so the next show builds a new one.
 */
package com.tordenix.android.dmb.ads.platbread;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyrono.vrix.android.CompletionListener;
import com.cyrono.vrix.android.VrixManager;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * Platbread Video Ads Helper.
 *
 */
public final class PlatbreadVideoAdHelper extends VideoAdBaseHelper implements CompletionListener {

    private static final String TAG = PlatbreadVideoAdHelper.class.getSimpleName();

    /**
     * Container passed to VrixManager.play. Only onCreateVideoAd(ViewGroup, Object) sets it, and
     * only when given a RelativeLayout; otherwise it stays null or keeps its earlier value.
     */
    private RelativeLayout mPlayerViewGroup;
    /**
     * Null means no player. showVideoAd creates one on demand, and hide or destroy reset it to
     * null so a fresh player is built next time.
     */
    private VrixManager mPlayer;
    /**
     * Read only when a player is created, so a URL chosen while a player already exists takes
     * effect only after the next hide or destroy.
     */
    private String mVrixUrl;

    public PlatbreadVideoAdHelper(Context pContext) {
        super(pContext);
    }

    /**
     * Converts pixels to density-independent units by dividing by the screen density and
     * truncating; for example 300 px at density 2.0 gives 150, and 301 px at density 2.0 also
     * gives 150.
     */
    private int pxToDP(int px) {
        return (int) (px / mContext.getResources().getDisplayMetrics().density);
    }

    /**
     * Null arguments or arguments of the wrong type are ignored without error, leaving the earlier
     * container and player in place.
     */
    @Override
    public void onCreateVideoAd(ViewGroup pParentGroup, Object playerView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView)");
        try {
            if (pParentGroup != null && pParentGroup instanceof RelativeLayout) {
                mPlayerViewGroup = (RelativeLayout) pParentGroup;
            }

            if (playerView != null && playerView instanceof VrixManager) {
                mPlayer = (VrixManager) playerView;
            }

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Exception", e);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        } catch (Throwable t) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Error", t);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }

    }

    @Override
    public void onCreateVideoAd(Object playerView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateVideoAd(Object playerView)");

        // Null only when showVideoAd(Object) has not run, so a bare showVideoAd() requests the
        // live URL.
        if (mVrixUrl == null) {
            mVrixUrl = PlatbreadSettings.VRIX_URL_LIVE;
        }

        try {
            mPlayer = new VrixManager();
            // Passing this as the listener means playback does not start here: init reports to
            // onSuccess, which calls play, or to onFail.
            mPlayer.init(mContext, mVrixUrl, this);

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Exception!", e);
            // Cleared so the next showVideoAd tries to create a player again instead of keeping
            // one whose init threw.
            mPlayer = null;
            throw new AdsErrorException("VIEW_NOT_INVALID");
        } catch (Throwable t) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Error", t);
            mPlayer = null;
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
        // Hiding discards the player, and onResumeAd does nothing, so the ad does not resume; the
        // next showVideoAd starts a new one.
        hideVideoAd();
    }

    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");


        try {
            if (mPlayer != null) {
                mPlayer.pause();
            } else {
                LogUtils.LOGD(TAG, "onDestroyAd() :: mPlayer is Null!");
            }

            if (mPlayerViewGroup != null) {
                mPlayerViewGroup.setVisibility(View.GONE);
                // Unlike hideVideoAd, this clears the container whatever its visibility and drops
                // the reference. A later show then has no container until
                // onCreateVideoAd(ViewGroup, Object) is called again.
                mPlayerViewGroup.removeAllViews();
                mPlayerViewGroup = null;
            }

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onDestroyAd() occurred Exception", e);
        }
        // Outside the try so the player is dropped even if pause or the view calls threw.
        mPlayer = null;
    }

    @Override
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd()");
        hideVideoAd();
    }

    @Override
    public void onConfigurationChangedAd(Configuration newConfig) {


    }

    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {


    }

    /**
     * Maps the content's channel id to a URL. For example, a CCContents with id cookbang selects
     * the cookbang URL, and any other id, including null, selects the IHQ URL. A null or
     * non-CCContents argument selects the live URL.
     */
    @Override
    public void showVideoAd(Object obj) {
        if (obj instanceof CCContents) {
            if (TextUtils.equals("tcast", ((CCContents) obj).getCc_channel_id())) {
                mVrixUrl = PlatbreadSettings.VRIX_URL_TCAST;
            } else if (TextUtils.equals("cookbang", ((CCContents) obj).getCc_channel_id())) {
                mVrixUrl = PlatbreadSettings.VRIX_URL_COOKBANG;
            } else if (TextUtils.equals("letstarenm", ((CCContents) obj).getCc_channel_id())) {
                mVrixUrl = PlatbreadSettings.VRIX_URL_LETSTARENM;
            } else if (TextUtils.equals("videovillage", ((CCContents) obj).getCc_channel_id())) {
                mVrixUrl = PlatbreadSettings.VRIX_URL_VIDEOVILLAGE;
            } else {
                mVrixUrl = PlatbreadSettings.VRIX_URL_IHQ;
            }

        } else {
            mVrixUrl = PlatbreadSettings.VRIX_URL_LIVE;
        }

        showVideoAd();
    }

    @Override
    public void showVideoAd() {
        LogUtils.LOGD(TAG, "showVideoAd()");
        try {
            // Creating the player only starts init; the ad appears later, when onSuccess calls
            // play. If creation throws, the catch below hides the container.
            if (mPlayer == null) {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayer is Null!");
                onCreateVideoAd(null);
            } else {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayer is NOT Null!");
            }


            // Brings back a container that hideVideoAd or a failed show set to GONE.
            if (mPlayerViewGroup != null && (mPlayerViewGroup.getVisibility() == View.GONE || mPlayerViewGroup.getVisibility() == View.INVISIBLE)) {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayerViewGroup - GONE or INVISIBLE");
                mPlayerViewGroup.setVisibility(View.VISIBLE);
            }
            LogUtils.LOGD(TAG, "showVideoAd()");


        } catch (Exception e) {
            LogUtils.LOGE(TAG, "showVideoAd() occurred Exception", e);
            if (mPlayerViewGroup != null && mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                mPlayerViewGroup.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void hideVideoAd() {
        LogUtils.LOGD(TAG, "hideVideoAd()");
        // With no player, the container's visibility and contents are left unchanged.
        if (mPlayer != null) {
            try {
                mPlayer.pause();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "hideVideoAd() :: PlatbreadStop() occurred Exception", e);
            }

            // Views are removed only when the container was visible; a container that is already
            // GONE keeps its children.
            if (mPlayerViewGroup != null && mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                LogUtils.LOGD(TAG, "hideVideoAd() :: mPlayerViewGroup - VISIBLE");
                mPlayerViewGroup.setVisibility(View.GONE);
                mPlayerViewGroup.removeAllViews();
            }
            // Dropped even if pause threw, so the next showVideoAd creates and initialises a new
            // player.
            mPlayer = null;
        } else {
            LogUtils.LOGD(TAG, "hideVideoAd() :: mPlayer is Null!");
        }
    }

    /**
     * Called by VrixManager.init on success. It plays in the container with a nested listener that
     * reports the result to the base helper with type code 5, the code used by every report in
     * this class. The nested callbacks read mPlayer when they run, so they pass null if the ad was
     * hidden in the meantime.
     */
    @Override
    public void onSuccess() {
        LogUtils.LOGD(TAG, "onSuccess() ");
        try {
            if (mPlayer != null) {
                mPlayer.play(mPlayerViewGroup, new CompletionListener() {
                    @Override
                    public void onSuccess() {
                        LogUtils.LOGD(TAG, "onSuccess()");
                        notifyOnSuccessVideoAds(5, mPlayer, null);
                    }

                    @Override
                    public void onFail() {
                        LogUtils.LOGD(TAG, "onFail()");
                        notifyOnErrorVideoAds(5, mPlayer);
                    }
                });
            }

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            notifyOnErrorVideoAds(5, mPlayer);
        }

    }

    /**
     * Init failed. The error is reported but mPlayer stays set, so a later showVideoAd reuses this
     * player without calling init again.
     */
    @Override
    public void onFail() {
        LogUtils.LOGD(TAG, "onFail() ");
        notifyOnErrorVideoAds(5, mPlayer);
    }


}
