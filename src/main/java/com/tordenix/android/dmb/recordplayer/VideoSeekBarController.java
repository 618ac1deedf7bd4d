/*
 * Shows a seek bar with the current and total play time over a video and keeps them in step with a
 * MediaPlayerControlListener. show() makes the view visible, starts a progress loop on the handler
 * and schedules a hide after three seconds. The handler redraws progress at each whole second of
 * play and hides the view when the delayed hide message arrives. Touching the bar pauses both
 * messages and maps the 0–1000 bar value to a time in the video. It seeks either while dragging or
 * when the touch ends, depending on DMBUtil.isLGDevice(). The orientation flag picks which pair of
 * time labels is visible.
 */
package com.tordenix.android.dmb.recordplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * The Class VideoSeekBarController.
 *
 */
public class VideoSeekBarController extends RelativeLayout {

	/** The Constant TAG. */
	private static final String TAG = VideoSeekBarController.class.getSimpleName();

	/** The Constant SEEKBAR_MAX_VALUE. */
	private static final int SEEKBAR_MAX_VALUE = 1000;

	/** The Constant SEEKBAR_ERROR_PROGRESS_VALUE. */
	private static final int SEEKBAR_ERROR_PROGRESS_VALUE = -1;

	/** The Constant HIDE_DELAY. */
	private static final long HIDE_DELAY = 3000L;

	/** The Constant TOGGLE_ANIMATE_OUT_DELAY. */
	private static final long TOGGLE_ANIMATE_OUT_DELAY = 100L;

	/** The Constant HANDLER_ANIMATE_OUT. */
	private static final int HANDLER_ANIMATE_OUT = 2;

	/** The Constant HANDLER_UPDATE_PROGRESS. */
	private static final int HANDLER_UPDATE_PROGRESS = 3;

	/** The m player. */
	private MediaPlayerControlListener mPlayer;

	/** The m handler. */
	private Handler mHandler = new ControllerViewHandler(this);

	/** The m seek bar. */
	private SeekBar mSeekBar;

	/** The m root view. */
	private View mRootView;

	/** The m end time. */
	private TextView mEndTime;

	/** The m current time. */
	private TextView mCurrentTime;

	/** The m port end time. */
	private TextView mPortEndTime;

	/** The m port current time. */
	private TextView mPortCurrentTime;

	/** The m format builder. */
	private StringBuilder mFormatBuilder;

	/** The m formatter. */
	private Formatter mFormatter;

	/** The m showing. */
	private boolean mShowing;

	/** The m dragging. */
	private boolean mDragging;

	/** The m parent view group. */
	private View mParentViewGroup;

	/** The m portrait view group. */
	private ViewGroup mPortraitViewGroup;

	/** The m bottom layout. */
	private View mBottomLayout;

	/** The m bottom margin view. */
	private View mBottomMarginView;

	/** The m is landscape. */
	private boolean mIsLandscape = false;

	public boolean isIsLandscape() {
		return mIsLandscape;
	}

	/**
	 * The layout is reapplied at once, so the landscape and portrait time labels and the seek bar
	 * margins switch as soon as the flag changes.
	 */
	public void setIsLandscape(boolean pIsLandscape) {
		mIsLandscape = pIsLandscape;
		toggleTimeUIByOriention();
	}

	/**
	 * The Class ControllerViewHandler.
	 */
	private static class ControllerViewHandler extends Handler {

		/** The m view. */
		private final WeakReference<VideoSeekBarController> mView;

		/**
		 * Instantiates a new controller view handler.
		 *
		 * @param view the view
		 */
		ControllerViewHandler(VideoSeekBarController view) {
			// A weak reference lets the controller be collected while messages are still queued;
			// once it is gone, handleMessage drops them.
			mView = new WeakReference<VideoSeekBarController>(view);
		}

		/**
		 * Handle message.
		 *
		 * @param msg the msg
		 */
		@Override
		public void handleMessage(Message msg) {
			LogUtils.LOGD(TAG, "ControllerViewHandler :: handleMessage()");
			VideoSeekBarController view = mView.get();
			// With no player attached, both hiding and progress updates are skipped, so a pending
			// hide message does nothing until a player is set.
			if (view == null || view.mPlayer == null) {
				return;
			}

			try {
				int pos;
				switch (msg.what) {
				case HANDLER_ANIMATE_OUT:
					LogUtils.LOGD(TAG, "ControllerViewHandler :: handleMessage() - HANDLER_ANIMATE_OUT");
					view.hide();
					break;
				case HANDLER_UPDATE_PROGRESS:
					LogUtils.LOGD(TAG, "ControllerViewHandler :: handleMessage() - HANDLER_UPDATE_PROGRESS");
					// pos is the player position in milliseconds, or -1 when there is no player,
					// the user is dragging, or reading the position failed.
					pos = view.setSeekProgress();

					LogUtils.LOGD(TAG, "ControllerViewHandler :: handleMessage() - HANDLER_UPDATE_PROGRESS pos: " + pos);
					// The loop stops reposting while the user drags, while playback is paused, or
					// when no valid position was read. onStopTrackingTouch and show() restart it.
					if (!view.mDragging && view.mPlayer.isPlaying() && pos > SEEKBAR_ERROR_PROGRESS_VALUE) {
						msg = obtainMessage(HANDLER_UPDATE_PROGRESS);
						// 매초마다 콜백을 받아서 갱신.
						final long delayTime = SEEKBAR_MAX_VALUE - (pos % SEEKBAR_MAX_VALUE);

						LogUtils.LOGD(TAG, "ControllerViewHandler :: handleMessage() - HANDLER_UPDATE_PROGRESS delayTime: " + delayTime);
						// SEEKBAR_MAX_VALUE is used here as one second in milliseconds, so the
						// next update lands on the next whole second. For example, pos 12345 gives
						// 12345 % 1000 = 345, and the delay is 1000 - 345 = 655 ms.
						sendMessageDelayed(msg, delayTime);
					}
					break;
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "ControllerViewHandler :: handleMessage() occurred Exception!", e);
			}
		}
	}

	/** The m seek listener. */
	// SeekBar Listener
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			LogUtils.LOGD(TAG, "OnSeekBarChangeListener :: onStartTrackingTouch()");
			VideoPlayController.setFinishedVideo(false);
			// show() posts a progress update and a delayed hide, so it must run before the two
			// removeMessages calls below, which cancel them for the length of the drag.
			show();

			mDragging = true;
			mHandler.removeMessages(HANDLER_UPDATE_PROGRESS);
			// The controller stays visible while dragging; onStopTrackingTouch() schedules the hide again.
			mHandler.removeMessages(HANDLER_ANIMATE_OUT);
			// Resetting to -1 means onStopTrackingTouch seeks only if the user actually moved the
			// thumb during this touch.
			mLowProgressSeek = SEEKBAR_ERROR_PROGRESS_VALUE;
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			LogUtils.LOGD(TAG, "OnSeekBarChangeListener :: onProgressChanged()");
			// Progress set by code, such as setProgress in reflectSeekbarPos, also lands here and
			// is ignored, so only touches lead to seeks.
			if (mPlayer == null || !fromuser) {
				return;
			}

			final long duration = mPlayer.getDuration();
			// progress 범위는 0 ~ 1000(seekbar max value)
			final long newposition = (duration * progress) / SEEKBAR_MAX_VALUE;
			LogUtils.LOGD(TAG, "OnSeekBarChangeListener :: onProgressChanged() : duration - " + duration);
			LogUtils.LOGD(TAG, "OnSeekBarChangeListener :: onProgressChanged() : newposition - " + newposition);

			// When DMBUtil.isLGDevice() is false, the target is only stored and the seek is made
			// once in onStopTrackingTouch. Otherwise the player seeks on every change.
			if (!DMBUtil.isLGDevice()) {
				mLowProgressSeek = (int) newposition;
			} else {
				mPlayer.seekTo((int) newposition);
			}

			if (mCurrentTime != null) {
				mCurrentTime.setText(stringToTime((int) newposition));
			}
		}

		public void onStopTrackingTouch(SeekBar bar) {
			LogUtils.LOGD(TAG, "OnSeekBarChangeListener :: onStopTrackingTouch()");
			// mDragging must be cleared before setSeekProgress, which returns -1 without touching
			// the bar while it is true.
			mDragging = false;

			if (!DMBUtil.isLGDevice() && mPlayer != null && mLowProgressSeek > SEEKBAR_ERROR_PROGRESS_VALUE) {
				mPlayer.seekTo(mLowProgressSeek);
			}
			setSeekProgress();
			show();

			// Restarts the progress loop that onStartTrackingTouch cancelled. show() has just
			// queued one more update as well.
			mHandler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
		}
	};

	/** The m context. */
	private Context mContext;

	/** The m low progress seek. */
	// LG 단말이 아닌 경우 터치 종료 시 이동할 위치
	private int mLowProgressSeek = 0;

	/**
	 * Instantiates a new video seek bar controller.
	 *
	 * @param context the context
	 */
	public VideoSeekBarController(Context context) {
		super(context);
		mContext = context;
		initControllerUi();
	}

	/**
	 * Instantiates a new video seek bar controller.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public VideoSeekBarController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initControllerUi();
	}

	/**
	 * Inits the controller ui.
	 */
	private void initControllerUi() {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, then attached below with addView, so this RelativeLayout holds
		// the inflated tree as its only child.
		mRootView = inflater.inflate(R.layout.media_controller_seekbar, null);
		mParentViewGroup = mRootView.findViewById(R.id.seekbar_controller_root_group);

		mBottomLayout = mRootView.findViewById(R.id.player_seekbar_group);
		mBottomMarginView = mRootView.findViewById(R.id.seekbar_portrait_bottom_view);

		mSeekBar = (SeekBar) mRootView.findViewById(R.id.mediacontroller_progress);
		// The bar runs from 0 to 1000, so every conversion in this class scales by
		// SEEKBAR_MAX_VALUE rather than by milliseconds.
		mSeekBar.setMax(SEEKBAR_MAX_VALUE);
		mSeekBar.setOnSeekBarChangeListener(mSeekListener);

		mEndTime = (TextView) mRootView.findViewById(R.id.time);
		mCurrentTime = (TextView) mRootView.findViewById(R.id.time_current);

		mPortraitViewGroup = (ViewGroup) mRootView.findViewById(R.id.portrait_videotime_group);
		mPortEndTime = (TextView) mRootView.findViewById(R.id.time_port);
		mPortCurrentTime = (TextView) mRootView.findViewById(R.id.time_current_port);

		// 가로 세로 모드 구분
		toggleTimeUIByOriention();

		mFormatBuilder = new StringBuilder();
		// Writes into mFormatBuilder. stringToTime clears that builder before each call so that
		// results do not pile up.
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		// SeekBar Layout
		addView(mRootView);

	}

	/**
	 * Sets the media player control listener.
	 *
	 * @param player the new media player control listener
	 */
	public void setMediaPlayerControlListener(MediaPlayerControlListener player) {
		LogUtils.LOGD(TAG, "setMediaPlayerControlListener()");
		mPlayer = player;
	}

	public void removeMediaPlayerControlListener() {
		LogUtils.LOGD(TAG, "removeMediaPlayerControlListener()");
		// With the player cleared, the handler, setSeekProgress and the seek listener all return
		// early instead of reading or seeking.
		mPlayer = null;
	}

	/**
	 * Toggle contoller view.
	 */
	public void toggleContollerView() {
		LogUtils.LOGD(TAG, "toggleContollerView()");
		try {
			LogUtils.LOGD(TAG, "toggleContollerView() :: mShowing - " + mShowing);
			// A tap while visible hides after 100 ms rather than at once. Removing the pending
			// hide first keeps only one queued.
			if (!mShowing) {
				show();
			} else {
				Message msg = mHandler.obtainMessage(HANDLER_ANIMATE_OUT);
				mHandler.removeMessages(HANDLER_ANIMATE_OUT);
				mHandler.sendMessageDelayed(msg, TOGGLE_ANIMATE_OUT_DELAY);
			}
		} catch (Exception e) {
			LogUtils.LOGW(TAG, "toggleContollerView() occurred Exception", e);
		}
	}

	/**
	 * Show.
	 */
	public void show() {
		LogUtils.LOGD(TAG, "show()");
		try {
			LogUtils.LOGD(TAG, "show() :: before mShowing - " + mShowing);
			// Visibility and the first progress draw happen only on the hidden-to-shown change.
			// Each call after that still restarts the update loop and pushes the hide back.
			if (!mShowing) {
				setVisibility(View.VISIBLE);
				mParentViewGroup.setVisibility(View.VISIBLE);

				setSeekProgress();
				mShowing = true;
			}
			LogUtils.LOGD(TAG, "show() :: after mShowing - " + mShowing);

			mHandler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
			Message msg = mHandler.obtainMessage(HANDLER_ANIMATE_OUT);
			// Removing before sending makes each show() call reset the three-second hide timer
			// instead of stacking several hides.
			mHandler.removeMessages(HANDLER_ANIMATE_OUT);
			mHandler.sendMessageDelayed(msg, HIDE_DELAY);
		} catch (Exception e) {
			LogUtils.LOGW(TAG, "show() occurred Exception", e);
		}
	}

	/**
	 * Hide.
	 */
	public void hide() {
		LogUtils.LOGD(TAG, "hide()");
		try {
			LogUtils.LOGD(TAG, "hide() :: before mShowing - " + mShowing);
			// Uses INVISIBLE, not GONE, so the view keeps its space. Stopping update messages ends
			// the progress loop until the next show().
			setVisibility(View.INVISIBLE);
			mParentViewGroup.setVisibility(View.INVISIBLE);
			if (mHandler != null) {
				mHandler.removeMessages(HANDLER_UPDATE_PROGRESS);
			}
			mShowing = false;
			LogUtils.LOGD(TAG, "hide() :: after mShowing - " + mShowing);
		} catch (IllegalArgumentException ex) {
			LogUtils.LOGW(TAG, "hide() occurred Exception :: MediaController - already removed", ex);
		} catch (Exception e) {
			LogUtils.LOGW(TAG, "hide() occurred Exception", e);
		}
	}

	/** Moves the seek bar and the player to the end of the video. */
	public void setFinishVideoProgress() {
		LogUtils.LOGD(TAG, "setFinishVideoProgress()");
		int duration = 0;
		try {
			if (mPlayer != null) {
				duration = mPlayer.getDuration();
				// For any non-zero duration this evaluates to SEEKBAR_MAX_VALUE, putting the thumb
				// at the right end.
				final long finishPos = (duration * (long) SEEKBAR_MAX_VALUE) / duration;
				mSeekBar.setProgress((int) finishPos);

				// Multiplying and dividing by the same constant leaves the duration itself, so the
				// player seeks to its last millisecond.
				final long newposition = (duration * (long) SEEKBAR_MAX_VALUE) / SEEKBAR_MAX_VALUE;
				mPlayer.seekTo((int) newposition);

				if (mEndTime != null) {
					mEndTime.setText(stringToTime(duration));
				}
				if (mPortEndTime != null) {
					mPortEndTime.setText(stringToTime(duration));
				}
				if (mCurrentTime != null) {
					mCurrentTime.setText(stringToTime(duration));
				}
				if (mPortCurrentTime != null) {
					mPortCurrentTime.setText(stringToTime(duration));
				}

				// onStartTrackingTouch sets this back to false once the user drags again.
				VideoPlayController.setFinishedVideo(true);
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "setFinishVideoProgress() occurred Exception!", e);
		}

	}

	/**
	 * Sets the seek progress.
	 *
	 * @return the int
	 */
	private int setSeekProgress() {
		LogUtils.LOGD(TAG, "setSeekProgress()");
		// During a drag the bar shows the user's thumb position, so it is not overwritten from the
		// player.
		if (mPlayer == null || mDragging) {
			LogUtils.LOGE(TAG, "setSeekProgress() :: (mPlayer == null || mDragging)");
			return SEEKBAR_ERROR_PROGRESS_VALUE;
		}

		int position = SEEKBAR_ERROR_PROGRESS_VALUE;
		try {
			position = reflectSeekbarPos();
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "setSeekProgress() occurred Exception!");
		}

		return position;
	}

	/**
	 * Reflect seekbar pos.
	 *
	 * @return the int
	 */
	private int reflectSeekbarPos() {
		int position = 0;
		int duration = 0;
		try {
			if (mPlayer != null) {
				position = mPlayer.getCurrentPosition();
				duration = mPlayer.getDuration();

				LogUtils.LOGD(TAG, "reflectSeekbarPos() :: HD position - " + position);
				LogUtils.LOGD(TAG, "reflectSeekbarPos() :: HD duration - " + duration);

				if (mSeekBar != null) {
					if (duration > 0) {
						// For example, position 30000 ms of duration 120000 ms gives 1000 * 30000
						// / 120000 = 250. Doing this in long avoids int overflow for long videos.
						// With a duration of zero or less the bar is left where it is.
						final long pos = (long) SEEKBAR_MAX_VALUE * position / duration;
						LogUtils.LOGD(TAG, "reflectSeekbarPos() :: HD pos - " + (int) pos);
						mSeekBar.setProgress((int) pos);
					}

					int percent = mPlayer.getBufferPercentage();
					// The buffer percentage of 0–100 is scaled by 10 to match the 0–1000 bar
					// range.
					mSeekBar.setSecondaryProgress(percent * 10);
				}

				if (mEndTime != null) {
					mEndTime.setText(stringToTime(duration));
				}
				if (mPortEndTime != null) {
					mPortEndTime.setText(stringToTime(duration));
				}
				if (mCurrentTime != null) {
					mCurrentTime.setText(stringToTime(position));
				}
				if (mPortCurrentTime != null) {
					mPortCurrentTime.setText(stringToTime(position));
				}
			} else {
				LogUtils.LOGD(TAG, "reflectSeekbarPos() :: mPlayer is Null!");
				position = SEEKBAR_ERROR_PROGRESS_VALUE;
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "reflectSeekbarPos() occurred Exception!", e);
			position = SEEKBAR_ERROR_PROGRESS_VALUE;
		}

		// Returns the player position in milliseconds, not the bar value. The handler uses it to
		// time the next update.
		return position;
	}

	public boolean isShowing() {
		LogUtils.LOGD(TAG, "isShowing() :: mShowing - " + mShowing);
		return mShowing;
	}

	/**
	 * Toggle time ui by oriention.
	 */
	private void toggleTimeUIByOriention() {
		LogUtils.LOGD(TAG, "toggleTimeUIByOriention() :: mIsLandscape - " + mIsLandscape);
		LogUtils.LOGD(TAG, "toggleTimeUIByOriention() :: mShowing - " + mShowing);
		// Hides the whole controller (GONE) unless it is currently showing. This is why calling
		// setIsLandscape while hidden does not reveal it.
		setVisibility(mShowing ? View.VISIBLE : View.GONE);

		// In landscape the time labels beside the bar are shown and the bar's side margins are 0.
		// In portrait the separate portrait time group is shown instead and the margins come from
		// 12 passed to DisplayUtils.convertDIPToPixels.
		if (mIsLandscape) {
			if (mEndTime != null) {
				mEndTime.setVisibility(View.VISIBLE);
			}
			if (mCurrentTime != null) {
				mCurrentTime.setVisibility(View.VISIBLE);
			}
			if (mSeekBar != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
				if (params != null) {
					int leftMargin = DisplayUtils.convertDIPToPixels(mContext.getApplicationContext(), 0);
					int rightMargin = DisplayUtils.convertDIPToPixels(mContext.getApplicationContext(), 0);
					params.leftMargin = leftMargin;
					params.rightMargin = rightMargin;
					mSeekBar.setLayoutParams(params);
				}
			}

			if (mPortraitViewGroup != null) {
				mPortraitViewGroup.setVisibility(View.GONE);
			}

			if (mPortEndTime != null) {
				mPortEndTime.setVisibility(View.GONE);
			}
			if (mPortCurrentTime != null) {
				mPortCurrentTime.setVisibility(View.GONE);
			}

		} else {
			if (mEndTime != null) {
				mEndTime.setVisibility(View.GONE);
			}
			if (mCurrentTime != null) {
				mCurrentTime.setVisibility(View.GONE);
			}
			if (mSeekBar != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
				if (params != null) {
					int leftMargin = DisplayUtils.convertDIPToPixels(mContext.getApplicationContext(), 12);
					int rightMargin = DisplayUtils.convertDIPToPixels(mContext.getApplicationContext(), 12);
					params.leftMargin = leftMargin;
					params.rightMargin = rightMargin;
					mSeekBar.setLayoutParams(params);
				}
			}
			if (mPortraitViewGroup != null) {
				mPortraitViewGroup.setVisibility(View.VISIBLE);
			}

			if (mPortEndTime != null) {
				mPortEndTime.setVisibility(View.VISIBLE);
			}
			if (mPortCurrentTime != null) {
				mPortCurrentTime.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * String to time.
	 *
	 * @param timeMs the time ms
	 * @return the string
	 */
	private String stringToTime(int timeMs) {
		LogUtils.LOGD(TAG, "stringToTime()");
		// For example, 3725000 ms is 3725 s: hours 1, minutes 2, seconds 5, giving "1:02:05".
		// 65000 ms gives "01:05", because the hour field appears only when hours > 0.
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		String timeStr = "0:00:00";
		try {
			if (mFormatBuilder != null) {
				// The formatter appends to this shared builder, so without clearing it each result
				// would hold all earlier times.
				mFormatBuilder.setLength(0);
			}

			if (hours > 0) {
				timeStr = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
			} else {
				timeStr = mFormatter.format("%02d:%02d", minutes, seconds).toString();
			}
		} catch (Exception e) {
			// 포맷 실패 시 기본값 반환
		}

		// If formatting throws, the "0:00:00" default set above is returned.
		return timeStr;
	}

}
