/*
 * Wraps a native receiver library loaded as dmb_jni in a Java player object. The public methods
 * keep a wake lock and the keep-screen-on flag in step, then forward to private native methods.
 * The native side answers through the static postEventFromNative* callbacks, which fill shared
 * objects (channel slots, scan counts, signal values) and post Messages to an EventHandler. That
 * handler runs on its own Looper thread and passes each event to whichever listener is registered.
 * When built with a Context, a second thread polls the wired headset state and switches the
 * antenna path; Exit, ChannelScan, ChannelSelect and StartNetBERTest park or resume it, and
 * release() stops both threads before finalizing the native side.
 */
package android.tdmb;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.WeakReference;

/**
 * Each instance owns its own Looper thread and, when built with a Context, its own antenna polling
 * thread; lock, antennalock and mContext are static, so every instance shares them.
 */
public class TdmbPlayer {
    private final static String TAG = "DMBFramework";
    private static final String VERSION = "Class TdmbPlayer v4.0.0 (2012.11.14)";
    /**
     * Static, so each constructor that takes a Context replaces the value for every instance;
     * TdmbPlayer(Context, int) may store null here.
     */
    private static Context mContext = null;
    /**
     * Monitor the Looper thread notifies once mEventHandler is assigned. The constructors do not
     * wait on it, so a native callback that arrives before the assignment finds mEventHandler null
     * and the postEventFromNative methods drop it.
     */
    private static final Object lock;
    /**
     * Guards the antenna thread's wait: each resume path clears mAntennaThreadWait and then
     * notifies while holding this monitor, and release notifies under it after setting quit, so
     * the waiter re-reads both flags after the change.
     */
    private static final Object antennalock;

    // Event types delivered from the native layer
    private static final int TDMB_INIT = 0;
    private static final int TDMB_EXIT = 1;
    private static final int TDMB_CHANNEL_SCAN_DONE = 2;
    private static final int TDMB_CHANNEL_SCAN_CANCEL = 3;
    private static final int TDMB_SCAN_PROG_RPT = 4;
    private static final int TDMB_CHANNEL_INFO_CHANGED = 5;
    private static final int TDMB_CHANNEL_SELECTED = 6;
    private static final int TDMB_PLAY = 7;
    private static final int TDMB_PAUSE = 8;
    private static final int TDMB_RESUME = 9;
    private static final int TDMB_STOP = 10;
    private static final int TDMB_CAPTURE = 11;
    private static final int TDMB_MOVE = 12;
    private static final int TDMB_RECORD_START = 13;
    private static final int TDMB_RECORD_STOP = 14;
    private static final int TDMB_RECORD_COMPLETE = 15;
    private static final int TDMB_LOCAL_PLAY_DONE = 16;
    private static final int TDMB_WEAK_FIELD = 17;
    private static final int TDMB_OUTOF_WEAK_FIELD = 18;
    private static final int TDMB_VIDEO_SIZE_CHANGED = 19;
    private static final int TDMB_PLAY_PROG_RPT = 20;
    private static final int TDMB_RADIO_DLS = 21;
    private static final int TDMB_ANTENNA_NUM_CHANGED = 22;
    /**
     * Code 23 is TDMB_VIDEO_PLAY_STARTED, declared further down next to SetVideoWindow;
     * handleMessage switches over both.
     */
    private static final int TDMB_DISPLAY_VIDEO = 24;
    private static final int TDMB_RSSI_MONITOR = 25;
    private static final int TDMB_CHANNEL_INFO = 26;
    private static final int TDMB_OPERATE_CONTENTS_FILE = 27;
    private static final int TDMB_RADIO_SLS = 28;
    private static final int TDMB_RADIO_PLAY_STARTED = 29;

    /**
     * Public int values for callers; DisplayVideo forwards its argument to native code unchanged,
     * and nothing in this class checks it against these.
     */
    public static final int TDMB_VIDEO_ON = 0;
    public static final int TDMB_VIDEO_OFF = 1;
    public static final int TDMB_VIDEO_REFRESH = 2;

    private static final int TDMB_ROTATION_0 = 0;
    private static final int TDMB_ROTATION_90 = 1;
    private static final int TDMB_ROTATION_180 = 2;
    private static final int TDMB_ROTATION_270 = 3;
    /**
     * These two sit with the rotation values but are event codes: handleMessage routes 31 to
     * OnUSBANT and 32 to OnAudioSessionId, each with msg.arg1.
     */
    private static final int TDMB_USB_ANT = 31;
    private static final int TDMB_AUDIOSESSION_ID = 32;

    /**
     * Error event code, kept apart from the 0-32 range of ordinary events; handleMessage passes
     * msg.arg1 to OnErrorNotify.
     */
    private static final int TDMB_ERROR = 100;
    public static final int TDMB_MODE_TUNER = 0;
    public static final int TDMB_MODE_EMULATOR = 1;

    /**
     * Internal message code posted only by release(); handleMessage tests for it before the
     * native-context check, so the loop quits even while mNativeContext is 0.
     */
    private static final int EVENT_LOOP_QUIT = 900;
    /**
     * Size of the preallocated channel slot arrays; postEventFromNativeForChannelInfo indexes them
     * directly, so native code must report indexes 0 to 99.
     */
    private static final int TDMB_MAX_NUM_OF_CHANNELS = 100;
    private static final int MAX_TDMB_CHANNEL_NUM = 40;
    /**
     * Antenna poll period in milliseconds: each loop pass sleeps this long before reading the
     * headset state, so a plug or unplug is acted on after roughly 80 ms plus the native path
     * switch.
     */
    private static final long TDMB_WAIT_TIME = 80L;
    
    /**
     * Same values as the private TDMB_SRC_AIR and TDMB_SRC_LOCAL_FILE below; ChannelSelect
     * compares src with TDMB_SRC_AIR, so passing DMB_SRC_AIR (0) takes the antenna branch and any
     * other value parks polling.
     */
    public static final int DMB_SRC_AIR = 0;
    public static final int DMB_SRC_FILE = 1;
    private static final int TDMB_SRC_AIR = 0;
    private static final int TDMB_SRC_LOCAL_FILE = 1;
    
    /**
     * Kept only to set keep-screen-on; SetSurface clears it, after which updateSurfaceScreenOn
     * does nothing.
     */
    private SurfaceHolder mSurfaceHolder = null;
    private Surface mSurface = null;

    static {
    	// The library must be loaded before any native method runs, including _NativeSetup in the
    	// constructors, so this happens at class initialization; the two monitors are created here
    	// because they are static finals.
    	System.loadLibrary("dmb_jni");
    	lock = new Object();
    	antennalock = new Object();
    }

    private TdmbJpegSlideShow mJpegSlideShow;
    private TdmbJpegSlideShow mTdmbJpegSlideShow;
    private TdmbDLS    mTdmbDls;
    /**
     * Filled slot by slot by the channel-info callback and handed to listeners by reference, so a
     * listener that keeps it sees later overwrites.
     */
    public TdmbChannelExts mChannels;
    /**
     * Written by postEventFromNativeForScanInfo without posting a message; its counts reach
     * listeners only through a later scan-done, scan-cancel or channel-info event.
     */
    public TdmbChannelScanInfo mChannelScanInfo;
    /**
     * One instance reused for every signal reading; postEventFromNativeForRSSIInfo overwrites its
     * fields before posting each message.
     */
    public TDMBRSSIInfo mRSSIInfo;

    /**
     * Builds the player without a Context: mContextState stays false, so no AudioManager is
     * fetched and every antenna branch in the control methods is skipped.
     */
    public TdmbPlayer() {
        Log.e(TAG , "==================================================");
        Log.e(TAG , VERSION);
        Log.e(TAG , "==================================================");

        Log.d(TAG, "[TDMBJAVA] TdmbPlayer() : (ptr)" + this);

        // Initialize the message loop
        initializeMessageLooper();
        // All 100 slots in both parallel arrays are created up front, so the native callbacks only
        // assign fields into slot idx. Slots never reported keep default values (0 or null). The
        // inner-class syntax mChannels.new binds each slot to this TdmbChannelExts.
        mChannels = new TdmbChannelExts();
        mChannels.channelInfos = new TdmbChannels.TdmbChannelInfo[TDMB_MAX_NUM_OF_CHANNELS];
        mChannels.channelInfoExts = new TdmbChannelExts.TdmbChannelInfoExt[TDMB_MAX_NUM_OF_CHANNELS];
        for(int i=0;i<TDMB_MAX_NUM_OF_CHANNELS;i++)
        {
            mChannels.channelInfos[i] = mChannels.new TdmbChannelInfo();
            mChannels.channelInfoExts[i] = mChannels.new TdmbChannelInfoExt();
        }
        mChannelScanInfo = new TdmbChannelScanInfo();
        mRSSIInfo = new TDMBRSSIInfo();
        mContextState = false;

        // Passes a WeakReference so native code holds no strong reference to the player; each
        // static callback dereferences it and drops the event once the player has been collected.
        _NativeSetup(new WeakReference<TdmbPlayer>(this));
    }
    
    /**
     * Same steps as the no-argument constructor, but type goes to _NativeSetupType; antenna
     * handling stays off.
     */
    public TdmbPlayer(int type) {
        Log.e(TAG , "==================================================");
        Log.e(TAG , VERSION);
        Log.e(TAG , "==================================================");

        Log.d(TAG, "[TDMBJAVA] TdmbPlayer() : (ptr)" + this + " (type)" + type);

        // Initialize the message loop
        initializeMessageLooper();
        mChannels = new TdmbChannelExts();
        mChannels.channelInfos = new TdmbChannels.TdmbChannelInfo[TDMB_MAX_NUM_OF_CHANNELS];
        mChannels.channelInfoExts = new TdmbChannelExts.TdmbChannelInfoExt[TDMB_MAX_NUM_OF_CHANNELS];
        for(int i=0;i<TDMB_MAX_NUM_OF_CHANNELS;i++)
        {
            mChannels.channelInfos[i] = mChannels.new TdmbChannelInfo();
            mChannels.channelInfoExts[i] = mChannels.new TdmbChannelInfoExt();
        }
        mChannelScanInfo = new TdmbChannelScanInfo();
        mRSSIInfo = new TDMBRSSIInfo();
        mContextState = false;

        _NativeSetupType(new WeakReference<TdmbPlayer>(this), type);
    }
    
    /**
     * With a non-null context this matches TdmbPlayer(Context) apart from passing type to the
     * native setup; with null it leaves mContextState false and skips the AudioManager and the
     * antenna thread.
     */
    public TdmbPlayer(Context context, int type) {
        Log.e(TAG , "==================================================");
        Log.e(TAG , VERSION);
        Log.e(TAG , "==================================================");

        Log.d(TAG, "[TDMBJAVA] TdmbPlayer() : (ptr)" + this + " (type)" + type);

        // Initialize the message loop
        initializeMessageLooper();
        mChannels = new TdmbChannelExts();
        mChannels.channelInfos = new TdmbChannels.TdmbChannelInfo[TDMB_MAX_NUM_OF_CHANNELS];
        mChannels.channelInfoExts = new TdmbChannelExts.TdmbChannelInfoExt[TDMB_MAX_NUM_OF_CHANNELS];
        for(int i=0;i<TDMB_MAX_NUM_OF_CHANNELS;i++)
        {
            mChannels.channelInfos[i] = mChannels.new TdmbChannelInfo();
            mChannels.channelInfoExts[i] = mChannels.new TdmbChannelInfoExt();
        }
        mChannelScanInfo = new TdmbChannelScanInfo();
        mRSSIInfo = new TDMBRSSIInfo();

        // Reset before the thread starts, since the polling loop exits as soon as it reads true.
        mAntennaThreadQuit = false;

        mContext = context;
        // A null Context (the ICS/HQ helpers pass one) sets up without the antenna handling, as TdmbPlayer(int) does.
        manager = context == null ? null : (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // mContextState is the gate every antenna branch checks; it is true only here with a
        // non-null context and in TdmbPlayer(Context).
        mContextState = context != null;
        // Start parked: the polling thread waits on antennalock until ChannelScan, an air
        // ChannelSelect or StartNetBERTest clears this flag, so headset changes go unnoticed until
        // then.
        mAntennaThreadWait = true;

        // Native setup comes before the first antenna path is set, since SetFirstAntennaPath calls
        // into native code through _SetAntennaPath.
        _NativeSetupType(new WeakReference<TdmbPlayer>(this), type);

        if (mContextState) {
            // Sets the path once from the current headset state and records it in
            // mPreAntennaState, so the poll loop switches only on later changes.
            SetFirstAntennaPath();
            AntennaThread();
        }
    }

    /**
     * Needs a non-null context: mContext.getSystemService is called without a check, so null
     * throws NullPointerException. Otherwise the steps match TdmbPlayer(Context, int), using
     * _NativeSetup.
     */
    public TdmbPlayer(Context context) {
        Log.e(TAG , "==================================================");
        Log.e(TAG , VERSION);
        Log.e(TAG , "==================================================");

        Log.d(TAG, "[TDMBJAVA] TdmbPlayer() : (ptr)" + this);
        // Initialize the message loop
        initializeMessageLooper();
        mChannels = new TdmbChannelExts();
        mChannels.channelInfos = new TdmbChannels.TdmbChannelInfo[TDMB_MAX_NUM_OF_CHANNELS];
        mChannels.channelInfoExts = new TdmbChannelExts.TdmbChannelInfoExt[TDMB_MAX_NUM_OF_CHANNELS];
        for(int i=0;i<TDMB_MAX_NUM_OF_CHANNELS;i++)
        {
            mChannels.channelInfos[i] = mChannels.new TdmbChannelInfo();
            mChannels.channelInfoExts[i] = mChannels.new TdmbChannelInfoExt();
        }
        mChannelScanInfo = new TdmbChannelScanInfo();
        mRSSIInfo = new TDMBRSSIInfo();

        mAntennaThreadQuit = false;

        mContext = context;
        manager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        mContextState = true;
        mAntennaThreadWait = true;

        _NativeSetup(new WeakReference<TdmbPlayer>(this));

        SetFirstAntennaPath();
        AntennaThread();
    }

    /**
     * Starts a dedicated thread that owns the Looper for every event, so listeners run on that
     * thread rather than on the caller's or the native thread.
     */
    private void initializeMessageLooper() {

        // Create our own thread and Looper/MessageQueue
        Thread t = new Thread() {
            @Override
            public void run() {
                // Looper.prepare must come before Looper.myLooper, which otherwise returns null
                // and would leave mEventHandler null.
                Looper.prepare();

                // Create an instance of the inner class event handler
                SetEventHandler(Looper.myLooper());

                // Notify the parent thread that the message loop is ready
                synchronized (lock) {
                    // notify must be called while holding the monitor, hence the synchronized
                    // block; it wakes one thread waiting on the static lock, and with none waiting
                    // the notification has no effect.
                    lock.notify();
                }

                // Blocks here dispatching messages until EVENT_LOOP_QUIT makes handleMessage call
                // quit(); then run returns and the thread ends.
                Looper.loop();
            }
        };

        t.start();
    }

    /**
     * A null looper leaves mEventHandler null, and then postEventFromNative and release skip
     * posting.
     */
    private void SetEventHandler(Looper looper) {
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
    }
    /**
     * Written on the Looper thread and read by native callback threads and by release().
     */
    private EventHandler mEventHandler;

    private boolean mContextState;

    /**
     * True parks the polling thread in antennalock.wait(). The constructors, Exit, a file-source
     * ChannelSelect and release set it; the resume paths clear it under antennalock.
     */
    private boolean mAntennaThreadWait;
    /**
     * Ends the polling loop. Only release() sets it; a resume path resets it to false and then
     * starts a fresh thread.
     */
    private boolean mAntennaThreadQuit;

    private AudioManager manager;
    /**
     * Headset state from the latest read; true means a wired headset is plugged in and selects
     * TDMB_ANT_EARJACK.
     */
    private boolean mAntennaState;
    /**
     * State the path was last switched for; a poll calls SetAntennaPath only when mAntennaState
     * differs from it.
     */
    private boolean mPreAntennaState;

    /**
     * Each call starts a new polling thread; callers in this class start one only from a
     * constructor or after release has set mAntennaThreadQuit, resetting quit first.
     */
    private void AntennaThread() {

        Log.d(TAG, "[TDMBJAVA] AntennaThread()");

        // Polls the wired headset state and switches the antenna path on change
        Thread t = new Thread() {
            @Override
            public void run() {

                while (!mAntennaThreadQuit) {
                    // Tested without the lock so a running loop pays no monitor cost. The inner
                    // while re-tests under antennalock, so a resume that clears the flag between
                    // this test and wait() is not missed: the loop then sees false and never
                    // waits.
                    if (mAntennaThreadWait) {
                        Log.d(TAG, "[TDMBJAVA] AntennaThread() : Wait");
                        try {
                            synchronized (antennalock) {
                                // Waits in a loop on the condition, not once, so spurious wakeups
                                // keep the thread parked while the flag is still set; quit also
                                // breaks it out.
                                while (mAntennaThreadWait && !mAntennaThreadQuit) {
                                    antennalock.wait();
                                }
                            }
                        } catch (InterruptedException e) {
                            // An interrupt ends the wait early; control falls through to the quit
                            // check and one poll, and the next pass waits again if the flag is
                            // still set.
                            Log.d(TAG, "[TDMBJAVA] AntennaThread() : Wait : FAIL");
                            ThrowableExtension.printStackTrace(e);
                        }
                        Log.d(TAG, "[TDMBJAVA] AntennaThread() : awake");
                    }

                    // release sets quit and then notifies, so this exits right after waking
                    // instead of polling once more.
                    if (mAntennaThreadQuit) {
                        break;
                    }

                    try {
                        Thread.sleep(TDMB_WAIT_TIME);
                    } catch (InterruptedException e) {
                    	// An interrupted sleep only shortens this pass; the poll still runs.
                    	Log.d(TAG, "[TDMBJAVA] AntennaThread() : not Thread.sleep()");
                    }

                    // Example: unplugged at start leaves mPreAntennaState false; after plugging
                    // in, this reads true, the states differ, and SetAntennaPath(TDMB_ANT_EARJACK)
                    // runs from this thread. mPreAntennaState then becomes true, so later polls do
                    // nothing until the next unplug.
                    mAntennaState = manager.isWiredHeadsetOn();

                    if (mAntennaState != mPreAntennaState) {
                        if (mAntennaState) {
                            Log.d(TAG, "[TDMBJAVA] AntennaThread(): change(TDMB_ANT_EARJACK)");
                            SetAntennaPath(TDMB_ANT_EARJACK);
                        } else {
                            Log.d(TAG, "[TDMBJAVA] AntennaThread(): change(TDMB_ANT_INTERNAL)");
                            SetAntennaPath(TDMB_ANT_INTERNAL);
                        }
                        mPreAntennaState = mAntennaState;
                    }
                }
                Log.d(TAG, "[TDMBJAVA] AntennaThread() : EXIT");
            }
        };

        t.start();
    }

    /**
     * Reads the headset state now and sets the matching path unconditionally, then syncs
     * mPreAntennaState so the poll loop does not repeat the switch. Needs manager, so it is only
     * reached when mContextState is true.
     */
    private void SetFirstAntennaPath() {

        Log.d(TAG, "[TDMBJAVA] SetFirstAntennaPath()");
        mAntennaState = manager.isWiredHeadsetOn();
        if (mAntennaState) {
            SetAntennaPath(TDMB_ANT_EARJACK);
        } else {
            SetAntennaPath(TDMB_ANT_INTERNAL);
        }
        mPreAntennaState = mAntennaState;
    }
    // Always call release() on finish() in whatever thread you are - this ensures proper clean-up
    public void release() {
    	Log.e(TAG, "[TDMBJAVA] release() : Start");
        // Posts the quit message, stops polling, then finalizes native code. The quit message goes
        // behind any events already queued, so those still reach handleMessage first.
        if (mEventHandler != null) {
            // send the end of message loop message
            Log.d(TAG, "[TDMBJAVA] release() : send event EVENT_LOOP_QUIT");
            Message msg = mEventHandler.obtainMessage(EVENT_LOOP_QUIT, 0, 0, null);
            mEventHandler.sendMessage(msg);
        }

        if (mContextState) {
            // Guards a second release from notifying again and leaves an already-stopped thread
            // alone.
            if (!mAntennaThreadQuit) {
                // Wait is set along with quit so that a later resume path sees mAntennaThreadWait
                // true and clears it for the new thread it starts.
                mAntennaThreadWait = true;
                mAntennaThreadQuit = true;

                synchronized (antennalock) {
                    Log.d(TAG, "[TDMBJAVA] release() : Quit Antenna Thread");
                    // Wakes the thread if it is parked in wait(); a thread in its poll instead
                    // sees quit at its next check.
                    antennalock.notify();
                }
            }
        }

        // Runs last, after both threads have been told to stop; it does not join either thread.
        _NativeFinalize();
        Log.e(TAG, "[TDMBJAVA] release() : End");
    }

    /**
     * Only logs; native cleanup in this class happens solely through release().
     */
    @Override
    protected void finalize() {
        Log.e(TAG, "[TDMBJAVA] finalize() : finalize (ptr)" + this);
    } // End finalize()

    /**
     * Remembers the holder so stayAwake and SetKeepScreenOnWhilePlaying can set its keep-screen-on
     * flag; a null holder passes a null Surface to native code.
     */
    public void SetVideoDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        Surface surface;
        if (sh != null) {
            surface = sh.getSurface();
        } else {
            surface = null;
        }
        _SetVideoSurface(surface);
        updateSurfaceScreenOn();
    }
    private native void _SetVideoSurface(Surface surface);

    /**
     * Raw Surface path: clearing mSurfaceHolder means keep-screen-on can no longer be applied,
     * hence the warning when it was requested.
     */
    public void SetSurface(Surface surface) {
        if (mScreenOnWhilePlaying && surface != null) {
            Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective for Surface");
        }
        mSurfaceHolder = null;
        _SetVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * Only forwards to native code; neither Init variant touches the wake lock or the antenna
     * thread.
     */
    public void Init() throws IllegalStateException {
    	_Init();
    }

    public void Init(int src) throws IllegalStateException {
    	_InitType(src);
    }


    /**
     * Parks the antenna thread by setting the wait flag without notifying: a running poll finishes
     * its current pass and then blocks at the top of the loop. Native exit runs afterwards.
     */
    public void Exit() throws IllegalStateException {
    	Log.e( TAG, "[TDMBJAVA] Exit() : Start" );
        if (mContextState) {
            if (!mAntennaThreadWait) {
                mAntennaThreadWait = true;
            }
        }
        _Exit();
    	Log.e( TAG, "[TDMBJAVA] Exit() : End" );
    }

    /**
     * Holds the wake lock, resumes antenna polling when a Context was given, then starts the
     * native scan.
     */
    public void ChannelScan() throws IllegalStateException {
        Log.d(TAG, "[TDMBJAVA] ChannelScan()");
        this.stayAwake(true);

        if (mContextState) {
            // After release the old thread has exited, so a fresh one is started. It first parks,
            // because release left mAntennaThreadWait true, and the block below wakes it.
            if (mAntennaThreadQuit) {
                mAntennaThreadQuit = false;
                SetFirstAntennaPath();
                AntennaThread();
            }

            if (mAntennaThreadWait) {
                // The flag is cleared while holding antennalock and notify follows in the same
                // block, so the waiter's loop condition is false when it re-tests; a new thread
                // that has not reached wait() yet sees false and never waits.
                synchronized (antennalock) {
                    mAntennaThreadWait = false;

                    // Re-reads the headset now so the path is right for the scan even if it
                    // changed while polling was parked.
                    SetFirstAntennaPath();

                    antennalock.notify();
                }
            }
        }
        _ChannelScan();
    }

    /**
     * Same antenna resume steps as ChannelScan(), then passes freq to the native scan.
     */
    public void ChannelScan(int freq) throws IllegalStateException {
        this.stayAwake(true);

        if (mContextState) {
            if (mAntennaThreadQuit) {
                mAntennaThreadQuit = false;
                SetFirstAntennaPath();
                AntennaThread();
            }

            if (mAntennaThreadWait) {
                synchronized (antennalock) {
                    mAntennaThreadWait = false;

                    SetFirstAntennaPath();

                    antennalock.notify();
                }
            }
        }

        _ChannelScanFreq(freq);
    }

    /**
     * Still holds the wake lock; in this class only Stop releases it.
     */
    public void ChannelScanCancel() throws IllegalStateException {
        this.stayAwake(true);
    	_ChannelScanCancel();
    }

    public void ChannelInfo() throws IllegalStateException {
        this.stayAwake(true);
    	_ChannelInfo();
    }

    /**
     * For air (src 0) resumes antenna polling as ChannelScan does; for any other source it parks
     * polling through the wait flag. The native selection runs only after the antenna state is
     * settled.
     */
    public void ChannelSelect(int src, int ch_info_size, int ch_idx, String filename) throws IllegalStateException {
        this.stayAwake(true);

        if (mContextState) {
            if (src == TDMB_SRC_AIR) {
                if (mAntennaThreadQuit) {
                    mAntennaThreadQuit = false;
                    SetFirstAntennaPath();
                    AntennaThread();
                }

                if (mAntennaThreadWait) {
                    synchronized (antennalock) {
                        mAntennaThreadWait = false;

                        SetFirstAntennaPath();

                        antennalock.notify();
                    }
                }
            } else {
                // Sets wait without notify; a running poll completes one pass before parking.
                if (!mAntennaThreadWait) {
                    mAntennaThreadWait = true;
                }
            }
        }

        _ChannelSelect(src, ch_idx, filename);
    }

    /**
     * Same antenna handling as the other ChannelSelect; start_time goes to native code along with
     * the index and file name.
     */
    public void ChannelSelect(int src, int ch_idx, String filename, int start_time) throws IllegalStateException {
        this.stayAwake(true);

        if (mContextState) {
            if (src == TDMB_SRC_AIR) {
                if (mAntennaThreadQuit) {
                    mAntennaThreadQuit = false;
                    SetFirstAntennaPath();
                    AntennaThread();
                }

                if (mAntennaThreadWait) {
                    synchronized (antennalock) {
                        mAntennaThreadWait = false;

                        SetFirstAntennaPath();

                        antennalock.notify();
                    }
                }
            } else {
                if (!mAntennaThreadWait) {
                    mAntennaThreadWait = true;
                }
            }
        }

        _ChannelSelect(src, ch_idx, filename, start_time);
    }

    /**
     * Acquires the wake lock and, if keep-screen-on was requested and a holder is set, keeps the
     * screen on.
     */
    public void Play() throws IllegalStateException {
        this.stayAwake(true);
    	_Play();
    }

    /**
     * pause is passed to native code unchanged.
     */
    public void Play(int pause) throws IllegalStateException {
        Log.d(TAG, "[TDMBJAVA] Play() : (pause)" + pause);
        this.stayAwake(true);
    	_PlayPause(pause);
    }

    /**
     * The only method that calls stayAwake(false): it releases the wake lock and clears
     * keep-screen-on before the native stop runs.
     */
    public void Stop(int holding_screen) throws IllegalStateException {
        this.stayAwake(false);
        _Stop(holding_screen);
    }

    public void Pause() throws IllegalStateException {
        this.stayAwake(true);
    	_Pause();
    }

    public void Resume() throws IllegalStateException {
        this.stayAwake(true);
    	_Resume();
    }

    /**
     * Keeps the device awake and passes all five arguments to native code unchanged.
     */
    public void Record(String filename, String thumbnail, int thumbnail_dx, int thumbnail_dy, int max_recorded_file_size) throws IllegalStateException {
        this.stayAwake(true);
    	_Record(filename, thumbnail, thumbnail_dx, thumbnail_dy, max_recorded_file_size);
    }

    public void StopRecord(int cancel) throws IllegalStateException {
        this.stayAwake(true);
    	_StopRecord(cancel);
    }

    public void Capture(String filename, boolean overwrite, int width, int height) throws IllegalStateException {
        this.stayAwake(true);
    	_Capture(filename, overwrite, width, height);
    }

    public void Move(int mstime) throws IllegalStateException {
        this.stayAwake(true);
    	_Move(mstime);
    }

    public void Contrast(int contrast_count) throws IllegalStateException {
        this.stayAwake(true);
    	_Contrast(contrast_count);
    }

    public void Volume(int volume_count) throws IllegalStateException {
        this.stayAwake(true);
    	_Volume(volume_count);
    }

    public void SetVideoWindow(int x, int y, int dx, int dy, int rotation) throws IllegalStateException {

    }
    private native void _SetVideoWindow(int x, int y, int dx, int dy, int rotation) throws IllegalStateException;

    private static final int TDMB_VIDEO_PLAY_STARTED = 23;

    public void DisplayVideo(int video) throws IllegalStateException {
        this.stayAwake(true);
    	_DisplayVideo(video);
    }

    public void DisplayRSSIValue(int on) throws IllegalStateException {
        this.stayAwake(true);
    	_DisplayRSSIValue(on);
    }

    /**
     * Named TDMB_RSSI_TYPE_*, matching the int type that GetCurrentRSSIValue passes to native
     * code; no range check is made here.
     */
    public static final int TDMB_RSSI_TYPE_SNR = 0;
    public static final int TDMB_RSSI_TYPE_PCBER = 1;
    public static final int TDMB_RSSI_TYPE_RSBER = 2;
    public static final int TDMB_RSSI_TYPE_ANTENNA = 3;

    /**
     * Returns the native result directly on the calling thread and does not touch the wake lock.
     */
    public int GetCurrentRSSIValue(int type) throws IllegalStateException {
        return _GetCurrentRSSIValue(type);
    }

    /**
     * OperateContentsFile forwards op unchanged, and the TDMB_OPERATE_CONTENTS_FILE event hands
     * msg.arg1 back as the op argument.
     */
    public static final int TDMB_CONTENTS_CREATE = 0;
    public static final int TDMB_CONTENTS_DELETE = 1;
    public static final int TDMB_CONTENTS_ISEXIST = 2;
    public static final int TDMB_CONTENTS_GETBUF = 3;
    public static final int TDMB_CONTENTS_GETINFO = 4;

    /**
     * jpegSlideShow must not be null. Its enable flag and four window values are read once here,
     * so later changes to the object do nothing until this is called again. It is an inner class,
     * so create it as player.new TdmbJpegSlideShow().
     */
    public void SetJPEGSlideShow (TdmbJpegSlideShow jpegSlideShow) throws IllegalStateException {
        this.stayAwake(true);
        _SetSLS(jpegSlideShow.GetJpegSlideShowEnable(),
        			jpegSlideShow.GetJpegSlideShowXorg(),
        			jpegSlideShow.GetJpegSlideShowYorg(),
        			jpegSlideShow.GetJpegSlideShowDx(),
        			jpegSlideShow.GetJpegSlideShowDy());
    }

    public void SetDLS(boolean DLS) throws IllegalStateException {
        this.stayAwake(true);
        _SetDLS(DLS);
    }

    /**
     * Called both by clients and by the antenna polling thread, so _SetAntennaPath can run on that
     * thread while other threads call into native code.
     */
    public void SetAntennaPath(int path) throws IllegalStateException {
    	Log.e(TAG, "[TDMBJAVA] SetAntennaPath() : (path)" + path);
        _SetAntennaPath(path);
    }

    /**
     * Path codes sent to _SetAntennaPath; the poll loop uses only EARJACK for a plugged headset
     * and INTERNAL otherwise.
     */
    private static final int TDMB_ANT_EARJACK = 0;
    private static final int TDMB_ANT_INTERNAL = 1;
    private static final int TDMB_ANT_EXTERNAL = 2;

    private int mListenerContext;

    /**
     * Resumes antenna polling as ChannelScan does, but unlike the other resume paths it leaves the
     * wake lock alone.
     */
    public void StartNetBERTest(int freq) throws IllegalStateException {
        if (mContextState) {
            if (mAntennaThreadQuit) {
                mAntennaThreadQuit = false;
                SetFirstAntennaPath();
                AntennaThread();
            }

            if (mAntennaThreadWait) {
                synchronized (antennalock) {
                    mAntennaThreadWait = false;

                    SetFirstAntennaPath();

                    antennalock.notify();
                    Log.d(TAG, "[TDMBJAVA] StartNetBERTest() : mAntennaThreadWait = " + mAntennaThreadWait);
                }
            }
        }

        _StartNetBERTest(freq);
    }

    /**
     * Does not park the antenna thread; polling goes on until Exit, a file-source ChannelSelect or
     * release.
     */
    public void StopNetBERTest() throws IllegalStateException {
        _StopNetBERTest();
    }

    public void OperateContentsFile(int op, String filename) throws IllegalStateException {
        _OperateContentsFile(op, filename);
    }

    /**
     * Replaces any existing wake lock, releasing it first if held. Afterwards stayAwake acquires
     * and releases the new one.
     */
    public void SetWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is OR-ed into the caller's mode, and the class name serves as the lock
        // tag.
        mWakeLock = pm.newWakeLock(mode|PowerManager.ON_AFTER_RELEASE, TdmbPlayer.class.getName());
        // Not reference-counted, so one release undoes any number of acquires; stayAwake also
        // checks isHeld before each call.
        mWakeLock.setReferenceCounted(false);
        // Carries the held state over to the new lock, so changing mode mid-playback does not let
        // the device sleep.
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    /**
     * Acts only on a change; the new flag takes effect through updateSurfaceScreenOn together with
     * the current mStayAwake.
     */
    public void SetKeepScreenOnWhilePlaying(boolean screenOn) {
        if (mScreenOnWhilePlaying != screenOn) {
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    private PowerManager.WakeLock mWakeLock = null;
    private boolean mScreenOnWhilePlaying;
    /**
     * Last value passed to stayAwake. It is recorded even when no wake lock exists, since
     * keep-screen-on depends on it.
     */
    private boolean mStayAwake;

    /**
     * Example: after SetWakeMode and SetKeepScreenOnWhilePlaying(true), Play calls
     * stayAwake(true), which acquires the lock and sets keep-screen-on true; Stop calls
     * stayAwake(false), which releases it and sets keep-screen-on false.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * The screen stays on only when both flags are true; without a SurfaceHolder nothing happens.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Called from native code with the WeakReference given at setup. It posts the raw what, arg1,
     * arg2 and obj so all handling happens on the Looper thread. Events are dropped when the
     * player has been collected or the handler does not exist yet.
     */
    private static void postEventFromNative(Object mediaplayer_ref, int what, int arg1, int arg2, Object obj) {
        TdmbPlayer mp = (TdmbPlayer) ((WeakReference) mediaplayer_ref).get();
        if (mp == null) {
            Log.e(TAG, "[TDMBJAVA] postEventFromNative() : TDMBPlayer is null!!!");
            return;
        }

        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Stores the five counts into the shared scan info and posts nothing; what is not used.
     */
    private static void postEventFromNativeForScanInfo(Object tdmbplayer_ref,
    													int what, 
    													int Video_ch_count, 
    													int Audio_ch_count,
    													int Data_ch_count,
    													int Visual_radio_ch_count, 
    													int Total_ch_count) {
        TdmbPlayer mp = (TdmbPlayer) ((WeakReference) tdmbplayer_ref).get();
        if (mp == null) {
            Log.e(TAG, "[TDMBJAVA] postEventFromNativeForScanInfo() : TdmbPlayer is null!!!");
            return;
        }
                
        mp.mChannelScanInfo.mVideo_ch_count = Video_ch_count;
        mp.mChannelScanInfo.mAudio_ch_count = Audio_ch_count;
        mp.mChannelScanInfo.mData_ch_count = Data_ch_count;
        mp.mChannelScanInfo.mVisual_radio_ch_count= Visual_radio_ch_count;
        mp.mChannelScanInfo.mTotal_ch_count = Total_ch_count;
    }
    
    /**
     * Copies one channel's fields into slot idx of both parallel arrays, overwriting older data;
     * idx outside 0-99 throws ArrayIndexOutOfBoundsException. Only a call with lastIdx true posts
     * what, so listeners get one message after the whole list. Example: three channels arrive as
     * idx 0, 1, 2 with lastIdx false, false, true, and one message follows the third write.
     */
    private static void postEventFromNativeForChannelInfo(Object mediaplayer_ref, 
                                                        int what, 
                                                        int idx,
                                                        int channelID,
                                                        int SId,
                                                        short ChannelType,
                                                        String ServiceName,
                                                        String ChannelName,
                                                        int Frequency,
                                                        int SubChId,
                                                        short EId,
                                                        boolean lastIdx) {
        TdmbPlayer mp = (TdmbPlayer) ((WeakReference) mediaplayer_ref).get();
        if (mp == null) {
            Log.e(TAG, "[TDMBJAVA] postEventFromNativeForChannelInfo() : mp == null");
            return;
        }

        mp.mChannels.channelInfos[idx].ChannelID = channelID;
        mp.mChannels.channelInfos[idx].SId = SId;
        mp.mChannels.channelInfos[idx].ChannelType = ChannelType;
        mp.mChannels.channelInfos[idx].ServiceName = ServiceName;
        mp.mChannels.channelInfos[idx].ChannelName = ChannelName;
        mp.mChannels.channelInfos[idx].Frequency = Frequency;
        mp.mChannels.channelInfos[idx].SubChId = SubChId;
        mp.mChannels.channelInfoExts[idx].EnsembleId = EId;

        if(lastIdx)
        {
            if (mp == null) {
                Log.e(TAG, "[TDMBJAVA] postEventFromNativeForChannelInfo() : mp == null");
                return;
            }
            if (mp.mEventHandler != null) {
                // arg1, arg2 and obj are all 0, so a handler case that reads msg.arg1 as its
                // result gets 0.
                Message m = mp.mEventHandler.obtainMessage(what, 0, 0, 0);
                mp.mEventHandler.sendMessage(m);
            }
        }
    }
    
    /**
     * Stores the four values before posting, so mRSSIInfo already holds them when the message is
     * handled; a later callback can overwrite them before an earlier message is dispatched.
     */
    private static void postEventFromNativeForRSSIInfo(Object tdmbplayer_ref, int what, int SNR, int PCBER, int RSBER, int RSSI) {
        TdmbPlayer dp = (TdmbPlayer) ((WeakReference) tdmbplayer_ref).get();
        if (dp == null) {
            Log.e(TAG, "[TDMBJAVA] postEventFromNativeForRSSIInfo() : TdmbPlayer is null!!!");
            return;
        }

        dp.mRSSIInfo.mSNR = SNR;
        dp.mRSSIInfo.mPCBER = PCBER;
        dp.mRSSIInfo.mRSBER = RSBER;
        dp.mRSSIInfo.mRSSI = RSSI;
      
        if (dp.mEventHandler != null) {
            Message m = dp.mEventHandler.obtainMessage(what, 0, 0, 0);
            dp.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Native entry points; each public wrapper above forwards to one of these, and the wrappers
     * themselves throw no IllegalStateException.
     */
    private native final void _NativeSetup(Object player_ref);
    private native final void _NativeSetupType(Object player_ref, int type);
    private native void _Init() throws IllegalStateException;
    private native void _InitType(int src) throws IllegalStateException;
    private native void _Exit() throws IllegalStateException;

    private native void _ChannelScan() throws IllegalStateException;
    private native void _ChannelScanFreq(int freq) throws IllegalStateException;
    private native void _ChannelScanCancel() throws IllegalStateException;
    private native void _ChannelInfo() throws IllegalStateException;
	private native void _ChannelSelect(int src, int ch_idx, String filename) throws IllegalStateException;
	private native void _ChannelSelect(int src, int ch_idx, String filename, int start_time) throws IllegalStateException;	
    private native void _Play() throws IllegalStateException;
    private native void _Stop(int holding_screen) throws IllegalStateException;
    private native void _PlayPause(int pause) throws IllegalStateException;	
    private native void _Pause() throws IllegalStateException;
    private native void _Resume() throws IllegalStateException;
    private native void _Record(String filename, String thumbnail, int thumbnail_dx, int thumbnail_dy, int max_recorded_file_size) throws IllegalStateException;
    private native void _StopRecord(int cancel) throws IllegalStateException;
    private native void _Capture(String filename, boolean overwrite, int width, int height) throws IllegalStateException;
    private native void _Move(int mstime) throws IllegalStateException;
    private native void _Contrast(int contrast_count) throws IllegalStateException;
    private native void _Volume(int volume_count) throws IllegalStateException;
    private native void _DisplayVideo(int video) throws IllegalStateException;
    private native void _DisplayRSSIValue(int on) throws IllegalStateException;
    private native int _GetCurrentRSSIValue(int type) throws IllegalStateException;
    private native void _SetSLS(boolean enable, int x, int y, int dx, int dy) throws IllegalStateException;
    private native void _SetDLS(boolean dls) throws IllegalStateException;
    private native void _SetAntennaPath(int path) throws IllegalStateException;
	
    private native void _StartNetBERTest(int freq) throws IllegalStateException;
    private native void _StopNetBERTest() throws IllegalStateException;
	
    private native void _OperateContentsFile(int op, String filename) throws IllegalStateException;
    
    /**
     * Called from release() after the quit message is posted and the antenna thread is told to
     * stop.
     */
    private native final void _NativeFinalize();

	// ----------------------------------------
	// API for Callback

    public void SetOnInitDoneListener 				(OnInitDoneListener listener) 				            {mOnInitDoneListener 		            = listener;}
    /**
     * Each setter only replaces its field, and null unregisters. Listeners run on the Looper
     * thread from handleMessage, so one that blocks holds back every later event.
     */
    public void SetOnExitDoneListener 				(OnExitDoneListener listener) 				            {mOnExitDoneListener 		            = listener;}
    public void SetOnChannelScanDoneListener 		(OnChannelScanDoneListener listener) 	            {mOnChannelScanDoneListener 	        = listener;}
    public void SetOnChannelScanCancelListener 		(OnChannelScanCancelListener listener) 	            {mOnChannelScanCancelListener 	        = listener;}
    public void SetOnChannelScanProgRPTListener     (OnChannelScanProgRPTListener listener)             {mOnChannelScanProgRPTListener          = listener;}
    public void SetOnChannelInfoListener 			(OnChannelInfoListener listener) 		            {mOnChannelInfoListener 	            = listener;}
    public void SetOnChannelInfoExtListener 		(OnChannelInfoExtListener listener) 		          {mOnChannelInfoExtListener 	            = listener;}
    public void SetOnChannelInfoChangedListener 	(OnChannelInfoChangedListener listener)             {mOnChannelInfoChangedListener 	        = listener;}
    public void SetOnChannelSelectListener      	(OnChannelSelectListener listener)         	        {mOnChannelSelectListener     	                = listener;}
    public void SetOnPlayStartListener 				(OnPlayStartListener listener) 			            {mOnPlayStartListener 		            = listener;}
    public void SetOnPauseListener 					(OnPauseListener listener) 				            {mOnPauseListener 			            = listener;}
    public void SetOnResumeListener 				(OnResumeListener listener) 			            {mOnResumeListener 		                = listener;}
    public void SetOnStopListener 					(OnStopListener listener) 				            {mOnStopListener 			            = listener;}
    public void SetOnCaptureListener 				(OnCaptureListener listener) 			            {mOnCaptureListener 		            = listener;}
    public void SetOnMoveListener 			    	(OnMoveListener listener) 			    	        {mOnMoveListener 	                    = listener;}
    public void SetOnRecordStartListener 			(OnRecordStartListener listener) 		            {mOnRecordStartListener 	            = listener;}
    public void SetOnRecordStopListener 	    	(OnRecordStopListener listener) 	                {mOnRecordStopListener 	                = listener;}
    public void SetOnRecordCompleteListener 	    (OnRecordCompleteListener listener) 	            {mOnRecordCompleteListener 	            = listener;}
    public void SetOnLocalPlayDoneListener   		(OnLocalPlayDoneListener listener) 		            {mOnLocalPlayDoneListener 		        = listener;}
    public void SetOnSetVideoWindowListener			(OnSetVideoWindowListener listener) 		        {mOnSetVideoWindowListener 		        = listener;}
    public void SetOnWeakFieldListener				(OnWeakFieldListener listener) 			            {mOnWeakFieldListener 		            = listener;}
    public void SetOnOutOfWeakFieldListener		    (OnOutOfWeakFieldListener listener) 		        {mOnOutOfWeakFieldListener 		        = listener;}
    public void SetOnPlayProgReportListener			(OnPlayProgReportListener listener) 		        {mOnPlayProgReportListener 		        = listener;}
    public void SetOnRadioDLSInfoListener			(OnRadioDLSInfoListener listener)                    {mOnRadioDLSInfoListener                = listener;}
    public void SetOnAntennaNumChangeListener		(OnAntennaNumChangeListener listener)               {mOnAntennaNumChangeListener            = listener;}
    public void SetOnVideoPlayStartedListener       (OnVideoPlayStartedListener listener)               {mOnVideoPlayStartedListener            = listener;}
    public void SetOnDisplayVideoListener           (OnDisplayVideoListener listener)                   {mOnDisplayVideoListener                = listener;}
    /**
     * This line also holds SetOnDisplayRSSIInfoListener. Per TDMB_DISPLAY_VIDEO event only one of
     * the two display-video listeners is called, and OnDisplayVideoListener wins when both are
     * set.
     */
    public void SetOnDisplayVideoResultListener     (OnDisplayVideoResultListener listener)             {mOnDisplayVideoResultListener          = listener;}    public void SetOnDisplayRSSIInfoListener        (OnDisplayRSSIInfoListener listener)             {mOnDisplayRSSIInfoListener        = listener;}
    public void SetOnOperateContentsFileListener    (OnOperateContentsFileListener listener)             {mOnOperateContentsFileListener        = listener;}
    public void SetOnRadioSLSDataListener           (OnRadioSLSDataListener listener)                   {mOnRadioSLSDataListener                = listener;}
    public void SetOnRadioPlayStartedListener       (OnRadioPlayStartedListener listener)               {mOnRadioPlayStartedListener            = listener;}
    public void SetOnUSBANTListener                 (OnUSBANTListener listener)                         {mOnUSBANTListener                      = listener;}
    public void SetOnAudioSessionIdListener         (OnAudioSessionIdListener listener)                 {mOnAudioSessionIdListener              = listener;}
    public void SetOnErrorNotifyListener            (OnErrorNotifyListener listener)                    {mOnErrorNotifyListener                 = listener;}

    /**
     * Written by the setters from any thread and read on the Looper thread; a null field means the
     * matching event is skipped.
     */
    private OnInitDoneListener                  		mOnInitDoneListener;
    private OnExitDoneListener                  		mOnExitDoneListener;
    private OnChannelScanDoneListener           		mOnChannelScanDoneListener;
    private OnChannelScanCancelListener         		mOnChannelScanCancelListener;
    private OnChannelScanProgRPTListener              mOnChannelScanProgRPTListener;
    private OnChannelInfoListener               		mOnChannelInfoListener;
    private OnChannelInfoExtListener            		mOnChannelInfoExtListener;
    private OnChannelInfoChangedListener       		    mOnChannelInfoChangedListener;
    private OnChannelSelectListener            		    mOnChannelSelectListener;
    private OnPlayStartListener                 		mOnPlayStartListener;
    private OnPauseListener                     		mOnPauseListener;
    private OnResumeListener                    		mOnResumeListener;
    private OnStopListener                      		mOnStopListener;
    private OnCaptureListener                   		mOnCaptureListener;
    private OnMoveListener                      		mOnMoveListener;
    private OnRecordStartListener               		mOnRecordStartListener;
    private OnRecordStopListener                		mOnRecordStopListener;
    private OnRecordCompleteListener             		mOnRecordCompleteListener;
    private OnLocalPlayDoneListener                 mOnLocalPlayDoneListener;
    private OnSetVideoWindowListener                mOnSetVideoWindowListener;
    private OnWeakFieldListener                 	mOnWeakFieldListener;
    private OnOutOfWeakFieldListener               	mOnOutOfWeakFieldListener;
    private OnPlayProgReportListener            	mOnPlayProgReportListener;
    private OnRadioDLSInfoListener              	mOnRadioDLSInfoListener;
    private OnAntennaNumChangeListener          	mOnAntennaNumChangeListener;
    private OnVideoPlayStartedListener              mOnVideoPlayStartedListener;
    private OnDisplayVideoListener                  mOnDisplayVideoListener;
    private OnDisplayVideoResultListener            mOnDisplayVideoResultListener;
    private OnDisplayRSSIInfoListener               mOnDisplayRSSIInfoListener;
    private OnOperateContentsFileListener           mOnOperateContentsFileListener;
    private OnRadioSLSDataListener                  mOnRadioSLSDataListener;
    private OnRadioPlayStartedListener              mOnRadioPlayStartedListener;
    private OnUSBANTListener                        mOnUSBANTListener;
    private OnAudioSessionIdListener                mOnAudioSessionIdListener;
    private OnErrorNotifyListener                   mOnErrorNotifyListener;
    // ----------------------------------------
    
	// ----------------------------------------
	// Listener definition
    // ----------------------------------------
    public interface OnInitDoneListener          		{public void OnInitDone(int result);};
    public interface OnExitDoneListener             	{public void OnExitDone(int result);};
    /**
     * mChannelScanInfo and mChannels are the player's live objects, not copies, so a listener that
     * keeps them sees later native updates.
     */
    public interface OnChannelScanDoneListener      	{public void OnChannelScanDone(int result, TdmbChannelScanInfo mChannelScanInfo, TdmbChannels mChannels);};
    public interface OnChannelScanCancelListener    	{public void OnChannelScanCancel(int result, TdmbChannelScanInfo mChannelScanInfo, TdmbChannels mChannels);};
    public interface OnChannelScanProgRPTListener       {public void OnChannelScanProgRPT(int progress);};
    public interface OnChannelInfoListener          	{public void OnChannelInfo(int result, TdmbChannelScanInfo mChannelScanInfo, TdmbChannels mChannels);};
    /**
     * Receives the same mChannels instance as OnChannelInfo, typed as TdmbChannelExts for the
     * ensemble id getters; it is called only when no OnChannelInfoListener is set.
     */
    public interface OnChannelInfoExtListener       	{public void OnChannelInfoExt(int result, TdmbChannelScanInfo mChannelScanInfo, TdmbChannelExts mChannels);};
    public interface OnChannelInfoChangedListener          	{public void OnChannelInfoChanged();};
    public interface OnChannelSelectListener        	{public void OnChannelSelect(int result, int ch_idx);};
    public interface OnPlayStartListener            	{public void OnPlayStart(int result);};
    public interface OnPauseListener                	{public void OnPause(int result);};
    public interface OnResumeListener               	{public void OnResume(int result);};
    public interface OnStopListener                 	{public void OnStop(int result);};
    public interface OnCaptureListener              	{public void OnCapture(int result, int result2);};
    public interface OnMoveListener                 	{public void OnMove(int result, int arg1);};
    public interface OnRecordStartListener          	{public void OnRecordStart(int result);};
    /**
     * arg1 and arg2 come from the first two entries of an int[] passed as msg.obj.
     */
    public interface OnRecordStopListener           	{public void OnRecordStop(int result, int arg1, int arg2);};
    public interface OnRecordCompleteListener       	{public void OnRecordComplete(int result, int arg1, int arg2);};
    public interface OnLocalPlayDoneListener            	{public void OnLocalPlayDone();};
    public interface OnSetVideoWindowListener           	{public void OnSetVideoWindow();};
    public interface OnWeakFieldListener           	{public void OnWeakField();};
    public interface OnOutOfWeakFieldListener           {public void OnOutOfWeakField();};
    public interface OnPlayProgReportListener           {public void OnPlayProgReport(int progress);};
    /**
     * on comes from msg.arg1, size from msg.arg2, and dls is msg.obj cast to byte[].
     */
    public interface OnRadioDLSInfoListener             {public void OnRadioDLSInfo(int on, int size, byte[] dls);};
    public interface OnAntennaNumChangeListener         {public void OnAntennaNumChange(int event);};
    public interface OnVideoPlayStartedListener         {public void OnVideoPlayStarted();};
    public interface OnDisplayVideoListener             {public void OnDisplayVideo();};
    public interface OnDisplayVideoResultListener       {public void OnDisplayVideo(int err);};
    /**
     * handleMessage passes 0 as event; the values are in rssiinfo, the shared object each callback
     * overwrites.
     */
    public interface OnDisplayRSSIInfoListener          {public void OnDisplayRSSIInfo(int event, TDMBRSSIInfo rssiinfo);};
    public interface OnOperateContentsFileListener      {public void OnOperateContentsFile(int op);};
    /**
     * size is msg.arg1 and data is msg.obj cast to byte[].
     */
    public interface OnRadioSLSDataListener             {public void OnRadioSLSData(int size, byte[] data);};
    public interface OnRadioPlayStartedListener         {public void OnRadioPlayStarted();};
    public interface OnUSBANTListener                   {public void OnUSBANT(int usbAnt);};
    public interface OnAudioSessionIdListener           {public void OnAudioSessionId(int audioSessionId);};
    public interface OnErrorNotifyListener              {public void OnErrorNotify( int errorCode);};
    // ----------------------------------------

    public class TdmbChannelScanInfo {
        /**
         * Written only by postEventFromNativeForScanInfo through the outer player; the getters
         * read these and return 0 until the first callback.
         */
        private int mVideo_ch_count;
        private int mAudio_ch_count;
        private int mData_ch_count;
        private int mVisual_radio_ch_count;
        private int mTotal_ch_count;

        public int GetVideoChannelCount() {return mVideo_ch_count;}
        public int GetAudioChannelCount() {return mAudio_ch_count;}
        public int GetDataChannelCount() {return mData_ch_count;}
        public int GetVisualChannelCount() {return mVisual_radio_ch_count;}
        public int GetTotalChannelCount() {return mTotal_ch_count;}
    }

    /**
     * Indexed view of the preallocated channel slots. Each getter reads channelInfos[chIdx]
     * directly, so chIdx must lie in 0-99, and slots beyond those reported hold 0 or null.
     */
    public class TdmbChannels {
        
        /**
         * Package-private fields so the outer player's static callback can assign them; as an
         * inner class, each slot is created through a TdmbChannels instance.
         */
        public class TdmbChannelInfo {
            int ChannelID;
            int SId;
            short ChannelType;
            String ServiceName;
            String ChannelName;
            int Frequency;
            int SubChId;
        }

        public TdmbChannelInfo[] channelInfos;
        private int mTotalChannelNum;
        
        public int GetChannelID(int chIdx) {
            return channelInfos[chIdx].ChannelID;
        }

        /**
         * Returns SId widened from int to long; the sign is kept, so a negative int stays
         * negative.
         */
        public long GetChannelSID(int chIdx) {
            return channelInfos[chIdx].SId;
        }

        public short GetChannelType(int chIdx) {
            return channelInfos[chIdx].ChannelType;
        }

        public String GetChannelServiceName(int chIdx) {
            return channelInfos[chIdx].ServiceName;
        }

        public String GetChannelChannelName(int chIdx) {
            return channelInfos[chIdx].ChannelName;
        }

        public int GetChannelFrequency(int chIdx) {
            return channelInfos[chIdx].Frequency;
        }

        public int GetChannelSubChId(int chIdx) {
            return channelInfos[chIdx].SubChId;
        }
    }
    
    /**
     * Adds a second array parallel to channelInfos: slot i of channelInfoExts describes the same
     * channel as channelInfos[i].
     */
    public class TdmbChannelExts extends TdmbChannels {

        public class TdmbChannelInfoExt {
            /**
             * Of these fields, the channel callback writes only EnsembleId.
             */
            short EnsembleId;
            int reserved1;
            int reserved2;
            int reserved3;
            char reserved4;
            String reserved5;
        }

        public TdmbChannelInfoExt[] channelInfoExts;
    
        public short GetEnsembleId(int chIdx) {
            return channelInfoExts[chIdx].EnsembleId;
        }
        
        public int GetReserved1(int chIdx) {
            return channelInfoExts[chIdx].reserved1;
        }

        public int GetReserved2(int chIdx) {
            return channelInfoExts[chIdx].reserved2;
        }

        public int GetReserved3(int chIdx) {
            return channelInfoExts[chIdx].reserved3;
        }

        public char GetReserved4(int chIdx) {
            return channelInfoExts[chIdx].reserved4;
        }

        public String GetReserved5(int chIdx) {
            return channelInfoExts[chIdx].reserved5;
        }

    }

    /**
     * Plain holder whose five values SetJPEGSlideShow copies into _SetSLS in the order enable, x,
     * y, dx, dy.
     */
    public class TdmbJpegSlideShow {
        private boolean mEnable;
        private int mX;
        private int mY;
        private int mDx;
        private int mDy;

        public boolean GetJpegSlideShowEnable() {return mEnable;}
        public void SetJpegSlideShowEnable(boolean enable) {mEnable = enable;}
        public void SetJpegSlideShowWindow( int x, int y, int dx, int dy ) {mX = x; mY = y; mDx = dx; mDy = dy;}
        public int GetJpegSlideShowXorg() {return mX;}
        public int GetJpegSlideShowYorg() {return mY;}
        public int GetJpegSlideShowDx() {return mDx;}
        public int GetJpegSlideShowDy() {return mDy;}
    }

    public class TdmbDLS {
        private boolean mEnable;

        public boolean GetDlsEnable() {return mEnable;}
    }
    
    /**
     * Written field by field by postEventFromNativeForRSSIInfo on the native callback thread and
     * read by listeners on the Looper thread; one instance per player serves every reading.
     */
    public class TDMBRSSIInfo {        
        private int mSNR;
        private int mPCBER;
        private int mRSBER;
        private int mRSSI;

        public int GetSNR() {return mSNR;}
        public int GetPCBER() {return mPCBER;}
        public int GetRSBER() {return mRSBER;}
        public int GetRSSI() {return mRSSI;}
    }

    // --- Event Handler to receive event-trigged message from native thread
    private class EventHandler extends Handler {
        /**
         * Used only to read mNativeContext; the listener fields are reached through the enclosing
         * instance.
         */
        private TdmbPlayer mTdmbPlayer;
    	
        /**
         * Bound to the Looper created in initializeMessageLooper, so handleMessage runs on that
         * thread.
         */
        public EventHandler(TdmbPlayer tp, Looper looper) {
            super(looper);
            this.mTdmbPlayer = tp;
        }

        @Override
        public void handleMessage(Message msg) {
            // Tested before the native-context check so release's quit always stops the loop; quit
            // drops messages still queued behind this one.
            if (msg.what == EVENT_LOOP_QUIT) {
                Log.e(TAG, "[TDMBJAVA] handleMessage() : EVENT_LOOP_QUIT");
                Looper.myLooper().quit();
            } else {
                // mNativeContext is set by native code; while it is 0, every event is logged and
                // dropped without calling a listener.
                if (this.mTdmbPlayer.mNativeContext == 0) {
                    Log.e(TAG, "[TDMBJAVA] handleMessage() : mNativeContext sinull");
                } else {

                    switch (msg.what) {
                        case TDMB_INIT: {
                            if (mOnInitDoneListener != null)                  mOnInitDoneListener.OnInitDone(msg.arg1);
                        } break;
                        case TDMB_EXIT: {
                            if (mOnExitDoneListener != null)                  mOnExitDoneListener.OnExitDone(msg.arg1);
                        } break;
                        case TDMB_CHANNEL_SCAN_DONE: {
                            if (mOnChannelScanDoneListener != null)           mOnChannelScanDoneListener.OnChannelScanDone(msg.arg1, mChannelScanInfo, mChannels);
                        } break;
                        case TDMB_CHANNEL_SCAN_CANCEL: {
                            if (mOnChannelScanCancelListener != null)         mOnChannelScanCancelListener.OnChannelScanCancel(msg.arg1, mChannelScanInfo, mChannels);
                        } break;
                        case TDMB_SCAN_PROG_RPT: {
                            if (mOnChannelScanProgRPTListener != null)        mOnChannelScanProgRPTListener.OnChannelScanProgRPT( msg.arg1);
                        } break;
                        // Prefers the basic listener; the Ext listener runs only when no basic one
                        // is set. Both get result 0 whatever msg.arg1 holds.
                        case TDMB_CHANNEL_INFO: {
                            if (mOnChannelInfoListener != null)               mOnChannelInfoListener.OnChannelInfo(0, mChannelScanInfo, mChannels);
                            else if(mOnChannelInfoExtListener!= null)         mOnChannelInfoExtListener.OnChannelInfoExt(0, mChannelScanInfo, mChannels);
                        } break;
                        case TDMB_CHANNEL_INFO_CHANGED: {
                            if (mOnChannelInfoChangedListener != null)               mOnChannelInfoChangedListener.OnChannelInfoChanged();
                        } break;
                        case TDMB_CHANNEL_SELECTED: {
                            if (mOnChannelSelectListener != null)             mOnChannelSelectListener.OnChannelSelect(msg.arg1, msg.arg2);
                        } break;
                        case TDMB_PLAY: {
                            if (mOnPlayStartListener != null)                 mOnPlayStartListener.OnPlayStart(msg.arg1);
                        } break;
                        case TDMB_PAUSE: {
                            if (mOnPauseListener != null)                     mOnPauseListener.OnPause(msg.arg1);
                        } break;
                        case TDMB_RESUME: {
                            if (mOnResumeListener != null)                    mOnResumeListener.OnResume(msg.arg1);
                        } break;
                        case TDMB_STOP: {
                            if (mOnStopListener != null)                      mOnStopListener.OnStop(msg.arg1);
                        } break;
                        case TDMB_CAPTURE: {
                            if (mOnCaptureListener != null)                   mOnCaptureListener.OnCapture(msg.arg1, msg.arg2);
                        } break;
                        case TDMB_MOVE: {
                            if (mOnMoveListener != null)                      mOnMoveListener.OnMove(msg.arg1, msg.arg2);
                        } break;
                        case TDMB_RECORD_START: {
                            if (mOnRecordStartListener != null)               mOnRecordStartListener.OnRecordStart(msg.arg1);
                        } break;
                        case TDMB_RECORD_STOP: {
                            if (mOnRecordStopListener != null) {
                                // msg.obj must be an int[] of at least two entries; a null or
                                // shorter array throws on this Looper thread.
                                int[] param = (int[])msg.obj;
                                mOnRecordStopListener.OnRecordStop(msg.arg1, param[0], param[1]);
                            }
                        } break;
                        case TDMB_RECORD_COMPLETE: {
                            if (mOnRecordCompleteListener != null) {
                                int[] param = (int[])msg.obj;
                                mOnRecordCompleteListener.OnRecordComplete(msg.arg1, param[0], param[1]);
                            }
                        } break;
                        case TDMB_LOCAL_PLAY_DONE: {
                            if (mOnLocalPlayDoneListener != null)             mOnLocalPlayDoneListener.OnLocalPlayDone();
                        } break;
                        case TDMB_WEAK_FIELD: {
                            if (mOnWeakFieldListener != null)                 mOnWeakFieldListener.OnWeakField();
                        } break;
                        case TDMB_OUTOF_WEAK_FIELD: {
                            if (mOnOutOfWeakFieldListener != null)            mOnOutOfWeakFieldListener.OnOutOfWeakField();
                        } break;
                        // Size-change events reach the client as OnSetVideoWindow, with no
                        // arguments.
                        case TDMB_VIDEO_SIZE_CHANGED: {
                            if (mOnSetVideoWindowListener != null)            mOnSetVideoWindowListener.OnSetVideoWindow();
                        } break;
                        case TDMB_PLAY_PROG_RPT: {
                            if (mOnPlayProgReportListener != null)            mOnPlayProgReportListener.OnPlayProgReport(msg.arg1);
                        } break;
                        case TDMB_RADIO_DLS: {
                            if(mOnRadioDLSInfoListener != null) {
                            	// Concatenating the array logs its type and identity hash, not its
                            	// bytes.
                            	Log.d(TAG, "[TDMBJAVA] handleMessage() : TDMB_RADIO_DLS (dls)" + (byte[])(msg.obj));
                                mOnRadioDLSInfoListener.OnRadioDLSInfo(msg.arg1, msg.arg2, (byte[])(msg.obj));
                            }
                        } break;
                        case TDMB_ANTENNA_NUM_CHANGED: {
                            if(mOnAntennaNumChangeListener != null) {
                                mOnAntennaNumChangeListener.OnAntennaNumChange(msg.arg1);
                            }
                        } break;
                        case TDMB_VIDEO_PLAY_STARTED: {
                            if(mOnVideoPlayStartedListener != null) {
                                mOnVideoPlayStartedListener.OnVideoPlayStarted();
                            }
                        } break;
                        // Only one listener runs: the no-argument one if set, otherwise the result
                        // listener with msg.arg1.
                        case TDMB_DISPLAY_VIDEO: {
                            if(mOnDisplayVideoListener != null) {
                                mOnDisplayVideoListener.OnDisplayVideo();
                            } else if(mOnDisplayVideoResultListener != null) {
                                Log.e(TAG, "[TDMBJAVA] handleMessage() : TDMB_DISPLAY_VIDEO (err)" + msg.arg1);
                                mOnDisplayVideoResultListener.OnDisplayVideo(msg.arg1);
                            }
                        } break;
                        // Passes the shared mRSSIInfo that was filled just before this message was
                        // posted, with event 0.
                        case TDMB_RSSI_MONITOR: {
                        	if(mOnDisplayRSSIInfoListener != null) {
                        		mOnDisplayRSSIInfoListener.OnDisplayRSSIInfo(0, mRSSIInfo);
                        	}
                        } break;
                        case TDMB_OPERATE_CONTENTS_FILE: {
                        	if(mOnOperateContentsFileListener != null) {
                        	    mOnOperateContentsFileListener.OnOperateContentsFile(msg.arg1);
                        	}
                        } break;
                        case TDMB_RADIO_SLS: {
                            if(mOnRadioSLSDataListener != null) {
                            	Log.d(TAG, "[TDMBJAVA] handleMessage() : TDMB_RADIO_SLS (sls)" + (byte[])(msg.obj));
                                mOnRadioSLSDataListener.OnRadioSLSData(msg.arg1, (byte[])msg.obj);
                            }
                        } break;
                        case TDMB_RADIO_PLAY_STARTED: {
                            if(mOnRadioPlayStartedListener != null) {
                            	Log.d(TAG, "[TDMBJAVA] handleMessage() : TDMB_RADIO_PLAY_STARTED");
                          		mOnRadioPlayStartedListener.OnRadioPlayStarted();
                            }
                        } break;
                        // Unlike most cases, a missing listener here is logged.
                        case TDMB_USB_ANT: {
                            if(mOnUSBANTListener != null) {
                            	Log.e(TAG, "[TDMBJAVA] handleMessage() : TDMB_USB_ANT (usbAnt) " + msg.arg1);
                          		mOnUSBANTListener.OnUSBANT(msg.arg1);
                            } else {
                                Log.e(TAG, "[TDMBJAVA] handleMessage() : mOnUSBANTListener is NULL");
                            }
                        } break;
                        case TDMB_AUDIOSESSION_ID: {
                            if(mOnAudioSessionIdListener != null) {
                            	Log.e(TAG, "[TDMBJAVA] handleMessage() : TDMB_AUDIOSESSION_ID (audio_session_id) " + msg.arg1);
                          		mOnAudioSessionIdListener.OnAudioSessionId(msg.arg1);
                            } else {
                                Log.e(TAG, "[TDMBJAVA] handleMessage() : mOnAudioSessionIdListener is NULL");
                            }
                        } break;
                        case TDMB_ERROR: {
                            if (mOnErrorNotifyListener != null)                  mOnErrorNotifyListener.OnErrorNotify(msg.arg1);
                        } break;
                        // Any other code is logged and ignored; no listener is called.
                        default: {
                            Log.e(TAG, "[TDMBJAVA] handleMessage() : Unknown message (type)" + msg.what);
                        }
                    }
                }
            }
        }
    }

    /**
     * Native context handle; handleMessage dispatches only while it is nonzero.
     */
    private int mNativeContext; // accessed by native methods

    /** What the native setup left: its context handle, 0 when setup failed. */
    public int getNativeSetupResult() {
        return mNativeContext;
    }
    private int mNativeSurfaceTexture; // accessed by native methods

}
