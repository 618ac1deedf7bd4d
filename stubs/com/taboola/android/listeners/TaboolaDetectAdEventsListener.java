/*
 * Stand-in for the Taboola Android SDK, which is not served. Only the members the app calls;
 * fetchContent() reports "no ad" (onTaboolaDidFailAd) through the listener the app set.
 */
package com.taboola.android.listeners;

import com.taboola.android.TaboolaWidget;

public interface TaboolaDetectAdEventsListener {
    void onTaboolaDidReceiveAd(TaboolaWidget widget);

    void onTaboolaDidFailAd(String reason);
}
