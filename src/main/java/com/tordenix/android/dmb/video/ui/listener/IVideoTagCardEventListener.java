/*
 * Single callback, onTouchBackground, for a background-touch event.
 */
package com.tordenix.android.dmb.video.ui.listener;

public interface IVideoTagCardEventListener {
	
	void onTouchBackground();
}
