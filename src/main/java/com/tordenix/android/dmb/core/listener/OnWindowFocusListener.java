/*
 * Single callback passing the new focus state as boolean.
 */
package com.tordenix.android.dmb.core.listener;

public interface OnWindowFocusListener {
    void onWindowFocusChanged(boolean hasFocus);
}
