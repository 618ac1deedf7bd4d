/*
 * Callbacks a media player uses to report load, progress, spinner, error and end events.
 */
package com.tordenix.android.dmb.video.ui.listener;

public interface IVideoEventListener {
	void onEnd();	
	void onLoadComplete(int duration);
	void onError(int event);
	void onProgressUpdate(int progress);	
	void onMediaPlayerEvent(int event);
	void onLoadingProgress(boolean show);
}
