package com.evtato.bratanor.util;

import android.util.Log;

/** Log lines of the video player, under one tag. */
public class BKLog {
    private static final String TAG = "BKVideoPlayer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
