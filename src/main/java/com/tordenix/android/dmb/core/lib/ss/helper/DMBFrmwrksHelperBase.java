/*
 * Implements the helper contract by forwarding each call to an android.dmb.DMBFrmwrks object held
 * in one field. Each forwarding method first checks that newDMBFrmwrks has created that object and
 * throws IllegalDMBStateException otherwise. Calls that may be absent from the device's framework
 * catch NoSuchMethodError and return silently, so the caller sees neither an error nor an event.
 * The registered listener adapter converts framework events to the helper's Event values by name.
 */
package com.tordenix.android.dmb.core.lib.ss.helper;

import android.dmb.DMBFrmwrks;
import android.view.SurfaceHolder;

import com.tordenix.android.dmb.core.lib.exception.IllegalDMBStateException;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;

public class DMBFrmwrksHelperBase extends DMBFrmwrksHelper {

	/**
	 * Null before newDMBFrmwrks and after nullDMBFrmwrks; this state is what each null check
	 * tests.
	 */
	private DMBFrmwrks frmwrks; 
	
	@Override
	public void newDMBFrmwrks() throws IllegalDMBStateException {
		// Replaces any earlier object without deinitializing it; a listener set on the earlier
		// object is not moved, so setDMBServerListener must be called again.
		frmwrks = new DMBFrmwrks();
	}
	
	@Override
	public void nullDMBFrmwrks() throws IllegalDMBStateException {
		// Only drops the reference; it does not call DeInitDMBFrmwrks, so any teardown must come
		// before this.
		frmwrks = null;
	}

	@Override
	public int InitDMBFrmwrks() throws IllegalDMBStateException,
			NotSupportedDeviceException {
		// Throws even when the framework object exists, so initialization is never reachable
		// through this class.
		throw new NotSupportedDeviceException();
	}
	
	@Override
	public void DeInitDMBFrmwrks() throws IllegalDMBStateException {

		if (frmwrks == null) throw new IllegalDMBStateException();
		// No NoSuchMethodError guard here, unlike the clip and audio calls, so a missing method
		// reaches the caller; the same holds for the power, channel, monitor, video display,
		// destroy, listener and capture calls.
		frmwrks.DeInitDMBFrmwrks();
	}
	
	@Override
	public void powerOnTDMB() throws IllegalDMBStateException {

		if (frmwrks == null) throw new IllegalDMBStateException();
		frmwrks.powerOnTDMB();
	}

	@Override
	public void powerOffTDMB() throws IllegalDMBStateException {

		if (frmwrks == null) throw new IllegalDMBStateException();
		
		frmwrks.powerOffTDMB();
	}

	@Override
	public void setChannel(int Freq, int SubChID, int Type)
			throws IllegalDMBStateException {

		if (frmwrks == null) throw new IllegalDMBStateException();
		frmwrks.setChannel(Freq, SubChID, Type);
	}
	
	@Override
	public void cancelChannel() throws IllegalDMBStateException {

		if (frmwrks == null) throw new IllegalDMBStateException();
		frmwrks.cancelChannel();
	}

	@Override
	public void scanChannel(int Freq) throws IllegalDMBStateException {

		if (frmwrks == null) throw new IllegalDMBStateException();
		// Freq goes to the framework unchanged; this class does no check against the frequency
		// tables.
		frmwrks.scanChannel(Freq);
	}

	@Override
	public void DMMonitor(int OnOff) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		frmwrks.DMMonitor(OnOff);
	}

	@Override
	public void HQDMBService(int mViewMode, int mHQMode)
			throws IllegalDMBStateException, NotSupportedDeviceException {
		// Throws before checking the framework object, so it fails the same way whether or not
		// newDMBFrmwrks ran.
		throw new NotSupportedDeviceException();
	}

	@Override
	public void clearDisplay() throws IllegalDMBStateException {		
		if (frmwrks == null) throw new IllegalDMBStateException();		
		
		try {
			frmwrks.clearDisplay();
		} catch (NoSuchMethodError e) { }
	}

	@Override
	public void setDMBServerListener(final DMBServerListener listener) throws IllegalDMBStateException {
		// Checked before registering, so a listener cannot be attached ahead of newDMBFrmwrks.
		if (frmwrks == null) throw new IllegalDMBStateException();
		
		// Translates framework events into this library's Event values.
		frmwrks.setDMBServerListener(new DMBFrmwrks.DMBServerListener() {
			@Override
			public void onEventReceived(DMBFrmwrks.Event event,
					String msg) {

				// Stays null for any framework value without a case below.
				DMBFrmwrksHelper.Event _event = null;
				
				// A null framework event would make this enum switch throw NullPointerException
				// inside the callback.
				switch (event) {
				case DMB_ANTENNA_LEVEL:
					_event = DMBFrmwrksHelper.Event.DMB_ANTENNA_LEVEL;
					break;
				case DMB_BUFFERING:
					_event = DMBFrmwrksHelper.Event.DMB_BUFFERING;
					break;
				case DMB_CAPTURE_FAIL:
					_event = DMBFrmwrksHelper.Event.DMB_CAPTURE_FAIL;
					break;
				case DMB_CAPTURE_SUCCESS:
					_event = DMBFrmwrksHelper.Event.DMB_CAPTURE_SUCCESS;
					break;
				case DMB_DM_MONITOR:
					_event = DMBFrmwrksHelper.Event.DMB_DM_MONITOR;
					break;
				case DMB_LOCALPLAY_GETINFO:
					_event = DMBFrmwrksHelper.Event.DMB_LOCALPLAY_GETINFO;
					break;
				case DMB_LOCALPLAY_PAUSE:
					_event = DMBFrmwrksHelper.Event.DMB_LOCALPLAY_PAUSE;
					break;
				case DMB_LOCALPLAY_PLAYING:
					_event = DMBFrmwrksHelper.Event.DMB_LOCALPLAY_PLAYING;
					break;
				case DMB_LOCALPLAY_SEEK:
					_event = DMBFrmwrksHelper.Event.DMB_LOCALPLAY_SEEK;
					break;
				case DMB_LOCALPLAY_STOP:
					_event = DMBFrmwrksHelper.Event.DMB_LOCALPLAY_STOP;
					break;
				case DMB_LOCALPLAY_TICKUPDATE:
					_event = DMBFrmwrksHelper.Event.DMB_LOCALPLAY_TICKUPDATE;
					break;
				case DMB_PLAYING:
					_event = DMBFrmwrksHelper.Event.DMB_PLAYING;
					break;
				case DMB_POWEROFF_FAIL:
					_event = DMBFrmwrksHelper.Event.DMB_POWEROFF_FAIL;
					break;
				case DMB_POWEROFF_SUCCESS:
					_event = DMBFrmwrksHelper.Event.DMB_POWEROFF_SUCCESS;
					break;
				case DMB_POWERON_FAIL:
					_event = DMBFrmwrksHelper.Event.DMB_POWERON_FAIL;
					break;
				case DMB_POWERON_SUCCESS:
					_event = DMBFrmwrksHelper.Event.DMB_POWERON_SUCCESS;
					break;
				case DMB_REC_START_FAIL:
					_event = DMBFrmwrksHelper.Event.DMB_REC_START_FAIL;
					break;
				case DMB_REC_START_SUCCESS:
					_event = DMBFrmwrksHelper.Event.DMB_REC_START_SUCCESS;
					break;
				case DMB_REC_STOP:
					_event = DMBFrmwrksHelper.Event.DMB_REC_STOP;
					break;
				case DMB_SEARCHING:
					_event = DMBFrmwrksHelper.Event.DMB_SEARCHING;
					break;
				case DMB_SEARCHING_CANCEL_DONE:
					_event = DMBFrmwrksHelper.Event.DMB_SEARCHING_CANCEL_DONE;
					break;
				case DMB_SEARCHING_CANCEL_FAIL:
					_event = DMBFrmwrksHelper.Event.DMB_SEARCHING_CANCEL_FAIL;
					break;
				case DMB_SEARCHING_DONE:
					_event = DMBFrmwrksHelper.Event.DMB_SEARCHING_DONE;
					break;
				case DMB_SEARCHING_FAIL:
					_event = DMBFrmwrksHelper.Event.DMB_SEARCHING_FAIL;
					break;
				case DMB_SERVER_DIED:
					_event = DMBFrmwrksHelper.Event.DMB_SERVER_DIED;
					break;
				case DMB_SETCHANNEL_FAIL:
					_event = DMBFrmwrksHelper.Event.DMB_SETCHANNEL_FAIL;
					break;
				case DMB_STOP:
					_event = DMBFrmwrksHelper.Event.DMB_STOP;
					break;
				// Framework values not listed above fall here and reach the listener as a null
				// event.
				default:
					break;
				}
				
				// The message is passed through unchanged, whatever the event.
				listener.onEventReceived(_event, msg);
			}
		});
	}

	@Override
	public void destroyDisplay() throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		frmwrks.destroyDisplay();
	}

	@Override
	public void setVideoDisplay(SurfaceHolder sh, int Width, int Height)
			throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		// Width and Height are forwarded as given; no check is made against the holder's surface.
		frmwrks.setVideoDisplay(sh, Width, Height);
	}

	/**
	 * The two arguments go to the framework in the order received; their names here differ from
	 * the abstract declaration's NumberingOption and SelectedChannel.
	 */
	@Override
	public void FactoryTest(int mAntennaLevel, int NumberingOption)
			throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.FactoryTest(mAntennaLevel, NumberingOption);
		} catch (NoSuchMethodError e) { }
	}

	@Override
	public void getInfoLocalClip(String FileName)
			throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.getInfoLocalClip(FileName);
		} catch (NoSuchMethodError e) {}
	}

	@Override
	public void MakeThumbnail(String FileName) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.MakeThumbnail(FileName);
		} catch (NoSuchMethodError e) { }

	}

	@Override
	public void pauseLocalClip(int mPlayStatus) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.pauseLocalClip(mPlayStatus);
		} catch (NoSuchMethodError e) { }
	}

	@Override
	public void playLocalClip(String mFileName) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			// mFileName goes to the framework as given; no null or existence check is made here.
			frmwrks.playLocalClip(mFileName);
		} catch (NoSuchMethodError e) { }
	}

	@Override
	public void seekLocalClip(int mSec) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			// mSec is forwarded as given, with no check for negative values.
			frmwrks.seekLocalClip(mSec);
		} catch (NoSuchMethodError e) { }
	}

	@Override
	public void stopLocalClip() throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.stopLocalClip();
		} catch (NoSuchMethodError e) { }
	}

	@Override
	public void startCapture() throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		frmwrks.startCapture();
	}

	@Override
	public void StartAudio() throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.StartAudio();
		} catch (NoSuchMethodError e) { }
	}

	@Override
	public void StopAudio() throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.StopAudio();
		} catch (NoSuchMethodError e) { }
	}

	@Override
	public void stopRecord() throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();

		try {
			// A missing stopRecord is swallowed, so the caller gets no sign that nothing was
			// stopped.
			frmwrks.stopRecord();
		} catch (NoSuchMethodError e) { }
		
	}

	@Override
	public void stayAwake(boolean val) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.stayAwake(val);
		} catch (NoSuchMethodError e) { }
		
		
	}

	@Override
	public void stopDisplay() throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.stopDisplay();
		} catch (NoSuchMethodError e) { }
		
	}

	@Override
	public void setAudioPath(int AudioPath) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.setAudioPath(AudioPath);
		} catch (NoSuchMethodError e) { }
	}
		
	@Override
	public void setTVOutState(int State) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.setTVOutState(State);
		} catch (NoSuchMethodError e) { }
	}
	
	@Override
	public void setAudioState(int AudioState) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.setAudioState(AudioState );
		} catch (NoSuchMethodError e) { }
	}
	
	@Override
	public void setScreenOnWhilePlaying(boolean ScreenOn)
			throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.setScreenOnWhilePlaying(ScreenOn);
		} catch (NoSuchMethodError e) { }
	}

	@Override
	public void setFactoryTest(int numberingOpt) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			// The framework's no-argument setFactoryTest is called, so numberingOpt is not used.
			frmwrks.setFactoryTest();
		} catch (NoSuchMethodError e) { }
		
	}
		
	@Override
	public void startRecord(String FileName, int maxsize, int RecordaveType) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			// maxsize and RecordaveType pass through unchecked; a missing startRecord returns with
			// no error and no recording.
			frmwrks.startRecord(FileName, maxsize, RecordaveType);
		} catch (NoSuchMethodError e) { }
	}

	@Override
	public void setHDMIState(int HDMIStste) throws IllegalDMBStateException {
		if (frmwrks == null) throw new IllegalDMBStateException();
		try {
			frmwrks.setHDMIState(HDMIStste );
		} catch (NoSuchMethodError e) { }	}

	/**
	 * Does nothing and skips the framework-object check, so it succeeds even before newDMBFrmwrks;
	 * ResumeDMB and setSoundAlive behave the same.
	 */
	@Override
	public void PauseDMB() throws IllegalDMBStateException {
	
		
	}
	
	@Override
	public void ResumeDMB() throws IllegalDMBStateException {
	
		
	}
	
	/**
	 * All five arguments are ignored and no framework call is made.
	 */
	@Override
	public void setmDNIeMode(int mode, int negative, int outdoor,int scenario, int playback) throws IllegalDMBStateException {
	
	}
	
	@Override
	public void setSoundAlive(int mode) throws IllegalDMBStateException {
	
		
	}
}
