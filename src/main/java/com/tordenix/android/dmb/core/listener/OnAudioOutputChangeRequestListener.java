/*
 * Single no-argument callback taking no data about the output.
 */
package com.tordenix.android.dmb.core.listener;

public interface OnAudioOutputChangeRequestListener {
    void onAudioOutputChangedListener();
}
