/*
 * Opens the native player with this class's JNI-style path as the callback class and forwards
 * coverage and event callbacks to a single listener. The listener is static, so every instance
 * shares it and the last setter wins.
 */
package com.zalvolio.player;

import android.content.Context;
import android.util.Log;

public class KMHQDMBPlayer extends KMPlayer {
	private static final String TAG = "KMHQDMBPlayer_API";

	public KMHQDMBPlayer(Context ctx) {
		super(ctx);
		Log.w(TAG, "KMHQDMBPlayer is created!" + this);
	}

	//2.1	Open & Close Control -------------------------------------------------------------------------------------
	public int open(int iPlayerInterface, String URL_BL, String URL_EL) {
		// Without a manufacturer argument, manufacturer code 0 is used.
		return open("com/zalvolio/player/KMHQDMBPlayer", iPlayerInterface, BUILD_SAMSUNG, URL_BL, URL_EL);
	}

	public int open(int iPlayerInterface, int iManufacturer, String URL_BL, String URL_EL) {
		return open("com/zalvolio/player/KMHQDMBPlayer", iPlayerInterface, iManufacturer, URL_BL, URL_EL);
	}

	//
	//2.2	Callback Control -------------------------------------------------------------------------------------
	//
	public interface OnPlayerEventListener {
		void OnPlayerCoverageReceived(float fCoverage, int iFPS);
		void OnPlayerEventReceived(int iEventID, int iException);
	}

	private static OnPlayerEventListener mOnPlayerEventListener = null;

	public void setOnPlayerEventListener(OnPlayerEventListener o_listener) {
		mOnPlayerEventListener = o_listener;
	}

	/**
	 * Private and with no Java callers; the class path given to open is this class.
	 */
	private static void CoverageListener(float fCoverage, int iFPS) {
		if (mOnPlayerEventListener != null) {
			mOnPlayerEventListener.OnPlayerCoverageReceived(fCoverage, iFPS);
		}
	}

	/**
	 * Always returns 1, whether or not a listener is set.
	 */
	private static int PlayerEventListener(int iEventID, int iParam) {
		if (mOnPlayerEventListener != null) {
			mOnPlayerEventListener.OnPlayerEventReceived(iEventID, iParam);
		}
		return 1;
	}
}
