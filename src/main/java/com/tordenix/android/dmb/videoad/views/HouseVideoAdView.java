/*
 * Shows a video ad inside a RelativeLayout: init inflates the layout and wires the buttons,
 * addSurfaceView creates the player surface, and requestTordenixVideoAd either shows a thumbnail
 * with a play button or prepares the video behind a loading bar with a timeout. The surface view's
 * callbacks then drive onPrepared, which starts playback, and onVideoStarted, which records the
 * start time and brings up the buttons and the skip countdown. Skip, close, click, error, timeout
 * and an incoming call stop the player through terminate, and completion, skip, close, click,
 * error and an incoming call send the single queued playback log through ApiManager. Each outcome
 * is reported to the HouseVideoAdCallback as a code. Timer tasks and the delayed button runnables
 * only post messages, and handleMessage applies them to the views. The host must set the config
 * and call addSurfaceView before requesting playback, and must forward onPause, onResume,
 * onBackPressed and onDestroy.
 */
package com.tordenix.android.dmb.videoad.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.videoad.HouseVideoAdCallback;
import com.tordenix.android.dmb.videoad.HouseVideoAdConfig;
import com.tordenix.android.dmb.videoad.R;
import com.tordenix.android.dmb.videoad.data.BaseResData;
import com.tordenix.android.dmb.videoad.data.ClickData;
import com.tordenix.android.dmb.videoad.data.StatisticsData;
import com.tordenix.android.dmb.videoad.handler.IOnHandlerCallback;
import com.tordenix.android.dmb.videoad.handler.WeakRefHandler;
import com.tordenix.android.dmb.videoad.net.ApiConfig;
import com.tordenix.android.dmb.videoad.net.ApiManager;
import com.tordenix.android.dmb.videoad.net.imageloader.ImageLoader;
import com.tordenix.android.dmb.videoad.type.HouseVideoAdCodeType;
import com.tordenix.android.dmb.videoad.utils.DateUtils;
import com.tordenix.android.dmb.videoad.utils.DeviceUtils;
import com.tordenix.android.dmb.videoad.utils.DialogUtils;
import com.tordenix.android.dmb.videoad.utils.IntentUtils;
import com.tordenix.android.dmb.videoad.utils.RecycleUtils;
import com.tordenix.android.dmb.videoad.utils.TL;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the listener for its own buttons, the API manager, the image loader, its handler and
 * five surface view events, so every asynchronous result comes back to methods of this view, which
 * keep all player state in the fields below.
 */
public class HouseVideoAdView extends RelativeLayout 
	implements
		View.OnClickListener,
		ApiManager.OnApiCallbackListener,
		IOnHandlerCallback,
		ImageLoader.OnThumbnailCallback,
		HouseVideoAdSurfaceView.OnPreparedListener,
		HouseVideoAdSurfaceView.OnSizeAdjustListener,
		HouseVideoAdSurfaceView.OnVideoStartListener,
		HouseVideoAdSurfaceView.OnPlayFinishListener,
		HouseVideoAdSurfaceView.OnVideoErrorListener
{
	
private static final String TAG = "HouseVideoAdView";

/** 동영상 광고 최대 요청시간 */
private static final int VIDEO_DEFAULT_TIMEOUT = 15000;
/** 버튼 연속 클릭 방지 시간 */
private static final int PLAY_DUPLICATE_CLICK_ENABLE_MS = 2000;
	
/**
 * Stands in for the message code when handleMessage receives a null Message, so the switch falls
 * through to the default branch and does nothing.
 */
private static final int MSG_INVALID_OR_ERROR = -100;
/** 스킵 버튼 카운트다운 처리 */
private static final int MSG_SKIP_BUTTON = 100;
/** 비디오 플레이어 포지션 메시지 */
private static final int MSG_VIDEO_POSITION = 101;
/** MUTE ON/OFF 버튼  단순 표시 처리 */
private static final int MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON = 102;
/** 닫기 버튼  단순 표시 처리 */
private static final int MSG_SHOW_DELAYED_CLOSE_BUTTON = 103;
/** 버튼 표시 처리 */
private static final int MSG_SHOW_DELAYED_ACTION_BUTTON = 104;
/** 스킵 버튼 표시 처리 */
private static final int MSG_SHOW_DELAYED_SKIP_BUTTON = 105;
/** 서버 요청 TIME-OUT */
private static final int MSG_REQUEST_TIMEOUT = 106;

/**
 * Selectors passed to startTimer and cancelTimer; the skip value drives the one-second countdown,
 * and the player-position value drives the timer that posts MSG_VIDEO_POSITION.
 */
private static final int TIMER_TYPE_SKIP = 11;
private static final int TIMER_TYPE_PLAYER_POSITION = 13;
	
/**
 * Created by addSurfaceView and set to null by release; nearly every playback method checks it
 * first and reports an error or does nothing when it is null.
 */
private HouseVideoAdSurfaceView mVideoSurfaceView = null;
private HouseVideoAdCallback mHouseVideoAdCallback = null;
private ApiManager mApiManager = null;
private ImageLoader mImageLoader = null;
private HouseVideoAdConfig mHouseVideoAdConfig = null;

/**
 * The skip countdown timer, its task and a running flag. cancelTimer sets both objects to null,
 * and startTimer builds new ones, because a java.util.Timer or TimerTask cannot be scheduled again
 * once it has been cancelled.
 */
private Timer mSkipTimer = null;
private TimerTask mSkipTimerTask = null;
private boolean mIsSkipTimerRunning = false;
/**
 * Seconds left before skipping is allowed. startTimer sets it, and each MSG_SKIP_BUTTON lowers it
 * by one.
 */
private int mCurrentCountDownValue = 0;

/**
 * A second timer, for the player position. Its task reads the current position on the timer thread
 * and hands it to the handler as MSG_VIDEO_POSITION.
 */
private Timer mTimer = null;
private TimerTask mTimerTask = null;
private boolean mIsTimerRunning = false;

/**
 * Built in init with this view as the callback target, so the messages and runnables posted to it
 * run in handleMessage. Timer threads only reach views through it, and release sets it to null.
 */
private WeakRefHandler mHandler = null;

/**
 * Set by terminate and onPlayFinished and cleared by resetVariables. While it is true,
 * startPlayerUI and pausePlayerUI return at once, so a late rotation or size callback cannot bring
 * the controls back after the ad has ended.
 */
private boolean mIsPlayCompleted = false;
/**
 * Each button has a pair of flags. "Already" means startPlayerUI has handled it once in this
 * playback, and "Running" means its delayed runnable is still pending; handleMessage clears
 * Running when the delayed message arrives.
 */
private boolean mIsAlreadyShowBtnMute = false;
private boolean mIsRunningShowBtnMuteRunnable = false;
private boolean mIsAlreadyShowBtnClose = false;
private boolean mIsRunningShowBtnCloseRunnable = false;
private boolean mIsAlreadyShowBtnAction = false;
private boolean mIsRunningShowBtnActionRunnable = false;
private boolean mIsAlreadyShowBtnSkip = false;
private boolean mIsRunningShowBtnSkipRunnable = false;

/* 이미지 영상 재생 처리 변수 */
private boolean mIsPaused = false;
/**
 * Set by onPause so that the next onResume reports the interrupted ad to the host exactly once.
 */
private boolean mIsOnPauseCalled = false;
/**
 * When true, the paths that end an ad on user action, on onPause or on an incoming call switch to
 * the thumbnail view with requestTordenixVideoAd(true) instead of leaving the area empty.
 */
private boolean mIsShowImageAfterFinishAd = false;

/* 로깅 처리 Flag */
private LinkedList<StatisticsData> mStatisticsDataList = null;
/**
 * Defaults to on. When it is off, requestVideoAdLogApi returns before building any request, but
 * the statistics entry is still consumed.
 */
private boolean mIsOnLoggingApi = true;
	
/**
 * When true, the controls follow the orientation: the left groups are used in landscape and the
 * right groups in portrait. When false, only the right-hand groups are ever shown.
 */
private boolean mIsChangeBtnPos = false;
	
/**
 * Starts as out of service and changes only through mServiceStateListener. The call button
 * therefore shows its dialog only after the telephony service has reported STATE_IN_SERVICE.
 */
private int mCurrentPhoneState = ServiceState.STATE_OUT_OF_SERVICE;
	
/**
 * Created on first use from the application context and shared by register and unregister, so both
 * calls address the same listeners.
 */
private TelephonyManager mManager = null;
private Context mContext = null;
/**
 * Inflated once in init; the non-null check there keeps the views from being added twice, and
 * onDestroy recycles it recursively.
 */
private View mRootView = null;
	
private RelativeLayout mTordenixVideoAdContainer = null;
	
/**
 * Container that addSurfaceView fills with the surface view. terminate empties it and release sets
 * it to null. It stays INVISIBLE while the video loads and becomes visible in startPlayerUI.
 */
private RelativeLayout mSurfaceViewParent = null;

/**
 * Thumbnail screen, with the image, sponsor text, play button and title and content texts, shown
 * by pausePlayerUI.
 */
private ViewGroup mPauseVideoAdGroup = null;
private ImageView mImgThumbnailVideoAdView = null;
private TextView mTxtSponsorView = null;
private ImageButton mBtnPlayVideoAd = null;
private ViewGroup mTxtVideoAdArea = null;
private TextView mTxtVideoAdTitle = null;
private TextView mTxtVideoAdContent = null;

/**
 * Playback overlay holding the mute, volume and close buttons at the top and the left and right
 * action and skip groups.
 */
private ViewGroup mPlayVideoAdGroup = null;
private ViewGroup mBtnTopGroup = null;
private ViewGroup mBtnTopMuteGroup = null;
private ImageView mBtnMuteVideoAd = null;
private ImageView mBtnVolumeVideoAd = null;
private ImageView mBtnCloseVideoAd = null;
private ViewGroup mBtnVideoAdGroup = null;
private ViewGroup mBtnLeftGroup = null;
private ViewGroup mBtnLeftActionGroup = null;
private ImageView mBtnGoLeft = null;
private ImageView mBtnCallLeft = null;
private ViewGroup mBtnSkipLeft = null;
private TextView mTxtSkipLeft = null;
private TextView mTxtSkipSecLeft = null;
private ViewGroup mBtnRightGroup = null;
private ViewGroup mBtnRightActionGroup = null;
private ImageView mBtnGoRight = null;
private ImageView mBtnCallRight = null;
private ViewGroup mBtnSkipRight = null;
private TextView mTxtSkipRight = null;
private TextView mTxtSkipSecRight = null;

/**
 * Loading overlay shown between a video request and onVideoStarted. It takes the player background
 * so the empty surface does not show through.
 */
private ViewGroup mLoadingBarGroupVideoAd = null;
private ProgressBar mLoadingBarVideoAd = null;
	
/* 스크린 회전 처리 변수 */
private int mDuration = 0;
/**
 * Last orientation seen, written by setOrientation, rotateUI and onConfigurationChanged. The skip
 * countdown uses it to decide which seconds text to make visible.
 */
private int mCurrentScreenOrient = Configuration.ORIENTATION_UNDEFINED;
/**
 * The call-confirmation dialog. It is kept so that a new click replaces the previous dialog and
 * onDestroy can dismiss one that is still showing.
 */
private Dialog mDlg = null;
	
/**
 * Background resource applied to the root, container, pause group, loading group and image loader
 * stub. setPlayerBgResId reapplies it to views that already exist.
 */
private int mPlayerBgResId;

/**
 * 정의만 정의하고 재생 시작전까지 보여주기 위해
 */
public HouseVideoAdView(Context context) {
	// The background must be chosen before init runs, because init applies it to every view it
	// inflates.
	super(context);
	mContext = context;
	mPlayerBgResId = R.color.tordenix_video_ad_bg;
	this.init();
}

/**
 * 문맥정보와 속성정보를 가지고 정의되는 경우
 */
public HouseVideoAdView(Context context, AttributeSet attrs) {
	// readCustomAttrs runs before init so that the background and button position it sets are in
	// place when the views are created.
	super(context, attrs);
	mContext = context;
	this.readCustomAttrs(context, attrs);
	this.init();
}

/**
 * Same setup as the two-argument constructor, with an explicit default style.
 */
public HouseVideoAdView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	mContext = context;
	this.readCustomAttrs(context, attrs);
	this.init();
}

/**
 * 설정 정보 
 * 
 * @param context
 * @param attrs
 */
private void readCustomAttrs(Context context, AttributeSet attrs) {
	// Both the normal path and the exception path set the same defaults, so after this method the
	// background is always the default colour and mIsChangeBtnPos is false; the attribute set is
	// not read.
	TL.D(TAG, "readCustomAttrs()");
	try {
		TL.D(TAG, "readCustomAttrs() :: TypedArray is NULL!!");
		mPlayerBgResId = R.color.tordenix_video_ad_bg;
		mIsChangeBtnPos = false;
	} catch (Exception e) {
		TL.E(TAG, "readCustomAttrs() occurred Exception!", e);
		mPlayerBgResId = R.color.tordenix_video_ad_bg;
		mIsChangeBtnPos = false;
	}
}

/**
 * 광고 영상 상태 구현 객체 
 * 
 * @param nVideoAdCallback
 */
public void setCallbacks(HouseVideoAdCallback nVideoAdCallback) {
	// Replaces any earlier listener. Only one callback receives the codes sent by
	// notifyOnVideoCallbacks.
	mHouseVideoAdCallback = nVideoAdCallback;
}

/**
 * 광고 영상 상태 구현객체 제거
 */
public void removeCallbacks() {
	mHouseVideoAdCallback = null;
}

/**
 * 광고 영상 상태 전송 처리
 * 
 * @param pResTypeCode
 * @param nObject
 */
private void notifyOnVideoCallbacks(final int pResTypeCode, final Object nObject) {
	// Every outcome reaches the host through this method, with this view as the source. When no
	// callback is set, the code is logged and dropped.
	TL.D(TAG, "notifyOnVideoCallbacks() :: pResTypeCode - " + pResTypeCode);
	if (mHouseVideoAdCallback == null) {
		TL.E(TAG, "notifyOnVideoCallbacks() :: mHouseVideoAdCallback is Null!");
		return;
	}
	mHouseVideoAdCallback.OnVideoAdCallback(pResTypeCode, HouseVideoAdView.this, nObject);
}
	
/**
 * 동영상광고 설정정보를 등록하거나 해제하기 위해
 */
public void setTordenixVideoAdConfig(HouseVideoAdConfig nConfig) {
	// The config supplies the URLs, link type, timeout, button flags and delays, and the log
	// header values. Most paths check it for null and report an error instead of playing.
	mHouseVideoAdConfig = nConfig;
}
	
/**
 * 설정정보를 제거
 */
public void removeTordenixVideoAdConfig() {
	mHouseVideoAdConfig = null;
}

/**
 * Only logs and then delegates to RelativeLayout; the layout, draw, size, attach, detach and focus
 * overrides below do the same.
 */
@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	TL.D(TAG, "onMeasure() :: widthMeasureSpec - " + widthMeasureSpec + ", heightMeasureSpec - " + heightMeasureSpec);
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}

@Override
protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	TL.D(TAG, "onLayout() :: changed - " + changed + ", left - " + left + ", top - " + top + ", right - " + right + ", bottom - " + bottom);
	super.onLayout(changed, left, top, right, bottom);
}

@Override
protected void onDraw(Canvas canvas) {
	TL.D(TAG, "onDraw()");
	super.onDraw(canvas);
}

@Override
protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	TL.D(TAG, "onSizeChanged() :: " + "w - " + w + ", h - " + h + ", oldw - " + oldw + ", oldh - " + oldh);
	super.onSizeChanged(w, h, oldw, oldh);
}

@Override
protected void onAttachedToWindow() {
	TL.D(TAG, "onAttachedToWindow()");
	super.onAttachedToWindow();
}

@Override
protected void onDetachedFromWindow() {
	TL.D(TAG, "onDetachedFromWindow()");
	super.onDetachedFromWindow();
}

@Override
public void onConfigurationChanged(Configuration newConfig) {
	// On rotation the surface view gets the new orientation right away, while the video
	// rearrangement and button relayout are posted through mRotationDelayRunnable so they run
	// after the configuration change has been handled.
	TL.D(TAG, "onConfigurationChanged()");
	super.onConfigurationChanged(newConfig);
	try {
		if (mVideoSurfaceView != null) {
			int orientation = DeviceUtils.getCurrentOrientation(getContext());
			mCurrentScreenOrient = orientation;
			mVideoSurfaceView.setCurrentOrientation(orientation);
			// Removing a pending copy first means that several quick rotations lead to a single
			// rearrangement with the latest orientation.
			mVideoSurfaceView.removeCallbacks(mRotationDelayRunnable);
			mVideoSurfaceView.post(mRotationDelayRunnable);
		}
	} catch (Exception e) {
		TL.E(TAG, "onConfigurationChanged() occurred Exception!", e);
	}
}

@Override
public void onWindowFocusChanged(boolean hasWindowFocus) {
	TL.D(TAG, "onWindowFocusChanged() :: hasWindowFocus - " + hasWindowFocus);
	super.onWindowFocusChanged(hasWindowFocus);
}
	
/**
 * 네트워크 응답 처리
 */
@Override
public void onSuccess(final ApiConfig.ApiReqResType pParseType, final Object nResObj) {
	// Only responses to the playback-log request are examined. A BaseResData whose result code
	// equals "S", in any case, is logged as success, and nothing else is done with the answer.
	try {
		TL.D(TAG, "onSuccess() :: pParseType - " + pParseType.getParsingClazzType().getSimpleName());
		if (pParseType == ApiConfig.ApiReqResType.TordenixVideoAdLog) {
			if (nResObj != null && nResObj instanceof BaseResData) {
				BaseResData response = (BaseResData)nResObj;
				if ("S".equalsIgnoreCase(response.getResultCode())) {
					TL.D(TAG, "onSuccess() :: Success!");
				}
			} else {
				TL.E(TAG, "onSuccess() :: Failed!");
			}
		}
	} catch (Exception e) {
		TL.E(TAG, "onSuccess() occurred Exception!", e);
	}
}

/**
 * 네트워크 응답 오류 처리
 */
@Override
public void onError(final ApiConfig.ApiCallbackErrorType pErrorType, final Object nErrObj) {
	// Network errors are only logged. Playback state and the statistics queue are not touched, so
	// a failed log is not sent again.
	try {
		TL.D(TAG, "onError():: pErrorType - " + pErrorType.name());
		TL.D(TAG, "onError():: Reset mStartVideoDateTime, mEndVideoDateTime");
	} catch (Exception e) {
		TL.E(TAG, "onError() occurred Exception!", e);
	}
}
	
/**
 * Builds the playback log from the one entry queued by onVideoStarted. Because poll removes that
 * entry, only the first caller in a playback sends a log and any later caller finds the queue
 * empty; a null list after release also sends nothing. The type is "1", "2" or "3" as listed on
 * requestVideoAdLogApi.
 */
private void sendStatisticsData(final String pApiLogType) {
	try {
		TL.D(TAG, "sendStatisticsData() :: pApiLogType - " + pApiLogType);
		StatisticsData nStatisticsData = null;
		if (mStatisticsDataList != null) {
			TL.D(TAG, "sendStatisticsData() :: mStatisticsDataList SIZE - " + mStatisticsDataList.size());
			nStatisticsData = mStatisticsDataList.poll();
		}
		if (nStatisticsData != null) {
			String tmpEndVideoDateTime = DateUtils.getCurrentRequestDate(mContext, "yyyyMMddHHmmssSSS");
			TL.D(TAG, "sendStatisticsData() :: before tmpEndVideoDateTime - " + tmpEndVideoDateTime);
			// The end time is always "now" in yyyyMMddHHmmssSSS form, taken at the moment the ad
			// is stopped, skipped, clicked or finished.
			nStatisticsData.setEndVideoDateTime(tmpEndVideoDateTime);
			// 비디오 광고 시작 시간과 종료 시간
			String nStartVideoDateTime = nStatisticsData.getStartVideoDateTime();
			String nEndVideoDateTime = nStatisticsData.getEndVideoDateTime();
			TL.D(TAG, "sendStatisticsData() :: before nStartVideoDateTime - " + nStartVideoDateTime);
			TL.D(TAG, "sendStatisticsData() :: before nEndVideoDateTime - " + nEndVideoDateTime);
			// 비디오 광고 총 재생 시간
			TL.D(TAG, "sendStatisticsData() :: mDuration - " + mDuration);
			// The start time is parsed and mDuration is added to it in milliseconds. For example,
			// a start of 20240101120000000 with mDuration 30000 gives 20240101120030000.
			SimpleDateFormat nDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
			Date nCurrentDate = nDateFormat.parse(nStartVideoDateTime);
			long nCurrentTime = nCurrentDate.getTime();
			String nDurationDate = nDateFormat.format(new Date((nCurrentTime + mDuration)));
			TL.D(TAG, "sendStatisticsData() :: nDurationDate - " + nDurationDate);
			// When compareDate returns 1 for (start + duration, now), which is the same result
			// requestVideoAdLogApi requires for (start, end), the end time sent becomes start +
			// duration instead of the current time.
			int nCheckDateResult = DateUtils.compareDate(nDurationDate, nEndVideoDateTime, "yyyyMMddHHmmssSSS", Locale.getDefault());
			if (nCheckDateResult == 1) {
				TL.D(TAG, "sendStatisticsData() :: Over Duration of the video");
				nEndVideoDateTime = nDurationDate;
			}
			TL.D(TAG, "sendStatisticsData() :: after nStartVideoDateTime - " + nStartVideoDateTime);
			TL.D(TAG, "sendStatisticsData() :: after nEndVideoDateTime - " + nEndVideoDateTime);
			TL.D(TAG, "sendStatisticsData() :: requestVideoAdLogApi()");
			requestVideoAdLogApi(nStartVideoDateTime, nEndVideoDateTime, pApiLogType);
		} else {
			TL.D(TAG, "sendStatisticsData() :: nStatisticsData is Null! - send FAILED!!");
		}
	} catch (Exception e) {
		TL.E(TAG, "sendStatisticsData() occurred Exception!", e);
	}
}
	
/**
 * 동영상광고 재생 로그 전송 및 서버 로깅 
 * 
 * @param pStartDate
 * 		재생 시작 시간 (yyyyMMddHHmmssSSS) 
 * @param pEndDate
 * 		재생 종료 시간 (yyyyMMddHHmmssSSS)
 * @param pType
 * 		상황별 로그값 (1:정상 재생 완료, 2:광고 클릭, 3:광고 스킵 또는 닫기)
 */
private void requestVideoAdLogApi(final String pStartDate, final String pEndDate, final String pType) {
	// Guards run in order: config present, logging switched on, both dates non-empty, and
	// compareDate(start, end) equal to 1. Only then are the member, device and version headers set
	// and the log request sent. Failures are logged and swallowed so that stopping playback is
	// never interrupted.
	try {
		TL.D(TAG, "requestVideoAdLogApi()");
		if (mHouseVideoAdConfig == null) {
			TL.E(TAG, "requestVideoAdLogApi() :: mHouseVideoAdConfig is Null! >> Returned!");
			return;
		}
		if (!mIsOnLoggingApi) {
			TL.E(TAG, "requestVideoAdLogApi() :: Api log On/Off flag : mIsOnLoggingApi - " + mIsOnLoggingApi + " >> Returned!");
			return;
		}
		if (TextUtils.isEmpty(pStartDate) || TextUtils.isEmpty(pEndDate)) {
			TL.E(TAG, "requestVideoAdLogApi() :: pStartDate or pEndDate is Empty! >> Returned!");
			TL.E(TAG, "requestVideoAdLogApi() :: pStartDate - " + (TextUtils.isEmpty(pStartDate) ? "" : pStartDate));
			TL.E(TAG, "requestVideoAdLogApi() :: pEndDate - " + (TextUtils.isEmpty(pEndDate) ? "" : pEndDate));
			return;
		}
		// Any result below 1 rejects the pair, so a start equal to or later than the end, as the
		// log text describes, is never sent.
		int checkDateResult = DateUtils.compareDate(pStartDate, pEndDate, "yyyyMMddHHmmssSSS", DateUtils.getCurrentLocale(getContext().getApplicationContext()));
		 TL.D(TAG, "requestVideoAdLogApi() :: checkDateResult - " + checkDateResult);
		 if (checkDateResult < 1) {
			 TL.E(TAG, "requestVideoAdLogApi() :: Invalid Date [pStartDate(" + pStartDate + ") > pEndDate(" + pEndDate + ")] >> Returned!");
			 return;
		 }
		
		String nMemberSeq = mHouseVideoAdConfig.getMemberSeq();
		String nDeviceId = mHouseVideoAdConfig.getDeviceId();
		String nAppVersion = mHouseVideoAdConfig.getAppVersion();
		String nAdAcntSeq = mHouseVideoAdConfig.getAdAcntSeq();

		TL.D(TAG, "requestVideoAdLogApi() :: nHeaderMemberSeq - " + nMemberSeq);
		TL.D(TAG, "requestVideoAdLogApi() :: nHeaderDeviceId - " + nDeviceId);
		TL.D(TAG, "requestVideoAdLogApi() :: nHeaderAppVersion - " + nAppVersion);
		TL.D(TAG, "requestVideoAdLogApi() :: nAdAcntSeq - " + nAdAcntSeq);
		TL.D(TAG, "requestVideoAdLogApi() :: pStartDate - " + pStartDate);
		TL.D(TAG, "requestVideoAdLogApi() :: pEndDate - " + pEndDate);
		TL.D(TAG, "requestVideoAdLogApi() :: pType - " + pType);
		
		// release sets the manager to null, so a log sent after release builds a fresh one with
		// this view as its callback.
		if (mApiManager == null) {
			mApiManager = new ApiManager(mContext);
			mApiManager.setApiCallback(this);
		}
		// Headers are set again before every request, so a config changed between plays is picked
		// up by the next log.
		mApiManager.addReqHeader("member", nMemberSeq);
		mApiManager.addReqHeader("device", nDeviceId);
		mApiManager.addReqHeader("version", nAppVersion);
		mApiManager.requestVideoAdLog(nAdAcntSeq, pStartDate, pEndDate, pType);
	 } catch (Exception e) {
		TL.E(TAG, "requestVideoAdLogApi() occurred Exception!", e);
	}
}
	
/**
 * Reports AD_ERROR_OTHER_REASON when an onPause came before this resume, because onPause has
 * already torn the player down. The flag is cleared so that the report happens only once.
 */
public void onResume() {
	TL.D(TAG, "onResume()");
	if (mIsOnPauseCalled) {
		TL.D(TAG, "onResume() :: isPauseCalled!!");
		notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
		mIsOnPauseCalled = false;
	}
}
	
/**
 * Stops both timers and the player before the activity goes to the background. The flag is set
 * first so that onResume can tell the host the ad was cut off.
 */
public void onPause() {
	TL.D(TAG, "onPause()");
	mIsOnPauseCalled = true;
	cancelAllTimer();
	terminate();
	// requestTordenixVideoAd(true) calls resetVariables, which clears the completed flag that
	// terminate has just set; without that, pausePlayerUI would return and the thumbnail screen
	// would stay hidden.
	if (mIsShowImageAfterFinishAd) {
		requestTordenixVideoAd(true);
	}
}
	
/**
 * Dismisses a showing dialog, unregisters the phone listeners, releases the player, handler and
 * managers, and recycles the inflated views. The view cannot play again afterwards.
 */
public void onDestroy() {
	TL.D(TAG, "onDestroy()");
	if (mDlg != null && mDlg.isShowing()) {
		mDlg.dismiss();
		mDlg = null;
	}
	unregistPhoneStateListener();
	
	release();
	
	// The recycling runs on the root inflated in init, so every child view is covered.
	RecycleUtils.recursiveRecycle(mRootView);
}

/**
 * Unlike onPause, this releases everything, including the handler and the surface view, before
 * reporting the back key. A later play request therefore fails the surface view check.
 */
public void onBackPressed() {
	TL.D(TAG, "onBackPressed()");
	cancelAllTimer();
	// release also sets the statistics list to null, so no playback log is sent for a back-key
	// exit.
	release();
	notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_BACK_KEY_PRESSED, null);
}
	
/**
 * A single handler for the mute, volume, close, go, call and skip buttons, chosen by view id. Each
 * stop path calls terminate before sending the log; the log only reads the queued entry and
 * mDuration, so tearing the player down first does not affect it.
 */
@Override
public void onClick(final View pView) {
	TL.D(TAG, "onClick()");
	int nViewId = pView.getId();
	// The volume icon is the one showing while sound is on. Tapping it mutes the player, swaps in
	// the mute icon and reports true; the mute branch below does the reverse and reports false.
	// Both do nothing unless the config enables the mute button.
	if (nViewId == R.id.btnVolumeVideoAd) {//Mute Off
		TL.D(TAG, "onClick() :: Mute Off!");
		if (mHouseVideoAdConfig != null && mHouseVideoAdConfig.isShowingBtnMute()) {
			if (mVideoSurfaceView != null) {
				mVideoSurfaceView.mute(true);
			}
			if (mBtnMuteVideoAd != null) {
				mBtnMuteVideoAd.setVisibility(View.VISIBLE);
			}
			if (mBtnVolumeVideoAd != null) {
				mBtnVolumeVideoAd.setVisibility(View.GONE);
			}
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION, true);
		}
	} else if (nViewId == R.id.btnMuteVideoAd) {//Mute On
		TL.D(TAG, "onClick() :: Mute On!");
		if (mHouseVideoAdConfig != null && mHouseVideoAdConfig.isShowingBtnMute()) {
			if (mVideoSurfaceView != null) {
				mVideoSurfaceView.mute(false);
			}
			if (mBtnMuteVideoAd != null) {
				mBtnMuteVideoAd.setVisibility(View.GONE);
			}
			if (mBtnVolumeVideoAd != null) {
				mBtnVolumeVideoAd.setVisibility(View.VISIBLE);
			}
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION, false);
		}
	} else if (nViewId == R.id.btnCloseVideoAd) {
		TL.D(TAG, "onClick() :: Close!");
		// Close is always accepted, even while the skip countdown is still running, and is logged
		// as type "3".
		terminate();
		// 3 - 스킵 또는 닫기
		sendStatisticsData("3");
		// 광고상태 콜백 전송
		notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_SKIP, null);
	} else if (nViewId == R.id.btnGoLeft || nViewId == R.id.btnGoRight) {
		// The go buttons log a click as "2". Link type "03" hands a ClickData to the host to open,
		// "04" opens the link directly and reports no data, and any other type still reports a
		// click with no data.
		TL.D(TAG, "onClick() :: Go!");
		terminate();
		// 2 - 광고 클릭
		TL.D(TAG, "onClick() :: Go! - requestVideoAdLogApi()");
		sendStatisticsData("2");
		// Each value falls back to an empty string when there is no config, so the link type
		// matches neither "03" nor "04" and takes the unsupported-type branch.
		String nLinkType = mHouseVideoAdConfig != null ? mHouseVideoAdConfig.getAdLinkType() : "";
		String nLinkUrl = mHouseVideoAdConfig != null ? mHouseVideoAdConfig.getAdLink() : "";
		String nAdTitle = mHouseVideoAdConfig != null ? mHouseVideoAdConfig.getAdTitle() : "";
		String nAdContent = mHouseVideoAdConfig != null ? mHouseVideoAdConfig.getAdContent() : "";
		TL.D(TAG, "onClick() :: Go! : nLinkType - " + nLinkType);
		TL.D(TAG, "onClick() :: Go! : nLinkUrl - " + nLinkUrl);
		TL.D(TAG, "onClick() :: Go! : nAdTitle - " + nAdTitle);
		TL.D(TAG, "onClick() :: Go! : nAdContent - " + nAdContent);
		// 03: 내부 웹뷰, 04: 외장 브라우저
		if ("03".equals(nLinkType)) {
			TL.D(TAG, "onClick() :: Go! - 내부 웹뷰");
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION, new ClickData(nLinkType, nLinkUrl, nAdTitle, nAdContent));
		} else if ("04".equals(nLinkType)) {
			TL.D(TAG, "onClick() :: Go! - 외장 브라우저");
			// The host receives only the click code here, because the link has already been opened
			// by this view.
			IntentUtils.openLink(mContext, nLinkUrl);
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION, null);
		} else {
			TL.E(TAG, "onClick() :: Go! - 처리할 수 없는 타입!");
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION, null);
		}
		
		TL.D(TAG, "onClick() :: Go! : mIsShowImageAfterFinishAd - " + mIsShowImageAfterFinishAd);
		// 이미지 영상 반환 처리
		if (mIsShowImageAfterFinishAd) {
			requestTordenixVideoAd(true);
		}
	} else if (nViewId == R.id.btnCallLeft || nViewId == R.id.btnCallRight) {
		// The call buttons also log a click as "2". Only link type "07" with the telephony service
		// in service shows a confirmation dialog. Every other case reports AD_ERROR_OTHER_REASON,
		// even though the player has already been terminated and the click logged.
		TL.D(TAG, "onClick() :: Call!");
		terminate();
		// 2 - 광고 클릭
		TL.D(TAG, "onClick() :: Call! - requestVideoAdLogApi()");
		sendStatisticsData("2");
		String nLinkType = mHouseVideoAdConfig != null ? mHouseVideoAdConfig.getAdLinkType() : "";
		String nLinkUrl = mHouseVideoAdConfig != null ? mHouseVideoAdConfig.getAdLink() : "";
			
		TL.D(TAG, "onClick() :: Call! : nLinkType - " + nLinkType);
		TL.D(TAG, "onClick() :: Call! : nLinkUrl - " + nLinkUrl);
		
		// 07: 전화
		if ("07".equals(nLinkType)) {
			// mCurrentPhoneState comes from mServiceStateListener. If no service-state callback
			// has arrived yet, it still holds its out-of-service default, so no dialog is shown.
			if (mCurrentPhoneState == ServiceState.STATE_IN_SERVICE) {
				if (mDlg != null) {
					mDlg.dismiss();
					mDlg = null;
				}
				final String nLinkUrl1 = nLinkUrl;
				// The first listener reports AD_FINISH_CALL_CANCEL_ACTION and the second reports
				// AD_FINISH_CALL_ACTION and then dials the captured link. Which dialog button each
				// one belongs to is decided by DialogUtils.
				mDlg = DialogUtils.getAlertCallDialog(mContext, mHouseVideoAdConfig.getAdLink(), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}
							notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CALL_CANCEL_ACTION, null);
						}
					}, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}
							notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CALL_ACTION, null);
							IntentUtils.callTo(HouseVideoAdView.this.mContext, nLinkUrl1);
						}
					});
				// The dialog is shown only when the view's context is an Activity that is not
				// finishing. A show that still throws is caught and reported as an error instead
				// of crashing.
				if (mDlg != null && mContext instanceof Activity) {
					if (!((Activity)mContext).isFinishing()) {
						try {
							mDlg.show();
						} catch (Exception aE) {
							TL.E(TAG, "onClick() :: Context 객체가 종료되서 발생한 Exception!", aE);
							notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
						}
					} else {
						TL.D(TAG, "onClick() :: 액티비티 종료 중 - 다이얼로그를 띄울 수 없는 상태!");
						notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
					}
				} else {
					TL.D(TAG, "onClick() :: 다이얼로그를 띄울 수 없는 상태!");
					notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
				}
			} else {
				TL.D(TAG, "onClick() :: Call! - 전화를 사용할 수 없음");
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
			}
		} else {
			TL.E(TAG, "onClick() :: Call! - 처리할 수 없는 타입!");
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
		}
		
		TL.D(TAG, "onClick() :: Call! : mIsShowImageAfterFinishAd - " + mIsShowImageAfterFinishAd);
		// 이미지 영상 반환 처리
		if (mIsShowImageAfterFinishAd) {
			requestTordenixVideoAd(true);
		}
	} else if (nViewId == R.id.btnSkipLeft || nViewId == R.id.btnSkipRight) {
		TL.D(TAG, "onClick() :: Skip!");
		// mIsSkipTimerRunning stays true until the countdown reaches zero in handleMessage. For
		// example, with a 5000 ms countdown limit, taps during the first five ticks are ignored
		// and the skip works from then on.
		if (mIsSkipTimerRunning) {
			TL.D(TAG, "onClick() :: Skip! > Running Timer - Don't Stop Video!");
			return;
		}
		terminate();
		// 3 - 스킵 또는 닫기
		TL.D(TAG, "onClick() :: Skip! - requestVideoAdLogApi()");
		sendStatisticsData("3");
		notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_SKIP, null);
	} else {
		TL.E(TAG, "onClick() :: Invalid!!");
	}
}
	
/**
 * 동영상광고서버에 정보를 요청하여 동영상 재생시작
 */
public void requestTordenixVideoAd() {
	// Starting a new request resets the per-button flags and timers first, so delayed buttons from
	// a previous playback cannot be treated as already shown.
	TL.D(TAG, "requestTordenixVideoAd()");
	// Same flow as requestTordenixVideoAd(false), except mIsPaused is not changed.
	resetVariables();
	// 타이머 연장 취소를 위해 
	initTimers();
	// The surface view must be visible to prepare, while its parent stays INVISIBLE behind the
	// loading bar until startPlayerUI reveals it once playback has started.
	hidePlayerAllUi();
	if (mVideoSurfaceView != null) {
		if (mSurfaceViewParent != null) {
			mSurfaceViewParent.setVisibility(View.INVISIBLE);
		}
		mVideoSurfaceView.setVisibility(View.VISIBLE);
		if (mHouseVideoAdConfig != null) {
			int nTimeOutLimit = mHouseVideoAdConfig.getTimeoutMs();
			TL.D(TAG, "requestTordenixVideoAd() :: nTimeOutLimit - " + nTimeOutLimit);
			String nVideoUrl = mHouseVideoAdConfig.getAdVideoUrl();
			TL.D(TAG, "requestTordenixVideoAd() :: nVideoUrl - " + nVideoUrl);
			// 미디어 재생 준비
			mVideoSurfaceView.readyToPlayMedia(nVideoUrl, false);
			// 로딩바 표시
			showLoadingBar();
			// 서버 응답 타입 delay 처리
			if (mHandler != null) {
				// Any earlier timeout is removed so that only one is pending. A configured value
				// of 0 or more is used as given (0 fires on the next loop), and a negative value
				// falls back to 15000 ms; for example, -1 gives a 15-second wait for
				// onVideoStarted.
				mHandler.removeMessages(MSG_REQUEST_TIMEOUT);
				Message nMessage = new Message();
				nMessage.what = MSG_REQUEST_TIMEOUT;
				// NOTE : TIME OUT 값이 전송되지 않으면 기본 15초로 적용함!
				mHandler.sendMessageDelayed(nMessage, nTimeOutLimit >= 0 ? nTimeOutLimit : VIDEO_DEFAULT_TIMEOUT);
			}
		} else {
			TL.E(TAG, "requestTordenixVideoAd() :: mHouseVideoAdConfig is Null! ");
			// 로딩바 표시
			showLoadingBar();
			terminate();
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
		}
	} else {
		TL.E(TAG, "requestTordenixVideoAd() :: mVideoSurfaceView is Null! ");
		notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
	}
}
	
/**
 * 동영상광고서버에 정보를 요청하여 동영상 재생시작
 * 이미지 영상으로 재생할 지 결정된다.
 * 
 * @param pIsStop 
 * 		동영상이 아닌 이미지로 표출될지 여부. 
 * 		true 경우 이미지 영상으로 표출된다.
 */
public void requestTordenixVideoAd(final boolean pIsStop) {
	// true shows the thumbnail screen and loads the thumbnail image; false takes the same video
	// path as the no-argument overload. The flag is stored because rotateUI uses it to decide
	// between the thumbnail screen and the player controls.
	TL.D(TAG, "requestTordenixVideoAd() :: pIsStop - " + pIsStop);
	mIsPaused = pIsStop;
	// 타이머 연장 취소를 위해 
	initTimers();
	// resetVariables must run before pausePlayerUI so that a completed flag left over from
	// terminate does not make pausePlayerUI return without showing anything.
	if (pIsStop) {
		resetVariables();
		pausePlayerUI();
		// The loader is created again here because release may have set it to null; the new one
		// gets this view as its thumbnail callback but keeps the loader's default stub.
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(mContext);
			mImageLoader.setOnThumbnailCallback(this);
		}
		if (mHouseVideoAdConfig != null) {
			// Pause
			String nThumbnailImgUrl = mHouseVideoAdConfig.getAdThumbnailImgUrl();
			TL.D(TAG, "requestTordenixVideoAd() :: nThumbnailImgUrl - " + nThumbnailImgUrl);
			mImageLoader.displayImage(nThumbnailImgUrl, mImgThumbnailVideoAdView);
		} else {
			TL.E(TAG, "requestTordenixVideoAd() :: mHouseVideoAdConfig is Null! ");
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
		}
	} else {
		// The video path is the same as in the no-argument overload, except that mIsPaused has
		// just been set to false, so rotations show player controls rather than the thumbnail
		// screen.
		resetVariables();
		hidePlayerAllUi();
		if (mVideoSurfaceView != null) {
			if (mSurfaceViewParent != null) {
				mSurfaceViewParent.setVisibility(View.INVISIBLE);
			}
			mVideoSurfaceView.setVisibility(View.VISIBLE);
			if (mHouseVideoAdConfig != null) {
				int nTimeOutLimit = mHouseVideoAdConfig.getTimeoutMs();
				TL.D(TAG, "requestTordenixVideoAd() :: nTimeOutLimit - " + nTimeOutLimit);
				String nVideoUrl = mHouseVideoAdConfig.getAdVideoUrl();
				TL.D(TAG, "requestTordenixVideoAd() :: nVideoUrl - " + nVideoUrl);
				// 미디어 재생 준비
				mVideoSurfaceView.readyToPlayMedia(nVideoUrl, pIsStop);
				// 로딩바 표시
				showLoadingBar();
				// 서버 응답 타입 delay 처리
				if (mHandler != null) {
					mHandler.removeMessages(MSG_REQUEST_TIMEOUT);
					Message nMessage = new Message();
					nMessage.what = MSG_REQUEST_TIMEOUT;
					// NOTE : TIME OUT 값이 전송되지 않으면 기본 15초로 적용함!
					mHandler.sendMessageDelayed(nMessage, nTimeOutLimit >= 0 ? nTimeOutLimit : VIDEO_DEFAULT_TIMEOUT);
				}
			} else {
				TL.E(TAG, "requestTordenixVideoAd() :: mHouseVideoAdConfig is Null! ");
				// 로딩바 표시
				showLoadingBar();
				terminate();
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
			}
		} else {
			TL.E(TAG, "requestTordenixVideoAd() :: mVideoSurfaceView is Null! ");
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
		}
	}
}
	
/**
 * 광고 호출 강제로 종료할 경우 수행
 */
public void terminateVideoAd() {
	// A stop requested by the host counts as a normal completion ("1") only while the video is
	// still playing; otherwise only the player is torn down.
	TL.D(TAG, "terminateVideoAd()");
	if (mVideoSurfaceView != null && mVideoSurfaceView.isPlaying()) {
		TL.D(TAG, "terminateVideoAd() :: Video is Playing!");
		// 1 - 정상 재생 완료
		sendStatisticsData("1");
	}
	terminate();
}
	
/**
 * 종료처리
 */
private void terminate() {
	// Stops playback and clears every pending piece of work: the player is reset and hidden, the
	// surface container is emptied, both timers are cancelled, and all handler messages and
	// runnables are removed, including the timeout and any delayed button. Nothing happens when
	// the surface view is null.
	if (mVideoSurfaceView != null) {
		mIsPlayCompleted = true;
		hidePlayerAllUi();
		mVideoSurfaceView.resetPlayer();
		mVideoSurfaceView.setVisibility(View.GONE);
		// 서페이스 뷰 충돌처리 방지 처리
		if (mSurfaceViewParent != null) {
			// Removes the surface view from its container along with any other child, which also
			// takes the surface off the screen.
			mSurfaceViewParent.removeAllViews();
		}
		// Timer
		cancelAllTimer();
		if (mHandler != null) {
			// Passing null removes every message and callback, including the pending play-button
			// re-enable; pausePlayerUI enables that button again itself.
			mHandler.removeCallbacksAndMessages(null);
		}
		hideLoadingBar();
	}
}
	
/**
 * 변수 초기화
 */
private void resetVariables() {
	// Clears everything that would make startPlayerUI treat the buttons of a new playback as
	// already handled, and the completed flag that would stop either UI method from running.
	mIsPlayCompleted = false;
	mCurrentCountDownValue = 0;
	/** 타이머 연장 취소를 위해 */
	mIsAlreadyShowBtnMute = false;
	mIsRunningShowBtnMuteRunnable = false;
	mIsAlreadyShowBtnClose = false;
	mIsRunningShowBtnCloseRunnable = false;
	mIsAlreadyShowBtnAction = false;
	mIsRunningShowBtnActionRunnable = false;
	mIsAlreadyShowBtnSkip = false;
	mIsRunningShowBtnSkipRunnable = false;
}
	
/**
 * 이미지 영상 교체 처리 설정
 * 
 * @param pIsShowImageAfterFinishAd
 */
public void setIsShowImageAfterFinishAd(final boolean pIsShowImageAfterFinishAd) {
	TL.D(TAG, "setIsShowImageAfterFinishAd() :: pIsShowImageAfterFinishAd - " + pIsShowImageAfterFinishAd);
	// Read by the stop paths in onClick, onPause and the incoming-call listener to decide whether
	// the thumbnail screen replaces the finished ad.
	mIsShowImageAfterFinishAd = pIsShowImageAfterFinishAd;
}

/**
 * 이미지 영상 교체 설정정보 반환
 */
public boolean isShowImageAfterFinishAd() {
	TL.D(TAG, "isShowImageAfterFinishAd() :: mIsShowImageAfterFinishAd - " + mIsShowImageAfterFinishAd);
	return mIsShowImageAfterFinishAd;
}

/**
 * 재생 후 전송시 on/off 설정정보 반환
 */
public boolean isOnLoggingApi() {
	TL.D(TAG, "isOnLoggingApi() :: mIsOnLoggingApi - " + mIsOnLoggingApi);
	return mIsOnLoggingApi;
}
	
/**
 * 재생 후 전송시 on/off 설정함
 */
public void setIsOnLoggingApi(final boolean pIsOn) {
	TL.D(TAG, "setIsOnLoggingApi() :: pIsOnLoggingApi - " + pIsOn);
	// Takes effect on the next log attempt; entries consumed while it was off are not sent again.
	mIsOnLoggingApi = pIsOn;
}
	
/**
 * Mute 설정 처리
 */
public void setMute(boolean pIsMute) {
	TL.D(TAG, "setMute() :: pIsMute - " + pIsMute);
	// Needs both the surface view and both icons. The icons are swapped so that the visible one
	// matches the new state, and then the player is muted or unmuted; nothing is reported to the
	// host, unlike the button clicks.
	if (mVideoSurfaceView != null) {
		if (mBtnVolumeVideoAd != null && mBtnMuteVideoAd != null) {
			if (pIsMute) {
				mBtnVolumeVideoAd.setVisibility(View.GONE);
				mBtnMuteVideoAd.setVisibility(View.VISIBLE);
			} else {
				mBtnVolumeVideoAd.setVisibility(View.VISIBLE);
				mBtnMuteVideoAd.setVisibility(View.GONE);
			}
			if (mVideoSurfaceView != null) {
				mVideoSurfaceView.mute(pIsMute);
			}
		} else {
			TL.E(TAG, "setMute() :: View is Null > Cannot mute!");
		}
	} else {
		TL.E(TAG, "setMute() :: mVideoSurfaceView is Null or Not Playing! > Cannot mute!");
	}
}
	
/**
 * Mute 상태 확인
 * 
 * @return
 */
public boolean isMuted() {
	TL.D(TAG, "isMuted()");
	// With no surface view, for example after release, the view reports not muted.
	if (mVideoSurfaceView == null) {
		TL.D(TAG, "setMute() :: mVideoSurfaceView is Null!");
		return false;
	}
	return mVideoSurfaceView.isMute();
}
	
/**
 * 영상 사이즈가 정해지면 화면 방향에 맞게 UI를 다시 배치한다.
 * 
 * @param pPlayerWidth
 * @param pPlayerHeight
 */
@Override
public void onSizeAdjusted(final int pPlayerWidth, final int pPlayerHeight) {
	TL.D(TAG, "onSizeAdjusted() :: pPlayerWidth - " + pPlayerWidth + ", pPlayerHeight - " + pPlayerHeight);
	// A zero or negative size is ignored. A real video size makes this view visible and relays out
	// the controls for the current orientation, which is also how startPlayerUI runs when
	// onVideoStarted skipped it.
	if (pPlayerWidth > 0 && pPlayerHeight > 0) {
		TL.D(TAG, "onSizeAdjusted() :: VideoScreenMode - VIDEO_SCREEN_MODE_FIT_PARENT");
		setVisibility(View.VISIBLE);
		rotateUI(DeviceUtils.getCurrentOrientation(getContext()));
		requestLayout();
	} else {
		TL.D(TAG, "onSizeAdjusted() :: Video size is ZERO(0)!");
		return;
	}
}
	
@Override
public void OnCompleteLoadThumbnail() {
	// Thumbnail results are only forwarded to the host; the thumbnail screen is already visible
	// from pausePlayerUI.
	TL.D(TAG, "OnCompleteLoadThumbnail()");
	notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_LOADED_THUMBNAIL_IMAGE, null);
}
	
@Override
public void OnErrorLoadThumbnail() {
	TL.D(TAG, "OnErrorLoadThumbnail()");
	notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_THUMBNAIL_IMAGE, null);
}
	
@Override
public void onPrepared(MediaPlayer nPlayer) {
	TL.D(TAG, "onPrepared()");
	if (mVideoSurfaceView == null) {
		TL.E(TAG, "onPrepared() :: mVideoSurfaceView is Null!");
		return;
	}
	// The duration is kept for sendStatisticsData, which adds it in milliseconds to the start time
	// to limit the logged end time.
	mDuration = mVideoSurfaceView.getDuration();
	TL.D(TAG, "onPrepared() :: mDuration - " + mDuration);
	mVideoSurfaceView.setVisibility(View.VISIBLE);
	mVideoSurfaceView.setCurrentState(HouseVideoAdSurfaceView.State.PREPARED);
	mVideoSurfaceView.playMedia();
}
	
/**
 * Handler 메시지 처리
 */
@Override
public void handleMessage(final Message pMessage) {
	TL.D(TAG, "handleMessage()");
	// Runs every message posted by the timers and delayed runnables on the handler's thread, which
	// is where all view changes are made.
	int resultMsg = MSG_INVALID_OR_ERROR;
	if (pMessage != null) {
		resultMsg = pMessage.what;
	}
	TL.D(TAG, "handleMessage() :: what - " + resultMsg);
	switch (resultMsg) {
		// The timeout ends the ad only when playback has not started. onVideoStarted normally
		// removes this message, so the playing branch is just a fallback.
		case MSG_REQUEST_TIMEOUT:
			TL.D(TAG, "handleMessage() :: MSG_REQUEST_TIMEOUT");
			if (mVideoSurfaceView != null) {
				if (!mVideoSurfaceView.isPlaying()) {
					// 모든 재생 종료
					terminate();
					notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_TIMEOUT, null);
				} else {
					TL.D(TAG, "handleMessage() :: MSG_REQUEST_TIMEOUT - 동영상 재생 시작 중!");
				}
			} else {
				// 모든 재생 종료
				terminate();
				TL.D(TAG, "handleMessage() :: MSG_REQUEST_TIMEOUT - mVideoSurfaceView is Null!");
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
			}
		break;
			
		case MSG_VIDEO_POSITION:
			TL.D(TAG, "handleMessage() :: MSG_VIDEO_POSITION");
		break;
			
		// Fires once a second from the skip timer. When the count reaches zero or below, the timer
		// is cancelled, which re-enables the skip click, and both seconds texts are hidden. For
		// example, a count of 1 becomes 0 and stops.
		case MSG_SKIP_BUTTON:
			TL.D(TAG, "handleMessage() :: MSG_SKIP_BUTTON - CountDown!");
			setOrientation();
			//Decrease current second count
			mCurrentCountDownValue--;
			TL.D(TAG, "handleMessage() :: mCurrentCountDownValue - " + mCurrentCountDownValue);
				if (mCurrentCountDownValue <= 0) {
				cancelTimer(TIMER_TYPE_SKIP);
				if (mTxtSkipSecLeft != null) {
					mTxtSkipSecLeft.setVisibility(View.GONE);
				}
				if (mTxtSkipSecRight != null) {
					mTxtSkipSecRight.setVisibility(View.GONE);
				}
			} else {
				if (mTxtSkipSecLeft != null) {
					// Both texts get the new number, but a hidden text is made visible only on its
					// own side: the left one in landscape and the right one in portrait.
					if (mCurrentScreenOrient == Configuration.ORIENTATION_LANDSCAPE) {
						if (mTxtSkipSecLeft.getVisibility() == View.GONE || mTxtSkipSecLeft.getVisibility() == View.INVISIBLE) {
							mTxtSkipSecLeft.setVisibility(View.VISIBLE);
						}
					}
					mTxtSkipSecLeft.setText(String.valueOf(mCurrentCountDownValue));
				}
				if (mTxtSkipSecRight != null) {
					if (mCurrentScreenOrient == Configuration.ORIENTATION_PORTRAIT) {
						if (mTxtSkipSecRight.getVisibility() == View.GONE || mTxtSkipSecRight.getVisibility() == View.INVISIBLE) {
							mTxtSkipSecRight.setVisibility(View.VISIBLE);
						}
					}
					mTxtSkipSecRight.setText(String.valueOf(mCurrentCountDownValue));
				}
			}
		break;
			
		case MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON:
			TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON");
			// The delayed mute display reads the player's current mute state instead of assuming
			// sound is on. Clearing the running flag lets later startPlayerUI calls redraw the
			// icons directly.
			checkStateMuteUi();
			mIsRunningShowBtnMuteRunnable = false;
		break;
			
		case MSG_SHOW_DELAYED_CLOSE_BUTTON:
			TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_CLOSE_BUTTON");
			if (mBtnCloseVideoAd != null) {
				mBtnCloseVideoAd.setVisibility(View.VISIBLE);
			}
			mIsRunningShowBtnCloseRunnable = false;
		break;
			
		case MSG_SHOW_DELAYED_ACTION_BUTTON:
			TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON");
			// Runs after the action delay. The action group and the go or call button are shown
			// according to the link type, whether both the link and its type are present, and the
			// orientation when the position swap is on.
			if (mHouseVideoAdConfig == null) {
				TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON - mHouseVideoAdConfig is Null!");
				return;
			}
			if (mBtnLeftActionGroup == null || mBtnRightActionGroup == null
				|| mBtnGoLeft == null || mBtnGoRight == null
				|| mBtnCallLeft == null || mBtnCallRight == null) {
					TL.E(TAG, "MSG_SHOW_DELAYED_ACTION_BUTTON :: Action Buttons is Null!");
			} else {
				boolean isPortrait = DeviceUtils.getCurrentOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT;
				String nAdType = mHouseVideoAdConfig.getAdLinkType();
				TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : nAdType - " + nAdType);
				boolean isShowingAction = mHouseVideoAdConfig.isShowingBtnAction();
				TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : isShowingAction - " + isShowingAction);
				if (isShowingAction) {
					// With the swap on, landscape uses the left group and portrait the right. For
					// link type "07" only a call button is shown, and any other type shows a go
					// button; an empty link or type hides every button but leaves a group visible.
					if (mIsChangeBtnPos) {
						if ("07".equals(nAdType)) {// 전화
							mBtnLeftActionGroup.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
							mBtnRightActionGroup.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
							if (!TextUtils.isEmpty(mHouseVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mHouseVideoAdConfig.getAdLinkType())) {
								mBtnCallLeft.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
								mBtnCallRight.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
								mBtnGoLeft.setVisibility(View.GONE);
								mBtnGoRight.setVisibility(View.GONE);
							} else {
								mBtnCallLeft.setVisibility(View.GONE);
								mBtnCallRight.setVisibility(View.GONE);
								mBtnGoLeft.setVisibility(View.GONE);
								mBtnGoRight.setVisibility(View.GONE);
							}
						} else {//A Link, Inner, External
							mBtnLeftActionGroup.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
							mBtnRightActionGroup.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
							if (!TextUtils.isEmpty(mHouseVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mHouseVideoAdConfig.getAdLinkType())) {
								mBtnCallLeft.setVisibility(View.GONE);
								mBtnCallRight.setVisibility(View.GONE);
								mBtnGoLeft.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
								mBtnGoRight.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
							} else {
								mBtnCallLeft.setVisibility(View.GONE);
								mBtnCallRight.setVisibility(View.GONE);
								mBtnGoLeft.setVisibility(View.GONE);
								mBtnGoRight.setVisibility(View.GONE);
							}
						}
					} else {
						// With the swap off, the right group is always used, whatever the
						// orientation.
						mBtnLeftActionGroup.setVisibility(View.GONE);
						mBtnRightActionGroup.setVisibility(View.VISIBLE);
						if ("07".equals(nAdType)) {// 전화
							TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : AD_TYPE_CALL");
							if (!TextUtils.isEmpty(mHouseVideoAdConfig.getAdLink())  && !TextUtils.isEmpty(mHouseVideoAdConfig.getAdLinkType())) {
								TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : AD_TYPE_CALL > 링크나 링크 타입이 있는 경우");
								mBtnCallLeft.setVisibility(View.GONE);
								mBtnCallRight.setVisibility(View.VISIBLE);
								mBtnGoLeft.setVisibility(View.GONE);
								mBtnGoRight.setVisibility(View.GONE);
							} else {
								TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : AD_TYPE_CALL > 링크나 링크 타입이 없는 경우");
								mBtnCallLeft.setVisibility(View.GONE);
								mBtnCallRight.setVisibility(View.GONE);
								mBtnGoLeft.setVisibility(View.GONE);
								mBtnGoRight.setVisibility(View.GONE);
							}
						} else {//A Link, Inner, External
							TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : AD_TYPE_GO");
							if (!TextUtils.isEmpty(mHouseVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mHouseVideoAdConfig.getAdLinkType())) {
								TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : AD_TYPE_GO > 링크나 링크 타입이 있는 경우");
								mBtnCallLeft.setVisibility(View.GONE);
								mBtnCallRight.setVisibility(View.GONE);
								mBtnGoLeft.setVisibility(View.GONE);
								mBtnGoRight.setVisibility(View.VISIBLE);
							} else {
								TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : AD_TYPE_GO > 링크나 링크 타입이 없는 경우");
								mBtnCallLeft.setVisibility(View.GONE);
								mBtnCallRight.setVisibility(View.GONE);
								mBtnGoLeft.setVisibility(View.GONE);
								mBtnGoRight.setVisibility(View.GONE);
							}
						}
					} 
				} else {
					// When the config turns action buttons off, both groups and all four buttons
					// are hidden.
					mBtnLeftActionGroup.setVisibility(View.GONE);
					mBtnRightActionGroup.setVisibility(View.GONE);
					mBtnCallLeft.setVisibility(View.GONE);
					mBtnCallRight.setVisibility(View.GONE);
					mBtnGoLeft.setVisibility(View.GONE);
					mBtnGoRight.setVisibility(View.GONE);
				}
			}
			mIsRunningShowBtnActionRunnable = false;
		break;
			
		case MSG_SHOW_DELAYED_SKIP_BUTTON:
			TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_SKIP_BUTTON");
			// Runs after the skip delay. It places the skip button and texts like startPlayerUI
			// does, then restarts the countdown, so the count begins from the moment the skip
			// button appears rather than from the start of the video.
			if (mHouseVideoAdConfig == null) {
				TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_SKIP_BUTTON - mHouseVideoAdConfig is Null!");
				return;
			}
			if (mBtnSkipLeft == null || mBtnSkipRight == null
				|| mTxtSkipLeft == null || mTxtSkipSecLeft == null
				|| mTxtSkipRight == null || mTxtSkipSecRight == null) {
					TL.E(TAG, "MSG_SHOW_DELAYED_SKIP_BUTTON :: Skip Button Area is Null!");
			} else {
				boolean isPortrait = DeviceUtils.getCurrentOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT;
				boolean isShowingSkip = mHouseVideoAdConfig.isShowingBtnSkip();
				TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_SKIP_BUTTON : isShowingSkip - " + isShowingSkip);
				if (isShowingSkip) {
					TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_SKIP_BUTTON : mIsChangeBtnPos - " + mIsChangeBtnPos);
					// Swap on: the left skip parts in landscape and the right in portrait. Swap
					// off: the right parts only.
					if (mIsChangeBtnPos) {
						mBtnSkipLeft.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
						mTxtSkipLeft.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
						mTxtSkipSecLeft.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
						mBtnSkipRight.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
						mTxtSkipRight.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
						mTxtSkipSecRight.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
					} else {
						mBtnSkipLeft.setVisibility(View.GONE);
						mTxtSkipLeft.setVisibility(View.GONE);
						mTxtSkipSecLeft.setVisibility(View.GONE);
						mBtnSkipRight.setVisibility(View.VISIBLE);
						mTxtSkipRight.setVisibility(View.VISIBLE);
						mTxtSkipSecRight.setVisibility(View.VISIBLE);
					}
				} else {
					mBtnSkipLeft.setVisibility(View.GONE);
					mTxtSkipLeft.setVisibility(View.GONE);
					mTxtSkipSecLeft.setVisibility(View.GONE);
					mBtnSkipRight.setVisibility(View.GONE);
					mTxtSkipRight.setVisibility(View.GONE);
					mTxtSkipSecRight.setVisibility(View.GONE);
				}
				// The running timer is cancelled first, because startTimer ignores a start while
				// one is running and the count would otherwise not reset to the full value.
				cancelTimer(TIMER_TYPE_SKIP);
				TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_SKIP_BUTTON : 스킵 타이머 카운트 시작!");
				startTimer(TIMER_TYPE_SKIP, 1000, 1000);
			}
			mIsRunningShowBtnSkipRunnable = false;
		break;
			
		default:
		
		break;
	}
}

@Override
public void onPlayFinished(final MediaPlayer nPlayer) {
	// Normal completion logs "1" and marks the ad completed so that later rotations cannot bring
	// the controls back. It does not call terminate, so the surface and handler messages are left
	// as they are.
	TL.D(TAG, "onPlayFinished()");
	// 1 - 정상 재생 완료
	TL.D(TAG, "onPlayFinished() :: End Video! - requestVideoAdLogApi()");
	sendStatisticsData("1");
	// Set before hidePlayerAllUi, so that any startPlayerUI triggered afterwards returns at once.
	mIsPlayCompleted = true;
	cancelAllTimer();
	hidePlayerAllUi();
	notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_COMPLETE, null);
}
	
@Override
public void onVideoStarted() {
	TL.D(TAG, "onVideoStarted()");
	// Playback has begun, so the timeout must not end the ad.
	if (mHandler != null) {
		mHandler.removeMessages(MSG_REQUEST_TIMEOUT);
		mHandler.removeCallbacksAndMessages(9);
	}
	// 시작시 재생시간 측정!
	String nStartVideoDateTime = DateUtils.getCurrentRequestDate(mContext, "yyyyMMddHHmmssSSS");
	TL.D(TAG, "onVideoStarted() :: nStartVideoDateTime - " + nStartVideoDateTime);
	// The queue is cleared and given a single new entry stamped with the start time, so it holds
	// at most one entry and each playback produces at most one log.
	if (mStatisticsDataList != null) {
		if (!mStatisticsDataList.isEmpty()) {
			mStatisticsDataList.clear();
		}
		StatisticsData nStatisticsData = new StatisticsData();
		nStatisticsData.setStartVideoDateTime(nStartVideoDateTime);
		mStatisticsDataList.offer(nStatisticsData);
	} else {
		TL.E(TAG, "onVideoStarted() :: mStatisticsDataList is Null!");
	}
	
	hideLoadingBar();
	
	// The orientation is read fresh here, because the current value decides which side the
	// controls and countdown use.
	setOrientation();
	boolean isPortrait = false;
	if (mCurrentScreenOrient == Configuration.ORIENTATION_PORTRAIT) {
		isPortrait = true;
	} else {
		isPortrait = false;
	}
	TL.D(TAG, "onVideoStarted() :: isPortrait - " + isPortrait);
	int nDelayAction = mHouseVideoAdConfig != null ? mHouseVideoAdConfig.getDelayShowBtnAction() : 0;
	TL.D(TAG, "onVideoStarted() :: nDelayAction - " + nDelayAction);
	// With an action delay of 0 or less, the controls and the skip countdown start right away.
	// With a positive delay neither is called here, and startPlayerUI then runs only through
	// rotateUI, from onSizeAdjusted or a rotation.
	if (nDelayAction <= 0) {
		startPlayerUI(isPortrait);
		
		// 카운트 다운 스킵버튼 구현을 위해
		cancelTimer(TIMER_TYPE_SKIP);
		startTimer(TIMER_TYPE_SKIP, 1000, 1000);
	}
	// 광고상태 콜백 전송
	notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_START_VIDEO, null);
}

@Override
public void onVideoError(MediaPlayer pPlayer, int pCode) {
	TL.D(TAG, "onVideoError() :: pCode - " + pCode);
	// The host receives the player's error code as the data object. A log of type "1" follows only
	// if a start entry was queued, that is only for errors after onVideoStarted.
	hidePlayerAllUi();
	terminate();
	notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, pCode);
	// 에러시 종료 로깅 보냄
	if (mStatisticsDataList != null) {
		if (!mStatisticsDataList.isEmpty()) {
			// 1 - 정상 재생 완료
			sendStatisticsData("1");
		}
	}
}

public int getPlayerBgResId() {
	return mPlayerBgResId;
}

/**
 * Views that already exist are updated at once; later views pick the value up in init or
 * addSurfaceView.
 */
public void setPlayerBgResId(int mPlayerBgResId) {
	this.mPlayerBgResId = mPlayerBgResId;
	if (mPauseVideoAdGroup != null) {
		mPauseVideoAdGroup.setBackgroundResource(this.mPlayerBgResId);
	}
	if (mTordenixVideoAdContainer != null) {
		mTordenixVideoAdContainer.setBackgroundResource(mPlayerBgResId);
	}
	if (mLoadingBarGroupVideoAd != null) {
		mLoadingBarGroupVideoAd.setBackgroundResource(mPlayerBgResId);
	}
	if (mImageLoader != null) {
		mImageLoader.setStubId(mPlayerBgResId);
	}
}

public boolean isChangeBtnPos() {
	return mIsChangeBtnPos;
}

public void setIsChangeBtnPos(boolean pIsChangeBtnPos) {
	TL.D(TAG, "setIsChangeBtnPos() :: pIsChangeBtnPos - " + pIsChangeBtnPos);
	this.mIsChangeBtnPos = pIsChangeBtnPos;
}

//////////////////////////////// Initialize ///////////////////////////////////

private void init() {
	TL.D(TAG, "init()");
	try {
		// Runs only while the root is missing, so calling init again does not add a second layout
		// or a second set of listeners.
		if (mRootView == null) {
			LayoutInflater nInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // Inflating with attachToRoot false and then calling addView places the layout as this
		    // view's only child, which is why findViewById on this view finds the ids below.
		    mRootView = nInflater.inflate(R.layout.tordenix_videoad_layout, this, false);
		    (mRootView).setBackgroundResource(mPlayerBgResId);
		    addView(mRootView);
		    
		    // The handler is created before initTimers and the listeners, because the timer tasks
		    // and delayed runnables post to it.
		    mHandler = new WeakRefHandler(this);
		    
		    mStatisticsDataList = new LinkedList<StatisticsData>();
		    
		    mApiManager = new ApiManager(mContext.getApplicationContext());
		    mApiManager.setApiCallback(this);
		    
		    mImageLoader = new ImageLoader(mContext);
		    mImageLoader.setStubId(mPlayerBgResId);
		    mImageLoader.setOnThumbnailCallback(this);
		    
		    // Prepares the timer tasks without scheduling them; startTimer schedules them later.
		    initTimers();
		    
		    registPhoneStateListener();
		    
		    // View Group
		    mTordenixVideoAdContainer = (RelativeLayout) findViewById(R.id.tordenixVideoAdContainer);
		    mTordenixVideoAdContainer.setBackgroundResource(mPlayerBgResId);
		    mPauseVideoAdGroup = (ViewGroup) findViewById(R.id.pauseVideoAdGroup);
		    mPauseVideoAdGroup.setBackgroundResource(mPlayerBgResId);
		    // Returning true consumes the touch so it does not pass through the ad. The config
		    // flag returns false when background clicks are enabled, and without a config every
		    // touch is consumed.
		    mPauseVideoAdGroup.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View pV, MotionEvent pEvent) {
					TL.D(TAG, "mPauseVideoAdGroup :: onTouch()");
					if (mHouseVideoAdConfig != null) {
						// true - off, false - on
						final boolean nIsEnabledBgTouchEvent = !mHouseVideoAdConfig.isEnableClickBackground();
						TL.D(TAG, "mPauseVideoAdGroup :: onTouch() : mPauseVideoAdGroup " + "nIsEnabledBgTouchEvent" + " - " + nIsEnabledBgTouchEvent + " (true - off, false - on)");
						return nIsEnabledBgTouchEvent;
					} else {
						// 설정정보가 없으면 터치 이벤트를 소비한다
						return true;	
					}
				}
			});
		    mPauseVideoAdGroup.setVisibility(View.GONE);
		    
		    mImgThumbnailVideoAdView = (ImageView) findViewById(R.id.imgThumbnailVideoAdView);
		    mTxtSponsorView = (TextView) findViewById(R.id.txtSponsorView);
		    mBtnPlayVideoAd = (ImageButton) findViewById(R.id.btnPlayVideoAd);
		    mBtnPlayVideoAd.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View pV) {
					TL.D(TAG, "onClick() :: Play Video Ad!");
					if (mBtnPlayVideoAd != null) {
						// The button is disabled while the request starts and re-enabled 2000 ms
						// later through the handler, so repeated taps cannot start overlapping
						// requests. Without a handler it is re-enabled at once.
						mBtnPlayVideoAd.setEnabled(false);
						requestTordenixVideoAd(false);
						// 버튼 연속 실행 방지 처리
						if (mHandler != null) {
							mHandler.removeCallbacks(mEnablePlayButtonRunnable);
							mHandler.postDelayed(mEnablePlayButtonRunnable, PLAY_DUPLICATE_CLICK_ENABLE_MS);
						} else {
							mBtnPlayVideoAd.setEnabled(true);
						}
					}
				}
			});
		    mTxtVideoAdArea = (ViewGroup) findViewById(R.id.txtVideoAdArea);
		    mTxtVideoAdTitle = (TextView) findViewById(R.id.txtVideoAdTitle);
		    mTxtVideoAdContent = (TextView) findViewById(R.id.txtVideoAdContent);
		    
		    mPlayVideoAdGroup = (ViewGroup) findViewById(R.id.playVideoAdGroup);
		    // Same consumption rule as the pause group, applied to the playback overlay.
		    mPlayVideoAdGroup.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View pV, MotionEvent pEvent) {
					TL.D(TAG, "mPlayVideoAdGroup :: onTouch()");
					if (mHouseVideoAdConfig != null) {
						// true - off, false - on
						final boolean nIsEnabledBgTouchEvent = !mHouseVideoAdConfig.isEnableClickBackground();
						TL.D(TAG, "mPlayVideoAdGroup :: onTouch() : mPlayVideoAdGroup " + "nIsEnabledBgTouchEvent" + " - " + nIsEnabledBgTouchEvent + " (true - off, false - on)");
						return nIsEnabledBgTouchEvent;
					} else {
						// 설정정보가 없으면 터치 이벤트를 소비한다
						return true;	
					}
				}
			});
		    mPlayVideoAdGroup.setVisibility(View.VISIBLE);
		    mBtnTopGroup = (ViewGroup) findViewById(R.id.btnTopGroup);
		    mBtnTopMuteGroup = (ViewGroup) findViewById(R.id.btnTopMuteGroup);
		    mBtnMuteVideoAd = (ImageView) findViewById(R.id.btnMuteVideoAd);
		    mBtnMuteVideoAd.setOnClickListener(this);
		    mBtnVolumeVideoAd = (ImageView) findViewById(R.id.btnVolumeVideoAd);
		    mBtnVolumeVideoAd.setOnClickListener(this);
		    mBtnCloseVideoAd = (ImageView) findViewById(R.id.btnCloseVideoAd);
		    mBtnCloseVideoAd.setOnClickListener(this);
		    
		    mBtnVideoAdGroup = (ViewGroup) findViewById(R.id.btnVideoAdGroup);
		    mBtnLeftGroup = (ViewGroup) findViewById(R.id.btnLeftGroup);
		    mBtnLeftGroup.setVisibility(View.VISIBLE);
		    mBtnLeftActionGroup = (ViewGroup) findViewById(R.id.actionBtnLeftGroup);
		    mBtnGoLeft = (ImageView) findViewById(R.id.btnGoLeft);
		    mBtnGoLeft.setOnClickListener(this);
		    mBtnCallLeft = (ImageView) findViewById(R.id.btnCallLeft);
		    mBtnCallLeft.setOnClickListener(this);

		    mBtnSkipLeft = (ViewGroup) findViewById(R.id.btnSkipLeft);
		    mBtnSkipLeft.setOnClickListener(this);
		    mTxtSkipLeft = (TextView) findViewById(R.id.txtSkipLeft);
		    mTxtSkipSecLeft = (TextView) findViewById(R.id.txtSkipSecLeft);
		    
		    mBtnRightGroup = (ViewGroup) findViewById(R.id.btnRightGroup);
		    mBtnRightActionGroup = (ViewGroup) findViewById(R.id.actionBtnRightGroup);
		    mBtnGoRight = (ImageView) findViewById(R.id.btnGoRight);
		    mBtnGoRight.setOnClickListener(this);
		    mBtnCallRight = (ImageView) findViewById(R.id.btnCallRight);
		    mBtnCallRight.setOnClickListener(this);
		    
		    mBtnSkipRight = (ViewGroup) findViewById(R.id.btnSkipRight);
		    mBtnSkipRight.setOnClickListener(this);
		    mTxtSkipRight = (TextView) findViewById(R.id.txtSkipRight);
		    mTxtSkipSecRight = (TextView) findViewById(R.id.txtSkipSecRight);
		    
		    mLoadingBarGroupVideoAd = (ViewGroup) findViewById(R.id.loadingBarGroupVideoAd);
		    mLoadingBarGroupVideoAd.setBackgroundResource(mPlayerBgResId);
		    mLoadingBarGroupVideoAd.setVisibility(View.GONE);
		    mLoadingBarVideoAd = (ProgressBar) findViewById(R.id.loadingBarVideoAd);
		    
		    // Everything starts hidden; requestTordenixVideoAd decides whether the thumbnail
		    // screen or the player is shown.
		    hidePlayerAllUi();
		}
	} catch (Exception e) {
		TL.E("init() :: MediaPlayer initialization occurred Exception!", e);
	} catch (Throwable e) {
		TL.E("init() :: MediaPlayer initialization occurred Error!", e);
	}
}
	
/**
 * 비디오 서페이스 뷰 생성
 */
public void addSurfaceView() {
	// The host must call this before playback. Without a surface view, both requestTordenixVideoAd
	// overloads only notify -3.
	mSurfaceViewParent = (RelativeLayout) findViewById(R.id.videoAdSurfaceGroup);
	// The container gets the player background so that it is not see-through while the surface has
	// no frame.
	mSurfaceViewParent.setBackgroundResource(mPlayerBgResId);
	if (mSurfaceViewParent != null) {
		mVideoSurfaceView = new HouseVideoAdSurfaceView(getContext());
		// VideoSurfaceView 재생 준비가 완료되었을 때 알려주기 위해
		mVideoSurfaceView.setOnPreparedListener(this);
		// 영상이 변경되었을 때 
		// 영상의 너비와 높이를 반환하고
		// 영상 비율을 설정하기 위해
		mVideoSurfaceView.setOnSizeAdjustListener(this);
		// 동영상 재생 시작했을 때 알려주기 위해
		mVideoSurfaceView.setOnVideoStartListener(this);
		// 재생완료 이벤트 설정
		mVideoSurfaceView.setOnPlayFinishListener(this);
		// 동영상 재생시 에러가 발생했을 때 알려주기 위해
		mVideoSurfaceView.setOnVideoErrorListener(this);
		
		// false keeps the surface behind the window, so the overlay buttons drawn in the window
		// stay visible above the video.
		mVideoSurfaceView.setZOrderOnTop(false);
		
		// Each call creates a new surface view and adds it to the container, replacing the field's
		// previous view.
		mSurfaceViewParent.addView(mVideoSurfaceView);
	}
}
	
/**
 * 스크린 방향잡기 처리
 */
@SuppressWarnings("deprecation")
private void setOrientation() {
	// Maps the device orientation onto mCurrentScreenOrient, using undefined for any value other
	// than portrait, landscape or the deprecated square, which is the reason for the warning
	// suppression.
	TL.D(TAG, "setOrientation()");
	int orientation = DeviceUtils.getCurrentOrientation(mContext.getApplicationContext());
	TL.D(TAG, "setOrientation() :: orientation - " + orientation);
	if (orientation == Configuration.ORIENTATION_PORTRAIT) {
		mCurrentScreenOrient = Configuration.ORIENTATION_PORTRAIT;
	}else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
		mCurrentScreenOrient = Configuration.ORIENTATION_LANDSCAPE;
	} else if (orientation == Configuration.ORIENTATION_SQUARE) {
		mCurrentScreenOrient = Configuration.ORIENTATION_SQUARE;
	} else {
		mCurrentScreenOrient = Configuration.ORIENTATION_UNDEFINED;
	}
}
	
/**
 * 스크린 방향잡기 회전 처리
 * 
 * @param pOrientationState
 */
private void rotateUI(final int pOrientationState) {
	// Anything other than landscape is laid out as portrait. While the video plays, the controls
	// are redrawn for the side. In the thumbnail state with nothing playing, the thumbnail screen
	// is redrawn. A stopped, non-thumbnail view is left alone.
	TL.D(TAG, "rotateUI() :: pOrientationState - " + pOrientationState);
	mCurrentScreenOrient = pOrientationState;
	if (pOrientationState != Configuration.ORIENTATION_LANDSCAPE) {
		TL.D(TAG, "rotateUI() :: ORIENTATION_PORTRAIT and so on...");
		if (mIsPaused) {
			if (mVideoSurfaceView != null && mVideoSurfaceView.isPlaying()) {
				startPlayerUI(true);
			} else {
				pausePlayerUI();
			}
		} else {
			if (mVideoSurfaceView != null && mVideoSurfaceView.isPlaying()) {
				startPlayerUI(true);
			}
		}
	} else {
		TL.D(TAG, "rotateUI() :: ORIENTATION_LANDSCAPE");
		if (mIsPaused) {
			if (mVideoSurfaceView != null && mVideoSurfaceView.isPlaying()) {
				startPlayerUI(false);
			} else {
				pausePlayerUI();
			}
		} else {
			if (mVideoSurfaceView != null && mVideoSurfaceView.isPlaying()) {
				startPlayerUI(false);
			}
		}
	}
}
	
/**
 * 영상재생 시작 준비 처리
 */
private void initTimers() {
	// Cancels any existing timers and makes sure a task object exists for each kind. Tasks built
	// here are only scheduled by startTimer.
	TL.D(TAG, "initTimers()");
	if (mSkipTimer != null) {
		mSkipTimer.cancel();
		mSkipTimer.purge();
		if (mSkipTimerTask != null) {
			mSkipTimerTask.cancel();
		}
	}
	// A task is created only when the field is null; a task that was cancelled just above but not
	// set to null is kept as it is.
	if (mSkipTimerTask == null) {
		mSkipTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					if (mHandler != null) {
						mHandler.obtainMessage(MSG_SKIP_BUTTON).sendToTarget();
					}
				} catch (Exception e) {
					TL.E(TAG, "mSkipTimerTask :: run() occurred Exception!", e);
				}
			}
		};
	}
	// Same handling for the player-position timer.
	if (mTimer != null) {
		mTimer.cancel();
		mTimer.purge();
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}
	if (mTimerTask == null) {
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					if (mVideoSurfaceView != null && mHandler != null) {
						int position = mVideoSurfaceView.getCurrentPosition();
						TL.D(TAG, "initTimers() >> run() :: position - " + position);
						if (mHandler != null) {
							mHandler.obtainMessage(MSG_VIDEO_POSITION, position).sendToTarget();
						}
					}
				} catch (Exception e) {
					TL.E(TAG, "initTimers() >> run() occurred Exception!", e);
					if (mHandler != null) {
						mHandler.obtainMessage(MSG_VIDEO_POSITION, -1).sendToTarget();
					}
					cancelTimer(TIMER_TYPE_PLAYER_POSITION);
				}
			}
		};
	}
}

/**
 * 타이머 시작
 */
private void startTimer(final int pTimerType, final int pTaskDelay, final int pTaskSchedule) {
	// Schedules the chosen timer with a delay and a period in milliseconds. Each type is guarded
	// by its running flag, so a second start has no effect until cancelTimer has run.
	TL.D(TAG, "startTimer() :: which - " + pTimerType + ", delay - " + pTaskDelay + ", period - " + pTaskSchedule);
	switch (pTimerType) {
		case TIMER_TYPE_SKIP:
		{
			TL.D(TAG, "startTimer() :: TIMER_TYPE_SKIP : mCurrentCountDownValue - " + mCurrentCountDownValue);
			// A task missing after a cancel is created again below. A second start while one is
			// running is ignored.
			if (mIsSkipTimerRunning) {
				return;
			}
			// The countdown is the config limit divided by 1000 as a whole number, made positive.
			// For example, 5500 gives 5 and -3000 gives 3. It reads the config without a null
			// check.
			mCurrentCountDownValue = Math.abs(mHouseVideoAdConfig.getCountdownLimit() / 1000);
			if (mTxtSkipSecLeft != null) {
				if (mTxtSkipSecLeft.getVisibility() == View.GONE || mTxtSkipSecLeft.getVisibility() == View.INVISIBLE) {
					mTxtSkipSecLeft.setVisibility(View.VISIBLE);
				}
				// A count of 0 hides the seconds text at once; the first tick then takes it to -1,
				// and the countdown cancels itself.
				if (mCurrentCountDownValue > 0) {
					mTxtSkipSecLeft.setText(String.valueOf(mCurrentCountDownValue));
				} else {
					mTxtSkipSecLeft.setVisibility(View.GONE);
				}
			}
			if (mTxtSkipSecRight != null) {
				if (mTxtSkipSecRight.getVisibility() == View.GONE || mTxtSkipSecRight.getVisibility() == View.INVISIBLE) {
					mTxtSkipSecRight.setVisibility(View.VISIBLE);
				}
				if (mCurrentCountDownValue > 0) {
					mTxtSkipSecRight.setText(String.valueOf(mCurrentCountDownValue));
				} else {
					mTxtSkipSecRight.setVisibility(View.GONE);
				}
			}
			// The flag is set before scheduling and blocks skip clicks until handleMessage cancels
			// the countdown at zero.
			mIsSkipTimerRunning = true;
			mSkipTimer = new Timer();
			if (mSkipTimerTask == null) {
				mSkipTimerTask = new TimerTask() {
					@Override
					public void run() {
						try {
							if (mHandler != null) {
								mHandler.obtainMessage(MSG_SKIP_BUTTON).sendToTarget();
							}
						} catch (Exception e) {
							TL.E(TAG, "startTimer() :: mSkipTimerTask : run() occurred Exception!", e);
						}
					}
				};
			}
			// With the 1000 ms delay and period used by the callers, the first decrement arrives
			// one second after the start.
			mSkipTimer.schedule(mSkipTimerTask, pTaskDelay, pTaskSchedule);
		}
		break;
			
		// Does nothing when no task exists; the task is created in initTimers.
		case TIMER_TYPE_PLAYER_POSITION:
			if (mTimerTask == null) {
				return;
			}
			if (mIsTimerRunning) {
				return;
			} else {
				mIsTimerRunning = true;
			}
			mTimer = new Timer();
			if (mTimerTask == null) {
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						try {
							if (mVideoSurfaceView != null && mHandler != null) {
								int position = mVideoSurfaceView.getCurrentPosition();
								TL.D(TAG, "startTimer() >> run() :: position - " + position);
								if (mHandler != null) {
									mHandler.obtainMessage(MSG_VIDEO_POSITION, position).sendToTarget();
								}
							}
						} catch (Exception e) {
							TL.E(TAG, "startTimer() >> run() occurred Exception!", e);
							if (mHandler != null) {
								mHandler.obtainMessage(MSG_VIDEO_POSITION, -1).sendToTarget();
							}
							cancelTimer(TIMER_TYPE_PLAYER_POSITION);
						}
					}
				};
			}
			mTimer.schedule(mTimerTask, pTaskDelay, pTaskSchedule);
		break;
			
		default:
		
		break;
	}
}

/**
 * 모든 타이머 취소
 */
private void cancelAllTimer() {
	// Cancelling is a no-op for any timer that is not running, so calling this twice is harmless.
	cancelTimer(TIMER_TYPE_SKIP);
	cancelTimer(TIMER_TYPE_PLAYER_POSITION);
}

/**
 * 타이머 취소
 */
private void cancelTimer(final int pTimerType) {
	TL.D(TAG, "cancelTimer() :: which - " + pTimerType);
	switch (pTimerType) {
		case TIMER_TYPE_SKIP:
			// Everything is cancelled and set to null only when the flag says the timer is
			// running, because startTimer must build new objects for the next run.
			if (mIsSkipTimerRunning) {
				mIsSkipTimerRunning = false;
				if (mSkipTimer != null) {
					mSkipTimer.cancel();
					mSkipTimer.purge();
					mSkipTimer = null;
				}
				if (mSkipTimerTask != null) {
					mSkipTimerTask.cancel();
					mSkipTimerTask = null;
				}
			}
		break;
			
		case TIMER_TYPE_PLAYER_POSITION:
			TL.D(TAG, "cancelTimer() :: finish combined timer");
			if (mIsTimerRunning) {
				mIsTimerRunning = false;
				if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;
				}
				if (mTimerTask != null) {
					mTimerTask.cancel();
					mTimerTask = null;
				}
			}
		break;
			
		default:
		
		break;
	}
}
	
/********************************* UI Functions *****************************************/
	
/**
 * 로딩바 표시
 */
private void showLoadingBar() {
	// Shows the spinner and its full-size background group together; both must exist.
	TL.D(TAG, "showLoadingBar()");
	if (mLoadingBarGroupVideoAd != null && mLoadingBarVideoAd != null) {
		mLoadingBarVideoAd.setVisibility(View.VISIBLE);
		mLoadingBarGroupVideoAd.setVisibility(View.VISIBLE);
	}
}
	
/**
 * 로딩바 제거
 */
private void hideLoadingBar() {
	TL.D(TAG, "hideLoadingBar()");
	if (mLoadingBarGroupVideoAd != null && mLoadingBarVideoAd != null) {
		mLoadingBarVideoAd.setVisibility(View.GONE);
		mLoadingBarGroupVideoAd.setVisibility(View.GONE);
	}
}
	
/**
 * 객체 해제
 */
private void release() {
	// Drops everything that outlives a single playback: the phone listeners, the statistics queue,
	// the API manager, the image loader, the handler with all pending work, and the surface view
	// with its container. Later calls then find nulls and take their error or no-op paths.
	TL.D(TAG, "release()");
	unregistPhoneStateListener();
	
	if (mStatisticsDataList != null) {
		mStatisticsDataList.clear();
		mStatisticsDataList = null;
	}
	if (mApiManager != null) {
		mApiManager.dispose();
		mApiManager = null;
	}
	if (mImageLoader != null) {
		mImageLoader.clear();
		mImageLoader = null;
	}
	// Pending messages are removed before the handler is set to null so that no delayed button or
	// timeout runs against the released objects.
	if (mHandler != null) {
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}
	// Player callbacks are detached before the player objects are released, so no listener method
	// of this view runs during teardown.
	if (mVideoSurfaceView != null) {
		mVideoSurfaceView.removePlayerCallbackListeners();
		mVideoSurfaceView.releaseObjects();
		mVideoSurfaceView = null;
	}
	if (mSurfaceViewParent != null) {
		mSurfaceViewParent.removeAllViews();
		mSurfaceViewParent = null;
	}
}
	
/**
 * Regist the Phone State Listener
 */
private void registPhoneStateListener() {
	// Both listeners are registered on the TelephonyManager of the application context: one for
	// call state, which can stop the ad when a call rings, and one for service state, which
	// decides whether the call button can dial.
	TL.D(TAG, "registPhoneStateListener()");
	if (mManager == null) {
		mManager = (TelephonyManager)mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	}
	mManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	mManager.listen(mServiceStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
}
	
/**
 * Unregist the Phone State Listener
 */
private void unregistPhoneStateListener() {
	// LISTEN_NONE stops each listener's updates. Calling this twice, as onDestroy does through
	// release, is harmless.
	TL.D(TAG, "unregistPhoneStateListener()");
	if (mManager == null) {
		mManager = (TelephonyManager)mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	}
	mManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	mManager.listen(mServiceStateListener, PhoneStateListener.LISTEN_NONE);
}

/**
 * Phone Service State Listener
 */
private final PhoneStateListener mServiceStateListener = new PhoneStateListener() {
	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		TL.D(TAG, "onServiceStateChanged()");
		super.onServiceStateChanged(serviceState);
		
		if (serviceState == null) {
			return;
		}
		
		// Only the four known states are stored; any other value is treated as out of service,
		// which keeps the call button from dialing.
		switch (serviceState.getState()) {
			case ServiceState.STATE_EMERGENCY_ONLY:
				TL.D(TAG, "onServiceStateChanged() :: STATE - STATE_EMERGENCY_ONLY");
				mCurrentPhoneState = ServiceState.STATE_EMERGENCY_ONLY;
			break;
				
			case ServiceState.STATE_IN_SERVICE:
				TL.D(TAG, "onServiceStateChanged() :: STATE - STATE_IN_SERVICE");
				mCurrentPhoneState = ServiceState.STATE_IN_SERVICE;
			break;
				
			case ServiceState.STATE_OUT_OF_SERVICE:
				TL.D(TAG, "onServiceStateChanged() :: STATE - STATE_OUT_OF_SERVICE");
				mCurrentPhoneState = ServiceState.STATE_OUT_OF_SERVICE;
			break;
				
			case ServiceState.STATE_POWER_OFF:
				TL.D(TAG, "onServiceStateChanged() :: STATE - STATE_POWER_OFF");
				mCurrentPhoneState = ServiceState.STATE_POWER_OFF;
			break;
				
			default:
				TL.D(TAG, "onServiceStateChanged() :: STATE - default (STATE_OUT_OF_SERVICE)");
				mCurrentPhoneState = ServiceState.STATE_OUT_OF_SERVICE;
			break;
		}
	}
};

/**
 * Phone Call State Listener
 */
private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		try {
			TL.D(TAG, "onCallStateChanged() :: state - " + state + ", incomingNumber - " + incomingNumber);
			// Only a ringing call while the video is actually playing matters. The ad is torn
			// down, logged as a normal completion, reported as interrupted by a call, and
			// optionally replaced by the thumbnail screen.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				TL.D(TAG, "onCallStateChanged() :: CALL_STATE_RINGING");
				if (mVideoSurfaceView != null) {
					// 동영상 재생 중 일 경우에만 처리한다!
					if (mVideoSurfaceView.isPlaying()) {
						// terminate comes before the log because the log only needs the queued
						// start entry and mDuration, which terminate does not touch.
						terminate();
						
						// 1 - 정상 재생 완료
						sendStatisticsData("1");
						
						notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CALLING_PHONE, null);
						
						TL.D(TAG, "onCallStateChanged() :: CALL_STATE_RINGING : mIsShowImageAfterFinishAd - " + mIsShowImageAfterFinishAd);
						// 이미지 영상 반환 처리
						if (mIsShowImageAfterFinishAd) {
							requestTordenixVideoAd(true);
						}
					}
				}
			}
		} catch (Exception e) {
			TL.E(TAG, "onCallStateChanged() occurred Exception!", e);
		}
	}
};

/**
 * Player Button Click Intervation Cancle Runnable
 */
private final Runnable mEnablePlayButtonRunnable = new Runnable() {
	// Posted by the play button's click handler 2000 ms after a click; it only turns the button
	// back on.
	@Override
	public void run() {
		TL.D(TAG, "mEnablePlayButtonRunnable :: run()");
		if (mBtnPlayVideoAd != null) {
			mBtnPlayVideoAd.setEnabled(true);
		}
	}
};

/**
 * Rotation Delay Runnable
 */
private final Runnable mRotationDelayRunnable = new Runnable() {
	@Override
	public void run() {
		TL.D(TAG, "mRotationDelayRunnable :: run()");
		// Runs after the configuration change, via the surface view's post, so the video is fitted
		// to the new layout before the controls are redrawn for the new orientation.
		if (mVideoSurfaceView != null) {
			mVideoSurfaceView.arrangeVideoScreen();
			rotateUI(DeviceUtils.getCurrentOrientation(getContext()));
		}
	}
};

/**
 * MUTE ON/OFF 버튼 표시 처리 Runnable
 */
private final Runnable mDelayBtnMuteOnOffRunnable = new Runnable() {
	@Override
	public void run() {
		TL.D(TAG, "mDelayBtnMuteOnOffRunnable :: run()");
		if (mHandler == null) {
			return;
		}
		// Removes any duplicate copy of this runnable and any earlier message, so handleMessage
		// applies the mute display once. The three runnables below follow the same pattern for the
		// close, action and skip buttons.
		mHandler.removeCallbacks(this);
		mHandler.removeMessages(MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON);
		mHandler.obtainMessage(MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON).sendToTarget();
	}
};

/**
 * 닫기 버튼 표시 처리 Runnable
 */
private final Runnable mDelayBtnCloseRunnable = new Runnable() {
	@Override
	public void run() {
		TL.D(TAG, "mDelayBtnCloseRunnable :: run()");
		if (mHandler == null) {
			return;
		}
		mHandler.removeCallbacks(this);
		mHandler.removeMessages(MSG_SHOW_DELAYED_CLOSE_BUTTON);
		mHandler.obtainMessage(MSG_SHOW_DELAYED_CLOSE_BUTTON).sendToTarget();
	}
};

/**
 * 버튼 표시 처리 Runnable
 */
private final Runnable mDelayBtnActionRunnable = new Runnable() {
	@Override
	public void run() {
		TL.D(TAG, "mDelayBtnActionRunnable :: run()");
		if (mHandler == null) {
			return;
		}
		mHandler.removeCallbacks(this);
		mHandler.removeMessages(MSG_SHOW_DELAYED_ACTION_BUTTON);
		mHandler.obtainMessage(MSG_SHOW_DELAYED_ACTION_BUTTON).sendToTarget();
	}
};

/**
 * SKIP Button Delay Runnable
 */
private final Runnable mDelayBtnSkipRunnable = new Runnable() {
	@Override
	public void run() {
		TL.D(TAG, "mDelayBtnSkipRunnable :: run()");
		if (mHandler == null) {
			return;
		}
		mHandler.removeCallbacks(this);
		mHandler.removeMessages(MSG_SHOW_DELAYED_SKIP_BUTTON);
		mHandler.obtainMessage(MSG_SHOW_DELAYED_SKIP_BUTTON).sendToTarget();
	}
};

/**
 * 재생 준비 상태 UI
 */
private void startPlayerUI(boolean pIsPortrait) {
	// Puts the playback controls in place for one side. Each of the four button kinds follows the
	// same rule: when the config shows it with a positive delay and a handler exists, the first
	// call posts the delayed runnable, and later calls redraw it only after that runnable has run.
	// A zero delay or no handler shows it at once.
	TL.D(TAG, "startPlayerUI() :: Start player views state : pIsPortrait - " + pIsPortrait);
	// After completion or terminate nothing is redrawn, even if a rotation or size callback
	// arrives late.
	if (mIsPlayCompleted) {
		TL.D(TAG, "startPlayerUI() :: 동영상 플레이 완료! > UI 노출 X");
		return;
	}
	if (mSurfaceViewParent != null) {
		mSurfaceViewParent.setVisibility(View.VISIBLE);//SurfaceView Setting
	}
	if (mPauseVideoAdGroup != null) {//준비화면 Gone
		setVisibilityInViewGroup(mPauseVideoAdGroup, View.GONE);
	}
	if (mTxtVideoAdTitle != null) {
		mTxtVideoAdTitle.setText("");
		mTxtVideoAdTitle.setVisibility(View.GONE);
	}
	if (mTxtVideoAdContent != null) {
		mTxtVideoAdContent.setText("");
		mTxtVideoAdContent.setVisibility(View.GONE);
	}
	if (mPlayVideoAdGroup != null) {//재생화면 Visible
		mPlayVideoAdGroup.setVisibility(View.VISIBLE);
	}
	if (mBtnTopGroup != null) {
		mBtnTopGroup.setVisibility(View.VISIBLE);
	}
	if (mBtnTopMuteGroup != null) {
		mBtnTopMuteGroup.setVisibility(View.VISIBLE);
	}
	if (mBtnVolumeVideoAd != null && mBtnMuteVideoAd != null) {
		if (mHouseVideoAdConfig != null && mHouseVideoAdConfig.isShowingBtnMute()) {
			int nDelayBtnMuteOnOffMs = mHouseVideoAdConfig.getDelayShowBtnMute();
			TL.D(TAG, "startPlayerUI() :: nDelayBtnMuteOnOffMs - " + nDelayBtnMuteOnOffMs);
			// For example, with a 3000 ms mute delay, the first call posts the runnable; a
			// rotation at 1 s sees it pending and leaves the icons hidden; at 3 s handleMessage
			// shows them and clears the running flag, and a rotation at 5 s redraws them directly.
			if (nDelayBtnMuteOnOffMs > 0) {
				if (mHandler != null && mDelayBtnMuteOnOffRunnable != null) {
					if (!mIsAlreadyShowBtnMute) {
						mHandler.removeCallbacks(mDelayBtnMuteOnOffRunnable);
						mHandler.postDelayed(mDelayBtnMuteOnOffRunnable, nDelayBtnMuteOnOffMs);
						mIsRunningShowBtnMuteRunnable = true;
						mIsAlreadyShowBtnMute = true;
					} else {
						if (!mIsRunningShowBtnMuteRunnable) {
							checkStateMuteUi();
						}
					}
				} else {
					checkStateMuteUi();
					mIsAlreadyShowBtnMute = true;
				}
			} else {
				checkStateMuteUi();
				mIsAlreadyShowBtnMute = true;
			}
		} else {
			mBtnVolumeVideoAd.setVisibility(View.GONE);
			mBtnMuteVideoAd.setVisibility(View.GONE);
			mIsAlreadyShowBtnMute = true;
		}
	}
	// The close button follows the same schedule with its own delay, and it is always placed in
	// the top group, whatever the orientation.
	if (mBtnCloseVideoAd != null) {
		if (mHouseVideoAdConfig != null && mHouseVideoAdConfig.isShowingBtnClose()) {
			int nDelayBtnClose = mHouseVideoAdConfig.getDelayShowBtnClose();
			TL.D(TAG, "startPlayerUI() :: nDelayBtnClose - " + nDelayBtnClose);
			if (nDelayBtnClose > 0) {
				if (mHandler != null && mDelayBtnCloseRunnable != null) {
					if (!mIsAlreadyShowBtnClose) {
						mHandler.removeCallbacks(mDelayBtnCloseRunnable);
						mHandler.postDelayed(mDelayBtnCloseRunnable, nDelayBtnClose);
						mIsRunningShowBtnCloseRunnable = true;
						mIsAlreadyShowBtnClose = true;
					} else {
						if (!mIsRunningShowBtnCloseRunnable) {
							mBtnCloseVideoAd.setVisibility(View.VISIBLE);
						}
					}
				} else {
					mBtnCloseVideoAd.setVisibility(View.VISIBLE);
					mIsAlreadyShowBtnClose = true;
				}
			} else {
				mBtnCloseVideoAd.setVisibility(View.VISIBLE);
				mIsAlreadyShowBtnClose = true;
			}
		} else {
			mBtnCloseVideoAd.setVisibility(View.GONE);
			mIsAlreadyShowBtnClose = true;
		}
	}
	if (mBtnVideoAdGroup != null) {
		mBtnVideoAdGroup.setVisibility(View.VISIBLE);
	}
	// The outer left and right groups decide which side holds the action and skip parts; with the
	// swap off only the right side is used.
	if (mBtnLeftGroup != null && mBtnRightGroup != null) {
		TL.D(TAG, "startPlayerUI() :: mBtnLeftGroup & mBtnRightGroup : mIsChangeBtnPos - " + mIsChangeBtnPos);
		if (mIsChangeBtnPos) {
			mBtnLeftGroup.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
			mBtnRightGroup.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
		} else {
			mBtnLeftGroup.setVisibility(View.GONE);
			mBtnRightGroup.setVisibility(View.VISIBLE);
		}
	}
	// The action groups follow the delay schedule. In the delayed branch, a later call redraws
	// only the groups, while handleMessage draws the buttons when the delay ends.
	if (mBtnLeftActionGroup != null && mBtnRightActionGroup != null) {
		if (mHouseVideoAdConfig != null && mHouseVideoAdConfig.isShowingBtnAction()) {
			int nDelayBtnAction = mHouseVideoAdConfig.getDelayShowBtnAction();
			TL.D(TAG, "startPlayerUI() :: nDelayBtnAction - " + nDelayBtnAction);
			TL.D(TAG, "startPlayerUI() :: mIsChangeBtnPos - " + mIsChangeBtnPos);
			if (nDelayBtnAction > 0) {
				if (mHandler != null && mDelayBtnSkipRunnable != null) {
					if (!mIsAlreadyShowBtnAction) {
						mHandler.removeCallbacks(mDelayBtnActionRunnable);
						mHandler.postDelayed(mDelayBtnActionRunnable, nDelayBtnAction);
						mIsRunningShowBtnActionRunnable = true;
						mIsAlreadyShowBtnAction = true;
					} else {
						if (!mIsRunningShowBtnActionRunnable) {
							if (mIsChangeBtnPos) {
								mBtnLeftActionGroup.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
								mBtnRightActionGroup.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
							} else {
								mBtnLeftActionGroup.setVisibility(View.GONE);
								mBtnRightActionGroup.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					if (mIsChangeBtnPos) {
						mBtnLeftActionGroup.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
						mBtnRightActionGroup.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
					} else {
						mBtnLeftActionGroup.setVisibility(View.GONE);
						mBtnRightActionGroup.setVisibility(View.VISIBLE);
					}
					mIsAlreadyShowBtnAction = true;
				}
			} else {
				if (mIsChangeBtnPos) {
					mBtnLeftActionGroup.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
					mBtnRightActionGroup.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
				} else {
					mBtnLeftActionGroup.setVisibility(View.GONE);
					mBtnRightActionGroup.setVisibility(View.VISIBLE);
				}
				mIsAlreadyShowBtnAction = true;
			}
		} else {
			mBtnLeftActionGroup.setVisibility(View.GONE);
			mBtnRightActionGroup.setVisibility(View.GONE);
			mIsAlreadyShowBtnAction = true;
		}
	}
	// The go and call buttons are placed immediately on every call, using the same link-type rules
	// as the delayed action message; whether they can be seen still depends on the action group's
	// visibility.
	if (mBtnGoLeft != null && mBtnCallLeft != null && mBtnGoRight != null && mBtnCallRight != null) {
		if (mHouseVideoAdConfig != null && mHouseVideoAdConfig.isShowingBtnAction()) {
			String nAdType = mHouseVideoAdConfig.getAdLinkType();
			if ("07".equals(nAdType)) {//전화
				if (!TextUtils.isEmpty(mHouseVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mHouseVideoAdConfig.getAdLinkType())) {
					if (mIsChangeBtnPos) {
						mBtnCallLeft.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
						mBtnCallRight.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
						mBtnGoLeft.setVisibility(View.GONE);
						mBtnGoRight.setVisibility(View.GONE);
					} else {
						mBtnCallLeft.setVisibility(View.GONE);
						mBtnCallRight.setVisibility(View.VISIBLE);
						mBtnGoLeft.setVisibility(View.GONE);
						mBtnGoRight.setVisibility(View.GONE);
					}
				} else {
					mBtnCallLeft.setVisibility(View.GONE);
					mBtnCallRight.setVisibility(View.GONE);
					mBtnGoLeft.setVisibility(View.GONE);
					mBtnGoRight.setVisibility(View.GONE);
				}
			} else {//Inner, External, A Link
				if (!TextUtils.isEmpty(mHouseVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mHouseVideoAdConfig.getAdLinkType())) {
					if (mIsChangeBtnPos) {
						mBtnCallLeft.setVisibility(View.GONE);
						mBtnCallRight.setVisibility(View.GONE);
						mBtnGoLeft.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
						mBtnGoRight.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
					} else {
						mBtnCallLeft.setVisibility(View.GONE);
						mBtnCallRight.setVisibility(View.GONE);
						mBtnGoLeft.setVisibility(View.GONE);
						mBtnGoRight.setVisibility(View.VISIBLE);
					}
				} else {
					mBtnCallLeft.setVisibility(View.GONE);
					mBtnCallRight.setVisibility(View.GONE);
					mBtnGoLeft.setVisibility(View.GONE);
					mBtnGoRight.setVisibility(View.GONE);
				}
			}
		} else {
			mBtnGoLeft.setVisibility(View.GONE);
			mBtnGoRight.setVisibility(View.GONE);
			mBtnCallLeft.setVisibility(View.GONE);
			mBtnCallRight.setVisibility(View.GONE);
		}
	}
	// 버튼 컨트롤 할 쪽
	if (mBtnSkipLeft != null && mBtnSkipRight != null && mTxtSkipLeft != null
		&& mTxtSkipSecLeft != null && mTxtSkipRight != null && mTxtSkipSecRight != null) {
		// The skip parts follow the same delay schedule. The seconds text is visible only while
		// the countdown runs, so once skipping is allowed a rotation shows the button without a
		// number.
		if (mHouseVideoAdConfig != null && mHouseVideoAdConfig.isShowingBtnSkip()) {
			int nDelayBtnSkip = mHouseVideoAdConfig.getDelayShowBtnSkip();
			TL.D(TAG, "startPlayerUI() :: nDelayBtnSkip - " + nDelayBtnSkip);
			if (nDelayBtnSkip > 0) {
				if (mHandler != null && mDelayBtnSkipRunnable != null) {
					if (!mIsAlreadyShowBtnSkip) {
						mHandler.removeCallbacks(mDelayBtnSkipRunnable);
						mHandler.postDelayed(mDelayBtnSkipRunnable, nDelayBtnSkip);
						mIsRunningShowBtnSkipRunnable = true;
						mIsAlreadyShowBtnSkip = true;
					} else {
						if (!mIsRunningShowBtnSkipRunnable) {
							if (mIsChangeBtnPos) {
								mBtnSkipLeft.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
								mBtnSkipRight.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
								mTxtSkipLeft.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
								mTxtSkipRight.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
								// Nested conditional: the left seconds text appears only in
								// landscape while the countdown runs, and the right one only in
								// portrait while it runs.
								mTxtSkipSecLeft.setVisibility(pIsPortrait ? View.GONE : mIsSkipTimerRunning ? View.VISIBLE : View.GONE);
								mTxtSkipSecRight.setVisibility(pIsPortrait ? mIsSkipTimerRunning ? View.VISIBLE : View.GONE : View.GONE);
							} else {
								mBtnSkipLeft.setVisibility(View.GONE);
								mBtnSkipRight.setVisibility(View.VISIBLE);
								mTxtSkipLeft.setVisibility(View.GONE);
								mTxtSkipRight.setVisibility(View.VISIBLE);
								mTxtSkipSecLeft.setVisibility(View.GONE);
								mTxtSkipSecRight.setVisibility(mIsSkipTimerRunning ? View.VISIBLE : View.GONE);
							}
						}
					}
				} else {
					if (mIsChangeBtnPos) {
						mBtnSkipLeft.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
						mBtnSkipRight.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
						mTxtSkipLeft.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
						mTxtSkipRight.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
						mTxtSkipSecLeft.setVisibility(pIsPortrait ? View.GONE : mIsSkipTimerRunning ? View.VISIBLE : View.GONE);
						mTxtSkipSecRight.setVisibility(pIsPortrait ? mIsSkipTimerRunning ? View.VISIBLE : View.GONE : View.GONE);
					} else {
						mBtnSkipLeft.setVisibility(View.GONE);
						mBtnSkipRight.setVisibility(View.VISIBLE);
						mTxtSkipLeft.setVisibility(View.GONE);
						mTxtSkipRight.setVisibility(View.VISIBLE);
						mTxtSkipSecLeft.setVisibility(View.GONE);
						mTxtSkipSecRight.setVisibility(mIsSkipTimerRunning ? View.VISIBLE : View.GONE);
					}
					mIsAlreadyShowBtnSkip = true;
				}
			} else {
				if (mIsChangeBtnPos) {
					mBtnSkipLeft.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
					mBtnSkipRight.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
					mTxtSkipLeft.setVisibility(pIsPortrait ? View.GONE : View.VISIBLE);
					mTxtSkipRight.setVisibility(pIsPortrait ? View.VISIBLE : View.GONE);
					mTxtSkipSecLeft.setVisibility(pIsPortrait ? View.GONE : mIsSkipTimerRunning ? View.VISIBLE : View.GONE);
					mTxtSkipSecRight.setVisibility(pIsPortrait ? mIsSkipTimerRunning ? View.VISIBLE : View.GONE : View.GONE);
				} else {
					mBtnSkipLeft.setVisibility(View.GONE);
					mBtnSkipRight.setVisibility(View.VISIBLE);
					mTxtSkipLeft.setVisibility(View.GONE);
					mTxtSkipRight.setVisibility(View.VISIBLE);
					mTxtSkipSecLeft.setVisibility(View.GONE);
					mTxtSkipSecRight.setVisibility(mIsSkipTimerRunning ? View.VISIBLE : View.GONE);
				}
				mIsAlreadyShowBtnSkip = true;
			}
		} else {
			mBtnSkipLeft.setVisibility(View.GONE);
			mBtnSkipRight.setVisibility(View.GONE);
			mTxtSkipLeft.setVisibility(View.GONE);
			mTxtSkipRight.setVisibility(View.GONE);
			mTxtSkipSecLeft.setVisibility(View.GONE);
			mTxtSkipSecRight.setVisibility(View.GONE);
			mIsAlreadyShowBtnSkip = true;
		}
	}
}
	
/**
 * Mute 버튼 상태 표시
 */
private void checkStateMuteUi() {
	// The icons follow the player's real mute state, with the mute icon shown when muted and the
	// volume icon otherwise. Without a surface view both are hidden.
	TL.D(TAG, "checkStateMuteUi()");
	if (mBtnVolumeVideoAd != null && mBtnMuteVideoAd != null) {
		if (mVideoSurfaceView != null) {
			if (mVideoSurfaceView.isMute()) {//MUTE ON [MUTE ON]
				TL.D(TAG, "checkStateMuteUi() :: Mute!!");
				mBtnVolumeVideoAd.setVisibility(View.GONE);
				mBtnMuteVideoAd.setVisibility(View.VISIBLE);
			} else {//MUTE OFF [MUTE OFF]
				TL.D(TAG, "checkStateMuteUi() :: NOT Mute!!");
				mBtnVolumeVideoAd.setVisibility(View.VISIBLE);
				mBtnMuteVideoAd.setVisibility(View.GONE);
			}
		} else {
			TL.D(TAG, "checkStateMuteUi() :: All GONE!!");
			mBtnVolumeVideoAd.setVisibility(View.GONE);
			mBtnMuteVideoAd.setVisibility(View.GONE);
		}
	}
}

/**
 * 준비 상태 UI
 */
private void pausePlayerUI() {
	// Builds the thumbnail screen: the surface container is removed from the layout, the pause
	// group and each of its children are shown one by one, the title and content texts come from
	// the config, and the playback overlay and all its buttons are hidden.
	TL.D(TAG, "pausePlayerUI() :: pause player views state");
	if (mIsPlayCompleted) {
		TL.D(TAG, "pausePlayerUI() :: 동영상 플레이 완료! > UI 노출 X");
		return;
	}
	if (mSurfaceViewParent != null) {
		mSurfaceViewParent.setVisibility(View.GONE);//SurfaceView Setting
	}
	if (mPauseVideoAdGroup != null) {
		mPauseVideoAdGroup.setVisibility(View.VISIBLE);
	}
	if (mImgThumbnailVideoAdView != null) {
		mImgThumbnailVideoAdView.setVisibility(View.VISIBLE);
	}
	if (mTxtSponsorView != null) {
		mTxtSponsorView.setVisibility(View.VISIBLE);
	}
	if (mBtnPlayVideoAd != null) {
		// The play button may still be disabled from a click; it is enabled again so that the
		// thumbnail screen can always start the video.
		if (!mBtnPlayVideoAd.isEnabled()) {
			TL.D(TAG, "pausePlayerUI() :: mBtnPlayVideoAd is NOT Enabled! >> setEnabled(true)!");
			mBtnPlayVideoAd.setEnabled(true);
		}
		mBtnPlayVideoAd.setVisibility(View.VISIBLE);
	}
	if (mTxtVideoAdArea != null) {
		mTxtVideoAdArea.setVisibility(View.VISIBLE);
	}
	if (mTxtVideoAdTitle != null) {
		if (mHouseVideoAdConfig != null) {
			mTxtVideoAdTitle.setText(mHouseVideoAdConfig.getAdTitle());
		}
		mTxtVideoAdTitle.setVisibility(View.VISIBLE);
	}
	if (mTxtVideoAdContent != null) {
		if (mHouseVideoAdConfig != null) {
			mTxtVideoAdContent.setText(mHouseVideoAdConfig.getAdContent());
		}
		mTxtVideoAdContent.setVisibility(View.VISIBLE);
	}
	if (mPlayVideoAdGroup != null) {
		// INVISIBLE keeps the overlay's layout space while nothing in it can be seen.
		mPlayVideoAdGroup.setVisibility(View.INVISIBLE);
	}
	if (mBtnTopGroup != null) {
		mBtnTopGroup.setVisibility(View.VISIBLE);
	}
	if (mBtnTopMuteGroup != null) {
		mBtnTopMuteGroup.setVisibility(View.GONE);
	}
	if (mBtnVolumeVideoAd != null) {
		mBtnVolumeVideoAd.setVisibility(View.GONE);
	}
	if (mBtnMuteVideoAd != null) {
		mBtnMuteVideoAd.setVisibility(View.GONE);
	}
	if (mBtnCloseVideoAd != null) {
		mBtnCloseVideoAd.setVisibility(View.GONE);
	}
	if (mBtnVideoAdGroup != null) {
		mBtnVideoAdGroup.setVisibility(View.GONE);
	}
	if (mBtnLeftGroup != null) {
		setVisibilityInViewGroup(mBtnLeftGroup, View.GONE);
	}
	if (mBtnRightGroup != null) {
		setVisibilityInViewGroup(mBtnRightGroup, View.GONE);
	}
}

/**
 * 모든 UI 감추기
 */
private void hidePlayerAllUi() {
	// Hides the surface container and hides the pause and play groups together with every
	// descendant. This is why the UI methods above show children one by one: making a group
	// visible again does not reveal its children.
	TL.D(TAG, "hidePlayerAllUi() :: hide player views state");
	if (mSurfaceViewParent != null) {
		mSurfaceViewParent.setVisibility(View.GONE);//SurfaceView Setting
	}
	if (mPauseVideoAdGroup != null) {
		setVisibilityInViewGroup(mPauseVideoAdGroup, View.GONE);
	}
	if (mPlayVideoAdGroup != null) {
		setVisibilityInViewGroup(mPlayVideoAdGroup, View.GONE);
	}
}
	
/**
 * 뷰 그룹 하위 view 들의 가시성 지정
 * 
 * @param pViewGroup
 * @param pVisibility
 */
private static final void setVisibilityInViewGroup(final ViewGroup pViewGroup, final int pVisibility) {
	// Applies the visibility to the group and, depth first, to every descendant. Nested groups are
	// handled by recursion, and an exception is logged instead of stopping the caller.
	TL.D(TAG, "setVisibilityInViewGroup() :: pVisibility - " + pVisibility);
	if (pViewGroup == null) {
		TL.E(TAG, "setVisibilityInViewGroup() :: pViewGroup is Null!");
		return;
	}
	try {
		pViewGroup.setVisibility(pVisibility);
		int nChildSize = pViewGroup.getChildCount();
		TL.D(TAG, "setVisibilityInViewGroup() :: nChildSize - " + nChildSize);
		// getChildCount is read once before the loop, so the loop covers the children that existed
		// when the call began.
		for (int i = 0; i < nChildSize; i++) {
			View nChildView = pViewGroup.getChildAt(i);
			if (nChildView != null) {
				if (nChildView instanceof ViewGroup) {
					setVisibilityInViewGroup((ViewGroup)nChildView, pVisibility);
				} else {
					nChildView.setVisibility(pVisibility);
				}
			}
		}
	} catch (Exception e) {
		TL.E(TAG, "setVisibilityInViewGroup() occurred Exception!", e);
	}
}

}
