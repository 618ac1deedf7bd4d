/*
 * Plays one video ad from a streaming URL on this SurfaceView through a VolumeCtrlMediaPlayer, and
 * tracks progress in its own State field. readyToPlayMedia stores the URL and, unless stop-play
 * mode is set, setPreparedMediaPlayer calls setDataSource and prepareAsync; onPrepared then reads
 * the video size, queues a screen arrangement and moves to PREPARED, after which start() can play.
 * playMedia schedules a Timer that polls every 100 ms; the first position above zero posts
 * MSG_VIDEO_START, so the start listener runs from handleMessage, and the task then cancels
 * itself. Completion resets the player for reuse, while onError releases it and clears every
 * listener. releaseObjects tears down the player, the surface callback and the handler.
 */
package com.tordenix.android.dmb.videoad.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.tordenix.android.dmb.videoad.handler.IOnHandlerCallback;
import com.tordenix.android.dmb.videoad.handler.WeakRefHandler;
import com.tordenix.android.dmb.videoad.utils.DeviceUtils;
import com.tordenix.android.dmb.videoad.utils.IntentUtils;
import com.tordenix.android.dmb.videoad.utils.TL;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 * <b>TordenixVideoAdSurfaceView</b>
 * 
 * - SurfaceView that plays a video ad with a MediaPlayer.
 * </pre>
 */
public class TordenixVideoAdSurfaceView extends SurfaceView implements HouseVideoControlListener, IOnHandlerCallback, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener {

    // Constants
    /** Tag name */
    private static final String TAG = TordenixVideoAdSurfaceView.class.getSimpleName();
    
    // Message 
    /** Arranges VideoScreen */
    private static final int MSG_VIDEO_SCREEN_ARRANGE = 101;
    
    /** Video Start */
    private static final int MSG_VIDEO_START = 100;

    
    // Objects 
    /** Context */
    private Context mContext;
    
    /** WeakRefHandler for MediaPlayer */
    private WeakRefHandler mHandler;
    
    /** VideoAd for MediaPlayer */
    private VolumeCtrlMediaPlayer mVideoAdPlayer = null;
    
    /** SurfaceHolder */
    private SurfaceHolder mSurfaceViewHolder = null;
    
    /** Canvas */
    private Canvas mCanvas = null;
    
    
    // Primitive Type Values
    /** Duration */
    private int mDuration = 0;
    
    /** VideoWidth */
    private int mVideoWidth = 0;
    
    /** VideoHeight */
    private int mVideoHeight = 0;
    
    /** mVideoAdUrl */
    private String mVideoAdUrl = "";
    
    /** Current playing state */
    private State mCurrentState = State.IDLE;
    
    /** Whether it is in stop play mode */
    private boolean mIsStopPlayMode = false;
    
    /** Current orientation */
    private int mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
    
    /** Timer for video start position */
    private Timer mStartTimer = null;
    
    /** TimerTask for video start position */
    private TimerTask mStartTimerTask = null;
    
    /** BooleanValue if Timer is running */
    private boolean mIsStartTimerRunning = false;
    
    
    // Listener
    /** Listener to be set for finish playing */
    private OnPlayFinishListener mPlayFinishListener = null;
    
    /** Listener to be set for preparing */
    private OnPreparedListener mPreparedListener = null;
    
    /** Listener to be set for error situation */
    private OnVideoErrorListener mVideoErrorListener = null;
    
    /** Listener to be set for video start */
    private OnVideoStartListener mVideoStartListener = null;
    
    /** Listener to be set for adjusting video size */
    private OnSizeAdjustListener mSizeAdjustListener = null;
    
    // Enum
    /** Video view state */
    public enum State {
        /**
         * PREPARED, PLAYING and PAUSED count as playback states in isInPlaybackState. In IDLE,
         * PREPARING and ERROR, start() does nothing.
         */
        IDLE, PREPARED, PREPARING, PLAYING, PAUSED, ERROR
    }
    
    // Interface
    /** Listener to be set for video start */
    public interface OnVideoStartListener {
        /**
         * Called from handleMessage on MSG_VIDEO_START, which the start timer posts once the
         * player reports a position above zero. It marks frames actually advancing, not the moment
         * start() was called.
         */
        void onVideoStarted();
    }
    
    /** Listener to be set for error situation */
    public interface OnVideoErrorListener {
        /**
         * errCode is the MediaPlayer what value from onError, MEDIA_ERROR_UNKNOWN when the
         * prepared size is invalid, or a fixed value from this class: -1 in surfaceCreated, 1 in
         * reset and -3 from procErrorState.
         */
        void onVideoError(MediaPlayer mediaPlayer, int errCode);
    }
    
    /** Listener to adjust video size */
    public interface OnSizeAdjustListener {
        /**
         * Receives the same width and height that were just applied to the layout params and to
         * the holder's fixed size.
         */
        void onSizeAdjusted(int width, int height);
    }

    /** Listener to be set for preparing */
    public interface OnPreparedListener {
        /**
         * Called at the end of this view's onPrepared, after the duration is cached and the state
         * is PREPARED, so the listener may call start() directly.
         */
        void onPrepared(MediaPlayer mediaPlayer);
    }
    
    /** Listener to be set for finish playing */
    public interface OnPlayFinishListener {
        /**
         * Called from onCompletion before the player is unmuted and reset. After this callback
         * returns, the player is back in IDLE with its duration cleared.
         */
        void onPlayFinished(MediaPlayer mediaPlayer);
    }
    
    /** 
     * <p>TordenixVideoAdSurfaceView Constructor method.
     * 
     * @param context
     */
    public TordenixVideoAdSurfaceView(Context context) {
        super(context);
        this.mContext = context;
  
        // init() needs mContext for the wake mode set in initMediaPlayer, so the field is assigned
        // first.
        init();
    }
    
    /** 
     * <p>TordenixVideoAdSurfaceView Constructor method.
     * 
     * @param context Context.
     * @param attrs AttributeSet.
     * 
     */
    public TordenixVideoAdSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
       
        // Same setup as the one-argument constructor. This is the constructor used when the view
        // is inflated from XML.
        init();
    }

    /** 
     * <p>Sets OnPreparedListener.
     * 
     * @param listener Listener to be set for preparing.
     */
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // Listeners are plain fields and are cleared together by removePlayerCallbackListeners,
        // which reset(), releasePlayer() and releaseObjects() call. They must be set again after
        // any of those.
        this.mPreparedListener = listener;
    }
    
    /** 
     * <p>Removes OnPreparedListener.
     */
    public void removeOnPreparedListener() {
        this.mPreparedListener = null;
    }
    
    /** 
     * <p>Sets OnPlayFinishListener.
     * 
     * @param listener Listener to be set for finish playing.
     */
    public void setOnPlayFinishListener(final OnPlayFinishListener listener) {
        this.mPlayFinishListener = listener;
    }
    
    /** 
     * <p>Removes OnPlayFinishListener.
     */
    public void removeOnPlayFinishListener() {
        this.mPlayFinishListener = null;
    }
    
    /** 
     * <p>Sets OnVideoErrorListener.
     * 
     * @param listener Listener to be set for error situation.
     */
    public void setOnVideoErrorListener(final OnVideoErrorListener listener) {
        this.mVideoErrorListener = listener;
    }
    
    /** 
     * <p>Removes OnVideoErrorListener.
     */
    public void removeOnVideoErrorListener() {
        this.mVideoErrorListener = null;
    }
    
    /** 
     * <p>Sets OnVideoStartListener.
     * 
     * @param listener Listener to be set for video start.
     */
    public void setOnVideoStartListener(final OnVideoStartListener listener) {
        this.mVideoStartListener = listener;
    }
    
    /** 
     * <p>Removes OnVideoStartListener.
     */
    public void removeOnVideoStartListener() {
        this.mVideoStartListener = null;
    }
    
    /** 
     * <p>Sets OnSizeAdjustListener.
     * 
     * @param listener Listener to adjust VideoScreen size.
     */
    public void setOnSizeAdjustListener(final OnSizeAdjustListener listener) {
        this.mSizeAdjustListener = listener;
    }
    
    /** 
     * <p>Removes OnSizeAdjustListener.
     */
    public void removeOnSizeAdjustListener() {
        this.mSizeAdjustListener = null;
    }

    /** 
     * <p>Returns VideoAdPlayer.
     * 
     * @return MediaPlayer / VideoAdPlayer.
     */
    public MediaPlayer getVideoAdPlayer() {
        // Returns the current player, or null after releasePlayer. initMediaPlayer replaces the
        // instance, so a reference a caller keeps can go stale.
        return mVideoAdPlayer;
    }
    
    /** 
     * <p>Sets current orientation.
     * 
     * @param orientation Current orientation value.
     */
    public void setCurrentOrientation(final int orientation) {
        TL.D(TAG, "setCurrentOrientation() :: Set Current orientation : " + (orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape"));
        
        // Any value other than landscape or portrait, such as ORIENTATION_UNDEFINED, falls back to
        // portrait. The next MSG_VIDEO_SCREEN_ARRANGE overwrites this value with the orientation
        // it reads from the device.
        if (!(orientation == Configuration.ORIENTATION_LANDSCAPE) && !(orientation == Configuration.ORIENTATION_PORTRAIT)) {
            mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            mCurrentOrientation = orientation;
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        // Dispatches the two message codes this view posts: MSG_VIDEO_START from the start timer
        // and MSG_VIDEO_SCREEN_ARRANGE from arrangeVideoScreen. Other codes are ignored.
        TL.D("handleMessage()");
        
        /* Error Occurred */
        if (msg == null) {
            TL.E("handleMessage() :: msg is Null!");
            return;
        }
  
        int msgWhat = msg.what;
        switch (msgWhat) {
            // Video Start
            case MSG_VIDEO_START:
                TL.D("handleMessage() :: MSG_VIDEO_START");
                
                // The listener is read when the message is delivered, so one removed after the
                // timer fired but before delivery is not called.
                if (mVideoStartListener != null) {
                    mVideoStartListener.onVideoStarted();
                }
                
                break;

            /* Arrange Video Screen */
            case MSG_VIDEO_SCREEN_ARRANGE:
                TL.D("handleMessage() :: MSG_VIDEO_SCREEN_ARRANGE");
                
                try {
                    // Orientation is re-read from the device here, replacing any value given
                    // through setCurrentOrientation.
                    mCurrentOrientation = DeviceUtils.getCurrentOrientation(mContext.getApplicationContext());
                    
                    // In landscape the view takes the full device size; in portrait it keeps its
                    // current laid-out size. For example, a 1080x608 portrait view stays 1080x608,
                    // while landscape on a 1920x1080 device gives 1920x1080. The video's own
                    // aspect ratio is not used.
                    final int viewWidth = (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) ? DeviceUtils.getDeviceWidth(getContext()) : getWidth();
                    final int viewHeight = (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) ? DeviceUtils.getDeviceHeight(getContext()) : getHeight();
                    
                    // Error!
                    if (viewWidth <= 0 || viewHeight <= 0) {
                        TL.E(TAG, "arrangeVideoScreen() :: Invalid View width and height! viewWidth - " + viewWidth + ", viewHeight - " + viewHeight);
                        // In portrait, getWidth and getHeight are 0 before the first layout pass,
                        // so nothing is applied until another arrange message arrives.
                        break;
                    }
                    
                    TL.D(TAG, "arrangeVideoScreen() :: mCurrentOrientation - " + mCurrentOrientation);
                    TL.D(TAG, "arrangeVideoScreen() :: viewWidth - " + viewWidth);
                    TL.D(TAG, "arrangeVideoScreen() :: viewHeight - " + viewHeight);
                    
                    // Default(Fit parent)
                    TL.D(TAG, "arrangeVideoScreen() :: VIDEO_SCREEN_MODE_FIT_PARENT (default value)");
                    
                    // getLayoutParams returns null before the view has a parent. The resulting
                    // NullPointerException is caught below and moves the view into ERROR.
                    final ViewGroup.LayoutParams lp = getLayoutParams();
                    
                    lp.width = viewWidth;
                    lp.height = viewHeight;
                    // setLayoutParams triggers a new layout. setFixedSize then pins the surface
                    // buffer to the same size, replacing the layout-driven sizing chosen in
                    // initSurfaceHolder.
                    setLayoutParams(lp);
                    
                    if (mSurfaceViewHolder != null) {
                        mSurfaceViewHolder.setFixedSize(viewWidth, viewHeight);
                    }
                    
                    // Adjusts device size
                    if (mSizeAdjustListener != null) {
                        mSizeAdjustListener.onSizeAdjusted(viewWidth, viewHeight);
                    }
                } catch (Exception e) {
                    TL.E(TAG, "handleMessage() :: MSG_VIDEO_SCREEN_ARRANGE occurred Exception!", e);
                    // procErrorState sets ERROR, which also makes start() a no-op until
                    // readyToPlayMedia prepares again.
                    procErrorState(e);
                }
                
                break;
                
            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement is left to SurfaceView; the size is driven by the layout params set in
        // handleMessage.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        TL.D(TAG, "surfaceCreated()");
        
        /* Error Occurred */
        if (surfaceHolder == null) {
            TL.E(TAG, "surfaceCreated() :: surfaceHolder is Null!");
            return;
        }

        // A player created while a valid surface already exists is attached in initMediaPlayer
        // instead. This path covers a surface that appears later, for example when the view
        // becomes visible after init() made it INVISIBLE. The display is attached again each time
        // a new surface is created.
        try {
            if (mVideoAdPlayer != null) {
                mVideoAdPlayer.setDisplay(surfaceHolder);
            }
        } catch (Exception e) {
            TL.E(TAG, "surfaceCreated() occurred Exception!", e);
            if (mVideoErrorListener != null) {
                // This failure reports code -1 but does not change mCurrentState.
                mVideoErrorListener.onVideoError(mVideoAdPlayer, -1);
            }
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        TL.D(TAG, "surfaceChanged() :: format - " + format + ", width - " + width + ", height - " + height);
    }

    /*
     * (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Nothing is detached here; surfaceCreated sets the display again when a new surface
        // arrives.
        TL.D(TAG, "surfaceDestroyed()");
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnVideoSizeChangedListener#onVideoSizeChanged(android.media.MediaPlayer, int, int)
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        TL.D(TAG, "onVideoSizeChanged() :: width - " + width + ", height - " + height);
        
        /* Invalid video print */
        if (width == 0 || height == 0) {
            TL.E(TAG, "onVideoSizeChanged() :: invalid video width(" + width + ") or height(" + height + ")");
            // A zero size is reported while the video size is not yet known, so arrangement waits
            // for a later call with real dimensions.
            return;
        }

        // The size is read back from the player, not taken from the arguments. With a null player
        // both values become 0, and arrangeVideoScreen then returns early.
        mVideoWidth = mVideoAdPlayer != null ? mVideoAdPlayer.getVideoWidth() : 0;
        mVideoHeight = mVideoAdPlayer != null ? mVideoAdPlayer.getVideoHeight() : 0;
        
        TL.D(TAG, "onVideoSizeChanged() :: mVideoWidth - " + mVideoWidth + ", mVideoHeight - " + mVideoHeight);
            
        // Arranges video screen
        arrangeVideoScreen();
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnBufferingUpdateListener#onBufferingUpdate(android.media.MediaPlayer, int)
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        TL.D(TAG, "onBufferingUpdate() :: percent - " + percent);
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        TL.D(TAG, "onPrepared()");
        
        /* Error Occurred */
        if (mVideoAdPlayer == null) {
            TL.E(TAG, "onPrepared() :: mediaPlayer is null!");
            return;
        }   

        mVideoWidth = mVideoAdPlayer.getVideoWidth();
        mVideoHeight = mVideoAdPlayer.getVideoHeight();
        
        TL.D(TAG, "onPrepared() :: mVideoWidth - " + mVideoWidth + ", mVideoHeight - " + mVideoHeight);
        
        // A zero or negative size, such as from an audio-only stream, is treated as an error. The
        // state becomes ERROR and the prepared listener is never called, so playback cannot begin
        // through start().
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            // Error
            mCurrentState = State.ERROR;
            
            if (mVideoErrorListener != null && mVideoAdPlayer != null) {
                 mVideoErrorListener.onVideoError(mVideoAdPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
             
            return;
        }
        
        // Arranges video screen
        arrangeVideoScreen();
        
        // getDuration returns this cached duration in milliseconds afterwards. It stays until
        // onCompletion, resetPlayer or resetVariables clears it.
        mDuration = mVideoAdPlayer.getDuration();  
        // PREPARED is set before the listener runs, so a start() call from inside the listener
        // passes isInPlaybackState.
        mCurrentState = State.PREPARED;
        
        /* Executes OnVideoPreparedListener */
        if (mPreparedListener != null && mVideoAdPlayer != null) {
            mPreparedListener.onPrepared(mVideoAdPlayer);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnInfoListener#onInfo(android.media.MediaPlayer, int, int)
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        TL.D(TAG, "onInfo() :: what - " + what + ", extra - " + extra);
        
        // Returning false marks the info event as not handled. No state changes here, so buffering
        // events neither pause nor resume anything.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        TL.D(TAG, "onCompletion()");
        
        // Play finished!
        if (mPlayFinishListener != null) {
            // The listener sees the player before it is reset, so it can still read the player's
            // final values.
            mPlayFinishListener.onPlayFinished(mediaPlayer);
        }
         
        // 음소거 해제
        mute(false);
        
        // Release timer if exists
        cancelTimer();
        
        // clear Duration
        mDuration = 0;
        
        // Resets MediaPlayer
        resetPlayer();
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        TL.E(TAG, "onError() :: what - " + what + ", extra - " + extra);
        
        /* Executes OnErrorListener. */
        if (mVideoErrorListener != null && mVideoAdPlayer != null) {
            mVideoErrorListener.onVideoError(mVideoAdPlayer, what);
        }

        // Unlike completion, an error releases the player outright and clears all listeners. The
        // next readyToPlayMedia therefore builds a new player through initMediaPlayer, and
        // listeners must be set again.
        mCurrentState = State.ERROR;
        releasePlayer();
        
        // Returning false reports the error as not handled; the player has already been released
        // by this point.
        return false;
    }
    
    @Override
    public void start() {
        TL.D(TAG, "start()");
        
        // start() is ignored in IDLE, PREPARING and ERROR. Calling it before onPrepared has no
        // effect and does not queue a later start.
        if (isInPlaybackState()) {
            playMedia();
        }
    }

    @Override
    public void pause() {
        TL.D(TAG, "pause()");
        
        // Only a playing player is paused; calling this on a prepared player that has not started
        // leaves the state PREPARED.
        pauseMedia();
    }

    @Override
    public int getDuration() {
        TL.D(TAG, "getDuration()");
        
        // Preference order: a positive cached or externally set duration, then the player's
        // duration while PREPARED, otherwise -1. For example, after setDuration(15000) it returns
        // 15000 in any state; in PLAYING with mDuration at 0 it returns -1.
        return mDuration > 0 ? mDuration : (mCurrentState == State.PREPARED) ? mVideoAdPlayer.getDuration() : -1;
    }
    
    /**
     * <p>Sets duration.
     * 
     * @param pDuration Duration value to be set.
     */
    public void setDuration(final int pDuration) {
        TL.D(TAG, "setDuration() :: pDuration - " + pDuration);
        // onPrepared overwrites this value when it caches the player's duration, and completion or
        // reset clears it.
        mDuration = pDuration;
    }

    @Override
    public int getCurrentPosition() {
        TL.D(TAG, "getCurrentPosition()");
        
        // -1 is returned when there is no player or the call throws. The start timer treats any
        // value not above 0 as not yet started.
        int currentPosition = -1;
        
        try {
            if (mVideoAdPlayer != null) {
                currentPosition = mVideoAdPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            TL.E(TAG, "getCurrentPosition() occurred Exception!", e);
        }
        
        return currentPosition;
    }

    @Override
    public void seekTo(int pos) {
        TL.D(TAG, "seekTo() :: pos - " + pos);
        
        if (mVideoAdPlayer != null) {
            // The seek is passed straight to the player whatever mCurrentState holds.
            mVideoAdPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean canPause() {
        TL.D(TAG, "canPause()");
        
        // Reports only whether the player is playing right now; a paused or prepared player gives
        // false.
        return mVideoAdPlayer != null ? mVideoAdPlayer.isPlaying() : false;
    }
    
    @Override
    public void reset() {
        TL.D(TAG, "reset()");
        
        // The start timer is stopped first so it cannot post MSG_VIDEO_START for a player that is
        // being stopped.
        cancelTimer();
        
        // All cleanup below runs only when a player exists. stopMedia acts only on a playing
        // player, and resetVariables then returns the state to IDLE whatever the player's own
        // state is.
        if (mVideoAdPlayer != null) {
            TL.D(TAG, "reset() :: Start");

            try {
                stopMedia();
            } catch (Exception e) {
                TL.E(TAG, "reset() occurred Exception!", e);
                if (mVideoErrorListener != null) {
                    // This failure is reported with code 1, and the remaining cleanup below still
                    // runs.
                    mVideoErrorListener.onVideoError(mVideoAdPlayer, 1);
                }
            }

            // Leaves an unscheduled task in place, which the next playMedia reuses if no timer is
            // running.
            initStartTimer();
            resetVariables();
            // Listeners are dropped on every reset, so callers set them again before the next ad.
            removePlayerCallbackListeners();
            
            TL.D(TAG, "reset() :: End");
        }
    }
    
    @Override
    public void mute(final boolean pIsMute) {
        TL.D(TAG, "mute() :: pIsMute - " + pIsMute);
        
        try {
            if (mVideoAdPlayer != null) {
                // Muting is delegated to VolumeCtrlMediaPlayer. Failures are swallowed, so a mute
                // request never changes the playback state.
                mVideoAdPlayer.setMute(pIsMute);
            }
        } catch (Exception e) {
            TL.E(TAG, "mute() occurred Exception!", e);
        }
    }
    
    @Override
    public boolean isMute() {
        TL.D(TAG, "isMute()");
        
        // Defaults to false when there is no player or the query throws.
        boolean isMuted = false;
        
        try {
            if (mVideoAdPlayer != null) {
                isMuted = mVideoAdPlayer.isMuted();
            }
        } catch (Exception e) {
            TL.E(TAG, "isMute() occurred Exception!", e);
        }
        
        return isMuted;
    }
    
    /**
     * <p>Initializes MediaPlayer.
     */
    private void init() {
        TL.D(TAG, "init()");

        // The view starts INVISIBLE, and its surface is not created until it is made visible.
        // surfaceCreated and the display attachment therefore wait for the caller to show the
        // view.
        setVisibility(View.INVISIBLE);
        
        resetVariables();
        // The handler is built with this view as its callback, so messages posted from the timer
        // thread are dispatched in handleMessage. The surface holder is set up next, before the
        // player, so initMediaPlayer can attach a surface that is already valid.
        mHandler = new WeakRefHandler(this);
        
        // Creates SurfaceHolder for mediaplayer
        initSurfaceHolder();
        
        // Initiates MediaPlayer
        initMediaPlayer();
        
        // Initiates timer for VideoAd when starting playing
        initStartTimer();
    }
    
    /**
     * <p>Initiates SurfaceHolder.
     */
    @SuppressLint({ "InlinedApi", "NewApi" })
    private void initSurfaceHolder() {
        TL.D(TAG, "initSurfaceHolder()");
        
        mSurfaceViewHolder = getHolder();
        
        /* Error! */
        if (mSurfaceViewHolder == null) {
            TL.E("init() :: mSurfaceViewHolder is Null!");
            return;
        }
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Before Honeycomb, a SurfaceView showing MediaPlayer output needed push buffers;
            // later versions set this automatically and ignore the call.
            mSurfaceViewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // The surface size follows the view layout until handleMessage calls setFixedSize.
        mSurfaceViewHolder.setSizeFromLayout();

        // Registering this view routes surfaceCreated, surfaceChanged and surfaceDestroyed to it.
        mSurfaceViewHolder.addCallback(this);

        // Makes screen able to get focus.
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Setting IDLE here also discards any earlier state when readyToPlayMedia calls this
        // again.
        mCurrentState = State.IDLE;

        requestFocus();
    }
    
    /**
     * <p>Initiates MediaPlayer.
     */
    private void initMediaPlayer() {
        TL.D(TAG, "initMediaPlayer()");
        
        // An existing player is stopped and reset only if it is playing. It is then always
        // released before a new one replaces it, and the old instance cannot be used afterwards.
        if (mVideoAdPlayer != null) {
            // Checks if mediaplayer was played before releasing.
            if (mVideoAdPlayer.isPlaying()) {
                mVideoAdPlayer.stop();
                mVideoAdPlayer.reset();
            }
            mVideoAdPlayer.release();
            mVideoAdPlayer = null;
        }

        mVideoAdPlayer = new VolumeCtrlMediaPlayer();
        // Audio goes to the music stream at full left and right volume.
        mVideoAdPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mVideoAdPlayer.setVolume(1.0f, 1.0f);
        // setScreenOnWhilePlaying keeps the screen on only while a display is set on the player.
        // The partial wake lock keeps the CPU running during playback and needs the WAKE_LOCK
        // permission.
        mVideoAdPlayer.setScreenOnWhilePlaying(true);
        mVideoAdPlayer.setWakeMode(mContext.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        // This view receives every callback of the player, so only the current player reports into
        // it.
        mVideoAdPlayer.setOnCompletionListener(this);
        mVideoAdPlayer.setOnErrorListener(this);
        mVideoAdPlayer.setOnPreparedListener(this);
        mVideoAdPlayer.setOnBufferingUpdateListener(this);
        mVideoAdPlayer.setOnVideoSizeChangedListener(this);
        mVideoAdPlayer.setOnInfoListener(this);
        
        // An existing surface gives no new surfaceCreated(), so the display is attached here.
        if (mSurfaceViewHolder != null && mSurfaceViewHolder.getSurface() != null && mSurfaceViewHolder.getSurface().isValid()) {
            mVideoAdPlayer.setDisplay(mSurfaceViewHolder);
        }
        
        // reset() puts the new player in the Idle state, where setDataSource is allowed.
        mVideoAdPlayer.reset();

        mCurrentState = State.IDLE;
    }
    
    /**
     * <p>Resets variables.
     */
    private void resetVariables() {
        // Only state, duration and video size return to their starting values. The player, the
        // URL, the stop-play flag and the listeners are left untouched.
        mCurrentState = State.IDLE;
        mDuration = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }
    
    /**
     * <p>Removes listeners.
     */
    public void removePlayerCallbackListeners() {
        // Clears all five listeners. The surface callback and the media player callbacks stay
        // registered.
        removeOnPlayFinishListener();
        removeOnPreparedListener();
        removeOnSizeAdjustListener();
        removeOnVideoErrorListener();
        removeOnVideoStartListener();
    }
    
    /**
     * <p>Readies to play media.
     * 
     * @param pStreamingUrl Streaming Url to play.
     * @param pIsStop Boolean variable whether it is in stop play mode.
     */
    public void readyToPlayMedia(final String pStreamingUrl, final boolean pIsStop) {
        TL.D(TAG, "readyToPlayMedia()");
        
        // A null or empty URL returns before anything changes, leaving the previous URL and state
        // in place.
        if (TextUtils.isEmpty(pStreamingUrl)) {
            TL.E(TAG, "readyToPlayMedia() :: Streaming URL is Empty!");
            return;
        }
        
        if (mSurfaceViewHolder == null) {
            TL.E(TAG, "readyToPlayMedia() :: mSurfaceViewHolder is Empty!");
            
            // Recreates the holder after releaseObjects cleared it, which also registers the
            // surface callback again.
            initSurfaceHolder();
        }

        if (mVideoAdPlayer == null) {
            TL.D(TAG, "readyToPlayMedia() :: mVideoAdPlayer is Null!");
            
            // Needed after onError or releasePlayer has set the player to null.
            initMediaPlayer();
        }
        
        // Shuts down Musicplayer app for this application
        IntentUtils.shutDownMusicApp(mContext);
        
        try {
            // A player still playing an earlier ad is stopped and reset to Idle so that
            // setDataSource is legal. A paused or prepared player is not reset here.
            if (mVideoAdPlayer.isPlaying()) {
                TL.D(TAG, "readyToPlayMedia() :: mVideoAdPlayer is already played!");
                
                mVideoAdPlayer.stop();
                mCurrentState = State.PAUSED;
                mVideoAdPlayer.reset();
                mCurrentState = State.IDLE;
            }
            
            TL.D(TAG, "readyToPlayMedia() :: pStreamingUrl - " + pStreamingUrl);
            TL.D(TAG, "readyToPlayMedia() :: pIsStop - " + pIsStop);
            
            mVideoAdUrl = pStreamingUrl;
            mIsStopPlayMode = pIsStop;
            
            // In stop-play mode the URL is only stored and nothing is prepared; the player is reset
            // and the state is set to IDLE.
            if (!mIsStopPlayMode) {
                setPreparedMediaPlayer(pStreamingUrl);
            } else {
                mVideoAdPlayer.reset();
                mCurrentState = State.IDLE;
            }
        } catch (final Exception e) {
            TL.E("readyToPlayMedia() occurred Exception!", e);
            // Both the Exception and the Throwable branch end in procErrorState, so even an Error
            // only moves the view to ERROR.
            procErrorState(e);
        } catch (final Throwable t) {
            TL.E("readyToPlayMedia() occurred Error!", t);
            procErrorState(t);
        }
    }
    
    /**
     * <p>Prepares and gets MediaPlayer ready.
     * 
     * @param pStreamingUrl Streaming MediaPlayer to play.
     */
    public void setPreparedMediaPlayer(final String pStreamingUrl) {
        TL.D(TAG, "setPreparedMediaPlayer() :: mIsStopPlayMode - " + mIsStopPlayMode);
        
        // Prepares only from IDLE, PREPARING or ERROR. In PREPARED, PLAYING or PAUSED the URL is
        // ignored, so the caller must reset first to switch ads.
        if (mVideoAdPlayer != null && !isInPlaybackState()) {
            TL.D(TAG, "setPreparedMediaPlayer() :: NOT isInPlaybackState()");
            
            try {
                mVideoAdPlayer.setDataSource(pStreamingUrl);
                // prepareAsync returns at once; onPrepared or onError later moves the view out of
                // PREPARING.
                mVideoAdPlayer.prepareAsync();
                // PREPARING is set only after both calls succeed; any exception leaves ERROR
                // through procErrorState instead.
                mCurrentState = State.PREPARING;
            } catch (final IllegalArgumentException e) {
                TL.E("setPreparedMediaPlayer() occurred Exception!", e);
                procErrorState(e);
            } catch (final SecurityException e) {
                TL.E("setPreparedMediaPlayer() occurred Exception!", e);
                procErrorState(e);
            } catch (final IllegalStateException e) {
                TL.E("setPreparedMediaPlayer() occurred Exception!", e);
                procErrorState(e);
            } catch (final IOException e) {
                TL.E("setPreparedMediaPlayer() occurred Exception!", e);
                procErrorState(e);
            } catch (final Exception e) {
                TL.E("setPreparedMediaPlayer() occurred Exception!", e);
                procErrorState(e);
            } catch (final Throwable t) {
                TL.E("setPreparedMediaPlayer() occurred Error!", t);
                procErrorState(t);
            }
        }
    }
    
    /**
     * <p>Plays media.
     */
    public void playMedia() {
        TL.D(TAG, "playMedia()");
        
        try {
            if (mVideoAdPlayer != null) {
                // A player that is already playing is left alone, and no new start event is
                // posted.
                if (!mVideoAdPlayer.isPlaying()) {
                    // Initiates start playing timer.
                    initStartTimer();
                    
                    // The timer task is prepared before start() and scheduled after it. Its first
                    // poll, which runs immediately, therefore sees the position of the started
                    // player.
                    mVideoAdPlayer.start();
                    mCurrentState = State.PLAYING;
                    
                    // Executes start playing timer.
                    startTimer();
                } else {
                    TL.D(TAG, "playMedia() :: mVideoAdPlayer is already played!");
                }
            } else {
                TL.E(TAG, "playMedia() :: mVideoAdPlayer is Null!");
            }
        } catch (final Exception e) {
            TL.E("playMedia() occurred Exception!", e);
            procErrorState(e);
        } catch (final Throwable t) {
            TL.E("playMedia() occurred Error!", t);
            procErrorState(t);
        }
    }
    
    /**
     * <p>Pauses media.
     */
    public void pauseMedia() {
        TL.D(TAG, "pauseMedia()");
        
        try {
            if (mVideoAdPlayer != null && mVideoAdPlayer.isPlaying()) {
                TL.D(TAG, "pauseMedia() :: request pause()!");
                
                mVideoAdPlayer.pause();
                mCurrentState = State.PAUSED;
            }
        } catch (final Exception e) {
            TL.E("pauseMedia() occurred Exception!", e);
            procErrorState(e);
        } catch (final Throwable t) {
            TL.E("pauseMedia() occurred Error!", t);
            procErrorState(t);
        }
    }
    
    @Override
    public boolean isPlaying() {
        TL.D(TAG, "isPlaying()");
        
        return mVideoAdPlayer != null ? mVideoAdPlayer.isPlaying() : false;
    }
    
    /**
     * <p>Checks if MediaPlayer is in PlaybackState.
     * 
     * @return Boolean. (True - if it is in PlaybackState.)
     */
    private boolean isInPlaybackState() {
        // PREPARED, PLAYING and PAUSED pass. The check reads only the field, not the player's own
        // status.
        return (mVideoAdPlayer != null && mCurrentState != State.ERROR && mCurrentState != State.IDLE && mCurrentState != State.PREPARING);
    }
    
    /**
     * <p>Sets the error state and notifies the error listener.
     * 
     * @param t Exception / Error object.
     */
    private void procErrorState(final Throwable t) {
        // Every caught failure in this class ends here. Only the fixed code -3 is passed to the
        // listener, not the Throwable, and unlike onError the player is not released.
        mCurrentState = State.ERROR;
        
        if (mVideoErrorListener != null) {
            mVideoErrorListener.onVideoError(mVideoAdPlayer, -3);
        }
    }
    
    public void stopMedia() {
        TL.D(TAG, "stopMedia()");
        
        // Does nothing unless the player is playing; a paused player keeps its state.
        if (mVideoAdPlayer != null && mVideoAdPlayer.isPlaying()) {
            try {
                TL.D("stopMedia() :: MediaPlayer will be Stopped!");
                                
                mVideoAdPlayer.pause();
                mVideoAdPlayer.stop();
                mCurrentState = State.PAUSED;
            } catch (final Exception e) {
                TL.E("stopMedia() :: stop() occurred Exception!", e);
                procErrorState(e);
            } catch (final Throwable t) {
                TL.E("stopMedia() :: stop() occurred Error!", t);
                procErrorState(t);
            }
            
            try {
                // 어떤 상황에서도 PlayBackState일때만 MediaPlayer를 resetting한다. 
                if (isInPlaybackState()) {
                    // After a successful stop the state is PAUSED, so reset runs. If stop threw,
                    // the state is ERROR and reset is skipped.
                    mVideoAdPlayer.reset();
                }
            } catch (final Exception e) {
                TL.E("stopMedia() :: reset() occurred Exception!", e);
                procErrorState(e);
            } catch (final Throwable t) {
                TL.E("stopMedia() :: reset() occurred Error!", t);
                procErrorState(t);
            }
        }
    }

    /**
     * <p>Resets MediaPlayer.
     */
    public void resetPlayer() {
        TL.D(TAG, "resetPlayer()");
        
        // Releases timer
        cancelTimer();
        
        /* MediaPlayer is Null */
        if (mVideoAdPlayer == null) {
            return;
        }
        
        try {
            // Only a playing player is stopped first. reset() is called in any case and returns
            // the player to Idle, ready for a new data source.
            if (mVideoAdPlayer.isPlaying()) {
                mVideoAdPlayer.stop();
                mCurrentState = State.PAUSED;  
            }

            mVideoAdPlayer.reset();
            
            // Cancels mute
            mute(false);
            mCurrentState = State.IDLE;
        } catch (final Exception e) {
            TL.E("resetPlayer() occurred Exception!", e);
            procErrorState(e);
        } catch (final Throwable t) {
            TL.E("resetPlayer() occurred Error!", t);
            procErrorState(t);
        }
        
        // resetVariables runs even after a failure, so the state ends as IDLE, not ERROR, when
        // reset() throws.
        resetVariables();
    }
    
    /**
     * <p>Releases Player.
     */
    private void releasePlayer() {
        TL.D(TAG, "releasePlayer()");
        
        cancelTimer();
        
        /* MediaPlayer is Null */
        if (mVideoAdPlayer == null) {
            return;
        }

        try {
            if (mVideoAdPlayer.isPlaying()) {
                mute(false);
                mVideoAdPlayer.stop();
                mCurrentState = State.PLAYING;   
            }
            
            mVideoAdPlayer.reset();
            // A released instance cannot be reused, so the field is cleared below and the next
            // readyToPlayMedia creates a new player.
            mVideoAdPlayer.release();
            mCurrentState = State.IDLE;
        } catch (final Exception e) {
            TL.E("resetPlayer() occurred Exception!", e);
            procErrorState(e);
        } catch (final Throwable t) {
            TL.E("resetPlayer() occurred Error!", t);
            procErrorState(t);
        }

        // Listeners are cleared even when release fails.
        removePlayerCallbackListeners();
      
        mVideoAdPlayer = null;

        resetVariables();
    }
    
    /**
     * <p>Releases each objects.
     */
    public void releaseObjects() {
        TL.D(TAG, "releaseObjects()");
        
        try {
            // Releases mediaplayer.
            releasePlayer();
            removePlayerCallbackListeners(); 
            
            // Releases canvas & surface.
            if (mSurfaceViewHolder != null) {
                if (mCanvas != null) {
                    mSurfaceViewHolder.unlockCanvasAndPost(mCanvas);
                }
                
                // Removing the callback stops surface events from reaching this view. With the
                // holder null, readyToPlayMedia creates it again, but mHandler is not rebuilt.
                mSurfaceViewHolder.removeCallback(this);
                mSurfaceViewHolder = null;
            }
            
            // 핸들러 해제.
            if (mHandler != null) {
                // Passing null removes every pending message, including a queued MSG_VIDEO_START
                // or arrange request. The field is cleared so the timer task finds no handler.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } catch (Exception e) {
            TL.E(TAG, "releaseObjects() occurred Exception!", e);
        }
    }
    
    /**
     * <p>Gets current status of MediaPlayer.
     * 
     * @return <b>State Enum value.</b>
     */
    public synchronized State getCurrentState() {
        TL.D(TAG, "getCurrentState()");
        // These two accessors use the view's monitor, the same lock the timer methods hold.
        return mCurrentState;
    }
    
    /**
     * <p>Sets current status.
     * 
     * @param pState State Enum value.
     */
    public synchronized void setCurrentState(final State pState) {
        TL.D(TAG, "setCurrentState()");
        // Overrides the state without touching the player, which also changes what
        // isInPlaybackState allows.
        mCurrentState = pState;
    }
    
    /**
     * <p>Initiates timer for VideoAd when starting playing.
     */
    private synchronized void initStartTimer() {
        TL.D(TAG, "initStartTimer()");
        
        // Initiates if timer exists.
        if (mStartTimer != null) {
            // The running Timer is cancelled and its task discarded. A TimerTask cannot be
            // scheduled twice, so a fresh task is created below.
            mStartTimer.cancel();
            mStartTimer.purge();
            mStartTimer = null;
            mIsStartTimerRunning = false;
            
            if (mStartTimerTask != null) {
                mStartTimerTask.cancel();
                mStartTimerTask = null;
            }
        }

        // If no timer existed, an already created task is kept, so repeated calls without a start
        // reuse one task.
        if (mStartTimerTask == null) {
            mStartTimerTask = new TimerTask() {
                /*
                 * (non-Javadoc)
                 * @see java.util.TimerTask#run()
                 */
                @Override
                public void run() {
                    TL.D(TAG, "run() :: Starting Timer !");
                    // Polls the player from the Timer's background thread. The first position
                    // above 0 ms counts as the video having started.
                    if (getCurrentPosition() > 0) {
                        // Uses the same lock as the synchronized timer methods, so the task check,
                        // the message post and the cancel happen as one step with respect to
                        // initStartTimer and cancelTimer.
                        synchronized (TordenixVideoAdSurfaceView.this) {
                            // A task replaced by a later start leaves the current timer alone.
                            if (mStartTimerTask != this) {
                                return;
                            }
                            
                            // The handler is copied so that releaseObjects clearing the field
                            // between the check and the send cannot cause a NullPointerException.
                            final WeakRefHandler handler = mHandler;
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_VIDEO_START);
                            }
                        
                            // Cancelling from inside the task stops further polls, so
                            // MSG_VIDEO_START is posted at most once per scheduled task.
                            cancelTimer();
                        }
                    }
                }
            };
        }
    }
    
    /**
     * <p>Executes timer for VideoAd when starting playing.
     */
    private synchronized void startTimer() {
        TL.D(TAG, "startTimer()");
        
        try {
            // mIsStartTimerRunning prevents a second schedule while a timer is active. When
            // cancelTimer has cleared the task, nothing is scheduled until initStartTimer creates
            // a new one.
            if (!mIsStartTimerRunning && mStartTimerTask != null) {
                mIsStartTimerRunning = true;
                mStartTimer = new Timer();
                // The task runs immediately and then every 100 ms until it cancels itself or
                // cancelTimer runs. For example, a video whose position first exceeds 0 at 250 ms
                // is detected on the poll at about 300 ms.
                mStartTimer.schedule(mStartTimerTask, 0, 100);
            }
        } catch (Exception e) {
            TL.E(TAG, "startTimer() occurred Exception!", e);
            procErrorState(e);
        }
    }
    
    /**
     * <p>Releases timer for VideoAd.
     */
    public synchronized void cancelTimer() {
        TL.D(TAG, "cancelTimer()");
        
        try {
            // Acts only while a timer is running; an unscheduled task is kept.
            if (mIsStartTimerRunning) {
                mIsStartTimerRunning = false;
    
                if (mStartTimer != null) {
                    mStartTimer.cancel(); 
                    mStartTimer.purge();
                    mStartTimer = null;
                }
                
                if (mStartTimerTask != null) {
                    mStartTimerTask.cancel();
                    mStartTimerTask = null;
                }
            }
        } catch (Exception e) {
            TL.E(TAG, "cancelTimer() occurred Exception!", e);
            procErrorState(e);
        }
    }
    
    /**
     * <p>Arranges VideoScreen.
     */
    public void arrangeVideoScreen() {
        TL.D(TAG, "arrangeVideoScreen()");
        
        if (mVideoAdPlayer == null) {
            TL.E(TAG, "arrangeVideoScreen() :: mVideoAdPlayer is Null!");
            return;
        } 

        if (mHandler != null) {
            // Removes any pending MSG_VIDEO_SCREEN_ARRANGE before sending a new one.
            mHandler.removeMessages(MSG_VIDEO_SCREEN_ARRANGE);
            // The resize itself runs in handleMessage; this method only queues it. Once
            // releaseObjects has cleared the handler, no arrangement happens.
            mHandler.obtainMessage(MSG_VIDEO_SCREEN_ARRANGE).sendToTarget();
        }
    }
}
