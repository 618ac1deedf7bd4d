package com.tordenix.android.dmb.ads.base;

/**
 * Show and hide controls used by video ad helpers.
 */
public interface VideoAdCtrlInterface {

    /**
     * 비디오 광고 보여주도록 한다.
     */
    void showVideoAd();

    /**
     * 비디오 광고가 숨겨우도록 한다.
     */
    void hideVideoAd();
}
