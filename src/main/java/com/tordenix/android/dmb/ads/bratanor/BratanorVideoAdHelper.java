/*
 * Plays one video ad from an ad view inside a LinearLayout container on an Android screen. It
 * builds a JSON request and turns the player's listener callbacks into the base helper's prepared,
 * success and error notifications. The caller first supplies the container, and optionally an
 * existing player, through the two-argument onCreateVideoAd. showVideoAd then creates a player if
 * needed, makes both views visible and calls initAd with this helper as listener, and onAdLoaded
 * starts playback. hideVideoAd, which pause and back press also use, destroys the player and
 * empties the container but keeps it, so a later show can build a fresh player there; onDestroyAd
 * also drops the container.
 */
package com.tordenix.android.dmb.ads.bratanor;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratanor.BratanorVideoAd;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.core.model.CCContents;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 비디오 광고를 출력하는 클래스.
 */
public final class BratanorVideoAdHelper extends VideoAdBaseHelper implements BratanorVideoAd.BratanorVideoAdListener {
    private static final String TAG = BratanorVideoAdHelper.class.getSimpleName();

    /**
     * Current ad view; it is null before creation and after every hide or destroy, and a null
     * value makes showVideoAd create a new one.
     */
    private BratanorVideoAd mPlayer;
    /**
     * Container that receives a player built here; it is set only by the two-argument
     * onCreateVideoAd and cleared by onDestroyAd.
     */
    private LinearLayout mPlayerViewGroup;

    /**
     * Only compared against the clip slot id constant to decide whether requests carry userdata;
     * the value itself is never written into the request.
     */
    private String mSlotId;
    /**
     * Last built request, kept across shows: a no-argument showVideoAd reuses whatever
     * showVideoAd(Object) built last and falls back to live settings only when nothing exists yet.
     */
    private JSONObject mInitAdJsonObject;

    /**
     * @param pContext 액티비티 문맥(Context)
     */
    public BratanorVideoAdHelper(Context pContext) {
        super(pContext);
    }

    public void setSlotId(String slotId) {
        mSlotId = slotId;
    }

    /**
     * Keeps the parent only if it is a LinearLayout and the player only if it is the ad view type.
     * Any other argument, including null, leaves the matching field as it was.
     */
    @Override
    public void onCreateVideoAd(ViewGroup pParentGroup, Object playerView) throws AdsErrorException {
        LOGD(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView)");
        try {
            if (pParentGroup != null && pParentGroup instanceof LinearLayout) {
                mPlayerViewGroup = (LinearLayout) pParentGroup;
            }

            if (playerView != null && playerView instanceof BratanorVideoAd) {
                mPlayer = (BratanorVideoAd) playerView;
            }

        } catch (Exception e) {
            LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Exception", e);
            throw new AdsErrorException("VIEW_NOT_INVALID");

        } catch (Throwable t) {
            LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Error", t);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#onCreateVideoAd(java.lang.Object)
     */
    @Override
    public void onCreateVideoAd(Object playerView) throws AdsErrorException {
        LOGD(TAG, "onCreateVideoAd(Object playerView)");

        // A supplied ad view is adopted as it is, without being added to the container.
        if (playerView != null && playerView instanceof BratanorVideoAd) {
            LOGE(TAG, "onCreateVideoAd(Object playerView) :: playerView is BratanorAdPlayer!");
            try {
                mPlayer = (BratanorVideoAd) playerView;

            } catch (Exception e) {
                LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Exception", e);
                throw new AdsErrorException("VIEW_NOT_INVALID");

            } catch (Throwable t) {
                LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Error", t);
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }
        } else {
            LOGE(TAG, "onCreateVideoAd(Object playerView) :: playerView is Null!");
            try {
                // With no usable view, a new player that fills its parent is built and added to
                // mPlayerViewGroup, so the two-argument overload must already have supplied the
                // container. Any failure resets mPlayer and is rethrown as AdsErrorException.
                mPlayer = new BratanorVideoAd(mContext);
                mPlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mPlayerViewGroup.addView(mPlayer);

            } catch (Exception e) {
                LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Exception!", e);
                mPlayer = null;

                throw new AdsErrorException("VIEW_NOT_INVALID");

            } catch (Throwable t) {
                LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Error", t);
                mPlayer = null;
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }
        }
    }

    /**
     * Builds a new object on each call. It holds the timeout from the settings and the live or
     * clip slot id chosen by isLive. userdata is added only when mSlotId equals the clip slot id,
     * whatever isLive says. On a JSONException the object is left partly filled and is still used.
     */
    private void setInitAdJsonObject(boolean isLive, String sUserData) {
        try {
            mInitAdJsonObject = new JSONObject();

            mInitAdJsonObject.put("videotimeout", BratanorSettings.REQ_AD_TIME);
            mInitAdJsonObject.put("adslotid",
                    isLive ? BratanorSettings.REQ_AD_SLOT_ID_LIVE
                            : BratanorSettings.REQ_AD_SLOT_ID_ClIP);

            if (TextUtils.equals(mSlotId, BratanorSettings.REQ_AD_SLOT_ID_ClIP)) {
                mInitAdJsonObject.put("userdata", sUserData);
            }
        } catch (JSONException e) {
            LOGE(TAG, "", e);

        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#onResumeAd()
     */
    @Override
    public void onResumeAd() {
        LOGD(TAG, "onResumeAd()");
        try {
            if (mPlayer != null) {
                mPlayer.onResume();
            } else {
                LOGD(TAG, "onResumeAd() :: mPlayer is Null!");
            }

        } catch (Exception e) {
            LOGE(TAG, "onResumeAd() occurred Exception", e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#onPauseAd()
     */
    @Override
    public void onPauseAd() {
        LOGD(TAG, "onPauseAd()");

        // Pausing tears the player down through hideVideoAd instead of pausing it. A later
        // onResumeAd finds mPlayer null and does nothing, so a new show is needed.
        hideVideoAd();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#onDestroyAd()
     */
    @Override
    public void onDestroyAd() {
        LOGD(TAG, "onDestroyAd()");

        try {
            if (mPlayer != null) {
                // The player is destroyed before it is hidden. The container is then emptied and
                // released, so a later show needs the two-argument onCreateVideoAd again.
                mPlayer.onDestroy();

                if (mPlayer.getVisibility() == View.VISIBLE) {
                    mPlayer.setVisibility(View.GONE);
                }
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

        // Cleared outside the try so the reference is dropped even when teardown throws.
        mPlayer = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#onBackPressedAd()
     */
    @Override
    public void onBackPressedAd() {
        LOGD(TAG, "onBackPressedAd()");

        // A back press behaves exactly like a pause: the player is destroyed and removed.
        hideVideoAd();
    } // end of onBackPressedAd()

    /*
     * (non-Javadoc)
     *
     * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#onConfigurationChangedAd()
     */
    @Override
    public void onConfigurationChangedAd(Configuration newConfig) {
        LOGD(TAG, "onConfigurationChangedAd()");

        if (mPlayer != null) {
            try {
                // newConfig is not passed on; the player's own no-argument handler is called
                // instead.
                mPlayer.onConfigurationChanged();

            } catch (Exception e) {
                LOGE(TAG, "onConfigurationChangedAd() occurred Exception", e);
            }
        } else {
            LOGD(TAG, "onConfigurationChangedAd() :: mPlayer is Null!");
        }
    } // end of onConfigurationChangedAd()

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#onActivityResultAd(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#showVideoAd(java.lang.Object)
     */
    @Override
    public void showVideoAd(Object obj) {
        // A content object selects a clip request, and its channel id picks the userdata; any
        // other id, including null, gets the ihq value. Any other argument, including null,
        // selects a live request. Example: a CCContents with channel id cookbang yields the clip
        // slot id with smart_recipe as userdata, if mSlotId is the clip id.
        if (obj instanceof CCContents) {
            if (TextUtils.equals("tcast", ((CCContents) obj).getCc_channel_id())) {
                setInitAdJsonObject(false, BratanorSettings.REQ_USER_DATA_TCAST);

            } else if (TextUtils.equals("cookbang", ((CCContents) obj).getCc_channel_id())) {
                setInitAdJsonObject(false, BratanorSettings.REQ_USER_DATA_COOKBANG);

            } else if (TextUtils.equals("letstarenm", ((CCContents) obj).getCc_channel_id())) {
                setInitAdJsonObject(false, BratanorSettings.REQ_USER_DATA_LETSTARENM);

            } else if (TextUtils.equals("videovillage", ((CCContents) obj).getCc_channel_id())) {
                setInitAdJsonObject(false, BratanorSettings.REQ_USER_DATA_VIDEOVILLAGE);

            } else {
                setInitAdJsonObject(false, BratanorSettings.REQ_USER_DATA_IHQ);
            }

        } else {
            setInitAdJsonObject(true, null);
        }

        showVideoAd();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#showVideoAd()
     */
    @Override
    public void showVideoAd() {
        LOGD(TAG, "showVideoAd()");
        try {
            if (mPlayer == null) {
                LOGD(TAG, "showVideoAd() :: mPlayer is Null!");
                // Creates and attaches a player when none exists. If that throws, control jumps to
                // the catch below, which hides the container, and no request is sent.
                onCreateVideoAd(null);

            } else {
                LOGD(TAG, "showVideoAd() :: mPlayer is NOT Null!");
            }

            if (mPlayerViewGroup != null) {
                if (mPlayerViewGroup.getVisibility() == View.GONE
                        || mPlayerViewGroup.getVisibility() == View.INVISIBLE) {
                    LOGD(TAG, "showVideoAd() :: mPlayerViewGroup - GONE or INVISIBLE");
                    mPlayerViewGroup.setVisibility(View.VISIBLE);
                }
            }

            // Reached only with a player present, because a failed creation skips straight to the
            // catch.
            if (mPlayer.getVisibility() == View.GONE || mPlayer.getVisibility() == View.INVISIBLE) {
                LOGD(TAG, "showVideoAd() :: mPlayer - GONE or INVISIBLE");
                mPlayer.setVisibility(View.VISIBLE);
            }

            // 초기화
            if (mInitAdJsonObject == null) {
                // Covers a no-argument show with nothing prepared earlier.
                setInitAdJsonObject(true, null);
            }

            if (mInitAdJsonObject != null) {
                LOGD(TAG, "showVideoAd() :: mInitAdJsonObject  - " + mInitAdJsonObject);
                // Passing this registers the helper as the listener, so the onAd callbacks below
                // report on this request.
                mPlayer.initAd(mInitAdJsonObject.toString(), this);
            }

            LOGD(TAG, "showVideoAd()");

        } catch (Exception e) {
            LOGE(TAG, "showVideoAd() occurred Exception", e);

            // On failure only the container is hidden; the player reference and any built request
            // are kept.
            if (mPlayerViewGroup != null) {
                if (mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                    mPlayerViewGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#hideVideoAd()
     */
    @Override
    public void hideVideoAd() {
        LOGD(TAG, "hideVideoAd()");

        if (mPlayer != null) {
            try {
                LOGD(TAG, "hideVideoAd() :: isBratanorAdPlaying " + mPlayer.isBratanorAdPlaying());
                // The player is destroyed, not just stopped, and dropped at the end of the method,
                // so the next show always builds a new view.
                mPlayer.onDestroy();

            } catch (Exception e) {
                LOGE(TAG, "hideVideoAd() :: bratanorStop() occurred Exception", e);
            }

            if (mPlayer.getVisibility() == View.VISIBLE) {
                LOGD(TAG, "hideVideoAd() :: mPlayer - VISIBLE");
                mPlayer.setVisibility(View.GONE);
            }

            // Child views are removed whenever a container is present. A visible container is
            // also hidden.
            if (mPlayerViewGroup != null) {
                if (mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                    LOGD(TAG, "hideVideoAd() :: mPlayerViewGroup - VISIBLE");
                    mPlayerViewGroup.setVisibility(View.GONE);
                }
                mPlayerViewGroup.removeAllViews();
            }

        } else {
            LOGD(TAG, "hideVideoAd() :: mPlayer is Null!");
        }

        // Runs on both branches, so mPlayer is null after every hide.
        mPlayer = null;
    }

    @Override
    public void onAdLoaded(String key) {
        LOGD(TAG, "onAdLoaded() :: " + key);

        if (mPlayer != null) {
            // Playback starts as soon as loading finishes, before the prepared notification goes
            // out.
            mPlayer.startAd();
        }

        notifyOnPreparedVideoAds(0, null);
    }

    /**
     * The start, quartile, progress, click and skippable callbacks are only logged and change no
     * state.
     */
    @Override
    public void onAdVideoStarted(String key) {
        LOGD(TAG, "onAdVideoStarted() :: " + key);
    }

    @Override
    public void onAdVideoFirstQuartile(String key) {
        LOGD(TAG, "onAdVideoFirstQuartile() :: " + key);
    }

    @Override
    public void onAdVideoMidpoint(String key) {
        LOGD(TAG, "onAdVideoMidpoint() :: " + key);
    }

    @Override
    public void onAdVideoThirdQuartile(String key) {
        LOGD(TAG, "onAdVideoThirdQuartile() :: " + key);
    }

    @Override
    public void onAdVideoComplete(String key) {
        LOGD(TAG, "onAdVideoComplete() :: " + key);

        // Completion and skip are both reported as success with code 0 and no data.
        notifyOnSuccessVideoAds(0, null, null);
    }

    @Override
    public void onAdVideoProgress(String key) {
        LOGD(TAG, "onAdVideoProgress() :: " + key);
    }

    @Override
    public void onAdClickThru(String type, String key) {
        LOGD(TAG, "onAdClickThru() :: " + type + "," + key);
    }

    @Override
    public void onAdSkiped(String key) {
        LOGD(TAG, "onAdSkiped() :: " + key);

        notifyOnSuccessVideoAds(0, null, null);
    }

    @Override
    public void onAdStoped(String key) {
        LOGD(TAG, "onAdStoped() :: " + key);

        // A stop is reported the same way as an error.
        notifyOnErrorVideoAds(0, null);
    }

    @Override
    public void onAdError(String error, String key) {
        LOGD(TAG, "onAdError() :: " + error + "," + key);

        // The error text is only logged; listeners receive code 0 and no message.
        notifyOnErrorVideoAds(0, null);
    }

    @Override
    public void onAdSkippableStateChange(String key) {
        LOGD(TAG, "onAdSkippableStateChange() :: " + key);
    }
}
