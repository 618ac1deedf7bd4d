/*
 * Stand-in for the Adlib (mocoplex) ad SDK, which is not served. Only the members the app calls;
 * every request reports "no ad" to the Handler or listener the app set.
 */
package com.mocoplex.adlib;

public class AdError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
