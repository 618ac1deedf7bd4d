/*
 * Callbacks for dialog clicks and hiding a video ad, plus a string getter.
 */
package com.tordenix.android.dmb.video.ui.listener;

import java.util.Objects;

public interface IVideoEventResultListener {	
	void onDialogClick(int target, int which, Objects data);	
	/**
	 * 다른 동영상 광고 시작
	 */
	void onHideVideoAd();	
	String getObject();	
}
