/*
 * Checked exception with an optional message and cause. Each of its four constructors only passes
 * its arguments on to Exception.
 */
package com.tordenix.android.dmb.core.lib.exception;

public class IllegalDMBStateException  extends Exception {
	
	public IllegalDMBStateException() {
	}

	public IllegalDMBStateException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IllegalDMBStateException(String detailMessage) {
		super(detailMessage);
	}

	public IllegalDMBStateException(Throwable throwable) {
		super(throwable);
	}
}
