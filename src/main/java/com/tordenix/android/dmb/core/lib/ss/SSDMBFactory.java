/*
 * Returns a new SSDMB as an IDMBController on each call.
 */
package com.tordenix.android.dmb.core.lib.ss;

import com.tordenix.android.dmb.core.lib.IDMBController;

public class SSDMBFactory {

	public static IDMBController getController() {
		return new SSDMB(); 
	}
}
