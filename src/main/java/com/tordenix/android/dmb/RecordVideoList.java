package com.tordenix.android.dmb;

import androidx.fragment.app.FragmentActivity;

import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.ui.RecordVideoListActivity;

/**
 * 녹화 비디오 리스트 화면 (action com.tordenix.android.dmb.SDMB_RECORD_VIDEO_LIST).
 * 녹화 경로와 파일 삭제에 쓰는 DMB controller 는 IDMBControllerHelper 에서 만든다.
 */
public class RecordVideoList extends RecordVideoListActivity {

	@Override
	public IDMBController getDMBController() throws Exception {
		return IDMBControllerHelper.getIDMBController();
	}

	@Override
	public FragmentActivity getCurrentActivity() {
		return this;
	}
}
