/*
 * Drives an LG device's T-DMB tuner through a Dmb object and turns its callbacks into controller
 * events. startup creates the Dmb and points all five of its callbacks at one listener, powerOn
 * opens it, and powerOff or shutdown closes it. A scan tunes the blocks from LGChannelFrequencyDB
 * one at a time in ensemble-query mode: FIC data adds parsed channels, and a service-info-updated
 * event advances to the next block or ends the scan. mScanIndex is shared by these steps and is -1
 * whenever no scan runs. Recording writes straight to an .mp4 file, and only its path and start
 * time are tracked here.
 */
package com.tordenix.android.dmb.core.lib.lg;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.os.Environment;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.lge.broadcast.tdmb.Dmb;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.lib.DMBController;
import com.tordenix.android.dmb.core.lib.HDChannelData;
import com.tordenix.android.dmb.core.lib.IDMBEventListener;
import com.tordenix.android.dmb.core.lib.IDMBEventListener.Event;
import com.tordenix.android.dmb.core.lib.RecordControllInfo;
import com.tordenix.android.dmb.core.lib.RecordDataInfo;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * LG 단말기 DMB Controller. com.lge.broadcast.tdmb.Dmb 를 제어하고 그 콜백(LGDMBEventListener)을
 * IDMBEventListener 이벤트로 바꾸어 전달한다. 주파수는 LGChannelFrequencyDB 의 블록 번호를 쓴다.
 */
public class LGDMB extends DMBController {

    private static final String TAG = LogUtils.makeLogTag(LGDMB.class);

    /**
     * Null until startup succeeds and again after shutdown; every method here that uses it checks
     * for null first.
     */
    private Dmb mDmb;

    /**
     * Position in mScanBlocks of the block being queried; -1 means no scan is running, and the FIC
     * and ensemble handlers then return early.
     */
    private int mScanIndex = -1;
    private int[] mScanBlocks;
    /**
     * Collects channels across all blocks of one scan; its size gives the next channel's index and
     * id.
     */
    private final ArrayList<TDMBChannel> mScanedChannels = new ArrayList<TDMBChannel>();


    /**
     * Uptime in milliseconds when startRecord succeeded, used to report the length in whole
     * seconds at stop.
     */
    private long mRecordStartTime;
    /**
     * Full path of the recording in progress, or null; a stop request with no recording returns
     * -1.
     */
    private String mRecordFile;

    /**
     * For EVENT, args[0] is the event code; for DATA, args are type, info and bytes; for SIGNAL,
     * args[0] is the lock state. Other kinds are ignored.
     */
    private final LGDMBEventListener mListener = new LGDMBEventListener() {
        @Override
        protected void handleEvent(LGDMBEvent event, Object... args) {
            switch (event) {
                case EVENT:
                    onDmbEvent((Integer) args[0]);
                    break;
                case DATA:
                    onDmbData((Integer) args[0], (Integer) args[1], (byte[]) args[2]);
                    break;
                case SIGNAL:
                    // Any state other than LOCK is reported as SIGNAL_FAIL; gaining lock fires
                    // nothing.
                    if ((Integer) args[0] != Signal.LOCK) {
                        fireEvent(IDMBEventListener.Event.SIGNAL_FAIL);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void startup() throws Exception {
        // Catching Throwable, not just Exception, also turns errors raised while creating the Dmb
        // into NotSupportedDeviceException.
        try {
            mDmb = new Dmb();
        } catch (Throwable t) {
            throw new NotSupportedDeviceException();
        }
        mDmb.setVideoCallback(mListener);
        mDmb.setAudioCallback(mListener);
        mDmb.setEventCallback(mListener);
        mDmb.setDataCallback(mListener);
        mDmb.setSignalCallback(mListener);
        super.startup();
        fireEvent(Event.STARTUP);
    }

    @Override
    public void shutdown() {
        // SHUTDOWN fires even when mDmb was never created.
        super.shutdown();
        if (mDmb != null) {
            mDmb.close();
            mDmb = null;
        }
        fireEvent(Event.SHUTDOWN);
    }

    @Override
    public void powerOn() {
        // open() returning 0 means success; only then is the base power state set. With no Dmb
        // (startup not run) CREATE_ERROR fires.
        if (mDmb != null && mDmb.open() == 0) {
            super.powerOn();
            fireEvent(Event.POWER_ON);
        } else {
            fireEvent(Event.CREATE_ERROR);
        }
    }

    @Override
    public void powerOff() {
        // The device is closed whatever the base state says, but POWER_OFF fires only if it was
        // on, so a second call fires nothing.
        if (mDmb != null) {
            mDmb.close();
        }
        if (isPowerOn()) {
            super.powerOff();
            fireEvent(Event.POWER_OFF);
        }
    }

    @Override
    public void scan() {
        super.scan();
        mScanedChannels.clear();
        // Blocks are loaded again on every scan, and channels from an earlier scan are dropped
        // above.
        mScanBlocks = LGChannelFrequencyDB.newInstance().getFrequencies();
        mScanIndex = 0;
        scanNext();
    }

    private void scanNext() {
        // Subchannel 0 with ENSQUERY asks for the ensemble of one block. A missing Dmb or a
        // nonzero return ends the whole scan with SCAN_FAIL and sets the index to -1 so late
        // callbacks are dropped.
        if (mDmb == null || mDmb.tune(mScanBlocks[mScanIndex], 0, LGDMBEventListener.OpMode.ENSQUERY) != 0) {
            mScanIndex = -1;
            fireEvent(Event.SCAN_FAIL);
        }
    }

    @Override
    public void scanCancel() {
        super.scanCancel();
        // Only the index is reset; the tuner is not told to stop, and FIC or ensemble events that
        // still arrive are ignored by the index checks.
        mScanIndex = -1;
    }

    /**
     * FIC: 서비스마다 "subCh|type|serviceId|name|ensemble" 한 줄.
     */
    private void onFic(int block, byte[] data) {
        if (mScanIndex < 0 || data == null) {
            return;
        }
        // A line like "3|1|S1|Name|Ens" gives subchannel 3 and type 1; lines with fewer than five
        // fields are skipped, and Integer.parseInt throws on a non-numeric first or second field.
        for (String line : new String(data, Charset.forName("UTF-8")).split("\n")) {
            String[] f = line.split("\\|");
            if (f.length < 5) {
                continue;
            }
            TDMBChannel channel = new TDMBChannel();
            // The block number comes with the FIC data (the info argument), not from mScanBlocks.
            channel.setFrequency(block);
            channel.setSubChannelId(Integer.parseInt(f[0]));
            channel.setChannelType(Integer.parseInt(f[1]));
            channel.setServiceId(f[2]);
            channel.setChannelName(f[3]);
            channel.setCompanyName(f[4]);
            // Index and id both equal the list position, so numbering runs 0, 1, 2 across all
            // blocks of the scan.
            channel.setChannelIndex(mScanedChannels.size());
            channel.setChannelId(mScanedChannels.size());
            mScanedChannels.add(channel);
        }
    }

    private void onEnsembleDone() {
        if (mScanIndex < 0) {
            return;
        }
        mScanIndex++;
        // Integer percentage: with 21 blocks, the first finished block reports 1*100/21 = 4 and
        // the last reports 100.
        fireEvent(Event.SCAN_PROGRESS, mScanIndex * 100 / mScanBlocks.length);
        if (mScanIndex < mScanBlocks.length) {
            scanNext();
        } else {
            mScanIndex = -1;
            // An empty result counts as failure; otherwise the channel array is sent, then
            // SCAN_DONE.
            if (mScanedChannels.isEmpty()) {
                fireEvent(Event.SCAN_FAIL);
            } else {
                fireEvent(Event.SCAN_CHANNELS, mScanedChannels.toArray(new TDMBChannel[mScanedChannels.size()]));
                fireEvent(Event.SCAN_DONE);
            }
        }
    }

    private void onDmbEvent(int event) {
        LOGD(TAG, "onDmbEvent " + Integer.toHexString(event));
        switch (event) {
            // Marks the end of the current block's ensemble query.
            case LGDMBEventListener.Event.SERVICE_INFO_UPDATED:
                onEnsembleDone();
                break;
            case LGDMBEventListener.Event.PLAYING:
                fireEvent(Event.PLAYING);
                break;
            // File open and write errors during recording become RECORD_FAILED on the record
            // channel.
            case LGDMBEventListener.Event.ERR_FILE_OPEN:
            case LGDMBEventListener.Event.ERR_FILE_WRITE:
                fireRecordEvent(RecordEvent.RECORD_FAILED, null);
                break;
            case LGDMBEventListener.Event.TDMB_SYSTEM_ABORTED:
            case LGDMBEventListener.Event.ERR_RESET_SOC:
                fireEvent(Event.FORCE_EXIT);
                break;
            default:
                break;
        }
    }

    private void onDmbData(int type, int info, byte[] data) {
        switch (type) {
            case LGDMBEventListener.DataType.FIC:
                onFic(info, data);
                break;
            case LGDMBEventListener.DataType.DMB_DEVICE_SIGNAL_INFORMATION:
                // For signal data, info is passed on as the level without scaling.
                fireEvent(Event.SIGNAL_LEVEL, info);
                break;
            default:
                break;
        }
    }

    @Override
    public void setChannel(TDMBChannel aChannel) {
        // Each overload stores the channel in the base class, then tunes using only frequency and
        // subchannel; HD data and the HEVC flag do not reach the Dmb.
        super.setChannel(aChannel);
        tune(aChannel);
    }

    @Override
    public void setChannel(TDMBChannel aChannel, HDChannelData aHdChannelData) {
        super.setChannel(aChannel, aHdChannelData);
        tune(aChannel);
    }

    @Override
    public void setChannel(TDMBChannel aChannel, boolean aIsHEVC) {
        super.setChannel(aChannel, aIsHEVC);
        tune(aChannel);
    }

    private void tune(TDMBChannel channel) {
        // Success fires nothing here; PLAYING comes later from the event callback.
        if (mDmb == null || mDmb.tune(channel.getFrequency(), channel.getSubChannelId(), LGDMBEventListener.OpMode.DMB) != 0) {
            fireEvent(Event.SIGNAL_FAIL);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder aHolder, int top, int left) {
        if (mDmb != null) {
            mDmb.setPreviewDisplay(aHolder);
        }
    }

    @Override
    public RecordDataInfo getRecordDataInfo() {
        // Recordings go under external storage plus REC_VIDEO_DIR_PATH with the .mp4 extension.
        return new RecordDataInfo(Environment.getExternalStorageDirectory() + StorageManager.REC_VIDEO_DIR_PATH, ".mp4");
    }

    @Override
    public boolean deleteRecoredFile(String aFileName) {
        return new File(aFileName).delete();
    }

    /**
     * LG 녹화 파일은 MediaPlayer 로 재생하므로 녹화 시작/중지만 처리한다.
     */
    @Override
    public int recordController(RecordEvent aEvent, String aPath, String aFileName, int aFileKind) {
        LOGD(TAG, "recordController " + aEvent + " " + aPath);
        RecordDataInfo info = getRecordDataInfo();
        switch (aEvent) {
            case RECORD_START:
                new File(info.getRecordPath()).mkdirs();
                mRecordFile = info.getFileFullPath(aPath);
                // Only a return of 0 counts as started; the start time is set only then.
                if (mDmb != null && mDmb.startRecord(mRecordFile) == 0) {
                    mRecordStartTime = SystemClock.uptimeMillis();
                    fireRecordEvent(RecordEvent.RECORD_START_SUCCESS, null);
                    return 0;
                }
                fireRecordEvent(RecordEvent.RECORD_FAILED, null);
                return -1;
            case RECORD_STOP:
            case RECORD_SIGNAL_STOP:
                if (mRecordFile == null) {
                    return -1;
                }
                if (mDmb != null) {
                    mDmb.stopRecord();
                }
                mRecordFile = null;
                // RECORD_STOP carries "1"; the duration follows, e.g. 95,400 ms elapsed gives
                // "95".
                fireRecordEvent(RecordEvent.RECORD_STOP, "1");
                fireRecordEvent(RecordEvent.RECORD_LOCAL_DURATION, String.valueOf((SystemClock.uptimeMillis() - mRecordStartTime) / 1000));
                return 0;
            case RECORD_CANCEL:
                // Cancel also works with nothing recording: it still stops, deletes any partial
                // file and fires RECORD_CANCEL.
                if (mDmb != null) {
                    mDmb.stopRecord();
                }
                if (mRecordFile != null) {
                    deleteRecoredFile(mRecordFile);
                }
                mRecordFile = null;
                fireRecordEvent(RecordEvent.RECORD_CANCEL, null);
                return 0;
            default:
                // Local playback events are not handled and return -1.
                LOGE(TAG, "recordController() :: not supported " + aEvent);
                return -1;
        }
    }

    /**
     * Record events travel as LOCAL_CONTROLLER with a RecordControllInfo holding the event and its
     * data.
     */
    private void fireRecordEvent(RecordEvent event, String data) {
        fireEvent(Event.LOCAL_CONTROLLER, new RecordControllInfo(event, data));
    }
}
