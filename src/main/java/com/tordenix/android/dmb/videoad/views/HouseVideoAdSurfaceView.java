/*
 * Streams a video ad into this SurfaceView through a VolumeCtrlMediaPlayer and reports its
 * progress to optional listeners. Callers set listeners and call readyToPlayMedia; unless stop
 * mode is asked for, it sets the data source and calls prepareAsync. onPrepared records size and
 * duration, posts a layout pass and notifies the prepared listener, after which start plays and
 * schedules a 100 ms timer that posts MSG_VIDEO_START once the position moves. mCurrentState is
 * shared by every path and gates start and setPreparedMediaPlayer through isInPlaybackState.
 * Completion resets the player for reuse, an error releases it so readyToPlayMedia must build a
 * new one, and releaseObjects tears down player, holder callback and handler.
 */
package com.tordenix.android.dmb.videoad.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.tordenix.android.dmb.videoad.handler.IOnHandlerCallback;
import com.tordenix.android.dmb.videoad.handler.WeakRefHandler;
import com.tordenix.android.dmb.videoad.utils.DeviceUtils;
import com.tordenix.android.dmb.videoad.utils.IntentUtils;
import com.tordenix.android.dmb.videoad.utils.TL;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * {@link HouseVideoAdSurfaceView} <br/> House-Shapping VideoAd Action SurfaceView
 */
public class HouseVideoAdSurfaceView extends SurfaceView implements HouseVideoControlListener, IOnHandlerCallback,
		SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnBufferingUpdateListener {

	private static final String TAG = "HouseVideoAdSurfaceView";

	/**
	 * Posted by the start timer task and handled in handleMessage; MSG_VIDEO_SCREEN_ARRANGE is
	 * posted by arrangeVideoScreen.
	 */
	private static final int MSG_VIDEO_START = 100;
	private static final int MSG_VIDEO_SCREEN_ARRANGE = 101;

	/**
	 * Becomes null after releasePlayer; readyToPlayMedia builds a new one when it finds null.
	 */
	private VolumeCtrlMediaPlayer mVideoAdPlayer = null;

	private SurfaceHolder mSurfaceViewHolder = null;
	private Canvas mCanvas = null;

	/**
	 * Zero means not known; set by onPrepared or setDuration and cleared by resetVariables and
	 * onCompletion, so getDuration falls back to other sources.
	 */
	private int mDuration = 0;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private String mVideoAdUrl = "";
	private State mCurrentState = State.IDLE;
	private boolean mIsStopPlayMode = false;

	private Context mContext;

	/**
	 * handleMessage overwrites this from DeviceUtils on each arrange pass, so a value from
	 * setCurrentOrientation lasts only until the next layout.
	 */
	private int mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;

	private Timer mStartTimer = null;
	private TimerTask mStartTimerTask = null;
	/**
	 * Guards startTimer against scheduling twice; cancelTimer clears the timer and task only while
	 * this is true.
	 */
	private boolean mIsStartTimerRunning = false;

	/**
	 * Dispatches messages back to handleMessage; releaseObjects sets it to null, and the timer
	 * task copies it to a local before use for that reason.
	 */
	private WeakRefHandler mHandler;

	private OnPlayFinishListener mPlayFinishListener = null;
	private OnPreparedListener mPreparedListener = null;
	private OnVideoErrorListener mVideoErrorListener = null;
	private OnVideoStartListener mVideoStartListener = null;
	private OnSizeAdjustListener mSizeAdjustListener = null;

	/**
	 * player state enum
	 */
	public enum State {
		/**
		 * IDLE follows a reset or release; PREPARING covers prepareAsync; PREPARED comes from
		 * onPrepared; PLAYING follows start; PAUSED follows pause or stop; ERROR marks any
		 * failure.
		 */
		IDLE, PREPARED, PREPARING, PLAYING, PAUSED, ERROR
	}

	/**
	 * Both constructors run init, so the view starts INVISIBLE with a holder, a player in Idle and
	 * a fresh start task.
	 */
	public HouseVideoAdSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public HouseVideoAdSurfaceView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * set callback when mediaplayer onPrepared.
	 * @param listener
	 */
	public void setOnPreparedListener(OnPreparedListener listener) {
		mPreparedListener = listener;
	}

	/**
	 * remove onprepared listener.
	 */
	public void removeOnPreparedListener() {
		mPreparedListener = null;
	}

	/**
	 * set callback when playFinish
	 * @param listener
	 */
	public void setOnPlayFinishListener(OnPlayFinishListener listener) {
		mPlayFinishListener = listener;
	}

	/**
	 * remove onPlayFinish Listener
	 */
	public void removeOnPlayFinishListener() {
		mPlayFinishListener = null;
	}

	/**
	 * set callback when error occurred mediaplayer operation
	 * @param listener
	 */
	public void setOnVideoErrorListener(OnVideoErrorListener listener) {
		mVideoErrorListener = listener;
	}

	/**
	 * remove onVideoError listener
	 */
	public void removeOnVideoErrorListener() {
		mVideoErrorListener = null;
	}

	public void setOnVideoStartListener(OnVideoStartListener listener) {
		mVideoStartListener = listener;
	}

	public void removeOnVideoStartListener() {
		mVideoStartListener = null;
	}

	public void setOnSizeAdjustListener(OnSizeAdjustListener listener) {
		mSizeAdjustListener = listener;
	}

	public void removeOnSizeAdjustListener() {
		mSizeAdjustListener = null;
	}

	/**
	 * retrieve {@link MediaPlayer} Object.
	 * @return MediaPlayer object or null
	 */
	public MediaPlayer getVideoAdPlayer() {
		return mVideoAdPlayer;
	}

	/**
	 * Set Current Orientation
	 * @param pOrientation
	 *            Configuration.ORIENTATION_PORTRAIT or Configuration.ORIENTATION_LANDSCAPE
	 */
	public void setCurrentOrientation(int pOrientation) {
		String msg = new StringBuilder().append("setCurrentOrientation() :: Set Current orientation : ")
				.append(pOrientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape").toString();
		TL.D(TAG, msg);

		// Any other value, such as ORIENTATION_UNDEFINED (0), is stored as portrait.
		if (pOrientation == Configuration.ORIENTATION_LANDSCAPE
				|| pOrientation == Configuration.ORIENTATION_PORTRAIT) {
			mCurrentOrientation = pOrientation;
		} else {
			// Set Default Portrait
			mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		TL.D("handleMessage()");
		if (msg == null) {
			TL.E("handleMessage() :: msg is Null!");
			return;
		}

		int what = msg.what;
		switch (what) {
		case MSG_VIDEO_START:

			TL.D("handleMessage() :: MSG_VIDEO_START");
			if (mVideoStartListener != null) {
				mVideoStartListener.onVideoStarted();
			}

			break;
		case MSG_VIDEO_SCREEN_ARRANGE:

			TL.D("handleMessage() :: MSG_VIDEO_SCREEN_ARRANGE");
			try {

				int viewWidth = 0;
				// The orientation is read again on every pass instead of trusting the stored
				// field.
				mCurrentOrientation = DeviceUtils.getCurrentOrientation(mContext.getApplicationContext());
				// Landscape fills the whole device, portrait keeps the view's current size; e.g. a
				// 1920x1080 landscape device gives 1920x1080, while a portrait view laid out at
				// 1080x608 stays 1080x608.
				if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					viewWidth = DeviceUtils.getDeviceWidth(getContext());
				} else {
					viewWidth = this.getWidth();
				}

				int viewHeight = 0;
				if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					viewHeight = DeviceUtils.getDeviceHeight(getContext());
				} else {
					viewHeight = this.getHeight();
				}

				// Before the first layout getWidth and getHeight return 0, so a portrait pass at
				// that point only logs and leaves the size alone.
				if (viewWidth <= 0 || viewHeight <= 0) {
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append("arrangeVideoScreen() :: Invalid View width and height! ");
					sBuilder.append("viewWidth - ").append(viewWidth);
					sBuilder.append(", viewHeight - ").append(viewHeight);
					TL.E(TAG, sBuilder.toString());
					return;
				}

				int surfaceHeight = viewHeight;
				int surfaceWidth = viewWidth;

				TL.D(TAG, "arrangeVideoScreen() :: mCurrentOrientation - " + mCurrentOrientation);
				TL.D(TAG, "arrangeVideoScreen() :: viewWidth - " + surfaceWidth);
				TL.D(TAG, "arrangeVideoScreen() :: viewHeight - " + surfaceHeight);

				TL.D(TAG, "arrangeVideoScreen() :: VIDEO_SCREEN_MODE_FIT_PARENT (default value)");

				// If the view has no layout params, the resulting exception is caught below and
				// moves the player to ERROR with code -3.
				ViewGroup.LayoutParams params = getLayoutParams();
				params.width = surfaceWidth;
				params.height = surfaceHeight;
				setLayoutParams(params);

				if (mSurfaceViewHolder != null) {
					// Makes the surface buffer match the new view size instead of following the
					// layout.
					mSurfaceViewHolder.setFixedSize(surfaceWidth, surfaceHeight);
				}

				if (mSizeAdjustListener != null) {
					mSizeAdjustListener.onSizeAdjusted(surfaceWidth, surfaceHeight);
				}

			} catch (Exception e) {
				TL.E(TAG, "handleMessage() :: MSG_VIDEO_SCREEN_ARRANGE occurred Exception!", e);
				procErrorState(e);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Measurement is left to the superclass; sizing is done through layout params in
	 * handleMessage.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		TL.D(TAG, "surfaceCreated()");
		if (holder == null) {
			TL.E(TAG, "surfaceCreated() :: surfaceHolder is Null!");
			return;
		}

		try {
			// A player created before the surface exists gets its display here; readyToPlayMedia
			// attaches one created later if the surface is already valid.
			if (mVideoAdPlayer != null) {
				mVideoAdPlayer.setDisplay(holder);
			}
		} catch (Exception e) {
			TL.E(TAG, "surfaceCreated() occurred Exception!", e);
			if (mVideoErrorListener != null) {
				// Code -1 marks a failure to attach the display.
				mVideoErrorListener.onVideoError(mVideoAdPlayer, -1);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("surfaceChanged() :: ").append("format - ").append(format);
		sBuilder.append(", width - ").append(width).append(", height - ").append(height);
		TL.D(TAG, sBuilder.toString());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		TL.D(TAG, "surfaceDestroyed()");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("onVideoSizeChanged() :: ").append("width - ").append(width);
		sBuilder.append(", height - ").append(height);
		TL.D(TAG, sBuilder.toString());

		// MediaPlayer reports 0 when the size is not yet known or there is no video, so no layout
		// pass is made then.
		if (width == 0 || height == 0) {
			sBuilder = new StringBuilder();
			sBuilder.append("onVideoSizeChanged() :: ").append("invalid video width(");
			sBuilder.append(width).append(") or height(").append(height).append(")");
			TL.E(TAG, sBuilder.toString());
			return;
		}

		// Sizes are read back from the player instead of the callback arguments, and stay 0 if the
		// player was released.
		mVideoWidth = (mVideoAdPlayer != null) ? mVideoAdPlayer.getVideoWidth() : 0;
		mVideoHeight = (mVideoAdPlayer != null) ? mVideoAdPlayer.getVideoHeight() : 0;

		sBuilder = new StringBuilder();
		sBuilder.append("onVideoSizeChanged() :: ").append("mVideoWidth - ").append(mVideoWidth);
		sBuilder.append(", mVideoHeight - ").append(mVideoHeight);
		TL.D(TAG, sBuilder.toString());

		arrangeVideoScreen();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("onBufferingUpdate() :: ").append("percent - ").append(percent);
		TL.D(TAG, sBuilder.toString());
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		TL.D(TAG, "onPrepared()");
		if (mVideoAdPlayer == null) {
			TL.E(TAG, "onPrepared() :: mediaPlayer is null!");
			return;
		}

		mVideoWidth = mVideoAdPlayer.getVideoWidth();
		mVideoHeight = mVideoAdPlayer.getVideoHeight();
		TL.D(TAG, "onPrepared() :: mVideoWidth - " + mVideoWidth + ", mVideoHeight - " + mVideoHeight);

		// A stream without a usable picture never reaches PREPARED: the state becomes ERROR, the
		// error listener gets code 1, and start will then do nothing.
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			// Arrange VideoScreen
			arrangeVideoScreen();

			// Cached so getDuration can answer without asking the player again.
			mDuration = mVideoAdPlayer.getDuration();
			mCurrentState = State.PREPARED;
			if (mPreparedListener != null && mVideoAdPlayer != null) {
				mPreparedListener.onPrepared(mVideoAdPlayer);
			}
		} else {
			mCurrentState = State.ERROR;
			if (mVideoErrorListener != null && mVideoAdPlayer != null) {
				mVideoErrorListener.onVideoError(mVideoAdPlayer, 1);
			}
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("onInfo() :: ").append("what - ").append(what);
		sBuilder.append(", extra - ").append(extra);
		TL.D(TAG, sBuilder.toString());
		// Returning false leaves the info event unconsumed.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		TL.D(TAG, "onCompletion()");
		if (mPlayFinishListener != null) {
			mPlayFinishListener.onPlayFinished(mp);
		}

		mute(false);
		cancelTimer();
		mDuration = 0;
		resetPlayer();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("onError() :: ").append("what - ").append(what);
		sBuilder.append(", extra - ").append(extra);
		TL.E(TAG, sBuilder.toString());

		if (mVideoErrorListener != null && mVideoAdPlayer != null) {
			mVideoErrorListener.onVideoError(mVideoAdPlayer, what);
		}

		// releasePlayer ends in resetVariables, so the state left after this method is IDLE, not
		// ERROR.
		mCurrentState = State.ERROR;
		releasePlayer();
		return false;
	}

	@Override
	public void start() {
		TL.D(TAG, "start()");
		if (isInPlaybackState()) {
			playMedia();
		}
	}

	@Override
	public void pause() {
		TL.D(TAG, "pause()");
		pauseMedia();
	}

	@Override
	public int getDuration() {
		TL.D(TAG, "getDuration()");
		if (mDuration > 0) {
			return mDuration;
		} else {
			if (mCurrentState == State.PREPARED) {
				return mVideoAdPlayer.getDuration();
			} else {
				return -1;
			}
		}
	}

	public void setDuration(int pDuration) {
		TL.D(TAG, "setDuration() :: pDuration - " + pDuration);
		mDuration = pDuration;
	}

	@Override
	public int getCurrentPosition() {
		TL.D(TAG, "getCurrentPosition()");
		// -1 is returned when there is no player or the call throws.
		int currentPosition = -1;
		try {
			if (mVideoAdPlayer != null) {
				currentPosition = mVideoAdPlayer.getCurrentPosition();
			}
		} catch (Exception e) {
			TL.E(TAG, "getCurrentPosition() occurred Exception!", e);
		}

		return currentPosition;
	}

	@Override
	public void seekTo(int pos) {
		TL.D(TAG, "seekTo() :: pos - " + pos);

		if (mVideoAdPlayer != null) {
			mVideoAdPlayer.seekTo(pos);
		}
	}

	@Override
	public boolean canPause() {
		TL.D(TAG, "canPause()");
		// True only while the player is actually playing, not merely prepared.
		return (mVideoAdPlayer != null) ? mVideoAdPlayer.isPlaying() : false;
	}

	@Override
	public void reset() {
		TL.D(TAG, "reset()");

		cancelTimer();

		if (mVideoAdPlayer != null) {

			TL.D(TAG, "reset() :: Start");
			try {
				stopMedia();
			} catch (Exception e) {
				TL.E(TAG, "reset() occurred Exception!", e);
				if (mVideoErrorListener != null) {
					// Code 1 here, unlike the -3 that stopMedia reports for its own failures.
					mVideoErrorListener.onVideoError(mVideoAdPlayer, 1);
				}
			}

			// cancelTimer nulled the task, so a new one is needed before the next playMedia.
			initStartTimer();
			resetVariables();
			removePlayerCallbackListeners();
			TL.D(TAG, "reset() :: End");
		}
	}

	@Override
	public void mute(boolean pIsMute) {
		TL.D(TAG, "mute() :: pIsMute - " + pIsMute);

		try {

			if (mVideoAdPlayer != null) {
				mVideoAdPlayer.setMute(pIsMute);
			}
		} catch (Exception e) {
			TL.E(TAG, "mute() occurred Exception!", e);
		}
	}

	@Override
	public boolean isMute() {
		TL.D(TAG, "isMute()");

		try {
			return (mVideoAdPlayer != null) ? mVideoAdPlayer.isMuted() : false;
		} catch (Exception e) {
			TL.E(TAG, "isMute() occurred Exception!", e);
			return false;
		}
	}

	private void init() {
		TL.D(TAG, "init()");
		// Nothing in init makes the view visible; showing it is left to the caller.
		setVisibility(View.INVISIBLE);

		resetVariables();

		// The handler is created before the player so messages posted from early callbacks have a
		// target.
		mHandler = new WeakRefHandler(this);
		initSurfaceHolder();
		initMediaPlayer();
		initStartTimer();
	}

	@SuppressWarnings("deprecation")
	private void initSurfaceHolder() {
		TL.D(TAG, "initSurfaceHolder()");
		mSurfaceViewHolder = getHolder();
		if (mSurfaceViewHolder == null) {
			TL.E("init() :: mSurfaceViewHolder is Null!");
			return;
		}

		// Before Honeycomb a video surface needs push buffers; later versions set the type on
		// their own.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mSurfaceViewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// The surface follows the view's layout size until handleMessage fixes it with
		// setFixedSize.
		mSurfaceViewHolder.setSizeFromLayout();
		mSurfaceViewHolder.addCallback(this);

		setFocusable(true);
		setFocusableInTouchMode(true);
		mCurrentState = State.IDLE;
		requestFocus();
	}

	private void initMediaPlayer() {
		TL.D(TAG, "initMediaPlayer()");

		// An existing player is stopped if playing and always released before being replaced, so
		// only one native player is held.
		if (mVideoAdPlayer != null) {
			if (mVideoAdPlayer.isPlaying()) {
				mVideoAdPlayer.stop();
				mVideoAdPlayer.reset();
			}
			mVideoAdPlayer.release();
			mVideoAdPlayer = null;
		}

		mVideoAdPlayer = new VolumeCtrlMediaPlayer();
		mVideoAdPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mVideoAdPlayer.setVolume(1, 1);
		mVideoAdPlayer.setScreenOnWhilePlaying(true);
		// A partial wake lock keeps the CPU running during playback; Android requires the
		// WAKE_LOCK permission for this.
		mVideoAdPlayer.setWakeMode(mContext.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		mVideoAdPlayer.setOnCompletionListener(this);
		mVideoAdPlayer.setOnErrorListener(this);
		mVideoAdPlayer.setOnPreparedListener(this);
		mVideoAdPlayer.setOnBufferingUpdateListener(this);
		mVideoAdPlayer.setOnVideoSizeChangedListener(this);
		mVideoAdPlayer.setOnInfoListener(this);
		// Leaves the new player in Idle, where setDataSource is allowed.
		mVideoAdPlayer.reset();
		mCurrentState = State.IDLE;
	}

	private void resetVariables() {
		mCurrentState = State.IDLE;
		mDuration = 0;
		mVideoWidth = 0;
		mVideoHeight = 0;
	}

	/**
	 * Clears all five listeners; reset, releasePlayer and releaseObjects all call this.
	 */
	public void removePlayerCallbackListeners() {
		removeOnPlayFinishListener();
		removeOnPreparedListener();
		removeOnSizeAdjustListener();
		removeOnVideoErrorListener();
		removeOnVideoStartListener();
	}

	/**
	 * @param pStreamingUrl
	 *            Streaming URL
	 * @param pIsStop
	 *            true : Not playing, just Prepared / false : Prepared and then Play Streaming MediaFile
	 */
	public void readyToPlayMedia(String pStreamingUrl, boolean pIsStop) {
		// A null or empty URL returns before any state changes.
		TL.D(TAG, "readyToPlayMedia()");
		if (TextUtils.isEmpty(pStreamingUrl)) {
			TL.E(TAG, "readyToPlayMedia() :: Streaming URL is Empty!");
			return;
		}

		if (mSurfaceViewHolder == null) {
			TL.E(TAG, "readyToPlayMedia() :: mSurfaceViewHolder is Empty!");
			initSurfaceHolder();
		}

		if (mVideoAdPlayer == null) {
			TL.D(TAG, "readyToPlayMedia() :: mVideoAdPlayer is Null!");
			initMediaPlayer();
			// The display is attached here only when the surface is already valid; otherwise
			// surfaceCreated attaches it later.
			if (mSurfaceViewHolder != null && mSurfaceViewHolder.getSurface() != null && mSurfaceViewHolder.getSurface().isValid()) {
				mVideoAdPlayer.setDisplay(mSurfaceViewHolder);
			}
		}

		IntentUtils.shutDownMusicApp(mContext);

		try {

			// A playing player is stopped and reset so that setDataSource is allowed again.
			if (mVideoAdPlayer.isPlaying()) {
				TL.D(TAG, "readyToPlayMedia() :: mVideoAdPlayer is already played!");
				mVideoAdPlayer.stop();
				mCurrentState = State.PAUSED;
				mVideoAdPlayer.reset();
				mCurrentState = State.IDLE;
			}

			TL.D(TAG, "readyToPlayMedia() :: pStreamingUrl - " + pStreamingUrl);
			TL.D(TAG, "readyToPlayMedia() :: pIsStop - " + pIsStop);

			mVideoAdUrl = pStreamingUrl;
			mIsStopPlayMode = pIsStop;

			// With pIsStop true only the URL and mode are recorded and the player is reset to
			// Idle; no data source is set.
			if (!pIsStop) {
				// Prepare Async
				setPreparedMediaPlayer(mVideoAdUrl);
			} else {
				mVideoAdPlayer.reset();
				mCurrentState = State.IDLE;
			}

		} catch (Exception e) {
			TL.E("readyToPlayMedia() occurred Exception!", e);
			procErrorState(e);

		} catch (Throwable t) {
			TL.E("readyToPlayMedia() occurred Error!", t);
			procErrorState(t);
		}
	}

	public void setPreparedMediaPlayer(String pUrl) {
		TL.D(TAG, "setPreparedMediaPlayer() :: mIsStopPlayMode - " + mIsStopPlayMode);
		// Skips when PREPARED, PLAYING or PAUSED; IDLE, PREPARING and ERROR all go on to
		// setDataSource.
		if (mVideoAdPlayer != null && !isInPlaybackState()) {
			TL.D(TAG, "setPreparedMediaPlayer() :: NOT isInPlaybackState()");
			try {
				mVideoAdPlayer.setDataSource(pUrl);
				mVideoAdPlayer.prepareAsync();
				// Set after prepareAsync returns; onPrepared later moves it to PREPARED.
				mCurrentState = State.PREPARING;
			} catch (IllegalArgumentException e) {
				TL.E("setPreparedMediaPlayer() occurred Exception!", e);
				procErrorState(e);
			} catch (SecurityException e) {
				TL.E("setPreparedMediaPlayer() occurred Exception!", e);
				procErrorState(e);
			} catch (IllegalStateException e) {
				TL.E("setPreparedMediaPlayer() occurred Exception!", e);
				procErrorState(e);
			} catch (IOException e) {
				TL.E("setPreparedMediaPlayer() occurred Exception!", e);
				procErrorState(e);
			} catch (Exception e) {
				TL.E("setPreparedMediaPlayer() occurred Exception!", e);
				procErrorState(e);
			} catch (Throwable t) {
				TL.E("setPreparedMediaPlayer() occurred Error!", t);
				procErrorState(t);
			}
		}
	}

	/**
	 * Unlike start, this does not check isInPlaybackState before calling the player's start.
	 */
	public void playMedia() {
		TL.D(TAG, "playMedia()");
		try {

			if (mVideoAdPlayer == null) {
				TL.E(TAG, "playMedia() :: mVideoAdPlayer is Null!");
				return;
			}

			if (!mVideoAdPlayer.isPlaying()) {
				// A fresh task is built on each start because a cancelled TimerTask cannot be
				// scheduled again.
				initStartTimer();
				mVideoAdPlayer.start();
				mCurrentState = State.PLAYING;
				startTimer();
			} else {
				TL.D(TAG, "playMedia() :: mVideoAdPlayer is already played!");
			}

		} catch (Exception e) {
			TL.E("playMedia() occurred Exception!", e);
			procErrorState(e);

		} catch (Throwable t) {
			TL.E("playMedia() occurred Error!", t);
			procErrorState(t);
		}
	}

	public void pauseMedia() {
		TL.D(TAG, "pauseMedia()");
		try {

			if (mVideoAdPlayer != null && mVideoAdPlayer.isPlaying()) {
				TL.D(TAG, "pauseMedia() :: request pause()!");
				mVideoAdPlayer.pause();
				mCurrentState = State.PAUSED;
			}

		} catch (Exception e) {
			TL.E("pauseMedia() occurred Exception!", e);
			procErrorState(e);

		} catch (Throwable t) {
			TL.E("pauseMedia() occurred Error!", t);
			procErrorState(t);
		}
	}

	@Override
	public boolean isPlaying() {
		TL.D(TAG, "isPlaying()");

		if (mVideoAdPlayer != null) {
			return mVideoAdPlayer.isPlaying();
		}

		return false;
	}

	/**
	 * @return true when the player is prepared, playing or paused
	 */
	private boolean isInPlaybackState() {
		// For example PREPARING gives false, so start ignores the call and setPreparedMediaPlayer
		// goes ahead.
		return (mVideoAdPlayer != null && (mCurrentState != State.ERROR && mCurrentState != State.IDLE && mCurrentState != State.PREPARING));
	}

	private void procErrorState(Throwable t) {
		// Every caught exception or error is reported to the error listener as -3.
		mCurrentState = State.ERROR;
		if (mVideoErrorListener != null) {
			mVideoErrorListener.onVideoError(mVideoAdPlayer, -3);
		}
	}

	public void stopMedia() {
		TL.D(TAG, "stopMedia()");
		// Acts only while playing; a paused or prepared player is left as it is.
		if (mVideoAdPlayer != null && mVideoAdPlayer.isPlaying()) {
			try {
				TL.D("stopMedia() :: MediaPlayer will be Stopped!");
				mVideoAdPlayer.pause();
				mVideoAdPlayer.stop();
				// PAUSED makes isInPlaybackState true so the reset below runs; the field stays
				// PAUSED afterwards although the player is in Idle.
				mCurrentState = State.PAUSED;
			} catch (Exception e) {
				TL.E("stopMedia() :: stop() occurred Exception!", e);
				procErrorState(e);
			} catch (Throwable t) {
				TL.E("stopMedia() :: stop() occurred Error!", t);
				procErrorState(t);
			}

			try {
				if (isInPlaybackState()) {
					mVideoAdPlayer.reset();
				}
			} catch (Exception e) {
				TL.E("stopMedia() :: reset() occurred Exception!", e);
				procErrorState(e);
			} catch (Throwable t) {
				TL.E("stopMedia() :: reset() occurred Error!", t);
				procErrorState(t);
			}
		}
	}

	/**
	 * Keeps both the player and its listeners, unlike releasePlayer, so a new URL can be prepared
	 * on the same object.
	 */
	public void resetPlayer() {
		TL.D(TAG, "resetPlayer()");

		cancelTimer();

		if (mVideoAdPlayer != null) {
			try {

				if (mVideoAdPlayer.isPlaying()) {
					mVideoAdPlayer.stop();
					mCurrentState = State.PAUSED;
				}

				mVideoAdPlayer.reset();
				mute(false);
				mCurrentState = State.IDLE;

			} catch (Exception e) {
				TL.E("resetPlayer() occurred Exception!", e);
				procErrorState(e);

			} catch (Throwable t) {
				TL.E("resetPlayer() occurred Error!", t);
				procErrorState(t);
			}

			resetVariables();
		}
	}

	/**
	 * Afterwards the player is null and every listener removed; only readyToPlayMedia creates a
	 * new player.
	 */
	private void releasePlayer() {
		TL.D(TAG, "releasePlayer()");

		cancelTimer();

		if (mVideoAdPlayer != null) {
			try {

				if (mVideoAdPlayer.isPlaying()) {
					mute(false);
					mVideoAdPlayer.stop();
					mCurrentState = State.PLAYING;
				}

				mVideoAdPlayer.reset();
				mVideoAdPlayer.release();
				mCurrentState = State.IDLE;

			} catch (Exception e) {
				TL.E("resetPlayer() occurred Exception!", e);
				procErrorState(e);

			} catch (Throwable t) {
				TL.E("resetPlayer() occurred Error!", t);
				procErrorState(t);
			}

			removePlayerCallbackListeners();
			mVideoAdPlayer = null;

			resetVariables();
		}
	}

	/**
	 * After this the handler and holder are null: arrange passes and start messages are dropped,
	 * and readyToPlayMedia must call initSurfaceHolder again.
	 */
	public void releaseObjects() {
		TL.D(TAG, "releaseObjects()");

		try {
			releasePlayer();
			removePlayerCallbackListeners();

			if (mSurfaceViewHolder != null) {
				if (mCanvas != null) {
					mSurfaceViewHolder.unlockCanvasAndPost(mCanvas);
				}
				mSurfaceViewHolder.removeCallback(this);
				mSurfaceViewHolder = null;
			}

			if (mHandler != null) {
				// Pending messages are removed so none reach handleMessage after teardown.
				mHandler.removeMessages(MSG_VIDEO_SCREEN_ARRANGE);
				mHandler.removeMessages(MSG_VIDEO_START);
				mHandler = null;
			}

		} catch (Exception e) {
			TL.E(TAG, "releaseObjects() occurred Exception!", e);
		}
	}

	public synchronized State getCurrentState() {
		TL.D(TAG, "getCurrentState()");
		return mCurrentState;
	}

	public synchronized void setCurrentState(State pState) {
		TL.D(TAG, "setCurrentState()");
		mCurrentState = pState;
	}

	/**
	 * Prepares the task that reports the first played frame through MSG_VIDEO_START.
	 */
	private void initStartTimer() {
		TL.D(TAG, "initStartTimer()");

		// Clears any earlier timer and task so they are never scheduled a second time.
		if (mStartTimer != null) {
			mStartTimer.cancel();
			mStartTimer.purge();
			if (mStartTimerTask != null) {
				mStartTimerTask.cancel();
			}
			mStartTimer = null;
			mStartTimerTask = null;
			mIsStartTimerRunning = false;
		}

		// A new task is built only when the previous one has been cleared. A
		// java.util.TimerTask that was scheduled or cancelled cannot be scheduled again, so
		// startTimer depends on this field having been reset to null.
		if (mStartTimerTask == null) {
			mStartTimerTask = new TimerTask() {
				@Override
				public void run() {
					TL.D(TAG, "run() :: Starting Timer !");

					// Runs on the Timer's background thread every 100 ms until the position moves.
					int currentPosition = getCurrentPosition();
					// The first positive position counts as playback started, e.g. 0 at 0 ms and
					// 40 at 100 ms sends the message on the second run; it is sent once, and
					// cancel stops further runs.
					if (currentPosition > 0) {
						WeakRefHandler handler = mHandler;
						if (handler != null) {
							handler.sendEmptyMessage(MSG_VIDEO_START);
						}
						cancel();
					}
				}
			};
		}
	}

	private void startTimer() {
		TL.D(TAG, "startTimer()");

		try {
			// If cancelTimer nulled the task and initStartTimer has not run since, nothing is
			// scheduled.
			if (mIsStartTimerRunning == false && mStartTimerTask != null) {
				mIsStartTimerRunning = true;
				mStartTimer = new Timer();
				// First run at once, then every 100 ms.
				mStartTimer.schedule(mStartTimerTask, 0, 100);
			}
		} catch (Exception e) {
			TL.E(TAG, "startTimer() occurred Exception!", e);
			procErrorState(e);
		}
	}

	public void cancelTimer() {
		TL.D(TAG, "cancelTimer()");

		try {
			// When the flag is false nothing is cleared, so a task built by initStartTimer but not
			// yet scheduled stays ready for startTimer.
			if (mIsStartTimerRunning) {
				mIsStartTimerRunning = false;

				if (mStartTimer != null) {
					mStartTimer.cancel();
					mStartTimer.purge();
					mStartTimer = null;
				}

				if (mStartTimerTask != null) {
					mStartTimerTask.cancel();
					mStartTimerTask = null;
				}
			}
		} catch (Exception e) {
			TL.E(TAG, "cancelTimer() occurred Exception!", e);
			procErrorState(e);
		}
	}

	public void arrangeVideoScreen() {
		TL.D(TAG, "arrangeVideoScreen()");
		if (mVideoAdPlayer == null) {
			TL.E(TAG, "arrangeVideoScreen() :: mVideoAdPlayer is Null!");
			return;
		}

		// Removing a pending message first collapses bursts, such as onPrepared followed by
		// onVideoSizeChanged, into one layout pass run later on the handler's thread.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_VIDEO_SCREEN_ARRANGE);
			Message msg = mHandler.obtainMessage(MSG_VIDEO_SCREEN_ARRANGE);
			msg.sendToTarget();
		}
	}

	public interface OnPreparedListener {
		public void onPrepared(MediaPlayer mp);
	}

	public interface OnPlayFinishListener {
		public void onPlayFinished(MediaPlayer mp);
	}

	public interface OnVideoErrorListener {
		/**
		 * what is MediaPlayer's code from onError, or -1 for a display failure, 1 for a zero-size
		 * video or a reset failure, and -3 for a caught exception.
		 */
		public void onVideoError(MediaPlayer mp, int what);
	}

	public interface OnVideoStartListener {
		public void onVideoStarted();
	}

	public interface OnSizeAdjustListener {
		public void onSizeAdjusted(int width, int height);
	}
}
