package com.tordenix.android.dmb.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The wheel that the wheel listeners report on. No screen of the app shows one.
 */
public class WheelView extends LinearLayout {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
