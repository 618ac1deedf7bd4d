/*
 * Wraps an ad SDK video player behind the app's VideoAdBaseHelper contract. The create methods
 * either adopt a player and RelativeLayout supplied by the caller or build a player themselves,
 * and both register this object as the player's listener and error listener. showVideoAd makes the
 * container visible and starts the ad, building a player first if none exists, while hideVideoAd
 * and onDestroyAd tear the player down. Results arrive in onAdPlayerReceive and onError and go out
 * as success or error notifications through the base class, and canPlayDmb tells the caller which
 * result codes let main content play. Methods that drive the player catch and log their own
 * exceptions, except the create methods, which rethrow them as AdsErrorException.
 */
package com.tordenix.android.dmb.ads.mezzo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.dorretec.android.view.AdVideoPlayer;
import com.mz.common.listener.AdVideoPlayerErrorListener;
import com.mz.common.listener.AdVideoPlayerListener;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.util.LogUtils;

public final class MezzoMediaVideoAdHelper extends VideoAdBaseHelper implements AdVideoPlayerListener, AdVideoPlayerErrorListener {

	private static final String TAG = MezzoMediaVideoAdHelper.class.getSimpleName();
	
	/**
	 * The player this helper drives. It is null before creation and after hideVideoAd or
	 * onDestroyAd, so every forwarding method checks it before calling into it.
	 */
	private AdVideoPlayer mManVideoPlayer = null;
	/**
	 * Set only by the two-argument create method. hideVideoAd empties it but keeps it so
	 * showVideoAd can rebuild a player into it, while onDestroyAd drops it.
	 */
	private RelativeLayout mPlayerContainer = null;
	/**
	 * Passed to setAdViewCode whenever a player is configured. showVideoAd(Object) replaces it by
	 * channel before showing.
	 */
	private String mMezzoMediaVideoSection = "801188";	//801188, 802753, 803372, 803373, 803374
	
	/**
	 * Starts true, so a resume with no pause before it does nothing. onPauseAd clears it and
	 * onResumeAd sets it again, so the player gets at most one onResume per pause.
	 */
	private boolean bActivate = true;
	
	/**
	 * Fill-parent layout used for players built here. onDestroyAd clears it, which is why
	 * onCreateVideoAd(Object) rebuilds it when it is null.
	 */
	private LayoutParams mLayoutParam = 
			new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	
	public MezzoMediaVideoAdHelper(Context pContext) {
		super(pContext);
	}
	
	@Override
	public void onCreateVideoAd(ViewGroup pParentGroup, Object view) throws AdsErrorException {
		LogUtils.LOGD(TAG , "onCreateVideoAd(ViewGroup pParentGroup, Object playerView)");

		try {
			// A parent that is not a RelativeLayout leaves both fields untouched and raises no
			// error. The container is adopted even when the view turns out not to be an
			// AdVideoPlayer, and in that case any earlier player is kept.
			if(pParentGroup != null && pParentGroup instanceof RelativeLayout) {
				mPlayerContainer = (RelativeLayout) pParentGroup;
				if (view != null && view instanceof AdVideoPlayer) {
					// The supplied player is only configured here, not added to the container,
					// unlike the one onCreateVideoAd(Object) builds.
					mManVideoPlayer = (AdVideoPlayer) view;
					mManVideoPlayer.setAdViewCode("1249" , "30500" , mMezzoMediaVideoSection);

					// Registers this helper with the player under both interfaces this class
					// implements.
					mManVideoPlayer.setAdVideoPlayerListner(this);
					mManVideoPlayer.setAdVideoPlayerErrorListner(this);
					
					mManVideoPlayer.setVideoMode(2);
				}
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "onCreateVideoAd(ViewGroup pParentGroup, Object playerView) occurred Exception" , e);
			// Any failure while configuring is rethrown as AdsErrorException, so callers handle a
			// single error type.
			throw new AdsErrorException("VIEW_NOT_INVALID");
		}
	}

	/**
	 * The argument is ignored. A fresh player is always built from mContext and configured the
	 * same way as an adopted one, using whatever section is current.
	 */
	@Override
	public void onCreateVideoAd(Object view) throws AdsErrorException {
		LogUtils.LOGD(TAG , "onCreateVideoAd(Object playerView)");

		try {
			//Mezzo Media Player
			mManVideoPlayer = new AdVideoPlayer(mContext);
			if(mLayoutParam == null) {
				mLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			mManVideoPlayer.setLayoutParams(mLayoutParam);
			
			mManVideoPlayer.setAdViewCode("1249" , "30500" , mMezzoMediaVideoSection);
			mManVideoPlayer.setAdVideoPlayerListner(this);
			mManVideoPlayer.setAdVideoPlayerErrorListner(this);
			mManVideoPlayer.setVideoMode(2);
			
			// Without a container, the new player is created but stays detached from any layout.
			if(mPlayerContainer != null)
				mPlayerContainer.addView(mManVideoPlayer);
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "onCreateVideoAd(Object playerView) occurred Exception!" , e);
			throw new AdsErrorException("VIEW_NOT_INVALID");
		}catch (Throwable e) {
			LogUtils.LOGE(TAG , "onCreateVideoAd(Object playerView) occurred Error" , e);
			throw new AdsErrorException("VIEW_NOT_INVALID");
		}
	}

	@Override
	public void onResumeAd() {
		LogUtils.LOGD(TAG , "onResumeAd() :: bActivate - " + bActivate);
		try {
			// Acts only after a pause. A second resume, or one with no pause before it, is just
			// logged.
			if(!bActivate) {
				bActivate = true;
				if(mManVideoPlayer != null) {
					mManVideoPlayer.onResume();
				}else {
					LogUtils.LOGD(TAG , "onResumeAd() :: mManVideoPlayer is Null!");
				}
			}else {
				LogUtils.LOGD(TAG , "onResumeAd() :: bActivate is true!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "onResumeAd() occurred Exception" , e);
		}
	}

	@Override
	public void onPauseAd() {
		LogUtils.LOGD(TAG , "onPauseAd()");
		try {
			// Cleared even when there is no player, so the next onResumeAd is let through.
			bActivate = false;
			if(mManVideoPlayer != null) {
				mManVideoPlayer.onPause();
			}else {
				LogUtils.LOGD(TAG , "onPauseAd() :: mManVideoPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "onPauseAd() occurred Exception" , e);
		}
	}

	@Override
	public void onDestroyAd() {
		LogUtils.LOGD(TAG , "onDestroyAd()");
		try {
			if(mManVideoPlayer != null) {
				// The player is torn down before the container's views are removed and both
				// references are dropped.
				mManVideoPlayer.onDestory();
			}else {
				LogUtils.LOGD(TAG , "onDestroyAd() :: mManVideoPlayer is Null!");
			}
			if(mPlayerContainer != null) {
				mPlayerContainer.removeAllViews();
				mPlayerContainer = null;
			}
			mManVideoPlayer = null;
			// Clearing the layout params makes the next onCreateVideoAd(Object) allocate new ones.
			mLayoutParam = null;
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "onDestroyAd() occurred Exception" , e);
		}
	}

	@Override
	public void onBackPressedAd() {
		LogUtils.LOGD(TAG , "onBackPressedAd()");
		try {
			if(mManVideoPlayer != null) {
				mManVideoPlayer.onBackPressed();
			}else {
				LogUtils.LOGD(TAG , "onBackPressedAd() :: mManVideoPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "onBackPressedAd() occurred Exception" , e);
		}
	}

	@Override
	public void onConfigurationChangedAd(Configuration newConfig) {
		LogUtils.LOGD(TAG , "onConfigurationChangedAd()");
		try {
			if(mManVideoPlayer != null) {
				mManVideoPlayer.onConfigurationChanged(newConfig);
			}else {
				LogUtils.LOGD(TAG , "onConfigurationChangedAd() :: mManVideoPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "onConfigurationChangedAd() occurred Exception" , e);
		}
		
	}

	/**
	 * Activity results are only logged; nothing is passed to the player.
	 */
	@Override
	public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
		LogUtils.LOGD(TAG , "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);
	}

	@Override
	public void showVideoAd(Object obj) {
		// Only a CCContents argument changes the section; any other object, or null, keeps the
		// current one. For example, channel id "cookbang" selects "803372", while a null or
		// unlisted id falls back to "801188". The section reaches the SDK only through
		// setAdViewCode in the create methods, so it applies to a player configured after this
		// point.
		if(obj instanceof CCContents) {
			if(TextUtils.equals("tcast", ((CCContents)obj).getCc_channel_id())) {mMezzoMediaVideoSection = "802753";}
			else if(TextUtils.equals("cookbang", ((CCContents)obj).getCc_channel_id())) {mMezzoMediaVideoSection = "803372";}
			else if(TextUtils.equals("letstarenm", ((CCContents)obj).getCc_channel_id())) {mMezzoMediaVideoSection = "803373";}
			else if(TextUtils.equals("videovillage", ((CCContents)obj).getCc_channel_id())) {mMezzoMediaVideoSection = "803374";}
			else {mMezzoMediaVideoSection = "801188";}
		}
		// Delegates to the no-argument version, which builds a player with the chosen section if
		// none exists yet.
		this.showVideoAd();
	}
	
	@Override
	public void showVideoAd() {
		LogUtils.LOGD(TAG , "showVideoAd()");
		try {
			if (mManVideoPlayer != null) {
				// Shows a GONE or INVISIBLE container before showAd so the ad plays in a visible
				// view. A container that is already VISIBLE is left as it is.
				if (mPlayerContainer != null
						&& (mPlayerContainer.getVisibility() == View.GONE || mPlayerContainer.getVisibility() == View.INVISIBLE)) {
					mPlayerContainer.setVisibility(View.VISIBLE);
				}
				mManVideoPlayer.showAd();
			} else {
				LogUtils.LOGD(TAG , "showVideoAd() :: mManVideoPlayer is Null!");
				// With no player, one is built and configured with the current section and then
				// shown the same way as in the branch above.
				this.onCreateVideoAd(null);
				if (mPlayerContainer != null) {
					if (mPlayerContainer.getVisibility() == View.GONE || mPlayerContainer.getVisibility() == View.INVISIBLE) {
						mPlayerContainer.setVisibility(View.VISIBLE);
					}
				}
				mManVideoPlayer.showAd();
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "showVideoAd() occurred Exception" , e);
			// Failures are reported through the base class rather than thrown to the caller.
			this.notifyOnErrorVideoAds(1, e);
		}
	}

	@Override
	public void hideVideoAd() {
		LogUtils.LOGD(TAG , "hideVideoAd()");
		try {
			// Needs both a player and a container. With only one of them, nothing is torn down and
			// the call is just logged.
			if(mManVideoPlayer != null && mPlayerContainer != null) {
				mManVideoPlayer.onDestory();
				if(mPlayerContainer != null) {
					if(mPlayerContainer.getVisibility() == View.VISIBLE) {
						mPlayerContainer.setVisibility(View.GONE);						
					}
					mPlayerContainer.removeAllViews();
				}
				// The container is kept, so a later showVideoAd can build a fresh player into it.
				mManVideoPlayer = null;
			}else {
				LogUtils.LOGD(TAG , "hideVideoAd() :: mManVideoPlayer is Null!");
			}
			
		} catch(Exception e) {
			LogUtils.LOGE(TAG , "hideVideoAd() occurred Exception" , e);
			this.notifyOnErrorVideoAds(1, e);
		}
		
	}

	@Override
	public void onAdPlayerReceive(View view, int recvCode) {
		LogUtils.LOGD(TAG , "onManPlayerReceive() :: recvCode - " + recvCode);
		try {
			// Codes 1, 2, 4 and 8 go out as successes and the negative codes as errors, each
			// carrying the code it arrived with. Code 7 is only logged and any other code is
			// ignored. For example, recvCode -700 leads to notifyOnErrorVideoAds(1, -700), and
			// recvCode 2 to notifyOnSuccessVideoAds(1, 2, null).
			switch(recvCode) {
			case -1: // MAN_PLAYER_FINISH_OTHER_REASON
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_PLAYER_FINISH_OTHER_REASON - 어떤 다른 이유로 광고가 종료되는 경우 (본 컨텐츠 재생 가능)");
				this.notifyOnErrorVideoAds(1, -1);
				break;
			case 2: // MAN_PLAYER_SKIP
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_PLAYER_SKIP - 광고를 스킵 한 경우 (본 컨텐츠 재생 가능)");
				this.notifyOnSuccessVideoAds(1, 2, null);
				break;
			case 1: // MAN_PLAYER_COMPLETE
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_PLAYER_COMPLETE - 광고를 끝까지 본 경우 (본 컨텐츠 재생 가능)");
				this.notifyOnSuccessVideoAds(1, 1, null);
				break;
			case 4: // MAN_PLAYER_INCOMING_CALL
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_PLAYER_INCOMING_CALL - 광고 도중 전화가 온 경우 (본 컨텐츠 재생 가능)");
				this.notifyOnSuccessVideoAds(1, 4, null);
				break;
			case 7: // MAN_PLAYER_AD_START
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_PLAYER_AD_START - 동영상 광고 시작 (본 컨텐츠 재생 불가능)");
				break;
			case 8: // MAN_PLAYER_ADCLICK
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_PLAYER_ADCLICK - 광고보기 버튼을 클릭 한 경우 (본 컨텐츠 재생 가능)");
				this.notifyOnSuccessVideoAds(1, 8, null);
				break;
			case -900: // MAN_CREATIVE_ERROR
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_CREATIVE_ERROR - Man 해당 ID의 광고소재 로드 오류 (본 컨텐츠 재생 가능)");
				this.notifyOnErrorVideoAds(1, -900);
				break;
			case -700: // MAN_ID_NO_AD
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_ID_NO_AD - Man 해당 ID의 광고가 존재하지 않음 (본 컨텐츠 재생 가능)");
				this.notifyOnErrorVideoAds(1, -700);
				break;
			case -600: // MAN_ID_BAD
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_ID_BAD - Man 해당 ID 값이 정상적이지 않음 (본 컨텐츠 재생 가능)");
				this.notifyOnErrorVideoAds(1, -600);
				break;
			case -500: // Window ID error
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_APP_ID_ERROR - Man Window ID 값 오류 (본 컨텐츠 재생 가능)");
				this.notifyOnErrorVideoAds(1, -500);
				break;
			case -400: // App ID error
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_APP_ID_ERROR - Man App ID 값 오류 (본 컨텐츠 재생 가능)");
				this.notifyOnErrorVideoAds(1, -400);
				break;
			case -300: // MAN_API_TYPE_ERROR
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_API_TYPE_ERROR - Man API 타입 오류 (본 컨텐츠 재생 가능)");
				this.notifyOnErrorVideoAds(1, -300);
				break;
			case -200: // MAN_SERVER_ERROR
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: MAN_SERVER_ERROR - Man 광고 서버 에러 (본 컨텐츠 재생 가능)");
				this.notifyOnErrorVideoAds(1, -200);
				break;
			case -100: // NETWORK_ERROR
				LogUtils.LOGD(TAG , "onManPlayerReceive() :: NETWORK_ERROR - Network 에러 (본 컨텐츠 재생 가능)");
				this.notifyOnErrorVideoAds(1, -100);
				break;
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "onManPlayerReceive() occurred Exception!" , e);
			// An exception while handling a result is reported as an error in place of that
			// result.
			this.notifyOnErrorVideoAds(1, e);
		}
	}

	@Override
	public void onError(MediaPlayer mediaplayer, int what, int extra) {
		LogUtils.LOGD(TAG, "onError() :: what - " + what);
		try {
			// The what value is only logged by name. Whatever it is, the method then reports a
			// single VIDEO_PLAYER_ERROR.
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED: //100
				LogUtils.LOGE(TAG, "onError() :: what : MEDIA PLAYER LOG - SERVER DIED");
				break;
			case MediaPlayer.MEDIA_ERROR_UNKNOWN: //1
				LogUtils.LOGE(TAG, "onError() :: what : MEDIA PLAYER LOG - UNKNOWN");
				break;
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: //200
				LogUtils.LOGE(TAG, "onError() :: what : MEDIA PLAYER LOG - NOT VALID FOR PROGRESSIVE PLAYBACK");
				break;
			default:
				// MEDIA_ERROR_IO, MALFORMED and UNSUPPORTED exist only from API 17, so on older
				// devices every unmatched value is logged as unknown.
				if(android.os.Build.VERSION.SDK_INT >= 17) {
					if (what == MediaPlayer.MEDIA_ERROR_IO) {//-1004
						LogUtils.LOGE(TAG, "onError() :: what : MEDIA PLAYER LOG - MEDIA_ERROR_IO");
					} else if (what == MediaPlayer.MEDIA_ERROR_MALFORMED) {//-1007
						LogUtils.LOGE(TAG, "onError() :: what : MEDIA PLAYER LOG - MEDIA_ERROR_MALFORMED");
					} else if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {//-1010
						LogUtils.LOGE(TAG, "onError() :: what : MEDIA PLAYER LOG - MEDIA_ERROR_UNSUPPORTED");
					} else {
						LogUtils.LOGE(TAG, "onError() :: what : MEDIA PLAYER LOG - ???");
					}
				} else {
					LogUtils.LOGE(TAG, "onError() :: what : MEDIA PLAYER LOG - ???");
				}
				break;
			}
			
			LogUtils.LOGD(TAG, "onError() :: extra - " + extra);
			// The extra value is matched against the same constants plus MEDIA_ERROR_TIMED_OUT,
			// which is checked only here and not for what.
			if(android.os.Build.VERSION.SDK_INT >= 17) {
				if (extra == MediaPlayer.MEDIA_ERROR_IO) { //-1004
					LogUtils.LOGE(TAG, "onError() :: extra : MEDIA PLAYER LOG - MEDIA_ERROR_IO");
				} else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) { //-110
					LogUtils.LOGE(TAG, "onError() :: extra : MEDIA PLAYER LOG - MEDIA_ERROR_TIMED_OUT");
				} else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) { //-1007
					LogUtils.LOGE(TAG, "onError() :: extra : MEDIA PLAYER LOG - MEDIA_ERROR_MALFORMED");
				} else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) { //-1010
					LogUtils.LOGE(TAG, "onError() :: extra : MEDIA PLAYER LOG - MEDIA_ERROR_UNSUPPORTED");
				} else {
					LogUtils.LOGE(TAG, "onError() :: extra : MEDIA PLAYER LOG - ???");
				}
			} else {
				LogUtils.LOGE(TAG, "onError() :: extra : MEDIA PLAYER LOG - ???");
			}

			// Sent once per callback, after both values are logged, for every what/extra pair.
			this.notifyOnErrorVideoAds(1, new AdsErrorException("VIDEO_PLAYER_ERROR"));
		} catch(Exception e) {
			LogUtils.LOGE(TAG, "onError() occurred Exception!", e);
			this.notifyOnErrorVideoAds(1, e);
		}
	}

	/**
	 * Duration reports are logged only; nothing is stored or forwarded.
	 */
	@Override
	public void onAdPlayerDurationReceive(View view, int millisec) {
		LogUtils.LOGD(TAG , "onManPlayerDurationReceive() :: millisec - " + millisec);
	}
	
	/**
	 * Returns whole seconds, truncated by integer division: 2999 ms gives 2 and 999 ms gives 0. It
	 * also returns 0 when there is no player or the call fails.
	 */
	public int getVideoCurrentDurationSec() {
		LogUtils.LOGD(TAG , "getVideoCurrentDuration()");
		int iRet = 0;
		try {
			if(mManVideoPlayer != null) {
				int milliSec = mManVideoPlayer.getVideoCurrentDuration();
				LogUtils.LOGD(TAG , "getVideoCurrentDuration() :: milliSec - " + milliSec);
				iRet = milliSec / 1000;
			}else {
				LogUtils.LOGD(TAG , "getVideoCurrentDuration() :: mManVideoPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "getVideoCurrentDuration() occurred Exception!" , e);
		}
		return iRet;
	}
	
	/**
	 * Same as the seconds version but returns the raw millisecond value, with 0 when there is no
	 * player or the call fails.
	 */
	public int getVideoCurrentDurationMilliSec() {
		LogUtils.LOGD(TAG , "getVideoCurrentDuration()");
		int iRet = 0;
		try {
			if(mManVideoPlayer != null) {
				iRet = mManVideoPlayer.getVideoCurrentDuration();
				LogUtils.LOGD(TAG , "getVideoCurrentDuration() :: milliSec - " + iRet);
			}else {
				LogUtils.LOGD(TAG , "getVideoCurrentDuration() :: mManVideoPlayer is Null!");
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG , "getVideoCurrentDuration() occurred Exception!" , e);
		}
		return iRet;
	}
	
	/**
	 * True for every code that onAdPlayerReceive reports as a success or an error, plus the
	 * factory's exception and unknown codes. False for 7, the ad-start code, and for any unlisted
	 * value such as -800.
	 */
	@Override
	public boolean canPlayDmb(int pResCode) {
		LogUtils.LOGD(TAG , "canPlayDmb() :: pResCode - " + pResCode);
		
		return (pResCode == 1 || //MAN_PLAYER_COMPLETE
				pResCode == 2 || //MAN_PLAYER_SKIP
				pResCode == 8 || //MAN_PLAYER_ADCLICK
				pResCode == 4 || //MAN_PLAYER_INCOMING_CALL
				pResCode == -1 || //어떤 다른 이유로 광고가 종료되는 경우 (본 컨텐츠 재생 가능)
				pResCode == -100 || //NETWORK_ERROR - Network 에러 
				pResCode == -200 || //MAN_SERVER_ERROR - Man 광고 서버 에러 
				pResCode == -300 || //MAN_API_TYPE_ERROR - Man API 타입 오류
				pResCode == -400 || //MAN_APP_ID_ERROR - Man App ID 값 오류
				pResCode == -500 || //MAN_APP_ID_ERROR - Man Window ID 값 오류 
				pResCode == -600 || //MAN_ID_BAD - Man 해당 ID 값이 정상적이지 않음
				pResCode == -700 || //MAN_ID_NO_AD - Man 해당 ID의 광고가 존재하지 않음
				pResCode == -900 || //MAN_CREATIVE_ERROR - Man 해당 ID의 광고소재 로드 오류
				pResCode == AdsHelperFactory.AD_ERROR_OCCURED_EXCEPTION_CODE ||
				pResCode == AdsHelperFactory.AD_ERROR_UNKNOWN_CODE
				);
	}

}
