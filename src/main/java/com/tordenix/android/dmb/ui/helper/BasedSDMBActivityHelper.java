/*
 * Receives an activity's lifecycle callbacks. On create, it registers the activity with the
 * application and builds a DeviceUtil and a ChannelImageManager2, then passes resume, pause and
 * destroy on to the image manager. A static counter in ActiveActivitiesTracker counts started
 * activities across the whole process. When that count falls to zero, a background thread sends a
 * usage log with the first start time and the current time. Pausing stamps the application's
 * mLastPause, and subclasses override getLOGTAG to set their own log tag.
 */
package com.tordenix.android.dmb.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.SlideMenuBaseActivity;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;

public class BasedSDMBActivityHelper implements  IActivityLifecycleCallbacks,  IDMBUIHelper {
	
	/**
	 * This runs during construction through a virtual call, so an override of getLOGTAG must not
	 * read the subclass's own fields, because they are not yet set.
	 */
	private String TAG = getLOGTAG();
	
	protected String getLOGTAG(){
		return LogUtils.makeLogTag(BasedSDMBActivityHelper.class);
	}

    @Override
    public void onActivityCreated(BaseFragmentActivity activity, Bundle savedInstanceState) {
    	((SmartDMBApplication) activity.getApplication()).setActivity(activity);
    	mDeviceUtil = new DeviceUtil(activity);
    	// The image manager exists only after this callback, so getChannelImageManager returns
    	// null before it; the resume, pause and destroy handlers check for null for that reason.
    	mChannelImageManager = new ChannelImageManager2(activity, 0, false);
    }
    
    private SDMBIntent mSDMBIntent = new SDMBIntent();
	
    @Override
    public void onActivityStarted(BaseFragmentActivity activity) {
        ActiveActivitiesTracker.activityStarted(activity);
    }
    
    @Override
    public void onActivityStopped(BaseFragmentActivity activity) {
        ActiveActivitiesTracker.activityStopped(activity);
    }
    
    /**
     * Holds state in static fields, so every activity in the process shares the same counter and
     * session start time.
     */
    static class ActiveActivitiesTracker {
    	private static final String TAG = "ActiveActivitiesTracker";
    	private static int sActiveActivities;
    	private static long APP_START_TIME;

    	public static void activityStarted(final Activity activity) {
    		LogUtils.LOGE(TAG, "activityStarted : " + sActiveActivities+ ", "+ activity);
    		// A start while the count is zero begins a new foreground session. For example, A
    		// starts (0→1, time recorded), B starts (1→2), A stops (2→1), then B stops (1→0) and
    		// the log uses A's start time.
    		if (sActiveActivities == 0) {
    			APP_START_TIME=System.currentTimeMillis();
    		}
    		sActiveActivities += 1;
    	}

    	public static void activityStopped(final Activity activity) {
    		LogUtils.LOGE(TAG, "activityStopped : " + sActiveActivities+ ", "+ activity);
    		sActiveActivities -= 1;
    		// Zero means no activity remains started, which ends the session measured since
    		// APP_START_TIME.
    		if (sActiveActivities == 0) {
    			// The log request goes over the network, so it runs on its own thread rather than
    			// the calling thread.
    			new Thread(new Runnable() {
    				@Override
    				public void run() {
    					// Exceptions from building or sending the request are caught and dropped,
    					// so they do not escape the thread.
    					try {
    						HttpRequestWorker httpRequestWorker=new HttpRequestWorker(activity);
							httpRequestWorker.service_webview_log(activity, "100",
    								DateUtils.getFormatLongTime(APP_START_TIME),
    								DateUtils.getFormatLongTime(System.currentTimeMillis()));
    					}
    					catch (Exception e) {
                        }
    				}
    			}).start();
    		}
    	}
    }
    
    @Override
    public void onActivityResumed(BaseFragmentActivity activity) {
    	LogUtils.LOGD(TAG, "onActivityResumed"+ activity);
        if (mChannelImageManager != null) {
        	mChannelImageManager.onResume();
        }
        
        SmartDMBApplication application = (SmartDMBApplication) activity.getApplicationContext();
        LogUtils.LOGD(TAG, "SDMBIntent.IGNORE_PASSWORD_RESUME:"+ SDMBIntent.IGNORE_PASSWORD_RESUME);
		// One-shot flag: when it is true it is flipped to false and the rest of resume is skipped,
		// so only the next resume is affected.
		if(SDMBIntent.IGNORE_PASSWORD_RESUME){
			SDMBIntent.IGNORE_PASSWORD_RESUME = !SDMBIntent.IGNORE_PASSWORD_RESUME;
			return;
		}
		
		boolean isActivityAdCall = true;
		if(activity instanceof SlideMenuBaseActivity) {
			isActivityAdCall = ((SlideMenuBaseActivity)activity).isActivityAdCall;
		}
		
    }
    
    @Override
    public void onActivityPaused(BaseFragmentActivity activity) {
        if (mChannelImageManager != null) mChannelImageManager.onPause();
        
        SmartDMBApplication application = (SmartDMBApplication) activity.getApplicationContext();
        // Wall-clock milliseconds of the most recent pause, stored on the application object.
        application.mLastPause = System.currentTimeMillis();
    }
    
    @Override
    public void onActivityDestroyed(BaseFragmentActivity activity) {
        if (mChannelImageManager != null) mChannelImageManager.onDestroy();
    }
    
    @Override
    public void onActivityAttachedToWindow(BaseFragmentActivity activity) {
    }
    
    @Override
    public void onActivitySaveInstanceState(BaseFragmentActivity activity, Bundle outState) {
    }
    
    /**
     * Assigned only in onActivityCreated and null before that; subclasses read it for device
     * details.
     */
    protected DeviceUtil mDeviceUtil;
    
    private ChannelImageManager2 mChannelImageManager;
    @Override
    public ChannelImageManager2 getChannelImageManager() {
    	return mChannelImageManager;
    }

    @Override
    public boolean onActivityKeyDown(BaseFragmentActivity activity, int keyCode, KeyEvent event) {
        // Returns true for every key code.
        return true;
    }
    
    @Override
    public void onActivityResult(BaseFragmentActivity activity, int requestCode, int resultCode, Intent data) {
    }

	@Override
	public void onActivityUserLeaveHint(BaseFragmentActivity activity) {
		
	}
}
