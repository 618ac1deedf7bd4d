/*
 * Stand-in for Samsung's multi-window SDK entry (com.samsung.android.sdk.multiwindow.SMultiWindow).
 * This device has no split-screen feature: initialize() reports that, as the SDK does on a phone
 * without it, so the caller's own fallback runs.
 */
package com.samsung.android.sdk.multiwindow;

import android.content.Context;

public class SMultiWindow {

	public void initialize(Context context) throws Exception {
		throw new Exception("Samsung multi-window is not supported on this device");
	}
}
