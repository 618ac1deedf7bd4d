package com.tordenix.android.dmb.ads.base;

/**
 * 대표 플랫폼 광고를 띄우거나 종료하는 인터페이스
 *
 */
public interface AdsCtrlInterface {

    /**
     * 광고 보여주도록 한다.
     */
    void showAd();

    /**
     * 광고가 숨겨우도록 한다.
     */
    void hideAd();
}
