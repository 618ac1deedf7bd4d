/*
 * Pairs an HttpURLConnection with the HttpRequestWorker.RequestType it was opened for, so both
 * travel as one value.
 */
package com.tordenix.android.dmb.network;

import java.net.HttpURLConnection;

public class HttpURLConnetionRequestType {


    /**
     * Fields are package-private, so classes in this package can also read them without the
     * accessors.
     */
    HttpURLConnection mHttpURLConnection;
    HttpRequestWorker.RequestType mRequestType;

    public HttpURLConnection getHttpURLConnection() {
        return mHttpURLConnection;
    }

    public void setHttpURLConnection(HttpURLConnection mHttpURLConnection) {
        this.mHttpURLConnection = mHttpURLConnection;
    }

    public HttpRequestWorker.RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(HttpRequestWorker.RequestType mRequestType) {
        this.mRequestType = mRequestType;
    }
}
