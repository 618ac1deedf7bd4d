/*
 * Stand-in for the Kakao AdFit ad SDK, which is not served. Only the members the app calls;
 * loadAd() reports "no ad" (onAdFailed) through the listener the app set.
 */
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
