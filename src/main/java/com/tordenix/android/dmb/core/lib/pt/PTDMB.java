/*
 * Drives a Pantech tuner through the TdmbPlayerHelper singleton, where most operations are
 * requests whose outcome arrives later as player events. EventListener lets the helper's own
 * handling run first and then hands each event to onPlayerEvent, which maps it to controller or
 * record events. The base power state changes only when INIT_DONE or EXIT_DONE arrive; a scan runs
 * inside the player and reports progress, the channel list and completion; a channel selection
 * starts playback once CHANNEL_SELECT comes back. Recording and playback of recorded .dmb files
 * also go through the player. A helper call that throws is turned into CREATE_ERROR, SCAN_FAIL,
 * SIGNAL_FAIL or RECORD_FAILED, depending on the operation.
 */
package com.tordenix.android.dmb.core.lib.pt;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.os.Environment;
import android.view.SurfaceHolder;

import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.lib.DMBController;
import com.tordenix.android.dmb.core.lib.HDChannelData;
import com.tordenix.android.dmb.core.lib.IDMBEventListener.Event;
import com.tordenix.android.dmb.core.lib.RecordControllInfo;
import com.tordenix.android.dmb.core.lib.RecordDataInfo;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;
import com.tordenix.android.dmb.core.lib.pt.helper.TdmbPlayerHelper;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 팬택 단말기 DMB Controller. TdmbPlayerHelper 로 android.tdmb.TdmbPlayer(libdmb_jni)를 제어하고, 그
 * 이벤트를 IDMBEventListener 이벤트로 바꾸어 전달한다.
 */
public class PTDMB extends DMBController {

    private static final String TAG = LogUtils.makeLogTag(PTDMB.class);

    /** ChannelSelect 의 source: 방송 / 녹화 파일 */
    private static final int SOURCE_ONAIR = 0;
    /**
     * Used with a file path and start position to play a recorded file instead of the broadcast.
     */
    private static final int SOURCE_LOCAL = 1;
    /**
     * Width and height of the thumbnail passed to Record.
     */
    private static final int CAPTURE_WIDTH = 320;
    private static final int CAPTURE_HEIGHT = 240;
    /**
     * 1 GiB, 1,073,741,824 bytes, still within int range.
     */
    private static final int RECORD_MAX_SIZE = 1024 * 1024 * 1024;

    /**
     * Null until startup succeeds and after shutdown. powerOn, scan, select, setDisplay and
     * recordController use it without a null check, so a NullPointerException there lands in their
     * catch blocks and becomes the matching error event.
     */
    private TdmbPlayerHelper mHelper;
    private final ArrayList<TDMBChannel> mScanedChannels = new ArrayList<TDMBChannel>();
    /**
     * True from scan until CHANNEL_SCAN_DONE, a failed request or a cancel; scanCancel only calls
     * the helper while it is set, so a second cancel does nothing.
     */
    private boolean isScanning = false;

    private class EventListener extends TdmbPlayerHelper.PTDMBEventListener {
        EventListener(android.tdmb.TdmbPlayer player) throws Exception {
            super(player);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleEvent(TdmbPlayerHelper.PTDMBEvent event, Object... data) {
            super.handleEvent(event, data);
            // The base class handling runs before this controller's translation.
            onPlayerEvent(event, data);
        }
    }

    @Override
    public void startup() throws Exception {
        // Throwable is caught so errors as well as exceptions give NotSupportedDeviceException;
        // mHelper is cleared so shutdown skips the helper.
        try {
            mHelper = TdmbPlayerHelper.getInstance();
            mHelper.newTdmbPlayer();
            new EventListener(mHelper.getTdmbPlayer());
        } catch (Throwable t) {
            LOGE(TAG, "startup() :: " + t);
            mHelper = null;
            throw new NotSupportedDeviceException();
        }
        super.startup();
        fireEvent(Event.STARTUP);
    }

    @Override
    public void shutdown() {
        super.shutdown();
        if (mHelper != null) {
            // Exit, release and nullTdmbPlayer run in that order; if one throws the rest are
            // skipped, but mHelper is still cleared and SHUTDOWN still fires.
            try {
                mHelper.Exit();
                mHelper.release();
                mHelper.nullTdmbPlayer();
            } catch (Exception e) {
                LOGE(TAG, "shutdown()", e);
            }
            mHelper = null;
        }
        fireEvent(Event.SHUTDOWN);
    }

    @Override
    public void powerOn() {
        try {
            // Only a request: POWER_ON and the base power state come from INIT_DONE. A throw fires
            // CREATE_ERROR at once.
            mHelper.Init();
        } catch (Exception e) {
            LOGE(TAG, "powerOn()", e);
            fireEvent(Event.CREATE_ERROR);
        }
    }

    @Override
    public void powerOff() {
        try {
            if (mHelper != null) {
                // POWER_OFF is fired later from EXIT_DONE, and only if the base state is on.
                mHelper.Exit();
            }
        } catch (Exception e) {
            LOGE(TAG, "powerOff()", e);
        }
    }

    @Override
    public void scan() {
        super.scan();
        mScanedChannels.clear();
        // Set before the request so a failing call can reset it; progress and channels arrive as
        // events.
        isScanning = true;
        try {
            mHelper.ChannelScan();
        } catch (Exception e) {
            LOGE(TAG, "scan()", e);
            isScanning = false;
            fireEvent(Event.SCAN_FAIL);
        }
    }

    @Override
    public void scanCancel() {
        super.scanCancel();
        if (isScanning) {
            isScanning = false;
            try {
                mHelper.ChannelScanCancel();
            } catch (Exception e) {
                LOGE(TAG, "scanCancel()", e);
            }
        }
    }

    @Override
    public void setChannel(TDMBChannel aChannel) {
        super.setChannel(aChannel);
        select(aChannel);
    }

    @Override
    public void setChannel(TDMBChannel aChannel, HDChannelData aHdChannelData) {
        super.setChannel(aChannel, aHdChannelData);
        select(aChannel);
    }

    @Override
    public void setChannel(TDMBChannel aChannel, boolean aIsHEVC) {
        super.setChannel(aChannel, aIsHEVC);
        select(aChannel);
    }

    private void select(TDMBChannel channel) {
        try {
            // The player selects by channel index rather than frequency; null and 0 are the file
            // arguments, unused for a broadcast. Play starts when CHANNEL_SELECT comes back.
            mHelper.ChannelSelect(SOURCE_ONAIR, (int) channel.getChannelIndex(), null, 0);
        } catch (Exception e) {
            LOGE(TAG, "setChannel()", e);
            fireEvent(Event.SIGNAL_FAIL);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder aHolder, int top, int left) {
        try {
            // top and left are not passed to the player.
            mHelper.SetVideoDisplay(aHolder);
        } catch (Exception e) {
            LOGE(TAG, "setDisplay()", e);
        }
    }

    @Override
    public RecordDataInfo getRecordDataInfo() {
        return new RecordDataInfo(Environment.getExternalStorageDirectory() + StorageManager.REC_VIDEO_DIR_PATH, ".dmb");
    }

    @Override
    public boolean deleteRecoredFile(String aFileName) {
        // The helper's delete is used when available, otherwise a plain file delete, e.g. after
        // shutdown.
        return mHelper != null ? mHelper.deleteRecordedFile(aFileName) : new File(aFileName).delete();
    }

    @Override
    public int recordController(RecordEvent aEvent, String aPath, String aFileName, int aFileKind) {
        LOGD(TAG, "recordController " + aEvent + " " + aPath + " " + aFileKind);
        RecordDataInfo info = getRecordDataInfo();
        try {
            switch (aEvent) {
                case RECORD_START:
                    new File(info.getRecordPath()).mkdirs();
                    // Passes the video path, thumbnail path, thumbnail size and size limit;
                    // success or failure is reported later by the RECORD_START event.
                    mHelper.getTdmbPlayer().Record(info.getFileFullPath(aPath), info.getFileFullThumbPath(aPath), CAPTURE_WIDTH, CAPTURE_HEIGHT, RECORD_MAX_SIZE);
                    break;
                case RECORD_STOP:
                case RECORD_SIGNAL_STOP:
                    // Argument 0 stops and keeps the file, 1 is used for cancel.
                    mHelper.getTdmbPlayer().StopRecord(0);
                    break;
                case RECORD_CANCEL:
                    mHelper.getTdmbPlayer().StopRecord(1);
                    break;
                case RECORD_LOCAL_OPEN:
                case RECORD_LOCAL_START:
                    // Plays the record folder plus aPath; aFileKind is the start position, with
                    // negatives clamped, so -1 starts at 0.
                    mHelper.ChannelSelect(SOURCE_LOCAL, 0, info.getRecordPath() + aPath, Math.max(aFileKind, 0));
                    break;
                case RECORD_LOCAL_SEEK:
                    mHelper.getTdmbPlayer().Move(aFileKind);
                    break;
                case RECORD_LOCAL_PAUSE:
                    mHelper.getTdmbPlayer().Pause();
                    break;
                case RECORD_LOCAL_RESUME:
                    mHelper.getTdmbPlayer().Resume();
                    break;
                case RECORD_LOCAL_STOP:
                    mHelper.getTdmbPlayer().Stop(0);
                    break;
                default:
                    // Unhandled events such as RECORD_LOCAL_INFO return -1 without any event.
                    return -1;
            }
        } catch (Exception e) {
            // Any throw, even from a playback command, is reported as RECORD_FAILED.
            LOGE(TAG, "recordController()", e);
            fireRecordEvent(RecordEvent.RECORD_FAILED, null);
            return -1;
        }
        return 0;
    }

    private void fireRecordEvent(RecordEvent event, String data) {
        fireEvent(Event.LOCAL_CONTROLLER, new RecordControllInfo(event, data));
    }

    @SuppressWarnings("unchecked")
    private void onPlayerEvent(TdmbPlayerHelper.PTDMBEvent event, Object[] data) {
        switch (event) {
            case INIT_DONE:
                // The only place the base power state is set on.
                super.powerOn();
                fireEvent(Event.POWER_ON);
                break;
            case EXIT_DONE:
                // Guards against firing POWER_OFF when already off.
                if (isPowerOn()) {
                    super.powerOff();
                    fireEvent(Event.POWER_OFF);
                }
                break;
            case CHANNEL_SCAN_PROG_RPT:
                fireEvent(Event.SCAN_PROGRESS, data[0]);
                break;
            case CHANNEL_INFO:
                // The list is replaced, not appended, so only the last CHANNEL_INFO before
                // CHANNEL_SCAN_DONE counts.
                mScanedChannels.clear();
                mScanedChannels.addAll((ArrayList<TDMBChannel>) data[0]);
                break;
            case CHANNEL_SCAN_DONE:
                isScanning = false;
                // An empty list counts as a failed scan.
                if (mScanedChannels.isEmpty()) {
                    fireEvent(Event.SCAN_FAIL);
                } else {
                    fireEvent(Event.SCAN_CHANNELS, mScanedChannels.toArray(new TDMBChannel[mScanedChannels.size()]));
                    fireEvent(Event.SCAN_DONE);
                }
                break;
            case CHANNEL_SELECT:
                try {
                    // Selection done, so playback is started; a throw becomes SIGNAL_FAIL.
                    mHelper.Play();
                } catch (Exception e) {
                    fireEvent(Event.SIGNAL_FAIL);
                }
                break;
            case VIDEO_PLAY_STARTED:
            case RADIO_PLAY_STARTED:
                fireEvent(Event.PLAYING);
                break;
            case PLAY_START:
                fireRecordEvent(RecordEvent.RECORD_LOCAL_PLAYING, null);
                break;
            case PLAY_PROG_REPORT:
                fireRecordEvent(RecordEvent.RECORD_LOCAL_CURRENT_TIME, String.valueOf(data[0]));
                break;
            case LOCAL_PLAY_DONE:
                fireRecordEvent(RecordEvent.RECORD_LOCAL_STOP, null);
                break;
            case PAUSE:
                fireRecordEvent(RecordEvent.RECORD_LOCAL_PAUSE, String.valueOf(data[0]));
                break;
            case MOVE:
                // For MOVE the position is data[1], not data[0].
                fireRecordEvent(RecordEvent.RECORD_LOCAL_SEEK, String.valueOf(data[1]));
                break;
            case RECORD_START:
                // Here a nonzero data[0] means the recording started.
                fireRecordEvent(((Integer) data[0]) != 0 ? RecordEvent.RECORD_START_SUCCESS : RecordEvent.RECORD_FAILED, null);
                break;
            case RECORD_STOP:
            case RECORD_COMPLETE:
                // data[0] of 0 gives "1", any other value "2", for both a stop and a completed
                // recording.
                fireRecordEvent(RecordEvent.RECORD_STOP, ((Integer) data[0]) == 0 ? "1" : "2");
                break;
            case WEAK_FIELD:
                fireEvent(Event.SIGNAL_WEAK);
                break;
            case DISPLAY_RSSI_INFO:
                // Integer division scales RSSI: 57 gives 2, 19 gives 0.
                fireEvent(Event.SIGNAL_LEVEL, ((Integer) data[0]) / 20);
                break;
            case ERROR_NOTIFY:
                // The player's error value data[0] goes with FORCE_EXIT.
                fireEvent(Event.FORCE_EXIT, data[0]);
                break;
            default:
                break;
        }
    }
}
