/*
 * Contract for receiving an async task's result, failure or cancellation; Base logs the latter two
 * so subclasses need only implement onResult.
 */
package com.tordenix.android.dmb.videoad.asynctask;

import com.tordenix.android.dmb.videoad.utils.TL;

public interface AsyncTaskCallback<T> {

	public void onResult(T result);
	public void exceptionOccurred(Exception e);
	public void cancelled();
	
	static abstract class Base<T> implements AsyncTaskCallback<T> {
		@Override
		public void exceptionOccurred(Exception e) {
			TL.E("AsyncCallback :: Base", "exceptionOccurred()", e);
		}

		@Override
		public void cancelled() {
			TL.D("AsyncCallback :: Base", "cancelled()");
		}
	}

}
