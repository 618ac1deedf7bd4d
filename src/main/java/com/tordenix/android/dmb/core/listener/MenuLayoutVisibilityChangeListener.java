/*
 * Two no-argument callbacks, one for hiding, one showing.
 */
package com.tordenix.android.dmb.core.listener;

public interface MenuLayoutVisibilityChangeListener {
    void onChannelListHide();
    void onChannelListShow();
}
