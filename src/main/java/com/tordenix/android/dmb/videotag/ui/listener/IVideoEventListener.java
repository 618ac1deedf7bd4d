/*
 * Callbacks from video playback: load with its duration, progress position, end, loading state and
 * error code.
 */
package com.tordenix.android.dmb.videotag.ui.listener;

public interface IVideoEventListener {

    public void onLoadComplete(int videoDuration);
    
        public void onProgressUpdate(int pos);
    
        public void onEnd();
    
        public void onLoadingProgress(boolean isLoading);

    public void onError(int ErrorCode);
}
