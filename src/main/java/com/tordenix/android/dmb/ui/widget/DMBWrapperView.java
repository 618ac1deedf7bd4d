/*
 * Keeps the system bars and two caller-supplied sets of overlay views in step with screen
 * orientation, and hides them again a few seconds after they are shown. onActivityCreated must be
 * called first: it creates the UIHelper, installs a system-UI listener and applies the portrait or
 * landscape setup, which onConfigurationChanged repeats on rotation. Every show or hide goes
 * through setNavVisibility. It builds flags from the current base value, applies them, shows or
 * hides the view set for the current orientation and reschedules mNavHider on the view's Handler.
 * Listeners hear about each view's change one frame, or 100 ms, later.
 */
package com.tordenix.android.dmb.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.UIHelper;

public class DMBWrapperView extends FrameLayout {
	private static final String TAG = "DMBWrapperView";
	
	/**
	 * Flags from the previous system-UI callback; XOR with the new value shows which bits changed.
	 */
	private int mLastSystemUiVis;
	/**
	 * Milliseconds (3 s) between showing and mNavHider hiding the bars and views again.
	 */
	private static final long DELAY_HIDE = 3 * 1000L;
	private UIHelper mUiHelper;
	private Activity mActivity;
	/**
	 * Views toggled while in landscape and forced INVISIBLE when the portrait setup runs; null
	 * means none.
	 */
	private View[] mLandViews;
	/**
	 * Views toggled while in portrait and forced INVISIBLE when the landscape setup runs; null
	 * means none.
	 */
	private View[] mPortViews;
	private boolean mNavVisible;
	/**
	 * Last state handed to setViewVisibility; toggle flips it in portrait and isShowingMenu
	 * reports it.
	 */
	private boolean mViewVisible; 
	/**
	 * Landscape base keeps the layout stable and lays content out behind the status and navigation
	 * bars, so hiding the bars later does not resize the content.
	 */
	private int mLandSystemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	/**
	 * A portrait base of 0 means a visible state clears every flag, and because portrait hiding
	 * adds nothing, the bars stay shown.
	 */
	private int mPortSystemUiVisibility = 0;
	private int mBaseSystemUiVisibility = 0;
	private ViewVisibilityChangeListener mVisibilityChangeListener;

	private Runnable mNavHider = new Runnable() {
		@Override
		public void run() {
			LogUtils.LOGD(TAG, "mNavHider.setNavVisibility false");
			setNavVisibility(false);
		}
	};
	
	public DMBWrapperView(Context context) {
		super(context);
	}

	public DMBWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DMBWrapperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public void onActivityCreated(Activity activity) {
		mUiHelper = UIHelper.createInstance(activity);
		mActivity = activity;
		setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener(){
			@Override
			public void onSystemUiVisibilityChange(int vis) {
				LogUtils.LOGD(TAG, "onSystemUiVisibilityChange(" + vis + ")");
				// Example: last = LOW_PROFILE, vis = 0 gives diff = LOW_PROFILE with the bit now
				// clear, so the system has left low-profile mode and the bars and views are shown
				// again; changes in other bits alone are ignored.
				int diff = mLastSystemUiVis ^ vis;
				mLastSystemUiVis = vis;
				if ((diff & SYSTEM_UI_FLAG_LOW_PROFILE) != 0
						&& (vis & SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
					LogUtils.LOGD(TAG, "onSystemUiVisibilityChange.setNavVisibility true");
					setNavVisibility(true);
				}
			}});
		if (mUiHelper.isPortrait()) {
			onCreatePortrait();
		} else {
			onCreateLandScape();
		}
	}
	

	
	public void setPortraitViews(View... views) {
		mPortViews = views;
	}
	
	public void setLandScapeViews(View... views) {
		mLandViews = views;
	}
	
	public void onCreateLandScape() {
		setBaseSystemUiVisibility(mLandSystemUiVisibility);
			
		LogUtils.LOGD(TAG, "onCreateLandScape.setNavVisibility true");
		if (null != mPortViews) {
			int visibility = View.INVISIBLE;
			for (View view : mPortViews) {
				view.setVisibility(visibility);
			}
		}
		setNavVisibility(false);
	}
	
	public void onCreatePortrait() {
		setBaseSystemUiVisibility(mPortSystemUiVisibility);
		LogUtils.LOGD(TAG, "onCreatePortrait.setNavVisibility true");
		if (null != mLandViews) {
			int visibility = View.INVISIBLE;
			for (View view : mLandViews) {
				view.setVisibility(visibility);
			}
		}
		setNavVisibility(true);
		delayHide();
	}

	/**
	 * getHandler returns null until the view is attached to a window, and in that case no hide is
	 * scheduled.
	 */
	public void delayHide() {
		Handler handler = getHandler();
		if (null != handler) {
			handler.postDelayed(mNavHider, DELAY_HIDE);
		}
	}

	public void removeCallbacks() {
		Handler handler = getHandler();
		if (null != handler) {
			handler.removeCallbacks(mNavHider);
		}
	}

	/**
	 * In portrait the result is the flipped view state; in landscape the views are shown only if
	 * LOW_PROFILE is currently set, that is while the bars are hidden, and hidden otherwise.
	 */
	public void toggle() {
		boolean check = true;
		if (mUiHelper != null && mUiHelper.isPortrait()) {
			check = !mViewVisible;
		}
		else {
			check = 0 != (SYSTEM_UI_FLAG_LOW_PROFILE & getSystemUiVisibility());
		}
		LogUtils.LOGD(TAG, "toggle.setNavVisibility " + check);
		setNavVisibility(check);
	}
	
	public void setBaseSystemUiVisibility(int vis) {
		mBaseSystemUiVisibility = vis;
	}
	
	public void setVisibilityChangeListener(ViewVisibilityChangeListener listener) {
		mVisibilityChangeListener = listener;
	}

	/**
	 * Uses the orientation in the new Configuration, while setNavVisibility asks UIHelper, so the
	 * two must agree for the right view set to change.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
			onCreatePortrait();
		} else {
			onCreateLandScape();
		}
	}

	/**
	 * Any window visibility change, including the window going away, shows the bars and views and
	 * arms the 3-second hide.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		LogUtils.LOGD(TAG, "onWindowVisibilityChanged(" + visibility + ")");
		LogUtils.LOGD(TAG, "onWindowVisibilityChanged.setNavVisibility true");
		setNavVisibility(true);
		delayHide();
	}

	private void setNavVisibility(boolean visible) {
		// Landscape hide example: base STABLE | LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN plus
		// LOW_PROFILE | FULLSCREEN | HIDE_NAVIGATION; a portrait hide leaves the base unchanged.
		int newVis = mBaseSystemUiVisibility;
		if (!visible) {
			if (null != mUiHelper && mUiHelper.isPortrait()) {
				newVis |= 0;
			}
			else {
				newVis |= View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
		}
		boolean _newVis = newVis == getSystemUiVisibility();
		// When showing, or when the flags are already in place, the pending hider is removed
		// before a new one is posted, so the 3-second countdown restarts.
		if ( _newVis || visible) {
			// Update the nav bar hider for the new visibility.
			removeCallbacks();
			delayHide();
		}
		
		// Set the new desired visibility.
		setSystemUiVisibility(newVis);
		setViewVisibility(visible);
	}
	
	private void setViewVisibility(boolean visible) {
		// A null UIHelper, as before onActivityCreated, selects the landscape set.
		if (null != mUiHelper && mUiHelper.isPortrait()) {
			if (null != mPortViews) {
				for (View view : mPortViews) {
					// INVISIBLE rather than GONE keeps each view's space in the layout, so hiding
					// causes no relayout.
					view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						// The listener is captured now, so replacing it later does not affect
						// notifications already posted; below Jelly Bean a fixed 100 ms delay is
						// used instead of the next animation frame.
						view.postOnAnimation(new ViewVisibilityChangedRunnable(view, visible, mVisibilityChangeListener));
					}
					else {
						view.postDelayed(new ViewVisibilityChangedRunnable(view, visible, mVisibilityChangeListener), 100);
					}
				}
			}
		}
		else {
			if (null != mLandViews) {
				for (View view : mLandViews) {
					view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						view.postOnAnimation(new ViewVisibilityChangedRunnable(view, visible, mVisibilityChangeListener));
					}
					else {
						view.postDelayed(new ViewVisibilityChangedRunnable(view, visible, mVisibilityChangeListener), 100);
					}
				}
			}
		}
		// Recorded even when the chosen view set is null.
		mViewVisible = visible;
	}

	public boolean isShowingMenu() {
		return mViewVisible;
	}
	
	public interface ViewVisibilityChangeListener {
		public void onViewVisibilityChanged(View view, boolean visible);
	}
	
	private class ViewVisibilityChangedRunnable implements Runnable {
		private View view;
		private boolean visible;
		private ViewVisibilityChangeListener listener;
		public ViewVisibilityChangedRunnable(View pView, boolean pVisible, ViewVisibilityChangeListener pListener) {
			view = pView;
			visible = pVisible;
			listener = pListener;
		}
		
		@Override
		public void run() {
			// With no listener registered, the posted notification does nothing.
			if (null != listener)
				listener.onViewVisibilityChanged(view, visible);
			
		}
	}
}
