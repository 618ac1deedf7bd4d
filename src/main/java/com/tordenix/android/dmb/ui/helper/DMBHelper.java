/*
 * Sits between a DMB screen and an IDMBController: it passes commands such as scan, powerOn, play
 * and capture down, and it receives the controller's events because the constructor registers it
 * as the event listener. Commands like scan, play and capture first record a DMBStatus, and some
 * events move that status on, which lets capture refuse to start during a scan or another capture.
 * Most events go straight on to the OnDMBListener. Capture results adjust the status first, a
 * failed capture stops here, and a create error goes to the hosting activity instead. Activity
 * lifecycle events are passed to the controller unchanged.
 */
package com.tordenix.android.dmb.ui.helper;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tordenix.android.dmb.core.lib.HDChannelData;
import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.IDMBEventListener;
import com.tordenix.android.dmb.core.lib.RecordDataInfo;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.lib.WaterMark;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedMethodException;
import com.tordenix.android.dmb.ui.BaseDMBActivity;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public class DMBHelper implements IDMBEventListener {
    private static final String TAG = LogUtils.makeLogTag(DMBHelper.class);

	public interface OnDMBListener {
		public void onEvent(Event event, Object obj);
	}

	public enum DMBStatus {
		SCAN,
		SCAN_DONE,
		SCAN_CANCEL,
		
		CAPTURE,
		CAPTURE_DONE,
		CAPTURE_FAILURE,
		POWER_ON,
		POWER_OFF,
		PLAYING,
		
		WAIT,
		RESET,
		SHUTDOWN,
		STARTUP;
	}
	
	/**
	 * The last recorded phase, which starts at WAIT. capture reads it to block overlapping work,
	 * and getDMBStatus and isDMBStatus expose it.
	 */
	private DMBStatus mDMBStatus = DMBStatus.WAIT;

	private Context mContext;
	private IDMBController mDMBController;

	private OnDMBListener mOnDMBListener;
	private IDMBController.ActivityEvent mActivityEvent = IDMBController.ActivityEvent.NONE;
	

	/**
	 * The controller is used at once, so a null controller throws here; the field is never
	 * reassigned, so the null checks below never see null in a constructed helper.
	 */
	public DMBHelper(Context dmbContext, IDMBController dmbController, OnDMBListener listener) {
		mContext = dmbContext;
		mDMBController = dmbController;
		mDMBController.setIDMBEventListener(this);
		mOnDMBListener = listener;
	}

	/**
	 * Each lifecycle constant is passed to the controller; any other value, such as NONE, is
	 * dropped.
	 */
	public void onActivityEvent(IDMBController.ActivityEvent evt) {
		switch (evt) {

			case ON_CREATED:
				onActivityEventFire(evt);
				break;

			case ON_START:
				onActivityEventFire(evt);
				break;

			case ON_RESUME:
				onActivityEventFire(evt);
				break;

			case ON_PAUSE:
				onActivityEventFire(evt);
				break;

			case ON_STOP:
				onActivityEventFire(evt);
				break;

			case ON_DESTROY:
				onActivityEventFire(evt);
				break;

			case ON_RESTART:
				onActivityEventFire(evt);
				break;

			default:
				break;
		}

	}

	public void onActivityEventFire(IDMBController.ActivityEvent evt) {
		if (mDMBController != null) {
			mDMBController.onActivityEvent(evt);
		}
	}

	public void onScanedChannels(TDMBChannel[] channels) {
		fireEvent(Event.SCAN_CHANNELS, (Object) channels);
	}
	
	/**
	 * The controller calls this for every event, and the switch decides which events reach the
	 * listener and which also change the status.
	 */
	@Override
	public void onEvent(Event event, Object obj) {
		LogUtils.LOGD(TAG, "onEvent " + event + ", obj " + obj);
		switch (event) {
		case SCAN_CHANNELS:
			// The cast throws ClassCastException if the payload is not a channel array.
			onScanedChannels((TDMBChannel[]) obj);
			break;
		case CAPTURE_DONE:
			onCaptureDone(event, obj);
			break;
		case PLAYING:
			LogUtils.LOGD(TAG, "onEvent.setDMBStatus" + DMBStatus.PLAYING);
			// a Boolean false only updates the status without notifying the listener
			if (obj instanceof Boolean) {
				if (!(Boolean) obj == true) {
				    setDMBStatus(DMBHelper.DMBStatus.PLAYING);
				} else {
				    setDMBStatus(DMBStatus.PLAYING);
				    fireEvent(event, obj);
				}
			} else {
			    setDMBStatus(DMBStatus.PLAYING);
				fireEvent(event, obj);
			}
			break;
		case CAPTURE_FAIL:
			onCaptureFail(event, obj);
			break;
		// This event is not passed to the listener; the error reaches the hosting activity through
		// onCreateError as a NotSupportedDeviceException.
		case CREATE_ERROR:
			onCreateError(new NotSupportedDeviceException());
			break;
		default:
			fireEvent(event, obj);
			break;
		}
	}
	
	/**
	 * The status reads CAPTURE_DONE while the listener runs, so a listener that calls getDMBStatus
	 * sees it; afterwards it returns to PLAYING, which lets capture run again.
	 */
	private void onCaptureDone(Event event, Object obj) {
		LogUtils.LOGD(TAG, "onCaptureDone.setDMBStatus" + DMBStatus.CAPTURE_DONE);
		setDMBStatus(DMBStatus.CAPTURE_DONE);
		fireEvent(event, obj);
		LogUtils.LOGD(TAG, "onCaptureDone.setDMBStatus" + DMBStatus.PLAYING);
		setDMBStatus(DMBStatus.PLAYING);
	}
	
	/**
	 * The listener is not told; the status passes through CAPTURE_FAILURE straight back to
	 * PLAYING, which unblocks capture.
	 */
	private void onCaptureFail(Event event, Object obj) {
		LogUtils.LOGD(TAG, "onCaptureFail.setDMBStatus" + DMBStatus.CAPTURE_FAILURE);
		setDMBStatus(DMBStatus.CAPTURE_FAILURE);
		setDMBStatus(DMBStatus.PLAYING);
	}
	
	/**
	 * Events are dropped when no listener was given.
	 */
	private void fireEvent(Event event, Object obj) {
		LogUtils.LOGD(TAG, "fireEvent " + event + ", obj " + obj);
		if (mOnDMBListener != null) {
			mOnDMBListener.onEvent(event, obj);
		}
	}
	
	//////////////////////////////////////////////////////
	// DMB CONTROL


	public void scan() {
		// SCAN stays recorded until another command or event changes it, and capture refuses to
		// run in the meantime.
		if (mDMBController != null) {
			setDMBStatus(DMBStatus.SCAN);
			LogUtils.LOGD(TAG, "scan.setDMBStatus" + DMBStatus.SCAN);
			mDMBController.scan();
		}
	}

	public void scanCancel() {
		if (mDMBController != null) {
			setDMBStatus(DMBStatus.SCAN_CANCEL);
			LogUtils.LOGD(TAG, "scanCancel.setDMBStatus" + DMBStatus.SCAN_CANCEL);
			mDMBController.scanCancel();
		}
	}

	/**
	 * When the controller already reports power on, both the status change and the call are
	 * skipped, so repeated calls do nothing.
	 */
	public void powerOn() {
		LogUtils.LOGD(TAG, "powerOn()");
		if (mDMBController != null) {
			if (!mDMBController.isPowerOn()) {
				setDMBStatus(DMBStatus.POWER_ON);
				LogUtils.LOGD(TAG, "powerOn.setDMBStatus" + DMBStatus.POWER_ON);
				mDMBController.powerOn();
			}
		}
	}
	
	public void powerOff() {
		if (mDMBController != null) {
			setDMBStatus(DMBStatus.POWER_OFF);
			LogUtils.LOGD(TAG, "powerOff.setDMBStatus" + DMBStatus.POWER_OFF);
			mDMBController.powerOff();
		}
	}

	/**
	 * Ignored until the controller has started up.
	 */
	public void setDisplay(SurfaceHolder holder, int width, int height) {
		if (mDMBController != null) {
			if (mDMBController.isStartUp()) {
	            mDMBController.setDisplay(holder, width, height);
			}
		}
	}

	/**
	 * Powers the tuner on first if the controller reports it off, then tunes with no HD render
	 * data.
	 */
	public void play(TDMBChannel channel) {
		powerOn();
		play(channel, null);
	}

	/**
	 * The status drops to WAIT while tuning, and a later PLAYING event from the controller moves
	 * it to PLAYING.
	 */
	public void play(TDMBChannel channel, HDChannelData canvasPlayerRenderInfo) {
		if (mDMBController != null) {
			setDMBStatus(DMBStatus.WAIT);
			LogUtils.LOGD(TAG, "play.setDMBStatus" + DMBStatus.WAIT);
			mDMBController.setChannel(channel, canvasPlayerRenderInfo);
		}
	}

	/**
	 * Only notifies the listener with CHANNEL_SELECTED; tuning is done through play.
	 */
	public void setChannel(TDMBChannel channel) {
		LogUtils.LOGD(TAG, "setChannel :: " + channel + " :: ");
		fireEvent(Event.CHANNEL_SELECTED, channel);
	}

	public void capture(boolean isLocal) {
		capture(isLocal, null);
	}

	public void capture(boolean isLocal, WaterMark waterMark) {
		// 스캔중 혹은 Capturing Request 중이면 Block 시킨다.
		if (isDMBStatus(DMBStatus.SCAN) || isDMBStatus(DMBStatus.CAPTURE)) {
			return;
		}
		// Once set here, CAPTURE stays until the controller reports CAPTURE_DONE or CAPTURE_FAIL,
		// so a second call in between returns at once.
		if (mDMBController != null) {
			LogUtils.LOGD(TAG, "capture.setDMBStatus" + DMBStatus.CAPTURE);
			setDMBStatus(DMBStatus.CAPTURE);
			mDMBController.capture(isLocal, waterMark);
		}
	}
	
	public void surfaceCreated() {
		if (mDMBController != null) {
			mDMBController.surfaceCreated();
		}
	}

	public void surfaceDestroyed() {
		if (mDMBController != null) {
			mDMBController.surfaceDestroyed();
		}
	}

	/**
	 * Only a BaseDMBActivity context receives the error; any other context drops it.
	 */
	public void onCreateError(Exception e) {
		if (mContext instanceof BaseDMBActivity) {
			((BaseDMBActivity) mContext).onCreateDMBError(e);
		}
	}

	public boolean isPowerOn() {
		boolean result = true;
		if (mDMBController != null) {
			result = mDMBController.isPowerOn();
		}
		
		LogUtils.LOGD(TAG, "isPowerOn{" + result + "}");
		return result;
	}
	
	/**
	 * The status becomes STARTUP before the controller call, so if startup throws, the status
	 * stays STARTUP; a controller that has already started is left alone.
	 */
	public void startup() throws Exception {
		if (mDMBController != null) {
			if (!mDMBController.isStartUp()) {
				setDMBStatus(DMBStatus.STARTUP);
				LogUtils.LOGD(TAG, "startup.setDMBStatus" + DMBStatus.STARTUP);
				mDMBController.startup();
			}
		}
	}

	/**
	 * Only a started controller is shut down; otherwise the status stays as it was.
	 */
	public void shutdown() {
		if (mDMBController != null) {
			if (mDMBController.isStartUp()) {
				setDMBStatus(DMBStatus.SHUTDOWN);
				LogUtils.LOGD(TAG, "shutdown.setDMBStatus" + DMBStatus.SHUTDOWN);
				mDMBController.shutdown();
			}
		}
	}

	//////////////////////////////////////////////////////
	// DMB METHOD

	public boolean isDebugMode() {
		boolean result = false;
		if (mDMBController != null) {
			result = mDMBController.isDebugMode();
		}
		LogUtils.LOGD(TAG, "isDebugMode{" + result + "}");
		return result;
	}

	public boolean isHQDMBSupportDevice() {
		boolean result = false;
		if (mDMBController != null) {
			result = mDMBController.isHQDMBSupportDevice();
		}
		LogUtils.LOGD(TAG, "isHQDMBSupportDevice{" + result + "}");
		return result;
	}

    public boolean isPlayingHD() {
        boolean result = false;
        if (mDMBController != null) {
        	try {
              result = mDMBController.isPlayingHD();
        	} catch (NotSupportedDeviceException e) {
        		// not supported: keep the default
        	}
        }
        LogUtils.LOGD(TAG, "isPlayingHD {" + result + "}");
        return result;
    }

	public boolean isRequestHD() {
		boolean result = false;
		if (mDMBController != null) {
			try {
                result = mDMBController.isRequestHD();
			} catch (NotSupportedDeviceException e) {
				// not supported: keep the default
			}
		}

		LogUtils.LOGD(TAG, "isRequestHD {" + result + "}");
		return result;
	}
	
	public void requestHD(boolean hd) {
		LogUtils.LOGD(TAG, "requestHD " + hd);
		if (mDMBController != null) {
			try {
				mDMBController.requestHD(hd);
			} catch (NotSupportedDeviceException e) {
				// not supported: ignored
			}
		}		
	}
	
	public SurfaceView[] getDMBSurfaceViews(Context context) {
		if (mDMBController != null) {
			return mDMBController.getSurfaceViews(context);
		}
		return null;
	}

    public boolean isStartUp() {
        boolean result = false;
        if (mDMBController != null) {
        	result = mDMBController.isStartUp();
        }
        LogUtils.LOGD(TAG, "isStartUp{" + result + "}");
        return result;
    }

    /**
     * Any phase may follow any other, because no transition is checked.
     */
    public void setDMBStatus(DMBStatus status) {
    	LogUtils.LOGD(TAG, "dmb status>>>>>" + status);
    	mDMBStatus = status;
    }

    public DMBStatus getDMBStatus() {
    	return mDMBStatus;
    }
    
    public boolean isDMBStatus(DMBStatus status) {
    	return mDMBStatus == status;
    }


	public ArrayList<TDMBChannel>  loadChannelFromSystemDB() {
		if (mDMBController != null) {
			return mDMBController.loadChannelFromSystemDB();
		}
		return null;
	}

	/**
	 * A NotSupportedMethodException is printed and swallowed, so the caller cannot tell whether
	 * the path changed.
	 */
	public void setAudioPath(AudioManager audioManager, int outPutType, boolean isActivityShowing, boolean isStreamingMode) {
		if (mDMBController != null) {
			try {
				mDMBController.setSoundPath(audioManager, outPutType, isActivityShowing, isStreamingMode);
			} catch (NotSupportedMethodException e) {
				e.printStackTrace();
			}
		}
	}


	private void doAsyncTask(final Runnable run) {
		new AsyncTask<Void, Void, Void>() {

			protected Void doInBackground(Void... params) {

			    return null;
			}

		};

	}

	/**
	 * Passes the call straight to the controller and returns its result unchanged.
	 */
	public int recordController(IDMBController.RecordEvent recordEvent, String sRecordFileName, String sRecordLPFileName, int seek){
		return mDMBController.recordController(recordEvent, sRecordFileName, sRecordLPFileName, seek);
	}

	public RecordDataInfo getRecordDataInfo(){
		return mDMBController.getRecordDataInfo();
	}
}
