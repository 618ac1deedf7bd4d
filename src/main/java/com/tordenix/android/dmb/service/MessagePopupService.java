/*
 * onStartCommand copies the push extras into mNotiData. It then replaces any shown popup with a
 * newly inflated notice layout, added as a full-screen overlay window. LayoutListener reacts to
 * the popup's buttons by cancelling the status-bar notification, possibly opening the intro or the
 * settings screen, and stopping the service. onDestroy then removes the window through
 * removePopup. mWindowManager and mPopupView are shared by onStartCommand, removePopup and
 * onDestroy, so the window outlives a single call.
 */
package com.tordenix.android.dmb.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingActivity;
import com.tordenix.android.dmb.ui.widget.PopupHomeScreenNotiLayout;
import com.tordenix.android.dmb.ui.widget.PopupHomeScreenNotiLayout.NotiData;
import com.tordenix.android.dmb.ui.widget.PopupHomeScreenNotiLayout.OnLayoutListener;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * Shows a push message over other apps while the screen is off (FCMService, GCMIntentService). The
 * popup is the shared notice layout in an overlay window; a new message replaces the shown one, and
 * stopping the service (CallReceiverReceive on a ringing call) removes it.
 */
public class MessagePopupService extends Service {
	private static final String TAG = LogUtils.makeLogTag(MessagePopupService.class);

	private WindowManager mWindowManager;
	private View mPopupView;
	/**
	 * Read by cancelNotification and startIntro, so the listener's callbacks rely on
	 * onStartCommand having filled it first.
	 */
	private NotiData mNotiData;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.LOGD(TAG, "onStartCommand " + intent);
		// Without an intent there are no extras to show, so the service stops at once.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		mNotiData = new NotiData();
		mNotiData.setGcm_id(intent.getStringExtra("gcm_id"));
		mNotiData.setGcm_svcCd(intent.getStringExtra("gcm_svcCd"));
		mNotiData.setGcm_msg(intent.getStringExtra("gcm_msg"));
		mNotiData.setGcm_url(intent.getStringExtra("gcm_url"));
		mNotiData.setGcm_cid(intent.getStringExtra("gcm_cid"));
		mNotiData.setGcm_bnurl(intent.getStringExtra("gcm_bnurl"));
		mNotiData.setGcm_bnimg(intent.getStringExtra("gcm_bnimg"));
		mNotiData.setGcm_tag(intent.getStringExtra("gcm_tag"));
		mNotiData.setGcm_push_id(intent.getStringExtra("gcm_push_id"));
		mNotiData.setGcm_BitmapByte(intent.getByteArrayExtra("gcm_BitmapByte"));

		// The earlier popup is removed before inflating a new one, so a second message replaces
		// the first window instead of stacking on top of it.
		removePopup();
		mPopupView = LayoutInflater.from(this).inflate(R.layout.popup_home_screen_noti, null);
		PopupHomeScreenNotiLayout layout = (PopupHomeScreenNotiLayout) mPopupView.findViewById(R.id.popup_home_screen_noti_layout);
		layout.initLayout(this, mNotiData, new LayoutListener(layout));

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The window covers the whole screen. From Android O on, only TYPE_APPLICATION_OVERLAY may
		// draw over other apps; older versions use TYPE_PHONE. The flags show it over the lock
		// screen, wake the screen and dim what lies behind.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				PixelFormat.TRANSLUCENT);
		params.dimAmount = 0.9f;
		try {
			mWindowManager.addView(mPopupView, params);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
			// The view is cleared so that removePopup in onDestroy does not try to remove a view
			// that was never added.
			mPopupView = null;
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	private void removePopup() {
		if (mPopupView != null && mWindowManager != null) {
			try {
				mWindowManager.removeView(mPopupView);
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "", e);
			}
		}
		// The reference is cleared even when removeView throws, so a later call does not try
		// again.
		mPopupView = null;
	}

	@Override
	public void onDestroy() {
		removePopup();
		super.onDestroy();
	}

	/** The notification id FCMService posts under (push_id), or GCMIntentService's app_name id. */
	private void cancelNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(R.string.app_name);
		// push_id is parsed only when it is all digits. For example, "1042" also cancels
		// notification 1042, while "" or "abc" is skipped.
		if (!TextUtils.isEmpty(mNotiData.getGcm_push_id()) && TextUtils.isDigitsOnly(mNotiData.getGcm_push_id())) {
			nm.cancel(Integer.parseInt(mNotiData.getGcm_push_id()));
		}
	}

	/** Opens the app from the intro screen with the message, as a notification tap does. */
	private void startIntro(boolean allFields) {
		Intent intent = SDMBIntent.getIntroIntent();
		// NEW_TASK is required to start an activity from a service. CLEAR_TASK drops the app's
		// existing task so that the intro starts fresh.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("gcm_cid", mNotiData.getGcm_cid());
		intent.putExtra("gcm_svcCd", mNotiData.getGcm_svcCd());
		intent.putExtra("gcm_tag", mNotiData.getGcm_tag());
		// A positive click passes only cid, svcCd and tag; a banner click passes every field.
		if (allFields) {
			intent.putExtra("gcm_id", mNotiData.getGcm_id());
			intent.putExtra("gcm_msg", mNotiData.getGcm_msg());
			intent.putExtra("gcm_url", mNotiData.getGcm_url());
			intent.putExtra("gcm_bnurl", mNotiData.getGcm_bnurl());
			intent.putExtra("gcm_bnimg", mNotiData.getGcm_bnimg());
			intent.putExtra("gcm_push_id", mNotiData.getGcm_push_id());
		}
		startActivity(intent);
	}

	private class LayoutListener extends OnLayoutListener {

		public LayoutListener(PopupHomeScreenNotiLayout layout) {
			super(layout);
		}

		@Override
		public void onPositiveClicked() {
			cancelNotification();
			startIntro(false);
			stopSelf();
		}

		@Override
		public void onNegativeClicked() {
			cancelNotification();
			stopSelf();
		}

		@Override
		public void onSettingClicked() {
			Intent intent = SDMBIntent.getTargetActivityIntent(MessagePopupService.this, SettingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// The settings button stops the service without cancelling the notification.
			stopSelf();
		}

		@Override
		public void onBannerImageClicked() {
			// With no banner URL (null or blank), a tap on the banner does nothing and the popup
			// stays.
			if (mNotiData.getGcm_bnurl() != null && mNotiData.getGcm_bnurl().trim().length() > 0) {
				cancelNotification();
				startIntro(true);
				stopSelf();
			}
		}

		@Override
		public void onLayoutError(Exception e) {
			// After the base handling, stopping the service removes the broken popup through
			// onDestroy.
			super.onLayoutError(e);
			stopSelf();
		}
	}
}
