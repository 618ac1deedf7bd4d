package com.tordenix.android.dmb.videoad.asynctask;

/**
 * if asyncCallback implements this interface, asyncTaskExecutor can be injected in some degree with "setAsyncTaskExecutor(executor)"
 * 
 */
public interface AsyncTaskExecutorAware<T> {

	/**
	 * Called from setCallback with the executor the callback is attached to.
	 */
	public void setAsyncTaskExecutor(AsyncTaskExecutor<T> executor);

}
