/*
 * Wraps an InMobi native ad as a video ad slot. showVideoAd(Object) picks a placement from the
 * content's channel, lazily builds the native ad, makes the host LinearLayout visible and starts
 * an asynchronous load. On a successful load, the listener inflates a card holding the ad's
 * primary view, a call-to-action button and an optional rating, and swaps it into the host layout.
 * Failed loads, failed payloads or a card that cannot be built are reported to the base helper as
 * errors, while a finished or skipped video is reported as success. mPlayer and mPlayerViewGroup
 * are shared state: pause, back press and hide destroy the ad and clear mPlayer so the next show
 * builds a fresh one, while onDestroyAd also releases the host layout.
 */
package com.tordenix.android.dmb.ads.inmobi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class InmobiVideoAdHelper extends VideoAdBaseHelper {
    private static final String TAG = "InmobiVideoAdHelper" + " PlayerAdsManager";
    /**
     * The native ad in use; null until created or adopted and reset to null whenever the ad is
     * destroyed, which is how showVideoAd() knows it must build a new one.
     */
    private InMobiNative mPlayer;
    /**
     * Host layout the ad card goes into; set only by the two-argument onCreateVideoAd when the
     * parent is a LinearLayout, and cleared by onDestroyAd.
     */
    private LinearLayout mPlayerViewGroup;
    /**
     * Placement used when a new native ad is built; set by showVideoAd(Object) and read only at
     * creation, so changing it does not affect an ad that already exists. It stays 0 if
     * showVideoAd(Object) was never called.
     */
    private long mPlacementId;

    public InmobiVideoAdHelper(Context pContext) {
        super(pContext);
    }


    /**
     * Only records references and creates no ad. A parent that is not a LinearLayout, or a player
     * that is not an InMobiNative, leaves the matching field unchanged, so an earlier value stays
     * in place.
     */
    @Override
    public void onCreateVideoAd(ViewGroup pParentGroup, Object playerView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView)");

        try {
            if(pParentGroup != null && pParentGroup instanceof LinearLayout) {
                mPlayerViewGroup = (LinearLayout) pParentGroup;
            }

            if (playerView != null && playerView instanceof InMobiNative) {
                mPlayer = (InMobiNative) playerView;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Exception", e);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        } catch (Throwable t) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Error", t);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }

    /**
     * Adopts the given native ad if there is one; for anything else, including null, it
     * initialises the SDK and builds a new ad for mPlacementId without loading it. Every failure
     * is rethrown as AdsErrorException.
     */
    @Override
    public void onCreateVideoAd(Object playerView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateVideoAd(Object playerView)");

        if (playerView != null && playerView instanceof InMobiNative) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) :: playerView is InMobiInterstitial !");

            try {
                mPlayer = (InMobiNative) playerView;
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Exception", e);
                throw new AdsErrorException("VIEW_NOT_INVALID");
            } catch (Throwable t) {
                LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Error", t);
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }


        } else {
            LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) :: playerView is Null!");

            try {
                // Consent settings for SDK initialisation; a JSON error is only printed, and init
                // still runs with whatever was put.
                JSONObject consentObject = new JSONObject();
                try {
                    consentObject.put("gdpr_consent_available", true);
                    consentObject.put("gdpr", "0");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                InMobiSdk.init(mContext, "YOUR_INMOBI_ACCOUNT_ID",consentObject);

                //Native
                mPlayer = new InMobiNative(mContext, mPlacementId, new NativeAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative) {
                        LogUtils.LOGD(TAG, "onAdLoadSucceeded :" + inMobiNative);
                        super.onAdLoadSucceeded(inMobiNative);
                        // Builds the card from mPlayer, the ad created just above, and replaces
                        // whatever the host layout showed; with no host layout the card is built
                        // but never shown.
                        View adVw= loadAdIntoView(mPlayer);
                        if (adVw != null) {
                            if (mPlayerViewGroup != null) {
                                mPlayerViewGroup.removeAllViews();
                                mPlayerViewGroup.addView(adVw);
                            }
                        } else {
                            // A null card means something threw inside loadAdIntoView, so the slot
                            // is reported as failed.
                            LogUtils.LOGD(TAG, "onAdLoadSucceeded view is NULL");

                            notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_INMOBI, null);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        LogUtils.LOGD(TAG, "onAdLoadFailed :" + inMobiNative + "," + inMobiAdRequestStatus.getStatusCode());
                        LogUtils.LOGD(TAG, "onAdLoadFailed :" + inMobiNative + "," + inMobiAdRequestStatus.getMessage());
                        // The failure reaches the base helper with no detail; the status code and
                        // message are only logged.
                        notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_INMOBI, null);

                    }

                    @Override
                    public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
                        LogUtils.LOGD(TAG, "onAdFullScreenDismissed :" + inMobiNative);
                    }

                    @Override
                    public void onAdFullScreenWillDisplay(@NonNull InMobiNative inMobiNative) {
                        LogUtils.LOGD(TAG, "onAdFullScreenWillDisplay :" + inMobiNative);
                    }

                    @Override
                    public void onAdFullScreenDisplayed(@NonNull InMobiNative inMobiNative) {
                        LogUtils.LOGD(TAG, "onAdFullScreenDisplayed :" + inMobiNative);
                    }

                    @Override
                    public void onUserWillLeaveApplication(@NonNull InMobiNative inMobiNative) {
                        LogUtils.LOGD(TAG, "onUserWillLeaveApplication :" + inMobiNative);
                    }

                    @Override
                    public void onAdImpressed(@NonNull final InMobiNative ad) {
                        LogUtils.LOGD(TAG, "onAdImpressed :" + ad);

                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                        LogUtils.LOGD(TAG, "onAdClicked :" + inMobiNative);
                    }

                    @Override
                    public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {
                        LogUtils.LOGD(TAG, "onAdStatusChanged :" + inMobiNative);
                    }

                    @Override
                    public void onRequestPayloadCreated(byte[] bytes) {
                        LogUtils.LOGD(TAG, "onRequestPayloadCreated :" + bytes);
                    }

                    @Override
                    public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        LogUtils.LOGD(TAG, "onRequestPayloadCreationFailed :" + inMobiAdRequestStatus.getMessage());
                        // Failing to build the request payload is handled the same as a failed
                        // load.
                        notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_INMOBI, null);

                    }
                });

                // Completion and skip callbacks go through mVideoEventListener, which reports
                // success.
                mPlayer.setVideoEventListener(mVideoEventListener);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Exception!", e);
                throw new AdsErrorException("VIEW_NOT_INVALID");
            } catch (Throwable e) {
                LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Error", e);
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }

		}
    }

    /**
     * Errors are logged, not thrown, so this lifecycle callback never fails.
     */
    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");

        try {
            if (mPlayer != null) {
                mPlayer.resume();

            } else {
                LogUtils.LOGD(TAG, "onResumeAd() :: mPlayer is Null!");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onResumeAd() occurred Exception", e);
        }

    }


    /**
     * Pausing destroys the ad through hideVideoAd instead of pausing it. A later onResumeAd then
     * finds mPlayer null and does nothing, and showing again builds a new ad.
     */
    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");

        hideVideoAd();
    }

    /**
     * Unlike hideVideoAd, this also drops the host layout reference, so a new card has nowhere to
     * go until the two-argument onCreateVideoAd supplies a layout again.
     */
    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");

        try {
            if (mPlayer != null) {
                mPlayer.destroy();

			} else {
				LogUtils.LOGD(TAG, "onDestroyAd() :: mPlayer is Null!");
			}

			if (mPlayerViewGroup != null) {
                mPlayerViewGroup.setVisibility(View.GONE);
                mPlayerViewGroup.removeAllViews();
                mPlayerViewGroup = null;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onDestroyAd() occurred Exception", e);
        }
        // Placed outside the try so the reference is dropped even if destroy or the layout cleanup
        // throws.
        mPlayer = null;
    }

	@Override
	public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd()");

		hideVideoAd();
	}


	/**
	 * No activity result is used by this ad.
	 */
	@Override
	public void onActivityResultAd(int requestCode, int resultCode, Intent data) {}


	@Override
	public void onConfigurationChangedAd(Configuration newConfig) {
		LogUtils.LOGD(TAG, "onConfigurationChangedAd()");

		if (mPlayer != null) {
			try {
                // Rebuilds the card after a configuration change so the primary view is sized to
                // the current screen width. Any error is logged and the current card stays.
                View adVw= loadAdIntoView(mPlayer);
                if (adVw != null) {
                    mPlayerViewGroup.removeAllViews();
                    mPlayerViewGroup.addView(adVw);
                }
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "onConfigurationChangedAd() occurred Exception", e);
			}
		} else {
			LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: mPlayer is Null!");
		}
	}

    /**
     * Picks the placement from the channel id, then delegates to showVideoAd(). For example,
     * channel "cookbang" takes the second branch, an unknown channel gets the CCContents fallback,
     * and a non-CCContents argument, including null, gets a separate fallback. The choice only
     * takes effect if showVideoAd() has to build a new ad.
     */
    @Override
    public void showVideoAd(Object object) {
        LogUtils.LOGD(TAG, "showVideoAd() ::" + object);

        if (object instanceof CCContents) {
            CCContents ccContents = (CCContents) object;

            if (TextUtils.equals(ccContents.getCc_channel_id(), "tcast")) {
                mPlacementId=1556369757536l;
            } else if (TextUtils.equals(ccContents.getCc_channel_id(), "cookbang")) {
                mPlacementId=1554889150378l;
            } else if (TextUtils.equals(ccContents.getCc_channel_id(), "letstarenm")) {
                mPlacementId=1552887442187l;
            } else if (TextUtils.equals(ccContents.getCc_channel_id(), "videovillage")) {
                mPlacementId=1555620678808l;
            } else {
                mPlacementId=1555565732959l; //default
            }
        } else {
            mPlacementId=1553501504416l; //default
        }

        showVideoAd();
    }

    /**
     * Makes sure an ad exists, shows the host layout and starts an asynchronous load; the result
     * arrives in the native listener, not here.
     */
    @Override
    public void showVideoAd() {
        LogUtils.LOGD(TAG, "showVideoAd()");

        try {
            if (mPlayer == null) {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayer is Null!");
                // Passing null forces the creation branch, which builds a new ad for mPlacementId.
                onCreateVideoAd(null);
            } else {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayer is NOT Null!");
            }

            // Only a GONE or INVISIBLE layout is switched on; when there is no layout this step is
            // skipped and the load still runs.
            if (mPlayerViewGroup != null && (mPlayerViewGroup.getVisibility() == View.GONE || mPlayerViewGroup.getVisibility() == View.INVISIBLE)) {
                LogUtils.LOGD(TAG,"showVideoAd() :: mPlayerViewGroup - GONE or INVISIBLE");
				mPlayerViewGroup.setVisibility(View.VISIBLE);
			}
			mPlayer.load();
			LogUtils.LOGD(TAG, "showVideoAd()");

        } catch (Exception e) {
            // Any failure here, including an AdsErrorException from creation, hides the slot
            // instead of propagating.
            LogUtils.LOGE(TAG, "showVideoAd() occurred Exception", e);
            if (mPlayerViewGroup != null && mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                mPlayerViewGroup.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Destroys the ad and hides the host layout, but keeps the layout reference so a later show
     * can reuse it. Does nothing when no ad exists.
     */
    @Override
    public void hideVideoAd() {
        LogUtils.LOGD(TAG, "hideVideoAd()");

        if (mPlayer != null) {
            try {
                mPlayer.destroy();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "hideVideoAd() :: bratanorStop() occurred Exception", e);
            }

            // An INVISIBLE or already GONE layout is left as it is, children included.
            if (mPlayerViewGroup != null && mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                LogUtils.LOGD(TAG, "hideVideoAd() :: mPlayerViewGroup - VISIBLE");
                mPlayerViewGroup.setVisibility(View.GONE);
                mPlayerViewGroup.removeAllViews();
            }
            mPlayer = null;
        } else {
            LogUtils.LOGD(TAG, "hideVideoAd() :: mPlayer is Null!");
        }
    }
    /**
     * Completion and skip both count as a successful ad view for the base helper; audio changes
     * are only logged.
     */
    VideoEventListener mVideoEventListener =new VideoEventListener() {

        public void onVideoCompleted(InMobiNative inMobiNative) {
            LogUtils.LOGD(TAG, "onVideoCompleted()" + inMobiNative);
            notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_INMOBI, null, null);
        }

        public void onVideoSkipped(InMobiNative inMobiNative) {
            LogUtils.LOGD(TAG, "onVideoSkipped()" + inMobiNative);
            notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_INMOBI, null, null);
        }

        @Override
        public void onAudioStateChanged(@NonNull InMobiNative inMobiNative, boolean isMuted) {
            LogUtils.LOGD(TAG, "onAudioStateChanged()" + inMobiNative);

        }
    };

    /**
     * Inflates the ad card and fills it from the given ad. Returns null on any exception;
     * onAdLoadSucceeded reports that as an error, and onConfigurationChangedAd keeps the old card.
     */
    private View loadAdIntoView(InMobiNative ad){
        try {
            View adView = LayoutInflater.from(mContext).inflate(R.layout.layout_inmobi_video_ad, null);
            Button cta = (Button) adView.findViewById(R.id.adAction);
            FrameLayout adContainer = (FrameLayout) adView.findViewById(R.id.adContent);
            RatingBar ratingBar = (RatingBar) adView.findViewById(R.id.adRating);
            cta.setText(ad.getAdCtaText());
            DisplayMetrics dm = new DisplayMetrics();
            ((FragmentActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The primary view is requested at the full screen width in pixels.
            View rootView = ad.getPrimaryViewOfWidth(mContext, adContainer, mPlayerViewGroup, dm.widthPixels);
            adContainer.addView(rootView);

            float rating = ad.getAdRating();
            // A rating of 0 counts as no rating and hides the bar.
            if (rating != 0) {
                ratingBar.setRating(rating);
            }
            ratingBar.setVisibility(rating != 0 ? View.VISIBLE : View.GONE);

            cta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the current mPlayer rather than the ad parameter; both callers in this
                    // class pass mPlayer, so they are the same object.
                    mPlayer.reportAdClickAndOpenLandingPage();
                }
            });
            return adView;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            return null;
        }
    }
}
