/*
 * Overlay callbacks; TcGoodsPlayerView toggles playback and forwards button events from them.
 */
package com.tordenix.android.dmb.video.ui.listener;

public interface IVideoUIEventLietener {
	void onPlayToggle();	
	void onClickButton(int eventType);
}
