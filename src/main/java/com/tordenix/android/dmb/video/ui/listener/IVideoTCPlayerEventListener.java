/*
 * Receives TC player clicks; TcGoodsPlayerView forwards overlay button events here with position
 * -1.
 */
package com.tordenix.android.dmb.video.ui.listener;

public interface IVideoTCPlayerEventListener {
	int VIDEO_TAG_EVENT_CLICK_BTN1 = 100;
	int VIDEO_TAG_EVENT_CLICK_BTN2 = 200;
	int VIDEO_TAG_EVENT_CLICK_BTN3 = 300;	
	void onVideoTcClickEvent(int eventAction, int lastPos);
}
