/*
 * Each callback receives the request code passed when the request was issued.
 */
package com.tordenix.android.dmb.core.net;

public interface IHttpResponseListener {
	abstract public void onSuccess(int requestCode, String string);
	abstract public void onFailure(int requestCode, Throwable error, String content);
}
