/*
 * Grid view that adds one accessor, getNumColumnsCompat, which returns GridView's own column count
 * unchanged.
 */
package com.tordenix.android.dmb.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that tells its column count on every release (getNumColumns is API 11+).
 */
public class GridViewCompat extends GridView {

    public GridViewCompat(Context context) {
        super(context);
    }

    public GridViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Plain pass-through, with no caching or computing of its own.
     */
    public int getNumColumnsCompat() {
        return getNumColumns();
    }
}
