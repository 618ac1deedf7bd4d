/*
 * Plays a list of recorded broadcast video files on a SurfaceView by sending RecordEvent commands
 * (open, stop, pause, resume, seek) through mDMBHelper. It updates its playback state from the
 * RecordControllInfo events that come back in onEventRecordController. The play and seek-bar
 * controllers read that state through the MediaPlayerControlListener methods and call pause,
 * start, seekTo, prevVideo and nextVideo to drive it. Startup is ordered: onCreate builds the list
 * and views, onStartup powers on and opens the selected file after a delay, and onPowerOn and
 * surfaceCreated hand the surface to the player. Rotation swaps which seek-bar controller is
 * active and decides whether the system bars are shown.
 */
package com.tordenix.android.dmb.recordplayer;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.IDMBControllerHelper;
import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.RecordControllInfo;
import com.tordenix.android.dmb.core.lib.exception.AlreadyRunningException;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.ui.DMBActivity;
import com.tordenix.android.dmb.ui.R;

import java.util.ArrayList;

public class SSPTRecordVideoPlayerActivity extends DMBActivity implements SurfaceHolder.Callback, MediaPlayerControlListener {

    private static final String TAG = SSPTRecordVideoPlayerActivity.class.getSimpleName();

    private SurfaceView mSurfaceView;
    private SurfaceHolder mVideoHolder;

    private ViewGroup videoSurfaceContainer;

    /**
     * Last playback position in milliseconds, taken from RECORD_LOCAL_CURRENT_TIME events. It is
     * passed to RECORD_LOCAL_OPEN and used as the base for the relative seek in seekTo, and it is
     * zeroed by RECORD_LOCAL_STOP and resetVideo.
     */
    private int mCurrentPosition;
    private int mDuration;
    /**
     * Read in onRestoreInstanceState; while it is non-zero, onPlaying skips hiding the loading
     * view and showing the controllers.
     */
    private int restoredPosition = 0;

    private int mVideoWidth;
    private int mVideoHeight;

    private int mCurrentSelectedIdx = 0;
    private boolean isPlaying;
    /**
     * True while a stop was issued only to switch files, so the RECORD_LOCAL_STOP event does not
     * finish the activity; onPlaying clears it again.
     */
    private boolean isContinueVideo;
    /**
     * Playlist indexed by mCurrentSelectedIdx; filled from the intent extras, or from the
     * record-video table when the extras carry none.
     */
    private ArrayList<RecordVideoFileData> mRecVideoList = null;

    /**
     * Previous system UI visibility flags, kept so the listener can XOR them with the new flags
     * and see which bits changed.
     */
    private int mLastSystemUiVis;
    /**
     * Set only by rotateUI; isFullScreen treats ORIENTATION_LANDSCAPE as full screen.
     */
    private int SCREEN_ORIENT;

    private ViewGroup topButtonGroup;
    private ViewGroup bottomControllerGroup;

    private VideoPlayController videoPlayController;
    private VideoSeekBarController videoSeekBarController;
    /**
     * videoSeekBarController always points at one of these two, chosen by rotateUI for the current
     * orientation.
     */
    private VideoSeekBarController landscapeVideoSeekbarController;
    private VideoSeekBarController portraitVideoSeekbarController;

    private ImageButton btnRecordPlayerClose;

    private ImageView imgRecVideoWaterMark;

    private boolean isSupportedSoftkeyMenu = false;
    private boolean isRestoredActivity = false;
    private Intent mRestoredIntent = null;

    /**
     * Wall-clock time of the last prev/next switch, used by isCheckCutContinueVideo to reject
     * switches that come too fast; 0 means no recent switch.
     */
    private long mPlayingVideoTime = 0L;

    private View mContentView;
    private View mLoadingView;

    private ViewGroup mVideoSurface;

    @SuppressLint({ "NewApi", "ClickableViewAccessibility" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LOGD(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_player);

        mRestoredIntent = null;
        isRestoredActivity = false;
        // After process recreation the launch intent is rebuilt from the nested backup bundle, so
        // the same list and selected index are used again.
        if (savedInstanceState != null) {
            LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");

            Bundle tempBundle = (Bundle) savedInstanceState.getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");
            if (tempBundle != null) {
                isRestoredActivity = tempBundle.getBoolean("SDMB_ACTIVITY_isRestoredActivity", false);
                LOGD(TAG, "onCreate() :: isRestoredActivity - " + isRestoredActivity);
                if (isRestoredActivity) {
                    Bundle bundle = tempBundle.getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
                    if (bundle != null) {
                        mRestoredIntent = new Intent();
                        mRestoredIntent.putExtras(bundle);
                    }
                }
            }
        }

        // Must run before the views are set up, because onStartup later indexes mRecVideoList with
        // mCurrentSelectedIdx.
        initRecVideoList((isRestoredActivity) ? mRestoredIntent : getIntent());

        topButtonGroup = (ViewGroup) findViewById(R.id.topButtonGroup);
        bottomControllerGroup = (ViewGroup) findViewById(R.id.bottomControllerGroup);

        imgRecVideoWaterMark = (ImageView) findViewById(R.id.imgRecVideoWaterMark);
        imgRecVideoWaterMark.setVisibility(View.GONE);

        btnRecordPlayerClose = (ImageButton) findViewById(R.id.btn_recordplayer_close);
        btnRecordPlayerClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        isSupportedSoftkeyMenu = DisplayUtils.hasPermanentMenuKey(this);

        videoSurfaceContainer = (ViewGroup) findViewById(R.id.videoSurfaceContainer);
        if (Build.VERSION.SDK_INT >= 11) {
            if (isSupportedSoftkeyMenu) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        LOGD(TAG, "onSystemUiVisibilityChange() :: focus visibility - " + visibility);

                        // Only a change in the HIDE_NAVIGATION bit counts. For example, last flags
                        // with the bit set and new flags without it give a diff with the bit set,
                        // so the navigation bar was just revealed and the landscape controllers
                        // are shown to match it.
                        int diff = mLastSystemUiVis ^ visibility;
                        mLastSystemUiVis = visibility;

                        try {
                            if ((diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                                LOGD(TAG, "onSystemUiVisibilityChange() :: visible");

                                if (SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE) {
                                    LOGD(TAG,
                                            "onSystemUiVisibilityChange() :: (SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE)");
                                    if (videoPlayController != null && !videoPlayController.isShowing() && videoSeekBarController != null
                                            && !videoSeekBarController.isShowing()) {
                                        videoPlayController.show();
                                        videoSeekBarController.show();
                                    }
                                }
                            } else {
                                LOGD(TAG, "onSystemUiVisibilityChange() :: invisible");

                                if (SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE) {
                                    LOGD(TAG,
                                            "onSystemUiVisibilityChange() :: (SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE)");
                                    if (videoPlayController != null && videoPlayController.isShowing() && videoSeekBarController != null
                                            && videoSeekBarController.isShowing()) {
                                        videoPlayController.hide();
                                        videoSeekBarController.hide();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LOGE(TAG, "onSystemUiVisibilityChange() occurred Exception!", e);
                        }
                    }
                });
            }
        }

        mVideoSurface = (ViewGroup) findViewById(R.id.videoSurface);
        mSurfaceView = new SurfaceView(this);
        mVideoSurface.addView(mSurfaceView);

        mContentView = findViewById(R.id.video_container);
        mLoadingView = findViewById(R.id.loading);

        mVideoHolder = mSurfaceView.getHolder();
        // Before API 11 a SurfaceView used for video output must be set to push buffers; later
        // versions set this on their own.
        if (Build.VERSION.SDK_INT < 11) {
            mVideoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        mVideoHolder.setSizeFromLayout();
        mVideoHolder.addCallback(this);

        videoPlayController = (VideoPlayController) findViewById(R.id.videoPlayControllerGroup);

        landscapeVideoSeekbarController = (VideoSeekBarController) findViewById(R.id.videoSeekBarControllerGroup_Landscape);
        landscapeVideoSeekbarController.setMediaPlayerControlListener(this);
        landscapeVideoSeekbarController.setIsLandscape(true);

        portraitVideoSeekbarController = (VideoSeekBarController) findViewById(R.id.videoSeekBarControllerGroup_Portrait);
        portraitVideoSeekbarController.setMediaPlayerControlListener(this);
        portraitVideoSeekbarController.setIsLandscape(false);

        // Picks the active seek-bar controller; it must come after both controllers are found,
        // because rotateUI dereferences them without null checks.
        rotateUI(DisplayUtils.getCurrentOrientation(this));

        mLoadingView.setVisibility(View.VISIBLE);

        resetVideo();

        // Each touch on the video toggles the controllers or system bars; returning false leaves
        // the event unconsumed.
        mVideoSurface.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                LOGD(TAG, "mVideoSurface :: onTouch()");

                toggleFullScreen();
                return false;
            }
        });

        mCurrentPosition = 0;
    }

    /**
     * Starts at index 0 when the intent or its extras are missing. An out-of-range index is caught
     * later in onStartup, not here.
     */
    private void initRecVideoList(Intent intent) {

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mCurrentSelectedIdx = extras.getInt("BUNDLE_KEY_RECVIDEO_LIST_SELECTED_POS", 0);
                mRecVideoList = extras.getParcelableArrayList("SDMB_BUNDLE_KEY_RECVIDEO_LIST");
            }
        }

        if (mRecVideoList == null) {
            mRecVideoList = (ArrayList<RecordVideoFileData>) DMBTables.RecordVideoQuery.getAllRecordVideoFileDataList(getContentResolver());
        }
    }

    @Override
    protected void onResume() {

        LOGD(TAG, "onResume()");
        super.onResume();
    }

    @Override
    protected void onPause() {

        LOGD(TAG, "onPause()");
        // Passes false so that the resulting RECORD_LOCAL_STOP event is not treated as a file
        // switch and leads to finish().
        stopSSPTPlayer(false);
        shutdown();
        super.onPause();
    }

    @Override
    public void finish() {

        LOGD(TAG, "finish()");
        // Shuts the player down first and delays the real finish by 1000 ms, which leaves the
        // shutdown time to take effect before the activity goes away.
        shutdown();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                SSPTRecordVideoPlayerActivity.super.finish();

            }
        }, 1000);
    }

    @Override
    public void onCreateDMBError(Exception e) {

        super.onCreateDMBError(e);

        Intent targetIntent = null;

        // All three branches power off, return RESULT_OK with the launch intent (or the restored
        // one) and finish; they differ only in the toast shown.
        if (e instanceof AlreadyRunningException) {
            showToast(R.string.toast_not_supported_service_err);

            powerOff();
            targetIntent = (isRestoredActivity) ? mRestoredIntent : getIntent();
            setResult(RESULT_OK, targetIntent);

            finish();
        } else if (e instanceof NotSupportedDeviceException) {
            showToast(R.string.msg_not_support_device);

            powerOff();
            targetIntent = (isRestoredActivity) ? mRestoredIntent : getIntent();
            setResult(RESULT_OK, targetIntent);

            finish();
        } else {
            showToast(R.string.toast_not_supported_service_err);

            powerOff();
            targetIntent = (isRestoredActivity) ? mRestoredIntent : getIntent();
            setResult(RESULT_OK, targetIntent);

            finish();
        }
    }

    @Override
    protected void onStop() {

        LOGD(TAG, "onStop()");

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        LOGD(TAG, "onDestroy()");
        super.onDestroy();

        resetVideo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        LOGD(TAG, "onWindowFocusChanged()");

        super.onWindowFocusChanged(hasFocus);

        // Reapplies the bar state on regaining focus, because dialogs or other windows can bring
        // the bars back: hidden in landscape, shown in portrait.
        if (hasFocus) {
            if (isFullScreen()) {
                DisplayUtils.hideSystemBar(this);
            } else {
                DisplayUtils.showSystemBar(this);
            }
        }
    }

    @Override
    protected void onEventRecordController(Object output) {

        LOGD(TAG, "onEventRecordController()");

        super.onEventRecordController(output);

        if (output instanceof RecordControllInfo) {

            RecordControllInfo controllInfo = (RecordControllInfo) output;
            LOGD(TAG, "onEventRecordController event : " + controllInfo.getEvent() + ", data :" + controllInfo.getData());
            switch (controllInfo.getEvent()) {

                case RECORD_LOCAL_PLAYING:
                    // Hides the loading view and shows the controllers; on SS devices it then
                    // seeks to the saved position when one exists.
                    onPlaying();
                    // Seek to the saved time if SS Device
                    if (DMBUtil.isSSDevice() && mCurrentPosition > 0) {
                        mDMBHelper.recordController(IDMBController.RecordEvent.RECORD_LOCAL_SEEK, null, null, mCurrentPosition);
                    }
                    break;
                case RECORD_LOCAL_STOP:
                    // The position is zeroed, so the next open starts from the beginning. The
                    // activity closes unless the stop came from a prev/next switch.
                    isPlaying = false;
                    mCurrentPosition = 0;

                    if (!isContinueVideo) {
                        finish();
                    }
                    break;
                case RECORD_LOCAL_DURATION:
                    if (DMBUtil.isSSDevice()) {
                        // The pattern [||] is a character class matching a single '|', so every
                        // pipe splits. For example, "a|b|5000" gives ["a","b","5000"] and a
                        // duration of 5000; a non-numeric field throws NumberFormatException out
                        // of this handler.
                        String[] tempData = controllInfo.getData().split("[||]");
                        mDuration = Integer.parseInt(tempData[2]);
                    } else {
                        mDuration = Integer.parseInt(controllInfo.getData());
                    }
                    break;
                case RECORD_LOCAL_CURRENT_TIME:
                    mCurrentPosition = Integer.parseInt(controllInfo.getData());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        LOGD(TAG, "onConfigurationChanged()");

        super.onConfigurationChanged(newConfig);

        LOGD(TAG, "onConfigurationChanged() :: mVideoHeight - " + mVideoHeight);
        LOGD(TAG, "onConfigurationChanged() :: mVideoWidth - " + mVideoWidth);

        rotateUI(newConfig.orientation);
    }

    /**
     * Portrait shows the top and bottom groups and the close button; landscape hides them. Both
     * cases leave the play controller and the newly active seek bar hidden until the next toggle.
     */
    private void rotateUI(int orientationState) {

        SCREEN_ORIENT = orientationState;

        switch (SCREEN_ORIENT) {

            case Configuration.ORIENTATION_PORTRAIT:
                LOGD(TAG, "rotateUI() :: ORIENTATION_PORTRAIT");

                if (topButtonGroup != null) {
                    topButtonGroup.setVisibility(View.VISIBLE);
                }

                if (bottomControllerGroup != null) {
                    bottomControllerGroup.setVisibility(View.VISIBLE);
                }

                if (btnRecordPlayerClose != null) {
                    btnRecordPlayerClose.setVisibility(View.VISIBLE);
                }

                if (isSupportedSoftkeyMenu) {
                    DisplayUtils.showSystemBar(this);
                }

                // The listener is set again on every rotation so the play controller keeps calling
                // back into this activity.
                videoPlayController.setMediaPlayerControlListener(this);

                portraitVideoSeekbarController.setVisibility(View.VISIBLE);

                landscapeVideoSeekbarController.setVisibility(View.GONE);
                // The inactive controller is hidden as well as made GONE, so it cannot stay in a
                // shown state after rotation.
                landscapeVideoSeekbarController.hide();

                videoSeekBarController = portraitVideoSeekbarController;

                videoPlayController.hide();
                videoSeekBarController.hide();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                LOGD(TAG, "rotateUI() :: ORIENTATION_LANDSCAPE");

                if (topButtonGroup != null) {
                    topButtonGroup.setVisibility(View.GONE);
                }

                if (bottomControllerGroup != null) {
                    bottomControllerGroup.setVisibility(View.GONE);
                }

                if (btnRecordPlayerClose != null) {
                    btnRecordPlayerClose.setVisibility(View.GONE);
                }

                videoPlayController.setMediaPlayerControlListener(this);

                portraitVideoSeekbarController.setVisibility(View.GONE);
                portraitVideoSeekbarController.hide();

                landscapeVideoSeekbarController.setVisibility(View.VISIBLE);

                videoSeekBarController = landscapeVideoSeekbarController;

                videoPlayController.hide();
                videoSeekBarController.hide();

                if (isSupportedSoftkeyMenu) {
                    DisplayUtils.hideSystemBar(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        LOGD(TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        LOGD(TAG, "onRestoreInstanceState()");

        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // The key is read with getInt, which returns 0 when it is absent, so a bundle without
            // it behaves like a fresh start.
            restoredPosition = savedInstanceState.getInt("Position");
            LOGD(TAG, "onRestoreInstanceState() :: restoredPosition - " + restoredPosition);
        }
    }

    /*
     * ############################################### Surface Holder... ###
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        LOGD(TAG, "surfaceCreated()");

        // The created holder replaces the one from onCreate and is passed to the player with the
        // surface's current size.
        mVideoHolder = holder;
        mDMBHelper.surfaceCreated();
        setDisplay(mVideoHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        LOGD(TAG, "surfaceChanged()");

        // The new holder is kept only once a holder is already held; the new size is not passed on
        // here.
        if (mVideoHolder != null) {
            mVideoHolder = holder;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        LOGD(TAG, "surfaceDestroyed()");

        // Toggles the controllers when the surface goes away, before the helper is told the
        // surface is gone.
        try {
            if (videoPlayController != null) {
                videoPlayController.toggleContollerView();
            }
            if (videoSeekBarController != null) {
                videoSeekBarController.toggleContollerView();
            }
        } catch (Exception e) {

            LOGE(TAG, "surfaceDestroyed() :: pause() occurred Exception!", e);
        }

        mDMBHelper.surfaceDestroyed();
    }

    @Override
    /**
     *  Called when Playing Player
     */
    protected void onPlaying() {
        super.onPlaying();


        LOGD(TAG, "onPlaying()");
        try {
            LOGD(TAG, "onPlaying() :: restoredPosition - " + restoredPosition);
            // A non-zero restoredPosition leaves the loading view, the playing flag and the
            // controllers untouched; only isContinueVideo and the surface visibility are updated.
            if (restoredPosition == 0) {
                mLoadingView.setVisibility(View.INVISIBLE);
                mVideoSurface.setVisibility(View.VISIBLE);
                isPlaying = true;
                if (videoPlayController != null) {
                    videoPlayController.togglePausePlay();
                }
                if (videoPlayController != null) {
                    videoPlayController.show();
                }
                if (videoSeekBarController != null) {
                    videoSeekBarController.show();
                }
            }

            // Marks the file switch as complete, so a later RECORD_LOCAL_STOP event will finish
            // the activity again.
            isContinueVideo = false;
            mSurfaceView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LOGE(TAG, "onPrepared() occurred Exception!", e);
        }
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {

        showToast(R.string.rec_video_play_error);
        return false;
    }

    @Override
    public boolean canPause() {

        LOGD(TAG, "canPause()");
        return true;
    }

    @Override
    public boolean canSeekProgress() {

        LOGD(TAG, "canSeekProgress()");
        return true;
    }

    @Override
    public int getBufferPercentage() {

        LOGD(TAG, "getBufferPercentage()");
        // No buffering is reported; the controllers always get 0 for this value.
        return 0;
    }

    @Override
    public int getCurrentPosition() {

        LOGD(TAG, "getCurrentPosition()");
        // Returns the value from the last RECORD_LOCAL_CURRENT_TIME event, not a live query to the
        // player.
        return mCurrentPosition;
    }

    @Override
    public int getDuration() {

        LOGD(TAG, "getDuration()" + mDuration);
        return mDuration;
    }

    @Override
    public boolean isPlaying() {

        LOGD(TAG, "isPlaying()");
        return isPlaying;
    }

    @Override
    public void pause() {

        LOGD(TAG, "pause()");
        mDMBHelper.recordController(IDMBController.RecordEvent.RECORD_LOCAL_PAUSE, null, null, -1);
        // The local flag changes as soon as the command is sent; it does not wait for a confirming
        // event.
        isPlaying = false;
    }

    @Override
    public void seekTo(int msec) {

        LOGD(TAG, "seekTo()" + (msec - mCurrentPosition));
        // The controller sends an offset from the last known position, not an absolute time. For
        // example, with mCurrentPosition 30000 a seek to 45000 sends 15000, and a seek to 10000
        // sends -20000.
        mDMBHelper.recordController(IDMBController.RecordEvent.RECORD_LOCAL_SEEK, null, null, msec - mCurrentPosition);

    }

    @Override
    public void start() {

        LOGD(TAG, "start()");
        mDMBHelper.recordController(IDMBController.RecordEvent.RECORD_LOCAL_RESUME, null, null, -1);
        isPlaying = true;

    }

    @Override
    public boolean isFullScreen() {

        LOGD(TAG, "isFullScreen()");
        return (SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void toggleFullScreen() {
        LOGD(TAG, "toggleFullScreen()");

        // In portrait the controllers are toggled directly, after showing the system bar when the
        // device supports the soft-key bars.
        if (!isFullScreen()) {

            LOGD(TAG, "toggleFullScreen() :: isFullScreen() - false");


            if (isSupportedSoftkeyMenu){
                DisplayUtils.showSystemBar(this);
            }

            if (videoPlayController != null) {
                videoPlayController.toggleContollerView();
            }

            if (videoSeekBarController != null) {
                videoSeekBarController.toggleContollerView();
            }

        } else {

            LOGD(TAG, "toggleFullScreen() :: isFullScreen() - true");

            // With soft-key bars, hiding them fires the system UI visibility listener, which shows
            // or hides the landscape controllers itself. Without them the controllers are toggled
            // here.
            if (isSupportedSoftkeyMenu){
                DisplayUtils.hideSystemBar(this);
            }

            if (!isSupportedSoftkeyMenu){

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

        LOGD(TAG, "exit()");

    }

    @Override
    public String getTopTitle() {

        LOGD(TAG, "getTopTitle()");
        return "";
    }

    @Override
    public void prevVideo() {

        LOGD(TAG, "prevVideo()");

        // A switch within the guard window of the previous one is refused with a toast and leaves
        // the index unchanged.
        if (isCheckCutContinueVideo()) {
            showToast(R.string.rec_video_wait_video);
        } else {
            mCurrentSelectedIdx--;

            // At the first file the index is clamped back to 0 and playback continues unchanged.
            if (mCurrentSelectedIdx < 0) {
                showToast(R.string.rec_video_list_first);
                mCurrentSelectedIdx = 0;
            } else {
                try {

                    mPlayingVideoTime = System.currentTimeMillis();
                    // The current file is stopped with isContinue true before the next open is
                    // posted, so its stop event does not close the activity.
                    stopSSPTPlayer(true);

                    final RecordVideoFileData data = mRecVideoList.get(mCurrentSelectedIdx);
                    playControlVideo(data);

                } catch (Exception e) {
                    LOGE(TAG, "prevVideo() occurred Exception!", e);
                    showToast(R.string.rec_video_play_error);
                }
            }
        }

    }

    @Override
    public void nextVideo() {

        LOGD(TAG, "nextVideo()");

        if (isCheckCutContinueVideo()) {
            showToast(R.string.rec_video_wait_video);
        } else {
            int mVideoListSize = 0;
            if (mRecVideoList != null) {
                mVideoListSize = mRecVideoList.size();
            }

            mCurrentSelectedIdx++;
            // With a null or empty list the size is 0, so the index is set to -1. Otherwise at the
            // last file it is clamped to size - 1.
            if (mCurrentSelectedIdx >= mVideoListSize) {
                showToast(R.string.rec_video_list_last);
                mCurrentSelectedIdx = mVideoListSize - 1;
            } else {
                try {
                    mPlayingVideoTime = System.currentTimeMillis();
                    stopSSPTPlayer(true);

                    final RecordVideoFileData data = mRecVideoList.get(mCurrentSelectedIdx);
                    playControlVideo(data);

                } catch (Exception e) {
                    LOGE(TAG, "nextVideo() occurred Exception!", e);
                    showToast(R.string.rec_video_play_error);
                }
            }
        }
    }

    @Override
    public void resetVideo() {

        LOGD(TAG, "resetVideo()");

        // Clears the switch timestamp and the position, so the next switch is not throttled and
        // the next open starts at 0.
        mPlayingVideoTime = 0L;
        mCurrentPosition = 0;
        isContinueVideo = false;
    }

    @Override
    public IDMBController createDMBController() throws Exception {

        return IDMBControllerHelper.getIDMBController();
    }

    private void setDisplay(SurfaceHolder holder) {

        SurfaceHolder tempHolder = holder;
        if (tempHolder != null) {

            SurfaceView tempSurfaceView = mSurfaceView;

            if (tempSurfaceView != null) {

                int currentSurfaceHeight = tempSurfaceView.getHeight();
                int currentSurfaceWidth = tempSurfaceView.getWidth();

                // The larger side is always passed first. For example, a 1080x1920 view (width
                // 1080, height 1920) is passed as 1920, 1080, whatever the orientation.
                if (currentSurfaceHeight > currentSurfaceWidth) {
                    super.setDisplay(tempHolder, currentSurfaceHeight, currentSurfaceWidth);
                } else {
                    super.setDisplay(tempHolder, currentSurfaceWidth, currentSurfaceHeight);
                }
            }
        }
    }

    @Override
    /**
     * Called when init Player
     */
    protected void onStartup() {
        super.onStartup();
        // powerOn and the first open run 1000 ms after startup. An index past the end of
        // mRecVideoList, such as on an empty list, shows an error and finishes instead.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                powerOn();

                if (mCurrentSelectedIdx >= mRecVideoList.size()) {
                    showToast(R.string.rec_video_play_error);
                    finish();
                    return;
                }

                final RecordVideoFileData data = mRecVideoList.get(mCurrentSelectedIdx);

                playControlVideo(data);
            }
        }, 1000);
    }

    private void playControlVideo(final RecordVideoFileData data) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The file name with its extension and mCurrentPosition are sent when the Runnable
                // runs, so the position is read at that moment, not when the call was posted.
                mDMBHelper.recordController(IDMBController.RecordEvent.RECORD_LOCAL_OPEN, data.getFileName() + data.getFileExtension(), null, mCurrentPosition);

            }
        }, ((DMBUtil.isPTDevice()) ? 1000 : 0));
    }

    private void stopSSPTPlayer(boolean isContinue) {

        // The surface is hidden until onPlaying makes it visible again for the next file.
        mSurfaceView.setVisibility(View.INVISIBLE);
        isContinueVideo = isContinue;
        mDMBHelper.recordController(IDMBController.RecordEvent.RECORD_LOCAL_STOP, null, null, -1);
    }

    @Override
    protected void onPowerOn() {
        super.onPowerOn();
        // Once power is on, the held surface is passed to the player again, in case it was created
        // before power-on.
        setDisplay(mVideoHolder);
    }

    private boolean isCheckCutContinueVideo() {
        // Time since the last prev/next switch. For example, a second press 600 ms later on a
        // non-PT device gives 600 < 1000, so it is refused; on a PT device the window is 2000 ms.
        // With mPlayingVideoTime at 0 the difference is large and nothing is refused.
        long mDuring = System.currentTimeMillis() - mPlayingVideoTime;
        long mCutContinueTime = ((DMBUtil.isPTDevice()) ? 2000 : 1000);
        
        return (mDuring < mCutContinueTime);
    }
}
