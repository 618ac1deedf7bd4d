/*
 * Stand-in for the AdMob full-screen API (interstitial.InterstitialAd and its callbacks) that
 * play-services-ads 19.0.1 lacks. Only the members the app calls; load() reports "no ad"
 * (onAdFailedToLoad with a LoadAdError) through the callback the app set.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int mCode;
    private final String mMessage;
    private final String mDomain;

    public AdError(int code, String message, String domain) {
        mCode = code;
        mMessage = message;
        mDomain = domain;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDomain() {
        return mDomain;
    }

    @Override
    public String toString() {
        return "Code: " + mCode + ", Message: " + mMessage + ", Domain: " + mDomain;
    }
}
