/*
 * A concrete DmbHelper with no members of its own; getInstance returns it.
 */
package com.tordenix.android.dmb.core.lib.lg.helper;

public class DmbHelperBase extends DmbHelper {
	
}
