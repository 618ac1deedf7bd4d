/*
 * Throws a NullPointerException with no message when the given reference is null.
 */
package com.bratanor.util;

/** Argument checks. */
public class Preconditions2 {

	public static void checkNotNull(Object reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
	}
}
