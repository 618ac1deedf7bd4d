/*
 * Runs the home screen's ads: a "main" ad picked from several ad platforms, an "end" ad picked the
 * same way, and an in-house video ad that plays a random entry from a list. showMainAD and
 * showEndAD keep one PlatformBaseAds entry per slot in mCurrentPlatform, and a per-slot list in
 * mPassPlatformListType of the platform types already passed over. Each later call adds the
 * current platform to that list and asks AdsAccountHelper for another one, until the list reaches
 * the slot's platform count. Results arrive as direct callbacks or as local broadcasts to
 * mActivityAdReceiver, and are forwarded to the host's OnDmbHomeAdsCallback. The video path needs
 * onCreateVideoAdHelpers before checkTordenixVideoAdConfig or showProgramVideoAd will do anything.
 */
package com.tordenix.android.dmb.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordenix.android.dmb.ads.admob.AdmobPopupUtils;
import com.tordenix.android.dmb.ads.admob.AdmobSettings;
import com.tordenix.android.dmb.ads.adpop.AdPopSettings;
import com.tordenix.android.dmb.ads.adpop.AdpopPopupUtils;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.PlatformBaseAds;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.ads.cauly.CaulyAdPopupUtils;
import com.tordenix.android.dmb.ads.cauly.CaulyAdSettings;
import com.tordenix.android.dmb.ads.criteo.CriteoAdPopupUtils;
import com.tordenix.android.dmb.ads.criteo.CriteoAdSettings;
import com.tordenix.android.dmb.ads.house.DMBHouseVideoManager;
import com.tordenix.android.dmb.ads.house.HouseAdSettings;
import com.tordenix.android.dmb.ads.house.HouseEndingPopupAdActivity;
import com.tordenix.android.dmb.ads.house.HouseMainEventPopup;
import com.tordenix.android.dmb.ads.house.HouseVideoAdHelper;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse;
import com.tordenix.android.dmb.network.model.MainEventListResponse;
import com.tordenix.android.dmb.network.model.ZappingAdListResponse;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.util.UIHelper;
import com.tordenix.android.dmb.videoad.HouseVideoAdConfig;
import com.tordenix.android.dmb.videoad.type.HouseVideoAdCodeType;
import com.tordenix.android.dmb.videoad.utils.TL;
import com.tordenix.android.dmb.videoad.views.HouseVideoAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both callback interfaces so that it can pass itself to the video helper through
 * setOnVideoAdsCallback and to HouseMainEventPopup. The constructor already registers a local
 * broadcast receiver, so onDestroyAd must run once the host is done with this object.
 */
public final class DmbHomeAdsManager implements OnAdsCallback, OnVideoAdsCallback {

    private static final String TAG = DmbHomeAdsManager.class.getSimpleName();

    /**
     * Host activity. It is the Context for every helper, the starter of the popup activities, and
     * the source of the tracker strings.
     */
    private FragmentActivity mFragmentActivity;
    /**
     * Listener for the host. removeOnDmbHomeAdsCallback, onDestroyAd and onDestroy set it to null,
     * and every notification checks it first, so events that arrive after teardown are dropped
     * without error.
     */
    private OnDmbHomeAdsCallback mOnDmbHomeAdsCallback;
    /**
     * Container passed to the house main event popup when showMainAD picks the house main type.
     * onDestroy removes its views and drops the reference.
     */
    private ViewGroup mMainEventBanner;

    /**
     * Video ad area and player, both stored by onCreateTordenixBannerVideoAd and handed to the
     * video helper in the same call.
     */
    private RelativeLayout mTordenixVideoAdParent;
    private HouseVideoAdView mTordenixAdPlayer;
    private DMBHouseVideoManager mDMBHouseVideoManager;
    /**
     * Identity values read once during video setup and copied into every config that
     * getParsedConfiguration builds. They stay empty strings until setup runs, and an empty member
     * seq makes setup discard the video helper.
     */
    private String mMemberSeq = "";
    private String mDeviceId = "";
    private String mAppVersion = "";

    /**
     * Null until onCreateTordenixBannerVideoAd succeeds with a non-empty member seq. It becomes
     * null again after an AdsErrorException or onDestroyAd, and every caller checks it for null
     * before use.
     */
    private HouseVideoAdHelper mHouseVideoAdHelper;
    /**
     * Zapping picked at random by the last checkTordenixVideoAdConfig call.
     */
    private Zapping mCurrentTordenixVideoAdZapping;
    /**
     * Config that checkTordenixVideoAdConfig last built and pushed to the video helper.
     */
    private HouseVideoAdConfig mHouseVideoAdConfig;
    private HouseMainEventPopup mHouseMainEventPopup;

    /**
     * Holds at most one entry per slot (MAIN or END), because the show methods add an entry only
     * when getCurrentPlatForm finds none for that slot. Each entry carries the chosen platform and
     * the ended flag. onResumeAd empties the list.
     */
    private List<PlatformBaseAds> mCurrentPlatform;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Makes registration in initAdsHelpers happen at most once and lets onDestroyAd unregister
     * exactly once.
     */
    private boolean isRegisteredBroadcastReceiver;
    private CaulyAdPopupUtils mCaulyAdPopupUtils;
    private AdpopPopupUtils mAdpopPopupUtils;

    /**
     * For each slot, the ad-helper types already tried and passed over in the current rotation.
     * getPassPlatformListType creates the map on first use, and a slot's list is removed once an
     * ad for that slot is shown.
     */
    private HashMap<AdsAccountHelper.PlatformList, ArrayList<Integer>> mPassPlatformListType;
    /**
     * Set by showProgramVideoAd and setVideoPlaying. This class reads it only through
     * isVideoPlaying.
     */
    private boolean isVideoPlaying;

    /**
     * The callback is stored before initAdsHelpers runs because HouseMainEventPopup receives it at
     * construction. A null callback is allowed, since every use is guarded.
     */
    public DmbHomeAdsManager(FragmentActivity pContext, ViewGroup pMainEventBanner, OnDmbHomeAdsCallback pCallback) {
        mFragmentActivity = pContext;
        mOnDmbHomeAdsCallback = pCallback;
        mMainEventBanner = pMainEventBanner;
        initAdsHelpers();
    }




    //==============================================================================================
    // CALLBACK OnVideoAdsCallback START
    //==============================================================================================
    @Override
    public void onPreparedVideoAds(int pAdType, Object pExtra) {

    }

    /**
     * Turns the house video helper's status into host notifications. A null or non-Integer status
     * becomes AD_ERROR_UNKNOWN_CODE, which no case handles, so it is ignored. Most finish states
     * forward OnEndVideoAd with the helper and the status. The back-key finish skips the host and
     * re-arms a new random ad instead. Start and mute only log.
     */
    @Override
    public void onSuccessVideoAds(int pVideoAdType, Object pStatus, Object pExtra) {
        LogUtils.LOGD(TAG, "onSuccessVideoAds() :: pVideoAdType - " + pVideoAdType);

        int _nVideoAdStatus = AdsHelperFactory.AD_ERROR_UNKNOWN_CODE;
        if(pStatus != null && pStatus instanceof Integer) {
            _nVideoAdStatus = (int)pStatus;
        }

        // The status decides the branch, and pVideoAdType only passes through to the host. Two
        // statuses with their own case here, start and mute, send the host nothing.
        switch (_nVideoAdStatus) {
            case HouseVideoAdCodeType.AD_START_VIDEO:  // 동영상 광고 재생 시작
                LogUtils.LOGD(TAG, "onSuccessVideoAds() :: AD_START_VIDEO - 동영상 광고 재생 시작");
                break;

            case HouseVideoAdCodeType.AD_FINISH_COMPLETE: // 동영상 광고 재생 완료
                LogUtils.LOGD(TAG, "onSuccessVideoAds() :: AD_FINISH_COMPLETE - 동영상 광고 재생 완료");
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnEndVideoAd(pVideoAdType, mHouseVideoAdHelper, _nVideoAdStatus, pExtra);
                }
                break;

            case HouseVideoAdCodeType.AD_FINISH_SKIP:  // 동영상 광고 스킵 종료
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_SKIP - 동영상 광고 스킵 종료");
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnEndVideoAd(pVideoAdType, mHouseVideoAdHelper, _nVideoAdStatus, pExtra);
                }
                break;

            case HouseVideoAdCodeType.AD_FINISH_NO_AD: // 광고 없음
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_NO_AD - 광고 없음");
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnEndVideoAd(pVideoAdType, mHouseVideoAdHelper, _nVideoAdStatus, pExtra);
                }
                break;

            case HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION:  // 액션 버튼 클릭 종료
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CLICK_ACTION - 액션 버튼 클릭 종료");

                // The click-action finish also hides the video ad. hideTordenixVideoAd sits inside
                // the listener check, so with no listener the ad stays as it is.
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnEndVideoAd(pVideoAdType, mHouseVideoAdHelper, _nVideoAdStatus, pExtra);
                    hideTordenixVideoAd();
                }

                break;

            case HouseVideoAdCodeType.AD_FINISH_CALL_ACTION:   // 전화 액션 종료
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CALL_ACTION - 전화 액션 종료");
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnEndVideoAd(pVideoAdType, mHouseVideoAdHelper, _nVideoAdStatus, pExtra);
                }
                break;

            case HouseVideoAdCodeType.AD_FINISH_CALL_CANCEL_ACTION:    // 전화 걸기 취소 액션
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CALL_ACTION - 전화 걸기 취소 액션");
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnEndVideoAd(pVideoAdType, mHouseVideoAdHelper, _nVideoAdStatus, pExtra);
                }
                break;

            case HouseVideoAdCodeType.AD_FINISH_BACK_KEY_PRESSED:  // 백버튼 종료
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_BACK_KEY_PRESSED - 백버튼 종료");
                // Picks a new random entry and shows it with showVideoAd(true), the same argument
                // showProgramVideoAd uses off WiFi. If the config check fails, nothing is shown
                // and the host is not told.
                if(checkTordenixVideoAdConfig()) {
                    mHouseVideoAdHelper.showVideoAd(true);
                }
                break;

            case HouseVideoAdCodeType.AD_LOADED_THUMBNAIL_IMAGE:   // 썸네일 로드 성공
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_LOADED_THUMBNAIL_IMAGE - 썸네일 로드 성공");
                // A successful thumbnail load is also reported through OnEndVideoAd, so the host
                // has to tell it apart from the real finishes by the status value.
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnEndVideoAd(pVideoAdType, mHouseVideoAdHelper, _nVideoAdStatus, pExtra);
                }
                break;

            case HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION:    // 음소거 관련 버튼 클릭
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_CLICK_MUTE_ACTION - 음소거 관련 버튼 클릭");

                // For the mute click, pExtra carries the muted state as a Boolean. It is only
                // logged.
                if(pExtra != null && pExtra instanceof Boolean) {
                    LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_CLICK_MUTE_ACTION : nIsMuted - " + (boolean)pExtra);
                }
                break;
        }
    }

    /**
     * Handles video errors by code. For other-reason and thumbnail errors, the host gets
     * OnEndVideoAd with VIDEO_AD_TYPE_HOUSE and a null helper, whatever pVideoAdType was. For
     * network failure, an incoming call or a timeout, the ad is hidden and a fresh random entry is
     * tried without telling the host. Unknown or non-Integer codes are ignored.
     */
    @Override
    public void onErrorVideoAds(int pVideoAdType, Object pResCode) {
        LogUtils.LOGD(TAG, "onErrorVideoAds() :: pVideoAdType - " + pVideoAdType);

        int _nAdSdkResCode = AdsHelperFactory.AD_ERROR_UNKNOWN_CODE;
        if(pResCode != null && pResCode instanceof  Integer) {
            _nAdSdkResCode = (int)pResCode;
        }

        switch (_nAdSdkResCode) {
            case HouseVideoAdCodeType.AD_ERROR_OTHER_REASON:   // 기타 오류
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_ERROR_OTHER_REASON - 기타 오류");
                if(mOnDmbHomeAdsCallback != null) {
                    // Unlike the success path, the helper argument is null here, so a host that
                    // reads pBaseHelper must allow for null.
                    mOnDmbHomeAdsCallback.OnEndVideoAd(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, null, _nAdSdkResCode, null);
                }
                break;

            case HouseVideoAdCodeType.AD_ERROR_THUMBNAIL_IMAGE:     // 썸네일 이미지 로드 오류
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_ERROR_THUMBNAIL_IMAGE - 썸네일 이미지 로드 오류");
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnEndVideoAd(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, null, _nAdSdkResCode, null);
                }
                break;

            case HouseVideoAdCodeType.AD_ERROR_NETWORK:    // 네트워크 오류
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_ERROR_NETWORK - 네트워크 오류");
                // Hiding comes first, so the failed ad is removed even when the config check below
                // returns false and nothing new is shown.
                if(mHouseVideoAdHelper != null) {
                    mHouseVideoAdHelper.hideVideoAd();
                }
                if(checkTordenixVideoAdConfig()) {
                    mHouseVideoAdHelper.showVideoAd(true);
                }
                break;

            // This code also has a case in onSuccessVideoAds, where it reaches the host. Arriving
            // here as an error, it is only logged.
            case HouseVideoAdCodeType.AD_FINISH_CALL_ACTION:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CALL_ACTION - 전화 액션 종료");
                break;

            case HouseVideoAdCodeType.AD_FINISH_CALLING_PHONE:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CALLING_PHONE - 전화가 걸려온 경우");
                // Same recovery as the network case: hide, then show a newly picked entry if a
                // valid config can be built.
                if(mHouseVideoAdHelper != null) {
                    mHouseVideoAdHelper.hideVideoAd();
                }
                if(checkTordenixVideoAdConfig()) {
                    mHouseVideoAdHelper.showVideoAd(true);
                }
                break;

            case HouseVideoAdCodeType.AD_FINISH_TIMEOUT:
                LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_TIMEOUT - 타임 아웃");
                if(mHouseVideoAdHelper != null) {
                    mHouseVideoAdHelper.hideVideoAd();
                }
                if(checkTordenixVideoAdConfig()) {
                    mHouseVideoAdHelper.showVideoAd(true);
                }
                break;

        }
    }

    //==============================================================================================
    // CALLBACK OnVideoAdsCallback END
    //==============================================================================================





    //==============================================================================================
    // 자사 동영상 광고 관련 START
    //==============================================================================================
    /**
     * 동영상 광고 영역 초기화
     * @param pParent 광고 영역
     * @param pPlayer 광고 플레이어
     */
    public void onCreateVideoAdHelpers(RelativeLayout pParent, HouseVideoAdView pPlayer) {
        // Must run before checkTordenixVideoAdConfig or showProgramVideoAd. Until it has set up
        // the video helper, those two report failure.
        LogUtils.LOGD(TAG, "onCreateVideoAdHelpers() ");

        if(SmartDMBApplication.getInstance().getAdPlatformListResponse() != null) {
            onCreateTordenixBannerVideoAd(pParent, pPlayer);
        } else {
            onCreateTordenixBannerVideoAd(pParent, pPlayer);
        }
    }

    /**
     * 자사 동영상 광고 초기화
     * @param pParent 광고 영역
     * @param pGlVideoAdPlayer 광고 플레이어
     */
    private void onCreateTordenixBannerVideoAd(RelativeLayout pParent, HouseVideoAdView pGlVideoAdPlayer) {

        mTordenixVideoAdParent = pParent;
        mTordenixAdPlayer = pGlVideoAdPlayer;
        // Source of the zapping list that checkTordenixVideoAdConfig reads under the
        // "video_program" key.
        mDMBHouseVideoManager = new DMBHouseVideoManager(mFragmentActivity);
        // An empty member seq here leads to the helper being dropped after setup, which turns
        // every later video call into a no-op or a failure report.
        mMemberSeq = PrefUtil.getParamMemberSeq(mFragmentActivity);
        DeviceUtil _deviceUtil = new DeviceUtil(mFragmentActivity);
        mDeviceId = _deviceUtil.getDeviceID();
        mAppVersion = _deviceUtil.getCurrentAppVer();

        LogUtils.LOGD(TAG, "init :: mMemberSeq - " + mMemberSeq);
        LogUtils.LOGD(TAG, "init :: mDeviceId - " + mDeviceId);
        LogUtils.LOGD(TAG, "init :: mAppVersion - " + mAppVersion);

        // Cast to HouseVideoAdHelper because the setup below uses methods from that type, such as
        // setTordenixVideoAdConfig and setApiLogOnOff.
        mHouseVideoAdHelper = (HouseVideoAdHelper)AdsHelperFactory.getVideoAdHelper(mFragmentActivity, AdsHelperFactory.VIDEO_AD_TYPE_HOUSE);


        // The steps run in order. If onCreateVideoAd throws AdsErrorException, the callback, image
        // flag and logging setup are all skipped and the catch below discards the helper.
        try {
            // 광고 영역 설정
            mHouseVideoAdHelper.onCreateVideoAd(mTordenixVideoAdParent, mTordenixAdPlayer);

            // 동영상 광고 콜백 등록
            mHouseVideoAdHelper.setOnVideoAdsCallback(this);

            // 동영상 광고 재생 완료 후 이미지 유지 설정
            mHouseVideoAdHelper.setShowImageAfterFinishAd(false);

            // Activity 에서 광고 로깅 설정을 가져와 적용
            if(mFragmentActivity != null && mFragmentActivity instanceof HomeActivity) {
                // Only a HomeActivity host supplies the API logging flag. With any other host, the
                // helper keeps its own default.
                boolean _nIsOnVideoAdLogApiFlag = ((HomeActivity)mFragmentActivity).isOnVideoAdLogApiFlag();
                LogUtils.LOGD(TAG, "init :: nIsOnVideoAdLogApiFlag - " + _nIsOnVideoAdLogApiFlag);

                // 광고 로깅 설정 적용
                saveTordenixVideoAdApiLoggingOnOff(_nIsOnVideoAdLogApiFlag);
            }


            // Setup has already been applied to the helper, but dropping the reference means no
            // later method in this class will use it.
            if(TextUtils.isEmpty(mMemberSeq)) {
                mHouseVideoAdHelper = null;
            }

        } catch (AdsErrorException pEx) {
            LogUtils.LOGE(TAG, "onCreateTordenixBannerVideoAd :: onCreateVideoAd() occurred AdsErrorException!", pEx);

            // 광고 콜백 제거
            if(mHouseVideoAdHelper != null) {
                // Removes this manager as the helper's listener before the reference is dropped,
                // so the helper no longer calls back into this object.
                mHouseVideoAdHelper.removeOnVideoAdsCallback();
            }
            mHouseVideoAdHelper = null;
        }

    }
    //==============================================================================================
    // 자사 동영상 광고 관련 END
    //==============================================================================================

    private void initAdsHelpers() {

        LogUtils.LOGD(TAG, "initAdsHelpers()");

        // The popup receives this manager and the host listener at construction, which is why the
        // constructor stores the listener before calling here.
        mHouseMainEventPopup = new HouseMainEventPopup(mFragmentActivity, this, mOnDmbHomeAdsCallback);
        mCurrentPlatform = new ArrayList<PlatformBaseAds>();
        mCaulyAdPopupUtils = new CaulyAdPopupUtils(mFragmentActivity);
        mAdpopPopupUtils = new AdpopPopupUtils(mFragmentActivity);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(
                mFragmentActivity);
        // 로컬 브로드케스트 리시버 등록
        if(!isRegisteredBroadcastReceiver) {
            IntentFilter _filter = new IntentFilter();
            _filter.addAction("ACTION_CAULY_AD_CALLBACK");
            _filter.addAction("ACTION_HOUSE_AD_CALLBACK");
            _filter.addAction("ACTION_CRITEO_AD_CALLBACK");
            _filter.addAction("ACTION_ADPOP_AD_CALLBACK");
            _filter.addAction("ACTION_ADMOB_AD_CALLBACK");

            // LocalBroadcastManager delivers only in-process broadcasts, and only the five action
            // strings above reach mActivityAdReceiver.
            mLocalBroadcastManager.registerReceiver(mActivityAdReceiver, _filter);
            isRegisteredBroadcastReceiver = true;
        }
    }

    /**
     * Detaching the listener silences every later notification but does not stop any ad that is
     * loading or showing.
     */
    public void removeOnDmbHomeAdsCallback() {
        mOnDmbHomeAdsCallback = null;
    }

    /**
     * Hands the event list to the popup that showMainAD uses when the house main type is chosen.
     */
    public void setMainEventListResponse(MainEventListResponse pMainEventListResponse) {

        mHouseMainEventPopup.setMainEventListResponse(pMainEventListResponse);
    }

    /**
     * Does nothing when the video helper was never created or has been discarded.
     */
    public void hideTordenixVideoAd() {
        LogUtils.LOGD(TAG, "hideTordenixVideoAd()");
        if(null != mHouseVideoAdHelper){
            mHouseVideoAdHelper.hideVideoAd();
        }
    }

    /**
     * Forwards resume to the three helpers, then empties mCurrentPlatform and resets each entry's
     * ended flag. The next showMainAD or showEndAD then starts with a fresh first pick. The pass
     * lists in mPassPlatformListType are left as they are.
     */
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
        if(mCaulyAdPopupUtils!= null) {
            mCaulyAdPopupUtils.onResumeAd();
        }

        if(mHouseVideoAdHelper!= null) {
            mHouseVideoAdHelper.onResumeAd();
        }

        if(mAdpopPopupUtils!= null) {
            mAdpopPopupUtils.onResumeAd();
        }
        removeAllCurrentPlatform();
    }

    /**
     * Pause reaches the two popup helpers. The video helper is not paused here.
     */
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
        if(mCaulyAdPopupUtils!= null) {
            mCaulyAdPopupUtils.onPauseAd();
        }

        if(mAdpopPopupUtils!= null) {
            mAdpopPopupUtils.onPauseAd();
        }
    }

    /**
     * The video helper's chained next helper is removed before the helper itself is destroyed. The
     * receiver is unregistered and the broadcast manager released, and the flag reset makes a
     * second call skip that step. onDestroy releases other state: the banner, the platform lists
     * and the popup.
     */
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        if(mCaulyAdPopupUtils!= null) {
            mCaulyAdPopupUtils.onDestroyAd();
        }

        if(mHouseVideoAdHelper!= null) {
            mHouseVideoAdHelper.removeNextVideoAdBaseHelper();
            mHouseVideoAdHelper.onDestroyAd();
            mHouseVideoAdHelper = null;
        }

        if(mAdpopPopupUtils!= null) {
            mAdpopPopupUtils.onDestroyAd();
        }

        removeOnDmbHomeAdsCallback();

        if(isRegisteredBroadcastReceiver){
            mLocalBroadcastManager.unregisterReceiver(mActivityAdReceiver);
            mLocalBroadcastManager = null;
            isRegisteredBroadcastReceiver = false;
        }
    }

    /**
     * Returns false when there is no popup. Otherwise it returns whatever the popup's
     * isCloseTordenixMain reports.
     */
    public boolean onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd()");
        return mHouseMainEventPopup!= null && mHouseMainEventPopup.isCloseTordenixMain();

    }

    /**
     * Forwards the host's back-press to the video helper's onBackPressedAd.
     */
    public void onPauseTordenixVideoAd() {
        if(null != mHouseVideoAdHelper) {
            mHouseVideoAdHelper.onBackPressedAd();
        }
    }

    /**
     * Passes configuration changes, such as rotation, to the video helper when it exists.
     */
    public void onConfigurationChangedAd(Configuration pNewConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd()");
        if(mHouseVideoAdHelper!= null) {
            mHouseVideoAdHelper.onConfigurationChangedAd(pNewConfig);
        }
    }

    /**
     * Passes activity results through to the video helper. Nothing happens when the helper is
     * null.
     */
    public void onActivityResultAd(int pRequestCode, int pResultCode, Intent pData) {
        LogUtils.LOGD(TAG, "onActivityResultAd()");
        if(mHouseVideoAdHelper != null) {
            mHouseVideoAdHelper.onActivityResultAd(pRequestCode, pResultCode, pData);
        }
    }


    /**
     * An Exception in pResCode stops processing at once. The six main types fall through to clear
     * the MAIN pass list and notify the host. House end clears the END list and returns without
     * notifying. Any other type is ignored, including -1 from a broadcast missing its type extra.
     */
    @Override
    public void onShowingAds(int pAdType, Object pResCode) {
        LogUtils.LOGD(TAG, "onShowingAds() :: pAdType - " + pAdType);

        if(checkOccurredAdException(pAdType,  pResCode)) {
            return;
        }

        // The code is worked out only for the log line and is never used for a decision.
        int _nAdSdkResCode = getAdSdkResCode(pResCode);
        LogUtils.LOGD(TAG, "onShowingAds() :: resCode - " + _nAdSdkResCode);


        switch (pAdType) {

            case AdsHelperFactory.GENERAL_AD_HOUSE_MAIN:    // 자사 MAIN
                break;

            case AdsHelperFactory.GENERAL_AD_CAULY_MAIN:    // Cauly
                break;

            case AdsHelperFactory.GENERAL_AD_TNK_MAIN:
                break;

            case AdsHelperFactory.GENERAL_AD_ADMOB_MAIN:    // AdMob
                break;

            case AdsHelperFactory.GENERAL_AD_CRITEO_MAIN:    // Criteo
                break;

            case AdsHelperFactory.GENERAL_AD_ADPOP_MAIN:    // Adpop
                break;

            case AdsHelperFactory.GENERAL_AD_HOUSE_END:   // 자사 END
                // Reached from showHouseEnd and from the house broadcast. The host is not told
                // about end ads being shown.
                clearPassPlatformListType( AdsAccountHelper.PlatformList.END);
                return;

            default:
                return;

        }

        // Once any main ad is shown, the MAIN pass list is cleared, so the next rotation starts
        // counting passed platforms from zero.
        clearPassPlatformListType( AdsAccountHelper.PlatformList.MAIN);

        if(mOnDmbHomeAdsCallback != null) {
            mOnDmbHomeAdsCallback.OnShowingAd(pAdType, pResCode);
        }
    }

    /**
     * An Exception in pResCode goes to checkOccurredAdException, which informs the host only for
     * the house video type. Other types report the error with code -1, except the TNK type, which
     * passes pResCode through as the code. showMainAD and showEndAD call this with -10 and null,
     * which lands in the default branch.
     */
    @Override
    public void onErrorAds(int pAdType, Object pResCode) {
        LogUtils.LOGD(TAG, "onErrorAds() :: pAdType - " + pAdType);

        if(checkOccurredAdException(pAdType,  pResCode)) {
            return;
        }

        switch (pAdType) {

            case AdsHelperFactory.GENERAL_AD_HOUSE_MAIN:    // 자사 MAIN
            case AdsHelperFactory.GENERAL_AD_CAULY_MAIN:    // Cauly
            case AdsHelperFactory.GENERAL_AD_ADMOB_MAIN:    // AdMob
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnErrorAds(pAdType, null, -1);
                }
                break;
            case AdsHelperFactory.GENERAL_AD_TNK_MAIN:
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnErrorAds(pAdType, null, (Integer) pResCode);
                }
                break;
            default:
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnErrorAds(pAdType, null, -1);
                }

        }
    }


    /**
     * This can be a zapping that later failed validation, because checkTordenixVideoAdConfig stores
     * it before checking the video URL.
     */
    public Zapping getTordenixVideoAdZapping() {
        return mCurrentTordenixVideoAdZapping;
    }

    /**
     * 자사 동영상 광고 설정 확인
     * @return 광고 설정 적용 여부
     */
    public boolean checkTordenixVideoAdConfig() {

        LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() ");

        boolean _isResult = false;
        try {
            LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: VIDEO_AD_TYPE_HOUSE");
            if(mHouseVideoAdHelper == null) {
                LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: memberSeq 가 없음");
                return _isResult;
            }

            // 광고 데이터 리스트 추출
            List<Zapping> _ZappingAdDatas = mDMBHouseVideoManager.getTermsZappings("video_program");
            // A null list and an empty list are treated the same: no ad and no config change.
            if(_ZappingAdDatas == null || _ZappingAdDatas.isEmpty()) {
                LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: 광고 데이터 리스트가 없는 경우");
                return _isResult;
            }

            // 광고 개수 추출
            int _nAdDataListSize = _ZappingAdDatas.size();
            LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: nAdDataListSize - " + _nAdDataListSize);

            // 데이터 리스트의 인덱스를 임의로 선택
            int _nRandomZappingAdIdx = randomRange(0, _nAdDataListSize - 1);
            LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: nRandomZappingAdIdx - " + _nRandomZappingAdIdx);

            // 광고 데이터 추출
            Zapping _ZappingAdData = _ZappingAdDatas.get(_nRandomZappingAdIdx);
            if(_ZappingAdData == null) {
                LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: 광고 데이터 데이터가 없는 경우");
                return _isResult;
            }
            // Stored before the URL check, so getTordenixVideoAdZapping can return an entry that
            // was rejected.
            mCurrentTordenixVideoAdZapping = _ZappingAdData;


            // 광고 영상 URL 이 없을 경우 데이터가 유효하지 않는 경우
            if(_ZappingAdData.getBnr_url() == null) {
                LogUtils.LOGD(TAG, "nChoicedZappingAd() :: 광고 영상 주소가 없는 경우");
                return _isResult;
            }

            // 광고 설정 추출
            HouseVideoAdConfig _TordenixAdConfig = getParsedConfiguration(_ZappingAdData);
            // The config is stored and pushed to the helper before true is returned, so the
            // showVideoAd call that follows a true result uses this entry.
            mHouseVideoAdConfig = _TordenixAdConfig;
            mHouseVideoAdHelper.setTordenixVideoAdConfig(_TordenixAdConfig);


            _isResult = true;

        } catch (Exception pEx) {
            LogUtils.LOGE(TAG, "checkTordenixVideoAdConfig() occurred Exception!", pEx);
        }

        return _isResult;
    }

    /**
     * 동적으로 설정 파라미터를 추출
     * @param pTordenixAdData 광고 데이터
     * @return 광고 설정
     */
    private HouseVideoAdConfig getParsedConfiguration(Zapping pTordenixAdData) {
        LogUtils.LOGD(TAG, "getParsedConfiguration()");

        HouseVideoAdConfig _TordenixAdConfig = null;
        try {

            // 광고 데이터 인덱스 추출
            String _nAdSeq = String.valueOf(pTordenixAdData.getSeq());
            // 광고 제목 추출
            String _nAdTitle = pTordenixAdData.getBnr_titl();
            // 광고 내용 추출
            String _nAdContent = pTordenixAdData.getBnr_desc();
            // 광고 썸네일 이미지 추출
            String _nThumnailImgUrl = pTordenixAdData.getImg_url();

            // A thumbnail path that does not start with "http" is treated as relative and prefixed
            // with a fixed host. Values starting with "https" also pass the startsWith test and
            // are kept as they are. Empty or null values are left unchanged.
            if(!TextUtils.isEmpty(_nThumnailImgUrl) && !_nThumnailImgUrl.startsWith("http")) {
                _nThumnailImgUrl = String.format("http://cdn.example%s", _nThumnailImgUrl);
            }


            // 광고 영상 URL 추출
            String _nVideoUrl = pTordenixAdData.getBnr_url();

            // 광고 타입 추출
            String _nLinkType = pTordenixAdData.getBnr_type();

            // 액션 링크 추출
            String _nLink = pTordenixAdData.getLink_url();



            // 버튼 설정 추출
            boolean _nIsShowingBtnMute = true;
            boolean _nIsShowingBtnClose = true;
            boolean _nIsShowingBtnAction = false;
            boolean _nIsShowingBtnSkip = false;

            int _nDelayShowBtnMute = 0;
            int _nDelayShowBtnClose = 0;
            int _nDelayShowBtnAction = 0;
            int _nDelayShowBtnSkip = 0;
            int _nCountDownSec = 0;


            ZappingAdListResponse.Btn[] _nBtnArray = pTordenixAdData.getBtns();

            if(_nBtnArray != null) {

                LogUtils.LOGD(TAG, "getParsedConfiguration() :: nBtnArray Size - " + _nBtnArray.length);

                // 음소거
                ZappingAdListResponse.Btn _nMuteBtn = AdsAccountHelper.getBtnByType(_nBtnArray, "mute");
                if(_nMuteBtn != null && "Y".equalsIgnoreCase(_nMuteBtn.getUse_yn())) {
                    try {
                        _nIsShowingBtnMute = true;
                        // Example: a showing_sec of "3" gives 3000 ms. A null or non-numeric value
                        // makes Integer.valueOf throw NumberFormatException, which is caught, so
                        // the delay stays 0.
                        _nDelayShowBtnMute = Integer.valueOf(_nMuteBtn.getShowing_sec()) * 1000;
                    } catch (Exception e) {
                        TL.E(TAG, "getParsedConfiguration() :: nMuteBtn cast Exception!", e);
                    }
                }

                // 닫기
                ZappingAdListResponse.Btn _nCloseBtn = AdsAccountHelper.getBtnByType(_nBtnArray, "close");
                if(_nCloseBtn != null && "Y".equalsIgnoreCase(_nCloseBtn.getUse_yn())) {
                    try {
                        _nIsShowingBtnClose = true;
                        _nDelayShowBtnClose = Integer.valueOf(_nCloseBtn.getShowing_sec()) * 1000;
                    } catch (Exception e) {
                        TL.E(TAG, "getParsedConfiguration() :: nCloseBtn cast Exception!", e);
                    }
                }

                // 액션
                ZappingAdListResponse.Btn _nActionBtn = AdsAccountHelper.getBtnByType(_nBtnArray, "action");
                if(_nActionBtn != null && "Y".equalsIgnoreCase(_nActionBtn.getUse_yn())) {
                    try {
                        // The flag is set before parsing, so the action button stays enabled even
                        // when its delay cannot be parsed and falls back to 0.
                        _nIsShowingBtnAction = true;
                        _nDelayShowBtnAction = Integer.valueOf(_nActionBtn.getShowing_sec()) * 1000;
                    } catch (Exception e) {
                        TL.E(TAG, "getParsedConfiguration() :: nActionBtn cast Exception!", e);
                    }
                }

                // 스킵
                ZappingAdListResponse.Btn _nSkipBtn = AdsAccountHelper.getBtnByType(_nBtnArray, "skip");
                // The skip button has two separate try blocks, so a bad showing_sec does not stop
                // count_duration from being read. For example, "5" becomes a 5000 ms countdown.
                if(_nSkipBtn != null && "Y".equalsIgnoreCase(_nSkipBtn.getUse_yn())) {
                    try {
                        _nDelayShowBtnSkip = Integer.valueOf(_nSkipBtn.getShowing_sec()) * 1000;
                    } catch (Exception e) {
                        TL.E(TAG, "getParsedConfiguration() :: nSkipBtn nDelayShowBtnSkip cast Exception!", e);
                    }
                    try {
                        _nCountDownSec = Integer.valueOf(_nSkipBtn.getCount_duration()) * 1000;
                    } catch (Exception e) {
                        TL.E(TAG, "getParsedConfiguration() :: nSkipBtn nCountDownSec cast Exception!", e);
                    }
                }

            }


            LogUtils.LOGD(TAG, "getParsedConfiguration() :: mMemberSeq - " + mMemberSeq);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: mDeviceId - " + mDeviceId);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: mAppVersion - " + mAppVersion);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nAdSeq - " + _nAdSeq);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nAdTitle - " + _nAdTitle);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nAdContent - " + _nAdContent);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nThumnailImgUrl - " + _nThumnailImgUrl);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nVideoUrl - " + _nVideoUrl);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nLinkType - " + _nLinkType);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nLink - " + _nLink);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nIsShowingBtnMute - " + _nIsShowingBtnMute);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nIsShowingBtnClose - " + _nIsShowingBtnClose);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nIsShowingBtnAction - " + _nIsShowingBtnAction);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nIsShowingBtnSkip - " + _nIsShowingBtnSkip);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nDelayShowBtnMute - " + _nDelayShowBtnMute);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nDelayShowBtnClose - " + _nDelayShowBtnClose);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nDelayShowBtnAction - " + _nDelayShowBtnAction);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nDelayShowBtnSkip - " + _nDelayShowBtnSkip);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nCountDownSec - " + _nCountDownSec);


            // Mute and close are always shown and skip is always hidden, whatever the parsed flags
            // say. From the data, only the action flag, the texts, the URLs, the countdown and the
            // delays reach the builder.
            _TordenixAdConfig = (new HouseVideoAdConfig.ConfigBuilder())
                    .setMemberSeq(mMemberSeq)
                    .setDeviceId(mDeviceId)
                    .setAppVersion(mAppVersion)
                    .setAdAcntSeq(_nAdSeq)
                    .setAdTitle(_nAdTitle)
                    .setAdContent(_nAdContent)
                    .setAdThumbnailImgUrl(_nThumnailImgUrl)
                    .setAdVideoUrl(_nVideoUrl)
                    .setAdLinkType(_nLinkType)
                    .setAdLink(_nLink)
                    .setIsShowingBtnMute(true)
                    .setIsShowingBtnClose(true)
                    .setIsShowingBtnAction(_nIsShowingBtnAction)
                    .setIsShowingBtnSkip(false)
                    .setEnableClickBackground(false)
                    .setCountdownLimit(_nCountDownSec)
                    .setDelayShowBtnMute(_nDelayShowBtnMute)
                    .setDelayShowBtnClose(_nDelayShowBtnSkip)   // 닫기 버튼 지연 시간은 스킵 버튼 설정 값을 사용
                    .setDelayShowBtnAction(_nDelayShowBtnAction)
                    .setDelayShowBtnSkip(_nDelayShowBtnSkip)
                    .build();

        } catch (Exception pEx) {

            // The fallback config is built from an empty builder, so it carries no member seq,
            // device id or ad URLs.
            LogUtils.LOGE(TAG, "getParsedConfiguration() occurred Exception >> Return Default HouseVideoAdConfig!", pEx);

            _TordenixAdConfig = (new HouseVideoAdConfig.ConfigBuilder())
                    .build();
        }

        return _TordenixAdConfig;
    }

    /**
     * 지정된 범위 내 임의의 정수 생성
     * @param pMin 범위 최소값
     * @param pMax 범위 최대값
     * @return 범위 내 임의의 정수
     */
    private static final int randomRange(int pMin, int pMax) {
        return (int) (Math.random() * (pMax - pMin + 1)) + pMin;
    }




    /** 광고 콜벡 예외 처리 */
    private boolean checkOccurredAdException(int pAdType, Object pResCode) {
        boolean _isOccurredException = false;

        if(pResCode != null && pResCode instanceof Exception) {
            LogUtils.LOGE(TAG, "onErrorVideoAds() :: Exception Callback!!");
            _isOccurredException = true;

            // 프로그램 동영상 광고
            if(pAdType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnErrorAds(pAdType, null, AdsHelperFactory.AD_ERROR_OCCURED_EXCEPTION_CODE);
                }
            }
        }

        return _isOccurredException;
    }

    /** 광고 SDK 응답 코드 추출*/
    private int getAdSdkResCode(Object pResCode) {
        // Anything other than an Integer, null included, maps to AD_ERROR_UNKNOWN_CODE.
        if(pResCode != null && pResCode instanceof Integer) {
            return (int)pResCode;
        }

        return 	AdsHelperFactory.AD_ERROR_UNKNOWN_CODE;
    }

    /**
     * Contract the host implements. OnEndVideoAd receives both normal finishes, with the helper,
     * and failures, with a null helper. The host tells them apart by pVideoAdState.
     */
    public interface OnDmbHomeAdsCallback {

        void OnShowingAd(int pAdType, Object pExtra);

        void OnHideAd(int pAdType, Object pExtra);

        void OnErrorAds(int pAdType, Object pExtra, int pErrCode);

        void OnEventAds(int pAdType, Object pExtra);

        void OnEndVideoAd(int pAdType, VideoAdBaseHelper pBaseHelper, int pVideoAdState, Object pExtra);
    }

    /**
     * First call: no entry exists, so one is created with an unrestricted pick and stored. Later
     * calls add the current platform to the MAIN pass list and pick again, excluding the passed
     * types, while fewer types have been passed than the platform count. Example with a count of
     * 3: calls two to four each pass one type. The fifth finds 3 passed, marks the entry ended and
     * reports -10 as an error. Later calls return silently until onResumeAd resets things.
     */
    public void showMainAD() {
        LogUtils.LOGD(TAG, "showMainAD()");
        try {
            PlatformBaseAds pPlatForm = getCurrentPlatForm(AdsAccountHelper.PlatformList.MAIN);
            // The -10 sentinel matches no case. Any path that leaves it unchanged, such as an
            // ended rotation or a null platform on the entry, ends in onErrorAds(-10, null).
            int nAdsType = -10;
            if(pPlatForm == null) {
                PlatformBaseAds ad = new PlatformBaseAds(AdsAccountHelper.PlatformList.MAIN, AdsAccountHelper.getPlatformAccountCheck(AdsAccountHelper.PlatformList.MAIN, null));
                if(mCurrentPlatform != null) {
                    mCurrentPlatform.add(ad);
                }
                nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(ad.getPlatform());
            }else {
                // An ended rotation returns without telling the host, unlike the -10 error path
                // the previous call took.
                if(pPlatForm.isProccessEnded()) {
                    LogUtils.LOGD(TAG, "showMainAD() retrun");
                    return;
                }
                if(pPlatForm.getPlatform() != null) {
                    int nAdsCount = AdsAccountHelper.getPlatformsAdsCount(AdsAccountHelper.PlatformList.MAIN);
                    if(checkPassPlatformListTypeCount(AdsAccountHelper.PlatformList.MAIN,nAdsCount)) {
                        addPassPlatformType(AdsAccountHelper.PlatformList.MAIN, AdsAccountHelper.getPlatformTypeForAdsHelper(pPlatForm.getPlatform()));
                        AdPlatformListResponse.Platform platform = AdsAccountHelper.getPlatformAccountCheck(AdsAccountHelper.PlatformList.MAIN, getPassPlatformListType(AdsAccountHelper.PlatformList.MAIN));
                        nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(platform);
                        pPlatForm.setPlatform(platform);
                    }else {
                        pPlatForm.setProccessEnded(true);
                    }
                }
            }
            LogUtils.LOGD(TAG, "showMainAD() nAdsType: " + nAdsType);
            switch (nAdsType) {
                case AdsHelperFactory.GENERAL_AD_HOUSE_MAIN:    // 자사 메인 이벤트
                    // The house main type shows the event banner in the container from the
                    // constructor. The popup needs the data given to setMainEventListResponse.
                    if(mHouseMainEventPopup != null) {
                        mHouseMainEventPopup.showMainEventBanner(mMainEventBanner);

                    }
                    if(mFragmentActivity != null) {
                        // Each platform sends one tracker event with the same category and action
                        // strings. Only the label differs: house, cauly, criteo, adpopcorn or
                        // admob.
                        TrackerManager.getInstance(mFragmentActivity, mFragmentActivity.getApplication()).sendTracker(mFragmentActivity.getString(R.string.google_category_sdmb), mFragmentActivity.getString(R.string.google_action_sdmb_home_main), "house");
                    }
                    break;
                case AdsHelperFactory.GENERAL_AD_CAULY_MAIN:    // Cauly
                    if(mCaulyAdPopupUtils != null) {
                        mCaulyAdPopupUtils.showInterstitialAd(mFragmentActivity);
                    }
                    if(mFragmentActivity != null) {
                        TrackerManager.getInstance(mFragmentActivity, mFragmentActivity.getApplication()).sendTracker(mFragmentActivity.getString(R.string.google_category_sdmb), mFragmentActivity.getString(R.string.google_action_sdmb_home_main), "cauly");
                    }
                    break;
                // Choosing the TNK type shows nothing and reports nothing, so the host receives no
                // callback for this call.
                case AdsHelperFactory.GENERAL_AD_TNK_MAIN:
                    break;
                case AdsHelperFactory.GENERAL_AD_CRITEO_MAIN:    // Criteo
                    // This platform runs as its own popup activity. Its result comes back through
                    // the ACTION_CRITEO_AD_CALLBACK broadcast, not through a direct callback.
                    Intent mCriteoPopupUtilsIntent = new Intent(mFragmentActivity, CriteoAdPopupUtils.class);
                    mFragmentActivity.startActivity(mCriteoPopupUtilsIntent);
                    if(mFragmentActivity != null) {
                        TrackerManager.getInstance(mFragmentActivity, mFragmentActivity.getApplication()).sendTracker(mFragmentActivity.getString(R.string.google_category_sdmb), mFragmentActivity.getString(R.string.google_action_sdmb_home_main), "criteo");
                    }
                    break;
                case AdsHelperFactory.GENERAL_AD_ADPOP_MAIN:   // Adpop
                    if(mAdpopPopupUtils != null  ) {
                        mAdpopPopupUtils.showInterstitialAd(mFragmentActivity);
                    }
                    if(mFragmentActivity != null) {
                        TrackerManager.getInstance(mFragmentActivity, mFragmentActivity.getApplication()).sendTracker(mFragmentActivity.getString(R.string.google_category_sdmb), mFragmentActivity.getString(R.string.google_action_sdmb_home_main), "adpopcorn");
                    }
                    break;
                case AdsHelperFactory.GENERAL_AD_ADMOB_MAIN:    // AdMob
                    // This platform also runs as a separate popup activity. Its result comes back
                    // through the ACTION_ADMOB_AD_CALLBACK broadcast.
                    Intent pAdmobPopupUtilsIntent = new Intent(mFragmentActivity, AdmobPopupUtils.class);
                    mFragmentActivity.startActivity(pAdmobPopupUtilsIntent);
                    if(mFragmentActivity != null) {
                        TrackerManager.getInstance(mFragmentActivity, mFragmentActivity.getApplication()).sendTracker(mFragmentActivity.getString(R.string.google_category_sdmb), mFragmentActivity.getString(R.string.google_action_sdmb_home_main), "admob");
                    }
                    break;
                default:
                    onErrorAds(-10, null);
                    break;
            }

        }catch (Exception e) {
            // Any exception is logged and swallowed. The host gets no error callback for it.
            LogUtils.LOGE(TAG, "Exception occurred Exception!", e);
        }
    }

    /**
     * Checks the real WiFi state with UIHelper. On WiFi, it passes the caller's flag to
     * showVideoAd and sets isVideoPlaying to its inverse. For example, WiFi with pIsWiFiNetwork
     * false gives showVideoAd(false) and playing true. Off WiFi, it always passes true and sets
     * playing to false. It sets no config itself. When there is no helper or an exception is
     * thrown, the host gets AD_ERROR_OTHER_REASON.
     */
    public void showProgramVideoAd(boolean pIsWiFiNetwork) {
        LogUtils.LOGD(TAG, "showProgramVideoAd() "+pIsWiFiNetwork);
        try {
            if(mHouseVideoAdHelper != null) {
                UIHelper _UIHelper = UIHelper.createInstance(mFragmentActivity);
                if(_UIHelper.isWifi()) {
                    // 동영상 광고 재생 완료 후 이미지 유지 설정
                    mHouseVideoAdHelper.setShowImageAfterFinishAd(true);
                    // 동영상 광고 재생
                    mHouseVideoAdHelper.showVideoAd(pIsWiFiNetwork);
                    isVideoPlaying = !pIsWiFiNetwork;

                }else {

                    mHouseVideoAdHelper.showVideoAd(true);
                    isVideoPlaying = false;
                }
            }else{
                LogUtils.LOGD(TAG, "mHouseVideoAdHelper null!!");
                if(mOnDmbHomeAdsCallback != null) {
                    mOnDmbHomeAdsCallback.OnEndVideoAd(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, null, HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
                }
            }
        }catch (Exception e) {
            LogUtils.LOGE(TAG, "Exception occurred Exception!", e);
            if(mOnDmbHomeAdsCallback != null) {
                mOnDmbHomeAdsCallback.OnEndVideoAd(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE, null, HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
            }
        }
    }

    public boolean isVideoPlaying() {
        return isVideoPlaying;
    }

    /**
     * Lets the host update the flag, for example once the video has ended.
     */
    public void setVideoPlaying(boolean pIsPlaying) {
        isVideoPlaying = pIsPlaying;
    }

    /**
     * Runs the same rotation as showMainAD on the END slot, with two differences. An ended
     * rotation falls back to the house end popup and returns true. Returns true only when the
     * house end popup was started. Any other chosen type, or an exception, reports -10 as an
     * error, clears the END pass list and returns false.
     */
    public boolean showEndAD() {
        LogUtils.LOGD(TAG, "showEndAD()");
        try {
            PlatformBaseAds pPlatForm = getCurrentPlatForm(AdsAccountHelper.PlatformList.END);
            int nAdsType = -10;
            if(pPlatForm == null) {
                PlatformBaseAds ad = new PlatformBaseAds(AdsAccountHelper.PlatformList.END, AdsAccountHelper.getPlatformAccountCheck(AdsAccountHelper.PlatformList.END, null));
                if(mCurrentPlatform != null) {
                    mCurrentPlatform.add(ad);
                }
                nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(ad.getPlatform());
            }else {
                if(pPlatForm.isProccessEnded()) {
                    LogUtils.LOGD(TAG, "showMainAD() base popup retrun");
                    // Once every END platform has been passed over, the house ending popup is
                    // always used as the fallback.
                    showHouseEnd();
                    return true;
                }
                if(pPlatForm.getPlatform() != null) {
                    int nAdsCount = AdsAccountHelper.getPlatformsAdsCount(AdsAccountHelper.PlatformList.END);
                    if(checkPassPlatformListTypeCount(AdsAccountHelper.PlatformList.END,nAdsCount)) {
                        addPassPlatformType(AdsAccountHelper.PlatformList.END, AdsAccountHelper.getPlatformTypeForAdsHelper(pPlatForm.getPlatform()));
                        AdPlatformListResponse.Platform platform = AdsAccountHelper.getPlatformAccountCheck(AdsAccountHelper.PlatformList.END, getPassPlatformListType(AdsAccountHelper.PlatformList.END));
                        nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(platform);
                        pPlatForm.setPlatform(platform);
                    }else {
                        pPlatForm.setProccessEnded(true);
                    }
                }
            }
            LogUtils.LOGD(TAG, "showEndAD() nAdsType: " + nAdsType);
            switch (nAdsType) {
                case AdsHelperFactory.GENERAL_AD_HOUSE_END:    // 자사 END
                    return showHouseEnd();
                default:
                    onErrorAds(-10, null);
                    break;
            }

        }catch (Exception e) {
            LogUtils.LOGE(TAG, "Exception occurred Exception!", e);
        }

        // Reached only when no end ad was started. Clearing the END list makes the next rotation
        // count passed platforms from zero again.
        clearPassPlatformListType(AdsAccountHelper.PlatformList.END);
        return false;
    }

    /**
     * Starts the house ending popup with EXTRA_HOUSE_ALL_CLOSE set to true, then reports it as
     * shown through onShowingAds, which clears the END pass list. If building the intent or
     * starting the activity throws, it returns false and nothing is reported.
     */
    private boolean showHouseEnd(){
        try {
            Intent intent = new Intent(mFragmentActivity, HouseEndingPopupAdActivity.class);
            intent.putExtra("EXTRA_HOUSE_ALL_CLOSE", true);

            if(mFragmentActivity != null){
                mFragmentActivity.startActivity(intent);
            }

            LogUtils.LOGD(TAG, "showEndAD() true");
            // -1 is an Integer, not an Exception, so onShowingAds goes on to the house end branch.
            onShowingAds(AdsHelperFactory.GENERAL_AD_HOUSE_END, -1);
            return true;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Exception occurred Exception!", e);
            LogUtils.LOGD(TAG, "showEndAD() false");
            return false;
        }
    }


    /* 패스된 광고 개수가 전체 광고 개수보다 적은지 확인 */
    private boolean checkPassPlatformListTypeCount(AdsAccountHelper.PlatformList pPlatforms ,int nAdsCount) {
        boolean resultBolen = false;
        ArrayList<Integer> nPlatformType  = getPassPlatformListType(pPlatforms);
        if(nPlatformType == null) {
            resultBolen = true;
        }else if(nPlatformType.size() < nAdsCount){
            resultBolen = true;
        }
        return  resultBolen;
    }
    /* 패스된 광고의 AdsHelper별 광고 타입 리스트에 추가  */
    public void addPassPlatformType(AdsAccountHelper.PlatformList pPlatforms, int ads) {
        LogUtils.LOGD(TAG, "addPassPlatformType list:" + pPlatforms + ", passAdName :" + ads);
        if(mPassPlatformListType != null) {
            ArrayList<Integer> nPlatformType = mPassPlatformListType.get(pPlatforms);
            if (nPlatformType == null) {
                nPlatformType = new ArrayList<>();
            }
            nPlatformType.add(ads);
            // The list was changed in place, so removing and putting it back leaves the map with
            // the same list under the same key.
            mPassPlatformListType.remove(pPlatforms);
            mPassPlatformListType.put(pPlatforms, nPlatformType);
        }
    }

    /**
     * Removing the key makes the next checkPassPlatformListTypeCount see null and return true.
     */
    public void clearPassPlatformListType(AdsAccountHelper.PlatformList pPlatforms) {
        LogUtils.LOGD(TAG, "clearPassPlatformListType list :" + pPlatforms);
        if(mPassPlatformListType != null) {
            mPassPlatformListType.remove(pPlatforms);

        }
    }
    /* 패스된 광고의 AdsHelper별 광고 타입 리스트 리턴 */
    public ArrayList<Integer> getPassPlatformListType(AdsAccountHelper.PlatformList pPlatforms) {
        LogUtils.LOGD(TAG, "getPassPlatformListType list :" + pPlatforms);
        if(mPassPlatformListType == null) {
            mPassPlatformListType = new HashMap<>();
        }
        ArrayList<Integer> nPlatformType = mPassPlatformListType.get(pPlatforms);
        if(nPlatformType != null) {
            LogUtils.LOGD(TAG, "getPassPlatformListType result size: " + nPlatformType.size());
        }
        return nPlatformType;
    }

    /**
     * Returns the first entry whose slot matches, compared with ==, or null when the list is empty
     * or null (after onDestroy).
     */
    public PlatformBaseAds getCurrentPlatForm(AdsAccountHelper.PlatformList pPlatforms) {
        LogUtils.LOGD(TAG, "getCurrentPlatForm() list : "+pPlatforms);
        if(mCurrentPlatform != null && mCurrentPlatform.size() > 0 ) {
            for(int i = 0; i < mCurrentPlatform.size(); i++) {
                PlatformBaseAds ad = mCurrentPlatform.get(i);
                if(ad.getPlatformList() == pPlatforms) {
                    return ad;
                }
            }

        }

        return null;
    }

    /**
     * Resets the ended flag before removing the entry, so any code still holding a reference sees
     * it as not ended. Only the first match is removed.
     */
    public void  removeCurrentPlatform(AdsAccountHelper.PlatformList pPlatforms) {
        LogUtils.LOGD(TAG, "removeCurrentPlatform() list :"+pPlatforms);
        if(mCurrentPlatform != null && mCurrentPlatform.size() > 0 ) {
            for (int i = 0; i < mCurrentPlatform.size(); i++) {
                PlatformBaseAds ad = mCurrentPlatform.get(i);
                if (ad.getPlatformList() == pPlatforms) {
                    ad.setProccessEnded(false);
                    mCurrentPlatform.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Removes entries from the front until the list is empty, resetting each entry's ended flag
     * first.
     */
    public void removeAllCurrentPlatform() {
        LogUtils.LOGD(TAG, "removeCurrentPlatform()");
        if(mCurrentPlatform != null && mCurrentPlatform.size() > 0 ) {
            while(mCurrentPlatform.size() > 0) {
                PlatformBaseAds ad = mCurrentPlatform.get(0);
                ad.setProccessEnded(false);
                mCurrentPlatform.remove(0);
            }
        }
    }

    /**
     * After this, mCurrentPlatform is null, so the show methods build a new entry on every call
     * but cannot store it. getCurrentPlatForm then always returns null, and every call acts as a
     * first pick.
     */
    public void onDestroy() {
        if(mMainEventBanner != null) {
            mMainEventBanner.removeAllViews();
            mMainEventBanner = null;
        }

        if(mCurrentPlatform != null ) {
            mCurrentPlatform.clear();
            mCurrentPlatform = null;
        }

        if(mCaulyAdPopupUtils != null) {
            mCaulyAdPopupUtils.onDestroyAd();
            // Setting the helper to null makes later onResumeAd, onPauseAd and onDestroyAd calls
            // skip it.
            mCaulyAdPopupUtils = null;
        }

        mOnDmbHomeAdsCallback = null;

        if(mPassPlatformListType != null) {
            mPassPlatformListType.clear();
            mPassPlatformListType = null;
        }

        if(mHouseMainEventPopup != null) {
            mHouseMainEventPopup.onDestroy();
        }
    }

    /**
     * Activity 에서 전달받은 광고 로그 설정을 적용
     * @param pIsLoggingApi 광고 API 로그 사용 여부
     */
    private void saveTordenixVideoAdApiLoggingOnOff(boolean pIsLoggingApi) {
        LogUtils.LOGD(TAG, "saveTordenixVideoAdApiLoggingOnOff() :: pIsOnLoggingApi - " + pIsLoggingApi);
        if(mHouseVideoAdHelper == null) {
            LogUtils.LOGE(TAG, "saveTordenixVideoAdApiLoggingOnOff() :: mHouseVideoAdHelper is Null!");
            return;
        }


        mHouseVideoAdHelper.setApiLogOnOff(pIsLoggingApi);
    }



    /** 로컬 BroadCast 를 통해 광고 결과를 받는다  */
    private BroadcastReceiver mActivityAdReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            try {
                LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive()");

                if(pIntent == null) {
                    LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive() - Intent is Null!");
                    return;
                }

                /** 자사 광고 이벤트*/
                if ("ACTION_HOUSE_AD_CALLBACK".equals(pIntent.getAction())) {
                    int _nAdStatus = pIntent.getIntExtra("RES_HOUSE_AD_STATUS", 2);
                    LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive() : ACTION_HOUSE_AD_CALLBACK - " + _nAdStatus);
                    /**
                     * 0 : 로딩 에러 | 1: 로딩 완료
                     */
                    switch (_nAdStatus) {

                        case HouseAdSettings.RES_HOUSE_AD_ERROR:          // 로딩 에러
                            final int _nErrorCode = pIntent.getIntExtra("RES_HOUSE_AD_CODE", AdsHelperFactory.AD_ERROR_UNKNOWN_CODE);
                            // House errors are always reported as the house end type, whatever ad
                            // was involved. onErrorAds then takes its default branch and reports
                            // -1.
                            onErrorAds(AdsHelperFactory.GENERAL_AD_HOUSE_END, _nErrorCode);
                            break;

                        case HouseAdSettings.RES_HOUSE_AD_SUCCESS:       // 로딩 완료
                            // A house success clears the END pass list through onShowingAds and
                            // does not notify the host.
                            onShowingAds(AdsHelperFactory.GENERAL_AD_HOUSE_END, null);
                            break;
                    }
                }
                /** Cauly AD 이벤트*/
                else if ("ACTION_CAULY_AD_CALLBACK".equals(pIntent.getAction())) {
                    int _nAdStatus = pIntent.getIntExtra("RES_CAULY_AD_STATUS", 0);
                    LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive() : ACTION_CAULY_AD_CALLBACK - " + _nAdStatus);
                    /**
                     * 0 : 로딩 에러 | 1: 로딩 완료
                     */
                    switch (_nAdStatus) {

                        case CaulyAdSettings.RES_CAULY_AD_ERROR:          // 로딩 에러
                            final int _nErrorCode = pIntent.getIntExtra("RES_CAULY_AD_CODE", -1);
                            // For these platforms, the ad type comes from the intent. If the type
                            // extra is missing, -1 is used, which onShowingAds ignores and
                            // onErrorAds reports through its default branch.
                            final int _nErrorType = pIntent.getIntExtra("RES_CAULY_AD_TYPE", -1);
                            // The error code arrives as an Integer, never an Exception, so
                            // checkOccurredAdException never stops these calls.
                            onErrorAds(_nErrorType, _nErrorCode);

                            break;

                        case CaulyAdSettings.RES_CAULY_AD_SUCCESS:       // 로딩 완료
                            final int _nType = pIntent.getIntExtra("RES_CAULY_AD_TYPE", -1);
                            onShowingAds(_nType, null);
                            break;
                    }
                }
                /** Criteo AD 이벤트*/
                else if ("ACTION_CRITEO_AD_CALLBACK".equals(pIntent.getAction())) {
                    int _nAdStatus = pIntent.getIntExtra("RES_CRITEO_AD_STATUS", 0);
                    LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive() : ACTION_CRITEO_AD_CALLBACK - " + _nAdStatus);
                    /**
                     * 0 : 로딩 에러 | 1: 로딩 완료
                     */
                    switch (_nAdStatus) {

                        case CriteoAdSettings.RES_CRITEO_AD_ERROR:          // 로딩 에러
                            final int _nErrorCode = pIntent.getIntExtra("RES_CRITEO_AD_CODE", -1);
                            final int _nErrorType = pIntent.getIntExtra("RES_CRITEO_AD_TYPE", -1);
                            onErrorAds(_nErrorType, _nErrorCode);
                            break;

                        case CriteoAdSettings.RES_CRITEO_AD_SUCCESS:       // 로딩 완료
                            final int _nType = pIntent.getIntExtra("RES_CRITEO_AD_TYPE", -1);
                            onShowingAds(_nType, null);
                            break;
                    }
                }
                /** Adpop AD 이벤트*/
                else if ("ACTION_ADPOP_AD_CALLBACK".equals(pIntent.getAction())) {
                    int _nAdStatus = pIntent.getIntExtra("RES_ADPOP_AD_STATUS", 0);
                    LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive() : ACTION_ADPOP_AD_CALLBACK - " + _nAdStatus);
                    /**
                     * 0 : 로딩 에러 | 1: 로딩 완료
                     */
                    switch (_nAdStatus) {

                        case AdPopSettings.RES_ADPOP_AD_ERROR:          // 로딩 에러
                            final int _nErrorCode = pIntent.getIntExtra("RES_ADPOP_AD_CODE", -1);
                            final int _nErrorType = pIntent.getIntExtra("RES_ADPOP_AD_TYPE", -1);
                            onErrorAds(_nErrorType, _nErrorCode);
                            break;

                        case AdPopSettings.RES_ADPOP_AD_SUCCESS:       // 로딩 완료
                            final int _nType = pIntent.getIntExtra("RES_ADPOP_AD_TYPE", -1);
                            onShowingAds(_nType, null);
                            break;
                    }
                }
                /** Admob AD 이벤트*/
                else if ("ACTION_ADMOB_AD_CALLBACK".equals(pIntent.getAction())) {
                    int _nAdStatus = pIntent.getIntExtra("RES_ADMOB_AD_STATUS", 0);
                    LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive() : ACTION_ADMOB_AD_CALLBACK - " + _nAdStatus);
                    /**
                     * 0 : 로딩 에러 | 1: 로딩 완료
                     */
                    switch (_nAdStatus) {

                        case AdmobSettings.RES_ADMOB_AD_ERROR:          // 로딩 에러
                            final int _nErrorCode = pIntent.getIntExtra("RES_ADMOB_AD_TYPE", -1);
                            final int _nErrorType = pIntent.getIntExtra("RES_ADMOB_AD_TYPE", -1);
                            onErrorAds(_nErrorType, _nErrorCode);
                            break;

                        case AdmobSettings.RES_ADMOB_AD_SUCCESS:       // 로딩 완료
                            final int _nType = pIntent.getIntExtra("RES_ADMOB_AD_TYPE", -1);
                            onShowingAds(_nType, null);
                            break;
                    }
                }


            } catch (Exception pEx) {
                LogUtils.LOGE(TAG, "mActivityAdReceiver :: onReceive() occurred Exception!", pEx);
            } catch (Throwable pEx) {
                LogUtils.LOGE(TAG, "mActivityAdReceiver :: onReceive() occurred Error!", pEx);
            }
        }
    };
}
