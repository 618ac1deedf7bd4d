/*
 * Manages one house video ad player inside a host layout: it forwards lifecycle events to the
 * player and turns the player's callback codes into the base helper's success or error notices.
 * onCreateVideoAd(ViewGroup, Object) first picks or drops the RelativeLayout container, then
 * onCreateVideoAd(Object) adopts the given HouseVideoAdView or builds a new one, and registers
 * this helper as its callback. The two show methods re-apply the stored config, make the player
 * and container visible, and request an ad; hideVideoAd hides the container, ends the ad and hides
 * the player. The player, container and config fields are shared by all of these methods. Calls
 * made before onCreateVideoAd find no player and only log.
 */
package com.tordenix.android.dmb.ads.house;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videoad.HouseVideoAdCallback;
import com.tordenix.android.dmb.videoad.HouseVideoAdConfig;
import com.tordenix.android.dmb.videoad.type.HouseVideoAdCodeType;
import com.tordenix.android.dmb.videoad.views.HouseVideoAdView;

public final class HouseVideoAdHelper extends VideoAdBaseHelper implements HouseVideoAdCallback {

    private static final String TAG = HouseVideoAdHelper.class.getSimpleName();

    /**
     * Stays null until onCreateVideoAd runs; onDestroyAd destroys the player but keeps this
     * reference.
     */
    private HouseVideoAdView mPlayer = null;
    /**
     * Set only when the caller passes a RelativeLayout; a new player is attached to it only while
     * it is non-null.
     */
    private RelativeLayout mPlayerViewGroup = null;
    /**
     * Kept apart from the player so it can be pushed to the player again on each show.
     */
    private HouseVideoAdConfig mHouseVideoAdConfig = null;


    public HouseVideoAdHelper(Context pContext) {
        super(pContext);
    }


    @Override
    public void onCreateVideoAd(ViewGroup pParentGroup, Object playerView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView)");
        try {
            if (pParentGroup != null && pParentGroup instanceof RelativeLayout) {
                mPlayerViewGroup = (RelativeLayout) pParentGroup;
            } else {
                if (mPlayerViewGroup != null) {
                    mPlayerViewGroup.removeAllViews();
                    mPlayerViewGroup = null;
                }
            }
            onCreateVideoAd(playerView);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Exception", e);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        } catch (Throwable th) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Error", th);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }

    @Override
    public void onCreateVideoAd(Object playerView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateVideoAd(Object playerView)");
        try {
            if (playerView != null && playerView instanceof HouseVideoAdView) {
                mPlayer = (HouseVideoAdView) playerView;
                // This registration is the only route by which OnVideoAdCallback gets the player's
                // events, so both branches need it.
                mPlayer.setCallbacks(this);
            } else {
                mPlayer = new HouseVideoAdView(mContext);
                mPlayer.setCallbacks(this);

                if (mPlayerViewGroup != null) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    mPlayer.setLayoutParams(lp);
                    mPlayerViewGroup.addView(mPlayer);
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Exception", e);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        } catch (Throwable th) {
            LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Error", th);
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }

    /**
     * The config is applied to the player at once if the player exists; showVideoAd applies it
     * again later in any case.
     */
    public void setTordenixVideoAdConfig(HouseVideoAdConfig pHouseVideoAdConfig) {
        mHouseVideoAdConfig = pHouseVideoAdConfig;

        if (mPlayer != null) {
            mPlayer.setTordenixVideoAdConfig(mHouseVideoAdConfig);
        }
    }

    /**
     * Once it is cleared, the show methods skip their re-apply step until a new config is set.
     */
    public void removeTordenixVideoAdConfig() {
        mHouseVideoAdConfig = null;

        if (mPlayer != null) {
            mPlayer.removeTordenixVideoAdConfig();
        }
    }

    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
        try {
            if (mPlayer == null) {
                LogUtils.LOGE(TAG, "onResumeAd() :: mPlayer is Null!");
                return;
            }

            mPlayer.onResume();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onResumeAd() occurred Exception", e);
        }
    }

    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
        try {
            // Runs before the null check, so the container still goes GONE even when there is no
            // player; it also ends any running ad before the player is paused.
            hideVideoAd();

            if (mPlayer == null) {
                LogUtils.LOGE(TAG, "onPauseAd() :: mPlayer is Null!");
                return;
            }

            mPlayer.onPause();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onPauseAd() occurred Exception", e);
        }
    }

    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        try {
            if (mPlayer == null) {
                LogUtils.LOGE(TAG, "onDestroyAd() :: mPlayer is Null!");
                return;
            }

            mPlayer.onDestroy();

            if (mPlayerViewGroup != null) {
                mPlayerViewGroup.removeAllViews();
                mPlayerViewGroup = null;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onDestroyAd() occurred Exception", e);
        }
    }

    @Override
    public void onConfigurationChangedAd(Configuration pNewConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd()");
    }

    @Override
    public void onActivityResultAd(int pRequestCode, int pResultCode, Intent pData) {
        LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + pRequestCode + ", resultCode - " + pResultCode);
    }

    @Override
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd()");
        try {
            if (mPlayer == null) {
                LogUtils.LOGE(TAG, "onBackPressedAd() :: mPlayer is Null!");
                return;
            }
            mPlayer.onBackPressed();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onBackPressedAd() occurred Exception", e);
        }
    }

    @Override
    public void showVideoAd() {
        LogUtils.LOGD(TAG, "showVideoAd()");
        try {
            if (mPlayer == null) {
                LogUtils.LOGE(TAG, "showVideoAd() :: mPlayer is Null!");
                return;
            }

            // The stored config is applied again on every show, so a player created after
            // setTordenixVideoAdConfig still gets it.
            if (mHouseVideoAdConfig != null) {
                mPlayer.setTordenixVideoAdConfig(mHouseVideoAdConfig);
            }

            // Both GONE and INVISIBLE are brought back to VISIBLE, since hideVideoAd sets GONE and
            // other code may have set INVISIBLE.
            if (mPlayer.getVisibility() == View.GONE || mPlayer.getVisibility() == View.INVISIBLE) {
                mPlayer.setVisibility(View.VISIBLE);
            }

            // The container is checked apart from the player because hideVideoAd hides the
            // container even when there is no player.
            if (mPlayerViewGroup != null && (mPlayerViewGroup.getVisibility() == View.GONE || mPlayerViewGroup.getVisibility() == View.INVISIBLE)) {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayerViewGroup - GONE or INVISIBLE");
                mPlayerViewGroup.setVisibility(View.VISIBLE);
            }

            mPlayer.requestTordenixVideoAd();
        } catch (Exception e) {
            // Failures here hide the ad and are reported to listeners as -3.
            LogUtils.LOGE(TAG, "showVideoAd() occurred Exception", e);
            hideVideoAd();

            notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_ERROR_OTHER_REASON);
        }
    }

    @Override
    public void showVideoAd(Object pObject) {
    }

    /**
     * Works like showVideoAd() with two differences: the pIsPause flag is passed on to the ad
     * request, and the player's surface view is added again whenever the container had to be made
     * visible.
     */
    public void showVideoAd(boolean pIsPause) {
        LogUtils.LOGD(TAG, "showVideoAd() :: pIsPause - " + pIsPause);
        try {
            if (mPlayer == null) {
                LogUtils.LOGE(TAG, "showVideoAd() :: mPlayer is Null!");
                return;
            }

            if (mHouseVideoAdConfig != null) {
                mPlayer.setTordenixVideoAdConfig(mHouseVideoAdConfig);
            }

            if (mPlayer.getVisibility() == View.GONE || mPlayer.getVisibility() == View.INVISIBLE) {
                mPlayer.setVisibility(View.VISIBLE);
            }

            if (mPlayerViewGroup != null && (mPlayerViewGroup.getVisibility() == View.GONE || mPlayerViewGroup.getVisibility() == View.INVISIBLE)) {
                LogUtils.LOGD(TAG, "showVideoAd() :: mPlayerViewGroup - GONE or INVISIBLE");
                mPlayerViewGroup.setVisibility(View.VISIBLE);
                // Only runs on the branch where the container was hidden, so a show while the
                // container is already visible does not add the surface view a second time.
                mPlayer.addSurfaceView();
            }

            mPlayer.requestTordenixVideoAd(pIsPause);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "showVideoAd() occurred Exception", e);
            // As in showVideoAd(), a failure here hides the ad and reports -3, the code logged as
            // AD_ERROR_OTHER_REASON, so listeners learn of it.
            hideVideoAd();

            notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_ERROR_OTHER_REASON);
        }
    }

    @Override
    public void hideVideoAd() {
        LogUtils.LOGD(TAG, "hideVideoAd()");
        try {
            if (mPlayerViewGroup != null && mPlayerViewGroup.getVisibility() == View.VISIBLE) {
                LogUtils.LOGD(TAG, "hideVideoAd() :: mPlayerViewGroup - VISIBLE");
                mPlayerViewGroup.setVisibility(View.GONE);
            }

            if (mPlayer == null) {
                LogUtils.LOGE(TAG, "hideVideoAd() :: mPlayer is Null!");
                return;
            }

            mPlayer.terminateVideoAd();

            if (mPlayer.getVisibility() == View.VISIBLE) {
                mPlayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "hideVideoAd() occurred Exception", e);
        }
    }

    /**
     * Like the other setters below, this takes effect only on an existing player and is not
     * stored, so a value set before onCreateVideoAd is lost.
     */
    public void setShowImageAfterFinishAd(boolean pIsShowImageAfterFinishAd) {
        LogUtils.LOGD(TAG, "setShowImageAfterFinishAd() :: pIsShowImageAfterFinishAd - " + pIsShowImageAfterFinishAd);
        if (mPlayer == null) {
            LogUtils.LOGE(TAG, "setShowImageAfterFinishAd() :: mPlayer is Null!");
            return;
        }

        mPlayer.setIsShowImageAfterFinishAd(pIsShowImageAfterFinishAd);
    }

    public void setMutePlay(boolean pIsMute) {
        LogUtils.LOGD(TAG, "setMutePlay() :: pIsMute - " + pIsMute);
        if (mPlayer == null) {
            LogUtils.LOGE(TAG, "setMutePlay() :: mPlayer is Null!");
            return;
        }

        mPlayer.setMute(pIsMute);
    }

    /**
     * Returns false when there is no player, so "not muted" and "no player" cannot be told apart.
     */
    public boolean isMuted() {
        LogUtils.LOGD(TAG, "isMuted()");
        if (mPlayer == null) {
            LogUtils.LOGE(TAG, "isMuted() :: mPlayer is Null!");
            return false;
        }

        return mPlayer.isMuted();
    }

    public void setApiLogOnOff(boolean pIsOnLoggingApi) {
        LogUtils.LOGD(TAG, "setApiLogOnOff() :: pIsOnLoggingApi - " + pIsOnLoggingApi);
        if (mPlayer == null) {
            LogUtils.LOGE(TAG, "setApiLogOnOff() :: mPlayer is Null!");
            return;
        }

        mPlayer.setIsOnLoggingApi(pIsOnLoggingApi);
    }

    @Override
    public void OnVideoAdCallback(int pTypeCode, HouseVideoAdView pSans, Object obj) {
        LogUtils.LOGD(TAG, "OnVideoAdCallback() :: pTypeCode - " + pTypeCode);
        switch (pTypeCode) {
            case HouseVideoAdCodeType.AD_START_VIDEO:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_START_VIDEO - 동영상 광고 재생 시작");
                break;

            case HouseVideoAdCodeType.AD_FINISH_COMPLETE:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_COMPLETE - 동영상 광고 재생 완료");
                notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_FINISH_COMPLETE, null);
                break;

            case HouseVideoAdCodeType.AD_FINISH_SKIP:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_SKIP - 동영상 광고 스킵 종료");
                notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_FINISH_SKIP, null);
                break;

            case HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CLICK_ACTION - 액션 버튼 클릭 종료");
                // The player's extra object is passed on only here and for AD_CLICK_MUTE_ACTION;
                // every other success notice sends null.
                notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION, obj);
                break;

            case HouseVideoAdCodeType.AD_FINISH_NO_AD:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_NO_AD - 광고 없음");
                notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_FINISH_NO_AD, null);
                break;

            case HouseVideoAdCodeType.AD_FINISH_CALL_ACTION:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CALL_ACTION - 전화 액션 종료");
                notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_FINISH_CALL_ACTION, null);
                break;

            case HouseVideoAdCodeType.AD_FINISH_CALL_CANCEL_ACTION:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CALL_ACTION - 전화 걸기 취소 액션");
                notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_FINISH_CALL_CANCEL_ACTION, null);
                break;

            case HouseVideoAdCodeType.AD_FINISH_BACK_KEY_PRESSED:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_BACK_KEY_PRESSED - 백버튼 종료");
                notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_FINISH_BACK_KEY_PRESSED, null);
                break;

            case HouseVideoAdCodeType.AD_LOADED_THUMBNAIL_IMAGE:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_LOADED_THUMBNAIL_IMAGE - 썸네일 로드 성공");
                notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_LOADED_THUMBNAIL_IMAGE, null);
                break;

            case HouseVideoAdCodeType.AD_ERROR_NETWORK:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_ERROR_NETWORK - 네트워크 오류");
                notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_ERROR_NETWORK);
                break;

            case HouseVideoAdCodeType.AD_ERROR_THUMBNAIL_IMAGE:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_ERROR_THUMBNAIL_IMAGE - 썸네일 이미지 로드 오류");
                notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_ERROR_THUMBNAIL_IMAGE);
                break;

            case HouseVideoAdCodeType.AD_ERROR_OTHER_REASON:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_ERROR_OTHER_REASON - 기타 오류");
                notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_ERROR_OTHER_REASON);
                break;

            case HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_CLICK_MUTE_ACTION - 음소거 버튼");
                notifyOnSuccessVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION, obj);
                break;

            case HouseVideoAdCodeType.AD_FINISH_TIMEOUT:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_TIMEOUT - 타임 아웃");
                // A timeout is reported as an error, but canPlayDmb still counts it as a code that
                // lets playback go on.
                notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_FINISH_TIMEOUT);
                break;

            case HouseVideoAdCodeType.AD_FINISH_CALLING_PHONE:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CALLING_PHONE - 전화가 걸려온 경우");
                // An incoming phone call is reported as an error and is not in the canPlayDmb
                // list, so this code does not let playback go on.
                notifyOnErrorVideoAds(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, HouseVideoAdCodeType.AD_FINISH_CALLING_PHONE);
                break;
        }
    }

    // Ad result codes after which DMB playback may go on
    @Override
    public boolean canPlayDmb(int resCode) {
        // Covers finishes, some errors and the two factory-wide error codes. For example,
        // AD_FINISH_SKIP gives true, while AD_FINISH_CALL_ACTION, AD_FINISH_CLICK_ACTION,
        // AD_ERROR_THUMBNAIL_IMAGE and AD_FINISH_CALLING_PHONE give false, as does any code not
        // listed.
        LogUtils.LOGD(TAG, "canPlayDmb() :: pResCode - " + resCode);
        return (resCode == HouseVideoAdCodeType.AD_FINISH_COMPLETE
                || resCode == HouseVideoAdCodeType.AD_FINISH_SKIP
                || resCode == HouseVideoAdCodeType.AD_FINISH_BACK_KEY_PRESSED
                || resCode == HouseVideoAdCodeType.AD_FINISH_NO_AD
                || resCode == HouseVideoAdCodeType.AD_FINISH_CALL_CANCEL_ACTION
                || resCode == HouseVideoAdCodeType.AD_ERROR_NETWORK
                || resCode == HouseVideoAdCodeType.AD_FINISH_TIMEOUT
                || resCode == HouseVideoAdCodeType.AD_ERROR_OTHER_REASON
                || resCode == AdsHelperFactory.AD_ERROR_OCCURED_EXCEPTION_CODE
                || resCode == AdsHelperFactory.AD_ERROR_UNKNOWN_CODE);
    }

}
