/*
 * Adds nothing to HDContrllerHelperSingle and only inherits its behaviour.
 */
package com.tordenix.android.dmb.core.lib.hd.helper;

public class HDContrllerHelperDual extends HDContrllerHelperSingle {
}
