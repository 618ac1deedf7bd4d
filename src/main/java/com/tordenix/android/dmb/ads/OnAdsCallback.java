/*
 * Reports whether an ad of a given type showed or failed.
 */
package com.tordenix.android.dmb.ads;

public interface OnAdsCallback {
    void onShowingAds(int adType, Object object);
    void onErrorAds(int adType, Object object);
}
