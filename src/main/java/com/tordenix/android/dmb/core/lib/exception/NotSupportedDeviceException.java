/*
 * Checked exception with an optional message and cause. Callers must catch or declare it, and it
 * adds no behaviour of its own.
 */
package com.tordenix.android.dmb.core.lib.exception;

public class NotSupportedDeviceException  extends Exception {
	
	public NotSupportedDeviceException() {
	}

	public NotSupportedDeviceException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NotSupportedDeviceException(String detailMessage) {
		super(detailMessage);
	}

	public NotSupportedDeviceException(Throwable throwable) {
		super(throwable);
	}
}
