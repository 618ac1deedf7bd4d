/*
 * Stand-in for the AdMob full-screen API (interstitial.InterstitialAd and its callbacks) that
 * play-services-ads 19.0.1 lacks. Only the members the app calls; load() reports "no ad"
 * (onAdFailedToLoad with a LoadAdError) through the callback the app set.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
