/*
 * Wraps an Android MediaPlayer that draws into a SurfaceView, which it adds to a given container,
 * and reports load, buffering, end and error events to an IVideoEventListener. Creating the
 * surface starts everything: surfaceCreated builds a new player, and a posted task then opens the
 * content URL on a worker thread with an asynchronous prepare. The State kept in mClipState gates
 * play, pause, onResume and the completion and error callbacks. release can drop the player while
 * keeping that state, so a later play or onResume rebuilds it. setContentURL must be called before
 * the worker thread reads the URL.
 */
package com.tordenix.android.dmb.videotag.ui.tc;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoEventListener;

import java.io.IOException;

/**
 * 동영상 재생 MediaPlayer Wrapper.
 * 
 * TcGoodsMediaPlayer.java
 * 
 */
public class TcGoodsMediaPlayer implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

    private String TAG = TcGoodsMediaPlayer.class.getSimpleName();

    /**
     * IDLE is set by release(true) and after playback completes, and play refuses to start from
     * it. BUFFERING is set from onInfo, and PLAYING is set from play or onInfo.
     */
    public enum State {
        IDLE, PREPARED, PREPARING, PLAYING, PAUSED,  ERROR, BUFFERING
    };

    /**
     * SurfaceHolder
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Audio, Video MediaPlayer
     */
    private MediaPlayer mMediaPlayer;

    /**
     * 콘텐츠 URL
     */
    private String mContentsUrl;

    private Context mContext;
    
    /**
     * Null until the first setClipState call, which happens when a player is first created; a null
     * state passes the not-IDLE check in play.
     */
    private State mClipState;
    
    /**
     * Bound to the constructing thread's looper. creatMediaPlayer posts to it, so it must be set
     * before the first surfaceCreated callback.
     */
    private Handler mHandler;

    /**
     * Container
     */
    private ViewGroup mVideoContainer;

    /**
     * Callback Listener
     */
    private IVideoEventListener listener = null;

    public TcGoodsMediaPlayer(Context c, RelativeLayout container) {
        mContext = c;
        mVideoContainer = container;
        // If SurfaceView creation fails, nothing is added, so no surfaceCreated callback arrives
        // to build a player.
        final SurfaceView v = createSurface();
        if (v != null) {
            mVideoContainer.addView(v);
        }
        mHandler = new Handler();
    }

    public void setListener(IVideoEventListener l) {
        this.listener = l;
    }

    /**
     * Media Player생성
     * 
     * @return
     */
    public boolean creatMediaPlayer() {
        LogUtils.LOGD(TAG, "creatMediaPlayer()");

        boolean startPlay = true;

        // A previous player is released with isState false, so its state is kept until it is
        // overwritten below.
        if (mMediaPlayer != null) {
            release(false);
        }
        mMediaPlayer = new MediaPlayer();

        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setVolume(1.0f, 1.0f);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setWakeMode(mContext.getApplicationContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            // reset returns the new player to its idle state before the display and data source
            // are set.
            mMediaPlayer.reset();

            // Without a surface holder nothing is loaded, yet the state still becomes PREPARING,
            // so play will not start until a later creatMediaPlayer with a surface runs.
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
                
                // Loading is posted rather than called directly, so it begins only after the
                // current call returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadVideoTag();
                    }
                });
            }
            setClipState(State.PREPARING);
        } else {
            LogUtils.LOGD(TAG, "creatMediaPlayer : video is Null!!");
            startPlay = false;
        }

        return startPlay;
    }

    /**
     * Video Surface생성
     * 
     * @return SurfaceView
     */
    private SurfaceView createSurface() {
        SurfaceView sview = null;

        try {
            sview = new SurfaceView(mContext);
            // A fully transparent background, so the view's background does not cover the video.
            sview.setBackgroundColor(Color.parseColor("#00000000"));

            SurfaceHolder shserver = sview.getHolder();
            shserver.addCallback(this);
            shserver.setSizeFromLayout();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            sview = null;
        }

        return sview;
    }

    /**
     * Video Media openVideo and Thread 시작
     */
    private void loadVideoTag() {
        LogUtils.LOGD(TAG, "loadVideoTag()");
        // setDataSource and prepareAsync run off the caller's thread. The result arrives through
        // onPrepared or onError. Any exception here reports onError(0) to the listener on the
        // handler's thread, unless the player has since been released or replaced.
        final MediaPlayer player = mMediaPlayer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.LOGD(TAG, "loadVideoTag() : mContentsUrl - "
                            + mContentsUrl);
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
        }).start();

    }

    /**
     * 재생할 콘텐츠 URL설정
     * 
     * @param contentURL
     */
    public void setContentURL(String contentURL) {
        this.mContentsUrl = contentURL;
    }

    /**
     * For example, if a second creatMediaPlayer replaces player A with B before A's setDataSource
     * throws, A no longer equals mMediaPlayer and the failure is dropped.
     */
    private void reportLoadError(final MediaPlayer player) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (player == mMediaPlayer && listener != null) {
                    listener.onError(0);
                }
            }
        });
    }

    /**
     * Video Play
     */
    public void play() {
        LogUtils.LOGD(TAG, "play :"+getClipState()+","+mMediaPlayer);

        // The state and the player are checked when the posted task runs, not when play is called,
        // so a release or creatMediaPlayer that runs first decides the outcome.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // IDLE reports onError(-1) instead of playing. PREPARING waits for onPrepared, and
                // nothing here starts playback afterwards. With no player, only ERROR rebuilds
                // one, which goes through PREPARING again, so a second play is needed once it
                // loads.
                if (getClipState() != State.IDLE) {
                    if (mMediaPlayer != null) {
                        if (getClipState() != State.PREPARING) {
                            mMediaPlayer.start();
                            setClipState(State.PLAYING);
                        }
                    }else if( getClipState() == State.ERROR ){
                        creatMediaPlayer();
                    }
                } else {
                    if(listener != null){
                        listener.onError(-1);
                    }
                }
            }
        });
    }

    /**
     * Lifecycle onResume
     */
    public void onResume() {
        // Rebuilds only a player that was released while PAUSED, such as by release(false). The
        // new player loads again and enters PREPARING, so playback needs a later play.
        if (getClipState() == State.PAUSED && mMediaPlayer == null) {
            creatMediaPlayer();
        }
    }
    
    /**
     * onPause - Video Pause
     * @return
     */
	public boolean pause() {
		LogUtils.LOGD(TAG, "pause");
		
		boolean paused = false;
		
		// Returns true only when a player existed and the state was not ERROR, PREPARING or PREPARED.
		if (getClipState() != State.ERROR && getClipState() != State.PREPARING
				&& getClipState() != State.PREPARED) {
			if( mMediaPlayer != null ) {
				mMediaPlayer.pause();
		        setClipState(State.PAUSED);
		        paused = true;
			} else {
				LogUtils.LOGD(TAG, "pause : video is Null!!");
			}
		}
		
		return paused;
	}

    /**
     * MediaPlayer Release
     */
    public void release(boolean isState) {
        LogUtils.LOGD(TAG, "release");
        
        // The player is stopped only if it is playing, then reset and released. mMediaPlayer
        // becomes null, so play, pause and isPlaying treat the player as absent.
        if( mMediaPlayer != null ) {
    		if (mMediaPlayer.isPlaying()) {
    			mMediaPlayer.stop();
    		}
    	    mMediaPlayer.reset();
    	    mMediaPlayer.release();
    	    mMediaPlayer = null;
        } else {
			LogUtils.LOGD(TAG, "release: video is Null!!");
		}
        
        // With false the state survives, which lets onResume recreate a PAUSED player and play
        // recreate an ERROR one.
        if( isState )
        	setClipState(State.IDLE);
    }

    /**
     * Video play여부 체크
     */
    public boolean isPlaying() {
        boolean isplaying = false;
        
        if( mMediaPlayer != null ) {
        	isplaying = mMediaPlayer.isPlaying();
        	LogUtils.LOGD(TAG, "isPlaying "+isplaying);
        } else {
			LogUtils.LOGD(TAG, "isPlaying : video is Null!!");
		}
        
        return isplaying;
    }

    /**
     * Surface Callback
     */

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        LogUtils.LOGD(TAG, "surfaceCreated" + surfaceholder);
        // Each surface creation builds a new player, releasing any earlier one first.
        mSurfaceHolder = surfaceholder;
        creatMediaPlayer();
    }

    /**
     * Update surface creation callback
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format,
            int width, int height) {
        LogUtils.LOGD(TAG, "surfaceChanged" + surfaceholder);
        mSurfaceHolder = surfaceholder;
    }

    /**
     * Call when the surface is destroyed
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        LogUtils.LOGD(TAG, "surfaceDestroyed" + surfaceholder);
        // Only the holder reference is cleared and the player is not released here. A
        // creatMediaPlayer before the next surfaceCreated will not load content.
        mSurfaceHolder = null;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        LogUtils.LOGD(
                TAG,
                "onPrepared" + mediaplayer.getVideoWidth() + ","
                        + mediaplayer.getVideoHeight());
        // PREPARED lets play start and makes pause return false. The duration passed on is in
        // milliseconds, as MediaPlayer.getDuration reports it.
        setClipState(State.PREPARED);
        if(listener != null){
            listener.onLoadComplete(mediaplayer.getDuration());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        LogUtils.LOGD(TAG, "onCompletion()" + mediaplayer);
        // Only a completion while PLAYING ends the clip; completions in other states, such as
        // BUFFERING, notify nobody. Afterwards the state is IDLE, so play reports onError(-1)
        // until creatMediaPlayer sets a new state.
        if( getClipState() == State.PLAYING ){
            if(listener != null){
                listener.onEnd();
            }
            setClipState(State.IDLE);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int state, int extra) {
        LogUtils.LOGD(TAG, "onError()" + mediaplayer + "," + state + "," + extra);
        
        // Only the first error is handled. The listener gets the MediaPlayer error code while the
        // player still exists, then the player is released with its state kept, and ERROR is set
        // so play can rebuild it. Returning true tells MediaPlayer the error was handled, so it
        // does not also call onCompletion.
        if (getClipState() != State.ERROR) {
            if (listener != null) {
                listener.onError(state);
            }
            
            release(false);
            
            setClipState(State.ERROR);
            
            return true;
        } else {
        	// While already in ERROR, the error is left unhandled.
        	return false;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
        LogUtils.LOGD(TAG, "onBufferingUpdate()" + percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mediaplayer, int state, int extra) {
        LogUtils.LOGD(TAG, "onInfo() :" + state + "," + extra);
        // Buffering-type events show loading and set BUFFERING. Rendering start and buffering end
        // hide loading and set PLAYING. Bad interleaving, not-seekable, metadata and subtitle
        // events are only logged, and unlisted codes change nothing.
        switch (state) {
        case MediaPlayer.MEDIA_INFO_UNKNOWN: {
            LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_UNKNOWN");
            if (listener != null) {
                listener.onLoadingProgress(true);
            }
            setClipState(State.BUFFERING);
        }
            break;
        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
            LogUtils.LOGD(TAG,
                    "onInfo() : MEDIA_INFO_VIDEO_RENDERING_START");
            if (listener != null) {
                listener.onLoadingProgress(false);
            }
            setClipState(State.PLAYING);
        }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
            LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BUFFERING_START");
            if (listener != null) {
                listener.onLoadingProgress(true);
            }
            setClipState(State.BUFFERING);
        }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
            LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BUFFERING_END");
            if (listener != null) {
                listener.onLoadingProgress(false);
            }
            setClipState(State.PLAYING);
        }
            break;
        case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
            LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BAD_INTERLEAVING");
        }
            break;
        case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
            LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_NOT_SEEKABLE");
        }
            break;
        case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: {
            LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_METADATA_UPDATE");
        }
            break;
        // Lagging video is treated like the start of buffering.
        case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
            LogUtils.LOGD(TAG,
                    "onInfo() : MEDIA_INFO_VIDEO_TRACK_LAGGING");
            if (listener != null) {
                listener.onLoadingProgress(true);
            }
            setClipState(State.BUFFERING);
        }
            break;

        case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE: // 901.
            LogUtils.LOGD(TAG,
                    "onInfo() : MEDIA_INFO_UNSUPPORTED_SUBTITLE");
            break;
        case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT: // 902.
            LogUtils.LOGD(TAG,
                    "onInfo() : MEDIA_INFO_SUBTITLE_TIMED_OUT");
            break;
        }
        
        // Every info event is reported as handled.
        return true;
    }
    
    public void setClipState(State state) {
        mClipState = state;
    }
    
    public State getClipState() {
        // Logs on every call, including the repeated checks in play and pause.
        LogUtils.LOGD(TAG, "getClipState() :"+mClipState);
        return mClipState;
    }

}
