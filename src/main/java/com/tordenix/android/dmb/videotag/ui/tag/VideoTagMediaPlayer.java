/*
 * Plays one video URL on a SurfaceView that the constructor adds to the container, and reports
 * load, progress, buffering, end and error events to an IVideoEventListener. The player is built
 * only once the surface exists: surfaceCreated stores the holder and calls creatMediaPlayer, which
 * posts loadVideoTag to set the data source and prepare asynchronously, and onPrepared then marks
 * the clip PREPARED. play, the progress Runnable and error reports run through one Handler, and
 * all methods share mClipState and mRealCurrentTime. The URL must be set before the load runs, and
 * play does nothing while the state is still PREPARING.
 */
package com.tordenix.android.dmb.videotag.ui.tag;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoEventListener;

import java.io.IOException;

public class VideoTagMediaPlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnInfoListener {
	private String TAG = VideoTagMediaPlayer.class.getSimpleName();
	private MediaPlayer mMediaPlayer;
	private IVideoEventListener listener = null;
	private Context mContext;
	/**
	 * Null until the first setClipState call, usually from creatMediaPlayer, so state checks
	 * before that see neither IDLE nor ERROR.
	 */
	private State mClipState;
	private String mContentsUrl;
	private Handler mHandler;
	/**
	 * Last player position in ms; it outlives a released player so onPrepared can seek a new
	 * player back to it.
	 */
	private int mRealCurrentTime = 0;
	/**
	 * Position at the last play() or updatetStartTime; updateProgress clears the loading indicator
	 * only after playback moves away from it.
	 */
	private int mStartTime = 0;

	private ViewGroup mVideoContainer;
	private long mDuration;
	private int videoWidth, videoHeight;

	private SurfaceHolder mSurfaceHolder;

	// CurrentTime 업데이트 시간
	private final long CURRENTTIME_UPDATE_TIME = 1000;

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so every posted play,
	 * load and progress step runs on that thread.
	 */
	public VideoTagMediaPlayer(Context context, RelativeLayout videoContainer) {
		mContext = context;
		mVideoContainer = videoContainer;

		// 재생용 SurfaceView를 만들어 컨테이너에 추가
		SurfaceView surfaceView = createSurface();
		// createSurface returns null when building the view threw, and then nothing is added to
		// the container.
		if (surfaceView != null) {
			mVideoContainer.addView(surfaceView);
		}

		mHandler = new Handler();

		mRealCurrentTime = 0;
	}

	public void setListener(IVideoEventListener listener) {
		this.listener = listener;
	}

	/*
	 * 현재 플레이 시간 Runnable
	 */
	private Runnable mRunnableVidoeCurrentTime = new Runnable() {

		@Override
		public void run() {
			LogUtils.LOGD(TAG, "mRunnableVidoeCurrentTime()");

			// Ends the loop once playback has paused or finished.
			if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
				mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
				return;
			}

			updateProgress();

			if (mMediaPlayer.isPlaying() == true) {
				// Removing before re-posting keeps a single pending tick even when play() posted
				// another one.
				mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
				mHandler.postDelayed(mRunnableVidoeCurrentTime, CURRENTTIME_UPDATE_TIME);
			}
		}
	};

	/**
	 * Tears down any previous player with release(false) so the clip state survives, then builds
	 * and wires a fresh one. Loading is posted only when a surface holder is known; without one
	 * the new player has no display or data source and the state stays PREPARING.
	 */
	public boolean creatMediaPlayer() {
		LogUtils.LOGD(TAG, "creatMediaPlayer()");

		boolean rst = true;

		// 동영상
		if (mMediaPlayer != null) {
			release(false);
		}
		mMediaPlayer = new MediaPlayer();
		if (mMediaPlayer != null) {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setVolume(1.0f, 1.0f);
			mMediaPlayer.setScreenOnWhilePlaying(true); // 이 값을 설정하면 screen은 계속 on 된다.
			mMediaPlayer.setWakeMode(mContext.getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK); // 이 값을 설정하면 화면이 꺼지더라도 CPU 상태는 깨어 있도록 설정을 유지한다.
			mMediaPlayer.setOnPreparedListener(this); // 비동기 처리되는 MediaPlayer에서 준비가 완료될때 호출되는 Lister를 등록
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnInfoListener(this);
			mMediaPlayer.reset();

			if(mSurfaceHolder != null){
				mMediaPlayer.setDisplay(mSurfaceHolder); // surfaceholder를 넘겨 재생 출력 지점을 변경한다.
				// Posted rather than called, so loading starts after the current Handler message
				// such as surfaceCreated has finished.
				mHandler.post(new Runnable() {
					public void run() {
						loadVideoTag();
					}
				});
			}

			setClipState(State.PREPARING);
		}
		else {
			LogUtils.LOGD(TAG, "creatMediaPlayer : video is Null!!");
			rst = false;
		}

		return rst;
	}

	/**
	 * 새로운 SurfaceView를 생성한다.
	 */
	private SurfaceView createSurface() {
		SurfaceView mSurface = null;
		try {
			mSurface = new SurfaceView(mContext);
			mSurface.setBackgroundColor(Color.parseColor("#00000000"));
			
			// 새로만든 SurfaceView의 SurfaceHolder를 얻어 변경시마다 사용할 Callback 설정
			SurfaceHolder surfaceholder = mSurface.getHolder();
			surfaceholder.addCallback(this);
			// 버퍼 width, height 값을 layout에서 지정한 값에 맞춰 변경한다.
			surfaceholder.setSizeFromLayout();

		} catch (Exception ex) {
			LogUtils.LOGE(TAG, "", ex);
			mSurface = null;
		}

		return mSurface;
	}

	private void loadVideoTag() {
		LogUtils.LOGD(TAG, "loadVideoTag() :" + mRealCurrentTime);

		// setDataSource and prepareAsync run off the calling thread, and any failure is reported
		// as onError(0) on the handler thread, unless the player has since been released or
		// replaced.
		final MediaPlayer player = mMediaPlayer;
		new Thread(new Runnable() {
			public void run() {
				try {
					LogUtils.LOGD(TAG, "loadVideoTag() : mContentsUrl - " + mContentsUrl);
					if (player != null) {
						player.setDataSource(mContentsUrl);
						player.prepareAsync();// 시간이 길어질 수 있는 데이터 읽기나 대용량 바이너리 파일을 읽거나 한번만 성공하면 되는 경우 비동기 prepare 사용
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
	 * Only notifies the listener; the clip state is left as it was.
	 */
	private void reportLoadError(final MediaPlayer player) {
		mHandler.post(new Runnable() {
			public void run() {
				if (player == mMediaPlayer && listener != null) {
					listener.onError(0);
				}
			}
		});
	}
	
	/**
	 * 영상 URL 설정
	 */
	public void setContentURL(String url) {
		this.mContentsUrl = url;
	}
	
	/**
	 * 영상의 width 얻어오기
	 */
	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * 영상의 height 얻어오기
	 */
	public int getVideoHeight() {
		return videoHeight;
	}
	
	/**
	 * Runs on the Handler, so it is ordered after pending loads. IDLE reports onError(-1) and
	 * PREPARING is ignored. With no player and state ERROR, a new player is created instead of
	 * starting, so a second play() is needed once it is prepared. Any other state starts playback,
	 * records the start position and starts the progress loop.
	 */
	public void play() {
		LogUtils.LOGD(TAG, "play :" + mRealCurrentTime + "," + getClipState() + "," + mMediaPlayer);

		mHandler.post(new Runnable() {
			public void run() {
				if (getClipState() == State.IDLE) {
					if (listener != null) {
						listener.onError(-1);
					}
					return;
				}

				if (mMediaPlayer != null) {
					if (getClipState() == State.PREPARING) {
						return;
					}
					mMediaPlayer.start();
					mStartTime = mRealCurrentTime;
					mHandler.post(mRunnableVidoeCurrentTime);
					setClipState(State.PLAYING);
				}
				else if (getClipState() == State.ERROR) {
					creatMediaPlayer();
				}
			}
		});
	}

	// 비디오 타임 세팅
	public void setSeekTo(int seekTime) {
		LogUtils.LOGD(TAG, "setSeekTo()" + seekTime);

		if (getClipState() == State.ERROR) {
			return;
		}

		if (mMediaPlayer != null) {
			// seekTime is in tenths of a second: 35 becomes seekTo(3500).
			mMediaPlayer.seekTo(seekTime*100);
			if (seekTime == 0) {
				mRealCurrentTime = 0;
			}
			// seekTo is asynchronous, so this read can still return the position from before the
			// seek.
			updateRealCurrentTime();
		} else {
			LogUtils.LOGD(TAG, "setSeekTo : video is Null!!");
			mRealCurrentTime = 0;
		}
	}

	private void updateProgress() {
		LogUtils.LOGD(TAG, "updateProgress()");

		if (getClipState() == State.ERROR) {
			return;
		}

		if (mMediaPlayer != null) {
			// On API 16 only, a position within 1000 ms of the duration while PLAYING ends the
			// clip here: with duration 60000 and position 59200, 59000 <= 59200, so onEnd fires
			// and the state becomes IDLE.
			if (Build.VERSION.SDK_INT == 16) {
				if (mRealCurrentTime > 0 && mMediaPlayer.getDuration() > 0) {
					LogUtils.LOGD(
							TAG,
							"updateProgress()" + mRealCurrentTime + ","
									+ (mMediaPlayer.getDuration() - 1000));

					if ((mMediaPlayer.getDuration() - 1000) <= mRealCurrentTime
							&& getClipState() == State.PLAYING) {
						if (listener != null) {
							listener.onEnd();
						}

						setClipState(State.IDLE);
						return;
					}
				}
			}

			// A position unchanged since the last tick counts as stalled and shows the loading
			// indicator; otherwise the new position is reported.
			if (mRealCurrentTime == mMediaPlayer.getCurrentPosition()) {
				if (listener != null) {
					listener.onLoadingProgress(true);
				}
			} else {
				updateRealCurrentTime();
				if (listener != null) {
					listener.onProgressUpdate(mRealCurrentTime);
					if (getClipState() == State.PLAYING && mStartTime != mRealCurrentTime) {
						if (listener != null) {
							listener.onLoadingProgress(false);
						}
					}
				}
			}
		}
		else {
			LogUtils.LOGD(TAG, "updateProgress : video is Null!!");
		}
	}

	/**
	 * 재생 시작시의 시간을 얻는다.
	 */
	public int getStartTime() {
		return mStartTime;
	}

	/**
	 * 재생 시작시의 시간을 현재 재생 시간으로 갱신
	 */
	public void updatetStartTime() {
		updateRealCurrentTime();
		mStartTime = (int) getRealCurrentTime();
	}

	/**
	 * 다시 시작
	 */
	public void onResume() {
		if (getClipState() == State.PAUSED && mMediaPlayer == null) {
			creatMediaPlayer();
		}
	}

	// 비디오 일시 중지
	public boolean pause() {
		LogUtils.LOGD(TAG, "pause :" + mRealCurrentTime);

		boolean rst = false;
		if (getClipState() == State.ERROR) {
			return rst;
		}

		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
			setClipState(State.PAUSED);

			rst = true;
		} else {
			LogUtils.LOGD(TAG, "pause : video is Null!!");
		}

		return rst;
	}

	/**
	 * isState true also resets the clip to IDLE; false keeps the current state, which
	 * creatMediaPlayer and onError rely on to set their own state afterwards.
	 */
	public void release(boolean isState) {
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

		if (isState) {
			setClipState(State.IDLE);
		}
	}

	public boolean isPlaying() {
		boolean rst;
		if (mMediaPlayer != null) {
			rst = mMediaPlayer.isPlaying();
			LogUtils.LOGD(TAG, "isPlaying " + rst);
		} else {
			LogUtils.LOGD(TAG, "isPlaying : video is Null!!");
			rst = false;
		}

		return rst;
	}

	/**
	 * 비디오의 MSec 상의 현재 재생 위치를 얻어온다.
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
	 * Returns seconds as a float, e.g. 2500 ms gives 2.5f, and 0 in ERROR or when there is no
	 * player; it also refreshes mRealCurrentTime.
	 */
	public float getPointCurrentTime() {
		float mCurrentTime = 0;

		if (getClipState() == State.ERROR) {
			return mCurrentTime;
		}

		if (mMediaPlayer != null) {
			mCurrentTime = (float) mMediaPlayer.getCurrentPosition() * 0.001f;
			
			LogUtils.LOGD(TAG, "mCurrentTime-" + mMediaPlayer.getCurrentPosition() + " ," + mCurrentTime);
			updateRealCurrentTime();
		}
		else {
			LogUtils.LOGD(TAG, "getPointCurrentTime : video is Null!!");
		}
		return mCurrentTime;
	}

	public int getDuration() {
		return mMediaPlayer.getDuration();
	}

	/**
	 * Each new surface builds and loads a fresh player, and onPrepared seeks it back to
	 * mRealCurrentTime.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.LOGD(TAG, "surfaceCreated" + holder);
		
		mSurfaceHolder = holder;
		
		creatMediaPlayer();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LogUtils.LOGD(TAG, "surfaceChanged" + holder);
		
		mSurfaceHolder = holder;
	}

	/**
	 * Only forgets the holder; the player is not released here.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.LOGD(TAG, "surfaceDestroyed" + holder);
		
		mSurfaceHolder = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtils.LOGD(TAG, "onPrepared" + mp.getVideoWidth() + "," + mp.getVideoHeight() + "," + mp.getDuration());

		// Position 0 skips the seek, so a first load starts from the beginning.
		if (mRealCurrentTime > 0) {
			mp.seekTo(mRealCurrentTime);
		}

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

		// Reports the end only from PLAYING, so once updateProgress has set IDLE, onEnd is not
		// sent twice.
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

        boolean rst = false;

		if (getClipState() != State.ERROR) {
			if (listener != null) {
				listener.onError(what);
			}

			release(false);
			if(extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
				setClipState(State.IDLE);
			} else {
				setClipState(State.ERROR);
			}

			mHandler.removeCallbacks(mRunnableVidoeCurrentTime);
			rst = true;
		}

		return rst;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		LogUtils.LOGD(TAG, "onBufferingUpdate()" + percent);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		LogUtils.LOGD(TAG, "onInfo() :" + what + "," + extra);

		switch (what) {
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BAD_INTERLEAVING");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BUFFERING_END");
			if (listener != null) {
				listener.onLoadingProgress(false);
			}
			setClipState(State.PLAYING);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_BUFFERING_START");
			if (listener != null) {
				listener.onLoadingProgress(true);
			}
			setClipState(State.BUFFERING);
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_NOT_SEEKABLE");
			break;
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_UNKNOWN");
			if (listener != null) {
				listener.onLoadingProgress(true);
			}
			setClipState(State.BUFFERING);
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: // 시작 시점에서 호출되는 값이라..
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_VIDEO_RENDERING_START");
			if (listener != null) {
				listener.onLoadingProgress(false);
			}
			setClipState(State.PLAYING);
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_VIDEO_TRACK_LAGGING");
			if (listener != null) {
				listener.onLoadingProgress(true);
			}
			setClipState(State.BUFFERING);
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_METADATA_UPDATE");
			break;
		case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_SUBTITLE_TIMED_OUT");
			break;
		case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
			LogUtils.LOGD(TAG, "onInfo() : MEDIA_INFO_UNSUPPORTED_SUBTITLE");
			break;
		}
		return true;
	}

	public enum State {
		IDLE, PREPARED, PREPARING, PLAYING, PAUSED, ERROR, BUFFERING,
	}

	public void setClipState(State state) {
		mClipState = state;
	}

	public State getClipState() {
		LogUtils.LOGD(TAG, "getClipState() :" + mClipState);
		return mClipState;
	}
}
