package com.cyrono.vrix.android.util;

/** String checks. */
public class StringUtil {

    /** null or "" */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
