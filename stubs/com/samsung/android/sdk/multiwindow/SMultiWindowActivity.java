/*
 * Stand-in for Samsung's multi-window SDK (com.samsung.android.sdk.multiwindow, a device library
 * that is not served): an activity that is never in a multi-window zone.
 */
package com.samsung.android.sdk.multiwindow;

import android.app.Activity;
import android.content.Intent;

public class SMultiWindowActivity {
    public static final int ZONE_A = 1;
    public static final int ZONE_B = 2;

    public SMultiWindowActivity(Activity activity) {
    }

    public boolean isMultiWindow() {
        return false;
    }

    /** 0: not in a zone. */
    public int getZoneInfo() {
        return 0;
    }

    public static Intent makeMultiWindowIntent(Intent intent, int zone) {
        return intent;
    }
}
