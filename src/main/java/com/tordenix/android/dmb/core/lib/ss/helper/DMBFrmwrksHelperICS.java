/*
 * Wraps one DMBFrmwrks instance behind the DMBFrmwrksHelper API so callers see the library's own
 * exceptions and event type. The instance lives in a field: it is created by newDMBFrmwrks and
 * dropped by nullDMBFrmwrks, and almost every other method checks that field first, throwing
 * IllegalDMBStateException when it is null and otherwise forwarding its arguments unchanged.
 * setDMBServerListener converts each framework event into the library's Event before handing it to
 * the caller's listener. The methods differ in how they handle a framework class that lacks a
 * method: InitDMBFrmwrks returns 0, while startCapture throws the state exception.
 */
package com.tordenix.android.dmb.core.lib.ss.helper;

import android.view.SurfaceHolder;

import com.tordenix.android.dmb.core.lib.exception.IllegalDMBStateException;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;
import com.sec.android.dmb.DMBFrmwrks;

public class DMBFrmwrksHelperICS extends DMBFrmwrksHelper {

	/**
	 * Null until newDMBFrmwrks runs, and null again after nullDMBFrmwrks; the null checks in the
	 * forwarding methods read this field and nothing else.
	 */
	protected DMBFrmwrks frmwrks;
	
	/**
	 * Sets the pattern most methods below follow: no instance means IllegalDMBStateException,
	 * otherwise a direct call with the same arguments and no extra bookkeeping.
	 */
	public void powerOffTDMB() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.powerOffTDMB();
	}

	public void powerOnTDMB() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.powerOnTDMB();
	}

	public void scanChannel(int freq) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.scanChannel(freq);
	}

	/**
	 * Each call builds a new instance and overwrites the field, so the previous reference is
	 * dropped without DeInitDMBFrmwrks being called on it; nothing here actually throws the
	 * declared exception.
	 */
	public void newDMBFrmwrks() throws IllegalDMBStateException {
		frmwrks = new DMBFrmwrks();
	}
	
	/**
	 * After this, every guarded method throws IllegalDMBStateException until newDMBFrmwrks is
	 * called again.
	 */
	public void nullDMBFrmwrks() throws IllegalDMBStateException {
		frmwrks = null;
	}
	
	/**
	 * Leaves the field set, so guarded calls still reach the framework afterwards unless
	 * nullDMBFrmwrks is also called.
	 */
	public void DeInitDMBFrmwrks() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.DeInitDMBFrmwrks();
	}

	public void setChannel(int Freq, int SubChID, int Type) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.setChannel(Freq, SubChID, Type);
	}

	/**
	 * Has no null check of its own: a null field raises NullPointerException inside the try, and
	 * the catch turns it into IllegalDMBStateException. Any other failure of the framework call is
	 * mapped the same way, and the original exception is not kept as the cause.
	 */
	public void setVideoDisplay(SurfaceHolder holder, int x, int y) throws IllegalDMBStateException {
		try {
			frmwrks.setVideoDisplay(holder, x, y);
		} catch( Exception e ) {
			throw new IllegalDMBStateException();
		}
		
	}
	
	/**
	 * The listener is captured by the anonymous adapter, so events keep reaching it for as long as
	 * the framework holds that adapter.
	 */
	public void setDMBServerListener(final DMBFrmwrksHelper.DMBServerListener listener) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		
		// Translates framework events into the library's own event type
		frmwrks.setDMBServerListener(new DMBFrmwrks.DMBServerListener() {
			@Override
			public void onEventReceived(DMBFrmwrks.Event event, String message) {
				// Stays null for any framework constant that has no case below, and the listener
				// then receives a null event.
				Event _event = null;
				
				// Maps each framework constant to the unqualified Event constant of the same name;
				// for example, DMB_SERVER_DIED becomes Event.DMB_SERVER_DIED and
				// DMB_SEARCHING_DONE becomes Event.DMB_SEARCHING_DONE.
				switch (event) {
				case DMB_ANTENNA_LEVEL:
					_event = Event.DMB_ANTENNA_LEVEL;
					break;
				case DMB_BUFFERING:
					_event = Event.DMB_BUFFERING;
					break;
				case DMB_CAPTURE_FAIL:
					_event = Event.DMB_CAPTURE_FAIL;
					break;
				case DMB_CAPTURE_SUCCESS:
					_event = Event.DMB_CAPTURE_SUCCESS;
					break;
				case DMB_DM_MONITOR:
					_event = Event.DMB_DM_MONITOR;
					break;
				case DMB_LOCALPLAY_GETINFO:
					_event = Event.DMB_LOCALPLAY_GETINFO;
					break;
				case DMB_LOCALPLAY_PAUSE:
					_event = Event.DMB_LOCALPLAY_PAUSE;
					break;
				case DMB_LOCALPLAY_PLAYING:
					_event = Event.DMB_LOCALPLAY_PLAYING;
					break;
				case DMB_LOCALPLAY_SEEK:
					_event = Event.DMB_LOCALPLAY_SEEK;
					break;
				case DMB_LOCALPLAY_STOP:
					_event = Event.DMB_LOCALPLAY_STOP;
					break;
				case DMB_LOCALPLAY_TICKUPDATE:
					_event = Event.DMB_LOCALPLAY_TICKUPDATE;
					break;
				case DMB_PLAYING:
					_event = Event.DMB_PLAYING;
					break;
				case DMB_POWEROFF_FAIL:
					_event = Event.DMB_POWEROFF_FAIL;
					break;
				case DMB_POWEROFF_SUCCESS:
					_event = Event.DMB_POWEROFF_SUCCESS;
					break;
				case DMB_POWERON_FAIL:
					_event = Event.DMB_POWERON_FAIL;
					break;
				case DMB_POWERON_SUCCESS:
					_event = Event.DMB_POWERON_SUCCESS;
					break;
				case DMB_REC_START_FAIL:
					_event = Event.DMB_REC_START_FAIL;
					break;
				case DMB_REC_START_SUCCESS:
					_event = Event.DMB_REC_START_SUCCESS;
					break;
				case DMB_REC_STOP:
					_event = Event.DMB_REC_STOP;
					break;
				case DMB_SEARCHING:
					_event = Event.DMB_SEARCHING;
					break;
				case DMB_SEARCHING_CANCEL_DONE:
					_event = Event.DMB_SEARCHING_CANCEL_DONE;
					break;
				case DMB_SEARCHING_CANCEL_FAIL:
					_event = Event.DMB_SEARCHING_CANCEL_FAIL;
					break;
				case DMB_SEARCHING_DONE:
					_event = Event.DMB_SEARCHING_DONE;
					break;
				case DMB_SEARCHING_FAIL:
					_event = Event.DMB_SEARCHING_FAIL;
					break;
				case DMB_SERVER_DIED:
					_event = Event.DMB_SERVER_DIED;
					break;
				case DMB_SETCHANNEL_FAIL:
					_event = Event.DMB_SETCHANNEL_FAIL;
					break;
				case DMB_STOP:
					_event = Event.DMB_STOP;
					break;
				}
				
				// The message string is passed through untouched; only the event is translated.
				listener.onEventReceived(_event, message);
			}
		});
	
	}

	/**
	 * Returns whatever the framework returns. NoSuchMethodError appears at run time when the
	 * DMBFrmwrks class on the device does not have this method.
	 */
	public int InitDMBFrmwrks() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		try {
			return frmwrks.InitDMBFrmwrks();
		} catch( NoSuchMethodError e ) {
			// Frameworks without InitDMBFrmwrks report 0
			return 0;
		}
	}

	public void cancelChannel() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.cancelChannel();
	}

	/**
	 * Always throws, whatever the arguments are and even when the field is set; the framework is
	 * never called.
	 */
	public void HQDMBService(int cmd, int arg) throws NotSupportedDeviceException {
		throw new NotSupportedDeviceException();
	}

	public void DMMonitor(int OnOff) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.DMMonitor(OnOff);
	}

	/**
	 * Unlike InitDMBFrmwrks, a framework class without startCapture is reported as a state error
	 * rather than being treated as success.
	 */
	public void startCapture() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		try {
			frmwrks.startCapture();
		} catch( NoSuchMethodError e ) {
			throw new IllegalDMBStateException();
		}
	}

	public void destroyDisplay() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.destroyDisplay();
	}

	public void clearDisplay() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.clearDisplay();
	}

	/**
	 * cmd and arg go to the framework unchecked; their meaning is defined there.
	 */
	public void FactoryTest(int cmd, int arg) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.FactoryTest(cmd, arg);
	}

	public void stopRecord() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
	 frmwrks.stopRecord();

	}

	public void stopLocalClip() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.stopLocalClip();
	}

	public void StopAudio() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.StopAudio();
	}

	public void stopDisplay() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.stopDisplay();
		
	}

	/**
	 * Only forwards the file name. Any result from the framework call is discarded, so details, if
	 * the framework sends them, would come back through the listener, for example as
	 * DMB_LOCALPLAY_GETINFO.
	 */
	public void getInfoLocalClip(String fileName) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.getInfoLocalClip(fileName);
	}

	public void MakeThumbnail(String fileName) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.MakeThumbnail(fileName);
	}

	public void pauseLocalClip(int type) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.pauseLocalClip(type);
	}

	public void playLocalClip(String fileName) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.playLocalClip(fileName);
	}

	/**
	 * pos is forwarded as given, with no range check against the clip's length.
	 */
	public void seekLocalClip(int pos) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.seekLocalClip(pos);
	}

	public void setAudioPath(int State) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.setAudioPath(State);
	}

	public void setAudioState(int State) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.setAudioState(State);
	}

	public void setTVOutState(int State) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.setTVOutState(State);
		
	}

	/**
	 * Both this and stayAwake forward a single flag; the helper keeps no copy of it, so the
	 * framework is the only place that state is held.
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.setScreenOnWhilePlaying(screenOn);
	}

	public void stayAwake(boolean awake) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.stayAwake(awake);
	}

	public void setFactoryTest(int type) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.setFactoryTest(type);
	}

	/**
	 * The mode and the two corner points are passed straight through; their order is Mode, x1, y1,
	 * x2, y2 on both sides.
	 */
	public void setmDNIeMode(int Mode, int x1, int y1, int x2, int y2) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.setmDNIeMode(Mode, x1, y1, x2, y2);
	}

	public void setSoundAlive(int mode) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.setSoundAlive(mode);
	}

	/**
	 * fileName, type and Maxsize are not validated here; a failure to start is expected as
	 * DMB_REC_START_FAIL through the listener, not as an exception from this method.
	 */
	public void startRecord(String fileName, int type, int Maxsize) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.startRecord(fileName, type, Maxsize);
	}

	public void setHDMIState(int State) throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.setHDMIState(State);
	}

	/**
	 * Like PauseDMB, this forwards without tracking whether playback is already paused, so
	 * repeated or out-of-order calls reach the framework as they are made.
	 */
	public void ResumeDMB() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.ResumeDMB();
	}

	public void PauseDMB() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.PauseDMB();
	}

	/**
	 * Counterpart of StopAudio, guarded by the same null check; it does not check or record audio
	 * state.
	 */
	public void StartAudio() throws IllegalDMBStateException {
		if( frmwrks == null )
			throw new IllegalDMBStateException();
		frmwrks.StartAudio();
	}

}
