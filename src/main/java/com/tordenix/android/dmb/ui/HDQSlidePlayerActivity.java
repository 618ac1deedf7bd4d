/*
 * HD player variant that can hand playback over to a floating player. onCreate() restores the
 * sleep settings and the HD request from the launching intent. It also registers a non-exported
 * receiver whose exit broadcast ends this player through onCreateDMBError(). executeQSlide()
 * powers off, starts the floating player component with the same extras, then closes all
 * activities.
 */
package com.tordenix.android.dmb.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.tordenix.android.dmb.core.lib.exception.AlreadyRunningException;
import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.helper.DMBHelper;

@TargetApi(11)
public class HDQSlidePlayerActivity extends HDPlayerActivity {
	public static final String EXTRA_LAUNCH_AS_FLOATING = "com.lge.app.floating.launchAsFloating";
	public static final String ACTION_LGE_TDMB_EXIT = "com.lge.tdmb.action.LGE_TDMB_EXIT";
	/**
	 * Also serves as the boolean extra key that carries the HD request between this player and the
	 * floating player.
	 */
	public static final String ACTION_HQ_DMB_STATUS = "com.tordenix.android.dmb.action.STATUS_DMB";
	
	private boolean isRequestHQ; 
	
	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addMenuVisibilityChangeListener(this);

		Intent intent                = getIntent();
		this.mSelectedSleep          = intent.getIntExtra("com.tordenix.android.dmb.extra.SLEEP_SELECTED", -1);
		this.mSleepTime              = intent.getLongExtra("com.tordenix.android.dmb.extra.SLEEP_TIME", 0);
		this.isRequestHQ             = intent.getBooleanExtra(ACTION_HQ_DMB_STATUS, false);
		
		// Applying the carried flag first means play() reads the same HD request the launching
		// player had.
		if(mDMBHelper != null)
			mDMBHelper.requestHD(isRequestHQ);
		
		// 앱 종료 요청을 받으면 이 player 를 종료한다.
		androidx.core.content.ContextCompat.registerReceiver(this, mTDMBExitReceiver, new IntentFilter("com.tordenix.android.dmb.ACTION_SMART_DMB_EXIT"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onClickQSlide() {
		// Needs overlay permission and is refused while recording.
		if( EasyPermissions.canDrawOverlays(getApplicationContext())) {
			if( isRecording ) {
				showToast(com.tordenix.android.dmb.qslide.R.string.msg_record_not_qslide);
			} else {
				executeQSlide();
			}
		} else {
			showToast(com.tordenix.android.dmb.qslide.R.string.permission_system_alert_window_warning_msg);
		}
	}

	private void executeQSlide() {
		powerOff();
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.tordenix.android.dmb", "com.tordenix.android.dmb.HDFLTPlayer"));
		intent.putExtra("com.tordenix.android.dmb.extra.SLEEP_SELECTED", this.mSelectedSleep);
		intent.putExtra("com.tordenix.android.dmb.extra.SLEEP_TIME", this.mSleepTime);
		intent.putExtra(EXTRA_LAUNCH_AS_FLOATING, true);
		DMBHelper dmbHelper = this.getDMBHelper();
		boolean isRequestHD = false;
		if(dmbHelper != null)
			isRequestHD = dmbHelper.isRequestHD();
		
		intent.putExtra(ACTION_HQ_DMB_STATUS, isRequestHD);
		// Starts the floating player in a new task that clears any existing one, and
		// closeAllActivities() ends what remains here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		closeAllActivities();
	}

	@Override
	protected void onScan() {
		super.onScan();
	}

	@Override
	protected void onChannelSelected(Object ch) {
		super.onChannelSelected(ch);
	}

	@Override
	protected void onPlaying() {
		super.onPlaying();
	}

	@Override
	protected void onResume() {
		// LG 기기에서는 잠시 후 기본 TDMB 앱 종료 broadcast 를 보낸다.
		if( isLGDevice() )
			mHandler.postDelayed(runnable, 500 );
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes any pending exit broadcast so it cannot fire after destruction.
		if( mHandler != null )
			mHandler.removeCallbacks(runnable);
		try {
			// Throws IllegalArgumentException if the receiver is not registered, which is ignored
			// here.
			unregisterReceiver(mTDMBExitReceiver);
		} catch ( IllegalArgumentException e) {
		}

	}

	@Override
	protected void shutdown() {
		super.shutdown();
	}

	@Override
	protected void startup() {
		super.startup();
	}
	
	@Override
	public void onChannelListShow() {
		super.onChannelListShow();
		// The QSlide control stays visible whether the channel list is shown or hidden.
		setQSlideVisibility(true);
	}
	
	@Override
	public void onChannelListHide() {
		super.onChannelListHide();
		setQSlideVisibility(true);
	}
	@Override
	public boolean isPopupDMBSupport() {
		return true;
	}

	private boolean isLGDevice() {
		return ManufacturerFactory.getDeviceManufacturer() == ManufacturerFactory.DMB_TYPE_LG; // LG
	}

	/**
	 * Separate handler that posts the delayed exit broadcast from onResume().
	 */
	private Handler mHandler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			sendBroadcast(new Intent(ACTION_LGE_TDMB_EXIT));
		}
	};

	private BroadcastReceiver mTDMBExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An exit broadcast is treated as an AlreadyRunningException and goes through the base
			// error path.
			onCreateDMBError(new AlreadyRunningException());
		}
	};
}
