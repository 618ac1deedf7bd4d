/*
 * Shows a push message as a PushDialog2 popup built from the launching intent's extras. The
 * activity closes when that popup is dismissed or when a PUSH_ALARM_NOTI_RECEIVER broadcast
 * arrives. A new intent sent to a running instance replaces the current popup rather than stacking
 * another. Each resume also wakes the screen with a wake lock that a timer drops after 15 seconds,
 * and onDestroy undoes the lock, dialog, receiver and notification together.
 */
package com.tordenix.android.dmb.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;

import com.tordenix.android.dmb.ui.dialog.PushDialog2;
import com.tordenix.android.dmb.util.LogUtils;

public class GcmReceiverActivity extends BaseFragmentActivity {
	private String TAG = getLOGTAG();

	/**
	 * These fields are refilled from the intent on every showPopup call; a missing key leaves its
	 * field null, and that null is handed to the dialog unchanged.
	 */
	private String gcm_svcCd;
	private String gcm_id;
	private String gcm_msg;
	private String gcm_url;
	private String gcm_cid;
	private String gcm_bnurl;
	private String gcm_bnimg;
	private String gcm_tag;
	private String gcm_push_id;
	private byte[] gcm_BitmapByte;
	private PushDialog2 mDialog;
	public static final String PUSH_ALARM_NOTI_RECEIVER = "com.tordenix.android.dmb.PUSH_ALARM_NOTI";

	@Override
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(GcmReceiverActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPopup(getIntent());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showPopup(intent);
	}

	private void showPopup(Intent intent) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PUSH_ALARM_NOTI_RECEIVER);
		// Registered as not exported, so broadcasts from other apps cannot reach the receiver that
		// closes this activity.
		ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		gcm_svcCd = intent.getStringExtra("gcm_svcCd");
		gcm_id = intent.getStringExtra("gcm_id");
		gcm_msg = intent.getStringExtra("gcm_msg");
		gcm_url = intent.getStringExtra("gcm_url");
		gcm_cid = intent.getStringExtra("gcm_cid");
		gcm_bnurl = intent.getStringExtra("gcm_bnurl");
		gcm_bnimg = intent.getStringExtra("gcm_bnimg");
		gcm_tag = intent.getStringExtra("gcm_tag");
		gcm_push_id = intent.getStringExtra("gcm_push_id");
		gcm_BitmapByte = intent.getByteArrayExtra("gcm_BitmapByte");
		if (mDialog != null) {
			// The old dialog's listener is cleared before it is dismissed; otherwise its onDismiss
			// would call finish and close the activity just as the replacement popup appears.
			mDialog.setOnDismissListener(null);
			mDialog.dismiss();
		}
		mDialog = new PushDialog2(GcmReceiverActivity.this);
		mDialog.setGcm_svcCd(gcm_svcCd);
		mDialog.setGcm_id(gcm_id);
		mDialog.setGcm_msg(gcm_msg);
		mDialog.setGcm_url(gcm_url);
		mDialog.setGcm_cid(gcm_cid);
		mDialog.setGcm_bnurl(gcm_bnurl);
		mDialog.setGcm_bnimg(gcm_bnimg);
		mDialog.setGcm_tag(gcm_tag);
		mDialog.setGcm_push_id(gcm_push_id);
		mDialog.setGcm_BitmapByte(gcm_BitmapByte);
		mDialog.setActivity(GcmReceiverActivity.this);

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		mDialog.show();
	}

	// 팝업을 표시하는 동안 절전모드로 들어가지 않도록 WAKE LOCK을 걸어둡니다.
	private PowerManager.WakeLock sCpuWakeLock = null;

	/**
	 * Returns at once while a lock is held, so resumes inside the 15 seconds take no second lock.
	 * FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on, and the posted task releases
	 * it after 15000 ms.
	 */
	private void acquireCpuWakeLock() {

		if (sCpuWakeLock != null) {
			return;
		}

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "");
		sCpuWakeLock.acquire();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				releaseCpuLock();
			}
		}, 15000);
	}

	/**
	 * Does nothing when no lock is held, and clears the field after release so a later resume can
	 * acquire a fresh one.
	 */
	private void releaseCpuLock() {
		if (sCpuWakeLock != null) {
			sCpuWakeLock.release();
			sCpuWakeLock = null;
		}
	}

	@Override
	protected void onResume() {
		acquireCpuWakeLock();

		super.onResume();
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action == null) {
				return;
			}

			if (TextUtils.equals(PUSH_ALARM_NOTI_RECEIVER, action)) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {

		// Releases the lock, closes the popup, unregisters the receiver added in showPopup, then
		// cancels the notification whose id is R.string.app_name.
		releaseCpuLock();

		if (mDialog != null) {
			mDialog.dismiss();
		}

		unregisterReceiver(broadcastReceiver);

		NotificationManager NM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NM.cancel(R.string.app_name);

		super.onDestroy();

	}
}
