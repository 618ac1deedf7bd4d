/*
 * Base activity that tracks visibility flags, fans out activity results to registered listeners,
 * and closes activities on a shared broadcast. onCreate creates the UIHelper, registers a
 * non-exported receiver for ACTION_FINISH_ALL_ACTIVITIES and listens for back-stack changes;
 * onDestroy undoes both registrations. isActivityOn is true only from onResume until onPause or
 * onStop, and isStop turns true 500 ms after onStop unless a resume cancels the pending update. It
 * also runs AsyncWorker callbacks through the project's AsyncTask and ends the app when a
 * requested permission is denied.
 */
package com.tordenix.android.dmb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tordenix.android.dmb.ui.listener.onCustomActivityResultListener;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.UIHelper;

import java.util.ArrayList;
import java.util.Set;

public class BaseFragmentActivity extends FragmentActivity implements FragmentManager.OnBackStackChangedListener
{
	/**
	 * Resolved through the overridable getLOGTAG during field initialization, so each subclass
	 * override supplies its own tag here.
	 */
	private String TAG = this.getLOGTAG();
	
	/**
	 * closeAllActivities broadcasts this action, and each instance whose receiver is registered,
	 * between onCreate and onDestroy, finishes itself on receipt.
	 */
	public static final String ACTION_FINISH_ALL_ACTIVITIES = "com.tordenix.android.dmb.action.finishAllApplication";
	public static final IntentFilter INTENT_FILTER = createIntentFilter();
	
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(BaseFragmentActivity.class);
	}

	private BaseActivityReceiver baseActivityReceiver = new BaseActivityReceiver();
	private UIHelper mUiHelper;
	
	/**
	 * Nothing in this class sets it to true; it is cleared on every back-stack change and in
	 * onDestroy.
	 */
	protected boolean lockFragment = false;
	
	private boolean isActivityOn;
	private boolean isStop;
	/**
	 * Holds the pending delayed update so onResume can cancel it before it marks a resumed
	 * activity as stopped.
	 */
	private Handler mStopHandler;
	
	/**
	 * Callbacks for startAsyncWorker, where doInBackground runs on the task's worker and the other
	 * callbacks do nothing unless overridden. Being an inner class, each instance keeps a
	 * reference to its activity.
	 */
	public abstract class AsyncWorker {
		public void onPreExecute() {
		}
		
		public void onProgressUpdate(int progress) {
		}
		
		public abstract Object doInBackground(Object param);
		
		public void onPostExecute(Object result) {
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// is3G, isWifi and isNetworkAvailable use mUiHelper without a null check, so they must not
		// be called before this point.
		mUiHelper = UIHelper.createInstance(this);
        registerBaseActivityReceiver();
        this.getSupportFragmentManager().addOnBackStackChangedListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered, so this call must stay
		// paired with the registration in onCreate.
		unRegisterBaseActivityReceiver();
		getSupportFragmentManager().removeOnBackStackChangedListener(this);
		lockFragment = false;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isActivityOn = true;
		// Cancels a stop flag still pending from a recent onStop, e.g. a resume 200 ms after
		// onStop leaves isStop false.
		if (mStopHandler != null) {
			mStopHandler.removeCallbacksAndMessages(null);
		}
		isStop = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isActivityOn = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isActivityOn = false;
		
		// 잠시 후에 정지 상태로 표시
		mStopHandler = new Handler();
		// isStop becomes true only 500 ms after onStop, so a quick stop and resume never reports
		// it as true.
		mStopHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				isStop = true;				
			}
		}, 500);
	}
	
	public boolean isStop() {
		return isStop;
	}

	protected boolean is3G() {
		return mUiHelper.isDataNetwork();
	}

	protected boolean isWifi() {
		return mUiHelper.isWifi();
	}

	public boolean isNetworkAvailable() {
		return mUiHelper.isNetworkAvailable();
	}

	public void showToast(int id) {
		if (mUiHelper != null) {
			mUiHelper.showToast(id);
		}
	}
	
	public void showToast(String msg) {
		if (mUiHelper != null) {
			mUiHelper.showToast(msg);
		}
	}

	public void showToastCheckVisibility(int id) {
		if (mUiHelper != null) {
			mUiHelper.showToastCheckVisibility(id);
		}
	}

	public void doVibrate(long val) {
		if (mUiHelper != null) {
			mUiHelper.doVibrate(val);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		LogUtils.LOGD(TAG, "startActivityForResult" + " intent : " + intent
				+ ", requestCode : " + requestCode);
	}

	/**
	 * A single listener slot, notified before the list below on each result.
	 */
	private onCustomActivityResultListener mOnActivityResultListener;
	
	private ArrayList<onCustomActivityResultListener> mOnActivityResultListeners = new ArrayList<onCustomActivityResultListener>();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs every extra, then notifies the single listener and then each listed one in
		// registration order. Listeners must not add or remove listeners while being notified,
		// since the list is iterated directly.
		LogUtils.LOGD(TAG, "onActivityResult" + " requestCode : " + requestCode 
				+ ", resultCode : " + resultCode 
				+ ", data : " + data);
		
		// intent data 로깅
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Set<String> s = bundle.keySet();
				for (String key: s) {
					LogUtils.LOGD(TAG, "key-" + key + ", data " + bundle.get(key));
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		if (mOnActivityResultListener != null) {
			mOnActivityResultListener.onCustomActivityResult(requestCode, resultCode, data);
		}
		
		for (onCustomActivityResultListener listener : mOnActivityResultListeners) {
			listener.onCustomActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void addOnActivityResultListener(onCustomActivityResultListener listener) {
		LogUtils.LOGD(TAG, "addOnActivityResultListener" 
				+ " listener : " + listener);
		// Duplicates are allowed: a listener added twice is called twice, and remove takes out
		// only its first occurrence.
		mOnActivityResultListeners.add(listener);
	}
	
	public void removeOnActivityResultListener(onCustomActivityResultListener listener) {
		LogUtils.LOGD(TAG, "removeOnActivityResultListener" 
				+ " listener : " + listener);
		mOnActivityResultListeners.remove(listener);
	}
	
	public onCustomActivityResultListener getOnActivityResultListener() {
		return mOnActivityResultListener;
	}

	public void setOnActivityResultListener(
			onCustomActivityResultListener mOnActivityResultListener) {
		this.mOnActivityResultListener = mOnActivityResultListener;
	}
	
	public boolean isActivityOn() {
		return isActivityOn;
	}
	
	public class BaseActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// With extra isFinishAffinity true the whole affinity stack is finished, falling back
			// to finish if that throws; missing extras or a false flag both lead to a plain
			// finish.
			if (intent == null || !intent.getAction().equals(ACTION_FINISH_ALL_ACTIVITIES)) 
				return;

			LogUtils.LOGD(TAG, "ACTION_FINISH_ALL_ACTIVITIES");

			Bundle bundle = intent.getExtras();
			if(bundle != null){
				boolean isFinishAffinity = bundle.getBoolean("isFinishAffinity", false);
				LogUtils.LOGD(TAG, "ACTION_FINISH_ALL_ACTIVITIES :: isFinishAffinity - " + isFinishAffinity);
				
				if(isFinishAffinity){
					try {
						ActivityCompat.finishAffinity(BaseFragmentActivity.this);
					} catch (Exception e) {
						finish();
					}
				} else {
					finish();					
				}
			} else {
				finish();
			}
		}
	}

	/**
	 * Built once for the static INTENT_FILTER, so all instances share the same filter.
	 */
	private static IntentFilter createIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_FINISH_ALL_ACTIVITIES);
		return intentFilter;
	}

	protected void registerBaseActivityReceiver() {
		// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app.
		androidx.core.content.ContextCompat.registerReceiver(this, baseActivityReceiver, INTENT_FILTER, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	protected void unRegisterBaseActivityReceiver() {
		unregisterReceiver(baseActivityReceiver);
	}

    protected void closeAllActivities() {
        // Without the extra, receivers take the plain finish path.
        sendBroadcast(new Intent(ACTION_FINISH_ALL_ACTIVITIES));
    }
    
    protected void closeAllActivities(boolean isFinishAffinity) {
    	Intent intent = new Intent(ACTION_FINISH_ALL_ACTIVITIES);
    	intent.putExtra("isFinishAffinity", isFinishAffinity);
    	// FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12, hence the check.
    	if (Build.VERSION.SDK_INT >= 12) {
    		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    	}
    	sendBroadcast(intent);
    }
	
	/**
	 * Pops back to and including the entry named backStackTag, and only when the stack is
	 * non-empty; any exception or error, such as popping after state has been saved, is logged
	 * rather than thrown.
	 */
	protected void clearBackStack(String backStackTag) {
		LogUtils.LOGD(TAG, "clearBackStack()");
		try {
			FragmentManager fm = getSupportFragmentManager();
			if (fm != null && (fm.getBackStackEntryCount() > 0)) {
				fm.popBackStackImmediate(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch(Exception e) {
			LogUtils.LOGE(TAG, "clearBackStack() occurred Exception!", e);
		} catch (Throwable e) {
			LogUtils.LOGE(TAG, "clearBackStack() occurred Error!", e);
		}
	}

	/**
	 * Adapts an AsyncWorker to the project's AsyncTask and runs it on that class's
	 * THREAD_POOL_EXECUTOR; a null worker is ignored. doInBackground publishes progress 0 first
	 * and then hands the whole varargs array over, so the worker receives an Object[] holding
	 * param, not param itself.
	 */
	protected void startAsyncWorker(Object param, final AsyncWorker asyncWorker) {
		if (asyncWorker != null) {
			com.tordenix.android.dmb.util.AsyncTask<Object, Integer, Object> task = new com.tordenix.android.dmb.util.AsyncTask<Object, Integer, Object>() {

				@Override
				protected void onPreExecute() {
					asyncWorker.onPreExecute();
				}
				
				@Override
				protected void onProgressUpdate(Integer... values) {
					asyncWorker.onProgressUpdate(values[0]);
				}
				
				@Override
				protected Object doInBackground(Object... params) {
					publishProgress(0);
					return asyncWorker.doInBackground(params);
				}

				@Override
				protected void onPostExecute(Object result) {
					asyncWorker.onPostExecute(result);
				}
			};
			task.executeOnExecutor(com.tordenix.android.dmb.util.AsyncTask.THREAD_POOL_EXECUTOR, param);
		}
	}
	
	@Override
	public void onBackStackChanged() {
		// Any back-stack change, push or pop, releases lockFragment.
		lockFragment = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		boolean permissionRetry = false;
		
        LogUtils.LOGD(TAG, "onRequestPermissionsResult" + requestCode);
        try {
        	// The loop stops at the first PERMISSION_DENIED, so one denial ends the app. An empty
        	// grantResults, which Android delivers when the request is interrupted, counts as
        	// granted and leaves the app running.
        	for (int i = 0; i < grantResults.length; i++) {
        		LogUtils.LOGD(TAG, "onRequestPermissionsResult" + " grantResults " + grantResults[i]);
        		if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
        			permissionRetry = true;
        			break;
        		}
        	}
        	// 권한 거부 메시지를 출력하고, 강제적으로 앱 종료시킴
        	if (permissionRetry) {
        		// The toast is shown from a new thread that prepares its own Looper, because Toast
        		// needs one on the calling thread; the calling thread then sleeps 2000 ms so the
        		// message can appear first.
        		new Thread() {
        			public void run() {
        				Looper.prepare();
        				Toast.makeText(BaseFragmentActivity.this, com.tordenix.android.dmb.ui.R.string.msg_permission_denied, Toast.LENGTH_SHORT).show();
        				Looper.loop();
        			}
        		}.start();
        		try {
        			Thread.sleep(2000);
        		} catch (InterruptedException e) {}
        		
        		this.finish();
        		
        		this.moveTaskToBack(true);
        		System.exit(0);
        		
        		closeAllActivities();
        		
        	    android.os.Process.killProcess(android.os.Process.myPid());
        	}
        	
        } catch (Exception e) {
        	LogUtils.LOGE(TAG, "", e);
        }
	}

	/**
	 * Default logs and returns false; DMBActivity overrides it to pass the values to its
	 * ServiceMsgListener.
	 */
	public boolean setServiceMsg(int what, int arg1, int arg2, String data) {
		LogUtils.LOGD(TAG, "service_msg what : " + what +
				", arg1 : " + arg1 +
				",arg2 : " + arg2 +
				", data : " + data);
		return false;
	}

	public Object getZappings() {
		return null;
	}

	public void onClickZappingAction(String action, Object data) {}

	/**
	 * Empty hook; DMBActivity.setServiceMsg calls it for each message before its listener.
	 */
	public void onServiceAction(int what, int arg1, int arg2, Object obj) {

	}
}
