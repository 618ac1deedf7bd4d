/*
 * Wraps an Android MediaPlayer that draws into a SurfaceView added to the given container, and
 * reports load, progress, buffering, end and error events to an IVideoEventListener. Control runs
 * from the constructor's surface, whose surfaceCreated callback builds a fresh player in
 * creatMediaPlayer, which posts loadVideo to set the data source and prepare on a worker thread.
 * onPrepared restores the saved position and reports the duration, after which play() starts the
 * player and a handler runnable polls the position every 200 ms. The clip state, the cached
 * position in milliseconds and the player reference are shared by the public calls, the player
 * callbacks and that poll. setContentURL must be called before the worker thread reads the URL.
 */
package com.tordenix.android.dmb.video.core;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventListener;

import java.io.IOException;

public abstract class VideoMediaPlayer implements SurfaceHolder.Callback, OnPreparedListener, OnCompletionListener, OnErrorListener, OnInfoListener {

    private String TAG = "VideoMediaPlayer";

    public static final int MEDIA_PLAYER_SEEK_PAUSE_OUT = 202;
    /**
     * Passed to listener.onMediaPlayerEvent at most once per play(), on the first poll where the
     * position has moved past mStartTime.
     */
    public static final int MEDIA_PLAYER_BUFFERING_END = 303;
    /**
     * setSeekTo multiplies its argument by this before calling MediaPlayer.seekTo, which takes
     * milliseconds, so setSeekTo(30) seeks to 3000 ms.
     */
    public static final int CLIP_SEEK_UNIT = 100;	/** Media Player seekTo 산정을 위한 단위 */


    /**
     * Player State
     *
     */
    public static enum State {
        IDLE,
        PREPARED,
        PREPARING,
        PLAYING,
        PAUSED,
        PAUSED_OUT,
        ERROR,
        BUFFERING
    }

    protected IVideoEventListener listener = null;
    /**
     * Last position in milliseconds read from the player. It outlives release(), so a rebuilt
     * player's onPrepared seeks back to it; the constructor and setSeekTo without a player set it
     * to 0.
     */
    protected int mRealCurrentTime = 0;
    /**
     * Position captured when play() runs; the poll compares later positions with it to tell that
     * playback has really advanced.
     */
    protected int mStartTime = 0;
    protected String mContentsUrl;
    /**
     * Stays null until creatMediaPlayer first runs, so before then play() neither starts anything
     * nor reports the IDLE error.
     */
    protected State mClipState;
    protected SurfaceHolder mSurfaceHolder;
    protected ViewGroup mVideoContainer;
    protected MediaPlayer mMediaPlayer;
    /**
     * Created on the constructing thread, so every posted runnable, including the poll and the
     * load-error report, runs on that thread's looper.
     */
    protected Handler mHandler;
    protected long mDuration;
    protected Context mContext;

    public void setListener(IVideoEventListener listener) {
        this.listener = listener;
    }

    public VideoMediaPlayer(Context context, RelativeLayout parent) {
        // The player is not created here; the surface's surfaceCreated callback drives
        // creatMediaPlayer, so nothing loads until the surface exists.
        mContext = context;
        mVideoContainer = parent;

        SurfaceView surfaceView = createSurface();
        if (surfaceView != null) {
            mVideoContainer.addView(surfaceView);
        }

        mHandler = new Handler();
        mRealCurrentTime = 0;
    }

    /**
     * Returns false and changes nothing when the context is a BaseFragmentActivity that reports it
     * is not on. Otherwise any old player is released without forcing IDLE, a new one is
     * configured, and the state becomes PREPARING even if no surface holder exists yet and so no
     * load is posted.
     */
    public boolean creatMediaPlayer() {

        LogUtils.LOGD(TAG, "creatMediaPlayer()");

        // Activity가 onActivitiyOn인지 여부에 대해 체크
        if(mContext instanceof BaseFragmentActivity) {
            if(!((BaseFragmentActivity)mContext).isActivityOn()) {
                return false;
            }
        }

        if (mMediaPlayer != null) {
            release(false);
        }

        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Each new player starts at full volume, so a level set earlier with setVolume does not
        // carry over to a rebuilt player.
        mMediaPlayer.setVolume(1,1);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setWakeMode(mContext.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

        mMediaPlayer.setOnPreparedListener (this);
        mMediaPlayer.setOnCompletionListener (this);
        mMediaPlayer.setOnErrorListener (this);
        mMediaPlayer.setOnInfoListener (this);

        mMediaPlayer.reset();

        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);

            // The load is posted rather than called directly; when this runs on the handler's own
            // thread, the PREPARING state below is set before loading starts.
            mHandler.post(new Runnable() {
                public void run() {
                    loadVideo();
                }
            });
        }

        setClipState(State.PREPARING);

        return true;
    }

    /**
     * Builds a transparent SurfaceView whose holder reports to this object; on any exception it
     * logs and returns null, and the constructor then adds no view.
     */
    private SurfaceView createSurface() {
        SurfaceView surfaceView;
        try {
            surfaceView = new SurfaceView(mContext);
            surfaceView.setBackgroundColor(Color.parseColor("#00000000"));
            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(this);
            holder.setSizeFromLayout();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            surfaceView = null;
        }

        return surfaceView;
    }

    protected void loadVideo(){

        LogUtils.LOGD(TAG, "loadVideo() :" + mRealCurrentTime);

        // setDataSource and prepareAsync run off the caller's thread. Any failure is reported as
        // onError(0) on the handler's thread, unless the player has since been released or
        // replaced; success arrives through onPrepared.
        final MediaPlayer player = mMediaPlayer;
        // The worker uses the player captured above, not the field, so a player created after this
        // call is never given this load.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.LOGD(TAG, "loadVideo() : mContentsUrl - " + mContentsUrl);
                    if (player != null) {
                        player.setDataSource(mContentsUrl);
                        player.prepareAsync();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    }
                } catch (IOException e) {
                    LogUtils.LOGE(TAG, "", e);
                    reportLoadError(player);
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                    reportLoadError(player);
                }

            }
        });

        thread.start();
    }

    /**
     * Only the listener is told, with code 0; unlike onError(MediaPlayer, ...), this neither
     * releases the player nor changes the clip state.
     */
    private void reportLoadError(final MediaPlayer player) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (player == mMediaPlayer && listener != null)
                    listener.onError(0);
            }
        });
    }

    public void setContentURL(String url) {
        // The worker thread in loadVideo reads this field when it runs, so a later change does not
        // affect a player that is already loading.
        mContentsUrl = url;
    }

    /**
     * All work is posted to the handler. In any state but IDLE, an existing player is started, the
     * start position recorded, the buffering-end flag cleared and the poll begun; with no player,
     * only ERROR rebuilds one. IDLE reports onError(-1) instead.
     */
    public void play() {
        LogUtils.LOGD(TAG, "play :" + mRealCurrentTime + "," + getClipState() + "," + mMediaPlayer);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getClipState() != State.IDLE) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();

                        mStartTime = mRealCurrentTime;
                        isBuffringEndCalled = false;
                        // The poll reschedules itself from then on while the player keeps playing.
                        mHandler.post(mRunnableVidoeCurrentTime);
                        setClipState(State.PLAYING);
                    } else if(getClipState() == State.ERROR){
                        creatMediaPlayer();
                    }
                } else if (listener != null) {
                    listener.onError(-1);
                }
            }
        });
    }

    /**
     * Param Time으로 SeekTo
     * @param aTime
     */
    public void setSeekTo(final int aTime) {

        // 사용자에 의해 내려온 시간과 내부 계산을 위한 시간을 동기화시키기 위해 100곱함.

        LogUtils.LOGD(TAG, "setSeekTo()" + aTime);

        // In ERROR the seek is ignored and the cached position is left unchanged.
        if (getClipState() == State.ERROR) {
            return;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(aTime * CLIP_SEEK_UNIT);
            if (aTime == 0) {
                mRealCurrentTime = 0;
            }
            // MediaPlayer.seekTo is asynchronous, so the position read here can still be the one
            // from before the seek.
            updateRealCurrentTime();

        } else {
            LogUtils.LOGD(TAG, "setSeekTo : video is Null!!");
            mRealCurrentTime = 0;
        }
    }

    /**
     * Interval (ms) between current time updates.
     */
    private final long CURRENT_TIME_UPDATE = 200;
    /**
     * Runnable(Thread) for update current running time.
     * Use in onProgressUpdate and Buffering Check.
     */
    protected Runnable mRunnableVidoeCurrentTime = new Runnable() {

        @Override
        public void run() {
            LogUtils.LOGD(TAG, "mRunnableVidoeCurrentTime()");

            // A player that exists but is not playing stops the poll. With no player,
            // updateProgress still runs once but nothing is rescheduled.
            if (mMediaPlayer != null) {
                if (!mMediaPlayer.isPlaying()) {
                    mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
                    return;
                }
            }

            updateProgress();

            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    // Removing before posting keeps a single pending copy, so repeated play()
                    // calls do not speed up the poll.
                    mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
                    mHandler.postDelayed(mRunnableVidoeCurrentTime, CURRENT_TIME_UPDATE);
                }
            }
        }
    };


    /**
     * Called from the poll. Compares the player's position with the cached one to report progress,
     * loading or the end of the clip, and does nothing in ERROR.
     */
    private void updateProgress() {
        LogUtils.LOGD(TAG, "updateProgress()");

        if (getClipState() == State.ERROR) {
            return;
        }
        if (mMediaPlayer != null) {
            // On API 16 only, being within 1000 ms of the duration while PLAYING counts as the
            // end: with duration 60000 and position 59200, 59000 <= 59200, so onEnd fires and the
            // state becomes IDLE.
            if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN) {
                if (mRealCurrentTime > 0 && mMediaPlayer.getDuration()>0) {
                    LogUtils.LOGD(TAG, "updateProgress()" + mRealCurrentTime + "," + (mMediaPlayer.getDuration()-1000));
                    if (mMediaPlayer.getDuration()-1000 <= mRealCurrentTime && getClipState() == State.PLAYING) {
                        if (listener != null) {
                            listener.onEnd();
                        }
                        setClipState(State.IDLE);
                        return;
                    }
                }
            }

            // A position unchanged since the last tick is reported as loading; otherwise the
            // cached position is refreshed and sent as progress.
            if (mRealCurrentTime == mMediaPlayer.getCurrentPosition()) {
                if (listener != null) {
                    listener.onLoadingProgress(true);
                }
            } else {
                updateRealCurrentTime();
                if (listener != null) {
                    listener.onProgressUpdate(mRealCurrentTime);

                    LogUtils.LOGD(TAG, "updateProgress()" + mStartTime + "," + mRealCurrentTime);

                    if (getClipState() == State.PLAYING) {
                        if (mStartTime != mRealCurrentTime && listener != null) {
                            listener.onLoadingProgress(false);
                        }

                        // Example: play() at 12000 ms, next tick at 12200 ms; 12000 < 12200, so
                        // loading is cleared and event 303 is sent, then the flag blocks repeats
                        // until the next play().
                        if (!isBuffringEndCalled && mStartTime < mRealCurrentTime && listener != null) {
                            listener.onMediaPlayerEvent(MEDIA_PLAYER_BUFFERING_END);
                            isBuffringEndCalled = true;
                        }
                    }
                }
            }
        } else {
            LogUtils.LOGD(TAG, "updateProgress : video is Null!!");
        }
    }

    public int getStartTime() {
        return mStartTime;
    }

    /**
     * Moves the reference point to the player's current position, so the next buffering-end report
     * waits for an advance beyond it.
     */
    public void updatetStartTime() {
        updateRealCurrentTime();
        mStartTime = (int)getRealCurrentTime();
    }

    public boolean pause() {
        LogUtils.LOGD(TAG, "pause :" + mRealCurrentTime + "," + getClipState());
        if (getClipState() != State.ERROR) {
            // Pausing only happens from PLAYING or BUFFERING. True is returned only when the
            // player was actually paused.
            if (getClipState() == State.PLAYING || getClipState() == State.BUFFERING) {

                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                    // The poll is stopped here; play() posts it again.
                    mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
                    setClipState(State.PAUSED);
                    return true;
                } else {
                    LogUtils.LOGD(TAG, "pause : video is Null!!");
                }
            }
        }

        return false;
    }

    /**
     * Stops a playing player, resets and releases it, cancels the poll and clears the field; the
     * poll is cancelled even with no player. Only isNextAction true sets IDLE, after which play()
     * reports onError(-1); with false the caller sets the next state.
     */
    public void release(final boolean isNextAction) {
        LogUtils.LOGD(TAG, "release");
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            mMediaPlayer.reset();
            mMediaPlayer.release();
            mHandler.removeCallbacks(mRunnableVidoeCurrentTime);

            mMediaPlayer = null;
        } else {
            LogUtils.LOGD(TAG, "release: video is Null!!");
            mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
        }

        if (isNextAction) {
            setClipState(State.IDLE);
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            boolean isPlaying = mMediaPlayer.isPlaying();
            LogUtils.LOGD(TAG, "isPlaying " + isPlaying);
            return isPlaying;
        } else {
            LogUtils.LOGD(TAG, "isPlaying : video is Null!!");
            return false;
        }
    }

    /**
     * Returns the cached value; call updateRealCurrentTime first for a fresh reading, as
     * updatetStartTime does.
     */
    public long getRealCurrentTime() {
        return mRealCurrentTime;
    }

    public void updateRealCurrentTime() {
        if (mMediaPlayer != null) {
            mRealCurrentTime = mMediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Position in seconds, for example 4500 ms gives 4.5f, and it also refreshes the cached
     * milliseconds. Returns 0 in ERROR or with no player.
     */
    public float getPointCurrentTime() {
        if (getClipState() == State.ERROR) {
            return 0.0f;
        }
        if (mMediaPlayer != null) {
            float ret = mMediaPlayer.getCurrentPosition() * 0.001f;
            LogUtils.LOGD(TAG, "mCurrentTime-" + mMediaPlayer.getCurrentPosition() + " ," + ret);

            updateRealCurrentTime();

            return ret;
        } else {
            LogUtils.LOGD(TAG, "getPointCurrentTime : video is Null!!");
            return 0;
        }

    }


    /**
     * Reads straight from the current player, so this may only be called while a player exists.
     */
    public int getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.LOGD(TAG,"surfaceCreated" + holder);
        // Each new surface replaces the player, so after the surface is recreated the clip reloads
        // and onPrepared resumes it at the cached position.
        mSurfaceHolder = holder;
        this.creatMediaPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        LogUtils.LOGD(TAG,"surfaceChanged" + holder);

        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.LOGD(TAG,"surfaceDestroyed" + holder);
        // Only the holder is dropped; the player is left until the next surfaceCreated or release.
        mSurfaceHolder = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.LOGD(TAG, "onPrepared" + mp.getVideoWidth() + "," + mp.getVideoHeight()+ "," +mp.getDuration());

        // Playback is not started here; state becomes PREPARED and a caller must invoke play().
        // The listener receives the duration in milliseconds.
        if (mRealCurrentTime > 0) mp.seekTo(mRealCurrentTime);

        setClipState(State.PREPARED);

        if (listener != null) {
            listener.onLoadComplete(mp.getDuration());
        }
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.LOGD(TAG, "onCompletion()" + mp);
        // Only a completion while PLAYING counts, so an end already reported by the API 16 path in
        // updateProgress, which set IDLE, is not reported twice.
        if (getClipState() == State.PLAYING) {
            if (listener != null) {
                listener.onEnd();
            }
            setClipState(State.IDLE);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        LogUtils.LOGD(TAG, "onError()" + mp + "," + what + "," + extra);
        // A second error while already in ERROR returns false, which makes MediaPlayer go on to
        // call onCompletion; that does nothing because the state is not PLAYING.
        if (getClipState() == State.ERROR) {
            return false;
        }
        if (listener != null) {
            listener.onError(what);
        }

        release(false);

        // An extra of Integer.MIN_VALUE ends in IDLE, so a later play() reports onError(-1); any
        // other value ends in ERROR, from which play() rebuilds the player.
        if (extra == Integer.MIN_VALUE) {
            setClipState(State.IDLE);
        } else {
            setClipState(State.ERROR);
        }
        mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
        return true;
    }

    /**
     * Whether MEDIA_PLAYER_BUFFERING_END has already been reported
     * to the listener since the last play().
     */
    private boolean isBuffringEndCalled = false;
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.LOGD(TAG, "onInfo() :" + what + "," + extra);

        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_UNKNOWN");
                if (listener != null)
                    listener.onLoadingProgress(true);
                setClipState(State.BUFFERING);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_VIDEO_RENDERING_START");
                if (listener != null)
                    listener.onLoadingProgress(false);
                if (isPlaying())
                    setClipState(State.PLAYING);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_VIDEO_TRACK_LAGGING");
                if (listener != null)
                    listener.onLoadingProgress(true);
                setClipState(State.BUFFERING);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BUFFERING_START");
                if (listener != null)
                    listener.onLoadingProgress(true);
                setClipState(State.BUFFERING);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BUFFERING_END");
                if (listener != null)
                    listener.onLoadingProgress(false);
                if (isPlaying())
                    setClipState(State.PLAYING);
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_SUBTITLE_TIMED_OUT");
                break;
        }
        return true;
    }

    public void setVolume(float left, float right){
        // Without a player the call does nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }


    public void setClipState(State state) {
        mClipState = state;
    }

    public State getClipState() {
        LogUtils.LOGD(TAG, "getClipState() :" + mClipState);
        return mClipState;
    }

    public void onResume() {

    }

}
