package com.tordenix.android.dmb.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Home's channel grid: a GridView that reports the number of columns it laid out.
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
	 * The columns of the last layout (with auto_fit, what fits the width), or the requested
	 * number before the first layout.
	 */
	public int getNumColumnsCompat() {
		return getNumColumns();
	}
}
