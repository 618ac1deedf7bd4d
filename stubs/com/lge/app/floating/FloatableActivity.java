/*
 * Stand-in for LG QSlide's FloatableActivity (com.lge.app.floating). An activity started with the
 * extra "com.lge.app.floating.launchAsFloating" = true runs in a FloatingWindow: once it is
 * resumed the window is attached (onAttachedToFloatingWindow); closing or switching the window to
 * full screen detaches it (onDetachedFromFloatingWindow).
 */
package com.lge.app.floating;

import android.app.Activity;
import android.graphics.Rect;

public class FloatableActivity extends Activity {

	public static final String EXTRA_LAUNCH_AS_FLOATING = "com.lge.app.floating.launchAsFloating";

	private FloatingWindow mFloatingWindow;

	public FloatingWindow getFloatingWindow() {
		return mFloatingWindow;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The window is attached once the activity's own window is shown.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				if (mFloatingWindow == null && !isFinishing()
						&& getIntent().getBooleanExtra(EXTRA_LAUNCH_AS_FLOATING, false)) {
					switchToFloatingMode(true, true, true, null);
				}
			}
		});
	}

	/** Puts the activity into its floating window (again); an attached window stays as it is. */
	public void switchToFloatingMode(boolean useOverlay, boolean useOverlappingTitle, boolean isResizable, Rect region) {
		if (mFloatingWindow == null) {
			mFloatingWindow = new FloatingWindow(this);
			onAttachedToFloatingWindow(mFloatingWindow);
		}
	}

	public void onAttachedToFloatingWindow(FloatingWindow window) {
	}

	public boolean onDetachedFromFloatingWindow(FloatingWindow window, boolean isReturningToFullScreen) {
		return false;
	}

	void detach(FloatingWindow window, boolean toFull) {
		if (mFloatingWindow == window) {
			mFloatingWindow = null;
			onDetachedFromFloatingWindow(window, toFull);
		}
	}
}
