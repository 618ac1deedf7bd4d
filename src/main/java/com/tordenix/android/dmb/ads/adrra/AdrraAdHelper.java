/*
 * Wraps a GappingLoader so that one ad slot follows its host's lifecycle, and turns the loader's
 * listener callbacks into notifications on the base helper. The ad type is set by onCreateAdrraAd
 * or by a showAd overload that takes a type. That stored type picks which loader call is made and
 * which code (10, 11 or 13) goes with success, status and error notifications. The lifecycle
 * methods reach the loader only while it is non-null. onDestroyAd drops the loader, and hideAd
 * replaces it with a fresh one that has no parent view group. Loader exceptions are logged; the
 * keyed showAd overloads also turn them into an error notification.
 */
package com.tordenix.android.dmb.ads.adrra;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mocoplex.adlib.AdError;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.util.LogUtils;

import kr.co.gapping.GappingAdListener;
import kr.co.gapping.GappingConstans;
import kr.co.gapping.GappingLoader;

public final class AdrraAdHelper extends GeneralAdBaseHelper implements GappingAdListener {

    private static final String TAG = AdrraAdHelper.class.getSimpleName();

    /**
     * Null after onDestroyAd, and briefly inside hideAd before it is recreated; every method here
     * checks it before use.
     */
    private GappingLoader mGappingLoader;
    /**
     * Stays null until onCreateAdrraAd or a keyed showAd sets it. showAd() reports an error while
     * it is null, and sendErrorCallback falls back to OCCURRED_UNEXPECTED_EXCEPTION in that case.
     */
    private GappingConstans.GappingType mGappingType;

    /**
     * Creates the loader with no container view.
     */
    public AdrraAdHelper(Context pContext) {
        super(pContext);
        mGappingLoader = new GappingLoader(pContext, this);
    }

    /**
     * Attaches the loader to the given FrameLayout. The loader that hideAd builds later does not
     * keep this container.
     */
    public AdrraAdHelper(Context pContext, FrameLayout pParentViewGroup) {
        super(pContext);
        mGappingLoader = new GappingLoader(pContext, this, pParentViewGroup);
    }

    /**
     * Does nothing once the loader has been destroyed and nulled. Loader exceptions are only
     * logged, so the caller never learns that the flag failed to apply.
     */
    public void setCloseButtonFlag(boolean pIsShowingCloseButton) {
        LogUtils.LOGD(TAG, "setCloseButtonFlag() :: pIsShowingCloseButton - " + pIsShowingCloseButton);

        if (mGappingLoader == null) {
            LogUtils.LOGD(TAG, "setCloseButtonFlag() :: mGappingLoader is Null!");
            return;
        }

        try {
            mGappingLoader.setCloseButton(pIsShowingCloseButton);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "setCloseButtonFlag() occurred Exception!", e);
        }
    }

    /**
     * Same null guard and exception handling as setCloseButtonFlag.
     */
    public void setAutoPlay(boolean pIsAutoPlay) {
        LogUtils.LOGD(TAG, "setAutoPlay() :: pIsAutoPlay - " + pIsAutoPlay);

        if (mGappingLoader == null) {
            LogUtils.LOGD(TAG, "setAutoPlay() :: mGappingLoader is Null!");
            return;
        }

        try {
            mGappingLoader.setAutoPlay(pIsAutoPlay);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "setAutoPlay() occurred Exception!", e);
        }
    }

    /**
     * Only records the type; nothing is loaded until showAd() is called. Despite the throws
     * clause, this body never throws.
     */
    @Override
    public void onCreateAdrraAd(GappingConstans.GappingType pAdrraAdType) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateGeneralAd(GappingType pAdrraAdType)");

        try {
            mGappingType = pAdrraAdType;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onCreateGeneralAd(GappingType pAdrraAdType) occurred Exception!", e);
        }
    }

    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");

        try {
            if (mGappingLoader != null) {
                mGappingLoader.resumeAd();
            } else {
                LogUtils.LOGD(TAG, "onResumeAd() :: mGappingLoader is Null");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onResumeAd() occurred Exception!", e);
        }
    }

    /**
     * With true this calls resumeAd, as the no-argument onResumeAd does; with false it calls the
     * loader's onResume instead. Pair it with onPauseAd(boolean) using the same flag so the resume
     * call matches the pause call.
     */
    public void onResumeAd(boolean pIsRestartAd) {
        LogUtils.LOGD(TAG, "onResumeAd(pIsRestartAd) :: pIsRestartAd - " + pIsRestartAd);

        try {
            if (mGappingLoader != null) {
                if (pIsRestartAd) {
                    mGappingLoader.resumeAd();
                } else {
                    mGappingLoader.onResume();
                }
            } else {
                LogUtils.LOGD(TAG, "onResumeAd(pIsRestartAd) :: mGappingLoader is Null");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onResumeAd(pIsRestartAd) occurred Exception!", e);
        }
    }

    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
        try {
            if (mGappingLoader != null) {
                mGappingLoader.pauseAd();
            } else {
                LogUtils.LOGD(TAG, "onPauseAd() :: mGappingLoader is Null");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onPauseAd() occurred Exception!", e);
        }
    }

    /**
     * Mirrors onResumeAd(boolean): true calls pauseAd, and false calls the loader's onPause.
     */
    public void onPauseAd(boolean pIsRestartAd) {
        LogUtils.LOGD(TAG, "onPauseAd(pIsRestartAd) :: pIsRestartAd - " + pIsRestartAd);

        try {
            if (mGappingLoader != null) {
                if (pIsRestartAd) {
                    mGappingLoader.pauseAd();
                } else {
                    mGappingLoader.onPause();
                }
            } else {
                LogUtils.LOGD(TAG, "onPauseAd(pIsRestartAd) :: mGappingLoader is Null");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onPauseAd(pIsRestartAd) occurred Exception!", e);
        }
    }

    /**
     * Destroys the ad and nulls the loader. After this, every forwarding method becomes a no-op
     * until hideAd builds a new loader.
     */
    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        try {
            if (mGappingLoader != null) {
                mGappingLoader.destroyAd();
                mGappingLoader = null;
            } else {
                LogUtils.LOGD(TAG, "onDestroyAd() :: mGappingLoader is Null");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onDestroyAd() occurred Exception!", e);
        }
    }

    /**
     * Unlike onDestroyAd, this keeps the loader reference after destroyAd, so later calls still
     * reach the same loader.
     */
    @Override
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd()");
        try {
            if (mGappingLoader != null) {
                mGappingLoader.destroyAd();
            } else {
                LogUtils.LOGD(TAG, "onBackPressedAd() :: mGappingLoader is Null");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onBackPressedAd() occurred Exception!", e);
        }
    }

    /**
     * Reloads the ad on any configuration change; newConfig itself is not inspected.
     */
    @Override
    public void onConfigurationChangedAd(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd()");

        try {
            if (mGappingLoader != null) {
                mGappingLoader.reloadAd();
            } else {
                LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: mGappingLoader is Null");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onConfigurationChangedAd() occurred Exception!", e);
        }
    }

    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);
    }

    /**
     * Uses the fixed keys from AdrraSettings and places the VIRTUAL ad at BOTTOM_CENTER. If the
     * loader or type is missing, sendErrorCallback(null) runs with whatever type is stored. An
     * unknown type and loader exceptions are only logged, with no notification sent.
     */
    @Override
    public void showAd() {
        LogUtils.LOGD(TAG, "showAd()");
        try {
            if (mGappingLoader != null && mGappingType != null) {
                switch (mGappingType) {
                    case HOME_SECTION:
                        LogUtils.LOGD(TAG, "showAd() :: HOME_SECTION");
                        mGappingLoader.loadAd(AdrraSettings.HOME_SECTION_APP_KEY, GappingConstans.GappingType.HOME_SECTION);
                        break;

                    case VIRTUAL:
                        LogUtils.LOGD(TAG, "showAd() :: VIRTUAL");
                        mGappingLoader.loadVirtualAd(AdrraSettings.ADRRA_VIRTUAL_APP_KEY, GappingConstans.VRAlign.BOTTOM_CENTER);
                        break;

                    case BANNER:
                        LogUtils.LOGD(TAG, "showAd() :: BANNER");
                        mGappingLoader.loadBannerAd(AdrraSettings.BANNER_APP_KEY);
                        break;

                    default:
                        LogUtils.LOGE(TAG, "showAd() :: INVALID TYPE!!!");
                        break;
                }
            } else {
                LogUtils.LOGE(TAG, "showAd() :: mGappingLoader or mGappingType is Null!");
                sendErrorCallback(null);
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "showAd() occurred Exception!", e);
        }
    }

    /**
     * The key is checked first, then the loader and type; each failure returns after
     * sendErrorCallback(null). Because the type is not yet stored at that point, the error code
     * reflects the previous type. For example, an empty key after an earlier BANNER load gives
     * notifyOnErrorAds(13, null), and -10 if no type was ever set.
     */
    public void showAd(String pAppKey, GappingConstans.GappingType pAdType) {
        LogUtils.LOGD(TAG, "showAd(pAppKey)");

        if (pAppKey == null || TextUtils.isEmpty(pAppKey)) {
            LogUtils.LOGE(TAG, "showAd(pAppKey) :: pAppKey is Empty!!");
            sendErrorCallback(null);
            return;
        }

        if (mGappingLoader == null || pAdType == null) {
            LogUtils.LOGE(TAG, "showAd(pAppKey) :: mGappingLoader or pAdType is Null!");
            sendErrorCallback(null);
            return;
        }

        try {
            // The type is stored before loading so that onReceiveAd, onChangeStatus and
            // onFailedToReceiveAd, which arrive later, map to this request's code.
            mGappingType = pAdType;
            switch (mGappingType) {
                case HOME_SECTION:
                    LogUtils.LOGD(TAG, "showAd(pAppKey) :: HOME_SECTION");
                    mGappingLoader.loadAd(pAppKey, GappingConstans.GappingType.HOME_SECTION);
                    break;

                case VIRTUAL:
                    LogUtils.LOGD(TAG, "showAd(pAppKey) :: VIRTUAL");
                    // This overload aligns the virtual ad at BOTTOM_RIGHT, while showAd() uses
                    // BOTTOM_CENTER.
                    mGappingLoader.loadVirtualAd(pAppKey, GappingConstans.VRAlign.BOTTOM_RIGHT);
                    break;
                case BANNER:
                    LogUtils.LOGD(TAG, "showAd(pAppKey) :: BANNER");
                    mGappingLoader.loadBannerAd(pAppKey);
                    break;
                default:
                    LogUtils.LOGE(TAG, "showAd(pAppKey) :: INVALID TYPE!!!");
                    sendErrorCallback(null);
                    break;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "showAd(pAppKey) occurred Exception!", e);
            sendErrorCallback(null);
        }
    }

    /**
     * Unlike the other forwarders, this does not catch exceptions thrown by the loader.
     */
    public void mediaMute(boolean isMute) {
        if (mGappingLoader != null) {
            mGappingLoader.mediaMute(isMute);
        }
    }

    /**
     * Same validation and type storage as showAd(String, GappingType). The extra alignment and
     * repeat arguments only affect the VIRTUAL case.
     */
    public void showAd(String pAppKey, GappingConstans.GappingType pAdType, GappingConstans.VRAlign pVirtualAdAlign,
                       boolean pVirtualAdRepeat) {
        LogUtils.LOGD(TAG, "showAd(pAppKey)");

        if (pAppKey == null || TextUtils.isEmpty(pAppKey)) {
            LogUtils.LOGE(TAG, "showAd(pAppKey) :: pAppKey is Empty!!");
            sendErrorCallback(null);
            return;
        }

        if (mGappingLoader == null || pAdType == null) {
            LogUtils.LOGE(TAG, "showAd(pAppKey) :: mGappingLoader or pAdType is Null!");
            sendErrorCallback(null);
            return;
        }

        try {
            mGappingType = pAdType;
            switch (mGappingType) {
                case HOME_SECTION:
                    LogUtils.LOGD(TAG, "showAd(pAppKey) :: HOME_SECTION");
                    mGappingLoader.loadAd(pAppKey, GappingConstans.GappingType.HOME_SECTION);
                    break;

                case VIRTUAL:
                    LogUtils.LOGD(TAG, "showAd(pAppKey) :: VIRTUAL");

                    // When repeat is true, the load uses AdrraSettings.ADRRA_VIRTUAL_APP_KEY and
                    // passes the flag on, and pAppKey is not used. When repeat is false, the load
                    // uses pAppKey with the given alignment.
                    if (pVirtualAdRepeat) {
                        mGappingLoader.loadVirtualAd(AdrraSettings.ADRRA_VIRTUAL_APP_KEY,
                                pVirtualAdAlign, pVirtualAdRepeat);
                    } else {
                        mGappingLoader.loadVirtualAd(pAppKey, pVirtualAdAlign);
                    }
                    break;
                case BANNER:
                    LogUtils.LOGD(TAG, "showAd(pAppKey) :: BANNER");
                    mGappingLoader.loadBannerAd(pAppKey);
                    break;
                default:
                    LogUtils.LOGE(TAG, "showAd(pAppKey) :: INVALID TYPE!!!");
                    sendErrorCallback(null);
                    break;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "showAd(pAppKey) occurred Exception!", e);
            sendErrorCallback(null);
        }
    }

    /**
     * Destroys any current ad, then always builds a new loader from mContext, even when none
     * existed. The stored mGappingType is kept, so a following showAd() loads the same type again.
     */
    @Override
    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");
        try {
            if (mGappingLoader != null) {
                mGappingLoader.destroyAd();
                mGappingLoader = null;
            } else {
                LogUtils.LOGD(TAG, "hideAd() :: mGappingLoader is Null");
            }
            // The new loader gets no parent FrameLayout, even if this helper was built with one.
            mGappingLoader = new GappingLoader(mContext, this);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
        }
    }

    /**
     * Maps the stored type to its code. If the type is null, the switch throws a
     * NullPointerException, which the catch turns into notifyOnErrorAds(-10, e).
     */
    @Override
    public void onReceiveAd() {
        LogUtils.LOGD(TAG, "onReceiveAd() :: 광고 요청 성공");

        try {
            switch (mGappingType) {
                case HOME_SECTION:
                    LogUtils.LOGD(TAG, "onReceiveAd() :: HOME_SECTION");
                    notifyOnShowingAds(10, mGappingType);
                    break;

                case VIRTUAL:
                    LogUtils.LOGD(TAG, "onReceiveAd() :: VIRTUAL");
                    notifyOnShowingAds(11, mGappingType);
                    break;
                case BANNER:
                    LogUtils.LOGD(TAG, "onReceiveAd() :: BANNER");

                    notifyOnShowingAds(13, mGappingType);
                    break;
                default:
                    LogUtils.LOGE(TAG, "onReceiveAd() :: INVALID TYPE!!!");
                    notifyOnErrorAds(AdrraSettings.OCCURRED_UNEXPECTED_EXCEPTION, null);
                    break;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onReceiveAd() occurred Exception!", e);
            notifyOnErrorAds(AdrraSettings.OCCURRED_UNEXPECTED_EXCEPTION, e);
        }
    }

    /**
     * The error's message is logged only when the error is non-null, but the error is forwarded in
     * either case.
     */
    @Override
    public void onFailedToReceiveAd(AdError error) {
        LogUtils.LOGD(TAG, "onFailedToReceiveAd() :: 광고 요청 실패");

        if (error != null) {
            try {
                LogUtils.LOGD(TAG, "onFailedToReceiveAd() : " + error.getErrorMessage());
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "onFailedToReceiveAd() occurred Exception!", e);
            }
        }

        sendErrorCallback(error);
    }

    /**
     * Forwards the loader's status with the same type-to-code mapping as onReceiveAd. An unknown
     * type is only logged.
     */
    @Override
    public void onChangeStatus(GappingConstans.AdStatus status) {
        LogUtils.LOGD(TAG, "onChangeStatus()");

        switch (mGappingType) {
            case HOME_SECTION:
                notifyOnShowingAds(10, status);
                break;
            case VIRTUAL:
                notifyOnShowingAds(11, status);
                break;
            case BANNER:
                notifyOnShowingAds(13, status);
                break;
            default:
                LogUtils.LOGE(TAG, "onChangeStatus() :: INVALID TYPE!!!");
                break;
        }
    }

    /**
     * Ad events are logged and otherwise ignored here.
     */
    @Override
    public void onReceiveEvent(GappingConstans.AdEvent event) {
        LogUtils.LOGD(TAG, "onReceiveEvent()");
    }


    /**
     * Interaction data is not used.
     */
    @Override
    public void onReceivedInteraction(String data) {
        LogUtils.LOGD(TAG, "onReceivedInteraction()");
    }

    /**
     * Maps the stored type to an error code: HOME_SECTION gives 10, VIRTUAL 11 and BANNER 13. For
     * example, a failed VIRTUAL load calls notifyOnErrorAds(11, error). The error may be null when
     * the failure comes from validation in showAd.
     */
    private void sendErrorCallback(AdError error) {
        LogUtils.LOGD(TAG, "sendErrorCallback() :: error code - " + (error != null ? error.getErrorCode() : "None"));

        // No ad type set yet: report as an unexpected error
        if (mGappingType == null) {
            LogUtils.LOGE(TAG, "onFailedToReceiveAd() :: INVALID TYPE!!!");
            notifyOnErrorAds(AdrraSettings.OCCURRED_UNEXPECTED_EXCEPTION, error);
            return;
        }

        switch (mGappingType) {
            case HOME_SECTION:
                LogUtils.LOGD(TAG, "onFailedToReceiveAd() :: HOME_SECTION");
                notifyOnErrorAds(10, error);
                break;
            case VIRTUAL:
                LogUtils.LOGD(TAG, "onFailedToReceiveAd() :: VIRTUAL");
                notifyOnErrorAds(11, error);
                break;
            case BANNER:
                LogUtils.LOGD(TAG, "onFailedToReceiveAd() :: BANNER");
                notifyOnErrorAds(13, error);
                break;
            default:
                LogUtils.LOGE(TAG, "onFailedToReceiveAd() :: INVALID TYPE!!!");
                notifyOnErrorAds(AdrraSettings.OCCURRED_UNEXPECTED_EXCEPTION, error);
                break;
        }
    }

    /**
     * Always throws. Callers must use onCreateAdrraAd and showAd instead.
     */
    @Deprecated
    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        throw new AdsErrorException("NOT_SUPPORTED_INTERFACE");
    }
}
