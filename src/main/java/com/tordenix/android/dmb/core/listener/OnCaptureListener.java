/*
 * Callback pair reporting either a finished CaptureBitmap or a failed capture.
 */
package com.tordenix.android.dmb.core.listener;

import com.tordenix.android.dmb.core.lib.CaptureBitmap;

public interface OnCaptureListener {

	void onCaptureDone(CaptureBitmap captureBitmap);

	void onCaptureFailed();

}
