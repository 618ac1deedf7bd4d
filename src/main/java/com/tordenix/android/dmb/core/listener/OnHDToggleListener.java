/*
 * Single callback receiving the requested target mode as int.
 */
package com.tordenix.android.dmb.core.listener;

public interface OnHDToggleListener {
	
	void onHDToggle( int targetMode );

}
