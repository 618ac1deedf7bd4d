/*
 * Stand-in for LG QSlide's floating window (com.lge.app.floating.FloatingWindow): the small movable
 * window an LG phone shows a floatable activity in. Here it keeps the window's layout values,
 * opacity and title view; closing it finishes the activity, as on the device.
 */
package com.lge.app.floating;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Keeps layout params, opacity and the update listener as plain fields, with no window drawn:
 * updateLayoutParams ignores animate, setOverlay does nothing, and findViewWithTag finds only the
 * one title TextView tagged "tag_title_text", giving null for any other tag, where LG's window
 * searches its real view tree.
 */
public class FloatingWindow {

	public static class LayoutParams {
		public boolean hideTitle;
		public int resizeOption;
		public float maxWidthWeight = 1.0f;
		public float minWidthWeight = 0.4f;
		public float maxHeightWeight = 1.0f;
		public float minHeightWeight = 0.4f;
	}

	public interface OnUpdateListener {
		boolean onEnteringLowProfileMode(FloatingWindow window, boolean lowProfile);
		boolean onExitingLowProfileMode(FloatingWindow window, boolean lowProfile);
		boolean onCloseRequested(FloatingWindow window);
		void onMoveStarted(FloatingWindow window);
		void onMoveToTop(FloatingWindow window);
		void onMoving(FloatingWindow window, int left, int top);
		void onMoveCanceled(FloatingWindow window);
		void onMoveFinished(FloatingWindow window, int left, int top);
		void onTitleViewTouch(FloatingWindow window, MotionEvent ev);
		void onResizeCanceled(FloatingWindow window);
		void onResizeFinished(FloatingWindow window, int width, int height);
		void onResizeStarted(FloatingWindow window);
		void onResizing(FloatingWindow window, int width, int height);
		boolean onSwitchFullRequested(FloatingWindow window);
		void onSwitchingFull(FloatingWindow window);
		void onSwitchingMinimized(FloatingWindow window, boolean minimized);
		void onClosing(FloatingWindow window);
	}

	private final FloatableActivity mActivity;
	private final TextView mTitleView;
	private LayoutParams mLayoutParams = new LayoutParams();
	private OnUpdateListener mOnUpdateListener;
	private float mOpacity = 1.0f;
	private boolean mClosed;

	FloatingWindow(FloatableActivity activity) {
		mActivity = activity;
		mTitleView = new TextView(activity);
		mTitleView.setTag("tag_title_text");
	}

	public LayoutParams getLayoutParams() {
		return mLayoutParams;
	}

	public void updateLayoutParams(LayoutParams params, boolean animate) {
		mLayoutParams = params;
	}

	public float getOpacity() {
		return mOpacity;
	}

	public void setOpacity(float opacity) {
		mOpacity = opacity;
	}

	public void setOverlay(boolean overlay) {
	}

	public View findViewWithTag(Object tag) {
		return tag != null && tag.equals(mTitleView.getTag()) ? mTitleView : null;
	}

	public void setOnUpdateListener(OnUpdateListener listener) {
		mOnUpdateListener = listener;
	}

	/** The user's full-screen button: the window goes away and the activity may go full screen. */
	public void switchToFull() {
		if (mOnUpdateListener == null || mOnUpdateListener.onSwitchFullRequested(this)) {
			if (mOnUpdateListener != null) mOnUpdateListener.onSwitchingFull(this);
			mActivity.detach(this, true);
		}
	}

	public void close() {
		if (mClosed) {
			return;
		}
		mClosed = true;
		if (mOnUpdateListener != null) mOnUpdateListener.onClosing(this);
		mActivity.detach(this, false);
		mActivity.finish();
	}
}
