/*
 * Popup events: the load result with a failure reason, opening, button clicks, and closing.
 */
package com.fennera.sdk.callback;

import com.fennera.sdk.Key;

/** Events of the interstitial popup. */
public interface iFenneraInterstitialAdCallback {
    void onLoadedAdInfo(boolean result, String errorStr);

    void onOpened();

    void onClickEvent(Key.INTERSTITIAL_KEYCODE eventCode);

    void onClosed();
}
