package com.bratanor.util;

import android.util.Log;

/**
 * The SDK's log. Detail lines (log, debug, info, warn) are written only while the device's
 * "show all ANRs" developer setting is on (aninShowBackground, read by CommonUtils.updateAnrFlag);
 * errors always.
 */
public class AdLog {
	private static final String TAG = "BratanorSDK";

	public static boolean aninShowBackground = false;

	public static void log(String msg) {
		if (aninShowBackground) Log.v(TAG, msg);
	}

	public static void debug(String msg) {
		if (aninShowBackground) Log.d(TAG, msg);
	}

	public static void info(String msg) {
		if (aninShowBackground) Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		if (aninShowBackground) Log.w(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
