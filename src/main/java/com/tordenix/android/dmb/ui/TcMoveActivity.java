/*
 * Shows a holding screen for one second, then opens the URL passed in the MOVE_URL extra through
 * IntentUtils.openLink and finishes. The delayed open runs on a Handler and is removed in
 * onDestroy, so it does not fire after the activity is destroyed. Back is ignored while the screen
 * waits.
 */
package com.tordenix.android.dmb.ui;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.makeLogTag;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.videoad.utils.IntentUtils;

public class TcMoveActivity extends Activity {

	public static final String MOVE_URL = "MOVE_URL";

	private static final long START_INTERVAL = 1000;
	/**
	 * Built through the overridable getLOGTAG, so a subclass can log under its own tag.
	 */
	private String TAG = getLOGTAG();

	private Handler mHandler = new Handler();

	private StartRunnable mStartRunnable = new StartRunnable();

	protected String getLOGTAG() {
		return makeLogTag(TcMoveActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	protected void init() {
		setContentView(R.layout.activity_tc_move);
		mHandler.postDelayed(mStartRunnable, START_INTERVAL);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mStartRunnable);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
	}

	private class StartRunnable implements Runnable {
		@Override
		public void run() {
			LOGD(TAG, "StartRunnable");
			if (getIntent() == null) {
				return;
			}
			LOGD(TAG, "StartRunnable : getIntent - " + getIntent());
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				return;
			}
			String moveUrl = extras.getString(MOVE_URL);
			// With no extras or no URL, nothing is opened and finish() is not called.
			if (moveUrl != null) {
				LOGD(TAG, "StartRunnable : moveUrl - " + moveUrl);
				IntentUtils.openLink(TcMoveActivity.this, moveUrl);
				finish();
			}
		}
	}
}
