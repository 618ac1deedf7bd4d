/*
 * Drives a Samsung tuner through DMBFrmwrksHelper and registers itself as the helper's listener,
 * so every framework result comes back through onEventReceived. The base power state changes only
 * when the framework confirms power on or off. A scan is run here one frequency at a time:
 * scanChannel is called for mScanFrequencies[mScanIndex], and each search-done or search-fail
 * event parses that frequency's channels, advances the index, reports progress and scans the next.
 * mRecordFile is kept from record start until the stop event, which asks for the clip's info and
 * sets isRecordInfoPending so the next info reply is reported as the recording's length in
 * seconds. Playback of recorded .dmb files is commanded through the helper and its events are
 * forwarded as record events.
 */
package com.tordenix.android.dmb.core.lib.ss;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.lib.DMBController;
import com.tordenix.android.dmb.core.lib.HDChannelData;
import com.tordenix.android.dmb.core.lib.IDMBEventListener.Event;
import com.tordenix.android.dmb.core.lib.RecordControllInfo;
import com.tordenix.android.dmb.core.lib.RecordDataInfo;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.lib.ss.helper.DMBFrmwrksHelper;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 삼성 단말기 DMB Controller. DMBFrmwrksHelper 로 단말기 DMB 프레임워크를 제어하고, 프레임워크 이벤트를
 * IDMBEventListener 이벤트로 바꾸어 전달한다.
 */
public class SSDMB extends DMBController implements DMBFrmwrksHelper.DMBServerListener {

    private static final String TAG = LogUtils.makeLogTag(SSDMB.class);

    /** 녹화 최대 크기 (byte) */
    private static final int RECORD_MAX_SIZE = 1024 * 1024 * 1024;

    /**
     * Null until startup and after shutdown; only shutdown, powerOff and the record-stop handler
     * check it.
     */
    private DMBFrmwrksHelper mHelper;

    /** 스캔 중인 주파수 index, 스캔 중이 아니면 -1 */
    private int mScanIndex = -1;
    /**
     * Loaded again from SSChannelFrequencyDB on each scan.
     */
    private int[] mScanFrequencies;
    private final ArrayList<TDMBChannel> mScanedChannels = new ArrayList<TDMBChannel>();

    /** 녹화 중인 파일, 녹화가 끝나면 그 길이를 알린다. */
    private String mRecordFile;
    /**
     * Set after info is requested for a finished recording, and cleared by the next
     * DMB_LOCALPLAY_GETINFO.
     */
    private boolean isRecordInfoPending = false;

    @Override
    public void startup() throws Exception {
        // No catch here: any exception from the helper reaches the caller and STARTUP does not
        // fire. The listener is set before InitDMBFrmwrks, so events during init already reach
        // this object.
        mHelper = DMBFrmwrksHelper.getInstance();
        mHelper.newDMBFrmwrks();
        mHelper.setDMBServerListener(this);
        mHelper.InitDMBFrmwrks();
        super.startup();
        fireEvent(Event.STARTUP);
    }

    @Override
    public void shutdown() {
        super.shutdown();
        if (mHelper != null) {
            try {
                // Power off, deinit and release run in order; a throw skips the rest, but mHelper
                // is still cleared and SHUTDOWN fires.
                mHelper.powerOffTDMB();
                mHelper.DeInitDMBFrmwrks();
                mHelper.nullDMBFrmwrks();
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
            // Only a request; POWER_ON comes from DMB_POWERON_SUCCESS, while a failure event or a
            // throw here gives CREATE_ERROR.
            mHelper.powerOnTDMB();
        } catch (Exception e) {
            LOGE(TAG, "powerOn()", e);
            fireEvent(Event.CREATE_ERROR);
        }
    }

    @Override
    public void powerOff() {
        try {
            if (mHelper != null) {
                mHelper.powerOffTDMB();
            }
        } catch (Exception e) {
            LOGE(TAG, "powerOff()", e);
        }
    }

    @Override
    public void scan() {
        super.scan();
        mScanedChannels.clear();
        mScanFrequencies = SSChannelFrequencyDB.newInstance().getFrequencies();
        mScanIndex = 0;
        scanNext();
    }

    private void scanNext() {
        try {
            // A throw ends the whole scan, not just this frequency.
            mHelper.scanChannel(mScanFrequencies[mScanIndex]);
        } catch (Exception e) {
            LOGE(TAG, "scanNext()", e);
            mScanIndex = -1;
            fireEvent(Event.SCAN_FAIL);
        }
    }

    @Override
    public void scanCancel() {
        super.scanCancel();
        // Only acts while scanning; resetting the index makes onFrequencyScaned drop any search
        // event that still arrives.
        if (mScanIndex >= 0) {
            mScanIndex = -1;
            try {
                mHelper.cancelChannel();
            } catch (Exception e) {
                LOGE(TAG, "scanCancel()", e);
            }
        }
    }

    /**
     * 한 주파수의 탐색 결과. message 는 서비스마다 "subCh|type|serviceId|name|ensemble" 한 줄.
     */
    private void onFrequencyScaned(String message) {
        if (mScanIndex < 0) {
            return;
        }
        // Taken from the array because the message does not carry the frequency.
        int freq = mScanFrequencies[mScanIndex];
        // A failed search passes null, so the frequency adds no channels but the scan still moves
        // on.
        if (!TextUtils.isEmpty(message)) {
            for (String line : message.split("\n")) {
                // A line like "3|1|S1|Name|Ens" gives subchannel 3 and type 1; lines with fewer
                // than five fields are skipped, and a non-numeric first or second field makes
                // Integer.parseInt throw.
                String[] f = line.split("\\|");
                if (f.length < 5) {
                    continue;
                }
                TDMBChannel channel = new TDMBChannel();
                channel.setFrequency(freq);
                channel.setSubChannelId(Integer.parseInt(f[0]));
                channel.setChannelType(Integer.parseInt(f[1]));
                channel.setServiceId(f[2]);
                channel.setChannelName(f[3]);
                channel.setCompanyName(f[4]);
                // Index and id equal the list position, numbering channels 0, 1, 2 across all
                // frequencies.
                channel.setChannelIndex(mScanedChannels.size());
                channel.setChannelId(mScanedChannels.size());
                mScanedChannels.add(channel);
            }
        }

        mScanIndex++;
        // Integer percentage: with 10 frequencies the reports are 10, 20, … 100.
        fireEvent(Event.SCAN_PROGRESS, mScanIndex * 100 / mScanFrequencies.length);
        if (mScanIndex < mScanFrequencies.length) {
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

    @Override
    public void setChannel(TDMBChannel aChannel) {
        // Each overload stores the channel in the base class, then tunes; HD data and the HEVC
        // flag are not passed to the framework.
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
        try {
            // Frequency, subchannel and channel type select the service; a framework refusal
            // arrives later as DMB_SETCHANNEL_FAIL.
            mHelper.setChannel(channel.getFrequency(), channel.getSubChannelId(), channel.getChannelType());
        } catch (Exception e) {
            LOGE(TAG, "setChannel()", e);
            fireEvent(Event.SIGNAL_FAIL);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder aHolder, int top, int left) {
        try {
            // Unlike the other controllers, top and left are passed through to the framework.
            mHelper.setVideoDisplay(aHolder, top, left);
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
        // Plain file delete; false if the file was absent or not removed.
        return new File(aFileName).delete();
    }

    /**
     * @param aPath 녹화 시작: 확장자 없는 파일 이름, 파일 재생: 확장자를 포함한 파일 이름
     * @param aFileKind 재생 위치 또는 이동할 위치
     */
    @Override
    public int recordController(RecordEvent aEvent, String aPath, String aFileName, int aFileKind) {
        LOGD(TAG, "recordController " + aEvent + " " + aPath + " " + aFileKind);
        RecordDataInfo info = getRecordDataInfo();
        try {
            switch (aEvent) {
                case RECORD_START:
                    new File(info.getRecordPath()).mkdirs();
                    // Remembered so the stop event can ask for this file's length.
                    mRecordFile = info.getFileFullPath(aPath);
                    mHelper.startRecord(mRecordFile, RECORD_MAX_SIZE, 0);
                    break;
                case RECORD_STOP:
                case RECORD_SIGNAL_STOP:
                    // The result arrives later as DMB_REC_STOP.
                    mHelper.stopRecord();
                    break;
                case RECORD_CANCEL:
                    // Cleared before stopping so a DMB_REC_STOP arriving afterward does not ask
                    // for clip info; the file for aPath is deleted and RECORD_CANCEL fires at
                    // once.
                    mRecordFile = null;
                    mHelper.stopRecord();
                    if (aPath != null) {
                        deleteRecoredFile(info.getFileFullPath(aPath));
                    }
                    fireRecordEvent(RecordEvent.RECORD_CANCEL, null);
                    break;
                case RECORD_LOCAL_INFO:
                    // The reply arrives as DMB_LOCALPLAY_GETINFO with no pending flag, so the
                    // message is forwarded unchanged.
                    mHelper.getInfoLocalClip(info.getRecordPath() + aPath);
                    break;
                case RECORD_LOCAL_OPEN:
                case RECORD_LOCAL_START:
                    mHelper.playLocalClip(info.getRecordPath() + aPath);
                    // A position of 0 or less plays from the start without seeking.
                    if (aFileKind > 0) {
                        mHelper.seekLocalClip(aFileKind);
                    }
                    break;
                case RECORD_LOCAL_SEEK:
                    mHelper.seekLocalClip(aFileKind);
                    break;
                case RECORD_LOCAL_PAUSE:
                    // 1 pauses, 0 resumes.
                    mHelper.pauseLocalClip(1);
                    break;
                case RECORD_LOCAL_RESUME:
                    mHelper.pauseLocalClip(0);
                    break;
                case RECORD_LOCAL_STOP:
                    mHelper.stopLocalClip();
                    break;
                default:
                    // Unhandled events return -1 without any event.
                    return -1;
            }
        } catch (Exception e) {
            // Any throw, from recording or playback alike, is reported as RECORD_FAILED.
            LOGE(TAG, "recordController()", e);
            fireRecordEvent(RecordEvent.RECORD_FAILED, null);
            return -1;
        }
        return 0;
    }

    private void fireRecordEvent(RecordEvent event, String data) {
        fireEvent(Event.LOCAL_CONTROLLER, new RecordControllInfo(event, data));
    }

    @Override
    public void onEventReceived(DMBFrmwrksHelper.Event event, String message) {
        LOGD(TAG, "onEventReceived " + event + " {" + message + "}");
        if (event == null) {
            return;
        }
        switch (event) {
            // The only place the base power state is set on.
            case DMB_POWERON_SUCCESS:
                super.powerOn();
                fireEvent(Event.POWER_ON);
                break;
            case DMB_POWERON_FAIL:
            // A dead server is reported the same as a failed power-on.
            case DMB_SERVER_DIED:
                fireEvent(Event.CREATE_ERROR);
                break;
            case DMB_POWEROFF_SUCCESS:
                // Guards against firing POWER_OFF when already off.
                if (isPowerOn()) {
                    super.powerOff();
                    fireEvent(Event.POWER_OFF);
                }
                break;
            case DMB_SEARCHING_DONE:
            case DMB_SEARCHING_FAIL:
                // A failed search passes null so the scan advances without adding channels.
                onFrequencyScaned(event == DMBFrmwrksHelper.Event.DMB_SEARCHING_DONE ? message : null);
                break;
            case DMB_PLAYING:
                fireEvent(Event.PLAYING);
                break;
            case DMB_SETCHANNEL_FAIL:
                fireEvent(Event.SIGNAL_FAIL);
                break;
            case DMB_ANTENNA_LEVEL:
                // Only a non-empty, all-digit message is parsed: "3" gives 3, while "" or "-1"
                // gives 0, and level 0 also fires SIGNAL_WEAK after SIGNAL_LEVEL.
                int level = TextUtils.isDigitsOnly(message) && !TextUtils.isEmpty(message) ? Integer.parseInt(message) : 0;
                fireEvent(Event.SIGNAL_LEVEL, level);
                if (level == 0) {
                    fireEvent(Event.SIGNAL_WEAK);
                }
                break;
            case DMB_REC_START_SUCCESS:
                fireRecordEvent(RecordEvent.RECORD_START_SUCCESS, null);
                break;
            case DMB_REC_START_FAIL:
                fireRecordEvent(RecordEvent.RECORD_FAILED, null);
                break;
            case DMB_REC_STOP:
                // The framework's message goes with RECORD_STOP; the info request follows only
                // when a recording was in progress.
                fireRecordEvent(RecordEvent.RECORD_STOP, message);
                if (mRecordFile != null && mHelper != null) {
                    try {
                        mHelper.getInfoLocalClip(mRecordFile);
                        // Set only if the request did not throw, so a failed request leaves later
                        // info replies unchanged.
                        isRecordInfoPending = true;
                    } catch (Exception e) {
                        LOGE(TAG, "getInfoLocalClip()", e);
                    }
                }
                // Cleared in every case so a later stop does not request info again.
                mRecordFile = null;
                break;
            case DMB_LOCALPLAY_GETINFO:
                // "name|bytes|length(ms)": a finished recording is reported in whole seconds,
                // local playback gets the framework's message as it is.
                if (isRecordInfoPending) {
                    isRecordInfoPending = false;
                    // With "clip|1048576|95400" the third field gives "95"; fewer than three
                    // fields sends null, and a non-numeric third field makes Long.parseLong throw.
                    String[] info = message == null ? new String[0] : message.split("\\|");
                    fireRecordEvent(RecordEvent.RECORD_LOCAL_DURATION, info.length > 2 ? String.valueOf(Long.parseLong(info[2]) / 1000) : null);
                } else {
                    fireRecordEvent(RecordEvent.RECORD_LOCAL_DURATION, message);
                }
                break;
            case DMB_LOCALPLAY_PLAYING:
                // The playback events below forward the framework's message unchanged as the
                // record event's data.
                fireRecordEvent(RecordEvent.RECORD_LOCAL_PLAYING, message);
                break;
            case DMB_LOCALPLAY_TICKUPDATE:
                fireRecordEvent(RecordEvent.RECORD_LOCAL_CURRENT_TIME, message);
                break;
            case DMB_LOCALPLAY_SEEK:
                fireRecordEvent(RecordEvent.RECORD_LOCAL_SEEK, message);
                break;
            case DMB_LOCALPLAY_PAUSE:
                fireRecordEvent(RecordEvent.RECORD_LOCAL_PAUSE, message);
                break;
            case DMB_LOCALPLAY_STOP:
                fireRecordEvent(RecordEvent.RECORD_LOCAL_STOP, message);
                break;
            default:
                break;
        }
    }
}
