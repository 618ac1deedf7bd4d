/*
 * Plays one video ad inside an inner surface view and switches between three UI states: loading,
 * playing with overlay controls, and a paused thumbnail card with a play button. The host sets a
 * config and a callback, then calls requestTordenixVideoAd. The surface view then reports
 * prepared, size, start, finish and error events, and this view answers each with UI changes,
 * timers and result codes sent through notifyOnVideoCallbacks. Delayed button reveals, countdown
 * ticks and the load timeout all pass through one weak-reference handler. A single queued start
 * time per playback becomes one statistics log request. The host must forward onResume, onPause,
 * onDestroy and onBackPressed.
 */
package com.tordenix.android.dmb.videoad.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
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

import com.tordenix.android.dmb.videoad.TordenixVideoAdCallback;
import com.tordenix.android.dmb.videoad.TordenixVideoAdConfig;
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
 * 동영상 광고 View
 */
public class TordenixVideoAdView extends RelativeLayout implements View.OnClickListener,
							 ApiManager.OnApiCallbackListener, IOnHandlerCallback, ImageLoader.OnThumbnailCallback,
							 TordenixVideoAdSurfaceView.OnPreparedListener, TordenixVideoAdSurfaceView.OnSizeAdjustListener,
							 TordenixVideoAdSurfaceView.OnVideoStartListener, TordenixVideoAdSurfaceView.OnPlayFinishListener,
							 TordenixVideoAdSurfaceView.OnVideoErrorListener {

	/* Constants */
	private static final String TAG = TordenixVideoAdView.class.getSimpleName();
	/**
	 * Used by handleMessage when it receives a null message; no case matches it, so it falls
	 * through to default and nothing happens.
	 */
	private static final int MSG_INVALID_OR_ERROR = -100;

	/**
	 * One countdown tick, posted once per second by the skip TimerTask; handleMessage decrements
	 * mCurrentCountDownValue on each one.
	 */
	private static final int MSG_SKIP_BUTTON = 100;
	/**
	 * Posted by the position TimerTask with the current position as obj; handleMessage only logs
	 * it.
	 */
	private static final int MSG_VIDEO_POSITION = 101;
	/**
	 * The delayed-reveal codes run 102 to 105 (mute, close, action, skip) and the load timeout is
	 * 106, so every code is distinct from 100 and 101.
	 */
	private static final int MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON = MSG_VIDEO_POSITION + 1;
	private static final int MSG_SHOW_DELAYED_CLOSE_BUTTON = MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON + 1;
	private static final int MSG_SHOW_DELAYED_ACTION_BUTTON = MSG_SHOW_DELAYED_CLOSE_BUTTON + 1;
	private static final int MSG_SHOW_DELAYED_SKIP_BUTTON = MSG_SHOW_DELAYED_ACTION_BUTTON + 1;
	private static final int MSG_REQUEST_TIMEOUT = MSG_SHOW_DELAYED_SKIP_BUTTON + 1;

	/**
	 * Keys for startTimer and cancelTimer; any other value falls to their default branch and does
	 * nothing.
	 */
	private static final int TIMER_TYPE_SKIP = 11;
	private static final int TIMER_TYPE_PLAYER_POSITION = 13;

	/**
	 * After a tap, the play button stays disabled for this many milliseconds, so a second tap
	 * cannot start a second load.
	 */
	private static final int PLAY_DUPLICATE_CLICK_ENABLE_MS = 2000;
	/**
	 * Fallback wait in milliseconds before the load is abandoned, used when the config timeout is
	 * zero or negative.
	 */
	private static final int VIDEO_DEFAULT_TIMEOUT = 15000;

	/* Variables */
	private TordenixVideoAdSurfaceView mVideoSurfaceView = null;
	/**
	 * Receiver of every result code; while it is null, notifyOnVideoCallbacks only logs and the
	 * event is lost.
	 */
	private TordenixVideoAdCallback mTordenixVideoAdCallback = null;
	private ApiManager mApiManager = null;
	private ImageLoader mImageLoader = null;

	/**
	 * Supplies URLs, delays, flags and link data to almost every path; when it is null, playback
	 * requests report an error and button reveals stop early.
	 */
	private TordenixVideoAdConfig mTordenixVideoAdConfig = null;

	/**
	 * True from the moment startTimer schedules the countdown until cancelTimer stops it; while
	 * true, a second startTimer call does nothing and skip clicks are ignored.
	 */
	private boolean mIsSkipTimerRunning = false;
	/**
	 * Whole seconds left on the skip countdown. It is set from the config in startTimer and
	 * decremented per tick in handleMessage.
	 */
	private int mCurrentCountDownValue = 0;
	private Timer mSkipTimer;
	private TimerTask mSkipTimerTask;

	/**
	 * Second timer that samples the player position. Its ticks end up as MSG_VIDEO_POSITION, which
	 * is only logged.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private boolean mIsTimerRunning = false;

	/**
	 * Created once in init and nulled in release. Delayed runnables, countdown ticks and the
	 * timeout all go through it, so clearing it cancels all of them together.
	 */
	private WeakRefHandler mHandler = null;
	/**
	 * Set by terminate and onPlayFinished, cleared by resetVariables. While it is true,
	 * startPlayerUI and pausePlayerUI return at once, so a finished ad cannot bring its controls
	 * back.
	 */
	private boolean mIsPlayCompleted = false;

	/**
	 * Each button has a pair of flags. "Already" means the reveal was decided once for this
	 * playback; "Running" means its delayed runnable is still pending. startPlayerUI runs again on
	 * every rotation, and these flags stop it from rescheduling a reveal or showing a button
	 * before its delay ends.
	 */
	private boolean mIsAlreadyShowBtnMute = false;
	private boolean mIsRunningShowBtnMuteRunnable = false;
	private boolean mIsAlreadyShowBtnClose = false;
	private boolean mIsRunningShowBtnCloseRunnable = false;
	private boolean mIsAlreadyShowBtnAction = false;
	private boolean mIsRunningShowBtnActionRunnable = false;
	private boolean mIsAlreadyShowBtnSkip = false;
	private boolean mIsRunningShowBtnSkipRunnable = false;

	/**
	 * Stored by requestTordenixVideoAd(boolean); rotateUI uses it to choose the thumbnail card
	 * when the player is not playing.
	 */
	private boolean mIsPaused = false;
	/**
	 * Set in onPause and consumed in onResume, so exactly one error is reported for each pause
	 * that tore down playback.
	 */
	private boolean mIsOnPauseCalled = false;
	/**
	 * When true, the view falls back to the thumbnail card after a click, call, pause or incoming
	 * call ends the ad.
	 */
	private boolean mIsShowImageAfterFinishAd = false;

	/**
	 * onVideoStarted leaves exactly one start-time entry here, and sendStatisticsData removes it
	 * with poll. This gives at most one log request per playback, even when several stop paths
	 * run.
	 */
	private LinkedList<StatisticsData> mStatisticsDataList = null;
	/**
	 * Checked by requestVideoAdLogApi; false suppresses every log request but leaves playback
	 * unchanged.
	 */
	private boolean mIsOnLoggingApi = true;

	/**
	 * When true, buttons use the left variants in landscape and the right variants in portrait.
	 * When false, only the right variants are ever shown.
	 */
	private boolean mIsChangeBtnPos = false;
	private int mCurrentScreenOrient;
	/**
	 * Starts as out of service, so the call button reports an error until the service-state
	 * listener reports STATE_IN_SERVICE.
	 */
	private int mCurrentPhoneState = ServiceState.STATE_OUT_OF_SERVICE;
	/**
	 * The call confirmation dialog. Only one is held at a time; onDestroy dismisses it.
	 */
	private Dialog mDlg;
	private TelephonyManager mManager = null;
	private Context mContext = null;

	/* Views */
	private View mRootView = null;

	private RelativeLayout mTordenixVideoAdContainer = null;
	private RelativeLayout mSurfaceViewParent = null;
	private ViewGroup mPauseVideoAdGroup = null;
	private ImageView mImgThumbnailVideoAdView = null;
	private TextView mTxtSponsorView = null;
	private ImageButton mBtnPlayVideoAd = null;
	private ViewGroup mTxtVideoAdArea = null;
	private TextView mTxtVideoAdTitle = null;
	private TextView mTxtVideoAdContent = null;

	private ViewGroup mPlayVideoAdGroup = null;
	private ViewGroup mBtnTopGroup = null;
	private ViewGroup mBtnTopMuteGroup = null;
	private ImageView mBtnMuteVideoAd = null;
	private ImageView mBtnVolumeVideoAd = null;
	private ImageView mBtnCloseVideoAd = null;
	private ViewGroup mBtnVideoAdGroup = null;
	/**
	 * Left and right copies of the action and skip controls exist so their side can follow
	 * orientation when mIsChangeBtnPos is set.
	 */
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
	 * Covers the player while media loads; it is shown by the request methods and hidden by
	 * onVideoStarted and terminate.
	 */
	private ViewGroup mLoadingBarGroupVideoAd = null;
	private ProgressBar mLoadingBarVideoAd = null;

	/**
	 * Background resource applied to the root, container, pause group, loading group and surface
	 * parent, and used as the image loader stub.
	 */
	private int mPlayerBgResId = 0;

	/**
	 * Video length in milliseconds, read in onPrepared. sendStatisticsData uses it to cap the
	 * logged end time.
	 */
	private int mDuration = 0;

	/*
	 * Constructor
	 */
	public TordenixVideoAdView(Context pContext) {
		// Without XML attributes, the default background is used and mIsChangeBtnPos stays false.
		super(pContext);
		mContext = pContext;
		mPlayerBgResId = R.color.tordenix_video_ad_bg;
		init();
	}

	public TordenixVideoAdView(Context pContext, AttributeSet pAttrs) {
	    super(pContext, pAttrs);
	    mContext = pContext;
	    // Attributes must be read before init, because init applies mPlayerBgResId to the views it
	    // inflates.
	    readCustomAttrs(pContext, pAttrs);
	    init();
	}

	public TordenixVideoAdView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
	    super(pContext, pAttrs, pDefStyle);
	    mContext = pContext;
	    readCustomAttrs(pContext, pAttrs);
	    init();
	}

	/**
	 * 커스텀 xml 속성들을 읽어옴
	 * @param pContext
	 * @param pAttrs
	 */
	private void readCustomAttrs(Context pContext, AttributeSet pAttrs) {
		TL.D(TAG, "readCustomAttrs()");
		try {
			// Every failure path (null array or exception) falls back to the default background
			// and the fixed right-side button layout.
			TypedArray nTypedArr = pContext.getApplicationContext().obtainStyledAttributes(pAttrs, R.styleable.TordenixVideoAd);
			if (nTypedArr != null) {
				mPlayerBgResId = nTypedArr.getResourceId(R.styleable.TordenixVideoAd_video_bg, R.color.tordenix_video_ad_bg);
				mIsChangeBtnPos = nTypedArr.getBoolean(R.styleable.TordenixVideoAd_rotation_btn_change, false);
				// A TypedArray must be returned to the framework pool once its values are read.
				nTypedArr.recycle();
				nTypedArr = null;
			} else {
				TL.D(TAG, "readCustomAttrs() :: TypedArray is NULL!!");
				mPlayerBgResId = R.color.tordenix_video_ad_bg;
				mIsChangeBtnPos = false;
			}
		} catch (Exception e) {
			TL.E(TAG, "readCustomAttrs() occurred Exception!", e);
			mPlayerBgResId = R.color.tordenix_video_ad_bg;
			mIsChangeBtnPos = false;
		}
	}

	public void setCallbacks(TordenixVideoAdCallback pTordenixVideoAdCallback) {
		mTordenixVideoAdCallback = pTordenixVideoAdCallback;
	}

	public void removeCallbacks() {
		// After this, results are only logged; the view keeps playing and timing without a
		// receiver.
		mTordenixVideoAdCallback = null;
	}

	private void notifyOnVideoCallbacks(int pResTypeCode, Object pData) {
		TL.D(TAG, "notifyOnVideoCallbacks() :: pResTypeCode - "+pResTypeCode);
		// The view passes itself as the source, so one callback can serve several ad views.
		if (mTordenixVideoAdCallback == null) {
			TL.E(TAG, "notifyOnVideoCallbacks() :: mTordenixVideoAdCallback is Null!");
		} else {
			mTordenixVideoAdCallback.OnVideoAdCallback(pResTypeCode, this, pData);
		}
	}

	public void setTordenixVideoAdConfig(TordenixVideoAdConfig pTordenixVideoAdConfig) {
		// Must be set before requestTordenixVideoAd; the config is read again on each reveal,
		// click and countdown start, so replacing it mid-play changes later behaviour.
		mTordenixVideoAdConfig = pTordenixVideoAdConfig;
	}

	public void removeTordenixVideoAdConfig() {
		mTordenixVideoAdConfig = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This override and the layout, draw, size, attach, detach and focus overrides below only
		// log and then delegate to RelativeLayout.
		TL.D(TAG, "onMeasure() :: widthMeasureSpec - "+widthMeasureSpec+", heightMeasureSpec - "+heightMeasureSpec);
		// Call super to decide and send sizes to all children first
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		TL.D(TAG, "onLayout() :: changed - "+changed+", left - "+left+", top - "+top+", right - "+right+", bottom - "+bottom);
		// Now layout children as per caller requirements
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TL.D(TAG, "onDraw()");
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		TL.D(TAG, "onSizeChanged() :: w - "+w+", h - "+h+", oldw - "+oldw+", oldh - "+oldh);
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

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		TL.D(TAG, "onConfigurationChanged()");

		super.onConfigurationChanged(newConfig);

		try {
			if (mVideoSurfaceView != null) {
				// The new orientation goes to the surface view before the re-arrange runs, so
				// arrangeVideoScreen sizes the video for it.
				mCurrentScreenOrient = DeviceUtils.getCurrentOrientation(getContext());
				mVideoSurfaceView.setCurrentOrientation(mCurrentScreenOrient);
				// Removing a pending copy first means quick successive changes lead to one
				// re-arrange. Posting runs it after the current message, so it does not run inside
				// this configuration callback.
				mVideoSurfaceView.removeCallbacks(mRotationDelayRunnable);
				mVideoSurfaceView.post(mRotationDelayRunnable);
			}
		} catch (Exception e) {
            TL.E(TAG, "onConfigurationChanged() occurred Exception!", e);
        }
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		TL.D(TAG, "onWindowFocusChanged() :: hasWindowFocus - "+hasWindowFocus);
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public void onSuccess(ApiConfig.ApiReqResType pParseType, Object pResData) {
		try {
			TL.D(TAG, "onSuccess() :: pParseType - "+pParseType.getParsingClazzType().getSimpleName());

			// Only the log request is handled; its result code is logged, and no state changes on
			// success or failure.
			if (pParseType == ApiConfig.ApiReqResType.TordenixVideoAdLog) {
				// Log API
				if (pResData != null && pResData instanceof BaseResData) {
					BaseResData resData = (BaseResData) pResData;
					if ("S".equalsIgnoreCase(resData.getResultCode())) {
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

	@Override
	public void onError(ApiConfig.ApiCallbackErrorType pErrorType, Object pResError) {
		try {
			// Errors are only logged; no retry or state reset happens here.
			TL.D(TAG, "onError():: pErrorType - "+pErrorType.name());
			TL.D(TAG, "onError():: Reset mStartVideoDateTime, mEndVideoDateTime");
		} catch (Exception e) {
			TL.E(TAG, "onError() occurred Exception!", e);
		}
	}

	/**
	 *	동영상 상영 관련 통계API를 호출하기 위한 Data 전송
	 */
	private void sendStatisticsData(String pApiLogType) {

		try {
			TL.D(TAG, "sendStatisticsData() :: pApiLogType - "+pApiLogType);
			StatisticsData nStatisticsData = null;

			// poll removes the entry, so a second call in the same playback finds nothing and
			// sends no second log, for example a close click followed by terminateVideoAd.
			if (mStatisticsDataList != null) {
				TL.D(TAG, "sendStatisticsData() :: mStatisticsDataList SIZE - "+mStatisticsDataList.size());
				nStatisticsData = mStatisticsDataList.poll();
			}

			if (nStatisticsData != null) {
				// The end time is stamped now, in the same 17-digit millisecond pattern used for
				// the start time, so the two strings can be parsed and compared.
				String tmpEndVideoDateTime = DateUtils.getCurrentRequestDate(mContext, "yyyyMMddHHmmssSSS");
				TL.D(TAG, "sendStatisticsData() :: before tmpEndVideoDateTime - "+tmpEndVideoDateTime);
				nStatisticsData.setEndVideoDateTime(tmpEndVideoDateTime);

				String nStartVideoDateTime = nStatisticsData.getStartVideoDateTime();
				String nEndVideoDateTime = nStatisticsData.getEndVideoDateTime();
				TL.D(TAG, "sendStatisticsData() :: before nStartVideoDateTime - "+nStartVideoDateTime);
				TL.D(TAG, "sendStatisticsData() :: before nEndVideoDateTime - "+nEndVideoDateTime);

				// 동영상 상영시간 체크
				TL.D(TAG, "sendStatisticsData() :: mDuration - "+mDuration);
				// Start plus video length is the latest end a complete viewing can have. For
				// example, with a 30000 ms video and a close 45 s after start, the candidate end
				// is start plus 30 s.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
				Date nStartDate = sdf.parse(nStartVideoDateTime);
				String nDurationDate = sdf.format(new Date(nStartDate.getTime() + mDuration));
				TL.D(TAG, "sendStatisticsData() :: nDurationDate - "+nDurationDate);

				// compareDate result 1 is the value requestVideoAdLogApi accepts for a start that
				// precedes an end. So when start plus duration is earlier than now, the end is
				// replaced by it. In the example above, the logged span becomes 30 s instead of 45
				// s.
				if (DateUtils.compareDate(nDurationDate, nEndVideoDateTime, "yyyyMMddHHmmssSSS", Locale.getDefault()) == 1) {
					TL.D(TAG, "sendStatisticsData() :: Over Duration of the video");
					nEndVideoDateTime = nDurationDate;
				}

				TL.D(TAG, "sendStatisticsData() :: after nStartVideoDateTime - "+nStartVideoDateTime);
				TL.D(TAG, "sendStatisticsData() :: after nEndVideoDateTime - "+nEndVideoDateTime);
				TL.D(TAG, "sendStatisticsData() :: requestVideoAdLogApi()");
				// The type string is passed through unchanged: "1" comes from completion,
				// termination, error or an incoming call, "2" from go or call clicks, and "3" from
				// skip or close.
				requestVideoAdLogApi(nStartVideoDateTime, nEndVideoDateTime, pApiLogType);
			} else {
				TL.D(TAG, "sendStatisticsData() :: nStatisticsData is Null! - send FAILED!!");
			}

		} catch (Exception e) {
			TL.E(TAG, "sendStatisticsData() occurred Exception!", e);
		}
	}

	/**
	 * Log API 호출
	 * @param pStartDate 상영시작 기준일시
	 * @param pEndDate 상영종료 기준일시
	 * @param pType 행위유형 (1:전체, 2:핫클릭, 3:건너뛰기)
	 */
	private void requestVideoAdLogApi(String pStartDate, String pEndDate, String pType) {
		try {
			TL.D(TAG, "requestVideoAdLogApi()");
			// A missing config or logging turned off ends the request before any date check or
			// network work.
			if (mTordenixVideoAdConfig == null) {
				TL.E(TAG, "requestVideoAdLogApi() :: mTordenixVideoAdConfig is Null! >> Returned!");
				return;
			} else if (!mIsOnLoggingApi) {
				TL.E(TAG, "requestVideoAdLogApi() :: Api log On/Off flag : mIsOnLoggingApi - "+mIsOnLoggingApi+" >> Returned!");
				return;
			}

			if (!TextUtils.isEmpty(pStartDate) && !TextUtils.isEmpty(pEndDate)) {
				Locale nCurrentLocale = DateUtils.getCurrentLocale(getContext().getApplicationContext());
				// Any result below 1 rejects the pair, including equal times. A playback that ends
				// in the same millisecond it started is therefore never logged.
				int checkDateResult = DateUtils.compareDate(pStartDate, pEndDate, "yyyyMMddHHmmssSSS", nCurrentLocale);
				TL.D(TAG, "requestVideoAdLogApi() :: checkDateResult - "+checkDateResult);

				if (checkDateResult < 1) {
					TL.E(TAG, "requestVideoAdLogApi() :: Invalid Date [pStartDate("+pStartDate+") > pEndDate("+pEndDate+")] >> Returned!");
					return;
				}

				String nHeaderMemberSeq = mTordenixVideoAdConfig.getMemberSeq();
				String nHeaderDeviceId= mTordenixVideoAdConfig.getDeviceId();
				String nHeaderAppVersion= mTordenixVideoAdConfig.getAppVersion();
				String nAdAcntSeq = mTordenixVideoAdConfig.getAdAcntSeq();

				TL.D(TAG, "requestVideoAdLogApi() :: nHeaderMemberSeq - "+nHeaderMemberSeq);
				TL.D(TAG, "requestVideoAdLogApi() :: nHeaderDeviceId - "+nHeaderDeviceId);
				TL.D(TAG, "requestVideoAdLogApi() :: nHeaderAppVersion - "+nHeaderAppVersion);
				TL.D(TAG, "requestVideoAdLogApi() :: nAdAcntSeq - "+nAdAcntSeq);
				TL.D(TAG, "requestVideoAdLogApi() :: pStartDate - "+pStartDate);
				TL.D(TAG, "requestVideoAdLogApi() :: pEndDate - "+pEndDate);
				TL.D(TAG, "requestVideoAdLogApi() :: pType - "+pType);

				// release disposes the manager and nulls it, so it is rebuilt here if a log is
				// sent afterwards.
				if (mApiManager == null) {
					mApiManager = new ApiManager(mContext);
					mApiManager.setApiCallback(this);
				}

				// Headers are set again on every request, so a config changed since the last
				// request is picked up.
				mApiManager.addReqHeader("member", nHeaderMemberSeq);
				mApiManager.addReqHeader("device", nHeaderDeviceId);
				mApiManager.addReqHeader("version", nHeaderAppVersion);
				mApiManager.requestVideoAdLog(nAdAcntSeq, pStartDate, pEndDate, pType);
			} else {
				TL.E(TAG, "requestVideoAdLogApi() :: pStartDate or pEndDate is Empty! >> Returned!");
				TL.E(TAG, "requestVideoAdLogApi() :: pStartDate - "+(TextUtils.isEmpty(pStartDate)?"":pStartDate));
				TL.E(TAG, "requestVideoAdLogApi() :: pEndDate - "+(TextUtils.isEmpty(pEndDate)?"":pEndDate));
			}

		} catch (Exception e) {
			TL.E(TAG, "requestVideoAdLogApi() occurred Exception!", e);
		}
	}

	public void onResume() {
		TL.D(TAG, "onResume()");

		// onPause has already stopped playback and cleared the handler, so the host learns through
		// an error code that the ad did not survive the pause.
		if (mIsOnPauseCalled) {
			TL.D(TAG, "onResume() :: isPauseCalled!!");
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
			mIsOnPauseCalled = false;
		}
	}

	public void onPause() {
		TL.D(TAG, "onPause()");

        // The flag is set first so onResume reports even if the later teardown steps do nothing.
        mIsOnPauseCalled = true;
		cancelAllTimer();
		// terminate sets mIsPlayCompleted, but the thumbnail request below runs resetVariables
		// before pausePlayerUI, so the card can still be shown.
		terminate();

		if (mIsShowImageAfterFinishAd) {
			requestTordenixVideoAd(true);
		}
	}

	public void onDestroy() {
		TL.D(TAG, "onDestroy()");

		// The dialog is dismissed before release so it does not outlive the surface and handler it
		// would call back into.
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
			mDlg = null;
		}
		unregistPhoneStateListener();
		release();
		// After this the view cannot play again, because the surface view, handler and managers
		// are gone.
		RecycleUtils.recursiveRecycle(mRootView);
	}

	public void onBackPressed() {
		TL.D(TAG, "onBackPressed()");
		// No statistics are sent on this path; the log entry is discarded with the list in
		// release.
		cancelAllTimer();
		release();

		notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_BACK_KEY_PRESSED, null);
	}

	@Override
	public void onClick(View v) {
		TL.D(TAG, "onClick()");

		// Buttons are matched by view id. Left and right copies of go, call and skip share one
		// branch each.
		int viewId = v.getId();
		// The volume icon shows while audio is on, so tapping it mutes. The payload true tells the
		// host the player is now muted. When mute is disabled in the config, the tap is ignored.
		if (viewId == R.id.btnVolumeVideoAd) {
			TL.D(TAG, "onClick() :: Mute Off!");
			if (mTordenixVideoAdConfig == null || !mTordenixVideoAdConfig.isShowingBtnMute()) { return; }

			if (mVideoSurfaceView != null) { mVideoSurfaceView.mute(true); }

			if (mBtnMuteVideoAd != null) {
				mBtnMuteVideoAd.setVisibility(View.VISIBLE);
			}
			if (mBtnVolumeVideoAd != null) {
				mBtnVolumeVideoAd.setVisibility(View.GONE);
			}

			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION, true);
		} else if (viewId == R.id.btnMuteVideoAd) {
			TL.D(TAG, "onClick() :: Mute On!");
			if (mTordenixVideoAdConfig == null || !mTordenixVideoAdConfig.isShowingBtnMute()) { return; }

			if (mVideoSurfaceView != null) { mVideoSurfaceView.mute(false); }

			if (mBtnMuteVideoAd != null) {
				mBtnMuteVideoAd.setVisibility(View.GONE);
			}
			if (mBtnVolumeVideoAd != null) {
				mBtnVolumeVideoAd.setVisibility(View.VISIBLE);
			}

			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION, false);
		} else if (viewId == R.id.btnCloseVideoAd) {
			TL.D(TAG, "onClick() :: Close!");
			// Playback is stopped before the log and the callback, so the host receives the skip
			// result with the player already reset.
			terminate();
			sendStatisticsData("3");
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_SKIP, null);
		} else if (viewId == R.id.btnGoLeft || viewId == R.id.btnGoRight) {
			TL.D(TAG, "onClick() :: Go!");
			// Go and Call both stop playback and log type "2" before the link is handled, so a
			// link that cannot be handled still counts as a click.
			terminate();

			TL.D(TAG, "onClick() :: Go! - requestVideoAdLogApi()");
			sendStatisticsData("2");

			String nLinkType = (mTordenixVideoAdConfig != null ? mTordenixVideoAdConfig.getAdLinkType() : "");
			String nLinkUrl = (mTordenixVideoAdConfig != null ? mTordenixVideoAdConfig.getAdLink() : "");
			String nAdTitle = (mTordenixVideoAdConfig != null ? mTordenixVideoAdConfig.getAdTitle() : "");
			String nAdContent = (mTordenixVideoAdConfig != null ? mTordenixVideoAdConfig.getAdContent() : "");

			TL.D(TAG, "onClick() :: Go! : nLinkType - "+nLinkType);
			TL.D(TAG, "onClick() :: Go! : nLinkUrl - "+nLinkUrl);
			TL.D(TAG, "onClick() :: Go! : nAdTitle - "+nAdTitle);
			TL.D(TAG, "onClick() :: Go! : nAdContent - "+nAdContent);

			// "03" hands a ClickData to the host to open internally; "04" opens the link
			// externally here. Any other type still reports a click, with a null payload.
			if ("03".equals(nLinkType)) {
				// 내부 웹뷰
				TL.D(TAG, "onClick() :: Go! - 내부 웹뷰");
				ClickData clickData = new ClickData(nLinkType, nLinkUrl, nAdTitle, nAdContent);
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION, clickData);
			} else if ("04".equals(nLinkType)) {
				// 외장 브라우저
				TL.D(TAG, "onClick() :: Go! - 외장 브라우저");
				IntentUtils.openLink(mContext, nLinkUrl);
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION, null);
			} else {
				// 기타
				TL.E(TAG, "onClick() :: Go! - 처리할 수 없는 타입!");
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION, null);
			}

			TL.D(TAG, "onClick() :: Go! : mIsShowImageAfterFinishAd - "+mIsShowImageAfterFinishAd);
			// With the thumbnail option on, the card replaces the stopped player right after the
			// click is handled.
			if (mIsShowImageAfterFinishAd) {
				requestTordenixVideoAd(true);
			}
		} else if (viewId == R.id.btnCallLeft || viewId == R.id.btnCallRight) {
			TL.D(TAG, "onClick() :: Call!");
			terminate();

			TL.D(TAG, "onClick() :: Call! - requestVideoAdLogApi()");
			sendStatisticsData("2");

			String nLinkType = (mTordenixVideoAdConfig != null ? mTordenixVideoAdConfig.getAdLinkType() : "");
			// Final because the confirm listener below captures it; the call is placed with the
			// link read at click time.
			final String nLinkUrl = (mTordenixVideoAdConfig != null ? mTordenixVideoAdConfig.getAdLink() : "");

			TL.D(TAG, "onClick() :: Call! : nLinkType - "+nLinkType);
			TL.D(TAG, "onClick() :: Call! : nLinkUrl - "+nLinkUrl);

			// A call needs link type "07" and a phone in service. In every other case the click
			// ends with AD_ERROR_OTHER_REASON instead of a dialog.
			if ("07".equals(nLinkType)) {
				if (mCurrentPhoneState == ServiceState.STATE_IN_SERVICE) {
					// An earlier dialog is dismissed first, so only the newest confirmation is on
					// screen and held in mDlg.
					if (mDlg != null) {
						mDlg.dismiss();
						mDlg = null;
					}

					// Reaching this branch means nLinkType was read from the config, so
					// mTordenixVideoAdConfig is not null here.
					mDlg = DialogUtils.getAlertCallDialog(mContext, mTordenixVideoAdConfig.getAdLink(),
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int which) {
	                                if (dialog != null) {
	                                    dialog.dismiss();
	                                }

	                                // Cancelling only reports the cancel; no call is placed.
	                                notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CALL_CANCEL_ACTION, null);
	                            }
	                        },
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int which) {
	                                if (dialog != null) {
	                                    dialog.dismiss();
	                                }

	                                // The host is told before the dialer intent starts.
	                                notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CALL_ACTION, null);
	                                IntentUtils.callTo(mContext, nLinkUrl);
	                            }
	                        });

					// A dialog needs a live Activity. For a non-Activity context, a finishing
					// Activity, or a failed show, the host gets an error code instead.
					if (mDlg != null && mContext instanceof Activity) {
						Activity nActivity = (Activity) mContext;
						if (!nActivity.isFinishing()) {
						    try {
						        mDlg.show();
						    } catch (Exception e) {
						        TL.E(TAG, "onClick() :: Context 객체가 종료되서 발생한 Exception!", e);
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
				// 기타
				TL.E(TAG, "onClick() :: Call! - 처리할 수 없는 타입!");
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
			}

			TL.D(TAG, "onClick() :: Call! : mIsShowImageAfterFinishAd - "+mIsShowImageAfterFinishAd);
			if (mIsShowImageAfterFinishAd) {
				requestTordenixVideoAd(true);
			}
		} else if (viewId == R.id.btnSkipLeft || viewId == R.id.btnSkipRight) {
			TL.D(TAG, "onClick() :: Skip!");

			// While the countdown is running, skip taps do nothing. For example, with a 5000 ms
			// limit, taps in the first five seconds after the countdown starts are ignored.
			if (mIsSkipTimerRunning) {
				TL.D(TAG, "onClick() :: Skip! > Running Timer - Don't Stop Video!");
				return;
			} else {
				terminate();
				TL.D(TAG, "onClick() :: Skip! - requestVideoAdLogApi()");
				sendStatisticsData("3");
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_SKIP, null);
			}
		} else {
			TL.E(TAG, "onClick() :: Invalid!!");
		}
	}

	public void requestTordenixVideoAd() {
		TL.D(TAG, "requestTordenixVideoAd()");

		// Per-play flags are reset before anything else, so reveals from a previous playback
		// cannot block this one's buttons.
		resetVariables();
		initTimers();
		hidePlayerAllUi();

		if (mVideoSurfaceView != null) {
			// The surface parent stays invisible while the surface view itself is visible, so the
			// surface can be created behind the loading bar. startPlayerUI makes the parent
			// visible once playback starts.
			if (mSurfaceViewParent != null) { mSurfaceViewParent.setVisibility(View.INVISIBLE); }
			mVideoSurfaceView.setVisibility(View.VISIBLE);

			if (mTordenixVideoAdConfig != null) {
				final int nTimeOutLimit = mTordenixVideoAdConfig.getTimeoutMs();
				TL.D(TAG, "requestTordenixVideoAd() :: nTimeOutLimit - "+nTimeOutLimit);

				final String nVideoUrl = mTordenixVideoAdConfig.getAdVideoUrl();
				TL.D(TAG, "requestTordenixVideoAd() :: nVideoUrl - "+nVideoUrl);

				// The second argument false asks for playback rather than a stopped preview;
				// onPrepared then starts the video.
				mVideoSurfaceView.readyToPlayMedia(nVideoUrl, false);
				showLoadingBar();

				if (mHandler != null) {
					// Any earlier timeout is removed so only one is pending. For example, a config
					// timeout of 8000 waits 8 s, and 0 falls back to 15 s.
					mHandler.removeMessages(MSG_REQUEST_TIMEOUT);

					Message msg = new Message();
					msg.what = MSG_REQUEST_TIMEOUT;
					mHandler.sendMessageDelayed(msg, (nTimeOutLimit > 0 ? nTimeOutLimit : VIDEO_DEFAULT_TIMEOUT));
				}

			} else {
				TL.E(TAG, "requestTordenixVideoAd() :: mTordenixVideoAdConfig is Null! ");
				showLoadingBar();
				// With no config there is nothing to load, so the player is reset and the host
				// gets an error code.
				terminate();
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
			}
		} else {
			TL.E(TAG, "requestTordenixVideoAd() :: mVideoSurfaceView is Null! ");
			notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
		}
	}

	public void requestTordenixVideoAd(boolean pIsStop) {
		TL.D(TAG, "requestTordenixVideoAd() :: pIsStop - "+pIsStop);
		// Stored so that later rotations redraw the thumbnail card instead of leaving a blank
		// player.
		mIsPaused = pIsStop;

		initTimers();

		if (pIsStop) {
			// resetVariables must run before pausePlayerUI, because terminate left
			// mIsPlayCompleted true and pausePlayerUI returns early while it is set.
			resetVariables();
			pausePlayerUI();

			// release nulls the loader, so it is rebuilt here with this view as its thumbnail
			// callback.
			if (mImageLoader == null) {
				mImageLoader = new ImageLoader(mContext);
				mImageLoader.setOnThumbnailCallback(this);
			}

			if (mTordenixVideoAdConfig != null) {
				final String nThumbnailImgUrl = mTordenixVideoAdConfig.getAdThumbnailImgUrl();
				TL.D(TAG, "requestTordenixVideoAd() :: nThumbnailImgUrl - "+nThumbnailImgUrl);
				// The thumbnail result comes back through OnCompleteLoadThumbnail or
				// OnErrorLoadThumbnail.
				mImageLoader.displayImage(nThumbnailImgUrl, mImgThumbnailVideoAdView);
			} else {
				TL.E(TAG, "requestTordenixVideoAd() :: mTordenixVideoAdConfig is Null! ");
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
			}
		} else {
			// This branch repeats requestTordenixVideoAd() step for step, passing pIsStop (false
			// here) to the player.
			resetVariables();
			hidePlayerAllUi();

			if (mVideoSurfaceView != null) {
				if (mSurfaceViewParent != null) { mSurfaceViewParent.setVisibility(View.INVISIBLE); }
				mVideoSurfaceView.setVisibility(View.VISIBLE);

				if (mTordenixVideoAdConfig != null) {
					final int nTimeOutLimit = mTordenixVideoAdConfig.getTimeoutMs();
					TL.D(TAG, "requestTordenixVideoAd() :: nTimeOutLimit - "+nTimeOutLimit);

					final String nVideoUrl = mTordenixVideoAdConfig.getAdVideoUrl();
					TL.D(TAG, "requestTordenixVideoAd() :: nVideoUrl - "+nVideoUrl);

					mVideoSurfaceView.readyToPlayMedia(nVideoUrl, pIsStop);
					showLoadingBar();

					if (mHandler != null) {
						mHandler.removeMessages(MSG_REQUEST_TIMEOUT);

						Message msg = new Message();
						msg.what = MSG_REQUEST_TIMEOUT;
						mHandler.sendMessageDelayed(msg, (nTimeOutLimit > 0 ? nTimeOutLimit : VIDEO_DEFAULT_TIMEOUT));
					}

				} else {
					TL.E(TAG, "requestTordenixVideoAd() :: mTordenixVideoAdConfig is Null! ");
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

	public void terminateVideoAd() {
		TL.D(TAG, "terminateVideoAd()");
		// A completion log is sent only while the video is actually playing; stopping during load
		// sends nothing.
		if (mVideoSurfaceView != null && mVideoSurfaceView.isPlaying()) {
			TL.D(TAG, "terminateVideoAd() :: Video is Playing!");
			sendStatisticsData("1");
		}

		terminate();
	}

	private void terminate() {

		// Nothing happens once release has nulled the surface view.
		if (mVideoSurfaceView != null) {
			// Marked completed first, so that no later rotation or size callback can redraw
			// controls for the stopped player.
			mIsPlayCompleted = true;
			hidePlayerAllUi();
			mVideoSurfaceView.resetPlayer();
			mVideoSurfaceView.setVisibility(View.GONE);
			cancelAllTimer();
			// A null token removes every pending delayed reveal, countdown tick, timeout and
			// play-button re-enable queued on the handler.
			if (mHandler != null) { mHandler.removeCallbacksAndMessages(null); }
			hideLoadingBar();
		}
	}

	private void resetVariables() {
		// Only reveal flags, completion and the counter are reset; timers, the running flag and
		// the statistics queue are left as they are.
		mIsPlayCompleted = false;
		mCurrentCountDownValue = 0;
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
	 *	동영상 광고를 재생하고나서 정지한 화면을 보여주는 설정정보를 설정함
	 */
	public void setIsShowImageAfterFinishAd(boolean pIsShowImageAfterFinishAd) {
		TL.D(TAG, "setIsShowImageAfterFinishAd() :: pIsShowImageAfterFinishAd - "+pIsShowImageAfterFinishAd);
		// Read on the click, call, pause and incoming-call paths after the ad stops.
		mIsShowImageAfterFinishAd = pIsShowImageAfterFinishAd;
	}

	public boolean isShowImageAfterFinishAd() {
		TL.D(TAG, "isShowImageAfterFinishAd() :: mIsShowImageAfterFinishAd - "+mIsShowImageAfterFinishAd);
		return mIsShowImageAfterFinishAd;
	}

	public boolean isOnLoggingApi() {
		TL.D(TAG, "isOnLoggingApi() :: mIsOnLoggingApi - "+mIsOnLoggingApi);
		return mIsOnLoggingApi;
	}

	public void setIsOnLoggingApi(boolean pIsOnLoggingApi) {
		TL.D(TAG, "setIsOnLoggingApi() :: pIsOnLoggingApi - "+pIsOnLoggingApi);
		mIsOnLoggingApi = pIsOnLoggingApi;
	}

	public void setMute(boolean pIsMute) {
		TL.D(TAG, "setMute() :: pIsMute - "+pIsMute);
		if (mVideoSurfaceView != null) {
			// The icons are updated before the player so the UI matches the requested state even
			// when the player changes later. Without both icon views, nothing changes.
			if (mBtnVolumeVideoAd == null || mBtnMuteVideoAd == null) {
				TL.E(TAG, "setMute() :: View is Null > Cannot mute!");
				return;
			}

			if (pIsMute) {
				mBtnVolumeVideoAd.setVisibility(View.GONE);
				mBtnMuteVideoAd.setVisibility(View.VISIBLE);
			} else {
				mBtnVolumeVideoAd.setVisibility(View.VISIBLE);
				mBtnMuteVideoAd.setVisibility(View.GONE);
			}

			if (mVideoSurfaceView != null) { mVideoSurfaceView.mute(pIsMute); }
		} else {
			TL.E(TAG, "setMute() :: mVideoSurfaceView is Null or Not Playing! > Cannot mute!");
		}
	}

	public boolean isMuted() {
		TL.D(TAG, "isMuted()");
		// Without a surface view, the view reports unmuted.
		if (mVideoSurfaceView == null) {
			TL.D(TAG, "setMute() :: mVideoSurfaceView is Null!");
			return false;
		}
		return mVideoSurfaceView.isMute();
	}

	@Override
	public void onSizeAdjusted(int pPlayerWidth, int pPlayerHeight) {
		TL.D(TAG, "onSizeAdjusted() :: pPlayerWidth - "+pPlayerWidth+", pPlayerHeight - "+pPlayerHeight);
		// Zero or negative sizes are ignored. A real size makes this view visible and lays out the
		// controls for the current orientation, which starts the player UI if the video is already
		// playing.
		if( pPlayerWidth > 0 && pPlayerHeight > 0 ) {
			TL.D(TAG, "onSizeAdjusted() :: VideoScreenMode - VIDEO_SCREEN_MODE_FIT_PARENT");
			setVisibility( View.VISIBLE );
			rotateUI( DeviceUtils.getCurrentOrientation(getContext()) );
			requestLayout();
		} else {
			TL.D(TAG, "onSizeAdjusted() :: Video size is ZERO(0)!");
		}
	}

	@Override
	public void OnCompleteLoadThumbnail() {
		TL.D(TAG, "OnCompleteLoadThumbnail()");
		// Thumbnail load results are only forwarded; the card is already visible from
		// pausePlayerUI.
		notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_LOADED_THUMBNAIL_IMAGE, null);
	}

	@Override
	public void OnErrorLoadThumbnail() {
		TL.D(TAG, "OnErrorLoadThumbnail()");
		notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_THUMBNAIL_IMAGE, null);
	}

	@Override
	public void onPrepared(MediaPlayer pMediaPlayer) {
		TL.D(TAG, "onPrepared()");
		if (mVideoSurfaceView == null) {
			TL.E(TAG, "onPrepared() :: mVideoSurfaceView is Null!");
		} else {
			// The duration is captured before playback starts, so sendStatisticsData can cap the
			// end time for this playback.
			mDuration = mVideoSurfaceView.getDuration();
			TL.D(TAG, "onPrepared() :: mDuration - "+mDuration);
			mVideoSurfaceView.setVisibility(View.VISIBLE);
			mVideoSurfaceView.setCurrentState(TordenixVideoAdSurfaceView.State.PREPARED);
			mVideoSurfaceView.playMedia();
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// Run Manually
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private final Runnable mEnablePlayButtonRunnable = new Runnable() {
		@Override
		public void run() {
			// Posted from the play-button listener; if a second tap comes within 2000 ms, the
			// button is still disabled.
			TL.D(TAG, "mEnablePlayButtonRunnable :: run()");
			if (mBtnPlayVideoAd != null) {
				mBtnPlayVideoAd.setEnabled(true);
			}
		}
	};

	private final Runnable mRotationDelayRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs after onConfigurationChanged; it re-fits the video and then moves the controls
			// to the side that matches the new orientation.
			TL.D(TAG, "mRotationDelayRunnable :: run()");
			if (mVideoSurfaceView != null) {
				mVideoSurfaceView.arrangeVideoScreen();
				rotateUI(DeviceUtils.getCurrentOrientation(getContext()));
			}
		}
	};

	private final Runnable mDelayBtnMuteOnOffRunnable = new Runnable() {
		@Override
		public void run() {
			// The runnable turns itself into a handler message, removing any earlier copy first,
			// so the reveal itself runs in handleMessage. For example, a mute delay of 3000 ms
			// shows the icon 3 s after startPlayerUI scheduled it.
			TL.D(TAG, "mDelayBtnMuteOnOffRunnable :: run()");
			if (mHandler != null) {
				mHandler.removeCallbacks(this);
				mHandler.removeMessages(MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON);
				mHandler.obtainMessage(MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON).sendToTarget();
			}
		}
	};

	private final Runnable mDelayBtnCloseRunnable = new Runnable() {
		@Override
		public void run() {
			// Same pattern for the close button; the message clears mIsRunningShowBtnCloseRunnable
			// once the button is shown.
			TL.D(TAG, "mDelayBtnCloseRunnable :: run()");
			if (mHandler != null) {
				mHandler.removeCallbacks(this);
				mHandler.removeMessages(MSG_SHOW_DELAYED_CLOSE_BUTTON);
				mHandler.obtainMessage(MSG_SHOW_DELAYED_CLOSE_BUTTON).sendToTarget();
			}
		}
	};

	private final Runnable mDelayBtnActionRunnable = new Runnable() {
		@Override
		public void run() {
			// Same pattern for the action buttons; the message lays them out for the orientation
			// at the moment it fires.
			TL.D(TAG, "mDelayBtnActionRunnable :: run()");
			if (mHandler != null) {
				mHandler.removeCallbacks(this);
				mHandler.removeMessages(MSG_SHOW_DELAYED_ACTION_BUTTON);
				mHandler.obtainMessage(MSG_SHOW_DELAYED_ACTION_BUTTON).sendToTarget();
			}
		}
	};

	private final Runnable mDelayBtnSkipRunnable = new Runnable() {
		@Override
		public void run() {
			// Same pattern for skip; the message both shows the button and restarts the countdown.
			TL.D(TAG, "mDelayBtnSkipRunnable :: run()");
			if (mHandler != null) {
				mHandler.removeCallbacks(this);
				mHandler.removeMessages(MSG_SHOW_DELAYED_SKIP_BUTTON);
				mHandler.obtainMessage(MSG_SHOW_DELAYED_SKIP_BUTTON).sendToTarget();
			}
		}
	};

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// Message Handler
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void handleMessage(Message msg) {
		TL.D(TAG, "handleMessage()");
		// A null message becomes -100, which no case handles.
		final int what = ((msg != null ? msg.what : MSG_INVALID_OR_ERROR));
		TL.D(TAG, "handleMessage() :: what - "+what);
		switch (what) {
		case MSG_SKIP_BUTTON:
			TL.D(TAG, "handleMessage() :: MSG_SKIP_BUTTON - CountDown!");
			// Orientation is refreshed on each tick so the count appears on the side currently in
			// use.
			setOrientation();
			--mCurrentCountDownValue;
			TL.D(TAG, "handleMessage() :: mCurrentCountDownValue - "+mCurrentCountDownValue);

			// Example: a 3000 ms limit starts at 3, and ticks at 1 s, 2 s and 3 s leave 2, 1 and
			// 0. On the third tick the timer is cancelled, the running flag clears, and skip taps
			// start to work.
			if (mCurrentCountDownValue <= 0) {
				cancelTimer(TIMER_TYPE_SKIP);
				if (mTxtSkipSecLeft != null) { mTxtSkipSecLeft.setVisibility(View.GONE); }
				if (mTxtSkipSecRight != null) { mTxtSkipSecRight.setVisibility(View.GONE); }
			} else {
				if (mTxtSkipSecLeft != null) {
					// Only the side that matches the orientation is forced visible, but both
					// labels get the new number, so a later rotation shows the current value.
					if (mCurrentScreenOrient == Configuration.ORIENTATION_LANDSCAPE && (mTxtSkipSecLeft.getVisibility() == View.GONE || mTxtSkipSecLeft.getVisibility() == View.INVISIBLE)) {
						mTxtSkipSecLeft.setVisibility(View.VISIBLE);
					}
					mTxtSkipSecLeft.setText(String.valueOf(mCurrentCountDownValue));
				}
				if (mTxtSkipSecRight != null) {
					if (mCurrentScreenOrient == Configuration.ORIENTATION_PORTRAIT && (mTxtSkipSecRight.getVisibility() == View.GONE || mTxtSkipSecRight.getVisibility() == View.INVISIBLE)) {
						mTxtSkipSecRight.setVisibility(View.VISIBLE);
					}
					mTxtSkipSecRight.setText(String.valueOf(mCurrentCountDownValue));
				}
			}
			break;
		case MSG_VIDEO_POSITION:
			TL.D(TAG, "handleMessage() :: MSG_VIDEO_POSITION");
			break;
		case MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON:
			TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_MUTE_OnOff_BUTTON");
			// The icon follows the player's real mute state, and clearing the running flag lets
			// later startPlayerUI calls show it directly.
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

			if (mTordenixVideoAdConfig == null) {
				TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON - mTordenixVideoAdConfig is Null!");
				return;
			}

			// If any action view is missing, only the running flag is cleared, so later
			// startPlayerUI calls lay out the groups without waiting.
			if (mBtnLeftActionGroup == null || mBtnRightActionGroup == null
					|| mBtnGoLeft == null || mBtnGoRight == null
					|| mBtnCallLeft == null || mBtnCallRight == null) {
				TL.E(TAG, "MSG_SHOW_DELAYED_ACTION_BUTTON :: Action Buttons is Null!");
				mIsRunningShowBtnActionRunnable = false;
				break;
			}

			// Orientation is read when the message fires, not when it was scheduled, so a rotation
			// during the delay is respected.
			final int nOrientation = DeviceUtils.getCurrentOrientation(getContext());
			final boolean nIsPortrait = (nOrientation == Configuration.ORIENTATION_PORTRAIT);

			final String nAdType = mTordenixVideoAdConfig.getAdLinkType();
			TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : nAdType - "+nAdType);

			final boolean isShowingAction = mTordenixVideoAdConfig.isShowingBtnAction();
			TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : isShowingAction - "+isShowingAction);

			if (isShowingAction) {

				// With side switching on, the left group is used in landscape and the right in
				// portrait. "07" shows a call button; any other type shows a go button. Both need
				// a non-empty link and link type, or all four buttons stay hidden.
				if (mIsChangeBtnPos) {
					if ("07".equals(nAdType)) {
						mBtnLeftActionGroup.setVisibility((nIsPortrait ? View.GONE : View.VISIBLE));
						mBtnRightActionGroup.setVisibility((nIsPortrait ? View.VISIBLE : View.GONE));

						if (!TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLinkType())) {
							mBtnCallLeft.setVisibility((nIsPortrait ? View.GONE : View.VISIBLE));
							mBtnCallRight.setVisibility((nIsPortrait ? View.VISIBLE : View.GONE));
							mBtnGoLeft.setVisibility(View.GONE);
							mBtnGoRight.setVisibility(View.GONE);
						} else {
							mBtnCallLeft.setVisibility(View.GONE);
							mBtnCallRight.setVisibility(View.GONE);
							mBtnGoLeft.setVisibility(View.GONE);
							mBtnGoRight.setVisibility(View.GONE);
						}
					} else {
						mBtnLeftActionGroup.setVisibility((nIsPortrait ? View.GONE : View.VISIBLE));
						mBtnRightActionGroup.setVisibility((nIsPortrait ? View.VISIBLE : View.GONE));

						if (!TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLinkType())) {
							mBtnCallLeft.setVisibility(View.GONE);
							mBtnCallRight.setVisibility(View.GONE);
							mBtnGoLeft.setVisibility((nIsPortrait ? View.GONE : View.VISIBLE));
							mBtnGoRight.setVisibility((nIsPortrait ? View.VISIBLE : View.GONE));
						} else {
							mBtnCallLeft.setVisibility(View.GONE);
							mBtnCallRight.setVisibility(View.GONE);
							mBtnGoLeft.setVisibility(View.GONE);
							mBtnGoRight.setVisibility(View.GONE);
						}
					}
				} else {
					// Without side switching, only the right group is used, in any orientation.
					mBtnLeftActionGroup.setVisibility(View.GONE);
					mBtnRightActionGroup.setVisibility(View.VISIBLE);

					if ("07".equals(nAdType)) {
						TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : AD_TYPE_CALL");

						if (!TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLinkType())) {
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
					} else {
						TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_ACTION_BUTTON : AD_TYPE_GO");

						if (!TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLinkType())) {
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
				// When the config disables the action button, every group and button is hidden,
				// whatever the link type.
				mBtnLeftActionGroup.setVisibility(View.GONE);
				mBtnRightActionGroup.setVisibility(View.GONE);
				mBtnCallLeft.setVisibility(View.GONE);
				mBtnCallRight.setVisibility(View.GONE);
				mBtnGoLeft.setVisibility(View.GONE);
				mBtnGoRight.setVisibility(View.GONE);
			}

			mIsRunningShowBtnActionRunnable = false;
			break;
		case MSG_SHOW_DELAYED_SKIP_BUTTON:
			TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_SKIP_BUTTON");

			if (mTordenixVideoAdConfig == null) {
				TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_SKIP_BUTTON - mTordenixVideoAdConfig is Null!");
				return;
			}

			// Missing skip views abandon the reveal and clear its running flag; no countdown
			// starts.
			if (mBtnSkipLeft == null || mBtnSkipRight == null || mTxtSkipLeft == null
					|| mTxtSkipSecLeft == null || mTxtSkipRight == null || mTxtSkipSecRight == null) {
				TL.E(TAG, "MSG_SHOW_DELAYED_SKIP_BUTTON :: Skip Button Area is Null!");
				mIsRunningShowBtnSkipRunnable = false;
				break;
			}

			final int nOrientationSkip = DeviceUtils.getCurrentOrientation(getContext());
			final boolean nIsPortraitSkip = (nOrientationSkip == Configuration.ORIENTATION_PORTRAIT);

			final boolean isShowingSkip = mTordenixVideoAdConfig.isShowingBtnSkip();
			TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_SKIP_BUTTON : isShowingSkip - "+isShowingSkip);

			if (isShowingSkip) {
				TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_SKIP_BUTTON : mIsChangeBtnPos - "+mIsChangeBtnPos);

				// Button, label and seconds text move together: left in landscape and right in
				// portrait when switching is on, otherwise right only.
				if (mIsChangeBtnPos) {
					mBtnSkipLeft.setVisibility((nIsPortraitSkip ? View.GONE : View.VISIBLE));
					mTxtSkipLeft.setVisibility((nIsPortraitSkip ? View.GONE : View.VISIBLE));
					mTxtSkipSecLeft.setVisibility((nIsPortraitSkip ? View.GONE : View.VISIBLE));
					mBtnSkipRight.setVisibility((nIsPortraitSkip ? View.VISIBLE : View.GONE));
					mTxtSkipRight.setVisibility((nIsPortraitSkip ? View.VISIBLE : View.GONE));
					mTxtSkipSecRight.setVisibility((nIsPortraitSkip ? View.VISIBLE : View.GONE));
				} else {
					mBtnSkipLeft.setVisibility(View.GONE);
					mTxtSkipLeft.setVisibility(View.GONE);
					mTxtSkipSecLeft.setVisibility(View.GONE);
					mBtnSkipRight.setVisibility((View.VISIBLE));
					mTxtSkipRight.setVisibility((View.VISIBLE));
					mTxtSkipSecRight.setVisibility((View.VISIBLE));
				}
			} else {
				mBtnSkipLeft.setVisibility(View.GONE);
				mTxtSkipLeft.setVisibility(View.GONE);
				mTxtSkipSecLeft.setVisibility(View.GONE);
				mBtnSkipRight.setVisibility(View.GONE);
				mTxtSkipRight.setVisibility(View.GONE);
				mTxtSkipSecRight.setVisibility(View.GONE);
			}

			// When the skip button appears after its delay, the countdown restarts from the full
			// limit.
			cancelTimer(TIMER_TYPE_SKIP);
			TL.D(TAG, "handleMessage() :: MSG_SHOW_DELAYED_SKIP_BUTTON : 스킵 타이머 카운트 시작!");
			startTimer(TIMER_TYPE_SKIP, 1000, 1000);

			mIsRunningShowBtnSkipRunnable = false;
			break;
		case MSG_REQUEST_TIMEOUT:
			TL.D(TAG, "handleMessage() :: MSG_REQUEST_TIMEOUT");

			// The timeout only ends the ad if playback has not started; onVideoStarted normally
			// removes this message first.
			if (mVideoSurfaceView != null) {
				if (!mVideoSurfaceView.isPlaying()) {
					terminate();
					notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_TIMEOUT, null);
				} else {
					TL.D(TAG, "handleMessage() :: MSG_REQUEST_TIMEOUT - 동영상 재생 시작 중!");
				}
			} else {
				terminate();
				TL.D(TAG, "handleMessage() :: MSG_REQUEST_TIMEOUT - mVideoSurfaceView is Null!");
				notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPlayFinished(MediaPlayer pMediaPlayer) {
		TL.D(TAG, "onPlayFinished()");

		TL.D(TAG, "onPlayFinished() :: End Video! - requestVideoAdLogApi()");
		// Logged as type "1" while the queued start entry is still present, before anything else
		// can remove it.
		sendStatisticsData("1");
		mIsPlayCompleted = true;
		// Unlike terminate, this keeps the player and its visibility and leaves queued handler
		// messages in place; only timers and overlay UI are stopped.
		cancelAllTimer();
		hidePlayerAllUi();
		notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_COMPLETE, null);
	}

	@Override
	public void onVideoStarted() {
		TL.D(TAG, "onVideoStarted()");
		if (mHandler != null) {
			// Playback has begun, so the pending load timeout must not end it.
			mHandler.removeMessages(MSG_REQUEST_TIMEOUT);
			mHandler.removeCallbacksAndMessages(9);
		}

		String nStartVideoDateTime = DateUtils.getCurrentRequestDate(mContext, "yyyyMMddHHmmssSSS");
		TL.D(TAG, "onVideoStarted() :: nStartVideoDateTime - "+nStartVideoDateTime);
		// The queue is emptied and given one fresh start time, so a replay is measured from its
		// own start.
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
		setOrientation();
		final boolean isPortrait = (mCurrentScreenOrient == Configuration.ORIENTATION_PORTRAIT);
		TL.D(TAG, "onVideoStarted() :: isPortrait - "+isPortrait);

		int nDelayAction = (mTordenixVideoAdConfig != null ? mTordenixVideoAdConfig.getDelayShowBtnAction() : 0);
		TL.D(TAG, "onVideoStarted() :: nDelayAction - "+nDelayAction);

		// With no action delay, the controls and countdown start here. Otherwise the controls wait
		// for rotateUI (through onSizeAdjusted or a rotation), and the countdown waits for the
		// delayed skip message.
		if (nDelayAction <= 0) {
			startPlayerUI(isPortrait);
			cancelTimer(TIMER_TYPE_SKIP);
			startTimer(TIMER_TYPE_SKIP, 1000, 1000);
		}

		notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_START_VIDEO, null);
	}

	@Override
	public void onVideoError(MediaPlayer pMediaPlayer, int pCode) {
		TL.D(TAG, "onVideoError() :: pCode - "+pCode);

		// The error code from the player is passed to the host as the payload.
		hidePlayerAllUi();
		terminate();
		notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_ERROR_OTHER_REASON, pCode);

		// A log is sent only if playback had started, which is when onVideoStarted queued an
		// entry; a load failure sends nothing.
		if (mStatisticsDataList != null && !mStatisticsDataList.isEmpty()) {
			sendStatisticsData("1");
		}
	}

	public int getPlayerBgResId() {
		return mPlayerBgResId;
	}

	public void setPlayerBgResId(int pPlayerBgResId) {
		// Applies to the pause group, container, loading group and loader stub. The root and
		// surface parent keep the value given to them in init.
		mPlayerBgResId = pPlayerBgResId;

		if (mPauseVideoAdGroup != null) {
			mPauseVideoAdGroup.setBackgroundResource(mPlayerBgResId);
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
		// Read on the next startPlayerUI call or delayed reveal, so a change moves the buttons on
		// the next redraw, not at once.
		TL.D(TAG, "setIsChangeBtnPos() :: pIsChangeBtnPos - "+pIsChangeBtnPos);
		mIsChangeBtnPos = pIsChangeBtnPos;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// Methods For Logics
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@SuppressLint({ "InlinedApi", "NewApi", "InflateParams", "ClickableViewAccessibility" })
	private void init() {
		TL.D(TAG, "init()");
		try {
			// The null check makes init a one-time setup, so a second call changes nothing.
			if (mRootView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without attaching so the background can be set before addView places it
				// in this layout.
				mRootView = inflater.inflate(R.layout.tordenix_videoad_layout, this, false);

				mRootView.setBackgroundResource(mPlayerBgResId);
				addView(mRootView);

				mHandler = new WeakRefHandler(this);

				mStatisticsDataList = new LinkedList<StatisticsData>();
				// The managers are created here and rebuilt lazily later, because release nulls
				// them.
				mApiManager = new ApiManager(mContext.getApplicationContext());
				mApiManager.setApiCallback(this);

				mImageLoader = new ImageLoader(mContext);
				mImageLoader.setStubId(mPlayerBgResId);
				mImageLoader.setOnThumbnailCallback(this);

				initTimers();

				// Listeners are registered at construction, so call and service state are tracked
				// before any ad plays.
				registPhoneStateListener();

				mTordenixVideoAdContainer = (RelativeLayout) findViewById(R.id.tordenixVideoAdContainer);
				mTordenixVideoAdContainer.setBackgroundResource(mPlayerBgResId);

				mPauseVideoAdGroup = (ViewGroup) findViewById(R.id.pauseVideoAdGroup);
				mPauseVideoAdGroup.setBackgroundResource(mPlayerBgResId);
				// Returning true consumes the touch so it does not reach views behind the ad. When
				// the config allows background clicks, the touch passes through. With no config,
				// it is always consumed.
				mPauseVideoAdGroup.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        TL.D(TAG, "mPauseVideoAdGroup :: onTouch()");
                        boolean nIsEnabledBgTouchEvent = true;
                        if (mTordenixVideoAdConfig != null) {
                            nIsEnabledBgTouchEvent = !mTordenixVideoAdConfig.isEnableClickBackground();
                            TL.D(TAG, "mPauseVideoAdGroup :: onTouch() : mPauseVideoAdGroup nIsEnabledBgTouchEvent - "+nIsEnabledBgTouchEvent+" (true - off, false - on)");
                        }
                        return nIsEnabledBgTouchEvent;
                    }
                });
				mPauseVideoAdGroup.setVisibility(View.GONE);
				mImgThumbnailVideoAdView = (ImageView) findViewById(R.id.imgThumbnailVideoAdView);
				mTxtSponsorView = (TextView) findViewById(R.id.txtSponsorView);
				mBtnPlayVideoAd = (ImageButton) findViewById(R.id.btnPlayVideoAd);
				// The button is disabled before the request and re-enabled 2000 ms later through
				// the handler. Without a handler it is re-enabled at once.
				mBtnPlayVideoAd.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        TL.D(TAG, "onClick() :: Play Video Ad!");
                        if (mBtnPlayVideoAd != null) {
                            mBtnPlayVideoAd.setEnabled(false);
                            requestTordenixVideoAd(false);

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
				// Same touch rule for the playing state.
				mPlayVideoAdGroup.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        TL.D(TAG, "mPlayVideoAdGroup :: onTouch()");
                        boolean nIsEnabledBgTouchEvent = true;
                        if (mTordenixVideoAdConfig != null) {
                            nIsEnabledBgTouchEvent = !mTordenixVideoAdConfig.isEnableClickBackground();
                            TL.D(TAG, "mPlayVideoAdGroup :: onTouch() : mPlayVideoAdGroup nIsEnabledBgTouchEvent - "+nIsEnabledBgTouchEvent+" (true - off, false - on)");
                        }
                        return nIsEnabledBgTouchEvent;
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

				// The surface view is built in code and added to this parent with this view as its
				// listener for every player event.
				mSurfaceViewParent = (RelativeLayout) findViewById(R.id.videoAdSurfaceGroup);
				mSurfaceViewParent.setBackgroundResource(mPlayerBgResId);
				if (mSurfaceViewParent != null) {
					mVideoSurfaceView = new TordenixVideoAdSurfaceView(getContext());
					mVideoSurfaceView.setOnPreparedListener(this);
					mVideoSurfaceView.setOnSizeAdjustListener(this);
					mVideoSurfaceView.setOnVideoStartListener(this);
					mVideoSurfaceView.setOnPlayFinishListener(this);
					mVideoSurfaceView.setOnVideoErrorListener(this);
					// With z-order on top false, the surface stays behind the window, so the
					// overlay buttons drawn in the window remain visible over the video.
					mVideoSurfaceView.setZOrderOnTop(false);
					mSurfaceViewParent.addView(mVideoSurfaceView);
				}

				// Everything starts hidden until a request chooses the loading, playing or
				// thumbnail state.
				hidePlayerAllUi();
			}
		} catch (Exception e) {
			// A failure leaves every later field null; the other methods null-check the views they
			// touch.
			TL.E("init() :: MediaPlayer initialization occurred Exception!", e);
		} catch (Throwable t) {
			TL.E("init() :: MediaPlayer initialization occurred Error!", t);
		}
	}

	private void setOrientation() {
		TL.D(TAG, "setOrientation()");
		// Any value other than portrait, landscape or square is stored as undefined, which
		// rotateUI treats like portrait.
		final int orientation = DeviceUtils.getCurrentOrientation(mContext.getApplicationContext());
		TL.D(TAG, "setOrientation() :: orientation - "+orientation);

		if( orientation == Configuration.ORIENTATION_PORTRAIT ) {
			mCurrentScreenOrient = Configuration.ORIENTATION_PORTRAIT;
		} else if( orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			mCurrentScreenOrient = Configuration.ORIENTATION_LANDSCAPE;
		} else if( orientation == Configuration.ORIENTATION_SQUARE ) {
			mCurrentScreenOrient = Configuration.ORIENTATION_SQUARE;
		} else {
			mCurrentScreenOrient = Configuration.ORIENTATION_UNDEFINED;
		}
	}

	private void rotateUI(final int pOrientationState) {
		TL.D(TAG, "rotateUI() :: pOrientationState - "+pOrientationState);
		// Landscape gets the landscape layout; portrait, square and undefined all get the portrait
		// layout.
		mCurrentScreenOrient = pOrientationState;

		switch (mCurrentScreenOrient) {
		case Configuration.ORIENTATION_LANDSCAPE:
			TL.D(TAG, "rotateUI() :: ORIENTATION_LANDSCAPE");
			// When paused and not playing, the thumbnail card is redrawn. When not paused and not
			// playing (still loading), nothing changes.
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
			break;
		default:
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
			break;
		}
	}

	private void initTimers() {
		TL.D(TAG, "initTimers()");
		// Running timers and tasks are cancelled first, so no tick from an earlier playback
		// reaches the handler.
		if (mSkipTimer != null) {
			mSkipTimer.cancel();
			mSkipTimer.purge();
			if (mSkipTimerTask != null) { mSkipTimerTask.cancel(); }
		}

		if (mSkipTimerTask == null) {
			// The tick runs on the Timer thread and only posts MSG_SKIP_BUTTON, so the countdown
			// and label changes happen on the handler's thread.
			mSkipTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (mHandler != null) { mHandler.obtainMessage( MSG_SKIP_BUTTON).sendToTarget(); }
                    } catch (Exception e) {
                        TL.E(TAG, "mSkipTimerTask :: run() occurred Exception!", e);
                    }
                }
            };
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			if (mTimerTask != null) { mTimerTask.cancel(); }
		}

		if (mTimerTask == null) {
			// Samples the player position from the Timer thread. On failure it posts -1 and stops
			// its own timer instead of failing on every tick.
			mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (mVideoSurfaceView != null && mHandler != null) {
                            final int position = mVideoSurfaceView.getCurrentPosition();
                            TL.D(TAG, "initTimers() >> run() :: position - "+position);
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

	private void startTimer(final int which, int delay, int period) {
		TL.D(TAG, "startTimer() :: which - "+which+", delay - "+delay+", period - "+period);
		switch (which) {
		case TIMER_TYPE_SKIP:
			TL.D(TAG, "startTimer() :: TIMER_TYPE_SKIP : mCurrentCountDownValue - "+mCurrentCountDownValue);
			// Scheduling happens only when no countdown is running; a task missing after a cancel
			// is created below. A second start while counting is ignored and keeps the value.
			if (!mIsSkipTimerRunning) {

				// Integer division gives whole seconds and abs removes a sign. Examples: 5500
				// gives 5, -3000 gives 3, and 800 gives 0, which hides both labels right away.
				mCurrentCountDownValue = Math.abs((mTordenixVideoAdConfig.getCountdownLimit() / 1000));

				if (mTxtSkipSecLeft != null) {
					// LANDSCAPE
					if (mTxtSkipSecLeft.getVisibility() == View.GONE || mTxtSkipSecLeft.getVisibility() == View.INVISIBLE) {
						mTxtSkipSecLeft.setVisibility(View.VISIBLE);
					}

					if (mCurrentCountDownValue > 0) {
						mTxtSkipSecLeft.setText(String.valueOf(mCurrentCountDownValue));
					} else {
						mTxtSkipSecLeft.setVisibility(View.GONE);
					}
				}

				if (mTxtSkipSecRight != null) {
					// PORTRAIT
					if (mTxtSkipSecRight.getVisibility() == View.GONE || mTxtSkipSecRight.getVisibility() == View.INVISIBLE) {
						mTxtSkipSecRight.setVisibility(View.VISIBLE);
					}

					if (mCurrentCountDownValue > 0) {
						mTxtSkipSecRight.setText(String.valueOf(mCurrentCountDownValue));
					} else {
						mTxtSkipSecRight.setVisibility(View.GONE);
					}
				}

				mIsSkipTimerRunning = true;
				// A new Timer is needed each time, because cancelTimer cancels and drops the old
				// one, and a cancelled Timer cannot schedule again.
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

				// With the 1000 ms delay and period used by the callers, the first tick comes one
				// second after the start and then once per second.
				mSkipTimer.schedule(mSkipTimerTask, delay, period);
			}
			break;
		case TIMER_TYPE_PLAYER_POSITION:
			// Only runs when a task exists and no position timer is running; the flag is set
			// before scheduling.
			if (mTimerTask != null && !mIsTimerRunning) {
				mIsTimerRunning = true;
				mTimer = new Timer();

				if (mTimerTask == null) {
					mTimerTask = new TimerTask() {
		                @Override
		                public void run() {
		                    try {
		                        if (mVideoSurfaceView != null && mHandler != null) {
		                            final int position = mVideoSurfaceView.getCurrentPosition();
		                            TL.D(TAG, "startTimer() >> run() :: position - "+position);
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

				mTimer.schedule(mTimerTask, delay, period);
			}
			break;
		default:
			break;
		}
	}

	private void cancelAllTimer() {
		// Both timers stop; handler messages they already posted stay queued unless the caller
		// clears them.
		cancelTimer(TIMER_TYPE_SKIP);
		cancelTimer(TIMER_TYPE_PLAYER_POSITION);
	}

	private void cancelTimer(final int which) {
		TL.D(TAG, "cancelTimer() :: which - "+which);
		switch (which) {
		case TIMER_TYPE_SKIP:
			// The running flag is cleared first, so a tick that is already queued finds the
			// countdown stopped and skip taps work again.
			if (mIsSkipTimerRunning) {
				mIsSkipTimerRunning = false;
				if (mSkipTimer != null) {
					mSkipTimer.cancel();
					mSkipTimer.purge();
					mSkipTimer = null;
				}
				// A cancelled TimerTask can never be scheduled again, so the task is dropped here.
				if (mSkipTimerTask != null) {
					mSkipTimerTask.cancel();
					mSkipTimerTask = null;
				}
			}
			break;
		case TIMER_TYPE_PLAYER_POSITION:
			TL.D(TAG, "cancelTimer() :: finish combined timer");
			// Same pattern for the position timer; its task is dropped because a cancelled
			// TimerTask cannot be rescheduled.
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

	private void showLoadingBar() {
		TL.D(TAG, "showLoadingBar()");
		// Both the group and the spinner are required; if either is missing, nothing changes.
		if (mLoadingBarGroupVideoAd != null && mLoadingBarVideoAd != null) {
			mLoadingBarVideoAd.setVisibility(View.VISIBLE);
			mLoadingBarGroupVideoAd.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoadingBar() {
		TL.D(TAG, "hideLoadingBar()");
		if (mLoadingBarGroupVideoAd != null && mLoadingBarVideoAd != null) {
			mLoadingBarVideoAd.setVisibility(View.GONE);
			mLoadingBarGroupVideoAd.setVisibility(View.GONE);
		}
	}

	private void release() {
		TL.D(TAG, "release()");

		// Each resource is released in turn and its field nulled. Later calls then see null and
		// skip their work or rebuild lazily, as requestVideoAdLogApi and
		// requestTordenixVideoAd(boolean) do.
		unregistPhoneStateListener();

		// With the list null, onVideoStarted can no longer queue a start and sendStatisticsData
		// finds nothing to send.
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

		if (mHandler != null) { mHandler.removeCallbacksAndMessages(null); mHandler = null; }

		// Player listeners are removed before the objects are released, so no player callback
		// reaches this view afterwards. After release, requestTordenixVideoAd only reports code -3
		// because the surface view is null.
		if (mVideoSurfaceView != null) {
			mVideoSurfaceView.removePlayerCallbackListeners();
			mVideoSurfaceView.releaseObjects();
			mVideoSurfaceView = null;
		}

		// The surface view is detached from its parent so the layout no longer holds the released
		// player.
		if (mSurfaceViewParent != null) {
			mSurfaceViewParent.removeAllViews();
			mSurfaceViewParent = null;
		}
	}

	private void registPhoneStateListener() {
	    TL.D(TAG, "registPhoneStateListener()");
	    // The service is fetched lazily. Call-state and service-state changes go to two separate
	    // listener objects.
	    if (mManager == null) {
	        mManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	    }
	    mManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	    mManager.listen(mServiceStateListener,PhoneStateListener.LISTEN_SERVICE_STATE);
	}

	private void unregistPhoneStateListener() {
	    TL.D(TAG, "unregistPhoneStateListener()");
	    // LISTEN_NONE stops delivery to both listeners; this runs from onDestroy and again inside
	    // release.
	    if (mManager == null) {
            mManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        mManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        mManager.listen(mServiceStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 *	Callback Listeners
	 */
	private final PhoneStateListener mServiceStateListener = new PhoneStateListener() {
	    @Override
	    public void onServiceStateChanged(ServiceState pServiceState) {
	        TL.D(TAG, "onServiceStateChanged()");
	        super.onServiceStateChanged(pServiceState);

	        // Only STATE_IN_SERVICE allows the call dialog. Unknown states are stored as out of
	        // service.
	        if( pServiceState != null ) {
	            final int state = pServiceState.getState();
	            switch( state ) {
                case ServiceState.STATE_IN_SERVICE:
                    TL.D(TAG, "onServiceStateChanged() :: STATE - STATE_IN_SERVICE");
                    mCurrentPhoneState = ServiceState.STATE_IN_SERVICE;
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    TL.D(TAG, "onServiceStateChanged() :: STATE - STATE_OUT_OF_SERVICE");
                    mCurrentPhoneState = ServiceState.STATE_OUT_OF_SERVICE;
                    break;
                case ServiceState.STATE_EMERGENCY_ONLY:
                    TL.D(TAG, "onServiceStateChanged() :: STATE - STATE_EMERGENCY_ONLY");
                    mCurrentPhoneState = ServiceState.STATE_EMERGENCY_ONLY;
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
	    }
	};

	private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
	    @Override
        public void onCallStateChanged(int state, String incomingNumber) {
	        try {
	            TL.D(TAG, "onCallStateChanged() :: state - "+state+", incomingNumber - "+incomingNumber);
                switch (state) {
                // Only ringing is handled, and only while playing. The ad stops, logs type "1",
                // reports the call, and may fall back to the thumbnail card.
                case TelephonyManager.CALL_STATE_RINGING:
                    TL.D(TAG, "onCallStateChanged() :: CALL_STATE_RINGING");
                    if (mVideoSurfaceView != null && mVideoSurfaceView.isPlaying()) {
                        terminate();
                        sendStatisticsData("1");
                        notifyOnVideoCallbacks(HouseVideoAdCodeType.AD_FINISH_CALLING_PHONE, null);

                        TL.D(TAG, "onCallStateChanged() :: CALL_STATE_RINGING : mIsShowImageAfterFinishAd - "+mIsShowImageAfterFinishAd);
                        if (mIsShowImageAfterFinishAd) {
                            requestTordenixVideoAd(true);
                        }
                    }
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                TL.E(TAG, "onCallStateChanged() occurred Exception!", e);
            }
	    }
	};

	private static final void setVisibilityInViewGroup(ViewGroup pViewGroup, int pVisibility) {
		// Sets the group and then every descendant, recursing into nested groups. Children hidden
		// this way stay hidden when the group is shown again, which is why startPlayerUI and
		// pausePlayerUI set each control themselves.
		TL.D(TAG, "setVisibilityInViewGroup() :: pVisibility - "+pVisibility);
		if (pViewGroup == null) {
			TL.E(TAG, "setVisibilityInViewGroup() :: pViewGroup is Null!");
			return;
		}

		try {
		    pViewGroup.setVisibility(pVisibility);

    		final int nChildSize = pViewGroup.getChildCount();
    		TL.D(TAG, "setVisibilityInViewGroup() :: nChildSize - "+nChildSize);

    		for (int childIndex = 0; childIndex < nChildSize; childIndex++) {
    			final View child = pViewGroup.getChildAt(childIndex);
    			if (child != null) {
    				if (child instanceof ViewGroup) {
    					setVisibilityInViewGroup((ViewGroup) child, pVisibility);
    				} else {
    					child.setVisibility(pVisibility);
    				}
    			}
    		}
	    } catch (Exception e) {
	        TL.E(TAG, "setVisibilityInViewGroup() occurred Exception!", e);
	    }
	}

	private void checkStateMuteUi() {
		// The icons mirror the player: the mute icon when muted, the volume icon otherwise, and
		// neither when there is no player.
		TL.D(TAG, "checkStateMuteUi()");

		if (mBtnVolumeVideoAd == null || mBtnMuteVideoAd == null) {
			return;
		}

		if (mVideoSurfaceView != null) {
			if (mVideoSurfaceView.isMute()) {
				TL.D(TAG, "checkStateMuteUi() :: Mute!!");
				mBtnVolumeVideoAd.setVisibility(View.GONE);
				mBtnMuteVideoAd.setVisibility(View.VISIBLE);
			} else {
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

	private void startPlayerUI(boolean pIsPortrait) {
		TL.D(TAG, "startPlayerUI() :: Start player views state : pIsPortrait - "+pIsPortrait);

		// 동영상 플레이 완료된 경우
		if (mIsPlayCompleted) {
			TL.D(TAG, "startPlayerUI() :: 동영상 플레이 완료! > UI 노출 X");
			return;
		}

		// Surface View 그룹
		if (mSurfaceViewParent != null) { mSurfaceViewParent.setVisibility(View.VISIBLE); }
		// 동영상 재생을 위해 필요한 기본 뷰 그룹
		if (mPauseVideoAdGroup != null) {
			// The pause group and all its children are hidden, and the title and content texts are
			// cleared, so the thumbnail card does not show through the video.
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
		// 동영상 실행 관련 뷰 그룹
		if (mPlayVideoAdGroup != null) { mPlayVideoAdGroup.setVisibility(View.VISIBLE); }
		// 뮤트, 닫기 그룹
		if (mBtnTopGroup != null) { mBtnTopGroup.setVisibility(View.VISIBLE); }
		// 뮤트
		if (mBtnTopMuteGroup != null) { mBtnTopMuteGroup.setVisibility(View.VISIBLE); }

		if (mBtnVolumeVideoAd != null && mBtnMuteVideoAd != null) {
			if (mTordenixVideoAdConfig != null && mTordenixVideoAdConfig.isShowingBtnMute()) {
				final int nDelayBtnMuteOnOffMs = mTordenixVideoAdConfig.getDelayShowBtnMute();
				TL.D(TAG, "startPlayerUI() :: nDelayBtnMuteOnOffMs - "+nDelayBtnMuteOnOffMs);

				if (nDelayBtnMuteOnOffMs > 0) {

					// Example: a close delay of 5000 ms. The first call schedules the reveal and
					// sets both flags. A rotation at 2 s sees it still pending and changes
					// nothing. The message at 5 s shows the button. A rotation at 7 s shows it
					// directly. The mute and skip sections follow the same rule.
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
						// Without a handler, the delay cannot be scheduled, so the icon is shown
						// at once.
						checkStateMuteUi();
						mIsAlreadyShowBtnMute = true;
					}
				} else {
					checkStateMuteUi();
					mIsAlreadyShowBtnMute = true;
				}
			} else {
				// When mute is disabled, both icons stay hidden and the reveal counts as done, so
				// later calls do not reconsider it.
				mBtnVolumeVideoAd.setVisibility(View.GONE);
				mBtnMuteVideoAd.setVisibility(View.GONE);
				mIsAlreadyShowBtnMute = true;
			}
		}

		if (mBtnCloseVideoAd != null) {
			if (mTordenixVideoAdConfig != null && mTordenixVideoAdConfig.isShowingBtnClose()) {
				final int nDelayBtnClose = mTordenixVideoAdConfig.getDelayShowBtnClose();
				TL.D(TAG, "startPlayerUI() :: nDelayBtnClose - "+nDelayBtnClose);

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
				// When close is disabled, it stays hidden for this playback.
				mBtnCloseVideoAd.setVisibility(View.GONE);
				mIsAlreadyShowBtnClose = true;
			}
		}

		// 실행, 닫기 버튼 그룹
		if (mBtnVideoAdGroup != null) { mBtnVideoAdGroup.setVisibility(View.VISIBLE); }

		// The left and right containers are placed for orientation right away; their contents
		// follow the reveal rules below.
		if (mBtnLeftGroup != null && mBtnRightGroup != null) {
			TL.D(TAG, "startPlayerUI() :: mBtnLeftGroup & mBtnRightGroup : mIsChangeBtnPos - "+mIsChangeBtnPos);
			if (mIsChangeBtnPos) {
				mBtnLeftGroup.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
				mBtnRightGroup.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
			} else {
				mBtnLeftGroup.setVisibility(View.GONE);
				mBtnRightGroup.setVisibility(View.VISIBLE);
			}
		}

		if (mBtnLeftActionGroup != null && mBtnRightActionGroup != null) {
			if (mTordenixVideoAdConfig != null && mTordenixVideoAdConfig.isShowingBtnAction()) {
				final int nDelayBtnAction = mTordenixVideoAdConfig.getDelayShowBtnAction();
				TL.D(TAG, "startPlayerUI() :: nDelayBtnAction - "+nDelayBtnAction);
				TL.D(TAG, "startPlayerUI() :: mIsChangeBtnPos - "+mIsChangeBtnPos);

				if (nDelayBtnAction > 0) {

					// If the action reveal is still pending, the groups stay as hidePlayerAllUi
					// left them until MSG_SHOW_DELAYED_ACTION_BUTTON lays them out.
					if (mHandler != null && mDelayBtnSkipRunnable != null) {

						if (!mIsAlreadyShowBtnAction) {
							mHandler.removeCallbacks(mDelayBtnActionRunnable);
							mHandler.postDelayed(mDelayBtnActionRunnable, nDelayBtnAction);
							mIsRunningShowBtnActionRunnable = true;
							mIsAlreadyShowBtnAction = true;
						} else {
							if (!mIsRunningShowBtnActionRunnable) {
								// 좌, 우 위치 변경
								if (mIsChangeBtnPos) {
									mBtnLeftActionGroup.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
									mBtnRightActionGroup.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
								} else {
									// 액션버튼
									mBtnLeftActionGroup.setVisibility(View.GONE);
									mBtnRightActionGroup.setVisibility(View.VISIBLE);
								}
							}
						}
					} else {
						// 좌, 우 위치 변경
						if (mIsChangeBtnPos) {
							mBtnLeftActionGroup.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
							mBtnRightActionGroup.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
						} else {
							// 액션버튼
							mBtnLeftActionGroup.setVisibility(View.GONE);
							mBtnRightActionGroup.setVisibility(View.VISIBLE);
						}
						mIsAlreadyShowBtnAction = true;
					}
				} else {
					// 좌, 우 위치 변경
					if (mIsChangeBtnPos) {
						mBtnLeftActionGroup.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
						mBtnRightActionGroup.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
					} else {
						// 액션버튼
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

		// Go and call buttons are set without a delay, using the same link-type rule as the
		// delayed action message: "07" uses call, other types use go, and both link fields must be
		// non-empty.
		if (mBtnGoLeft != null && mBtnCallLeft != null
				&& mBtnGoRight != null && mBtnCallRight != null) {
			if (mTordenixVideoAdConfig != null && mTordenixVideoAdConfig.isShowingBtnAction()) {
				if ("07".equals(mTordenixVideoAdConfig.getAdLinkType())) {
					if (!TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLinkType())) {
						// 좌, 우 위치 변경
						if (mIsChangeBtnPos) {
							mBtnCallLeft.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
							mBtnCallRight.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
							mBtnGoLeft.setVisibility(View.GONE);
							mBtnGoRight.setVisibility(View.GONE);
						} else {
							// 액션버튼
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
				} else {
					if (!TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLink()) && !TextUtils.isEmpty(mTordenixVideoAdConfig.getAdLinkType())) {
						// 좌, 우 위치 변경
						if (mIsChangeBtnPos) {
							mBtnCallLeft.setVisibility(View.GONE);
							mBtnCallRight.setVisibility(View.GONE);
							mBtnGoLeft.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
							mBtnGoRight.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
						} else {
							// 액션버튼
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

		// All six skip views are required; if any is missing, skip visibility is left untouched.
		if (mBtnSkipLeft != null && mBtnSkipRight != null
				&& mTxtSkipLeft != null && mTxtSkipRight != null
				&& mTxtSkipSecLeft != null && mTxtSkipSecRight != null) {
			if (mTordenixVideoAdConfig != null && mTordenixVideoAdConfig.isShowingBtnSkip()) {
				final int nDelayBtnSkip = mTordenixVideoAdConfig.getDelayShowBtnSkip();
				TL.D(TAG, "startPlayerUI() :: nDelayBtnSkip - "+nDelayBtnSkip);

				if (nDelayBtnSkip > 0) {

					if (mHandler != null && mDelayBtnSkipRunnable != null) {

						if (!mIsAlreadyShowBtnSkip) {
							mHandler.removeCallbacks(mDelayBtnSkipRunnable);
							mHandler.postDelayed(mDelayBtnSkipRunnable, nDelayBtnSkip);
							mIsRunningShowBtnSkipRunnable = true;
							mIsAlreadyShowBtnSkip = true;
						} else {
							if (!mIsRunningShowBtnSkipRunnable) {
								// 좌, 우 위치 변경
								if (mIsChangeBtnPos) {
									mBtnSkipLeft.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
									mBtnSkipRight.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
									mTxtSkipLeft.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
									mTxtSkipRight.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
									// The seconds text shows only while the countdown runs, so
									// once it reaches zero a redraw leaves just the skip label.
									mTxtSkipSecLeft.setVisibility((pIsPortrait ? View.GONE : ((mIsSkipTimerRunning ? View.VISIBLE : View.GONE))));
									mTxtSkipSecRight.setVisibility((pIsPortrait ? ((mIsSkipTimerRunning ? View.VISIBLE : View.GONE)) : View.GONE));
								} else {
									// 건너뛰기 버튼
									mBtnSkipLeft.setVisibility(View.GONE);
									mBtnSkipRight.setVisibility(View.VISIBLE);
									mTxtSkipLeft.setVisibility(View.GONE);
									mTxtSkipRight.setVisibility(View.VISIBLE);
									mTxtSkipSecLeft.setVisibility(View.GONE);
									mTxtSkipSecRight.setVisibility((mIsSkipTimerRunning ? View.VISIBLE : View.GONE));
								}
							}
						}
					} else {
						// 좌, 우 위치 변경
						if (mIsChangeBtnPos) {
							mBtnSkipLeft.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
							mBtnSkipRight.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
							mTxtSkipLeft.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
							mTxtSkipRight.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
							mTxtSkipSecLeft.setVisibility((pIsPortrait ? View.GONE : ((mIsSkipTimerRunning ? View.VISIBLE : View.GONE))));
							mTxtSkipSecRight.setVisibility((pIsPortrait ? ((mIsSkipTimerRunning ? View.VISIBLE : View.GONE)) : View.GONE));
						} else {
							// 건너뛰기 버튼
							mBtnSkipLeft.setVisibility(View.GONE);
							mBtnSkipRight.setVisibility(View.VISIBLE);
							mTxtSkipLeft.setVisibility(View.GONE);
							mTxtSkipRight.setVisibility(View.VISIBLE);
							mTxtSkipSecLeft.setVisibility(View.GONE);
							mTxtSkipSecRight.setVisibility((mIsSkipTimerRunning ? View.VISIBLE : View.GONE));
						}
						mIsAlreadyShowBtnSkip = true;
					}
				} else {
					// 좌, 우 위치 변경
					if (mIsChangeBtnPos) {
						mBtnSkipLeft.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
						mBtnSkipRight.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
						mTxtSkipLeft.setVisibility((pIsPortrait ? View.GONE : View.VISIBLE));
						mTxtSkipRight.setVisibility((pIsPortrait ? View.VISIBLE : View.GONE));
						mTxtSkipSecLeft.setVisibility((pIsPortrait ? View.GONE : ((mIsSkipTimerRunning ? View.VISIBLE : View.GONE))));
						mTxtSkipSecRight.setVisibility((pIsPortrait ? ((mIsSkipTimerRunning ? View.VISIBLE : View.GONE)) : View.GONE));
					} else {
						// 건너뛰기 버튼
						mBtnSkipLeft.setVisibility(View.GONE);
						mBtnSkipRight.setVisibility(View.VISIBLE);
						mTxtSkipLeft.setVisibility(View.GONE);
						mTxtSkipRight.setVisibility(View.VISIBLE);
						mTxtSkipSecLeft.setVisibility(View.GONE);
						mTxtSkipSecRight.setVisibility((mIsSkipTimerRunning ? View.VISIBLE : View.GONE));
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

	private void pausePlayerUI() {
		TL.D(TAG, "pausePlayerUI() :: pause player views state");

		// 동영상 플레이 완료된 경우
		if (mIsPlayCompleted) {
			// A finished ad keeps whatever terminate left instead of redrawing the card.
			TL.D(TAG, "pausePlayerUI() :: 동영상 플레이 완료! > UI 노출 X");
			return;
		}

		// Surface View 그룹
		if (mSurfaceViewParent != null) { mSurfaceViewParent.setVisibility(View.GONE); }
		// 동영상 재생을 위해 필요한 기본 뷰 그룹
		if (mPauseVideoAdGroup != null) { mPauseVideoAdGroup.setVisibility(View.VISIBLE); }
		if (mImgThumbnailVideoAdView != null) { mImgThumbnailVideoAdView.setVisibility(View.VISIBLE); }
		if (mTxtSponsorView != null) { mTxtSponsorView.setVisibility(View.VISIBLE); }
		// 동영상 실행 버튼 그룹
		if (mBtnPlayVideoAd != null) {
			// The play button may still be disabled from a tap less than 2000 ms ago; it is
			// enabled here so the card can always start playback.
			if (!mBtnPlayVideoAd.isEnabled()) {
				TL.D(TAG, "pausePlayerUI() :: mBtnPlayVideoAd is NOT Enabled! >> setEnabled(true)!");
				mBtnPlayVideoAd.setEnabled(true);
			}
			mBtnPlayVideoAd.setVisibility(View.VISIBLE);
		}
		// 광고 타이틀, 컨텐츠 뷰 그룹
		if (mTxtVideoAdArea != null) { mTxtVideoAdArea.setVisibility(View.VISIBLE); }
		if (mTxtVideoAdTitle != null) {
			// Title and content come from the config each time, so a new config shows its own
			// texts on the next card.
			if (mTordenixVideoAdConfig != null) {
				mTxtVideoAdTitle.setText(mTordenixVideoAdConfig.getAdTitle());
			}
			mTxtVideoAdTitle.setVisibility(View.VISIBLE);
		}
		if (mTxtVideoAdContent != null) {
			if (mTordenixVideoAdConfig != null) {
				mTxtVideoAdContent.setText(mTordenixVideoAdConfig.getAdContent());
			}
			mTxtVideoAdContent.setVisibility(View.VISIBLE);
		}
		// 동영상 실행 관련 뷰 그룹
		if (mPlayVideoAdGroup != null) { mPlayVideoAdGroup.setVisibility(View.INVISIBLE); }
		// 뮤트, 닫기 그룹
		if (mBtnTopGroup != null) { mBtnTopGroup.setVisibility(View.VISIBLE); }
		// 뮤트
		if (mBtnTopMuteGroup != null) { mBtnTopMuteGroup.setVisibility(View.GONE); }
		if (mBtnVolumeVideoAd != null) { mBtnVolumeVideoAd.setVisibility(View.GONE); }
		if (mBtnMuteVideoAd != null) { mBtnMuteVideoAd.setVisibility(View.GONE); }
		if (mBtnCloseVideoAd != null) { mBtnCloseVideoAd.setVisibility(View.GONE); }
		// 실행, 닫기 버튼 그룹
		if (mBtnVideoAdGroup != null) { mBtnVideoAdGroup.setVisibility(View.GONE); }
		// The left and right groups are hidden together with all their children; startPlayerUI
		// sets each child again on the next playback.
		if (mBtnLeftGroup != null) {
			setVisibilityInViewGroup(mBtnLeftGroup, View.GONE);
		}
		if (mBtnRightGroup != null) {
			setVisibilityInViewGroup(mBtnRightGroup, View.GONE);
		}
	}

	/**
	 *	모든 View들을 감춘다.
	 */
	private void hidePlayerAllUi() {
		TL.D(TAG, "hidePlayerAllUi() :: hide player views state");
		// The surface parent is hidden and the pause and play groups are hidden with all their
		// descendants. Shown state must then be rebuilt by startPlayerUI or pausePlayerUI.
		if (mSurfaceViewParent != null) {
			mSurfaceViewParent.setVisibility(View.GONE);
		}

		if (mPauseVideoAdGroup != null) {
			setVisibilityInViewGroup(mPauseVideoAdGroup, View.GONE);
		}

		if (mPlayVideoAdGroup != null) {
			setVisibilityInViewGroup(mPlayVideoAdGroup, View.GONE);
		}
	}

}
