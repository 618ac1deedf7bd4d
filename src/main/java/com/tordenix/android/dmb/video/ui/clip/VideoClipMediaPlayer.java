/*
 * Extends the core player so that resuming a clip whose state is PAUSED first runs the base
 * resume, then rebuilds the underlying media player if it has been released.
 */
package com.tordenix.android.dmb.video.ui.clip;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.video.core.VideoMediaPlayer;

public class VideoClipMediaPlayer extends VideoMediaPlayer {
	
	public VideoClipMediaPlayer(Context mContext, RelativeLayout mVideoContainer) {
		super(mContext, mVideoContainer);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(getClipState() == VideoMediaPlayer.State.PAUSED){
			if(mMediaPlayer == null){
				creatMediaPlayer();
			}
			
		}
	}
}
