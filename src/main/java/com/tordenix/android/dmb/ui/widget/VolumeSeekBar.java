/*
 * Seek bar used for volume that adds no behaviour: each constructor hands its arguments to the
 * matching SeekBar constructor.
 */
package com.tordenix.android.dmb.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 볼륨 조절용 SeekBar.
 */
public class VolumeSeekBar extends SeekBar {

	public VolumeSeekBar(Context context) {
		super(context);
	}

	public VolumeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
