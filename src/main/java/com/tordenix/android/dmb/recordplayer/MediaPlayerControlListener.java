/*
 * Playback, seeking, fullscreen, playlist and exit operations a player exposes;
 * VideoPlayController calls isPlaying, start, pause, resetVideo, canPause, prevVideo and
 * nextVideo.
 */
package com.tordenix.android.dmb.recordplayer;

public interface MediaPlayerControlListener {
	void start();

	void pause();

	void resetVideo();

	int getDuration();

	int getCurrentPosition();

	void seekTo(int pos);

	boolean isPlaying();

	int getBufferPercentage();

	boolean canPause();

	boolean canSeekProgress();

	boolean isFullScreen();

	void toggleFullScreen();
	
	void nextVideo();
	
	void prevVideo();
	
	void exit();
	
	String getTopTitle();
}
