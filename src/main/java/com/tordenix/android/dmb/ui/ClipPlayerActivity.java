/*
 * Hosts clip playback, with a clip list fragment in one panel and a video player fragment in
 * another, and puts a video ad or an image zapping banner in front of each clip. The player
 * fragment drives the activity through onVideoClickEvent. VIDEO_EVENT_VIDEO_AD leads to
 * showVideoAds, which detaches the player and either asks ClipPlayerAdsManager for a video ad or
 * shows a zapping banner. When the ad ends or fails, or the banner hides, hideVideoAds reattaches
 * the player and playToDmb or execZappingImgBannerOnHide returns control to the list fragment or
 * the waiting listener. Shared flags (mIsPausedAd, mIsShowingVideoAd, mIsVideoAdError,
 * isOutLinkPause, mSuccessVideoAd) steer each of these choices. Orientation changes resize the
 * video panel and move the seek bar, whose maximum and progress come from updataVideoProgress.
 */
package com.tordenix.android.dmb.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tordenix.android.dmb.ads.AdsAccountHelper;
import com.tordenix.android.dmb.ads.ClipPlayerAdsManager;
import com.tordenix.android.dmb.ads.ClipVerticalAdsManager;
import com.tordenix.android.dmb.ads.PlayerNativeAdsManager;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.ClipShearManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.TcastTrackerManager;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.listener.ServiceMsgListener;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.ZappingCampaign;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.fragments.ClipPlayerFragment;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.WebViewDialog;
import com.tordenix.android.dmb.ui.widget.BaseZappingMenuLayout;
import com.tordenix.android.dmb.ui.widget.VolumeSeekBar;
import com.tordenix.android.dmb.ui.widget.ZappingClipLayout;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.util.UIHelper;
import com.tordenix.android.dmb.video.core.VideoMediaPlayer;
import com.tordenix.android.dmb.video.ui.clip.VideoClipPlayerFragment;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventResultListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoPlayerEventListener;
import com.tordenix.android.dmb.videoad.data.ClickData;
import com.tordenix.android.dmb.videoad.type.HouseVideoAdCodeType;

import java.util.ArrayList;

/**
 * Serves as the clip ads callback and as the player fragment's event listener; the
 * IVideoPlayerEventListener overrides below are how VideoClipPlayerFragment asks this activity for
 * ads, seek bar updates, next-clip titles and logging.
 */
public class ClipPlayerActivity extends BaseFragmentActivity implements View.OnClickListener, ClipVerticalAdsManager.onClipVerticalCallback, IVideoPlayerEventListener, ClipPlayerAdsManager.OnClipPlayerAdsCallback {


    /**
     * Filled by calling getLOGTAG during field initialisation, so it is already set when onCreate
     * logs.
     */
    private String TAG = getLOGTAG();
    /**
     * Both fragments are created once in init and kept for the life of the activity; ad handling
     * only attaches and detaches the player fragment by tag, it never builds a new one.
     */
    private ClipPlayerFragment mClipPlayerFragment;
    private VideoClipPlayerFragment mVideoClipPlayerFragment;
    private LayoutInflater mlLayoutInflater;
    /**
     * Id of the clip to play. It is set from the launching intent, from a BANNER_TYPE_DIRECT
     * zapping click or from service message 102, and every set resets the seek bar maximum to 0.
     */
    private String mSelectCcContentId;
    /**
     * Restore state read in onCreate: the flag shows whether the activity came back from a saved
     * state, and mRestoredIntent holds the saved extras, which are used instead of getIntent()
     * when saving again and when returning a result.
     */
    private boolean isRestoredActivity = false;
    private Intent mRestoredIntent = null;
    /**
     * Tag under which the player fragment is attached to video_panel; replaceFragment,
     * removeFragment and visibleFragment all find it by this tag.
     */
    private String mVideoClipPlayerFragmentTag = "VideoClipPlayerFragment";

    /**
     * Set by startDmbAfterVideoAds and cleared by execZappingImgBanner and clearVideoAd;
     * execVideoAdPlay reads it to fall back to the image banner.
     */
    private boolean mIsVideoAdError = false;
    protected WebViewDialog mAdultWebDialog;

    /**
     * Seven ad containers found in init, passed to ClipPlayerAdsManager, and emptied in onDestroy.
     */
    private LinearLayout mBratanorAdPlayerViewGroup = null;
    private RelativeLayout mManVideoAdPlayerViewGroup = null;
    private RelativeLayout mFacebookVideoAdPlayerViewGroup = null;
    private RelativeLayout mAdsenseVideoAdPlayerViewGroup = null;
    private LinearLayout mInmobiVideoAdPlayerViewGroup = null;
    private RelativeLayout mPlatbreadVideoAdPlayerViewGroup = null;
    private RelativeLayout mTordenixVideoAdPlayerViewGroup = null;
    private ViewGroup mMtvCategoryViewGroup;


    private ClipPlayerAdsManager mClipPlayerAdsManager; //Video Ads 管理
    /**
     * True after onPause until execZappingImgBanner or clearVideoAd clears it; while true,
     * showVideoAds shows the image banner instead of asking for a video ad.
     */
    private boolean mIsPausedAd = false;
    /**
     * Reset to false in init and set to true by the first showVideoAds call.
     */
    private boolean isNotFirstZappingShowing = false;


    private ServiceMsgListener mServiceMsgListener;
    private Handler mHandler;
    private VolumeSeekBar mClipSeekBar;
    private ZappingClipLayout mZappingClipLayout;

    /**
     * Built on the first showNetworkCheck call that needs it and never reset, so the notice dialog
     * is created and shown at most once per activity instance.
     */
    private CustomAlertDialog.Builder mFirstDialog;
    /**
     * Set by OnBeforeVideoAd for the four video ad types and cleared by playToDmb, showVideoAds,
     * execVideoAdPlay and clearVideoAd; when execVideoAdPlay sees it set, it treats an ad as
     * already running.
     */
    private boolean mIsShowingVideoAd = false;
    /**
     * Returned to the player fragment by isSuccessVideoAd; set true once an ad or banner phase has
     * finished without error.
     */
    private boolean mSuccessVideoAd = false;
    /**
     * Kept from a VIDEO_EVENT_VIDEO_AD request until the ad phase ends without a video ad. It is
     * then sent onHideVideoAd once and cleared, so a later banner hide falls through to the list
     * fragment.
     */
    private IVideoEventResultListener mVideoEventResultListener;

    private PlayerNativeAdsManager mPlayerNativeAdsManager;

    public static final String ADULT_CATEGORY = "ADULT_CATEGORY";
    public static final String IS_ADULT = "IS_ADULT";

    /**
     * Passed to setPlayMaxCount on the player fragment in init.
     */
    private final int CC_COUNT = 5;

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ClipPlayerActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops the screen from dimming or locking while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isRestoredActivity = false;
        mRestoredIntent = null;

        if (savedInstanceState != null) {
            LogUtils.LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");

            // Reads the nested bundle written by onSaveInstanceState; with no such bundle the
            // activity starts as a fresh one.
            Bundle tmpBundle = savedInstanceState.getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");

            //보류된 Activity
            if (tmpBundle != null) {
                isRestoredActivity = tmpBundle.getBoolean("SDMB_ACTIVITY_isRestoredActivity", false);
                LogUtils.LOGD(TAG, "onCreate() :: isRestoredActivity - " + isRestoredActivity);
                if (isRestoredActivity) {
                    // The back stack is emptied before init runs, so the fragments attached by
                    // init are the only ones that stay in place.
                    clearBackStack(null); //Fragment Back Stack 전체 Clear
                    Bundle _savedBundle = tmpBundle.getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
                    if (_savedBundle != null) {
                        // The saved extras are wrapped in a bare Intent with no component or
                        // action, because only its extras are used later.
                        mRestoredIntent = new Intent().putExtras(_savedBundle);
                    }
                }
            }
        }

        // init runs for both fresh and restored starts; it reads the clip id from getIntent(), not
        // from mRestoredIntent.
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void init() {
        setContentView(R.layout.activity_clip_player);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without the SELECT_CC_CONTENT_ID extra, mSelectCcContentId stays null until a
            // zapping click or service message sets it.
            setSelectCcContentId(getIntent().getExtras().getString("SELECT_CC_CONTENT_ID"));
        }

        View clip_search_btn = findViewById(R.id.clip_search_btn);
        // The search button starts hidden; if shown, each tap flips the category layout between
        // VISIBLE and GONE.
        findViewById(R.id.clip_search_btn).setVisibility(View.GONE);
        clip_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.clip_player_mtv_catetory_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.clip_player_mtv_catetory_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.clip_player_mtv_catetory_layout).setVisibility(View.VISIBLE);
                }
            }
        });

        mZappingClipLayout = findViewById(R.id.zapping_clip_layout);
        mZappingClipLayout.onActivityCreated(this);
        // When the zapping banner hides, execZappingImgBannerOnHide ends the pre-roll phase and
        // either releases the waiting player listener or hands control to the list fragment.
        mZappingClipLayout.setShowingZappingCallBack(new BaseZappingMenuLayout.ShowingZappingCallBack() {
            @Override
            public void onHide() {
                LogUtils.LOGD(TAG, "mZappingClipLayout : setShowingZappingCallBack() - onHide()");
                execZappingImgBannerOnHide();
            }
        });

        mBratanorAdPlayerViewGroup = (LinearLayout) findViewById(R.id.bratanorVideoAdViewGroup);
        mManVideoAdPlayerViewGroup = (RelativeLayout) findViewById(R.id.mezzoVideoAdViewGroup);
        mFacebookVideoAdPlayerViewGroup = (RelativeLayout) findViewById(R.id.facebookVideoAdViewGroup);
        mAdsenseVideoAdPlayerViewGroup = (RelativeLayout) findViewById(R.id.adsenseVideoAdViewGroup);
        mInmobiVideoAdPlayerViewGroup = (LinearLayout) findViewById(R.id.inmobiVideoAdViewGroup);
        mPlatbreadVideoAdPlayerViewGroup = (RelativeLayout) findViewById(R.id.platbreadVideoAdViewGroup);
        mTordenixVideoAdPlayerViewGroup = (RelativeLayout) findViewById(R.id.tordenixVideoAdViewGroup);

        // The first and last constructor slots get null, so only the seven groups found above can
        // hold an ad view; callbacks come back through the OnClipPlayerAdsCallback methods of this
        // class.
        mClipPlayerAdsManager = new ClipPlayerAdsManager(this, null, mBratanorAdPlayerViewGroup, mManVideoAdPlayerViewGroup, mTordenixVideoAdPlayerViewGroup, mFacebookVideoAdPlayerViewGroup, mAdsenseVideoAdPlayerViewGroup, mInmobiVideoAdPlayerViewGroup, mPlatbreadVideoAdPlayerViewGroup, null);
        mClipPlayerAdsManager.setOnClipPlayerAdsCallback(this);
        // Reads a logging flag through HttpRequestWorker; isOnVideoAdLogApiFlag returns false if
        // that read throws.
        mClipPlayerAdsManager.saveTordenixVideoAdApiLoggingOnOff(isOnVideoAdLogApiFlag());


        mPlayerNativeAdsManager = new PlayerNativeAdsManager(this);
        // Native ad helpers go into the portrait preparing view used by the zapping layout.
        mPlayerNativeAdsManager.onCreateGeneralAdHelpers((ViewGroup) findViewById(R.id.portrait_preparing_view_zapping), null, false);
        mPlayerNativeAdsManager.setOnPlayerNativeCallback(new PlayerNativeAdsManager.onPlayerNativeCallback() {
            @Override
            public void OnErrorAds(int pAdsType, Object pVideoAdView, int pErrorCode) {
                // A native ad error first stops the zapping layout's pending runnable; for the
                // GENERAL_AD_TNK_NATIVE type it also ends the banner phase, just as when the
                // banner hides.
                if (mZappingClipLayout != null) {
                    mZappingClipLayout.removeZappingRunnable();
                }
                if (pAdsType == AdsHelperFactory.GENERAL_AD_TNK_NATIVE) {
                    execZappingImgBannerOnHide();
                }
            }

            @Override
            public void OnHideAd(int pAdsType, Object pVideoAdView) {

            }

            @Override
            public void OnShowingAd(int pAdsType, Object pVideoAdView) {

            }
        });


        isNotFirstZappingShowing = false;

        mClipSeekBar = (VolumeSeekBar) findViewById(R.id.clip_seekbar);
        // A maximum of 0 makes visibleClipSeekThumb and updataVideoProgress ignore the seek bar
        // until a duration arrives.
        setClipSeekBarMax(0);
        mHandler = new Handler();

        mClipPlayerFragment = new ClipPlayerFragment();
        // replaceFragment commits only when no fragment holds the tag, so fragments restored
        // after recreation are removed first and these new instances are attached.
        removeFragment("ClipPlayerFragment");
        removeFragment(mVideoClipPlayerFragmentTag);
        // executePendingTransactions runs the removals now, so findFragmentByTag in
        // replaceFragment no longer finds the old fragments and the new ones get committed.
        getSupportFragmentManager().executePendingTransactions();
        replaceFragment(R.id.clip_list_panel, mClipPlayerFragment, "ClipPlayerFragment");
        lockFragment = false;

        // The player fragment shares this activity's Handler.
        mVideoClipPlayerFragment = new VideoClipPlayerFragment(this, mHandler);
        mVideoClipPlayerFragment.setPlayMaxCount(CC_COUNT);
        if (mVideoClipPlayerFragment != null) {
            replaceFragment(R.id.video_panel, mVideoClipPlayerFragment, mVideoClipPlayerFragmentTag);
            // From here on the player fragment reports events to this activity through
            // IVideoPlayerEventListener.
            mVideoClipPlayerFragment.setVideoClipPlayerEventListener(this);
        }
        lockFragment = false;

        // isPortrait reads mCurrentOrientation, so it must be set before onConfigurationLayout
        // uses it.
        mCurrentOrientation = getResources().getConfiguration().orientation;
        onConfigurationLayout(getResources().getConfiguration());
        // setServiceMsg forwards messages to this listener after onServiceAction has handled them.
        mServiceMsgListener = new ServiceMsgListener(this);
    }

    public void setTitleText(String string) {
        TextView name_text = findViewById(R.id.title_name_text);
        name_text.setText(string);
    }

    /**
     * The null check matters because setSelectCcContentId can run from init before mClipSeekBar is
     * found.
     */
    private void setClipSeekBarMax(int max) {
        if(mClipSeekBar != null) {
            mClipSeekBar.setMax(max);
        }
    }


    /**
     * Called after every new maximum. It hides the thumb until the player reports seek visibility
     * through VIDEO_EVENT_SEEK, and it installs a fresh listener that turns user drags into player
     * seeks.
     */
    private void setClipSeekBarInfo() {
        LogUtils.LOGD(TAG, "setClipSeekBarInfo()");
        if (mVideoClipPlayerFragment != null) {
            visibleClipSeekThumb(false);
        }

        mClipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.LOGD(TAG, "setOnSeekBarChangeListener : onProgressChanged() " + progress + "," + fromUser);
                // setProgress calls from updataVideoProgress also reach onProgressChanged with
                // fromUser false; they are skipped so the player is not seeked back to its own
                // position.
                if (fromUser) {
                    // Seeks are sent only while the player fragment is attached and visible; while
                    // showVideoAds has it detached, drags do nothing.
                    if (mVideoClipPlayerFragment != null && mVideoClipPlayerFragment.isVisible()) {
                        mVideoClipPlayerFragment.setPlayerSeek(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtils.LOGD(TAG, "setOnSeekBarChangeListener : onStartTrackingTouch() ");
                if (mVideoClipPlayerFragment != null) {
                    mVideoClipPlayerFragment.setPlayerSeekStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.LOGD(TAG, "setOnSeekBarChangeListener : onStopTrackingTouch() ");
                if (mVideoClipPlayerFragment != null) {
                    mVideoClipPlayerFragment.setPlayerSeekStop();
                }
            }
        });


    }


    /**
     * Starts a clip chosen elsewhere: it sends tracking events, reattaches the player fragment,
     * and gives it the clip's id and URL starting at position 0. A null content does nothing.
     */
    public void setVideoTagPlayerContentData(CCContents mCurrentContentInfo, boolean isAutoPlay) {
        LogUtils.LOGD(TAG, "ClipPlayerActivity setVideoTagPlayerContentData() " + mCurrentContentInfo);
        if (mCurrentContentInfo == null) return;
        LogUtils.LOGD(TAG, "ClipPlayerActivity setVideoTagPlayerContentData() " + mCurrentContentInfo.getCc_channel_id());
        // Clips whose channel id equals "tcast" also send an event through TcastTrackerManager,
        // besides the general clip event sent for every clip.
        if(TextUtils.equals(mCurrentContentInfo.getCc_channel_id(), "tcast")) {
            TcastTrackerManager.getInstance(ClipPlayerActivity.this, getApplication()).sendTracker(getString(R.string.google_category_tcast), mCurrentContentInfo.getCc_program_name(), mCurrentContentInfo.getContent_name());
        }
        TrackerManager.getInstance(ClipPlayerActivity.this, getApplication()).sendTracker(getString(R.string.google_category_clip), mCurrentContentInfo.getCc_channel_id(), mCurrentContentInfo.getContent_name());
        // hideVideoAds reattaches the player fragment and pauses any ad before the player gets the
        // new clip.
        hideVideoAds();

        // After a share has set isOutLinkPause, the clip is not handed to the player here; the
        // flag is cleared on the next VIDEO_EVENT_VIDEO_AD.
        if (isOutLinkPause == false) {
            LogUtils.LOGD(TAG, "ClipPlayerActivity setVideoTagPlayerContentData() isOutLinkPause - " + isOutLinkPause);
            mVideoClipPlayerFragment.setVideoClip(mCurrentContentInfo.getContent_id(), mCurrentContentInfo.getVideo_url(), 0);
        }
    }

    /**
     * Cached orientation, one of the Configuration.ORIENTATION_* values, set in init and
     * onConfigurationChanged and read by isPortrait.
     */
    private int mCurrentOrientation;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.LOGD(TAG, "onConfigurationLayout() :" + newConfig.orientation);
        mCurrentOrientation = newConfig.orientation;
        onConfigurationLayout(newConfig);

        // Three seconds after each configuration change, the orientation lock set by a rotate
        // request is lifted again.
        mHandler.postDelayed(runCurrentOrientation, 3000);
    }
    /**
     * Restores SCREEN_ORIENTATION_UNSPECIFIED so the activity follows the device sensor again.
     */
    private Runnable runCurrentOrientation = new Runnable() {
        @Override
        public void run() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    };

    /**
     * Takes the current orientation, not the target: true (now portrait) requests landscape, false
     * requests portrait. Pending unlock runnables are removed first so an earlier one cannot undo
     * this lock before the change happens.
     */
    private void setRequestedOrientation(boolean portrait) {
        mHandler.removeCallbacks(runCurrentOrientation);
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Switches between the two layouts: portrait shows the list and top menu and gives the video
     * panel a fixed height, while landscape goes fullscreen and gives the video panel the whole
     * display.
     */
    private void onConfigurationLayout(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationLayout() :" + newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        if (isPortrait()) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.clip_list_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.portrait_top_menu).setVisibility(View.VISIBLE);
            // applyDimension multiplies the dp value by the display density; for example 203 dp at
            // density 2.0 gives 406 px, and 470 dp is used when DeviceUtil.isFoldable is true.
            int videoHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DeviceUtil.isFoldable(this) ? 470 : 203, getResources().getDisplayMetrics());
            findViewById(R.id.video_panel_layout).setLayoutParams(new LinearLayout.LayoutParams(width, videoHeight));
            mClipSeekBar.measure(0, 0);
            int Height = mClipSeekBar.getMeasuredHeight();
            // Centres the seek bar on the video panel's bottom edge: with videoHeight 406 and a
            // measured bar height of 40, Y = 406 - 20 = 386.
            mClipSeekBar.setY(videoHeight - (Height / 2));

            TrackerManager.getInstance(ClipPlayerActivity.this, getApplication()).sendTracker(getString(R.string.google_category_sdmb), getString(R.string.google_action_sdmb_show), getString(R.string.google_nable_sdmb_show_clip_port));
        } else {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.clip_list_panel).setVisibility(View.GONE);
            findViewById(R.id.portrait_top_menu).setVisibility(View.GONE);
            findViewById(R.id.video_panel_layout).setLayoutParams(new LinearLayout.LayoutParams(width, height));
            mClipSeekBar.measure(0, 0);
            int Height = mClipSeekBar.getMeasuredHeight();
            // In landscape the bar sits inside the bottom of the screen: with height 1080 and bar
            // height 40, Y = 1040.
            mClipSeekBar.setY(height - Height);

            TrackerManager.getInstance(ClipPlayerActivity.this, getApplication()).sendTracker(getString(R.string.google_category_sdmb), getString(R.string.google_action_sdmb_show), getString(R.string.google_nable_sdmb_show_clip_land));
        }

        if (mVideoClipPlayerFragment != null && mVideoClipPlayerFragment.isVisible()) {
            // The seek visibility stored in the player fragment is applied again, because each
            // layout pass needs different thumb and bar settings.
            visibleClipSeekThumb(mVideoClipPlayerFragment.isSeekShow());
        }

        if(mClipPlayerAdsManager != null) {
            // The ads manager gets the same configuration so that it can lay out its own ad views.
            mClipPlayerAdsManager.onConfigurationChangedAd(newConfig);
        }
    }

    /**
     * Applies seek bar visibility; the thumb alpha, bar visibility and enabled state all depend on
     * orientation, isVisible and DMBUtil.isPTDevice.
     */
    private void visibleClipSeekThumb(boolean isVisible) {
        LogUtils.LOGD(TAG, "visibleClipSeekThumb()" + isVisible);
        if (mClipSeekBar != null) {
            LogUtils.LOGD(TAG, "getMax() ::" + mClipSeekBar.getMax());
            // With a maximum of 0 (no duration yet) the bar is left untouched.
            if (mClipSeekBar.getMax() > 0) {
                if (isPortrait()) {
                    // In portrait the bar always stays visible as a progress line; the thumb shows
                    // (alpha 255) only when seeking is shown and the device is not a PT device.
                    mClipSeekBar.getThumb().mutate().setAlpha((isVisible && !DMBUtil.isPTDevice()) ? 255 : 0);
                    mClipSeekBar.setVisibility(View.VISIBLE);
                } else {
                    mClipSeekBar.getThumb().mutate().setAlpha(DMBUtil.isPTDevice() ? 0 : 255);
                    // In landscape the whole bar is shown or hidden with isVisible, and the thumb
                    // is transparent on PT devices.
                    mClipSeekBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }

                // Dragging is possible only when the thumb could show: seek visible and not a PT
                // device.
                mClipSeekBar.setEnabled(isVisible && !DMBUtil.isPTDevice());
                mClipSeekBar.invalidate();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reads the cached field rather than the live configuration, so it matches the last
     * onConfigurationChanged.
     */
    public boolean isPortrait() {
        LogUtils.LOGD(TAG, "isPortrait() ::" + mCurrentOrientation);
        return mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * Commits only when no fragment holds pTag, so calling it with the player already attached
     * changes nothing. commitAllowingStateLoss allows the commit after state has been saved, and
     * exceptions are logged, not thrown.
     */
    public void replaceFragment(int containerViewId, Fragment pFragment, String pTag) {
        LogUtils.LOGD(TAG, "replaceFragment() :: " + pTag);
        try {
            Fragment _fragment = getSupportFragmentManager().findFragmentByTag(pTag);
            LogUtils.LOGD(TAG, "replaceFragment() _fragment :: " + _fragment);
            if(_fragment == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(containerViewId, pFragment, pTag);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            LogUtils.LOGE(TAG, "replaceFragment() occurred Exception!", ex);
        }
    }

    /**
     * Removes the fragment found under pTag, if any; exceptions are logged.
     */
    public void removeFragment(String pTag) {
        LogUtils.LOGD(TAG, "removeFragment() :: " + pTag);
        try {
            if (getSupportFragmentManager().findFragmentByTag(pTag) != null) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(pTag)).commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            LogUtils.LOGE(TAG, "removeFragment() occurred Exception!", ex);
        }
    }

    /**
     * Attaching always targets the video_panel container, so this is only meant for the player
     * fragment.
     */
    private void visibleFragment(boolean pShowing, Fragment pFragment, String pTag) {
        LogUtils.LOGD(TAG, "visibleFragment() visible :" + pShowing + ", tag :" + pTag);

        if (pShowing) {
            replaceFragment(R.id.video_panel, pFragment, pTag);
        } else {
            removeFragment(pTag);
        }
    }

    /**
     * 보류된 Activity 정보를 Save한다.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The restore flag is always written as true, so any later onCreate from this bundle
        // treats the activity as restored.
        Bundle tmpBundle = new Bundle();
        tmpBundle.putBoolean("SDMB_ACTIVITY_isRestoredActivity", true);
        // A restored activity saves its own saved extras again, so they outlive repeated
        // recreations even though getIntent() changes.
        Intent _currentIntent = (mRestoredIntent != null) ? mRestoredIntent : getIntent();
        if (_currentIntent != null && _currentIntent.getExtras() != null) {
            tmpBundle.putBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME", _currentIntent.getExtras());
        }
        savedInstanceState.putParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME", tmpBundle);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Disables the transition animation when the activity comes back to the front.
        overridePendingTransition(0, 0);
        if (EasyPermissions.hasMarshmallow()) {
            EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        }
        // After a pause this can show the zapping banner in place of the player.
        startClipVideo();
        mVideoClipPlayerFragment.visibleLoadingProgress(false);
    }

    /**
     * Runs only after onPause. When the player is idle and the current clip has content type N, it
     * shows the image zapping banner; a clip already playing is left alone.
     */
    private void startClipVideo() {
        if (mIsPausedAd) {
            CCContents mCurrentContent = null;
            boolean isNotPlayerActivity = true;
            if (mClipPlayerFragment != null) {
                mCurrentContent = mClipPlayerFragment.getCurrentCcContent(mSelectCcContentId);
                // A missing media player or one in State.IDLE counts as nothing playing.
                if(mVideoClipPlayerFragment != null && (mVideoClipPlayerFragment.getVideoMediaPlayer() == null || mVideoClipPlayerFragment.getVideoMediaPlayer().getClipState() == VideoMediaPlayer.State.IDLE)) {
                    isNotPlayerActivity = true;
                } else {
                    isNotPlayerActivity = false;
                }
                if (isNotPlayerActivity && mCurrentContent != null && mCurrentContent.isContentsType(CCContents.CONTENT_TYPE.N)) {
                    execZappingImgBanner();
                }
            }
        }
    }


    /**
     * Returns RESULT_CLIP to the caller, which onActivityResult treats as a request to close.
     */
    public void showSelectContentsIdError() {
        setResult(HomeActivity.RESULT_CLIP);
        finish();
        showToast(R.string.msg_clip_contents_id_error);
    }

    /**
     * Returns true only on 3G before the notice has been confirmed once. Already confirmed returns
     * false and shows a toast when not on Wi-Fi, and a non-3G network returns false with no UI.
     */
    public boolean showNetworkCheck() {
        boolean showing = false;
        if (is3G()) {
            showing = true;
            if(!PrefUtil.getFirstClipPopup(this)) {
                if(mFirstDialog == null) {
                    mFirstDialog = new CustomAlertDialog.Builder(this);
                    mFirstDialog.setTitle(R.string.alert_title_notice);
                    mFirstDialog.setMessage(R.string.network_clip_player_alert_notice);
                    // Confirming stores the flag, so later calls take the toast branch, and then
                    // starts the ad phase.
                    mFirstDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            PrefUtil.setFirstClipPopup(ClipPlayerActivity.this, true);
                            showVideoAds();
                        }
                    });
                    mFirstDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Cancel leaves for clip home, passing the current clip's group.
                            goClipHomeActivity(mClipPlayerFragment.getCurrentInfoContent().getCc_group_id2());
                        }
                    });
                    mFirstDialog.setCancelable(true);
                    mFirstDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Back or touch outside closes the activity.
                            finish();
                        }
                    });

                    CustomAlertDialog _d = mFirstDialog.create();
                    // create still runs, but the dialog is shown only while isActivityOn is true.
                    if (isActivityOn()) {
                        _d.show();
                    }
                }
            } else {
                if(!UIHelper.createInstance(this).isWifi()) {
                    showToast(R.string.network_clip_player_alert_notice);
                }
                showing = false;
            }

        }
        return showing;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The player fragment is reattached and ads paused, and mIsPausedAd makes the next ad
        // request use the image banner.
        hideVideoAds();
        mIsPausedAd = true;
        // The pending unlock is dropped so it cannot run while the activity is not in front.
        mHandler.removeCallbacks(runCurrentOrientation);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mClipPlayerAdsManager != null) {
            // The ads manager releases its ad objects before the containers are emptied.
            mClipPlayerAdsManager.onDestroyAd(); //광고 생성 해제
        }

        if (mBratanorAdPlayerViewGroup != null) {
            mBratanorAdPlayerViewGroup.removeAllViews();
        }
        if (mManVideoAdPlayerViewGroup != null) {
            mManVideoAdPlayerViewGroup.removeAllViews();
        }
        if (mFacebookVideoAdPlayerViewGroup != null) {
            mFacebookVideoAdPlayerViewGroup.removeAllViews();
        }
        if (mAdsenseVideoAdPlayerViewGroup != null) {
            mAdsenseVideoAdPlayerViewGroup.removeAllViews();
        }
        if (mInmobiVideoAdPlayerViewGroup != null) {
            mInmobiVideoAdPlayerViewGroup.removeAllViews();
        }
        if (mPlatbreadVideoAdPlayerViewGroup != null) {
            mPlatbreadVideoAdPlayerViewGroup.removeAllViews();
        }
        if (mTordenixVideoAdPlayerViewGroup != null) {
            mTordenixVideoAdPlayerViewGroup.removeAllViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_CLIP is passed further up with this activity's intent, or the restored one, and
        // this activity closes, so the result goes back through each clip screen.
        if (resultCode == HomeActivity.RESULT_CLIP) {
            setResult(resultCode, isRestoredActivity ? mRestoredIntent : getIntent());
            finish();
        }
    }


    /**
     * Set by a share and cleared by the next VIDEO_EVENT_VIDEO_AD, which then skips the ad; while
     * it is set, setVideoTagPlayerContentData does not pass the clip to the player.
     */
    private boolean isOutLinkPause = false;
    /**
     * Resets the three ad flags so the next showVideoAds behaves as it does before any pause or
     * error.
     */
    public void clearVideoAd() {
        mIsPausedAd = false;
        mIsShowingVideoAd = false;
        mIsVideoAdError = false;
    }

    public void sendClipContentsShare() {
        // The flag is set even when nothing is shared because the content or its program name or
        // title is null.
        isOutLinkPause = true;
        if (mClipPlayerFragment != null) {
            CCContents mCurrentContent = mClipPlayerFragment.getCurrentCcContent(mSelectCcContentId);
            if (mCurrentContent != null) {
                String category = mCurrentContent.getCc_program_name();
                String action = mCurrentContent.getContent_name();
                String link_url = mCurrentContent.getContent_id();
                if (category != null && action != null) {
                    // The content id is sent as the link value for the share.
                    ClipShearManager.sendClipContentsShare(this, category, action, link_url);
                }
            }
        }
    }

    /**
     * Only clip_home_btn is handled; with no current content it goes home with a null group.
     */
    public void titleListener(View view) {
        int id = view.getId();

        switch(id) {
            case R.id.clip_home_btn:
                goClipHomeActivity(mClipPlayerFragment.getCurrentInfoContent() != null ? mClipPlayerFragment.getCurrentInfoContent().getCc_group_id2() : null);
                break;

        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // The player fragment gets the back press first; only if it does not consume it does the
        // activity leave for clip home, passing the current group when there is one.
        if (mVideoClipPlayerFragment != null && mVideoClipPlayerFragment.onBackPressed()) {
            return;
        }else if (mClipPlayerFragment != null) {
            if (mClipPlayerFragment.getCurrentInfoContent() != null) {
                goClipHomeActivity(mClipPlayerFragment.getCurrentInfoContent().getCc_group_id2());
            } else {
                goClipHomeActivity(null);
            }
        }else {
            goClipHomeActivity(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public void setShowVideoAd(boolean pShowingVideoAd) {
        mIsShowingVideoAd = pShowingVideoAd;
    }

    @Override
    public void OnBeforeVideoAd(int pAdsType, Object pVideoAdView, Object pVideoLink) {
        LogUtils.LOGD(TAG, "onChannelSelected() :: OnBeforeVideoAd() :: pAdsType - " + pAdsType);
        if(pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
            mIsShowingVideoAd = true;
        }
    }


    @Override
    public void onNextVideoAdsVolume(int pAdsType) {
        LogUtils.LOGD(TAG, "onChannelSelected() :: onNextVideoAdsVolume() :: pAdsType - " + pAdsType);
    }

    @Override
    public void OnEndVideoAd(int pAdsType, VideoAdBaseHelper pVideoAdHelper, int pResCode, Object pVideoLink) {
        LogUtils.LOGD(TAG, "onChannelSelected() :: OnEndVideoAd() :: pAdsType - " + pAdsType);
        if(pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
            if (pVideoAdHelper != null) {
                startDmbAfterVideoAds(pVideoAdHelper, false, pVideoLink);
            } else {
                startDmbAfterVideoAds(null, false, pVideoLink);
            }
        }
    }

    @Override
    public void OnNotifiedData(int pAdsType, VideoAdBaseHelper pVideoAdHelper, int pResCode, Object pVideoLink) {
        LogUtils.LOGD(TAG, "OnNotifiedData() :: pAdsType - " + pAdsType+", pResCode - "+pResCode);
        if(pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
            LogUtils.LOGD(TAG, "OnNotifiedData() :: VIDEO_AD_TYPE_HOUSE");
            if(pResCode == HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION) {
                if(pVideoLink != null && pVideoLink instanceof Boolean) {
                    boolean nIsMuted = (boolean) pVideoLink;
                    LogUtils.LOGD(TAG, "OnNotifiedData() :: VIDEO_AD_TYPE_HOUSE : nIsMuted - "+nIsMuted);
                }
            } else if(pResCode == HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION) {
                // pVideoLink must be a ClickData here; any other object is ignored and playback is
                // not resumed from this path.
                if(pVideoLink != null && pVideoLink instanceof ClickData) {
                    LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: 내부 웹뷰 연동!");
                    ClickData mClickData = (ClickData)pVideoLink;
                    String nLinkUrl = mClickData.getAdLinkUrl();
                    String nAdTitle = mClickData.getAdTitle();
                    LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: nLinkUrl - "+nLinkUrl);
                    LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: nAdTitle - "+nAdTitle);

                    // An empty or null link resumes at once; otherwise resuming waits for the web
                    // dialog to be dismissed.
                    if(!TextUtils.isEmpty(nLinkUrl)) {
                        WebViewDialog mEndPopupDialog = new WebViewDialog(this);
                        mEndPopupDialog.setLoadUrl(nLinkUrl);
                        mEndPopupDialog.setTitleText(nAdTitle);
                        mEndPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                playToDmb(false);
                            }
                        });
                        // If the activity is no longer on, the dialog is not shown, so its dismiss
                        // listener never runs and playToDmb is not called from here.
                        if (isActivityOn()) {
                            mEndPopupDialog.show();
                        }
                    } else {
                        LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: 내부 웹뷰 연동! - 링크 없음!");
                        playToDmb(false);
                    }
                }
            }
        }
    }

    @Override
    public void OnShowingAd(int pAdsType, Object pVideoAdView) {
        LogUtils.LOGD(TAG, "OnShowingAd() :: pAdsType - " + pAdsType);
    }

    @Override
    public void OnHideAd(int pAdsType, Object pVideoAdView) {
        LogUtils.LOGD(TAG, "OnHideAd() :: pAdsType - " + pAdsType);
    }

    @Override
    public void OnErrorAds(int pAdsType, Object pVideoAdView, int pErrorCode) {
        LogUtils.LOGD(TAG, "OnErrorAds() :: pAdsType - " + pAdsType + ", pErrorCode - " + pErrorCode);
        if(pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
            execZappingImgBanner();
        }
    }

    /**
     * Records the error state, hides the helper's ad view when a helper is given, and continues
     * with playToDmb.
     */
    private void startDmbAfterVideoAds(VideoAdBaseHelper pVideoAdHelper, boolean pIsError, Object pVideoLink) {
        LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: pIsError - " + pIsError);
        mIsVideoAdError = pIsError;
        if (pVideoAdHelper != null) {
            pVideoAdHelper.hideVideoAd();
        } else {
            LogUtils.LOGE(TAG, "startDmbAfterVideoAds() :: VideoAdBaseHelper is Null!");
        }
        playToDmb(pIsError);
    }

    /**
     * Clears the showing flag and, 500 ms later, calls the list fragment's
     * setVideoTagContentData(false) if the activity is still on.
     */
    private void playToDmb(boolean pIsError) {
        LogUtils.LOGD(TAG, "playToDmb() :: pIsError - " + pIsError);
        mIsShowingVideoAd = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityOn()) {
                    mClipPlayerFragment.setVideoTagContentData(false);
                }
            }
        }, 500);

        // Only an error-free end counts as a successful ad for isSuccessVideoAd.
        if (pIsError == false) {
            setSuccessVideoAd(true);
        }

    }

    /**
     * Builds an exit confirmation; cancel and outside touches only close the dialog.
     */
    private Dialog createExitDialog() {
        CustomAlertDialog.Builder alert_confirm = new CustomAlertDialog.Builder(this);
        alert_confirm.setTitle(R.string.btn_exit);
        alert_confirm.setMessage(getString(R.string.app_name) + getString(R.string.msg_exit));
        alert_confirm.setPositiveButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                // After closing itself, the activity sends the finishAllApplication broadcast
                // action.
                sendBroadcast(new Intent("com.tordenix.android.dmb.action.finishAllApplication"));
            }
        });
        alert_confirm.setNegativeButton(R.string.btn_cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                return;
                                            }
                                        });
        alert_confirm.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        return alert_confirm.create();
    }

    public String getSelectCcContentId() {
        LogUtils.LOGD(TAG, "getSelectCcContentId() :" + mSelectCcContentId);
        return mSelectCcContentId;
    }

    public void setSelectCcContentId(String pSelectCcContentId) {
        LogUtils.LOGD(TAG, "setSelectCcContentId :" + pSelectCcContentId);
        // A new clip id resets the maximum to 0, so progress updates are ignored until the player
        // reports the new clip's duration.
        setClipSeekBarMax(0);
        this.mSelectCcContentId = pSelectCcContentId;
    }

    /**
     * Locks portrait, logs the menu visit on a background thread, opens ClipHomeActivity with the
     * group name (null allowed) and closes this activity.
     */
    public void goClipHomeActivity(String pGroupName) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpRequestWorker _ApiRequest = new HttpRequestWorker(ClipPlayerActivity.this);
                _ApiRequest.menu_history_log(ClipPlayerActivity.this, "126", null);
            }
        }).start();
        Intent intent = SDMBIntent.getTargetActivityIntent(this, ClipHomeActivity.class);
        intent.putExtra("MOVE_GROUP_NAME", pGroupName);
        // Started for result with request code 1000, so a RESULT_CLIP from clip home reaches
        // onActivityResult here.
        startActivityForResult(intent, 1000);
        overridePendingTransition(0, 0);
        finish();
    }


    @Override
    public void onVideoClickEvent(int what, int arg1, boolean b, IVideoEventResultListener listener) {
        LogUtils.LOGD(TAG, "onClickEvent() what:" + what + "," + arg1 + "," + b );
        switch (what) {
            case VIDEO_EVENT_NEXT_CLIP: // next clip after completion
                if (mClipPlayerFragment != null) {
                    mClipPlayerFragment.callEndedNextCcContentDetails();
                }
                break;
            case VIDEO_EVENT_PREV: // go to clip home
                if (mVideoClipPlayerFragment != null) {
                    mVideoClipPlayerFragment.onBackPressed();
                }
                // getCurrentInfoContent is dereferenced without a null check here.
                goClipHomeActivity(mClipPlayerFragment.getCurrentInfoContent().getCc_group_id2());
                break;
            case VIDEO_EVENT_SEEK: // seek bar visibility
                visibleClipSeekThumb(b);
                break;
            case VIDEO_EVENT_ROTATE: // toggle orientation
                // Example: while portrait, isPortrait() is true, so landscape is requested; the
                // resulting configuration change lifts the lock three seconds later.
                setRequestedOrientation(isPortrait());
                break;
            case VIDEO_EVENT_SHARE_CLIP: // share
                sendClipContentsShare();
                break;
            case VIDEO_EVENT_VIDEO_AD: // video ad before playback
                mVideoEventResultListener = listener;
                // Coming back from a share skips the ad: ads are hidden, flags cleared, success
                // set, and the player told at once to hide its ad state.
                if (isOutLinkPause) {
                    isOutLinkPause = false;
                    hideVideoAds();
                    clearVideoAd();
                    setSuccessVideoAd(true);
                    if (mVideoEventResultListener != null) {
                        mVideoEventResultListener.onHideVideoAd();
                        mVideoEventResultListener = null;
                    }
                } else {
                    // Otherwise the listener waits in mVideoEventResultListener until
                    // execZappingImgBannerOnHide releases it.
                    showVideoAds();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isVideoEnd() {
        LogUtils.LOGD(TAG, "onEnd() ");
        return true;
    }

    @Override
    public void onVideoError(int type, int error) {

        // An error value of 0 resets the maximum, so seek updates stop until a new duration
        // arrives.
        if(error == 0) {
            setClipSeekBarMax(0);
        }
    }

    @Override
    public String getVideoNextClipTitle() {
        LogUtils.LOGD(TAG, "getNextClipTitle() ");
        if (mClipPlayerFragment != null) {
            CCContents mNextCcContent = mClipPlayerFragment.getNextCcContent(mSelectCcContentId);
            if(mNextCcContent != null) {
                return mNextCcContent.getContent_name();
            }
        }
        return null;
    }

    @Override
    public void updataVideoProgress(int progress, boolean check_max) {
        LogUtils.LOGD(TAG, "updataProgress() :: "+progress+","+check_max);
        if (mClipSeekBar != null) {
            if (check_max) {
                if(progress > 0) {
                    LogUtils.LOGD(TAG, "updataProgress() setMax() :: " + progress);
                    setClipSeekBarMax(progress);
                    setVideoTime(progress, 0);
                } else {
                    if (mClipPlayerFragment != null) {
                        CCContents mCurrentContent = mClipPlayerFragment.getCurrentInfoContent();
                        if (mCurrentContent != null) {
                            // Falls back to the stored video time: getVideo_time 90 gives 90 *
                            // 1000 / 100 = 900 as the maximum, the same scale the player uses for
                            // progress.
                            int duration = mCurrentContent.getVideo_time() * 1000 / 100;
                            LogUtils.LOGD(TAG, "updataProgress() setMax - getVideo_time() :: " + duration);
                            setClipSeekBarMax(duration);
                            setVideoTime(duration, 0);
                        } else {
                            LogUtils.LOGD(TAG, "updataProgress() setMax - getCurrentCcContent Null!!");
                        }
                    }
                }
                // Each new maximum reinstalls the seek listener and hides the thumb until the
                // player reports seek visibility.
                setClipSeekBarInfo();
            } else {
                if(mClipSeekBar.getMax() > 0) {
                    mClipSeekBar.setProgress(progress);
                    // Passes -1 for the duration together with the new position.
                    setVideoTime(-1, progress);
                }
            }
        }
    }

    /**
     * Forwards the duration and position to the player fragment so it can update its time display.
     */
    public void setVideoTime(int duration, int progress) {
        LogUtils.LOGD(TAG, "setVideoTime : "+duration+","+progress);
        if(mVideoClipPlayerFragment != null) {
            mVideoClipPlayerFragment.setVideoUITime(duration, progress);
        }
    }


    @Override
    public void requestVideoTagLog(final int playPoint, final int playtime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CCContents mContents = mClipPlayerFragment.getCurrentCcContent(mSelectCcContentId);
                if (mContents != null) {
                    new HttpRequestWorker(ClipPlayerActivity.this).ccContentLog(mContents.getCc_channel_id(), mContents.getContent_id(),"",playPoint,playtime);
                }
            }
        }).start();
    }

    public void setSuccessVideoAd(boolean pSuccess) {
        mSuccessVideoAd = pSuccess;
    }

    @Override
    public boolean isSuccessVideoAd() {
        LogUtils.LOGD(TAG, "isSuccessVideoAd() : " + mSuccessVideoAd);
        return mSuccessVideoAd;
    }



    @Override
    public Zappings getZappings() {
        if (!SharedPref.getBoolean(getApplicationContext(), "zapping_img_download")) {
            return null;
        }
        return ((SmartDMBApplication) getApplicationContext()).getZappings("clip_zapping");
    }

    /**
     * Ends the ad display: reattaches the player fragment (a no-op if it is already attached) and
     * pauses the ads manager; exceptions are logged.
     */
    public void hideVideoAds() {
        try {
            visibleFragment(true, mVideoClipPlayerFragment, mVideoClipPlayerFragmentTag);
            if(mClipPlayerAdsManager != null) {
                mClipPlayerAdsManager.onPauseAd();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
	}

    /**
     * Starts the pre-roll phase: detaches the player, calls its onBackPressed and hides the seek
     * bar, then shows either the image banner or a video ad.
     */
    public void showVideoAds() {
        LogUtils.LOGD(TAG, "showVideoAds()");
        visibleFragment(false, mVideoClipPlayerFragment, mVideoClipPlayerFragmentTag);
        if(mVideoClipPlayerFragment != null) {
            mVideoClipPlayerFragment.onBackPressed();
        }
        mClipSeekBar.setVisibility(View.INVISIBLE);
        mIsShowingVideoAd = false;
        // Both branches choose the same way; the first call also marks the first showing as done.
        if(isNotFirstZappingShowing == false) {
            LogUtils.LOGD(TAG, "showVideoAds() :: NOT isNotFirstZappingShowing");
            // Right after a pause the banner is shown instead of a video ad.
            if (mIsPausedAd) {
                LogUtils.LOGD(TAG, "showVideoAds() :: SHOW ZAPPING");
                execZappingImgBanner();
            } else {
                ArrayList<Integer> adTypes = new ArrayList<Integer>();
                adTypes.add(AdsHelperFactory.GENERAL_AD_HOUSE_ZAPPING);
                // Asks AdsAccountHelper for an ad type for the CLIP_ZAPPING platform, with
                // GENERAL_AD_HOUSE_ZAPPING in the list passed along.
                int adType = AdsAccountHelper.getAdsType(getApplicationContext(), AdsAccountHelper.PlatformList.CLIP_ZAPPING, adTypes);
                LogUtils.LOGD(TAG, "showVideoAds() :: adType - " + adType);
                // Types 0 to 7 go to the video ad path; any other value, such as a negative one,
                // falls back to the image banner.
                if (adType >= 0 && adType <= 7) {
                    LogUtils.LOGD(TAG, "showVideoAds() :: SHOW Video AD");
                    execVideoAdPlay(adType);
                } else {
                    LogUtils.LOGD(TAG, "showVideoAds() :: NO Video Ads - Zapping Image Banner");
                    execZappingImgBanner();
                }
            }
            isNotFirstZappingShowing = true;
        } else {
            LogUtils.LOGD(TAG, "showVideoAds() :: isNotFirstZappingShowing");

            if (mIsPausedAd) {
                LogUtils.LOGD(TAG, "showVideoAds() :: SHOW IMAGE ZAPPING");
                execZappingImgBanner();
            } else {
                LogUtils.LOGD(TAG, "showVideoAds() :: SHOW Video AD");
                ArrayList<Integer> adTypes = new ArrayList<Integer>();
                adTypes.add(AdsHelperFactory.GENERAL_AD_HOUSE_ZAPPING);
                int adType = AdsAccountHelper.getAdsType(getApplicationContext(), AdsAccountHelper.PlatformList.CLIP_ZAPPING, adTypes);
                LogUtils.LOGD(TAG, "showVideoAds() :: adType - " + adType);
                if (adType >= 0 && adType <= 7) {
                    LogUtils.LOGD(TAG, "showVideoAds() :: SHOW Video AD");
                    execVideoAdPlay(adType);
                } else {
                    LogUtils.LOGD(TAG, "showVideoAds() :: NO Video Ads - Zapping Image Banner");
                    execZappingImgBanner();
                }
            }
        }
    }

    /**
     * If an ad is already marked as showing, it is hidden instead of starting another, with the
     * banner used after an error; otherwise the ads manager gets the type and the current clip.
     */
    private void execVideoAdPlay(int nAdType) {
        LogUtils.LOGD(TAG, "execVideoAdPlay() nAdType : " + nAdType);
        LogUtils.LOGD(TAG, "showVideoAds() :: execVideoAdPlay() : mIsShowingVideoAd - "+mIsShowingVideoAd);
        if(mIsShowingVideoAd) {
            hideVideoAds();
            LogUtils.LOGD(TAG, "showVideoAds() :: execVideoAdPlay() : mIsVideoAdError - "+mIsVideoAdError);
            if(mIsVideoAdError) {
                LogUtils.LOGD(TAG, "showVideoAds() :: SHOW IMAGE ZAPPING");
                execZappingImgBanner();
            }
            mIsShowingVideoAd = false;
        } else {
            LogUtils.LOGD(TAG, "showVideoAds() :: VIDEO ZAPPING!");
            if (mClipPlayerAdsManager != null && mClipPlayerFragment != null) {
                mClipPlayerAdsManager.onChannelSelected(nAdType, mClipPlayerFragment.getCurrentInfoContent());
            }
        }
    }


    /**
     * Shows the image zapping banner: reattaches the player, clears the pause and error flags,
     * loads the zapping for the target location into the layout, shows the native banner and marks
     * success.
     */
    private void execZappingImgBanner() {
        LogUtils.LOGD(TAG, "execZappingImgBanner()");
        try {
            hideVideoAds();
            mIsPausedAd = false;
            mIsVideoAdError = false;

            getTargetZappingCampaign();
            String _target = "61";

            if (mZappingClipLayout != null) {
                // getZappings returns null when zapping images are not downloaded, and the layout
                // then gets null.
                mZappingClipLayout.setZapping(getZappings() == null ? null : getZappings().getTargetLocZapping(_target));
                if (mPlayerNativeAdsManager != null) {
                    // The native banner is shown only when the native ads manager exists.
                    mZappingClipLayout.onPreparingForPlay(null, mPlayerNativeAdsManager.showClipPlayerNativeBanner(true));
                }
            }


            setSuccessVideoAd(true);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }

    /**
     * Called when the banner hides. A waiting player listener is released once; with none waiting,
     * control goes to the list fragment as in playToDmb, but without the 500 ms delay.
     */
    private void execZappingImgBannerOnHide() {
        LogUtils.LOGD(TAG, "execZappingImgBannerOnHide");
        if (mVideoEventResultListener != null) {
            hideVideoAds();
            mVideoEventResultListener.onHideVideoAd();
            mVideoEventResultListener = null;
        } else {
            if (mClipPlayerFragment != null) {
                mClipPlayerFragment.setVideoTagContentData(false);
            }
        }
    }

    /**
     * Returns null when there are no zappings or the lookup throws.
     */
    public ZappingCampaign getTargetZappingCampaign() {
        ZappingCampaign _zappingCampaign = null;
        try {
            Zappings zappings = getZappings();
            if (zappings != null) {
                _zappingCampaign = zappings.getTargetZappingCampaign();
            }

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
        return _zappingCampaign;
    }

    /**
     * Returns false when HttpRequestWorker throws, so ad API logging stays off on failure.
     */
    public boolean isOnVideoAdLogApiFlag() {
        LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag()");
        boolean nResult = false;
        try {
            nResult = HttpRequestWorker.isOnVideoAdLogApiFlag(getApplicationContext());
            LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag() :: nResult - "+nResult);
        } catch (Exception pE) {
            LogUtils.LOGE(TAG, "isOnVideoAdLogApiFlag() occurred AdsErrorException!", pE);
        }
        return nResult;
    }

    /**
     * Handles a zapping banner tap. It needs a network, a zapping and a banner type, then logs the
     * click on a daemon thread and acts on the type.
     */
    public void onClickZappingAction(String category, Zapping zapping) {
        if (!isNetworkAvailable()) {
            showToast(R.string.msg_network_state_msg);
            return;
        }

        if (zapping == null)
            return;
        LogUtils.LOGD(TAG, "onClickZappingAction " + zapping.getBnr_type());
        if (zapping.getBnr_type() == null)
            return;

        // parseInt throws NumberFormatException for a non-numeric banner type, and nothing in this
        // method catches it.
        int type = Integer.parseInt(zapping.getBnr_type());
        // Uses the click logger from PlayerActivity with "C" as its last argument.
        PlayerActivity.ZappingLogRunnable runnable = new PlayerActivity.ZappingLogRunnable(this, null, zapping, category, "C");
        Thread _thread = new Thread(runnable);

        _thread.setDaemon(true);
        _thread.start();

        switch (type) {
            case Zapping.BANNER_TYPE_CHANNEL: // 채널이동
                TcGoodsListManager tcGoodsListManager = TcGoodsListManager.getInstance(ClipPlayerActivity.this);
                // Looks up the channel synchronously; when it is found, the watched channel is
                // updated off the main thread and the player opens afterwards.
                final DMBChannel _dmbChannel = tcGoodsListManager.getSyncDMBChannel(ClipPlayerActivity.this, zapping.getChannel_id());
                if (_dmbChannel != null) {
                    AsyncTask<Void, Void, Void> _task = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            new ChannelManager(ClipPlayerActivity.this).updateWatchLiveChannel(_dmbChannel);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // With no target player intent, the activity stays open.
                            Intent intent = SDMBIntent.getTargetPlayer();
                            if(intent == null)
                                return;
                            if (intent != null) {
                                startActivityForResult(intent, 1000);
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        }
                    };
                    _task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
                } else {
                    // 찾는 그룹이 없을경우 클립홈페이지로 이동
                    goClipHomeActivity(mClipPlayerFragment.getCurrentInfoContent().getCc_group_id2());
                    finish();
                }
                break;
            case Zapping.BANNER_TYPE_INNER_WEBVIEW:
                // Opens the link in an in-app web dialog titled with the app name, with no network
                // or null-URL check beyond the one above.
                WebViewDialog mEndPopupDialog = new WebViewDialog(this);
                mEndPopupDialog.setLoadUrl(zapping.getLink_url());
                mEndPopupDialog.setTitleText(getString(R.string.app_name));
                mEndPopupDialog.show();
                break;
            case Zapping.BANNER_TYPE_OUTER_WEBVIEW:
                // Opens the link in an outside app through ACTION_VIEW; a missing handler only
                // logs the exception.
                if (zapping.getLink_url() == null)
                    return;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(zapping.getLink_url())));
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }
                break;
            case Zapping.BANNER_TYPE_LAUNCH_PACKAGE:
                try {
                    if (zapping.getLink_url() == null) return;
                    // The link URL is passed to DMBUtil.isLaunchPackage.
                    DMBUtil.isLaunchPackage(getApplicationContext(), zapping.getLink_url());
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }
                break;
            case Zapping.BANNER_TYPE_EVENT:
                // A tag supported by WebServiceActivity wins; otherwise only the notice and help
                // tags open SettingWebViewActivity, and any other tag does nothing.
                if (goServiceWeb(zapping.getBnr_tag(), zapping.getLink_url())) {
                    return;
                } else if (TextUtils.equals(zapping.getBnr_tag(), "notice")) {
                    Intent info_intent = new Intent(this, SettingWebViewActivity.class);
                    info_intent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.menu_noti));
                    if (zapping.getLink_url() != null) {
                        // The notice URL gets the link appended after a slash when present.
                        info_intent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event) + "/" + zapping.getLink_url()));
                    } else {
                        info_intent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
                    }
                    startActivity(info_intent);
                } else if (TextUtils.equals(zapping.getBnr_tag(), "help")) {
                    Intent info_intent = new Intent(this, SettingWebViewActivity.class);
                    info_intent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.btn_help));
                    info_intent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)));
                    startActivityForResult(info_intent, 1000);
                }
                break;
            case Zapping.BANNER_TYPE_DIRECT:
                // 클립재생
                if (zapping.getLink_url() == null) {
                    return;
                }
                // Treats the link as a clip id; the player handles back first, and otherwise the
                // list fragment's onResume is called again with the new id.
                setSelectCcContentId(zapping.getLink_url());
                if (mVideoClipPlayerFragment != null && mVideoClipPlayerFragment.onBackPressed()) {
                    return;
                } else if (mClipPlayerFragment != null) {
                    mClipPlayerFragment.onResume();
                }
                break;
            default:
                break;
        }
    }


    /**
     * check to WebServiceActivity's tags and start the activity
     * @param tag WebServiceActivity's tag
     * @param url if you want to set url of the tag, send the url
     * @return true if the tag is supported and the activity was started
     */
    public boolean goServiceWeb(String tag, String url) {
        if(WebServiceActivity.isSupportedTag(this, tag)) {
            Intent intent = SDMBIntent.getTargetActivityIntent(this, WebServiceActivity.class);
            intent.putExtra("SELECT_TAG", tag);
            // An empty URL is not put into the intent.
            if(url != null && !TextUtils.isEmpty(url))
                intent.putExtra("SELECT_TAG_URL", url);

            startActivityForResult(intent, 1000);
            return true;
        }
        return false;
    }

    /**
     * Non-cancelable notice that only closes on OK.
     */
    public void showNotSupportPopup() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        View contentsView = LayoutInflater.from(this).inflate(R.layout.popup_dmb_end_alert_view, null);
        builder.setView(contentsView);
        builder.setTitle(R.string.title_alert);
        TextView message = (TextView) contentsView.findViewById(R.id.popup_security_msg);
        message.setText(R.string.lg_not_64bit_support);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same non-cancelable layout as showNotSupportPopup, with the adult bill message.
     */
    public void showAdultBillPopup() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        View contentsView = LayoutInflater.from(this).inflate(R.layout.popup_dmb_end_alert_view, null);
        builder.setView(contentsView);
        builder.setTitle(R.string.title_alert);
        TextView message = (TextView) contentsView.findViewById(R.id.popup_security_msg);
        message.setText(R.string.adult_bill_show);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public boolean setServiceMsg(int what, int arg1, int arg2, String data) {
        // The message is handled here first and then passed to ServiceMsgListener as a Message
        // with data in obj; the return value is that listener's result, or false when there is
        // none.
        LogUtils.LOGD(TAG, "service_msg what : "+what+", arg1 : "+arg1+",arg2 : "+arg2+", data : "+data);
        onServiceAction(what, arg1, arg2, data);
        if (mServiceMsgListener != null) {
            Message message = new Message();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = data;
            return mServiceMsgListener.handleMessage(message);
        } else {
            return false;
        }
    }

    @Override
    public void onServiceAction(int what, int arg1, int arg2, Object data) {
        switch (what) {
            // Closes the adult web dialog, clears the adult login and order preferences, and
            // closes the activity without animation.
            case ServiceMsgListener.SERVICE_MSG_WHAT_199: // adult order complete
                if(mAdultWebDialog != null) {
                    mAdultWebDialog.dismiss();
                }
                SharedPref.save(this, "ADULT_LOGIN_CONTINUE", false);
                SharedPref.save(this, "ADULT_ORDER_CODE", null);
                finish();
                overridePendingTransition(0, 0);
                break;
            case ServiceMsgListener.SERVICE_MSG_WHAT_102: // clip content selected
                if(mAdultWebDialog != null) {
                    mAdultWebDialog.dismiss();
                }
                // data must be a String clip id; the cast fails for any other type.
                setSelectCcContentId((String)data);
                // The content requests run later on the main looper, after this call has returned.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mClipPlayerFragment.requestCcContentInfo(mSelectCcContentId);
                        mClipPlayerFragment.requestCcContentDetailsGroup(null);
                    }
                });
                break;
            default:
                break;
        }
    }
}
