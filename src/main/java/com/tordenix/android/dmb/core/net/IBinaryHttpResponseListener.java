/*
 * Adds a byte-array success callback alongside the inherited string one.
 */
package com.tordenix.android.dmb.core.net;

public interface IBinaryHttpResponseListener extends IHttpResponseListener {

    abstract public void onSuccess(int requestCode, byte[] data);

}
