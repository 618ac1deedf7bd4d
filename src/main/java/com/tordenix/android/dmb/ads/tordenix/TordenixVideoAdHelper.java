/*
 * Wraps a TordenixVideoAdView so it can serve as a VideoAdBaseHelper: it adopts or builds the
 * player view, may attach it to a RelativeLayout, forwards lifecycle, config and show/hide calls
 * to it, and turns the player's callback codes into base-class success or error notifications. The
 * fields mPlayer, mPlayerViewGroup and mTordenixVideoAdConfig are shared by every method. One of
 * the onCreateVideoAd overloads must run first. Until it does, the show, lifecycle and setter
 * calls only log that mPlayer is null. The one exception is the config, which is kept and applied
 * later.
 */
package com.tordenix.android.dmb.ads.tordenix;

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
import com.tordenix.android.dmb.videoad.TordenixVideoAdCallback;
import com.tordenix.android.dmb.videoad.TordenixVideoAdConfig;
import com.tordenix.android.dmb.videoad.type.HouseVideoAdCodeType;
import com.tordenix.android.dmb.videoad.views.TordenixVideoAdView;

/**
 * 
 * 옴니텔 동영상 광고 헬퍼 처리
 */
public final class TordenixVideoAdHelper extends VideoAdBaseHelper implements TordenixVideoAdCallback {
	
	private static final String TAG = TordenixVideoAdHelper.class.getSimpleName();
	
	/**
	 * 동영상 광고 플레이어
	 */
	private TordenixVideoAdView mPlayer = null;
	
	/**
	 * 동영상 광고 레이아웃
	 */
	private RelativeLayout mPlayerViewGroup = null;
	
	/**
	 * 설정값
	 */
	private TordenixVideoAdConfig mTordenixVideoAdConfig = null;
	
	/**
	 * 생성자
	 * @param pContext
	 */
	public TordenixVideoAdHelper (Context pContext) {
		// The base constructor keeps the context. The inherited mContext used when a new player
		// view is built comes from there.
		super(pContext);
	}
	
	/**
	 * 동영상 광고 생성 
	 * 
	 * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#onCreateVideoAd(android.view.ViewGroup, java.lang.Object)
	 */
	@Override
    public void onCreateVideoAd(ViewGroup pParentGroup, Object playerView) throws AdsErrorException {
		LogUtils.LOGD(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView)");
		
		try {
			// A parent that is null or not a RelativeLayout is not kept. If an earlier container
			// was held, it is emptied and released, so a newly built player is not added into a
			// stale layout.
			if (pParentGroup != null && (pParentGroup instanceof RelativeLayout)) {
				// pParentGroup 이 null 이 아닐 경우 해당 ViewGroup 메모리에 맵핑. 
				mPlayerViewGroup = (RelativeLayout) pParentGroup;
			} else if (mPlayerViewGroup != null) {
				mPlayerViewGroup.removeAllViews();
				mPlayerViewGroup = null;
			}
			
			// Delegating after the container is settled means a newly created player lands in the
			// layout chosen here, or stays detached when none is held.
			onCreateVideoAd(playerView);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Exception", e);
			
			// Exceptions and Errors both become the same AdsErrorException code, so callers only
			// have to catch one checked type.
			throw new AdsErrorException("VIEW_NOT_INVALID");
		} catch (Throwable t) {
			LogUtils.LOGE(TAG, "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Error", t);
			
			throw new AdsErrorException("VIEW_NOT_INVALID");
		}
	}

	/**
	 * 동영상 광고 생성
	 * 
	 * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#onCreateVideoAd(java.lang.Object)
	 */
	@Override
    public void onCreateVideoAd(Object playerView) throws AdsErrorException {
		LogUtils.LOGD(TAG, "onCreateVideoAd(Object playerView)");
		
		try {
			//playerView 가 광고 플레이어 뷰일 경우 저장, 아니면 새로 생성.
			if (playerView != null && (playerView instanceof TordenixVideoAdView)) {
				mPlayer = (TordenixVideoAdView) playerView;
				mPlayer.setCallbacks(this);
			} else {
				// Any other playerView, including null, is ignored and a fresh view is built from
				// the base context. That view is attached only when a container is currently held.
				mPlayer = new TordenixVideoAdView(mContext);
				//Callbacks 세팅
				mPlayer.setCallbacks(this);
				
				if (mPlayerViewGroup != null) {
					mPlayerViewGroup.addView(mPlayer);
				}
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Exception", e);
			
			throw new AdsErrorException("VIEW_NOT_INVALID");
		} catch (Throwable t) {
			LogUtils.LOGE(TAG, "onCreateVideoAd(Object playerView) occurred Error", t);
			
			throw new AdsErrorException("VIEW_NOT_INVALID");
		}
	}
	
	/**
	 * 광고 설정값 셋팅
	 * 
	 * @param pTordenixVideoAdConfig
	 */
	public void setTordenixVideoAdConfig (TordenixVideoAdConfig pTordenixVideoAdConfig) {
		// The config is stored even when no player exists yet. The showVideoAd methods re-apply
		// the stored value before each request, so setting it early is not lost.
		mTordenixVideoAdConfig = pTordenixVideoAdConfig;
		
		if (mPlayer != null) {
			//설정값 셋팅
			mPlayer.setTordenixVideoAdConfig(mTordenixVideoAdConfig);
		}
	}
	
	/**
	 * 광고 설정값 초기화
	 */
	public void removeTordenixVideoAdConfig () {
		// Clears the stored copy and the player's copy. Later show calls then request without any
		// config.
		mTordenixVideoAdConfig = null;
		
		if (mPlayer != null) {
			//설정값 삭제
			mPlayer.removeTordenixVideoAdConfig();
		}
	}
	
	@Override
    public void onResumeAd() {
		LogUtils.LOGD(TAG, "onResumeAd()");
		
		// The lifecycle forwards log and swallow exceptions rather than rethrowing, unlike
		// creation.
		try {
			if (mPlayer != null) {
				mPlayer.onResume();
			} else {
				LogUtils.LOGE(TAG, "onResumeAd() :: mPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "onResumeAd() occurred Exception", e);
		}
	}

	@Override
    public void onPauseAd() {
		LogUtils.LOGD(TAG, "onPauseAd()");
		
		try {
			if (mPlayer != null) {
				mPlayer.onPause();
			} else {
				LogUtils.LOGE(TAG, "onPauseAd() :: mPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "onPauseAd() occurred Exception", e);
		}
	}

	@Override
    public void onDestroyAd() {
		LogUtils.LOGD(TAG, "onDestroyAd()");
		
		try {
			if (mPlayer != null) {
				// Destroy keeps the mPlayer reference. It only empties and releases the container,
				// and it does so only when a player exists.
				mPlayer.onDestroy();
				
				if (mPlayerViewGroup != null) {
					mPlayerViewGroup.removeAllViews();
					mPlayerViewGroup = null;
				}
			} else {
				LogUtils.LOGE(TAG, "onDestroyAd() :: mPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "onDestroyAd() occurred Exception", e);
		}
	}
	
	@Override
    public void onConfigurationChangedAd(Configuration newConfig) {
		// Configuration changes are only logged. Nothing is forwarded to the player.
		LogUtils.LOGD(TAG, "onConfigurationChangedAd()");
	}
	
	@Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
		// Activity results are logged and not passed on.
		LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);
	}
	
	@Override
    public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd()");
		
		try {
			if (mPlayer != null) {
				// Back presses go to the player. Any resulting AD_FINISH_BACK_KEY_PRESSED comes
				// back through OnVideoAdCallback.
				mPlayer.onBackPressed();
			} else {
				LogUtils.LOGE(TAG, "onBackPressedAd() :: mPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "onBackPressedAd() occurred Exception", e);
		}
	}

	/**
	 * 광고를 보여준다.
	 * 
	 * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#showVideoAd()
	 */
	@Override
    public void showVideoAd () {
		LogUtils.LOGD(TAG, "showVideoAd()");
		
		try {
			// The order is: apply the stored config, make the player and then the container
			// visible, then request. The ad is thus requested with the current config on a shown
			// view. A failure here is only logged, with no error notification.
			if (mPlayer != null) {
				//설정값 확인
				if (mTordenixVideoAdConfig != null) {
					//광고 플레이어에 설정값 셋팅
					mPlayer.setTordenixVideoAdConfig(mTordenixVideoAdConfig);
				}
				
				//광고 플레이어가 안보이고 있을 경우 - 보이게 처리
				if (mPlayer.getVisibility() == View.GONE || mPlayer.getVisibility() == View.INVISIBLE) {
					mPlayer.setVisibility(View.VISIBLE);
				}
				
				//광고 레이아웃이 안보이고 있을 경우 - 보이게 처리
				if (mPlayerViewGroup != null) {
					if (mPlayerViewGroup.getVisibility() == View.GONE || mPlayerViewGroup.getVisibility() == View.INVISIBLE) {
						LogUtils.LOGD(TAG, "showVideoAd() :: mPlayerViewGroup - GONE or INVISIBLE");
						mPlayerViewGroup.setVisibility(View.VISIBLE);
					}
				}
				
				//플레이어 광고 호출
				mPlayer.requestTordenixVideoAd();
			} else {
				LogUtils.LOGE(TAG, "showVideoAd() :: mPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "showVideoAd() occurred Exception", e);
		}
	}

	/**
	 * This overload does nothing. Use the no-argument or boolean form to show an ad.
	 */
	@Override
	public void showVideoAd(Object pObject) {
	}

	/**
	 * 광고 보여준다.
	 * 
	 * @param pIsPause - true : 일시중지 상태, false : 재생 상태
	 */
	public void showVideoAd (boolean pIsPause) {
		LogUtils.LOGD(TAG, "showVideoAd() :: pIsPause - " + pIsPause);
		
		try {
			// Same sequence as the no-argument showVideoAd, but the pause flag reaches the
			// player's request.
			if (mPlayer != null) {
				//설정값 확인
				if (mTordenixVideoAdConfig != null) {
					//광고 플레이어에 설정값 셋팅
					mPlayer.setTordenixVideoAdConfig(mTordenixVideoAdConfig);
				}
				
				//광고 플레이어가 안보이고 있을 경우 - 보이게 처리
				if (mPlayer.getVisibility() == View.GONE || mPlayer.getVisibility() == View.INVISIBLE) {
					mPlayer.setVisibility(View.VISIBLE);
				}
				
				//광고 레이아웃이 안보이고 있을 경우 - 보이게 처리
				if (mPlayerViewGroup != null) {
					if (mPlayerViewGroup.getVisibility() == View.GONE || mPlayerViewGroup.getVisibility() == View.INVISIBLE) {
						LogUtils.LOGD(TAG, "showVideoAd() :: mPlayerViewGroup - GONE or INVISIBLE");
						mPlayerViewGroup.setVisibility(View.VISIBLE);
					}
				}
				
				//플레이어 광고 호출
				mPlayer.requestTordenixVideoAd(pIsPause);
			} else {
				LogUtils.LOGE(TAG, "showVideoAd() :: mPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "showVideoAd() occurred Exception", e);
			
			// Unlike the no-argument form, a failure here hides and terminates the ad and reports
			// AD_ERROR_OTHER_REASON. canPlayDmb accepts that code, so the listener can still
			// proceed to playback.
			hideVideoAd();
			
			notifyOnErrorVideoAds(2, HouseVideoAdCodeType.AD_ERROR_OTHER_REASON);
		}
	}

	/**
	 * 광고를 숨긴다.
	 * 
	 * @see com.tordenix.android.dmb.ads.base.VideoAdBaseHelper#hideVideoAd()
	 */
	@Override
    public void hideVideoAd () {
		LogUtils.LOGD(TAG, "hideVideoAd()");
		
		try {
			//광고 레이아웃이 보이고 있을 경우 - 감춘다.
			if (mPlayerViewGroup != null) {
				// Only a VISIBLE container is set to GONE. An INVISIBLE one is left as it is.
				if (mPlayerViewGroup.getVisibility() == View.VISIBLE) {
					LogUtils.LOGD(TAG, "hideVideoAd() :: mPlayerViewGroup - VISIBLE");
					mPlayerViewGroup.setVisibility(View.GONE);
				}
			}
			
			// The player's ad is terminated before the view is hidden. This happens even when the
			// container was already hidden.
			if (mPlayer != null) {
				//광고 종료
				mPlayer.terminateVideoAd();
				
				if (mPlayer.getVisibility() == View.VISIBLE) {
					mPlayer.setVisibility(View.GONE);
				}
			} else {
				LogUtils.LOGE(TAG, "hideVideoAd() :: mPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "hideVideoAd() occurred Exception", e);
		}
	}

	/**
	 * 광고 종료 후 이미지로 바꿔 보여줄지 여부 설정
	 * 
	 * @param pIsShowImageAfterFinishAd
	 */
    public void setShowImageAfterFinishAd (boolean pIsShowImageAfterFinishAd) {
		LogUtils.LOGD(TAG, "setShowImageAfterFinishAd() :: pIsShowImageAfterFinishAd - " + pIsShowImageAfterFinishAd);
		
		// This flag is forwarded only and not stored. Called before onCreateVideoAd, it is lost,
		// unlike the config.
		if (mPlayer != null) {
			mPlayer.setIsShowImageAfterFinishAd(pIsShowImageAfterFinishAd);
		} else {
			LogUtils.LOGE(TAG, "setShowImageAfterFinishAd() :: mPlayer is Null!");
		}
	}

	/**
	 * 음소거
	 * 
	 * @param pIsMute -  true : 음소거, false - 풀기
	 */
	public void setMutePlay (boolean pIsMute) {
		LogUtils.LOGD(TAG, "setMutePlay() :: pIsMute - " + pIsMute);
		
		// Mute state lives only in the player. Without a player the request is dropped after
		// logging.
		if (mPlayer != null) {
			mPlayer.setMute(pIsMute);
		} else {
			LogUtils.LOGE(TAG, "setMutePlay() :: mPlayer is Null!");
		}
	}
	
	/**
	 * 음소거 상태 여부 
	 * 
	 * @return true : 음소거, false - 음소거 아님
	 */
	public boolean isMuted () {
		LogUtils.LOGD(TAG, "isMuted()");
		
		// Defaults to false, so isMuted reports not muted whenever no player exists.
		boolean flag = false;
		
		if (mPlayer != null) {
			flag = mPlayer.isMuted();
		} else {
			LogUtils.LOGE(TAG, "isMuted() :: mPlayer is Null!");
		}
		
		return flag;
	}
	
	/**
	 * API 로그 on/off 
	 * 
	 * @param pIsOnLoggingApi - true : 로깅 on, false - 로깅 off
	 */
	public void setApiLogOnOff (boolean pIsOnLoggingApi) {
		LogUtils.LOGD(TAG, "setApiLogOnOff() :: pIsOnLoggingApi - " + pIsOnLoggingApi);
		
		// Like the other setters, this has no effect before a player exists.
		if (mPlayer != null) {
			mPlayer.setIsOnLoggingApi(pIsOnLoggingApi);
		} else {
			LogUtils.LOGE(TAG, "setApiLogOnOff() :: mPlayer is Null!");
		}
	}
	
	/**
	 * 광고 처리시 CALLBACK
	 * 
	 * @param pTypeCode
	 * -3 : 기타 오류
	 * -2 : 썸네일 이미지 로드 오류
	 * -1 : 네트워크 오류
	 * 0 : 광고 시작
	 * 1 : 광고 완료
	 * 2 : 광고스킵으로 종료
	 * 3 : 광고없음
	 * 4 : 액션 버튼 클릭으로 종료
	 * 5 : 전화 액션으로 종료
	 * 6 : 전화 걸기 취소
	 * 7 : 사용자의 백버튼 클릭
	 * 8 : 썸네일 이미지 로드 성공
	 * 9 : 타임아웃
	 * 10 : 전화 수신 
	 * 11 : 음소거 버튼 클릭
	 * 
	 * @param pPlayer
	 * @param pData
	 * 
	 * @see com.tordenix.android.dmb.videoad.TordenixVideoAdCallback#OnVideoAdCallback(int, com.tordenix.android.dmb.videoad.views.TordenixVideoAdView, java.lang.Object)
	 */
	@Override
    public void OnVideoAdCallback(int pTypeCode, TordenixVideoAdView pPlayer, Object pData) {
		LogUtils.LOGD(TAG, "OnVideoAdCallback() :: pTypeCode - " + pTypeCode);
		
		// Five codes go to notifyOnErrorVideoAds: other reason, thumbnail error, network error,
		// timeout and incoming call. AD_START_VIDEO is only logged and any unlisted code is
		// ignored. Every other listed code goes to notifyOnSuccessVideoAds.
		switch (pTypeCode) {
		case HouseVideoAdCodeType.AD_ERROR_OTHER_REASON:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_ERROR_OTHER_REASON - 기타 오류");
			notifyOnErrorVideoAds(2, HouseVideoAdCodeType.AD_ERROR_OTHER_REASON);
			break;
			
		case HouseVideoAdCodeType.AD_ERROR_THUMBNAIL_IMAGE:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_ERROR_THUMBNAIL_IMAGE - 썸네일 이미지 로드 오류");
			notifyOnErrorVideoAds(2, HouseVideoAdCodeType.AD_ERROR_THUMBNAIL_IMAGE);
			break;
			
		case HouseVideoAdCodeType.AD_ERROR_NETWORK:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_ERROR_NETWORK - 네트워크 오류");
			notifyOnErrorVideoAds(2, HouseVideoAdCodeType.AD_ERROR_NETWORK);
			break;
			
		case HouseVideoAdCodeType.AD_START_VIDEO:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_START_VIDEO - 동영상 광고 재생 시작");
			break;
			
		case HouseVideoAdCodeType.AD_FINISH_COMPLETE:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_COMPLETE - 동영상 광고 재생 완료");
			notifyOnSuccessVideoAds(2, HouseVideoAdCodeType.AD_FINISH_COMPLETE, null);
			break;
			
		case HouseVideoAdCodeType.AD_FINISH_SKIP:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_SKIP - 동영상 광고 스킵 종료");
			notifyOnSuccessVideoAds(2, HouseVideoAdCodeType.AD_FINISH_SKIP, null);
			break;
			
		case HouseVideoAdCodeType.AD_FINISH_NO_AD:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_NO_AD - 광고 없음");
			notifyOnSuccessVideoAds(2, HouseVideoAdCodeType.AD_FINISH_NO_AD, null);
			break;
			
		case HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CLICK_ACTION - 액션 버튼 클릭 종료");
			// The click-action case passes pData through. The mute click does the same. All other
			// success notifications send null.
			notifyOnSuccessVideoAds(2, HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION, pData);
			break;
			
		case HouseVideoAdCodeType.AD_FINISH_CALL_ACTION:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CALL_ACTION - 전화 액션 종료");
			notifyOnSuccessVideoAds(2, HouseVideoAdCodeType.AD_FINISH_CALL_ACTION, null);
			break;
			
		case HouseVideoAdCodeType.AD_FINISH_CALL_CANCEL_ACTION:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CALL_ACTION - 전화 걸기 취소 액션");
			notifyOnSuccessVideoAds(2, HouseVideoAdCodeType.AD_FINISH_CALL_CANCEL_ACTION, null);
			break;
			
		case HouseVideoAdCodeType.AD_FINISH_BACK_KEY_PRESSED:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_BACK_KEY_PRESSED - 백버튼 종료");
			notifyOnSuccessVideoAds(2, HouseVideoAdCodeType.AD_FINISH_BACK_KEY_PRESSED, null);
			break;
			
		case HouseVideoAdCodeType.AD_LOADED_THUMBNAIL_IMAGE:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_LOADED_THUMBNAIL_IMAGE - 썸네일 로드 성공");
			notifyOnSuccessVideoAds(2, HouseVideoAdCodeType.AD_LOADED_THUMBNAIL_IMAGE, null);
			break;
			
		case HouseVideoAdCodeType.AD_FINISH_TIMEOUT:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_TIMEOUT - 타임 아웃");
			// A timeout is reported as an error, yet canPlayDmb still treats the same code as
			// allowing playback.
			notifyOnErrorVideoAds(2, HouseVideoAdCodeType.AD_FINISH_TIMEOUT);
			break;
			
		case HouseVideoAdCodeType.AD_FINISH_CALLING_PHONE:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_FINISH_CALLING_PHONE - 전화가 걸려온 경우");
			// An incoming call is reported as an error and is absent from canPlayDmb's list, so
			// playback is not allowed after it.
			notifyOnErrorVideoAds(2, HouseVideoAdCodeType.AD_FINISH_CALLING_PHONE);
			break;
			
		case HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION:
			LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_CLICK_MUTE_ACTION - 음소거 버튼");
			// pData carries whatever the player attached to the mute click and reaches the
			// listener unchanged.
			notifyOnSuccessVideoAds(2, HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION, pData);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 광고 결과 코드에 따라 DMB 재생 가능 여부를 반환한다.
	 * 
	 * @param pResCode
	 * @return true : 재생 가능
	 */
	@Override
	public boolean canPlayDmb (int pResCode) {
		LogUtils.LOGD(TAG, "canPlayDmb() :: pResCode - " + pResCode);
		
		// Returns true only for the ten codes listed, mixing finished results with several errors.
		// Everything else returns false. For example, AD_FINISH_TIMEOUT or AD_ERROR_NETWORK gives
		// true, while AD_FINISH_CALL_ACTION, AD_ERROR_THUMBNAIL_IMAGE, AD_LOADED_THUMBNAIL_IMAGE
		// or AD_CLICK_MUTE_ACTION gives false. The two AdsHelperFactory codes let generic helper
		// failures also fall through to playback.
		boolean flag = false;
		
		if (pResCode == HouseVideoAdCodeType.AD_FINISH_COMPLETE
				|| pResCode == HouseVideoAdCodeType.AD_FINISH_SKIP
				|| pResCode == HouseVideoAdCodeType.AD_FINISH_BACK_KEY_PRESSED
				|| pResCode == HouseVideoAdCodeType.AD_FINISH_NO_AD
				|| pResCode == HouseVideoAdCodeType.AD_FINISH_CALL_CANCEL_ACTION
				|| pResCode == HouseVideoAdCodeType.AD_ERROR_NETWORK
				|| pResCode == HouseVideoAdCodeType.AD_FINISH_TIMEOUT
				|| pResCode == HouseVideoAdCodeType.AD_ERROR_OTHER_REASON
				|| pResCode == AdsHelperFactory.AD_ERROR_OCCURED_EXCEPTION_CODE
				|| pResCode == AdsHelperFactory.AD_ERROR_UNKNOWN_CODE) {
			
			flag = true;
		}
		
		return flag;
	}
}
