/*
 * Wraps a native player. Loading the class loads two native libraries, and each public method
 * forwards to a native method and returns its result unchanged. open must come first: it passes
 * the app's data directory, the two URLs, the interface and manufacturer codes, and the callback
 * class name to the native side. The constants name player interfaces, native message ids and
 * manufacturer codes.
 */
package com.zalvolio.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class KMPlayer {
	static {
        System.loadLibrary("HLSHandler");
		System.loadLibrary("KMHQDMBPlayer");
	}
	/**
	 * Used only by open, to locate the app's data directory.
	 */
	private Context mCtx = null;
	//1.1	Player Interface -------------------------------------------------------------------------------------
	public static final int KM_PLAYER_IF_FILE		= 0;
	public static final int KM_PLAYER_IF_DIRECT 	= 1;
	public static final int KM_PLAYER_IF_HTTP 		= 3;

	//1.2	Player Message -------------------------------------------------------------------------------------
	public static final int KM_PLAYER_MSG_BUFFERING 	= 1000;
	public static final int KM_PLAYER_MSG_BUFFERING_DONE 	= 1001;
	public static final int KM_PLAYER_MSG_STOP 				= 1002;
	public static final int KM_PLAYER_MSG_EXCEPTION 		= 1003;
	public static final int KM_PLAYER_MSG_LAYER_CHANGED 	= 1004;
	public static final int KM_PLAYER_MSG_CAPTURE_IMG   	= 1005;
	
	public static final int KM_PLAYER_MSG_NETWORK_ERROR = 1200;

	public static final int KM_PLAYER_MSG_LOCALPLAY_RESUME 		= 1301;
	public static final int KM_PLAYER_MSG_LOCALPLAY_PAUSE 		= 1302;
	public static final int KM_PLAYER_MSG_LOCALPLAY_STOP 		= 1303;
	public static final int KM_PLAYER_MSG_LOCALPLAY_CURRENT_TIME= 1304;
	public static final int KM_PLAYER_MSG_LOCALPLAY_RUNNING_TIME= 1305;
	public static final int KM_PLAYER_MSG_REC_START 			= 1306;
	public static final int KM_PLAYER_MSG_REC_STOP 				= 1307;
	public static final int KM_PLAYER_MSG_REC_CANCEL 			= 1308;
	public static final int KM_PLAYER_MSG_REC_STOP_DURATION     = 1309;

	//2.1.2	Manufacturer Code -------------------------------------------------------------------------------------
	public static final int BUILD_SAMSUNG			= 0;
	public static final int BUILD_PANTECH 			= 1;
	public static final int BUILD_LG 				= 2;

	//2.1	Open & Close Control -------------------------------------------------------------------------------------
	public KMPlayer(Context ctx) {
		mCtx = ctx;
	}

	public int open(String strCallbackClass, int iPlayerInterface, int iManufacturer, String URL_L, String URL_R) {
		// The package info is looked up by the app's own package name; on success, strDataPath is
		// replaced by its applicationInfo.dataDir.
		PackageManager m = mCtx.getPackageManager( );
		String strDataPath = mCtx.getPackageName( );
		PackageInfo p = null;
		try {
			p = m.getPackageInfo( strDataPath , 0 );
		} catch( PackageManager.NameNotFoundException e ) {
			// The failure is logged with an empty tag.
			Log.e("",  "failed to app data path !" );
		}

		strDataPath = p.applicationInfo.dataDir;

		return native_open(strCallbackClass, iPlayerInterface, iManufacturer, URL_L, URL_R, strDataPath);
	}

	public void setRSSI(int nRSSI) {
		native_setRSSI(nRSSI);
	}

	public int stop() {
		return native_stop();
	}


	public int close() {
		return native_close();
	}

	//4.3	Display Control -------------------------------------------------------------------------------------
	public void setDisplaySize(int width, int height) {
		native_setDisplaySize(width, height);
	}

	public void callbackRendering() {
		native_callbackRendering();
	}

	public int play() {
		return native_play();
	}

	public int setMaxLayer(int nLayer) {
		return native_setMaxLayer(nLayer);
	}

	public void saveImage() {
		native_saveImage();
	}

	public boolean isHQdmbSupport(int iManufacturer) {
		// Only a native result of exactly 1 counts as supported; 0, negatives or any other value
		// give false.
		if(1 == native_isHQdmbSupport(iManufacturer)) {
			return true;
		}		else {
			return false;
		}
	}

	//4.2	Play URL Control -------------------------------------------------------------------------------------
	public void playAudioOnly(boolean bEnable) {
		native_playAudioOnly(bEnable);
	}

	//4.3	Local Play -------------------------------------------------------------------------------------
	public int startRecord(String strRecordFileName, int iMaxSpaceMB) {
		return native_startRecord(strRecordFileName, iMaxSpaceMB);
	}

	public int stopRecord() {
		return native_stopRecord();
	}

	public int getRunningTime() {
		return native_getRunningTime();
	}

	public int getCurrentTime() {
		return native_getCurrentTime();
	}

	public int setCurrentTime(int iCurrentTime) {
		return native_setCurrentTime(iCurrentTime);
	}

	public int pause() {
		return native_pause();
	}

	public int resume() {
		return native_resume();
	}

	public int getTotalRenderFrames()
    {
        return native_getTotalRenderFrames();
    }
	
	//2.1	Open & Close Control -------------------------------------------------------------------------------------
	private native int native_open(String strCallbackClass, int iPlayerInterface, int iManufacturer, String URL_L, String URL_R, String strDataPath);
	private native void native_setRSSI(int nRSSI);
	private native int native_stop();
	private native int native_close();

	//4.3	Display Control -------------------------------------------------------------------------------------
	private native void native_setDisplaySize(int width, int height);
	private native void native_callbackRendering();
	private native int native_play();
	private native int native_setMaxLayer(int nLayer);
	private native void native_saveImage();
	private native int native_isHQdmbSupport(int iManufacturer);

	//4.2	Play URL Control -------------------------------------------------------------------------------------
	private native void native_playAudioOnly(boolean bEnable);

	//4.3	Local Play -------------------------------------------------------------------------------------
	private native int native_startRecord(String strRecordFileName, int iMaxSpaceMB);
	private native int native_stopRecord();

	private native int native_getRunningTime();
	private native int native_getCurrentTime();
	private native int native_setCurrentTime(int iCurrentTime);
	private native int native_pause();
	private native int native_resume();

	private native int native_getTotalRenderFrames();

	//Called from Native
	private static int PlayerEventListener(int iEventID, int iExceptionCode) {
		return 0;
	}
}
