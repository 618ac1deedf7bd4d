/*
 * Gives a LinearLayout an onResize that sets its width and height to the stage size held by
 * VideoTagLayoutManager.
 */
package com.tordenix.android.dmb.videotag.ui.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.videotag.data.VideoTagLayoutManager;

public class VideoTagAbstractViewLayout extends LinearLayout implements VideoTagViewLayout {

    public VideoTagAbstractViewLayout(Context context) {
        super(context);
    }
    
    public VideoTagAbstractViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onResize() {
        // getLayoutParams returns null until the view has params, for example from being added to
        // a parent. onResize needs params to be present before it is called.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = VideoTagLayoutManager.getInstance().getStageWidth();
        params.height = VideoTagLayoutManager.getInstance().getStageHeight();
        // Setting the params again requests a new layout with the new size.
        setLayoutParams(params);
    }
}
