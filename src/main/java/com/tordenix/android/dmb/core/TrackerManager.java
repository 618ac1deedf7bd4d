/*
 * Sends analytics events through the Firebase Analytics instance held by SmartDMBApplication. The
 * tracker is fetched once, when the first getInstance call builds the singleton. If that call
 * passes null or another Application type, mTracker stays null and every sendTracker call does
 * nothing. Each getInstance call overwrites the static context.
 */
package com.tordenix.android.dmb.core;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordenix.android.dmb.ui.SmartDMBApplication;

public class TrackerManager {
	private static Context mContext;
	private static TrackerManager instance;

	private static FirebaseAnalytics mTracker;

	public static TrackerManager getInstance(Context applicationContext, Application application) {
		mContext = applicationContext;

		if (instance == null)
			instance = new TrackerManager(application);

		return instance;
	}
	
	private TrackerManager(Application application) {
		if(application != null && application instanceof SmartDMBApplication) {
			mTracker = ((SmartDMBApplication) application).getDefaultTracker();
		}
	}
	
	/**
	 * category, action and label become ITEM_ID, ITEM_NAME and CONTENT_TYPE of one SELECT_CONTENT
	 * event.
	 */
	public void sendTracker(String category, String action, String label) {
		if(mTracker != null) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_ID, category);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, label);
			mTracker.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}

}
