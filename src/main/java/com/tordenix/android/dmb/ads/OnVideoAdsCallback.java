/*
 * Reports a video ad's preparation, success with two payloads, or failure, by type.
 */
package com.tordenix.android.dmb.ads;

public interface OnVideoAdsCallback {
    void onPreparedVideoAds(int adType, Object object);
    void onSuccessVideoAds(int adType, Object object, Object object2);
    void onErrorVideoAds(int adType, Object object);
}
