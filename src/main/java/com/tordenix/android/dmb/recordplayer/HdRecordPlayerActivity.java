/*
 * Plays recorded video files through a native player whose frames are drawn in a GL view. The
 * activity is both the player's event listener and the control listener for the on-screen
 * controllers. onCreate takes a file list and index from the launching or restored intent, builds
 * the player with readyToPlay, then opens the selected file with openRecordVideoFile; the previous
 * and next controls stop the player and open another entry of the same list. Player events set the
 * flags and second counters that isPlaying, getCurrentPosition and getDuration report to the
 * controllers, the last two in milliseconds. onPause releases the player and removes its view, and
 * onResume rebuilds both and reopens the last file that opened. Orientation decides full screen:
 * landscape hides the top bars and swaps in the landscape seek bar.
 */
package com.tordenix.android.dmb.recordplayer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvolio.player.GL2JNIView;
import com.zalvolio.player.KMHQDMBPlayer;
import com.zalvolio.player.KMPlayer;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.FileUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

/**
 * 고화질 녹화영상 재생 Activity
 */
public class HdRecordPlayerActivity extends BaseFragmentActivity 
                                    implements KMHQDMBPlayer.OnPlayerEventListener, 
                                    MediaPlayerControlListener {

	private static final String TAG = HdRecordPlayerActivity.class.getSimpleName();
	
    /**
     * Compared with the value the player's open call returns. Only FILE_LOAD_SUCCESS leads to
     * playback; this value or any other result shows an error toast and finishes the activity.
     */
    private static final int FILE_LOAD_FAILED                                   = 0x00;
	private static final int FILE_LOAD_SUCCESS                                  = 0x01;
    
    // 현재 플레이어 State 정보
    public enum PLAYER_STATUS {
        /**
         * Held in mCurrentPlayerStatus, which starts at NONE. readyToPlay sets READY, start() and
         * isPlaying() branch on PLAYING, RESUME and PAUSE, and releaseKMPlayer and stopKMPlayer
         * leave it at CLOSE.
         */
        NONE,
        READY,
        BUFFERING_START,
        BUFFERING_END,
        PLAYING,
        STOP,
        RESUME,
        PAUSE,
        CLOSE             // 플레이어 해제시점(close() 호출시점) 
    }
	
    /**
     * Last orientation passed to rotateUI, as a Configuration orientation constant. isFullScreen
     * treats landscape as full screen, and the system UI listener acts only in landscape.
     */
    public int                          SCREEN_ORIENT;
	/**
	 * Created together in readyToPlay, with the GL view drawing this player inside mContentView.
	 * releaseKMPlayer sets the player back to null, so a null player means none is open.
	 */
	private GL2JNIView                  mGL2JNIView; 	
	private KMHQDMBPlayer               mKMPlayer;

	/**
	 * Seek position in milliseconds to apply after the next open. It comes from the restored
	 * intent or the saved state, and is set back to 0 once used so a later reopen starts at the
	 * beginning.
	 */
	private int                         restoredPosition                        = 0;
	/**
	 * True only between a buffering-done event and the next buffering start or seek. isPlaying
	 * requires it, so the controllers see the video as not playing while it buffers.
	 */
	private boolean                     mIsBufferingForPlaying                  = false; 
	/**
	 * Set when the player reports a stop, and cleared by a seek or a successful open. While it is
	 * set, pause() releases the player instead of pausing it.
	 */
	private boolean                     mIsFinishedPlay                         = false;
	/**
	 * Set by onPause after it releases the player and cleared by onResume after it rebuilds it, so
	 * each pause cycle releases and rebuilds once.
	 */
	private boolean                     mIsOnPaused                             = false;
    
    /**
     * prevVideo and nextVideo clamp it back into the list bounds when a move would leave them.
     */
    private int                         mCurrentSelectedIdx                     = 0;                // 현재 선택된 파일 인덱스
    /**
     * Filled from the intent extras, or from the database when the intent carries no list.
     */
    private ArrayList<RecordVideoFileData> mRecVideoList                        = null;             // 녹화리스트를 가져오기위한 임시변수
    private RecordVideoFileData         mCurrentPlayingVideoData                = null;             // 현재 재생중인 녹화리스트정보
    private Handler                     mDelayProcHandler                       = null;
    
    /**
     * Result of DisplayUtils.hasPermanentMenuKey. When set, the activity hides and shows the
     * system bars itself and follows system UI visibility changes.
     */
    private boolean                     isSupportedSoftkeyMenu                  = false;
    /**
     * True when the saved state holds a restored-activity bundle marked as restored. The rebuilt
     * intent then replaces getIntent() as the source of the file list and index.
     */
    private boolean                     isRestoredActivity                      = false;
    private Intent                      mRestoredIntent                         = null;
    /**
     * Read from the BUNDLE_KEY_RECVIDEO_LIST_FRAGMENT_MODE extra. When set, the close button and
     * back both call sendFinishIntent before the activity ends.
     */
    private boolean                     mFromFragment                           = false;
	
	private ViewGroup                   topButtonGroup                          = null;
	private ViewGroup                   bottomControllerGroup                   = null;
	private View                        mLoadingView                            = null;
	private ImageView                   imgRecVideoWaterMark                    = null;
	private ImageButton                 btnRecordPlayerClose                    = null;
	
	private RelativeLayout              mContentView                            = null;
	private int                         mVideoHeight;
	private int                         mVideoWidth;

    // recordplayer view controller.
	private VideoPlayController         videoPlayController;
	/**
	 * Points at whichever of the two seek bars below matches the orientation. rotateUI swaps it,
	 * and the event, tap and visibility handlers show or hide only this one.
	 */
	private VideoSeekBarController      videoSeekBarController;
	private VideoSeekBarController      landscapeVideoSeekbarController;
	private VideoSeekBarController      portraitVideoSeekbarController;
	
    /**
     * Built on Marshmallow and later. Its settings button opens the app settings, and its cancel
     * button closes every activity of the app.
     */
    private CustomAlertDialog           mRunTimePermissionCheckDlg              = null;
    
    /**
     * Last value seen by the system UI visibility listener, kept so the listener can XOR it with
     * the new value and react only to changed bits.
     */
    private int                         mLastSystemUiVis                        = 0;
	
    // Receive from KMHQDMBPlayer
    private int                         mVideoPlayCurrentSec                    = 0;
    /**
     * Both counters are whole seconds, as the player reports them. getCurrentPosition, getDuration
     * and onSaveInstanceState multiply them by 1000 to get milliseconds.
     */
    private int                         mVideoPlayDurationSec                   = 0;
    
    private PLAYER_STATUS               mCurrentPlayerStatus                    = PLAYER_STATUS.NONE;
    
    /**
     * Order matters here. The video surface is looked up before readyToPlay adds the GL view to
     * it, and the controllers are found before rotateUI configures them.
     */
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        LogUtils.LOGD(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_record_player);

        mRestoredIntent = null;
		isRestoredActivity = false;
		if(savedInstanceState != null) {
	        LogUtils.LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");
			// The saved state may hold a nested bundle with a restored flag and backup extras.
			// These rebuild an intent, and its Position extra becomes restoredPosition.
			Bundle restoredActivityBundle = savedInstanceState.getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");
			if(restoredActivityBundle != null) {
				// check isRestoredActivity
				isRestoredActivity = restoredActivityBundle.getBoolean("SDMB_ACTIVITY_isRestoredActivity", false);
		        LogUtils.LOGD(TAG, "onCreate() :: isRestoredActivity - "+ isRestoredActivity);
				if(isRestoredActivity) {
					Bundle restoredIntentBundle = restoredActivityBundle.getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
					if(restoredIntentBundle != null) {
						mRestoredIntent = new Intent();
						mRestoredIntent.putExtras(restoredIntentBundle);
				        // Set restoredPosition
				        restoredPosition = mRestoredIntent.getIntExtra("Position", 0);
					}
				}
			}
		} // end of [if(savedInstanceState != null)]
        
		// The permission dialog is only built here. Each of its buttons first hides the loading
		// view and dismisses the dialog.
		if (EasyPermissions.hasMarshmallow()) {
			CustomAlertDialog.Builder dlgBuilder = new CustomAlertDialog.Builder(HdRecordPlayerActivity.this);
			dlgBuilder.setCancelable(false);
			dlgBuilder.setTitle(R.string.permission_setting_title_msg);
			dlgBuilder.setMessage(R.string.permission_setting_contents_msg);
			dlgBuilder.setPositiveButton(R.string.permission_go_settings_msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setLoadingDlg(false);
					if(dialog != null) {
						dialog.dismiss();
					}
					// 애플리케이션 설정 화면으로 이동
					EasyPermissions.goAppSettings(HdRecordPlayerActivity.this, HdRecordPlayerActivity.this.getApplicationContext().getPackageName());
				}
			});
			dlgBuilder.setNegativeButton(R.string.permission_settings_cancel_msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setLoadingDlg(false);
					if(dialog != null) {
						dialog.dismiss();
					}
					// 앱의 모든 화면 종료 
					HdRecordPlayerActivity.this.closeAllActivities(true);
				}
			});
			mRunTimePermissionCheckDlg = dlgBuilder.create();
		}
		
		// A rebuilt restored intent takes precedence over the launching intent.
		Intent recvIntent = mRestoredIntent == null ? getIntent() : mRestoredIntent;
		if(recvIntent != null) {
		    mFromFragment = recvIntent.getBooleanExtra("BUNDLE_KEY_RECVIDEO_LIST_FRAGMENT_MODE", false); 
		}
		
		isSupportedSoftkeyMenu = DisplayUtils.hasPermanentMenuKey(HdRecordPlayerActivity.this);
        LogUtils.LOGD(TAG, "onCreate() :: isSupportedSoftkeyMenu - "+ isSupportedSoftkeyMenu);
		
		// Only with the soft key flag set and API 11 or later does the activity follow navigation
		// bar changes. It uses them to show or hide the controllers in landscape.
		if (Build.VERSION.SDK_INT >= 11 && isSupportedSoftkeyMenu == true) {
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
				    LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: focus visibility - " + visibility);
				     
				    // XOR marks the bits that changed since the last call. For example, if the
				    // last value had SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) set and the new value is
				    // 0, diff is 2 and the bit is now clear. The navigation bar has just appeared,
				    // so the controllers are shown.
				    final int diff = mLastSystemUiVis ^ visibility;
				    mLastSystemUiVis = visibility; 
				    try {
						if( ((diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
				            LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: visible");
				            if(SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE) {
						        LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: (SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE)");
				                if(videoPlayController != null && !videoPlayController.isShowing() && videoSeekBarController != null && !videoSeekBarController.isShowing()) {
				                    videoPlayController.show();
				                    videoSeekBarController.show();
				                }
				            }
				        } else {
				            // Any other change, including one that leaves the navigation bit
				            // alone, hides the controllers when both are showing in landscape.
				            LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: invisible");
				            if(SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE) {
				                LogUtils.LOGD(TAG, "onSystemUiVisibilityChange() :: (SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE)");
				                if(videoPlayController != null && videoPlayController.isShowing() && videoSeekBarController != null && videoSeekBarController.isShowing()) {
				                    videoPlayController.hide();
				                    videoSeekBarController.hide();
				                }
				            }
				        }
				    } catch(Exception e) {
				        LogUtils.LOGE(TAG, "onSystemUiVisibilityChange() occurred Exception!", e);
				    }
				}
			});
		}
		
		mDelayProcHandler = new Handler();
		// Uses the rebuilt intent only when the saved state marked the activity as restored;
		// otherwise the launching intent's extras decide the list and index.
		initRecVideoList(isRestoredActivity ? mRestoredIntent : getIntent());
		
		
        topButtonGroup = (ViewGroup)findViewById(R.id.topButtonGroup);
        bottomControllerGroup = (ViewGroup)findViewById(R.id.bottomControllerGroup);
        // Must be found before readyToPlay, which adds the GL view to it.
        mContentView = (RelativeLayout)findViewById(R.id.videoSurface);
        mLoadingView = findViewById(R.id.loading);
		// The loading view starts visible. A buffering-done, exception or network error event
		// hides it.
		mLoadingView.setVisibility(View.VISIBLE);

		imgRecVideoWaterMark = (ImageView)findViewById(R.id.imgRecVideoWaterMark);
		showWatermark(false);
		
        btnRecordPlayerClose = (ImageButton)findViewById(R.id.btn_recordplayer_close);
        btnRecordPlayerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWatermark(false);
                setLoadingDlg(false);
                
               // When opened from the list fragment, the target player is started with the
               // termination extra before this activity finishes.
               if(mFromFragment) {
            		// Terminated HdRecordPlayer Activity
            		sendFinishIntent();
            	}
                // Close HdRecordPlayer Activity by user
                finish();
            }
        });
        
        // Creates the player and its GL view before any file is opened; the controllers below are
        // wired afterwards.
        readyToPlay();
        
        videoPlayController = (VideoPlayController)findViewById(R.id.videoPlayControllerGroup);

        landscapeVideoSeekbarController = (VideoSeekBarController)findViewById(R.id.videoSeekBarControllerGroup_Landscape);
        // Both seek bars report user actions to this activity; rotateUI decides which one is
        // visible.
        landscapeVideoSeekbarController.setMediaPlayerControlListener(this);
        landscapeVideoSeekbarController.setIsLandscape(true);

        portraitVideoSeekbarController = (VideoSeekBarController)findViewById(R.id.videoSeekBarControllerGroup_Portrait);
        portraitVideoSeekbarController.setMediaPlayerControlListener(this);
        portraitVideoSeekbarController.setIsLandscape(false);

        // Sets SCREEN_ORIENT and controller visibility for the orientation the activity starts in.
        rotateUI(DisplayUtils.getCurrentOrientation(HdRecordPlayerActivity.this));
        
        // An index past the end of mRecVideoList, such as on an empty list, shows an error and
        // finishes instead.
        if(mCurrentSelectedIdx >= mRecVideoList.size()) {
            showToast(R.string.rec_video_play_error);
            finish();
            return;
        }
        RecordVideoFileData videoData = mRecVideoList.get(mCurrentSelectedIdx);
        // A missing file only shows a toast here, while a failed open also finishes the activity.
        openRecordVideoFile(videoData);
        
        // The restored position is applied after the open because a successful open seeks to 0
        // first. For example, 125000 ms seeks to second 125.
        if(restoredPosition > 0) {
            seekTo(restoredPosition);
            restoredPosition = 0;
        }
	}
	
	/**
	 * After a pause the player and GL view were released, so both are rebuilt and the last
	 * successfully opened file is reopened, seeking to any position restored in the meantime.
	 * Every resume then turns audio-only mode off, undoing the switch made in onPause.
	 */
	@Override
	protected void onResume() {
        LogUtils.LOGD(TAG, "onResume()");
		super.onResume();
        
		if(mIsOnPaused) {
	        readyToPlay();
			openRecordVideoFile(mCurrentPlayingVideoData);
			LogUtils.LOGD(TAG, "onResume() :: restoredPosition - " + restoredPosition);
			if(restoredPosition > 0) {
			    seekTo(restoredPosition);
			    restoredPosition = 0;
			}
            mIsOnPaused = false;
		}
		mKMPlayer.playAudioOnly(false);
	}
	
	@Override
    protected void onUserLeaveHint() {
        LogUtils.LOGD(TAG, "onUserLeaveHint()");
        super.onUserLeaveHint();
    }

	/**
	 * Switches the player to audio-only first, then releases it and removes its GL view. The
	 * mIsOnPaused flag keeps a second onPause from repeating the release, and onResume clears it.
	 */
	@Override
	protected void onPause() {
        LogUtils.LOGD(TAG, "onPause()");
		super.onPause();
		if(mKMPlayer != null) {
			mKMPlayer.playAudioOnly(true);
		}
		if(!mIsOnPaused) {
            releaseKMPlayer();
            if(mContentView != null) {
                mContentView.removeAllViews();
            }
            mIsOnPaused = true;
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

    /**
     * exit() releases any player still open and calls finish. Errors during this cleanup are only
     * logged.
     */
    @Override
	protected void onDestroy() {
        LogUtils.LOGD(TAG, "onDestroy()");
        super.onDestroy();
		try {
			if(mDelayProcHandler != null) {
				mDelayProcHandler.removeCallbacks(null);
				mDelayProcHandler = null;
			}
			exit();
			System.gc();
		} catch(Exception e) {
		    LogUtils.LOGE(TAG, "onDestroy() occurred Exception!", e);
		}
	}
	
	/**
	 * The finish intent is sent before the default back handling ends the activity.
	 */
	@Override
	public void onBackPressed() {
	    if(mFromFragment) {
            // Terminated HdRecordPlayer Activity
            sendFinishIntent();
        }
	    super.onBackPressed();
	}
	
    /**
     * Each time the window regains focus with the soft key flag set, the system bars are set again
     * to match the orientation: hidden in landscape, shown in portrait.
     */
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.LOGD(TAG, "onWindowFocusChanged()");
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus == true && isSupportedSoftkeyMenu == true) {
            if(isFullScreen()) {
                DisplayUtils.hideSystemBar(HdRecordPlayerActivity.this);
            } else {
			    DisplayUtils.showSystemBar(HdRecordPlayerActivity.this);
            }
		}
	}
    
    /**
     * When a configuration change reaches the activity, rotateUI switches the layout to the new
     * orientation; the video size fields are only logged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        LogUtils.LOGD(TAG, "onConfigurationChanged() :: mVideoHeight - "+ mVideoHeight);
        LogUtils.LOGD(TAG, "onConfigurationChanged() :: mVideoWidth - "+ mVideoWidth);
        
        rotateUI(newConfig.orientation);
    }
    
    /**
     * Stores the orientation, then applies it. Landscape hides the top group, bottom group and
     * close button and makes the landscape seek bar active; portrait shows them and makes the
     * portrait seek bar active. Both branches end with both controllers hidden, so they reappear
     * on the next tap or buffering-done event. Any other orientation value only updates
     * SCREEN_ORIENT. A null controller throws into the catch and is only logged, so onCreate looks
     * the controllers up before the first call.
     */
    private void rotateUI(int pOrientationState) {
    	try {
            SCREEN_ORIENT = pOrientationState;
            switch (SCREEN_ORIENT) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    LogUtils.LOGD(TAG, "rotateUI() :: ORIENTATION_LANDSCAPE");

                    if (topButtonGroup != null) {
                        topButtonGroup.setVisibility(View.GONE);
                    }
                    if (bottomControllerGroup != null) {
                        bottomControllerGroup.setVisibility(View.GONE);
                    }
                    if (btnRecordPlayerClose != null) {
                        btnRecordPlayerClose.setVisibility(View.GONE);
                    }

                    videoPlayController.setMediaPlayerControlListener(HdRecordPlayerActivity.this);
                    portraitVideoSeekbarController.setVisibility(View.GONE);
                    portraitVideoSeekbarController.hide();
                    landscapeVideoSeekbarController.setVisibility(View.VISIBLE);
                    // From here on, toggleFullScreen and the event handlers act on the landscape
                    // bar.
                    videoSeekBarController = landscapeVideoSeekbarController;

                    videoPlayController.hide();
                    videoSeekBarController.hide();

                    // With the soft key flag set, landscape also hides the system bars to fill the
                    // screen.
                    if (isSupportedSoftkeyMenu) {
                        DisplayUtils.hideSystemBar(HdRecordPlayerActivity.this);
                    }
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    LogUtils.LOGD(TAG, "rotateUI() :: ORIENTATION_PORTRAIT");
                    if (topButtonGroup != null) {
                        topButtonGroup.setVisibility(View.VISIBLE);
                    }
                    if (bottomControllerGroup != null) {
                        bottomControllerGroup.setVisibility(View.VISIBLE);
                    }
                    if (btnRecordPlayerClose != null) {
                        btnRecordPlayerClose.setVisibility(View.VISIBLE);
                    }

                    if (isSupportedSoftkeyMenu == true) {
                        DisplayUtils.showSystemBar(HdRecordPlayerActivity.this);
                    }
                    videoPlayController.setMediaPlayerControlListener(HdRecordPlayerActivity.this);

                    portraitVideoSeekbarController.setVisibility(View.VISIBLE);
                    landscapeVideoSeekbarController.setVisibility(View.GONE);
                    landscapeVideoSeekbarController.hide();

                    videoSeekBarController = portraitVideoSeekbarController;

                    videoPlayController.hide();
                    videoSeekBarController.hide();
                    break;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "rotateUI() occurred Exception!", e);
        }
    }
    
    /**
     * Converts the last reported second to milliseconds and saves it under Position, keeping it in
     * restoredPosition as well. For example, 75 s becomes 75000.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        LogUtils.LOGD(TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            restoredPosition = mVideoPlayCurrentSec * 1000;
            LogUtils.LOGD(TAG, "onSaveInstanceState() :: mVideoPlayCurrentSec - "+ mVideoPlayCurrentSec);
            savedInstanceState.putInt("Position", restoredPosition);
        }
    }
    
    /**
     * Reads Position back. If a player already exists, it seeks right away and clears
     * restoredPosition; otherwise the value waits for the next open in onCreate or onResume.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.LOGD(TAG, "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            restoredPosition = savedInstanceState.getInt("Position", 0);
            LogUtils.LOGD(TAG, "onRestoreInstanceState() :: restoredPosition - "+ restoredPosition);
            try {
                if(mKMPlayer != null) {
                    // restoredPosition is in milliseconds, the player takes seconds
                    mKMPlayer.setCurrentTime(restoredPosition / 1000);
                    restoredPosition = 0;
                }
            } catch(Exception e) {
                LogUtils.LOGE(TAG, "onRestoreInstanceState() occurred Exception!", e);
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.LOGD(TAG, "onTouchEvent()");
        return super.onTouchEvent(event);
    }
    
    /**
     * Takes the selected index (default 0) and the parcelable file list from the extras. A missing
     * list, whether from no intent, no extras or no list extra, falls back to every record video
     * row in the database, while the index can still come from the extras. onCreate checks the
     * index against the list size afterwards.
     */
    private void initRecVideoList(Intent pIntent) {
        if(pIntent != null) {
            Bundle recvBundle = pIntent.getExtras();
            if(recvBundle != null) {
                mCurrentSelectedIdx = recvBundle.getInt("BUNDLE_KEY_RECVIDEO_LIST_SELECTED_POS", 0); 
                mRecVideoList = recvBundle.getParcelableArrayList("SDMB_BUNDLE_KEY_RECVIDEO_LIST");
            }
        }
        if(mRecVideoList == null) {
            mRecVideoList = (ArrayList<RecordVideoFileData>)DMBTables.RecordVideoQuery.getAllRecordVideoFileDataList(getContentResolver());
        }
    }

    /**
     * Coverage and frame rate are only logged.
     */
    @Override
    public void OnPlayerCoverageReceived(final float fCoverage, final int iFPS) {
        LogUtils.LOGE(TAG, "OnPlayerCoverageReceived() :: fCoverage : " + fCoverage + ", iFPS : " + iFPS);
    }

    /**
     * Routes player events. View updates go through runOnUiThread, either here or inside
     * setLoadingDlg, so they run on the UI thread whatever thread delivers the event. Buffering
     * events toggle mIsBufferingForPlaying and the loading view, both stop events mark the play
     * finished, and the time events store seconds for the position and duration getters.
     */
    @Override
    public void OnPlayerEventReceived(final int iEventID, final int iParam) {
        LogUtils.LOGW(TAG, "OnPlayerEventReceived() :: iEvent : " + iEventID + ", iParam : " + iParam);
        
        switch(iEventID) {
            /*****************************/
            /**** Play Message Events ****/
            /*****************************/
            case KMPlayer.KM_PLAYER_MSG_BUFFERING:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_BUFFERING - buffering start");
                // Clearing the flag makes isPlaying report false while the player buffers.
                mIsBufferingForPlaying = false;
                setLoadingDlg(true);
                break;
            case KMPlayer.KM_PLAYER_MSG_BUFFERING_DONE:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_BUFFERING_DONE - buffering done");
                mIsBufferingForPlaying = true;
                setLoadingDlg(false);
                // Both controllers are shown once buffering ends, when playback can proceed.
                HdRecordPlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(videoPlayController != null) {
                            videoPlayController.show();
                        }
                        if(videoSeekBarController != null) {
                            videoSeekBarController.show();
                        }
                    }
                });
                break;
            case KMPlayer.KM_PLAYER_MSG_STOP:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_STOP - player stop ");
                // Marking the play finished makes a later pause() release the player instead of
                // pausing it.
                mIsFinishedPlay = true;
                mCurrentPlayerStatus = PLAYER_STATUS.CLOSE;
                break;
            case KMPlayer.KM_PLAYER_MSG_EXCEPTION:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_EXCEPTION - exception code "+ iParam);
                setLoadingDlg(false);
                break;
            case KMPlayer.KM_PLAYER_MSG_LAYER_CHANGED:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_LAYER_CHANGED - hqdmb layer changed : "+ iParam);
                break;
            case KMPlayer.KM_PLAYER_MSG_CAPTURE_IMG:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_CAPTURE_IMG");
                break;

            /*****************************/
            /**** Play Error Events ****/
            /*****************************/
            case KMPlayer.KM_PLAYER_MSG_NETWORK_ERROR:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_NETWORK_ERROR");
                setLoadingDlg(false);
                break;

            /*****************************/
            /**** Local Play Message Events ****/
            /*****************************/
            case KMPlayer.KM_PLAYER_MSG_LOCALPLAY_RESUME:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_LOCALPLAY_RESUME");
                break;
            case KMPlayer.KM_PLAYER_MSG_LOCALPLAY_PAUSE:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_LOCALPLAY_PAUSE");
                break;
            case KMPlayer.KM_PLAYER_MSG_LOCALPLAY_STOP:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_LOCALPLAY_STOP");
                // End of a local file: after marking it stopped, the UI thread toggles the
                // controllers or system bars and closes the activity.
                mIsFinishedPlay = true;
                mCurrentPlayerStatus = PLAYER_STATUS.STOP;
                HdRecordPlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HdRecordPlayerActivity.this.toggleFullScreen();
                        HdRecordPlayerActivity.this.finish();
                    }
                });
                break;
            case KMPlayer.KM_PLAYER_MSG_LOCALPLAY_CURRENT_TIME:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_LOCALPLAY_CURRENT_TIME");
                // Position in seconds; for example, 42 here makes getCurrentPosition return 42000.
                mVideoPlayCurrentSec = iParam;
                break;
            case KMPlayer.KM_PLAYER_MSG_LOCALPLAY_RUNNING_TIME:
                LogUtils.LOGE(TAG, "KM_PLAYER_MSG_LOCALPLAY_RUNNING_TIME");
                mVideoPlayDurationSec = iParam;
                break;
            default:
                LogUtils.LOGE(TAG, "default");
                break;
        }   
        LogUtils.LOGW(TAG, "OnPlayerEventReceived() Ended!");
    }
    
    /**
     * Pausing is offered to the controllers unconditionally.
     */
    @Override
    public boolean canPause() {
        LogUtils.LOGD(TAG, "canPause()");
        return true;
    }
    
    /**
     * Seeking is offered to the controllers unconditionally.
     */
    @Override
    public boolean canSeekProgress() {
        LogUtils.LOGD(TAG, "canSeekProgress()");
        return true;
    }

    /**
     * No buffer progress is reported; the value is fixed at 0.
     */
    @Override
    public int getBufferPercentage() {
        LogUtils.LOGD(TAG, "getBufferPercentage()");
        return 0;
    }

    /**
     * Converts the stored second count to milliseconds for the controllers, returning 0 before any
     * time event arrives.
     */
    @Override
    public int getCurrentPosition() {
        LogUtils.LOGD(TAG, "getCurrentPosition()");
        int currentPos = 0;
        try {
            currentPos = mVideoPlayCurrentSec * 1000;
            LogUtils.LOGD(TAG, "getCurrentPosition() :: currentPos - " + currentPos);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "getCurrentPosition() occurred Exception!", e);
        }
        return currentPos;
    }

    /**
     * Same conversion for the running time; for example, a reported 1800 s becomes 1800000 ms.
     */
    @Override
    public int getDuration() {
        LogUtils.LOGD(TAG, "getDuration()");
        int result = 0;
        try {
            result = mVideoPlayDurationSec * 1000;
            LogUtils.LOGD(TAG, "getDuration() :: result - " + result);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "getDuration() occurred Exception!", e);
        }
        return result;
    }

    /**
     * Playing means all of these: buffering done, not finished, activity not paused, and status
     * PLAYING or RESUME. A seek or a buffering start clears the first condition until the next
     * buffering-done event, so this can be false right after play().
     */
    @Override
    public boolean isPlaying() {
        LogUtils.LOGD(TAG, "isPlaying() :: mIsBufferingForPlaying - "+ mIsBufferingForPlaying);
        LogUtils.LOGD(TAG, "isPlaying() :: mIsFinishedPlay - "+ mIsFinishedPlay);
        LogUtils.LOGD(TAG, "isPlaying() :: mIsFinishedPlay - "+ mIsOnPaused);
        LogUtils.LOGD(TAG, "isPlaying() :: mCurrentPlayerStatus - "+ mCurrentPlayerStatus);
        boolean isPlaying = false;
        try {
            if(mIsBufferingForPlaying && !mIsFinishedPlay && !mIsOnPaused &&
               (mCurrentPlayerStatus == PLAYER_STATUS.PLAYING || mCurrentPlayerStatus == PLAYER_STATUS.RESUME) ) {
                isPlaying = true;
            }
            LogUtils.LOGD(TAG, "isPlaying() :: isPlaying - "+ isPlaying);
            
        } catch(Exception e) {
            LogUtils.LOGE(TAG, "isPlaying() occurred Exception!", e);
        }
        return isPlaying;
    }
    
    /**
     * Pauses a player that is still running. Once the player has reported a stop, it is released
     * and its GL view removed instead, so a later start() rebuilds it through readyToPlay.
     */
    @Override
    public void pause() {
        LogUtils.LOGD(TAG, "pause()");
        try {
            if(!mIsFinishedPlay) {
                pauseKMPlayer();
            } else {
                releaseKMPlayer();
                if(mContentView != null) {
                    mContentView.removeAllViews();
                }
            }
        } catch(Exception e) {
            LogUtils.LOGE(TAG, "pause() occurred Exception!", e);
        }
    }    

    /**
     * Takes milliseconds and seeks in whole seconds, truncating, so 90500 becomes 90. It clears
     * the buffering and finished flags, so isPlaying stays false until the player reports
     * buffering done again. Without a player the call does nothing.
     */
    @Override
    public void seekTo(int pos) {
        LogUtils.LOGD(TAG, "seekTo() :: pos - " + pos);
        
        try {
            if (mKMPlayer != null) {
                mIsBufferingForPlaying = false;
                mIsFinishedPlay = false;
                mKMPlayer.setCurrentTime(pos/1000);
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "seekTo() occurred Exception!", e);
        }
    }
    
    @Override
    public void start() {
        LogUtils.LOGD(TAG, "start()");
        try {
            // An index outside the list throws here, and the exception is only logged.
            RecordVideoFileData videoData = mRecVideoList.get(mCurrentSelectedIdx);
            // Only a paused player is resumed. A playing or resumed player is left as is. Any other
            // status reopens the current selection from the start, and readyToPlay does nothing if
            // a player already exists.
            if(mCurrentPlayerStatus == PLAYER_STATUS.PAUSE) {
                resumeKMPlayer();
            } else if(mCurrentPlayerStatus != PLAYER_STATUS.PLAYING && mCurrentPlayerStatus != PLAYER_STATUS.RESUME) {
                readyToPlay();
                openRecordVideoFile(videoData);
            }
        } catch(Exception e) {
            LogUtils.LOGE(TAG, "start() occurred Exception!", e);
        }
    }
    
    /**
     * Full screen is exactly the landscape orientation; there is no separate full-screen mode.
     */
    @Override
    public boolean isFullScreen() {
        LogUtils.LOGD(TAG, "isFullScreen()");
        return SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    /**
     * Runs on every tap on the video surface and at the end of a local file. In portrait it shows
     * the system bars and toggles both controllers. In landscape it hides the bars and toggles the
     * controllers only when the soft key flag is off. With the flag on, the system UI visibility
     * listener from onCreate shows or hides the controllers as the navigation bar changes.
     */
    @Override
    public void toggleFullScreen() {
        LogUtils.LOGD(TAG, "toggleFullScreen()");
        try {
            if (!isFullScreen() == true) {
                LogUtils.LOGD(TAG, "toggleFullScreen() :: isFullScreen() - false");
                if (isSupportedSoftkeyMenu) {
                    DisplayUtils.showSystemBar(HdRecordPlayerActivity.this);
                }
                if (videoPlayController != null) {
                    videoPlayController.toggleContollerView();
                }
                if (videoSeekBarController != null) {
                    videoSeekBarController.toggleContollerView();
                }
            } else {
                LogUtils.LOGD(TAG, "toggleFullScreen() :: isFullScreen() - true");
                if (isSupportedSoftkeyMenu) {
                    DisplayUtils.hideSystemBar(HdRecordPlayerActivity.this);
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
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "toggleFullScreen() occurred Exception!", e);
        }
    }

    /**
     * Releases any open player and finishes the activity; onDestroy also uses it as its cleanup
     * step.
     */
    @Override
    public void exit() {
        LogUtils.LOGD(TAG, "exit()");
        try {
		    releaseKMPlayer();
	    	finish();
        } catch(Exception e) {
            LogUtils.LOGE(TAG, "exit() occurred Exception!", e);
        }
    }
    
    @Override
    public String getTopTitle() {
        LogUtils.LOGD(TAG, "getTopTitle()");
        return "";
    }
    
    /**
     * Moves one entry back. At the first entry the index drops to -1, is reset to 0, and a toast
     * tells the user. Otherwise the player is stopped and closed, keeping the same instance, and
     * the new entry is opened on it.
     */
    @Override
    public void prevVideo() {
        LogUtils.LOGD(TAG, "prevVideo()");
        
        RecordVideoFileData data = null;
        mCurrentSelectedIdx--;
        
        if (mCurrentSelectedIdx < 0) {
            showToast(R.string.rec_video_list_first);
            mCurrentSelectedIdx = 0;
        } else {
            try {
                stopKMPlayer();
                data = mRecVideoList.get(mCurrentSelectedIdx);
        		openRecordVideoFile(data);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "prevVideo() occurred Exception!", e);
                showToast(R.string.rec_video_play_error);
            }
        }
    }
    
    /**
     * Moves one entry forward. With 3 entries and index 2, the index becomes 3, is set back to 2,
     * and a toast is shown. A null list counts as size 0 here.
     */
    @Override
    public void nextVideo() {
        LogUtils.LOGD(TAG, "nextVideo()");
        
        RecordVideoFileData data = null;
        int videoListSize = 0;
        if (mRecVideoList != null) {
            videoListSize = mRecVideoList.size();
        }
        mCurrentSelectedIdx++;
        if (mCurrentSelectedIdx >= videoListSize) {
            showToast(R.string.rec_video_list_last);
            mCurrentSelectedIdx = videoListSize - 1;
        } else {
            try {
                stopKMPlayer();
                data = mRecVideoList.get(mCurrentSelectedIdx);
        		openRecordVideoFile(data);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "nextVideo() occurred Exception!", e);
                showToast(R.string.rec_video_play_error);
            }
        }
    }
    
    /**
     * Stops and closes the current file but keeps the player object. The status is then CLOSE, so
     * start() reopens the selection.
     */
    @Override
    public void resetVideo() {
        LogUtils.LOGD(TAG, "resetVideo()");
        try {
            stopKMPlayer();
        } catch(Exception e) {
            LogUtils.LOGE(TAG, "resetVideo() occurred Exception!", e);
        }
    }
    
    /**
     * True once buffering has finished and no seek or new buffering has started since.
     */
    public boolean isBufferingForPlaying() {
        return mIsBufferingForPlaying;
    }
	
    /**
     * Starts the intent returned by SDMBIntent.getTargetPlayer with the IsTerminatedHdRecordPlayer
     * extra set to true.
     */
    private void sendFinishIntent() {
    	Intent intent = SDMBIntent.getTargetPlayer();
        intent.putExtra("IsTerminatedHdRecordPlayer", true);
        startActivity(intent);
    }
    
	/**
	 * Does nothing while a player exists, so start() and onResume can call it freely. Otherwise it
	 * builds the player, registers this activity for its events, wraps the player in a GL view
	 * inside mContentView, and makes a tap on the surface toggle full screen. mContentView must
	 * already be set, or the add throws into the catch.
	 */
	private void readyToPlay() {
        LogUtils.LOGD(TAG, "readyToPlay()");
        try {
            if(mKMPlayer == null) {
                mKMPlayer = new KMHQDMBPlayer(HdRecordPlayerActivity.this);
                mKMPlayer.setOnPlayerEventListener(this);
                mKMPlayer.setMaxLayer(2);
                mGL2JNIView = new GL2JNIView(getApplication(), mKMPlayer);
                
                mContentView.addView(mGL2JNIView);
                mContentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        LogUtils.LOGD(TAG, "mContentView :: onTouch()");
                        HdRecordPlayerActivity.this.toggleFullScreen();
                        // Returning false leaves the touch unconsumed.
                        return false;
                    }
                });
                
                mCurrentPlayerStatus = PLAYER_STATUS.READY;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "readyToPlay() occurred Exception!", e);
        }
    }
    
    /**
     * Opens a file on the current player and starts it from second 0. A side file named after the
     * video path plus .lp, such as rec001 and rec001.lp, is passed along when it exists; otherwise
     * an empty path is passed. A missing video file only shows a toast, and a failed open shows a
     * toast and finishes. Only a successful open updates mCurrentPlayingVideoData, which onResume
     * reopens.
     */
    private void openRecordVideoFile(RecordVideoFileData pVideoData) {
        LogUtils.LOGD(TAG, "openRecordVideoFile()");
        try {
            String pDmbFilePath = pVideoData.getFilePath();
            String pLpFilePath = String.format("%s.lp", pDmbFilePath);
            
            LogUtils.LOGD(TAG, "openRecordVideoFile() :: pDmbFilePath - "+ pDmbFilePath);
            LogUtils.LOGD(TAG, "openRecordVideoFile() :: pLpFilePath - "+ pLpFilePath);
            
            if(!FileUtils.isExistsFile(pDmbFilePath)) {
                showToast(R.string.rec_video_play_error);
                return;
            }
            
            if (mGL2JNIView != null) {
            	// The GL view stays hidden while the file is opened and is shown again afterwards.
            	mGL2JNIView.setVisibility(View.INVISIBLE);
            }
            
            // The manufacturer code picks the device type passed to open; a code outside the three
            // cases keeps the default value.
            int manufactureType = DMBUtil.getDeviceManufacturer();
            LogUtils.LOGD(TAG, "openRecordVideoFile() :: manufactureType - "+ manufactureType);
            
            // map the device manufacturer to the player's device type
            int deviceType = 1048575;
            switch(manufactureType) {
                case DMBUtil.DMB_TYPE_SAMSUNG:
                    deviceType = KMPlayer.BUILD_SAMSUNG;
                    break;
                case DMBUtil.DMB_TYPE_LG:
                    deviceType = KMPlayer.BUILD_LG;
                    break;
                case DMBUtil.DMB_TYPE_PANTECH:
                    deviceType = KMPlayer.BUILD_PANTECH;
                    break;
            }
            LogUtils.LOGD(TAG, "openRecordVideoFile() :: deviceType - "+ deviceType);

            int resLoad;
            if(FileUtils.isExistsFile(pLpFilePath)) {
                resLoad = mKMPlayer.open(KMPlayer.KM_PLAYER_IF_FILE, deviceType, pDmbFilePath, pLpFilePath);
            } else {
                resLoad = mKMPlayer.open(KMPlayer.KM_PLAYER_IF_FILE, deviceType, pDmbFilePath, "");
            }
            LogUtils.LOGD(TAG, "openRecordVideoFile() :: resLoad - "+ resLoad);
            
            switch(resLoad) {
                case FILE_LOAD_SUCCESS:
                    // Because a successful open starts at 0, callers apply a restored position
                    // after this method returns.
                    mKMPlayer.setCurrentTime(0);
                    mCurrentPlayerStatus = PLAYER_STATUS.READY;
                    mKMPlayer.play();
                    mCurrentPlayerStatus = PLAYER_STATUS.PLAYING;
                    mIsFinishedPlay = false;
                    mCurrentPlayingVideoData = pVideoData;
                    break;
                    
                case FILE_LOAD_FAILED:
                default:
                    showToast(R.string.rec_video_play_error);
                    finish();
                    break;
            }

            if (mGL2JNIView != null) {
            	mGL2JNIView.setVisibility(View.VISIBLE);
            }
        } catch(Exception e) {
            LogUtils.LOGE(TAG, "openRecordVideoFile() occurred Exception", e);
            showToast(R.string.rec_video_play_error);
        }
    }
    
	/**
	 * Stops the player through stopKMPlayer, closes it and drops the reference, so the next
	 * readyToPlay builds a new player and GL view. Callers remove the old view from mContentView
	 * themselves.
	 */
	private void releaseKMPlayer() {
        LogUtils.LOGD(TAG, "stopCloseKMPlayer()");
	    try {
	        if (mKMPlayer != null) {
                stopKMPlayer();
                mKMPlayer.close();
                mCurrentPlayerStatus = PLAYER_STATUS.CLOSE;
                mKMPlayer = null;
	        }
	    } catch(Exception e) {
	        LogUtils.LOGE(TAG, "stopKMPlayer() occurred Exception", e);
	    }
	}

    /**
     * Starts the existing player for the given data, first seeking to restoredPosition when it is
     * positive, and records that data as the current file. Null data shows the error toast, and a
     * null player does nothing.
     */
    private void playKMPlayer(RecordVideoFileData pVideoData) {
        LogUtils.LOGD(TAG, "playKMPlayer()");
		if(pVideoData == null) {
		    LogUtils.LOGD(TAG, "playKMPlayer() :: pVideoData is Null!");
			showToast(R.string.rec_video_play_error);
		} else {
			if (mKMPlayer != null) {
				try {
				    if(restoredPosition > 0) {
				        mKMPlayer.setCurrentTime(restoredPosition);
				    }
				    mKMPlayer.play();
				    mCurrentPlayerStatus = PLAYER_STATUS.PLAYING;
					mIsFinishedPlay = false;
	                mCurrentPlayingVideoData = pVideoData;
				} catch (Exception e) {
                    LogUtils.LOGE(TAG, "playKMPlayer() occurred Exception", e);
					showToast(R.string.rec_video_play_error);
				}
			}
		}
    }
    
    /**
     * Stops and then closes the current file, leaving the status at CLOSE but keeping mKMPlayer.
     * prevVideo and nextVideo then open another file on the same instance.
     */
    private void stopKMPlayer() {
        LogUtils.LOGD(TAG, "stopKMPlayer()");
        try {
            if (mKMPlayer != null) {
                mKMPlayer.stop();
                mCurrentPlayerStatus = PLAYER_STATUS.STOP;
                mKMPlayer.close();
                mCurrentPlayerStatus = PLAYER_STATUS.CLOSE;
            }
        } catch(Exception e) {
            LogUtils.LOGE(TAG, "stopKMPlayer() occurred Exception", e);
        }
    }
    
    /**
     * Resumes a paused player; isPlaying and start() count the RESUME status as playing.
     */
    private void resumeKMPlayer() {
        LogUtils.LOGD(TAG, "resumeKMPlayer()");
        try {
            if (mKMPlayer != null) {
                mKMPlayer.resume();
                mCurrentPlayerStatus = PLAYER_STATUS.RESUME;
            }
        } catch(Exception e) {
            LogUtils.LOGE(TAG, "resumeKMPlayer() occurred Exception", e);
        }
    }

    /**
     * The PAUSE status makes the next start() resume instead of reopening the file.
     */
    private void pauseKMPlayer() {
        LogUtils.LOGD(TAG, "pauseKMPlayer()");
        try {
            if (mKMPlayer != null) {
                mKMPlayer.pause();
                mCurrentPlayerStatus = PLAYER_STATUS.PAUSE;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "pauseKMPlayer() occurred Exception", e);
        }
    }

    /**
     * Posts the visibility change to the UI thread and skips it once the activity is finishing.
     */
    private void showWatermark(final boolean isShow) {
		HdRecordPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (HdRecordPlayerActivity.this != null && !HdRecordPlayerActivity.this.isFinishing()) {
						if(imgRecVideoWaterMark != null) {
							imgRecVideoWaterMark.setVisibility(isShow ? View.VISIBLE : View.GONE);
						}
					}
				} catch (Exception e) {
				    LogUtils.LOGE(TAG, "showWatermark() occurred Exception", e);
				}
			}
		});
    }
    
	/**
	 * Same pattern as showWatermark, so player event callbacks can call it from any thread;
	 * nothing changes once the activity is finishing.
	 */
	private void setLoadingDlg(final boolean pIsShowing) {
		HdRecordPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (HdRecordPlayerActivity.this != null && !HdRecordPlayerActivity.this.isFinishing()) {
					    if (mLoadingView != null) {
					    	mLoadingView.setVisibility(pIsShowing ? android.view.View.VISIBLE : android.view.View.GONE);
					    }
					}
				} catch (Exception e) {
				    LogUtils.LOGE(TAG, "setLoadingDlg() occurred Exception", e);
				}
			}
		});
    }
}
