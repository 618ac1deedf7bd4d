/*
 * Prefixes log tags with dmb_ and keeps them within 23 characters, and wraps each android.util.Log
 * level so that a null message prints as the text null.
 */
package com.tordenix.android.dmb.util;

import android.util.Log;

/**
 * Log helpers: tags made from class names, one call per level.
 */
public class LogUtils {
    private static final String LOG_PREFIX = "dmb_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(String str) {
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX.length()) {
            // A name longer than 19 characters keeps its first 18, giving a 22-character tag; a
            // 19-character name is kept whole at 23; SlidingTabLayout becomes
            // dmb_SlidingTabLayout.
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX.length() - 1);
        }
        return LOG_PREFIX + str;
    }

    public static String makeLogTag(Class<?> cls) {
        // Uses the simple name, so classes with the same simple name in different packages share a
        // tag.
        return makeLogTag(cls.getSimpleName());
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void LOGD(String tag, String message, Throwable cause) {
        Log.d(tag, String.valueOf(message), cause);
    }

    public static void LOGV(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void LOGI(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void LOGW(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void LOGW(String tag, String message, Throwable cause) {
        Log.w(tag, String.valueOf(message), cause);
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void LOGE(String tag, String message, Throwable cause) {
        Log.e(tag, String.valueOf(message), cause);
    }
}
