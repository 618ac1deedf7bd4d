/*
 * Plays a list of recorded video files with MediaPlayer on a SurfaceView. The user can step
 * through the list and rotate between a portrait layout with buttons and a landscape layout with
 * only overlay controllers. onCreate builds the list from the launch or restored Intent, or from
 * the content resolver, wires the surface callback and the controller views back to this activity,
 * and loads the selected file; onPrepared then starts playback and shows the controllers. The
 * controllers drive playback through the MediaPlayerControlListener methods, and each of those
 * checks mMediaPlayer, which releasePlayer sets to null. The fields restoredPosition, isPrepared
 * and isPlayingCompletetly are shared by the loading, error and restore paths.
 */
package com.tordenix.android.dmb.recordplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public class LGRecordVideoPlayerActivity extends BaseFragmentActivity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayerControlListener {

	private static final String TAG = LGRecordVideoPlayerActivity.class.getSimpleName();
	private SurfaceHolder mVideoHolder;
	private MediaPlayer mMediaPlayer;
	private ViewGroup mVideoSurface;
	private View mLoadingView;
	private SurfaceView mSurfaceView;
	private View mContentView;
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Playback position in milliseconds taken from the saved instance state; onPrepared seeks
	 * there when it is non-zero and then sets it back to 0.
	 */
	private int restoredPosition = 0;
	/**
	 * False from restartVideo until onPrepared; getDuration reports 0 while it is false, and
	 * onError closes the activity only while it is false.
	 */
	private boolean isPrepared = false;
	/**
	 * Set by onCompletion and cleared by onPrepared; onError skips its toast and finish when this
	 * is true.
	 */
	private boolean isPlayingCompletetly = false;
	private int SCREEN_ORIENT; // 현재 단말기방향
	private int mBufferPercentage = 0;

	/**
	 * Index into mRecVideoList of the file being loaded; prevVideo and nextVideo pull it back when
	 * a step would pass either end.
	 */
	private int mCurrentSelectedIdx = 0;
	/**
	 * Files to play, taken from the Intent extras or, when they hold no list, from the full record
	 * video query.
	 */
	private ArrayList<RecordVideoFileData> mRecVideoList = null;
	private boolean isRestoredActivity = false;
	private Intent mRestoredIntent = null;

	private ViewGroup videoSurfaceContainer;
	private ViewGroup topButtonGroup;
	private ViewGroup bottomControllerGroup;
	private ImageView imgRecVideoWaterMark;
	private VideoPlayController videoPlayController;
	/**
	 * rotateUI points videoSeekBarController at the landscape or portrait instance, and the
	 * playback callbacks use only that alias; it stays null if rotateUI never sees portrait or
	 * landscape.
	 */
	private VideoSeekBarController videoSeekBarController, landscapeVideoSeekbarController, portraitVideoSeekbarController;

	/**
	 * Previous system UI visibility flags, kept so the listener can XOR them with the new value to
	 * find which flags changed.
	 */
	private int mLastSystemUiVis;

	/**
	 * Result of DisplayUtils.hasPermanentMenuKey; rotateUI, toggleFullScreen and the system UI
	 * listener touch the system bars only when it is true, while onWindowFocusChanged does so
	 * regardless.
	 */
	private boolean isSupportedSoftkeyMenu = false;

	private ImageButton btnRecordPlayerClose;

	@Override
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.LOGD(TAG, "onCreate()");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_record_player);

		// Reset first so a fresh launch reads getIntent(); the saved state below may switch the
		// source to a rebuilt Intent.
		mRestoredIntent = null;
		isRestoredActivity = false;
		if(savedInstanceState != null) {
			LogUtils.LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");
			// The restore flag and backup extras sit in a nested bundle; the playback position
			// saved by onSaveInstanceState is read separately in onRestoreInstanceState.
			Bundle bundle = savedInstanceState.getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");
			if(bundle != null) {
				isRestoredActivity = bundle.getBoolean("SDMB_ACTIVITY_isRestoredActivity", false);
				LogUtils.LOGD(TAG, "onCreate() :: isRestoredActivity - " + isRestoredActivity);
				if(isRestoredActivity) {
					Bundle restoredIntentBundle = bundle.getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
					if(restoredIntentBundle != null) {
						// Wrapping the backed-up extras in an empty Intent lets initRecVideoList
						// read them like launch extras. If the flag is set but no backup exists,
						// mRestoredIntent stays null and the list comes from the database query.
						mRestoredIntent = new Intent();
						mRestoredIntent.putExtras(restoredIntentBundle);
					}
				}
			}
		}

		initRecVideoList(isRestoredActivity ? mRestoredIntent : getIntent());

		topButtonGroup = (ViewGroup) findViewById(R.id.topButtonGroup);
		bottomControllerGroup = (ViewGroup) findViewById(R.id.bottomControllerGroup);

		imgRecVideoWaterMark = (ImageView) findViewById(R.id.imgRecVideoWaterMark);
		imgRecVideoWaterMark.setVisibility(View.GONE);

		btnRecordPlayerClose = (ImageButton) findViewById(R.id.btn_recordplayer_close);
		btnRecordPlayerClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showLoading(false);

                finish();
			}
		});

		videoSurfaceContainer = (ViewGroup) findViewById(R.id.videoSurfaceContainer);

        isSupportedSoftkeyMenu = DisplayUtils.hasPermanentMenuKey(this);
        LogUtils.LOGD(TAG, "onCreate() :: isSupportedSoftkeyMenu - " + isSupportedSoftkeyMenu);

		// The listener tests View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, which needs API 11 or later, so
		// it is attached only on such devices and only when the softkey check passed.
		if (Build.VERSION.SDK_INT >= 11 && isSupportedSoftkeyMenu) {
			getWindow()
					.getDecorView()
					.setOnSystemUiVisibilityChangeListener(
							new View.OnSystemUiVisibilityChangeListener() {
								@Override
								public void onSystemUiVisibilityChange(int visibility) {
									LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: focus visibility - " + visibility);

									// Example: the last value had HIDE_NAVIGATION set and the new
									// value is 0, so diff has HIDE_NAVIGATION set while the new
									// value lacks it, and the visible branch runs.
									int diff = mLastSystemUiVis ^ visibility;
									LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: focus diff - " + diff);
									mLastSystemUiVis = visibility;

									try {
										// Only the navigation bar coming back counts as visible;
										// any other change, including one that leaves the
										// navigation flag alone, takes the else branch and hides
										// the controllers in landscape.
										if ((diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
												&& (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
											LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: visible");
											if(SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE) {
												LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: (SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE)");
												// Both controllers must be hidden before both are
												// shown, so they change together; the else branch
												// mirrors this for hiding.
												if(videoPlayController != null && !videoPlayController.isShowing() &&
														videoSeekBarController != null && !videoSeekBarController.isShowing()) {
													videoPlayController.show();
													videoSeekBarController.show();
												}
											}
										} else {
											LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: invisible");
											if(SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE) {
												LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: (SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE)");
												if(videoPlayController != null && videoPlayController.isShowing() &&
														videoSeekBarController != null && videoSeekBarController.isShowing()) {
													videoPlayController.hide();
													videoSeekBarController.hide();
												}
											}
										}
									} catch (Exception ex) {
										LogUtils.LOGE(TAG, "onSystemUiVisibilityChange() occurred Exception!", ex);
				                    }
								}
							});
		}

		mVideoSurface = (ViewGroup) findViewById(R.id.videoSurface);
		// The SurfaceView is built in code and added to the videoSurface container rather than
		// taken from the layout.
		mSurfaceView = new SurfaceView(this);
		mVideoSurface.addView(mSurfaceView);

		mContentView = findViewById(R.id.video_container);
		mLoadingView = findViewById(R.id.loading);

		mVideoHolder = mSurfaceView.getHolder();
		// Before API 11 the holder must be told to use push buffers for MediaPlayer output; later
		// versions set this themselves.
		if (Build.VERSION.SDK_INT < 11)
			mVideoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mVideoHolder.setSizeFromLayout();
		mVideoHolder.addCallback(this);

		// readyToPlay creates another player if this one is released later by surfaceDestroyed.
		mMediaPlayer = new MediaPlayer();

		videoPlayController = (VideoPlayController) findViewById(R.id.videoPlayControllerGroup);
		videoPlayController.setMediaPlayerControlListener(this);

		landscapeVideoSeekbarController  = (VideoSeekBarController) findViewById(R.id.videoSeekBarControllerGroup_Landscape);
		landscapeVideoSeekbarController.setMediaPlayerControlListener(this);
		landscapeVideoSeekbarController.setIsLandscape(true);

		portraitVideoSeekbarController  = (VideoSeekBarController) findViewById(R.id.videoSeekBarControllerGroup_Portrait);
		portraitVideoSeekbarController.setMediaPlayerControlListener(this);
		portraitVideoSeekbarController.setIsLandscape(false);

		// Must come after both seek bar controllers are looked up, because rotateUI dereferences
		// them and picks videoSeekBarController from them.
		rotateUI(DisplayUtils.getCurrentOrientation(this));

		// Stays visible until onPrepared hides it.
		mLoadingView.setVisibility(View.VISIBLE);

		// readyToPlay registers this activity as the player's listeners, then resetVideo sets the
		// selected file as data source and starts async preparation, which ends in onPrepared.
		readyToPlay();

		resetVideo();

		mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.LOGD(TAG, "mVideoSurface :: onTouch()");
				// Any touch on the surface toggles the controllers; returning false leaves the
				// event unconsumed.
				toggleFullScreen();
				return false;
			}
		});
	}

	/**
	 * Reads the selected index and the parcelable file list from the Intent extras. A null Intent,
	 * missing extras or missing list leave mRecVideoList null, and the full list is then queried
	 * through the content resolver; a missing index defaults to 0. The index is not checked
	 * against the list size here, so an out-of-range index throws later inside resetVideo's try
	 * block, which shows the play error toast.
	 */
	@SuppressWarnings("unchecked")
	private void initRecVideoList(Intent intent) {
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				mCurrentSelectedIdx = bundle.getInt("BUNDLE_KEY_RECVIDEO_LIST_SELECTED_POS", 0);
				mRecVideoList = bundle.getParcelableArrayList("SDMB_BUNDLE_KEY_RECVIDEO_LIST");
			}
		}

		if(mRecVideoList == null) {
			mRecVideoList = (ArrayList<RecordVideoFileData>) DMBTables.RecordVideoQuery.getAllRecordVideoFileDataList(getContentResolver());
		}
	}

	/**
	 * Runs after onCreate on first launch too, so the selected file is loaded again here. After
	 * surfaceDestroyed released the player, readyToPlay creates a new one so restartVideo has a
	 * player to load into.
	 */
	@Override
	protected void onResume() {
		LogUtils.LOGD(TAG, "onResume()");
		super.onResume();
		try {
		    readyToPlay();
		    if(mRecVideoList != null){
		    	// get throws when the index is out of range; the catch below only logs it.
		    	RecordVideoFileData videoData = mRecVideoList.get(mCurrentSelectedIdx);
		        if(videoData != null) {
		        	String path = videoData.getFilePath();
		        	restartVideo(path);
		        }
		    }
		} catch (Exception ex) {
            LogUtils.LOGE(TAG, "onResume() occurred Exception!", ex);
        }
	}
	
	@Override
	protected void onUserLeaveHint() {
		LogUtils.LOGD(TAG, "onUserLeaveHint()");
		super.onUserLeaveHint();
	}
	
	@Override
	protected void onPause() {
		LogUtils.LOGD(TAG, "onPause()");
		super.onPause();
		// stop leaves the player needing a new prepare before it can start again, which onResume
		// supplies through restartVideo; a paused player is left as it is.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
	}
	
	@Override
	protected void onRestart() {
		LogUtils.LOGD(TAG, "onRestart()");
		super.onRestart();
	}
	
	@Override
	protected void onStop() {
		LogUtils.LOGD(TAG, "onStop()");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		LogUtils.LOGD(TAG, "onDestroy()");
		super.onDestroy();

        // exit releases the player and calls finish.
        exit();
	}

	/*
	 * Full Screen
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		LogUtils.LOGD(TAG, "onWindowFocusChanged()");
		super.onWindowFocusChanged(hasFocus);
		
		// Each time focus returns, the bars follow the orientation: hidden in landscape and shown
		// otherwise, whatever isSupportedSoftkeyMenu says.
		if (hasFocus) {
	        if (isFullScreen()) {
	            DisplayUtils.hideSystemBar(this);
	        } else {
	        	DisplayUtils.showSystemBar(this);
	        }
	    }
	}

	/*
	 * Rotate 시 처리
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtils.LOGD(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
		LogUtils.LOGD(TAG, "onConfigurationChanged() :: mVideoHeight - " + mVideoHeight);
        LogUtils.LOGD(TAG, "onConfigurationChanged() :: mVideoWidth - " + mVideoWidth);

        // rotateUI swaps layouts without touching the player, so playback goes on through the
        // rotation.
        rotateUI(newConfig.orientation);
    }

	/* Rotate 시 처리 함수 */
	private void rotateUI(int pOrientationState) {
		// Stored before anything else because isFullScreen and the system UI listener read it.
		SCREEN_ORIENT = pOrientationState;
		switch (SCREEN_ORIENT) {
			// portrait
			case Configuration.ORIENTATION_PORTRAIT:
				LogUtils.LOGD(TAG, "rotateUI() :: ORIENTATION_PORTRAIT");
	
				if (topButtonGroup != null) {
					topButtonGroup.setVisibility(View.VISIBLE);
				}
				if (bottomControllerGroup != null) {
					bottomControllerGroup.setVisibility(View.VISIBLE);
				}
				if(btnRecordPlayerClose != null) {
					btnRecordPlayerClose.setVisibility(View.VISIBLE);
				}
	
				if (isSupportedSoftkeyMenu) {
                    DisplayUtils.showSystemBar(this);
				}

				// The alias switches to the portrait seek bar, and both controllers start hidden
				// until a touch or onPrepared shows them; the landscape seek bar is made GONE and
				// hidden.
				portraitVideoSeekbarController.setVisibility(View.VISIBLE);
				landscapeVideoSeekbarController.setVisibility(View.GONE);

				landscapeVideoSeekbarController.hide();

				videoSeekBarController = portraitVideoSeekbarController;

				videoPlayController.hide();
				videoSeekBarController.hide();
	
				break;
			// landscape
			case Configuration.ORIENTATION_LANDSCAPE:
				LogUtils.LOGD(TAG, "rotateUI() :: ORIENTATION_LANDSCAPE");
	
				if (topButtonGroup != null) {
					topButtonGroup.setVisibility(View.GONE);
				}
				if (bottomControllerGroup != null) {
					bottomControllerGroup.setVisibility(View.GONE);
				}
				if(btnRecordPlayerClose != null) {
					btnRecordPlayerClose.setVisibility(View.GONE);
				}
	
				portraitVideoSeekbarController.setVisibility(View.GONE);
				portraitVideoSeekbarController.hide();

				landscapeVideoSeekbarController.setVisibility(View.VISIBLE);
				videoSeekBarController = landscapeVideoSeekbarController;

				videoPlayController.hide();
				videoSeekBarController.hide();

				// Landscape hides the system bars when the softkey check passed; the system UI
				// listener then shows the controllers when the navigation bar is brought back.
				if (isSupportedSoftkeyMenu) {
                    DisplayUtils.hideSystemBar(this);
				}

				break;
	
			// Other orientation values only update SCREEN_ORIENT, leaving videoSeekBarController
			// and view visibility as they were.
			default:
				break;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		LogUtils.LOGD(TAG, "onSaveInstanceState()");
	    // Save current video playing position
	    super.onSaveInstanceState(savedInstanceState);
	    
	    // The position is stored under "Position" and also kept in restoredPosition, so a later
	    // prepare in this same instance, such as the one onResume starts, resumes from it.
	    if(savedInstanceState != null && mMediaPlayer != null) {
	        restoredPosition = mMediaPlayer.getCurrentPosition();
	        LogUtils.LOGD(TAG, "onSaveInstanceState() :: restoredPosition - " + restoredPosition);
	        savedInstanceState.putInt("Position", mMediaPlayer.getCurrentPosition());
	    }
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		LogUtils.LOGD(TAG, "onRestoreInstanceState()");
	    // Restore current video playing position 
	    super.onRestoreInstanceState(savedInstanceState);
	    
	    if(savedInstanceState != null) {
	        // getInt returns 0 when the key is absent, which makes onPrepared start from the
	        // beginning.
	        restoredPosition = savedInstanceState.getInt("Position");
	        LogUtils.LOGD(TAG, "onRestoreInstanceState() :: restoredPosition - " + restoredPosition);
	    }
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		LogUtils.LOGD(TAG, "onVideoSizeChanged()");
		
		// Reads the size back from the player rather than using the callback arguments; the values
		// are only logged elsewhere.
		if(mp != null) {
			mVideoHeight = mp.getVideoHeight();
			mVideoWidth = mp.getVideoWidth();
			LogUtils.LOGD(TAG, "onVideoSizeChanged() :: mVideoHeight - " + mVideoHeight);
			LogUtils.LOGD(TAG, "onVideoSizeChanged() :: mVideoWidth - " + mVideoWidth);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.LOGD(TAG, "surfaceCreated()");
        try {
        	// The display is attached before preparing so frames have a target. prepareAsync
        	// throws IllegalStateException when the player is not in a state that allows it, for
        	// example while still preparing after restartVideo, and the catch below logs that.
        	if(mMediaPlayer != null) {
        		mMediaPlayer.setDisplay(holder);
        		LogUtils.LOGD(TAG, "surfaceCreated() :: isPrepared - " + isPrepared);
        		mMediaPlayer.prepareAsync();
        	}
		
        } catch (Exception ex) {
            LogUtils.LOGE(TAG, "surfaceCreated() occurred Exception!", ex);
        }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LogUtils.LOGD(TAG, "surfaceChanged()");
        // The new holder replaces mVideoHolder only while the field is non-null, and is handed to
        // the player again.
        if (mVideoHolder != null) {
            mVideoHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mVideoHolder);
            }
        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.LOGD(TAG, "surfaceDestroyed()");

        // The player is released and set to null here. Afterwards every control method that checks
        // mMediaPlayer does nothing, and restartVideo cannot load a file until onResume creates a new player.
        try {
        	if (mMediaPlayer != null) {
        		releasePlayer();
			}

        	if(videoPlayController != null) {
        		videoPlayController.toggleContollerView();
        	}
        	if(videoSeekBarController != null) {
        		videoSeekBarController.toggleContollerView();
        	}
        } catch (Exception ex) {
            LogUtils.LOGE(TAG, "surfaceDestroyed() :: pause() occurred Exception!", ex);
        }
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtils.LOGD(TAG, "onPrepared()");
		try {
			LogUtils.LOGD(TAG, "onPrepared() :: restoredPosition - " + restoredPosition);
			// restoredPosition 0 means a fresh start. Otherwise, say 45000 after a saved state,
			// the player seeks to 45000 ms and starts, and the field is cleared so the next
			// prepare starts at 0.
			if(restoredPosition == 0) {
			mLoadingView.setVisibility(View.INVISIBLE);
			mVideoSurface.setVisibility(View.VISIBLE);

			if (mMediaPlayer != null) {
				if(mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
	        	mMediaPlayer.start();
			}

	        if(videoPlayController != null) {
        		videoPlayController.show();
        	}
	        if(videoSeekBarController != null) {
        		videoSeekBarController.show();
        	}
        	} else {
				mLoadingView.setVisibility(View.INVISIBLE);
				if(videoPlayController != null) {
					videoPlayController.show();
				}
				if(videoSeekBarController != null) {
					videoSeekBarController.show();
				}
				if (mMediaPlayer != null) {
					mMediaPlayer.seekTo(restoredPosition);
					mMediaPlayer.start();
					restoredPosition = 0;
				}
			}

			// From here getDuration reports the real length and later errors no longer close the
			// activity through the isPrepared check.
			isPrepared = true;

	        isPlayingCompletetly = false;
		} catch (Exception ex) {
            LogUtils.LOGE(TAG, "onPrepared() occurred Exception!", ex);
        }
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtils.LOGD(TAG, "onCompletion()");

		if (videoSeekBarController != null) {
			videoSeekBarController.setFinishVideoProgress();
		}
		if (videoPlayController != null) {
			videoPlayController.togglePausePlay();
		}

		isPlayingCompletetly = true;

        // The activity ends when a file finishes instead of moving on to the next file in the
        // list.
        finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtils.LOGD(TAG, "onError() :: what - " + what);
		
		// Both switches only log; what and extra are matched against the same MediaPlayer error
		// constants.
		switch(what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - NOT VALID FOR PROGRESSIVE PLAYBACK");
			break;
			
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - SERVER DIED");
			break;
			
		case MediaPlayer.MEDIA_ERROR_UNKNOWN :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - UNKNOWN");
			break;
			
		case MediaPlayer.MEDIA_ERROR_IO :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - MEDIA_ERROR_IO");
			break;
				
		case MediaPlayer.MEDIA_ERROR_MALFORMED :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - MEDIA_ERROR_MALFORMED");
			break;
			
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - MEDIA_ERROR_UNSUPPORTED");
			break;
			
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - MEDIA_ERROR_TIMED_OUT");
			break;
			
		default :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - ???");
			break;
		}
		
		
		LogUtils.LOGD(TAG, "onError() :: extra -");
		
		switch(extra) {
		case MediaPlayer.MEDIA_ERROR_IO :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - extra MEDIA_ERROR_IO");
			break;
			
		case MediaPlayer.MEDIA_ERROR_MALFORMED :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - extra MEDIA_ERROR_MALFORMED");
			break;
				
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - extra MEDIA_ERROR_UNSUPPORTED");
			break;
			
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - extra MEDIA_ERROR_TIMED_OUT");
			break;
			
		default :
			LogUtils.LOGE(TAG, "onError() :: MEDIA PLAYER LOG - ???");
			break;
		}
		
		// Errors before onPrepared, unless playback already completed, show the toast and close.
		// Returning false makes MediaPlayer call onCompletion next, which finishes the activity
		// for errors after preparation too.
		if(!isPrepared) {
			if (!isPlayingCompletetly) {
				showToast(R.string.rec_video_play_error);
				finish();
			}
		}

		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		mBufferPercentage = percent;
	}

	/**
	 * Pausing and seeking are always offered to the controllers.
	 */
	@Override
	public boolean canPause() {
		LogUtils.LOGD(TAG, "canPause()");
		return true;
	}

	@Override
	public boolean canSeekProgress() {
		LogUtils.LOGD(TAG, "canSeekProgress()");
		return true;
	}

	@Override
	public int getBufferPercentage() {
		LogUtils.LOGD(TAG, "getBufferPercentage()");
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		LogUtils.LOGD(TAG, "getCurrentPosition()");
		// Reports 0 once the player has been released.
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		LogUtils.LOGD(TAG, "getDuration()");
		// Gated on isPrepared because MediaPlayer reports a duration only after preparation;
		// during loading the controllers see 0.
		return mMediaPlayer != null && isPrepared ? mMediaPlayer.getDuration() : 0;
	}

	@Override
	public boolean isPlaying() {
		LogUtils.LOGD(TAG, "isPlaying()");
		return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
	}

	@Override
	public void pause() {
		LogUtils.LOGD(TAG, "pause()");
		// The isPlaying check keeps pause from running on a stopped or idle player, where
		// MediaPlayer raises an error.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	@Override
	public void seekTo(int position) {
		LogUtils.LOGD(TAG, "seekTo()");
		// The position goes straight to the player with no range or isPrepared check.
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(position);
		}
	}

	@Override
	public void start() {
		LogUtils.LOGD(TAG, "start()");
		// Starts only a player that is not playing; a player stopped in onPause needs restartVideo
		// before this works.
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}
	}

	@Override
	public boolean isFullScreen() {
		LogUtils.LOGD(TAG, "isFullScreen() :: SCREEN_ORIENT - " + SCREEN_ORIENT);
		// Full screen is taken to mean landscape; the system bar state plays no part.
		return (SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE) ? true : false;
	}

	@Override
	public void toggleFullScreen() {
		LogUtils.LOGD(TAG, "toggleFullScreen()");
		// Neither branch changes orientation. Portrait shows the bars and toggles the controllers;
		// landscape hides the bars and toggles the controllers itself only when the softkey check
		// failed, otherwise the system UI listener handles them.
		if (!isFullScreen()) { // go to portrait
			LogUtils.LOGD(TAG, "toggleFullScreen() :: isFullScreen() - false");
			if (isSupportedSoftkeyMenu) {
                DisplayUtils.showSystemBar(this);
			}
			if (videoPlayController != null) {
				videoPlayController.toggleContollerView();
			}
			if (videoSeekBarController != null) {
				videoSeekBarController.toggleContollerView();
			}
		} else { // go to full screen
			LogUtils.LOGD(TAG, "toggleFullScreen() :: isFullScreen() - true");
			if (isSupportedSoftkeyMenu) {
                DisplayUtils.hideSystemBar(this);
			}
			if (!isSupportedSoftkeyMenu) {
				if (videoPlayController != null) {
					videoPlayController.toggleContollerView();
				}
				if (videoSeekBarController != null) {
					videoSeekBarController.toggleContollerView();
				}
			}
		}
	}

	@Override
	public void exit() {
		LogUtils.LOGD(TAG, "exit()");
		// releasePlayer does nothing when the player is already null, so repeated calls only call
		// finish again.
		releasePlayer();

		finish();
	}

	@Override
	public String getTopTitle() {
		LogUtils.LOGD(TAG, "getTopTitle()");
		return "";
	}

	@Override
	public void prevVideo() {
		LogUtils.LOGD(TAG, "prevVideo()");
		// Example: index 0 becomes -1, so the first-file toast shows and the index goes back to 0
		// with the current video untouched; index 2 becomes 1 and that file is loaded. A null list
		// throws and ends in the error toast.
		mCurrentSelectedIdx--;
		if(mCurrentSelectedIdx < 0) {
			showToast(R.string.rec_video_list_first);
			mCurrentSelectedIdx = 0;
		} else {
			try {
				RecordVideoFileData data = mRecVideoList.get(mCurrentSelectedIdx);
				String playVideoPath = data.getFilePath();
				LogUtils.LOGD(TAG, "prevVideo() :: playVideoPath - " + playVideoPath);
				restartVideo(playVideoPath);
			} catch (Exception ex) {
	            LogUtils.LOGE(TAG, "prevVideo() occurred Exception!", ex);
	            showToast(R.string.rec_video_play_error);
	        }
		}
	}

	@Override
	public void nextVideo() {
		LogUtils.LOGD(TAG, "nextVideo()");
		// Example with 3 files: index 1 becomes 2 and that file loads; index 2 becomes 3, which is
		// not below 3, so the last-file toast shows and the index returns to 2.
		int videoListSize = mRecVideoList != null ? mRecVideoList.size() : 0;
		mCurrentSelectedIdx++;
		if(mCurrentSelectedIdx >= videoListSize) {
			showToast(R.string.rec_video_list_last);
			mCurrentSelectedIdx = videoListSize - 1;
		} else {
			try {
				RecordVideoFileData data = mRecVideoList.get(mCurrentSelectedIdx);
				String playVideoPath = data.getFilePath();
				LogUtils.LOGD(TAG, "nextVideo() :: playVideoPath - " + playVideoPath);
				restartVideo(playVideoPath);
			} catch (Exception ex) {
	            LogUtils.LOGE(TAG, "nextVideo() occurred Exception!", ex);
	            showToast(R.string.rec_video_play_error);
	        }
		}
	}

	@Override
	public void resetVideo() {
		LogUtils.LOGD(TAG, "resetVideo()");
		// Reloads the file at the current index from the start; a null entry, a missing list or an
		// out-of-range index shows the play error toast instead.
		if(mRecVideoList != null) {
			try {
				RecordVideoFileData data = mRecVideoList.get(mCurrentSelectedIdx);
				if(data != null) {
					String playVideoPath = data.getFilePath();
					restartVideo(playVideoPath);
				} else {
					LogUtils.LOGD(TAG, "resetVideo() :: RecordVideoFileData is Null!");
					showToast(R.string.rec_video_play_error);
				}
			} catch (Exception ex) {
	            LogUtils.LOGE(TAG, "resetVideo() occurred Exception!", ex);
	            showToast(R.string.rec_video_play_error);
	        }
		} else {
			LogUtils.LOGD(TAG, "resetVideo() :: mRecVideoList is Null!");
			showToast(R.string.rec_video_play_error);
		}
	}

	/**
	 * Creates a player when the old one was released and registers this activity as its size,
	 * prepared, completion and error listener. The audio stream type must be set before preparing,
	 * which is why this runs before restartVideo.
	 */
	private void readyToPlay() {
		LogUtils.LOGD(TAG, "readyToPlay()");
		try {
			if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
			
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
		} catch (IllegalArgumentException e) {
            LogUtils.LOGE(TAG, "readyToPlay() occurred IllegalArgumentException!", e);
		} catch (SecurityException e) {
            LogUtils.LOGE(TAG, "readyToPlay() occurred SecurityException!", e);
		} catch (IllegalStateException e) {
            LogUtils.LOGE(TAG, "readyToPlay() occurred IllegalStateException!", e);
		}
	}

	/**
	 * stop is called only while playing, since stop on an idle player raises an error; reset and
	 * release then free the player, and nulling the field makes every guard skip it. If any of
	 * these calls throws, mMediaPlayer keeps its old value.
	 */
	private void releasePlayer() {
		LogUtils.LOGD(TAG, "resetPlayer()");
		if (mMediaPlayer != null) {
			try {
				if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			} catch (Exception e) {
	            LogUtils.LOGE(TAG, "resetPlayer() occurred Exception!", e);
			}
		}
	}
	
	private void restartVideo(String pPlayVideoPath) {
    	LogUtils.LOGD(TAG, "restartVideo()");
    	// Nothing is loaded while the player is null, as after surfaceDestroyed and before
    	// onResume.
    	if (mMediaPlayer != null) {
			try {
				if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
				
				// reset returns the player to idle, the state in which setDataSource is accepted.
				mMediaPlayer.reset();
				
				// A null or empty path leaves the player reset with no source and isPrepared
				// unchanged.
				if(pPlayVideoPath != null && !TextUtils.isEmpty(pPlayVideoPath)) {
					mMediaPlayer.setDataSource(pPlayVideoPath);
					mMediaPlayer.prepareAsync();
					// Cleared after prepareAsync returns; onPrepared arrives later on the thread
					// that created the player and sets it back to true.
					isPrepared = false;
				}
			} catch (Exception ex) {
	            LogUtils.LOGE(TAG, "restartVideo() occurred Exception!", ex);
			}
		}
    }
	
	/**
	 * true shows the loading view; false removes it with GONE, whereas onPrepared uses INVISIBLE.
	 */
	private void showLoading(boolean pIsShowLoadingDlg) {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(pIsShowLoadingDlg ? View.VISIBLE : View.GONE);
		}
	}

}
