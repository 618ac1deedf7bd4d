package com.bratanor.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.evtato.bratanor.views.BKVideoPlayer;

/**
 * The ad's video surface: BKVideoPlayer under the names the ad view uses. Screen mode 1/2 is the
 * portrait/landscape orientation; the video size is the container's size in that mode. Its
 * OnPreparedListener is BKVideoPlayer's.
 */
public class VideoPlayerView extends BKVideoPlayer {

	public interface VideoEventListener {
		void onVideoStarted();

		void onVideoCompleted(MediaPlayer mp);

		void onVideoError(MediaPlayer mp, int errorCode);

		void onVideoSizeChanged();
	}

	private MediaPlayer player;
	private float volume = -1f;

	public VideoPlayerView(Context context) {
		super(context);
	}

	public void setVideoEventListener(final VideoEventListener listener) {
		setOnVideoStartListener(new OnVideoStartListener() {
			@Override
			public void onVideoStarted() {
				listener.onVideoStarted();
			}
		});
		setOnPlayFinishListener(new OnPlayFinishListener() {
			@Override
			public void onPlayFinished(MediaPlayer mp) {
				listener.onVideoCompleted(mp);
			}
		});
		setOnVideoErrorListener(new OnVideoErrorListener() {
			@Override
			public void onVideoError(MediaPlayer mp, int errorCode) {
				listener.onVideoError(mp, errorCode);
			}
		});
		setOnSizeAdjustListener(new OnSizeAdjustListener() {
			@Override
			public void onSizeAdjusted(int adjustMsg) {
				listener.onVideoSizeChanged();
			}
		});
	}

	public void setVideoPath(String path) {
		setVideoURI(path);
	}

	public void setScreenMode(int mode) {
		setCurrentOrientation(mode);
	}

	public void setVideoSize(int mode, int width, int height) {
		setParentViewSize(mode, width, height);
	}

	public int getPlaybackState() {
		return getCurrentState();
	}

	public boolean isPrepared() {
		int state = getCurrentState();
		return state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED;
	}

	public void stopPlayback() {
		stop();
	}

	public void resumePlayback() {
		start();
	}

	/** 0.0 to 1.0 on both channels; kept for a player not yet prepared. */
	public void setVolume(float volume) {
		this.volume = volume;
		if (player != null) {
			try {
				player.setVolume(volume, volume);
			} catch (IllegalStateException e) {
				// applied again at the next prepare
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		player = mp;
		if (volume >= 0f) {
			mp.setVolume(volume, volume);
		}
		super.onPrepared(mp);
	}

	@Override
	public void reset() {
		player = null;
		super.reset();
	}

	@Override
	public void release() {
		player = null;
		super.release();
	}
}
