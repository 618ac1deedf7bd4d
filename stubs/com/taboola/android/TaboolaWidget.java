/*
 * Stand-in for the Taboola Android SDK, which is not served. Only the members the app calls;
 * fetchContent() reports "no ad" (onTaboolaDidFailAd) through the listener the app set.
 */
package com.taboola.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TaboolaDetectAdEventsListener;
import com.taboola.android.listeners.TaboolaEventListener;

/**
 * fetchContent and refresh only post a "No ad" failure to the detect listener, which reset can
 * still cancel; the four setters ignore their value and just return this.
 */
public class TaboolaWidget extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TaboolaEventListener mEventListener;
    private TaboolaDetectAdEventsListener mDetectListener;

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget setPublisher(String publisher) {
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        return this;
    }

    public void setTaboolaEventListener(TaboolaEventListener listener) {
        mEventListener = listener;
    }

    public void setTaboolaDetectAdEventsListener(TaboolaDetectAdEventsListener listener) {
        mDetectListener = listener;
    }

    public void fetchContent() {
        mHandler.post(() -> {
            if (mDetectListener != null) {
                mDetectListener.onTaboolaDidFailAd("No ad");
            }
        });
    }

    public void refresh() {
        fetchContent();
    }

    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
