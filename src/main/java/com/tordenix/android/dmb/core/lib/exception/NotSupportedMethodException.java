/*
 * Checked exception with an optional message and cause. Each of its four constructors only passes
 * its arguments on to Exception.
 */
package com.tordenix.android.dmb.core.lib.exception;

public class NotSupportedMethodException  extends Exception {
	
	public NotSupportedMethodException() {
	}

	public NotSupportedMethodException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NotSupportedMethodException(String detailMessage) {
		super(detailMessage);
	}

	public NotSupportedMethodException(Throwable throwable) {
		super(throwable);
	}
}
