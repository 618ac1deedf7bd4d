/*
 * Coordinates the video ads shown before clips. The constructor reads the member, device and
 * app-version values, then initAdsHelpers creates one helper per ad network and keeps the ones
 * that AdsAccountHelper allows for CLIP_ZAPPING. onChannelSelected runs once per clip: it hides
 * every helper, resolves the ad type, rebuilds the chain of next helpers and starts the chosen
 * helper. A house request becomes a random network type when no house data exists. Helpers report
 * back through onSuccessVideoAds and onErrorVideoAds, which either follow a helper's next link to
 * another network or pass the outcome to the host's OnClipPlayerAdsCallback. mAdType,
 * mSelcetCcontents and the pass list are shared state that these steps read and overwrite.
 */
package com.tordenix.android.dmb.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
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
import com.tordenix.android.dmb.core.model.CCContents;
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
 * AdsManager For ClipPlayer
 */
public final class ClipPlayerAdsManager implements OnVideoAdsCallback {

	private static final String TAG = "ClipPlayerAdsManager";
	
	/**
	 * Callbacks the host player receives from this manager. Each call in this class is wrapped in
	 * a null check on mOnClipPlayerAdsCallback, so nothing is reported before
	 * setOnClipPlayerAdsCallback or after onDestroyAd.
	 */
	public interface OnClipPlayerAdsCallback {
		/**
		 * Sent when an ad has ended and content may go on. It is also sent with a null helper, a
		 * zero code and a null result when procChannelAd finds no helper for the requested type.
		 */
		public abstract void OnEndVideoAd(final int pAdsType, final VideoAdBaseHelper pVideoAdHelperObject, final int pResCode, final Object pResult);
		/**
		 * Sent only for a house ad whose result code makes canPlayDmb return false, in place of
		 * OnEndVideoAd.
		 */
		public abstract void OnNotifiedData(final int pAdsType, final VideoAdBaseHelper pVideoAdHelperObject, final int pResCode, final Object pResult);
		/**
		 * Sent when no ad will play: an ad type below 0 or above 7, a helper error with no next
		 * helper, an exception caught while falling back, or a helper that reports an Exception
		 * object as its result.
		 */
		public abstract void OnErrorAds(final int pAdsType, final Object pResult, int ErrorCode);
		/**
		 * Sent once for each non-null helper in the list before an ad starts, with the requested
		 * type and the selected contents, so the host sees every helper and not only the one that
		 * plays.
		 */
		public abstract void OnBeforeVideoAd(final int pAdsType, final Object pVideoAdHelperObject, final Object pResult);
		public abstract void OnShowingAd(final int pAdsType, final Object pResult);
		public abstract void OnHideAd(final int pAdsType, final Object pResult);
		public abstract void onNextVideoAdsVolume(int pMode);
	}

	/**
	 * Used for the factory, preference and device lookups in the constructor and for the ad type
	 * queries in setNextVideoHelpers.
	 */
	private Context mContext;

	private LinearLayout mBratanorAdPlayerParent;
	private RelativeLayout mManVideoPlayerParent;
	/**
	 * Parent view handed, together with mTordenixAdPlayer, to the house helper's onCreateVideoAd.
	 */
	private RelativeLayout mTordenixVideoAdParent;
	/**
	 * Container given to the helper created for VIDEO_AD_TYPE_NEXTPAPER in initAdsHelpers.
	 */
	private RelativeLayout mFacebookVideoPlayerParent;
	private RelativeLayout mAdSendseVideoPlayerParent;
	private LinearLayout mInmobiVideoPlayerParent;
	private RelativeLayout mPlatbreadVideoPlayerParent;
	private HouseVideoAdView mTordenixAdPlayer;

	/**
	 * This holds the current ad type, which checkTordenixVideoAdConfig and setVideoAdsType may
	 * replace after onChannelSelected sets it.
	 */
	private int mAdType;		//광고 Platform Type
	/**
	 * Each of these three values is empty until the constructor reads it. An empty member seq
	 * makes initAdsHelpers drop the house helper, and all three are copied into every house ad
	 * config built by getParsedConfiguration.
	 */
	private String mMemberSeq;
	private String mDeviceId;
	private String mAppVersion;

	/**
	 * The last config built from a randomly chosen zapping entry. It is replaced on each house ad
	 * selection and on each fallback to the house helper in onErrorVideoAds.
	 */
	private HouseVideoAdConfig mHouseVideoAdConfig;

	/**
	 * Source of the "video_zapping" term list from which house ads are picked.
	 */
	private DMBHouseVideoManager mDMBHouseVideoManager;
	/**
	 * Holds the helpers in the order Nextpaper, Inmobi, House, AdSense, each one only if
	 * AdsAccountHelper allows that type for CLIP_ZAPPING. A slot holds null when creation failed
	 * or, for the house helper, when there is no member seq. getVideoBaseHelper returns the first
	 * match in this order.
	 */
	private ArrayList<VideoAdBaseHelper> mVideoAdBaseHelpersList;
	
	/**
	 * The contents from the last onChannelSelected. Every showVideoAd call, including fallbacks
	 * started from onErrorVideoAds, uses this field rather than a parameter.
	 */
	private CCContents mSelcetCcontents;

	/**
	 * The host listener, cleared by removeOnClipPlayerAdsCallback and by onDestroyAd.
	 */
	private OnClipPlayerAdsCallback mOnClipPlayerAdsCallback;
	/** 광고 수신 Passed된 광고 유형 리스트  */
	private ArrayList<Integer> mPassPlatformListType;

	/**
	 * Stores the views, reads the member seq from preferences and the device ID and app version
	 * from DeviceUtil, then creates the helpers. mContext must be assigned before these lookups
	 * because each of them reads it.
	 */
	public ClipPlayerAdsManager(final Context pContext, final Object pBratanorAdPlayer,
								final LinearLayout pBratanorAdPlayerParent,
								final RelativeLayout pManVideoPlayerParent,
								final RelativeLayout pTordenixVideoAdParent,
								final RelativeLayout pFacebookVideoPlayerParent,
								final RelativeLayout pAdSendseVideoPlayerParent,
								final LinearLayout pInmobiVideoPlayerParent,
								final RelativeLayout pPlatbreadVideoPlayerParent,
								final HouseVideoAdView pTordenixAdPlayer) {

		mMemberSeq = "";
		mDeviceId = "";
		mAppVersion = "";

		mContext = pContext;
		mBratanorAdPlayerParent = pBratanorAdPlayerParent;
		mManVideoPlayerParent = pManVideoPlayerParent;
		mFacebookVideoPlayerParent = pFacebookVideoPlayerParent;
		mAdSendseVideoPlayerParent = pAdSendseVideoPlayerParent;
		mInmobiVideoPlayerParent = pInmobiVideoPlayerParent;
		mPlatbreadVideoPlayerParent = pPlatbreadVideoPlayerParent;
		mTordenixVideoAdParent = pTordenixVideoAdParent;
		mTordenixAdPlayer = pTordenixAdPlayer;

		// Created before initAdsHelpers. checkTordenixVideoAdConfig and onErrorVideoAds later read
		// house terms from it.
		mDMBHouseVideoManager = new DMBHouseVideoManager(pContext);

		mMemberSeq = PrefUtil.getParamMemberSeq(mContext.getApplicationContext());			//회원 Seq (수신 광고조건)
		DeviceUtil nDeviceUtil = new DeviceUtil(mContext);
		mDeviceId = nDeviceUtil.getDeviceID();									//기기 ID (수신 광고조건)
		mAppVersion = nDeviceUtil.getCurrentAppVer();							//앱 버젼 명 (수신 광고조건)
        
        LogUtils.LOGD(TAG, "init :: mMemberSeq - " + mMemberSeq);
		LogUtils.LOGD(TAG, "init :: mDeviceId - " + mDeviceId);
        LogUtils.LOGD(TAG, "init :: mAppVersion - " + mAppVersion);

        // Runs last because the decision to keep the house helper reads mMemberSeq, which is set
        // just above.
        initAdsHelpers();

	}

	/**
	 * Creates the four helpers through AdsHelperFactory, registers this manager as their callback
	 * and attaches each one to its parent view. When onCreateVideoAd throws AdsErrorException,
	 * that helper's callback is removed and the local becomes null. The list then holds null in
	 * that slot, and every loop in this class skips it.
	 */
	private void initAdsHelpers() {

		LogUtils.LOGD(TAG, "initAdsHelpers()");

		VideoAdBaseHelper mFacebookVideoAdHelper = AdsHelperFactory.getVideoAdHelper(mContext, AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER);
		try {
            mFacebookVideoAdHelper.setOnVideoAdsCallback(this);
			mFacebookVideoAdHelper.onCreateVideoAd(mFacebookVideoPlayerParent, null);
		} catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "NexVideoAdBaseHelper :: onCreateVideoAd() occurred AdsErrorException!", e);
            if (mFacebookVideoAdHelper != null) {
                mFacebookVideoAdHelper.removeOnVideoAdsCallback();
            }
			mFacebookVideoAdHelper = null;

		}

		VideoAdBaseHelper mAdSenseVideoAdHelper = AdsHelperFactory.getVideoAdHelper(mContext, AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE);
		try {
            mAdSenseVideoAdHelper.setOnVideoAdsCallback(this);
			mAdSenseVideoAdHelper.onCreateVideoAd(mAdSendseVideoPlayerParent, null);
		} catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "mNHNAceVideoAdHelper :: onCreateVideoAd() occurred AdsErrorException!", e);
            if (mAdSenseVideoAdHelper != null) {
                mAdSenseVideoAdHelper.removeOnVideoAdsCallback();
            }
            mAdSenseVideoAdHelper = null;
		}

		VideoAdBaseHelper mInmobiVideoAdHelper = AdsHelperFactory.getVideoAdHelper(mContext, AdsHelperFactory.VIDEO_AD_TYPE_INMOBI);
		try {
            mInmobiVideoAdHelper.setOnVideoAdsCallback(this);
			mInmobiVideoAdHelper.onCreateVideoAd(mInmobiVideoPlayerParent, null);
		} catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "mInmobiVideoAdHelper :: onCreateVideoAd() occurred AdsErrorException!", e);
            if (mInmobiVideoAdHelper != null) {
                mInmobiVideoAdHelper.removeOnVideoAdsCallback();
            }
			mInmobiVideoAdHelper = null;
		}

		// The cast expects the factory to return a HouseVideoAdHelper for VIDEO_AD_TYPE_HOUSE.
		// Unlike the other helpers, this one is created before its callback is set, and it also
		// receives the house ad view.
		HouseVideoAdHelper mTordenixVideoAdHelper = (HouseVideoAdHelper)AdsHelperFactory.getVideoAdHelper(mContext, AdsHelperFactory.VIDEO_AD_TYPE_HOUSE);
		try {
			mTordenixVideoAdHelper.onCreateVideoAd(mTordenixVideoAdParent, mTordenixAdPlayer);
            mTordenixVideoAdHelper.setOnVideoAdsCallback(this);
			mTordenixVideoAdHelper.setShowImageAfterFinishAd(false);

			LogUtils.LOGD(TAG, "initAdsHelpers() :: mMemberSeq - " + (!TextUtils.isEmpty(mMemberSeq) ? mMemberSeq : ""));
			// Only the local reference is dropped here. The list then gets null in the house slot,
			// so getVideoBaseHelper(VIDEO_AD_TYPE_HOUSE) returns null and
			// checkTordenixVideoAdConfig later switches a house request to a network type.
			if (TextUtils.isEmpty(mMemberSeq)) {						//비회원이면 하우스 광고 Passed..
				mTordenixVideoAdHelper= null;
			}
		} catch (AdsErrorException e) {
            LogUtils.LOGE(TAG, "HouseVideoAdHelper :: onCreateVideoAd() occurred AdsErrorException!", e);
            if (mTordenixVideoAdHelper != null) {
                mTordenixVideoAdHelper.removeOnVideoAdsCallback();
            }
			mTordenixVideoAdHelper = null;
		}

		// The order of these checks fixes the list order that getVideoBaseHelper searches.
		mVideoAdBaseHelpersList = new ArrayList<VideoAdBaseHelper>();
		if(AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.CLIP_ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER)){
			mVideoAdBaseHelpersList.add(mFacebookVideoAdHelper);
		}
		if(AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.CLIP_ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_INMOBI)){
			mVideoAdBaseHelpersList.add(mInmobiVideoAdHelper);
		}
		if(AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.CLIP_ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_HOUSE)){
			mVideoAdBaseHelpersList.add(mTordenixVideoAdHelper);
		}
		if(AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.CLIP_ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE)){
			mVideoAdBaseHelpersList.add(mAdSenseVideoAdHelper);
		}
	}
	
	/**
	 * Calls hideVideoAd on every non-null helper. It runs before each new ad and before each
	 * fallback, so views from an earlier helper are hidden before another helper starts.
	 */
	public void hideVideoAdsHelper() {
		LogUtils.LOGD(TAG, "hideVideoAdsHelper()");

		if (mVideoAdBaseHelpersList != null) {
			if (mVideoAdBaseHelpersList.size() > 0) {
				for (int i=0; i<mVideoAdBaseHelpersList.size(); i++) {
					final VideoAdBaseHelper videoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
					if (videoAdBaseHelper != null) {
						videoAdBaseHelper.hideVideoAd();
					}
				}
			}
		}
	}

	public void setOnClipPlayerAdsCallback(OnClipPlayerAdsCallback pCallback) {
		mOnClipPlayerAdsCallback = pCallback;
	}

	public void removeOnClipPlayerAdsCallback() {
		mOnClipPlayerAdsCallback = null;
	}

	/**
	 * Forwards the API logging switch to the house helper. When house is not allowed for
	 * CLIP_ZAPPING, its creation failed, or there is no member seq, the lookup returns null and
	 * the call only logs.
	 */
	public void saveTordenixVideoAdApiLoggingOnOff(boolean pIsOnLoggingApi) {
		LogUtils.LOGD(TAG, "saveTordenixVideoAdApiLoggingOnOff() :: pIsOnLoggingApi - " + pIsOnLoggingApi);
		final VideoAdBaseHelper mTordenixVideoAdHelper = getVideoBaseHelper(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE);
		if (mTordenixVideoAdHelper == null) {
			LogUtils.LOGE(TAG, "saveTordenixVideoAdApiLoggingOnOff() :: mTordenixVideoAdHelper is Null!");
			return;
		}

		if (mTordenixVideoAdHelper instanceof HouseVideoAdHelper) {
			final HouseVideoAdHelper nHelper = (HouseVideoAdHelper)mTordenixVideoAdHelper;
			nHelper.setApiLogOnOff(pIsOnLoggingApi);
		}

	}

	/*****
	 * 채널 변경시 호출
	 */
	public void onChannelSelected(final int pAdsType, CCContents pCcContents) {

		// Hiding first stops any ad still visible from the previous clip before the shared state
		// below is replaced.
		LogUtils.LOGD(TAG, "onChannelSelected() :: pAdsType - " + pAdsType);

		//NOTE :: Hide All Video Ad Helpers
		hideVideoAdsHelper();
		
		// mAdType must be set before the three steps below, because each of them reads it.
		// checkTordenixVideoAdConfig may overwrite it with a random type, and the next-ad chain is
		// then built from the replaced value.
		mAdType = pAdsType;
		// Must be set before procChannelAd and before any later error fallback, since each
		// showVideoAd call reads this field.
		mSelcetCcontents = pCcContents;

		/*** 하우스 광고 설정정보  */
		checkTordenixVideoAdConfig();

		/** Reset Next Video Ad Helpers 추가 */
		resetNextVideoAdHelpers();

		// When next-ad search is off, the links were just cleared by resetNextVideoAdHelpers. A
		// failing network ad then reports OnErrorAds, or sends nothing when canPlayDmb is false,
		// instead of moving to another network.
		if(AdsAccountHelper.isNextVideoAdSearch()) {
			LogUtils.LOGD(TAG, "onChannelSelected() :: Next Video Ad Search - true");
			setNextVideoHelpers(); // 순환형
		}

        // Passes mAdType, not pAdsType, so that a house request replaced by setRandomNetworkAdType
        // starts the network ad. Example: a house request with an empty term list may start
        // VIDEO_AD_TYPE_INMOBI here.
        procChannelAd(mAdType, pCcContents);
	}
	
	/**
	 * Starts the helper for pAdsType, or tells the host that no ad will play.
	 */
	private void procChannelAd(final int pAdsType, CCContents pCcContents) {
		LogUtils.LOGD(TAG, "procChannelAd() :: pAdsType - " + pAdsType);
		// Example: a type of -1 skips the whole video path and reaches OnErrorAds with
		// AD_ERROR_UNKNOWN_CODE.
		if (pAdsType >= 0 && pAdsType <= 7) {
			//NOTE :: 동영상 광고 진행
			LogUtils.LOGD(TAG, "procChannelAd() :: 동영상 광고");

			//NOTE :: Hide All AdHelper Player
			hideVideoAdsHelper();

			//NOTE :: OnBeforeVideoAd()
			if (mOnClipPlayerAdsCallback != null) {
				LogUtils.LOGD(TAG, "procChannelAd() :: OnBeforeVideoAd()");
				if (mVideoAdBaseHelpersList != null) {
					if (mVideoAdBaseHelpersList.size() > 0) {
						for (int i=0; i<mVideoAdBaseHelpersList.size(); i++) {
							final VideoAdBaseHelper videoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
							if (videoAdBaseHelper != null) {
								// Called with the requested type once per non-null helper. With
								// three enabled helpers, the host receives three OnBeforeVideoAd
								// calls for one clip.
								mOnClipPlayerAdsCallback.OnBeforeVideoAd(pAdsType, videoAdBaseHelper, pCcContents);
							}
						}
					}
				}
			}

			//NOTE :: Start Ad
			if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE){
				// For each handled type, a missing helper ends with OnEndVideoAd(type, null, 0,
				// null), so the host can continue the clip without waiting for an ad.
				final VideoAdBaseHelper mAdSenseVideoAdHelper = getVideoBaseHelper(pAdsType);
				LogUtils.LOGD(TAG, "procChannelAd() :: " + pAdsType + " Video Ad" + mAdSenseVideoAdHelper );
				if(mAdSenseVideoAdHelper != null) {
					mAdSenseVideoAdHelper.showVideoAd(mSelcetCcontents);
				} else {
					if (mOnClipPlayerAdsCallback != null) {
						mOnClipPlayerAdsCallback.OnEndVideoAd(pAdsType, null, 0, null);
					}
				}
			} else if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI) {
				// This lookup also matches the house helper. Because the list puts Inmobi ahead of
				// House, the house helper is returned only when no Inmobi helper is in the list,
				// and it is then started through showVideoAd(mSelcetCcontents).
				final VideoAdBaseHelper mInmobiVideoAdHelper = getVideoBaseHelper(pAdsType);
				LogUtils.LOGD(TAG, "procChannelAd() :: " + pAdsType + " Video Ad" + mInmobiVideoAdHelper );
				if (mInmobiVideoAdHelper != null) {
					mInmobiVideoAdHelper.showVideoAd(mSelcetCcontents);
				} else {
					if (mOnClipPlayerAdsCallback != null) {
						mOnClipPlayerAdsCallback.OnEndVideoAd(pAdsType, null, 0, null);
					}
				}
			} else if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER) {
				final VideoAdBaseHelper mPlatbreadVideoAdHelper = getVideoBaseHelper(pAdsType);
				LogUtils.LOGD(TAG, "procChannelAd() :: " + pAdsType + " Video Ad" + mPlatbreadVideoAdHelper );
				if (mPlatbreadVideoAdHelper != null) {
					mPlatbreadVideoAdHelper.showVideoAd(mSelcetCcontents);
				} else {
					if (mOnClipPlayerAdsCallback != null) {
						mOnClipPlayerAdsCallback.OnEndVideoAd(pAdsType, null, 0, null);
					}
				}
			} else if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
				LogUtils.LOGD(TAG, "procChannelAd() :: " + pAdsType + " Video Ad");
				// House ads start through the boolean overload of showVideoAd, not the contents
				// one. Their config was set earlier by checkTordenixVideoAdConfig.
				final VideoAdBaseHelper mTordenixVideoAdHelper = getVideoBaseHelper(pAdsType);
				if (mTordenixVideoAdHelper != null) {
					((HouseVideoAdHelper)mTordenixVideoAdHelper).showVideoAd(false);
				} else {
					if (mOnClipPlayerAdsCallback != null) {
						mOnClipPlayerAdsCallback.OnEndVideoAd(pAdsType, null, 0, null);
					}
				}
			}
		} else {
			//광고 없는 상황
			LogUtils.LOGD(TAG, "procChannelAd() :: Invalid Ads Type - 광고 없음");
			
			//NOTE :: OnErrorAds()
			if (mOnClipPlayerAdsCallback != null) {
				// Reached only for types below 0 or above 7.
				mOnClipPlayerAdsCallback.OnErrorAds(pAdsType, null, AdsHelperFactory.AD_ERROR_UNKNOWN_CODE);
			}
		}
	}

	//NOTE :: 하우스 광고 설정정보
	private void checkTordenixVideoAdConfig() {
		// Acts only when mAdType is house: it picks one zapping entry at random, builds its config
		// and hands it to the house helper. Any exception is logged and swallowed; an exception
		// raised before a fallback runs leaves mAdType as house.
		LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: mAdType - " + mAdType);
		try {
			if (mAdType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
                LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: VIDEO_AD_TYPE_HOUSE");

                VideoAdBaseHelper videoAdBaseHelper = getVideoBaseHelper(mAdType);
                HouseVideoAdHelper nAdHelper = null;
                if(videoAdBaseHelper != null) {
                    if (videoAdBaseHelper instanceof HouseVideoAdHelper) {
                        nAdHelper = (HouseVideoAdHelper)videoAdBaseHelper;
                    }
                }

                // Each failure below (no house helper, empty term list, null entry) replaces
                // mAdType with a random network type (3, 4 or 6) instead of configuring the house ad.
                if (nAdHelper != null) {
                    List<Zapping> nHouseTermList = mDMBHouseVideoManager.getTermsZappings("video_zapping");
                    if (nHouseTermList != null && !nHouseTermList.isEmpty()) {
                        final int nAdDataListSize = nHouseTermList.size();
                        LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: nAdDataListSize - " + nAdDataListSize);

                        // Example: with 5 entries, randomRange(0, 4) gives an index from 0 to 4. A
                        // single entry always gives 0.
                        final int nRandomZappingAdIdx = randomRange(0, nAdDataListSize-1);
                        LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: nRandomZappingAdIdx - " + nRandomZappingAdIdx);

                        Zapping nZapping = nHouseTermList.get(nRandomZappingAdIdx);
                        if (nZapping != null) {
                            // getParsedConfiguration catches its own exceptions and returns a
                            // default config, so the house helper still receives a config when
                            // parsing fails.
                            mHouseVideoAdConfig = getParsedConfiguration(nZapping);
                            nAdHelper.setTordenixVideoAdConfig(mHouseVideoAdConfig);
                        } else {
                            LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: " + "광고 데이터 데이터가 없는 경우");
                            setRandomNetworkAdType();
                        }
                    } else {
                        LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: " + "광고 데이터 리스트가 없는 경우");
                        setRandomNetworkAdType();
                    }
                } else {
                    LogUtils.LOGD(TAG, "checkTordenixVideoAdConfig() :: " + "광고 Helper 가 없음");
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
	 * Turns one Zapping entry into a HouseVideoAdConfig by copying the ids, texts and URLs and
	 * reading the mute, close, action and skip buttons from the Btn array. A button is enabled
	 * only when its use_yn equals "Y", ignoring case. Its showing_sec, and for skip also
	 * count_duration, is read as whole seconds and converted to milliseconds. An exception outside
	 * the per-button parsing returns a config built with no settings.
	 */
	private HouseVideoAdConfig getParsedConfiguration(Zapping pZapping) {
		LogUtils.LOGD(TAG, "getParsedConfiguration()");
		try {
			String nMemberSeq = mMemberSeq;
			String nDeviceId = mDeviceId;
			String nAppVersion = mAppVersion;
			String nAdSeq = String.valueOf(pZapping.getSeq());
			String nAdTitle = pZapping.getBnr_titl();
			String nAdContent = pZapping.getBnr_desc();
            String nThumnailImgUrl = pZapping.getImg_url();
            // A non-empty path that does not start with "http" is treated as relative and gets the
            // media host prefix. Null or empty URLs pass through unchanged.
            if(!TextUtils.isEmpty(nThumnailImgUrl) && !nThumnailImgUrl.startsWith("http")){
                nThumnailImgUrl = String.format("http://file.media-host.example%s", nThumnailImgUrl);
            }
			String nVideoUrl = pZapping.getBnr_url();
			String nLinkType = pZapping.getBnr_type();
			String nLink = pZapping.getLink_url();

			//NOTE :: Btn Util Config.
			boolean nIsShowingBtnMute = false;
			int nDelayShowBtnMute = 0;

			boolean nIsShowingBtnClose = false;
			int nDelayShowBtnClose = 0;

			boolean nIsShowingBtnAction = false;
			int nDelayShowBtnAction = 0;

			boolean nIsShowingBtnSkip = false;
			int nDelayShowBtnSkip = 0;
			int nCountDownSec = 0;

			final ZappingAdListResponse.Btn[] nBtnArray = pZapping.getBtns();
			// A null array leaves every button hidden.
			if (nBtnArray != null) {
				LogUtils.LOGD(TAG, "getParsedConfiguration() :: nBtnArray Size - " + nBtnArray.length);

				//NOTE :: Mute Btn
				final ZappingAdListResponse.Btn nMuteBtn = AdsAccountHelper.getBtnByType(nBtnArray, "mute");
				if (nMuteBtn != null) {
					nIsShowingBtnMute = "Y".equalsIgnoreCase(nMuteBtn.getUse_yn());
					if (nIsShowingBtnMute) {
						String nShowingSec = nMuteBtn.getShowing_sec();
						try {
							// Example: showing_sec "3" gives 3000 ms. A null or non-numeric value
							// throws, is logged, and leaves the delay at 0 while the button stays
							// enabled.
							nDelayShowBtnMute = Integer.valueOf(nShowingSec) * 1000;			//밀리초로 변환 (핸들러 설정용)
						} catch (Exception e) {
							TL.E(TAG, "getParsedConfiguration() :: nMuteBtn cast Exception!", e);
						}
					}
				}

				//NOTE :: Close Btn
				final ZappingAdListResponse.Btn nCloseBtn = AdsAccountHelper.getBtnByType(nBtnArray, "close");
				if (nCloseBtn != null) {
					nIsShowingBtnClose = "Y".equalsIgnoreCase(nCloseBtn.getUse_yn());
					if (nIsShowingBtnClose) {
						String nShowingSec = nCloseBtn.getShowing_sec();
						try {
							nDelayShowBtnClose = Integer.valueOf(nShowingSec) * 1000;			//밀리초로 변환 (광고 Close 버튼 핸들러 설정용)
						} catch (Exception e) {
							TL.E(TAG, "getParsedConfiguration() :: nCloseBtn cast Exception!", e);
						}
					}
				}

				//NOTE :: Action Btn
				final ZappingAdListResponse.Btn nActionBtn = AdsAccountHelper.getBtnByType(nBtnArray, "action");
				if (nActionBtn != null) {
					nIsShowingBtnAction = "Y".equalsIgnoreCase(nActionBtn.getUse_yn());
					if (nIsShowingBtnAction) {
						String nShowingSec = nActionBtn.getShowing_sec();
						try {
							nDelayShowBtnAction = Integer.valueOf(nShowingSec) * 1000;		//밀리초로 변환 (핸들러 설정용)
						} catch (Exception e) {
							TL.E(TAG, "getParsedConfiguration() :: nActionBtn cast Exception!", e);
						}
					}
				}

				//NOTE :: Skip Btn
				final ZappingAdListResponse.Btn nSkipBtn = AdsAccountHelper.getBtnByType(nBtnArray, "skip");
				if (nSkipBtn != null) {
					nIsShowingBtnSkip = "Y".equalsIgnoreCase(nSkipBtn.getUse_yn());
					if (nIsShowingBtnSkip) {
						String nDelayShowSkipBtnSec = nSkipBtn.getShowing_sec();
						try {
							// The two skip values are parsed separately. Example: showing_sec "5"
							// with count_duration "abc" gives a delay of 5000 and a countdown of
							// 0.
							nDelayShowBtnSkip = Integer.valueOf(nDelayShowSkipBtnSec) * 1000;			//밀리초로 변환 (Skip 버튼 표시시간)
						} catch (Exception e) {
							TL.E(TAG, "getParsedConfiguration() :: nSkipBtn nDelayShowBtnSkip cast Exception!", e);
						}

						String nCountDownSkipBtnSec = nSkipBtn.getCount_duration();
						try {
							nCountDownSec = Integer.valueOf(nCountDownSkipBtnSec) * 1000;			//밀리초로 변환 (Skip 버튼 활성화 카운트다운 시간)
						} catch (Exception e) {
							TL.E(TAG, "getParsedConfiguration() :: nSkipBtn nCountDownSec cast Exception!", e);
						}
					}
				}
			} else {
				LogUtils.LOGE(TAG, "getParsedConfiguration() :: nBtnArray is Null!!");
			}


			LogUtils.LOGD(TAG, "getParsedConfiguration() :: mMemberSeq - " + nMemberSeq);
			LogUtils.LOGD(TAG, "getParsedConfiguration() :: mDeviceId - " + nDeviceId);
			LogUtils.LOGD(TAG, "getParsedConfiguration() :: mAppVersion - " + nAppVersion);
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

			// The countdown limit is passed in milliseconds like the delays, and background clicks
			// are always disabled for these ads.
			final HouseVideoAdConfig nHouseVideoAdConfig = new HouseVideoAdConfig.ConfigBuilder()
					.setMemberSeq(nMemberSeq)
					.setDeviceId(nDeviceId)
					.setAppVersion(nAppVersion)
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

			return nHouseVideoAdConfig;

		} catch (Exception e) {
			LogUtils.LOGE(TAG, "getParsedConfiguration() occurred Exception >> Return Default HouseVideoAdConfig!", e);
			return new HouseVideoAdConfig.ConfigBuilder().build();
		}
	}


	private void setRandomNetworkAdType() {
		// The picked type has to be one of the network types that procChannelAd starts (3, 4, 6).
		// Any other type would start no ad and send no callback.
		final int[] nNetworkAdTypes = {AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE, AdsHelperFactory.VIDEO_AD_TYPE_INMOBI, AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER};
		// Indexing by the array length keeps the pick inside the array. randomRange(0, 2) chooses
		// each of the three types with equal chance.
		final int nRandomNetworkAd = nNetworkAdTypes[randomRange(0, nNetworkAdTypes.length - 1)];	//FIXME :: 광고 Type 변경시 최대값 수정!!
		LogUtils.LOGD(TAG, "setRandomNetworkAdType() :: nRandomNetworkAd - " + nRandomNetworkAd);
		// Overwrites mAdType. Each caller in checkTordenixVideoAdConfig returns right after this,
		// and onChannelSelected then builds the chain and starts the ad with the new value.
		mAdType = nRandomNetworkAd;
	}

	private static final int randomRange(int min, int max)  {
		// Returns an integer from min to max inclusive. Math.random() lies in [0, 1), so for min 0
		// and max 2 the product lies in [0, 3) and the cast truncates it to 0, 1 or 2. Requires
		// max >= min; the callers in this class check that the list is not empty first.
		return (int) (Math.random() * (max - min + 1)) + min;
	}

	/*****
	 * 타입에 맞는 VideoAdHelper 를 찾는다.
	 *
	 * @param pAdType - VideoAdHelper Type ( AdsAccountHelper 상수값과 동일 )
	 * @return VideoAdBaseHelper
	 */
	private VideoAdBaseHelper getVideoBaseHelper(final int pAdType) {
		// Scans the list in order and returns the first non-null helper whose class matches
		// pAdType. It returns null when nothing matches or the type is not one of the four cases.
		LogUtils.LOGD(TAG, "getVideoBaseHelper() nAdType :" + pAdType);
		if (mVideoAdBaseHelpersList != null) {

			for (int i=0; i<mVideoAdBaseHelpersList.size(); i++) {
				VideoAdBaseHelper videoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
				if (videoAdBaseHelper != null) {
					switch (pAdType) {
					case AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE:
						if (videoAdBaseHelper instanceof AdSenseVideoAdHelper) {
							return videoAdBaseHelper;
						}
						break;
					case AdsHelperFactory.VIDEO_AD_TYPE_INMOBI:
						if (videoAdBaseHelper instanceof InmobiVideoAdHelper) {
							return videoAdBaseHelper;
						}
						// 하우스 광고 Helper 도 함께 허용
						if (videoAdBaseHelper instanceof HouseVideoAdHelper) {
							return videoAdBaseHelper;
						}
						break;
					case AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER:
						if (videoAdBaseHelper instanceof NextpaperVideoAdHelper) {
							return videoAdBaseHelper;
						}
						break;
					case AdsHelperFactory.VIDEO_AD_TYPE_HOUSE:
						if (videoAdBaseHelper instanceof HouseVideoAdHelper) {
							return videoAdBaseHelper;
						}
						break;
					default:
						break;
					}

				}
			}

		}
		return null;
	}

	/***
	 * 다음 비디오광고 Helper 설정 (Platform Setting)
	 */
	private void setNextVideoHelpers(){
		// Builds a chain of next helpers starting from the current ad's helper, so that an error
		// can move to another network. The pass list starts with mAdType and grows with each type
		// used, so every call to AdsAccountHelper.getAdsType excludes the types already tried.
		LogUtils.LOGD(TAG, "setNextVideoHelpers()");

		// clip에서 play중에 다음 광고를 구해 어떤 광고로 다음 play할지 설정

		clearPassPlatformListType();
		addPassPlatformListType(mAdType);
		

		int mNextAdType = -1;
		int mNextVideoAdHelperPos = -1;
		// The loop runs one fewer time than the platform count because the current type already
		// fills one slot. Example: with 4 platforms at most 3 links form: current to A, A to B, B
		// to C.
		final int nNextCfgCntVideo = AdsAccountHelper.getPlatformsAdsCount(AdsAccountHelper.PlatformList.CLIP_ZAPPING);
		for (int i=0; i<nNextCfgCntVideo-1; i++) {
			// 다음 광고 정보를 구해옴
            mNextAdType = AdsAccountHelper.getAdsType(mContext, AdsAccountHelper.PlatformList.CLIP_ZAPPING, getPassPlatformListType());

			// These two general types have no video helper, so they are only marked as passed, yet
			// each one still uses up a loop pass.
			if (mNextAdType == AdsHelperFactory.GENERAL_AD_HOUSE_ZAPPING || mNextAdType == AdsHelperFactory.GENERAL_AD_TNK_NATIVE) {
				addPassPlatformListType(mNextAdType);					//해당 유형에는 Next Video Ad Helper 를 설정하지 않는다.
			} else {
				//NOTE :: Next Video Ad Type Setting
				if (mNextAdType != AdsAccountHelper.PLATFORM_ADS_TYPE_DEFULT) {
					// A default type from getAdsType is neither linked nor passed, so the next
					// pass asks again with the same exclusions. A step whose start helper is null
					// likewise makes no link and leaves the pass list and start position
					// unchanged.
					VideoAdBaseHelper nVideoAdHelper = null;
					// The first link starts at the current ad's helper. Later links start at the
					// helper linked in the previous step.
					if (mNextVideoAdHelperPos == -1) {
						nVideoAdHelper = getVideoBaseHelper(mAdType);
					} else {
						nVideoAdHelper = getVideoBaseHelper(mNextVideoAdHelperPos);
					}

					if(nVideoAdHelper != null){
						LogUtils.LOGD(TAG, "setNextVideoHelpers() ADD nextAdType : " + mNextAdType);
						// If no helper of mNextAdType is in the list, the link is set to null. The
						// type is still passed and becomes the start of the next step.
						nVideoAdHelper.setNextVideoAdBaseHelper(getVideoBaseHelper(mNextAdType));
						addPassPlatformListType(mNextAdType);
						mNextVideoAdHelperPos = mNextAdType;
					}
				}
			}
		}
	}

	/***
	 * Next Video Ad Helper Reset
	 */
	private void resetNextVideoAdHelpers() {
		// Clears every helper's next link, so a chain built for the previous clip cannot reroute
		// errors for the new one. onChannelSelected calls this before building the new chain.
		LogUtils.LOGD(TAG, "resetNextVideoAdHelpers()");
		//NOTE :: Reset Next Video Ad Helpers
		if (mVideoAdBaseHelpersList != null) {
			if (mVideoAdBaseHelpersList.size() > 0) {
				for (int i=0; i<mVideoAdBaseHelpersList.size(); i++) {
					VideoAdBaseHelper videoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
					if (videoAdBaseHelper != null) {
						videoAdBaseHelper.removeNextVideoAdBaseHelper();	//Reset Next Ad Video Platform
					}
				}
			}
		}
	}
	/***
	 * pPassAdName 광고를 Passed 광고 유형으로 등록한다.
	 * 
	 * @param pPassAdName 다음 광고를 가져 가기 위해 이전 광고정보가 넘어옴
	 */
	public void addPassPlatformListType(int pPassAdName) {
		// Adds the type only once, so the list never repeats a type. The list is created here on
		// first use.
		LogUtils.LOGD(TAG, "addPassPlatformListType passAdName :" + pPassAdName);
		if (mPassPlatformListType == null) {		
			mPassPlatformListType = new ArrayList<Integer>();
		}
		
		if (!mPassPlatformListType.contains(pPassAdName)) {
			mPassPlatformListType.add(pPassAdName);
		}
	}
	
	
	/***
	 * 
	 * 다음 광고를 계산해야하는데 이전 광고정보중에 passedAdName에 포함된 광고는 계산에서 제외함
	 * 
	 * @return 이전 광고정보가 있으면 해당리스트, 이전 광고정보가 없으면 null
	 */
	public ArrayList<Integer> getPassPlatformListType() {		
		// Returns null for an absent or empty list. Otherwise it returns the field itself, so a
		// caller holding it sees later additions and clears.
		LogUtils.LOGD(TAG, "getPassPlatformListType()");
		if (mPassPlatformListType != null)  {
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
	
	/***
	 * 이전 광고정보를 지운다.
	 */
	public void clearPassPlatformListType() {
		// A list that was never created stays null.
		LogUtils.LOGD(TAG, "clearPassPlatformListType");
		if (mPassPlatformListType != null)  {
			mPassPlatformListType.clear();
		}
	}

	/***
	 *  Resume함수 호출(Ad 갱신)
	 */
	public void onResumeAd() {
		// The lifecycle methods below each call the same method on every non-null helper in list
		// order. None of them touches the chain, mAdType or the pass list.
		LogUtils.LOGD(TAG, "onResumeAd()");
		//NOTE :: Resume All Video Ad Helpers
		if (mVideoAdBaseHelpersList != null) {
			if (mVideoAdBaseHelpersList.size() > 0) {
				for (int i=0; i<mVideoAdBaseHelpersList.size(); i++) {
					VideoAdBaseHelper videoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
					if (videoAdBaseHelper != null) {
						videoAdBaseHelper.onResumeAd();
					}
				}
			}
		}
	}

	/***
	 * Pause함수 호출(Ad 일시정지, 종료전 호출)
	 */	
	public void onPauseAd() {
		LogUtils.LOGD(TAG, "onPauseAd()");
		//NOTE :: Pause All Video Ad Helpers
		if (mVideoAdBaseHelpersList != null) {
			if (mVideoAdBaseHelpersList.size() > 0) {
				for (int i=0; i<mVideoAdBaseHelpersList.size(); i++) {
					VideoAdBaseHelper videoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
					if (videoAdBaseHelper != null) {
						videoAdBaseHelper.onPauseAd();
					}
				}
			}
		}
	}

	/***
	 * Destroy함수 호출(Ad 파괴)..
	 */
	public void onDestroyAd() {
		LogUtils.LOGD(TAG, "onDestroyAd()");
		//NOTE :: Destroy All Video Ad Helpers (역순으로 순회하여 제거 중 항목을 건너뛰지 않음)
		if (mVideoAdBaseHelpersList != null) {
			if (mVideoAdBaseHelpersList.size() > 0) {
				for (int i=mVideoAdBaseHelpersList.size()-1; i>=0; i--) {
					VideoAdBaseHelper videoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
					if (videoAdBaseHelper != null) {
						videoAdBaseHelper.removeNextVideoAdBaseHelper();
						videoAdBaseHelper.onDestroyAd();
						mVideoAdBaseHelpersList.remove(videoAdBaseHelper);
					}
				}
			}
		}

		removeOnClipPlayerAdsCallback();
		AdsAccountHelper.PlatformListExpose.resetClipPlayerActivity();
	}

	/***
	 * 광고 Playing 중 Back-Pressed 호출
	 */
	public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd()");
		//NOTE :: BackPressed All Video Ad Helpers
		if (mVideoAdBaseHelpersList != null) {
			if (mVideoAdBaseHelpersList.size() > 0) {
				for (int i=0; i<mVideoAdBaseHelpersList.size(); i++) {
					VideoAdBaseHelper videoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
					if (videoAdBaseHelper != null) {
						// Every helper receives the back press, not only the one that is playing,
						// and nothing is returned to the host.
						videoAdBaseHelper.onBackPressedAd();
					}
				}
			}
		}
	}

	/***
	 * Land/Port Config Change 호출 (Ad Img, Player Resize)
	 * 
	 * @param pNewConfig
	 */
	public void onConfigurationChangedAd(Configuration pNewConfig) {
		LogUtils.LOGD(TAG, "onConfigurationChangedAd()");
		//NOTE :: ConfigurationChanged All Video Ad Helpers
		if (mVideoAdBaseHelpersList != null) {
			if (mVideoAdBaseHelpersList.size() > 0) {
				for (int i=0; i<mVideoAdBaseHelpersList.size(); i++) {
					VideoAdBaseHelper videoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
					if (videoAdBaseHelper != null) {
						// Hidden helpers receive the new configuration as well as the one that is
						// showing.
						videoAdBaseHelper.onConfigurationChangedAd(pNewConfig);
					}
				}
			}
		}
	}
	
	/*****
	 * onActivityResult 를 모든 Video Ad Helper 에 전달
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
		LogUtils.LOGD(TAG, "onActivityResultAd()");
		//NOTE :: ResultAd All Video Ad Helpers
		if (mVideoAdBaseHelpersList != null) {
			if (mVideoAdBaseHelpersList.size() > 0) {
				for (int i=0; i<mVideoAdBaseHelpersList.size(); i++) {
					VideoAdBaseHelper videoAdBaseHelper = mVideoAdBaseHelpersList.get(i);
					if (videoAdBaseHelper != null) {
						// Every helper receives every result, whatever the requestCode.
						videoAdBaseHelper.onActivityResultAd(requestCode, resultCode, data);
					}
				}
			}

		}
	}

	/***
	 * Ad Player 가 Start 전 호출
	 */
	@Override
	public void onPreparedVideoAds(final int pVideoAdType, final Object pVideoUrl) {
		// Only logs; the host is not told about preparation.
		LogUtils.LOGD(TAG, "onPreparedVideoAds() :: pVideoAdType - " + pVideoAdType);
	}

	/***
	 * Ad Player 종료 (Callback)
	 */
	@Override
	public void onSuccessVideoAds(int pVideoAdType, Object pResult, Object ExtraData) {
		// Handles a finished ad. An Exception result goes to OnErrorAds through
		// checkOccurredAdException and stops here. An Integer result becomes the code, and any
		// other result uses AD_ERROR_UNKNOWN_CODE.
		LogUtils.LOGD(TAG, "onSuccessVideoAds() :: pVideoAdType - " + pVideoAdType);
		/***
		 * 광고 Exception Callback 여부 체크
		 */
		boolean nOccurredAdException = checkOccurredAdException(pVideoAdType, pResult);
		if (nOccurredAdException) {
			return;
		}

		int nResCode = AdsHelperFactory.AD_ERROR_UNKNOWN_CODE;
		if (pResult != null && pResult instanceof Integer) {
			nResCode = (Integer)pResult;
		}
		LogUtils.LOGD(TAG, "onSuccessVideoAds() :: nResCode - " + nResCode);
		VideoAdBaseHelper videoAdBaseHelper = getVideoBaseHelper(pVideoAdType);
		// Without a matching helper this flag stays true, so the host still gets OnEndVideoAd.
		boolean isEnableToPlayDmb = true;
		//NOTE :: isEnableToPlayDmb - 해당 광고확인시 DMB Play 가능여부 (Normal)
		if (videoAdBaseHelper != null)
			isEnableToPlayDmb = videoAdBaseHelper.canPlayDmb(nResCode);


		// For the three network types, a code for which canPlayDmb returns false ends with no host
		// callback.
		if (pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER) {
			LogUtils.LOGD(TAG, "onSuccessVideoAds() : isEnableToPlayDmb - " + isEnableToPlayDmb);

			if (isEnableToPlayDmb) {				//NOTE :: DMB 재생이면, 필수 콜백리턴 (선택광고 재생 완료)

				//NOTE :: OnEndVideoAd()
				if (mOnClipPlayerAdsCallback != null) {
					mOnClipPlayerAdsCallback.OnEndVideoAd(pVideoAdType, getVideoBaseHelper(pVideoAdType), nResCode, ExtraData);
				}
			}
			return;
		} else if (pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
			LogUtils.LOGD(TAG, "onSuccessVideoAds() :: VIDEO_AD_TYPE_HOUSE : isEnableToPlayDmb - " + isEnableToPlayDmb);
			if (isEnableToPlayDmb) {				//DMB 재생이면, 필수 콜백리턴 (선택광고 재생 완료)
				//NOTE :: OnEndVideoAd()
				if (mOnClipPlayerAdsCallback != null) {
					mOnClipPlayerAdsCallback.OnEndVideoAd(pVideoAdType, getVideoBaseHelper(pVideoAdType), nResCode, ExtraData);
				}

			} else {
				//NOTE :: OnNotifiedData()
				if (mOnClipPlayerAdsCallback != null) {
					mOnClipPlayerAdsCallback.OnNotifiedData(pVideoAdType, getVideoBaseHelper(pVideoAdType), nResCode, ExtraData);
				}
			}
		}
	}
	
	/***
	 * 동영상 광고 Platform에서 Error 콜받은경우 처리
	 */
	@Override
	public void onErrorVideoAds(int pVideoAdType, Object pResult) {
		// Handles a helper error. For a network type it follows the failed helper's next link: it
		// hides every helper, updates mAdType, refreshes the house config when the next helper is
		// a house helper, shows the next helper and removes the failed helper's link. The next
		// helper keeps its own link from setNextVideoHelpers, so a further error repeats this step
		// down the chain.
		LogUtils.LOGD(TAG, "onErrorVideoAds() :: pVideoAdType - " + pVideoAdType);
		/***
		 * 광고 Exception Callback 여부 체크
		 */
		boolean nOccurredAdException = checkOccurredAdException(pVideoAdType, pResult);
		if (nOccurredAdException) {
			return;
		}

		int nErrorCode = AdsHelperFactory.AD_ERROR_UNKNOWN_CODE;
		if (pResult != null && pResult instanceof Integer) {
			nErrorCode = (Integer) pResult;
		}
		LogUtils.LOGD(TAG, "onErrorVideoAds() :: nErrorCode - " + nErrorCode);

		VideoAdBaseHelper videoAdBaseHelper = null, videoNextAdBaseHelper = null;
		if (pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER) {

			try {
				videoAdBaseHelper = getVideoBaseHelper(pVideoAdType);			//Exception 예외처리를 위해 초기화 구문을 Try-Catch 내부에서 진행한다.
				boolean isEnableToPlayDmb = true;
				//NOTE :: isEnableToPlayDmb - 해당 광고확인시 DMB Play 가능여부 (Error시 Video Ad Helper 내부 판단로직)
				if (videoAdBaseHelper != null)
					isEnableToPlayDmb = videoAdBaseHelper.canPlayDmb(nErrorCode);

				if (videoAdBaseHelper != null) {
					videoNextAdBaseHelper = videoAdBaseHelper.getNextVideoAdBaseHelper();
				}

				if (videoNextAdBaseHelper != null) {
					LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + pVideoAdType + " - nextVideoAdHelper is NOT Null!");
					hideVideoAdsHelper();

					// For a house helper, setVideoAdsType leaves mAdType unchanged.
					setVideoAdsType(videoNextAdBaseHelper);

					if (videoNextAdBaseHelper instanceof HouseVideoAdHelper) {						//Config 정보 Renewal
						// Picks a fresh random zapping entry the same way
						// checkTordenixVideoAdConfig does. An empty list or a null entry sets no
						// new config, and the house ad is still shown.
						List<Zapping> nHouseTermList = mDMBHouseVideoManager.getTermsZappings("video_zapping");
						if (nHouseTermList != null && !nHouseTermList.isEmpty()) {
							final int nAdDataListSize = nHouseTermList.size();
							LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + pVideoAdType + " : nAdDataListSize - " + nAdDataListSize);

							final int nRandomZappingAdIdx = randomRange(0, nAdDataListSize-1);
							LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + pVideoAdType + " : nRandomZappingAdIdx - " + nRandomZappingAdIdx);

							Zapping nZapping = nHouseTermList.get(nRandomZappingAdIdx);
							if (nZapping != null) {
								mHouseVideoAdConfig = getParsedConfiguration(nZapping);
								((HouseVideoAdHelper)videoNextAdBaseHelper).setTordenixVideoAdConfig(mHouseVideoAdConfig);
							}
						}
					}

					videoNextAdBaseHelper.showVideoAd(mSelcetCcontents);
					if (videoAdBaseHelper != null) {
						// The link is removed after the next ad starts, so a second error report
						// from the same failed helper finds no next helper.
						videoAdBaseHelper.removeNextVideoAdBaseHelper();
					}

				} else {
					LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + pVideoAdType + " - nextVideoAdHelper is Null!");
					LogUtils.LOGD(TAG, "onErrorVideoAds() :: " + pVideoAdType + " : isEnableToPlayDmb - " + isEnableToPlayDmb);

					// When canPlayDmb returns false and there is no next helper, no callback is
					// sent.
					if (isEnableToPlayDmb) {		//NOTE :: DMB Only Case..

						//NOTE :: OnErrorAds()
						if (mOnClipPlayerAdsCallback != null) {
							mOnClipPlayerAdsCallback.OnErrorAds(pVideoAdType, videoAdBaseHelper, nErrorCode);
						}
					}
				}

			} catch (Exception e) {
				LogUtils.LOGE(TAG, "onErrorVideoAds() :: " + pVideoAdType + " Exception!", e);

				//NOTE :: OnErrorAds()
				if (mOnClipPlayerAdsCallback != null) {
					// The report carries videoNextAdBaseHelper, which is null if the exception
					// came before the link was read.
					mOnClipPlayerAdsCallback.OnErrorAds(pVideoAdType, videoNextAdBaseHelper, nErrorCode);
				}
			}
		} else if (pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
			// The house path follows the link the same way, but it never refreshes a config and
			// always reports OnErrorAds when there is no next helper.
			VideoAdBaseHelper nVideoAdBaseHelper = null;
			try {
				nVideoAdBaseHelper = getVideoBaseHelper(pVideoAdType);
				HouseVideoAdHelper nHouseVideoAdHelper = null;
				// A null lookup fails instanceof, so both the helper and its link stay null and
				// the error goes to the host.
				if (nVideoAdBaseHelper instanceof HouseVideoAdHelper) {
					nHouseVideoAdHelper = (HouseVideoAdHelper)nVideoAdBaseHelper;
					videoNextAdBaseHelper = nHouseVideoAdHelper.getNextVideoAdBaseHelper();
				}
				if (videoNextAdBaseHelper != null) {
					LogUtils.LOGD(TAG, "onErrorVideoAds() :: VIDEO_AD_TYPE_HOUSE - nextVideoAdHelper is NOT Null!");
					hideVideoAdsHelper();

					setVideoAdsType(videoNextAdBaseHelper);

					videoNextAdBaseHelper.showVideoAd(mSelcetCcontents);
					if (nHouseVideoAdHelper != null) {
						nHouseVideoAdHelper.removeNextVideoAdBaseHelper();
					}

				} else {
					LogUtils.LOGD(TAG, "onErrorVideoAds() :: VIDEO_AD_TYPE_HOUSE - nextVideoAdHelper is Null!");
					LogUtils.LOGD(TAG, "onErrorVideoAds() :: VIDEO_AD_TYPE_HOUSE : isEnableToPlayDmb - " + true);		//NOTE :: 별도 처리 없음!
					//NOTE :: OnErrorAds()
					if (mOnClipPlayerAdsCallback != null) {
						mOnClipPlayerAdsCallback.OnErrorAds(pVideoAdType, nHouseVideoAdHelper, nErrorCode);
					}
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "onErrorVideoAds() :: VIDEO_AD_TYPE_HOUSE Exception!", e);
				//NOTE :: OnErrorAds()
				if (mOnClipPlayerAdsCallback != null) {
					mOnClipPlayerAdsCallback.OnErrorAds(pVideoAdType, nVideoAdBaseHelper, nErrorCode);
				}
			}
		}

	}

	/**
	 * Maps the helper class back to its ad type so that mAdType matches the ad now playing. A
	 * HouseVideoAdHelper or any other class leaves mAdType unchanged.
	 */
	private void setVideoAdsType(final VideoAdBaseHelper pNextVideoAdHelper) {
		LogUtils.LOGD(TAG, "setVideoAdsType()");
		if (pNextVideoAdHelper == null) {
			LogUtils.LOGD(TAG, "setVideoAdsType() :: pNextVideoAdHelper is Null!");
			return;
		}

		if (pNextVideoAdHelper instanceof AdSenseVideoAdHelper) {
			LogUtils.LOGD(TAG, "setVideoAdsType() :: AdSenseVideoAdHelper");
			mAdType = AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE;
		} else if (pNextVideoAdHelper instanceof InmobiVideoAdHelper) {
			LogUtils.LOGD(TAG, "setVideoAdsType() :: InmobiVideoAdHelper");
			mAdType = AdsHelperFactory.VIDEO_AD_TYPE_INMOBI;
		} else if (pNextVideoAdHelper instanceof NextpaperVideoAdHelper) {
			LogUtils.LOGD(TAG, "setVideoAdsType() :: NextpaperVideoAdHelper");
			mAdType = AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER;
		}
	}

	/*****
	 * 광고 Exception Callback 여부 체크
	 * NOTE :: 호출하는쪽에서, pResult 가 Exception 여부 체크하는 부분에서..
	 *
	 * @param pVideoAdType
	 * @param pResult
	 * @return Exception Callback 이면 true
	 */
	private boolean checkOccurredAdException(final int pVideoAdType, final Object pResult) {
		// Example: a helper reporting new RuntimeException() as its result for a known type
		// produces OnErrorAds(type, helper, AD_ERROR_OCCURED_EXCEPTION_CODE) and returns true. An
		// Integer result returns false and the caller decodes it. For any other type an Exception
		// still returns true, but nothing is sent.
		if (pResult != null && pResult instanceof Exception) {					//NOTE :: Exception Callback
			LogUtils.LOGE(TAG, "onErrorVideoAds() :: Exception Callback!!");

			//NOTE :: OnErrorAds()
			if (pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI
					|| pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || pVideoAdType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {

				if (mOnClipPlayerAdsCallback != null) {
					mOnClipPlayerAdsCallback.OnErrorAds(pVideoAdType, getVideoBaseHelper(pVideoAdType), AdsHelperFactory.AD_ERROR_OCCURED_EXCEPTION_CODE);
				}
			}

			return true;
		}
		return false;
	}

}
