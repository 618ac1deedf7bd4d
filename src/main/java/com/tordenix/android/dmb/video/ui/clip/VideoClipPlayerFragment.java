/*
 * Hosts a clip video player inside a fragment, built around one VideoClipMediaPlayer at a time.
 * setVideoClip posts a rebuild to the handler: it releases the old player, creates a new one in
 * the video container and hands it the URL. The player's listener callbacks then add the control
 * overlay and start playback on load, show the replay and next-clip panels on end, and show an
 * error panel on error. The flags isLoaded and isEnded hold shared state, and clearPlayState
 * resets both before new playback. When the host's isVideoEnd returns true after a clip ends, a
 * handler runnable counts down once per second and then asks the host for the next clip.
 */
package com.tordenix.android.dmb.video.ui.clip;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordenix.android.dmb.util.UIHelper;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.core.VideoMediaPlayer;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventResultListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoPlayerEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoUIEventLietener;

import java.util.Objects;

/**
 * 
 * Class: VideoClipPlayerFragment
 * 
 *         -------------------------------------------.
 *         <pre>
 *         0. Clip Player - Layout.
 * 
 *         1. ready(load)
 *         2. play
 *         3. stop
 *         4. fullscreen(landscape)
 *         5. seek
 *         6. end. 
 *         </pre>
 *         --------------------------------------------.
 * 
 */
public class VideoClipPlayerFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set only by the two-argument constructor; used for window flags, string lookup and building
	 * the player and overlay views.
	 */
	private Activity mActivity;
	/**
	 * All deferred work is posted here. setVideoClip and setPlayerSeekStart use it without a null
	 * check, so the two-argument constructor must have been used before they are called.
	 */
	private Handler mHandler;
	/**
	 * Root view inflated in onCreateView; most view lookups go through it, so the methods that
	 * touch it need onCreateView to have run first.
	 */
	private ViewGroup viewGroup;
	/**
	 * Holds the player's views and the control overlay; releaseVideo empties it with
	 * removeAllViews.
	 */
	private RelativeLayout mVideoContainer;

	private String TAG = "VideoClipPlayerFragment";
	private View mLoadingProgress;

	/**
	 * Host callbacks; the resume ad callback, the share and rotate clicks and the next-title
	 * lookup use it without a null check, so it should be set before playback starts.
	 */
	private IVideoPlayerEventListener mIVideoPlayerEventListener;
	/**
	 * Replaced with a new instance on every rebuild in addVideo; releaseVideo releases it but
	 * keeps the reference, so later calls still reach the released instance.
	 */
	private VideoClipMediaPlayer mVideoClipMediaPlayer;
	/**
	 * Last id and URL passed to setVideoClip; replay, the network retry and the resume rebuild
	 * reuse them.
	 */
	private String mVideoId;
    private String mVideoURL;

	/**
	 * True once onLoadComplete has finished its setup for the current player; it blocks repeated
	 * load callbacks, and callReplay uses it to choose between seeking the existing player and
	 * rebuilding.
	 */
	private boolean isLoaded = false;
	/**
	 * Set by onEnd and cleared by clearPlayState; it steers onResume and the first branch of
	 * onLoadComplete.
	 */
	private boolean isEnded = false;
	private boolean isStandby;
	private int mCurrentOrientation;

	private VideoClipUIViewLayout mVideoUILayout;
	private View mTopPortraitLayout;
	private View mTopLandLayout;
	private TextView mNextClipNamePort;
	private TextView mNextClipNameLand;
	/**
	 * Used as the countdown length when setPlayMaxCount receives zero or a negative value.
	 */
	public static final int NEXT_PLAY_DEFAULT_MAX_COUNT = 5;
	/**
	 * Remaining countdown steps; onEnd reloads it from mNextPlayMaxCount before each countdown.
	 */
	private int mNextPlayCount = 0;
	private int mNextPlayMaxCount = 0;

	/**
	 * Each run shows the count, decrements it and reposts itself 1000 ms later; once the count is
	 * zero or less it calls callNextClip instead. With a max of 5 it shows 5, 4, 3, 2, 1 and moves
	 * on at the sixth run, about five seconds after the first.
	 */
	private Runnable runNextClipPlay = new Runnable() {
		@Override
		public void run() {
			LOGD(TAG, "mRunNextClipPlay : mNextPlayCount -" + mNextPlayCount);
			if (mNextPlayCount <= 0) {
				callNextClip(); //stop
			} else {
				((TextView) viewGroup.findViewById(R.id.next_clip_count_text_port)).setText(String.valueOf(mNextPlayCount));
				((TextView) viewGroup.findViewById(R.id.next_clip_count_text_land)).setText(String.valueOf(mNextPlayCount));
				// The decrement happens after the text update, so the last value shown is 1, never
				// 0.
				mNextPlayCount--;
				mHandler.postDelayed(runNextClipPlay, 1000);
			}
		}
	};

	/**
	 * 
	 * Method ID : VideoClipPlayerFragment
	 * Method 설명 :
	 */
	public VideoClipPlayerFragment() {
	}

	/**
	 * Stores the activity and handler that the rest of the class relies on; the no-argument
	 * constructor leaves both null.
	 */
	public VideoClipPlayerFragment(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
		LOGD(TAG, "VideoClipPlayerFragment() ");
	}

	/**
	 * 
	 * Method ID : setVideoClipPlayerEventListener
	 * Method 설명 : main 에서 IVideoPlayerEventListener 등록해주기 위한.
	 * 아래 onVideoClickEvent callback 받을때.
	 * @param iVideoPlayerEventListener
	 */
	public void setVideoClipPlayerEventListener(IVideoPlayerEventListener iVideoPlayerEventListener) {
		// Called by the host to receive click, progress, error and next-clip events.
		mIVideoPlayerEventListener = iVideoPlayerEventListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LOGD(TAG, "onCreateView() ");
		// init runs right after inflation, so every cached view and the orientation layout are
		// ready before the view is returned.
		viewGroup = (ViewGroup) inflater.inflate(getLayout(), container, false);
		init(viewGroup);
		return viewGroup;
	}

	/**
	 * 
	 * Method ID : setPlayMaxCount
	 * Method 설명 :
	 * @param maxCount
	 */
	public void setPlayMaxCount(int maxCount) {
		// With 3, both the count and the max become 3. With 0 or -1, the count keeps that value
		// and the max becomes 5. Later countdowns start from the max because onEnd reloads the
		// count from it.
		mNextPlayCount = maxCount;
		if (mNextPlayCount > 0) {
			mNextPlayMaxCount = mNextPlayCount;
		} else {
			mNextPlayMaxCount = NEXT_PLAY_DEFAULT_MAX_COUNT;
		}
	}

	@Override
	public void onResume() {
		LOGD(TAG, "onResume() ");
		super.onResume();

		// Without a network connection the error panel is shown and neither the countdown restart
		// nor the rebuild below happens.
		if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
			setNetworkError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
			return;
		}

		// onPause removed the countdown, so it is restarted here from the remaining count.
		// removeCallbacks first keeps only one chain of posts running.
		if (isEnded && mHandler != null && mIVideoPlayerEventListener != null && mIVideoPlayerEventListener.isVideoEnd()) {
			mHandler.removeCallbacks(runNextClipPlay);
			mHandler.post(runNextClipPlay);
		}

		//Pause 상황일 경우
        if (!isEnded && mVideoClipMediaPlayer != null) {
            // A player marked PAUSED by onPause is rebuilt from scratch, because onPause released
            // it.
            LOGD(TAG, "onResume() : " + mVideoClipMediaPlayer.getClipState() + " getRealCurrentTime() " + mVideoClipMediaPlayer.getRealCurrentTime());
            if (mVideoClipMediaPlayer.getClipState() == VideoMediaPlayer.State.PAUSED) {
                // This resets isLoaded, so the rebuild's onLoadComplete is not skipped as a
                // duplicate.
                clearPlayState();

				// The position is read before any rebuild. The host gets VIDEO_EVENT_VIDEO_AD, and
				// only when it calls onHideVideoAd is the clip rebuilt from the stored id and URL.
				final int startTime = (int) mVideoClipMediaPlayer.getRealCurrentTime();
				mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_VIDEO_AD,
					-100, false, new IVideoEventResultListener() {
						@Override
						public void onHideVideoAd() {
							// The start value is the saved time divided by 100, so 45000 becomes
							// 450.
							setVideoClip(mVideoId, mVideoURL, startTime/100); //seek 초단위.
						}

						// The ad flow needs only onHideVideoAd; the other callbacks do nothing.
						@Override
						public void onDialogClick(int target, int which, Objects data) {

						}

						@Override
						public String getObject() {
							return null;
						}
					});
            }
        }
	}

	@Override
	public void onPause() {
		LOGD(TAG, "onPause() ");
        super.onPause();
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.release(false);
			//listener 에서 release(false) 동작하는 경우 pause 처리 달라 추가.
            if (mVideoClipMediaPlayer.getClipState() == VideoMediaPlayer.State.PLAYING) {
                mVideoClipMediaPlayer.setClipState(VideoMediaPlayer.State.PAUSED);
            }
		}
		if (mHandler != null) {
			mHandler.removeCallbacks(runNextClipPlay);
		}
	}

	/**
	 * Hides the overlay, resets the panels and releases the player with the finish flag; it always
	 * returns false.
	 */
	public boolean onBackPressed() {
		if (mVideoUILayout != null) {
			mVideoUILayout.setVisibility(View.GONE);
		}
		clearPlayState();	//video view 등의 구성이 필요해하여 정리.
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.release(true);	//finish 처리 T/F 때문에.
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LOGD(TAG, "onActivityCreated() :" + savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 
	 * Method ID : getLayout
	 * Method 설명 : layout 명. 관리 때문에 추가
	 * @return
	 */
	protected int getLayout() {
		// Subclasses can override this to inflate a different layout.
		return R.layout.fragment_video_clip_player;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Stores the new orientation, toggles fullscreen, swaps the top panels and forwards the
		// change to the overlay. Any exception while setting the rotate image is ignored.
		// onConfigurationChangedBtn sets that same image again afterwards, so its choice is the
		// one that remains.
		LOGD(TAG, "onConfigurationChanged() :" + newConfig);
		super.onConfigurationChanged(newConfig);

		mCurrentOrientation = newConfig.orientation;

		try {
			if (!isPortrait()) {
				((ImageView) viewGroup.findViewById(R.id.clip_player_rotate_image)).setImageResource(R.drawable.btn_land_nor);
			} else {
				((ImageView) viewGroup.findViewById(R.id.clip_player_rotate_image)).setImageResource(R.drawable.btn_port_nor);
			}
		} catch (Exception e) {

		}
		// Only an exact PORTRAIT value counts as portrait; landscape and any other value make the
		// window fullscreen.
		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mActivity != null)
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			onConfigurationChangedBtn(true);
		} else {
			if (mActivity != null)
				mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			onConfigurationChangedBtn(false);
		}
		if (mVideoUILayout != null) {
			mVideoUILayout.onConfigurationChanged(newConfig);
		}

		//when not playing - sharebtn show.
		if (!isPlaying()) {
			visibleShareBtn(true);
		}
	}

	/**
	 * Shows the top panel for the given orientation, hides the other one and sets the rotate image
	 * to point toward the opposite orientation.
	 */
	private void onConfigurationChangedBtn(boolean isPortrait) {
		LOGD(TAG, "onConfigurationChangedBtn() :" + isPortrait);
		if (isPortrait) {
			mTopPortraitLayout.setVisibility(View.VISIBLE);
			mTopLandLayout.setVisibility(View.GONE);
			((ImageView) viewGroup.findViewById(R.id.clip_player_rotate_image)).setImageResource(R.drawable.btn_land_nor);
		} else {
			mTopPortraitLayout.setVisibility(View.GONE);
			mTopLandLayout.setVisibility(View.VISIBLE);
			((ImageView) viewGroup.findViewById(R.id.clip_player_rotate_image)).setImageResource(R.drawable.btn_port_nor);
		}
	}

	/**
	 * Reads the orientation last stored by init or onConfigurationChanged, not the live
	 * configuration.
	 */
	public boolean isPortrait() {
		return mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * 
	 * Method ID : init
	 * Method 설명 :
	 * @param viewGroup
	 */
	protected void init(ViewGroup viewGroup) {
		// Caches the views, registers this fragment for replay and next-clip clicks in both
		// orientations, and applies the current configuration so the panels match the orientation
		// from the start.
		LOGD(TAG, "init() :" + viewGroup);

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
		// The orientation is stored before onConfigurationChanged runs, although that call also
		// stores it.
		mCurrentOrientation = getResources().getConfiguration().orientation;
		onConfigurationChanged(getResources().getConfiguration());
	}

	/**
	 * 
	 * Method ID : setPlayerSeek
	 * Method 설명 :
	 * @param seekTime
	 */
	public void setPlayerSeek(int seekTime) {
		// Seeks the player, then refreshes the top panel: next and replay are hidden, and the seek
		// flag sent to the host is true only when the clip is not playing.
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.setSeekTo(seekTime);
			setVisibilityTop(false, false, !isPlaying(), false); //playing 이면. showSeek false.
		}
		if (mVideoUILayout != null) {
			mVideoUILayout.setTime(-1, seekTime);
		}
	}

	/**
	 * 
	 * Method ID : setPlayerSeekStart
	 * Method 설명 :
	 */
	public void setPlayerSeekStart() {
		// Shows the spinner while the user drags, and cancels any pending countdown so a next clip
		// is not started mid-seek.
		visibleLoadingProgress(true);
		mHandler.removeCallbacks(runNextClipPlay);
	}

	/**
	 * 
	 * Method ID : setPlayerSeekStop
	 * Method 설명 :
	 */
	public void setPlayerSeekStop() {
		// Hides the spinner; resetting the start mark here makes the next callLog span begin at
		// the new position.
		visibleLoadingProgress(false);
		if (mVideoUILayout != null) {
			mVideoClipMediaPlayer.updatetStartTime(); //Seek 중지 한 다음에 텍스트 변화.
		}
	}

	/**
	 * 
	 * Method ID : setVideoClip
	 * Method 설명 : url 만 두고 처음부터 다시 video 구성.
	 * @param videoId
	 * @param videoURL
	 * @param startTime
	 */
	public void setVideoClip(final String videoId, final String videoURL, final int startTime) {
		// The work is posted so it runs on the handler's thread in order with other posted work.
		// The id and URL are stored even when null, but a null value returns before the current
		// player is touched.
		LOGD(TAG, "setVideoClip() :" + videoId + "," + videoURL + "," + startTime);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mVideoId = videoId;
				mVideoURL = videoURL;
				if (mVideoId == null || mVideoURL == null) {
					return;
				}
				//video ready.
				visibleLoadingProgress(true);
				// Release comes before add, so the old player's views are cleared from the
				// container before the new player adds its own.
				releaseVideo();
				addVideo(startTime);
			}
		});
	}

	/**
	 * 
	 * Method ID : releaseVideo
	 * Method 설명 : mediaplayer 및 view 전체 release.
	 */
	public void releaseVideo() {
		// Releases the player with the finish flag, clears every child of the container, including
		// the overlay, and marks nothing as loaded.
		LOGD(TAG, "releaseVideo");
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.release(true);
		}
		if (mVideoContainer != null) {
			mVideoContainer.removeAllViews();
		}
		isLoaded = false;
	}

	public void visibleLoadingProgress(boolean show) {
		if (mLoadingProgress != null) {
			mLoadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The seek bar counts as shown only when the clip is neither playing nor ended.
	 */
	public boolean isSeekShow() {
		return !isPlaying() && !isEnded;
	}

	/**
	 * Reports false when no player has been built yet.
	 */
	public boolean isPlaying() {
		if (mVideoClipMediaPlayer != null) {
			return mVideoClipMediaPlayer.isPlaying();
		} else {
			return false;
		}
	}

	public VideoMediaPlayer getVideoMediaPlayer() {
		return mVideoClipMediaPlayer;
	}

	/**
	 * 
	 * Method ID : addVideo
	 * Method 설명 : VideoClipMediaPlayer 에 대한 init 작업과 parameter 전달.
	 */
	private void addVideo(final int startTime) {
		// Creates a fresh player in the container and wires its callbacks into this fragment;
		// setting the URL last starts the load that later triggers onLoadComplete.
		LOGD(TAG, "addVideo" + startTime);

		mVideoClipMediaPlayer = new VideoClipMediaPlayer(mActivity, mVideoContainer);
		mVideoClipMediaPlayer.setListener(new IVideoEventListener() {

			@Override
			public void onLoadComplete(int duration) {
				try {
					LOGD(TAG, "onLoadComplete() isLoaded :" + isLoaded);
					// If the clip has already ended, load completion only reports the full
					// duration divided by 100 and, when the host reports an end, restarts the
					// countdown. Playback is not started.
					if (isEnded) {
						if (mIVideoPlayerEventListener != null) {
                            mIVideoPlayerEventListener.updataVideoProgress(mVideoClipMediaPlayer.getDuration()/100, false);
                        }
						if (mIVideoPlayerEventListener.isVideoEnd()) {
                            mHandler.post(runNextClipPlay);
                        }
						return;
					}

					// A repeated load callback for an already set-up player is ignored.
					if (isLoaded == true) {
						return;
					}
					// The share and rotate buttons only forward events to the host; they are
					// rebound on every successful load.
					viewGroup.findViewById(R.id.btn_clip_video_player_share).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_SHARE_CLIP,
									-100, false, null);
						}
					});

					viewGroup.findViewById(R.id.clip_player_rotate_layout).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_ROTATE,
									-100, false, null);
						}
					});

					// The overlay must exist before videoPlay, which calls showPlay on it. A
					// duration of 90000 is reported as 900 with the flag true.
					addVideoUI();
					videoPlay(startTime);
					if (mIVideoPlayerEventListener != null) {
                        mIVideoPlayerEventListener.updataVideoProgress(duration/100, true);
                    }
					// This is set after videoPlay because videoPlay's clearPlayState resets it to
					// false. If anything above throws, it stays false, so a later load runs the
					// setup again.
					isLoaded = true;

				} catch (Exception e) {
					LOGE(TAG, "", e);
					isLoaded = false;
				}
			}

			@Override
			public void onEnd() {
				// At the end the player is released and isEnded is set. The next title is filled
				// in, and then either a countdown or static next and replay buttons are shown,
				// depending on the host's isVideoEnd.
				visibleLoadingProgress(false); //isbuffering일 경우 video 초기화 작업.

				releaseVideo();
				isEnded = true;
                if (mIVideoPlayerEventListener != null) {
					setNextClipContentName();
                    if (mIVideoPlayerEventListener.isVideoEnd()) {
                        // The countdown restarts from the full max, for example 5, each time a
                        // clip ends.
                        mNextPlayCount = mNextPlayMaxCount;

						mHandler.removeCallbacks(runNextClipPlay);
						mHandler.post(runNextClipPlay); //Next Clip Even Loop Start.
                        // The fourth flag swaps the next-play button for the countdown text.
                        setVisibilityTop(true, true, false, true);
                    } else {
                        setVisibilityTop(true, true, false, false);
                    }
                }
			}

			@Override
			public void onError(int errorCode) {
				// Every player error goes through the same panel; the error code decides between
				// the network and content variants.
				setNetworkError(errorCode);
			}

			@Override
			public void onProgressUpdate(int currentTime) {
				LOGD(TAG, "onProgressUpdate() " + currentTime);
				if (mIVideoPlayerEventListener != null && mVideoClipMediaPlayer != null) {
                    // Progress is divided by 100 before it reaches the host, so 12300 becomes 123.
                    mIVideoPlayerEventListener.updataVideoProgress(currentTime/100, false);
                }
			}

			@Override
			public void onLoadingProgress(final boolean show) {
				LOGD(TAG, "onLoadingProgress() " + show);

				visibleLoadingProgress(show);
			}

			@Override
			public void onMediaPlayerEvent(int event) {
			}
		});

		// addVideo is only reached after setVideoClip's null check, so the URL is normally
		// non-null here.
		mVideoClipMediaPlayer.setContentURL(mVideoURL == null ? "" : mVideoURL);
	}

	/**
	 * Passes the times straight to the overlay, and does nothing before the first load has built
	 * it.
	 */
	public void setVideoUITime(int currentTime, int totalTime) {
		LOGD(TAG, "setVideoUITime : " + currentTime + "," + totalTime);
		if (mVideoUILayout != null) {
			mVideoUILayout.setTime(currentTime, totalTime);
		}
	}

	/**
	 * 
	 * Method ID : setNetworkError
	 * Method 설명 :
	 * @param what
	 */
	private void setNetworkError(int what) {
		// MEDIA_ERROR_UNKNOWN, which this class also uses for a missing network, shows the network
		// message with a replay icon. Any other code shows the content message with an icon that
		// goes to the previous clip.
		try {
			if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
				((TextView) viewGroup.findViewById(R.id.top_portrait_err_msg_text)).setText(R.string.msg_clip_media_network_err);
				((TextView) viewGroup.findViewById(R.id.top_portrait_err_icon_name)).setText(R.string.msg_clip_media_network_name);
				viewGroup.findViewById(R.id.top_portrait_err_icon).setBackgroundResource(R.drawable.btn_cc_replay_land);

				viewGroup.findViewById(R.id.top_portrait_err_icon).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Retries from the player's real time divided by 100, for example 30000
						// becomes 300, or from 0 when there is no player.
						callReplay(mVideoClipMediaPlayer != null ? (int)mVideoClipMediaPlayer.getRealCurrentTime() / 100 : 0);

					}
				});
			} else {
				((TextView) viewGroup.findViewById(R.id.top_portrait_err_msg_text)).setText(R.string.msg_clip_media_content_err);
				((TextView) viewGroup.findViewById(R.id.top_portrait_err_icon_name)).setText(R.string.msg_clip_media_content_name);
				viewGroup.findViewById(R.id.top_portrait_err_icon).setBackgroundResource(R.drawable.btn_cc_prev_land);

				viewGroup.findViewById(R.id.top_portrait_err_icon).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						callPrev();
					}
				});
			}
			// The error panel replaces the video, and both top panels and the spinner are hidden.
			// setVisibilityTop then shows the current orientation's top panel again, with next,
			// replay and countdown hidden and seek off.
			viewGroup.findViewById(R.id.top_portrait_err_layout).setVisibility(View.VISIBLE);
			if (mVideoContainer != null)
				mVideoContainer.setVisibility(View.GONE);
			mTopPortraitLayout.setVisibility(View.GONE);
			mTopLandLayout.setVisibility(View.GONE);


			visibleLoadingProgress(false);
			setVisibilityTop(false, false, false, false);	//error icon
			if (mIVideoPlayerEventListener != null) {	//log.
				// The host receives the raw real time, not divided, or 0 when there is no player.
				mIVideoPlayerEventListener.onVideoError(0, mVideoClipMediaPlayer != null ? (int) mVideoClipMediaPlayer.getRealCurrentTime(): 0);
			}

		} catch (Exception e) {
			LOGE(TAG, "", e);
		}
	}

	/**
	 * Only the current orientation's share button follows the flag; the other orientation's button
	 * is always hidden. A missing view is skipped.
	 */
	private void visibleShareBtn(boolean isShow) {
		if (isPortrait()) {
			if ((viewGroup.findViewById(R.id.btn_share_port)) != null) {
				viewGroup.findViewById(R.id.btn_share_port).setVisibility(isShow ? View.VISIBLE : View.GONE);
			}
			if ((viewGroup.findViewById(R.id.btn_share_land)) != null) {
				viewGroup.findViewById(R.id.btn_share_land).setVisibility(View.GONE);
			}
		} else {
			if ((viewGroup.findViewById(R.id.btn_share_land)) != null) {
				viewGroup.findViewById(R.id.btn_share_land).setVisibility(isShow ? View.VISIBLE : View.GONE);
			}
			if ((viewGroup.findViewById(R.id.btn_share_port)) != null) {
				viewGroup.findViewById(R.id.btn_share_port).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Replaces any previous overlay with a new one that spans the width of the container. Its play
	 * toggle pauses or resumes the clip and shows or hides the share, rotate and seek controls to
	 * match.
	 */
	private void addVideoUI() {
		LOGD(TAG, "addVideoUI()");
		if (mVideoUILayout != null) {
			mVideoContainer.removeView(mVideoUILayout);
		}
		mVideoUILayout = new VideoClipUIViewLayout(mActivity);
		mVideoContainer.addView(mVideoUILayout);
		mVideoUILayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		mVideoUILayout.setListener(new IVideoUIEventLietener() {
			@Override
			public void onPlayToggle() {
				LOGD(TAG, "onPlayToggle()");
				if (mVideoClipMediaPlayer != null) {
					// Pausing shows the share, rotate and seek controls. Resuming calls
					// videoPlay(0), so it continues without seeking and hides those controls
					// again.
					if (isPlaying()) {
						videoPause();
						setVisibilityTop(false, false, true, false);
						viewGroup.findViewById(R.id.btn_clip_video_player_share).setVisibility(View.VISIBLE);
						viewGroup.findViewById(R.id.clip_player_rotate_layout).setVisibility(View.VISIBLE);
						visibleShareBtn(true);
					} else {
						videoPlay(0);
						viewGroup.findViewById(R.id.btn_clip_video_player_share).setVisibility(View.GONE);
						viewGroup.findViewById(R.id.clip_player_rotate_layout).setVisibility(View.GONE);
						visibleShareBtn(false);
					}
				}
			}

			@Override
			public void onClickButton(int keyCode) {
			}
		});
	}

	/**
	 * Callers reach this only after a player exists. It blocks playback without network and
	 * ignores the call while the player is still PREPARING, then resets the panels, seeks, plays
	 * and logs.
	 */
	private void videoPlay(final int startTime) {
		LOGD(TAG, "videoPlay() " + startTime);
		if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
			setNetworkError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
			return;
		}
		if (mVideoClipMediaPlayer != null) {
			if (mVideoClipMediaPlayer.getClipState() == VideoMediaPlayer.State.PREPARING) {
				return;	//preparing 중일 경우 play 입력 방지.
			}
		}
		clearPlayState();

		//Seek
		if (startTime > 0) {
			mVideoClipMediaPlayer.setSeekTo(startTime);
		}
		mVideoClipMediaPlayer.play();
		if (mVideoUILayout != null) {
			mVideoUILayout.showPlay();
		}
		// Reports the span since the last start mark to the host and begins a new span at this
		// moment.
		callLog(false);
	}

	/**
	 * 
	 * Method ID : clearPlayState
	 * Method 설명 : play 시작 전에 화면 재구성. ended. error 등 초기화.
	 */
	private void clearPlayState() {
		// Puts the screen back into its normal playing layout, with errors, top panels, share and
		// rotate hidden. It also clears isEnded and isLoaded and cancels the countdown; any
		// exception is only logged.
		try {
			mTopPortraitLayout.setVisibility(View.GONE);
			mTopLandLayout.setVisibility(View.GONE);
			//OK 처리 state
			setVisibilityTop(false, false, false, false);	//error icon
			if (mVideoContainer != null)
				mVideoContainer.setVisibility(View.VISIBLE);
			isEnded = false;
			isLoaded = false;

			//Network Error.
			viewGroup.findViewById(R.id.top_portrait_err_layout).setVisibility(View.GONE);

			if (viewGroup.findViewById(R.id.btn_clip_video_player_share) != null) {
				viewGroup.findViewById(R.id.btn_clip_video_player_share).setVisibility(View.GONE);
				visibleShareBtn(false);
			}
			//full.
			if (viewGroup.findViewById(R.id.clip_player_rotate_layout) != null) {
				viewGroup.findViewById(R.id.clip_player_rotate_layout).setVisibility(View.GONE);
			}
			mHandler.removeCallbacks(runNextClipPlay);
		} catch (Exception e) {
			LOGE(TAG, "", e);
		}
	}

	/**
	 * Hides the spinner, pauses the player and switches the overlay to its paused look; this does
	 * nothing when no player exists.
	 */
	private void videoPause() {
		visibleLoadingProgress(false);
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.pause();
			if (mVideoUILayout != null) {
				mVideoUILayout.showPause();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.img_replay_port || view.getId() == R.id.img_replay_land) {
			LOGD(TAG, "mReplayBtn()");
			callReplay(0);
		} else if (view.getId() == R.id.next_clip_play_layout_port || view.getId() == R.id.next_clip_play_layout_land) {
			LOGD(TAG, "mNextClipBtn()");
			callNextClip();
		}
	}

	/**
	 * Asks the host for the previous clip, then resets the panels.
	 */
	private void callPrev() {
		if (null != mIVideoPlayerEventListener) {
			mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_PREV,
					-100, false, null);
		}
		clearPlayState();
	}

	/**
	 * A loaded player is seeked in place and played; otherwise the clip is rebuilt through
	 * setVideoClip. That rebuild is posted, so the clearPlayState below runs first. In both
	 * branches isLoaded ends up false.
	 */
	private void callReplay(int seekTime) {
		LOGD(TAG, "callReplay()" + seekTime);
		if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
			setNetworkError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
			return;
		}
		if (isLoaded == true) {
			if (mVideoClipMediaPlayer != null) {
				mVideoClipMediaPlayer.setSeekTo(seekTime);
				videoPlay(0);
			}
		} else {
			setVideoClip(mVideoId, mVideoURL, seekTime);
		}
		clearPlayState();
	}

	/**
	 * Shows the current count, releases the player and its views, and asks the host for the next
	 * clip before resetting the panels. The countdown reaches this method with a count of 0.
	 */
	private void callNextClip() {
		LOGD(TAG, "callNextClip()");
		((TextView) viewGroup.findViewById(R.id.next_clip_count_text_port)).setText(String.valueOf(mNextPlayCount));
		((TextView) viewGroup.findViewById(R.id.next_clip_count_text_land)).setText(String.valueOf(mNextPlayCount));
		releaseVideo(); // clip view 한번 reset.
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.setSeekTo(0);
		}
		if (null != mIVideoPlayerEventListener) {
			mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_NEXT_CLIP,
					-100, false, null);
		}
		clearPlayState();
	}

	/**
	 * 
	 * Method ID : setVisibilityTop
	 * Method 설명 :
	 * @param isShowNext
	 * @param isShowReplay
	 */
	private void setVisibilityTop(boolean isShowNext, boolean isShowReplay, boolean isShowSeek, boolean isNextClipLoop) {
		LOGD(TAG, "setVisibilityTop() isPortrait : " + isPortrait() + ",next :" + isShowNext + ",replay :" + isShowReplay
				+ ",seek : " + isShowSeek + ",loop : " + isNextClipLoop);

		if (isPortrait()) {
			mTopPortraitLayout.setVisibility(View.VISIBLE);
			mTopLandLayout.setVisibility(View.GONE);
		} else {
			mTopLandLayout.setVisibility(View.VISIBLE);
			mTopPortraitLayout.setVisibility(View.GONE);
		}

		if (viewGroup != null) {
			viewGroup.findViewById(R.id.next_clip_play_layout_port).setVisibility(isShowNext ? View.VISIBLE : View.GONE);
			viewGroup.findViewById(R.id.img_replay_port).setVisibility(isShowReplay ? View.VISIBLE : View.GONE);
			viewGroup.findViewById(R.id.next_clip_play_layout_land).setVisibility(isShowNext ? View.VISIBLE : View.GONE);
			viewGroup.findViewById(R.id.img_replay_land).setVisibility(isShowReplay ? View.VISIBLE : View.GONE);
			viewGroup.findViewById(R.id.next_clip_count_text_port).setVisibility(isNextClipLoop ? View.VISIBLE : View.GONE);
			viewGroup.findViewById(R.id.next_clip_count_text_land).setVisibility(isNextClipLoop ? View.VISIBLE : View.GONE);
			// The static next-play button is shown exactly when the countdown text is hidden.
			viewGroup.findViewById(R.id.next_clip_play_btn_port).setVisibility(isNextClipLoop ? View.GONE : View.VISIBLE);
			viewGroup.findViewById(R.id.next_clip_play_btn_land).setVisibility(isNextClipLoop ? View.GONE : View.VISIBLE);
		}
		if (mIVideoPlayerEventListener != null) {
			mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_SEEK, -100, isShowSeek, null);
		}

	}

	/**
	 * Refreshes the real time, then sends start and real time divided by 1000, so 12000 and 47000
	 * are sent as 12 and 47. Afterwards the start mark moves to the current point.
	 */
	private void callLog(boolean isNextClipCall) {
		if (mVideoClipMediaPlayer != null) {
			mVideoClipMediaPlayer.updateRealCurrentTime(); //발생시점기준, startTime real 구분.
			if (mIVideoPlayerEventListener != null) {
				mIVideoPlayerEventListener.requestVideoTagLog(mVideoClipMediaPlayer.getStartTime()/1000,
					(int)mVideoClipMediaPlayer.getRealCurrentTime()/1000);	//기간 start endTime 입력.
				mVideoClipMediaPlayer.updatetStartTime(); //Real start Time Update.
			}
		}
	}

	/**
	 * 
	 * Method ID : getLogCallToPlayTime
	 * Method 설명 : stanyby call 을 위한 시간. 해당 시점에서 현재 시점 sec 연산.
	 * @return
	 */
	private int getLogCallToPlayTime() {
		// Returns whole seconds between the start mark and the real time, so 47000 minus 12000
		// gives 35. It returns 0 when there is no player or the real time is not positive.
		if (mVideoClipMediaPlayer != null && mVideoClipMediaPlayer.getRealCurrentTime() > 0) {
			return (int)(mVideoClipMediaPlayer.getRealCurrentTime() - mVideoClipMediaPlayer.getStartTime()) / 1000;
		} else {
			return 0;
		}
	}

	/**
	 * Shows the host's next-clip title in both orientations, or the "no next clip" text when the
	 * title is null or the lookup throws, as it would with no listener set.
	 */
	private void setNextClipContentName() {
		LOGD(TAG, "setNextClipContentName()");
		if (mNextClipNamePort != null) {
			try {
				mNextClipNamePort.setText(mIVideoPlayerEventListener.getVideoNextClipTitle() != null ?
						mIVideoPlayerEventListener.getVideoNextClipTitle() : mActivity.getString(R.string.msg_clip_end_next_none));
			} catch (Exception e) {
				mNextClipNamePort.setText(R.string.msg_clip_end_next_none);
			}
		}
		if (mNextClipNameLand != null) {
			try {
				mNextClipNameLand.setText(mIVideoPlayerEventListener.getVideoNextClipTitle() != null ?
						mIVideoPlayerEventListener.getVideoNextClipTitle() : mActivity.getString(R.string.msg_clip_end_next_none));
			} catch (Exception e) {
				mNextClipNameLand.setText(R.string.msg_clip_end_next_none);
			}
		}
	}
}
