/*
 * Turns GestureDetector callbacks into single-touch and double-touch calls on a
 * TouchEventListener, and skips double taps that come within a throttle window. Down and scroll
 * events are consumed so the detector keeps tracking the gesture.
 */
package com.tordenix.android.dmb.core.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ScreenOnGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private static final int BASE_DIST = 9;
	private static final long DOUBLE_TAP_INTERVAL = 1500L;
	
	private Context mContext;
	
	private TouchEventListener mTouchEventListener;
	/**
	 * Starts at 0, so the first double tap always passes. With taps at t and t+1000 ms, the second
	 * is ignored, since t is not below t+1000−1500.
	 */
	private long doubleTapOccurredTime;
	
	public ScreenOnGestureListener(Context mContext, TouchEventListener mTouchEventListener) {
		this.mContext = mContext;
		this.mTouchEventListener = mTouchEventListener;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if(mTouchEventListener != null) {
			mTouchEventListener.onSingleTouch();
		}
		return super.onSingleTapConfirmed(e);
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// 연속 더블탭은 DOUBLE_TAP_INTERVAL 동안 무시
		if (doubleTapOccurredTime < (System.currentTimeMillis() - DOUBLE_TAP_INTERVAL)) {
			if (mTouchEventListener != null) {
				// The time is stamped only when a listener exists, so without one no throttle
				// window starts.
				doubleTapOccurredTime = System.currentTimeMillis();
				mTouchEventListener.onDoubleTouch();
			}
		}
		
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		if(e1==null||e2==null){
			return false;
		}
		int x1= (int)e2.getX()-(int)e1.getX();
		int absX = Math.abs(x1);
		int absY = Math.abs(((int) e2.getY()-(int) e1.getY()));
		// A horizontal drag longer than 9 px that outweighs the vertical one moves e1 to e2, so
		// the next delta is measured from the current point. Both directions end up returning
		// true.
		if (x1>0&&absX > BASE_DIST && absX > absY) {
			e1.setLocation(e2.getX(), e2.getY());
			return true;
		} else if (x1<0&&absX > BASE_DIST && absX > absY) {
			e1.setLocation(e2.getX(), e2.getY());
		}
		
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// GestureDetector only delivers later tap and scroll callbacks for a gesture whose onDown
		// returned true.
		return true;
	}
}
