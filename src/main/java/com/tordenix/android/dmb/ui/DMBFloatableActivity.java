/*
 * Floating activity base that owns a DMBHelper built from the subclass's IDMBController and
 * forwards every lifecycle callback to it as an ActivityEvent. It starts up and shuts down the DMB
 * engine at points chosen by isSamsungDevice(). Events from the helper arrive in onEvent, go to
 * overridable hooks whose defaults only log, and are then passed to registered listeners. The
 * public commands are null-guarded wrappers over the helper, so they do nothing if helper creation
 * failed; play() starts up and powers on as needed before playing.
 */
package com.tordenix.android.dmb.ui;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.lge.app.floating.FloatableActivity;
import com.tordenix.android.dmb.core.lib.CaptureBitmap;
import com.tordenix.android.dmb.core.lib.HDChannelData;
import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.IDMBEventListener;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.lib.WaterMark;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;
import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public abstract class DMBFloatableActivity extends FloatableActivity implements DMBHelper.OnDMBListener {

    /**
     * Computed through the overridable getLOGTAG() when this class's fields are initialized, so a
     * subclass override supplies the tag.
     */
    private String TAG = getLOGTAG();
    /**
     * Each listener gets every event after the hook runs, in registration order; duplicates
     * receive it once per entry.
     */
    private ArrayList<DMBHelper.OnDMBListener> mOnDMBListeners = new ArrayList<DMBHelper.OnDMBListener>();
    /**
     * Makes the overlay-permission termination happen at most once. It is never reset, so later
     * events are dispatched even without permission.
     */
    private boolean isAlreadyReqTerminated = false;

    protected String getLOGTAG() {
        return LogUtils.makeLogTag(DMBFloatableActivity.class);
    }

    /**
     * @param listener the listener to set
     */
    public void addOnDMBListeners(DMBHelper.OnDMBListener listener) {
        mOnDMBListeners.add(listener);
    }

    /**
     * @param listener the listener to set
     */
    public void removeOnDMBListeners(DMBHelper.OnDMBListener listener) {
        mOnDMBListeners.remove(listener);
    }

    /**
     * Null until createDMBHelper succeeds, and stays null if it throws; every wrapper below checks
     * for that.
     */
    protected DMBHelper mDMBHelper = null;
    protected final ManufacturerFactory mManufacturerFactory = new ManufacturerFactory();

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOGD(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        try {
            // Any failure, including NotSupportedDeviceException for a null controller, goes to
            // onCreateDMBError instead of crashing. ON_CREATED is still fired but has no effect
            // while the helper is null.
            createDMBHelper();
        } catch (Exception e) {
            onCreateDMBError(e);
        }
        fireActivityEvent(IDMBController.ActivityEvent.ON_CREATED);
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        LOGD(TAG, "onDestroy");
        super.onDestroy();
        fireActivityEvent(IDMBController.ActivityEvent.ON_DESTROY);
    }

    /**
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        LOGD(TAG, "onRestart");
        super.onRestart();
        fireActivityEvent(IDMBController.ActivityEvent.ON_RESTART);
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        LOGD(TAG, "onResume");
        super.onResume();
        // When isSamsungDevice() is true, the engine starts on every resume and stops on every
        // pause. Otherwise onStart starts it, and this call only restarts it when isStartUp()
        // reports it stopped.
        if (mManufacturerFactory.isSamsungDevice() || !isStartUp()) {
            startup();
        }
        fireActivityEvent(IDMBController.ActivityEvent.ON_RESUME);
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        LOGD(TAG, "onPause");
        super.onPause();
        // Pairs with the resume startup on the isSamsungDevice() path.
        if (mManufacturerFactory.isSamsungDevice()) {
            shutdown();
            // isStartUp() = false
        }
        fireActivityEvent(IDMBController.ActivityEvent.ON_PAUSE);
    }

    /**
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        LOGD(TAG, "onStart");
        super.onStart();
        // Non-isSamsungDevice() path: the engine lives from onStart to onStop.
        if (!mManufacturerFactory.isSamsungDevice()) {
            startup();
        }
        fireActivityEvent(IDMBController.ActivityEvent.ON_START);
    }

    /**
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        LOGD(TAG, "onStop");
        super.onStop();
        // On the isSamsungDevice() path onPause normally shut the engine down already, so it is
        // shut down here only if still running.
        if (!mManufacturerFactory.isSamsungDevice() || isStartUp()) {
            shutdown();
            // isStartUp() = false
        }
        fireActivityEvent(IDMBController.ActivityEvent.ON_STOP);
    }

    @Override
    public void finish() {
        LOGD(TAG, "finish");
        // Releases the engine as soon as finish is called rather than waiting for onStop.
        shutdown();
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        LOGD(TAG, "startActivity");
        // The engine is shut down and garbage collection requested before another activity opens;
        // the lifecycle startup paths bring the engine back on return.
        shutdown();
        System.gc();
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        LOGD(TAG, "startActivityForResult");
        shutdown();
        System.gc();
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * A null controller from the subclass is treated as an unsupported device.
     */
    protected void createDMBHelper() throws Exception {
        IDMBController dmbController = createDMBController();

        if (dmbController == null){
            throw new NotSupportedDeviceException();
        }

        // This activity is passed as both the first and the last argument; since it implements
        // DMBHelper.OnDMBListener, helper events can return through onEvent.
        mDMBHelper = new DMBHelper(this, dmbController, this);
    }

    protected void onCreateDMBError(Exception e) {
        // Logs the message with the cause, which may be null; subclasses override this to react to
        // helper creation or startup failures.
        LOGE(TAG, e.getMessage(), e.getCause());
    }

    /**
     * @return the mDMBHelper
     */
    public DMBHelper getDMBHelper() {
        return mDMBHelper;
    }

    @Override
    public void onEvent(IDMBEventListener.Event event, Object obj) {
        LOGD(TAG, "onEvent " + event + ", obj " + obj);

        // When hasMarshmallow() holds and overlays cannot be drawn, the first event terminates the
        // floating window and is neither handled nor passed to listeners.
        if (EasyPermissions.hasMarshmallow() && !isAlreadyReqTerminated && !EasyPermissions.canDrawOverlays(getApplicationContext())) {
            forceTerminateFloatingWindow();
            isAlreadyReqTerminated = true;
        } else {
            switch (event) {
                case CAPTURE:
                    onCapture();
                    break;
                case CAPTURE_DONE:
                    onCaptureDone((CaptureBitmap) obj);
                    break;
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
                    // The payload is unboxed, so a null progress value throws
                    // NullPointerException.
                    onScanProgress((Integer) obj);
                    break;
                case SCAN_FAIL:
                    onScanFailed();
                    break;
                case SIGNAL_LEVEL:
                    Integer signal = (Integer) obj;
                    // Negative levels are reported to onSignal as 0; a null payload would throw on
                    // unboxing.
                    if (signal < 0) { // init 일때 0을 리턴한다.
                        onSignal(0);
                    } else {
                        onSignal(obj);
                    }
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
                    LOGD(TAG, "onStartup");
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
                case CAPTURE_FAIL:
                    // Events with no case here reach only the listeners below.
                    onCaptureFail();
            }

            // Listeners run after the matching hook, so they see any state the hook changed; null
            // entries are skipped.
            for (DMBHelper.OnDMBListener listener : mOnDMBListeners) {
                if (listener != null) {
                    listener.onEvent(event, obj);
                }
            }
        }
    }

    protected void onStartup() {
        LOGD(TAG, "ON_START_UP");
    }

    protected void onShutdown() {
        LOGD(TAG, "ON_SHUT_DOWN");
    }

    /**
     * 채널이 선택 되었을때.
     *
     * @param selected
     */
    protected void onChannelSelected(Object selected) {

        LOGD(TAG, "ON_CHANNEL_SELECTED");
    }

    protected void onScanProgress(int progress) {
        LOGD(TAG, "ON_SCAN_PROGRESS");
    }

    protected void onScanedChannels(TDMBChannel[] channels) {
        LOGD(TAG, "ON_SCANED_CHANNELS");

        // Logs every scanned channel; a null array throws.
        for (TDMBChannel channel : channels) {
            LOGD(TAG, channel.toString());
        }
    }

    protected void onScanFailed() {
        LOGD(TAG, "ON_SCAN_FAILED");
    }

    protected void onSignal(Object level) {
        LOGD(TAG, "ON_SIGNAL :: " + level + " ::");
    }

    protected void onWeakSignal() {
        LOGD(TAG, "ON_WEAK_SIGNAL");
    }

    protected void onSignalFail() {
        LOGD(TAG, "ON_SIGNAL_FAIL");
    }

    protected void onCaptureDone(CaptureBitmap bitmap) {
        LOGD(TAG, "ON_CAPTURE_DONE");
    }

    protected void onCapture() {
        LOGD(TAG, "ON_CAPTURE");
    }

    protected void onScan() {
        LOGD(TAG, "ON_SCAN");
    }

    protected void onScanDone() {
        LOGD(TAG, "ON_SCAN_DONE");
    }

    protected void onScanCancel() {
        LOGD(TAG, "ON_SCAN_CANCEL");
    }

    protected void onPowerOn() {
        LOGD(TAG, "ON_POWER_ON");
    }

    protected void onPowerOff() {
        LOGD(TAG, "ON_POWER_OFF");
    }

    protected void onPlaying() {
        LOGD(TAG, "ON_PLAYING");
    }

    protected void onForceExit(Object obj) {
        LOGD(TAG, "ON_FORCE_EXIT");
    }

    protected void onSyncChannels(Object obj) {
        LOGD(TAG, "ON_SYNC_CHANNELS");
    }

    protected void onDebugData(Object object) {
        LOGD(TAG, "ON_DEBUG_DATA");
    }

    protected void onLayerChanged(Object object) {
        LOGD(TAG, "ON_LAYER_CHANGED {" + object + "}");
    }

    protected void onCaptureFail() {
        LOGD(TAG, "ON_CAPTURE_FAIL");
    }

    /**
     * activity 의 lifecycle event 를 DMBHelper 로 전달
     *
     * @param event
     */
    protected void fireActivityEvent(IDMBController.ActivityEvent event) {
        LOGD(TAG, "event {" + event + "}");
        // Lifecycle events are dropped while no helper exists.
        if (mDMBHelper != null) {
            mDMBHelper.onActivityEvent(event);
        }
    }

    protected void powerOn() {
        if (mDMBHelper != null) {
            LOGD(TAG, "POWER_ON");
            mDMBHelper.powerOn();
        }
    }

    protected void powerOff() {
        if (mDMBHelper != null) {
            LOGD(TAG, "POWER_OFF");
            mDMBHelper.powerOff();
        }
    }

    protected void startup() {
        if (mDMBHelper != null) {
            try {
                LOGD(TAG, "START_UP");
                // Garbage collection is requested before startup; a startup exception goes to
                // onCreateDMBError and leaves the engine off.
                System.gc();
                mDMBHelper.startup();
            } catch (Exception e) {
                onCreateDMBError(e);
            }
        }
    }

    protected void shutdown() {
        if (mDMBHelper != null) {
            LOGD(TAG, "SHUT_DOWN");
            mDMBHelper.shutdown();
            System.gc();
        }
    }

    protected boolean isStartUp() {
        // Reports false when no helper exists, which makes play() and onResume attempt startup.
        return mDMBHelper != null ? mDMBHelper.isStartUp() : false;
    }

    public void scan() {
        if (mDMBHelper != null) {
            LOGD(TAG, "SCAN");
            mDMBHelper.scan();
        }
    }

    public void capture(boolean isSaveGallery) {
        if (mDMBHelper != null) {
            LOGD(TAG, "CAPTURE SAVE GALLERY " + isSaveGallery + " WATER MARK NULL");
            // Capture without a watermark; the no-argument capture() below also saves to the
            // gallery.
            mDMBHelper.capture(isSaveGallery, null);
        }
    }

    public void capture() {
        if (mDMBHelper != null) {
            LOGD(TAG, "CAPTURE SAVE GALLERY " + true + " WATER MARK NULL");
            mDMBHelper.capture(true, null);
        }
    }

    public void capture(boolean isSaveGallery, WaterMark waterMark) {
        if (mDMBHelper != null) {
            LOGD(TAG, "CAPTURE SAVE GALLERY " + isSaveGallery + " WATER MARK");

            mDMBHelper.capture(isSaveGallery, waterMark);
        }
    }

    public void scanCancel() {
        if (mDMBHelper != null) {
            LOGD(TAG, "SCAN_CANCEL");
            mDMBHelper.scanCancel();
        }
    }

    public void play(TDMBChannel channel) {
        // A null HDChannelData plays the channel with no HD settings.
        this.play(channel, null);
    }

    public void play(TDMBChannel channel, HDChannelData data) {
        if (mDMBHelper != null) {
            LOGD(TAG, "PLAY");
            // Starts up and then powers on, each only if needed, before asking the helper to play.
            if (!isStartUp()) {
                startup();
            }

            if (!mDMBHelper.isPowerOn()) {
                powerOn();
            }
            mDMBHelper.play(channel, data);
        }
    }

    public void setDisplay(SurfaceHolder surfaceHolder, int surfaceWidth, int surfaceHeight) {
        if (mDMBHelper != null) {
            LOGD(TAG, "SET_DISPLAY");
            mDMBHelper.setDisplay(surfaceHolder, surfaceWidth, surfaceHeight);
        }
    }

    public boolean isDMBStatus(DMBHelper.DMBStatus status) {
        return mDMBHelper != null ? mDMBHelper.isDMBStatus(status) : false;
    }

    public void requestHD(boolean isHD) {
        if (mDMBHelper != null) {
            mDMBHelper.requestHD(isHD);
        }
    }

    /**
     * Subclasses return null on unsupported devices; a thrown exception also ends in
     * onCreateDMBError.
     */
    public abstract IDMBController createDMBController() throws Exception;

    /**
     * Called from onEvent, at most once, when overlay permission is missing.
     */
    public abstract void forceTerminateFloatingWindow();
}
