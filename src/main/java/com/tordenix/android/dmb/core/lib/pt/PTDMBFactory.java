/*
 * Creates a new PTDMB controller on every call; nothing is cached.
 */
package com.tordenix.android.dmb.core.lib.pt;

import com.tordenix.android.dmb.core.lib.IDMBController;

public class PTDMBFactory {
	public static IDMBController getController() {
		return new PTDMB();
	}
}
