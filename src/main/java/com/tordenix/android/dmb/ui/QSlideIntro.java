/*
 * Intro screen variant that runs the base init right after onCreate(). On each start, on devices
 * passing the manufacturer check, it sends the exit action defined by HDQSlidePlayerActivity.
 */
package com.tordenix.android.dmb.ui;

import android.content.Intent;
import android.os.Bundle;

import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;

public class QSlideIntro extends IntroActivity {
	private boolean mIsLGQSlideLibrarySupport = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init();
	}


	@Override
	protected void onStart() {
		super.onStart();
		if( isLGDevice() ) 
			broadcastTDMBExit();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	

	private boolean isLGDevice() {
		return ManufacturerFactory.getDeviceManufacturer() == ManufacturerFactory.DMB_TYPE_LG; // LG
	}
	
	private void broadcastTDMBExit() {
		// Implicit broadcast with no extras.
		sendBroadcast(new Intent(HDQSlidePlayerActivity.ACTION_LGE_TDMB_EXIT));
	}
}
