package com.fennera.sdk.callback;

/** Events of a banner: its load result (errorStr says why it failed) and a tap on it. */
public interface iFenneraBannerCallback {
    void onLoadedAdInfo(boolean result, String errorStr);

    void onAdClicked();
}
