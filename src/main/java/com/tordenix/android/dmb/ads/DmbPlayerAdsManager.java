/*
 * Coordinates the video ads shown when a DMB channel is picked, using one helper per ad network
 * (AdSense, Inmobi, Nextpaper) plus a house-ad helper. The constructor creates the helpers and
 * keeps the ones the ZAPPING platform allows in one list. onChannelSelected then picks an ad type,
 * loads house-ad settings when needed, chains fallback helpers and starts the chosen one. Helpers
 * report back through the OnVideoAdsCallback methods, which either pass the result to the screen's
 * OnDmbPlayerAdsCallback or, on error, start the next helper in the chain. mAdType and the pass
 * list are shared mutable state across these steps, so their call order matters; lifecycle calls
 * are forwarded to every listed helper.
 */
package com.tordenix.android.dmb.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.ads.adsense.AdSenseVideoAdHelper;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.ads.house.DMBHouseVideoManager;
import com.tordenix.android.dmb.ads.house.HouseVideoAdHelper;
import com.tordenix.android.dmb.ads.inmobi.InmobiVideoAdHelper;
import com.tordenix.android.dmb.ads.nextpaper.NextpaperVideoAdHelper;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.network.model.ZappingAdListResponse;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.videoad.HouseVideoAdConfig;
import com.tordenix.android.dmb.videoad.utils.TL;
import com.tordenix.android.dmb.videoad.views.HouseVideoAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the callback of every helper it creates, so all network results come back
 * through onSuccessVideoAds and onErrorVideoAds below.
 */
public final class DmbPlayerAdsManager implements OnVideoAdsCallback {
    private static final String TAG = DmbPlayerAdsManager.class.getSimpleName();

    private Context mContext;
    private OnDmbPlayerAdsCallback mOnDmbPlayerAdsCallback;
    /**
     * Supplies the house-ad zapping entries, read both when a house ad is picked and when a
     * fallback chain reaches the house helper.
     */
    private DMBHouseVideoManager mDMBHouseVideoManager;

    /**
     * Member seq, device ID and app version start empty and are filled once in the constructor.
     * They are copied into every house-ad config built by getParsedConfiguration, and an empty
     * member seq makes initAdsHelpers drop the house helper.
     */
    private String mMemberSeq = "";
    private String mDeviceId = "";
    private String mAppVersion = "";
    /**
     * Last house-ad config built, either by checkTordenixVideoAdConfig or by the fallback path in
     * onErrorVideoAds; each build overwrites it, and it is not cleared between channels.
     */
    private HouseVideoAdConfig mHouseVideoAdConfig;

    /**
     * Helpers allowed for the ZAPPING platform, in the order nextpaper, inmobi, AdSense, house. An
     * entry can be null when its helper failed to create, which is why every loop over this list
     * skips nulls.
     */
    private ArrayList<VideoAdBaseHelper> mVideoAdBaseHelpersList;
    /**
     * Ad types already placed in the current fallback chain, passed back to
     * AdsAccountHelper.getAdsType so it can offer a different type next. Created lazily and never
     * holds duplicates.
     */
    private ArrayList<Integer> mPassPlatformListType;

    //다윈
    private LinearLayout mBratanorAdPlayerParent;
    //만TV
    private RelativeLayout mManVideoPlayerParent;
    //페이스북
    private RelativeLayout mFacebookVideoPlayerParent;
    //AdSense
    private RelativeLayout mAdSendseVideoPlayerParent;
    //인모비
    private LinearLayout mInmobiVideoPlayerParent;
    //Platbread
    private RelativeLayout mPlatbreadVideoPlayerParent;
    //하우스 광고
    private RelativeLayout mTordenixVideoAdParent;
    private HouseVideoAdView mTordenixAdPlayer;
    /**
     * Type of the ad being set up for the current channel. checkTordenixVideoAdConfig may replace
     * a house type with a random network type, and setVideoAdsType may switch it to house during
     * fallback.
     */
    private int mAdType;

    /**
     * For screens without a separate nextpaper player parent (EveryOn).
     */
    public DmbPlayerAdsManager(Context context, Object objBrowserSdk,
                               LinearLayout bratanorAdPlayerParent,
                               RelativeLayout nextpaperVideoAdParent,
                               RelativeLayout adSenseVideoAdParent,
                               LinearLayout inmobiVideoAdParent,
                               RelativeLayout platbreadVideoAdParent,
                               RelativeLayout houseVideoAdParent,
                               HouseVideoAdView tordenixVideoAdPlayer) {
        // Passes null as the nextpaper player parent. This overload's nextpaperVideoAdParent
        // therefore becomes the main constructor's nextpaperVideoAdParent and is stored as
        // mFacebookVideoPlayerParent, leaving mManVideoPlayerParent null.
        this(context, objBrowserSdk, bratanorAdPlayerParent, null, nextpaperVideoAdParent, adSenseVideoAdParent,
                inmobiVideoAdParent, platbreadVideoAdParent, houseVideoAdParent, tordenixVideoAdPlayer);
    }

    /**
     * The member seq must be read before initAdsHelpers runs, because that method checks it to
     * decide whether to keep the house helper. Device ID and app version are read once here and
     * reused for every house-ad config.
     */
    public DmbPlayerAdsManager(Context context, Object objBrowserSdk,
                               LinearLayout bratanorAdPlayerParent,
                               RelativeLayout nextpaperVideoPlayerParent,
                               RelativeLayout nextpaperVideoAdParent,
                               RelativeLayout adSenseVideoAdParent,
                               LinearLayout inmobiVideoAdParent,
                               RelativeLayout platbreadVideoAdParent,
                               RelativeLayout houseVideoAdParent,
                               HouseVideoAdView tordenixVideoAdPlayer) {
        this.mContext = context;
        this.mBratanorAdPlayerParent = bratanorAdPlayerParent;
        this.mManVideoPlayerParent = nextpaperVideoPlayerParent;
        this.mFacebookVideoPlayerParent = nextpaperVideoAdParent;
        this.mAdSendseVideoPlayerParent = adSenseVideoAdParent;
        this.mInmobiVideoPlayerParent = inmobiVideoAdParent;
        this.mPlatbreadVideoPlayerParent = platbreadVideoAdParent;
        this.mTordenixVideoAdParent = houseVideoAdParent;
        this.mTordenixAdPlayer = tordenixVideoAdPlayer;
        mDMBHouseVideoManager = new DMBHouseVideoManager(mContext);
        mMemberSeq = PrefUtil.getParamMemberSeq(mContext.getApplicationContext());

        DeviceUtil deviceUtil = new DeviceUtil(mContext);
        mDeviceId = deviceUtil.getDeviceID();
        mAppVersion = deviceUtil.getCurrentAppVer();

        LogUtils.LOGD(TAG, "init :: mMemberSeq - " + mMemberSeq);
        LogUtils.LOGD(TAG, "init :: mDeviceId - " + mDeviceId);
        LogUtils.LOGD(TAG, "init :: mAppVersion - " + mAppVersion);

        // Must run last, after every parent view and the member seq are stored, because each
        // helper's onCreateVideoAd receives one of those parents.
        initAdsHelpers();
    }

    /**
     * Creates the four helpers one after another, each in its own try, so one network failing with
     * AdsErrorException does not stop the others. A failed helper has its callback removed and its
     * local set to null. That null can still be added to the list below if the platform check
     * passes, which is why the list may hold nulls.
     */
    private void initAdsHelpers() {
        LogUtils.LOGD(TAG, "initAdsHelpers()");

        /*
         * 동영상 광고(AdSense) Helper
         * */
        VideoAdBaseHelper mAdSenseVideoAdHelper;
        mAdSenseVideoAdHelper = AdsHelperFactory.getVideoAdHelper(mContext, AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE);

        try {
            mAdSenseVideoAdHelper.setOnVideoAdsCallback(this);
            // The second argument is a player view: only the house helper gets one, and the
            // network helpers get null.
            mAdSenseVideoAdHelper.onCreateVideoAd(mAdSendseVideoPlayerParent, null);
        } catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "mAdSenseVideoAdHelper :: onCreateVideoAd() occurred AdsErrorException!", e);
            if (mAdSenseVideoAdHelper != null) {
                // Unregistering first keeps a half-built helper from calling back into this
                // manager after it is dropped.
                mAdSenseVideoAdHelper.removeOnVideoAdsCallback();
                mAdSenseVideoAdHelper = null;
            }
        }

        /**
         * 넥스트 페이퍼 동영상 광고
         */
        VideoAdBaseHelper mNextpaperVideoAdHelper;
        mNextpaperVideoAdHelper = AdsHelperFactory.getVideoAdHelper(mContext, AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER);

        try {
            mNextpaperVideoAdHelper.setOnVideoAdsCallback(this);
            mNextpaperVideoAdHelper.onCreateVideoAd(mFacebookVideoPlayerParent, null);
        } catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "mNextpaperVideoAdHelper :: onCreateVideoAd() occurred AdsErrorException!", e);
            if (mNextpaperVideoAdHelper != null) {
                mNextpaperVideoAdHelper.removeOnVideoAdsCallback();
                mNextpaperVideoAdHelper = null;
            }
        }

        /*
         * 동영상 광고(인모비) Helpers
         * */
        VideoAdBaseHelper mInmobiVideoAdHelper;
        mInmobiVideoAdHelper = AdsHelperFactory.getVideoAdHelper(mContext, AdsHelperFactory.VIDEO_AD_TYPE_INMOBI);

        try {
            mInmobiVideoAdHelper.setOnVideoAdsCallback(this);
            mInmobiVideoAdHelper.onCreateVideoAd(mInmobiVideoPlayerParent, null);
        } catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "mInmobiVideoAdHelper :: onCreateVideoAd() occurred AdsErrorException!", e);
            if (mInmobiVideoAdHelper != null) {
                mInmobiVideoAdHelper.removeOnVideoAdsCallback();
                mInmobiVideoAdHelper = null;
            }
        }

        /*
         * 동영상 광고(하우스) Helper
         * */
        HouseVideoAdHelper mTordenixVideoAdHelper;
        // The cast is needed for the house-only methods used on this helper:
        // setShowImageAfterFinishAd here, and setTordenixVideoAdConfig and setApiLogOnOff later.
        mTordenixVideoAdHelper = (HouseVideoAdHelper) AdsHelperFactory.getVideoAdHelper(mContext, AdsHelperFactory.VIDEO_AD_TYPE_HOUSE);

        try {
            // Unlike the network helpers, the house helper is created before its callback is
            // registered, and it receives the house player view as well as its parent.
            mTordenixVideoAdHelper.onCreateVideoAd(mTordenixVideoAdParent, mTordenixAdPlayer);
            mTordenixVideoAdHelper.setOnVideoAdsCallback(this);
            // With false, the helper is told not to show an image after a house ad finishes.
            mTordenixVideoAdHelper.setShowImageAfterFinishAd(false);

            LogUtils.LOGD(TAG, "initAdsHelpers() :: mMemberSeq - " + ((!TextUtils.isEmpty(mMemberSeq)) ? mMemberSeq : ""));
            // Without a member seq, the house helper is dropped even after a successful create.
            // Type 7 then finds no helper, and checkTordenixVideoAdConfig falls back to
            // setRandomNetworkAdType.
            if (TextUtils.isEmpty(mMemberSeq)) {
                mTordenixVideoAdHelper = null;
            }
        } catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "HouseVideoAdHelper :: onCreateVideoAd() occurred AdsErrorException!", e);
            if (mTordenixVideoAdHelper != null) {
                // Only the callback removal depends on the helper existing; the null assignment
                // below runs in every failure case.
                mTordenixVideoAdHelper.removeOnVideoAdsCallback();
            }
            mTordenixVideoAdHelper = null;
        }

        // A helper is listed only if AdsAccountHelper allows its type on the ZAPPING platform. A
        // helper left out can never be found by getVideoBaseHelper, so its type falls through to
        // the no-helper paths in procChannelAd and onSuccessVideoAds.
        mVideoAdBaseHelpersList = new ArrayList<>();
        if (AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER)) {
            mVideoAdBaseHelpersList.add(mNextpaperVideoAdHelper);
        }
        if (AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_INMOBI)) {
            mVideoAdBaseHelpersList.add(mInmobiVideoAdHelper);
        }
        if (AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE)) {
            mVideoAdBaseHelpersList.add(mAdSenseVideoAdHelper);
        }
        if (AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_HOUSE)) {
            mVideoAdBaseHelpersList.add(mTordenixVideoAdHelper);
        }
    }

    /**
     * Hides every listed helper. It is called before any new ad starts, so only one network's view
     * stays on screen.
     */
    public void hideVideoAdsHelper() {
        LogUtils.LOGD(TAG, "hideVideoAdsHelper()");
        if (mVideoAdBaseHelpersList == null || mVideoAdBaseHelpersList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mVideoAdBaseHelpersList.size(); i++) {
            VideoAdBaseHelper videoBaseHelper = mVideoAdBaseHelpersList.get(i);
            if (videoBaseHelper != null) {
                videoBaseHelper.hideVideoAd();
            }
        }
    }

    /**
     * Only one screen callback is held, and a second call replaces the first.
     */
    public void setOnDmbPlayerAdsCallback(OnDmbPlayerAdsCallback onDmbPlayerAdsCallback) {
        mOnDmbPlayerAdsCallback = onDmbPlayerAdsCallback;
    }

    public void removeOnDmbPlayerAdsCallback() {
        mOnDmbPlayerAdsCallback = null;
    }

    /**
     * Forwards the API-logging switch to the house helper only. When no house helper is listed,
     * the call is logged and ignored.
     */
    public void saveTordenixVideoAdApiLoggingOnOff(boolean pIsOnLoggingApi) {
        LogUtils.LOGD(TAG, "saveTordenixVideoAdApiLoggingOnOff() :: pIsOnLoggingApi - " + pIsOnLoggingApi);
        VideoAdBaseHelper videoBaseHelper = getVideoBaseHelper(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE);
        if (videoBaseHelper == null) {
            LogUtils.LOGE(TAG, "saveTordenixVideoAdApiLoggingOnOff() :: mTordenixVideoAdHelper is Null!");
            return;
        }

        if (videoBaseHelper instanceof HouseVideoAdHelper) {
            ((HouseVideoAdHelper) videoBaseHelper).setApiLogOnOff(pIsOnLoggingApi);
        }
    }

    /**
     * 채널 선택 시 호출
     */
    public void onChannelSelected(Object zappingData) {
        // Lets AdsAccountHelper choose the ad type for the ZAPPING platform, passing a list whose
        // only entry is GENERAL_AD_HOUSE_ZAPPING. This is the same kind of list
        // setNextVideoHelpers uses to name types already used. It then hands off to the
        // two-argument overload.
        LogUtils.LOGD(TAG, "onChannelSelected()");

        // 광고 숨김
        hideVideoAdsHelper();

        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(AdsHelperFactory.GENERAL_AD_HOUSE_ZAPPING);

        onChannelSelected(AdsAccountHelper.getAdsType(mContext, AdsAccountHelper.PlatformList.ZAPPING, list), zappingData);
    }

    /**
     * 채널 선택 시 호출 (광고 타입을 화면에서 정한 경우)
     */
    public void onChannelSelected(int pAdsType, Object zappingData) {
        // Order matters here: the house-ad check may rewrite mAdType, the old chain must be
        // cleared before a new one is linked from the updated mAdType, and only then is the ad
        // started with that same value.
        hideVideoAdsHelper();
        // Stored in the field because checkTordenixVideoAdConfig and setNextVideoHelpers read
        // mAdType rather than a parameter.
        mAdType = pAdsType;

        // 채널 광고를 가져옴
        checkTordenixVideoAdConfig();

        //다음번 video 광고 설정 없애고
        resetNextVideoAdHelpers();

        //다음번 video 광고 설정
        if (AdsAccountHelper.isNextVideoAdSearch()) {
            LogUtils.LOGD(TAG, "onChannelSelected() :: Next Video Ad Search - true");
            // Links each helper to the one to try if it fails. Without this, an error ends in
            // OnErrorAds with no fallback.
            setNextVideoHelpers();
        }

        // mAdType is used rather than pAdsType, because by now a house type without usable house
        // data has been replaced by a network type.
        procChannelAd(mAdType, zappingData);
    }

    /**
     * Starts the chosen helper or reports that it cannot. Types below 0 or above 7 give OnErrorAds
     * with a null helper and the unknown-error code. In-range types that are neither a network
     * type nor the house type stop after the OnBeforeVideoAd calls, with no further callback.
     */
    private void procChannelAd(int pAdsType, Object object) {
        LogUtils.LOGD(TAG, "procChannelAd() :: pAdsType - " + pAdsType);
        if (pAdsType < 0 || pAdsType > 7) {
            LogUtils.LOGD(TAG, "procChannelAd() :: Invalid Ads Type - 광고 없음");
            //1.NoAD
            if (mOnDmbPlayerAdsCallback != null) {
                mOnDmbPlayerAdsCallback.OnErrorAds(pAdsType, null, AdsHelperFactory.AD_ERROR_UNKNOWN_CODE);
            }
        } else {
            LogUtils.LOGD(TAG, "procChannelAd() :: 동영상 광고");

            //이전 광고 플랫폼 중지(숨김)
            hideVideoAdsHelper();

            //2.Before Playing
            if (mOnDmbPlayerAdsCallback != null) {
                LogUtils.LOGD(TAG, "procChannelAd() :: OnBeforeVideoAd()");
                // OnBeforeVideoAd is sent once for each non-null listed helper, each time with the
                // chosen type, not only for the helper about to play. With three helpers listed,
                // the screen gets three calls.
                if (mVideoAdBaseHelpersList != null && mVideoAdBaseHelpersList.size() > 0) {
                    for (int i = 0; i < mVideoAdBaseHelpersList.size(); i++) {
                        VideoAdBaseHelper mVideoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
                        if (mVideoAdBaseHelper != null) {
                            mOnDmbPlayerAdsCallback.OnBeforeVideoAd(pAdsType, mVideoAdBaseHelper, object);
                        }
                    }
                }
            }

            // The three network types share one start path. The house type needs its own branch
            // because its helper is started through a house-only overload.
            if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER) {

                VideoAdBaseHelper mVideoAdBaseHelper = getVideoBaseHelper(pAdsType);

                //1.Try Playing
                LogUtils.LOGD(TAG, "procChannelAd() :: " + pAdsType + " Video Ad");
                // A missing helper is reported as an ended ad with a null helper and result code
                // 0, so the screen can go on to play the channel.
                if ((mVideoAdBaseHelper != null)) {
                    mVideoAdBaseHelper.showVideoAd();
                } else {
                    if (mOnDmbPlayerAdsCallback != null) {
                        mOnDmbPlayerAdsCallback.OnEndVideoAd(pAdsType, null, 0, null);
                    }
                }
            } else if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
                //1.Try Playing
                LogUtils.LOGD(TAG, "procChannelAd() :: " + pAdsType + " Video Ad");
                VideoAdBaseHelper mVideoAdBaseHelper = getVideoBaseHelper(pAdsType);
                // The house helper is started through showVideoAd(boolean) with false, unlike the
                // fallback path in onErrorVideoAds, which uses the no-argument showVideoAd.
                if (mVideoAdBaseHelper != null) {
                    ((HouseVideoAdHelper) mVideoAdBaseHelper).showVideoAd(false);
                } else {
                    if (mOnDmbPlayerAdsCallback != null) {
                        mOnDmbPlayerAdsCallback.OnEndVideoAd(pAdsType, null, 0, null);
                    }
                }
            }
        }
    }

    /**
     * Acts only when mAdType is the house type. It picks one zapping entry at random from the
     * house list and turns it into the house helper's config. With no house helper, an empty list
     * or a null entry, it calls setRandomNetworkAdType instead. Any exception is logged and leaves
     * mAdType as it was, so procChannelAd still tries the house type.
     */
    private void checkTordenixVideoAdConfig() {
        LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: mAdType - " + mAdType);
        try {
            if (mAdType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
                LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: VIDEO_AD_TYPE_HOUSE");
                VideoAdBaseHelper videoAdBaseHelper = getVideoBaseHelper(mAdType);
                HouseVideoAdHelper houseVideoAdHelper = null;
                if (videoAdBaseHelper != null && videoAdBaseHelper instanceof HouseVideoAdHelper) {
                    houseVideoAdHelper = (HouseVideoAdHelper) videoAdBaseHelper;
                }

                if (houseVideoAdHelper != null) {
                    // 하우스 광고 가져옴.
                    List<Zapping> zappings = mDMBHouseVideoManager.getTermsZappings("video_zapping");
                    if (zappings != null && !zappings.isEmpty()) {
                        int nAdDataListSize = zappings.size();
                        LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: nAdDataListSize - " + nAdDataListSize);

                        // The index is drawn uniformly from 0 to size - 1; with 4 entries it is
                        // one of 0, 1, 2 or 3.
                        int nRandomZappingAdIdx = randomRange(0, nAdDataListSize - 1);
                        LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: nRandomZappingAdIdx - " + nRandomZappingAdIdx);
                        Zapping zapInfo = zappings.get(nRandomZappingAdIdx);
                        if (zapInfo != null) {
                            // The config goes into the field as well as to the helper, so the
                            // field always holds the config the house helper was last given from
                            // this path.
                            mHouseVideoAdConfig = getParsedConfiguration(zapInfo);
                            houseVideoAdHelper.setTordenixVideoAdConfig(mHouseVideoAdConfig);
                        } else {
                            LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: 광고 데이터 데이터가 없는 경우");
                            setRandomNetworkAdType();
                        }
                    } else {
                        LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: 광고 데이터 리스트가 없는 경우");
                        setRandomNetworkAdType();
                    }
                } else {
                    LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: memberSeq 가 없음");
                    setRandomNetworkAdType();
                }
            } else {
                LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: NOT VIDEO_AD_TYPE_HOUSE >> By Pass!!");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "checkTordenixVideoAdConfig() occurred Exception!", e);
        }
    }

    /**
     * Copies a zapping entry into a HouseVideoAdConfig together with the member seq, device ID and
     * app version. Each of the mute, close, action and skip buttons is shown only when its use_yn
     * is "Y" in any letter case, and its showing_sec is converted from seconds to milliseconds.
     * The skip button also turns count_duration into the countdown limit. If building throws, a
     * config from an empty builder is returned instead.
     */
    private HouseVideoAdConfig getParsedConfiguration(final Zapping pAdData) {
        LogUtils.LOGD(TAG, "getParsedConfiguration()");

        HouseVideoAdConfig returnAdConfig = null;

        try {
            String nAdSeq = String.valueOf(pAdData.getSeq());
            String nAdTitle = pAdData.getBnr_titl();
            String nAdContent = pAdData.getBnr_desc();
            String nThumnailImgUrl = pAdData.getImg_url();
            //Prefix relative image paths with the CDN host
            if (nThumnailImgUrl != null && !nThumnailImgUrl.isEmpty() &&
                    !nThumnailImgUrl.startsWith("http")) {
                nThumnailImgUrl = String.format("http://file.cdn.example%s", nThumnailImgUrl);
            }
            String nVideoUrl = pAdData.getBnr_url();
            String nLinkType = pAdData.getBnr_type();
            String nLink = pAdData.getLink_url();
            ZappingAdListResponse.Btn[] nBtnArray = pAdData.getBtns();

            // Delays default to 0 and visibility to false. The config keeps these values when the
            // button array is null or a button type is absent.
            int nDelayShowBtnMute = 0;
            int nDelayShowBtnClose = 0;
            int nDelayShowBtnAction = 0;
            int nDelayShowBtnSkip = 0;
            int nCountDownSec = 0;
            boolean nIsShowingBtnMute = false;
            boolean nIsShowingBtnClose = false;
            boolean nIsShowingBtnAction = false;
            boolean nIsShowingBtnSkip = false;

            if (nBtnArray != null) {
                LogUtils.LOGD(TAG, "getParsedConfiguration() :: nBtnArray Size - " + nBtnArray.length);
                ZappingAdListResponse.Btn nMuteBtn = AdsAccountHelper.getBtnByType(nBtnArray, "mute");
                if (nMuteBtn != null) {
                    nIsShowingBtnMute = "Y".equalsIgnoreCase(nMuteBtn.getUse_yn());
                    if (nIsShowingBtnMute) {
                        try {
                            String nShowSec = nMuteBtn.getShowing_sec();
                            // Seconds become milliseconds: "3" gives 3000. A null or non-numeric
                            // value throws, is logged, and leaves the delay at 0 while the button
                            // stays shown.
                            nDelayShowBtnMute = Integer.valueOf(nShowSec) * 1000;
                        } catch (Exception e) {
                            TL.E(TAG, "getParsedConfiguration() :: nMuteBtn cast Exception!", e);
                        }
                    }
                }

                ZappingAdListResponse.Btn nCloseBtn = AdsAccountHelper.getBtnByType(nBtnArray, "close");
                if (nCloseBtn != null) {
                    nIsShowingBtnClose = "Y".equalsIgnoreCase(nCloseBtn.getUse_yn());
                    if (nIsShowingBtnClose) {
                        try {
                            String nShowSec = nCloseBtn.getShowing_sec();
                            nDelayShowBtnClose = Integer.valueOf(nShowSec) * 1000;
                        } catch (Exception e) {
                            TL.E(TAG, "getParsedConfiguration() :: nCloseBtn cast Exception!", e);
                        }
                    }
                }

                ZappingAdListResponse.Btn nActionBtn = AdsAccountHelper.getBtnByType(nBtnArray, "action");
                if (nActionBtn != null) {
                    nIsShowingBtnAction = "Y".equalsIgnoreCase(nActionBtn.getUse_yn());
                    if (nIsShowingBtnAction) {
                        try {
                            String nShowSec = nActionBtn.getShowing_sec();
                            nDelayShowBtnAction = Integer.valueOf(nShowSec) * 1000;
                        } catch (Exception e) {
                            TL.E(TAG, "getParsedConfiguration() :: nActionBtn cast Exception!", e);
                        }
                    }
                }

                ZappingAdListResponse.Btn nSkipBtn = AdsAccountHelper.getBtnByType(nBtnArray, "skip");
                if (nSkipBtn != null) {
                    nIsShowingBtnSkip = "Y".equalsIgnoreCase(nSkipBtn.getUse_yn());
                    if (nIsShowingBtnSkip) {
                        try {
                            String nShowSec = nSkipBtn.getShowing_sec();
                            nDelayShowBtnSkip = Integer.valueOf(nShowSec) * 1000;
                        } catch (Exception e) {
                            TL.E(TAG, "getParsedConfiguration() :: nSkipBtn nDelayShowBtnSkip cast Exception!", e);
                        }

                        // Parsed in its own try, so a bad showing_sec does not stop the countdown
                        // from being read; "5" gives a 5000 ms limit.
                        try {
                            String nDuration = nSkipBtn.getCount_duration();
                            nCountDownSec = Integer.valueOf(nDuration) * 1000;
                        } catch (Exception e) {
                            TL.E(TAG, "getParsedConfiguration() :: nSkipBtn nCountDownSec cast Exception!", e);
                        }
                    }
                }
            } else {
                LogUtils.LOGE(TAG, "getParsedConfiguration() :: nBtnArray is Null!!");
            }

            LogUtils.LOGD(TAG, "getParsedConfiguration() :: mMemberSeq - " + mMemberSeq);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: mDeviceId - " + mDeviceId);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: mAppVersion - " + mAppVersion);

            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nAdSeq - " + nAdSeq);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nAdTitle - " + nAdTitle);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nAdContent - " + nAdContent);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nThumnailImgUrl - " + nThumnailImgUrl);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nVideoUrl - " + nVideoUrl);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nLinkType - " + nLinkType);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nLink - " + nLink);

            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nIsShowingBtnMute - " + nIsShowingBtnMute);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nIsShowingBtnClose - " + nIsShowingBtnClose);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nIsShowingBtnAction - " + nIsShowingBtnAction);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nIsShowingBtnSkip - " + nIsShowingBtnSkip);

            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nDelayShowBtnMute - " + nDelayShowBtnMute);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nDelayShowBtnClose - " + nDelayShowBtnClose);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nDelayShowBtnAction - " + nDelayShowBtnAction);
            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nDelayShowBtnSkip - " + nDelayShowBtnSkip);

            LogUtils.LOGD(TAG, "getParsedConfiguration() :: nCountDownSec - " + nCountDownSec);

            // Background clicks are always turned off for zapping house ads, whatever the entry
            // holds.
            returnAdConfig = new HouseVideoAdConfig.ConfigBuilder()
                    .setMemberSeq(mMemberSeq)
                    .setDeviceId(mDeviceId)
                    .setAppVersion(mAppVersion)
                    .setAdAcntSeq(nAdSeq)
                    .setAdTitle(nAdTitle)
                    .setAdContent(nAdContent)
                    .setAdThumbnailImgUrl(nThumnailImgUrl)
                    .setAdVideoUrl(nVideoUrl)
                    .setAdLinkType(nLinkType)
                    .setAdLink(nLink)
                    .setIsShowingBtnMute(nIsShowingBtnMute)
                    .setIsShowingBtnClose(nIsShowingBtnClose)
                    .setIsShowingBtnAction(nIsShowingBtnAction)
                    .setIsShowingBtnSkip(nIsShowingBtnSkip)
                    .setEnableClickBackground(false)
                    .setCountdownLimit(nCountDownSec)
                    .setDelayShowBtnMute(nDelayShowBtnMute)
                    .setDelayShowBtnClose(nDelayShowBtnClose)
                    .setDelayShowBtnAction(nDelayShowBtnAction)
                    .setDelayShowBtnSkip(nDelayShowBtnSkip)
                    .build();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "getParsedConfiguration() occurred Exception >> Return Default HouseVideoAdConfig!", e);
            returnAdConfig = new HouseVideoAdConfig.ConfigBuilder().build();
        }

        return returnAdConfig;
    }

    /**
     * The picked type has to be one of the network types that procChannelAd starts (3, 4, 6).
     * Any other type would start no ad and send no callback.
     */
    private void setRandomNetworkAdType() {
        // Picks one of the three network types with equal odds and stores it in mAdType. It starts
        // nothing itself; the caller's later steps read mAdType.
        final int[] nNetworkAdTypes = {AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE, AdsHelperFactory.VIDEO_AD_TYPE_INMOBI, AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER};
        int nRandomNetworkAd = nNetworkAdTypes[randomRange(0, nNetworkAdTypes.length - 1)];
        LogUtils.LOGD(TAG, "setRandomNetworkAdType() :: nRandomNetworkAd - " + nRandomNetworkAd);
        mAdType = nRandomNetworkAd;
    }

    /**
     * Returns an int from start to end, both inclusive. Math.random() is in [0, 1), so scaling by
     * end - start + 1 and truncating gives each value equal odds. For start 0, end 2 and a draw of
     * 0.7: 0.7 * 3 = 2.1, which truncates to 2. When start equals end, the result is always start.
     */
    private static final int randomRange(int start, int end) {
        return (int) (Math.random() * (end - start + 1)) + start;
    }

    /**
     * Finds a helper by testing each listed, non-null helper with instanceof and returning the
     * first match. An unknown type, or a type whose helper is not listed, gives null. Helpers are
     * not stored with their types, so this class test is the only link between a type and its
     * helper.
     */
    private VideoAdBaseHelper getVideoBaseHelper(int nAdType) {
        LogUtils.LOGD(TAG, "getVideoBaseHelper() nAdType :" + nAdType);
        if (mVideoAdBaseHelpersList != null) {
            for (int i = 0; i < mVideoAdBaseHelpersList.size(); i++) {
                VideoAdBaseHelper mVideoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
                if (mVideoAdBaseHelper != null) {
                    switch (nAdType) {
                        case AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE:
                            if (mVideoAdBaseHelper instanceof AdSenseVideoAdHelper) {
                                return mVideoAdBaseHelper;
                            }
                            break;
                        case AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER:
                            if (mVideoAdBaseHelper instanceof NextpaperVideoAdHelper) {
                                return mVideoAdBaseHelper;
                            }
                            break;
                        case AdsHelperFactory.VIDEO_AD_TYPE_INMOBI:
                            if (mVideoAdBaseHelper instanceof InmobiVideoAdHelper) {
                                return mVideoAdBaseHelper;
                            }
                            break;
                        case AdsHelperFactory.VIDEO_AD_TYPE_HOUSE:
                            if (mVideoAdBaseHelper instanceof HouseVideoAdHelper) {
                                return mVideoAdBaseHelper;
                            }
                            break;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 다음번 광고를 설정함.
     */
    private void setNextVideoHelpers() {
        // Builds the fallback chain starting from the helper for mAdType. It runs count - 1
        // rounds, each asking AdsAccountHelper for a type not yet in the pass list. Example with
        // network types A, B and C and mAdType A: round one gets B, sets A's next to B and adds B;
        // round two gets C and sets B's next to C, giving the chain A, B, C.
        LogUtils.LOGD(TAG, "setNextVideoHelpers()");

        clearPassPlatformListType();
        addPassPlatformListType(mAdType);

        int nCount = AdsAccountHelper.getPlatformsAdsCount(AdsAccountHelper.PlatformList.ZAPPING);

        int nExcludeCount = nCount - 1;

        int nBeforeAdType = -1;
        int nNextAdType;

        for (int i = 0; i < nExcludeCount; i++) {

            nNextAdType = AdsAccountHelper.getAdsType(mContext, AdsAccountHelper.PlatformList.ZAPPING, getPassPlatformListType());
            // The general house-zapping and native types have no video helper here, so they are
            // only added to the pass list. They still use up a round, which shortens the chain.
            if (nNextAdType == AdsHelperFactory.GENERAL_AD_HOUSE_ZAPPING || nNextAdType == AdsHelperFactory.GENERAL_AD_TNK_NATIVE) {
                addPassPlatformListType(nNextAdType);
            } else {
                // A default result links nothing and adds nothing to the pass list, so that round
                // is spent with no change.
                if (nNextAdType != AdsAccountHelper.PLATFORM_ADS_TYPE_DEFULT) {
                    VideoAdBaseHelper currentVideoAdHelper;
                    LogUtils.LOGD(TAG, "setNextVideoHelpers() getVideoBaseHelper() current!!!");
                    if (nBeforeAdType == -1) {
                        currentVideoAdHelper = getVideoBaseHelper(mAdType);//Only first
                    } else {
                        currentVideoAdHelper = getVideoBaseHelper(nBeforeAdType);
                    }
                    // If the previous helper is not listed, the type is neither added nor
                    // remembered. A later round may then offer the same type again, and the link
                    // still starts from the earlier helper.
                    if (currentVideoAdHelper != null) {
                        LogUtils.LOGD(TAG, "setNextVideoHelpers() ADD nextAdType : " + nNextAdType);
                        // getVideoBaseHelper returns null here when the next type has no listed
                        // helper, leaving the current helper with a null next.
                        currentVideoAdHelper.setNextVideoAdBaseHelper(getVideoBaseHelper(nNextAdType));
                        addPassPlatformListType(nNextAdType);
                        nBeforeAdType = nNextAdType;
                    }
                }
            }
        }

    }

    /**
     * video helper들을 초기화함.
     */
    private void resetNextVideoAdHelpers() {
        // Clears every helper's next link, so a chain built for the previous channel cannot carry
        // over into the new one.
        LogUtils.LOGD(TAG, "resetNextVideoAdHelpers()");
        if (mVideoAdBaseHelpersList == null || mVideoAdBaseHelpersList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mVideoAdBaseHelpersList.size(); i++) {
            VideoAdBaseHelper videoBaseHelper = mVideoAdBaseHelpersList.get(i);
            if (videoBaseHelper != null) {
                videoBaseHelper.removeNextVideoAdBaseHelper();
            }
        }
    }

    /**
     * Creates the list on first use and ignores a type already present, so the list acts as a set
     * of types in insertion order.
     */
    public void addPassPlatformListType(int pAdsType) {
        LogUtils.LOGD(TAG, "addPassPlatformListType passAdName :" + pAdsType);
        if (mPassPlatformListType == null) {
            mPassPlatformListType = new ArrayList<>();
        }
        if (!mPassPlatformListType.contains(pAdsType)) {
            mPassPlatformListType.add(pAdsType);
        }
    }

    public void clearPassPlatformListType() {
        LogUtils.LOGD(TAG, "clearPassPlatformListType");
        if (mPassPlatformListType != null) {
            mPassPlatformListType.clear();
        }
    }

    /**
     * Returns null rather than an empty list when nothing has been added. Otherwise it returns the
     * field itself, not a copy, so later adds show up in the list a caller holds.
     */
    public ArrayList<Integer> getPassPlatformListType() {
        LogUtils.LOGD(TAG, "getPassPlatformListType()");
        if (mPassPlatformListType != null) {
            if (mPassPlatformListType.size() <= 0) {
                LogUtils.LOGD(TAG, "getPassPlatformListType null!");
                return null;
            }
            LogUtils.LOGD(TAG, "getPassPlatformListType result size: " + mPassPlatformListType.size());
            return mPassPlatformListType;
        } else {
            LogUtils.LOGD(TAG, "getPassPlatformListType  null");
            return null;
        }
    }

    /**
     * Forwards resume to every listed helper. The pause, back-press, configuration and
     * activity-result methods below work the same way: they skip null entries and return early on
     * an empty or missing list.
     */
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
        if (mVideoAdBaseHelpersList == null || mVideoAdBaseHelpersList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mVideoAdBaseHelpersList.size(); i++) {
            VideoAdBaseHelper videoBaseHelper = mVideoAdBaseHelpersList.get(i);
            if (videoBaseHelper != null) {
                videoBaseHelper.onResumeAd();
            }
        }
    }

    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
        if (mVideoAdBaseHelpersList == null || mVideoAdBaseHelpersList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mVideoAdBaseHelpersList.size(); i++) {
            VideoAdBaseHelper videoBaseHelper = mVideoAdBaseHelpersList.get(i);
            if (videoBaseHelper != null) {
                videoBaseHelper.onPauseAd();
            }
        }
    }

    /**
     * Unlinks, destroys and removes each helper, then drops the screen callback, so nothing is
     * reported to the screen after this call. Null entries are skipped and remain in the list.
     */
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        if (mVideoAdBaseHelpersList != null && mVideoAdBaseHelpersList.size() > 0) {
            for (int i = 0; i < mVideoAdBaseHelpersList.size(); i++) {
                VideoAdBaseHelper videoBaseHelper = mVideoAdBaseHelpersList.get(i);
                if (videoBaseHelper != null) {
                    videoBaseHelper.removeNextVideoAdBaseHelper();
                    videoBaseHelper.onDestroyAd();
                    mVideoAdBaseHelpersList.remove(videoBaseHelper);
                    // the next helper has moved into this index
                    i--;
                }
            }
        }

        removeOnDmbPlayerAdsCallback();
    }

    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd()");
        if (mVideoAdBaseHelpersList == null || mVideoAdBaseHelpersList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mVideoAdBaseHelpersList.size(); i++) {
            VideoAdBaseHelper videoBaseHelper = mVideoAdBaseHelpersList.get(i);
            if (videoBaseHelper != null) {
                videoBaseHelper.onBackPressedAd();
            }
        }
    }

    public void onConfigurationChangedAd(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd()");
        if (mVideoAdBaseHelpersList == null || mVideoAdBaseHelpersList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mVideoAdBaseHelpersList.size(); i++) {
            VideoAdBaseHelper videoBaseHelper = mVideoAdBaseHelpersList.get(i);
            if (videoBaseHelper != null) {
                videoBaseHelper.onConfigurationChangedAd(newConfig);
            }
        }
    }

    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "onActivityResultAd()");
        if (mVideoAdBaseHelpersList == null || mVideoAdBaseHelpersList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mVideoAdBaseHelpersList.size(); i++) {
            VideoAdBaseHelper videoBaseHelper = mVideoAdBaseHelpersList.get(i);
            if (videoBaseHelper != null) {
                videoBaseHelper.onActivityResultAd(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Preparation is only logged; nothing is passed to the screen callback.
     */
    @Override
    public void onPreparedVideoAds(int pVideoAdType, Object pResultObject) {
        LogUtils.LOGD(TAG, "onPreparedVideoAds() :: pVideoAdType - " + pVideoAdType);
    }

    /**
     * A result that is an Exception is turned into OnErrorAds by checkOccurredAdException and
     * processing stops there. Otherwise an Integer result is the code given to canPlayDmb, and any
     * other result uses the unknown-error code. For network types, the screen gets OnEndVideoAd
     * only when canPlayDmb is true. For the house type, a false answer sends OnNotifiedData
     * instead.
     */
    @Override
    public void onSuccessVideoAds(int pVideoAdType, Object pResultObject, Object data) {
        LogUtils.LOGD(TAG, "onSuccessVideoAds() :: pVideoAdType - " + pVideoAdType);
        if (!checkOccurredAdException(pVideoAdType, pResultObject)) {
            int nResCode = AdsHelperFactory.AD_ERROR_UNKNOWN_CODE;
            if (pResultObject != null && pResultObject instanceof Integer) {
                nResCode = (int) pResultObject;
            }
            LogUtils.LOGD(TAG, "onSuccessVideoAds() :: nResCode - " + nResCode);

            VideoAdBaseHelper videoBaseHelper;
            boolean isEnableToPlayDmb = false;

            if (pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER) {
                videoBaseHelper = getVideoBaseHelper(pVideoAdType);

                try {
                    // If the call throws, the exception is logged and isEnableToPlayDmb stays
                    // false, so no end callback is sent.
                    isEnableToPlayDmb = videoBaseHelper.canPlayDmb(nResCode);
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }

                LogUtils.LOGD(TAG, "onSuccessVideoAds() : isEnableToPlayDmb - " + isEnableToPlayDmb);
                if (isEnableToPlayDmb) {
                    if (mOnDmbPlayerAdsCallback != null) {
                        mOnDmbPlayerAdsCallback.OnEndVideoAd(pVideoAdType, videoBaseHelper, nResCode, data);
                    }
                }
            } else if (pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
                videoBaseHelper = getVideoBaseHelper(pVideoAdType);

                try {
                    isEnableToPlayDmb = videoBaseHelper.canPlayDmb(nResCode);
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }

                LogUtils.LOGD(TAG, "onSuccessVideoAds() :: " + "VIDEO_AD_TYPE_HOUSE : isEnableToPlayDmb - " + isEnableToPlayDmb);
                if (isEnableToPlayDmb) {
                    if (mOnDmbPlayerAdsCallback != null) {
                        mOnDmbPlayerAdsCallback.OnEndVideoAd(pVideoAdType, videoBaseHelper, nResCode, data);
                    }
                } else {
                    if (mOnDmbPlayerAdsCallback != null) {
                        mOnDmbPlayerAdsCallback.OnNotifiedData(pVideoAdType, videoBaseHelper, nResCode, data);
                    }
                }
            }
        }
    }

    /**
     * On a network error, the failing helper's next link decides the outcome. If it is set, all
     * ads are hidden and the next helper is started; if not, OnErrorAds is sent only when
     * canPlayDmb allows playing the channel. On a house error with no next helper, OnErrorAds is
     * always sent. Any exception in either branch also ends in OnErrorAds.
     */
    @Override
    public void onErrorVideoAds(int pVideoAdType, Object pErrorObject) {
        LogUtils.LOGD(TAG, "onErrorVideoAds() :: pVideoAdType - " + pVideoAdType);

        if (!checkOccurredAdException(pVideoAdType, pErrorObject)) {
            int nErrorCode = AdsHelperFactory.AD_ERROR_UNKNOWN_CODE;
            if (pErrorObject != null && pErrorObject instanceof Integer) {
                nErrorCode = (int) pErrorObject;
            }
            LogUtils.LOGD(TAG, "onErrorVideoAds() :: nErrorCode - " + nErrorCode);

            VideoAdBaseHelper videoBaseHelper = null;
            VideoAdBaseHelper nextVideoAdHelper = null;
            boolean isEnableToPlayDmb = false;

            if (pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER) {
                try {
                    videoBaseHelper = getVideoBaseHelper(pVideoAdType);

                    isEnableToPlayDmb = videoBaseHelper.canPlayDmb(nErrorCode);

                    if(videoBaseHelper != null) {
                        nextVideoAdHelper = videoBaseHelper.getNextVideoAdBaseHelper();
                    }
                    if (nextVideoAdHelper != null) {
                        LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + pVideoAdType + " - nextVideoAdHelper is NOT Null!");
                        hideVideoAdsHelper();

                        setVideoAdsType(nextVideoAdHelper);

                        // A house helper reached by fallback gets a fresh random config here,
                        // because checkTordenixVideoAdConfig only ran for the first type. If the
                        // list is empty or the entry is null, the helper keeps whatever config it
                        // last had.
                        if (nextVideoAdHelper instanceof HouseVideoAdHelper) {
                            // 하우스 광고 가져옴.
                            List<Zapping> zappings = mDMBHouseVideoManager.getTermsZappings("video_zapping");
                            if (zappings != null && !zappings.isEmpty()) {
                                int nAdDataListSize = zappings.size();
                                LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + pVideoAdType + " : nAdDataListSize - " + nAdDataListSize);

                                int nRandomZappingAdIdx = randomRange(0, nAdDataListSize - 1);
                                LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + pVideoAdType + " : nRandomZappingAdIdx - " + nRandomZappingAdIdx);

                                Zapping zapInfo = zappings.get(nRandomZappingAdIdx);
                                if (zapInfo != null) {
                                    mHouseVideoAdConfig = getParsedConfiguration(zapInfo);
                                    ((HouseVideoAdHelper) nextVideoAdHelper).setTordenixVideoAdConfig(mHouseVideoAdConfig);
                                }
                            }
                        }

                        // The next helper keeps its own next link, so if it fails too, this method
                        // runs again for its type and moves further down the chain.
                        nextVideoAdHelper.showVideoAd();

                        if (videoBaseHelper != null) {
                            videoBaseHelper.removeNextVideoAdBaseHelper();
                        }
                    } else {
                        LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + pVideoAdType + " - nextVideoAdHelper is Null!");
                        LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + pVideoAdType + " : isEnableToPlayDmb - " + isEnableToPlayDmb);
                        if (isEnableToPlayDmb) {
                            if (mOnDmbPlayerAdsCallback != null) {
                                mOnDmbPlayerAdsCallback.OnErrorAds(pVideoAdType, videoBaseHelper, nErrorCode);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "onErrorVideoAds() :: " + pVideoAdType + " Exception!", e);

                    if (mOnDmbPlayerAdsCallback != null) {
                        // nextVideoAdHelper is passed here; it is still null unless the failure
                        // came after the next helper was found.
                        mOnDmbPlayerAdsCallback.OnErrorAds(pVideoAdType, nextVideoAdHelper, nErrorCode);
                    }
                }
            } else if (pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
                // Unlike the network branch, this one does not consult canPlayDmb before
                // reporting, and it loads no house config for the next helper.
                HouseVideoAdHelper houseVideoAdHelper = null;
                try {
                    videoBaseHelper = getVideoBaseHelper(pVideoAdType);
                    if (videoBaseHelper instanceof HouseVideoAdHelper) {
                        houseVideoAdHelper = (HouseVideoAdHelper) videoBaseHelper;
                    }

                    if(houseVideoAdHelper != null) {
                        nextVideoAdHelper = houseVideoAdHelper.getNextVideoAdBaseHelper();
                    }
                    if (nextVideoAdHelper != null) {
                        LogUtils.LOGD(TAG, "onErrorVideoAds() :: VIDEO_AD_TYPE_HOUSE - nextVideoAdHelper is NOT Null!");
                        hideVideoAdsHelper();

                        setVideoAdsType(nextVideoAdHelper);

                        nextVideoAdHelper.showVideoAd();

                        if (videoBaseHelper != null) {
                            videoBaseHelper.removeNextVideoAdBaseHelper();
                        }
                    } else {
                        LogUtils.LOGD(TAG, "onErrorVideoAds() :: VIDEO_AD_TYPE_HOUSE - nextVideoAdHelper is Null!");
                        LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + "VIDEO_AD_TYPE_HOUSE : isEnableToPlayDmb - " + true);
                        if (mOnDmbPlayerAdsCallback != null) {
                            mOnDmbPlayerAdsCallback.OnErrorAds(pVideoAdType, houseVideoAdHelper, nErrorCode);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "onErrorVideoAds() :: VIDEO_AD_TYPE_HOUSE Exception!", e);
                    if (mOnDmbPlayerAdsCallback != null) {
                        mOnDmbPlayerAdsCallback.OnErrorAds(pVideoAdType, houseVideoAdHelper, nErrorCode);
                    }
                }

            }
        }
    }

    /**
     * Null is ignored, and only a house helper changes mAdType. For a network helper, mAdType
     * keeps its previous value.
     */
    private void setVideoAdsType(VideoAdBaseHelper pNextVideoAdHelper) {
        LogUtils.LOGD(TAG, "setVideoAdsType()");

        if (pNextVideoAdHelper == null) {
            LogUtils.LOGD(TAG, "setVideoAdsType() :: pNextVideoAdHelper is Null!");
            return;
        }

        if (pNextVideoAdHelper instanceof HouseVideoAdHelper) {
            LogUtils.LOGD(TAG, "setVideoAdsType() :: HouseVideoAdHelper");
            mAdType = AdsHelperFactory.VIDEO_AD_TYPE_HOUSE;
        }
    }

    /**
     * Returns true for any Exception result, whatever the type, so the caller stops. OnErrorAds
     * with the exception code is sent only for the four known ad types. Any non-exception object,
     * including null, returns false. Both the success and error handlers use this method, though
     * its log line names onErrorVideoAds.
     */
    private boolean checkOccurredAdException(int pVideoAdType, Object pErrorObject) {
        if (pErrorObject != null && pErrorObject instanceof Exception) {
            LogUtils.LOGE(TAG, "onErrorVideoAds() :: Exception Callback!!");
            if (pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI ||
                    pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
                if (mOnDmbPlayerAdsCallback != null) {
                    mOnDmbPlayerAdsCallback.OnErrorAds(pVideoAdType, getVideoBaseHelper(pVideoAdType), AdsHelperFactory.AD_ERROR_OCCURED_EXCEPTION_CODE);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Only the Bratanor, Nextpaper ad and house parents are checked, and any one of them being
     * VISIBLE counts.
     */
    public boolean isVisibleVideoAD(){
        if(mBratanorAdPlayerParent != null && mBratanorAdPlayerParent.getVisibility() == View.VISIBLE)
            return true;
        if(mFacebookVideoPlayerParent != null && mFacebookVideoPlayerParent.getVisibility() == View.VISIBLE)
            return true;
        if(mTordenixVideoAdParent != null && mTordenixVideoAdParent.getVisibility() == View.VISIBLE)
            return true;

        return false;
    }

    /**
     * Implemented by the screen that hosts the player. Every call from this class first checks
     * that a callback is registered, so calls after removeOnDmbPlayerAdsCallback or onDestroyAd
     * are dropped.
     */
    public interface OnDmbPlayerAdsCallback {
        /**
         * pAdPlayer receives one of the listed helpers. This manager sends the call once per
         * listed helper before starting an ad.
         */
        void OnBeforeVideoAd(int pAdType, Object pAdPlayer, Object pZappingData);
        void OnShowingAd(int pAdType, Object pZappingData);
        /**
         * videoBaseHelper is null and pResultCode is 0 when the chosen type has no listed helper.
         * Otherwise they are the helper and the code from its success result.
         */
        void OnEndVideoAd(int pAdType, VideoAdBaseHelper videoBaseHelper, int pResultCode, Object pZappingData);

        /**
         * 실제 플레이할 수 있는 경우가 아닌 광고 데이터가 들어온 경우 호출
         *
         * @param pAdType
         * @param videoBaseHelper
         * @param pResultCode
         * @param pZappingData
         */
        void OnNotifiedData(int pAdType, VideoAdBaseHelper videoBaseHelper, int pResultCode, Object pZappingData);
        void OnHideAd(int pAdType, Object pZappingData);
        /**
         * pVideoAdHelper may be null. pErrorCode is the unknown-error code, the exception code, or
         * the integer a helper reported.
         */
        void OnErrorAds(int pAdType, Object pVideoAdHelper, int pErrorCode);
    }

}
