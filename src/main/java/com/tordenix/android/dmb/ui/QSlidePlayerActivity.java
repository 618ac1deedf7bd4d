/*
 * Extends PlayerActivity for the floating-window player: onCreate reads the sleep-timer and HD
 * extras from the launching Intent, passes the HD flag to mDMBHelper and registers a non-exported
 * receiver for an exit action. onClickQSlide checks the overlay permission and the recording state
 * before executeQSlide starts the FLTPlayer component with the same sleep and HD values and closes
 * the other activities. On resume, on devices that pass the manufacturer check,
 * ACTION_LGE_TDMB_EXIT is broadcast after 500 ms; onDestroy cancels that post and unregisters the
 * receiver. The remaining lifecycle and channel overrides only call the superclass.
 */
package com.tordenix.android.dmb.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.tordenix.android.dmb.core.lib.exception.AlreadyRunningException;
import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.helper.DMBHelper;

/**
 * PlayerActivity 상속 , FLTPlayer 전용 추가
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class QSlidePlayerActivity extends PlayerActivity  {

	/**
	 * Holds the delayed exit broadcast; onDestroy removes the pending runnable from it, so the
	 * broadcast does not fire after destruction if it has not run yet.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set to true on the Intent built by executeQSlide; the key string goes to the target
	 * component unchanged.
	 */
	public static final String EXTRA_LAUNCH_AS_FLOATING = "com.lge.app.floating.launchAsFloating";
	/**
	 * HD 화질 요청 여부를 전달하는 Intent extra 키
	 */
	public final static String ACTION_HQ_DMB_STATUS = "com.tordenix.android.dmb.action.STATUS_DMB";
	
	/**
	 * Broadcast only by runnable, and that runnable is posted only from onResume when isLGDevice()
	 * returns true.
	 */
	public final static String ACTION_LGE_TDMB_EXIT = "com.lge.tdmb.action.LGE_TDMB_EXIT";
	
	/**
	 * 화질 설정 현재 HD 설정인지 저장함.
	 */
	private boolean isRequestHQ;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addMenuVisibilityChangeListener(this);
		Intent intent = getIntent();
		// A missing sleep selection reads as -1 and a missing sleep time as 0; executeQSlide
		// forwards both under the same keys, so the timer values pass from one player screen to
		// the other.
		mSelectedSleep = intent.getIntExtra("com.tordenix.android.dmb.extra.SLEEP_SELECTED", -1);
		mSleepTime = intent.getLongExtra("com.tordenix.android.dmb.extra.SLEEP_TIME", 0);

		// A missing extra means standard quality; the flag reaches the helper only if mDMBHelper
		// already exists after super.onCreate.
		isRequestHQ = intent.getBooleanExtra(ACTION_HQ_DMB_STATUS, false);

		if(mDMBHelper != null){
			mDMBHelper.requestHD(isRequestHQ);
		}

		// RECEIVER_NOT_EXPORTED limits this action to broadcasts from inside the app; each
		// broadcast received is reported through onCreateDMBError as an AlreadyRunningException.
		androidx.core.content.ContextCompat.registerReceiver(this, mTDMBExitReceiver, new IntentFilter("com.tordenix.android.dmb.ACTION_SMART_DMB_EXIT"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/* (non-Javadoc)
	 * Short cut 클릭시 처리만 다름 실행하기 위한 처리가다름
	 * @see com.tordenix.android.dmb.ui.PlayerActivity#onClickQSlide()
	 */
	@Override
	public void onClickQSlide() {
		// Without the overlay permission only a warning toast appears; while recording, a toast is
		// shown instead of switching players.
		if (EasyPermissions.canDrawOverlays(getApplicationContext())) {
			if(isRecording){
				showToast(com.tordenix.android.dmb.qslide.R.string.msg_record_not_qslide);
			} else {
				executeQSlide();
			}
		} else {
			showToast(com.tordenix.android.dmb.qslide.R.string.permission_system_alert_window_warning_msg);
		}
	}

	/**
	 * qslide 실행
	 */
	private void executeQSlide(){
		Intent i = new Intent();
		i.setComponent(new ComponentName("com.tordenix.android.dmb",
				"com.tordenix.android.dmb.FLTPlayer"));
		i.putExtra("com.tordenix.android.dmb.extra.SLEEP_SELECTED", mSelectedSleep);
		i.putExtra("com.tordenix.android.dmb.extra.SLEEP_TIME", mSleepTime);
		i.putExtra(EXTRA_LAUNCH_AS_FLOATING, true);
		DMBHelper helper = getDMBHelper();
		// The HD state comes from the helper, not from isRequestHQ, so a quality change made after
		// onCreate is carried over; with no helper it is false.
		boolean isRequestHD = helper != null ? helper.isRequestHD() : false;
		i.putExtra(ACTION_HQ_DMB_STATUS, isRequestHD);
		// NEW_TASK together with CLEAR_TASK starts the target in a fresh task, and
		// closeAllActivities then ends this app's remaining screens.
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		closeAllActivities();
	}
	
	@Override
	protected void onScan() { // 채널 스캔 중
		super.onScan();
	}

	@Override
	protected void onChannelSelected(Object arg) {
		super.onChannelSelected(arg);
	}

	@Override
	protected void onPlaying() {
		super.onPlaying();
	}

	@Override
	protected void onResume() {
		// The broadcast is queued before super.onResume runs and fires 500 ms later on this
		// handler's thread.
		if (isLGDevice()){
			mHandler.postDelayed(runnable, 500);
		}

		super.onResume();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mHandler != null) {
			mHandler.removeCallbacks(runnable);
		}
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
		// it is swallowed so destruction continues.
		try {
			unregisterReceiver(mTDMBExitReceiver);
		}
		catch (IllegalArgumentException e){

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void shutdown(){
		super.shutdown();
	}

	@Override
	protected void startup() {
		super.startup();
	}

	@Override
	public void onChannelListShow() {
		super.onChannelListShow();
	}

	@Override
	public void onChannelListHide() {
		super.onChannelListHide();
	}
	/**
	 * Returning true reports popup playback as supported to PlayerActivity.
	 */
	@Override
	public boolean isPopupDMBSupport(){return true;}

    private BroadcastReceiver mTDMBExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
			onCreateDMBError(new AlreadyRunningException());
        }
    };
	
	private Runnable runnable = new Runnable() {
		// LG 디바이스에서 TDMB 종료 브로드캐스트 전송
		@Override
		public void run() {
			sendBroadcast(new Intent(ACTION_LGE_TDMB_EXIT));
		}
	};
	
	/**
	 * Device LG제조사 여부 반환.
	 */
	private boolean isLGDevice(){
		return ManufacturerFactory.getDeviceManufacturer() == ManufacturerFactory.DMB_TYPE_LG;
	}
}
