/*
 * Adapts the library's binary response callbacks to an IBinaryHttpResponseListener, tagging each
 * result with the request code given at construction.
 */
package com.tordenix.android.dmb.core.net;

public class BinaryHttpResponseHandler extends com.loopj.android.http.BinaryHttpResponseHandler {

    private final IBinaryHttpResponseListener listener;
    private final int requestCode;

    public BinaryHttpResponseHandler(int requestCode, IBinaryHttpResponseListener listener) {
        super();

        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onSuccess(byte[] binaryData) {

        // A null listener is allowed, and results are then dropped.
        if(this.listener != null) listener.onSuccess(requestCode, binaryData);

    }

    @Override
    public void onFailure(Throwable e, String response) {

        if(this.listener != null) listener.onFailure(requestCode, e, response);
    }
}
