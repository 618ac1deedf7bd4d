package com.tordenix.android.dmb.network.exception;

/**
 * Thrown when a server response carries a Content-Type the app cannot read.
 */
public class UnsupportedContentTypeException extends Exception {

	private static final long serialVersionUID = -2306158270446427263L;

	public UnsupportedContentTypeException(String message) {
		super(message);
	}
}
