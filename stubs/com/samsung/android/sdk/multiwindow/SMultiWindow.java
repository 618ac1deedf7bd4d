/*
 * Stand-in for Samsung's multi-window SDK (com.samsung.android.sdk.multiwindow, a device library
 * that is not served). This device has no Samsung multi-window: initialize fails as the SDK does
 * on such devices, so callers take their single-window path.
 */
package com.samsung.android.sdk.multiwindow;

import android.content.Context;

public class SMultiWindow {

    public void initialize(Context context) throws Exception {
        throw new Exception("Samsung multi-window is not supported on this device");
    }
}
