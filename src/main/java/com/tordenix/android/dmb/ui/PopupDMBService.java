/*
 * Runs DMB playback in a small floating window drawn over other apps. onCreate inflates the layout
 * into a centred 320 by 240 window, attaches the first surface view from mDMBHelper and loads the
 * channel list. When the surface is created, startup() runs 100 ms later; the onStartup and
 * onPowerOn hooks then power on, bind the display and post playRunnable 500 ms later, which
 * resumes the last watched channel or falls back to the first. Channel changes go through
 * play(int), which wraps the index, and onPlaying hides the loading panel. Touching the video
 * shows the navigation controls for three seconds.
 */
package com.tordenix.android.dmb.ui;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.db.DMBTables.DMBChannelQuery;
import com.tordenix.android.dmb.core.db.DMBTables.WatchLiveChannelQuery;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.WatchLiveChannel;
import com.tordenix.android.dmb.ui.service.BaseDMBService;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public abstract class PopupDMBService extends BaseDMBService implements
		SurfaceHolder.Callback {

	private final String TAG = getLOGTAG();
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mParams;
	private LayoutInflater mLayoutInflater;
	private AudioManager mAudioManager;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private View mLoadingPanel;
	private View mNavigationPanel;
	private ImageButton mBtnNextChannel;
	private ImageButton mBtnPreChannel;
	private ChannelManager mChannelManager;
	private FrameLayout mContainer;

	/**
	 * Size passed with the holder to setDisplay; read from the view in onCreate and replaced by
	 * the surface's real size in surfaceChanged.
	 */
	private int displayWidth;
	private int displayHeight;

	private ArrayList<DMBChannel> mChannels;
	/**
	 * Cached size of mChannels, used by play(int) to wrap indexes at both ends.
	 */
	private int mTotalChannelCount;
	private View mRootView;

	private DMBChannel mCurrentDMBChannel;

	@Override
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(PopupDMBService.class);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		LOGD(TAG, "onCreate()");

		mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		mRootView = mLayoutInflater.inflate(R.layout.floating_dmb, null);

		// TYPE_PHONE lets the window sit above other apps, and FLAG_NOT_FOCUSABLE keeps key input
		// going to the app underneath while the popup still takes touches.
		mParams = new WindowManager.LayoutParams(320, 240,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mParams.gravity = Gravity.CENTER;
		mWindowManager.addView(mRootView, mParams);

		mLoadingPanel = mRootView.findViewById(R.id.loading_panel);
		mNavigationPanel = mRootView.findViewById(R.id.navigation_panel);
		mBtnPreChannel = (ImageButton) mRootView.findViewById(R.id.btn_pre_channel);
		mBtnNextChannel = (ImageButton) mRootView.findViewById(R.id.btn_next_channel);

		mRootView.findViewById(R.id.btn_exit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shutdown();
				finish();
			}
		});

		// DMB 서비스 실행
		mSurfaceView = mDMBHelper.getDMBSurfaceViews(this)[0];
		((FrameLayout)mRootView.findViewById(R.id.dmb_surface_root)).addView(mSurfaceView);

		mSurfaceHolder = mSurfaceView.getHolder();
		// Registering this service as the callback is what starts playback, since surfaceCreated
		// schedules startup().
		mSurfaceHolder.addCallback(this);

		displayWidth = mSurfaceView.getWidth();
		displayHeight = mSurfaceView.getHeight();

		mSurfaceView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed; each touch shows the controls again
				// and restarts their hide timer.
				mHandler.post(showTitleViewRunnable);
				return false;
			}
		});

		mBtnPreChannel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the first channel the pre-decrement gives -1, which play(int) wraps to the
				// last channel; with 5 channels, -1 becomes 4.
				play(--currentIndex);
			}
		});

		mBtnNextChannel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Past the last index the value wraps to 0 inside play(int).
				play(++currentIndex);
			}
		});

		mChannelManager = new ChannelManager(this);
		// The channel list is read once here and is not reloaded while the service runs.
		mChannels = DMBChannelQuery.getChannels(getContentResolver());
		mTotalChannelCount = mChannels.size();

		myPhoneStateListener = new MyPhoneStateListener();
	}

	@Override
	public void onDestroy() {
		// Pending play and show/hide runnables are dropped first so none runs after the window is
		// removed below.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();

		stopSelf();

		if (mWindowManager != null && mRootView != null) {
			mWindowManager.removeView(mRootView);
		}
	}

	// ================ DMB START HERE ================

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LOGD(TAG, "surfaceCreated");
		mSurfaceHolder = holder;
		// Posting on the view delays startup() by 100 ms and runs it on the UI thread after
		// surfaceCreated has returned.
		mSurfaceView.postDelayed(new Runnable() {

			@Override
			public void run() {
				startup();
			}
		}, 100);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LOGD(TAG, "surfaceChanged");
		mSurfaceHolder = holder;
		displayWidth = width;
		displayHeight = height;
		// The display is bound again on every size or format change so video uses the new
		// dimensions.
		setDisplay(mSurfaceHolder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LOGD(TAG, "surfaceDestroyed");
	}

	// ================ DMB LIFE CYCLE ================

	/**
	 * Implement protected methods of {@link BaseDMBService}
	 */

	@Override
	protected void onStartup() {
		super.onStartup();

		powerOn();
	}

	@Override
	protected void onPowerOn() {
		super.onPowerOn();

		setDisplay(mSurfaceHolder); // notifies surface valid
		// Inside playRunnable, removeCallbacks(this) drops any other pending copy, so repeated
		// power-on events lead to one play.
		mHandler.postDelayed(playRunnable, 500);
	}

	@Override
	protected void onPlaying() {
		super.onPlaying();
		LOGD(TAG, "onPlaying");
		// play(int) shows this panel; it is hidden only here, once the base service reports
		// playback.
		mLoadingPanel.setVisibility(View.INVISIBLE);
		setDisplay(mSurfaceHolder);
		mHandler.post(hideTitieViewRunnable);
	}

	// ================ DMB ACTIONS ================

	protected Handler mHandler = new Handler();
	private int currentIndex = 0;

	private Runnable playRunnable = new Runnable() {

		@Override
		public void run() {
			mHandler.removeCallbacks(this);
			WatchLiveChannel watchLiveChannel = WatchLiveChannelQuery.getWatchLiveChannel(getContentResolver());

			if(watchLiveChannel != null) {
				DMBChannel channel;
				for(int i = 0, size = mChannels.size(); i < size; i++) {
					channel = mChannels.get(i);
					// The stored live channel is matched by comparing each channel's sync id with
					// its channel name, and the first match wins; a match at index 3 sets
					// currentIndex to 3.
					if(channel.getSyncId().equals(watchLiveChannel.getChannelName())) {
						currentIndex = i;
						play(currentIndex);
						return;
					}
				}
			}

			// With no stored channel, or no match, playback starts at the first channel.
			play(0);
		}
	};

	private void play(int index) {

		// On an empty list nothing plays, and currentIndex keeps whatever value the caller already
		// gave it.
		if (mChannels == null || mChannels.isEmpty())
			return;

		// Wrapping covers one step past either end, which is all the previous and next buttons
		// produce.
		if(index < 0) {
			index = mTotalChannelCount-1;
		} else if(index > mTotalChannelCount-1) {
			index = 0;
		}

		currentIndex = index;
		mHandler.removeCallbacks(hideTitieViewRunnable);
		mCurrentDMBChannel = mChannels.get(currentIndex);

		mChannelManager.updateWatchLiveChannel(mCurrentDMBChannel);
		// Calls the DMBChannel overload, not this int version.
		play(mCurrentDMBChannel);

		setTitle(mCurrentDMBChannel);

		mLoadingPanel.setVisibility(View.VISIBLE);
	}

	private void setTitle(DMBChannel channel) {
		setTitle(channel.getChannelName());
	}

	private void setTitle(String switchString) {}

	private void setDisplay(SurfaceHolder surfaceHolder) {
		LOGD(TAG, "setDisplay");
		setDisplay(surfaceHolder, displayWidth, displayHeight);
	}

	// ================ UI Management ================

	private Runnable showTitleViewRunnable = new Runnable() {

		@Override
		public void run() {
			mHandler.removeCallbacks(hideTitieViewRunnable);
			mHandler.removeCallbacks(this);
			mNavigationPanel.setVisibility(View.VISIBLE);
			showTitleView();
			mRootView.findViewById(R.id.layer_fit_top).setVisibility(View.VISIBLE);
			// The controls stay visible for 3000 ms, and the removals above make repeated touches
			// restart the timer instead of stacking it.
			mHandler.postDelayed(hideTitieViewRunnable, 3000);
		}
	};

	private void showTitleView() {}

	private Runnable hideTitieViewRunnable = new Runnable() {

		@Override
		public void run() {
			mHandler.removeCallbacks(this);
			// The top layer becomes INVISIBLE and keeps its space, while the navigation panel
			// becomes GONE and takes none.
			mRootView.findViewById(R.id.layer_fit_top).setVisibility(View.INVISIBLE);
			mNavigationPanel.setVisibility(View.GONE);
		}
	};

	// ================ Phone Call Events ================
	private MyPhoneStateListener myPhoneStateListener;

	private class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
		}
	}
}
