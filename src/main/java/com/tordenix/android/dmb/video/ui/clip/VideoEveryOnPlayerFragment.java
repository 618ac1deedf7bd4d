/*
 * Hosts one streamed clip. setVideoClip posts onto the supplied handler, releases any previous
 * player, then builds a VideoClipMediaPlayer on the video container. When that player reports load
 * completion, the fragment adds the control overlay, starts playback and tells the event listener
 * the clip is loaded. A missing network or a player error replaces the video with a portrait error
 * panel, whose icon either replays or steps back. onPause releases the player and marks a playing
 * clip PAUSED; onResume then asks the listener for a video ad and reloads the clip once the ad is
 * hidden. The isLoaded flag decides whether a replay seeks the current player or reloads the URL.
 */
package com.tordenix.android.dmb.video.ui.clip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.UIHelper;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.core.VideoMediaPlayer;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventResultListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoPlayerEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoUIEventLietener;

import java.util.Objects;

public class VideoEveryOnPlayerFragment extends Fragment implements View.OnClickListener {

	private String TAG = "VideoEveryOnPlayerFragment";
	private Activity mActivity;
	private ViewGroup viewGroup;

	private View mLoadingProgress;
	private RelativeLayout mVideoContainer;
	private VideoClipMediaPlayer mVideoClipMediaPlayer;
	private VideoClipUIViewLayout mVideoUILayout;

	private View mTopPortraitLayout, mTopLandLayout;
	private TextView mNextClipNamePort, mNextClipNameLand;
	
	/**
	 * Becomes true once a load completion has been handled; releaseVideo and clearPlayState reset
	 * it. onLoadComplete returns early while it is true, and callReplay reads it to choose between
	 * seeking and reloading.
	 */
	private boolean isLoaded = false;

	private String mVideoURL;

	/**
	 * Set from resources in init and from every configuration change; isPortrait compares against
	 * it.
	 */
	private int mCurrentOrientation;

	@SuppressWarnings("unused")
	private int mNextPlayCount = 0, mNextPlayMaxCount = 0;
	
	private IVideoPlayerEventListener mIVideoPlayerEventListener;
	private  Handler mHandler;
	
	public VideoEveryOnPlayerFragment() {	}
	
	/**
	 * setVideoClip posts through this handler, and addVideo and addVideoUI use this activity as
	 * their context. The no-argument constructor leaves both fields null.
	 */
	@SuppressLint("ValidFragment")
	public VideoEveryOnPlayerFragment(Activity activity, Handler mHandler) {
		this.mActivity = activity;
		this.mHandler = mHandler;
		LogUtils.LOGD(TAG, "VideoClipPlayerFragment() ");

	}
	
	public void setVideoClipPlayerEventListener(IVideoPlayerEventListener mIVideoPlayerEventListener) {
		this.mIVideoPlayerEventListener = mIVideoPlayerEventListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.LOGD(TAG, "onCreateView() ");
		// Inflated with attachToRoot false because the fragment returns the view for the container
		// to attach. init runs first so every view field is set before any callback.
		this.viewGroup = (ViewGroup) inflater.inflate(getLayout(), container, false);
		init(viewGroup);
		return viewGroup;
	}

	@Override
	public void onResume() {
		LogUtils.LOGD(TAG, "onResume() ");
		super.onResume();
		// When offline, the network error panel (code 1) is shown and resume handling stops there.
		if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
			setNetworkError(1);
			return;
		}
		
		if (mVideoClipMediaPlayer != null) {
			LogUtils.LOGD(TAG, "onResume() : "+mVideoClipMediaPlayer.getClipState()+" getRealCurrentTime() "+mVideoClipMediaPlayer.getRealCurrentTime());
			
			// PAUSED is set only by onPause, for a clip that was PLAYING. The clip is not resumed
			// in place: the listener is first asked to handle a video-ad event.
			if (mVideoClipMediaPlayer.getClipState() == VideoMediaPlayer.State.PAUSED) {
				clearPlayState();
				mVideoClipMediaPlayer.getRealCurrentTime();
				mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_VIDEO_AD, -100, false, new IVideoEventResultListener() {
					
					@Override
					public void onHideVideoAd() {
						// Once the ad is hidden, the stored URL is reloaded from time 0, not from
						// where playback stopped.
						setVideoClip(mVideoURL, 0);
					}

					@Override
					public String getObject() {
						return null;
					}

					@Override
					public void onDialogClick(int which, int type, Objects os) {
					}
				});
				
			} 
		}
	}

	@Override
	public void onPause() {
		LogUtils.LOGD(TAG, "onPause() ");
		super.onPause();
		
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.release(false);
			// Only a clip whose state reads PLAYING after release(false) is marked PAUSED, which
			// is the state onResume looks for.
			if (mVideoClipMediaPlayer.getClipState() == VideoMediaPlayer.State.PLAYING)
				mVideoClipMediaPlayer.setClipState(VideoMediaPlayer.State.PAUSED);
		}
	}
	
	/**
	 * Hides the overlay and any error panel, fully releases the player, and always returns false,
	 * so back handling is not reported as consumed.
	 */
	public boolean onBackPressed() {
		if (mVideoUILayout != null)
			mVideoUILayout.setVisibility(View.GONE);
		clearPlayState();
		
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.release(true);
		}
		return false;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		LogUtils.LOGD(TAG, "onActivityCreated() :"+savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}
	
	protected int getLayout() {
		return R.layout.fragment_video_clip_player;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtils.LOGD(TAG, "onConfigurationChanged() :"+newConfig);
		super.onConfigurationChanged(newConfig);

		mCurrentOrientation = newConfig.orientation;
		// Portrait clears window fullscreen and shows the portrait top bar; any other orientation
		// sets fullscreen and shows the landscape bar. Without an activity, only the bars change.
		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if(mActivity != null) 
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			onConfigurationChangedBtn(true);
		} else {
			if(mActivity != null) 
				mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			onConfigurationChangedBtn(false);
		}

		if (mVideoUILayout != null) {
			mVideoUILayout.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Needs both top layouts found by init; true means portrait.
	 */
	private void onConfigurationChangedBtn(boolean bl) {
		LogUtils.LOGD(TAG, "onConfigurationChangedBtn() :"+bl);
		if (bl) {
			mTopPortraitLayout.setVisibility(View.VISIBLE);
			mTopLandLayout.setVisibility(View.GONE);
		} else {
			mTopPortraitLayout.setVisibility(View.GONE);
			mTopLandLayout.setVisibility(View.VISIBLE);
		}
	}

	public boolean isPortrait() {
		return mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
	}

	protected void init(ViewGroup viewGroup) {
		LogUtils.LOGD(TAG, "init() :"+viewGroup);
		mVideoContainer = (RelativeLayout) viewGroup.findViewById(R.id.videotag_container);

		mTopPortraitLayout = viewGroup.findViewById(R.id.top_portrait_layout);
		mTopLandLayout = viewGroup.findViewById(R.id.top_land_layout);
		mNextClipNamePort = (TextView) viewGroup.findViewById(R.id.next_clip_name_port);
		mNextClipNameLand = (TextView) viewGroup.findViewById(R.id.next_clip_name_land);

		viewGroup.findViewById(R.id.img_replay_port).setOnClickListener(this);
		viewGroup.findViewById(R.id.img_replay_land).setOnClickListener(this);
		viewGroup.findViewById(R.id.next_clip_play_layout_port).setOnClickListener(this);
		viewGroup.findViewById(R.id.next_clip_play_layout_land).setOnClickListener(this);

		mLoadingProgress = viewGroup.findViewById(R.id.loading_progress);

		mCurrentOrientation = getResources().getConfiguration().orientation;
		// Running the handler once with the starting configuration makes the fullscreen flag and
		// top bar match the orientation the view was created in.
		onConfigurationChanged(getResources().getConfiguration());
	}

	public void setVideoClip(final String videoURL, final int startTime){
		LogUtils.LOGD(TAG, "setVideoClip() :"+videoURL+","+startTime);
		// The work is posted, so the URL is stored later on the handler's thread. A null URL is
		// still stored but stops before the old player is touched.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mVideoURL = videoURL;
			
				if (mVideoURL == null) {
					return;
				}
				// Order matters: the spinner is shown, the old player is released and the
				// container emptied, and only then is a new player built.
				visibleLoadingProgress(true);
				releaseVideo();
				addVideo(startTime);
			}
		});
		
	}

	public void releaseVideo() {
		LogUtils.LOGD(TAG, "releaseVideo");
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.release(true);
		}
		// Emptying the container also removes the overlay added by addVideoUI.
		if (mVideoContainer != null)
			mVideoContainer.removeAllViews();
		
		isLoaded = false;
	}

	public void visibleLoadingProgress(boolean isVisible) {
		if (mLoadingProgress != null) 
			mLoadingProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public boolean isPlaying() {
		if (mVideoClipMediaPlayer != null)
			return mVideoClipMediaPlayer.isPlaying();
		return false;
	}

	public VideoMediaPlayer getVideoMediaPlayer() {
		return mVideoClipMediaPlayer;
	}

	/**
	 * A new player is created on every call. Its listener connects player events to this
	 * fragment's UI, and the URL is set last, after the listener is in place.
	 */
	private void addVideo(final int startTime) {
		LogUtils.LOGD(TAG, "addVideo" + startTime);
		mVideoClipMediaPlayer = new VideoClipMediaPlayer(mActivity, mVideoContainer);
		mVideoClipMediaPlayer.setListener(new IVideoEventListener() {

			@Override
			public void onLoadingProgress(boolean isVisible) {
				LogUtils.LOGD(TAG, "onLoadingProgress() " + isVisible);
				visibleLoadingProgress(isVisible);
			}

			@Override
			public void onLoadComplete(int resultCode) {
				try {
					LogUtils.LOGD(TAG, "onLoadComplete() isLoaded :" + isLoaded);
					// A repeated completion must not add a second overlay or restart playback.
					if (isLoaded)
						return;
					addVideoUI();
					videoPlay(startTime);
					if (mIVideoPlayerEventListener != null) {
						mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_LOADED, -100, false, null);
					}
					// Set only after the overlay, playback and notification all succeed; an
					// exception resets it so a later completion tries again.
					isLoaded = true;
					
				} catch (Exception e) {
					LogUtils.LOGE(TAG, "", e);
					isLoaded = false;
				}
			}

			@Override
			public void onProgressUpdate(int progress) {
				LogUtils.LOGD(TAG, "onProgressUpdate() " + progress);
			}

			@Override
			public void onMediaPlayerEvent(int resultCode) {

			}

			@Override
			public void onEnd() {
				// After the clip ends, isLoaded is false, so a replay tap reloads the URL through
				// setVideoClip.
				visibleLoadingProgress(false);
				releaseVideo();
			}

			@Override
			public void onError(int errorCode) {
				// Code 1 shows the network panel; every other code shows the content panel.
				setNetworkError(errorCode);
			}
		});
		mVideoClipMediaPlayer.setContentURL(mVideoURL == null ? "":mVideoURL);
	}

	/**
	 * Ignored until the overlay exists; values are passed unchanged to the overlay's setTime.
	 */
	public void setVideoUITime(int totalTime, int currentTime) {
		LogUtils.LOGD(TAG, "setVideoUITime : "+totalTime+","+currentTime);
		if (mVideoUILayout != null)
			mVideoUILayout.setTime(totalTime, currentTime);
	}

	private void setNetworkError(int errorCode) {
		// The catch logs failures such as this running before onCreateView has set viewGroup.
		try {
			switch (errorCode) {
			case 1:
				((TextView) viewGroup.findViewById(R.id.top_portrait_err_msg_text))
						.setText(R.string.msg_clip_media_network_err);
				((TextView) viewGroup.findViewById(R.id.top_portrait_err_icon_name))
						.setText(R.string.msg_clip_media_network_name);
				viewGroup.findViewById(R.id.top_portrait_err_icon).setBackgroundResource(R.drawable.btn_cc_replay_land);
				viewGroup.findViewById(R.id.top_portrait_err_icon).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The cast applies before the division, so a real time of 12345 gives a
						// seek value of 123. Without a player, the seek value is 0.
						callReplay(mVideoClipMediaPlayer != null ? (int)mVideoClipMediaPlayer.getRealCurrentTime()/100 : 0);
					}
				});
				break;
				
			default:
				((TextView) viewGroup.findViewById(R.id.top_portrait_err_msg_text))
						.setText(R.string.msg_clip_media_content_err);
				((TextView) viewGroup.findViewById(R.id.top_portrait_err_icon_name))
						.setText(R.string.msg_clip_media_content_name);
				viewGroup.findViewById(R.id.top_portrait_err_icon).setBackgroundResource(R.drawable.btn_cc_prev_land);
				viewGroup.findViewById(R.id.top_portrait_err_icon).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						callPrev();
					}
				});
				break;
			}
			// Shows the error panel and hides the video, both top bars and the spinner.
			viewGroup.findViewById(R.id.top_portrait_err_layout).setVisibility(View.VISIBLE);
			if (this.mVideoContainer != null)
				this.mVideoContainer.setVisibility(View.GONE);
			mTopPortraitLayout.setVisibility(View.GONE);
			mTopLandLayout.setVisibility(View.GONE);
			visibleLoadingProgress(false);
			
			if(mIVideoPlayerEventListener != null) 
				mIVideoPlayerEventListener.onVideoError(0, mVideoClipMediaPlayer != null ? (int)mVideoClipMediaPlayer.getRealCurrentTime() : 0);
			
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		}
	}

	/**
	 * Replaces any earlier overlay. Its listener only logs, so toggle taps have no effect on
	 * playback.
	 */
	private void addVideoUI() {
		LogUtils.LOGD(TAG, "addVideoUI()");
		if (mVideoUILayout != null) {
			mVideoContainer.removeView(mVideoUILayout);
		}
		
		mVideoUILayout = new VideoClipUIViewLayout(mActivity);
		mVideoContainer.addView(mVideoUILayout);

		// Layout params are set after addView and fill the width with content height.
		mVideoUILayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		mVideoUILayout.setListener(new IVideoUIEventLietener() {

			@Override
			public void onClickButton(int type) {
			}

			@Override
			public void onPlayToggle() {
				LogUtils.LOGD(TAG, "onPlayToggle()");
			}
		});

	}

	private void videoPlay(int startTime) {
		LogUtils.LOGD(TAG, "videoPlay() " + startTime);
	
		// When offline, the error panel is shown and playback is not started.
		if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
			setNetworkError(1);
			return;
		}
		
		if (mVideoClipMediaPlayer != null) {
			// A player that is still preparing is left alone, and this call returns.
			if (mVideoClipMediaPlayer.getClipState() == VideoMediaPlayer.State.PREPARING) {
				return;
			}
		}
		
		// clearPlayState resets isLoaded. On the load-completion path it is set back to true right
		// after this returns, but after a replay it stays false.
		clearPlayState();
		// Only a positive start time seeks, so videoPlay(0) keeps any seek set beforehand.
		if (startTime > 0)
			mVideoClipMediaPlayer.setSeekTo(startTime);

		mVideoClipMediaPlayer.play();

		if (mVideoUILayout != null)
			mVideoUILayout.showPlay();
		
		// Each play start sends a log report for the time since the previous one.
		callLog(false);
	}
	
	/**
	 * Hides both top bars and the error panel, shows the video container and resets isLoaded. The
	 * catch covers calls made before the views exist.
	 */
	private void clearPlayState() {
		try {
			mTopPortraitLayout.setVisibility(View.GONE);
			mTopLandLayout.setVisibility(View.GONE);
			if (this.mVideoContainer != null)
				this.mVideoContainer.setVisibility(View.VISIBLE);

			isLoaded = false;
			viewGroup.findViewById(R.id.top_portrait_err_layout).setVisibility(View.GONE);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		}
	}

	@SuppressWarnings("unused")
	private void videoPause() {
		visibleLoadingProgress(false);

		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.pause();

			if (mVideoUILayout != null)
				mVideoUILayout.showPause();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_replay_port || v.getId() == R.id.img_replay_land) {
			LogUtils.LOGD(TAG, "mReplayBtn()");
			// The replay buttons restart from position 0.
			callReplay(0);
		}
	}
	
	private void callPrev() {
		
		// The listener is told to go back before the error panel is cleared.
		if (mIVideoPlayerEventListener != null)
			mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_PREV, -100, false, null);
		clearPlayState();
	}
	
	/**
	 * Replays only when online. A loaded clip is sought and played again; otherwise the stored URL
	 * is reloaded from 0. clearPlayState then runs in both cases, hiding the error panel and
	 * resetting isLoaded.
	 */
	private void callReplay(int seektime){
		LogUtils.LOGD(TAG, "callReplay()"+seektime);
	
		if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
			setNetworkError(1);
			return;
		}
		
		if (isLoaded) {
			if (mVideoClipMediaPlayer != null) {
				mVideoClipMediaPlayer.setSeekTo(seektime);
				// Passing 0 stops videoPlay from seeking again, so the seek set just above stands.
				videoPlay(0);
			}

		} else 
			setVideoClip(mVideoURL, 0);
		
		clearPlayState();

	}
	
	/**
	 * Refreshes the real current time and reports start and current values divided by 1000: start
	 * 5000 and current 12345 report 5 and 12. The start time then advances so the next report
	 * begins where this one ended. It advances only when a listener is set.
	 */
	private void callLog(boolean isChange) {
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.updateRealCurrentTime();
			if (mIVideoPlayerEventListener != null) {
				mIVideoPlayerEventListener.requestVideoTagLog(
						mVideoClipMediaPlayer.getStartTime() / 1000,
						(int)mVideoClipMediaPlayer.getRealCurrentTime() / 1000);
				mVideoClipMediaPlayer.updatetStartTime();
			}
		}
	}
}
