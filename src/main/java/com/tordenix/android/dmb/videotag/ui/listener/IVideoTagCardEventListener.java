/*
 * Single callback, which CardScrollEndView calls for every touch event it receives.
 */
package com.tordenix.android.dmb.videotag.ui.listener;

public interface IVideoTagCardEventListener {
    
    public void onTouchBackground();

}
