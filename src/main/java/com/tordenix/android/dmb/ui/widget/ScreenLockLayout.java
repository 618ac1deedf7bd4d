/*
 * Overlays the player with a lock toggle. While the toggle is checked, every touch reaching this
 * layout is consumed and each finger lift is reported through ScreenLockListener.onLock. Any
 * change to the toggle is forwarded as onLockStatusChange. The button is found once the view is
 * attached, and show, hide and delayHide only change its visibility; delayHide queues a hide five
 * seconds later on the view's handler. setScreenLockListener must be called for the callbacks and
 * for the channel check in show to take effect.
 */
package com.tordenix.android.dmb.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.tordenix.android.dmb.core.listener.ScreenLockListener;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;

public class ScreenLockLayout extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
	private static final int HIDE_DELAY_TIME = 5 * 1000;
	private ToggleButton mBtnLock;
	private ScreenLockListener mScreenLockListener;
	private PlayerActivity mPlayerActivity;
	
	private Handler mHandler = new Handler();
	
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			mHandler.removeCallbacks(this);
			hide();
		}
	};	
	
	public ScreenLockLayout(Context context) {
		super(context);
	}

	public ScreenLockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScreenLockLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// If the lookup or cast throws, or no such view exists, the exception is swallowed and
		// mBtnLock may stay null. The other methods treat a null button as unlocked and not
		// visible.
		try {
			mBtnLock = (ToggleButton) findViewById(R.id.btn_lock);
			mBtnLock.setOnCheckedChangeListener(this);			
		} catch (Exception e) {
			
		}
	}
	
	public boolean isLock() {
		return mBtnLock != null ? mBtnLock.isChecked() : false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Returning true while locked claims the gesture from its down event, so later events of
		// that gesture, including the lift, are delivered here.
		if (isLock()) {
			handled = true;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				if (mScreenLockListener != null) {
					mScreenLockListener.onLock();
				}
				break;
			}
		} else {			
			handled = super.onTouchEvent(event);
		}
		
		return handled;
	}
	
	public void setScreenLockListener(PlayerActivity playerActivity, ScreenLockListener mScreenLockListener) {
		this.mScreenLockListener = mScreenLockListener;
		this.mPlayerActivity = playerActivity;
	}
	
	public void show() {		
		// On channels where the activity reports isTcGoodsChannel, the lock button is kept hidden
		// instead of shown.
		if (mPlayerActivity != null && mPlayerActivity.isTcGoodsChannel() && mBtnLock != null) {
			mBtnLock.setVisibility(View.GONE);
		} else {
			if (mBtnLock != null) {
				mBtnLock.setVisibility(View.VISIBLE);
			}				
		}
	}
	
	public void hide() {
		mHandler.removeCallbacks(hideRunnable);
		
		if (mBtnLock != null) {
			mBtnLock.setVisibility(View.GONE);
		}
	}
	
	public boolean isVisible() {
		return mBtnLock != null && mBtnLock.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Each call queues another hide without cancelling earlier ones; hide itself removes every
	 * pending one.
	 */
	public void delayHide() {
		mHandler.postDelayed(hideRunnable, HIDE_DELAY_TIME);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mScreenLockListener != null) {
			mScreenLockListener.onLockStatusChange(isChecked);
		}
	}

}
