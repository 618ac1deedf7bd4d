/*
 * A control overlay for clip playback that inflates its own layout and forwards taps on the toggle
 * button to a registered listener. It swaps between a play icon that animates away and a pause
 * icon, and formats elapsed and total times for two labels. The labels are hidden while playing
 * and shown while paused. init must run before showPlay, showPause or setTime, because they touch
 * the views it looks up.
 */
package com.tordenix.android.dmb.video.ui.clip;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.ui.core.VideoTagAbstractViewLayout;
import com.tordenix.android.dmb.video.ui.listener.IVideoUIEventLietener;

public class VideoClipUIViewLayout extends VideoTagAbstractViewLayout implements View.OnClickListener{
	
	private String TAG = "VideoClipUIViewLayout";
	
	private IVideoUIEventLietener mVideoUIEventLietener = null;

	private ImageView imgPlay, imgPause;
	
	private TextView mCurrentTime, mDurationTime;
	
	private Handler mHandler;
	
	public VideoClipUIViewLayout(Context context) {
		super(context);
		init(context);
	}

	public VideoClipUIViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setListener(IVideoUIEventLietener mVideoUIEventLietener) {
		this.mVideoUIEventLietener = mVideoUIEventLietener;
	}

	protected void init(Context context) {
		mHandler = new Handler();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true makes the layout's views children of this view, so the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.video_clip_ui_layout, this, true);
		
		findViewById(R.id.btnToggle).setOnClickListener(this);
		imgPlay = (ImageView) findViewById(R.id.img_play);
		imgPause = (ImageView) findViewById(R.id.img_pause);
		mCurrentTime =(TextView) findViewById(R.id.txt_current_time);
		mDurationTime = (TextView) findViewById(R.id.txt_duration_time);
		// Both labels start at "00:00" until real times arrive.
		setTime(0, 0);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtils.LOGD(TAG, "onConfigurationChanged() :"+newConfig);
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnToggle) {
			LogUtils.LOGD(TAG, "onTogglePlay");
			// With no listener set, toggle taps are only logged.
			if (mVideoUIEventLietener != null)
				mVideoUIEventLietener.onPlayToggle();
		}
	}

	public void showPlay() {
		
		imgPlay.setVisibility(View.VISIBLE);
		imgPause.setVisibility(View.GONE);
	
		imgPause.clearAnimation();
		// The play icon grows to 1.2x and fades to transparent over 500 ms. Because clearAnimation
		// only stops the pause icon, a running play-icon animation is not cancelled here.
		imgPlay.animate()
				.scaleX(1.2f).scaleY(1.2f)
				.alpha(0f)
				.setDuration(500)
				.withEndAction(new Runnable() {
					
					@Override
					public void run() {
						// Hiding the icon and restoring alpha and scale lets the next showPlay
						// start from a fully visible icon at normal size.
						imgPlay.setVisibility(View.GONE);

						imgPlay.setAlpha(1f);
						imgPlay.setScaleX(1f);
						imgPlay.setScaleY(1f);
					}
				})
				;
		
		mCurrentTime.setVisibility(View.GONE);
		mDurationTime.setVisibility(View.GONE);
	}

	public void showPause() {
		imgPause.setVisibility(View.VISIBLE);
		imgPlay.setVisibility(View.GONE);
		
		mCurrentTime.setVisibility(View.VISIBLE);
		mDurationTime.setVisibility(View.VISIBLE);
	}

	// times are in tenths of a second, shown as mm:ss
	public void setTime(int total, int cur) {
		LogUtils.LOGD(TAG, "setTime : "+total+","+cur);
		// A negative value leaves that label unchanged. For example, total 754 gives 754/600 = 1
		// minute and 75 % 60 = 15 seconds, so "01:15". Minutes do not wrap: 36000 shows "60:00".
		if (total >= 0) {
			String diffTime = String.format("%02d:%02d", total / (60 * 10), total / 10 % 60);
			mDurationTime.setText(diffTime);
		}

		if (cur >= 0) {
			String newTime = String.format("%02d:%02d", cur / (60 * 10), cur / 10 % 60);
			mCurrentTime.setText(newTime);
		}
	}

}
