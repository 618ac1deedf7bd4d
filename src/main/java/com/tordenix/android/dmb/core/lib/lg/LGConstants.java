/*
 * Collects intent action names, a system property key, capture file paths and the capture frame
 * size used for DMB screen captures.
 */
package com.tordenix.android.dmb.core.lib.lg;

import android.os.Environment;

public class LGConstants {
	public static final String INTENT_SMART_DMB_EXIT = "com.tordenix.android.dmb.ACTION_SMART_DMB_EXIT";
	public static final String ACTION_LGE_TDMB_EXIT = "com.lge.tdmb.action.LGE_TDMB_EXIT";
	public static final String ACTION_LG_CAMERA = "com.lge.intent.action.FLOATING_WINDOW_ENTER_LOWPROFILE";
	public static final String LG_DMB_PROP = "tdmb.mode.on";
	
	/**
	 * Resolved from external storage when the class loads; the second variant sits under the
	 * public DCIM directory.
	 */
	static final String DMB_CAPTURE_DIR = Environment.getExternalStorageDirectory().toString() + "/DMB/";
	static final String DMB_CAPTURE_DIR2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/DMB/";
	static final String FRAMEBUFFER_FILE = DMB_CAPTURE_DIR + "dmb.rgb";
	static final String FRAMEBUFFER_FILE2 = DMB_CAPTURE_DIR2 + "dmb.rgb";
	/**
	 * One full frame takes 320 * 240 * 3 = 230400 bytes.
	 */
	static final int SCREEN_X_RES = 320;
	static final int SCREEN_Y_RES = 240;
	static final int BYTES_PER_PIXEL = 3;
	
}
