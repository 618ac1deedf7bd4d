/*
 * Bridges the library's string response callbacks to an IHttpResponseListener, passing along the
 * request code fixed at construction.
 */
package com.tordenix.android.dmb.core.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

public class HttpResponseHandler extends AsyncHttpResponseHandler {

    private IHttpResponseListener listener;
    private int requestCode;

    public HttpResponseHandler(int requestCode, IHttpResponseListener listener) {
        super();

        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable e, String response) {
        if (listener != null) {
            // Any IOException replaces the server response with a fixed Korean message asking the
            // user to retry later.
            if (e instanceof IOException) {
                listener.onFailure(requestCode, e, "인터넷 연결이 불안정합니다.\n잠시 후 다시 시도해주세요.");
            } else {
                listener.onFailure(requestCode, e, response);
            }
        }
    }

    @Override
    public void onSuccess(String data) {
        if (listener != null) {
            listener.onSuccess(requestCode, data);
        }
    }
}
