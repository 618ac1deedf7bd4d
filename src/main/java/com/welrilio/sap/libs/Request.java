package com.welrilio.sap.libs;

/**
 * A request to one URL, parsed into a T. Cancelling only marks it; whoever performs it checks
 * isCanceled() and drops the result.
 */
public abstract class Request<T> {
    private final String mOriginUrl;
    private volatile boolean mCanceled;

    public Request(String url) {
        this.mOriginUrl = url;
    }

    public void cancel() {
        this.mCanceled = true;
    }

    public boolean isCanceled() {
        return this.mCanceled;
    }

    public String getOriginUrl() {
        return this.mOriginUrl;
    }
}
