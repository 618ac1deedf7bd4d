/*
 * Gives BaseHDFLTPlayer its DMB controller by returning IDMBControllerHelper.getIDMBController(),
 * letting any exception from it propagate.
 */
package com.tordenix.android.dmb;

import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.ui.BaseHDFLTPlayer;

public class HDFLTPlayer extends BaseHDFLTPlayer {
	@Override
	public IDMBController createDMBController() throws Exception {
		return IDMBControllerHelper.getIDMBController();
	}

}
