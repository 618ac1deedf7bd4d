/*
 * Stand-in for the AdMob full-screen API (interstitial.InterstitialAd and its callbacks) that
 * play-services-ads 19.0.1 lacks. Only the members the app calls; load() reports "no ad"
 * (onAdFailedToLoad with a LoadAdError) through the callback the app set.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
