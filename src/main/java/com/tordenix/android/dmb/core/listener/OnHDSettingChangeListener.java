/*
 * Single no-argument callback carrying no details of the change.
 */
package com.tordenix.android.dmb.core.listener;

public interface OnHDSettingChangeListener {
    void onHDSettingChanged();
}
