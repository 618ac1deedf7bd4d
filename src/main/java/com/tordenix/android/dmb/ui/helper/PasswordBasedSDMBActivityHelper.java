/*
 * Lifecycle helper that a BaseFragmentActivity forwards its callbacks to. onActivityCreated
 * registers the activity with SmartDMBApplication and builds the DeviceUtil and
 * ChannelImageManager2, and the resume, pause and destroy callbacks then pass through to that
 * manager. On resume it adds a password dialog fragment when a lock password is set, unless a
 * one-shot skip flag is on, the activity is an ad-calling SlideMenuBaseActivity, or under 600 ms
 * have passed since the app-wide last pause. Start and stop drive a static counter of visible
 * activities; when it falls to zero, a background thread calls service_webview_log.
 */
package com.tordenix.android.dmb.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.SlideMenuBaseActivity;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ui.dialog.PasswordDialog;
import com.tordenix.android.dmb.ui.dialog.PasswordDialogFragment;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

public class PasswordBasedSDMBActivityHelper implements IActivityLifecycleCallbacks, IDMBUIHelper {
	
	/** Tag For Log */
	private String TAG = getLOGTAG();

	/** Utility */
	protected DeviceUtil mDeviceUtil;

	/** SDMB Intent */
	private SDMBIntent mSDMBIntent;
	
	private ChannelImageManager2 mChannelImageManager;
	
	public PasswordBasedSDMBActivityHelper() {
		mSDMBIntent = new SDMBIntent();
	}
	
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(PasswordBasedSDMBActivityHelper.class);
	}
	
	
	@Override
	public void onActivityCreated(BaseFragmentActivity activity,
			Bundle savedInstanceState) {
		/* Activity가 생성되면 해당 Activity정보를 Applcation에 저장한다. */
		((SmartDMBApplication)activity.getApplication()).setActivity(activity);
		
		
		mDeviceUtil = new DeviceUtil(activity);
		// The manager is only created here, so the other callbacks null-check it in case they run
		// before onActivityCreated.
		mChannelImageManager = new ChannelImageManager2(activity, 0, false);
	}

	@Override
	public void onActivityStarted(BaseFragmentActivity activity) {
		ActiveActivitiesTracker.activityStarted(activity);
	}
	
	
	@Override
	public void onActivityResumed(BaseFragmentActivity activity) {
		LogUtils.LOGD(TAG, "onActivityResumed" +activity);
		if (mChannelImageManager != null) mChannelImageManager.onResume();
		SmartDMBApplication app = ((SmartDMBApplication)activity.getApplicationContext());
		LogUtils.LOGD(TAG, "SDMBIntent.IGNORE_PASSWORD_RESUME:"+SDMBIntent.IGNORE_PASSWORD_RESUME);
		if (SDMBIntent.IGNORE_PASSWORD_RESUME) {
			// Clears the flag, so setting it skips the password check for exactly one resume.
			SDMBIntent.IGNORE_PASSWORD_RESUME = !SDMBIntent.IGNORE_PASSWORD_RESUME;
		} else if (
				!(activity instanceof SlideMenuBaseActivity && ((SlideMenuBaseActivity) activity).isActivityAdCall) 
				&& System.currentTimeMillis() - app.mLastPause > 600
				&& PrefUtil.getSettingLockPassword(activity) != null) { // 비밀번호 설정 되어 있으면
			/** PasswordDialog 생성 */
			PasswordDialog mDlg = new PasswordDialog(activity);
			/** PasswordDialog DialogFragment 생성 */ 
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction(); 
			PasswordDialogFragment frag = PasswordDialogFragment.newInstance(mDlg); 
			ft.add(frag, "PasswordDialogFragment"); 
			// The commit does not throw if the activity's state was already saved, but the
			// fragment may then be missing after a state restore.
			ft.commitAllowingStateLoss();
		}
		
	}
	
	@Override
	public void onActivityPaused(BaseFragmentActivity activity) {
		if (mChannelImageManager != null) mChannelImageManager.onPause();
		SmartDMBApplication app = ((SmartDMBApplication)activity.getApplicationContext());
		// This timestamp is the one onActivityResumed compares against the 600 ms window.
		app.mLastPause = System.currentTimeMillis();
	}

	@Override
	public void onActivityStopped(BaseFragmentActivity activity) {
		ActiveActivitiesTracker.activityStopped(activity);
	}

	@Override
	public void onActivityDestroyed(BaseFragmentActivity activity) {
		if (mChannelImageManager != null) mChannelImageManager.onDestroy();
	}

	@Override
	public void onActivityResult(BaseFragmentActivity activity, int requestCode, int resultCode, Intent data) {

	}
	
	
	@Override
	public ChannelImageManager2 getChannelImageManager() {
		return mChannelImageManager;
	}

	@Override
	public void onActivityUserLeaveHint(BaseFragmentActivity activity) {
		
	}

	@Override
	public void onActivityAttachedToWindow(BaseFragmentActivity activity) {
		
	}

	@Override
	public boolean onActivityKeyDown(BaseFragmentActivity activity,
			int keyCode, KeyEvent event) {
		// Every key is reported to the caller as handled.
		return true;
	}

	@Override
	public void onActivitySaveInstanceState(BaseFragmentActivity activity, Bundle outState) {
		
	}
	
	
	/**
	 * Activity의 상태를 결정해준다. <br>
	 * Activity가 화면에 보여지는 상태인지 아닌지
	 */
	static class ActiveActivitiesTracker {
		private static final String TAG = "ActiveActivitiesTracker";
		/**
		 * The count is static, so it is shared by every activity and helper instance. For example,
		 * A starts (1), B starts (2), A stops (1), then B stops (0), and the log is sent.
		 */
		private static int sActiveActivities = 0;
		private static long APP_START_TIME = 0l;
		
		/**
		 * Activity가 화면에 보여질 때 사용
		 * 
		 * @param activity
		 */
		public static void activityStarted(final Activity activity) {
			LogUtils.LOGE(TAG, "activityStarted : " + sActiveActivities + ", " + activity);
			if (sActiveActivities == 0) {
				// The start time is set only on the rise from zero, so it marks when the first of
				// the currently visible activities appeared.
				APP_START_TIME = System.currentTimeMillis();
			}
			sActiveActivities++;
		}

		/**
		 * Activity가 화면에 보여지지 않을 때
		 * 
		 * @param activity
		 */
		public static void activityStopped(final Activity activity) {
			LogUtils.LOGE(TAG, "activityStopped : " + sActiveActivities + ", " + activity);
			sActiveActivities--;
			if (sActiveActivities == 0) {
				// The request runs on a new thread rather than on the thread that delivered
				// onStop, and it reads APP_START_TIME when it runs.
				new Thread(
					new Runnable() {
						@Override
						public void run() {
							HttpRequestWorker httpWorker = new HttpRequestWorker(activity);
							httpWorker.service_webview_log(
								activity, 
								"100", 
								DateUtils.getFormatLongTime(APP_START_TIME), 
								DateUtils.getFormatLongTime(System.currentTimeMillis()));
						}
					}
				).start();
			}
		}
	}

}
