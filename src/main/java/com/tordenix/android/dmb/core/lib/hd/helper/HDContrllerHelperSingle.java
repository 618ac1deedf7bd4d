/*
 * Concrete subclass of HDControllerHelper that declares no members.
 */
package com.tordenix.android.dmb.core.lib.hd.helper;

public class HDContrllerHelperSingle extends HDControllerHelper{

}
