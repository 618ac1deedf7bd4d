/*
 * VideoMediaPlayer subclass with no behaviour of its own; it only passes the context and the video
 * container from TcGoodsPlayerView to the base player.
 */
package com.tordenix.android.dmb.video.ui.tc;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.video.core.VideoMediaPlayer;

public class TcGoodsMediaPlayer extends VideoMediaPlayer {	
	
	public TcGoodsMediaPlayer(Context context, RelativeLayout container) {		
		super(context, container);
	}
}
