/*
 * Callbacks for clicking a point, with its id and key, and for closing.
 */
package com.tordenix.android.dmb.videotag.ui.listener;

public interface IVideoTagPointEventListener {
    
    public void onClickPoint(String pointId, String key);
    
    public void onClickClose();
}
