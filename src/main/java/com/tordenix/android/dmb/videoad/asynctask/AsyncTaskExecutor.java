/*
 * Runs a Callable on an AsyncTask worker thread and reports the outcome to an AsyncTaskCallback on
 * the UI thread. Set the callable and callback before calling execute. A callback that implements
 * AsyncTaskExecutorAware is handed this executor. An exception thrown by the callable is stored
 * and routed to exceptionOccurred instead of onResult.
 */
package com.tordenix.android.dmb.videoad.asynctask;

import android.os.AsyncTask;

import com.tordenix.android.dmb.videoad.utils.TL;

import java.util.concurrent.Callable;

public class AsyncTaskExecutor<T> extends AsyncTask<Void, Void, T> {
	private static final String TAG = "AsyncTaskExecutor";
	
	private AsyncTaskCallback<T> callback;	
	private Callable<T> callable;
	/**
	 * Written on the worker thread and read in onPostExecute; non-null means the callable failed.
	 */
	private Exception occuredException;
	/**
	 * Volatile so that a caller polling isExecuting() sees the worker thread's write.
	 */
	private volatile boolean isExecuting = false;
	
	public AsyncTaskExecutor() {
		super();
	}
	
	public AsyncTaskExecutor<T> setCallable(Callable<T> callable) {
		TL.D(TAG, "setCallable() was called!");
		this.callable = callable;
		return this;
	}
	
	public AsyncTaskExecutor<T> setCallback(AsyncTaskCallback<T> callback) {
		TL.D(TAG, "setCallback() was called!");
		this.callback = callback;
		processAsyncTaskExecutorAware(callback);
		return this;
	}

	private void processAsyncTaskExecutorAware(AsyncTaskCallback<T> callback) {
		TL.D(TAG, "processAsyncTaskExecutorAware() was called!");
		// Raw cast, so the aware interface's type parameter is not checked against T.
		if(null != callback && callback instanceof AsyncTaskExecutorAware) {
			TL.D(TAG, "processAsyncTaskExecutorAware() :: run setAsyncTaskExecutor()");
			((AsyncTaskExecutorAware)callback).setAsyncTaskExecutor(this);
		}
	}

	@Override
	protected void onPreExecute() {
		TL.D(TAG, "onPreExecute() was called!");
		super.onPreExecute();
	}
	
	@Override
	protected T doInBackground(Void... params) {
		TL.D(TAG, "doInBackground() was called!");
		// Set on the worker thread; cleared in onPostExecute or onCancelled after notifying the callback.
		isExecuting = true;
		try {
			// With no callable set, the task completes normally and the callback receives
			// onResult(null).
			if(null != callable)
				return this.callable.call();
		} catch (Exception e) {
			TL.E(TAG, "exception occured while doing in background!", e);
			occuredException = e;
			return null;
		}
		return null;
	}

	@Override
	protected void onPostExecute(T result) {
		TL.D(TAG, "onPostExecute() was called!");
		if(this.isCancelled()) notifyCancelled();
		// The stored exception takes priority over the result, so the null returned on failure
		// never reaches onResult.
		if(isExceptionOccured()){
			notifyException();
			isExecuting = false;
			return;
		}
		
		notifyResult(result);
		isExecuting = false;
	}

	/**
	 * AsyncTask's default onCancelled(result) delegates to this overload, so the callback is
	 * notified and the flag cleared on cancellation.
	 */
	@Override
	protected void onCancelled() {
		TL.D(TAG, "onCancelled() was called!");
		notifyCancelled();
		isExecuting = false;
	}

	private void notifyCancelled() {
		TL.D(TAG, "notifyCanceled() was called!");
		if(null == callback) {
			TL.E(TAG, "notifyCanceled() :: callback[AsyncTaskCallback] is Null!");
			return;
		}
		
		callback.cancelled();
	}

	private boolean isExceptionOccured() {
		TL.D(TAG, "isExceptionOccured() was called!");
		return (null != occuredException)? true : false;
	}

	private void notifyException() {
		TL.D(TAG, "notifyException() was called!");
		if(null == callback) {
			TL.E(TAG, "notifyException() :: callback[AsyncTaskCallback] is Null!");
			return;
		}
		
		callback.exceptionOccurred(occuredException);
	}

	private void notifyResult(T result) {
		TL.D(TAG, "notifyResult() was called!");
		if(null == callback) {
			TL.E(TAG, "notifyResult() :: callback[AsyncTaskCallback] is Null!");
			return;
		}
		
		callback.onResult(result);
	}

	/**
	 * True from the start of doInBackground until the callback has been notified; false during
	 * onPreExecute.
	 */
	public boolean isExecuting() {
		return isExecuting;
	}

}
