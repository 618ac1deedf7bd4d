/*
 * Inflates a play/pause toggle with play and pause icons and current and total time labels, and
 * forwards toggle taps to the listener given through setListener. Callers drive the display:
 * showPlay and showPause briefly flash the matching icon and hide or show the time labels. setTime
 * fills both labels.
 */
package com.tordenix.android.dmb.video.ui.tag;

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
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.ui.core.VideoTagAbstractViewLayout;
import com.tordenix.android.dmb.video.ui.listener.IVideoUIEventLietener;

/**
 * 플레이어 태그에 설정되어 있는 UI 부분
 *
 */
public class VideoTagUIViewLayout extends VideoTagAbstractViewLayout implements
		View.OnClickListener {
	private String TAG = VideoTagUIViewLayout.class.getSimpleName();

	private TextView mCurrentTime;
	private TextView mDurationTime;
	private ImageView imgPlay;
	private ImageView imgPause;

	private Handler mHandler;
	private IVideoUIEventLietener mVideoUIEventLietener = null;

	public VideoTagUIViewLayout(Context context) {
		super(context);
		init(context);
	}

	public VideoTagUIViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * May be null or never set; taps on the toggle are then only logged.
	 */
	public void setListener(IVideoUIEventLietener listener) {
		mVideoUIEventLietener = listener;
	}

	protected void init(Context context) {
		mHandler = new Handler();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.video_tag_ui_layout, this, true);

		// Only the toggle view receives this class as its click listener, so onClick only ever
		// handles btnToggle.
		View v = findViewById(R.id.btnToggle);
		v.setOnClickListener(this);

		imgPlay = (ImageView) findViewById(R.id.img_play);
		imgPause = (ImageView) findViewById(R.id.img_pause);

		mCurrentTime = (TextView) findViewById(R.id.txt_current_time);
		mDurationTime = (TextView) findViewById(R.id.txt_duration_time);

		// Starts both labels at 00:00 before any real time is known.
		setTime(0, 0);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtils.LOGD(TAG, "onConfigurationChanged() :" + newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnToggle:
			LogUtils.LOGD(TAG, "onTogglePlay");
			if (mVideoUIEventLietener != null) {
				mVideoUIEventLietener.onPlayToggle();
			}
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showPlay() {

		imgPause.setVisibility(View.GONE);
		imgPlay.setVisibility(View.VISIBLE);

		// Stops any animation left on the other icon before this icon's flash starts.
		imgPause.clearAnimation();

		// Grows the icon to 120% while fading it out over 500 ms.
		imgPlay.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(500)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						// Hides the icon, then restores full opacity and normal scale so the next
						// flash starts from the same state.
						imgPlay.setVisibility(View.GONE);

						imgPlay.setAlpha(1f);
						imgPlay.setScaleX(1f);
						imgPlay.setScaleY(1f);
					}
				});

		// Time labels stay hidden while the play icon is flashed.
		mDurationTime.setVisibility(View.GONE);
		mCurrentTime.setVisibility(View.GONE);

	}
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showPause() {

		imgPause.setVisibility(View.VISIBLE);
		imgPlay.setVisibility(View.GONE);

		imgPlay.clearAnimation();

		imgPause.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(500)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						imgPause.setVisibility(View.GONE);

						imgPause.setAlpha(1f);
						imgPause.setScaleX(1f);
						imgPause.setScaleY(1f);
					}
				});
		
		mDurationTime.setVisibility(View.VISIBLE);
		mCurrentTime.setVisibility(View.VISIBLE);

	}

	/**
	 * 시간정보를 출력한다.
	 * @param duration
	 * @param current
	 */
	public void setTime(int duration, int current) {
		LogUtils.LOGD(TAG, "setTime : " + duration + "," + current);

		// A negative value leaves that label's text unchanged.
		if (duration >= 0) {
			// The value is divided by 10 before being split into minutes and seconds. For example,
			// 6050 becomes 605 and shows as 10:05, and minutes past 99 print with three digits.
			String time = String.format("%02d:%02d", (duration/10) / 60, (duration/10) % 60 );
			mDurationTime.setText(time);
		}

		if (current >= 0) {
			String time = String.format("%02d:%02d", (current/10) / 60, (current/10) % 60 );
			mCurrentTime.setText(time);
		}

	}

}
