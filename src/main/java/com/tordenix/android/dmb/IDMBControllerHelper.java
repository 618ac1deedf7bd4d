/*
 * Picks a DMB controller from the device manufacturer code. The type from ManufacturerFactory
 * selects the Samsung, LG or Pantech factory, and that factory's getController result is returned
 * as it is.
 */
package com.tordenix.android.dmb;

import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.lg.LGDMBFactory;
import com.tordenix.android.dmb.core.lib.pt.PTDMBFactory;
import com.tordenix.android.dmb.core.lib.ss.SSDMBFactory;
import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 제조사(Build.MANUFACTURER)에 맞는 DMB Controller 를 만든다.
 */
public class IDMBControllerHelper {
	private static final String TAG = LogUtils.makeLogTag(IDMBControllerHelper.class);

	/**
	 * @return 제조사별 controller, 지원하지 않는 단말기는 null.
	 */
	public static IDMBController getIDMBController() throws Exception {
		int type = ManufacturerFactory.getDeviceManufacturer();
		LogUtils.LOGD(TAG, "getIDMBController() :: type " + type);

		// Any other type falls to default and yields null, so callers must handle a missing
		// controller. Exceptions from the factories propagate to the caller.
		switch (type) {
			case ManufacturerFactory.DMB_TYPE_SAMSUNG:
				return SSDMBFactory.getController();
			case ManufacturerFactory.DMB_TYPE_LG:
				return LGDMBFactory.getController();
			case ManufacturerFactory.DMB_TYPE_PANTECH:
				return PTDMBFactory.getController();
			default:
				return null;
		}
	}
}
