/*
 * Plays multi-content clips. A list fragment picks the content and a video fragment plays it,
 * while an ad manager, a native banner manager and a zapping overlay fill the gap before or
 * instead of a video ad. The video fragment reports clicks, progress and errors through the
 * listener methods, and these drive the shared seek bar, orientation requests and the ad flow. The
 * ad managers call back into OnBeforeVideoAd, OnEndVideoAd, OnErrorAds and OnNotifiedData, which
 * end in playToDmb or execZappingImgBanner. The flags mIsShowingVideoAd, mIsVideoAdError,
 * mIsPausedAd, mSuccessVideoAd and isOutLinkPause are shared across these paths. init must run
 * before any callback, because almost every method uses the views and fragments it creates.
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

import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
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
import com.tordenix.android.dmb.fragments.MultiContentPlayerFragment;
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
import com.tordenix.android.dmb.video.core.VideoMediaPlayer;
import com.tordenix.android.dmb.video.ui.clip.VideoClipPlayerFragment;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventResultListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoPlayerEventListener;
import com.tordenix.android.dmb.videoad.data.ClickData;
import com.tordenix.android.dmb.videoad.type.HouseVideoAdCodeType;

/**
 * Serves as the view click listener, the vertical-ad callback, the video player's event listener
 * and the clip player ad callback at once, so one activity instance carries all ad and playback
 * state.
 */
public class MultiContentPlayerActivity extends BaseFragmentActivity implements
        View.OnClickListener, ClipVerticalAdsManager.onClipVerticalCallback
        , IVideoPlayerEventListener, ClipPlayerAdsManager.OnClipPlayerAdsCallback {
    /**
     * Set during field initialization. This works because getLOGTAG only uses a class literal and
     * reads no instance field.
     */
    private String TAG = getLOGTAG();
    /**
     * Control Important for 'Launched Mode'
     */
    private boolean isRestoredActivity = false;
    /**
     * Holds extras rebuilt from saved state after recreation. onSaveInstanceState and
     * onActivityResult use it in place of getIntent, so the original launch extras survive
     * repeated recreation.
     */
    private Intent mRestoredIntent = null;
    /**
     * The same tag is used to add, re-add and remove the video fragment. replaceFragment and
     * removeFragment look the fragment up by this string, so every call must use it.
     */
    private String mVideoClipPlayerFragmentTag = "VideoClipPlayerFragment";

    /**
     * Set by startDmbAfterVideoAds from its error argument. execVideoAdPlay reads it to choose the
     * zapping image fallback. clearVideoAd and execZappingImgBanner reset it.
     */
    private boolean mIsVideoAdError = false;
    /**
     * The seven ad containers below are found in init, handed to ClipPlayerAdsManager, and emptied
     * with removeAllViews in onDestroy.
     */
    private LinearLayout mBratanorAdPlayerViewGroup = null;
    private RelativeLayout mManVideoAdPlayerViewGroup = null;
    private RelativeLayout mFacebookVideoAdPlayerViewGroup = null;
    private RelativeLayout mAdsenseVideoAdPlayerViewGroup = null;
    private LinearLayout mInmobiVideoAdPlayerViewGroup = null;
    private RelativeLayout mPlatbreadVideoAdPlayerViewGroup = null;
    private RelativeLayout mTordenixVideoAdPlayerViewGroup = null;  // 자사광고
    /**
     * Set true in onPause. On the next onResume, startClipVideo only considers showing the zapping
     * banner while this is true. clearVideoAd and execZappingImgBanner clear it.
     */
    private boolean mIsPausedAd = false;

    /**
     * List fragment attached to clip_list_panel under the tag "MultiContentPlayerFragment". It
     * supplies the current and next content looked up by mSelectCcContentId.
     */
    private MultiContentPlayerFragment mClipPlayerFragment;
    /**
     * Player fragment attached to video_panel under mVideoClipPlayerFragmentTag. Its events arrive
     * through onVideoClickEvent and the other listener methods.
     */
    private VideoClipPlayerFragment mVideoClipPlayerFragment;


    private LayoutInflater mlLayoutInflater;
    /**
     * A cached orientation read by isPortrait. It is updated only in init and
     * onConfigurationChanged, not fetched from the live configuration on each call.
     */
    private int mCurrentOrientation;

    /**
     * Created in init on the main thread. It runs the delayed orientation release and the delayed
     * replay in playToDmb, and it is also passed to the video fragment.
     */
    private Handler mHandler;

    /**
     * setServiceMsg forwards each service message to this listener after handling it locally.
     */
    private ServiceMsgListener mServiceMsgListener;

    /**
     * Id of the selected content. It starts from the SELECT_CC_CONTENT_ID extra and is later
     * replaced by direct zapping banners. The list fragment uses it to find the current and next
     * content.
     */
    private String mSelectCcContentId;

    /**
     * Dismissed, if non-null, when onServiceAction receives SERVICE_MSG_WHAT_301.
     */
    protected WebViewDialog mMultiContentsWebDialog;

    private ClipPlayerAdsManager mClipPlayerAdsManager;

    private PlayerNativeAdsManager mPlayerNativeAdsManager;
    /**
     * Seek bar overlaid on the player. Its max stays 0 until a duration arrives, and
     * visibleClipSeekThumb and updataVideoProgress treat a max of 0 as nothing to seek.
     */
    private VolumeSeekBar mClipSeekBar;

    /**
     * Stored when VIDEO_EVENT_VIDEO_AD arrives and used once. After its onHideVideoAd is called it
     * is set to null, either right away for a share return or later when the zapping overlay
     * hides.
     */
    private IVideoEventResultListener mVideoEventResultListener;

    private ZappingClipLayout mZappingClipLayout;
    private CustomAlertDialog.Builder mFirstDialog;

    private boolean isNotFirstZappingShowing = false;
    /**
     * Set true by OnBeforeVideoAd for the four video ad types or through setShowVideoAd. It is
     * cleared by playToDmb, clearVideoAd and execVideoAdPlay.
     */
    private boolean mIsShowingVideoAd = false;
    /**
     * Reported to the video fragment through isSuccessVideoAd. Every setSuccessVideoAd call inside
     * this class passes true.
     */
    private boolean mSuccessVideoAd = false;

    /**
     * Passed to the video fragment as its play count limit of 5.
     */
    private final int CC_COUNT = 5;

    @Override
    protected String getLOGTAG() {
        // Builds the log tag from this class, so subclasses that keep this method log under the
        // same tag.
        return LogUtils.makeLogTag(MultiContentPlayerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /**
         * First of All, Should check whether app already running or not
         */
        isRestoredActivity = false;
        mRestoredIntent = null;
        // A non-null bundle means the activity is being recreated. The nested bundle and its keys
        // are the ones written by onSaveInstanceState.
        if(savedInstanceState != null) {
            LogUtils.LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");
            Bundle _restoredActivityBundle = savedInstanceState.getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");
            if(_restoredActivityBundle != null) {
                isRestoredActivity = _restoredActivityBundle.getBoolean("SDMB_ACTIVITY_isRestoredActivity", false);
                LogUtils.LOGD(TAG, "onCreate() :: isRestoredActivity - " + isRestoredActivity);
                if(isRestoredActivity) {
                    // Only a restored activity clears the back stack, and it does so before init
                    // builds the new fragments.
                    clearBackStack(null);
                    Bundle _backupDataBundle = _restoredActivityBundle.getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
                    if(_backupDataBundle != null) {
                        // Rebuilds an intent from the saved extras. Later result and save code
                        // then uses it instead of the intent that recreated the activity.
                        mRestoredIntent = new Intent();
                        mRestoredIntent.putExtras(_backupDataBundle);
                    }
                }
            }
        }

        // All view lookup and fragment setup is done in init, so it runs on a fresh start and on
        // recreation alike.
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The order of steps matters. onConfigurationLayout, called near the end, reads mClipSeekBar,
     * mVideoClipPlayerFragment and mClipPlayerAdsManager, so all three must be created first.
     */
    protected void init() {
        setContentView(R.layout.activity_clip_player);

        if(getIntent() != null && getIntent().getExtras() != null) {
            // Runs before mClipSeekBar is found. setSelectCcContentId calls setClipSeekBarMax,
            // whose null check is what lets this early call pass.
            setSelectCcContentId(getIntent().getExtras().getString("SELECT_CC_CONTENT_ID"));
        }
        mZappingClipLayout = (ZappingClipLayout)findViewById(R.id.zapping_clip_layout);
        mZappingClipLayout.onActivityCreated(this);
        // When the zapping overlay hides, execZappingImgBannerOnHide either resumes the video
        // through the stored result listener or asks the list fragment to reload the content.
        mZappingClipLayout.setShowingZappingCallBack(new BaseZappingMenuLayout.ShowingZappingCallBack() {
            @Override
            public void onHide() {
                LogUtils.LOGD(TAG, "mZappingClipLayout : setShowingZappingCallBack() - onHide()");
                execZappingImgBannerOnHide();
            }
        });

        mBratanorAdPlayerViewGroup = (LinearLayout)findViewById(R.id.bratanorVideoAdViewGroup);
        mManVideoAdPlayerViewGroup = (RelativeLayout)findViewById(R.id.mezzoVideoAdViewGroup);
        mFacebookVideoAdPlayerViewGroup = (RelativeLayout)findViewById(R.id.facebookVideoAdViewGroup);
        mAdsenseVideoAdPlayerViewGroup = (RelativeLayout)findViewById(R.id.adsenseVideoAdViewGroup);
        mInmobiVideoAdPlayerViewGroup = (LinearLayout)findViewById(R.id.inmobiVideoAdViewGroup);
        mPlatbreadVideoAdPlayerViewGroup = (RelativeLayout)findViewById(R.id.platbreadVideoAdViewGroup);
        mTordenixVideoAdPlayerViewGroup = (RelativeLayout)findViewById(R.id.tordenixVideoAdViewGroup);
        // The view groups are passed by position, in an order that differs from the field order.
        // The second and last arguments are null.
        mClipPlayerAdsManager = new ClipPlayerAdsManager(this, null, mBratanorAdPlayerViewGroup, mManVideoAdPlayerViewGroup,
                mTordenixVideoAdPlayerViewGroup, mFacebookVideoAdPlayerViewGroup, mAdsenseVideoAdPlayerViewGroup, mInmobiVideoAdPlayerViewGroup,
                mPlatbreadVideoAdPlayerViewGroup, null);
        mClipPlayerAdsManager.setOnClipPlayerAdsCallback(this);
        // The logging flag is read once, at creation. isOnVideoAdLogApiFlag turns any exception
        // into false.
        mClipPlayerAdsManager.saveTordenixVideoAdApiLoggingOnOff(isOnVideoAdLogApiFlag());  // 자사 동영상 광고 로그 API 사용 설정

        mPlayerNativeAdsManager = new PlayerNativeAdsManager(this);
        // Native banners render into the portrait preparing view that the zapping overlay shows.
        mPlayerNativeAdsManager.onCreateGeneralAdHelpers((ViewGroup) findViewById(R.id.portrait_preparing_view_zapping),
                null, false);
        mPlayerNativeAdsManager.setOnPlayerNativeCallback(new PlayerNativeAdsManager.onPlayerNativeCallback() {
            @Override
            public void OnErrorAds(int adsType, Object adInfoObject, int errorCode) {
                // Any native ad error stops the zapping layout's pending runnable. Only the
                // GENERAL_AD_TNK_NATIVE type then goes on to the hide path.
                if(mZappingClipLayout != null) {
                    mZappingClipLayout.removeZappingRunnable();
                }
                // clip zapping banner
                if(adsType == AdsHelperFactory.GENERAL_AD_TNK_NATIVE) {
                    execZappingImgBannerOnHide();
                }
            }

            @Override
            public void OnShowingAd(int adsType, Object adInfoObject) {

            }

            @Override
            public void OnHideAd(int adsType, Object adInfoObject) {

            }
        });
        isNotFirstZappingShowing = false;

        mClipSeekBar = (VolumeSeekBar) findViewById(R.id.clip_seekbar);
        // A max of 0 keeps the seek bar inert until updataVideoProgress supplies a duration.
        setClipSeekBarMax(0);

        mHandler = new Handler();

        mClipPlayerFragment = new MultiContentPlayerFragment();
        // replaceFragment commits only when no fragment holds the tag, so fragments restored
        // after recreation are removed first and these new instances are attached.
        removeFragment("MultiContentPlayerFragment");
        removeFragment(mVideoClipPlayerFragmentTag);
        // Without this, the two removals are only queued. findFragmentByTag would still find the
        // old fragments, and replaceFragment would skip its commit.
        getSupportFragmentManager().executePendingTransactions();
        replaceFragment(R.id.clip_list_panel, mClipPlayerFragment, "MultiContentPlayerFragment");

        lockFragment = false;

        // The fragment gets this activity as context and the shared handler.
        mVideoClipPlayerFragment = new VideoClipPlayerFragment(this, mHandler);

        mVideoClipPlayerFragment.setPlayMaxCount(CC_COUNT);
        if(mVideoClipPlayerFragment != null) {
            // Because of the tag check in replaceFragment, this commits only while no fragment
            // holds mVideoClipPlayerFragmentTag, which is assured by the removal above.
            replaceFragment(R.id.video_panel, mVideoClipPlayerFragment, mVideoClipPlayerFragmentTag);
            mVideoClipPlayerFragment.setVideoClipPlayerEventListener(this);
        }

        lockFragment = false;

        /** Display Orientation Setting : Portrait, Landscape **/
        mCurrentOrientation = getResources().getConfiguration().orientation;
        // Applies the portrait or landscape layout for the starting configuration. Later rotations
        // reapply it from onConfigurationChanged.
        onConfigurationLayout(getResources().getConfiguration());

        mServiceMsgListener = new ServiceMsgListener(this);

    }

    /**
     * Null-safe. A max of 0 marks the bar as having no seekable clip, which visibleClipSeekThumb
     * and updataVideoProgress check.
     */
    private void setClipSeekBarMax(int pMax) {
        if(mClipSeekBar != null)
            mClipSeekBar.setMax(pMax);
    }

    /**
     * Called after every max update. It hides the thumb first, then installs a new change
     * listener, which replaces the previous one since a SeekBar holds a single listener.
     */
    private void setClipSeekBarInfo() {
        LogUtils.LOGD(TAG, "setClipSeekBarInfo()");
        if(mVideoClipPlayerFragment != null)
            visibleClipSeekThumb(false);
        mClipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.LOGD(TAG, "setOnSeekBarChangeListener : onProgressChanged() " + progress + "," + fromUser);
                // Only user drags seek the player. The programmatic setProgress calls from
                // updataVideoProgress arrive with fromUser false, so they do not seek back into
                // the player.
                if(fromUser) {
                    // A seek is ignored while the video fragment is detached, for example during
                    // ad handling.
                    if (mVideoClipPlayerFragment != null && mVideoClipPlayerFragment.isVisible()) {
                        mVideoClipPlayerFragment.setPlayerSeek(progress);
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Start and stop tracking bracket a drag so the player can pause and resume its UI
                // updates around the seek.
                LogUtils.LOGD(TAG, "setOnSeekBarChangeListener : onStartTrackingTouch() ");
                //UI동기화
                if(mVideoClipPlayerFragment != null)
                    mVideoClipPlayerFragment.setPlayerSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.LOGD(TAG, "setOnSeekBarChangeListener : onStopTrackingTouch() ");
                if(mVideoClipPlayerFragment != null)
                    mVideoClipPlayerFragment.setPlayerSeekStop();
            }
        });
    }

    /**
     * Null content returns before any tracking. Otherwise it sends the trackers, re-attaches the
     * player and pauses ads, then starts the clip at position 0.
     */
    public void setVideoTagPlayerContentData(CCContents pContentInfo, boolean hasNext) {
        LogUtils.LOGD(TAG, "MultiContentPlayerActivity setVideoTagPlayerContentData() " + pContentInfo);
        if(pContentInfo == null) {
            return;
        }
        LogUtils.LOGD(TAG, "MultiContentPlayerActivity setVideoTagPlayerContentData() " + pContentInfo.getCc_channel_id());
        // Only content whose channel id is exactly "tcast" sends the extra tracker event. The
        // general clip tracker below is sent for every content.
        if(TextUtils.equals(pContentInfo.getCc_channel_id(), "tcast")) {
            /** TCAST TRACKER : Google Analytics **/
            TcastTrackerManager.getInstance(this, getApplication()).sendTracker(getString(R.string.google_category_tcast),
                    pContentInfo.getCc_program_name(), pContentInfo.getContent_name());
        }
        /** VIDEO TRACKER : Google Analytics **/
        TrackerManager.getInstance(this, getApplication()).sendTracker(getString(R.string.google_category_clip),
                pContentInfo.getCc_channel_id(), pContentInfo.getContent_name());

        // hideVideoAds puts the video fragment back in video_panel and pauses the ad manager
        // before the new clip is loaded.
        hideVideoAds();
        // While a share is pending, no new clip is loaded. The flag is cleared by the next
        // VIDEO_EVENT_VIDEO_AD.
        if(!isOutLinkPause) {
            LogUtils.LOGD(TAG, "MultiContentPlayerActivity setVideoTagPlayerContentData() isOutLinkPause - " + isOutLinkPause);
            mVideoClipPlayerFragment.setVideoClip(pContentInfo.getContent_id(),
                    pContentInfo.getVideo_url(), 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.LOGD(TAG, "onConfigurationLayout() :" + newConfig.orientation);
        // The field is updated before the layout call because onConfigurationLayout decides
        // through isPortrait, which reads this field and not newConfig.
        mCurrentOrientation = newConfig.orientation;
        onConfigurationLayout(newConfig);
        /** 일정 시간이 지나면 설정된 orientation에서 해제한다. */
        mHandler.postDelayed(runCurrentOrientation, 3000);
    }

    /**
     * orientataion 변경(manual) -> orientation 해제(auto)
     * @see #runCurrentOrientation
     */
    private void setRequestedOrientation(boolean isPortraitMode) {
        mHandler.removeCallbacks(runCurrentOrientation);
        if(isPortraitMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    /**
     * Returns control of orientation to the system. It is posted 3000 ms after each configuration
     * change and removed in onPause.
     */
    private Runnable runCurrentOrientation = new Runnable() {
        @Override
        public void run() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    };
    /**
     * orientation 변경 시 연동 callback 함수
     */
    private void onConfigurationLayout(Configuration pCurrentOrientation) {
        LogUtils.LOGD(TAG, "onConfigurationLayout() :" + pCurrentOrientation);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (isPortrait()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);   // status bar show
            findViewById(R.id.clip_list_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.portrait_top_menu).setVisibility(View.VISIBLE);
            // The player height is a fixed dp value converted to pixels: 470 dp on foldables, else
            // 203 dp. At density 3.0, 203 dp gives 609 px.
            int playerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DeviceUtil.isFoldable(this) ? 470.0F : 203.0F, getResources().getDisplayMetrics());
            findViewById(R.id.video_panel_layout).setLayoutParams(new LinearLayout.LayoutParams(width, playerHeight));

            // Measuring with 0,0, which is an UNSPECIFIED spec, gives the bar a measured height
            // before layout has run.
            mClipSeekBar.measure(0, 0); //맨처음 0,0 로 measure() 를 호출해줍니다.
            int seekbarHeight = mClipSeekBar.getMeasuredHeight();
            // Centers the bar vertically on the player's bottom edge. With a 609 px player and a
            // 48 px bar, y is 609 - 24 = 585.
            mClipSeekBar.setY(playerHeight - (seekbarHeight / 2));

            TrackerManager.getInstance(this, getApplication()).sendTracker(getString(R.string.google_category_sdmb),
                    getString(R.string.google_action_sdmb_show), getString(R.string.google_nable_sdmb_show_clip_port));
        } else {
            // Landscape hides the status bar, the list and the top menu, and the player fills the
            // whole display.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.clip_list_panel).setVisibility(View.GONE);
            findViewById(R.id.portrait_top_menu).setVisibility(View.GONE);
            findViewById(R.id.video_panel_layout).setLayoutParams(new LinearLayout.LayoutParams(width, height));

            mClipSeekBar.measure(0, 0); //맨처음 0,0 로 measure() 를 호출해줍니다.
            int seekbarHeight = mClipSeekBar.getMeasuredHeight();
            // Here the bar sits flush with the bottom of the screen instead of straddling the
            // player edge.
            mClipSeekBar.setY(height - seekbarHeight);

            TrackerManager.getInstance(this, getApplication()).sendTracker(getString(R.string.google_category_sdmb),
                    getString(R.string.google_action_sdmb_show), getString(R.string.google_nable_sdmb_show_clip_land));

        }

        // CLIP SEEKBAR 컨트롤
        if(mVideoClipPlayerFragment != null && mVideoClipPlayerFragment.isVisible()) {
            visibleClipSeekThumb(mVideoClipPlayerFragment.isSeekShow());
        }

        if(mClipPlayerAdsManager != null) {
            mClipPlayerAdsManager.onConfigurationChangedAd(pCurrentOrientation);
        }
    }

    /**
     * Does nothing until the max is above 0. In portrait the bar stays visible and only the thumb
     * fades. In landscape the whole bar is shown or hidden by isShow. The bar is enabled only when
     * isShow is true and the device is not a PT device.
     */
    private void visibleClipSeekThumb(boolean isShow) {
        LogUtils.LOGD(TAG, "visibleClipSeekThumb()" + isShow);
        if(mClipSeekBar == null) return;
        LogUtils.LOGD(TAG, "getMax() ::" + mClipSeekBar.getMax());
        if(mClipSeekBar.getMax() > 0) {
            if(isPortrait()) {
                // mutate() gives this thumb its own drawable state, so the alpha change does not
                // reach other views sharing the same drawable.
                mClipSeekBar.getThumb().mutate().setAlpha(isShow && !DMBUtil.isPTDevice()? 255 : 0);
                mClipSeekBar.setVisibility(View.VISIBLE);
            } else {
                mClipSeekBar.getThumb().mutate().setAlpha( DMBUtil.isPTDevice() ? 0 : 255);
                mClipSeekBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
            mClipSeekBar.setEnabled(isShow && !DMBUtil.isPTDevice() ? true: false);
            mClipSeekBar.invalidate();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * @return boolean
     * @see android.content.res.Configuration#ORIENTATION_PORTRAIT
     * @see {@link Configuration#ORIENTATION_PORTRAIT}
     * @see {@link Configuration#ORIENTATION_LANDSCAPE}
     */
    public boolean isPortrait() {
        LogUtils.LOGD(TAG, "isPortrait() ::" + mCurrentOrientation);
        // Any other orientation value, such as undefined, counts as not portrait and takes the
        // landscape paths.
        return mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Replace fragment
     *
     * @param container_id {@link Integer}
     * @param fragment     {@link Fragment}
     * @param tag          {@link String}
     */
    public void replaceFragment(int container_id, Fragment fragment, String tag) {
        LogUtils.LOGD(TAG, "replaceFragment() :: " + tag);
        try {
            final Fragment _fragment = getSupportFragmentManager().findFragmentByTag(tag);
            LogUtils.LOGD(TAG, "replaceFragment() _fragment :: " + _fragment);
            if (_fragment == null) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(container_id, fragment, tag);
                trans.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "replaceFragment() occurred Exception!", e);
        }
    }

    /**
     * Remove fragment
     *
     * @param tag {@link String}
     */
    public void removeFragment(String tag) {
        LogUtils.LOGD(TAG, "removeFragment() :: " + tag);
        try {
            if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(tag)).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "removeFragment() occurred Exception!", e);
        }
    }

    /**
     * True attaches the fragment to video_panel only when its tag is absent. False removes
     * whatever fragment holds the tag.
     */
    private void visibleFragment(boolean isVisible, Fragment pFragment, String pTag) {
        LogUtils.LOGD(TAG, "visibleFragment() visible :" + isVisible + ", tag :" + pTag);
        if (isVisible) {
            replaceFragment(R.id.video_panel, pFragment, pTag);
        } else {
            removeFragment(pTag);
        }
    }



    /**
     * 백그라운드로 가는 경우 현재 activity에 대한 데이터 보관
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle rActivityInfoBundle = new Bundle();
        /**
         * Control Important for 'Launched Mode'
         */
        rActivityInfoBundle.putBoolean("SDMB_ACTIVITY_isRestoredActivity", true);
        /**
         * Control Important for 'Data'
         */
        Intent targetIntent = (mRestoredIntent != null) ? mRestoredIntent : getIntent();
        if (targetIntent != null && targetIntent.getExtras() != null) {
            rActivityInfoBundle.putBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME", targetIntent.getExtras());
        }
        // The key must match the one onCreate reads back.
        outState.putParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME", rActivityInfoBundle);
    }

    @Override
    protected void onResume() {
        // Empty Activity Transition Animation
        super.onResume();
        // Turns off the transition animation on return to this screen.
        overridePendingTransition(0, 0);
        if (EasyPermissions.hasMarshmallow()) {
            EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        }
        // May show the zapping banner when returning from a pause. The loading indicator is hidden
        // afterwards in every case.
        startClipVideo();
        mVideoClipPlayerFragment.visibleLoadingProgress(false);
    }

    /**
     * Acts only after a pause, when the player is absent or idle and the current content exists
     * with type N. For example, backgrounding during an ad and returning to an idle player shows
     * the zapping banner.
     */
    private void startClipVideo() {
        if(mIsPausedAd) {
            if (mClipPlayerFragment != null) {
                CCContents ccContents = mClipPlayerFragment.getCurrentCcContent(mSelectCcContentId);
                if (mVideoClipPlayerFragment != null && (mVideoClipPlayerFragment.getVideoMediaPlayer() == null
                                || mVideoClipPlayerFragment.getVideoMediaPlayer().getClipState() == VideoMediaPlayer.State.IDLE )
                        && ccContents != null) {
                    if (ccContents.isContentsType(CCContents.CONTENT_TYPE.N)) {
                        execZappingImgBanner();
                    }
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Re-attaches the player and pauses ads before marking the pause. A pending orientation
        // release is dropped, so it cannot fire while paused.
        hideVideoAds();
        mIsPausedAd = true;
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
            mClipPlayerAdsManager.onDestroyAd();
        }

        // ad banner
        if(mBratanorAdPlayerViewGroup != null) {
            mBratanorAdPlayerViewGroup.removeAllViews();
        }
        if(mManVideoAdPlayerViewGroup != null) {
            mManVideoAdPlayerViewGroup.removeAllViews();
        }
        if(mFacebookVideoAdPlayerViewGroup != null) {
            mFacebookVideoAdPlayerViewGroup.removeAllViews();
        }
        if(mAdsenseVideoAdPlayerViewGroup != null) {
            mAdsenseVideoAdPlayerViewGroup.removeAllViews();
        }
        if(mInmobiVideoAdPlayerViewGroup != null) {
            mInmobiVideoAdPlayerViewGroup.removeAllViews();
        }
        if(mPlatbreadVideoAdPlayerViewGroup != null) {
            mPlatbreadVideoAdPlayerViewGroup.removeAllViews();
        }
        if(mTordenixVideoAdPlayerViewGroup != null) {
            mTordenixVideoAdPlayerViewGroup.removeAllViews();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // player close
        if(resultCode == HomeActivity.RESULT_CLIP) {
            setResult(resultCode, isRestoredActivity ? mRestoredIntent : getIntent());
            finish();
        }
    }

    /**
     * Resets the pause, showing and error flags together. mSuccessVideoAd is left as it was.
     */
    public void clearVideoAd() {
        mIsPausedAd = false;
        mIsShowingVideoAd = false;
        mIsVideoAdError = false;
    }

    /**
     * Set when sharing starts. While true, setVideoTagPlayerContentData loads nothing. The next
     * VIDEO_EVENT_VIDEO_AD clears it and skips the ad.
     */
    private boolean isOutLinkPause = false;

    public void sendClipContentsShare() {
        // The flag is set before the checks below, so it stays set even when no content is found
        // and nothing is shared.
        isOutLinkPause = true;
        if(mClipPlayerFragment != null) {
            CCContents ccContents = mClipPlayerFragment.getCurrentCcContent(mSelectCcContentId);
            if(ccContents != null && ccContents.getCc_program_name() != null
                    && ccContents.getContent_name() != null) {
                ClipShearManager.sendClipContentsShare(this, ccContents.getCc_program_name()
                        , ccContents.getContent_name(), ccContents.getContent_id());
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**************************************************************************************************************
     * TITLE : Interfaces for Page
     **************************************************************************************************************/

    public void titleListener(View v) {
        if(v.getId() == R.id.clip_home_btn) {
            goClipHomeActivity(null);
        }

    }

    @Override
    public void onBackPressed() {
        // Video 화면상태가 FULL 인경우 PORTRAIT로 전환한다.
        if (mVideoClipPlayerFragment != null && mVideoClipPlayerFragment.onBackPressed()) {
            return;
        }

        goClipHomeActivity(null);

    }

    @Override
    public void finish() {
        // Turns off the closing animation as well.
        super.finish();
        // Empty Activity Transition Animation
        overridePendingTransition(0, 0);
    }

    public void setShowVideoAd(boolean isVideoAd) {
        mIsShowingVideoAd = isVideoAd;
    }

    /**************************************************************************************************************
     * CALLBACK : Video Ad : VIDEO AD CALLBACK FUNCTIONS FOR BACKGROUND AND RESUME PLAYER.
     **************************************************************************************************************/
    @Override
    public void OnBeforeVideoAd(int adsType, Object adInfoObject, Object playerObject) {
        LogUtils.LOGD(TAG, "onChannelSelected() :: OnBeforeVideoAd() :: pAdsType - " + adsType);
        // video ad types
        if (adsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || adsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || adsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || adsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
            mIsShowingVideoAd = true;
        }
    }

    @Override
    public void onNextVideoAdsVolume(int adsType) {
        LogUtils.LOGD(TAG, "onChannelSelected() :: onNextVideoAdsVolume() :: pAdsType - " + adsType);
    }

    /**
     * onChannelSelected()에서 비디오 광고 종료 시 공통 처리
     */
    @Override
    public void OnEndVideoAd(int adsType, VideoAdBaseHelper pHelper, int resCode, Object data) {
        LogUtils.LOGD(TAG, "onChannelSelected() :: OnEndVideoAd() :: pAdsType - " + adsType);
        if (adsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || adsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || adsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || adsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
            if (pHelper != null) startDmbAfterVideoAds(pHelper, false, data);
            else startDmbAfterVideoAds(null, false, data);
        }
    }

    @Override
    public void OnNotifiedData(int adsType, VideoAdBaseHelper pHelper, int resCode, Object data) {
        LogUtils.LOGD(TAG, "OnNotifiedData() :: pAdsType - " + adsType + ", pResCode - " + resCode);
        // 자사 광고 : TordenixVideoAdViewGroup/VisibilityChange() 사용하지 않고 연동처리
        if(adsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
            LogUtils.LOGD(TAG, "OnNotifiedData() :: VIDEO_AD_TYPE_HOUSE");
            // visibility changed
            if (resCode == HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION) {
                // instanceof is already false for null, so the null test adds no case.
                if(data != null && data instanceof Boolean) {
                    boolean nIsMuted = (Boolean) data;
                    LogUtils.LOGD(TAG, "OnNotifiedData() :: VIDEO_AD_TYPE_HOUSE : nIsMuted - " + nIsMuted);
                }

            // clicked
            } else if (resCode == HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION) {
                if (data != null && data instanceof ClickData) {
                    LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: 내부 웹뷰 연동!");
                    ClickData nClickData = (ClickData) data;
                    final String nLinkUrl = nClickData.getAdLinkUrl();
                    final String nAdTitle = nClickData.getAdTitle();
                    LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: nLinkUrl - " + nLinkUrl);
                    LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: nAdTitle - " + nAdTitle);
                    if (!TextUtils.isEmpty(nLinkUrl)) {
                        WebViewDialog webViewDialog = new WebViewDialog(this);
                        webViewDialog.setLoadUrl(nLinkUrl);
                        webViewDialog.setTitleText(nAdTitle);
                        webViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // 광고 영역 터치 후에 다시 재생으로 전환한다.
                                playToDmb(false);
                            }
                        });
                        // The dialog is shown only while the activity is on. Its dismiss listener
                        // is the path that resumes playback.
                        if (isActivityOn()) {
                            webViewDialog.show();
                        }
                    } else {  // 링크가 없으면 다시 재생으로 전환한다.
                        LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: 내부 웹뷰 연동! - 링크 없음!");
                        // With no link, playback resumes at once without opening a dialog.
                        playToDmb(false);
                    }
                }
            }
        }
    }



    /**************************************************************************************************************
     * CALLBACK : OnClipPlayerAdsCallback - Video Ad : VIDEO AD CALLBACK FUNCTIONS FOR BACKGROUND AND RESUME PLAYER.
     **************************************************************************************************************/

    @Override
    public void OnShowingAd(int adsType, Object adInfoObject) {
        LogUtils.LOGD(TAG, "OnShowingAd() :: pAdsType - " + adsType);
    }

    @Override
    public void OnHideAd(int adsType, Object adInfoObject) {
        LogUtils.LOGD(TAG, "OnHideAd() :: pAdsType - " + adsType);
    }

    @Override
    public void OnErrorAds(int adsType, Object adInfoObject, int errorCode) {
        LogUtils.LOGD(TAG, "OnErrorAds() :: pAdsType - " + adsType + ", pErrorCode - " + errorCode);
        if (adsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || adsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || adsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || adsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
            execZappingImgBanner();
        }
    }

    /**************************************************************************************************************
     * PRIVATE : execute video playing by video ad.
     **************************************************************************************************************/
    private void startDmbAfterVideoAds(VideoAdBaseHelper pHelper, boolean pIsError, Object data) {
        LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: pIsError - " + pIsError);
        mIsVideoAdError = pIsError;

        // 광고 Video View 제거
        if (pHelper != null) {
            pHelper.hideVideoAd();
        } else {
            LogUtils.LOGE(TAG, "startDmbAfterVideoAds() :: VideoAdBaseHelper is Null!");
        }

        playToDmb(pIsError);
    }

    /**
     * Clears the showing flag at once. After 1000 ms, if the activity is still on, it asks the
     * list fragment to reload the current content. Success is recorded only when pIsError is
     * false; every call shown here passes false.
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
        }, 1000);

        if (!pIsError) {
            setSuccessVideoAd(true);
        }
    }




    /**
     * The positive button finishes this screen and broadcasts the app-wide finish action. The
     * negative button and cancel add nothing beyond the dialog's own dismissal.
     */
    private Dialog createExitDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);

        builder.setTitle(R.string.btn_exit);
        builder.setMessage(getString(R.string.app_name) + getString(R.string.msg_exit));

        builder.setPositiveButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                sendBroadcast(new Intent("com.tordenix.android.dmb.action.finishAllApplication"));
            }
        });

        builder.setNegativeButton(R.string.btn_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        return builder.create();
    }

    /**************************************************************************************************************
     * GETTER/SETTER METHOD
     **************************************************************************************************************/
    public String getSelectCcContentId() {
        LogUtils.LOGD(TAG, "getSelectCcContentId() :" + mSelectCcContentId);
        return mSelectCcContentId;
    }

    /**
     * Resets the seek bar max, so the previous clip's duration is not applied to the new content.
     */
    public void setSelectCcContentId(String pCcContentId) {
        LogUtils.LOGD(TAG, "setSelectCcContentId :" + pCcContentId);
        setClipSeekBarMax(0);
        mSelectCcContentId = pCcContentId;
    }

    /**
     * 클립홈 화면으로 전환한다.
     */
    public void goClipHomeActivity(CCContents pSelectItem) {

        // Video 화면상태가 FULL 인경우 PORTRAIT로 전환한다.
        if (mVideoClipPlayerFragment != null) mVideoClipPlayerFragment.onBackPressed();

        if(pSelectItem != null) {
            Intent intent = new Intent();
            intent.putExtra("SELECT_CC_CONTENT_ID", pSelectItem.getVideo_url());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**************************************************************************************************************
     * ServiceMsgListener
     **************************************************************************************************************/
    @Override
    public boolean setServiceMsg(int what, int arg1, int arg2, String data) {
        LogUtils.LOGD(TAG, "service_msg what : " + what + ", arg1 : " + arg1 + "," +
                "arg2 : " + arg2 + ", data : " + data);
        onServiceAction(what, arg1, arg2, data);
        if (mServiceMsgListener != null) {
            Message serviceMsg = new Message();
            serviceMsg.what = what;
            serviceMsg.arg1 = arg1;
            serviceMsg.arg2 = arg2;
            serviceMsg.obj = data;
            return mServiceMsgListener.handleMessage(serviceMsg);
        }
        return false;
    }

    @Override
    public void onVideoClickEvent(int what, int arg1, boolean arg2, IVideoEventResultListener listener) {
        LogUtils.LOGD(TAG, "onClickEvent() what:" + what +","+arg1+","+arg2);
        switch (what) {
            case VIDEO_EVENT_PREV: // close
                // Close lets the player leave full screen, then goClipHomeActivity calls
                // onBackPressed on it again and finishes.
                VideoClipPlayerFragment fragment = mVideoClipPlayerFragment;
                if(fragment != null) fragment.onBackPressed();
                goClipHomeActivity(null);
                break;
            case VIDEO_EVENT_SEEK: // seek bar visibility
                // arg2 carries the show flag for the seek thumb.
                visibleClipSeekThumb(arg2);
                break;
            case VIDEO_EVENT_ROTATE: // screen change
                // Passes the current orientation, and the helper requests the opposite one.
                setRequestedOrientation(isPortrait());
                break;
            case VIDEO_EVENT_NEXT_CLIP: // next clip
                if (mClipPlayerFragment != null) {
                    mClipPlayerFragment.callEndedNextCcContentDetails();
                }
                break;
            case VIDEO_EVENT_VIDEO_AD: // advertisement start
                // The listener is stored so whichever path ends the ad can tell the player to
                // continue.
                mVideoEventResultListener = listener;
                if(isOutLinkPause) {
                    // Returning from a share skips the ad. It clears the flags, records success
                    // and releases the player at once.
                    isOutLinkPause = false;
                    hideVideoAds();
                    clearVideoAd();
                    setSuccessVideoAd(true);
                    if(mVideoEventResultListener != null) {
                        mVideoEventResultListener.onHideVideoAd();
                        mVideoEventResultListener = null;
                    }
                } else {
                    // showVideoAds does not request an ad. It resumes through
                    // startDmbAfterVideoAds with no helper.
                    showVideoAds();
                }

                break;
            case VIDEO_EVENT_SHARE_CLIP: // share
                sendClipContentsShare();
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
    public void onVideoError(int what, int extra) {
        if(extra == 0) setClipSeekBarMax(0);
    }

    @Override
    public String getVideoNextClipTitle() {
        LogUtils.LOGD(TAG, "getNextClipTitle() ");
        if(mClipPlayerFragment != null) {
            CCContents nextCCContents = mClipPlayerFragment.getNextCcContent(mSelectCcContentId);
            if(nextCCContents != null) {
                return nextCCContents.getContent_name();
            }
        }
        return null;
    }

    @Override
    public void updataVideoProgress(int positionPercent, boolean isSetMax) {
        LogUtils.LOGD(TAG, "updataProgress() :: " + positionPercent + "," + isSetMax);
        if(mClipSeekBar != null) {
            //Handle seek
            if(isSetMax) {
                if(positionPercent > 0) {
                    LogUtils.LOGD(TAG, "updataProgress() setMax() :: " + positionPercent);
                    setClipSeekBarMax(positionPercent);
                    setVideoTime(positionPercent, 0);
                } else {
                    if (mClipPlayerFragment != null) {
                        CCContents ccContents = mClipPlayerFragment.getCurrentInfoContent();

                        if(ccContents != null) {
                            // 서버에서 제공하는 video time을 사용
                            int pausedPercent = (ccContents.getVideo_time() * 1000) / 100;
                            LogUtils.LOGD(TAG, "updataProgress() setMax - getVideo_time() :: " + pausedPercent);
                            setClipSeekBarMax(pausedPercent);
                            setVideoTime(pausedPercent, 0);
                        } else {
                            LogUtils.LOGD(TAG, "updataProgress() setMax - getCurrentCcContent Null!!");
                        }
                    }
                }
                // Runs even when no max was found, which reinstalls the listener and hides the
                // thumb.
                setClipSeekBarInfo();
            } else {
                if(mClipSeekBar.getMax() > 0) {
                    mClipSeekBar.setProgress(positionPercent);
                    // Passes -1 as the duration together with the progress value.
                    setVideoTime(-1, positionPercent);
                }
            }
        }
    }

    public void setVideoTime(int duration, int progress) {
        LogUtils.LOGD(TAG, "setVideoTime : " + duration + "," + progress);
        if(mVideoClipPlayerFragment != null)
            mVideoClipPlayerFragment.setVideoUITime(duration, progress);
    }


    @Override
    public void requestVideoTagLog(final int videotag, final int seektime) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                CCContents contents = mClipPlayerFragment.getCurrentCcContent(mSelectCcContentId);
                if(contents != null) {
                    HttpRequestWorker worker = new HttpRequestWorker(MultiContentPlayerActivity.this);
                    worker.ccContentLog(contents.getCc_channel_id(), contents.getContent_id(), "", videotag , seektime);
                }
            }
        }).start();
    }

    public void setSuccessVideoAd(boolean successVideoAd) {
        mSuccessVideoAd = successVideoAd;
    }

    @Override
    public boolean isSuccessVideoAd() {
        LogUtils.LOGD(TAG, "isSuccessVideoAd() : " + mSuccessVideoAd);
        return mSuccessVideoAd;
    }

    /**
     * 클립 Zapping 이미지 리스트
     */
    @Override
    public Zappings getZappings() {
        return SharedPref.getBoolean(getApplicationContext(), "zapping_img_download") ?
                ((SmartDMBApplication) getApplicationContext()).getZappings("clip_zapping") : null;
    }

    /**************************************************************************************************************
     * Video Ad
     **************************************************************************************************************/

    public void hideVideoAds() {
        try {
            visibleFragment(true, mVideoClipPlayerFragment, mVideoClipPlayerFragmentTag);
            if(mClipPlayerAdsManager != null)
                mClipPlayerAdsManager.onPauseAd();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }

    public void showVideoAds() {
        LogUtils.LOGD(TAG, "showVideoAds()");
        // Resumes playback directly with no helper, no error and no data.
        startDmbAfterVideoAds(null, false, null);
    }

    /**
     * While an ad is marked showing, it hides ads, falls back to the banner after an ad error, and
     * clears the flag. Otherwise it asks the ad manager to start an ad for the current content.
     */
    private void execVideoAdPlay(int pAdType) {
        LogUtils.LOGD(TAG, "execVideoAdPlay() nAdType : " + pAdType);
        LogUtils.LOGD(TAG, "showVideoAds() :: execVideoAdPlay() : mIsShowingVideoAd - " + mIsShowingVideoAd);
        if (mIsShowingVideoAd) {
            hideVideoAds();

            LogUtils.LOGD(TAG, "showVideoAds() :: execVideoAdPlay() : mIsVideoAdError - " + mIsVideoAdError);
            if (mIsVideoAdError) {
                LogUtils.LOGD(TAG, "showVideoAds() :: SHOW IMAGE ZAPPING");
                execZappingImgBanner();
            }
            mIsShowingVideoAd = false;
        } else {
            LogUtils.LOGD(TAG, "showVideoAds() :: VIDEO ZAPPING!");
            if(mClipPlayerAdsManager != null && mClipPlayerFragment != null) {
                mClipPlayerAdsManager.onChannelSelected(pAdType, mClipPlayerFragment.getCurrentInfoContent());
            }
        }
    }

    /**
     * 비디오광고 실패시 ZAPPING IMAGE 표시
     */
    private void execZappingImgBanner() {
        LogUtils.LOGD(TAG, "execZappingImgBanner()");
        try {
            hideVideoAds();
            mIsPausedAd = false;
            mIsVideoAdError = false;

            /**
             * If video ad error, displays zapping preparing banner.
             */
            getTargetZappingCampaign();
            if(mZappingClipLayout != null) {
                mZappingClipLayout.setZapping(getZappings() == null ? null
                        : getZappings().getTargetLocZapping("61"));
                if(mPlayerNativeAdsManager != null) {
                    mZappingClipLayout.onPreparingForPlay(null, mPlayerNativeAdsManager.showClipPlayerNativeBanner(true));
                }
            }
            setSuccessVideoAd(true);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }

    /**
     * With a stored listener, the player is re-attached and told the ad is over. Without one, the
     * list fragment reloads the current content instead.
     */
    private void execZappingImgBannerOnHide() {
        LogUtils.LOGD(TAG, "execZappingImgBannerOnHide");
        if (mVideoEventResultListener != null) {
            hideVideoAds();
            mVideoEventResultListener.onHideVideoAd();
            mVideoEventResultListener = null;
        } else {
            if(mClipPlayerFragment != null)
                mClipPlayerFragment.setVideoTagContentData(false);
        }
    }

    /**
     * Returns null when zappings are off or the lookup throws.
     */
    public ZappingCampaign getTargetZappingCampaign() {
        ZappingCampaign zappingCampaign = null;
        try {
            if (getZappings() != null) {
                zappingCampaign = getZappings().getTargetZappingCampaign();   //  모바일 모음 > 대상이미지 묶음
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
        return zappingCampaign;
    }

    /**
    * 자사 동영상광고 연동 로그 사용 Server On/Off 설정에 따른 동영상 광고 연동 로그 사용 설정
    * => 자사 동영상광고 연동 Server API 사용 여부
    * Return 값
    * - true: 자사 동영상광고 연동 Server API 사용
    * - false: 자사 동영상광고 연동 Server API 사용하지 않음
    *
    * @return boolean
     */
    public boolean isOnVideoAdLogApiFlag() {
        LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag()");
        boolean nResult;
        try {
            nResult = HttpRequestWorker.isOnVideoAdLogApiFlag(getApplicationContext());
            LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag() :: nResult - " + nResult);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "isOnVideoAdLogApiFlag() occurred AdsErrorException!", e);
            nResult = false;
        }
        return nResult;
    }

    public void onClickZappingAction(String msgType, Zapping zapping) {
        // A missing network stops everything with a toast, before the zapping is even checked.
        if (!isNetworkAvailable()) {
            showToast(R.string.msg_network_state_msg);
            return;
        }
        if (zapping == null) {
            return;
        } else {
            LogUtils.LOGD(TAG, "onClickZappingAction " + zapping.getBnr_type());
            if (zapping.getBnr_type() == null) return;
        }
        // A non-numeric bnr_type makes Integer.parseInt throw, and nothing here catches it.
        int zappingType = Integer.parseInt(zapping.getBnr_type());
        // The click is logged on a daemon thread before the banner's action runs, so logging does
        // not hold up the action or process exit.
        Thread bannerlog = new Thread(new PlayerActivity.ZappingLogRunnable(this, null, zapping, msgType, "C"));
        bannerlog.setDaemon(true);
        bannerlog.start();
        switch (zappingType) {
            case Zapping.BANNER_TYPE_CHANNEL:  // Live연동 banner
                // The channel is looked up synchronously. When found, the watched channel is
                // updated in the background, and only then is the target player opened and this
                // screen finished.
                DMBChannel channel = TcGoodsListManager.getInstance(this).getSyncDMBChannel(this, zapping.getChannel_id());
                if (channel != null) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            ChannelManager channelManager = new ChannelManager(MultiContentPlayerActivity.this);
                            channelManager.updateWatchLiveChannel(channel);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {

                            Intent targetIntent;
                            targetIntent = SDMBIntent.getTargetPlayer();
                            if (targetIntent == null) return;
                            if (targetIntent != null) {
                                startActivityForResult(targetIntent, 1000);
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
                } else {  // 채널 정보가 없는 경우 재생목록 화면으로 돌아간다
                    // With no channel information, the screen returns to the playlist.
                    goClipHomeActivity(null);
                    finish();
                }
                break;
            case Zapping.BANNER_TYPE_OUTER_WEBVIEW:  // browser
                if (zapping.getLink_url() == null) {
                    break;
                }
                try {
                    // Opens the link with ACTION_VIEW. A failure, such as no matching app, is
                    // logged.
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(zapping.getLink_url()));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }
                break;
            case Zapping.BANNER_TYPE_LAUNCH_PACKAGE:  // app
                try {
                    if (zapping.getLink_url() == null) {
                        break;
                    }
                    DMBUtil.isLaunchPackage(getApplicationContext(), zapping.getLink_url());
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }
                break;
            case Zapping.BANNER_TYPE_EVENT:  // message
                // A tag supported by the web service screen takes priority. Otherwise "notice"
                // opens the event page, with the link appended after a slash when present, and
                // "help" opens the help page.
                if (goServiceWeb(zapping.getBnr_tag(), zapping.getLink_url())) {
                    break;
                } else if (TextUtils.equals(zapping.getBnr_tag(), "notice")) { // 이벤트
                    Intent intent = new Intent(this, SettingWebViewActivity.class);
                    intent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.menu_noti));  // 이벤트
                    if (zapping.getLink_url() != null) {
                        intent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event) + "/" + zapping.getLink_url()));
                    } else {
                        intent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
                    }
                    startActivity(intent);
                } else if (TextUtils.equals(zapping.getBnr_tag(), "help")) {  // 메시지 유형 > 도움말
                    Intent intent = new Intent(this, SettingWebViewActivity.class);
                    intent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.btn_help));
                    intent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)));
                    startActivityForResult(intent, 1000);
                }
                break;
            case Zapping.BANNER_TYPE_INNER_WEBVIEW: {  // web view
                // Opens the link in an in-app dialog titled with the app name.
                WebViewDialog webview = new WebViewDialog(this);
                webview.setLoadUrl(zapping.getLink_url());
                webview.setTitleText(getString(R.string.app_name));
                webview.show();
                break;
            }
            case Zapping.BANNER_TYPE_DIRECT: {  // cc content
                if (zapping.getLink_url() == null) {
                    break;
                }
                // For this type the link is a content id. If the player consumes back, for example
                // by leaving full screen, nothing else happens; otherwise the list fragment's
                // onResume is called directly to load the new selection.
                setSelectCcContentId(zapping.getLink_url());
                if (mVideoClipPlayerFragment != null) {
                    if(mVideoClipPlayerFragment.onBackPressed()) {
                        break;
                    }
                }
                if(mClipPlayerFragment != null)
                    mClipPlayerFragment.onResume();
            }
            break;
        }
    }

    /**
     * Returns true and starts WebServiceActivity when the tag is supported, adding the URL only if
     * it is non-empty. Returns false otherwise so the caller can try other handlers.
     */
    public boolean goServiceWeb(String svc_type, String link_url) {
        if (WebServiceActivity.isSupportedTag(this, svc_type)) {
            Intent i = SDMBIntent.getTargetActivityIntent(this, WebServiceActivity.class);
            i.putExtra("SELECT_TAG", svc_type);
            if (link_url != null && !TextUtils.isEmpty(link_url)) {
                i.putExtra("SELECT_TAG_URL", link_url);
            }
            startActivityForResult(i, 1000);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A non-cancelable alert with a single OK button that only dismisses it.
     */
    public void showNotSupportPopup() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_dmb_end_alert_view, null);
        builder.setView(view);
        builder.setTitle(R.string.title_alert);
        TextView msg = (TextView) view.findViewById(R.id.popup_security_msg);
        msg.setText(R.string.lg_not_64bit_support);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onServiceAction(int what, int arg1, int arg2, Object data) {
        switch (what) {
            case ServiceMsgListener.SERVICE_MSG_WHAT_301:  // web dialog close
                if(mMultiContentsWebDialog != null)
                    mMultiContentsWebDialog.dismiss();
                break;
        }

    }



}
