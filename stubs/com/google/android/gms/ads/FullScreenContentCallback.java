/*
 * Stand-in for the AdMob full-screen API (interstitial.InterstitialAd and its callbacks) that
 * play-services-ads 19.0.1 lacks. Only the members the app calls; load() reports "no ad"
 * (onAdFailedToLoad with a LoadAdError) through the callback the app set.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
