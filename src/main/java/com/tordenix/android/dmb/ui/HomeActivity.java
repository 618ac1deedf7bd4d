/*
 * Drives the home screen: a grid of broadcast channels found by a tuner scan, a shopping-goods
 * grid, a paging clip banner, vertical zapping banners and several ad slots, and it also routes
 * push and deep-link intents. Startup runs initView, whose direct onPowerOn() call fires the
 * one-shot power-on listener that requests the app version. That result then passes through
 * channelCheck, setMainEventNextProcces, onSuccess, appCheck and appDataCheck before the home
 * popup ad is shown. One main-thread Handler carries posted UI work and three self-rescheduling
 * loops (clip paging, goods reload, vertical banner), which onPause cancels. The isActivityAdCall
 * flag, set while a main or end ad is in play, moves onResume, onPause and clip paging onto their
 * ad-handling paths.
 */
package com.tordenix.android.dmb.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.tordenix.android.dmb.Config;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.ads.AdsAccountHelper;
import com.tordenix.android.dmb.ads.DmbHomeAdsManager;
import com.tordenix.android.dmb.ads.DmbVerticalAdsManager;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.PlatformBaseAds;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.ads.house.HouseHomeBannerListener;
import com.tordenix.android.dmb.ads.house.HouseMainEventPopup;
import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.HomeADImageManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.listener.ClauseDialogListener;
import com.tordenix.android.dmb.core.listener.HttpRequestResultListener;
import com.tordenix.android.dmb.core.listener.ServiceMsgListener;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.ProgramBannerList;
import com.tordenix.android.dmb.core.model.RegProgramFavorite;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.AppCodeListThread;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.ServerHost;
import com.tordenix.android.dmb.network.model.AppVersionResponse;
import com.tordenix.android.dmb.network.model.CcPopularContentsResponse;
import com.tordenix.android.dmb.network.model.MainEventListResponse;
import com.tordenix.android.dmb.network.model.MainEventSaveData;
import com.tordenix.android.dmb.network.model.TcGoodsListResponse;
import com.tordenix.android.dmb.network.model.enums.MemberType;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.service.ChannelsDownloadService;
import com.tordenix.android.dmb.service.EpgDownloadService;
import com.tordenix.android.dmb.service.ZappingsDownloadService;
import com.tordenix.android.dmb.ui.adapter.dmb.HomeChannelListGridViewAdapter;
import com.tordenix.android.dmb.ui.adapter.dmb.HomeClipListAdapter;
import com.tordenix.android.dmb.ui.adapter.tcgoods.HomeTcGoodsListAdapter;
import com.tordenix.android.dmb.ui.dialog.ChannelScanDialog;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.ProgressDlg;
import com.tordenix.android.dmb.ui.dialog.WebViewDialog;
import com.tordenix.android.dmb.ui.widget.GridViewCompat;
import com.tordenix.android.dmb.ui.widget.LeftMenuView;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.video.core.TcGoods;
import com.tordenix.android.dmb.videoad.data.ClickData;
import com.tordenix.android.dmb.videoad.type.HouseVideoAdCodeType;
import com.tordenix.android.dmb.videoad.views.HouseVideoAdView;
import com.tordenix.android.dmb.webkit.WebViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 메인 activity
 * 
 */
public abstract class HomeActivity extends SlideMenuBaseActivity implements DmbHomeAdsManager.OnDmbHomeAdsCallback {
	private String TAG = getLOGTAG();

	/**
	 * Action for the receiver that onResumeProc registers and onPause unregisters; an intent
	 * received with it goes through onNewIntent, the same as a push tap that relaunches the
	 * activity.
	 */
	public static final String PUSH_HOME_ACTION_RECEIVER = "com.tordenix.android.dmb.PUSH.HOME.ACTION";

	/**
	 * Request keys that onSuccess and onFailure switch on. They are local tags for each request,
	 * not server or HTTP codes.
	 */
	private static final int RES_cc_popular_contents = 103;
	private static final int RES_reg_program_favorite = 102;
	private static final int RES_app_version = 100;

	/**
	 * RESULT_EXIT is used both as the request code for child activities and as the result code
	 * that makes onActivityResult finish this activity. RESULT_CHANNEL only triggers a channel
	 * refresh when the channel table is empty.
	 */
	public static final int RESULT_EXIT = 1000;
	public static final int RESULT_CHANNEL = 1001;
	public static final int RESULT_CLIP = 1002;

	private ChannelManager mChannelManager;
	private Handler mHandler = new Handler();
	private HomeADImageManager mHomeADImageManager;
	private DmbHomeAdsManager mDmbHomeAdsManager;

	private ProgressDlg mProgressDlg = new ProgressDlg();

	/**
	 * Makes sure the stored app version response is replayed into onSuccess only once, even though
	 * setMainEventNextProcces and the first-run dialog's cancel handler can both reach that
	 * replay.
	 */
	private boolean isChannelCheckCall = false;
	/**
	 * True from reqAppVersion until onSuccess or onFailure handles RES_app_version. While it is
	 * set, onShutdown leaves the progress dialog up.
	 */
	private boolean isReqAppVersionCall = false;

	private AppVersionResponse mAppVersionResponse;
	private CustomAlertDialog.Builder mFirstDialog;
	private CustomAlertDialog mFirstServiceDialog;

	private CcPopularContentsResponse mCcPopularContentsResponse;
	private ArrayList<CCContents> mCcContentsList;
	private MainEventListResponse mMainEventListResponse;

	/**
	 * Alert dialogs added here are dismissed together in onStop and onDestroy. Dismissed entries
	 * are not removed, so the list only grows while the activity lives.
	 */
	private List<Dialog> mCustomAlertDialogStack = new ArrayList<Dialog>();
	private boolean isRegisteredBroadcastReceiver = false;

	/**
	 * Set when onCreate finds the bundle written by onSaveInstanceState. mRestoredIntent then
	 * rebuilds the original launch extras, so initView replays them instead of getIntent().
	 */
	private boolean isRestoredActivity = false;
	private Intent mRestoredIntent = null;

	private CustomAlertDialog mUsimNetCheckDlg = null;

	private RelativeLayout mTordenixVideoAdPlayerViewGroup = null; /** 비디오 광고 영역. */
	private ViewPager mViewPager = null;
	private RelativeLayout mClipViewGroup = null;
	/**
	 * Delay in milliseconds between automatic clip banner page turns; 4000 means one page every
	 * four seconds.
	 */
	private static final long CLIP_VIEW_PAGER_INTERVAL = 4000;
	private HouseVideoAdView mTordenixAdPlayer = null; /** 비디오 광고 영역 플레이어. */
	/**
	 * Becomes true once the popular-contents request has answered, with success or failure. Before
	 * that, onResumeProc runs the video/clip visibility check; after it, onResumeProc only
	 * restarts paging. The thumbnail-loaded callback also requires it before starting the program
	 * video.
	 */
	private boolean isNotifyClipList = false;

	/**
	 * One-shot listener for the first tuner power event. It clears itself before requesting the
	 * app version, so a later power-on falls through to scan() in onPowerOn.
	 */
	private final OnPowerOnListener DEFAULT_POWER_ON_Listener = new OnPowerOnListener() {

		@Override
		public void onPowerOn() {
			mOnPowerOnListener = null;
			reqAppVersion();
		}

	};
	private OnPowerOnListener mOnPowerOnListener = DEFAULT_POWER_ON_Listener;
	/**
	 * Push and deep-link values taken from the latest intent. mGcmTag also decides whether
	 * checkHomePopup shows the main ad, and the two fields after it are consumed by onResumeProc.
	 */
	public String mGcmTag;
	public String gcm_push_id = null;
	public String mSeo_cc_content_id = null;
	public String mSeo_Mtv_c = null;
	private WebViewDialog mWebDialog = null;

	public interface OnPowerOnListener {
		void onPowerOn();
	}

	private DmbVerticalAdsManager mDmbVerticalAdsManager;

	/**
	 * Bridges the vertical banner manager to this activity. Only the native ad types listed are
	 * forwarded to OnShowingAd. An error from any listed banner type reschedules the vertical
	 * banner right away, so the next banner source is tried without waiting a full zapping period.
	 */
	protected DmbVerticalAdsManager.OnDmbVerticalAdsCallback mOnDmbVerticalAdsCallback = new DmbVerticalAdsManager.OnDmbVerticalAdsCallback() {

		@Override
		public void OnShowingAd(int pAdsType, Object pAdHelper) {
			LogUtils.LOGD(TAG, "OnShowingAd() :: pAdsType - " + pAdsType + ",pAdHelper - " + pAdHelper);
			if (pAdsType == AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE || pAdsType == AdsHelperFactory.GENERAL_AD_TABOOLA_NATIVE || pAdsType == AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE) {
				HomeActivity.this.OnShowingAd(pAdsType, pAdHelper);
			}
		}

		@Override
		public void OnHideAd(int pAdsType, Object pAdHelper) {
			LogUtils.LOGD(TAG, "OnHideAd()  :: pAdsType - " + pAdsType + ",pAdHelper - " + pAdHelper);
		}

		@Override
		public void OnErrorAds(int pAdsType, Object pAdHelper, int pErrorCode) {
			LogUtils.LOGD(TAG, "OnErrorAds() :: pAdsType - " + pAdsType + ", pErrorCode - " + pErrorCode);
			if (pAdsType == AdsHelperFactory.GENERAL_AD_HOUSE_VERTICAL || pAdsType == AdsHelperFactory.GENERAL_AD_CAULY_BANNER || pAdsType == AdsHelperFactory.GENERAL_AD_ADMOB_BANNER || pAdsType == AdsHelperFactory.GENERAL_AD_CRITEO_BANNER || pAdsType == AdsHelperFactory.GENERAL_AD_ADFIT_BANNER || pAdsType == AdsHelperFactory.GENERAL_AD_INMOBI_BANNER || pAdsType == AdsHelperFactory.GENERAL_AD_ADPOP_BANNER) {
				callVerticalZappingBannerRunnable(false);
			}
		}
	};

	/**
	 * Dialog 해제
	 * 
	 * @param pIsNull
	 */
	private void releaseUsimNetCheckDlg(boolean pIsNull) {
		// With pIsNull false the dialog is only dismissed (onStop, onPause), so onResume can show
		// the same instance again. With true (onDestroy) the reference is dropped too.
		if (this.mUsimNetCheckDlg != null) {
			if (this.mUsimNetCheckDlg.isShowing()) {
				this.mUsimNetCheckDlg.dismiss();
			}
			if (pIsNull) {
				this.mUsimNetCheckDlg = null;
			}
		}
	}

	/**
	 * Reads back the bundle written by onSaveInstanceState under the same keys. The saved extras
	 * are kept as a new Intent so that initView replays the launch request after the process was
	 * killed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.LOGD(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		if (savedInstanceState != null) {
			LogUtils.LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");
			Bundle lRestoredActivityBundle = savedInstanceState.getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");
			if (lRestoredActivityBundle != null) {
				isRestoredActivity = lRestoredActivityBundle.getBoolean("SDMB_ACTIVITY_isRestoredActivity", false);
				LogUtils.LOGD(TAG, "onCreate() :: isRestoredActivity - " + isRestoredActivity);
				if (isRestoredActivity) {
					Bundle lRestoredBackupBundle = lRestoredActivityBundle.getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
					if (lRestoredBackupBundle != null) {
						mRestoredIntent = new Intent();
						mRestoredIntent.putExtras(lRestoredBackupBundle);
					}
				}
			}
		}
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.LOGD(TAG, "onNewIntent " + intent);
		// svcCd "02" routes by mGcmTag. Any other non-null svcCd opens the link in a plain web
		// dialog, titled only when svcCd is "01". A null svcCd does nothing beyond storing the tag
		// and deep-link fields.
		String gcmSvcCd = intent.getStringExtra("gcm_svcCd");
		String gcmCid = intent.getStringExtra("gcm_cid"); // 채널
		String gcmbnurl = intent.getStringExtra("gcm_bnurl"); // 링크
		mGcmTag = intent.getStringExtra("gcm_tag");
		// These two deep-link fields are only stored here; onResumeProc opens the matching clip
		// screen and clears them.
		mSeo_cc_content_id = intent.getStringExtra("cc_content_id");
		mSeo_Mtv_c = intent.getStringExtra("mtv_c");

		if (gcmSvcCd != null) {
			LogUtils.LOGD(TAG, "gcmSvcCd " + gcmSvcCd);
			if (gcmSvcCd.equals("02")) {
				if (mGcmTag != null) {
					if (TextUtils.equals(mGcmTag, "clip")) {
						// CLIP
						if (gcmbnurl != null && !TextUtils.isEmpty(gcmbnurl)) {
							// The first character of the link id picks the player. "3" goes to the
							// multi-content player. "4" is adult content and shows the login page
							// until the ADULT_LOGIN_CONTINUE preference is true. Anything else
							// opens the normal clip player with the id.
							if (gcmbnurl.startsWith("3")) {
								// multi
								Intent contentsIntent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, MultiContentPlayerActivity.class);
								contentsIntent.putExtra("SELECT_CC_CONTENT_ID", gcmbnurl);
								startActivityForResult(contentsIntent, RESULT_EXIT);
								overridePendingTransition(0, 0);
							} else if (gcmbnurl.startsWith("4")) {// 성인
								if (!SharedPref.getBoolean(HomeActivity.this, "ADULT_LOGIN_CONTINUE", false)) {
									mAdultWebDialog = new WebViewDialog(HomeActivity.this);
									mAdultWebDialog.setLoadUrl("https://bill.vendor.example/mtv/login.html");
									mAdultWebDialog.setTitleText(getString(R.string.app_name));
									mAdultWebDialog.show();
								} else {
									Intent contentsIntent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, ClipPlayerActivity.class);
									contentsIntent.putExtra("SELECT_CC_CONTENT_ID", gcmbnurl);
									contentsIntent.putExtra("IS_ADULT", true);
									startActivityForResult(contentsIntent, RESULT_EXIT);
									overridePendingTransition(0, 0);
								}
							} else {
								Intent contentsIntent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, ClipPlayerActivity.class);
								contentsIntent.putExtra("SELECT_CC_CONTENT_ID", gcmbnurl);
								startActivityForResult(contentsIntent, RESULT_EXIT);
								overridePendingTransition(0, 0);
							}
						}
					} else if (TextUtils.equals(mGcmTag, "life")) {
						// 생활정보
						if (gcmbnurl != null && !TextUtils.isEmpty(gcmbnurl)) {
							// The link only gates this branch; the dialog always loads the fixed
							// list page, not gcmbnurl.
							mMultiContentsWebDialog = new WebViewDialog(HomeActivity.this);
							mMultiContentsWebDialog.setLoadUrl("https://bill.vendor.example/lifeprice/list.html");
							mMultiContentsWebDialog.setTitleText(getString(R.string.app_name));
							mMultiContentsWebDialog.show();
						}
					} else if (TextUtils.equals(mGcmTag, "zum")) {
						// The raw link is handed to a dedicated web activity that loads it itself.
						if (gcmbnurl != null && !TextUtils.isEmpty(gcmbnurl)) {
							Intent zumintent = new Intent(HomeActivity.this, ZumHomeWebActivity.class);
							zumintent.putExtra("SELECT_PUSH_ZUM_URL", gcmbnurl);
							startActivity(zumintent);
						}

					} else if (TextUtils.equals(mGcmTag, "help")) {
						// help and notice both open the settings web view. notice uses the pushed
						// link when one is present and the default event page otherwise.
						Intent toHelp = new Intent(HomeActivity.this, SettingWebViewActivity.class);
						toHelp.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.btn_help));
						toHelp.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)));
						startActivityForResult(toHelp, RESULT_EXIT);
					} else if (TextUtils.equals(mGcmTag, "notice")) {
						Intent toEvent = new Intent(HomeActivity.this, SettingWebViewActivity.class);
						toEvent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.menu_noti));
						if (gcmbnurl != null && !TextUtils.isEmpty(gcmbnurl)) {
							toEvent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(gcmbnurl));
						} else {
							toEvent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
						}

						startActivity(toEvent);
					} else if (TextUtils.equals(mGcmTag, "channel")) {
						// LIVE
						if (gcmCid != null) {
							// The channel id has to be resolved against the current goods list. On
							// failure the lookup runs with a null list, so a push still tries to
							// tune the channel when that request fails.
							TcGoodsListManager.getInstance(this).sendTcGoodsListResponse(new HttpRequestResultListener() {

								@Override
								public void onResult(Object pResult) {
									TcGoodsListResponse _result = (TcGoodsListResponse) pResult;
									DMBChannel _channel = TcGoodsListManager.getInstance(HomeActivity.this).getSyncDMBChannel(HomeActivity.this, gcmCid, _result.getTcChannels());
									syncChannelPlayer(_channel);
								}

								@Override
								public void onFailure() {
									DMBChannel _channel = TcGoodsListManager.getInstance(HomeActivity.this).getSyncDMBChannel(HomeActivity.this, gcmCid, null);
									syncChannelPlayer(_channel);
								}
							});
						}
					} else if (TextUtils.equals(mGcmTag, "home")) {

					} else if (TextUtils.equals(mGcmTag, "out_link")) {
						// Hands the link to whatever external app handles ACTION_VIEW for it,
						// outside this app's web views.
						if (!TextUtils.isEmpty(gcmbnurl)) {
							Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gcmbnurl));
							startActivity(linkIntent);
						}
					} else {
						// else ->link
						if (!goServiceWeb(mGcmTag, gcmbnurl)) {
							mWebDialog = new WebViewDialog(this);
							mWebDialog.setLoadUrl(gcmbnurl);
							mWebDialog.setTitleText(getString(R.string.app_name));
							if (!isFinishing())
								mWebDialog.show();
						}
					}
				}
			} else {
				mWebDialog = new WebViewDialog(this);
				mWebDialog.setLoadUrl(gcmbnurl);
				if (gcmSvcCd.equals("01"))
					mWebDialog.setTitleText("공지");
				else
					mWebDialog.setTitleText("");
				if (!isFinishing())
					mWebDialog.show();
			}

		}
	}

	/**
	 * Vertical zapping banner
	 */
	private Runnable mVerticalZappingBannerRunnable = new Runnable() {

		// Shows a vertical banner, then always re-arms itself one zapping period later, even if
		// showing threw. The loop only stops when onPause removes it or when getZappings() returns
		// null.
		@Override
		public void run() {
			try {
				if (mDmbVerticalAdsManager != null) {
					mDmbVerticalAdsManager.showZappingVerticalBanner();
				}
				LogUtils.LOGD(TAG, "mVerticalZappingBannerRunnable");
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "mVerticalZappingBannerRunnable Exception :" + e);
			}
			callVerticalZappingBannerRunnable(true);
		};
	};

	/**
	 * 세로 재핑 배너 실행 예약
	 * 
	 * @param isZappingTimeRun
	 *            : true 이면 재핑 주기 후 실행, false 이면 즉시 실행
	 */
	public void callVerticalZappingBannerRunnable(boolean isZappingTimeRun) {

		// isZappingTimeRun true schedules the next run after Zappings.getDurationTimeMillis(), or
		// nothing at all when zapping data is unavailable. False runs it as soon as possible. Both
		// remove any pending copy first, so only one run is ever queued.
		LogUtils.LOGD(TAG, "callZappingChanngeRunnable  isZappingTimeRun:" + isZappingTimeRun);
		try {
			if (isZappingTimeRun) {
				if (getZappings() != null) {
					long mZappingChangeTime = getZappings().getDurationTimeMillis();

					mHandler.removeCallbacks(mVerticalZappingBannerRunnable);
					mHandler.postDelayed(mVerticalZappingBannerRunnable, mZappingChangeTime);
				}
			} else {
				mHandler.removeCallbacks(mVerticalZappingBannerRunnable);
				mHandler.post(mVerticalZappingBannerRunnable);
			}

		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
			mHandler.removeCallbacks(mVerticalZappingBannerRunnable);
		}

	}

	@Override
	public Zappings getZappings() {

		// Returns null until the zapping image download preference is true, which also stops the
		// vertical banner loop from rescheduling.
		if (!SharedPref.getBoolean(getApplicationContext(), "zapping_img_download")) {
			return null;
		}
		return ((SmartDMBApplication) getApplicationContext()).getZappings();
	}

	private void syncChannelPlayer(DMBChannel channel) {
		if (channel != null) {
			// The watch channel is written on a pool thread, then the player is opened on the main
			// thread. Unlike a grid tap, this path finishes the home activity after launching the
			// player.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					new ChannelManager(HomeActivity.this).updateWatchLiveChannel(channel);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					Intent contentIntent = SDMBIntent.getTargetPlayer();

					if (contentIntent == null)
						return;

					if (contentIntent != null) {
						startActivityForResult(contentIntent, RESULT_EXIT);
						overridePendingTransition(0, 0);
						finish();
					}
				}

			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		}
	}

	private void initView() {
		Intent lActivityIntent = null;
		// Clearing the ad flag first makes a rerun from onConfigurationChanged start from the
		// non-ad state.
		setActivityAdCall(false);
		startService(SDMBIntent.getTargetServiceIntent(HomeActivity.this, ChannelsDownloadService.class));
		mChannelManager = new ChannelManager(HomeActivity.this);
		mScanProgressDialog = new ChannelScanDialog(HomeActivity.this);
		mHomeADImageManager = new HomeADImageManager(HomeActivity.this);

		ViewGroup lAdViewGroup = (ViewGroup) findViewById(R.id.event_popup_layout);
		mDmbHomeAdsManager = new DmbHomeAdsManager(HomeActivity.this, lAdViewGroup, this);
		
		// The vertical ads manager survives initView reruns on configuration change; only the
		// first call creates it and binds it to the banner layer.
		if (mDmbVerticalAdsManager == null) {
			mDmbVerticalAdsManager = new DmbVerticalAdsManager(this);
			ViewGroup lRootViewGroup = (ViewGroup) findViewById(R.id.layer_zapping_banner);
			mDmbVerticalAdsManager.onCreateGeneralAdHelpers(lRootViewGroup, null);
			mDmbVerticalAdsManager.setOnDmbVervicalAdsCallback(mOnDmbVerticalAdsCallback);
		}

		if (isRestoredActivity) {
			lActivityIntent = mRestoredIntent;
		} else {
			lActivityIntent = getIntent();
		}

		// Re-arming the listener here means every initView run, including one from a configuration
		// change, requests the app version again through the onPowerOn() call at the end. It also
		// makes superStartUpForScan below a no-op.
		mOnPowerOnListener = DEFAULT_POWER_ON_Listener;

		superStartUpForScan();
		// Start time for the setGCM retry window; setGCM retries only within 60 seconds of this
		// value.
		lGcmTime = System.currentTimeMillis();
		// The token arrives asynchronously and is only stored in preferences. setGCM, called next,
		// reads whatever token is stored at that moment.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				if (!task.isSuccessful()) {
					return;
				} else {
					LogUtils.LOGE(TAG, "FirebaseInstanceId token received");
					PrefUtil.setGcmRegID(getBaseContext(), task.getResult());
				}

			}
		});
		setGCM();
		mChannelImageManager.setActivity(this);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mScrollView = (ScrollView) findViewById(R.id.home_scroll_view);
		mDrawerMenu = findViewById(R.id.drawer_menu);
		mPageNaviGroup = (ViewGroup) findViewById(R.id.page_navi_group);
		
		mChannelGridView = (GridViewCompat) findViewById(R.id.gridview);
		mChannelGridView.setVerticalScrollBarEnabled(false);
		mHomeChannelListGridViewAdapter = new HomeChannelListGridViewAdapter(HomeActivity.this, mChannelLiveThumbnailManager);
		mChannelGridView.setAdapter(mHomeChannelListGridViewAdapter);
		mTcGoodsGridView = (GridView) findViewById(R.id.tcgoods_gridview);
		mHomeGoodsListAdapter = new HomeTcGoodsListAdapter(this);
		mTcGoodsGridView.setAdapter(mHomeGoodsListAdapter);
		mTordenixAdPlayer = (HouseVideoAdView) findViewById(R.id.tordenix_video_ad_view); /** 비디오 광고 플레이어. */
		mTordenixVideoAdPlayerViewGroup = (RelativeLayout) findViewById(R.id.tordenix_video_ad_viewgroup); /** 비디오 광고 영역. */
		
		mViewPager = (ViewPager) findViewById(R.id.pager_view);
		mClipViewGroup = (RelativeLayout) findViewById(R.id.clip_viewgroup);
		mHomeClipListAdapter = new HomeClipListAdapter(this, mPageOnClickListener);
		mViewPager.setAdapter(mHomeClipListAdapter);
		mClipNextBtn = findViewById(R.id.btn_clip_navi_next);
		mClipPrevBtn = findViewById(R.id.btn_clip_navi_prev);
		mClipNextBtn.setOnClickListener(mPageBtnOnClickListener);
		mClipPrevBtn.setOnClickListener(mPageBtnOnClickListener);

		mChannelGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int numCol = mChannelGridView.getNumColumnsCompat();
				int width;

				if (numCol > 0) {
					width = mChannelGridView.getWidth() / numCol;

					if (Build.VERSION.SDK_INT >= 16)
						mChannelGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					else
						mChannelGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		// The checks run in order and each match returns. The safety channel shows a web screen
		// (with an optional confirm popup) when a disaster URL is stored. The channel with the
		// literal sync id opens the list web dialog. Order indexes 51 through 98 open a clip
		// group. Every other channel is saved as the watch channel and the player is started.
		mChannelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.LOGD(TAG, "setOnItemClickListener " + position);

				final DMBChannel channel = (DMBChannel) mHomeChannelListGridViewAdapter.getItem(position);

				try {
					if (SharedPref.getString(HomeActivity.this, "disasterUrl") != null && TextUtils.equals(channel.getChannelName(), getString(R.string.safe_channel_name))) {
						try {
							// Once the user ticks "don't show again", taps go straight to the
							// safety screen. The click log is sent on a separate thread because
							// HttpRequestWorker calls block.
							if (SharedPref.getBoolean(getApplicationContext(), "NOT_SHOW_SAFE_POPUP", false)) {
								Intent intent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, SafeWebActivity.class);
								startActivityForResult(intent, 0);

								new Thread(new Runnable() {

									@Override
									public void run() {
										LogUtils.LOGD(TAG, "SAFE clickChannelLog() syncId : " + channel.getSyncId());
										String deviceId = new DeviceUtil(HomeActivity.this).getDeviceID();
										String authToken = PrefUtil.getParamMemberSeq(HomeActivity.this);
										new HttpRequestWorker(HomeActivity.this).clickChannelLog(channel.getSyncId(), authToken, deviceId);
									}
								}).start();

							} else {
								CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(HomeActivity.this);
								View popupView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.popup_safe_alert_view, null);
								final CheckBox dontShowAgain = (CheckBox) popupView.findViewById(R.id.popup_check);
								builder.setView(popupView);
								builder.setTitle(R.string.title_alert);
								builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											// The preference is stored only when the box is
											// ticked, so cancelling or confirming without the tick
											// shows the popup again next time.
											if (dontShowAgain != null && dontShowAgain.isChecked()) {
												SharedPref.save(getApplicationContext(), "NOT_SHOW_SAFE_POPUP", dontShowAgain.isChecked());
											}

											Intent intent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, SafeWebActivity.class);
											startActivityForResult(intent, 0);
											new Thread(new Runnable() {

												@Override
												public void run() {
													LogUtils.LOGD(TAG, "SAFE clickChannelLog() syncId : " + channel.getSyncId());
													String deviceId = new DeviceUtil(HomeActivity.this).getDeviceID();
													String authToken = PrefUtil.getParamMemberSeq(HomeActivity.this);
													new HttpRequestWorker(HomeActivity.this).clickChannelLog(channel.getSyncId(), authToken, deviceId);
												}
											}).start();

										} catch (Exception e) {
											LogUtils.LOGE(TAG, "onClick() :: 국민안전처 다이얼로그 에러!", e);
										}
									}
								});
								builder.setNegativeButton(R.string.btn_cancel, null);

								CustomAlertDialog alertDialog = builder.create();
								mCustomAlertDialogStack.add(alertDialog);
								if (!isFinishing()) {
									alertDialog.show();
								}
							}

						} catch (Exception e) {
							LogUtils.LOGE(TAG, "onItemClick() :: 국민안전처 다이얼로그 에러!", e);
						}
						return;
					}

				} catch (Exception e) {
					LogUtils.LOGE(TAG, "setOnItemClickListener Exception", e);
				}

				try {
					if (channel.getSyncId().equals("WC36")) {
						mMultiContentsWebDialog = new WebViewDialog(HomeActivity.this);
						mMultiContentsWebDialog.setLoadUrl("https://bill.vendor.example/lifeprice/list.html");
						mMultiContentsWebDialog.setTitleText(channel.getChannelName());
						mMultiContentsWebDialog.show();
						return;
					}
				} catch (Exception e) {
					LogUtils.LOGE(TAG, "setOnItemClickListener Exception", e);
				}

				try {
					// Range check: 51 through 98 inclusive; 99 and above fall through to live
					// playback.
					if (channel.getOrderIndex() >= 51 && channel.getOrderIndex() < 99) {
						Intent intent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, ClipHomeActivity.class);
						intent.putExtra("MOVE_GROUP_NAME", channel.getSyncId());
						startActivityForResult(intent, RESULT_EXIT);
						overridePendingTransition(0, 0);
						return;
					}
				} catch (Exception e) {
					LogUtils.LOGE(TAG, "setOnItemClickListener Exception", e);
				}

				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						mChannelManager.updateWatchLiveChannel(channel);

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						Intent contentIntent = SDMBIntent.getTargetPlayer();

						if (contentIntent == null)
							return;

						startActivityForResult(contentIntent, RESULT_EXIT);
					}

				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
			}
		});
		mChannelGridView.invalidate();
		// Replays either the launch intent or the restored one through the push router, so a cold
		// start from a notification behaves like a tap while the activity is running.
		if (lActivityIntent != null) {
			onNewIntent(lActivityIntent);
		}
		
		// Fires the power-on listener directly. That starts reqAppVersion without waiting for the
		// tuner.
		onPowerOn();
	}

	/**
	 * GCM 토큰 재시도 기준 시각
	 */
	private long lGcmTime = 0;

	/**
	 * Syncs the stored token with the server on its own thread and subscribes to the topic, then
	 * returns the token. A null token re-runs setGCM until 60 seconds have passed since lGcmTime.
	 * onPause sets lGcmTime to 0, so after a pause the difference is large and retries stop.
	 */
	private void setGCM() {
		LogUtils.LOGD(TAG, "setGCM");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				final String regid = PrefUtil.getGcmRegID(HomeActivity.this);
				if (!TextUtils.isEmpty(regid)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							new HttpRequestWorker(getApplicationContext()).GCMSync(new DeviceUtil(HomeActivity.this).getDeviceID(), regid);
						}
					}).start();
				}
				LogUtils.LOGE(TAG, "setGCM : " + (TextUtils.isEmpty(regid) ? "empty" : "present"));
				FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.firebase_topic));
				return regid;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result == null) {
					if (System.currentTimeMillis() - lGcmTime < 60000L)
						setGCM();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-inflating the layout drops every view reference, so initView rebuilds adapters and
		// listeners, and onResumeProc restarts the loops that depend on them.
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.activity_home);
		initView();
		onResumeProc();
	}

	@Override
	protected void onSaveInstanceState(Bundle pOutState) {
		LogUtils.LOGD(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(pOutState);
		Intent lActivityIntent = null;
		Bundle lRestoredActivityBundle = new Bundle();
		// Always marks the saved state as restored and stores the extras of the intent in use: the
		// replayed one if this instance was itself restored, otherwise the launch intent.
		lRestoredActivityBundle.putBoolean("SDMB_ACTIVITY_isRestoredActivity", true);

		if (mRestoredIntent != null) {
			lActivityIntent = mRestoredIntent;
		} else {
			lActivityIntent = getIntent();
		}
		if (lActivityIntent != null) {
			if (lActivityIntent.getExtras() != null) {
				lRestoredActivityBundle.putBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME", lActivityIntent.getExtras());
			}
		}
		pOutState.putParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME", lRestoredActivityBundle);
	}

	@Override
	protected void onStop() {
		super.onStop();
		int nTmpIdx = 0;
		// Dialogs are only dismissed, not removed, so the USIM dialog can be shown again from
		// onResume.
		releaseUsimNetCheckDlg(false);
		while (true) {
			if (nTmpIdx >= mCustomAlertDialogStack.size()) {
				break;
			}

			try {
				mCustomAlertDialogStack.get(nTmpIdx).dismiss();
			} catch (Exception e) {
			}

			nTmpIdx++;
		}
	}

	private void reqAppVersion() {

		// Without all required permissions on Marshmallow and later, nothing is requested. The
		// startup chain then waits until the app version is requested again.
		if (EasyPermissions.hasMarshmallow()) {
			if (!EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
				LogUtils.LOGD(TAG, "reqAppVersion() :: No Have Permissions");
				return;
			}
		}
		if (isNetworkAvailable()) {
			isReqAppVersionCall = true;
			if (!mProgressDlg.isShowing()) {
				mProgressDlg.showProgress(this, new ProgressDlg.OnBackPressedListener() {

					@Override
					public void onBackPressed() {
						HomeActivity.this.onBackPressed();
					}
				});
			}

			// The stored app version row is read before the threads start. Its auth token goes
			// into the version request, so the server sees the previous session's token.
			final AppVersion appversion = new DMBTables.AppVersionQuery().selectAppVersion(getContentResolver());
			final DeviceUtil deviceUtil = new DeviceUtil(this);

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Asks for page 1 of size 5. Both outcomes are sent back to the main thread,
					// and a success is serialised to JSON only to match the onSuccess signature.
					mCcPopularContentsResponse = new HttpRequestWorker(HomeActivity.this).ccPopularContents(1, 5);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (mCcPopularContentsResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
								String ResponseBody = new Gson().toJson(mCcPopularContentsResponse);
								onSuccess(RES_cc_popular_contents, ResponseBody);
							} else {
								onFailure(RES_cc_popular_contents, mCcPopularContentsResponse.getResult_msg());
							}
						}
					});
				}
			});
			thread.start();

			Thread thread2 = new Thread(new Runnable() {

				@Override
				public void run() {
					// Runs on a worker thread. On success it derives the member type, stores the
					// token and member sequence, fetches the main event list, and only then posts
					// channelCheck to the main thread. This response is not passed to onSuccess
					// here; setMainEventNextProcces replays it later.
					mAppVersionResponse = new HttpRequestWorker(HomeActivity.this).app_version(deviceUtil.getCurrentAppVer(), com.tordenix.android.dmb.core.lib.Build.MODEL, deviceUtil.getOperatorName(), Build.VERSION.RELEASE,
							deviceUtil.getDeviceID(), Config.MARKET.getMargetCode(), PrefUtil.getParamMemberSeq(HomeActivity.this), appversion.getAuth_token(), deviceUtil.getPhoneNumber(),
							PrefUtil.getGcmRegID(HomeActivity.this));
					if (mAppVersionResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
						mAppVersionResponse.setGlobalExendsNode(HomeActivity.this);

						AppVersion lServerValue = new Gson().fromJson(new Gson().toJson(mAppVersionResponse), AppVersion.class);

						// Member type comes from the prefix of member_seq: blank gives 0, and the
						// four MemberType codes map to 1 through 4 in the order tested. A sequence
						// that matches none of them leaves the stored type unchanged.
						if (lServerValue.getMember_seq() == null || lServerValue.getMember_seq().trim().isEmpty()) {
							PrefUtil.setMemberType(getBaseContext(), 0);
						} else {
							if (lServerValue.getMember_seq().startsWith(MemberType.PRO_TERM_ACCEPTANCE_MEMEBR.getCode())) {
								PrefUtil.setMemberType(getBaseContext(), 1);
							} else if (lServerValue.getMember_seq().startsWith(MemberType.TERM_ACCEPTANCE_MEMBER.getCode())) {
								PrefUtil.setMemberType(getBaseContext(), 2);
							} else if (lServerValue.getMember_seq().startsWith(MemberType.MEMBER.getCode())) {
								PrefUtil.setMemberType(getBaseContext(), 3);
							} else if (lServerValue.getMember_seq().startsWith(MemberType.COMMERCE_MEMBER.getCode())) {
								PrefUtil.setMemberType(getBaseContext(), 4);
							}
						}

						ContentValues values = new ContentValues();
						values.put("auth_token", lServerValue.getAuth_token());
						values.put("member_seq", lServerValue.getMember_seq());
						new DMBTables.AppVersionQuery().insertAppVersion(getContentResolver(), values);

						mMainEventListResponse = new HttpRequestWorker(HomeActivity.this).mainEventList(deviceUtil.getDeviceID(), PrefUtil.getParamMemberSeq(HomeActivity.this), com.tordenix.android.dmb.core.lib.Build.MODEL);
						LogUtils.LOGD(TAG, "" + mMainEventListResponse);
						if (mMainEventListResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
							// The saved popup list is rebuilt only when the server's main event
							// version differs from the stored one, and the new version is stored
							// only when the ad list is present.
							if (!PrefUtil.getMainEventPopupVer(HomeActivity.this).equals(lServerValue.getMain_event_ver())) {
								PrefUtil.setMainEventPopupData(HomeActivity.this, "");
								MainEventSaveData lMainEventSaveData = new MainEventSaveData();
								if (mMainEventListResponse.getAd() != null) {
									// 마지막 요소부터 역순으로 저장
									for (int i = mMainEventListResponse.getAd().size() - 1; i >= 0; i--) {
										try {
											MainEventSaveData.MainEventSaveDataItem lItem = lMainEventSaveData.new MainEventSaveDataItem();
											lItem.setSeq(mMainEventListResponse.getAd().get(i).getSeq());
											lItem.setDate("");
											lMainEventSaveData.addItems(lItem);
										} catch (Exception e) {
										}
									}
									PrefUtil.setMainEventPopupData(HomeActivity.this, new Gson().toJson(lMainEventSaveData));
									PrefUtil.setMainEventPopupVer(HomeActivity.this, lServerValue.getMain_event_ver());
								}
							}
							if (mDmbHomeAdsManager != null)
								mDmbHomeAdsManager.setMainEventListResponse(mMainEventListResponse);
						}

						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mProgressDlg.dismissProgress();
								channelCheck(true);
							}
						});
					} else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								onFailure(RES_app_version, mAppVersionResponse.getResult_msg());
							}
						});
					}
				}

			});
			thread2.start();

		} else {
			// With no network the only way on is the player: OK starts it with request code 2000,
			// and onActivityResult finishes home when it returns.
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder.setTitle(R.string.title_network);
			builder.setMessage(getString(R.string.msg_network_fail));
			builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent contentIntent = SDMBIntent.getTargetPlayer();

					if (contentIntent == null)
						return;

					startActivityForResult(contentIntent, 2000);
				}
			});
			builder.setCancelable(false);
			CustomAlertDialog alertDialog = builder.create();
			mCustomAlertDialogStack.add(alertDialog);
			if (!isFinishing()) {
				alertDialog.show();
			}
		}
	}

	/**
	 * Compares the installed version with the server version. If the server marks the update as
	 * required, the dialog offers only update, and cancelling it finishes the activity. If the
	 * update is optional, cancel continues into appDataCheck. When the installed version is not
	 * older, appDataCheck runs directly.
	 */
	private void appCheck(final AppVersion serverValue) {
		LogUtils.LOGD(TAG, "appCheck");

		if (mLeftMenuView != null)
			mLeftMenuView.setData();

		final AppVersion appVersion = new DMBTables.AppVersionQuery().selectAppVersion(getContentResolver());
		final DeviceUtil deviceUtil = new DeviceUtil(this);
		if (serverValue.getRequired().equalsIgnoreCase("Y") && compareAppVersion(deviceUtil.getCurrentAppVer(), serverValue.getDmb_ver()) < 0) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder.setTitle(R.string.title_update);
			builder.setMessage(getString(R.string.msg_update));
			builder.setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Any failure opening the server's download link falls back to the market
						// URL; the activity finishes either way.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(serverValue.getInfo().getDown_url())));
					} catch (Exception e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.MARKET.getMarketUrl())));
					}
					finish();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			CustomAlertDialog alertDialog = builder.create();
			mCustomAlertDialogStack.add(alertDialog);
			if (!isFinishing()) {
				alertDialog.show();
			}
		} else if (compareAppVersion(deviceUtil.getCurrentAppVer(), serverValue.getDmb_ver()) < 0) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder.setTitle(R.string.title_update);
			builder.setMessage(getString(R.string.msg_ver_update, deviceUtil.getCurrentAppVer(), serverValue.getDmb_ver()));
			builder.setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(serverValue.getInfo().getDown_url())));
					} catch (Exception e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.MARKET.getMarketUrl())));
					}
					finish();
				}
			});
			builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					appDataCheck(serverValue, appVersion);
				}
			});
			builder.setCancelable(false);
			CustomAlertDialog alertDialog = builder.create();
			mCustomAlertDialogStack.add(alertDialog);
			if (!isFinishing()) {
				alertDialog.show();
			}
		} else {
			appDataCheck(serverValue, appVersion);
		}
	}

	/**
	 * Compares dot-separated versions part by part, after stripping non-digits and leading zeros.
	 * The longer numeric part is larger, and parts of equal length compare as text. A negative
	 * result means pLeft is older. Example: "1.10.2" against "1.9.5" stops at "10" against "9"
	 * with a length difference of 1 (newer). "1.2" against "1.02.0" returns 0, because "02"
	 * becomes "2" and a missing part and "0" both reduce to empty.
	 */
	public static int compareAppVersion(String pLeft, String pRight) {
		String[] lLeft = pLeft.split("\\.");
		String[] lRight = pRight.split("\\.");
		for (int i = 0; i < Math.max(lLeft.length, lRight.length); i++) {
			String l = (i < lLeft.length ? lLeft[i] : "").replaceAll("\\D", "").replaceFirst("^0+", "");
			String r = (i < lRight.length ? lRight[i] : "").replaceAll("\\D", "").replaceFirst("^0+", "");
			if (l.length() != r.length()) {
				return l.length() - r.length();
			}
			int c = l.compareTo(r);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Persists the server values first, since the later steps and the next startup read them back.
	 * It then refreshes the profile and menu, reloads app codes on a version change, shows the
	 * notice popup when it applies, and starts the zapping, channel and EPG download services with
	 * the server versions. Last comes the home popup, which is skipped for a restored activity.
	 */
	private void appDataCheck(final AppVersion serverValue, AppVersion appVersion) {
		LogUtils.LOGD(TAG, "appDataCheck");
		new DMBTables.AppVersionQuery().insertAppVersion(getContentResolver(), serverValue.toContentValues(this));
		if (serverValue.getMember() != null) {
			// imageURL is a field read by imageSaveThread, so it must be set before the thread
			// starts.
			imageURL = serverValue.getMember().getPic();
			new Thread(imageSaveThread).start();
			try {
				// The member type is the first character of member_seq. An empty or null sequence
				// throws, and the exception is ignored.
				serverValue.getMember().setMember_type("" + serverValue.getMember_seq().substring(0, 1));
			} catch (Exception e) {
			}

			if (serverValue.getMember().getTemp_nickname() != null && serverValue.getMember().getTemp_nickname().trim().length() > 0)
				new DMBTables.MemberProfileQuery().insertMemberProfile(getContentResolver(), serverValue.getMember());
		}

		if (mLeftMenuView != null)
			mLeftMenuView.setData();

		// A changed app code version clears the local code table before the background thread
		// fetches the new list.
		if (!serverValue.getApp_code_ver().equals(appVersion.getApp_code_ver())) {
			new DMBTables.AppCodeListQuery().deleteAppCodeList(getContentResolver());
			new Thread(new AppCodeListThread(this, mHandler, serverValue.getApp_code_ver())).start();
		}

		// The notice shows only when today lies strictly between the start and end dates and the
		// server notice version is non-blank and larger than the stored one. All four tests are
		// String.compareTo, so the values must share one fixed-width format for the order to hold.
		if (serverValue.getNoti().getSdate().compareTo(DateUtils.getFullToday()) < 0 && serverValue.getNoti().getEdate().compareTo(DateUtils.getFullToday()) > 0 && serverValue.getNoti_ver().trim().length() > 0 && serverValue.getNoti_ver().compareTo(appVersion.getNoti_ver()) > 0) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder.setTitle(R.string.title_noti);
			View view = LayoutInflater.from(this).inflate(R.layout.popup_noti_view, null);
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.popup_check);
			WebView webView = ((WebView) view.findViewById(R.id.popup_webview));
			WebViewUtil.initDefaultWebView(this, webView, null, findViewById(R.id.loading_webview), null);
			WebViewUtil.initDefaultWebviewSettings(webView);
			webView.loadUrl(HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_notice)));
			builder.setView(view);
			builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The stored notice version is raised only when the box is ticked, so the same
					// notice shows again on the next start otherwise.
					if (checkBox.isChecked()) {
						ContentValues values = new ContentValues();
						values.put("noti_ver", serverValue.getNoti_ver());
						new DMBTables.AppVersionQuery().insertAppVersion(getContentResolver(), values);
					}
				}
			});
			CustomAlertDialog alertDialog = builder.create();
			mCustomAlertDialogStack.add(alertDialog);
			if (!isFinishing()) {
				alertDialog.show();
			}
		}

		Intent serviceIntent = SDMBIntent.getTargetServiceIntent(HomeActivity.this, ZappingsDownloadService.class);
		serviceIntent.putExtra("com.tordenix.android.dmb.extra.zappings.SERVER_VER", serverValue.getZad_ver());
		startService(serviceIntent);

		Intent intent = SDMBIntent.getTargetServiceIntent(HomeActivity.this, ChannelsDownloadService.class);
		intent.putExtra("com.tordenix.android.dmb.extra.channels.SERVER_VER", serverValue.getChi_ver());
		startService(intent);

		Intent epgIntent = SDMBIntent.getTargetServiceIntent(HomeActivity.this, EpgDownloadService.class);
		epgIntent.putExtra(EpgDownloadService.EXTRA_SERVER_VER, serverValue.getEpg_ver());
		startService(epgIntent);

		if (isRestoredActivity) {
			LogUtils.LOGD(TAG, "강제 종료되어 복구된 액티비티!");
			return;
		}

		checkHomePopup();
	}

	private void checkHomePopup() {
		if (!isActivityOn()) {
			return;
		}

		LogUtils.LOGD(TAG, "checkHomePopup");

		// The main ad shows for a plain launch or a "home" push; any other push target skips it.
		// Setting the ad flag makes the next resume check the program video instead of the normal
		// refresh.
		if (mGcmTag == null || (mGcmTag != null && TextUtils.equals(mGcmTag, "home"))) {
			if (mDmbHomeAdsManager != null && isActivityOn()) {
				mDmbHomeAdsManager.showMainAD();
				setActivityAdCall(true);
			}
		}
	}

	private void channelCheck(boolean isCheckNext) {
		LogUtils.LOGD(TAG, "channelCheck(" + isCheckNext + ")");
		// The grid is refreshed on every call, including the re-run from the clause dialog.
		notifyChannelData();

		if (isCheckNext) {
			// Member types 0 and 1 must accept the terms first. The dialog is created once; its
			// success handler reloads member_seq from the database and re-runs this check. The
			// re-run moves on only if the stored member type has reached 2 or more by then.
			// Otherwise the existing dialog field blocks a second dialog.
			if (PrefUtil.getMemberType(this) < 2) {
				if (mFirstServiceDialog == null) {
					mFirstServiceDialog = showClauseDialogDepth1(true, new ClauseDialogListener() {
						@Override
						public void onSuccess() {
							String member_seq = new DMBTables.AppVersionQuery().selectMemberSeq(getContentResolver());
							mAppVersionResponse.setMember_seq(member_seq);
							mAppVersionResponse.setAuth_cancel_yn("N");
							channelCheck(true);
						}
					});
				}
			} else {
				setMainEventNextProcces();
			}
		}

	}

	private void setMainEventNextProcces() {
		LogUtils.LOGD(TAG, "setMainEventNextProcces");
		ArrayList<DMBChannel> channelList = DMBTables.DMBChannelQuery.getTVChannels(this);
		// Continues if channels already exist or the first-scan prompt was shown before. Otherwise
		// the first-run dialog offers a scan, and both its start and cancel paths set the prompt
		// flag so it does not come back.
		if ((channelList != null && channelList.size() != 0) || PrefUtil.getFirstScanPopup(this)) {
			PrefUtil.setFirstScanPopup(this, true);
			if (mAppVersionResponse == null) {
				reqAppVersion();
			} else {
				// Replays the cached response as JSON into onSuccess exactly once. A second
				// arrival here, for example from the dialog's cancel handler, does nothing.
				if (!isChannelCheckCall) {
					isChannelCheckCall = true;
					onSuccess(RES_app_version, new Gson().toJson(mAppVersionResponse));
				}
			}
		} else {
			if (mFirstDialog == null) {
				mFirstDialog = new CustomAlertDialog.Builder(HomeActivity.this);
				mFirstDialog.setTitle(R.string.title_smartdmb_start);
				// Html.fromHtml with a flags argument exists only from API 24, so older releases
				// use the one-argument form.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					mFirstDialog.setMessage(Html.fromHtml(getString(DeviceUtil.isUseEarPhoneAntenna(this) ? R.string.msg_first_description_earphone :R.string.msg_first_description)));
				}else{
					mFirstDialog.setMessage(Html.fromHtml(getString(DeviceUtil.isUseEarPhoneAntenna(this) ? R.string.msg_first_description_earphone :R.string.msg_first_description), 0));
				}

				mFirstDialog.setPositiveButton(R.string.btn_start, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						LogUtils.LOGD(TAG, "mFirstDialog.superStartUpForScan");
						// After the power-on listener is used up, this starts the tuner, and the
						// resulting onPowerOn runs scan().
						superStartUpForScan();

						PrefUtil.setFirstScanPopup(HomeActivity.this, true);
					}
				});
				mFirstDialog.setCancelable(true);
				mFirstDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						PrefUtil.setFirstScanPopup(HomeActivity.this, true);

						if (mAppVersionResponse == null) {
							reqAppVersion();
						} else {
							if (!isChannelCheckCall) {
								isChannelCheckCall = true;
								onSuccess(RES_app_version, new Gson().toJson(mAppVersionResponse));
							}
						}
					}
				});
				CustomAlertDialog lDialog = mFirstDialog.create();
				mCustomAlertDialogStack.add(lDialog);
				if (isActivityOn())
					lDialog.show();
			}
		}
	}

	/**
	 * 리스트뷰 높이 조정
	 * 
	 * @param pListView
	 */
	public void setListViewHeight(GridView pListView) {
		// Resizes a non-scrolling grid to show all its rows. Rows = count / columns, rounded up;
		// for example 7 items in 3 columns gives 7 / 3 + 1 = 3 rows. The first item view of each
		// index up to that row count is measured, and vertical spacing is added between rows. An
		// exception is logged and leaves the layout params as they were.
		LogUtils.LOGD(TAG, "setListViewHeight()");
		if (pListView == null) {
			return;
		}

		try {
			ListAdapter listAdapterLocal = pListView.getAdapter();
			if (listAdapterLocal == null) {
				return;
			}

			int nHeigth = 0;
			int nStep = 0;
			int nTotCount = 0;

			LogUtils.LOGD(TAG, "setListViewHeight() getNumColumns :" + pListView.getNumColumns());

			if (listAdapterLocal.getCount() > 0) {
				nStep = 1;
				// getNumColumns() is the column count from the last layout, so a grid that has not
				// been laid out yet can give an unusable value; the catch below absorbs that case.
				if (listAdapterLocal.getCount() % (pListView.getNumColumns()) == 0) {
					nTotCount = listAdapterLocal.getCount() / (pListView.getNumColumns());
				} else {
					nTotCount = (listAdapterLocal.getCount() / pListView.getNumColumns()) + nStep;
				}

				LogUtils.LOGD(TAG, "setListViewHeight() Count :" + listAdapterLocal.getCount() + ", nColum :" + nTotCount);

			} else {
				nTotCount = 0;
			}

			for (int i = 0; i < nTotCount; i++) {
				View listItem = listAdapterLocal.getView(i, null, pListView);
				listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				listItem.measure(0, 0);
				nHeigth += listItem.getMeasuredHeight();

				if (i > 0) {
					nHeigth += pListView.getVerticalSpacing();
				}
			}

			ViewGroup.LayoutParams params = pListView.getLayoutParams();
			params.height = nHeigth;
			pListView.setLayoutParams(params);
			pListView.requestLayout();
		} catch (Exception lException) {
			LogUtils.LOGE(TAG, "", lException);
		}
	}

	public void notifyChannelData() {
		if (mChannelLiveThumbnailManager != null) {
			// Thumbnail work is paused while the adapter reloads. mGridHeightRunnable, passed as
			// the reload callback, resizes the grid and resumes it.
			mChannelLiveThumbnailManager.setPauseWork(true);
		}
		mHomeChannelListGridViewAdapter.reload(mGridHeightRunnable);
	}

	private Runnable runTcGoodsListDataReload = new Runnable() {

		@Override
		public void run() {
			setTcGoodsListData();
		}
	};

	/**
	 * 홈샵 상품 리스트 불러오기
	 */
	private void setTcGoodsListData() {
		// The list is re-requested every 60 seconds after each result or failure, and onPause
		// cancels the pending reload. The UI update is posted to the main thread because the
		// callback thread is not guaranteed to be the UI thread.
		LogUtils.LOGD(TAG, "setTcGoodsListData()");
		TcGoodsListManager.getInstance(HomeActivity.this).sendTcGoodsListResponse(new HttpRequestResultListener() {

			@Override
			public void onResult(final Object data) {
				LogUtils.LOGD(TAG, "setTcGoodsListData : onResult() - " + data);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (data instanceof TcGoodsListResponse) {
							TcGoodsListResponse result = (TcGoodsListResponse) data;
							if (result != null) {
								ArrayList<TcGoods> rsPrList = result.getTcChannels();
								if (rsPrList != null && rsPrList.size() > 0) {
									// The container is made visible and measured before the
									// adapter reloads, so setListViewHeight can measure item views
									// against it.
									findViewById(R.id.tcgoods_gridview_layout).setVisibility(View.VISIBLE);
									findViewById(R.id.tcgoods_gridview_layout).measure(0, 0);
									mHomeGoodsListAdapter.reLoad(rsPrList);
									setListViewHeight(mTcGoodsGridView);
									mHomeGoodsListAdapter.notifyDataSetInvalidated();
									mTcGoodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
											final TcGoods channel = mHomeGoodsListAdapter.getItem(position);
											LogUtils.LOGD(TAG, "mTcGoodsGridView() onItemClick :" + channel.getSyncID());
											new AsyncTask<Void, Void, Void>() {

												@Override
												protected Void doInBackground(Void... params) {
													// Same flow as a channel grid tap: the watch channel
													// is saved by sync id off the main thread, then the
													// player opens.
													mChannelManager.updateWatchLiveChannel(channel.getSyncID());
													return null;
												}

												@Override
												protected void onPostExecute(Void result) {
													Intent contentIntent = SDMBIntent.getTargetPlayer();

													if (contentIntent == null)
														return;

													startActivityForResult(contentIntent, RESULT_EXIT);
												}

											}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
										}
									});
								} else {
									setListViewHeight(mTcGoodsGridView);
								}
							} else {
								LogUtils.LOGD(TAG, "setTcGoodsListData : run()3");
								setListViewHeight(mTcGoodsGridView);
								findViewById(R.id.tcgoods_gridview_layout).setVisibility(View.GONE);
							}
						}
					}
				});
				mHandler.removeCallbacks(runTcGoodsListDataReload);
				mHandler.postDelayed(runTcGoodsListDataReload, TC_GOODS_LIST_RELOAD_INTERVAL);
			}

			@Override
			public void onFailure() {
				mHandler.removeCallbacks(runTcGoodsListDataReload);
				mHandler.postDelayed(runTcGoodsListDataReload, TC_GOODS_LIST_RELOAD_INTERVAL);
			}
		});

	}

	public void titleListener(View view) {
		if (view.getId() == R.id.title_left_btn) {
			mDrawerLayout.openDrawer(mDrawerMenu);
		}
	}

	/**
	 * 클립 배너 영역과 비디오 광고 영역 전환
	 */
	private void bannerVideoViewVisibleCheck(boolean isVisible, boolean isAction) {
		// isVisible true hides the clip pager and stops its paging, then tries the video ad; if no
		// video is shown, it falls back to reloading the clips. False hides the video and reloads
		// the clips when the pager is not already visible.
		LogUtils.LOGD(TAG, "bannerVideoViewVisibleCheck() visible :" + isVisible + "," + isAction);

		if (isVisible) {
			if (mViewPager != null && mClipViewGroup != null) {
				mClipViewGroup.setVisibility(View.GONE);
				mHandler.removeCallbacks(mClipPageRunnable);
				if (!bannerVideoViewVisible(true, isAction)) {
					setClipDataReload();
				}
			}
		} else {
			bannerVideoViewVisible(false, true);
			if (mViewPager != null && mClipViewGroup != null && mClipViewGroup.getVisibility() != View.VISIBLE) {
				setClipDataReload();
			}
		}
	}

	private boolean bannerVideoViewVisible(boolean isVisible, boolean isAction) {
		LogUtils.LOGD(TAG, "bannerVideoViewVisible() call visible :" + isVisible +"," + isAction);
		
		if (mTordenixVideoAdPlayerViewGroup != null) {
			if (isVisible) {
				// The video slot is used only after the ad platform list has loaded and the HOME
				// platform lists the house video type. In every other case this returns false and
				// the caller shows clips.
				if ((SmartDMBApplication.getInstance().getAdPlatformListResponse() != null) && (mDmbHomeAdsManager != null)) {
					if (AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.HOME, AdsHelperFactory.VIDEO_AD_TYPE_HOUSE)) {
						return setBannerVideoConfigView(isAction);
					}
				}

			} else {
				mTordenixVideoAdPlayerViewGroup.setVisibility(View.GONE);
				if (mDmbHomeAdsManager != null)
					mDmbHomeAdsManager.hideTordenixVideoAd();
			}
		}

		return false;
	}

	private View mClipNextBtn;
	private View mClipPrevBtn;
	private ViewGroup mPageNaviGroup;
	private Zapping mCurrentZappingHome;
	private Zapping mCurrentZappingHome2;

	/** 비디오 광고 세팅. */
	private boolean setBannerVideoConfigView(boolean isAction) {
		// Returns true only when the video ad configuration checks out and the video was asked to
		// show; otherwise it hides the video area and returns false so the caller shows clips.
		LogUtils.LOGD(TAG, "setBannerVideoConfigView() ");
		
		if (mDmbHomeAdsManager != null) {
			mDmbHomeAdsManager.onCreateVideoAdHelpers(mTordenixVideoAdPlayerViewGroup, mTordenixAdPlayer);
			if (mDmbHomeAdsManager.checkTordenixVideoAdConfig()) {
				mDmbHomeAdsManager.showProgramVideoAd(isAction);
				return true;
			} else {
				bannerVideoViewVisible(false, false);
			}
		}

		return false;
	}

	private void startProgramVideo() {
		LogUtils.LOGD(TAG, "startProgramVideo()");
		
		// No-op when the activity is not in the foreground, so a late thumbnail callback cannot
		// start playback behind another screen.
		if (!isActivityOn()) {
			return;
		}

		checkDialogToshowProgramVideoAd();
	}

	/**
	 * Completion callback for the channel adapter reload. It sizes the grid to its rows and
	 * resumes the thumbnail loader paused in notifyChannelData.
	 */
	private Runnable mGridHeightRunnable = new Runnable() {
		@Override
		public void run() {
			setListViewHeight(mChannelGridView);
			if (mChannelLiveThumbnailManager != null) {
				mChannelLiveThumbnailManager.setPauseWork(false);
			}
		}
	};

	/**
	 * Advances the clip pager by one page and re-arms itself every CLIP_VIEW_PAGER_INTERVAL.
	 * Removing before posting keeps a single pending copy.
	 */
	private Runnable mClipPageRunnable = new Runnable() {

		@Override
		public void run() {
			LogUtils.LOGD(TAG, "mClipPageRunnable() ");
			if (!isActivityOn()) {
				return;
			}
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			mHandler.removeCallbacks(mClipPageRunnable);
			mHandler.postDelayed(mClipPageRunnable, CLIP_VIEW_PAGER_INTERVAL);
		}
	};

	private void setClipDataReload() {
		LogUtils.LOGD(TAG, "setClipDataReload() ");

		// Builds the clip list from the popular contents and inserts up to two house banners from
		// zapping data, then resets the pager to its first item and restarts paging. Paging does
		// not restart while the ad flag is set.
		if (mHomeClipListAdapter != null) {
			boolean isHomeAD = AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.HOME, AdsHelperFactory.GENERAL_AD_HOUSE_HOME);
			LogUtils.LOGD(TAG, "setClipDataReload() isHomeAD :" + isHomeAD);
			if (isHomeAD) {
				try {
					Zappings mZappings = SmartDMBApplication.getInstance().getZappings("home");
					if (mZappings != null) {
						// The campaign call comes before the location lookup; only the lookup's
						// return value is used here.
						mZappings.getTargetLocZappingCampaign("02");
						mCurrentZappingHome = mZappings.getTargetLocZapping("02");
					}
				} catch (Exception e) {
					LogUtils.LOGE(TAG, "", e);
				}
				
				if (mCurrentZappingHome != null) {
					CCContents mTempCCContents = new CCContents();
					// Banner type "09" maps to LIFE and "10" to ADULT; any other or empty type
					// maps to OI. The click handler uses this type to choose its action.
					if (!mCurrentZappingHome.getBnr_type().isEmpty()) {
						if (mCurrentZappingHome.getBnr_type().equals("09")) {
							mTempCCContents.setContent_type(CCContents.CONTENT_TYPE.LIFE.getType());
						} else if (mCurrentZappingHome.getBnr_type().equals("10")) {
							mTempCCContents.setContent_type(CCContents.CONTENT_TYPE.ADULT.getType());
						} else {
							mTempCCContents.setContent_type(CCContents.CONTENT_TYPE.OI.getType());
						}
					} else {
						mTempCCContents.setContent_type(CCContents.CONTENT_TYPE.OI.getType());
					}
					mTempCCContents.setContent_id(String.valueOf(mCurrentZappingHome.getSeq()));
					mTempCCContents.setContent_name(mCurrentZappingHome.getBnr_desc());
					mTempCCContents.setCc_program_name(mCurrentZappingHome.getBnr_titl());
					mTempCCContents.setVideo_poster_url(ServerHost.url(String.format("http://file.media.example%s", mCurrentZappingHome.getImg_url())));
					mTempCCContents.setVideo_url(mCurrentZappingHome.getBnr_url());
					mTempCCContents.setCc_program_id(mCurrentZappingHome.getLink_url());
					// The first house banner goes in at index 0 unless the list already starts
					// with an OI entry, which stops a second insertion on repeated reloads. An
					// empty or null list gets no banner.
					if (mCcContentsList != null && mCcContentsList.size() > 0) {
						if (!mCcContentsList.get(0).isTypeCompare(CCContents.CONTENT_TYPE.OI)) {
							mCcContentsList.add(0, mTempCCContents);
						}
					}
				}
			}
			
			boolean isHomeAD2 = AdsAccountHelper.checkPlatformAdsType(AdsAccountHelper.PlatformList.HOME2, AdsHelperFactory.GENERAL_AD_HOUSE_HOME2);
			LogUtils.LOGD(TAG, "setClipDataReload() isHomeAD2 :" + isHomeAD2);
			if (isHomeAD2) {
				try {
					Zappings mZappings2 = SmartDMBApplication.getInstance().getZappings("home2");
					if (mZappings2 != null) {
						mZappings2.getTargetLocZappingCampaign("63");
						mCurrentZappingHome2 = mZappings2.getTargetLocZapping("63");
					}
					
				} catch (Exception e) {
					LogUtils.LOGE(TAG, "", e);
				}
				
				if (mCurrentZappingHome2 != null) {
					CCContents mTempCCContents = new CCContents();
					if (!mCurrentZappingHome2.getBnr_type().isEmpty()) {
						if (mCurrentZappingHome2.getBnr_type().equals("09")) {
							mTempCCContents.setContent_type(CCContents.CONTENT_TYPE.LIFE.getType());
						} else if (mCurrentZappingHome2.getBnr_type().equals("10")) {
							mTempCCContents.setContent_type(CCContents.CONTENT_TYPE.ADULT.getType());
						} else {
							mTempCCContents.setContent_type(CCContents.CONTENT_TYPE.OI.getType());
						}
					} else {
						mTempCCContents.setContent_type(CCContents.CONTENT_TYPE.OI.getType());
					}
					mTempCCContents.setContent_id(String.valueOf(mCurrentZappingHome2.getSeq()));
					mTempCCContents.setContent_name(mCurrentZappingHome2.getBnr_desc());
					mTempCCContents.setCc_program_name(mCurrentZappingHome2.getBnr_titl());
					mTempCCContents.setVideo_poster_url(ServerHost.url(String.format("http://file.media.example%s", mCurrentZappingHome2.getImg_url())));
					mTempCCContents.setVideo_url(mCurrentZappingHome2.getBnr_url());
					mTempCCContents.setCc_program_id(mCurrentZappingHome2.getLink_url());
					// The second house banner needs at least 3 clips. It is placed after the OI
					// entries already present: index 1 when there are none, index 2 when there is
					// one. With two or more OI entries it is not inserted.
					if (mCcContentsList != null && mCcContentsList.size() >= 3) {
						int mCount = 0;
						for (int ii = 0; ii < mCcContentsList.size(); ii++) {
							if (mCcContentsList.get(ii).isContentsType(CCContents.CONTENT_TYPE.OI)) {
								mCount++;
							}
						}
						if (mCount == 0) {
							mCcContentsList.add(1, mTempCCContents);
						} else if (mCount == 1) {
							mCcContentsList.add(2, mTempCCContents);
						}
					} 
				}
			}
			
			
			if (mCcContentsList != null && mCcContentsList.size() > 0) {
				LogUtils.LOGD(TAG, "setClipDataReload ::mCcContentsList() size" + mCcContentsList.size());
				notifyPageNavi(0);
				mHomeClipListAdapter.reLoad(mCcContentsList);
				mHomeClipListAdapter.notifyDataSetChanged();
				mViewPager.setCurrentItem(0, false); // 배너 1위로
				mHandler.removeCallbacks(mClipPageRunnable);
				// While a main or end ad is in play, automatic paging stays off;
				// checkDialogToshowProgramVideoAd or onResumeProc restarts it later.
				if (!isActivityAdCall) {
					mHandler.postDelayed(mClipPageRunnable, CLIP_VIEW_PAGER_INTERVAL);
				}
				// Removing before adding stops the listener from being registered twice across
				// repeated reloads.
				mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
				mViewPager.addOnPageChangeListener(mOnPageChangeListener);

				if (mCcContentsList.size() > 1) {
					mClipPrevBtn.setVisibility(View.VISIBLE);
					mClipNextBtn.setVisibility(View.VISIBLE);
				} else {
					mClipPrevBtn.setVisibility(View.GONE);
					mClipNextBtn.setVisibility(View.GONE);
				}
				mPageNaviGroup.setVisibility(View.VISIBLE);
				// The clip group stays hidden while the video ad area is showing, so the two never
				// appear together.
				if (!isTordenixVideoVisible()) {
					mClipViewGroup.setVisibility(View.VISIBLE);
				}

			} else {
				mClipViewGroup.setVisibility(View.GONE);
				mClipPrevBtn.setVisibility(View.GONE);
				mClipNextBtn.setVisibility(View.GONE);
				mPageNaviGroup.setVisibility(View.GONE);
			}
			LogUtils.LOGD(TAG, "setClipDataReload() success");
		} else {
			LogUtils.LOGD(TAG, "setClipDataReload() mHomeClipListAdapter null!!!");
		}
	}

	/**
	 * Rebuilds one indicator per clip and highlights index cPosition. A position outside 0 to size
	 * - 1 highlights nothing.
	 */
	private void notifyPageNavi(int cPosition) {
		LogUtils.LOGD(TAG, "notifyPageNavi() :" + cPosition);
		if (mCcContentsList != null && mCcContentsList.size() > 0 && mPageNaviGroup != null) {
			mPageNaviGroup.removeAllViews();
			for (int i = 0; i < mCcContentsList.size(); i++) {
				View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_page_navi_item, null);
				view.findViewById(R.id.page_navi_navi_image).setBackgroundResource(cPosition == i ? R.drawable.page_navi_f : R.drawable.page_navi_n);
				mPageNaviGroup.addView(view);
			}
		}
	}

	private boolean isTordenixVideoVisible() {
		boolean isVisible = (mTordenixVideoAdPlayerViewGroup != null && mTordenixVideoAdPlayerViewGroup.getVisibility() == View.VISIBLE);
		LogUtils.LOGD(TAG, "isTordenixVideoVisible : " + isVisible);
		return isVisible;
	}

	private View.OnClickListener mPageOnClickListener = new View.OnClickListener() {

		// Finds the clip whose content id equals the tapped view's tag. The checks run in order
		// and the first match wins. OI opens the house banner action and logs the click; LIFE
		// opens the list web dialog; ADULT needs the adult login; any other type logs the menu
		// action and opens the clip player.
		@Override
		public void onClick(View v) {
			LogUtils.LOGD(TAG, "mPageBtnOnClickListener " + v.getTag());
			if (isNetworkAvailable()) {
				if (mCcContentsList != null) {
					for (int i = 0; i < mCcContentsList.size(); i++) {
						CCContents _contents = mCcContentsList.get(i);
						if (_contents.isTypeCompare(CCContents.CONTENT_TYPE.OI) && TextUtils.equals((String) v.getTag(), _contents.getContent_id())) {
							HouseHomeBannerListener mHouseAdBannerListener = new HouseHomeBannerListener(HomeActivity.this);
							// Index 0 uses the first house banner and any other index uses the
							// second, following where setClipDataReload inserts them.
							mHouseAdBannerListener.onClickEventBannerAction((i==0) ? mCurrentZappingHome : mCurrentZappingHome2, _contents.getContent_id());
							
							TrackerManager.getInstance(HomeActivity.this, getApplication()).sendTracker(getString(R.string.google_category_sdmb), getString(R.string.google_action_sdmb_home_home), getString(R.string.google_nable_sdmb_click_img));
							
								try {
										BannerLogRunnable _bannerLogTask = new BannerLogRunnable(
												HomeActivity.this, null, _contents.getContent_id(), "HC", "C");
								
										Thread _th = new Thread(_bannerLogTask);
										_th.setDaemon(true);
										_th.start();
									} catch (Exception e) {

										LogUtils.LOGD(TAG, "", e);
									}
							
							break;
						}

						if (_contents.isTypeCompare(CCContents.CONTENT_TYPE.LIFE) && TextUtils.equals((String) v.getTag(), _contents.getContent_id())) {
							DMBChannel mChannel = null;
							// Looks for the channel with the matching sync id to use its name as
							// the title. When none matches, mChannel ends up as the last grid
							// item.
							for (int j = 0; j < mHomeChannelListGridViewAdapter.getCount(); j++) {
								mChannel = (DMBChannel) mHomeChannelListGridViewAdapter.getItem(j);
								if (mChannel.getSyncId().equals("WC36")) {
									break;
								}
							}
							mMultiContentsWebDialog = new WebViewDialog(HomeActivity.this);
							mMultiContentsWebDialog.setLoadUrl("https://bill.vendor.example/lifeprice/list.html");
							mMultiContentsWebDialog.setTitleText(mChannel.getChannelName());
							mMultiContentsWebDialog.show();
							break;
						}

						if (_contents.isTypeCompare(CCContents.CONTENT_TYPE.ADULT) && TextUtils.equals((String) v.getTag(), _contents.getContent_id())) {
							// 성인
							if (!SharedPref.getBoolean(HomeActivity.this, "ADULT_LOGIN_CONTINUE", false)) {
								mAdultWebDialog = new WebViewDialog(HomeActivity.this);
								mAdultWebDialog.setLoadUrl("https://bill.vendor.example/mtv/login.html");
								mAdultWebDialog.setTitleText(getString(R.string.app_name));
								mAdultWebDialog.show();
							} else {
								// Already logged in, so the adult content is opened through the
								// service action handler instead of the login page.
								onServiceAction(ServiceMsgListener.SERVICE_MSG_WHAT_101, -1, -1, null);
							}
							break;
						}

						if (TextUtils.equals(_contents.getContent_id(), (String) v.getTag())) {
							Runnable r = new Runnable() {
								public void run() {
									new HttpRequestWorker(HomeActivity.this).menu_history_log(HomeActivity.this, "124", null);
								}
							};
							new Thread(r).start();
							Intent contentIntent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, ClipPlayerActivity.class);
							contentIntent.putExtra("SELECT_CC_CONTENT_ID", _contents.getContent_id());
							startActivityForResult(contentIntent, RESULT_EXIT);
							overridePendingTransition(0, 0);
							break;
						}
					}
				}
			} else {
				showNetworkMsg();
			}
		}
	};

	private View.OnClickListener mPageBtnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LogUtils.LOGD(TAG, "mPageBtnOnClickListener");
			// A manual page turn cancels automatic paging. onPageScrollStateChanged re-arms it
			// once the pager settles.
			if (v.getId() == R.id.btn_clip_navi_next) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				mHandler.removeCallbacks(mClipPageRunnable);
			} else if (v.getId() == R.id.btn_clip_navi_prev) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
				mHandler.removeCallbacks(mClipPageRunnable);
			}
		}
	};

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			LogUtils.LOGD(TAG, "OnPageChangeListener ::onPageScrolled() position:" + position + "," + positionOffset + "," + positionOffsetPixels);
			if (mHandler != null) {
				// Any drag with a pixel offset stops automatic paging, so the timer cannot move
				// the page while the user is swiping.
				if (positionOffsetPixels > 0) {
					mHandler.removeCallbacks(mClipPageRunnable);
				}
			}
		}

		@Override
		public void onPageSelected(int cPosition) {
			LogUtils.LOGD(TAG, "OnPageChangeListener ::onPageSelected() position:" + cPosition);
			if (mHomeClipListAdapter != null) {
				// The code treats the adapter count as three equal copies of the clip list and
				// keeps the user in the middle copy. Example with 4 clips (count 12, listSize 4):
				// selecting 2 jumps silently to 6 and highlights dot 2, and selecting 5 highlights
				// dot 1.
				int listSize = mHomeClipListAdapter.getCount() / 3;
				notifyPageNavi(cPosition - listSize); // 가운데 배치
				if (cPosition < listSize) {
					mViewPager.setCurrentItem(listSize + cPosition, false);
					notifyPageNavi(cPosition);
				}
				
				// View logging fires only for positions in the middle copy, so the silent jumps
				// into it are not counted twice.
				if (mCcContentsList != null && cPosition >= mCcContentsList.size() && cPosition < mCcContentsList.size() * 2) {
					CCContents	_contents = mHomeClipListAdapter.getItem(cPosition - mHomeClipListAdapter.getCount() / 3);
					if (_contents.isTypeCompare(CCContents.CONTENT_TYPE.OI) ) {
						try {
							TrackerManager.getInstance(HomeActivity.this, getApplication()).sendTracker(getString(R.string.google_category_sdmb), getString(R.string.google_action_sdmb_home_home), getString(R.string.google_nable_sdmb_view_img));
							
							
								try {
									BannerLogRunnable _bannerLogTask = new BannerLogRunnable(
											HomeActivity.this, null, _contents.getContent_id(), "HC", "V");
									Thread _th = new Thread(_bannerLogTask);
									_th.setDaemon(true);
									_th.start();
								} catch (Exception e) {
									LogUtils.LOGE(TAG, "", e);
								}
						} catch (Exception e) {
							LogUtils.LOGE(TAG, "", e);
						}
					}				
				}
	
				
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			LogUtils.LOGD(TAG, "OnPageChangeListener ::onPageScrollStateChanged() state:" + state);
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (mHandler != null) {
					// Settling re-arms automatic paging. Landing in the third copy jumps back one
					// list length without animation; with 4 clips, position 8 becomes 4.
					mHandler.postDelayed(mClipPageRunnable, CLIP_VIEW_PAGER_INTERVAL);
				}
				int listSize = mHomeClipListAdapter.getCount() / 3;
				if (mViewPager.getCurrentItem() >= listSize * 2) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() - listSize, false);
				}
			}

		}
	};

	/**
	 * 스캔
	 */
	public void scan() {
		// Foldable devices skip scanning entirely. Otherwise the stored channels are deleted and
		// the grid is refreshed empty before the scan starts, so results from onScanedChannels
		// fill a clean table.
		LogUtils.LOGD(TAG, "scan()");
		if (DeviceUtil.isFoldable(this)) {
			return;
		}
		try {
			if (mChannelManager != null)
				mChannelManager.deleteChannels();

			if (mProgressDlg != null && mProgressDlg.isShowing())
				mProgressDlg.dismissProgress();

			notifyChannelData();

			if (isActivityOn()) {

				mScanProgressDialog.show();
			}
			super.scan();

			bannerVideoViewVisibleCheck(false, true);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "scan()", e);
		}
	}

	@Override
	public void onBackPressed() {
		LogUtils.LOGD(TAG, "onBackPressed()");
		
		// Back first closes an open drawer. After that, an end-of-session video ad can consume it.
		// Next, an exit dialog already showing is closed, the video is hidden, and the end ad is
		// tried. Only when no end ad is shown does the exit dialog appear.
		if (mExitDialog == null) {
			mExitDialog = createExitDialog();
		}
		
		if (isDrawerOpened()) {
			mDrawerLayout.closeDrawers();
		} else {
			if (mDmbHomeAdsManager != null) {
				/** 비디오 광고 실행 */
				boolean isShowEndAd = mDmbHomeAdsManager.onBackPressedAd();
				if (isShowEndAd) {
					return;
				}
			}
			
			closeTordenixDefault();
			if (mDmbHomeAdsManager != null) {
				mDmbHomeAdsManager.hideTordenixVideoAd();
				bannerVideoViewVisibleCheck(false, true);
				if (mDmbHomeAdsManager.showEndAD()) {
					setActivityAdCall(true);
					mDmbHomeAdsManager.hideTordenixVideoAd();
					return;
				}
			}
			
			showTordenixDefault();
		}
	}
	
	/**
	 *	프로그램 비디오광고 동작 중지
	 * @param isActivityAdCall
	 */
	private void setActivityAdCall(boolean isActivityAdCall) {
		// While true, onResumeProc and onPause take their ad paths and clip auto-paging is not
		// started.
		this.isActivityAdCall = isActivityAdCall;
	}

	/**
	 * 옴니텔 광고 상태 처리
	 */
	private void showTordenixDefault() {
		// The exit dialog is added to the tracked list only when it is not already showing, so
		// onStop can dismiss it.
		if (!mExitDialog.isShowing()) {
			mCustomAlertDialogStack.add(mExitDialog);
			mExitDialog.show();
		}
		if (mDmbHomeAdsManager != null) {
			mDmbHomeAdsManager.onShowingAds(AdsHelperFactory.GENERAL_AD_HOUSE_END, -1);
		}
		
		TrackerManager.getInstance(HomeActivity.this, getApplication()).sendTracker(getString(R.string.google_category_sdmb), getString(R.string.google_action_sdmb_home_end), "tordenix");
	}

	/**
	 * Tordenix default 상태 닫기.
	 */
	private void closeTordenixDefault() {
		// Closing the exit dialog also takes it out of the tracked list and switches the banner
		// area back to clips.
		try {
			if (mExitDialog.isShowing()) {
				mCustomAlertDialogStack.remove(mExitDialog);
				mExitDialog.dismiss();
				bannerVideoViewVisibleCheck(false, true);
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		}
	}

	/**
	 * 앱종료 경고창
	 */
	private Dialog mExitDialog;

	private Dialog createExitDialog() {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.btn_exit);
		builder.setMessage(getString(R.string.app_name) + getString(R.string.msg_exit));
		builder.setPositiveButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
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

	/**
	 * Starts the tuner only after the one-shot power-on listener has been used; before that this
	 * method does nothing.
	 */
	private void superStartUpForScan() {
		LogUtils.LOGD(TAG, "superStartUpForScan");
		// Once the first power-on listener is used up, starting the tuner leads to onPowerOn → scan().
		if (mOnPowerOnListener == null) {
			startup();
			powerOn();
		}
	}

	@Override
	protected void onScanProgress(int progress) {
		super.onScanProgress(progress);
		if (mScanProgressDialog != null && mScanProgressDialog.isShowing()) {
			mScanProgressDialog.setProgress(progress);
		}
	}

	@Override
	protected void onScanedChannels(TDMBChannel[] channels) {
		super.onScanedChannels(channels);
		// Each scanned channel is stored with its service type copied from the scan result. The
		// grid is refreshed only once, in onScanDone.
		for (TDMBChannel scaned : channels) {
			DMBChannel channel = new DMBChannel(scaned);
			channel.setChannelServiceType(scaned.getChannelType());
			mChannelManager.insertChannel(channel);
		}
	}

	@Override
	protected void onScanDone() {
		super.onScanDone();
		if (mScanProgressDialog != null && mScanProgressDialog.isShowing()) {
			mScanProgressDialog.dismiss();
		}
		notifyChannelData();
	}

	@Override
	protected void onScanFailed() {
		super.onScanFailed();
		// A failed scan closes the dialog and refreshes the grid the same way a finished scan
		// does.
		onScanDone();
	}

	@Override
	protected void onPowerOn() {
		super.onPowerOn();

		LogUtils.LOGD(TAG, "onPowerOn.mOnPowerOnListener " + mOnPowerOnListener);
		// The first power event runs the pending listener, which requests the app version. Every
		// later power-on starts a scan.
		if (mOnPowerOnListener != null) {
			mOnPowerOnListener.onPowerOn();
			mOnPowerOnListener = null;
		} else {
			scan();
		}
	}

	@Override
	protected void onPowerOff() {
		super.onPowerOff();
		// A power-off that arrives before any power-on still runs the pending listener, so the app
		// version request is not lost when the tuner fails to start.
		if (mOnPowerOnListener != null) {
			mOnPowerOnListener.onPowerOn();
			mOnPowerOnListener = null;
		}
	}

	@Override
	protected void onShutdown() {
		super.onShutdown();
		// Keeps the progress dialog while the app version request is still running; otherwise a
		// tuner shutdown dismisses it.
		if (mProgressDlg != null && mProgressDlg.isShowing() && !isReqAppVersionCall) {
			mProgressDlg.dismissProgress();
		}

	}

	@Override
	protected void onResume() {
		LogUtils.LOGD(TAG, "onResume");
		super.onResume();
		// The menu drawer is always closed on resume. Without all permissions on Marshmallow and
		// later, nothing else happens, so no loops start and no receiver is registered.
		if (EasyPermissions.hasMarshmallow()) {
			if (!EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
				closeMenuDrawer();
			} else {
				closeMenuDrawer();
				if (mUsimNetCheckDlg != null && !mUsimNetCheckDlg.isShowing()) {
					mUsimNetCheckDlg.show();
				}
				onResumeProc();
			}
		} else {
			closeMenuDrawer();
			
			onResumeProc();
		}

	}

	private void onResumeProc() {
		LogUtils.LOGD(TAG, "onResumeProc");
		
		// Deep links go first. mtv_c with a content id opens the adult clip player; mtv_c alone
		// opens the clip group; a content id alone opens the normal player. Only the field
		// consumed by that branch is cleared, so in the first case mSeo_Mtv_c stays set for the
		// next resume.
		if (mSeo_Mtv_c != null) {
			if (mSeo_cc_content_id != null) {
				Intent contentIntent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, ClipPlayerActivity.class);
				contentIntent.putExtra("SELECT_CC_CONTENT_ID", mSeo_cc_content_id);
				contentIntent.putExtra("IS_ADULT", true);
				startActivityForResult(contentIntent, RESULT_EXIT);
				overridePendingTransition(0, 0);
				mSeo_cc_content_id = null;
			} else {
				Intent intent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, ClipHomeActivity.class);
				intent.putExtra("MOVE_GROUP_NAME", mSeo_Mtv_c);
				startActivityForResult(intent, RESULT_EXIT);
				overridePendingTransition(0, 0);
				mSeo_Mtv_c = null;
				
			}
		} else if (mSeo_cc_content_id != null) {
			Intent contentIntent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, ClipPlayerActivity.class);
			contentIntent.putExtra("SELECT_CC_CONTENT_ID", mSeo_cc_content_id);
			startActivityForResult(contentIntent, RESULT_EXIT);
			overridePendingTransition(0, 0);
			mSeo_cc_content_id = null;
		} else {
			if (mDmbHomeAdsManager != null) {
				mDmbHomeAdsManager.onResumeAd();
			}
			
			// Returning from a main or end ad only rechecks the program video and clears the flag.
			// This return skips the receiver registration, the channel and goods refresh and the
			// vertical banner restart on that resume.
			if (isActivityAdCall) {
				checkDialogToshowProgramVideoAd();
				setActivityAdCall(false);
				return;
			}
			
			if (!isNotifyClipList) {
				bannerVideoViewVisibleCheck(true, true);
			} else {
				mHandler.removeCallbacks(mClipPageRunnable);
				mHandler.postDelayed(mClipPageRunnable, CLIP_VIEW_PAGER_INTERVAL);
			}
			
			if (mHomeADImageManager != null) {
				mHomeADImageManager.onResume();
			}

			if (mChannelLiveThumbnailManager != null)
				mChannelLiveThumbnailManager.clearCache();

			// Registered once per resume. From API 33 the receiver is not exported; before that,
			// senders must hold the app's C2D_MESSAGE permission.
			if (!isRegisteredBroadcastReceiver) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(PUSH_HOME_ACTION_RECEIVER);
				if (Build.VERSION.SDK_INT >= 33) {
					registerReceiver(epgBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					registerReceiver(epgBroadcastReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);
				}
				isRegisteredBroadcastReceiver = true;
			}

			new Thread(new Runnable() {

				@Override
				public void run() {
					new HttpRequestWorker(HomeActivity.this).menu_history_log(HomeActivity.this, "002", null);
				}
			}).start();

			// These flags record that home is in the foreground; onPause clears the home one.
			PrefUtil.setPushAlarmMode(this, false);
			PrefUtil.setPushHomeMode(this, true);

			notifyChannelData();
			setTcGoodsListData();
			
			// Shows a vertical banner immediately and from then on re-arms every zapping period.
			callVerticalZappingBannerRunnable(false);
			
		}
	}

	private BroadcastReceiver epgBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the push-home action is handled, by routing the intent like a new launch
			// intent.
			if (action.equals(PUSH_HOME_ACTION_RECEIVER)) {
				onNewIntent(intent);
			}
		}
	};

	private String imageURL = "";
	/**
	 * Downloads the member picture from imageURL on a worker thread, saves it as a quality-100
	 * JPEG at the profile path, and then refreshes the drawer menu on the main thread. Any
	 * exception ends the run without saving or refreshing.
	 */
	public Runnable imageSaveThread = new Runnable() {

		@Override
		public void run() {
			try {
				InputStream in = new URL(HttpRequestWorker.getImageUrl(imageURL)).openStream();
				Bitmap bmp;
				try {
					bmp = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}

				File SaveFile = new File(StorageManager.getProfileFullFilename());
				LogUtils.LOGD(TAG, "imageSaveThread - " + SaveFile.getAbsolutePath());

				FileOutputStream out = new FileOutputStream(SaveFile);
				try {
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					out.close();
				}

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						LeftMenuView leftMenuView = (LeftMenuView) findViewById(R.id.drawer_menu);
						if (leftMenuView != null)
							leftMenuView.setData();
					}
				});

			} catch (Exception e) {

			}
		}
	};

	private void checkDialogToshowProgramVideoAd() {
		// Always clears the ad flag first. With the video area showing, it skips when a video is
		// already playing or a web dialog is up. Otherwise a showing tracked dialog makes the
		// video start in its paused state. Without the video area, clip auto-paging is restarted
		// instead.
		setActivityAdCall(false);
		if (!isActivityOn()) {
			return;
		}
		
		LogUtils.LOGD(TAG, "checkDialogToshowProgramVideoAd");

		if (isTordenixVideoVisible()) {
			if (!isTordenixVideoVisible()) {
				bannerVideoViewVisibleCheck(true, true);
			}
			
			if (mDmbHomeAdsManager != null) {
				/* 비디오 재생 중인 경우 */
				if (mDmbHomeAdsManager.isVideoPlaying()) {
					return;
				}
				
				if (mWebDialog != null) {
					if (mWebDialog != null && !mWebDialog.isShowing()) {
					} else {
						return;
					}
				}
				
				boolean isPause = false;
				if (mCustomAlertDialogStack != null) {
					for (Dialog d : mCustomAlertDialogStack) {
						if (d.isShowing()) {
							isPause = true;
							break;
						}
					}
				}
				
				LogUtils.LOGD(TAG, "checkDialogToshowProgramVideoAd isPause: " + isPause);
				if (isPause) {
					mDmbHomeAdsManager.showProgramVideoAd(true);	
				} else {
					mDmbHomeAdsManager.showProgramVideoAd(false);
				}
			}

		} else {
			mHandler.removeCallbacks(mClipPageRunnable);
			mHandler.postDelayed(mClipPageRunnable, CLIP_VIEW_PAGER_INTERVAL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PrefUtil.setPushHomeMode(this, false);
		// Unregisters the push receiver and stops the vertical banner, clip paging and goods
		// reload loops. The open web dialog is dismissed and dropped on every pause.
		if (isRegisteredBroadcastReceiver) {
			unregisterReceiver(epgBroadcastReceiver); // push receiver
			isRegisteredBroadcastReceiver = false;
		}
		if (mDmbVerticalAdsManager != null) {
			mDmbVerticalAdsManager.onPauseAd();
		}
		
		if (mHandler != null) {
			mHandler.removeCallbacks(mVerticalZappingBannerRunnable);
		}
		
		if (mDmbHomeAdsManager != null) {
			mDmbHomeAdsManager.onPauseAd();
		}

		if (mWebDialog != null) {
			if (mWebDialog.isShowing()) {
				mWebDialog.dismiss();
			}
			mWebDialog = null;
		}

		mHandler.removeCallbacks(mClipPageRunnable);
		mHandler.removeCallbacks(runTcGoodsListDataReload);
		
		// Normal pause: hides the video area and resets the goods reload time. Zeroing lGcmTime
		// stops setGCM retries, and the notification with id R.string.app_name is cancelled. With
		// the ad flag set, the video is instead put into its paused state.
		if (!isActivityAdCall) {
			bannerVideoViewVisibleCheck(false, true);
		
			try {
				TcGoodsListManager.getInstance(HomeActivity.this).resetTcgoodsTime();
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "", e);
			}
			lGcmTime = 0;
			releaseUsimNetCheckDlg(false);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (mNotificationManager != null) {
				mNotificationManager.cancel(R.string.app_name);
			}
			return;
		}
		
		if (mDmbHomeAdsManager != null) {
			mDmbHomeAdsManager.hideTordenixVideoAd();
		
			mDmbHomeAdsManager.showProgramVideoAd(true);
		}
		
		mDmbHomeAdsManager.onBackPressedAd();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child that returns RESULT_EXIT passes the same result up and closes home. Request code
		// 2000 comes from the player opened by the network or version failure dialogs, so
		// returning from it closes the app.
		if (requestCode == RESULT_EXIT) {
			if (resultCode == RESULT_EXIT) {
				setResult(RESULT_EXIT, getIntent());
				finish();
				return;
			} else if (resultCode == RESULT_CHANNEL) {
				ArrayList<DMBChannel> channelList = DMBTables.DMBChannelQuery.getTVChannels(HomeActivity.this);
				if (channelList == null || channelList.size() == 0) {
					if (mChannelLiveThumbnailManager != null)
						mChannelLiveThumbnailManager.clearCache();
					notifyChannelData();
				}
			}
		} else if (requestCode == 2000) {
			finish();
		} else if (requestCode == 1011) {
			DMBChannel mChannel = null;
			for (int j = 0; j < mHomeChannelListGridViewAdapter.getCount(); j++) {
				mChannel = (DMBChannel) mHomeChannelListGridViewAdapter.getItem(j);
				if (mChannel.getSyncId().equals("WC36")) {
					break;
				}
			}
			mMultiContentsWebDialog = new WebViewDialog(HomeActivity.this);
			mMultiContentsWebDialog.setTitleText(getString(R.string.app_name));
			if (resultCode == RESULT_OK) {
				mMultiContentsWebDialog.setLoadUrl(data.getStringExtra("SELECT_CC_CONTENT_ID"));
			} else {
				mMultiContentsWebDialog.setLoadUrl("https://bill.vendor.example/lifeprice/list.html");
			}
			mMultiContentsWebDialog.show();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Dismisses every tracked dialog, then releases the ad managers and the clip adapter, and
		// resets the platform exposure counters before the superclass teardown.
		releaseUsimNetCheckDlg(true);
		int nTmpIdx = 0;
		while (true) {
			if (nTmpIdx >= mCustomAlertDialogStack.size()) {
				break;
			}

			try {
				mCustomAlertDialogStack.get(nTmpIdx).dismiss();
			} catch (Exception e) {
			}

			nTmpIdx++;
		}
		
		if (mHomeADImageManager != null) {
			mHomeADImageManager.onDestroy();
		}
		
		if (mDmbHomeAdsManager != null) {
			mDmbHomeAdsManager.onDestroyAd();
			mDmbHomeAdsManager = null;
		}
		
		if (mHomeClipListAdapter != null) {
			mHomeClipListAdapter.onDestroy();
			mHomeClipListAdapter = null;
		}
		
		if (mDmbHomeAdsManager != null) {
			mDmbHomeAdsManager.onDestroy();
			mDmbHomeAdsManager = null;
		}
		
		AdsAccountHelper.PlatformListExpose.reset();
		super.onDestroy();
	}

	/**
	 * The app version failure resets the stored version row and the member type to 0 and forces a
	 * channel download. It then shows a non-cancelable alert whose OK opens the player with
	 * request 2000. A popular-contents failure only drops the clip list and marks it notified.
	 */
	public void onFailure(int RES, String message) {
		LogUtils.LOGD(TAG, "onFailure " + RES);
		if (RES == RES_app_version) {
			isReqAppVersionCall = false;
			new DMBTables.AppVersionQuery().initAppVersion(getContentResolver());
			PrefUtil.setMemberType(getBaseContext(), 0);
			
			if (mProgressDlg != null) {
				mProgressDlg.dismissProgress();
			}

			Intent intent = SDMBIntent.getTargetServiceIntent(HomeActivity.this, ChannelsDownloadService.class);
			intent.putExtra("com.tordenix.android.dmb.extra.channels.DOWNLOAD_CHANNEL", true);
			startService(intent);
		}

		if (RES == RES_app_version) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(HomeActivity.this);
			builder.setTitle(R.string.title_alert);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent contentIntent = SDMBIntent.getTargetPlayer();

					if (contentIntent == null)
						return;

					startActivityForResult(contentIntent, 2000);
				}
			});
			builder.setCancelable(false);
			CustomAlertDialog alertDialog = builder.create();
			mCustomAlertDialogStack.add(alertDialog);
			if (isActivityOn())
				alertDialog.show();
		} else if (RES == RES_reg_program_favorite) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(HomeActivity.this);
			builder.setTitle(R.string.title_alert);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.btn_ok, null);
			CustomAlertDialog alertDialog = builder.create();
			mCustomAlertDialogStack.add(alertDialog);
			if (isActivityOn())
				alertDialog.show();
		} else if (RES == RES_cc_popular_contents) {
			if (mCcContentsList != null)
				mCcContentsList.clear();
			mCcContentsList = null;
			isNotifyClipList = true;
		}
	}

	/**
	 * RES_app_version parses the replayed JSON and continues to appCheck when the result code is
	 * "S". RES_cc_popular_contents ignores result and reads the response field set by the worker
	 * thread, keeping the old list when it has no contents.
	 */
	public void onSuccess(int RES, String result) {
		LogUtils.LOGD(TAG, "onSuccess " + RES);
		if (RES == RES_app_version) {
			isReqAppVersionCall = false;

			// Zapping data is loaded here, before appCheck, so the house banners and the vertical
			// banner have data once the home screen settles.
			mProgressDlg.dismissProgress();
			((SmartDMBApplication) getApplicationContext()).loadZapping();

			AppVersion appversionReq = new Gson().fromJson(result, AppVersion.class);
			if (appversionReq.getResult_code().equalsIgnoreCase("S")) {
				appCheck(appversionReq);
			} else {
				onFailure(RES_app_version, appversionReq.getResult_msg());
			}
		}  else if (RES == RES_reg_program_favorite) {
			mProgressDlg.dismissProgress();
			RegProgramFavorite data = new Gson().fromJson(result, RegProgramFavorite.class);
			if (data.getResult_code().equalsIgnoreCase("S")) {
				showToast(R.string.msg_program_alarm_all_success);
			} else {
				onFailure(RES_reg_program_favorite, data.getResult_msg());
			}
		} else if (RES == RES_cc_popular_contents) {
			if (mCcPopularContentsResponse != null && mCcPopularContentsResponse.getContents() != null) {
				if (mCcContentsList != null) {
					mCcContentsList.clear();
					mCcContentsList = null;
				}
				mCcContentsList = mCcPopularContentsResponse.getContents();
			}
			setClipDataReload(); // 광고 처리 함께
			// Marked only after the clips are built, so the thumbnail callback cannot start the
			// program video before the clip list exists.
			isNotifyClipList = true;
		}
	}

	/**
	 * Returns false when the check throws, so callers treat an error as logging being off.
	 */
	public boolean isOnVideoAdLogApiFlag() {
		LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag()");
		
		boolean isAdLogFlag = false;
		try {
			isAdLogFlag = HttpRequestWorker.isOnVideoAdLogApiFlag(getApplicationContext());
			LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag() :: nResult - " + isAdLogFlag);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "isOnVideoAdLogApiFlag() occurred AdsErrorException!", e);
		}

		return isAdLogFlag;
	}
	
	private void mainSuccessForPorogrmaVidoesAd() {
		// Runs after the main popup closes. It does nothing unless the ad flag is still set, and
		// it does not start the video while a web dialog is showing.
		if (!isActivityOn() || !isActivityAdCall) {
			return ;
		}
		
		if (mDmbHomeAdsManager != null) {
			if (mWebDialog == null || !mWebDialog.isShowing()) {
				mDmbHomeAdsManager.showProgramVideoAd(false);
			}
		}		
		setActivityAdCall(false);
	}

	// -------------------------------------------------------------------------------------------------------------
	// AdsCallback method override!!
	// -------------------------------------------------------------------------------------------------------------
	
	@Override
	public void OnEndVideoAd(int pAdsType, VideoAdBaseHelper pHelper, int pResult, Object pOptionalObj) {
		// Every end of a video clears the playing state first. A click finish with link data opens
		// the link in a web dialog; a click finish without it clears the ad flag. A loaded
		// thumbnail starts the program video only when the video area shows, no main or end ad is
		// active and the clip list is ready. Any other result hides the video and shows the clips.
		LogUtils.LOGD(TAG, "OnEndVideoAd  pAdsType : " + pAdsType +" , "+pResult);
		
		if (mDmbHomeAdsManager != null) {
			mDmbHomeAdsManager.setVideoPlaying(false);
		}
		
		if (pAdsType == AdsHelperFactory.VIDEO_AD_TYPE_HOUSE) {
			switch (pResult) {
			case HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION:
				if (pOptionalObj != null && pOptionalObj instanceof ClickData) {
					LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: 내부 웹뷰 연동!");
					ClickData lOptionalObj = (ClickData) pOptionalObj;
					String nLinkUrl = lOptionalObj.getAdLinkUrl();
					String nAdTitle = lOptionalObj.getAdTitle();
					LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: nLinkUrl - " + nLinkUrl);
					LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: nAdTitle - " + nAdTitle);
					if (!TextUtils.isEmpty(nLinkUrl)) {
						WebViewDialog lWebDialog = new WebViewDialog(HomeActivity.this);
						lWebDialog.setLoadUrl(nLinkUrl);
						lWebDialog.setTitleText(nAdTitle);
						lWebDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
						
						if (isActivityOn()) {
							lWebDialog.show();						
						}
					}
				} else {
					setActivityAdCall(false);
				}
				break;
				
			case HouseVideoAdCodeType.AD_ERROR_OTHER_REASON:
			case HouseVideoAdCodeType.AD_ERROR_THUMBNAIL_IMAGE:
				LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_ERROR_OTHER_REASON - 기타 오류");
				break;

			case HouseVideoAdCodeType.AD_LOADED_THUMBNAIL_IMAGE:
				LogUtils.LOGD(TAG, "OnVideoAdCallback() :: AD_LOADED_THUMBNAIL_IMAGE - 썸네일 로드 성공");

				if (isTordenixVideoVisible() && !isActivityAdCall
						&& isNotifyClipList) {
					startProgramVideo();
				}

				break;
				
			default:
				bannerVideoViewVisibleCheck(false, true);
				break;
			}
		} 
	}

	@Override
	public void OnShowingAd(int pAdsType, Object pOptionalObj) {
		// Any of the listed main-ad types marks an ad as in play, which changes how the next
		// resume and pause behave.
		LogUtils.LOGD(TAG, "OnShowingAd  pAdsType:" + pAdsType);
		if (pAdsType == AdsHelperFactory.GENERAL_AD_HOUSE_MAIN || 
				pAdsType == AdsHelperFactory.GENERAL_AD_CAULY_MAIN || 
				pAdsType == AdsHelperFactory.GENERAL_AD_TNK_MAIN ||
				pAdsType == AdsHelperFactory.GENERAL_AD_CRITEO_MAIN || 
				pAdsType == AdsHelperFactory.GENERAL_AD_ADPOP_MAIN) {
			setActivityAdCall(true);
		}

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		LogUtils.LOGD(TAG, "onWindowFocusChanged() :: hasWindowFocus - " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void OnEventAds(int pAdsType, Object pOptionalObj) {
		LogUtils.LOGD(TAG, "OnEventAds  pAdsType:" + pAdsType);

		// Only the close event of the house main popup matters: it lets the program video start.
		if (pAdsType == AdsHelperFactory.GENERAL_AD_HOUSE_MAIN && pOptionalObj instanceof Integer) {
			int pAdsEvent = (Integer) pOptionalObj;
			switch (pAdsEvent) {
			case HouseMainEventPopup.GENERAL_AD_HOUSE_MAIN_CLOSE:
				LogUtils.LOGD(TAG, "OnEventAds  pAdsEvent:" + pAdsEvent + ",isActivityAdCall:" + isActivityAdCall);
				
				mainSuccessForPorogrmaVidoesAd();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void OnHideAd(int pAdsType, Object pOptionalObj) {
		LogUtils.LOGD(TAG, "OnHideAd  pAdsType:" + pAdsType);
	}

	@Override
	public void OnErrorAds(int pAdsType, Object pSourceObj, int pErrorCode) {
		LogUtils.LOGD(TAG, "OnErrorAds  pAdsType : " + pAdsType + " , pErrorCode : " + pErrorCode);
		switch (pAdsType) {
		
		/*****************************
		 * 비디오 광고 
		 *****************************/
		case AdsHelperFactory.VIDEO_AD_TYPE_HOUSE:
			break;
			
		case AdsHelperFactory.GENERAL_AD_HOUSE_MAIN:
		case AdsHelperFactory.GENERAL_AD_CAULY_MAIN:
		case AdsHelperFactory.GENERAL_AD_TNK_MAIN:
		case AdsHelperFactory.GENERAL_AD_ADMOB_MAIN:
		case AdsHelperFactory.GENERAL_AD_CRITEO_MAIN:
		case AdsHelperFactory.GENERAL_AD_ADPOP_MAIN:
			if (mDmbHomeAdsManager != null) {
				PlatformBaseAds currentItem = mDmbHomeAdsManager.getCurrentPlatForm(AdsAccountHelper.PlatformList.MAIN);
				if (currentItem != null && currentItem.isProccessEnded()) {
					checkDialogToshowProgramVideoAd();
				} else if (isActivityOn()) {
					mDmbHomeAdsManager.showMainAD();
				} else {
					setActivityAdCall(false);
				}
			}
			break;

		case AdsHelperFactory.GENERAL_AD_HOUSE_END:
			if (mDmbHomeAdsManager.showEndAD()) {
				setActivityAdCall(false);
				mDmbHomeAdsManager.hideTordenixVideoAd();
				return;
			} else {
				showTordenixDefault();
			}
			
			break;
		}
	}

	@Override
	public void onServiceAction(int event, int status, int isFinished, Object sObj) {
		switch (event) {
		case ServiceMsgListener.SERVICE_MSG_WHAT_301:
			
			// When Build.MODEL contains either listed string and the device is not foldable, the
			// user confirms through a dialog first. Otherwise the multi-content player opens
			// straight away with request 1011.
			if ((Build.MODEL.contains("Android SDK built for x86") || Build.MODEL.contains("SM-F907N")) && !DeviceUtil.isFoldable(HomeActivity.this)) {
				mFoldableDialog = createFoldableDialog((String) sObj);
				mFoldableDialog.show();
			} else {
				
				if (mMultiContentsWebDialog != null) {
					mMultiContentsWebDialog.dismiss();
				}
				Intent contentsIntent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, MultiContentPlayerActivity.class);
				contentsIntent.putExtra("SELECT_CC_CONTENT_ID", (String) sObj);
				startActivityForResult(contentsIntent, 1011);
				overridePendingTransition(0, 0);
			}
			break;
		}
	}

	Dialog mFoldableDialog;

	private Dialog createFoldableDialog(final String mPushBnContenturl) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(HomeActivity.this);
		builder.setTitle(R.string.title_alert);
		builder.setMessage(getString(R.string.msg_foldable));
		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK dismisses and forgets the confirm dialog, then opens the player just as the
				// direct branch of onServiceAction does.
				if (mFoldableDialog != null) {
					if (mFoldableDialog.isShowing()) {
						mFoldableDialog.dismiss();
					}
					mFoldableDialog = null;
				}

				if (mMultiContentsWebDialog != null && mMultiContentsWebDialog.isShowing()) {
					mMultiContentsWebDialog.dismiss();
				}
				Intent contentsIntent = SDMBIntent.getTargetActivityIntent(HomeActivity.this, MultiContentPlayerActivity.class);
				contentsIntent.putExtra("SELECT_CC_CONTENT_ID", mPushBnContenturl);
				startActivityForResult(contentsIntent, 1011);
				overridePendingTransition(0, 0);
			}
		});
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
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

	private GridViewCompat mChannelGridView;
	private HomeChannelListGridViewAdapter mHomeChannelListGridViewAdapter;
	private DrawerLayout mDrawerLayout;
	private ScrollView mScrollView;
	private ChannelScanDialog mScanProgressDialog;
	private GridView mTcGoodsGridView;
	private HomeTcGoodsListAdapter mHomeGoodsListAdapter;
	private View mDrawerMenu;
	/**
	 * Goods list refresh period in milliseconds: 60000 means once a minute.
	 */
	private static final long TC_GOODS_LIST_RELOAD_INTERVAL = 60000;

	private HomeClipListAdapter mHomeClipListAdapter;

	/**
	 * Sends one banner log entry ("V" for view, "C" for click in this activity) on a background
	 * thread. With no view it logs unconditionally. With a view it logs once per tagged banner,
	 * because the banner's req flag is set before the request.
	 */
	public static class BannerLogRunnable implements Runnable {
		Context context;
		View view;
		String seq;
		String type;
		String action;

		public BannerLogRunnable(Context context, View view, String seq, String type, String action) {
			this.context = context;
			this.view = view;
			this.seq = seq;
			this.type = type;
			this.action = action;
		}

		@Override
		public void run() {
			String _deviceID = new DeviceUtil(context).getDeviceID();
			String _memberSeq = PrefUtil.getParamMemberSeq(context);

			// Logging needs a member sequence that is non-empty and not the literal text "null";
			// without one the run does nothing.
			if (!TextUtils.isEmpty(_memberSeq) && _memberSeq != null
					&& (_memberSeq == null || !_memberSeq.equals("null"))) {

				if (view == null) {
					new HttpRequestWorker(context).insertZappingLog(_deviceID, _memberSeq, seq, type, action);
				} else if (view.getTag() != null) {
					ProgramBannerList.Banner _banner = (ProgramBannerList.Banner) view.getTag();
					if (_banner != null) {
						if (!_banner.isReq()) {
							_banner.setReq(true);
							view.setTag(_banner);
							new HttpRequestWorker(context).insertZappingLog(_deviceID, _memberSeq, seq	, type, action);
						}
					}
				}
			}
		}

	}

	@Override
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(HomeActivity.class);
	}
}
