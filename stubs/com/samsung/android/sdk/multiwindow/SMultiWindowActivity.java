/*
 * Stand-in for Samsung's multi-window activity helper
 * (com.samsung.android.sdk.multiwindow.SMultiWindowActivity). The activity always runs full screen.
 */
package com.samsung.android.sdk.multiwindow;

import android.app.Activity;
import android.content.Intent;

public class SMultiWindowActivity {

	public static final int ZONE_UNKNOWN = 0;
	public static final int ZONE_A = 1;
	public static final int ZONE_B = 2;

	public SMultiWindowActivity(Activity activity) {
	}

	public int getZoneInfo() {
		return ZONE_UNKNOWN;
	}

	public boolean isMultiWindow() {
		return false;
	}

	public static void makeMultiWindowIntent(Intent intent, int zone) {
	}
}
