/*
 * Binds a DMB controller to the activity lifecycle. On creation a controller is obtained and
 * wrapped in a DMBHelper; lifecycle callbacks then start up or shut down the session and pass each
 * lifecycle event to the helper, while events coming back through onEvent are dispatched to
 * protected hooks that subclasses override. Launching another activity or finishing shuts the
 * session down first, unless a closeService overload is told not to. Every DMB operation checks
 * mDMBHelper for null, so when no controller could be created the activity still runs and those
 * calls do nothing.
 */
package com.tordenix.android.dmb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.tordenix.android.dmb.IDMBControllerHelper;
import com.tordenix.android.dmb.core.lib.HDChannelData;
import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.IDMBEventListener;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;
import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * DMB가 필요한 액티비티는 여기를 상속하도록 한다.
 */
public abstract class BaseDMBActivity extends BaseFragmentActivity implements DMBHelper.OnDMBListener {
    /**
     * Set by a virtual call to getLOGTAG during field initialization, so a subclass override is
     * used; that override must not read subclass fields, which are not yet assigned at this point.
     */
    private String TAG = this.getLOGTAG();

    /**
     * Used only to ask whether the device is a Samsung one; the answer decides whether
     * resume/pause or start/stop owns startup and shutdown.
     */
    protected final ManufacturerFactory mManufacturerFactory = new ManufacturerFactory();

    /**
     * Stays null when createDMBHelper throws, including for an unsupported device; the DMB methods
     * below check it and then do nothing, and getDMBHelper returns null.
     */
    protected DMBHelper mDMBHelper = null;

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(BaseDMBActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.LOGD(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // A failed helper creation goes to onCreateDMBError instead of crashing; the activity
        // keeps going with mDMBHelper still null.
        try {
            createDMBHelper();
        } catch (Exception e) {
            onCreateDMBError(e);
        }
        // ON_CREATED reaches the helper only if it was created above, since fireActivityEvent
        // drops events while mDMBHelper is null.
        fireActivityEvent(IDMBController.ActivityEvent.ON_CREATED);
    }

    @Override
    protected void onDestroy() {
        LogUtils.LOGD(TAG, "onDestroy");
        super.onDestroy();
        fireActivityEvent(IDMBController.ActivityEvent.ON_DESTROY);
    }

    @Override
    protected void onRestart() {
        LogUtils.LOGD(TAG, "onRestart");
        super.onRestart();
        fireActivityEvent(IDMBController.ActivityEvent.ON_RESTART);
    }

    @Override
    protected void onResume() {
        LogUtils.LOGD(TAG, "onResume");
        super.onResume();
        // Samsung ties the DMB session to resume and pause, the others to start and stop.
        if (mManufacturerFactory.isSamsungDevice() || !isStartUp()) {
            startup();
        }
        fireActivityEvent(IDMBController.ActivityEvent.ON_RESUME);
    }

    @Override
    protected void onPause() {
        LogUtils.LOGD(TAG, "onPause");
        super.onPause();
        // On Samsung, pause ends the session that resume began.
        if (mManufacturerFactory.isSamsungDevice()) {
            shutdown();
        }
        fireActivityEvent(IDMBController.ActivityEvent.ON_PAUSE);
    }

    @Override
    protected void onStart() {
        LogUtils.LOGD(TAG, "onStart");
        super.onStart();
        if (!mManufacturerFactory.isSamsungDevice()) {
            startup();
        }
        fireActivityEvent(IDMBController.ActivityEvent.ON_START);
    }

    @Override
    protected void onStop() {
        LogUtils.LOGD(TAG, "onStop");
        super.onStop();
        // On Samsung the session is normally closed by onPause already; it is shut down here only
        // if isStartUp still reports it running.
        if (!mManufacturerFactory.isSamsungDevice() || isStartUp()) {
            shutdown();
        }
        fireActivityEvent(IDMBController.ActivityEvent.ON_STOP);
    }

    @Override
    public void finish() {
        LogUtils.LOGD(TAG, "finish");
        // The session is shut down before the activity begins finishing, not left to onStop.
        shutdown();
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        LogUtils.LOGD(TAG, "startActivity");
        // Each plain launch closes the DMB session before the new activity opens; the closeService
        // overload with false keeps it running.
        shutdown();
        super.startActivity(intent);
    }

    public void startActivity(Intent intent, boolean closeService) {
        LogUtils.LOGD(TAG, "startActivity");
        if (closeService) {
            shutdown();
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        LogUtils.LOGD(TAG, "startActivityForResult");
        shutdown();
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode, boolean closeService) {
        LogUtils.LOGD(TAG, "startActivityForResult");
        if (closeService) {
            shutdown();
        }
        super.startActivityForResult(intent, requestCode);
    }

	/**
	 * The on* hooks from here down are called only from onEvent and by default only log;
	 * subclasses override the ones they need.
	 */
	protected void onShutdown() {
		LogUtils.LOGD(TAG, "ON_SHUT_DOWN");
	}

	protected void onChannelSelected(Object result) {
		LogUtils.LOGD(TAG, "ON_CHANNEL_SELECTED");
	}

	protected void onPowerOn() {
		LogUtils.LOGD(TAG, "ON_POWER_ON");
	}

	protected void onPowerOff() {
		LogUtils.LOGD(TAG, "ON_POWER_OFF");
	}

	protected void onPlaying() {
		LogUtils.LOGD(TAG, "ON_PLAYING");
	}

	protected void onStartup() {
		LogUtils.LOGD(TAG, "ON_START_UP");
	}

	protected void onScanProgress(int progress) {
		LogUtils.LOGD(TAG, "ON_SCAN_PROGRESS");
	}

	/**
	 * channels is the event payload cast in onEvent; a payload of another type throws there before
	 * this hook runs.
	 */
	protected void onScanedChannels(TDMBChannel[] channels) {
		LogUtils.LOGD(TAG, "ON_SCANED_CHANNELS");
	}

	protected void onScanFailed() {
		LogUtils.LOGD(TAG, "ON_SCAN_FAILED");
	}

	/**
	 * level arrives as a non-negative Integer, because onEvent clamps negative readings to 0.
	 */
	protected void onSignal(Object level) {
		LogUtils.LOGD(TAG, "ON_SIGNAL :: " + level + " ::");
	}

	protected void onWeakSignal() {
		LogUtils.LOGD(TAG, "ON_WEAK_SIGNAL");
	}

	protected void onSignalFail() {
		LogUtils.LOGD(TAG, "ON_SIGNAL_FAIL");
	}

	protected void onScan() {
		LogUtils.LOGD(TAG, "ON_SCAN");
	}

	protected void onScanDone() {
		LogUtils.LOGD(TAG, "ON_SCAN_DONE");
	}

	protected void onScanCancel() {
		LogUtils.LOGD(TAG, "ON_SCAN_CANCEL");
	}

	protected void onForceExit(Object obj) {
		LogUtils.LOGD(TAG, "ON_FORCE_EXIT");
	}

	protected void onSyncChannels(Object obj) {
		LogUtils.LOGD(TAG, "ON_SYNC_CHANNELS");
	}

	protected void onDebugData(Object object) {
		LogUtils.LOGD(TAG, "ON_DEBUG_DATA");
	}

	protected void onLayerChanged(Object object) {
		LogUtils.LOGD(TAG, "ON_LAYER_CHANGED {" + object + "}");
	}

	/**
	 * 녹화 및 녹화파일 재생 이벤트 (data : RecordControllInfo)
	 */
	protected void onEventRecordController(Object obj) {
		LogUtils.LOGD(TAG, "ON_RECORD_CONTROLLER {" + obj + "}");
	}

	/**
	 * Throws NotSupportedDeviceException when createDMBController returns null; onCreate catches
	 * it and passes it to onCreateDMBError. The activity is passed to the helper twice, once as
	 * the activity and once as its OnDMBListener.
	 */
	protected void createDMBHelper() throws Exception {
		IDMBController dmbController = createDMBController();

		if (dmbController == null) {
			throw new NotSupportedDeviceException();
		}

		mDMBHelper = new DMBHelper(this, dmbController, this);
	}

	/**
	 * 제조사에 맞는 DMB Controller. 지원하지 않는 단말기는 null.
	 */
	public IDMBController createDMBController() throws Exception {
		return IDMBControllerHelper.getIDMBController();
	}

	/**
	 * Default only logs; it also receives exceptions thrown by mDMBHelper.startup, so an override
	 * sees both creation and startup failures.
	 */
	public void onCreateDMBError(Exception e) {
		LogUtils.LOGE(TAG, "onCreateDMBError " + e);
	}

	public DMBHelper getDMBHelper() {
		return mDMBHelper;
	}

	@Override
	public void onEvent(IDMBEventListener.Event event, Object obj) {
		LogUtils.LOGD(TAG, "onEvent " + event + ", obj " + obj);

		switch (event) {
			case FORCE_EXIT:
				onForceExit(obj);
				break;
			case PLAYING:
				onPlaying();
				break;
			case POWER_OFF:
				onPowerOff();
				break;
			case POWER_ON:
				onPowerOn();
				break;
			case SCAN:
				onScan();
				break;
			case SCAN_CANCEL:
				onScanCancel();
				break;
			case SCAN_CHANNELS:
				onScanedChannels((TDMBChannel[]) obj);
				break;
			case SCAN_DONE:
				onScanDone();
				break;
			case SCAN_PROGRESS:
				onScanProgress((Integer) obj);
				break;
			case SCAN_FAIL:
				onScanFailed();
				break;
			case SIGNAL_LEVEL:
				Integer signal = (Integer) obj;
				// Negative levels are clamped, e.g. -3 becomes 0 while 5 stays 5.
				onSignal(signal < 0 ? 0 : signal);
				break;
			case SIGNAL_WEAK:
				onWeakSignal();
				break;
			case SIGNAL_FAIL:
				onSignalFail();
				break;
			case CHANNEL_SELECTED:
				onChannelSelected(obj);
				break;
			case SYNC_CHANNELS:
				onSyncChannels(obj);
				break;
			case STARTUP:
				onStartup();
				break;
			case SHUTDOWN:
				onShutdown();
				break;
			case DEBUG_DATA:
				onDebugData(obj);
				break;
			case LAYER_CHANGED:
				onLayerChanged(obj);
				break;
			case LOCAL_CONTROLLER:
				onEventRecordController(obj);
				break;
			default:
				break;
		}
	}

	/**
	 * activity 의 lifecycle event 를 DMBHelper 로 전달
	 */
	protected void fireActivityEvent(IDMBController.ActivityEvent event) {
		if (mDMBHelper != null) {
			mDMBHelper.onActivityEvent(event);
		}
	}

	protected void powerOn() {
		if (mDMBHelper != null) {
			LogUtils.LOGD(TAG, "POWER_ON");
			mDMBHelper.powerOn();
		}
	}

	protected void powerOff() {
		if (mDMBHelper != null) {
			LogUtils.LOGD(TAG, "POWER_OFF");
			mDMBHelper.powerOff();
		}
	}

	/**
	 * Startup errors go to the same handler as creation errors.
	 */
	protected void startup() {
		if (mDMBHelper != null) {
			try {
				LogUtils.LOGD(TAG, "START_UP");
				mDMBHelper.startup();
			} catch (Exception e) {
				onCreateDMBError(e);
			}
		}
	}

	protected void shutdown() {
		if (mDMBHelper != null) {
			LogUtils.LOGD(TAG, "SHUT_DOWN");
			mDMBHelper.shutdown();
		}
	}

	/**
	 * Reports false when there is no helper; onResume and play then try startup, which is a no-op
	 * in that case.
	 */
	protected boolean isStartUp() {
		return mDMBHelper != null ? mDMBHelper.isStartUp() : false;
	}

	public void scan() {
		if (mDMBHelper != null) {
			LogUtils.LOGD(TAG, "SCAN");
			mDMBHelper.scan();
		}
	}

	/**
	 * Passes null HD data to the two-argument form; through dynamic dispatch that reaches a
	 * subclass override of it, such as DMBActivity's.
	 */
	public void play(TDMBChannel channel) {
		this.play(channel, null);
	}

	/**
	 * The session is started, then powered on, then played. data may be null.
	 */
	public void play(TDMBChannel channel, HDChannelData data) {
		if (mDMBHelper != null) {
			LogUtils.LOGD(TAG, "PLAY");
			// Each step is guarded, so a call while already started and powered goes straight to
			// mDMBHelper.play.
			if (!isStartUp()) {
				startup();
			}
			// If startup failed, the exception was already given to onCreateDMBError and power-on
			// and play are still attempted.
			if (!mDMBHelper.isPowerOn()) {
				powerOn();
			}
			mDMBHelper.play(channel, data);
		}
	}

	/**
	 * Hands the surface and its size to the helper; ignored when no helper exists.
	 */
	public void setDisplay(SurfaceHolder surfaceHolder, int surfaceWidth, int surfaceHeight) {
		if (mDMBHelper != null) {
			LogUtils.LOGD(TAG, "SET_DISPLAY");
			mDMBHelper.setDisplay(surfaceHolder, surfaceWidth, surfaceHeight);
		}
	}

	public void requestHD(boolean isHD) {
		if (mDMBHelper != null) {
			mDMBHelper.requestHD(isHD);
		}
	}
}
