/*
 * A LinearLayout whose onResize sets its own width and height to the stage size held by the
 * VideoLayoutManager singleton. getLayoutParams must already be non-null, so the view needs a
 * parent or params beforehand.
 */
package com.tordenix.android.dmb.video.ui.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.video.core.VideoLayoutManager;

public class VideoTagAbstractViewLayout extends LinearLayout implements VideoTagViewLayout {

	public VideoTagAbstractViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoTagAbstractViewLayout(Context context) {
		super(context);
	}
	
	@Override
	public void onResize() {
		ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
		mLayoutParams.width = VideoLayoutManager.getInstance().getStageWidth();
		mLayoutParams.height = VideoLayoutManager.getInstance().getStageHeight();
		// Reassigning the params, not just mutating them, is what makes the view request a new
		// layout.
		setLayoutParams(mLayoutParams);
	}
}
