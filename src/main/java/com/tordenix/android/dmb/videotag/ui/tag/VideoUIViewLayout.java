/*
 * Renders the play/pause overlay of a video. A toggle button forwards taps to an
 * IVideoUIEventLietener. showPlay and showPause briefly flash the matching icon and hide or show
 * the time labels, and setTime formats the elapsed and total time. init runs from both
 * constructors and inflates the layout into this view before looking up its children, so every
 * child view exists before any public method is called.
 */
package com.tordenix.android.dmb.videotag.ui.tag;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.ui.core.VideoTagAbstractViewLayout;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoUIEventLietener;

/**
 * Control View영역(Play Start/Stop 영역)
 * 
 * VideoUIViewLayout.java
 * 
 */
public class VideoUIViewLayout extends VideoTagAbstractViewLayout implements View.OnClickListener {

	private String TAG = VideoUIViewLayout.class.getSimpleName();

	// Video Play ImageView
	private ImageView imgPlay;
	// Video Pause ImageView
	private ImageView imgPause;
	// Video 현재 재생중인 시간
	private TextView mCurrentTime;
	// Video 전체 시간
	private TextView mDurationTime;

    private Handler mHandler;

	/**
	 * Play or Pause Callback Listener
	 */
	private IVideoUIEventLietener mVideoUIEventLietener = null;

	public VideoUIViewLayout(Context context) {
		super(context);
		init(context);
	}

	public VideoUIViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setListener(IVideoUIEventLietener listener) {
		mVideoUIEventLietener = listener;
	}

	protected void init(Context context) {
        mHandler = new Handler();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout directly to this view, so the findViewById calls below find
		// its children.
		inflater.inflate(R.layout.video_ui_layout, this, true);

		findViewById(R.id.btnToggle).setOnClickListener(this);

		imgPlay = (ImageView) findViewById(R.id.img_play);
		imgPause = (ImageView) findViewById(R.id.img_pause);
		mCurrentTime = (TextView) findViewById(R.id.txt_current_time);
		mDurationTime = (TextView) findViewById(R.id.txt_duration_time);

		// Must follow the lookups above, since setTime writes to both time labels; it starts them
		// at 00:00.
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
			if (mVideoUIEventLietener != null)
				mVideoUIEventLietener.onPlayToggle();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showPlay() {
		imgPause.setVisibility(GONE);
		imgPlay.setVisibility(VISIBLE);
		imgPause.clearAnimation();
		// The play icon grows to 120% and fades out over 500 ms. The end action hides it and
		// restores alpha and scale, so the next showPlay starts from a full-size, opaque icon.
		imgPlay.animate().scaleX(1.2f).scaleY(1.2f).alpha(0.0f).setDuration(500).
				withEndAction(new Runnable() {
					@Override
					public void run() {
						imgPlay.setVisibility(GONE);
						imgPlay.setAlpha(1.0f);
						imgPlay.setScaleX(1.0f);
						imgPlay.setScaleY(1.0f);
					}
				});
		// While playing, both time labels are hidden; showPause brings them back.
		mDurationTime.setVisibility(GONE);
		mCurrentTime.setVisibility(GONE);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showPause() {
		imgPause.setVisibility(VISIBLE);
		imgPlay.setVisibility(GONE);
		imgPlay.clearAnimation();
		imgPause.animate().scaleX(1.2f).scaleY(1.2f).alpha(0.0f).setDuration(500).
				withEndAction(new Runnable() {
					@Override
					public void run() {
						imgPause.setVisibility(GONE);
						imgPause.setAlpha(1.0f);
						imgPause.setScaleX(1.0f);
						imgPause.setScaleY(1.0f);
					}
				});
		mDurationTime.setVisibility(VISIBLE);
		mCurrentTime.setVisibility(VISIBLE);
	}

	/**
	 * Both values are in tenths of a second: dividing by 10 gives seconds, which are then split
	 * into minutes and seconds. For example, 1234 becomes 123 s and prints 02:03. Minutes are not
	 * wrapped into hours, so 36000 prints 60:00. A negative value leaves that label unchanged, so
	 * a caller can update one label alone.
	 */
	public void setTime(int duration, int current) {
		LogUtils.LOGD(TAG, "setTime : " + duration+","+current);

		if (duration >= 0) {
			String time = String.format("%02d:%02d", duration / 10 / 60, (duration / 10) % 60);
			mDurationTime.setText(time);
		}
		if (current >= 0) {
			String time = String.format("%02d:%02d", current / 10 / 60, (current / 10) % 60);
			mCurrentTime.setText(time);
		}
	}

}
