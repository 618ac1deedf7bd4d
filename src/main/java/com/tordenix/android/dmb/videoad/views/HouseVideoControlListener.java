/*
 * Operations a video control drives on its player: playback, seeking, position and duration
 * queries, reset and muting.
 */
package com.tordenix.android.dmb.videoad.views;

public interface HouseVideoControlListener {
	void start();
	void pause();
	int getDuration();
	int getCurrentPosition();
	void seekTo(int i);
	boolean isPlaying();
	boolean isMute();
	boolean canPause();
	void reset();
	void mute(boolean pIsMute);
}
