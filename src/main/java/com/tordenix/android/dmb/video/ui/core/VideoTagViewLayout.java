/*
 * Single callback for views that resize themselves on request.
 */
package com.tordenix.android.dmb.video.ui.core;

public interface VideoTagViewLayout {

	public void onResize();
}
