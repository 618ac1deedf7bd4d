/*
 * Hands BaseFLTPlayer its DMB controller, returned directly from
 * IDMBControllerHelper.getIDMBController() without caching or error handling.
 */
package com.tordenix.android.dmb;

import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.ui.BaseFLTPlayer;

public class FLTPlayer extends BaseFLTPlayer{
	@Override
	public IDMBController createDMBController() throws Exception {
		return IDMBControllerHelper.getIDMBController();
	}
}
