/*
 * Runs the live DMB viewing screen. It ties together the broadcast surface, the portrait and
 * landscape channel menus, a DataFragment panel, video and native ads, a separate player for
 * type-4 channels, push popups, recording and a sleep timer. A selection enters onChannelSelected,
 * which picks a mobile-data warning, a zapping video ad or an image banner; play() then runs
 * directly or, after an ad, through the ad callbacks and playToDmb. Flags such as
 * mIsShowingVideoAd, mIsPausedAd and mSelectedDMBChannel carry state between these paths, and
 * onPause and onResumeProc reset them. onResume restarts viewing through onPowerOn's delayed
 * startRunnable, and timed work runs as runnables on mHandler.
 */
package com.tordenix.android.dmb.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ads.AdsAccountHelper;
import com.tordenix.android.dmb.ads.DmbPlayerAdsManager;
import com.tordenix.android.dmb.ads.DmbVerticalAdsManager;
import com.tordenix.android.dmb.ads.PlayerNativeAdsManager;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.VolumeControl;
import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.RecordControllInfo;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.listener.MenuLayoutVisibilityChangeListener;
import com.tordenix.android.dmb.core.listener.OnWindowFocusListener;
import com.tordenix.android.dmb.core.listener.ScreenLockListener;
import com.tordenix.android.dmb.core.listener.ServiceMsgListener;
import com.tordenix.android.dmb.core.listener.TouchEventListener;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Program;
import com.tordenix.android.dmb.core.model.ProgramBannerList;
import com.tordenix.android.dmb.core.model.RecordControllerData;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.ZappingCampaign;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.fragments.DataFragment;
import com.tordenix.android.dmb.fragments.ProgramInfoTcGoodsFragment;
import com.tordenix.android.dmb.fragments.WebFragment;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.dialog.ChannelScanDialog;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.ProgressDlg;
import com.tordenix.android.dmb.ui.dialog.PushDialog2;
import com.tordenix.android.dmb.ui.dialog.WebViewDialog;
import com.tordenix.android.dmb.ui.widget.BaseZappingMenuLayout;
import com.tordenix.android.dmb.ui.widget.LandscapeMenuLayout;
import com.tordenix.android.dmb.ui.widget.PortraitMenuLayout;
import com.tordenix.android.dmb.ui.widget.ScreenTouchView;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.video.core.TcGoods;
import com.tordenix.android.dmb.video.ui.listener.IVideoTCPlayerEventListener;
import com.tordenix.android.dmb.video.ui.tc.TcGoodsPlayerView;
import com.tordenix.android.dmb.videoad.data.ClickData;
import com.tordenix.android.dmb.videoad.type.HouseVideoAdCodeType;
import com.tordenix.android.dmb.videoad.utils.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * SDMB 실시간 시청 메인 화면을 제공하고 TC커머스 기능을 제공하는 Activity
 */
public abstract class PlayerActivity extends SlideMenuBaseActivity implements TouchEventListener, ScreenLockListener, MenuLayoutVisibilityChangeListener, DmbPlayerAdsManager.OnDmbPlayerAdsCallback, SensorEventListener {
  /**
   * sleep mode 설정시 설정 유무
   */
  public static final String EXTRA_SLEEP_SELECTED = "com.tordenix.android.dmb.extra.SLEEP_SELECTED";
  /**
   * sleep mode 설정시 설정된 설정값 (시간)
   */
  public static final String EXTRA_SLEEP_TIME     = "com.tordenix.android.dmb.extra.SLEEP_TIME";
  /**
   * Filled from getLOGTAG() while the instance is being built, so every LogUtils call in this
   * class, including those in the inner runnables, uses the tag made from PlayerActivity.class.
   */
  private String             TAG                  = getLOGTAG();
  /**
   * TC 방송채널인 경우 여부
   */
  private boolean            isScanTc             = false;
  /**
   * The audience Watch Log check time
   */
  private static final long  AUDIENCE_START_LOG_DELAY        = 10000L;
  /**
   * 300,000 ms, or 5 minutes. WatchLogRunnable.run waits this long between repeated "S" audience
   * logs after the first one has gone out.
   */
  private static final long  AUDIENCE_DURATION_LOG_DELAY     = 300000L;
  /**
   * 3,600,000 ms, or one hour. onEventRecordController posts runRecordStopTimer with this delay on
   * RECORD_START_SUCCESS, so one recording is cut off after an hour at most.
   */
  protected static final long RECORD_STOP_DELAY              = 3600000L;
  /**
   * 115,000 ms, or 1 minute 55 seconds.
   */
  private static final long  SIGNAL_WEAK_DMB_EXIT_DELAYED    = 115000L;
  private static final int   MIN_SIGNAL_LEVEL                = 0;
  private static final int   MAX_SIGNAL_LEVEL                = 5;
  /**
   * Read from EXTRA_SLEEP_SELECTED and -1 when the extra is absent. isScheduledSleep treats both
   * -1 and 0 as "no timer", and any other value makes onTimeTick compare the clock with
   * mSleepTime.
   */
  protected int              mSelectedSleep                  = -1;
  /**
   * Compared in onTimeTick through new Date(mSleepTime), so it is an absolute time in epoch
   * milliseconds rather than a countdown.
   */
  protected long             mSleepTime;
  /**
   * Created with the instance, so getProgressDlg and the isShowing check in onDestroy never see
   * null.
   */
  private ProgressDlg        mProgressDlg         = new ProgressDlg();
  public static final int    MESSAGE_SHOW_EPG     = 1;
  /**
   * screen orientation : landscape to protrait 선택한 채널이 있는지 check
   */
  public boolean             isChannelSelected   = true;
  /**
   * Set when the PUSH_GIFT_WEBVIEW_ClOSE broadcast arrives. reloadFragment consumes it once: the
   * next reload is skipped and the flag is cleared.
   */
  public boolean             isGiftResumeChannelSelected   = false;
  /**
   * channel list 노출 여부
   */
  private boolean            isChannelListShowing = true;
  /**
   * onCreate savedInstanceState null check
   */
  private boolean            isRestoredActivity   = false;
  /**
   * onCreate savedInstanceState null check 이전 activity bundle
   */
  private Intent             mRestoredIntent      = null;
  /**
   * Dismissed but kept by onPause and onStop, so onResume can show it again. Only onDestroy
   * (releaseChannelScanStartDlg(true)) drops the reference.
   */
  private CustomAlertDialog mChannelScanStartDlg        = null;                           // 채널스캔 시작 popup

  /**
   * Set by startDmbAfterVideoAds to the ad's error state. When the next selection arrives while an
   * ad is showing, execVideoAdPlay reads it and falls back to the image banner instead of plain
   * play. execZappingImgBanner and onResumeProc clear it.
   */
  private boolean                 mIsVideoAdError             = false;

  /**
   * Holds the TcGoodsPlayerView built in onCreate. It is VISIBLE while a type-4 channel plays and
   * GONE after hideTcGoodsPlayer.
   */
  private RelativeLayout          mTcPlayerViewGroup          = null;
  /**
   * This and the view groups below each receive one ad network's video player. All are handed to
   * DmbPlayerAdsManager in onCreate, and most are emptied again in onDestroy.
   */
  private LinearLayout            mBratanorAdPlayerViewGroup     = null;
  private RelativeLayout          mManVideoAdPlayerViewGroup  = null;
  private RelativeLayout          mFacebookVideoAdPlayerViewGroup  = null;
  private RelativeLayout          mAdsenseVideoAdPlayerViewGroup  = null;
  private RelativeLayout          mTordenixVideoAdPlayerViewGroup  = null;
  private LinearLayout            mInmobiVideoAdPlayerViewGroup   = null;

  private RelativeLayout          mPlatbreadVideoAdPlayerViewGroup   = null;


  /**
   * Reports ad progress back to this activity through the OnDmbPlayerAdsCallback methods
   * (OnBeforeVideoAd, OnEndVideoAd, OnErrorAds, OnNotifiedData).
   */
  private DmbPlayerAdsManager     mDmbPlayerAdsManager        = null;
  private PlayerNativeAdsManager  mPlayerNativeAdsManager     = null;
  /**
   * Set by onPause and cleared by execZappingImgBanner. While true, a channel selection shows the
   * image banner instead of a video ad, and it still sends the click and watch logs even if
   * mIsShowingVideoAd is set.
   */
  private boolean                 mIsPausedAd                 = false;
  /**
   * False until the first selection that gets past the mobile-data check. The first selection may
   * show the network warning; later ones go straight to ad selection and also start the zapping
   * rotation.
   */
  private boolean                 isNotFirstZappingShowing    = false;
  /**
   * True from OnBeforeVideoAd until execVideoAdPlay handles the next selection or
   * showTcGoodsPlayer clears it. While true and not paused, click and watch logs are skipped, and
   * a portrait selection does not reload the data fragment.
   */
  private boolean                 mIsShowingVideoAd           = false;

  private CustomAlertDialog       mNetworkAlertdialog  = null;
  /**
   * Built once on first use in showTcGoodsNetworkNoticePopup and reused on every later call.
   */
  private CustomAlertDialog       mTcommerceNetworkAlertdialog  = null;

  /**
   * Shown in place of the preparing view when execNetworkWarningDlg asks the user about mobile
   * data; the other paths set it back to GONE.
   */
  private ViewGroup               mNetAlertBackgroundGroup    = null;
  private ImageView               mImgChannelIcon             = null;
  /**
   * Lets onPowerOn restart playback even when isActivityOn() is false, and makes execVideoAdPlay
   * use the image banner instead of a video ad. onResumeProc clears it.
   */
  private boolean                 isTelephonyReceiverRestarted= false;
  public  ImageView               mChatLogoView;
  private View mChannelLogoImageView;

  private View                    mChannelProgressBarView;

  private SensorManager   mSensorManager;
  private Sensor          mAcceleromterSensor;
  /**
   * The last coarse orientation taken from the accelerometer. A reading between the thresholds
   * leaves the previous value in place.
   */
  private SENSOR_DEGREE   mSensorDegree = SENSOR_DEGREE.DEGREE_IDLE;
  /**
   * The orientation seen at the first reading after registration, used as a baseline.
   * onSensorChanged requests a rotation only when the current reading falls in the other portrait
   * or landscape group.
   */
  private SENSOR_DEGREE   mSensorCheckDegree;
  /**
   * onResume re-registers the accelerometer only when this is true. The delayed task in
   * changeScreenOrientation sets it, and shouldSensorRequestedOrientation clears it once a flip
   * has been acted on.
   */
  private boolean         isCheckSensor;
  /**
   * Makes the first onCreatePortrait show the portrait channel menu whatever the landscape menu's
   * checked state is. Either orientation's first setup clears it.
   */
  private boolean         isFirst	= true;

  /**
   * Set by each selection path and restored from the last watched channel in onResumeProc and
   * playToDmb. onPause sets it to null, so code reading it must allow for null between pause and
   * resume.
   */
  public DMBChannel     mSelectedDMBChannel;
  
  Dialog 			mFoldableDialog;

  /**
   * Created in onCreate with mHandler and the click listener below. It is also told about
   * configuration changes and pauses.
   */
  private TcGoodsPlayerView mTcGoodsPlayerView;
  private ChannelScanDialog mScanProgressDialog;

  /**
   * Full-screen touch layer. Its single and double taps come back through onSingleTouch and
   * onDoubleTouch, and navigation-bar flags are applied to it.
   */
  private ScreenTouchView   mScreenTouchView;

  public View               mVideoPanel;
  public View               mDataPanel;  
  
  public PortraitMenuLayout mPortraitMenulayout;                            // 포트레이트 채널 목록 Layout
  public View               mPortraitTopMenu;  
  public LandscapeMenuLayout mLandscapeMenu;                                 // 랜드스케이프 채널 메뉴
  
  /**
   * Created once in onCreate and added under the tag "DataFragment". Zapping banners, channel list
   * events and channel reloads are all forwarded to it.
   */
  public DataFragment        mDataFragment;
  
  private View mPreparingLoadingBackGroundView;
  private View mLoadingView;
  private View mStartDMBButton;
  private View mStoppedDMBImageView;

  private TextView mLoadingTextView;

  private ChannelManager mChannelManager;

  /**
   * Updated only in onCreate and onConfigurationChanged. isPortrait() reads this field, not the
   * live configuration.
   */
  private int mCurrentOrientation;

  /**
   * One instance serves every channel. Its own fields track the channel being logged and whether
   * the session has ended.
   */
  private WatchLogRunnable mWatchLogRunnable = new WatchLogRunnable();
  /**
   * Carries the error_dmb_calling message. onPowerOn and onPowerOff hide its dialog if it is
   * showing.
   */
  private NotiDialogPopupRunnable mNotiDialogPopupRunnable = new NotiDialogPopupRunnable(R.string.error_dmb_calling);

  @Override
  protected String getLOGTAG() {
    return LogUtils.makeLogTag(PlayerActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Reset before the saved state is read, so a fresh launch never keeps values from an earlier
    // instance.
    mRestoredIntent = null;
    isRestoredActivity = false;

    if (savedInstanceState != null) {
      LogUtils.LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");

      // Reads the bundle that onSaveInstanceState writes under the same keys. Without it the
      // instance counts as a fresh launch.
      Bundle restored = savedInstanceState.getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");
      if (restored != null) {
        isRestoredActivity = restored.getBoolean("SDMB_ACTIVITY_isRestoredActivity", false);
        LogUtils.LOGD(TAG, "onCreate() :: isRestoredActivity - " + isRestoredActivity);

        // Only a restored instance clears the back stack and rebuilds mRestoredIntent from the
        // saved extras. That intent is then used instead of getIntent() for the sleep extras and
        // for setResult.
        if (isRestoredActivity) {
          clearBackStack(null);

          Bundle bundle = restored.getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
          if (bundle != null) {
            mRestoredIntent = new Intent();
            mRestoredIntent.putExtras(bundle);
          }
        }
      }
    }

    // A static flag that is set to true here and again in onActivityResult.
    SDMBIntent.IGNORE_PASSWORD_RESUME = true;
    
    // Registered in onCreate and unregistered in onDestroy, so time ticks, connectivity changes
    // and push broadcasts still arrive while the activity is stopped.
    registerStrongBroadcasterReceiver();
    
    // 슬립 모드 설정 값 받기
    Intent intent;
    // A restored instance reads the sleep settings from the saved extras, because the intent it
    // was recreated with may not carry them.
    if (isRestoredActivity) {
      intent = mRestoredIntent;
    } else {
      intent = getIntent();
    }

    // With no intent the sleep fields keep their defaults (-1 and 0), so isScheduledSleep returns
    // false.
    if (intent != null) {
      mSelectedSleep = intent.getIntExtra(EXTRA_SLEEP_SELECTED, -1);
      // A long extra (the sleep time in ms), 0 when absent. mSelectedSleep is -1 when absent.
      mSleepTime = intent.getLongExtra(EXTRA_SLEEP_TIME, 0);
    }
    // Hardware volume keys act on the music stream, and the screen stays on for the whole viewing
    // session.
    super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.activity_player);
    
    // 방송채널 없음 텍스트 줄바꿈 (HTML 소스 이용)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
    	((TextView)findViewById(R.id.landscape_channel_none_text)).setText(Html.fromHtml(getString(R.string.msg_scan_none_channels_player)));
        ((TextView)findViewById(R.id.portrait_channel_none_text)).setText(Html.fromHtml(getString(R.string.msg_scan_none_channels_player)));
    } else {
    	((TextView)findViewById(R.id.landscape_channel_none_text)).setText(Html.fromHtml(getString(R.string.msg_scan_none_channels_player), Html.FROM_HTML_MODE_LEGACY));
        ((TextView)findViewById(R.id.portrait_channel_none_text)).setText(Html.fromHtml(getString(R.string.msg_scan_none_channels_player), Html.FROM_HTML_MODE_LEGACY));
    }
    // 가로, 세로  체크용 센서체크
    mSensorManager      = (SensorManager)getSystemService(SENSOR_SERVICE);
    // Only looked up here. It is registered later by the delayed task in changeScreenOrientation
    // or by onResume once isCheckSensor is true.
    mAcceleromterSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    // The TC goods player is created with the click listener and mHandler, then placed in the
    // tc_video_panel container, which starts hidden until showTcGoodsPlayer.
    mTcGoodsPlayerView = new TcGoodsPlayerView(this, mIVideoTCPlayerEventListener, mHandler);
    mTcPlayerViewGroup = (RelativeLayout) findViewById(R.id.tc_video_panel);
    mTcPlayerViewGroup.addView(mTcGoodsPlayerView);

    // Video Ad Layout
    mBratanorAdPlayerViewGroup     = (LinearLayout) findViewById(R.id.bratanorVideoAdViewGroup);
    // Each ad network gets its own container from the layout. They are passed to
    // DmbPlayerAdsManager in a fixed order that matches its constructor parameters.
    mManVideoAdPlayerViewGroup  = (RelativeLayout)findViewById(R.id.mezzoVideoAdViewGroup);
    mFacebookVideoAdPlayerViewGroup  = (RelativeLayout) findViewById(R.id.facebookVideoAdViewGroup);
    mAdsenseVideoAdPlayerViewGroup  = (RelativeLayout) findViewById(R.id.adsenseVideoAdViewGroup);
    mInmobiVideoAdPlayerViewGroup  = (LinearLayout) findViewById(R.id.inmobiVideoAdViewGroup);
    mPlatbreadVideoAdPlayerViewGroup  = (RelativeLayout) findViewById(R.id.platbreadVideoAdViewGroup);
    mTordenixVideoAdPlayerViewGroup = (RelativeLayout) findViewById(R.id.tordenixVideoAdViewGroup);

    // Video Ad Manager 생성
    mDmbPlayerAdsManager        = new DmbPlayerAdsManager(PlayerActivity.this, null, mBratanorAdPlayerViewGroup, mManVideoAdPlayerViewGroup,
                                                              mFacebookVideoAdPlayerViewGroup, mAdsenseVideoAdPlayerViewGroup,
                                                              mInmobiVideoAdPlayerViewGroup, mPlatbreadVideoAdPlayerViewGroup, mTordenixVideoAdPlayerViewGroup, null);
    // Callback 등록
    mDmbPlayerAdsManager.setOnDmbPlayerAdsCallback(this);
    // The logging flag comes from isOnVideoAdLogApiFlag, which returns false if reading it throws.
    mDmbPlayerAdsManager.saveTordenixVideoAdApiLoggingOnOff(isOnVideoAdLogApiFlag());

    // Native Ad Manager 생성
    mPlayerNativeAdsManager     = new PlayerNativeAdsManager(this);
    // Native ads go into the preparing (loading) views of both orientations, so a banner can
    // appear while a channel tunes.
    mPlayerNativeAdsManager.onCreateGeneralAdHelpers((ViewGroup) findViewById(R.id.portrait_preparing_view_zapping),
                                                     (ViewGroup) findViewById(R.id.landscape_preparing_view_zapping_image_layer), true);
    mPlayerNativeAdsManager.setOnPlayerNativeCallback(new PlayerNativeAdsManager.onPlayerNativeCallback() {
      @Override
      public void OnShowingAd(int pAdsType, Object pExtra) {

      }

      @Override
      public void OnHideAd(int pAdsType, Object pExtra) {

      }

      @Override
      public void OnErrorAds(int pAdsType, Object pExtra, int pErrorCode) {
        // When this native ad type fails, the preparing view is redrawn with the channel logo in
        // non-zapping mode, which routes through onPreparingForPlay.
        if ( pAdsType == AdsHelperFactory.GENERAL_AD_TNK_NATIVE) {
          setDMBChannelLogo(mSelectedDMBChannel, getZappings(), false);
        }
      }

    });

    isNotFirstZappingShowing = false;

    // The video panel and the data panel are kept so that onCreatePortrait and onCreateLandScape
    // can show or hide the data panel per orientation.
    mVideoPanel = findViewById(R.id.videoPanel);
    mDataPanel = findViewById(R.id.dataPanel);

    // 네트워크 연결 상태 체크 - 3G
    mNetAlertBackgroundGroup   = (ViewGroup) findViewById(R.id.netAlertBackgroundGroup);
    mImgChannelIcon           = (ImageView)findViewById(R.id.dlg_channel_logo);


    // Both menus are told the activity exists before any orientation setup calls onCreatePortrait
    // or onCreateLandScape on them.
    mPortraitMenulayout = (PortraitMenuLayout) findViewById(R.id.channelPanel);

    mPortraitTopMenu = findViewById(R.id.portrait_top_menu);
    mPortraitMenulayout.onActivityCreated(this);
    mLandscapeMenu = (LandscapeMenuLayout) findViewById(R.id.landscape_menu);
    mLandscapeMenu.onActivityCreated(this);
    
    // addFragment sets lockFragment after committing, so later add and remove calls return early
    // until lockFragment is cleared again.
    mDataFragment = new DataFragment(this);
    addFragment(mDataFragment, "DataFragment");

    
    mScreenTouchView = (ScreenTouchView) findViewById(R.id.touchView);
    mScreenTouchView.setOnTouchEventListener(this);
    
    mPreparingLoadingBackGroundView = findViewById(R.id.preparing_view);
    mLoadingView = findViewById(R.id.default_preparing_view_normal);
    // The loading text, channel logo and spinner sit inside the included
    // preparing_view_inc_loading layout, hence the two-step lookups.
    mLoadingTextView = (TextView) mLoadingView.findViewById(R.id.preparing_view_inc_loading)
        .findViewById(R.id.tv_preapring_desc);
    mChannelLogoImageView = mLoadingView.findViewById(R.id.preparing_view_inc_loading).findViewById(R.id.channel_logo);
    mChannelProgressBarView = mLoadingView.findViewById(R.id.preparing_view_inc_loading).findViewById(R.id.pb_preapring_circle);
    
    mStoppedDMBImageView = findViewById(R.id.iv_stopped_dmb);
    // initDMBViews creates mVolumeControl. It must run here, because onStart, onResume and
    // dispatchKeyEvent all use mVolumeControl.
    initDMBViews();

    mChannelManager = new ChannelManager(this);
    
    // The first orientation comes from resources. Later changes arrive only through
    // onConfigurationChanged.
    mCurrentOrientation = getResources().getConfiguration().orientation;
    // Stored on the portrait menu so that onConnectivityChange can detect a real change rather
    // than reacting to every broadcast.
    mPortraitMenulayout.isNetworkAvailable = isNetworkAvailable();
    if (mPortraitMenulayout.isNetworkAvailable) {
      TextUtils.isEmpty(PrefUtil.getParamMemberSeq(this));
    }
    // Fullscreen is applied only in landscape. The same split is repeated in
    // onConfigurationChanged.
    if (isPortrait()) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      onCreatePortrait();
    } else {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      onCreateLandScape();
    }
    // The activity listens to both menus' visibility changes, which arrive as onChannelListShow
    // and onChannelListHide.
    addMenuVisibilityChangeListener(this);
    // drawer swiping 으로 열리는 것 방지.
    ((DrawerLayout)findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    findViewById(R.id.drawer_layout).setFocusable(false);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    LogUtils.LOGD(TAG, "onSaveInstanceState");
    super.onSaveInstanceState(outState);

    // A marker plus a copy of the extras. onCreate uses the marker to tell a recreated instance
    // from a fresh launch.
    Bundle bundle = new Bundle();
    bundle.putBoolean("SDMB_ACTIVITY_isRestoredActivity", true);

    Intent intent;
    // A restored instance saves its restored extras again, so the sleep and result data survive
    // repeated recreation.
    if (mRestoredIntent == null) {
      intent = getIntent();
    } else {
      intent = mRestoredIntent;
    }

    if (intent != null && intent.getExtras() != null) {
      bundle.putBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME", intent.getExtras());
    }

    outState.putParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME", bundle);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    LogUtils.LOGD(TAG, "onDestroy");
    // The sensor listener, the progress dialog and the scan dialog are released before the
    // receiver is unregistered and the ads are torn down.
    if (mSensorManager != null) {
      mSensorManager.unregisterListener(this);
    }

    if (mProgressDlg.isShowing()) {
      mProgressDlg.dismissProgress();
    }

    // true here also drops the dialog reference, unlike the onPause and onStop calls, which keep
    // it for reuse.
    releaseChannelScanStartDlg(true);
    // Pairs with registerStrongBroadcasterReceiver in onCreate.
    unRegisterStrongBroadcasterReceiver();

    if (mDmbPlayerAdsManager != null) {
      mDmbPlayerAdsManager.onDestroyAd();
    }

    if (mBratanorAdPlayerViewGroup != null) {
      mBratanorAdPlayerViewGroup.removeAllViews();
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

    // The thumbnail cache is cleared and the manager reference is dropped.
    if (mChannelLiveThumbnailManager != null) {
      mChannelLiveThumbnailManager.clearCache();
      mChannelLiveThumbnailManager = null;
    }

    AdsAccountHelper.PlatformListExpose.resetPlayerActivity();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    LogUtils.LOGD(TAG, "onWindowFocusChanged() :: hasFocus - " + hasFocus);

    // Forwarded only when the last fragment implements OnWindowFocusListener, and before
    // super.onWindowFocusChanged runs.
    Fragment fragment = getCurrentFragment();
    if (fragment != null && fragment instanceof OnWindowFocusListener) {
      LogUtils.LOGD(TAG, "onWindowFocusChanged() :: Transfer Fragments!");
      ((OnWindowFocusListener) fragment).onWindowFocusChanged(hasFocus);
    }

    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  protected void onStop() {
    // Dismisses the scan-start dialog but keeps it so onResume can show it again. The watch
    // session is closed with an end log; the volume control and a running recording stop with it.
    releaseChannelScanStartDlg(false);
    mWatchLogRunnable.onActivityStop();
    mVolumeControl.onStop(this);
    if (isRecording) {
      setStopRecord(false);
    }
    super.onStop();
  }


  /**
   * fragment 열고 layout 추가
   * 
   * @param fragmentToOpen
   * @param tagToOpen
   */
  public void addFragment(Fragment fragmentToOpen, String tagToOpen) {

    // While lockFragment is set, nothing is added.
    if (lockFragment) {
      LogUtils.LOGD(TAG, "addFragment() :: locakFragment is Locked!");
      return;
    }

    try {
      // A fragment already registered under the same tag is not added again, and the lock is left
      // untouched in that case.
      Fragment animatedFragment = getSupportFragmentManager().findFragmentByTag(tagToOpen);

      if (animatedFragment == null) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Placed in dataLayout and pushed on the back stack, so onBackPressed can pop it.
        // commitAllowingStateLoss lets this run even after onSaveInstanceState.
        ft.add(R.id.dataLayout, fragmentToOpen, tagToOpen);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

        lockFragment = true;
      }

    } catch (Exception e) {
      LogUtils.LOGE(TAG, "addFragment() occurred Exception!", e);
      // A failed transaction releases the lock, so the next add or remove is not blocked.
      lockFragment = false;
    }
  }

  /**
   * 등록된 Fragment 삭제
   * 
   * @param fragmentToExit
   */
  public void removeFragment(Fragment fragmentToExit) {
    // This overload also pops the back stack after removing the fragment.
    removeFragment(fragmentToExit, true);
  }

  /**
   * The parameter shadows the field, so logging uses this.TAG and the lookup uses the argument. An
   * unknown tag does nothing.
   */
  public void removeFragment(String TAG) {
  	LogUtils.LOGD(this.TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>removeFragment");
    if (getSupportFragmentManager().findFragmentByTag(TAG) !=null) {
      removeFragment(getSupportFragmentManager().findFragmentByTag(TAG), true);
    }
    LogUtils.LOGD(this.TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
  }

  /**
   * Returns true when no fragment carries the tag, false when one exists.
   */
  public boolean findFragment(String TAG) {
    return (getSupportFragmentManager().findFragmentByTag(TAG) == null);
  }

  /**
   * Takes the last fragment in the FragmentManager's list. With an empty list get(-1) throws, the
   * exception is caught and null is returned.
   */
  public Fragment getCurrentFragment() {
    Fragment currentFragment = null;

    try {
      List<Fragment> fragList = getSupportFragmentManager().getFragments();
      if (fragList != null) {
        int listSize = fragList.size();
        currentFragment = fragList.get(listSize - 1);
      }

    } catch (Exception e) {
      LogUtils.LOGE(TAG, "getCurrentFragment() occurred Exception!", e);
    }
    return currentFragment;
  }

  /**
   * Walks the fragment list from the end and returns the first fragment whose class simple name is
   * not "ProgramInfoFragment". If every entry matches, the loop ends on index 0 and returns that
   * one. An empty list returns null.
   */
  public Fragment getTopDataPanelFragment() {
    LogUtils.LOGD(TAG, "getTopDataPanelFragment()");
    Fragment topDataPanelFragment = null;

    try {
      List<Fragment> fragList = getSupportFragmentManager().getFragments();
      int lastIndex = 0;
      if (fragList != null) {
        lastIndex = fragList.size() - 1;
      }
      // 마지막으로 확인한 fragment를 반환
      for (int i = lastIndex; i >= 0; i--) {
        topDataPanelFragment = fragList.get(i);
        if (topDataPanelFragment != null && !"ProgramInfoFragment".equals(topDataPanelFragment.getClass().getSimpleName())) {
          break;
        }
      }

    } catch (Exception e) {
      LogUtils.LOGE(TAG, "getTopDataPanelFragment() occurred Exception!", e);
      return null;
    }

    return topDataPanelFragment;
  }

  /**
   * 등록된 Fragment 삭제
   * 
   * @param fragmentToExit
   * @param addToBackStack 삭제 후 백스택 pop 여부
   */
  public void removeFragment(Fragment fragmentToExit, boolean addToBackStack) {

    // Like addFragment, a locked state skips the removal, and a completed removal sets the lock
    // again.
    if (lockFragment) {
      LogUtils.LOGD(TAG, "removeFragment() :: locakFragment is Locked!");
      return;
    }
    try {
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.remove(fragmentToExit);
      ft.commitAllowingStateLoss();

      // When true, the back-stack entry that addFragment pushed is popped along with the removal.
      if (addToBackStack) {
        popBackStack();
      }

      lockFragment = true;

    } catch (Exception e) {
      LogUtils.LOGE(TAG, "removeFragment() occurred Exception!", e);
      lockFragment = false;
    }
  }

  /**
   * 마지막 등록된 Fragment 삭제
   */
  public void popBackStack() {
    getSupportFragmentManager().popBackStack();
  }

  /**
   * The menu requests the orientation. One second later the accelerometer is re-registered, if the
   * activity is on, with a fresh baseline, so the sensor does not immediately undo the user's
   * choice.
   */
  public void changeScreenOrientation(boolean isPortrait) {
    if (isPortrait) {
      mPortraitMenulayout.setRequestedPortrait();
    } else {
      mLandscapeMenu.setRequestedLandscape();
    }
    
    mHandler.postDelayed(new Runnable() {
		
		@Override
		public void run() {
			if (mSensorManager != null) {
				mSensorManager.unregisterListener(PlayerActivity.this);
				if (isActivityOn()) {
					mSensorManager.registerListener(PlayerActivity.this, mAcceleromterSensor, SensorManager.SENSOR_DELAY_UI);
				}
				// isCheckSensor is set even when the activity is off, so onResume can register the
				// listener later.
				isCheckSensor = true;
				mSensorCheckDegree = SENSOR_DEGREE.DEGREE_IDLE;
			}
		}
	}, 1000);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Used only to put a readable orientation name in the log line below.
    class OrientationToString {
      String requestOrientation = "";
      public OrientationToString(int nOrientation) {
      switch (nOrientation) {
        case Configuration.ORIENTATION_UNDEFINED:
          requestOrientation = "Configuration.ORIENTATION_UNDEFINED";
          break;
        case Configuration.ORIENTATION_PORTRAIT:
          requestOrientation = "Configuration.ORIENTATION_PORTRAIT";
          break;
        case Configuration.ORIENTATION_LANDSCAPE:
          requestOrientation = "Configuration.ORIENTATION_LANDSCAPE";
          break;
        default:
          requestOrientation = "default";
      }
    }
      public String getRequestedOrientation() { return requestOrientation; }
    }

    LogUtils.LOGD(TAG, "onConfigurationChanged>>>>>>>>> " + new OrientationToString(newConfig.orientation).getRequestedOrientation());
    // The soft keyboard is hidden in a posted task. Exceptions are swallowed because
    // getCurrentFocus() can be null.
    mHandler.post(new Runnable() {

        @Override
        public void run() { try { InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); } catch (Exception ex) {} }
    
    
    });
  // The field is updated before the UI runnable below calls isPortrait(), which reads it.
  setCurrentOrientation(newConfig.orientation);


  // onConfigurationChanged runs on the UI thread, so runOnUiThread executes this block
  // immediately, not later. The orientation-specific setup and the tracker event therefore finish
  // before the ad manager is told.
  runOnUiThread(new Runnable() {
      public void run() {
        if (isPortrait()) {
          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
          onCreatePortrait();
          // tracker
          TrackerManager.getInstance(PlayerActivity.this, getApplication()).sendTracker(getString(R.string.google_category_sdmb), getString(R.string.google_action_sdmb_show), getString(R.string.google_nable_sdmb_show_dmb_port));
        } else {
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
          onCreateLandScape();
          TrackerManager.getInstance(PlayerActivity.this, getApplication()).sendTracker(getString(R.string.google_category_sdmb), getString(R.string.google_action_sdmb_show), getString(R.string.google_nable_sdmb_show_dmb_land));
        }
      }
    });
    // The ad manager and the TC player are told after the layout switch so they can resize to the
    // new orientation.
    if (mDmbPlayerAdsManager != null) { mDmbPlayerAdsManager.onConfigurationChangedAd(newConfig);
    }
    if (mTcGoodsPlayerView != null) {
      mTcGoodsPlayerView.onConfigurationChanged(newConfig);
    }

}

  public boolean isPortrait() {
    return mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
  }

  private void setCurrentOrientation(int mCurrentOrientation) {
    this.mCurrentOrientation = mCurrentOrientation;
  }

  /**
   * Only the two menu buttons open the drawer, because onCreate locks it against swipe opening.
   */
  public void titleListener(View view) {
    if (view.getId() == R.id.portrait_menu_btn || view.getId() == R.id.landscape_menu_btn) {
      DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
      if (drawer != null) {
        drawer.openDrawer(findViewById(R.id.drawer_menu));
      }
    }
  }

  /**
   * tccommerce player 실행시 네트워크 연결 체크 Dialog
   */
  private void showTcGoodsNetworkNoticePopup() {
    // The dialog is built once and reused. Every successful show stores today's date under
    // SHOWING_TC_NETWORK_ALERT_POPUP_DATE, which checkTcShowNetAlertDlg reads.
    try {
      if (mTcommerceNetworkAlertdialog != null) {
        if (!isFinishing()) {
          mTcommerceNetworkAlertdialog.show();
          SharedPref.save(getApplicationContext(), "SHOWING_TC_NETWORK_ALERT_POPUP_DATE", DateUtils.getTodayStr(DateUtils.getCurrentLocale(getApplicationContext())));
        }
      } else {

        CustomAlertDialog.Builder dialogBuilder = new CustomAlertDialog.Builder(this);
        View dialogMessageView = LayoutInflater.from(this).inflate(R.layout.popup_network_tc_view, null);
        dialogBuilder.setView(dialogMessageView);

        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(R.string.alert_title_notice);
        dialogBuilder.setPositiveButton(R.string.btn_ok, null);
        dialogBuilder.setNegativeButton(R.string.btn_cancel, null);
        mTcommerceNetworkAlertdialog = dialogBuilder.create();

        if (mTcommerceNetworkAlertdialog != null) {
          if (!isFinishing()) {
            mTcommerceNetworkAlertdialog.show();
            SharedPref.save(getApplicationContext(), "SHOWING_TC_NETWORK_ALERT_POPUP_DATE", DateUtils.getTodayStr(DateUtils.getCurrentLocale(getApplicationContext())));
          }
        }
      }
    } catch (Exception e) {
      LogUtils.LOGE(TAG, "showNetworkNoticePopup() occurred Exception!", e);
    }

  }

  /**
   * TC 커머스 채널에서 네트워크 연결시 alert dlg 노출 체크 함수
   */
  private boolean checkTcShowNetAlertDlg() {
    // Returns true only on mobile data when no date is stored or the stored date is at least a day
    // old. For example, shown yesterday gives diffDay 1 and true; shown earlier today gives 0 and
    // false. Wi-Fi and exceptions give false.
    try {
      if (is3G()) {
        LogUtils.LOGD(TAG, "checkTcShowNetAlertDlg() :: MOBILE");

        String lastShowDate = SharedPref.getString(getApplicationContext(), "SHOWING_TC_NETWORK_ALERT_POPUP_DATE", "");
        LogUtils.LOGD(TAG, "checkTcShowNetAlertDlg() :: lastShowDate - " + lastShowDate);

        if (TextUtils.isEmpty(lastShowDate)) {
          return true;
        } else {
          int diffDay = DateUtils.getDiffDayWithToday(lastShowDate, DateUtils.getCurrentLocale(getApplicationContext()));

          LogUtils.LOGD(TAG, "checkTcShowNetAlertDlg() :: diffDay - " + diffDay);
          if (diffDay < 1) {
            return false;
          } else {
            return true;
          }

        }
      } else {
        LogUtils.LOGD(TAG, "checkShowNetAlertDlg() :: WIFI");
        return false;
      }
    } catch (Exception e) {
      LogUtils.LOGE(TAG, "checkShowNetAlertDlg() occurred Exception!", e);
      return false;
    }
  }

  /**
   * TC 커머스 채널 플레이어 실행
   * 
   * @param channel
   */
  public void showTcGoodsPlayer(DMBChannel channel) {
    LogUtils.LOGD(TAG, "showTcGoodsPlayer() :: "+channel);

    ((TextView) findViewById(R.id.title_name_text)).setText(channel.getChannelName());

    // Any video ad is hidden and the flag cleared first, so the checks below always see
    // mIsShowingVideoAd as false and the click log is always sent from here.
    hideVideoAds(); // 광고 숨기기
    setIsShowingVideoAd(false); // 광고 SHOW 상태 해제
    
    // Clearing the landscape menu data and cancelling a pending web fragment keep leftovers of the
    // previous channel off the TC player.
    if (mLandscapeMenu != null) { mLandscapeMenu.setDataChanged(null); }

    mHandler.removeCallbacks(mWebViewFragmentRunnable);

    if (mIsPausedAd || !mIsShowingVideoAd) {
      LogUtils.LOGD(TAG, "showTcGoodsPlayer() :: clickChannelLog()");

      // The click log is sent from a plain background thread because HttpRequestWorker does
      // network work.
      final DMBChannel nChannel = channel;
      new Thread(new Runnable() {
      	
      	public void run() {

          final String DEVICE_ID  = new DeviceUtil(PlayerActivity.this).getDeviceID();
          final String MEMBER_SEQ = PrefUtil.getParamMemberSeq(PlayerActivity.this);

          HttpRequestWorker worker = new HttpRequestWorker(PlayerActivity.this);
          worker.clickChannelLog(nChannel.getSyncId(), MEMBER_SEQ, DEVICE_ID);
      	}
      }).start();
    }

    LogUtils.LOGD(TAG, "showTcGoodsPlayer() :: "+mPortraitMenulayout.isShowingMenu());
    // The data fragment is reloaded immediately only in portrait with the menu hidden. Otherwise
    // isChannelSelected defers the reload to onChannelListHide.
    if (isPortrait() && mPortraitMenulayout != null && !mPortraitMenulayout.isShowingMenu()) {
      if (!mIsShowingVideoAd) {
        reloadFragment(channel);
      }
    } else {
      isChannelSelected = true;
    }

    LogUtils.LOGD(TAG, "showTcGoodsPlayer() :: isChannelSelected :" + isChannelSelected+mSelectedDMBChannel);

    // The channel becomes current before the watch log reads it, so the log's end record covers
    // the previous channel.
    mSelectedDMBChannel = channel;
    if (mIsPausedAd || !mIsShowingVideoAd) {
      LogUtils.LOGD(TAG, "showTcGoodsPlayer() :: mWatchLogRunnable.onChannelSelected()");
      mWatchLogRunnable.onChannelSelected(channel);
    } else {
      LogUtils.LOGD(TAG, "showTcGoodsPlayer() :: NOT called mWatchLogRunnable.onChannelSelected()");
    }

    LogUtils.LOGD(TAG, "showTcGoodsPlayer() :: mChannelManager "+mChannelManager);
    // The live-channel record and the last watched channel are both updated, so startRunnable
    // resumes this TC channel on the next power-on.
    if (mChannelManager != null) {
      mWatchLiveChannel = mChannelManager.updateWatchLiveChannel(channel);
      setLastWatchChannel(channel);
    }

    PrefUtil.getFirstStart(this);
    // Without the goods list manager nothing can be looked up, so the TC player is not shown.
    TcGoodsListManager tcGoodsListManager = TcGoodsListManager.getInstance(this);
    if (tcGoodsListManager == null) {
      LogUtils.LOGD(TAG, "showTcGoodsPlayer() :: tcGoodsListManager NULL!!!");
      return;
    }

    // The portrait top buttons are hidden and, when goods data exists for the sync id, the channel
    // name and title go to the portrait ticker.
    if (mPortraitMenulayout != null) {
      mPortraitMenulayout.setVisibleTopMenuButtons(View.INVISIBLE);

      if (tcGoodsListManager.getSyncTcChannel(channel.getSyncId()) != null)
        mPortraitMenulayout.setTcGoodsTextTaker(tcGoodsListManager.getSyncTcChannel(channel.getSyncId()).getChName(),tcGoodsListManager.getSyncTcChannel(channel.getSyncId()).getTitle());
    }
    if (mLandscapeMenu != null) {
      mLandscapeMenu.setVisibleTcVIew(View.INVISIBLE);
    }

    // The menu of the current orientation is shown so the user sees the channel next to the TC
    // player.
    if (isPortrait()) {
      if (mPortraitMenulayout != null) {
        mPortraitMenulayout.show();
      }
    } else {
      if (mLandscapeMenu != null) {
        mLandscapeMenu.show();
      }
    }

    mTcPlayerViewGroup.setVisibility(View.VISIBLE);
    // With no goods data for this sync id the container stays visible but receives no video, and
    // no tracker event is sent.
    TcGoods tcGoods = tcGoodsListManager.getSyncTcChannel(channel.getSyncId());
    if (tcGoods != null) {
      // checkTcShowNetAlertDlg is evaluated here before the popup below saves today's date, so
      // both calls in this method give the same answer.
      mTcGoodsPlayerView.setVideoData(tcGoods, checkTcShowNetAlertDlg());

      // Only a ProgramInfoTcGoodsFragment currently in the data panel gets the goods bottom
      // layout.
      if(mDataFragment.getFragment() instanceof ProgramInfoTcGoodsFragment) {
        ((ProgramInfoTcGoodsFragment)mDataFragment.getFragment()).setBottomLayout(tcGoods);
      }

      // tracker
      TrackerManager.getInstance(this, getApplication()).sendTracker(getString(R.string.google_category_sdmb_player), getString(R.string.google_action_sdmb_player_channel), tcGoods.getChName());
    }

    // Shows the mobile-data notice at most once per day, because showing it records today's date.
    if(checkTcShowNetAlertDlg()) showTcGoodsNetworkNoticePopup();

  }

  public TcGoodsPlayerView getTcGoodsPlayerView() {
    return mTcGoodsPlayerView;
  }

  /**
   * TC 플레이어 숨기기
   */
  public void hideTcGoodsPlayer() {
    // The container is hidden and the video released, and the landscape TC view is made visible
    // again while the portrait ticker text is cleared.
    mTcPlayerViewGroup.setVisibility(View.GONE);
    if (mLandscapeMenu != null) {
      mLandscapeMenu.setVisibleTcVIew(View.VISIBLE);
    }

    mTcGoodsPlayerView.releaseVideo();

    if (mPortraitMenulayout != null) {
      mPortraitMenulayout.setVisibleTopMenuButtons(View.INVISIBLE);
      mPortraitMenulayout.setTcGoodsTextTaker(null, null);
    }
  }


  protected void onCreatePortrait() {

    // Portrait shows the navigation bar and the top menu and keeps the data panel visible. The
    // landscape menu is hidden.
    showNavigation();

    if (mPortraitTopMenu != null) {
      mPortraitTopMenu.setVisibility(View.VISIBLE);
    }

    mPortraitMenulayout.onCreatePortrait();
    mLandscapeMenu.onCreatePortrait();

    // The landscape menu's checked state decides whether the portrait channel list opens. The
    // first setup forces it open.
    boolean isMenuChecked = mLandscapeMenu.mChecked;

    if (isFirst) {
      isMenuChecked = true;
      isFirst = false;
    }
    // The menu history log ("011" for portrait) goes out on a background thread with the current
    // sync id, or null when no channel is selected.
    new Thread(new Runnable() {
      @Override
      public void run() {

        HttpRequestWorker request = new HttpRequestWorker(PlayerActivity.this);
        request.menu_history_log(PlayerActivity.this, "011", mSelectedDMBChannel == null ? null : mSelectedDMBChannel.getSyncId());
      }
    }).start();

    mDataPanel.setVisibility(View.VISIBLE);

    mLandscapeMenu.hide();

    if (isMenuChecked) {
      mPortraitMenulayout.show();
    } else {
      mPortraitMenulayout.hide();
    }
  }

  protected void onCreateLandScape() {

    // Landscape hides the navigation bar, the top menu, the data panel and the portrait menu, and
    // logs "010".
    hideNavigation();

    if (mPortraitTopMenu != null) {
      mPortraitTopMenu.setVisibility(View.GONE);
    }

    mPortraitMenulayout.onCreateLandScape();
    mLandscapeMenu.onCreateLandScape();

    if (isFirst) {
      isFirst = false;
    }
    new Thread(new Runnable() {
      @Override
      public void run() {

        HttpRequestWorker request = new HttpRequestWorker(PlayerActivity.this);
        request.menu_history_log(PlayerActivity.this, "010", mSelectedDMBChannel == null ? null : mSelectedDMBChannel.getSyncId());

      }
    }).start();

    mDataPanel.setVisibility(View.GONE);

    mPortraitMenulayout.hide();

    // The landscape menu is marked checked and then hidden after 800 ms. Removing the pending copy
    // first keeps only one hide queued when rotations come quickly.
    mLandscapeMenu.mChecked = true;
    mHandler.removeCallbacks(mRunLandscapeMenuHide);
    mHandler.postDelayed(mRunLandscapeMenuHide, 800);
  }


  @Override
  protected void onPowerOn() {
    super.onPowerOn();
    LogUtils.LOGD(TAG, "onPowerOn");
    // A visible in-call notice is closed whenever power comes back on.
    if (mNotiDialogPopupRunnable.isShowing()) {
      mNotiDialogPopupRunnable.hide();
    }

    // Playback restarts only when the activity is on or after a telephony restart. A pending
    // isScanTc flag consumes exactly one restart instead of starting playback.
    if (isActivityOn() || isTelephonyReceiverRestarted) {
      if (isScanTc) {
        isScanTc = false;
      } else {

        // Any queued start is replaced and re-posted after 500 ms, so repeated power-on events
        // tune only once.
        mHandler.removeCallbacks(startRunnable);
        mHandler.postDelayed(startRunnable, 500);
      }
    }
  }

  @Override
  protected void onPowerOff() {
    super.onPowerOff();
    if (mNotiDialogPopupRunnable.isShowing()) {
      mNotiDialogPopupRunnable.hide();
    }
  }

  private void palyLastWatchLiveChannel() {
    LogUtils.LOGD(TAG, "palyLastWatchLiveChannel");

    // Removing before posting keeps at most one queued copy of the play task.
    if (mHandler != null) {
      mHandler.removeCallbacks(playLastWatchLiveChannelRunnable);
      mHandler.post(playLastWatchLiveChannelRunnable);
    }
  }
  private boolean isStartRunnble = false;
  private Runnable startRunnable = new Runnable() {

    @Override
    public void run() {
      // Drops any copy still queued, so this run is the only one for this post.
      mHandler.removeCallbacks(this);

      // isStartRunnble is set here and cleared when a new DMB session starts up (onStartup). The
      // last watched channel is therefore started once per session, even though onPowerOn posts
      // this on every resume.
      if (isStartRunnble) return;
      LogUtils.LOGD(TAG, "startRunnable");
      // A type-4 last channel goes to the TC player. Any other channel goes through
      // playLastWatchLiveChannelRunnable.
      if (getLastWatchChannel() != null && getLastWatchChannel().getType() == 4) {
        showTcGoodsPlayer(getLastWatchChannel());
      } else
        palyLastWatchLiveChannel();
      isStartRunnble =true;
    }
  };
  public boolean isWebViewContents(DMBChannel uChannel) {
    try {
      // Only sync id "WC36" opens the web dialog and returns true. Every other id, or an exception
      // such as a null sync id, returns false.
      if( uChannel.getSyncId().equals("WC36") ){
        mMultiContentsWebDialog = new WebViewDialog(PlayerActivity.this);
        mMultiContentsWebDialog.setLoadUrl( "https://contents.example/lifeprice/list.html" );
        mMultiContentsWebDialog.setTitleText( uChannel.getChannelName() );
        mMultiContentsWebDialog.show();
           
        return true;
      }
     
    } catch (Exception e) {
      LogUtils.LOGE(TAG, "setOnItemClickListener Exception", e);
    }
    return false;
  }

  @Override
  public void onSingleTouch() {
    if (isPortrait()) {
      onPortraitScreenTouch();
    } else {
      onLandscapeScreenTouch();
    }

  }

  /**
   * A double tap requests the other orientation through changeScreenOrientation, which also
   * re-arms the sensor.
   */
  @Override
  public void onDoubleTouch() {
    if (isPortrait()) {
      changeScreenOrientation(false);
    } else {
      changeScreenOrientation(true);
    }
  }

  public void onPortraitScreenTouch() {
    // Taps are ignored until a channel is selected, and the menu toggles only while no video ad is
    // visible.
    if (mSelectedDMBChannel == null) return;

    if (mDmbPlayerAdsManager != null && !mDmbPlayerAdsManager.isVisibleVideoAD()) {
      mPortraitMenulayout.toggle();
    }
  }

  private void onLandscapeScreenTouch() {
    if (mDmbPlayerAdsManager != null && !mDmbPlayerAdsManager.isVisibleVideoAD()) {
      mLandscapeMenu.toggle();
    }
  }

  @Override
  protected void onChannelSelected(Object obj) {
    LogUtils.LOGD(TAG, "onChannelSelected()");

    // The landscape menu data is cleared right after the base handling, before any zapping or ad
    // decision.
    super.onChannelSelected(obj);
    if (mLandscapeMenu != null) { mLandscapeMenu.setDataChanged(null); }

    // Every zapping ad in every campaign has its req flag reset; null campaigns, lists and entries
    // are skipped.
    final DMBChannel channel = (DMBChannel) obj;
    // Zapping click log를 위한 복원
    Zappings tmpZappings = getZappings();
    if (tmpZappings != null) {
      ArrayList<ZappingCampaign> tmpCampaigns = tmpZappings.getCampaigns();
      if (tmpCampaigns != null) {
        for (int i = 0; i < tmpCampaigns.size(); i++) {
          ZappingCampaign campaign = tmpCampaigns.get(i);
          if (campaign != null) {
            ArrayList<Zapping> tmpZapping = campaign.getAd();
            if (tmpZapping != null) {
              for (int j = 0; j < tmpZapping.size(); j++) {
              Zapping zapping = tmpZapping.get(j);
              if (zapping != null) zapping.setReq(false);
            }
          }
          }
        }
      }
    }
    // A web fragment still queued from a banner click is cancelled so it does not open over the
    // new channel.
    mHandler.removeCallbacks(mWebViewFragmentRunnable);

    // The click log is skipped only while a video ad is showing and the activity has not been
    // paused.
    if (mIsPausedAd || !mIsShowingVideoAd) {
      LogUtils.LOGD(TAG, "onChannelSelected() :: clickChannelLog()");

      new Thread(new Runnable() {

      	public void run() {

          final String DEVICE_ID  = new DeviceUtil(PlayerActivity.this).getDeviceID();
          final String MEMBER_SEQ = PrefUtil.getParamMemberSeq(PlayerActivity.this);

          HttpRequestWorker worker = new HttpRequestWorker(PlayerActivity.this);
          worker.clickChannelLog(channel.getSyncId(), MEMBER_SEQ, DEVICE_ID);
      	}
      }).start();
    } else {
      LogUtils.LOGD(TAG, "onChannelSelected() :: NOT called clickChannelLog()");
    }
    // portrait mode & menu가 show 상태가 아닐때만 fragment reload
    if (isPortrait() && mPortraitMenulayout != null && !mPortraitMenulayout.isShowingMenu()) {
      if (!mIsShowingVideoAd) {
        reloadFragment(channel);
      }
    } else {
      isChannelSelected = true;
    }

    LogUtils.LOGD(TAG, "onChannelSelected() :: isChannelSelected :" + isChannelSelected);

    // Everything below runs only for a different channel. Reselecting the current channel just
    // logs the click and handles the fragment reload above.
    if (mSelectedDMBChannel == null || !mSelectedDMBChannel.getSyncId().equals(channel.getSyncId())) {
      mSelectedDMBChannel = channel;

      if (mIsPausedAd || !mIsShowingVideoAd) {
        LogUtils.LOGD(TAG, "onChannelSelected() :: mWatchLogRunnable.onChannelSelected()");
        mWatchLogRunnable.onChannelSelected(channel);
      } else {
        LogUtils.LOGD(TAG, "onChannelSelected() :: NOT called mWatchLogRunnable.onChannelSelected()");
      }

      // The live-channel record is updated only when a manager exists.
      if (mChannelManager != null)
        mWatchLiveChannel = mChannelManager.updateWatchLiveChannel(channel);

      // The first selection may show the mobile-data warning instead of any ad or playback.
      if (!isNotFirstZappingShowing) {
        LogUtils.LOGD(TAG, "onChannelSelected() :: NOT isNotFirstZappingShowing");

        if (checkShowNetAlertDlg()) {
          LogUtils.LOGD(TAG, "onChannelSelected() :: SHOW DIALOG");
          execNetworkWarningDlg(channel);
        } else {
          if (mIsPausedAd) {
            LogUtils.LOGD(TAG, "onChannelSelected() :: SHOW ZAPPING");
            execZappingImgBanner(channel);
          } else {

            // House zapping is excluded from the draw. A result from 0 to 7 counts as a video ad
            // type; for example -1 falls through to the image banner.
            ArrayList<Integer> arrExceptPlatforms = new ArrayList<Integer>();
            arrExceptPlatforms.add(AdsHelperFactory.GENERAL_AD_HOUSE_ZAPPING);
            int videoAdType = AdsAccountHelper.getAdsType(getApplicationContext(), AdsAccountHelper.PlatformList.ZAPPING, arrExceptPlatforms);
            LogUtils.LOGD(TAG, "onChannelSelected() :: adType - " + videoAdType);
            if (videoAdType >= 0 && videoAdType <= 7) {
              // The ZAPPING exposure count is reset only on this first-selection path before the
              // first video ad.
              AdsAccountHelper.PlatformListExpose.reset(AdsAccountHelper.PlatformListExpose.ZAPPING);
              LogUtils.LOGD(TAG, "onChannelSelected() :: SHOW Video AD");

              execVideoAdPlay(channel);
            } else {
              LogUtils.LOGD(TAG, "onChannelSelected() :: NO Video Ads - Zapping Image Banner");

              execZappingImgBanner(channel);
            }
          }

          // The flag is set only after an ad or banner path. After the warning path it stays
          // false, so the next selection re-enters the first-selection branch.
          isNotFirstZappingShowing = true;
        }
      } else {
        // Later selections skip the mobile-data check and use the same ad draw.
        PrefUtil.getFirstStart(this);
        LogUtils.LOGD(TAG, "onChannelSelected() :: isNotFirstZappingShowing");

        if (mIsPausedAd) {
          LogUtils.LOGD(TAG, "onChannelSelected() :: SHOW ZAPPING");
          execZappingImgBanner(channel);
        } else {
          LogUtils.LOGD(TAG, "onChannelSelected() :: SHOW Video AD");

          ArrayList<Integer> arrExceptPlatforms = new ArrayList<Integer>();
          arrExceptPlatforms.add(AdsHelperFactory.GENERAL_AD_HOUSE_ZAPPING);
          int videoAdType = AdsAccountHelper.getAdsType(getApplicationContext(), AdsAccountHelper.PlatformList.ZAPPING, arrExceptPlatforms);
          LogUtils.LOGD(TAG, "onChannelSelected() :: adType - " + videoAdType);
          if (videoAdType >= 0 && videoAdType <= 7) {
            LogUtils.LOGD(TAG, "onChannelSelected() :: SHOW Video AD");
            execVideoAdPlay(channel);
          } else {
            LogUtils.LOGD(TAG, "onChannelSelected() :: NO Video Ads - Zapping Image Banner");
            execZappingImgBanner(channel);
          }
        }

        // 최초가 아니기때문에 바로 설정함
        callZappingChanngeRunnable();
      }
    }
  }

  private void execVideoAdPlay(DMBChannel channel) {
    LogUtils.LOGD(TAG, "execVideoAdPlay()");

  	// TC channels never get a video ad, because they play through showTcGoodsPlayer instead.
  	if (isTcGoodsChannel()) return;

    setDMBChannelLogo(channel, null, false);
    if (mPortraitMenulayout != null) {
      mPortraitMenulayout.setVisibleTopMenuButtons(View.VISIBLE);
    }

    setProgramTitle(channel.getSyncId());

    LogUtils.LOGD(TAG, "onChannelSelected() :: execVideoAdPlay() : mIsShowingVideoAd - " + mIsShowingVideoAd);
    // A selection that arrives while an ad is showing closes that ad. Then it plays the channel
    // directly, or shows the image banner if the ad had failed.
    if (mIsShowingVideoAd) {
      if (mDmbPlayerAdsManager != null) mDmbPlayerAdsManager.hideVideoAdsHelper();

      LogUtils.LOGD(TAG, "onChannelSelected() :: execVideoAdPlay() : mIsVideoAdError - " + mIsVideoAdError);
      if (mIsVideoAdError) {
        LogUtils.LOGD(TAG, "onChannelSelected() :: SHOW IMAGE ZAPPING");
        execZappingImgBanner(channel);
      } else {
        LogUtils.LOGD(TAG, "onChannelSelected() :: PLAY DMB");

        // The preparing view stays visible while play() tunes, and the network warning and its
        // logo are hidden.
        mPreparingLoadingBackGroundView.setVisibility(View.VISIBLE);
        mNetAlertBackgroundGroup.setVisibility(View.GONE);
        mImgChannelIcon.setVisibility(View.GONE);

        if (mPortraitMenulayout != null) {
          mPortraitMenulayout.setVisibleTopMenuButtons(View.VISIBLE);
        }

      play(channel);}

      // Cleared after the direct play or banner, so the following selection starts a new ad.
      mIsShowingVideoAd = false;
    } else {
      LogUtils.LOGD(TAG, "onChannelSelected() :: isTelephonyReceiverRestarted - " + isTelephonyReceiverRestarted);
      // After a telephony restart the image banner is used instead of starting a video ad.
      if (isTelephonyReceiverRestarted) {
        LogUtils.LOGD(TAG, "onChannelSelected() :: SHOW IMAGE ZAPPING");
        execZappingImgBanner(channel);
      } else {
        LogUtils.LOGD(TAG, "onChannelSelected() :: VIDEO ZAPPING!");

        // The preparing view is made invisible so the ad can be seen. Playback then waits for
        // OnEndVideoAd or OnErrorAds to call playToDmb.
        mPreparingLoadingBackGroundView.setVisibility(View.INVISIBLE);
        mNetAlertBackgroundGroup.setVisibility(View.GONE);
        mImgChannelIcon.setVisibility(View.GONE);

        if (mDmbPlayerAdsManager != null) {
          mDmbPlayerAdsManager.onChannelSelected(channel);
        }
      }
    }
  }

  private void execZappingImgBanner(DMBChannel channel) {
    // Both flags are cleared because this path plays directly and no ad is pending.
    mIsPausedAd       = false;
    mIsVideoAdError   = false;
    mPreparingLoadingBackGroundView.setVisibility(View.VISIBLE);
    mNetAlertBackgroundGroup.setVisibility(View.GONE);
    mImgChannelIcon.setVisibility(View.GONE);

    if(mSelectedDMBChannel != null) getTargetZappingCampaign();
    // true selects zapping mode, which first tries a native banner in the preparing view.
    setDMBChannelLogo(channel, getZappings(), true);

    // The menu of the current orientation is shown with its top buttons while the banner and
    // tuning run.
    if (isPortrait()) {
      if (mPortraitMenulayout != null) {
        mPortraitMenulayout.setVisibleTopMenuButtons(View.VISIBLE);
        mPortraitMenulayout.show();
      }
    } else {
      if (mPortraitMenulayout != null) {
        mPortraitMenulayout.setVisibleTopMenuButtons(View.VISIBLE);
      }

      if (mLandscapeMenu != null) {
        mLandscapeMenu.show();
      }
    }

    setProgramTitle(channel.getSyncId());

    // Unlike execNetworkWarningDlg, this path starts playback itself.
    play(channel);
  }

  /**
   * Does not start playback. It only shows the mobile-data warning background with the channel
   * logo, records today's date for the once-a-day rule, and stores the channel as last watched,
   * so a later start resumes it.
   */
  private void execNetworkWarningDlg(DMBChannel channel) {
    SharedPref.save(getApplicationContext(), "SHOWING_NETWORK_ALERT_POPUP_DATE", DateUtils.getTodayStr(DateUtils.getCurrentLocale(getApplicationContext())));
    mPreparingLoadingBackGroundView.setVisibility(View.INVISIBLE);
    mNetAlertBackgroundGroup.setVisibility(View.VISIBLE);
    // The logo for the sync id goes on the warning background, and the channel is still stored as
    // last watched, so a later power-on resumes it.
    int logoResId = mChannelImageManager.getChannelSelectedResource(getApplicationContext(), channel.getSyncId());
    mImgChannelIcon.setImageResource(logoResId);
    mImgChannelIcon.setVisibility(View.VISIBLE);


    setLastWatchChannel(channel);
  }

  /**
   * Returns null until the data fragment exists.
   */
  public DmbVerticalAdsManager getDmbVertivalAdsManager() {
    return mDataFragment != null ? mDataFragment.getDmbVerticalAdsManager() : null;
  }

  private Runnable playLastWatchLiveChannelRunnable = new Runnable() {
    @Override
    public void run() {

      mHandler.removeCallbacks(this);

      // With no last watched channel this run does nothing.
      final DMBChannel channel = getLastWatchChannel();

      if (channel != null) {
        LogUtils.LOGD(TAG, "palyLastWatchLiveChannel ::" + channel + "::");
        if (channel.getType() == 4) {
          showTcGoodsPlayer(channel);
        } else {
          try {
              if (channel.getType() != 4) {
                // Channels with an order index from 51 to 99 inclusive open the clip home activity
                // (request 1000) instead of playing. For example, 60 opens it and 50 is played.
                if( channel.getOrderIndex() >= 51  && channel.getOrderIndex() <= 99 ) {
                  Intent multiContentsMoveActivity = SDMBIntent.getTargetActivityIntent(PlayerActivity.this, ClipHomeActivity.class);
                  multiContentsMoveActivity.putExtra("MOVE_GROUP_NAME", channel.getSyncId());
                  startActivityForResult(multiContentsMoveActivity, 1000);
                  overridePendingTransition(0, 0);
                  
                  return;
                }
                
          	     String NOT_SHOW_TODAY_POPUP = SharedPref.getString(getApplicationContext(), "NOT_SHOW_TODAY_DMB_END_POPUP", "");
          	      
          	     // Once per day the stored date is replaced with today's and the channel list
          	     // stored with it is emptied, so that list only holds entries from the current
          	     // day.
          	     if( !NOT_SHOW_TODAY_POPUP.equals(DateUtils.getSimpleToday()) ) {                    	    		
            		 SharedPref.save(getApplicationContext(), "NOT_SHOW_TODAY_DMB_END_POPUP", DateUtils.getSimpleToday() );
            		 
            		 SharedPref.save(getApplicationContext(), "NOT_SHOW_TODAY_DMB_END_CHANNEL", "");                    		 
            	}
          	      
          	    String NOT_SHOW_TODAY_CHANNEL = SharedPref.getString(getApplicationContext(), "NOT_SHOW_TODAY_DMB_END_CHANNEL", "");
          	    String[] arr = NOT_SHOW_TODAY_CHANNEL.split(",");
          	    if( arr.length > 0 ) {
          	    	for(int i=0; i<arr.length; i++) {
          	    		if(arr[i].equals(channel.getSyncId()) ){
          	    			break;
          	    		}
          	    	}          
          	    }

                // The last watched DMB channel is already mSelectedDMBChannel (onResumeProc), so it
                // is played here directly, with its logo on the preparing view.
                setDMBChannelLogo(channel, null, false);
                play(channel);
              }
          
          } catch(Exception ex) {
            LogUtils.LOGE(TAG, "onItemClick() ::", ex);
          }
        }
      }
    }
  };

  private Runnable mVerticalZappingBannerRunnable = new Runnable() {

    @Override
    public void run() {
      try {
        if (mDataFragment != null) {
          Zappings tmpZappings = getZappings();
          Zapping zappingPortBanner = null;

          // Without a vertical ads manager the banner stays null, and the fragment is still told,
          // which clears any old banner.
          if (getDmbVertivalAdsManager() != null)
            zappingPortBanner = getDmbVertivalAdsManager().getZappingVerticalBanner(tmpZappings);

          LogUtils.LOGD(TAG, "mVerticalZappingBannerRunnable zappingPortBanner :" + zappingPortBanner);
          mDataFragment.onZappingChanged(zappingPortBanner);
        }
      } catch (Exception ex) {
        LogUtils.LOGE(TAG, "mVerticalZappingBannerRunnable Exception :" + ex);
      }
      // The task reschedules itself after the zapping duration. The loop stops once getZappings()
      // returns null, or when onPause removes it.
      callVerticalZappingBannerRunnable(true);
    }
  };

  public void callVerticalZappingBannerRunnable(boolean isZappingTimeRun) {
    LogUtils.LOGD(TAG, "callZappingChanngeRunnable  isZappingTimeRun:" + isZappingTimeRun);
    try {
      // true schedules the next run after the zapping duration; for example 10,000 ms gives one
      // run every 10 seconds. With no zappings nothing is scheduled.
      if (isZappingTimeRun) {
        if (getZappings() != null) {
          long delay = getZappings().getDurationTimeMillis();
          mHandler.removeCallbacks(mVerticalZappingBannerRunnable);
          mHandler.postDelayed(mVerticalZappingBannerRunnable, delay);
        }
      } else {
        // false runs the task at once if the data fragment's inner fragment exists. Otherwise it
        // retries after one second.
        mHandler.removeCallbacks(mVerticalZappingBannerRunnable);
        if (mDataFragment != null && mDataFragment.getFragment() != null)
          mHandler.post(mVerticalZappingBannerRunnable);
        else
          mHandler.postDelayed(mVerticalZappingBannerRunnable, 1000L);
      }
    } catch (Exception ex) {
      LogUtils.LOGE(TAG, "", ex);
      mHandler.removeCallbacks(mVerticalZappingBannerRunnable);
    }
  }

  private Runnable mZappingChanngeRunnable = new Runnable() {

    @Override
    public void run() {
      // All four views must exist. The portrait menu then gets the zapping for location "41" and
      // the landscape menu the one for "42".
      if (mDataFragment != null && mSelectedDMBChannel != null && mPortraitMenulayout != null && mLandscapeMenu != null) {
        Zappings tmpZappings = getZappings();
        if(tmpZappings != null) {
          getTargetZappingCampaign();
        }

        if (tmpZappings != null) {
          mPortraitMenulayout.setZapping(tmpZappings.getTargetLocZapping("41"));
          mLandscapeMenu.setZapping(tmpZappings.getTargetLocZapping("42"));

        }
      }

      // The task reschedules itself after each run, including when the guard above skipped the
      // update.
      callZappingChanngeRunnable();
    }
  };

  public void callZappingChanngeRunnable() {
    LogUtils.LOGD(TAG, "callZappingChanngeRunnable");

    // With no zappings nothing is posted, which ends the rotation.
    if (getZappings() != null) {
      long delay = getZappings().getDurationTimeMillis();

      mHandler.removeCallbacks(mZappingChanngeRunnable);
      mHandler.postDelayed(mZappingChanngeRunnable, delay);
    }
  }

  /**
   * OnShowingAd posts this 60 seconds after a native ad shows, so a new vertical native banner is
   * added. onPause removes it.
   */
  private Runnable runNativeReload = new Runnable() {
    @Override
    public void run() {
      LogUtils.LOGD(TAG, "runNativeReload() ");
      if (mDataFragment.getDmbVerticalAdsManager() != null) {
        mDataFragment.getDmbVerticalAdsManager().addNativeVerticalBanner();
      }
    }
  };

  /**
   * TC 플레이어 버튼 클릭 처리 (100: 상담, 200: 주문, 300: 라이브)
   */
  public IVideoTCPlayerEventListener mIVideoTCPlayerEventListener = new IVideoTCPlayerEventListener() {
    @Override
    public void onVideoTcClickEvent(int clickType, int eventValue) {
      LogUtils.LOGD(TAG, "IVideoTCPlayerEventListener() :: onVideoTcClickEvent - " + clickType + " , " + eventValue);

      // Without the goods list manager no button is handled.
      TcGoodsListManager tcGoodsListManager = TcGoodsListManager.getInstance(PlayerActivity.this);
      if (tcGoodsListManager == null) return;

      // The first two buttons dial the help or order number from the current channel's goods data.
      // The tracker event goes out even when that data is missing.
      if (clickType == IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN1) {
        if (mSelectedDMBChannel != null) {
          TcGoods tcGoods = tcGoodsListManager.getSyncTcChannel(mSelectedDMBChannel.getSyncId());
          if (tcGoods != null) {
            IntentUtils.call(PlayerActivity.this, tcGoods.getHmshp_help_tel());
          }
          // tracker
          TrackerManager.getInstance(PlayerActivity.this, getApplication()).sendTracker(getString(R.string.google_category_sdmb_player), getString(R.string.google_action_sdmb_player_tc_goods), mSelectedDMBChannel.getChannelName() + "_" + getString(R.string.google_nable_tc_goods_help));
        }
      } else if (clickType == IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN2) {
        if (mSelectedDMBChannel != null) {
          TcGoods tcGoods = tcGoodsListManager.getSyncTcChannel(mSelectedDMBChannel.getSyncId());
          if (tcGoods != null) {
            IntentUtils.call(PlayerActivity.this, tcGoods.getHmshp_ord_tel());
          }
          // tracker
          TrackerManager.getInstance(PlayerActivity.this, getApplication()).sendTracker(getString(R.string.google_category_sdmb_player), getString(R.string.google_action_sdmb_player_tc_goods), mSelectedDMBChannel.getChannelName() + "_" + getString(R.string.google_nable_tc_goods_order));
        }
      } else if (clickType == IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN3 && mSelectedDMBChannel != null) {
        // The third button opens TcMoveActivity with the goods live URL, but only when a channel
        // is selected and goods data exists.
        TcGoods tcGoods = tcGoodsListManager.getSyncTcChannel(mSelectedDMBChannel.getSyncId());
        if (tcGoods != null) {
          Intent moveIntent = new Intent(PlayerActivity.this, TcMoveActivity.class);
          moveIntent.putExtra("MOVE_URL", tcGoods.getLiveUrl());
          startActivity(moveIntent);
        }
        // tracker
        TrackerManager.getInstance(PlayerActivity.this, getApplication()).sendTracker(getString(R.string.google_category_sdmb_player), getString(R.string.google_action_sdmb_player_tc_goods), mSelectedDMBChannel.getChannelName() + "_" + getString(R.string.google_nable_tc_goods_live));
      }
    }
  };


  /**
   * fragment reload 구현
   * 
   * @param channel
   */
  private void reloadFragment(final DMBChannel channel) {

    LogUtils.LOGD(TAG, "reloadFragment(" + channel + ")");

    // A gift web view that just closed suppresses exactly one reload.
    if (isGiftResumeChannelSelected) {
      isGiftResumeChannelSelected = false;
      return;
    }

    // A null channel does nothing. Otherwise the fragment is told on the UI thread, because
    // callers include background-triggered paths such as connectivity changes.
    if (channel == null) return;
    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        if (mDataFragment != null) mDataFragment.onChannelSelected(PlayerActivity.this, channel, null);
      }
    });
  }

  @Override
  protected void play(final DMBChannel channel) {
    super.play(channel);
    // The HD button is shown after every play only if isShowingHDBtn() returns true, which is
    // false in this class.
    if (mHDButton != null) {
      mHDButton.setVisibility(isShowingHDBtn() ? View.VISIBLE : View.INVISIBLE);
    }
  }

  protected void setDMBChannelLogo(final DMBChannel channel, Zappings pZappings, boolean pIsZapping) {
    LogUtils.LOGD(TAG, "setDMBChannelLogo()");

    // The preparing view, logo and spinner are shown, and the start button and stopped image
    // hidden, before the orientation menus prepare for the channel.
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.VISIBLE);
    }
    if (mChannelLogoImageView != null) {
      mChannelLogoImageView.setVisibility(View.VISIBLE);
    }
    if(mChannelProgressBarView != null) {
      mChannelProgressBarView.setVisibility(View.VISIBLE);
    }
    if(mStartDMBButton != null) {
      mStartDMBButton.setVisibility(View.INVISIBLE);
    }
    if (mStoppedDMBImageView != null) {
      mStoppedDMBImageView.setVisibility(View.INVISIBLE);
    }

    setChannelLogo(channel.getSyncId());

    // Non-zapping callers go straight to onPreparingForPlay. Zapping callers first try the native
    // banner, and its result decides the path in onPreparingForPlayAd.
    if (!pIsZapping) {
      onPreparingForPlay(channel.getSyncId(), pZappings);
    } else {

      boolean result = mPlayerNativeAdsManager.showDmbPlayerNativeBanner(isPortrait());
      onPreparingForPlayAd(channel.getSyncId(), pZappings, result);

    }
  }

  public PlayerNativeAdsManager getPlayerNativeAdsManager() {
    return mPlayerNativeAdsManager;
  }

  /**
   * If the native banner did not show, this falls back to the normal preparation with zapping
   * banners. Otherwise the menus are told a zapping ad is on screen.
   */
  private void onPreparingForPlayAd(String key, Zappings pZappings, boolean isZappingShow) {
    if(!isZappingShow) {
      onPreparingForPlay(key, pZappings);
    } else {
      mPortraitMenulayout.onPreparingForPlay(key, isZappingShow);
      mLandscapeMenu.onPreparingForPlay(key, isZappingShow);

      if (mLoadingTextView != null) {
        mLoadingTextView.setText(R.string.preparing_for_play);
      }
      if (mChatLogoView != null) {
        mChannelImageManager.selected(this, mChatLogoView, key);
      }
      if (mLoadingTextView != null) {
        mLoadingTextView.setText(R.string.preparing_for_play);
      }
      if (mChatLogoView != null) {
        mChannelImageManager.selected(this, mChatLogoView, key);
      }
    }
  }

  /**
   * A null zappings argument clears both menu zapping slots. Otherwise portrait gets location "41"
   * and landscape "42".
   */
  private void onPreparingForPlay(String key, Zappings zappings) {
    mPortraitMenulayout.setZapping(zappings == null ? null : zappings.getTargetLocZapping("41"));
    mLandscapeMenu.setZapping(zappings == null ? null : zappings.getTargetLocZapping("42"));

    BaseZappingMenuLayout.ShowingZappingCallBack callback = new BaseZappingMenuLayout.ShowingZappingCallBack() {
      @Override
      public void onHide() {
        LogUtils.LOGD(TAG, "ShowingZappingCallBack callback onHide()");
        Zappings tmpZappings = getZappings();

          if (tmpZappings != null) {
        	  tmpZappings.getTargetLocZapping("41");
          }
      }
    };

    // 랜드스케이프에서 사용되는 콜백
    BaseZappingMenuLayout.ShowingZappingCallBack landscapeCallback = new BaseZappingMenuLayout.ShowingZappingCallBack() {
      @Override
      public void onHide() {

        Zappings zappings = PlayerActivity.this.getZappings();
        if (zappings != null) zappings.getTargetLocZapping("42");
      }
    };

    // Each menu gets the sync id and its hide callback, then the loading text and chat logo are
    // updated.
    mPortraitMenulayout.onPreparingForPlay(key);
    mPortraitMenulayout.setShowingZappingCallBack(callback);
    mLandscapeMenu.onPreparingForPlay(key);
    mLandscapeMenu.setShowingZappingCallBack(landscapeCallback);

    if (mLoadingTextView != null) {
      mLoadingTextView.setText(R.string.preparing_for_play);
    }
    if (mChatLogoView != null) {
      mChannelImageManager.selected(this, mChatLogoView, key);
    }

    if (mLoadingTextView != null) {
      mLoadingTextView.setText(R.string.preparing_for_play);
    }

    if (mChatLogoView != null) {
      mChannelImageManager.selected(this, mChatLogoView, key);
    }
  }

  private void setChannelLogo(String key) {}

  private void setProgramTitle(String key) {}

  private void showScanRetryDialog() {

    if (TcGoodsListManager.getInstance(PlayerActivity.this).getTcGoodsListResponse() != null) {
      ArrayList<TcGoods> tcGoodsList = TcGoodsListManager.getInstance(PlayerActivity.this).getTcGoodsListResponse().getTcChannels();
      if (tcGoodsList != null && tcGoodsList.size() >= 0) {
        return;
      }
    }
    
    findViewById(R.id.landscape_channel_none_text).setVisibility(View.VISIBLE);
  	findViewById(R.id.portrait_channel_none_text).setVisibility(View.VISIBLE);
}

  /**
   * The dialog is always dismissed if showing. The reference is dropped only on destroy, so
   * onResume can show the same dialog again.
   */
  private void releaseChannelScanStartDlg(boolean isDestory) {
    if (mChannelScanStartDlg != null) {
      if (mChannelScanStartDlg.isShowing()) {
        mChannelScanStartDlg.dismiss();
      }
      if (isDestory) {
        mChannelScanStartDlg = null;
      }
    }
  }

  private String stringForTime(long timeMs) {
    // For example, 3,725,000 ms gives 3,725 s, that is 1 hour, 2 minutes and 5 seconds, formatted
    // "1:02:05". 65,000 ms has no hours and gives "01:05".
    long totalSeconds = timeMs / 1000;

    long seconds = totalSeconds % 60;
    long minutes = (totalSeconds / 60) % 60;
    long hours = totalSeconds / 3600;

    Formatter formatter = new Formatter(Locale.getDefault());
    try {
      // The hours field appears only when nonzero, and the Formatter is closed in finally on both
      // branches.
      if (hours > 0) {
        return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
      } else {
        return formatter.format("%02d:%02d", minutes, seconds).toString();
      }
    } finally {
      formatter.close();
    }
  }

  public boolean isTcGoodsChannel() {
    return mSelectedDMBChannel != null && mSelectedDMBChannel.getType() == 4;
  }

  @Override
  protected void onPlaying() {
    // Once playing, the preparing and loading views are hidden, both menus are told, and the watch
    // log starts its 10-second first-log timer.
    super.onPlaying();
    LogUtils.LOGD(TAG, "onPlaying()");

    mPreparingLoadingBackGroundView.setVisibility(View.INVISIBLE);
    mLoadingView.setVisibility(View.INVISIBLE);
    mPortraitMenulayout.onPlaying();
    mLandscapeMenu.onPlaying();

    mWatchLogRunnable.onPlaying();
  }

  public DisplayMetrics getCurrentDisplayMetrics(){
    DisplayMetrics outMetrics = new DisplayMetrics();
    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    display.getMetrics(outMetrics);

    return outMetrics;
  }

  @Override
  public void onBackPressed() {
    LogUtils.LOGD(TAG, "onBackPressed");

    // The checks run in priority order: a visible landscape menu exits, an open drawer closes, an
    // open portrait channel list hides, and an extra back-stack entry pops. Only then does the
    // exit flow run.
    if (getLandscapeMenu().getVisibility() == View.VISIBLE) {
      finish();
      return;
    } else if (isDrawerOpened()) {
      mDrawerLayout.closeDrawers();
      return;
    } else if (mChannelManager.isExistsChannels() && mPortraitMenulayout.mChecked) {
      mPortraitMenulayout.hide();
      return;
    } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      // The DataFragment added in onCreate takes the first back-stack entry, so only something
      // opened above it is popped.
      getSupportFragmentManager().popBackStack();
      return;
    } else if (!isNetworkAvailable()) {

      // Offline, exit needs confirmation and returns RESULT_EXIT with the original or restored
      // intent.
      CustomAlertDialog.Builder alert = new CustomAlertDialog.Builder(PlayerActivity.this);
      alert.setTitle(R.string.btn_exit);
      alert.setMessage(getString(R.string.app_name) + getString(R.string.msg_exit));
      alert.setPositiveButton(R.string.btn_exit, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

          Intent resultIntent;
          if( isRestoredActivity) {
            resultIntent = mRestoredIntent;
          } else {
            resultIntent = getIntent();
          }
          setResult(HomeActivity.RESULT_EXIT, resultIntent);
          finish();
        }
      });
      alert.setNegativeButton(R.string.btn_cancel, null);
      alert.create().show();
      return;
    }

    // With no TV channels stored, RESULT_CHANNEL tells the caller to go to channel setup. Either
    // way the TC player is released before finish.
    ArrayList<DMBChannel> list = DMBTables.DMBChannelQuery.getTVChannels(this);
    if (list == null || list.size() == 0) {
      Intent intent;
      if (isRestoredActivity) {
        intent = mRestoredIntent;
      } else {
        intent = getIntent();
      }
      setResult(HomeActivity.RESULT_CHANNEL, intent);

      hideTcGoodsPlayer();
      finish();
    } else {
      hideTcGoodsPlayer();
      finish();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  protected void onResume() {
    LogUtils.LOGD(TAG, "onResume()");
    super.onResume();
    // The accelerometer comes back only if changeScreenOrientation armed it and no flip has
    // consumed it since.
    if (isCheckSensor && mSensorManager != null) {
      mSensorManager.registerListener(this, mAcceleromterSensor, SensorManager.SENSOR_DELAY_UI);
    }

    // From Marshmallow on, playback resumes, and the kept scan dialog reappears, only when every
    // required permission is granted.
    if (EasyPermissions.hasMarshmallow()) {
      if (EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
        onResumeProc();
        if (mChannelScanStartDlg != null && !mChannelScanStartDlg.isShowing()) mChannelScanStartDlg.show();
      }
    } else {
      onResumeProc();
    }
  }

  private void onResumeProc() {
    LogUtils.LOGD(TAG, "onResumeProc()");
    // Volume handling resumes and the last watched channel becomes current again, undoing the null
    // set in onPause.
    mVolumeControl.onResume(this);

    mSelectedDMBChannel = getLastWatchChannel();

    PrefUtil.setPushAlarmMode(this, true);
    
    // Both flags are cleared before onPowerOn, so only isActivityOn() decides whether the restart
    // is scheduled.
    mIsVideoAdError             = false;

    isTelephonyReceiverRestarted= false;

    onPowerOn();
  }
  @Override
  protected void onPause() {
    LogUtils.LOGD(TAG, "onPause()");
    
  	// A visible video ad is hidden and the menu of the current orientation shown, so the screen
  	// returns with the channel list.
  	if (mDmbPlayerAdsManager != null) {
	    mDmbPlayerAdsManager.hideVideoAdsHelper();
	}

  	if (isPortrait()) {
		if (mPortraitMenulayout != null) {
			mPortraitMenulayout.show();
		}
	} else {
		if (mLandscapeMenu != null) {
			mLandscapeMenu.show();
		}
	}
    if(mTcGoodsPlayerView != null )  {
        mTcGoodsPlayerView.onPause();
    }

    super.onPause();
    mVolumeControl.onPause(this);

    releaseChannelScanStartDlg(false);

    // Marks that the activity paused. The next selection then uses the image banner and is logged
    // even if an ad was showing.
    mIsPausedAd = true;

    // Cleared so no selection is current while paused; onResumeProc restores it.
    mSelectedDMBChannel = null;

    // The zapping rotations, the pending landscape menu hide and the native reload are stopped.
    // The watch log and recording timers are handled in onStop.
    if (mHandler != null) {
      mHandler.removeCallbacks(mVerticalZappingBannerRunnable);
      mHandler.removeCallbacks(mZappingChanngeRunnable);
      mHandler.removeCallbacks(mRunLandscapeMenuHide);
      mHandler.removeCallbacks(runNativeReload);
    }
    if (mSensorManager != null) {
      mSensorManager.unregisterListener(this);
    }
    PrefUtil.setPushAlarmMode(this, false);

    // The notification posted under the id R.string.app_name is cancelled when leaving the screen.
    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null)
      notificationManager.cancel(R.string.app_name);
  }

  @Override
  public void finish() {
    super.finish();
    LogUtils.LOGD(TAG, "finish()");
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
  }

  
  protected LandscapeMenuLayout getLandscapeMenu() {
    return mLandscapeMenu;
  }

  protected PortraitMenuLayout getPortraitMenulayout() {
    return mPortraitMenulayout;
  }

  @Override
  public void onLock() {
    LogUtils.LOGD(TAG, "mScreenLockView onLock");
  }

  /**
   * A toast reports the new lock state, and only the menu of the current orientation is told.
   */
  @Override
  public void onLockStatusChange(boolean locked) {
    if (locked) {
      showToast(R.string.screen_lock);
    } else {
      showToast(R.string.screen_unlock);
    }
    if (isPortrait()) {
      mPortraitMenulayout.onLockStatusChange(locked);
    } else {
      mLandscapeMenu.onLockStatusChange(locked);
    }
  }

  /**
   * Before layout the panel height is 0, so the measured height of data_channel is used instead.
   */
  public int getDataPanelHeight() {
    if(mDataPanel != null && mDataPanel.getHeight() >0)
      return mDataPanel.getHeight();
    else
      return findViewById(R.id.data_channel).getMeasuredHeight();
  }

  public View getVideoPanel() {
    return mVideoPanel;
  }

  /**
   * -1 (no extra) and 0 both mean no sleep timer.
   */
  public boolean isScheduledSleep() {
    return mSelectedSleep != -1 && mSelectedSleep != 0;
  }

  protected void registerStrongBroadcasterReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_TIME_TICK);
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    filter.addAction(PUSH_ALARM_RECEIVER);
    filter.addAction(PUSH_ALARM_ACTION_RECEIVER);
    filter.addAction(PUSH_GIFT_WEBVIEW_ClOSE);
    // RECEIVER_NOT_EXPORTED still receives the system's TIME_TICK and connectivity broadcasts. The
    // three custom push actions are delivered only when sent from within this app.
    ContextCompat.registerReceiver(this, strongBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
  }
  protected void unRegisterStrongBroadcasterReceiver() {
    unregisterReceiver(strongBroadcastReceiver);
  }

  protected void onConnectivityChange(Intent intent) {

    boolean isNetworkAvailable =isNetworkAvailable();

    // Only a real change in availability is acted on. Repeated broadcasts with the same state are
    // ignored.
    if(mPortraitMenulayout.isNetworkAvailable != isNetworkAvailable) {
      mPortraitMenulayout.isNetworkAvailable = isNetworkAvailable();

      DMBChannel channel = getLastWatchChannel();

      // When the network returns for a member with a deferred selection, the data fragment reloads
      // the last watched channel and the pending flag is cleared.
      if (isNetworkAvailable() && channel != null) {
        if (isMember() && isChannelSelected) {
          reloadFragment(channel);
          isChannelSelected = false;
        }
      }

    }


  }
  protected void onPushAlarmReceiver(final Intent intent) {
    LogUtils.LOGD(TAG, "onPushAlarmReceiver");
    // Portrait shows a PushDialog2 whose buttons act on the push extras. Landscape shows a bottom
    // popup with only the message, which closes itself after five seconds.
    if (isPortrait()) {
    	
      (mPushDialog2 = new PushDialog2(this) {

            @Override
            public void onPositivieClick() {
              super.onPositivieClick();

              // Service code "02" routes by gcm_tag, with the content id or URL carried in
              // gcm_bnurl. Any other code opens gcm_bnurl in a web dialog, titled "공지" for "01". A
              // null tag does nothing.
              if (intent.getStringExtra("gcm_svcCd") != null) {
                if (intent.getStringExtra("gcm_svcCd").equals("02")) {
                  String tag = intent.getStringExtra("gcm_tag");
                  String cc_id = intent.getStringExtra("gcm_bnurl"); // bnurl에 실려서 옵니다.

                  if(tag != null) {
                    
                    if( TextUtils.equals(tag, "clip") ) {
                      if (cc_id != null) {
                        Intent multiMoveIntent = SDMBIntent.getTargetActivityIntent(PlayerActivity.this, ClipPlayerActivity.class);
                        multiMoveIntent.putExtra("SELECT_CC_CONTENT_ID", cc_id);
                        startActivityForResult(multiMoveIntent, 1000);
                        overridePendingTransition(0, 0);
                      }
                    } else if( TextUtils.equals(tag, "help") ) {
                      
                      Intent helpIntent = new Intent(PlayerActivity.this, SettingWebViewActivity.class);
                      helpIntent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.btn_help));
                      helpIntent.putExtra( "com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)));
                      startActivityForResult(helpIntent, 1000);

                    } else if( TextUtils.equals(tag, "notice") ) {
                      
                      Intent noticeIntent = new Intent(PlayerActivity.this, SettingWebViewActivity.class);
                      noticeIntent.putExtra( "com.tordenix.android.dmb.extra.TITLE", getString(R.string.menu_noti));
                      if (cc_id != null ) {
                        noticeIntent.putExtra( "com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(cc_id) );
                      } else {
                        noticeIntent.putExtra( "com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
                      }
                      startActivity(noticeIntent);
                    } else if( TextUtils.equals(tag, "channel") ) {

                      // A channel push plays only type-4 channels found by the goods list manager.
                      // An unknown id goes home instead.
                      String channelId = intent.getStringExtra("gcm_cid");
                      if( channelId != null) {
                        DMBChannel syncChannel = TcGoodsListManager.getInstance(PlayerActivity.this).getSyncDMBChannel(PlayerActivity.this, channelId);
                        if( syncChannel != null ) {
                          if (syncChannel.getType() == 4) {
                            showTcGoodsPlayer(syncChannel);
                          }
                        } else {
                          onHomeClick();
                        }
                      }
                    } else if( TextUtils.equals(tag, "everyon") ) {
                    	if (cc_id != null) {
                    		syncEveryOnPlayer(cc_id);
                    	}
                    } else if( TextUtils.equals(tag, "home") ) {
                      
                      // The "home" tag repeats onBackPressed's exit flow: confirmation when
                      // offline, RESULT_CHANNEL when no TV channels are stored.
                      if (!isNetworkAvailable()) {
                        CustomAlertDialog.Builder alert = new CustomAlertDialog.Builder(PlayerActivity.this);
                        alert.setTitle(R.string.btn_exit);
                        alert.setMessage(getString(R.string.app_name) + getString(R.string.msg_exit));
                        alert.setPositiveButton(R.string.btn_exit, new DialogInterface.OnClickListener() {

                          @Override
                          public void onClick(DialogInterface dialog, int which) {

                            Intent resultIntent;
                            if (isRestoredActivity) {
                              resultIntent = mRestoredIntent;
                            } else {
                              resultIntent = getIntent();
                            }
                            setResult(HomeActivity.RESULT_EXIT, resultIntent);
                            finish();
                          }
                        });
                        alert.setNegativeButton(R.string.btn_cancel, null);
                        alert.create().show();
                        return;
                      }

                      ArrayList<DMBChannel> list = DMBTables.DMBChannelQuery.getTVChannels(PlayerActivity.this);
                      if (list == null || list.size() == 0) {
                        Intent tIntent;
                        if (isRestoredActivity) {
                          tIntent = mRestoredIntent;
                        } else {
                          tIntent = getIntent();
                        }
                        setResult(HomeActivity.RESULT_CHANNEL, tIntent);

                        hideTcGoodsPlayer();
                        finish();
                      } else {
                        hideTcGoodsPlayer();
                        finish();
                      }


                    } else if (TextUtils.equals(tag, "out_link")) {
                      if (!TextUtils.isEmpty(cc_id)) {
                        Intent moveIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cc_id));
                        startActivity(moveIntent);
                      }
                    } else {

                      // Unlisted tags first try goServiceWeb. Only if that returns false is the
                      // URL opened as an event web dialog, and only while not finishing.
                      if (!goServiceWeb(tag, cc_id)) {
                        WebViewDialog mShopOnWebctrl = new WebViewDialog(PlayerActivity.this);
                        mShopOnWebctrl.setLoadUrl(cc_id);
                        mShopOnWebctrl.setTitleText("이벤트");

                        if (!isFinishing()) mShopOnWebctrl.show();
                      }
                    }

                  } 
                } else {
                  WebViewDialog mWebViewDialog = new WebViewDialog(PlayerActivity.this);
                  mWebViewDialog.setLoadUrl(intent.getStringExtra("gcm_bnurl"));
                  if (intent.getStringExtra("gcm_svcCd").equals("01"))
                    mWebViewDialog.setTitleText("공지");

                  else
                    mWebViewDialog.setTitleText("");
                  mWebViewDialog.show();
                }
              }
            }

            // The banner tap mirrors the positive button, except that "home" and "out_link" fall
            // to the default case and channel lookup uses the channel table instead.
            @Override
            public void onBannerImageClick() {
              super.onBannerImageClick();
              
              if (intent.getStringExtra("gcm_svcCd") != null) {
                if (intent.getStringExtra("gcm_svcCd").equals("02")) {
                  String tag = intent.getStringExtra("gcm_tag");
                  String cc_id = intent.getStringExtra("gcm_bnurl"); // bnurl에 실려서 옵니다.

                  if(tag != null) {
                    
                    if( TextUtils.equals(tag, "clip") ) {
                      if (cc_id != null) {
                        Intent multiMoveIntent = SDMBIntent.getTargetActivityIntent(PlayerActivity.this, ClipPlayerActivity.class);
                        multiMoveIntent.putExtra("SELECT_CC_CONTENT_ID", cc_id);
                        startActivityForResult(multiMoveIntent, 1000);
                        overridePendingTransition(0, 0);
                      }
                    } else if( TextUtils.equals(tag, "help") ) {
                      
                      Intent helpIntent = new Intent(PlayerActivity.this, SettingWebViewActivity.class);
                      helpIntent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.btn_help));
                      helpIntent.putExtra( "com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)));
                      startActivityForResult(helpIntent, 1000);

                    } else if( TextUtils.equals(tag, "notice") ) {
                      
                      Intent noticeIntent = new Intent(PlayerActivity.this, SettingWebViewActivity.class);
                      noticeIntent.putExtra( "com.tordenix.android.dmb.extra.TITLE", getString(R.string.menu_noti));
                      if (cc_id != null ) {
                        noticeIntent.putExtra( "com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(cc_id) );
                      } else {
                        noticeIntent.putExtra( "com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
                      }
                      startActivity(noticeIntent);
                    } else if( TextUtils.equals(tag, "channel") ) {

                      String channelId = intent.getStringExtra("gcm_cid");
                      if( channelId != null) {
                        DMBChannel syncChannel = DMBTables.DMBChannelQuery.getChannelBySyncID(getContentResolver(), channelId);
                        if( syncChannel != null ) {
                          if (syncChannel.getType() == 4) {
                            showTcGoodsPlayer(syncChannel);
                          }
                        } else {
                          onHomeClick();
                        }
                      }
                    } else if( TextUtils.equals(tag, "everyon") ) {
                    	if (cc_id != null) {
                    		syncEveryOnPlayer(cc_id);
                    	}
                    } else {

                      if (!goServiceWeb(tag, cc_id)) {
                        WebViewDialog mShopOnWebctrl = new WebViewDialog(PlayerActivity.this);
                        mShopOnWebctrl.setLoadUrl(cc_id);
                        mShopOnWebctrl.setTitleText("이벤트");

                        if (!isFinishing()) mShopOnWebctrl.show();
                      }
                    }

                  } 
                } else {
                  WebViewDialog mWebViewDialog = new WebViewDialog(PlayerActivity.this);
                  mWebViewDialog.setLoadUrl(intent.getStringExtra("gcm_bnurl"));
                  if (intent.getStringExtra("gcm_svcCd").equals("01"))
                    mWebViewDialog.setTitleText("공지");

                  else
                    mWebViewDialog.setTitleText("");
                  mWebViewDialog.show();
                }
              }
              
            }

          }).setActivity(this);

      mPushDialog2.setGcm_svcCd(intent.getStringExtra("gcm_svcCd"));
      mPushDialog2.setGcm_id(intent.getStringExtra("gcm_id"));
      mPushDialog2.setGcm_msg(intent.getStringExtra("gcm_msg"));
      mPushDialog2.setGcm_url(intent.getStringExtra("gcm_url"));
      mPushDialog2.setGcm_cid(intent.getStringExtra("gcm_cid"));
      mPushDialog2.setGcm_bnurl(intent.getStringExtra("gcm_bnurl"));
      mPushDialog2.setGcm_bnimg(intent.getStringExtra("gcm_bnimg"));
      mPushDialog2.setGcm_BitmapByte(intent.getByteArrayExtra("gcm_BitmapByte"));
      mPushDialog2.setGcm_tag(intent.getStringExtra("gcm_tag"));
      mPushDialog2.show();

    } else {
      // Landscape uses a full-size PopupWindow with the image area hidden. Tapping the layout,
      // image or message closes it.
      View popupWindow = LayoutInflater.from(this).inflate(R.layout.popup_player_push, null);

      View img_layout = popupWindow.findViewById(R.id.push_img_layout);
      TextView msg_text = (TextView) popupWindow.findViewById(R.id.push_msg);
      msg_text.setText(intent.getStringExtra("gcm_msg"));

      img_layout.setVisibility(View.GONE);

      popupWindow.findViewById(R.id.push_layout).setOnClickListener(new View.OnClickListener ( ){

        @Override
        public void onClick(View v) {
          mPopupWindow.dismiss();
        }
      });
      popupWindow.findViewById(R.id.push_img).setOnClickListener(new View.OnClickListener ( ){

        @Override
        public void onClick(View v) {
          mPopupWindow.dismiss();
        }
      });
      popupWindow.findViewById(R.id.push_msg).setOnClickListener(new View.OnClickListener ( ){

        @Override
        public void onClick(View v) {
          mPopupWindow.dismiss();
        }
      });
      // A popup from an earlier push is closed before the new one replaces the field.
      if (mPopupWindow != null) mPopupWindow.dismiss();
      mPopupWindow = new PopupWindow(this);

      mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      mPopupWindow.setTouchable( true );
      mPopupWindow.setOutsideTouchable( true );
      mPopupWindow.setBackgroundDrawable( new BitmapDrawable() );
      mPopupWindow.setContentView( popupWindow );

      mPopupWindow.showAtLocation(popupWindow, Gravity.BOTTOM, 0, 0);

      // Re-posting cancels the previous auto-dismiss, so each popup gets a full five seconds.
      mHandler.removeCallbacks(popupDismissThread);
      mHandler.postDelayed(popupDismissThread, 5000);
    }
  }
  private void syncEveryOnPlayer(final String cc_id) {
	  
		 if (cc_id != null) {
		 	// The background step is empty. onPostExecute starts MultiContentPlayerActivity
		 	// (request 1000) on the UI thread with the content id.
		 	new AsyncTask<Void, Void, Void>() {
		
		 		@Override
		 		protected void onPostExecute(Void result) {
		 			Intent multiMoveIntent = SDMBIntent.getTargetActivityIntent(PlayerActivity.this, MultiContentPlayerActivity.class);
		 			multiMoveIntent.putExtra("SELECT_CC_CONTENT_ID", cc_id);
		 			startActivityForResult(multiMoveIntent, 1000);
		 			overridePendingTransition(0, 0);
		 		}
				@Override
				protected Void doInBackground(Void... params) {
					
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		 }
  }

  public Runnable popupDismissThread = new Runnable() {
    
    @Override
    public void run() {
      try  { if (mPopupWindow != null) mPopupWindow.dismiss(); } catch (Exception ex) {}
      
    }
  };
  private BroadcastReceiver strongBroadcastReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      LogUtils.LOGD(TAG, "BroadcastReceiver " + action);
      // Each action goes to its handler. An intent without an action is ignored.
      if (action == null) return;
      if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
        onConnectivityChange(intent);
      } else if (TextUtils.equals(Intent.ACTION_TIME_TICK, action)) {
        onTimeTick(intent);

      } else if( TextUtils.equals(PUSH_ALARM_RECEIVER, action)){
        onPushAlarmReceiver(intent);
      }else if(TextUtils.equals(PUSH_GIFT_WEBVIEW_ClOSE, action)){
        isGiftResumeChannelSelected = true;
      } else if(TextUtils.equals(PUSH_ALARM_ACTION_RECEIVER, action)){
        // The portrait push dialog is closed, and gcm_bnurl is opened only when non-empty, titled
        // by service code "01" or "02".
        if (mPushDialog2 != null) mPushDialog2.dismiss();

        if (intent.getStringExtra("gcm_svcCd")!= null) {
          
          WebViewDialog mShopOnWebctrl = new WebViewDialog(PlayerActivity.this);
          if (!TextUtils.isEmpty(intent.getStringExtra("gcm_bnurl"))) {
            mShopOnWebctrl.setLoadUrl(intent.getStringExtra("gcm_bnurl"));
            if (intent.getStringExtra("gcm_svcCd").equals("01"))
              mShopOnWebctrl.setTitleText("공지");
            else  if (intent.getStringExtra("gcm_svcCd").equals("02"))
              mShopOnWebctrl.setTitleText("이벤트");
            
            mShopOnWebctrl.show();
          }
        }
      }
    }
  };
  

  public static final String PUSH_ALARM_RECEIVER        = "com.tordenix.android.dmb.PUSH";
  public static final String PUSH_ALARM_ACTION_RECEIVER = "com.tordenix.android.dmb.PUSH.ACTION";
  public static final String PUSH_GIFT_WEBVIEW_ClOSE    = "com.tordenix.android.dmb.GIFT_WEBVIEW_ClOSE";
  private PushDialog2 mPushDialog2;


  private PopupWindow mPopupWindow;
  /**
   * 웹페이지를 로딩합니다.
   **/
  public boolean isWebFragment = false;
  /**
   * Starts with a null zapping, so posting it does nothing. Banner clicks replace it with a
   * runnable that carries the zapping.
   */
  private WebViewFragmentRunnable mWebViewFragmentRunnable = new WebViewFragmentRunnable(null);

  private class WebViewFragmentRunnable  implements  Runnable {

    private  Zapping  zapping;
    public WebViewFragmentRunnable(Zapping zapping) {
      this.zapping = zapping;
    }

    @Override
    public void run() {
      // Builds the WebFragment URL from the banner tag. "notice" uses the event page plus "/" and
      // the link, "help" uses the help page, and no tag uses the raw link.
      if (zapping != null) {
        isWebFragment  = true;
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();

        bundle.putString("TITLE", zapping.getBnr_titl());
        // A tag other than "notice" or "help" adds no URL to the bundle.
        if (zapping.getBnr_tag() != null) {
          if (zapping.getBnr_tag().equals("notice")) {
            if (zapping.getLink_url() != null ) {
              bundle.putString("URL",  HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event) +"/"+zapping.getLink_url()));
            } else {
              bundle.putString("URL",  HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
            }
          } else if(zapping.getBnr_tag().equals("help")) {
            bundle.putString("URL",  HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)));
          }
        } else {
          bundle.putString("URL",  zapping.getLink_url());
        }

        fragment.setArguments(bundle);
        addFragment(fragment, "WebFragment");
      }
    }
  }
  /**
   * 채널보기 메뉴가 보여질때 처리
   */
  @Override
  public void onChannelListShow() {
    // The navigation bar is shown with the channel list, and the state is forwarded to the data
    // fragment.
    LogUtils.LOGD(TAG, "onChannelListShow");

    showNavigation();
    isChannelListShowing=true;
    if (mDataFragment != null) {
      mDataFragment.onChannelListShow(this);
    }

    // The single registered listener is notified once and then dropped.
    if (mMenuLayoutVisibilityChangeListener != null) {
      mMenuLayoutVisibilityChangeListener.onChannelListShow();
      mMenuLayoutVisibilityChangeListener = null;
    }
  }
  /**
   * 채널 시청하기 돌아왔을때 처리
   */
  @Override
  public void onChannelListHide() {
    LogUtils.LOGD(TAG, "onChannelListHide:" + mSelectedDMBChannel);
    isChannelListShowing= false;
    if (!isPortrait()) { hideNavigation(); }
    LogUtils.LOGD(TAG, "isChannelSelected:" + isChannelSelected);
    // A selection that was deferred while the list was open now reloads the data fragment with the
    // last watched channel.
    if (isChannelSelected) {
      reloadFragment(getLastWatchChannel());
      isChannelSelected = false;
    }
    if (mDataFragment != null) {
      mDataFragment.onChannelListHide(this);
    }

    if (mMenuLayoutVisibilityChangeListener != null) {
      mMenuLayoutVisibilityChangeListener.onChannelListHide();
      mMenuLayoutVisibilityChangeListener = null;
    }
  }
  /**
   * Posted by onCreateLandScape 800 ms after landscape setup so the landscape menu appears briefly
   * and then hides.
   */
  private Runnable mRunLandscapeMenuHide= new Runnable() { @Override
                                                                                   public void run() { if (mLandscapeMenu != null) { mLandscapeMenu.hide(); } } };

  private MenuLayoutVisibilityChangeListener mMenuLayoutVisibilityChangeListener;

  /**
   * The listener is added only when both menus exist.
   */
  public void addMenuVisibilityChangeListener(MenuLayoutVisibilityChangeListener listener) {
    if (mPortraitMenulayout != null && mLandscapeMenu !=null) {
      mPortraitMenulayout.addMenuLayoutVisibilityChangeListener(listener);
      mLandscapeMenu.addMenuLayoutVisibilityChangeListener(listener);
    }
  }
  public void removeMenuVisibilityChangeListener(MenuLayoutVisibilityChangeListener listener) {
    if (mPortraitMenulayout != null && mLandscapeMenu !=null) {
      mPortraitMenulayout.addMenuLayoutVisibilityChangeListener(listener);
      mLandscapeMenu.addMenuLayoutVisibilityChangeListener(listener);
    }
  }
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Every touch restarts both menus' auto-hide timers before normal dispatch, so the menus stay
    // up while the user interacts.
    mPortraitMenulayout.setHideRunnable();
    mLandscapeMenu.setHideRunnable();
    return super.dispatchTouchEvent(ev);
  }
  public boolean isChannelListShowing() {
    return isChannelListShowing;
  }
  @Override
  protected void onRestart() {
    super.onRestart();
  }

  /**
   * With no zappings this reports expired.
   */
  public boolean isZappingExpiry() {
    Zappings zappings = getZappings();
    if (zappings != null) {
      return zappings.isZappingExpiry(this);
    }
    return true;
  }

  public ZappingCampaign getTargetZappingCampaign() {
    return getTargetZappingCampaign(getZappings());
  }

  public ZappingCampaign getTargetZappingCampaign(Zappings zappings) {
    return zappings != null ? zappings.getTargetZappingCampaign() : null;
  }

  @Override
  public Zappings getZappings() {
    // Returns null unless the "zapping_img_download" preference is true. The zappings themselves
    // live on the application object.
    if (!SharedPref.getBoolean(getApplicationContext(), "zapping_img_download")) return null;
    return ((SmartDMBApplication) getApplicationContext()).getZappings();
  }

  /**
   * zapping 배너 클릭 처리 (bnr_type 별 동작)
   */
  public void onClickZappingAction(String action, Zapping zapping) {
    // Offline taps only show a toast. A null zapping or null banner type is ignored.
    if (!isNetworkAvailable()) {
      showToast(R.string.msg_network_state_msg);
      return;
    }
    if (zapping == null) return;

    LogUtils.LOGD(TAG, "onClickZappingAction " + zapping.getBnr_type());
    if (zapping.getBnr_type() == null) return;

    // The banner type string is parsed as an int and picks the case below.
    int bannerType = Integer.parseInt(zapping.getBnr_type());

    // The click log runs on a daemon thread, so it never keeps the process alive.
    Thread logThread = new Thread(new ZappingLogRunnable(this, null, zapping, action, "C"));
    logThread.setDaemon(true);
    logThread.start();

    switch (bannerType) {
      // A channel banner plays only type-4 channels found by sync id. An unknown id goes home.
      case Zapping.BANNER_TYPE_CHANNEL:
        if (zapping.getChannel_id() != null) {
          DMBChannel syncChannel = TcGoodsListManager.getInstance(this).getSyncDMBChannel(this, zapping.getChannel_id());
          if (syncChannel != null) {
            if (syncChannel.getType() == 4) {
              showTcGoodsPlayer(syncChannel);
            }
            return;
          }
          onHomeClick();
        }
        break;
      case Zapping.BANNER_TYPE_INNER_WEBVIEW:
        if (isTellLink(zapping.getLink_url())) {
          callPhone(zapping.getLink_url());
          return;
        }
        if (zapping.getLink_url() == null) return;

        // In portrait with the menu showing, the menu is closed and the web fragment is posted
        // 1200 ms later, after the menu has had time to close.
        if (isPortrait()) {
          if (mPortraitMenulayout != null && mPortraitMenulayout.isShowingMenu()) {
            if (mPortraitMenulayout.mChecked) {
              mPortraitMenulayout.toggle();
            }
            mHandler.removeCallbacks(mWebViewFragmentRunnable);
            mWebViewFragmentRunnable = new WebViewFragmentRunnable(zapping);
            mHandler.postDelayed(mWebViewFragmentRunnable, 1200);
            return;
          }
          isWebFragment = true;
          WebFragment fragment = new WebFragment();
          Bundle bundle = new Bundle();
          bundle.putString("TITLE", zapping.getBnr_titl());
          bundle.putString("URL", zapping.getLink_url());
          fragment.setArguments(bundle);
          addFragment(fragment, "WebFragment");

          if (mPortraitMenulayout != null && mPortraitMenulayout.isShowingMenu() && mPortraitMenulayout.mChecked) {
            mPortraitMenulayout.toggle();
          }
        } else {
          // Landscape uses a web dialog titled with the app name instead of a fragment.
          WebViewDialog webViewDialog = new WebViewDialog(this);
          webViewDialog.setLoadUrl(zapping.getLink_url());
          webViewDialog.setTitleText(getString(R.string.app_name));
          webViewDialog.show();
        }
        break;
      case Zapping.BANNER_TYPE_OUTER_WEBVIEW:
        if (isTellLink(zapping.getLink_url())) {
          callPhone(zapping.getLink_url());
          return;
        }
        if (zapping.getLink_url() == null) return;

        try {
          // An external link opens through ACTION_VIEW. A missing handler is caught and logged.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(zapping.getLink_url())));
        } catch (Exception e) {
          LogUtils.LOGE(TAG, "", e);
        }
        break;
      case Zapping.BANNER_TYPE_LAUNCH_PACKAGE:
        try {
          if (zapping.getLink_url() == null) return;
          DMBUtil.isLaunchPackage(getApplicationContext(), zapping.getLink_url());
        } catch (Exception e) {
          LogUtils.LOGE(TAG, "", e);
        }
        break;
      case Zapping.BANNER_TYPE_EVENT:
        // goServiceWeb gets the first chance. In portrait only "notice" and "help" tags open a
        // fragment.
        if (goServiceWeb(zapping.getBnr_tag(), zapping.getLink_url())) return;

        if (isPortrait()) {
          if (TextUtils.equals(zapping.getBnr_tag(), "notice") || TextUtils.equals(zapping.getBnr_tag(), "help")) {
            if (mPortraitMenulayout != null && mPortraitMenulayout.isShowingMenu()) {
              if (mPortraitMenulayout.mChecked) {
                mPortraitMenulayout.toggle();
              }
              mHandler.removeCallbacks(mWebViewFragmentRunnable);
              mWebViewFragmentRunnable = new WebViewFragmentRunnable(zapping);
              mHandler.postDelayed(mWebViewFragmentRunnable, 1200);
              return;
            }
            isWebFragment = true;
            WebFragment fragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", zapping.getBnr_titl());
            if (zapping.getBnr_tag() != null) {
              if (zapping.getBnr_tag().equals("notice")) {
                if (zapping.getLink_url() != null) {
                  bundle.putString("URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event) + "_view?seq=" + zapping.getLink_url()));
                } else {
                  bundle.putString("URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
                }
              } else if (zapping.getBnr_tag().equals("help")) {
                bundle.putString("URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)));
              }
            } else {
              bundle.putString("URL", zapping.getLink_url());
            }
            fragment.setArguments(bundle);
            addFragment(fragment, "WebFragment");

            if (mPortraitMenulayout != null && mPortraitMenulayout.isShowingMenu() && mPortraitMenulayout.mChecked) {
              mPortraitMenulayout.toggle();
            }
          }
        } else if (TextUtils.equals(zapping.getBnr_tag(), "notice")) {
          // In landscape, notice and help open SettingWebViewActivity; other tags do nothing.
          Intent noticeIntent = new Intent(this, SettingWebViewActivity.class);
          noticeIntent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.menu_noti));
          if (zapping.getLink_url() != null) {
            noticeIntent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event) + "/" + zapping.getLink_url()));
          } else {
            noticeIntent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
          }
          startActivity(noticeIntent);
        } else if (TextUtils.equals(zapping.getBnr_tag(), "help")) {
          Intent helpIntent = new Intent(this, SettingWebViewActivity.class);
          helpIntent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.btn_help));
          helpIntent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)));
          startActivityForResult(helpIntent, 1000);
        }
        break;
      // A direct banner opens the clip player with the link as content id and finishes this
      // activity.
      case Zapping.BANNER_TYPE_DIRECT:
        if (zapping.getLink_url() != null) {
          Intent clipIntent = SDMBIntent.getTargetActivityIntent(this, ClipPlayerActivity.class);
          clipIntent.putExtra("SELECT_CC_CONTENT_ID", zapping.getLink_url());
          startActivity(clipIntent);
          overridePendingTransition(0, 0);
          finish();
        }
        break;
      default:
        break;
    }
  }

  public boolean isTellLink(String link) {
    return !TextUtils.isEmpty(link) && link.startsWith("tel://");
  }

  public void callPhone(String telUri) {
    try {
      // ACTION_CALL needs the CALL_PHONE permission. Any failure, such as a SecurityException, is
      // swallowed.
      Intent callIntent = SDMBIntent.newIntent(Intent.ACTION_CALL);
      callIntent.setData(Uri.parse(telUri));
      startActivity(callIntent);
    } catch (Exception e) {}
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtils.LOGD(TAG, "onActivityResult " + requestCode);
    SDMBIntent.IGNORE_PASSWORD_RESUME = true;

    // Exit and clip results are passed on to this activity's caller, with the restored intent when
    // there is one, and this screen closes.
    if (resultCode == HomeActivity.RESULT_EXIT || resultCode == HomeActivity.RESULT_CLIP) {
      setResult(resultCode, isRestoredActivity ? mRestoredIntent : getIntent());
      finish();
    }
  }

  public ProgressDlg getProgressDlg() {
    return mProgressDlg;
  }

  private void hideNavigation() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      // From KitKat on, sticky immersive mode hides the navigation bar. Jelly Bean up to KitKat
      // uses low-profile instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        mScreenTouchView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      } else {
        findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        mScreenTouchView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
      }
    }
  }

  private void showNavigation() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      mScreenTouchView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
  }

  @Override
  public void OnBeforeVideoAd(int pAdsType, Object pExtra, Object pChannel) {
    LogUtils.LOGD(TAG, "onChannelSelected() :: OnBeforeVideoAd() :: pAdsType - " + pAdsType);

    // Only these four ad types affect the player: the menus are hidden and the channel is saved.
    if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
      DMBChannel channel = (DMBChannel) pChannel;

      if (mPortraitMenulayout != null) {
        mPortraitMenulayout.setVisibleTopMenuButtons(View.INVISIBLE);
      }
      if (mLandscapeMenu != null) {
        mLandscapeMenu.hide();
      }
      // Saving the channel as last watched lets playToDmb resume it after the ad ends or fails.
      setLastWatchChannel(channel);
      mIsShowingVideoAd = true;
    }
  }

  @Override
  public void OnEndVideoAd(int pAdsType, VideoAdBaseHelper pHelper, int pResCode, Object pExtra) {
    LogUtils.LOGD(TAG, "onChannelSelected() :: OnEndVideoAd() :: pAdsType - " + pAdsType);

    // A finished ad of the same four types resumes DMB as a non-error. A null helper is handled
    // inside startDmbAfterVideoAds.
    if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
      if (pHelper != null) {
        startDmbAfterVideoAds(pHelper, false, pExtra);
      } else {
        startDmbAfterVideoAds(null, false, pExtra);
      }
    }
  }

  @Override
  public void OnNotifiedData(int pAdsType, VideoAdBaseHelper pHelper, int pResCode, Object pExtra) {
    LogUtils.LOGD(TAG, "OnNotifiedData() :: pAdsType - " + pAdsType + ", pResCode - " + pResCode);

    if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
      LogUtils.LOGD(TAG, "OnNotifiedData() :: VIDEO_AD_TYPE_HOUSE");

      // A mute toggle is only logged. A finish-click with ClickData opens the ad link and resumes
      // DMB when the dialog closes, or at once if there is no link.
      if (pResCode == HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION) {
        if (pExtra != null && pExtra instanceof Boolean) {
          boolean isMuted = (Boolean) pExtra;
          LogUtils.LOGD(TAG, "OnNotifiedData() :: VIDEO_AD_TYPE_HOUSE : nIsMuted - " + isMuted);
        }
      } else if (pResCode == HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION && pExtra != null && pExtra instanceof ClickData) {
        LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: \ub0b4\ubd80 \uc6f9\ubdf0 \uc5f0\ub3d9!");

        ClickData clickData = (ClickData) pExtra;
        String linkUrl = clickData.getAdLinkUrl();
        String adTitle = clickData.getAdTitle();

        LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: nLinkUrl - " + linkUrl);
        LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: nAdTitle - " + adTitle);

        if (!TextUtils.isEmpty(linkUrl)) {
          WebViewDialog webViewDialog = new WebViewDialog(this);
          webViewDialog.setLoadUrl(linkUrl);
          webViewDialog.setTitleText(adTitle);
          webViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              playToDmb(false);
            }
          });
          // When the activity is off, the dialog is not shown, so this path does not call
          // playToDmb.
          if (isActivityOn()) webViewDialog.show();
        } else {
          LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: \ub0b4\ubd80 \uc6f9\ubdf0 \uc5f0\ub3d9! - \ub9c1\ud06c \uc5c6\uc74c!");
          playToDmb(false);
        }
      }
    }
  }

  @Override
  public void OnShowingAd(int pAdsType, Object pExtra) {
    LogUtils.LOGD(TAG, "OnShowingAd() :: pAdsType - " + pAdsType);

    // For the three native types, one reload is scheduled 60 seconds after the ad shows, replacing
    // any earlier schedule.
    if (pAdsType == AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE || pAdsType == AdsHelperFactory.GENERAL_AD_TABOOLA_NATIVE || pAdsType == AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE) {
      mHandler.removeCallbacks(runNativeReload);
      mHandler.postDelayed(runNativeReload, 60000);
    }
  }

  @Override
  public void OnHideAd(int pAdsType, Object pExtra) {
    LogUtils.LOGD(TAG, "OnHideAd() :: pAdsType - " + pAdsType);
  }

  @Override
  public void OnErrorAds(int pAdsType, Object pExtra, int pErrorCode) {
    LogUtils.LOGD(TAG, "OnErrorAds() :: pAdsType - " + pAdsType + ", pErrorCode - " + pErrorCode);

    // A failed video ad resumes DMB with the error flag. The vertical house banner failure re-runs
    // the banner rotation, and another native type failure shows the image banner.
    if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_INMOBI || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER || pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
      if (pExtra != null) {
        startDmbAfterVideoAds((VideoAdBaseHelper) pExtra, true, null);
      } else {
        startDmbAfterVideoAds(null, true, null);
      }
    } else if (pAdsType == AdsHelperFactory.GENERAL_AD_HOUSE_VERTICAL) {
      callVerticalZappingBannerRunnable(false);
    } else if (pAdsType == AdsHelperFactory.GENERAL_AD_TNK_NATIVE) {
      execZappingImgBanner(mSelectedDMBChannel);
    } else if (pAdsType == AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE || pAdsType == AdsHelperFactory.GENERAL_AD_TABOOLA_NATIVE || pAdsType == AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE) {
      if (mDataFragment.getDmbVerticalAdsManager() != null) {
        // For these native types the failure immediately tries another vertical native banner.
        mDataFragment.getDmbVerticalAdsManager().addNativeVerticalBanner();
      }
    } else {
      LogUtils.LOGD(TAG, "OnErrorAds() :: default");
      // Any other type resumes DMB only when the extra is a VideoAdBaseHelper.
      if (pExtra instanceof VideoAdBaseHelper) {
        startDmbAfterVideoAds(null, true, null);
      }
    }
  }

  private void startDmbAfterVideoAds(VideoAdBaseHelper pHelper, boolean pIsError, Object pExtra) {
    LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: pIsError - " + pIsError);

    // The error flag is stored before playback, so a selection during the ad can read it in
    // execVideoAdPlay.
    mIsVideoAdError = pIsError;

    if (pHelper != null) {
      pHelper.hideVideoAd();
    } else {
      LogUtils.LOGE(TAG, "startDmbAfterVideoAds() :: VideoAdBaseHelper is Null!");
    }

    playToDmb(pIsError);
  }

  private void playToDmb(boolean pIsError) {
    LogUtils.LOGD(TAG, "playToDmb() :: pIsError - " + pIsError);

    // The top menu buttons come back before the saved channel plays.
    if (mPortraitMenulayout != null) {
      mPortraitMenulayout.setVisibleTopMenuButtons(View.VISIBLE);
    }

    LogUtils.LOGD(TAG, "playToDmb() :: startup()");
    // pIsError is only logged here. The last watched channel, which OnBeforeVideoAd stored, is
    // taken back and played (play starts the session when needed).
    mSelectedDMBChannel = getLastWatchChannel();
    if (mSelectedDMBChannel != null) {
      play(mSelectedDMBChannel);
    }
  }

  /**
   * 채널 선택시 모바일 네트워크 alert dlg 노출 체크 함수
   */
  private boolean checkShowNetAlertDlg() {
    // Shown only on mobile data. The "NOT_SHOW_NETWORK_ALERT_POPUP" opt-out wins over the date
    // check.
    try {
      if (is3G()) {
        LogUtils.LOGD(TAG, "checkShowNetAlertDlg() :: MOBILE");
        LogUtils.LOGD(TAG, "checkShowNetAlertDlg() :: isNotFirstZappingShowing - " + isNotFirstZappingShowing);

        boolean isNotShowingNetAlertDlg = SharedPref.getBoolean(getApplicationContext(), "NOT_SHOW_NETWORK_ALERT_POPUP", false);
        LogUtils.LOGD(TAG, "checkShowNetAlertDlg() :: isNotShowingNetAlertDlg - " + isNotShowingNetAlertDlg);

        String lastShowDate = SharedPref.getString(getApplicationContext(), "SHOWING_NETWORK_ALERT_POPUP_DATE", "");
        LogUtils.LOGD(TAG, "checkShowNetAlertDlg() :: lastShowDate - " + lastShowDate);

        if (isNotShowingNetAlertDlg) {
          return false;
        }
        // With no stored date the warning shows. Otherwise it needs a day's gap, so shown
        // yesterday gives 1 and true, today gives 0 and false. Exceptions give false.
        if (TextUtils.isEmpty(lastShowDate)) {
          return true;
        }
        int diffDay = DateUtils.getDiffDayWithToday(lastShowDate, DateUtils.getCurrentLocale(getApplicationContext()));
        LogUtils.LOGD(TAG, "checkShowNetAlertDlg() :: diffDay - " + diffDay);
        return diffDay >= 1;
      } else {
        LogUtils.LOGD(TAG, "checkShowNetAlertDlg() :: WIFI");
        return false;
      }
    } catch (Exception e) {
      LogUtils.LOGE(TAG, "checkShowNetAlertDlg() occurred Exception!", e);
      return false;
    }
  }

  public void setIsShowingVideoAd(boolean isShowingVideoAd) {
    mIsShowingVideoAd = isShowingVideoAd;
  }

  public boolean isShowingVideoAd() {
    return mIsShowingVideoAd;
  }

  public void hideVideoAds() {
    if (mDmbPlayerAdsManager != null) {
      mDmbPlayerAdsManager.hideVideoAdsHelper();
    }
  }

  @Override
  public void closeAllActivities() {
    super.closeAllActivities();
  }

  public boolean isOnVideoAdLogApiFlag() {
    LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag()");
    // A failure to read the flag counts as off.
    try {
      boolean result = HttpRequestWorker.isOnVideoAdLogApiFlag(getApplicationContext());
      LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag() :: nResult - " + result);
      return result;
    } catch (Exception e) {
      LogUtils.LOGE(TAG, "isOnVideoAdLogApiFlag() occurred AdsErrorException!", e);
      return false;
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    try {
      // Only x and y are used. For example, x=0 and y=9.8 (upright) gives DEGREE_0, and x=-9.8 and
      // y=0 gives DEGREE_90. Readings between ±5 on both axes keep the last value.
      if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        float x = event.values[0];
        float y = event.values[1];

        if (x < 5.0F && x > -5.0F && y > 5.0F) {
          mSensorDegree = SENSOR_DEGREE.DEGREE_0;
        } else if (x < -5.0F && y < 5.0F && y > -5.0F) {
          mSensorDegree = SENSOR_DEGREE.DEGREE_90;
        } else if (x < 5.0F && x > -5.0F && y < -5.0F) {
          mSensorDegree = SENSOR_DEGREE.DEGREE_180;
        } else if (x > 5.0F && y < 5.0F && y > -5.0F) {
          mSensorDegree = SENSOR_DEGREE.DEGREE_270;
        }
      }

      // The first classified reading after a reset becomes the baseline.
      if (mSensorCheckDegree == SENSOR_DEGREE.DEGREE_IDLE) {
        mSensorCheckDegree = mSensorDegree;
      }

      LogUtils.LOGD(TAG, "onSensorChanged  -" + isPortrait() + ", mSensorCheckDegree -" + mSensorCheckDegree + ", mSensorDegree -" + mSensorDegree);

      // 가로 <-> 세로 방향이 바뀐 경우에만 회전 요청
      switch (mSensorDegree) {
        // For example, a DEGREE_0 baseline with a DEGREE_90 reading crosses from the portrait to
        // the landscape group and releases the orientation; a DEGREE_180 reading stays in the same
        // group and does nothing.
        case DEGREE_90:
        case DEGREE_270:
          if (mSensorCheckDegree != SENSOR_DEGREE.DEGREE_90 && mSensorCheckDegree != SENSOR_DEGREE.DEGREE_270) {
            shouldSensorRequestedOrientation();
          }
          break;
        case DEGREE_0:
        case DEGREE_180:
          if (mSensorCheckDegree != SENSOR_DEGREE.DEGREE_0 && mSensorCheckDegree != SENSOR_DEGREE.DEGREE_180) {
            shouldSensorRequestedOrientation();
          }
          break;
        default:
          break;
      }
    } catch (Exception e) {
      LogUtils.LOGE(TAG, "", e);
    }
  }

  /**
   * The listener is removed and the baseline reset, so one flip produces one request until
   * changeScreenOrientation re-arms the sensor.
   */
  private void shouldSensorRequestedOrientation() {
    if (mSensorManager != null) {
      mSensorManager.unregisterListener(this);
    }
    isCheckSensor = false;
    mSensorCheckDegree = SENSOR_DEGREE.DEGREE_IDLE;

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // After one second the requested orientation is released only when the system auto-rotate
        // setting is on (value 1).
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
      }
    }, 1000);
  }

  @Override
  public void onServiceAction(int action, int arg1, int arg2, Object extra) {
    // Action 301 opens MultiContentPlayerActivity (request 1011) with the content id. For the two
    // listed Build.MODEL values on a device not reported as foldable, a confirmation dialog comes
    // first.
    if (action == ServiceMsgListener.SERVICE_MSG_WHAT_301) {
      if ((Build.MODEL.contains("Android SDK built for x86") || Build.MODEL.contains("SM-F907N")) && !DeviceUtil.isFoldable(this)) {
        mFoldableDialog = createFoldableDialog((String) extra);
        mFoldableDialog.show();
        return;
      }
      // An open multi-contents web dialog is closed before leaving.
      if (mMultiContentsWebDialog != null) {
        mMultiContentsWebDialog.dismiss();
      }
      Intent multiMoveIntent = SDMBIntent.getTargetActivityIntent(this, MultiContentPlayerActivity.class);
      multiMoveIntent.putExtra("SELECT_CC_CONTENT_ID", (String) extra);
      startActivityForResult(multiMoveIntent, 1011);
      overridePendingTransition(0, 0);
    }
  }

  /**
   * OK closes this dialog and any multi-contents web dialog, then opens the content. Cancel and
   * back just close it.
   */
  private Dialog createFoldableDialog(final String contentId) {
    CustomAlertDialog.Builder alert = new CustomAlertDialog.Builder(this);
    alert.setTitle(R.string.title_alert);
    alert.setMessage(getString(R.string.msg_foldable));
    alert.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (mFoldableDialog != null) {
          if (mFoldableDialog.isShowing()) {
            mFoldableDialog.dismiss();
          }
          mFoldableDialog = null;
        }
        if (mMultiContentsWebDialog != null && mMultiContentsWebDialog.isShowing()) {
          mMultiContentsWebDialog.dismiss();
        }
        Intent multiMoveIntent = SDMBIntent.getTargetActivityIntent(PlayerActivity.this, MultiContentPlayerActivity.class);
        multiMoveIntent.putExtra("SELECT_CC_CONTENT_ID", contentId);
        startActivityForResult(multiMoveIntent, 1011);
        overridePendingTransition(0, 0);
      }
    });
    alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {}
    });
    alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {}
    });
    return alert.create();
  }

  public Program getCurrentProgram() {
    return null;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}

  /**
   * Static, so it holds only the context it is given, not an outer activity reference. It runs on
   * background threads.
   */
  public static class ZappingLogRunnable implements Runnable {
    Context     context;
    View        view;
    Zapping     mZapping;
    String      type;
    String      action;

    public ZappingLogRunnable(Context context, View view, Zapping zapping, String type, String action) {
      this.context = context;
      this.view = view;
      this.mZapping = zapping;
      this.type = type;
      this.action = action;
    }

    @Override
    public void run() {
      if (mZapping == null) return;
      if (context == null) return;

      DeviceUtil mDeviceUtil = new DeviceUtil(context);
      final String DEVICE_ID = mDeviceUtil.getDeviceID();
      final String MEMBER_SEQ = PrefUtil.getParamMemberSeq(context);
      final String ZAPPING_SEQ = String.valueOf(mZapping.getSeq());

      // Logs are sent only for a member whose sequence is non-empty and not the text "null".
      if (!TextUtils.isEmpty(MEMBER_SEQ) && MEMBER_SEQ != null && !(MEMBER_SEQ==null||MEMBER_SEQ.equals("null"))) {

        // Without a view, every run logs. With a view, the banner tag's req flag lets each banner
        // log only once.
        if (view == null) {
          HttpRequestWorker worker = new HttpRequestWorker(context);
          worker.insertZappingLog(DEVICE_ID, MEMBER_SEQ, ZAPPING_SEQ, type, action);
        } else {
          if (view.getTag() != null) {
            ProgramBannerList.Banner tmpBanner = (ProgramBannerList.Banner) view.getTag();
            if (tmpBanner != null && !tmpBanner.isReq()) {
              tmpBanner.setReq(true);
              view.setTag(tmpBanner);
              HttpRequestWorker worker = new HttpRequestWorker(context);
              worker.insertZappingLog(DEVICE_ID, MEMBER_SEQ, ZAPPING_SEQ, type, action);
            }
          }
        }
      }
    }
  }

  /**
   * 통화 중 알림 팝업
   */
  class NotiDialogPopupRunnable implements Runnable {
    /**
     * The dialog from the last run, checked by isShowing and hidden by hide.
     */
    private Dialog dialog;
    final int resId;

    public NotiDialogPopupRunnable(int resId) {
      this.resId = resId;
    }

    @Override
    public void run() {
      try {
        // Not cancelable; OK exits with RESULT_EXIT.
        if (!isFinishing()) {
          CustomAlertDialog.Builder alert = new CustomAlertDialog.Builder(PlayerActivity.this);
          alert.setCancelable(false);
          alert.setTitle(R.string.app_name);
          alert.setMessage(resId);
          alert.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
              setResult(HomeActivity.RESULT_EXIT);
              finish();
            }
          });
          dialog = alert.create();
          dialog.show();
        }
      } catch (Exception e) {
        LogUtils.LOGE(TAG, "", e);
      }
    }

    private boolean isShowing() {
      return dialog != null && dialog.isShowing();
    }

    private void hide() {
      dialog.hide();
    }
  }

  /**
   * 시청 로그 전송
   */
  private class WatchLogRunnable implements Runnable {
    /**
     * onPlaying starts a 10-second timer that sends an "S" log and repeats every 5 minutes. A
     * channel change sends "E" with "Y" for the previous channel, and stopping sends "E" with "N".
     */
    private static final String TAG = "WatchLogRunnable";
    /**
     * Sent as "Y" or "N". run clears it after the first log following a change.
     */
    private boolean isChannelChange;
    /**
     * Picks the log type: "E" when true, "S" otherwise.
     */
    private boolean isEnd;
    /**
     * Sent as "1" when true, otherwise as null.
     */
    private boolean isHD;
    /**
     * The channel whose end log is still owed. onPlaying sets it, and it is cleared once the end
     * log goes out.
     */
    private DMBChannel mNowWatchDMBChannel;

    private void onChannelSelected(DMBChannel channel) {
      isEnd = true;
      isChannelChange = true;
      // The pending timer is cancelled and the previous channel gets its end log with the change
      // flag "Y".
      mHandler.removeCallbacks(this);

      if (channel != null) {
        LogUtils.LOGD(TAG, "onChannelSelected ::" + channel.getSyncId() + "::");
        if (mNowWatchDMBChannel != null) {
          sendLog(mNowWatchDMBChannel);
          mNowWatchDMBChannel = null;
        }
      }
    }

    private void onPlaying() {
      LogUtils.LOGD(TAG, "onPlaying");
      isEnd = false;
      mHandler.removeCallbacks(this);
      // Records which channel will need an end log and starts the first-log delay.
      mNowWatchDMBChannel = mSelectedDMBChannel;
      mHandler.postDelayed(this, AUDIENCE_START_LOG_DELAY);
    }

    private void onActivityStop() {
      LogUtils.LOGD(TAG, "onActivityStop " + mNowWatchDMBChannel);
      mHandler.removeCallbacks(this);

      // An end log with change flag "N" goes out only if a channel was being watched.
      if (mNowWatchDMBChannel != null) {
        isEnd = true;
        isChannelChange = false;
        sendLog(mNowWatchDMBChannel);
        mNowWatchDMBChannel = null;
      }
    }

    /**
     * The HD state is stored for later logs and the 10-second timer restarts, so the next log
     * reflects the new quality.
     */
    private void requestHD(boolean isHD) {
      LogUtils.LOGD(TAG, "requestHD" + isHD);
      this.isHD = isHD;
      mHandler.removeCallbacks(this);
      mHandler.postDelayed(this, AUDIENCE_START_LOG_DELAY);
    }

    @Override
    public void run() {
      mHandler.removeCallbacks(this);
      LogUtils.LOGD(TAG, "run() isEnd??? " + isEnd + ", isChannelChange??? " + isChannelChange);

      // For a member with a current channel: after a change, the first run sends "S" with "Y", and
      // later runs send "S" with "N" every 5 minutes until an end is recorded.
      if (isMember() && mSelectedDMBChannel != null) {
        sendLog(mSelectedDMBChannel);

        if (!isEnd) {
          if (isChannelChange) {
            isChannelChange = false;
          }
          mHandler.postDelayed(this, AUDIENCE_DURATION_LOG_DELAY);
        }
      }
    }

    private void sendLog(DMBChannel channel) {
      if (channel != null) {
        final String memberSeq = PrefUtil.getParamMemberSeq(PlayerActivity.this);
        final String syncId = channel.getSyncId();
        // Values are read into final locals before the thread starts, so later flag changes do not
        // affect this log.
        final String logType = isEnd ? "E" : "S";
        final String hd = isHD ? "1" : null;
        final String changeChannel = isChannelChange ? "Y" : "N";

        LogUtils.LOGD(TAG, "sendLog" + changeChannel);

        new Thread(new Runnable() {
          @Override
          public void run() {
            new HttpRequestWorker(PlayerActivity.this).audience(memberSeq, syncId, logType, hd, changeChannel);
          }
        }).start();
      }
    }
  }

  // ===========================================================
  // DMB 화면, 녹화, HD, QSlide, 볼륨, 슬립 타이머
  // ===========================================================

  /**
   * 녹화 중 여부. RECORD_START_SUCCESS 에서 true, 녹화 중지/실패/취소에서 false.
   */
  protected boolean isRecording = false;
  /**
   * 녹화 중인(또는 마지막으로 녹화한) 파일 정보
   */
  protected RecordControllerData mRecordControllerData;
  /**
   * Created in initDMBViews. Lifecycle methods and volume key events are forwarded to it.
   */
  protected VolumeControl mVolumeControl;
  /**
   * The last holder reported by the surface callback. onStartup applies it again.
   */
  private SurfaceHolder mSurfaceHolder;
  private SurfaceView mDMBSurfaceView;
  /**
   * Hidden until play() finds isShowingHDBtn() true; its drawable shows the HD state.
   */
  private ImageView mHDButton;
  private View mQSlideButton;
  private View mRecordStatusView;

  /**
   * DMB 화면(SurfaceView)을 영상 영역에 붙이고 HD, QSlide 버튼과 볼륨 제어를 준비한다.
   */
  private void initDMBViews() {
    // Created first, because onStart runs after onCreate and calls it.
    mVolumeControl = new VolumeControl(this);

    ViewGroup surfaceRoot = (ViewGroup) findViewById(R.id.surface_wrapper);
    // Without a helper or the wrapper view no surface is attached. mDMBSurfaceView then stays null
    // and setDisplay does nothing.
    if (mDMBHelper != null && surfaceRoot != null) {
      SurfaceView[] surfaceViews = mDMBHelper.getDMBSurfaceViews(this);
      if (surfaceViews != null && surfaceViews.length > 0) {
        // Adding at index 0 from last to first keeps the array order beneath the existing
        // children. For [A, B], B is inserted first, then A before it, giving A, B.
        for (int i = surfaceViews.length - 1; i >= 0; i--) {
          surfaceRoot.addView(surfaceViews[i], 0);
        }
        // Only the first surface gets the holder callback and supplies the display size.
        mDMBSurfaceView = surfaceViews[0];
        mDMBSurfaceView.getHolder().addCallback(mSurfaceCallback);
      }
    }

    mHDButton = (ImageView) findViewById(R.id.btn_hd);
    mHDButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleHDBtn();
      }
    });
    // Starts hidden; play() decides its visibility.
    mHDButton.setVisibility(View.INVISIBLE);

    mQSlideButton = findViewById(R.id.btn_qslide);
    mQSlideButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickQSlide();
      }
    });
    // The QSlide button shows only if popup playback is supported, which is false in this class.
    setQSlideVisibility(isPopupDMBSupport());

    mRecordStatusView = findViewById(R.id.record_status);
  }

  /**
   * Creation and resize both store the holder and reapply the display. Destruction only notifies
   * the helper.
   */
  private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      mSurfaceHolder = holder;
      if (mDMBHelper != null) {
        mDMBHelper.surfaceCreated();
      }
      setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      mSurfaceHolder = holder;
      setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      if (mDMBHelper != null) {
        mDMBHelper.surfaceDestroyed();
      }
    }
  };

  /**
   * Uses the surface view's current width and height. A null holder or surface view skips the
   * call.
   */
  private void setDisplay(SurfaceHolder holder) {
    if (holder != null && mDMBSurfaceView != null) {
      setDisplay(holder, mDMBSurfaceView.getWidth(), mDMBSurfaceView.getHeight());
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    mVolumeControl.onStart(this);
  }

  @Override
  protected void onStartup() {
    super.onStartup();
    // 세션이 시작되면 화면을 다시 연결한다. (startup 이전의 setDisplay 는 무시된다)
    setDisplay(mSurfaceHolder);
    // 새 세션에서는 onPowerOn 의 startRunnable 이 마지막 시청 채널을 다시 튠한다.
    isStartRunnble = false;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Volume control gets the first chance at key events; unconsumed keys go through normal
    // dispatch.
    if (mVolumeControl != null && mVolumeControl.dispatchKeyEvent(event)) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * 오디오 포커스를 잃으면 DMB 를 끄고 정지 화면을 보여준다.
   */
  public void shutdownDMB() {
    LogUtils.LOGD(TAG, "shutdownDMB()");
    // An active recording is stopped first, then the session is shut down and the stopped image
    // shown.
    if (isRecording) {
      setStopRecord(false);
    }
    shutdown();
    if (mStoppedDMBImageView != null) {
      mStoppedDMBImageView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onSignalFail() {
    super.onSignalFail();
    // 수신 불가로 녹화를 이어갈 수 없다.
    if (isRecording) {
      setStopRecord(true);
    }
  }

  /**
   * 슬립 타이머: 설정 시각이 지난 첫 TIME_TICK 에서 종료한다.
   */
  protected void onTimeTick(Intent intent) {
    // TIME_TICK arrives once a minute, so the screen closes at the first tick at or after
    // mSleepTime. For example, a time 30 minutes ahead closes it on the tick 30 minutes later.
    LogUtils.LOGD(TAG, "onTimeTick() isScheduledSleep " + isScheduledSleep());
    if (isScheduledSleep()) {
      Date now = new Date();
      Date sleepDate = new Date(mSleepTime);
      if (now.after(sleepDate) || now.equals(sleepDate)) {
        showToast(R.string.msg_dmb_finish);
        finish();
      }
    }
  }

  @Override
  public void requestHD(boolean isHD) {
    super.requestHD(isHD);
    // The watch log restarts its first-log timer with the new HD flag.
    mWatchLogRunnable.requestHD(isHD);
  }

  /**
   * HD 버튼 노출 여부. HD 채널을 지원하는 플레이어가 재정의한다.
   */
  public boolean isShowingHDBtn() {
    return false;
  }

  /**
   * HD 버튼 클릭
   */
  public void toggleHDBtn() {
    LogUtils.LOGD(TAG, "toggleHDBtn()");
  }

  public void toggleHDBtn(int msgResId) {
    LogUtils.LOGD(TAG, "toggleHDBtn(" + msgResId + ")");
  }

  /**
   * 기본은 HD 전환 중 로딩 애니메이션을 보여준다.
   */
  protected void onOffHDBtn(boolean isOnHDBtn) {
    onOffHDBtn(isOnHDBtn, true);
  }

  /**
   * HD 버튼의 On/Off 상태를 표시한다. 요청한 상태와 재생 중인 상태가 다르면 전환 중 애니메이션.
   */
  public void onOffHDBtn(boolean on, boolean showLoadingAni) {
    if (mHDButton == null) {
      return;
    }
    // The loading animation shows when requested and the state asked for differs from what is
    // playing. For example, on=true while SD plays shows the loading drawable.
    boolean switching = showLoadingAni && mDMBHelper != null && mDMBHelper.isPlayingHD() != on;
    mHDButton.setImageResource(switching ? R.drawable.ani_btn_q_hd_loading : (on ? R.drawable.sel_btn_q_hd_on : R.drawable.sel_btn_q_hd_off));
    // Animation drawables must be started explicitly; static on and off images are skipped.
    if (mHDButton.getDrawable() instanceof android.graphics.drawable.AnimationDrawable) {
      ((android.graphics.drawable.AnimationDrawable) mHDButton.getDrawable()).start();
    }
  }

  /**
   * 화질(HD) 설정이 바뀌었을 때
   */
  public void onHDSettingChanged() {
    LogUtils.LOGD(TAG, "onHDSettingChanged()");
  }

  /**
   * 팝업(플로팅) 재생을 지원하는 플레이어만 QSlide 버튼을 보여준다.
   */
  public boolean isPopupDMBSupport() {
    return false;
  }

  public void setQSlideVisibility(boolean visible) {
    if (mQSlideButton != null) {
      // Both the argument and isPopupDMBSupport() must be true. Otherwise the button is GONE.
      mQSlideButton.setVisibility(visible && isPopupDMBSupport() ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * 팝업 재생 버튼. 버튼이 보이는 QSlide 플레이어가 재정의한다.
   */
  public void onClickQSlide() {
  }

  // ---------------- 녹화 ----------------

  public boolean isRecording() {
    return isRecording;
  }

  /**
   * 녹화를 멈춘다. 길이(RECORD_LOCAL_DURATION)가 오면 녹화 목록에 저장된다.
   *
   * @param isSignalStop 수신 불가로 멈추는 경우
   */
  protected void setStopRecord(boolean isSignalStop) {
    // The one-hour timer is cancelled and the helper gets RECORD_SIGNAL_STOP or RECORD_STOP. The
    // recording flag and UI change later in onEventRecordController.
    mHandler.removeCallbacks(runRecordStopTimer);
    if (mDMBHelper != null) {
      mDMBHelper.recordController(isSignalStop ? IDMBController.RecordEvent.RECORD_SIGNAL_STOP : IDMBController.RecordEvent.RECORD_STOP, null, null, 0);
    }
  }

  /**
   * 녹화 상태와 녹화 중 표시를 바꾼다.
   */
  protected void setRecordingAndUI(boolean recording) {
    // Sets the state flag and shows or hides the recording indicator.
    isRecording = recording;
    if (mRecordStatusView != null) {
      mRecordStatusView.setVisibility(recording ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * 녹화한 파일을 녹화 목록(DB 와 녹화 폴더의 .record.json)에 넣는다.
   */
  protected void setRecordInsert() {
    // Nothing is saved without recorded file data.
    if (mRecordControllerData == null || mRecordControllerData.getVideoFileData() == null) {
      return;
    }
    final RecordVideoFileData data = mRecordControllerData.getVideoFileData();
    // The metadata file RECORD_FINENAME sits in the same folder as the recorded file.
    final String metaPath = new File(data.getFilePath()).getParent() + File.separator + SmartDMBApplication.RECORD_FINENAME;
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          DMBTables.RecordVideoQuery.insert(data, getContentResolver());
          // An existing metadata file is parsed and extended; otherwise a new array is started.
          // The whole array is written back, and failures are only logged.
          org.json.JSONArray array = new File(metaPath).isFile()
              ? new org.json.JSONArray(com.tordenix.android.dmb.util.FileUtils.getFileString(metaPath)) : new org.json.JSONArray();
          array.put(data.toJsonString());
          com.tordenix.android.dmb.util.FileUtils.writeFileStringData(metaPath, array.toString());
        } catch (Exception e) {
          LogUtils.LOGE(TAG, "setRecordInsert()", e);
        }
      }
    }).start();
  }

  /**
   * 최대 녹화 시간(RECORD_STOP_DELAY)이 지나면 녹화를 멈춘다.
   */
  protected Runnable runRecordStopTimer = new Runnable() {
    @Override
    public void run() {
      // Fires one hour after a successful start and stops only if still recording.
      if (isRecording) {
        setStopRecord(false);
      }
    }
  };

  @Override
  protected void onEventRecordController(Object obj) {
    super.onEventRecordController(obj);
    if (!(obj instanceof RecordControllInfo)) {
      return;
    }
    RecordControllInfo controllInfo = (RecordControllInfo) obj;
    // Each recorder event updates the recording state, the toast and the timer. Events that are
    // not RecordControllInfo are ignored.
    switch (controllInfo.getEvent()) {
      case RECORD_START_SUCCESS:
        setRecordingAndUI(true);
        showToast(R.string.record_start);
        // The one-hour limit is re-armed on every successful start.
        mHandler.removeCallbacks(runRecordStopTimer);
        mHandler.postDelayed(runRecordStopTimer, RECORD_STOP_DELAY);
        break;
      case RECORD_FAILED:
      case RECORD_CANCEL:
        mHandler.removeCallbacks(runRecordStopTimer);
        if (controllInfo.getEvent() == IDMBController.RecordEvent.RECORD_FAILED) {
          showToast(R.string.record_failed);
        }
        setRecordingAndUI(false);
        break;
      case RECORD_SIGNAL_STOP:
        showToast(R.string.record_stop_signal);
        setRecordingAndUI(false);
        break;
      case RECORD_STOP:
        // The stop toast shows only while recording. Data "1" means success, "2" means the maximum
        // time was reached, and anything else shows the failure message.
        if (isRecording) {
          showToast(TextUtils.equals(controllInfo.getData(), "1") ? R.string.record_stop_success
              : TextUtils.equals(controllInfo.getData(), "2") ? R.string.record_stop_time_max : R.string.record_failed);
        }
        setRecordingAndUI(false);
        break;
      case RECORD_LOCAL_DURATION:
        mHandler.removeCallbacks(runRecordStopTimer);
        // Digit-only data is a duration in seconds; for example "12" is stored as "12000" ms, and
        // then the recording is saved.
        if (mRecordControllerData != null && mRecordControllerData.getVideoFileData() != null
            && controllInfo.getData() != null && TextUtils.isDigitsOnly(controllInfo.getData()) && !TextUtils.isEmpty(controllInfo.getData())) {
          mRecordControllerData.getVideoFileData().setPlayingTime(String.valueOf(Integer.valueOf(controllInfo.getData()) * 1000));
          setRecordInsert();
        }
        break;
      default:
        break;
    }
  }

  /**
   * DEGREE_IDLE means no classified reading or baseline yet. The other four are the coarse device
   * orientations that onSensorChanged sorts into portrait and landscape groups.
   */
  enum SENSOR_DEGREE {
    DEGREE_IDLE,
    DEGREE_0,
    DEGREE_90,
    DEGREE_180,
    DEGREE_270
  }
}
