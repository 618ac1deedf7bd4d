/*
 * Callbacks for toggling playback and for pressing a clip button by its index.
 */
package com.tordenix.android.dmb.videotag.ui.listener;

public interface IVideoUIEventLietener {
    public void onPlayToggle();
    public void onClipButton(int clipIndex);
}
