/*
 * Stand-in for the Taboola Android SDK, which is not served. Only the members the app calls;
 * fetchContent() reports "no ad" (onTaboolaDidFailAd) through the listener the app set.
 */
package com.taboola.android.listeners;

import com.taboola.android.TaboolaWidget;

public interface TaboolaEventListener {
    boolean taboolaViewItemClickHandler(String url, boolean isOrganic);

    void taboolaViewResizeHandler(TaboolaWidget widget, int height);
}
