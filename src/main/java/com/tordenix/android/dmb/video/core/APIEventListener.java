package com.tordenix.android.dmb.video.core;

/**
 * Callback contract whose three methods each receive a result string.
 */
public interface APIEventListener {
	void onCallImpressed(String result);
	void onClickBan(String result);
	void onClickShare(String result);
}
