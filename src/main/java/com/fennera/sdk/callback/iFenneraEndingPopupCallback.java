package com.fennera.sdk.callback;

import com.fennera.sdk.Key;

/** Events of the ending (exit) popup. */
public interface iFenneraEndingPopupCallback {
    void onLoadedAdInfo(boolean result, String errorStr);

    void onOpened();

    void onClickEvent(Key.ENDING_KEYCODE eventCode);

    void onClosed();
}
