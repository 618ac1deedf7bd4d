package com.tordenix.android.dmb;

import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.ui.HDPopupDMBService;

/**
 * 팝업(오버레이) DMB 서비스. DMB controller 는 IDMBControllerHelper 에서 만든다.
 */
public class PopupDMBPlayer extends HDPopupDMBService {
	@Override
	public IDMBController createDMBController() throws Exception {
		return IDMBControllerHelper.getIDMBController();
	}
}
