/*
 * Reads and writes the SDK's values in one private SharedPreferences file named fennera_sdk, which
 * is looked up on every call. Absent keys give "", false, 0, or -1 for the dim amount.
 */
package com.fennera.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored values (one SharedPreferences file; keys are written like "Key.AUID"). */
public class PrefStore {
    private static final String NAME = "fennera_sdk";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** "" when absent */
    public static String getString(Context context, String key) {
        return pref(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, but a later read in the same process already
        // sees the new value.
        pref(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return pref(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        pref(context).edit().putBoolean(key, value).apply();
    }

    /** 0 when absent */
    public static long getLong(Context context, String key) {
        return pref(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        pref(context).edit().putLong(key, value).apply();
    }

    /** The popups' background dim ("Key.DIM_AMOUNT"), -1 when none was set. */
    public static float getDimAmount(Context context) {
        // The -1 default lets callers tell "never set" apart from any stored dim amount, including
        // 0.
        return pref(context).getFloat("Key.DIM_AMOUNT", -1f);
    }
}
