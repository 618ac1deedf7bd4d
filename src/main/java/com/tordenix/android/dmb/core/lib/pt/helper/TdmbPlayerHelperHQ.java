/*
 * ICS-style helper that builds its player with the (null, 4) constructor and ignores
 * SetVideoDisplay.
 */
package com.tordenix.android.dmb.core.lib.pt.helper;

import android.tdmb.TdmbPlayer;
import android.view.SurfaceHolder;

public class TdmbPlayerHelperHQ extends TdmbPlayerHelperICS {

	@Override
	public void newTdmbPlayer() {
		tdmbPlayer = new TdmbPlayer(null, 4);
	}
	
	@Override
	public void SetVideoDisplay(SurfaceHolder surfaceHolder) {
		// HQ에서는 비디오 디스플레이를 설정하지 않음
	}
}
