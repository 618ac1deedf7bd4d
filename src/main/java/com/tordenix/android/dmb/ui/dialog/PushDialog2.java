/*
 * Shows a dimmed push-message popup that the user cannot cancel, and routes the user's choice.
 * Callers fill the gcm_* fields through the setters and call setActivity before showing the
 * dialog, because onCreate copies the fields once into a NotiData that PopupHomeScreenNotiLayout
 * renders. The layout reports clicks and errors to the inner LayoutListener, which branches on the
 * host activity. Inside PlayerActivity it only dismisses the dialog; anywhere else it finishes the
 * host and, for confirm or banner clicks, starts the intro screen with push fields as extras. The
 * posted notification is cleared by canceling the id R.string.app_name.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.widget.PopupHomeScreenNotiLayout;
import com.tordenix.android.dmb.ui.widget.PopupHomeScreenNotiLayout.NotiData;
import com.tordenix.android.dmb.ui.widget.PopupHomeScreenNotiLayout.OnLayoutListener;
import com.tordenix.android.dmb.util.LogUtils;

public class PushDialog2 extends Dialog {
	private static final String TAG = "PushDialog2";

	/**
	 * Host activity used for system services, finishing and launching intents. The listener
	 * callbacks and both notification helpers dereference it, so it must be set before any button
	 * can be pressed.
	 */
	private Activity mActivity;

	private String gcm_svcCd;
	private String gcm_id;
	private String gcm_msg;
	private String gcm_url;
	private String gcm_cid;
	private String gcm_bnurl;
	private String gcm_bnimg;
	private String gcm_tag;
	private String gcm_push_id;
	/**
	 * Raw image bytes passed through to NotiData as they are; this class never decodes them.
	 */
	private byte[] gcm_BitmapByte;
	
	public PushDialog2(Context context) {
		super(context, 0);
	}

	// PushDialog2 생성자
	public PushDialog2(Context context, int theme) {
		super(context, theme);
	}

	// setter
	public void setActivity(Activity activity) {
		LogUtils.LOGD(TAG, "setActivity " + activity);

		mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside touches cannot close the dialog, so it ends only through a
		// LayoutListener callback or a direct dismiss.
		setCancelable(false);

		// dim the background behind the dialog
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// A fresh LayoutParams replaces the window's attributes wholesale, leaving dim-behind as
		// the only flag, at 0.9 of full darkness.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.9f;
		getWindow().setAttributes(lpWindow);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Window features must be requested before setContentView, which the framework enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The NotiData is filled from the fields as they stand now, so setters called after
		// onCreate do not reach the layout.
		NotiData noti = new NotiData();

		// noti 세팅
		initNotiData(noti);
		setContentView(R.layout.popup_home_screen_noti);
		// 공지 화면
		PopupHomeScreenNotiLayout layout = (PopupHomeScreenNotiLayout) findViewById(R.id.popup_home_screen_noti_layout);

		layout.initLayout(getContext(), noti, new LayoutListener(noti, layout));

		// The setting button is hidden, so onSettingClicked is not reached through it.
		findViewById(R.id.btn_setting).setVisibility(View.GONE);
	}

	/**
	 * Copies all ten push fields, including the image bytes, into the NotiData handed to the
	 * layout.
	 */
	private void initNotiData(NotiData noti) {
		noti.setGcm_svcCd(gcm_svcCd);
		noti.setGcm_bnimg(gcm_bnimg);
		noti.setGcm_id(gcm_id);
		noti.setGcm_msg(gcm_msg);
		noti.setGcm_url(gcm_url);
		noti.setGcm_cid(gcm_cid);
		noti.setGcm_bnurl(gcm_bnurl);
		noti.setGcm_tag(gcm_tag);
		noti.setGcm_push_id(gcm_push_id);
		noti.setGcm_BitmapByte(gcm_BitmapByte);
	}

	/**
	 * 확인 클릭시 notification을 지우는 함수.
	 */
	public void onPositivieClick() {
		// notification을 지운다.
		NotificationManager mNotifMgr = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes only the notification with id R.string.app_name. The dialog is not dismissed
		// here; the player branches dismiss it first.
		mNotifMgr.cancel(R.string.app_name);
	}

	// 배너 클릭시 notification을 지우는 함수.
	public void onBannerImageClick() {
		// notification을 지운다.
		NotificationManager mNotifMgr = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifMgr.cancel(R.string.app_name);
	}

	public String getGcm_svcCd() {
		return gcm_svcCd;
	}

	public void setGcm_svcCd(String gcm_svcCd) {
		this.gcm_svcCd = gcm_svcCd;
	}

	public String getGcm_id() {
		return gcm_id;
	}

	public void setGcm_id(String gcm_id) {
		this.gcm_id = gcm_id;
	}

	public String getGcm_msg() {
		return gcm_msg;
	}

	public void setGcm_msg(String gcm_msg) {
		this.gcm_msg = gcm_msg;
	}

	public String getGcm_url() {
		return gcm_url;
	}

	public void setGcm_url(String gcm_url) {
		this.gcm_url = gcm_url;
	}

	public String getGcm_cid() {
		return gcm_cid;
	}

	public void setGcm_cid(String gcm_cid) {
		this.gcm_cid = gcm_cid;
	}

	public String getGcm_bnurl() {
		return gcm_bnurl;
	}

	public void setGcm_bnurl(String gcm_bnurl) {
		this.gcm_bnurl = gcm_bnurl;
	}

	public String getGcm_bnimg() {
		return gcm_bnimg;
	}

	public void setGcm_bnimg(String gcm_bnimg) {
		this.gcm_bnimg = gcm_bnimg;
	}

	public String getGcm_tag() {
		return gcm_tag;
	}

	public void setGcm_tag(String gcm_tag) {
		this.gcm_tag = gcm_tag;
	}

	public byte[] getGcm_BitmapByte() {
		return gcm_BitmapByte;
	}

	public void setGcm_BitmapByte(byte[] gcm_BitmapByte) {
		this.gcm_BitmapByte = gcm_BitmapByte;
	}

	public String getGcm_push_id() {
		return gcm_push_id;
	}

	public void setGcm_push_id(String gcm_push_id) {
		this.gcm_push_id = gcm_push_id;
	}

	/**
	 * Receives clicks and errors from the layout. Each handler reads the outer dialog's fields and
	 * mActivity at the moment of the event.
	 */
	private class LayoutListener extends OnLayoutListener {

		public LayoutListener(NotiData noti, PopupHomeScreenNotiLayout view) {
			super(view);
		}

		@Override
		public void onSettingClicked() {
		}

		/**
		 * A layout error closes things the same way as the negative button but leaves the
		 * notification in place.
		 */
		@Override
		public void onLayoutError(Exception e) {
			if (!(mActivity instanceof PlayerActivity)) {
				mActivity.finish();
			} else {
				PushDialog2.this.dismiss();
			}
		}

		/**
		 * Unlike the positive path, this clears the notification before branching, so it goes away
		 * whichever activity hosts the dialog.
		 */
		@Override
		public void onNegativeClicked() {
			((NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.app_name);
			// Outside PlayerActivity the whole host activity is finished, which takes the dialog
			// with it; in PlayerActivity only the dialog goes.
			if (!(mActivity instanceof PlayerActivity)) {
				mActivity.finish();
			} else {
				PushDialog2.this.dismiss();
			}
		}

		@Override
		public void onPositiveClicked() {
			LogUtils.LOGD(TAG, "onPositiveClicked" + mActivity);

			// On this branch the notification is not canceled, and the intro intent carries only
			// the content id, service code and tag.
			if (!(mActivity instanceof PlayerActivity)) {
				mActivity.finish();
				Intent intent = SDMBIntent.getIntroIntent();
				// CLEAR_TASK together with NEW_TASK discards the current task's activities, so the
				// intro screen starts a fresh task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("gcm_cid", gcm_cid);
				intent.putExtra("gcm_svcCd", gcm_svcCd);
				intent.putExtra("gcm_tag", gcm_tag);
				mActivity.startActivity(intent);
			} else {
				PushDialog2.this.dismiss();
				onPositivieClick();
			}
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
		}

		// 배너 클릭
		@Override
		public void onBannerImageClicked() {
			// A null, empty or whitespace-only banner URL makes a banner click do nothing: no
			// dismiss and no navigation.
			if (gcm_bnurl != null && gcm_bnurl.trim().length() > 0) {
				if (!(mActivity instanceof PlayerActivity)) {
					mActivity.finish();
					// Unlike onPositiveClicked, this forwards all nine string push fields; the
					// image bytes are not included.
					Intent intent = SDMBIntent.getIntroIntent();
					intent.putExtra("gcm_id", gcm_id);
					intent.putExtra("gcm_svcCd", gcm_svcCd);
					intent.putExtra("gcm_msg", gcm_msg);
					intent.putExtra("gcm_url", gcm_url);
					intent.putExtra("gcm_cid", gcm_cid);
					intent.putExtra("gcm_bnurl", gcm_bnurl);
					intent.putExtra("gcm_bnimg", gcm_bnimg);
					intent.putExtra("gcm_tag", gcm_tag);
					intent.putExtra("gcm_push_id", gcm_push_id);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mActivity.startActivity(intent);
				} else {
					PushDialog2.this.dismiss();
					onBannerImageClick();
				}
			}
		}

	}
}
