/*
 * Overlay view that inflates a button layout and forwards play/pause, previous and next presses to
 * the MediaPlayerControlListener given through setMediaPlayerControlListener. show makes it
 * visible, refreshes the play/pause icon and schedules an automatic hide 3 seconds later through a
 * handler message. toggleContollerView either shows it or replaces the pending hide with one after
 * 100 ms. A static finished flag, set from outside through setFinishedVideo, makes the next play
 * press reset the video before starting it, and all instances share that flag.
 */
package com.tordenix.android.dmb.recordplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import java.lang.ref.WeakReference;

public class VideoPlayController extends RelativeLayout {

	private static final String TAG = VideoPlayController.class.getSimpleName();
	private static final int HANDLER_ANIMATE_OUT = 1;
	/**
	 * Delays are in milliseconds: the auto-hide after show, and the quicker hide when toggling
	 * off.
	 */
	private static final long HIDE_DELAY = 3000;
	private static final long TOGGLE_ANIMATE_OUT_DELAY = 100;

	private Context mContext;
	private MediaPlayerControlListener mPlayer;
	private View mRootView;
	private ImageButton mPrevVideoButton;
	private ImageButton mNextVideoButton;
	private ImageButton mPlayPauseButton;

	private boolean mShowing;
	private View mCenterLayout;
	/**
	 * Static, so it is shared by every controller instance and persists beyond any single one.
	 */
	private static boolean isFinishedVideo = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view.
	 */
	private Handler mHandler = new ControllerViewHandler(this);

	private static class ControllerViewHandler extends Handler {

		/**
		 * A weak reference lets a pending delayed message not keep the view alive; if the view has
		 * been collected, the message is ignored.
		 */
		private final WeakReference<VideoPlayController> mView;

		ControllerViewHandler(VideoPlayController view) {
			mView = new WeakReference<VideoPlayController>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			LogUtils.LOGD(TAG, "ControllerViewHandler :: handleMessage()");
			try {
				VideoPlayController view = mView.get();
				// A pending hide is also dropped once the listener is removed, so the controller
				// then stays visible.
				if (view == null || view.mPlayer == null) {
					return;
				}

				switch (msg.what) {
				case HANDLER_ANIMATE_OUT:
					LogUtils.LOGD(TAG, "ControllerViewHandler :: handleMessage() - HANDLER_ANIMATE_OUT");
					view.hide();
					break;
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "ControllerViewHandler :: handleMessage() occurred Exception!", e);
			}
		}
	}

	public VideoPlayController(Context context) {
		super(context);
		mContext = context;
		initControllerUi();
	}

	public VideoPlayController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initControllerUi();
	}

	public void setMediaPlayerControlListener(MediaPlayerControlListener player) {
		LogUtils.LOGD(TAG, "setMediaPlayerControlListener()");
		this.mPlayer = player;
		// Sets the play/pause icon at once to match the player's current state.
		togglePausePlay();	
	}

	public void removeMediaPlayerControlListener() {
		LogUtils.LOGD(TAG, "removeMediaPlayerControlListener()");
		this.mPlayer = null;
	}

	private void initControllerUi() {
		final LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout parameters on the XML root are ignored, and
		// addView below attaches it with default parameters.
		mRootView = inflate.inflate(R.layout.media_controller_play, null);
		mCenterLayout = mRootView.findViewById(R.id.player_button_group);

		// 중앙 재생/일시정지
		mPlayPauseButton = (ImageButton) mRootView.findViewById(R.id.btn_play_pause);
		if (mPlayPauseButton != null) {
			mPlayPauseButton.requestFocus();
			mPlayPauseButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtils.LOGD(TAG, "mPlayPauseListener :: onClick()");

					doPauseResume();
				}
			});
		}

		mPrevVideoButton = (ImageButton) mRootView.findViewById(R.id.prev);
		if (mPrevVideoButton != null) {
			mPrevVideoButton.requestFocus();
			mPrevVideoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPlayer != null) {
						mPlayer.prevVideo();
					}
				}
			});
		}

		mNextVideoButton = (ImageButton) mRootView.findViewById(R.id.next);
		if (mNextVideoButton != null) {
			mNextVideoButton.requestFocus();
			mNextVideoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPlayer != null) {
						mPlayer.nextVideo();
					}
				}
			});
		}

		addView(mRootView);
	}

	public void toggleContollerView() {
		LogUtils.LOGD(TAG, "toggleContollerView()");
		try {
			LogUtils.LOGD(TAG, "toggleContollerView() :: mShowing - " + mShowing);
			if (!mShowing) {
				show();
			} else {
				Message msg = mHandler.obtainMessage(HANDLER_ANIMATE_OUT);
				// removeMessages cancels the queued 3-second hide. The message just obtained is
				// not queued yet, so it survives and is sent with the shorter delay.
				mHandler.removeMessages(HANDLER_ANIMATE_OUT);
				mHandler.sendMessageDelayed(msg, TOGGLE_ANIMATE_OUT_DELAY);
			}

		} catch (Exception e) {
			LogUtils.LOGW(TAG, "toggleContollerView() occurred Exception", e);
		}
	}

	public void show() {
		LogUtils.LOGD(TAG, "show()");
		try {
			LogUtils.LOGD(TAG, "show() :: before mShowing - " + mShowing);
			if (!mShowing) {
				setVisibility(View.VISIBLE);
				if (mPlayPauseButton != null) {
					mPlayPauseButton.requestFocus();
					// The button is only disabled here; it is enabled again only through
					// setEnabled.
					if (mPlayer != null && ! mPlayer.canPause()) {
						mPlayPauseButton.setEnabled(false);
					}
				}
				mShowing = true;
			}
			LogUtils.LOGD(TAG, "show() :: after mShowing - " + mShowing);

			togglePausePlay();
			// Each show call restarts the 3-second timer, so repeated calls keep the controller
			// visible.
			Message msg = mHandler.obtainMessage(HANDLER_ANIMATE_OUT);
			mHandler.removeMessages(HANDLER_ANIMATE_OUT);
			mHandler.sendMessageDelayed(msg, HIDE_DELAY);

		} catch (Exception e) {
			LogUtils.LOGW(TAG, "show() occurred Exception");
		}
	}

	public void hide() {
		LogUtils.LOGD(TAG, "hide()");
		try {
			LogUtils.LOGD(TAG, "hide() :: before mShowing - " + mShowing);
			// GONE, so the controller also gives up its layout space while hidden.
			setVisibility(View.GONE);
			mShowing = false;
			LogUtils.LOGD(TAG, "hide() :: after mShowing - " + mShowing);
		} catch (IllegalArgumentException ex) {
			LogUtils.LOGW(TAG, "hide() occurred Exception! :: MediaController - already removed");
		} catch (Exception e) {
			LogUtils.LOGW(TAG, "hide() occurred Exception!");
		}
	}

	public boolean isShowing() {
		LogUtils.LOGD(TAG, "isShowing() :: mShowing - " + mShowing);
		return mShowing;
	}

	public void togglePausePlay() {
		LogUtils.LOGD(TAG, "togglePausePlay()");
		if (mRootView == null || mPlayPauseButton == null || mPlayer == null) {
			return;
		}

		// Nothing happens until a listener is set, because togglePausePlay returns early without
		// one.
		if (mPlayer.isPlaying()) {
			mPlayPauseButton.setBackgroundResource(R.drawable.ic_pause_circle);
		} else {
			mPlayPauseButton.setBackgroundResource(R.drawable.ic_play_circle);
		}
	}

	private void doPauseResume() {
		LogUtils.LOGD(TAG, "doPauseResume()");
		if (mPlayer == null) {
			return;
		}

		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		} else {
			// When video becomes finished, if you click play button,
			// restart from beginning.
			if (isFinishedVideo) {
				mPlayer.resetVideo();
				isFinishedVideo = false;
			}
			mPlayer.start();
		}
		// The icon is refreshed after the call, so the right image depends on isPlaying already
		// reporting the new state.
		togglePausePlay();
	}

	@Override
	public void setEnabled(boolean enabled) {
		LogUtils.LOGD(TAG, "OnSeekBarChangeListener :: setEnabled()");
		if (mPlayPauseButton != null) {
			mPlayPauseButton.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}

	public static final boolean isFinishedVideo() {
		return isFinishedVideo;
	}

	public static final void setFinishedVideo(boolean isFinishedVideo) {
		// Static, so the value affects every controller instance.
		VideoPlayController.isFinishedVideo = isFinishedVideo;
	}
}
