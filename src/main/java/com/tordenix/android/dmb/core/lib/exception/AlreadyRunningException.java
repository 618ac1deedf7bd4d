/*
 * Checked exception with an optional message and cause. Callers must catch or declare it, and it
 * adds no fields of its own.
 */
package com.tordenix.android.dmb.core.lib.exception;

public class AlreadyRunningException extends Exception {
	
	public AlreadyRunningException() {
	}

	public AlreadyRunningException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AlreadyRunningException(String detailMessage) {
		super(detailMessage);
	}

	public AlreadyRunningException(Throwable throwable) {
		super(throwable);
	}
}
