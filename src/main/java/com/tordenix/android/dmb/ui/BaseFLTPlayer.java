/*
 * Plays DMB broadcasts inside a floating window. onCreate builds the surface views, buttons,
 * channel list and phone listener. onStart registers a broadcast receiver and polls a system
 * property until the tuner is free, then calls the superclass startup; the onStartup and onPowerOn
 * callbacks power on and post playRunnable, which resumes the saved channel. play(int) steps
 * through the channel list with wrap-around and keeps a loading panel up until onPlaying. A single
 * Handler shows the navigation panel and window title on touch and hides them three seconds later.
 * Calls, audio-focus loss, exit or low-profile broadcasts and an expired sleep timer close the
 * window, and detaching powers off and may relaunch the full-screen player.
 */
package com.tordenix.android.dmb.ui;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.app.floating.FloatingWindow;
import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.WatchLiveChannel;
import com.tordenix.android.dmb.qslide.R;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.ui.widget.SingletonToast;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.UIHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * 플로팅 DMB용 Base Activity
 */
public abstract class BaseFLTPlayer extends DMBFloatableActivity implements
		SurfaceHolder.Callback {

	/**
	 * Set by a virtual call while the object is being built, so a subclass override of getLOGTAG
	 * runs before that subclass's own fields are initialized.
	 */
	private String TAG = getLOGTAG();
	
	/**
	 * Every runnable in this class is posted here, so a removeCallbacks on this handler cancels
	 * any pending copy before a runnable reschedules itself.
	 */
	protected Handler mHandler = new Handler();

	private View view;
	private View mLoadingPanel;

	private SurfaceHolder mSurfaceHolder;

	private ArrayList<DMBChannel> mChannels;
	private int mTotalChannelCount;
	/**
	 * Index into mChannels of the channel being played; the channel buttons step it before calling
	 * play(int), which wraps it back into range.
	 */
	private int currentIndex = 0;
	private DMBChannel mCurrentDMBChannel;

	protected ImageButton mHDButton;
	private ImageButton mBtnPreChannel;
	private ImageButton mBtnNextChannel;

	private View mNavigationPanel;
	private TextSwitcher mSleepSecView;

	private MyPhoneStateListener myPhoneStateListener;

	private ChannelManager mChannelManager;

	/**
	 * Read from the embedded surface view in onCreate and passed with every setDisplay call.
	 */
	private int displayWidth, displayHeight;

	/**
	 * 플로팅 윈도우에서 분리되었는지를 나타내는 플래그.
	 * 분리된 경우 전원이 켜지면 종료한다.
	 */
	private boolean isDetachedFromFloatingWindow = false;
	
	/**
	 * Phone status
	 * 
	 * 00	0	CALL_STATE_IDLE	전화가 잠잠할떄 일어납니다.
	 * 01	1	CALL_STATE_RINGING	전화가 왔을때 링이 울릴때 일어납니다.
	 * 02	2	CALL_STATE_OFFHOOK	ring 울린 이후 또는 auto-answer 되었던 다른 전화를 받았을때 일어납니다.
	 */
	private int callState = TelephonyManager.CALL_STATE_IDLE;

	/**
	 * Views supplied by getSurfaceViews; the first non-GL entry gives the holder used for normal
	 * playback, and the first GLSurfaceView is returned as the HD surface.
	 */
	private SurfaceView[] mSurfaceViews;

	@Override
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(BaseFLTPlayer.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The try means a failing subclass unregister hook is only logged and does not stop the
		// phone listener from being detached below.
		try {
			unRegisterStrongBroadcasterReceiver();
		} catch (Exception e) {
			LOGE(TAG, "", e);
		}

		// The listener is only attached to telephony when a phone-state broadcast arrives, and
		// LISTEN_NONE removes that registration.
		if (myPhoneStateListener != null) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			tm.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * startup()은 dmbStart()에서 DMB 사용 여부를 확인한 뒤 호출한다.
	 */
	@Override
	protected void startup() {
	}
	
	@Override
	protected void onStartup() {
		super.onStartup();
		powerOn();
	}

	@Override
	protected void onShutdown() {
		super.onShutdown();
	}

	@Override
	protected void onPowerOn() {
		super.onPowerOn();
		
		// The flag is set by onSwitchFullRequested, so an instance that has handed over to full
		// screen shuts down instead of playing; otherwise playback starts after 500 ms.
		if (isDetachedFromFloatingWindow) {
			shutdown();
		} else {
			mHandler.postDelayed(playRunnable, 500);
		}
	}

	@Override
	protected void onPowerOff() {
		super.onPowerOff();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is registered before the tuner check is scheduled, so exit broadcasts that
		// arrive while the check is still polling close the window.
		registerReceiver();
		onInternalStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so the receiver is registered only while the
		// activity is started.
		unRegisterReceiver();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		// A value of -1 (no extra) or 0 means no sleep timer, as isScheduledSleep tests; the sleep
		// time is compared in onTimeTick as epoch milliseconds.
		mSelectedSleep = i.getIntExtra("com.tordenix.android.dmb.extra.SLEEP_SELECTED", -1);
		mSleepTime = i.getLongExtra("com.tordenix.android.dmb.extra.SLEEP_TIME", 0);

		mUiHelper = UIHelper.createInstance(this);
		
		registerStrongBroadcasterReceiver();

		LOGD(TAG, "onCreate");

		setContentView(R.layout.floating_dmb);

		view = findViewById(R.id.flt_layout);

		mLoadingPanel = findViewById(R.id.loading_panel);
		mNavigationPanel = findViewById(R.id.navigation_panel);
		mBtnPreChannel = (ImageButton) findViewById(R.id.btn_pre_channel);
		mBtnNextChannel = (ImageButton) findViewById(R.id.btn_next_channel);
		mHDButton = (ImageButton) findViewById(R.id.btn_hq_qslide);
		// Only the starting state; play(int) sets the visibility again for each channel.
		mHDButton.setVisibility(isShowingHDBtn() ? View.VISIBLE : View.INVISIBLE);

		mSurfaceViews = getSurfaceViews();
		
		for (SurfaceView surfaceView : mSurfaceViews) {
			((FrameLayout) findViewById(R.id.dmb_surface_root)).addView(surfaceView);
		}
		
		// Needs at least one non-GL surface view, because getEmbededSurfaceView returns null when
		// every view is a GLSurfaceView.
		mSurfaceHolder = getEmbededSurfaceView().getHolder();
		mSurfaceHolder.addCallback(this);
		
		
		displayWidth = getEmbededSurfaceView().getWidth();
		displayHeight = getEmbededSurfaceView().getHeight();

		mHDButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LOGD(TAG, "toggleHDBtn()");
				toggleHDBtn();
			}
		});

		findViewById(R.id.dmb_surface_root).setOnTouchListener(
				new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// Posting rather than calling lets showTitleViewRunnable cancel a pending
						// hide first; returning false lets the touch event continue to other
						// handlers.
						mHandler.post(showTitleViewRunnable);

						return false;
					}
				});

		mBtnPreChannel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pre-decrement: from index 0 this passes -1, which play(int) wraps to the last
				// channel.
				play(--currentIndex);
			}
		});

		mBtnNextChannel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pre-increment: from the last index this passes the list size, which play(int)
				// wraps to 0.
				play(++currentIndex);
			}
		});

		mChannelManager = new ChannelManager(this);

		// The channel list is loaded once per activity, and its size is cached for the wrap checks
		// in play(int).
		mChannels = DMBTables.DMBChannelQuery.getChannels(getContentResolver());
		mTotalChannelCount = mChannels.size();

		// Created here but not attached to telephony until the receiver gets a phone-state
		// broadcast.
		myPhoneStateListener = new MyPhoneStateListener();
	}

	private UIHelper mUiHelper;

	private AudioManager mAudioManager;
	private long mSleepTime;

	/**
	 * Tracks calls for the floating window: an answered call closes it, and a ringing call saves
	 * its opacity and fades it to 0.2 as an overlay. Idle restores the saved opacity only when one
	 * exists and then hides the title after a second. Example: 0.8 is saved on ringing, idle
	 * restores 0.8 and resets the sentinel, so a second idle changes nothing.
	 */
	private class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				callState = TelephonyManager.CALL_STATE_OFFHOOK;
				closeWindow();
			}

			if (state == TelephonyManager.CALL_STATE_RINGING) {
				callState = TelephonyManager.CALL_STATE_RINGING;

				FloatingWindow fw = getFloatingWindow();
				if (fw != null) {
					windowOpacity = fw.getOpacity();
					fw.setOverlay(true);
					fw.setOpacity(0.2f);
				}
			}

			if (state == TelephonyManager.CALL_STATE_IDLE) {
				callState = TelephonyManager.CALL_STATE_IDLE;

				// Tests windowOpacity against the sentinel so the window is restored only when the
				// ringing branch actually saved a value.
				if (getFloatingWindow() != null && windowOpacity > OPACITY_NONE) {
					getFloatingWindow().setOpacity(windowOpacity);
					getFloatingWindow().setOverlay(false);

					windowOpacity = OPACITY_NONE;
				}

				mHandler.postDelayed(hideTitieViewRunnable, 1000);
			}
		}

	}

	private Runnable startFullScreenRunnable = new Runnable() {

		@Override
		public void run() {
			mHandler.removeCallbacks(this);

			// The full-screen player gets the same sleep extras this activity received, plus the
			// HD request flag, which is false when no helper exists.
			Intent i = SDMBIntent.getTargetPlayer();
			i.putExtra("com.tordenix.android.dmb.extra.SLEEP_SELECTED", mSelectedSleep);
			i.putExtra("com.tordenix.android.dmb.extra.SLEEP_TIME", mSleepTime);
			
			DMBHelper helper = getDMBHelper();
			boolean isRequestHQ = false;
			
			if (helper != null) {
				isRequestHQ = helper.isRequestHD();
			}

			i.putExtra("com.tordenix.android.dmb.action.STATUS_DMB", isRequestHQ);

			startActivity(i);
		}
	};

	private Runnable playRunnable = new Runnable() {

		@Override
		public void run() {
			mHandler.removeCallbacks(this);

			// The display is bound before play is called so the first frames have a surface to
			// draw to.
			setDisplay(mSurfaceHolder);
			WatchLiveChannel mSavedChannel = DMBTables.WatchLiveChannelQuery
					.getWatchLiveChannel(getContentResolver());
			if (mSavedChannel != null) {
				int channelCount = mChannels.size();
				for (int i = 0; i < channelCount; i++) {
					DMBChannel channel = mChannels.get(i);
					// The list entry's sync id is matched against the name stored in the saved
					// watch record; with no match or no record, playback falls back to the first
					// channel.
					if (channel.getSyncId().equals(mSavedChannel.getChannelName())) {
						currentIndex = i;
						play(currentIndex);
						return;
					}
				}
			}
			// play() does nothing when the channel list is empty.
			play(0);
		}
	};

	private Runnable dmbCheckRunnable = new Runnable() {
		
		@Override
		public void run() {
			mHandler.removeCallbacks(this);

			// Invoked again every second by dmbStart for as long as the tuner stays in use.
			dmbStart();
		}
	};

	private Runnable showTitleViewRunnable = new Runnable() {

		@Override
		public void run() {
			// Cancelling the pending hide restarts the three-second timer on each touch. Example:
			// touches at 0 s and 2 s keep the panel visible until 5 s.
			mHandler.removeCallbacks(hideTitieViewRunnable);
			mHandler.removeCallbacks(this);

			mNavigationPanel.setVisibility(View.VISIBLE);
			
			showTitleView();
			mHandler.postDelayed(hideTitieViewRunnable, 3000);
		}
	};

	private static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";
	/**
	 * -1 is the sentinel for "nothing saved"; real opacities are detected with a greater-than test
	 * against it.
	 */
	private float windowOpacity = OPACITY_NONE;
	private static final float OPACITY_NONE = -1f;

	private int mSelectedSleep = -1;

	private Runnable hideTitieViewRunnable = new Runnable() {
		@Override
		public void run() {
			mHandler.removeCallbacks(this);

			// Hides the navigation panel and the floating window title together, and sets
			// resizeOption to 0 where showTitleView sets 7.
			mNavigationPanel.setVisibility(View.INVISIBLE);
			
			FloatingWindow fw = getFloatingWindow();

			if (fw != null) {
				FloatingWindow.LayoutParams params = fw.getLayoutParams();
				params.hideTitle = true;
				params.resizeOption = 0;
				fw.updateLayoutParams(params, false);
			}
		}
	};

	private void onInternalStart() {
		mHandler.postDelayed(dmbCheckRunnable, 1000);
	}

	private void onInternalStop() {
		// Called when the window is detached; the receiver itself is removed in onStop.
		powerOff();
	}

	private void dmbStart() {
		// A value of "1" means the tuner is in use and the check repeats every second with no
		// retry limit; any other value, including a missing property, starts up.
		String isUse = SystemProperties.get("tdmb.mode.on");

		// DMB가 이미 사용 중이면 1초 후 다시 확인한다.
		if (isUse != null && isUse.equals("1")) {
			mHandler.postDelayed(dmbCheckRunnable, 1000);
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The qualified super call reaches the superclass startup, because this
					// class's own startup override is empty.
					BaseFLTPlayer.super.startup();
				}
			});
		}
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter("com.lge.tdmb.action.LGE_TDMB_EXIT");
		intentFilter.addAction("com.tordenix.android.dmb.ACTION_SMART_DMB_EXIT");
		
		/**
		 * 카메라 앱이 로우 프로파일 모드로 진입하면 플로팅 윈도우를 닫는다.
		 */
		intentFilter.addAction("com.lge.intent.action.FLOATING_WINDOW_ENTER_LOWPROFILE");
		
		// TIME_TICK arrives once a minute and drives the sleep-timer check in onTimeTick.
		intentFilter.addAction("android.intent.action.TIME_TICK");
		intentFilter.addAction(ACTION_PHONE_STATE);
		// LG's own apps send the exit and low-profile broadcasts, so the receiver is exported.
		androidx.core.content.ContextCompat.registerReceiver(this, receiver, intentFilter, androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
	}

	private void unRegisterReceiver() {
		unregisterReceiver(receiver);
	}

	/**
	 * Sends each action to its handler: phone state shows the title and attaches the call
	 * listener, and low-profile entry closes the window only for the camera package. TIME_TICK
	 * goes to the sleep check, and every other registered action (the two exit actions) closes the
	 * window. Intents with a null action are ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (TextUtils.equals(ACTION_PHONE_STATE, action)) {
					if (getFloatingWindow() != null) {
						if (callState == TelephonyManager.CALL_STATE_IDLE) {
						}
					}

					showTitleView();

					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(TELEPHONY_SERVICE);
					tm.listen(myPhoneStateListener,
							PhoneStateListener.LISTEN_CALL_STATE);
				} else if (TextUtils
						.equals(
								"com.lge.intent.action.FLOATING_WINDOW_ENTER_LOWPROFILE", action)) {
					
					String packageName = intent.getStringExtra("package");
					if (packageName != null
							&& packageName.equals("com.lge.camera")) {
						closeWindow();
					}
				} else if (TextUtils.equals("android.intent.action.TIME_TICK", action)) {
					onTimeTick(intent);
				} else {
					closeWindow();
				}
			}
		}
	};

	/**
	 * Wraps only one step past either end. Example: with 5 channels, -1 becomes 4 and 5 becomes 0,
	 * while 7 also becomes 0. With an empty or null list nothing happens.
	 */
	private void play(int targetIndex) {
		LOGD(TAG, "play()");

		if (mChannels != null && !mChannels.isEmpty()) {
			if (targetIndex < 0) {
				targetIndex = mTotalChannelCount - 1;
			} else if (targetIndex > mTotalChannelCount - 1) {
				targetIndex = 0;
			}

			currentIndex = targetIndex;

			// A pending hide is cancelled so the navigation controls stay visible until onPlaying
			// posts the hide.
			mHandler.removeCallbacks(hideTitieViewRunnable);
			mCurrentDMBChannel = mChannels.get(currentIndex);
			// Storing the channel as the watched one is what lets playRunnable resume it on the
			// next power-on.
			mChannelManager.updateWatchLiveChannel(mCurrentDMBChannel);
			play(mCurrentDMBChannel);

			if (mHDButton != null) {
				mHDButton.setVisibility(isShowingHDBtn() ? View.VISIBLE : View.INVISIBLE);
			}

			setTitle(mCurrentDMBChannel);

			// Shown until playback reports that it is playing; onPlaying hides it again.
			mLoadingPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPlaying() {
		super.onPlaying();
		LOGD(TAG, "onPlaying");

		mLoadingPanel.setVisibility(View.INVISIBLE);

		// Posted rather than run directly, so it goes through the same handler queue as the show
		// and hide timers.
		mHandler.post(hideTitieViewRunnable);
	}

	private void setTitle(DMBChannel dmbChannel) {
		String channelName = dmbChannel.getChannelName();
		setTitle(channelName);
	}
	
	/**
	 * Needs a view tagged "tag_title_text" in the floating window; marquee scrolling in a TextView
	 * only runs while the view is selected, hence setSelected(true).
	 */
	private void setTitle(String channelName) {
		FloatingWindow fw = getFloatingWindow();
		if (fw != null) {
			TextView fwTitleText = (TextView) getFloatingWindow()
					.findViewWithTag("tag_title_text");
			fwTitleText.setText(channelName);
			fwTitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			fwTitleText.setSelected(true);
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LOGD(TAG, "surfaceCreated");
		
		mSurfaceHolder = holder;
		// The display is bound again each time the surface is created, so playback draws to the
		// current surface.
		setDisplay(mSurfaceHolder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LOGD(TAG, "surfaceChanged");
		// Only the holder is stored here; the display is not bound again on a size or format
		// change.
		mSurfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LOGD(TAG, "surfaceDestroyed");
	}

	private void setDisplay(SurfaceHolder surfaceHolder) {
		LOGD(TAG, "setDisplay");

		setDisplay(surfaceHolder, displayWidth, displayHeight);
	}

	private void showTitleView() {
		switchToFloatingMode(
				true,
				true,
				true,
				null);

		FloatingWindow fw = getFloatingWindow();
		if (fw != null) {
			FloatingWindow.LayoutParams flp = fw.getLayoutParams();
			// Shows the title and lets the window resize between 0.4 and 1.0 of its width and
			// height weights. If a ringing call saved 0.8, that value is applied here although the
			// call is still ringing, and the sentinel stays at 0.8 until idle.
			flp.hideTitle = false;
			
			flp.maxWidthWeight = 1.0f;
			flp.minWidthWeight = 0.4f;
			flp.maxHeightWeight = 1.0f;
			flp.minHeightWeight = 0.4f;
			flp.resizeOption = 7;
			
			fw.updateLayoutParams(flp, false);

			if (windowOpacity > OPACITY_NONE) {
				fw.setOpacity(windowOpacity);
			}
		}
	}

	private void closeWindow() {
		// Does nothing when the activity is not attached to a floating window.
		FloatingWindow fw = getFloatingWindow();
		if (fw != null) {
			fw.close();
		}
	}

	protected void onTimeTick(Intent intent) {
		LOGD(TAG, "isScheduledSleep() " + isScheduledSleep());
		
		if (isScheduledSleep()) {
			Date now = new Date();
			Date settedDate = new Date(mSleepTime);
			
			LOGD(TAG, "now " + now);
			LOGD(TAG, "sleepDate " + settedDate);
			
			// Closes once now is at or after the sleep time. Because ticks arrive once a minute,
			// the window can close up to a minute after that time.
			if (now.after(settedDate) || now.equals(settedDate)) {
				Toast.makeText(this, getString(R.string.msg_dmb_finish), Toast.LENGTH_SHORT).show();
				closeWindow();	
			}
		}
	}

	public boolean isScheduledSleep() {
		// Both the default -1 and 0 mean no sleep timer is scheduled.
		return mSelectedSleep != -1 && mSelectedSleep != 0;
	}

	protected SurfaceView[] getSurfaceViews() {
		// mDMBHelper must be non-null by the time onCreate reaches this call.
		return mDMBHelper.getDMBSurfaceViews(this);
	}
	
	protected SurfaceView getEmbededSurfaceView() {
		// Returns the first view that is not a GLSurfaceView, or null when there is none.
		SurfaceView surfaceView = null;
		
		for (SurfaceView sView : mSurfaceViews) {
			if (!(sView instanceof GLSurfaceView)) {
				surfaceView = sView;
				break;
			}
		}
		
		return surfaceView;
	}
	
	protected GLSurfaceView getHDSurfaceView() {
		// Returns the first GLSurfaceView, or null when none was supplied.
		GLSurfaceView surfaceView = null;
		
		for (SurfaceView sView : mSurfaceViews) {
			if (sView instanceof GLSurfaceView) {
				surfaceView = (GLSurfaceView) sView;
				break;
			}
		}
		
		return surfaceView;
	}
	
	/**
	 * 토스트 메시지를 띄운다.
	 * 
	 * @param msgStringId
	 */
	public void showToast(int msgStringId) {
		mUiHelper.showToast(msgStringId);
	}
	
	/**
	 * 토스트 메시지를 띄운다.
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		mUiHelper.showToast(msg);
	}
	
	/**
	 * Wifi 또는 모바일 네트워크에 접속되어있는 지 여부를 반환한다.
	 * 
	 * @return {@code true}이면 네트워크에 접속되어있는 상태이고 그렇지 않은 경우
	 * {@code false}이다.
	 */
	public boolean isNetworkAvailable() {
		return mUiHelper.isNetworkAvailable();
	}
	
	@Override
	public void requestHD(boolean isRequestHD) {
		super.requestHD(isRequestHD);
	}
	
	/**
	 * Wifi에 접속되어있는 상태인지 여부를 반환한다.
	 * 
	 * @return {@code true}이면 Wifi에 접속되어있는 상태이고 그렇지 않은 경우
	 * {@code false}이다.
	 */
	protected boolean isWifi() {
		return mUiHelper.isWifi();
	}
	
	/**
	 * 네트워크에 접속되어 있는 상태인지 여부를 반환한다.
	 * 만일 {@code showToast}인자 값이 {@code true}이면 네트워크에
	 * 접속되어 있지 않은 경우 토스트 메시지를 띄운다.
	 * 
	 * @return {@code true}이면 네트워크에 접속되어있는 상태이고 그렇지 않은 경우
	 * {@code false}이다.
	 */
	public boolean isNetworkAvailable(boolean showToast) {
		// Returns the connection state either way; the toast is only an extra shown when asked for
		// and the network is down.
		boolean isNetworkAvailable = isNetworkAvailable();
		
		if (showToast) {
			if (!isNetworkAvailable) {
				showToast(R.string.msg_network_disconnected);
			}
		}
		
		return isNetworkAvailable;
	}
	
	/**
	 * HQ 버튼을 보여줄 것인지 여부를 반환한다.
	 */
	public boolean isShowingHDBtn() {
		return false;
	}
	
	/**
	 * HQ 버튼 클릭 시 호출된다.
	 */
	public void toggleHDBtn() {
		LOGD(TAG, "toggleHDBtn()");
	}


	protected void onOffHDBtn(boolean isOnHDBtn) {
		// The short form always asks for the loading animation when the state is changing.
		onOffHDBtn(isOnHDBtn, true);
	}
	
	/**
	 * HQ 버튼의 On/Off 상태를 표시한다.
	 */
	public void onOffHDBtn(boolean on, boolean showLoadingAni) {
		// This log line calls getDMBHelper(), so the helper must be non-null whenever this method
		// runs.
		LOGD(TAG, "onOffHDBtn [["+on+"]], [["+getDMBHelper().isPlayingHD()+"]]");
		
		Drawable drawable = getHDDrawable(on, showLoadingAni);
		// The finally block starts an animated drawable even if setting the image throws.
		try {
			if (mHDButton != null) {
				mHDButton.setImageDrawable(drawable);
			}
		} finally {
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();	
			}
		}
	}
	
	private Drawable getHDDrawable(boolean on, boolean showLoadingAni) {
		Drawable drawable = null;
		
		// The loading animation is chosen only when showLoadingAni is set and the requested state
		// differs from the HD state now playing; otherwise the plain on or off selector is used.
		if (showLoadingAni) {
			if (getDMBHelper().isPlayingHD() != on) {
				drawable =  getResources().getDrawable(on ? R.drawable.ani_btn_q_hd_loading : R.drawable.ani_btn_q_hd_loading);
			} else {
				drawable =  getResources().getDrawable(on ? R.drawable.sel_btn_q_hd_on : R.drawable.sel_btn_q_hd_off);	
			}
		} else {
			drawable =  getResources().getDrawable(on ? R.drawable.sel_btn_q_hd_on : R.drawable.sel_btn_q_hd_off);
		}
		
		return drawable;
	}
	
	/**
	 * Picture Quality Setting이 변경되었을 때의 이벤트를 처리한다.
	 */
	public void onHDSettingChanged() {
		LOGD(TAG, "onHDSettingChanged()");
	}
	
	/**
	 * Empty hook called from onCreate; onDestroy calls the unregister counterpart inside a try
	 * block.
	 */
	protected void registerStrongBroadcasterReceiver() {
	}
	
	protected void unRegisterStrongBroadcasterReceiver() {
	}
	
	/**
	 * 플로팅 윈도우를 강제로 종료한다.
	 */
	@Override
	public void forceTerminateFloatingWindow() {
		LOGD(TAG, "forceTerminateFloatingWindow()");
		
		FloatingWindow fw = getFloatingWindow();
		if (fw != null) {
			// The surface views are hidden before the window closes. The activity then powers off,
			// shows the exit toast and finishes, and all of this happens only while a floating
			// window is attached.
			SurfaceView[] surfaceViews = mSurfaceViews;
			if (surfaceViews != null) {
				for (SurfaceView surfaceView : surfaceViews) {
					if (surfaceView != null) {
						surfaceView.setVisibility(View.GONE);				
					}
				} 
			}
			
			fw.close();
			powerOff();
			
			SingletonToast
			.toast(
					R.string.permission_system_alert_window_exit_msg,
					false);
			
			finish();
			
			LOGD(TAG, "forceTerminateFloatingWindow() :: mFloatingWindow was Terminated!");
		} else {
			LOGD(TAG, "forceTerminateFloatingWindow() :: mFloatingWindow cannot be Terminated!");
		}
		
	}

	/* MAIN WINDOW 및 FLOATING WINDOW 변경 핸들러 */
	@Override
	public void onAttachedToFloatingWindow(FloatingWindow fw) {
		/** 화면 켜짐 유지 플래그를 루트 뷰에 직접 추가한다. */
		WindowManager wmrg = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// The keep-screen-on flag is set on the root view's own window parameters and applied
		// again through the WindowManager.
		View viewRoot = this.view.getRootView();
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) viewRoot.getLayoutParams();
		p.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		wmrg.updateViewLayout(viewRoot, p);

		fw.setOnUpdateListener(new FloatingWindow.OnUpdateListener() {

			@Override
			public boolean onEnteringLowProfileMode(FloatingWindow floatingWindow, boolean lowProfile) {
				return true;
			}

			@Override
			public boolean onExitingLowProfileMode(FloatingWindow floatingWindow, boolean lowProfile) {
				return true;
			}

			@Override
			public boolean onCloseRequested(FloatingWindow floatingWindow) {
				return true;
			}

			@Override
			public void onMoveStarted(FloatingWindow floatingWindow) {
			}

			@Override
			public void onMoveToTop(FloatingWindow floatingWindow) {
			}

			@Override
			public void onMoving(FloatingWindow floatingWindow, int left, int top) {
			}

			@Override
			public void onMoveCanceled(FloatingWindow floatingWindow) {
			}

			@Override
			public void onMoveFinished(FloatingWindow floatingWindow, int left, int top) {
			}

			@Override
			public void onTitleViewTouch(FloatingWindow floatingWindow, MotionEvent ev) {
			}

			@Override
			public void onResizeCanceled(FloatingWindow floatingWindow) {
			}

			@Override
			public void onResizeFinished(FloatingWindow floatingWindow, int width, int height) {
			}

			@Override
			public void onResizeStarted(FloatingWindow floatingWindow) {
			}

			@Override
			public void onResizing(FloatingWindow floatingWindow, int width, int height) {
			}

			@Override
			public boolean onSwitchFullRequested(FloatingWindow floatingWindow) {
				// Setting this flag makes the next onPowerOn shut down instead of playing, because
				// the full-screen player takes over.
				isDetachedFromFloatingWindow = true;
				return true;	
			}

			@Override
			public void onSwitchingFull(FloatingWindow floatingWindow) {
			}

			@Override
			public void onSwitchingMinimized(FloatingWindow floatingWindow, boolean minimized) {
			}

			@Override
			public void onClosing(FloatingWindow floatingWindow) {
			}
		});

		mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		// Music-stream focus is held while the window is attached and is abandoned in
		// onDetachedFromFloatingWindow.
		mAudioManager.requestAudioFocus(audioFocusChangeListener,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		
		super.onAttachedToFloatingWindow(fw);
	}
	
	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			// Only a permanent loss closes the window; transient losses are ignored.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				closeWindow();
			}
		}
	};

	/**
	 * Always powers off and gives up audio focus. When the window goes to full screen, the launch
	 * is posted 500 ms later and the window is closed; both paths return false.
	 */
	public boolean onDetachedFromFloatingWindow(FloatingWindow fw, boolean toFull) {
		// The receiver goes in onStop: the closed window finishes the activity.
		onInternalStop();

		if (mAudioManager != null) {
			mAudioManager.abandonAudioFocus(audioFocusChangeListener);
		}
		
		if (toFull) {
			// Switch back to full screen.
			mHandler.postDelayed(startFullScreenRunnable, 500);
			fw.close();
		} else {
			return false;
		}

		return false;
	}
}
