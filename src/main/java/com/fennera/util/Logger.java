/*
 * Writes info and debug lines to the Android log under the FenneraSDK tag. The two-argument form
 * prefixes the message with the given tag.
 */
package com.fennera.util;

import android.util.Log;

/** The SDK's log. */
public class Logger {
    private static final String TAG = "FenneraSDK";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + " : " + msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
