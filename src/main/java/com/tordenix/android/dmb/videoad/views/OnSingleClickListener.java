/*
 * Click listener base that forwards a click to onSingleClick only when more than one second has
 * passed since the previous click on the same instance.
 */
package com.tordenix.android.dmb.videoad.views;

import android.os.SystemClock;
import android.view.View;

import com.tordenix.android.dmb.videoad.utils.TL;

/** <pre>
 1초 이내에 발생된 click 은 무시 (single click 으로만 사용)
 </pre>
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
	private static final String TAG = OnSingleClickListener.class.getSimpleName();
	
	private static final long MIN_CLICK_INTERVAL = 1000;
	
	private long mLastClickTime;
	
	public abstract void onSingleClick(View view);
	
	@Override
	public final void onClick(final View pView) {
		final long currentClickTime = SystemClock.uptimeMillis();
		TL.D(TAG, "onClick() :: currentClickTime - " + currentClickTime);
		
		final long elapsedTime = currentClickTime - mLastClickTime;
		TL.D(TAG, "onClick() :: elapsedTime - " + elapsedTime);
		
		// The time is stored even for rejected clicks, so a burst stays ignored until a gap of
		// more than a second: taps at 5000, 5600 and 6400 ms pass at most the first.
		mLastClickTime = currentClickTime;
		
		if (elapsedTime <= MIN_CLICK_INTERVAL) {
			TL.E(TAG, "onClick() :: NOT yet CLICK INTERVAL!! - short elapsedTime!!");
			
			return;
		}
		
		onSingleClick(pView);
		
		TL.D(TAG, "onClick() :: onSingleClick(v) was called !!");
	}
}
