/*
 * Gives HDQSlidePlayerActivity its DMB controller by returning
 * IDMBControllerHelper.getIDMBController(), letting any exception from it propagate.
 */
package com.tordenix.android.dmb;

import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.ui.HDQSlidePlayerActivity;

public class HDQDMBPlayer extends HDQSlidePlayerActivity{
	@Override
	public IDMBController createDMBController() throws Exception {
		return IDMBControllerHelper.getIDMBController();
	}
}
