/*
 * Creates a new LGDMB controller on every call; nothing is cached.
 */
package com.tordenix.android.dmb.core.lib.lg;

import com.tordenix.android.dmb.core.lib.IDMBController;

public class LGDMBFactory {
	public static IDMBController getController() {
		return new LGDMB();
	}
}
