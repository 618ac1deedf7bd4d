/*
 * Connects the media player to its drawing surface when the surface is created or changed. A new
 * surface creates the player if none exists, or otherwise attaches the existing player. On a
 * change while paused, the player is reattached and seeked back to the last known position.
 */
package com.tordenix.android.dmb.video.ui.tag;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.core.VideoMediaPlayer;

public class VideoTagMediaPlayer extends VideoMediaPlayer {

	private String TAG = VideoTagMediaPlayer.class.getSimpleName();

	public VideoTagMediaPlayer(Context context, RelativeLayout videoContainer) {
		super(context, videoContainer);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.LOGD(TAG, "surfaceCreated" + holder);
		mSurfaceHolder = holder;
		if (mMediaPlayer == null) {
			creatMediaPlayer();
		} else {
			mMediaPlayer.setDisplay(mSurfaceHolder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LogUtils.LOGD(TAG, "surfaceChanged" + holder);
		mSurfaceHolder = holder;
		// Only the two paused states are handled. In any other state the surface is only stored
		// for later use.
		if (mMediaPlayer != null && (getClipState() == State.PAUSED || getClipState() == State.PAUSED_OUT)) {
			mMediaPlayer.setDisplay(mSurfaceHolder);
			if (getRealCurrentTime() > 0) {
				mMediaPlayer.seekTo((int) getRealCurrentTime());
				// The extra pause-out event is sent only on non-LG devices below Lollipop, and
				// only for PAUSED_OUT.
				if (!DMBUtil.isLGDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && getClipState() == State.PAUSED_OUT) {
					if (listener != null) listener.onMediaPlayerEvent(MEDIA_PLAYER_SEEK_PAUSE_OUT);
				}
			}
		}
	}
}
