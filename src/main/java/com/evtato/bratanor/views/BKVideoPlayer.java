/*
 * Plays a single video from a URI string on a SurfaceView and sizes the surface to fit a parent
 * box for the current orientation. setVideoURI calls openVideo, which configures the MediaPlayer
 * and starts asynchronous preparation. onPrepared records the video size, reduces it to a ratio,
 * posts a resize message, notifies the prepared listener and starts a 100 ms polling timer that
 * posts a start message once the position moves past zero. Sizing is kept apart from playback:
 * setParentViewSize stores one parent size per orientation and, once prepared, fixes a video size,
 * and changeDimension applies the result on the handler thread. reset and release both clear
 * listeners and return the state to idle, so openVideo must run again before replay.
 */
package com.evtato.bratanor.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evtato.bratanor.util.BKLog;
import com.bratanor.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 광고 Video 출력 View
 */
public class BKVideoPlayer extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener {
    /**
     * Handler message codes. MESSAGE_ADJUST_VIDEO is posted by setParentViewSize,
     * setCurrentOrientation and onPrepared and ends in changeDimension; MESSAGE_VIDEO_START is
     * posted only from the start timer task.
     */
    private static final int MESSAGE_ADJUST_VIDEO = 104;
    private static final int MESSAGE_VIDEO_START = 10000;

    /**
     * Value handed to OnSizeAdjustListener each time setFixedVideoSize computes a new fixed size
     * for an orientation.
     */
    public static final int ADJUSTED_VIDEO_SIZE = 1000;

    /**
     * Values held in mCurrentState; isInPlaybackState treats only PREPARED, PLAYING and PAUSED as
     * playable.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;

    /**
     * Set in onPrepared and cleared in resetVariables; setParentViewSize computes a fixed size
     * only while this is true.
     */
    private boolean mIsVideoPrepared = false;

    // MediaPlayer Video Control 변수들
    private int mCurrentState = STATE_IDLE;
    /**
     * Cached duration in milliseconds, -1 until getDuration reads one from the player; openVideo
     * sets it back to -1 for each new source.
     */
    private int mDuration = -1;

    private Context mContext;
    private String mUri;

    /**
     * Pixel size the prepared player reports, -1 when unknown or after resetVariables.
     */
    private int mVideoWidth = -1;
    private int mVideoHeight = -1;
    /**
     * Reduced aspect ratio terms from calculateVideoRatio, for example 16 and 9 for a 1920x1080
     * video; resetVariables does not clear them.
     */
    private int mWidthRatio = -1;
    private int mHeightRatio = -1;

    /**
     * Last specs passed to onMeasure; changeDimension falls back to their size part when no video
     * size can be applied.
     */
    private int mHeightMeasureSpec;
    private int mWidthMeasureSpec;

    /**
     * First parent size accepted per orientation by setParentViewSize; -1 until one is accepted
     * and again after resetVariables.
     */
    private int mPortParentWidth = -1;
    private int mPortParentHeight = -1;
    private int mLandParentWidth = -1;
    private int mLandParentHeight = -1;

    // 속한 View Group의 부모 Size 확보 여부
    private boolean mIsPortParentAvailable = false;
    private boolean mIsLandParentAvailable = false;

    // 재생 시작 감지용 Timer
    private boolean mIsStartTimerRunning = false;
    /**
     * mIsStartTimerRunning keeps startTimer from scheduling a second timer while one is polling.
     */
    private Timer mStartTimer;
    private TimerTask mStartTimerTask;

    // 비디오 View에 반영된 orientation 값
    private int mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Fixed video size per orientation, computed once while both sides are zero; resetVariables
     * leaves them, so they survive reset and release.
     */
    private int mPortFixedWidth = 0;
    private int mPortFixedHeight = 0;
    private int mLandFixedWidth = 0;
    private int mLandFixedHeight = 0;



    private OnVideoStartListener mVideoStartListener;
    private OnPreparedListener mPreparedListener;
    private OnPlayFinishListener mPlayFinishListener;
    private OnVideoErrorListener mVideoErrorListener;
    private OnSizeAdjustListener mSizeAdjustListener;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the view, so the start
     * timer's message and every resize reach listeners and changeDimension on that thread rather
     * than on the timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_VIDEO_START:
                    if(mVideoStartListener != null) {
                        mVideoStartListener.onVideoStarted();
                    }
                    break;
                case MESSAGE_ADJUST_VIDEO : 
                    changeDimension();
                    break;
            }
        }
    };

    /**
     * Fires once per armed start timer, when the player first reports a position above zero.
     */
    public static interface OnVideoStartListener {
        /**
         * video start event.
         */
        public void onVideoStarted();
    }

    public static interface OnPreparedListener {
        public void onPrepared(MediaPlayer mp);
    }

    public static interface OnPlayFinishListener {
        public void onPlayFinished(MediaPlayer player);
    }

    /**
     * errorCode is the MediaPlayer "what" value from onError, MEDIA_ERROR_UNKNOWN when a call
     * throws, or STATE_ERROR when surfaceCreated fails.
     */
    public static interface OnVideoErrorListener {
        public void onVideoError(MediaPlayer player, int errorCode);
    }
    
    /**
     * adjustMsg is ADJUSTED_VIDEO_SIZE for every call this class makes.
     */
    public static interface OnSizeAdjustListener {
        public void onSizeAdjusted(int adjustMsg);
    }

    /**
     * With a null context nothing is set up, mSurfaceHolder stays null, and later openVideo calls
     * return at once.
     */
    public BKVideoPlayer(Context context) {
        super(context);

        mContext = context;
        if(mContext != null) {
            mCurrentOrientation = CommonUtils.getScreenOrientation(mContext);

            initVideoView();
        }
    }

    public BKVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        if(mContext != null) {
            mCurrentOrientation = CommonUtils.getScreenOrientation(mContext);

            initVideoView();
        }
    }

    public BKVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        mContext = context;
        if(mContext != null) {
            mCurrentOrientation = CommonUtils.getScreenOrientation(mContext);

            initVideoView();
        }
    }

    /**
     * Registers this view as the surface callback so surfaceCreated can attach the display to the
     * player, then marks the state idle and builds the start timer task.
     */
    private void initVideoView() {
        mVideoWidth = -1;
        mVideoHeight = -1;
        
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.lockCanvas();
        
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mCurrentState = STATE_IDLE;

        initStartTimer();
    }
    
    /**
     * Cancels any live timer and task, then creates a new polling task only when mStartTimerTask
     * is null; cancelTimer nulls the task, so after a cancel this builds a fresh one ready for
     * startTimer.
     */
    private void initStartTimer() {
        if (mStartTimer != null) {
            mStartTimer.cancel();
            mStartTimer.purge();

            if (mStartTimerTask != null) {
                mStartTimerTask.cancel();
            }
        }
        
        if(mStartTimerTask == null) {
            mStartTimerTask = new TimerTask() {
                @Override
                public void run() {
                    BKLog.d("Start Timer ----");
                    
                    // getCurrentPosition returns -1 without a player or when the call throws, so
                    // polling continues until playback has advanced past 0 ms.
                    if(getCurrentPosition() > 0) {
                        mHandler.sendEmptyMessage(MESSAGE_VIDEO_START);
                        cancelTimer();
                    }
                }
            };
        }
    }

    /**
     * Runs the task at once and then every 100 ms on a new Timer thread; nothing is scheduled if
     * the task has not been built by initStartTimer.
     */
    private void startTimer() {
        BKLog.d("------- startTimer() ---- ");

        if (!mIsStartTimerRunning && mStartTimerTask != null) {
            mIsStartTimerRunning = true;

            mStartTimer = new Timer();
            mStartTimer.schedule(mStartTimerTask, 0, 100);
        }
    }

    /**
     * Acts only while the running flag is set, and drops both timer and task, so initStartTimer
     * must run before startTimer can poll again.
     */
    private void cancelTimer() {
        BKLog.d("cancelTimer");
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
    }

    /**
     * Opening happens immediately; the surface need not exist yet because surfaceCreated attaches
     * the display later.
     */
    public void setVideoURI(String uri) {
        mUri = uri;
        openVideo();
        invalidate();
    }

    /**
     * Buffering progress is received and ignored.
     */
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }
    };

    
    /**
     * Reuses an existing player; reset puts it back in the idle state so setDataSource is
     * accepted, and the listeners are attached again because reset and release remove them.
     * prepareAsync returns at once and onPrepared or onError follows.
     */
    private void openVideo() {
        if (mUri == null || mSurfaceHolder == null)
            return;

        // Broadcasts a music service command with command "pause" before opening, so other music
        // playback can stop before the ad audio starts.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        mContext.sendBroadcast(intent);

        try {
            if(mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }

            mMediaPlayer.reset();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mDuration = -1;
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);

            mMediaPlayer.setDataSource(mUri);

            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mMediaPlayer.setScreenOnWhilePlaying(true);
            
            mMediaPlayer.prepareAsync();

            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            ex.printStackTrace();

            mCurrentState = STATE_ERROR;
            if(mVideoErrorListener != null) {
                mVideoErrorListener.onVideoError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
    }

    /**
     * Detaches every callback set in openVideo; both callers invoke it only with mMediaPlayer
     * non-null.
     */
    private void clearListener() {
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnVideoSizeChangedListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnBufferingUpdateListener(null);
    }

    /**
     * Frees the player entirely; the next openVideo or surfaceCreated builds a new MediaPlayer.
     */
    public void release() {
        BKLog.e("================ VideoPlayer release : " + mMediaPlayer + " ================");
        
        cancelTimer();

        if (mMediaPlayer != null) {
            BKLog.w("======== Release Start =========");
            
            // pause and stop throw in states that do not allow them, so they are caught to let
            // release still run.
            try {
                mMediaPlayer.pause();
                mMediaPlayer.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Released in every state, so a player that was reset or never prepared is freed too.
            mMediaPlayer.release();
            
            clearListener();

            mMediaPlayer = null;

            resetVariables();
            
            BKLog.w("======== Release End =========");
        }
    }

    /**
     * Keeps the MediaPlayer object for reuse, unlike release.
     */
    public void reset() {
        BKLog.e("================ VideoPlayer reset : " + mMediaPlayer + " ================");
        cancelTimer();
        
        if (mMediaPlayer != null) {
            BKLog.w("======== reset Start =========");
            
            try {
                if(isPlaying()) {
                    mMediaPlayer.pause();
                    mMediaPlayer.stop();
                }

                // The player is reset only while PREPARED, PLAYING or PAUSED. Listeners are cleared
                // afterwards, so openVideo must run again before callbacks resume.
                if(isInPlaybackState()) {
                    mMediaPlayer.reset();
                }
                
            } catch (Exception ex) {
                ex.printStackTrace();

                if(mVideoErrorListener != null) {
                    mVideoErrorListener.onVideoError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN);
                }
            }

            // Runs after cancelTimer has dropped the old task, so a new task is built for the next
            // prepare.
            initStartTimer();
            resetVariables();
            clearListener();
            
            BKLog.w("======== reset End =========");
        }
    }

    /**
     * Ratio terms and fixed sizes are kept, so a replay in the same orientation reuses the earlier
     * fixed size.
     */
    private void resetVariables() {
        // Variable Reset
        mCurrentState = STATE_IDLE;
        mIsVideoPrepared = false;
        mIsPortParentAvailable = false;
        mIsLandParentAvailable = false;
        mPortParentWidth = -1;
        mPortParentHeight = -1;
        mLandParentWidth = -1;
        mLandParentHeight = -1;
        mVideoWidth = -1;
        mVideoHeight = -1;
    }

    /**
     * Landscape sizes are taken only when wider than tall, portrait sizes whenever both sides are
     * positive, and the first accepted size sticks until resetVariables. For example (LANDSCAPE,
     * 1000, 1920) is ignored and, with no landscape size stored yet, posts no resize.
     */
    public void setParentViewSize(int orientation, int parentWidth, int parentHeight) {
        if(parentWidth <= 0 || parentHeight <= 0) {    // Parent는 항상 크기를 가지고 있어야 한다.
            return;
        }

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if(parentWidth > parentHeight) {
                    if(!mIsLandParentAvailable) {
                        mIsLandParentAvailable = true;

                        mLandParentWidth = parentWidth;
                        mLandParentHeight = parentHeight;
                    }
                }

                if(mIsLandParentAvailable) {    // parent Size를 잡은 이후 비디오의 Size 조정을 가져간다.
                    if(mIsVideoPrepared) {
                        setFixedVideoSize(orientation);
                    }

                    // Posted on every call once a size is known, even when the fixed size already
                    // exists, so the surface is resized again.
                    mHandler.sendEmptyMessage(MESSAGE_ADJUST_VIDEO);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if(!mIsPortParentAvailable) {
                    mIsPortParentAvailable = true;

                    mPortParentWidth = parentWidth;
                    mPortParentHeight = parentHeight;
                }

                if(mIsPortParentAvailable) {
                    if(mIsVideoPrepared) {
                        setFixedVideoSize(orientation);
                    }

                    mHandler.sendEmptyMessage(MESSAGE_ADJUST_VIDEO);
                }
                break;
            default :
                break;
        }
    }

    /**
     * Any orientation other than portrait or landscape yields false.
     */
    public boolean isParentSizeAvailable(int orientation) {
        boolean result = false;

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                result = mIsLandParentAvailable;
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                result = mIsPortParentAvailable;
                break;

            default:
                break;
        }

        return result;
    }
    
    /**
     * A resize is posted only when the orientation actually changes; unknown values fall back to
     * portrait without a resize.
     */
    public void setCurrentOrientation(int orientation) {
        BKLog.w("BKVideoPlayer - Set Current orientation : " + (orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape"));
        
        if(orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(mCurrentOrientation != orientation) {
                mHandler.sendEmptyMessage(MESSAGE_ADJUST_VIDEO);
            }

            mCurrentOrientation = orientation;
        } else {
            mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Records the incoming specs after the normal measurement so changeDimension can reuse them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
    }

    /**
     * 측정된 Surface View의 Size 변화를 적용하여 다시 표시한다.
     */
    public void changeDimension() {
        // getVideoSize returns -1 for both sides when no parent size is known for the current
        // orientation.
        CommonUtils.ScreenSize videoSize = getVideoSize();
        int changedWidth = videoSize.getWidth();
        int changedHeight = videoSize.getHeight();

        // The fallback takes the sizes out of the last measure specs.
        if(changedWidth <= 0 || changedHeight <= 0) {   // Surface View에 적용 가능한 Video 크기가 없다면 이전 Size 사용.

            // For example an exact width spec of 1080 yields 1080 here.
            changedWidth = MeasureSpec.getSize(mWidthMeasureSpec);
            changedHeight = MeasureSpec.getSize(mHeightMeasureSpec);
        }

        setMeasuredDimension(changedWidth, changedHeight);

        if(mSurfaceHolder != null) {
            // Sets the surface buffer to the chosen size so the video frames are scaled into it.
            mSurfaceHolder.setFixedSize(changedWidth, changedHeight);
        }

        this.refreshDrawableState();
        
        BKLog.i("BKVideoPlayer size Changed(width : " + changedWidth + ", changed Height : " + changedHeight + ")");
    }

    public void setOnPreparedListener(OnPreparedListener l){
        mPreparedListener = l;
    }

    public void setOnPlayFinishListener(OnPlayFinishListener l) {
        mPlayFinishListener = l;
    }

    public void setOnVideoErrorListener(OnVideoErrorListener l) {
        mVideoErrorListener = l;
    }
    
    public void setOnVideoStartListener(OnVideoStartListener l) {
        mVideoStartListener = l;
    }
    
    public void setOnSizeAdjustListener(OnSizeAdjustListener l) {
        mSizeAdjustListener = l;
    }

    private boolean isInPlaybackState() {
        // True only for PREPARED, PLAYING and PAUSED; start() and reset() depend on this.
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }


    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Same check as isPlaying: true only while the player reports it is playing.
     */
    public boolean canPause() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Returns milliseconds, or -1 without a player or when the player refuses the call in its
     * current state.
     */
    public int getCurrentPosition() {
        int position = -1;

        try {
            if(mMediaPlayer != null) {
                position = mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception ex) {
        }

        return position;
    }

    /**
     * Refreshes the cache from the player; without a player it returns the last cached value, and
     * if the call throws it returns -1 while the cache keeps its old value.
     */
    public int getDuration() {
        int duration = -1;

        try {
            if (mMediaPlayer != null) {
                mDuration = mMediaPlayer.getDuration();
            }
            
            duration = mDuration;
        } catch (Exception ex) {
        }

        return duration;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Only a playing player is paused; otherwise the state is left unchanged.
     */
    public void pause() {
        if (mMediaPlayer != null) {
            BKLog.e("================ VideoPlayer pause : " + mMediaPlayer + " ================");
        }

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
    }

    /**
     * Position in milliseconds, passed straight to the player with no state check.
     */
    public void seekTo(int pos) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(pos);
        }
    }

    public void start() {
        BKLog.e("================ VideoPlayer start : " + isInPlaybackState() + " ================");
        
        // Before onPrepared or after stop this does nothing, and no error is raised.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
    }

    public void stop() {
        BKLog.e("================ VideoPlayer stop : " + mMediaPlayer + " ================");
        
        cancelTimer();
        
        if (mMediaPlayer != null) {
            // A stopped player must be prepared again, so it leaves the playback states.
            mMediaPlayer.stop();
            mCurrentState = STATE_IDLE;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Attaches the new surface to the player, creating one if none exists yet, so a player opened
     * before the surface appeared gets its display here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        BKLog.e("================ Surface created ================");
        
        try {
            if(mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }

            mMediaPlayer.setDisplay(holder);
            mMediaPlayer.setOnPreparedListener(this);

        } catch(Exception e) {
            if(mVideoErrorListener != null) {
                mVideoErrorListener.onVideoError(mMediaPlayer, STATE_ERROR);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        BKLog.e("================== Surface destroyed =====================");
    }

    /**
     * A zero width or height reported here is treated as an error. The prepared listener runs
     * before startTimer, so a listener that calls start() begins playback before the first poll.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        BKLog.d("BKVideoPlayer - onPrepared");
        
        mIsVideoPrepared = true;
        mCurrentState = STATE_PREPARED;

        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        
        if (mVideoWidth > 0 && mVideoHeight > 0) {

            calculateVideoRatio(mVideoWidth, mVideoHeight);

            // getVideoSize does not read the ratio; a ratio-based fixed size appears only when
            // setParentViewSize is called after preparation.
            mHandler.sendEmptyMessage(MESSAGE_ADJUST_VIDEO);  // Video Ratio와 View의 ratio를 비교하여 변경된 상황이 있다면 크기 변화

            if (mPreparedListener != null && mMediaPlayer != null) {
                mPreparedListener.onPrepared(mMediaPlayer);
            }
            
            startTimer();
        } else {
            mCurrentState = STATE_ERROR;

            if(mVideoErrorListener != null && mMediaPlayer != null) {
                mVideoErrorListener.onVideoError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
    }

    /**
     * Dividing both sides by their greatest common divisor gives the ratio; for example 1280x720
     * with divisor 80 gives 16:9. A non-positive result falls back to 16:9.
     */
    private void calculateVideoRatio(int preparedWidth, int preparedHeight) {
        BKLog.i("Prepared Video width : " + preparedWidth + ", Prepared Video height : " + preparedHeight);

        int gcm = CommonUtils.gcd(preparedWidth, preparedHeight);
        mWidthRatio = preparedWidth / gcm;
        mHeightRatio = preparedHeight / gcm;

        if(mWidthRatio <= 0 || mHeightRatio <= 0) {
            BKLog.e("Video ratio calculate fail. Set default ratio 16:9");
            mWidthRatio = 16;
            mHeightRatio = 9;
        }

        BKLog.i("Video ratio calculated(" + mWidthRatio + ":" + mHeightRatio + " source.)");
    }

    /**
     * The listener is told before the timer stops; the state is left as it was, so
     * isInPlaybackState still holds and start() can replay.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if(mPlayFinishListener != null) {
            mPlayFinishListener.onPlayFinished(mMediaPlayer);
        }
        
        cancelTimer();
    }

    /**
     * Returning false lets MediaPlayer go on to call OnCompletionListener, so onCompletion also
     * runs after an error.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        BKLog.e("MediaPlayer error(what : " + what + ", extra : " + extra + ")");

        // (-38, 0) error는 listener에 전달하지 않고 Skip 한다.
        if (what == -38 && extra == 0) {
            Log.w(BKVideoPlayer.class.getSimpleName(), "Skip error (" + what + ", " + extra + ")");
        } else {
            if(mVideoErrorListener != null && mMediaPlayer != null) {
                mVideoErrorListener.onVideoError(mMediaPlayer, what);
            }
        }

        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * Orientation과 Video 사이즈에 따라 Surface View에 적용할 Video의 성격을 결정한다.
     */
    public CommonUtils.ScreenSize getVideoSize() {
    	int applyFixedWidth = -1;
    	int applyFixedHeight = -1;

    	if(mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
    	    if(mIsLandParentAvailable) {
                if(mLandFixedWidth > 0 && mLandFixedHeight > 0) {
                    applyFixedWidth = mLandFixedWidth;
                    applyFixedHeight = mLandFixedHeight;
                } else {
                    CommonUtils.ScreenSize calculatedVideoSize = getOptimalVideoSize(mLandParentWidth, mLandParentHeight, 16, 9);
    
                    applyFixedWidth = calculatedVideoSize.getWidth();
                    applyFixedHeight = calculatedVideoSize.getHeight();
                }
    	    }
        } else if(mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if(mIsPortParentAvailable) {
                if(mPortFixedWidth > 0 && mPortFixedHeight > 0) {
                    applyFixedWidth = mPortFixedWidth;
                    applyFixedHeight = mPortFixedHeight;
                } else {
                    CommonUtils.ScreenSize calculatedVideoSize = getOptimalVideoSize(mPortParentWidth, mPortParentHeight, 16, 9);
    
                    applyFixedWidth = calculatedVideoSize.getWidth();
                    applyFixedHeight = calculatedVideoSize.getHeight();
                }
            }
        }
    	
    	return new CommonUtils.ScreenSize(applyFixedWidth, applyFixedHeight);
    }

    /**
     * Orientation에 따라 margin이 적용된 video size를 적용한다.
     */
    private void setFixedVideoSize(int orientation) {
    	if(mWidthRatio <= 0 || mHeightRatio <= 0) {
    		// 재생 예정인 Video의 성격을 파악하지 못한 상태에서는 기본값으로 16:9를 설정하여 Video Size를 유추해낸다.
    		mWidthRatio = 16;
    		mHeightRatio = 9;
    	}

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if((mLandFixedWidth <= 0 && mLandFixedHeight <= 0) && (mLandParentWidth > 0 && mLandParentHeight > 0)) {
                    CommonUtils.ScreenSize calculatedVideoSize = getOptimalVideoSize(mLandParentWidth, mLandParentHeight, mWidthRatio, mHeightRatio);

                    mLandFixedWidth = calculatedVideoSize.getWidth();
                    mLandFixedHeight = calculatedVideoSize.getHeight();
                    
                    if(mSizeAdjustListener != null) {
                        mSizeAdjustListener.onSizeAdjusted(ADJUSTED_VIDEO_SIZE);
                    }

                    BKLog.i("Land Fixed video size set!!(w" + mLandFixedWidth + ",h" + mLandFixedHeight + ")");
                }
                break;
            default :
                if((mPortFixedWidth <= 0 && mPortFixedHeight <= 0) && (mPortParentWidth > 0 && mPortParentHeight > 0)) {
                    CommonUtils.ScreenSize calculatedVideoSize = getOptimalVideoSize(mPortParentWidth, mPortParentHeight, mWidthRatio, mHeightRatio);

                    mPortFixedWidth = calculatedVideoSize.getWidth();
                    mPortFixedHeight = calculatedVideoSize.getHeight();

                    BKLog.i("Port Fixed video size set!!(w" + mPortFixedWidth + ",h" + mPortFixedHeight + ")");
                    
                    if(mSizeAdjustListener != null) {
                        mSizeAdjustListener.onSizeAdjusted(ADJUSTED_VIDEO_SIZE);
                    }
                }
                break;
        }
    }

    /**
     * Fits a box of the given ratio inside the parent: full width first, full height if that is
     * too tall. Each side is multiplied by its ratio term before dividing, so less than a pixel is
     * lost. A 1080x1920 parent at 16:9 gives 1080 * 9 / 16 = 607, so 1080x607. A 1920x1000
     * parent first gives height 1080, which is too tall, so height becomes 1000 and width
     * 1000 * 16 / 9 = 1777.
     */
    private CommonUtils.ScreenSize getOptimalVideoSize(int parentWidth, int parentHeight, int preparedVideoRatioWidth, int preparedVideoRatioHeight) {
        // Only an exact -1 is replaced; setFixedVideoSize already ensures positive terms before
        // calling.
        if(preparedVideoRatioWidth == -1 || preparedVideoRatioHeight == -1) {
            preparedVideoRatioHeight = 9;
            preparedVideoRatioWidth = 16;
        }

        int optimalVideoWidth = parentWidth;
        // Integer division truncates toward zero, so the height can be up to one pixel short of
        // the exact ratio.
        int optimalVideoHeight = optimalVideoWidth * preparedVideoRatioHeight / preparedVideoRatioWidth;

        if (optimalVideoWidth > parentWidth || optimalVideoHeight > parentHeight) {
            optimalVideoHeight = parentHeight;
            optimalVideoWidth = optimalVideoHeight * preparedVideoRatioWidth / preparedVideoRatioHeight;
        }

        return new CommonUtils.ScreenSize(optimalVideoWidth, optimalVideoHeight);
    }
}
