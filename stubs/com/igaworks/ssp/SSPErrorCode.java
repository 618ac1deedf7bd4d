/*
 * Stand-in for the IGAW AdPopcorn SSP ad SDK in the API the app uses (IgawSSP, IgawBannerAd,
 * part.interstitial.InterstitialAd); the served 3.8.2 renamed these. Only the members the app calls;
 * a load reports "no ad" through the listener the app set.
 */
package com.igaworks.ssp;

public class SSPErrorCode {
    /** SSP's "no ad" code. */
    public static final int NO_AD = 5002;

    private final int mErrorCode;
    private final String mErrorMessage;

    public SSPErrorCode(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return mErrorCode + " " + mErrorMessage;
    }
}
