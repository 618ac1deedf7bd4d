/*
 * Defines the contract for driving a platform DMB framework object: create it, power the tuner,
 * tune or scan, show video, play local clips, record and capture. Framework callbacks reach the
 * caller through DMBServerListener as Event values. getInstance chooses the implementation at
 * runtime by probing for a framework class. Callers must create the framework object with
 * newDMBFrmwrks before other calls; the Base implementation throws IllegalDMBStateException from
 * each forwarding method while it is absent.
 */
package com.tordenix.android.dmb.core.lib.ss.helper;

import android.view.SurfaceHolder;

import com.tordenix.android.dmb.core.lib.exception.IllegalDMBStateException;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;

public abstract class DMBFrmwrksHelper {

	protected static final String TAG = "DMBFrmwrksHelper";
	
	/**
	 * The library's own event set; the Base helper translates framework events into it by matching
	 * names and produces 27 of these 33 values, never the camera running, video running, factory
	 * test, HQ mode or embedded mode ones.
	 */
	public static enum Event {
		DMB_SERVER_DIED,
		DMB_POWERON_SUCCESS,
		DMB_POWERON_FAIL,
		DMB_POWEROFF_SUCCESS,
		DMB_POWEROFF_FAIL,
		DMB_SEARCHING,
		DMB_SEARCHING_DONE,
		DMB_SEARCHING_FAIL,
		DMB_SEARCHING_CANCEL_DONE,
		DMB_SEARCHING_CANCEL_FAIL,
		DMB_BUFFERING,
		DMB_SETCHANNEL_FAIL,
		DMB_PLAYING,
		DMB_STOP,
		DMB_LOCALPLAY_PLAYING,
		DMB_LOCALPLAY_TICKUPDATE,
		DMB_LOCALPLAY_STOP,
		DMB_LOCALPLAY_SEEK,
		DMB_LOCALPLAY_PAUSE,
		DMB_LOCALPLAY_GETINFO,
		DMB_REC_START_SUCCESS,
		DMB_REC_START_FAIL,
		DMB_REC_STOP,
		DMB_CAPTURE_SUCCESS,
		DMB_CAPTURE_FAIL,
		DMB_DM_MONITOR,
		DMB_ANTENNA_LEVEL,
		DMB_CAMERA_RUNNING,
		DMB_VIDEO_RUNNING,
		DMB_FACTORYTEST_SUCCESS,
		DMB_FACTORYTEST_FAIL,
		DMB_HQMODE_SUCCESS,
		DMB_EMBEDDEDMODE_SUCCESS
	}
	
	/**
	 * Receives translated events with the framework's message; from the Base helper the event is
	 * null when the framework sent a value with no match.
	 */
	public interface DMBServerListener {
		public void onEventReceived(Event event, String message);
	}

	/**
	 * Create and drop the wrapped framework object; in the Base helper each forwarding method
	 * needs newDMBFrmwrks to have run and nullDMBFrmwrks not to have run since.
	 */
	public abstract void newDMBFrmwrks() throws IllegalDMBStateException;
	public abstract void nullDMBFrmwrks() throws IllegalDMBStateException;

	/**
	 * The Base helper always throws NotSupportedDeviceException here, as it does for HQDMBService.
	 */
	public abstract int InitDMBFrmwrks() throws IllegalDMBStateException, NotSupportedDeviceException;
	public abstract void DeInitDMBFrmwrks() throws IllegalDMBStateException;

	public abstract void setDMBServerListener(DMBServerListener listener) throws IllegalDMBStateException;	
	public abstract void setVideoDisplay(SurfaceHolder sh, int Width, int Height) throws IllegalDMBStateException;
	
	public abstract void powerOnTDMB() throws IllegalDMBStateException;
	public abstract void powerOffTDMB() throws IllegalDMBStateException;

	public abstract void setChannel(int Freq, int SubChID, int Type) throws IllegalDMBStateException;
	public abstract void scanChannel(int Freq) throws IllegalDMBStateException;
	public abstract void cancelChannel() throws IllegalDMBStateException;

	public abstract void DMMonitor(int OnOff) throws IllegalDMBStateException;
	public abstract void HQDMBService(int mViewMode, int mHQMode) throws IllegalDMBStateException, NotSupportedDeviceException;
	public abstract void clearDisplay() throws IllegalDMBStateException;
	public abstract void destroyDisplay() throws IllegalDMBStateException;
	public abstract void FactoryTest(int NumberingOption, int SelectedChannel) throws IllegalDMBStateException;

	public abstract void getInfoLocalClip(String FileName) throws IllegalDMBStateException;
	public abstract void playLocalClip(String FileName) throws IllegalDMBStateException;
	public abstract void seekLocalClip(int sec) throws IllegalDMBStateException;
	public abstract void pauseLocalClip(int pos) throws IllegalDMBStateException;
	public abstract void stopLocalClip() throws IllegalDMBStateException;
	
	public abstract void MakeThumbnail(String FileName) throws IllegalDMBStateException;

	public abstract void startCapture() throws IllegalDMBStateException;
	public abstract void stopRecord() throws  IllegalDMBStateException;
	
	public abstract void startRecord(String FileName, int maxsize, int RecordaveType) throws  IllegalDMBStateException;
	public abstract void StartAudio() throws IllegalDMBStateException;
	public abstract void StopAudio() throws IllegalDMBStateException;
	public abstract void setScreenOnWhilePlaying(boolean ScreenOn) throws IllegalDMBStateException;
	public abstract void setTVOutState(int State) throws  IllegalDMBStateException;
	public abstract void setAudioPath(int AudioPath) throws IllegalDMBStateException;
	public abstract void setAudioState(int AudioState) throws IllegalDMBStateException;
	public abstract void stayAwake(boolean val) throws  IllegalDMBStateException;
	public abstract void stopDisplay() throws  IllegalDMBStateException;
	/**
	 * The Base helper does not pass numberingOpt on to the framework.
	 */
	public abstract void setFactoryTest(int numberingOpt) throws  IllegalDMBStateException;
	/**
	 * No-ops in the Base helper, as are setmDNIeMode and setSoundAlive, and there they skip the
	 * framework-object check.
	 */
	public abstract void PauseDMB() throws  IllegalDMBStateException;
	public abstract void ResumeDMB() throws  IllegalDMBStateException;
	public abstract void setHDMIState(int HDMIStste) throws  IllegalDMBStateException;
	
	public abstract void setmDNIeMode(int mode, int negative, int outdoor, int scenario, int playback) throws IllegalDMBStateException;
	
	public abstract void setSoundAlive(int mode) throws IllegalDMBStateException;



	// Picks the ICS helper when the newer framework class is present on the device.
	public static DMBFrmwrksHelper getInstance() {
		DMBFrmwrksHelper helper = null;
		
		try {
			// Class.forName loads and initializes the class only to test for it; a
			// ClassNotFoundException selects the Base helper, while other linkage errors are not
			// caught and reach the caller.
			Class.forName("com.sec.android.dmb.DMBFrmwrks");
			helper = new DMBFrmwrksHelperICS();
		} catch (ClassNotFoundException e) {
			helper = new DMBFrmwrksHelperBase();
		}
		
		return helper;
	}
}
