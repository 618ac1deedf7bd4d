/*
 * Wraps an Android MediaPlayer that draws into a SurfaceView it adds to the given container, and
 * reports playback events to an IVideoEventListener. When the surface is created, surfaceCreated
 * builds a player, and a posted loadVideoTag resolves the URL on a background thread and calls
 * prepareAsync. onPrepared marks the clip PREPARED and starts it if play() arrived while it was
 * PREPARING. While it plays, a handler runnable samples the position every second and drives the
 * progress and loading callbacks. mClipState, mMediaPlayer and mRealCurrentTime are shared by
 * these paths, and mContentsUrl must be set before the background load reads it.
 */
package com.tordenix.android.dmb.videotag.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.net.RealURLQualityTask;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoEventListener;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class VideoTagMediaPlayer implements
		SurfaceHolder.Callback, 
		OnPreparedListener, 
		OnCompletionListener,
		OnErrorListener,
		OnBufferingUpdateListener, 
		OnInfoListener
	{

	/**
	 * Values stored in mClipState: PREPARING makes play() wait for onPrepared, ERROR turns pause,
	 * seek and progress updates into no-ops, and IDLE makes play() report error -1.
	 */
	public enum State {
		IDLE, 
		PREPARED,
		PREPARING,
		PLAYING, 
		PAUSED, 
		ERROR,
		BUFFERING 
	};

	private String TAG = VideoTagMediaPlayer.class.getSimpleName();
	private ViewGroup mVideoContainer;
	private IVideoEventListener listener = null;

	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;

	/**
	 * Last sampled playback position in milliseconds; onPrepared seeks back to it when a player is
	 * rebuilt.
	 */
	private int mRealCurrentTime = 0;
	/**
	 * Position at the most recent play(); updateProgress compares against it to decide when
	 * playback has really moved and the loading indicator can be hidden.
	 */
	private int mStartTime = 0;

	private int videoWidth;
	private int videoHeight;

	private String mContentsUrl;

	/**
	 * Polling interval for the position runnable, in milliseconds.
	 */
	private final long CURRENTTIME_UPDATE_TIME = 1000;
	
	private Handler mHandler;
	private Context mContext;
	private State mClipState;
	/**
	 * Set when play() arrives while PREPARING; onPrepared consumes it and release clears it.
	 */
	private boolean mPlayWhenPrepared = false;
	/*
	 * 공통
	 */
	public VideoTagMediaPlayer(Context context, RelativeLayout videoContainer) {
		
		mContext = context;
		mVideoContainer = videoContainer;
		// The surface callbacks on this view create the player, so nothing loads until the surface
		// exists.
		mVideoContainer.addView(createSurface());
		mHandler = new Handler();
		mRealCurrentTime = 0;

	}

	public void setListener(IVideoEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Any previous player is released before it is replaced, so at most one native player is held;
	 * returns true on this path.
	 */
	public boolean creatMediaPlayer() {

		LogUtils.LOGD(TAG, "creatMediaPlayer()");
		boolean chkPlayer = true;
		
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		if (mMediaPlayer != null) {

			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setVolume(1, 1);
			mMediaPlayer.setScreenOnWhilePlaying(true);

			// Keeps the CPU awake while playback runs.
			mMediaPlayer.setWakeMode(mContext.getApplicationContext() ,PowerManager.PARTIAL_WAKE_LOCK);

			// event Listener
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnInfoListener(this);

			// reset returns the player to the idle state, where setDataSource is accepted.
			mMediaPlayer.reset();
			
			// Without a holder the state still becomes PREPARING but nothing loads; surfaceCreated
			// calls this method again once a surface exists.
			if(mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
				// Posted so that loading starts after the current callback has returned.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						loadVideoTag();
					}
				});

			}
			// Set before the asynchronous prepare so that a play() call made now is deferred
			// through mPlayWhenPrepared.
			setClipState(State.PREPARING);
		} else {
			LogUtils.LOGD(TAG, "creatMediaPlayer : video is Null!!");
			chkPlayer = false;
		}
		
		return chkPlayer;

	}

	private SurfaceView createSurface() {

		SurfaceView surface = new SurfaceView(mContext);
		surface.setBackgroundColor(Color.parseColor("#00000000"));
		SurfaceHolder holder = surface.getHolder();
		holder.addCallback(this);

		holder.setSizeFromLayout();
		return surface;

	}

	private void loadVideoTag(){

		LogUtils.LOGD(TAG, "loadVideoTag() :" + mRealCurrentTime);

		if (mMediaPlayer != null) {
			
			// Captured so that the background thread works on this instance; the check in the
			// error post skips cleanup if mMediaPlayer has since been replaced or released.
			final MediaPlayer player = mMediaPlayer;
			new Thread(new Runnable() {

				@Override
				public void run() {

					
					// Runs the URL lookup off the main thread; a null result falls back to the raw
					// content URL.
					String QUALITY_URL = RealURLQualityTask.getRealURL(mContentsUrl, RealURLQualityTask.QUALITY_480);
	
					try {

						LogUtils.LOGD(TAG, "loadVideoTag() : mContentsUrl - " + mContentsUrl);
						player.setDataSource(QUALITY_URL == null ? mContentsUrl : QUALITY_URL);
						// Returns at once; the outcome arrives later through onPrepared or
						// onError.
						player.prepareAsync();
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					} catch (IOException e) {

						LogUtils.LOGE(TAG, "", e);
						// The listener is called on the handler's thread.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (player == mMediaPlayer) {
									release(false);
									setClipState(State.ERROR);
									if (listener != null) {
										// Load failures are reported with code 0, unlike
										// MediaPlayer errors, which pass their own code.
										listener.onError(0);
									}
								}
							}
						});
					} catch (IllegalStateException e) {

						// Thrown for example if the player was released before this thread ran; it
						// is only logged.
						LogUtils.LOGE(TAG, "", e);
					}
				}
			}).start();

		}

	}

	public void setContentURL(String url) {
		mContentsUrl = url;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void play() {

		LogUtils.LOGD(TAG, "play :" + mRealCurrentTime+","+getClipState()+","+mMediaPlayer);
		// Runs on the handler thread. When PREPARING it only sets the flag and onPrepared calls
		// play() again; when IDLE it reports -1 instead of starting.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				if(getClipState() == State.PREPARING) {
					mPlayWhenPrepared = true;
				} else if(getClipState() != State.IDLE) {
					if (mMediaPlayer != null) {
						mMediaPlayer.start();
						// Records the start position so that updateProgress can tell when playback
						// has actually advanced.
						mStartTime = mRealCurrentTime;
						// Starts the one-second polling loop.
						mHandler.post(mRunnableVidoeCurrentTime);
						setClipState(State.PLAYING);
					} else if(getClipState() == State.ERROR){
						creatMediaPlayer();
					}
				} else {
					if(listener != null) {
						listener.onError(-1);
					}
				}
			}
		});
		

	}

	public void setSeekTo(int SeekTime) {

		LogUtils.LOGD(TAG, "setSeekTo()" + SeekTime);
		
		if(getClipState() != State.ERROR) {
			
			if (mMediaPlayer != null) {
				// The argument is scaled by 100 before seeking: for example 25 becomes 2500 ms.
				mMediaPlayer.seekTo(SeekTime * 100);
				if (SeekTime == 0) {
					mRealCurrentTime = 0;
				}
				updateRealCurrentTime();
			} else {
				LogUtils.LOGD(TAG, "setSeekTo : video is Null!!");
				// With no player the cached position is reset, so a later onPrepared starts from
				// zero.
				mRealCurrentTime = 0;
			}
		}

	}

	/**
	 * Reschedules itself every CURRENTTIME_UPDATE_TIME while the player is playing, and removing
	 * it first keeps at most one pending copy; once playback stops it removes itself.
	 */
	private Runnable mRunnableVidoeCurrentTime = new Runnable() {
		public void run() {

			LogUtils.LOGD(TAG, "mRunnableVidoeCurrentTime()");

			if (mMediaPlayer == null || mMediaPlayer.isPlaying()) {

				updateProgress();
				if(mMediaPlayer.isPlaying()) {
					mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
					mHandler.postDelayed(mRunnableVidoeCurrentTime, CURRENTTIME_UPDATE_TIME);
				}

			} else {
				mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
			}

		}
	};

	private void updateProgress() {

		LogUtils.LOGD(TAG, "updateProgress()");
		if(getClipState() != State.ERROR) {
			
			if (mMediaPlayer != null) {
				// An unchanged position counts as a stall. For example, after starting at 3000 a
				// sample of 3000 shows loading, and a later 4000 reports progress 4000 and hides
				// loading.
				if(mRealCurrentTime == mMediaPlayer.getCurrentPosition()) {
					if (listener != null) {
						listener.onLoadingProgress(true);
					}
				} else {
					updateRealCurrentTime();
					if (listener != null) {
						listener.onProgressUpdate(mRealCurrentTime);
						if( getClipState() == State.PLAYING) {
							if (mStartTime != mRealCurrentTime) {
								if (listener != null) {
									listener.onLoadingProgress(false);
								}
							}
						}
					}
				}
			} else {
				LogUtils.LOGD(TAG, "updateProgress : video is Null!!");
			}
		}

	}

	public int getStartTime() {
		return mStartTime;
	}

	/**
	 * Resyncs the start marker to the player's current position.
	 */
	public void updatetStartTime() {
		updateRealCurrentTime();
		mStartTime = (int) getRealCurrentTime();
	}

	public void onResume() {
		
		// Only rebuilds a player that was released while paused; playback does not restart until
		// play() is called.
		if  (getClipState() ==  State.PAUSED) {
			if(mMediaPlayer == null) {
				creatMediaPlayer();
			}
		}
	}

	/**
	 * Returns true only when a player existed and the state was not ERROR; it also stops the
	 * polling loop.
	 */
	public boolean pause() {
		
		boolean doPause = false;

		LogUtils.LOGD(TAG, "pause :" + mRealCurrentTime);
		if(getClipState() != State.ERROR) {
			if (mMediaPlayer != null) {
				mMediaPlayer.pause();
				mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
				setClipState(State.PAUSED);
				doPause = true;
			} else {
				LogUtils.LOGD(TAG, "pause : video is Null!!");
			}
		}
		
		return doPause;

	}

	/**
	 * init true resets the state to IDLE; false leaves the state to the caller, as onError and the
	 * load-failure path do. The pending play request is dropped in both cases.
	 */
	public void release(boolean init) {
		
		LogUtils.LOGD(TAG,"release");
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
			mMediaPlayer = null;
		} else {
			LogUtils.LOGD(TAG,"release: video is Null!!");
			mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
		}

		mPlayWhenPrepared = false;
		if(init) {
			setClipState(State.IDLE);
		}

	}

	public boolean isPlaying() {
		
		boolean chkPlayer = false;
		if (mMediaPlayer != null) {
			chkPlayer = mMediaPlayer.isPlaying();
			LogUtils.LOGD(TAG,"isPlaying "+chkPlayer);
		} else {
			LogUtils.LOGD(TAG,"isPlaying : video is Null!!");
		}
		
		return chkPlayer;

	}

	public long getRealCurrentTime() {
		return mRealCurrentTime;
	}

	public void updateRealCurrentTime() {
		if(mMediaPlayer != null) {
			mRealCurrentTime = mMediaPlayer.getCurrentPosition();
		}
	}

	/**
	 * Returns the position in seconds, for example 2500 ms gives 2.5f, and 0 in ERROR or with no
	 * player; it also refreshes the cached position.
	 */
	public float getPointCurrentTime() {
		
		float _pointCurrentTime = 0;
		
		if(getClipState() != State.ERROR) {
			if (mMediaPlayer != null) {
				_pointCurrentTime = mMediaPlayer.getCurrentPosition() * 0.001f;
				LogUtils.LOGD(TAG,"mCurrentTime-"+mMediaPlayer.getCurrentPosition()+" ,"+_pointCurrentTime);
				updateRealCurrentTime();
			} else {
				LogUtils.LOGD(TAG,"getPointCurrentTime : video is Null!!");
			}
		}

		return _pointCurrentTime;

	}

	public int getDuration() {
		
		// Requires a live player.
		return mMediaPlayer.getDuration();

	}

	/*
	 * surface
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		
		LogUtils.LOGD(TAG,"surfaceCreated" + holder);
		// Every new surface rebuilds the player, since surfaceDestroyed drops the holder but does
		// not release the player.
		mSurfaceHolder = holder;
		creatMediaPlayer();

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		LogUtils.LOGD(TAG,"surfaceChanged" + holder);
		mSurfaceHolder = holder;

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		
		LogUtils.LOGD(TAG,"surfaceDestroyed" + holder);
		mSurfaceHolder = null;

	}
	
	/*
	 *  MediaPlayer Event 
	 */

	public void onPrepared(MediaPlayer mp) {

		LogUtils.LOGD(TAG, "onPrepared" + mp.getVideoWidth() + ","
				+ mp.getVideoHeight() + "," + mp.getDuration());

		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();

		// Resumes at the cached position when the player was rebuilt, for example after an error
		// or onResume.
		if (mRealCurrentTime > 0) {
			mp.seekTo(mRealCurrentTime);
		}
		
		 setClipState(State.PREPARED);
		 
		 if(listener != null) {
			 listener.onLoadComplete(mp.getDuration());
		 }

		 // The flag is cleared before play() so the deferred start runs once.
		 if(mPlayWhenPrepared) {
			 mPlayWhenPrepared = false;
			 play();
		 }

	}

	public void onCompletion(MediaPlayer mp) {

		LogUtils.LOGD(TAG, "onCompletion()" + mp);
		// Completion counts only from PLAYING; it sets IDLE, so a later play() reports -1 instead
		// of restarting.
		if(getClipState() == State.PLAYING) {
			if (listener != null) {
				listener.onEnd();
			}
			setClipState(State.IDLE);
		}

	}

	public boolean onError(MediaPlayer mp, int what, int extra) {

		LogUtils.LOGD(TAG, "onError()" + mp + "," + what + "," + extra);

		// Only the first error is handled; returning true tells MediaPlayer that the error was
		// consumed. A repeated error while in ERROR returns false.
		if (getClipState() != State.ERROR) {

			if (listener != null) {
				listener.onError(what);
			}
			release(false);

			// A system-level extra leaves the clip IDLE rather than ERROR, so play() reports -1
			// instead of rebuilding the player.
			if (extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
				setClipState(State.IDLE);
			} else {
				setClipState(State.ERROR);
			}
			mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
			return true;
		} else {
			return false;
		}

	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {

		LogUtils.LOGD(TAG, "onBufferingUpdate()" + percent);

	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		LogUtils.LOGD(TAG, "onInfo() :" + what + "," + extra);

		// Stall-type codes show the loading indicator and set BUFFERING. Only BUFFERING_END and
		// VIDEO_RENDERING_START clear it and set PLAYING. Every code returns true.
		switch (what) {

		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BAD_INTERLEAVING");
			break;
		}

		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: {

			/*
			 * A new set of metadata is available.
			 */
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_METADATA_UPDATE");

			break;

		}
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
			/*
			 * The media cannot be seeked (e.g live stream)
			 */
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_NOT_SEEKABLE");
			break;
		}
		case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
			/*
			 * MediaPlayer is temporarily pausing playback internally in order
			 * to buffer more data.
			 */
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BUFFERING_START");
			if (listener != null) {
				listener.onLoadingProgress(true);
			}
			setClipState(State.BUFFERING);
			break;

		}

		case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
			/*
			 * MediaPlayer is resuming playback after filling buffers.
			 */
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BUFFERING_END");
			if (listener != null) {
				listener.onLoadingProgress(false);
			}
			setClipState(State.PLAYING);
			break;

		}

		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {

			/*
			 * the first video frame has been rendered
			 */
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_VIDEO_RENDERING_START");
			if (listener != null) {
				listener.onLoadingProgress(false);
			}
			setClipState(State.PLAYING);
			break;
		}
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
			/*
			 * video is too complex for the decoder: it can't decode frames fast
			 * enough. Possibly only the audio plays fine at this stage.
			 */
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_VIDEO_TRACK_LAGGING");
			if (listener != null) {
				listener.onLoadingProgress(true);
			}
			setClipState(State.BUFFERING);
			break;
		}

		case MediaPlayer.MEDIA_INFO_UNKNOWN: {
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_UNKNOWN");
			if (listener != null) {
				listener.onLoadingProgress(true);
			}
			setClipState(State.BUFFERING);
			break;
		}

		case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE: {
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_UNSUPPORTED_SUBTITLE");
			break;
		}

		case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT: {
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_SUBTITLE_TIMED_OUT");
			break;
		}

		default: {
			break;
		}

		}

		return true;

	}

	/**
	 * No transition is checked; any caller can set any state.
	 */
	public void setClipState(State clipState) {
		mClipState = clipState;
	}

	/**
	 * Logs every read, including the many internal checks.
	 */
	public State getClipState() {
		LogUtils.LOGD(TAG,"getClipState() :"+mClipState);
		return mClipState;
	}

}
