/*
 * The lifecycle and input events that a BaseFragmentActivity forwards to its helper. Every method
 * receives the activity, so one helper class can serve any such activity. It covers create, start,
 * resume, pause, stop and destroy, plus window attach, saved state, activity results and
 * user-leave hints.
 */
package com.tordenix.android.dmb.ui.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tordenix.android.dmb.ui.BaseFragmentActivity;

public interface IActivityLifecycleCallbacks {
	
	public abstract void onActivityCreated(BaseFragmentActivity activity, Bundle savedInstanceState);
	
	public abstract void onActivityAttachedToWindow(BaseFragmentActivity activity);

	public abstract void onActivitySaveInstanceState(BaseFragmentActivity activity, Bundle outState);

	public abstract void onActivityStopped(BaseFragmentActivity activity);

	public abstract void onActivityDestroyed(BaseFragmentActivity activity);

	public abstract void onActivityPaused(BaseFragmentActivity activity);

	public abstract void onActivityResumed(BaseFragmentActivity activity);

	/**
	 * Returns a boolean so the implementation reports a result for the key event.
	 */
	public abstract boolean onActivityKeyDown(BaseFragmentActivity activity, int keyCode, KeyEvent event);

	public abstract void onActivityStarted(BaseFragmentActivity activity);
	
	public abstract void onActivityResult(BaseFragmentActivity activity, int requestCode, int resultCode, Intent data);

	public abstract void onActivityUserLeaveHint(BaseFragmentActivity activity);


}
