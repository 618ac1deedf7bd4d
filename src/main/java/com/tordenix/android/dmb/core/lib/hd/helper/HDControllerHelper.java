/*
 * Abstract base with no members, extended by the Single and Dual helpers.
 */
package com.tordenix.android.dmb.core.lib.hd.helper;

public abstract class HDControllerHelper {
}
