package com.tordenix.android.dmb.util;

/**
 * The app's background task base: the platform AsyncTask with its executors
 * (THREAD_POOL_EXECUTOR, SERIAL_EXECUTOR) and executeOnExecutor.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
