/*
 * Hands the slide player activity its DMB controller, taken from the static
 * IDMBControllerHelper.getIDMBController() call.
 */
package com.tordenix.android.dmb;

import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.ui.QSlidePlayerActivity;

public class QDMBPlayer extends QSlidePlayerActivity {

	@Override
	public IDMBController createDMBController() throws Exception {
		return IDMBControllerHelper.getIDMBController();
	}

}
