package com.bratanor.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * An extension button over the video: its picture (animated when it has several frames), its
 * place in percent of the video, its show/hide times, and for the countdown (40000) and remaining
 * time (50000) types a label with the seconds left. Timer-thread calls post their view changes.
 */
public class ExtensionButton extends Button {
	public ExtensionInfo info;
	public ExtensionBitmap bitmap;
	public int showTime;
	public int hideTime;
	public boolean hidden = false;

	private int frameIndex = 0;

	public ExtensionButton(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		setBackgroundColor(0x80000000);
		setPadding(0, 0, 0, 0);
	}

	/** A hide time of 0 or less means the end of the ad (durationMillis). */
	public void bind(ExtensionInfo info, ExtensionBitmap bitmap, int durationMillis) {
		this.info = info;
		this.bitmap = bitmap;
		this.showTime = info.showTime;
		this.hideTime = info.hideTime > 0 ? info.hideTime : durationMillis;
		showFrame(0);
		if (info.type != 40000 && info.type != 50000) {
			setText(info.text);
		}
	}

	@SuppressWarnings("deprecation")
	private void showFrame(int index) {
		Bitmap frame = bitmap == null ? null : bitmap.getFrame(info.id, index);
		if (frame != null) {
			setBackgroundDrawable(new BitmapDrawable(getResources(), frame));
		}
	}

	/** Place and size inside a video of parentWidth x parentHeight. */
	public RelativeLayout.LayoutParams computeLayoutParams(int parentWidth, int parentHeight) {
		int w = info.width > 0 ? Math.round(parentWidth * info.width / 100f) : ViewGroup.LayoutParams.WRAP_CONTENT;
		int h = info.height > 0 ? Math.round(parentHeight * info.height / 100f) : ViewGroup.LayoutParams.WRAP_CONTENT;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.leftMargin = Math.round(parentWidth * info.left / 100f);
		params.topMargin = Math.round(parentHeight * info.top / 100f);
		return params;
	}

	/** Next frame of the animation. */
	public void playAnimation() {
		final int count = bitmap == null ? 0 : bitmap.getFrameCount(info.id);
		if (count > 1) {
			post(new Runnable() {
				@Override
				public void run() {
					frameIndex = (frameIndex + 1) % count;
					showFrame(frameIndex);
				}
			});
		}
	}

	/** Countdown: seconds until the hide time (the moment skipping is allowed). */
	public void updateProgress(int positionMillis) {
		showSeconds(hideTime - positionMillis, "%d초 후 건너뛰기");
	}

	/** Remaining time of the ad. */
	public void updateTimer(int positionMillis, int durationMillis) {
		showSeconds(durationMillis - positionMillis, "%d초");
	}

	private void showSeconds(int millis, String defaultText) {
		final int seconds = Math.max(0, (millis + 999) / 1000);
		final String format = info.text == null || info.text.equals("") ? defaultText : info.text;
		post(new Runnable() {
			@Override
			public void run() {
				try {
					setText(String.format(format, seconds));
				} catch (RuntimeException e) {
					setText(format);
				}
			}
		});
	}
}
