/*
 * Callbacks for selecting a point by tag id and hyper text, or closing.
 */
package com.tordenix.android.dmb.video.ui.listener;

public interface IVideoTagPointEventListener {
	void onClickPoint(String tagId, String hyperText);	
	void onClickClose();
}
