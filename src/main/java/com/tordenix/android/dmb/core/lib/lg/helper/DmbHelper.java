/*
 * getInstance returns a fresh DmbHelperBase on each call, not a singleton.
 */
package com.tordenix.android.dmb.core.lib.lg.helper;

public abstract class DmbHelper {
	public static DmbHelper getInstance() {
		return new DmbHelperBase();
	}
}
