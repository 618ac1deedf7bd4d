/*
 * Runs a clip-watching screen that switches between playing a clip, showing a video ad and showing
 * an image zapping banner. init builds a list fragment that picks and reloads content, a video
 * player fragment in the video panel, an ad manager fed the ad container views, and a native
 * banner manager. Player events either trigger showVideoAds at once or arm a six-minute timer that
 * calls it later. showVideoAds detaches the player and starts a video ad of type 0 to 6, or falls
 * back to the image banner. The ad end, error and click callbacks, or the banner's onHide, bring
 * playback back. Flags such as mIsPausedAd, mIsShowingVideoAd and mIsVideoAdError are shared
 * between the lifecycle methods and those callbacks, and the launch extras are kept across
 * recreation so isExit and result handling read the same data.
 */
package com.tordenix.android.dmb.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratanor.BratanorVideoAd;
import com.tordenix.android.dmb.ads.AdsAccountHelper;
import com.tordenix.android.dmb.ads.ClipPlayerAdsManager;
import com.tordenix.android.dmb.ads.DmbPlayerAdsManager;
import com.tordenix.android.dmb.ads.PlayerNativeAdsManager;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.VideoAdBaseHelper;
import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.EveryOnListManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.listener.HttpRequestResultListener;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.ZappingCampaign;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.fragments.EveryOnPlayerFragment;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.WebViewDialog;
import com.tordenix.android.dmb.ui.widget.BaseZappingMenuLayout;
import com.tordenix.android.dmb.ui.widget.VolumeSeekBar;
import com.tordenix.android.dmb.ui.widget.ZappingClipLayout;
import com.tordenix.android.dmb.util.AES256;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.util.UIHelper;
import com.tordenix.android.dmb.video.core.VideoMediaPlayer;
import com.tordenix.android.dmb.video.ui.clip.VideoEveryOnPlayerFragment;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventResultListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoPlayerEventListener;
import com.tordenix.android.dmb.videoad.data.ClickData;
import com.tordenix.android.dmb.videoad.type.HouseVideoAdCodeType;

import java.util.ArrayList;

/**
 * The activity passes itself as the callback for the ad manager, the clip ad manager and the video
 * player fragment, so ad results and player events all arrive on the methods below.
 */
public class EveryOnPlayerActivity extends BaseFragmentActivity implements View.OnClickListener, DmbPlayerAdsManager.OnDmbPlayerAdsCallback, IVideoPlayerEventListener, ClipPlayerAdsManager.OnClipPlayerAdsCallback{
	/**
	 * Computed in a field initializer, so getLOGTAG runs during construction, before onCreate.
	 */
	private String TAG = getLOGTAG();
	/**
	 * Set in onCreate from the saved bundle. When true, isExit and onActivityResult read extras
	 * from mRestoredIntent instead of getIntent().
	 */
	private boolean isRestoredActivity = false;
	/**
	 * Holds only the extras copied from the saved state. It is not the intent that launched the
	 * activity.
	 */
	private Intent mRestoredIntent = null;
	
	private ZappingClipLayout mZappingClipLayout;		/** 클립 Layer */
	private VideoEveryOnPlayerFragment mVideoClipPlayerFragment;
	/**
	 * Key for showing and hiding the player. replaceFragment skips the commit when a fragment with
	 * this tag already exists, and removeFragment looks it up by this tag.
	 */
	private String mVideoClipPlayerFragmentTag = "VideoEveryOnPlayerFragment";
	private EveryOnPlayerFragment mEveryOnPlayerFragment;		/** 에브리온 클립 플레이어 */
	
	private CustomAlertDialog.Builder mFirstDialog;		/** 비디오 그러나 Wifi환경 아닌경우 알림창 */
	private Dialog mExitDialog;		/** 종료할때 */
	private int mCurrentOrientation;
	private VolumeSeekBar mClipSeekBar;		/** 볼륨 seekbar */

	/**
	 * Comes from the SELECT_CC_CONTENT_ID launch extra or from a direct zapping banner. It is
	 * written to prefs before opening search.
	 */
	private String mSelectCcContentId;

	/**
	 * Handed over with VIDEO_EVENT_VIDEO_AD. execZappingImgBannerOnHide notifies it once and then
	 * sets it back to null.
	 */
	private IVideoEventResultListener mVideoEventResultListener;
	
	private Handler mHandler;
	private String mUUID;
	
	/**
	 * 6 * 60 * 1000 = 360000 ms between a clip's VIDEO_EVENT_LOADED and the timeline ad.
	 */
	private static long VIEDO_TIMELINE_AD_MAX  = 6  * 60 * 1000;	//광고 표출 간격 - 6분
	
	//Ads	
	/** 광고 관리자 */
	private DmbPlayerAdsManager mDmbPlayerAdsManager;
	/**
	 * Set by startDmbAfterVideoAds and cleared by clearVideoAd and execZappingImgBanner.
	 * execVideoAdPlay reads it to decide whether to fall back to the image banner.
	 */
	private boolean mIsVideoAdError = false;
	private LinearLayout mBratanorAdPlayerViewGroup = null;
	private RelativeLayout mFacebookVideoAdPlayerViewGroup = null;
	private RelativeLayout mAdsenseVideoAdPlayerViewGroup = null;
	private LinearLayout mInmobiVideoAdPlayerViewGroup = null;
	private RelativeLayout mPlatbreadVideoAdPlayerViewGroup = null;
	private BratanorVideoAd mBratanorAdPlayer = null;
	/** 일시정지 광고표출 */
	private boolean mIsPausedAd = false;
	/**
	 * Starts false in init and becomes true after the first showVideoAds call, which selects the
	 * second branch from then on.
	 */
	private boolean isNotFirstZappingShowing = false;			/** 첫번째 줩핑 보였는지 여부 */
	/**
	 * Set by OnBeforeVideoAd for ad types 0 to 6. Cleared by playToDmb, clearVideoAd, showVideoAds
	 * and execVideoAdPlay.
	 */
	private boolean mIsShowingVideoAd = false;		/** 타입별 확인용 */
	private boolean mSuccessVideoAd = false;
	/**
	 * True once the timeline runnable has fired. While it stays true, VIDEO_EVENT_LOADED does not
	 * arm a new timer, and onPause resets it.
	 */
	private boolean mTimeLineVideoAd = false;
	
	private PlayerNativeAdsManager mPlayerNativeAdsManager;

	@Override
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(EveryOnPlayerActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 시청하는 동안 스크린 slee 방지함
		 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Reset first so that a fresh launch never keeps a restore state.
		isRestoredActivity = false;
		mRestoredIntent = null;
		if ( savedInstanceState != null ) {
			LogUtils.LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");
			// Reads the nested bundle written by onSaveInstanceState under the same key names.
			Bundle savedBundle = (Bundle) savedInstanceState.getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");
			if ( savedBundle != null ) {
				isRestoredActivity = savedBundle.getBoolean("SDMB_ACTIVITY_isRestoredActivity", false);
				LogUtils.LOGD(TAG, "onCreate() :: isRestoredActivity - "+ isRestoredActivity);
				
				if ( isRestoredActivity ) {
					clearBackStack(null);
					
					Bundle mRestoredBundle = savedBundle.getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
					if ( mRestoredBundle != null ) {
						// Rebuilds an intent that carries only the saved launch extras, so IS_EXIT
						// and the other extras survive process recreation.
						mRestoredIntent = new Intent();
						mRestoredIntent.putExtras(mRestoredBundle);
					}
				}
			}
		}
		// Runs after the restore fields are set, because the layout and fragment setup can reach
		// isExit and the intent extras.
		init();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	
	protected void init() {
		setContentView(R.layout.activity_everon_player);
		
		// The launch intent may have no extras; in that case the content id stays null.
		if(getIntent() != null && getIntent().getExtras() != null){
			setSelectCcContentId(getIntent().getExtras().getString("SELECT_CC_CONTENT_ID"));
		}
		
		mZappingClipLayout = (ZappingClipLayout)findViewById(R.id.zapping_clip_layout);
		mZappingClipLayout.onActivityCreated(this);
		// When the zapping banner hides, playback resumes through execZappingImgBannerOnHide.
		mZappingClipLayout.setShowingZappingCallBack(new BaseZappingMenuLayout.ShowingZappingCallBack() {
			
			@Override
			public void onHide() {
				LogUtils.LOGD(TAG, "mZappingClipLayout : setShowingZappingCallBack() - onHide()");
				
				execZappingImgBannerOnHide();
			}
		});
		
		////////////////////광고////////////////
		mBratanorAdPlayer = (BratanorVideoAd) findViewById(R.id.bratanorVideoAdView);
		mBratanorAdPlayerViewGroup = (LinearLayout) findViewById(R.id.bratanorVideoAdViewGroup);
		mFacebookVideoAdPlayerViewGroup = (RelativeLayout) findViewById(R.id.facebookVideoAdViewGroup);
		mAdsenseVideoAdPlayerViewGroup = (RelativeLayout) findViewById(R.id.adsenseVideoAdViewGroup);
		mInmobiVideoAdPlayerViewGroup = (LinearLayout) findViewById(R.id.inmobiVideoAdViewGroup);
		mPlatbreadVideoAdPlayerViewGroup = (RelativeLayout) findViewById(R.id.platbreadVideoAdViewGroup);
		// The ad manager receives the ad player view plus five container groups, one per video ad
		// source. The last two arguments are null.
		mDmbPlayerAdsManager = new DmbPlayerAdsManager(this, mBratanorAdPlayer, mBratanorAdPlayerViewGroup,
				mFacebookVideoAdPlayerViewGroup, mAdsenseVideoAdPlayerViewGroup,
				mInmobiVideoAdPlayerViewGroup, mPlatbreadVideoAdPlayerViewGroup,
				null, null);
		mDmbPlayerAdsManager.setOnDmbPlayerAdsCallback(this);
		// Resolved through isOnVideoAdLogApiFlag, which yields false if the lookup throws.
		mDmbPlayerAdsManager.saveTordenixVideoAdApiLoggingOnOff(isOnVideoAdLogApiFlag());
		mPlayerNativeAdsManager = new PlayerNativeAdsManager(this);
		// Native banner helpers are attached to the portrait zapping view and are later shown by
		// execZappingImgBanner.
		mPlayerNativeAdsManager.onCreateGeneralAdHelpers((ViewGroup)findViewById(R.id.portrait_preparing_view_zapping), null, false);
		mPlayerNativeAdsManager.setOnPlayerNativeCallback(new PlayerNativeAdsManager.onPlayerNativeCallback() {
			@Override
			public void OnShowingAd(int pAdsType, Object pAdHelper) {
			}
			
			@Override
			public void OnHideAd(int pAdsType, Object pAdHelper) {
			}
			
			// A native ad error still clears the zapping layout's pending runnable. For
			// GENERAL_AD_TNK_NATIVE, playback then resumes as if the banner had been hidden.
			@Override
			public void OnErrorAds(int pAdsType, Object pAdHelper, int pErrorCode) {
				if(mZappingClipLayout != null)
					mZappingClipLayout.removeZappingRunnable();	//광고 에러가 났어도 호출되기때문에
				
				if(pAdsType == AdsHelperFactory.GENERAL_AD_TNK_NATIVE){
					execZappingImgBannerOnHide();
				}
			}
		});
		// Forces the first showVideoAds of this activity instance through the first-zapping
		// branch.
		isNotFirstZappingShowing = false;
		////////////////////////////////////////////
		mClipSeekBar = (VolumeSeekBar)findViewById(R.id.clip_seekbar);
		
		// Created in onCreate on the main thread, so every runnable posted to it runs on the UI
		// thread.
		mHandler = new Handler();

		
		/**
		 * 클릭 이벤트 처리 하는 Fragment
		 */
		Fragment restoredListFragment = getSupportFragmentManager().findFragmentByTag("EveryOnPlayerFragment");
		// Reuses a list fragment the framework restored under the same tag, so a recreated
		// activity does not stack a second one.
		mEveryOnPlayerFragment = restoredListFragment instanceof EveryOnPlayerFragment
				? (EveryOnPlayerFragment) restoredListFragment : new EveryOnPlayerFragment();
		if(mEveryOnPlayerFragment != null) {
			replaceFragment(R.id.clip_list_panel, mEveryOnPlayerFragment, "EveryOnPlayerFragment");
		}
		// 채널 목록(channel_list)을 받아 저장하고, 받으면 목록을 다시 그린다
		EveryOnListManager.getInstance(this).sendEveryOnListResponse(new HttpRequestResultListener() {
			@Override
			public void onResult(Object response) {
				// Posted to mHandler so the fragment's onResume, which redraws the list, runs on
				// the main thread. The isActivityOn check skips it once the activity is gone.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isActivityOn()) mEveryOnPlayerFragment.onResume();
					}
				});
			}

			@Override
			public void onFailure() {
			}
		});
		
		/**
		 * Video 재생 Fragment
		 */
		lockFragment = false;
		
		mUUID  = "APP::OMNINETWORKS::" + AES256.encrypt(getPackageName() + new DeviceUtil(this).getDeviceID());
		
		// Any player fragment restored by the framework is removed first. Flushing the transaction
		// stops replaceFragment from finding the old tag and skipping the new instance.
		removeFragment(mVideoClipPlayerFragmentTag);
		getSupportFragmentManager().executePendingTransactions();
		// The player gets the activity and the shared handler. The event listener is set after the
		// replace.
		mVideoClipPlayerFragment = new VideoEveryOnPlayerFragment(this, mHandler);
		if(mVideoClipPlayerFragment != null) {
			replaceFragment(R.id.video_panel, mVideoClipPlayerFragment, mVideoClipPlayerFragmentTag);
			mVideoClipPlayerFragment.setVideoClipPlayerEventListener(this);
		}
		
		lockFragment = false;
		// Stored before onConfigurationLayout because isPortrait reads this cached value, not the
		// live configuration.
		mCurrentOrientation = getResources().getConfiguration().orientation;
		onConfigurationLayout(getResources().getConfiguration());
	}
	
	/**
	 * clip play init
	 * @param url
	 * @param isStandby
	 */
	public void setVideoTagPlayerContentData(String url, boolean isStandby) {
		// Hides any ad, which also reattaches the player fragment, then starts the given url from
		// position 0. isStandby is not read.
		LogUtils.LOGD(TAG, "EveryOnPlayerActivity setVideoTagPlayerContentData() ");
		LogUtils.LOGD(TAG, "EveryOnPlayerActivity setVideoTagPlayerContentData() "+url);
		
		hideVideoAds();
		
		visibleFragment(true, mVideoClipPlayerFragment, mVideoClipPlayerFragmentTag);
		
		mVideoClipPlayerFragment.setVideoClip(url, 0);
	}
	
	/**
	 * Size threshold for the comma-separated program id history kept in prefs.
	 */
	private final int CC_COUNT = 5;	//다섯개만 히스토리 유지함
	/**
	 * The history is one comma-separated string. With a short history, a new id is put in front;
	 * for example "a,b," plus id "c" gives "c,a,b,", and a null history gives "c,". The contains
	 * check is a substring test on the whole string. Exceptions are logged and nothing is saved.
	 */
	private void saveProgramIdHistory(String programId) {
		LogUtils.LOGD(TAG, "saveProgramIdHistory() :"+programId);
		try {
			String sHistory = PrefUtil.getClipProgramIdHistory(this);
			String sSave = "";
			if(sHistory != null) {
				String datas[] = sHistory.split(",");
				if(datas.length > CC_COUNT) {
					if(sHistory.contains(programId) == false) {
						sSave = sSave + programId + ",";
						for (int i = datas.length; i < 1; i++) {
							sSave = sSave + datas[i] + ",";
						}
					} else {
						sSave = sHistory;
					}
				} else {
					if(sHistory.contains(programId) == false) {
						sSave = programId + "," + sHistory;
					} else {
						sSave = sHistory;
					}
				}
			} else {
				sSave = programId + ",";
			}
			PrefUtil.setClipProgramIdHistory(this, sSave);
			
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		}
	}
	
	
	////////////////////////////////////////////////
	// onConfigurationChanged 
	////////////////////////////////////////////////
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// The orientation is cached before the layout pass that depends on it.
		mCurrentOrientation = newConfig.orientation;
		onConfigurationLayout(newConfig);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void onConfigurationLayout(Configuration newConfig) {
		LogUtils.LOGD(TAG, "onConfigurationLayout() :"+newConfig);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int deviceWidth = dm.widthPixels;
		int deviceHeight = dm.heightPixels;
		
		if(isPortrait()) {
			//portrait
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.clip_list_panel).setVisibility(View.VISIBLE);
			findViewById(R.id.portrait_top_menu).setVisibility(View.VISIBLE);
			findViewById(R.id.everyon_logo_layout).setVisibility(View.VISIBLE);
			int panelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 203, getResources().getDisplayMetrics());
			findViewById(R.id.video_panel_layout).setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, panelHeight));
			
			// Measuring with unspecified specs gives the bar's wanted height even before it has
			// been laid out.
			mClipSeekBar.measure(0, 0);
			int clipSeekBar = mClipSeekBar.getMeasuredHeight();
			mClipSeekBar.setY(panelHeight - (clipSeekBar/2));
			
			// Sends a separate tracker label for each orientation on every layout pass, including
			// the first one in init.
			TrackerManager.getInstance(this, getApplication()).sendTracker(
					getString(R.string.google_category_sdmb), 
					getString(R.string.google_action_sdmb_show), 
					getString(R.string.google_nable_sdmb_show_clip_port));
		} else {
			//landscap
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.clip_list_panel).setVisibility(View.GONE);
			findViewById(R.id.portrait_top_menu).setVisibility(View.GONE);
			findViewById(R.id.everyon_logo_layout).setVisibility(View.GONE);
			findViewById(R.id.video_panel_layout).setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, deviceHeight));
			
			mClipSeekBar.measure(0, 0);
			int clipSeekBar = mClipSeekBar.getMeasuredHeight();
			mClipSeekBar.setY(deviceHeight - clipSeekBar);
			
			TrackerManager.getInstance(this, getApplication()).sendTracker(
					getString(R.string.google_category_sdmb), 
					getString(R.string.google_action_sdmb_show), 
					getString(R.string.google_nable_sdmb_show_clip_land));
		}
		
		
		// 광고에서도 핸들링
		if ( mDmbPlayerAdsManager != null ) {
			// The ad manager relays its own layouts on each orientation change.
			mDmbPlayerAdsManager.onConfigurationChangedAd(newConfig);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public boolean isPortrait() {
		LogUtils.LOGD(TAG, "isPortrait() ::"+mCurrentOrientation);
		// Reflects the last value stored by init or onConfigurationChanged.
		return (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT);
	}
	
	public void replaceFragment(int containerRes, Fragment fragment, String tag) {
		LogUtils.LOGD(TAG, "replaceFragment() :: "+tag);
		
		try {
			// A fragment already registered under this tag is kept as is and the new one is
			// dropped. This makes repeated show calls cheap.
			Fragment _fragment = getSupportFragmentManager().findFragmentByTag(tag);
			LogUtils.LOGD(TAG, "replaceFragment() _fragment :: "+_fragment);
			if(_fragment == null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(containerRes, fragment, tag);
				// Allows the commit after onSaveInstanceState. The transaction runs
				// asynchronously, so a lookup made right after may not see it yet.
				ft.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "replaceFragment() occurred Exception!", e);
		}
	}
	
	public void removeFragment(String tag) {
		LogUtils.LOGD(TAG, "removeFragment() :: "+tag);
		
		try {
			// Does nothing when no fragment has this tag. Exceptions are logged and swallowed.
			if(getSupportFragmentManager().findFragmentByTag(tag) != null) {
				getSupportFragmentManager().beginTransaction()
					.remove(getSupportFragmentManager().findFragmentByTag(tag))
					.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "removeFragment() occurred Exception!", e);
		}
	}
	
	private void visibleFragment(boolean visible, Fragment fragment, String tag) {
		LogUtils.LOGD(TAG, "visibleFragment() visible :"+visible+", tag :"+tag);
		
		// Showing always targets the video panel container, whatever fragment is passed.
		if(visible) {
			replaceFragment(R.id.video_panel, fragment, tag);
		} else {
			removeFragment(tag);
		}
	}
	
	////////////////////////////////////////////////
	//SaveInstanceState 
	////////////////////////////////////////////////
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Wrapped in its own bundle so onCreate can detect a restore by the
		// SDMB_ACTIVITY_isRestoredActivity flag.
		Bundle currentState = new Bundle();
		currentState.putBoolean("SDMB_ACTIVITY_isRestoredActivity", true);
		
		Intent mRestoredIntent = null;
		// Prefers the already restored extras, so they survive more than one recreation in a row.
		if ( this.mRestoredIntent != null )
			mRestoredIntent = this.mRestoredIntent;
		else
			mRestoredIntent = getIntent();
			
		if ( mRestoredIntent != null && mRestoredIntent.getExtras() != null )
			currentState.putBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME", mRestoredIntent.getExtras());
		
		outState.putParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME", currentState);
	}
	
	////////////////////////////////////////////////
	//Activity life cycle
	////////////////////////////////////////////////

	@Override
	protected void onResume() {
		super.onResume();
		// Turns off the transition animation when the activity comes back to the front.
		overridePendingTransition(0, 0);
		/**
		 * Marshmallow Permission
		 */
		if(EasyPermissions.hasMarshmallow()) {
			EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
		}
		
		// Coming back after a pause with the player absent or IDLE shows the image banner.
		startClipVideo();
		
		if(mHandler != null){
			// Cancels any pending timeline ad. It is armed again by the next VIDEO_EVENT_LOADED.
			mHandler.removeCallbacks(runViedoTimeLineAD);
		}
		
		// Assumes init has created the player fragment.
		mVideoClipPlayerFragment.visibleLoadingProgress(false);
	}
	
	private void startClipVideo() {
		// 일시 중지 광고 있는 경우 일시 중지를 해제하도록한다.
		if (mIsPausedAd && mEveryOnPlayerFragment != null && mVideoClipPlayerFragment != null) {
			if(mVideoClipPlayerFragment.getVideoMediaPlayer() == null
					|| mVideoClipPlayerFragment.getVideoMediaPlayer().getClipState() == VideoMediaPlayer.State.IDLE){
				execZappingImgBanner();
			}
		}
	}
	
	/**
	 * TIP :: 에브리온 클립 Api 서버 에러 발생함
	 */
	public void showSelectContentsIdError() {
		// Outside IS_EXIT mode the caller gets RESULT_CLIP and the screen closes. The toast is
		// shown in both cases.
		if(!isExit()) {
			setResult(HomeActivity.RESULT_CLIP);
			finish();
		}
		
		showToast(R.string.msg_clip_contents_id_error);
	}
	
	public boolean showNetworkCheck() {
		// Returns true only on 3G while the first-time notice has not yet been confirmed. When it
		// was confirmed, it returns false after a toast if Wi-Fi is off.
		boolean bReturn = false;
		
		if(is3G()) {
			if(PrefUtil.getFirstClipPopup(this) == true) {
				if(UIHelper.createInstance(this).isWifi() == false) {
					showToast(R.string.network_clip_player_alert_notice);
				}
			} else {
				// The dialog is built once per activity, but the method still returns true on
				// later calls until OK saves the pref.
				if(mFirstDialog == null) {
					mFirstDialog = new CustomAlertDialog.Builder(this);
					mFirstDialog.setTitle(R.string.alert_title_notice);
					mFirstDialog.setMessage(R.string.network_clip_player_alert_notice);
					mFirstDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK records the confirmation so only the toast appears next time,
							// then starts the ad flow.
							PrefUtil.setFirstClipPopup(EveryOnPlayerActivity.this, true);
							showVideoAds();
						}
					});
					
					mFirstDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					mFirstDialog.setCancelable(true);
					mFirstDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					});
					
					
					CustomAlertDialog dialog = mFirstDialog.create(); 
					if(isActivityOn()) {
						dialog.show();
					}
				}
				bReturn = true;
			}
		}
		
		return bReturn;
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if(mHandler != null){
			// Backgrounding cancels the timer, detaches any ad, marks a pause so the next ad
			// request shows the image banner, and lets the next load arm the timer again.
			mHandler.removeCallbacks(runViedoTimeLineAD);
		}
		hideVideoAds();
		mIsPausedAd = true;	//광고 재생시 백그라운드로 갔을때 백그라운드에서 광고 진행여부
		mTimeLineVideoAd = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// The ad manager is released before the containers that held its ad views are emptied.
		if ( mDmbPlayerAdsManager != null )
			mDmbPlayerAdsManager.onDestroyAd();
		
		if ( mBratanorAdPlayerViewGroup != null )
			mBratanorAdPlayerViewGroup.removeAllViews();
		
		if ( mFacebookVideoAdPlayerViewGroup != null )
			mFacebookVideoAdPlayerViewGroup.removeAllViews();
		
		if ( mAdsenseVideoAdPlayerViewGroup != null )
			mAdsenseVideoAdPlayerViewGroup.removeAllViews();
		
		if ( mInmobiVideoAdPlayerViewGroup != null )
			mInmobiVideoAdPlayerViewGroup.removeAllViews();
		
		if ( mPlatbreadVideoAdPlayerViewGroup != null )
			mPlatbreadVideoAdPlayerViewGroup.removeAllViews();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen returning RESULT_CLIP is passed up with the launch extras, then this
		// screen closes as well.
		if ( resultCode == HomeActivity.RESULT_CLIP ) {
			setResult(resultCode, isRestoredActivity ? mRestoredIntent : getIntent());
			finish();
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// OnClickListener
	//////////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// ADS Related Methods
	//////////////////////////////////////////////////////////////////////////////
	
	public void clearVideoAd() {
		// Resets the pause, showing and error flags together.
		mIsPausedAd = false;
		mIsShowingVideoAd = false;
		mIsVideoAdError = false;
	}
	
	public void titleListener(View v) {
		if(v.getId() == R.id.clip_home_btn) {
			// 나갈때 전체 알림 창을 띄우는 로직
			if ( isExit() ) {
				if ( mExitDialog == null )
					mExitDialog = createExitDialog();
				
				showTordenixDefault();	//다이얼로그 띄우기
			}else {
				setResult(HomeActivity.RESULT_CLIP);
				finish();
			}
		}
		else if(v.getId() == R.id.title_right_btn) {	//search Icon
			TrackerManager.getInstance(this, getApplication()).sendTracker(
					getString(R.string.google_action_clip_player_search), 
					getString(R.string.msg_clip_search), null);
			
			Intent it = new Intent(EveryOnPlayerActivity.this, ClipSearchActivity.class);
			// Before opening search, the current content id is saved, and search is told to come
			// back to playback with MOVE_PLAY.
			if (it != null) {
				if(mSelectCcContentId != null){
					PrefUtil.setClipWatchContent(EveryOnPlayerActivity.this, mSelectCcContentId);
				}
				it.putExtra(ClipSearchActivity.MOVE_STATE, ClipSearchActivity.MoveState.MOVE_PLAY);
				startActivityForResult(it, 1000);
				finish();
			}
		}
		else if(v.getId() == R.id.portrait_title_smatoon_btn) {
			// Opens the URL stored under "toonUrl" in SharedPref with an external VIEW intent.
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPref.getString(this, "toonUrl")));
			startActivity(it);
		}
		else if(v.getId() == R.id.portrait_title_clip_btn) {
			Intent it = SDMBIntent.getTargetActivityIntent(this, ClipHomeActivity.class);
			// The IS_EXIT mode is passed on to the clip home screen before this one closes.
			it.putExtra("IS_EXIT", isExit());
			startActivityForResult(it, 1000);
			overridePendingTransition(0,0);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The player fragment handles back first. The activity finishes only when the fragment
		// does not consume it.
		if(mVideoClipPlayerFragment == null || !mVideoClipPlayerFragment.onBackPressed()){
			finish();
		}
	}

	
	@Override
	public void finish() {
		// Covers every exit path, so no close animation is played.
		super.finish();
		
		overridePendingTransition(0,0);
	}
	
	public void setShowVideoAd(boolean visible) {
		mIsShowingVideoAd = visible;
	}
	
	public void setTimeLineVideoAd(boolean visible) {
		mTimeLineVideoAd = visible;
	}

	//////////////////////////////////////////////////////////////////////////////
	// VIED PLAYER ADS RESULT INTERFACE CALLBACK
	//////////////////////////////////////////////////////////////////////////////

	@Override
	public void OnBeforeVideoAd(int pAdsType, Object pAdHelper, Object pDmbChannel) {
		LogUtils.LOGD(TAG, "onChannelSelected() :: OnBeforeVideoAd() :: pAdsType - "+ pAdsType);

		// Only ad types 0 to 6 mark a video ad as showing; other values are ignored.
		switch (pAdsType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			mIsShowingVideoAd = true;
			break;
		}
	}

	@Override
	public void onNextVideoAdsVolume(int pAdsType) {
		LogUtils.LOGD(TAG, "onChannelSelected() :: onNextVideoAdsVolume() :: pAdsType - "+ pAdsType);
	}

	@Override
	public void OnEndVideoAd(int pAdsType, VideoAdBaseHelper pAdHelper, int pResCode, Object pExtraData) {
		LogUtils.LOGD(TAG, "onChannelSelected() :: OnEndVideoAd() :: pAdsType - "+ pAdsType);
		
		// Any finished ad of type 0 to 6 resumes playback through startDmbAfterVideoAds with
		// pIsError false, so it counts as a successful ad.
		switch (pAdsType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			if ( pAdHelper != null )
				startDmbAfterVideoAds(pAdHelper, false, pExtraData);
			else
				startDmbAfterVideoAds(null, false, pExtraData);
			break;
		}
	}

	@Override
	public void OnNotifiedData(int pAdsType, VideoAdBaseHelper pAdHelper, int pResCode, Object pExtraData) {
		LogUtils.LOGD(TAG, "OnNotifiedData() :: pAdsType - "+ pAdsType +", pResCode - "+ pResCode);

		// Only type 6 notifications act here. Mute changes are logged only, and a finish click
		// with ClickData opens the ad link.
		switch (pAdsType) {
		case 6:
			LogUtils.LOGD(TAG, "OnNotifiedData() :: VIDEO_AD_TYPE_HOUSE");
			if(pResCode == HouseVideoAdCodeType.AD_CLICK_MUTE_ACTION){
				if(pExtraData != null && pExtraData instanceof Boolean){
					boolean nIsMuted = (Boolean) pExtraData;
					LogUtils.LOGD(TAG, "OnNotifiedData() :: VIDEO_AD_TYPE_HOUSE : nIsMuted - "+ nIsMuted);
				}
			} else if ( pResCode == HouseVideoAdCodeType.AD_FINISH_CLICK_ACTION ) {
				if ( pExtraData != null && pExtraData instanceof ClickData ) {
					LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: 내부 웹뷰 연동!");
					ClickData nClickData = (ClickData) pExtraData;
					String nLinkUrl = nClickData.getAdLinkUrl();
					String nAdTitle = nClickData.getAdTitle();

					LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: nLinkUrl - "+ nLinkUrl);
					LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: nAdTitle - "+ nAdTitle);
					
					// An ad without a link resumes playback at once instead of opening a dialog.
					if ( TextUtils.isEmpty(nLinkUrl) ) {
						LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: 내부 웹뷰 연동! - 링크 없음!");
						playToDmb(false);
						return;
					}
					
					WebViewDialog webDialog = new WebViewDialog(this);
					webDialog.setLoadUrl(nLinkUrl);
					webDialog.setTitleText(nAdTitle);
					// Playback resumes when the dialog is dismissed. If the activity is no longer
					// on, the dialog is not shown and this path does not resume playback.
					webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							playToDmb(false);
						}
					});
					
					if (isActivityOn()) {
						webDialog.show();
					}
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void OnShowingAd(int pAdsType, Object pAdHelper) {
		LogUtils.LOGD(TAG, "OnShowingAd() :: pAdsType - "+ pAdsType);
		
	}

	@Override
	public void OnHideAd(int pAdsType, Object pAdHelper) {
		LogUtils.LOGD(TAG, "OnHideAd() :: pAdsType - "+ pAdsType);

	}

	@Override
	public void OnErrorAds(int pAdsType, Object pAdHelper, int pErrorCode) {
		LogUtils.LOGD(TAG, "OnErrorAds() :: pAdsType - "+ pAdsType +", pErrorCode - "+ pErrorCode);
		// An error from any video ad type 0 to 6 falls back to the image zapping banner.
		switch (pAdsType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			execZappingImgBanner();	//동영상 광고 에러시에 이미지 배너를 표출
			break;
		}
	}
	
	/**
	 * 클립도 광고에러 경우 즉시 클립 플레이어 표출로 전환됨
	 * @param pIsError
	 */
	private void startDmbAfterVideoAds(VideoAdBaseHelper pHelper, boolean pIsError, Object pExtraData) {
		// Records whether the ad failed, hides that ad's view when a helper is given, then resumes
		// content.
		LogUtils.LOGD(TAG, "startDmbAfterVideoAds() :: pIsError - "+ pIsError);
		// 광고 실패여부를 확인한다.
		
		mIsVideoAdError = pIsError;
		
		if ( pHelper != null )
			pHelper.hideVideoAd();
		else
			LogUtils.LOGE(TAG, "startDmbAfterVideoAds() :: VideoAdBaseHelper is Null!");
		playToDmb(pIsError);
	}
	
	private void playToDmb(boolean pIsError) {
		LogUtils.LOGD(TAG, "playToDmb() :: pIsError - "+ pIsError);
		
		mIsShowingVideoAd = false;
		
		//광고가 끝나면 다시 video 플레이 되도록
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(isActivityOn() == true)
					mEveryOnPlayerFragment.setVideoTagContentData(false);
			}
		}, 500);
		
		// Only an ad that ended without error marks the ad step as successful for the player.
		if ( !pIsError ) {
			setSuccessVideoAd(true);
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	// Exit Dialog - 사용 optional
	//////////////////////////////////////////////////////////////////////////////
	
	private Dialog createExitDialog() {
		Dialog returnDialog = null;
		
		CustomAlertDialog.Builder dlg = new CustomAlertDialog.Builder(this);
		dlg.setTitle(R.string.btn_exit);
		dlg.setMessage(getString(R.string.app_name) + getString(R.string.msg_exit));
		dlg.setPositiveButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Exit closes this screen and broadcasts the app-wide finish action. Cancel and
				// back only dismiss the dialog.
				finish();
				sendBroadcast(new Intent("com.tordenix.android.dmb.action.finishAllApplication"));
			}
		});
		dlg.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				
			}
		});
		returnDialog = dlg.create();
		
		
		return returnDialog;
	}
	
	/**
	 * Dialog 호출
	 */
	private void showTordenixDefault() {
		// Requires mExitDialog to have been created, which titleListener does just before this
		// call.
		if ( !mExitDialog.isShowing() )
			mExitDialog.show();
	}
	
	public boolean isExit() {
		boolean isExit = false;
		Intent mIntent = null;
		if ( isRestoredActivity )
			mIntent = mRestoredIntent;
		else
			mIntent = getIntent();
		
		// Reads IS_EXIT from the restored extras after recreation, else from the launch intent. A
		// missing intent or extra gives false.
		if ( mIntent != null && mIntent.getBooleanExtra("IS_EXIT", false))
			isExit = true;
		
		return isExit;
	}


	
	public String getSelectCcContentId() {
		LogUtils.LOGD(TAG, "getSelectCcContentId() :"+mSelectCcContentId);
		return mSelectCcContentId;
	}
	
	public void setSelectCcContentId(String contentId) {
		LogUtils.LOGD(TAG, "setSelectCcContentId :"+contentId);
		mSelectCcContentId = contentId;
	}
	
	private Runnable runViedoTimeLineAD = new Runnable() {
		@Override
		public void run() {
			// Set before showVideoAds so that VIDEO_EVENT_LOADED does not arm another timer until
			// onPause resets the flag.
			mTimeLineVideoAd = true;
			showVideoAds();
		}
	};
	
	//////////////////////////////////////////////////////////////////////////////
	// Video Player Traker Log
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * IVideoPlayerEventListener
	 */
	@Override
	public void onVideoClickEvent(int what, int nEvent, boolean isEvent, IVideoEventResultListener listener) {
		LogUtils.LOGD(TAG, "onClickEvent() what:"+what+","+nEvent+","+isEvent);
		
		// VIDEO_EVENT_VIDEO_AD keeps the player's listener and shows an ad now. VIDEO_EVENT_LOADED
		// restarts the timer; for example, a clip loaded at 0 min gives an ad at 6 min, and a new
		// load at 4 min moves it to 10 min.
		switch(what){
		case VIDEO_EVENT_VIDEO_AD:
			mVideoEventResultListener = listener;
			showVideoAds();
			break;
		case VIDEO_EVENT_LOADED:
			if(mHandler != null) {
				mHandler.removeCallbacks(runViedoTimeLineAD);
			}
			
			if(!mTimeLineVideoAd){
				mHandler.postDelayed(runViedoTimeLineAD, VIEDO_TIMELINE_AD_MAX);
			}
			
			break;
		}
	}

	/**
	 * IVideoPlayerEventListener
	 */
	@Override
	public boolean isVideoEnd() {
		LogUtils.LOGD(TAG, "onEnd() ");
		// Always reports the video as not ended.
		return false;
	}
	
	/**
	 * IVideoPlayerEventListener
	 */
	@Override
	public void onVideoError(int what, int currentTime) {
	}

	/**
	 * IVideoPlayerEventListener
	 */
	@Override
	public String getVideoNextClipTitle() {
		String title = null;
		LogUtils.LOGD(TAG, "getNextClipTitle() ");
		// Always returns null, so no next-clip title is offered.
		return title;
	}
	
	/**
	 * IVideoPlayerEventListener
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void updataVideoProgress(int progress, boolean isDuration) {
		LogUtils.LOGD(TAG, "updataProgress() :: "+progress+","+isDuration);
	}
	
	/**
	 * IVideoPlayerEventListener
	 */
	@Override
	public void requestVideoTagLog(int playPoint, int playtime) {
		
	}

	
	public void setSuccessVideoAd(boolean success){
		// The player reads this value back through isSuccessVideoAd.
		mSuccessVideoAd = success;
	}
	
	@Override
	public boolean isSuccessVideoAd(){
		LogUtils.LOGD(TAG, "isSuccessVideoAd() : "+mSuccessVideoAd);
		return mSuccessVideoAd;
	}
	
	public Zappings getZappings() {
		// Returns null until the zapping images are marked as downloaded. After that it returns
		// the application's cached "clip_zapping" set.
		if(!SharedPref.getBoolean(getApplicationContext(), "zapping_img_download")) {
			return null;
		}
		
		return ((SmartDMBApplication)getApplicationContext()).getZappings("clip_zapping");
	}

	public void hideVideoAds() {
		try{
			// Reattaches the player fragment before pausing the ad manager. Exceptions are logged,
			// so a failure here does not stop the caller.
			visibleFragment(true, mVideoClipPlayerFragment, mVideoClipPlayerFragmentTag);
			if ( mDmbPlayerAdsManager != null ){
				mDmbPlayerAdsManager.onPauseAd();
			}
		}catch(Exception e){
			LogUtils.LOGE(TAG, "", e);
		}
	}
	
	public void showVideoAds() {
		LogUtils.LOGD(TAG, "showVideoAds()");
		
		// The player is detached and its onBackPressed is called, the seek bar is hidden, and the
		// showing flag is reset before an ad source is chosen.
		visibleFragment(false, mVideoClipPlayerFragment, mVideoClipPlayerFragmentTag);
		if(mVideoClipPlayerFragment != null){
			mVideoClipPlayerFragment.onBackPressed();
		}
		
		mClipSeekBar.setVisibility(View.INVISIBLE);
		
		mIsShowingVideoAd = false;

		if(!isNotFirstZappingShowing) {
			LogUtils.LOGD(TAG, "showVideoAds() :: NOT isNotFirstZappingShowing");
			
			// Right after a pause, the image banner is used instead of a video ad.
			if (mIsPausedAd) {
				LogUtils.LOGD(TAG, "showVideoAds() :: SHOW ZAPPING");
				execZappingImgBanner();
			} 
			else {
				ArrayList<Integer> arrPlatformList = new ArrayList<Integer>();
				arrPlatformList.add(AdsHelperFactory.GENERAL_AD_HOUSE_ZAPPING);
				// Asks for an ad type for clip zapping, offering the house zapping platform. For
				// example, adType 3 plays a video ad, while a value outside 0 to 6, such as 7,
				// falls back to the banner.
				int adType = AdsAccountHelper.getAdsType(getApplicationContext(), AdsAccountHelper.PlatformList.CLIP_ZAPPING, arrPlatformList);
				LogUtils.LOGD(TAG, "showVideoAds() :: adType - "+ adType);
				
				if ( 0 <= adType && adType <= 6 ) {
					LogUtils.LOGD(TAG, "showVideoAds() :: SHOW Video AD");
					execVideoAdPlay(adType);
				} else { // 광고가 없으면 이미지 배너
					LogUtils.LOGD(TAG, "showVideoAds() :: NO Video Ads - Zapping Image Banner");
					execZappingImgBanner();
				}
			}
			isNotFirstZappingShowing = true;
		}
		else {
			LogUtils.LOGD(TAG, "showVideoAds() :: isNotFirstZappingShowing");
			
			if(mIsPausedAd){
				LogUtils.LOGD(TAG, "showVideoAds() :: SHOW IMAGE ZAPPING");
				execZappingImgBanner();
			}
			else {
				LogUtils.LOGD(TAG, "showVideoAds() :: SHOW Video AD");
				
				ArrayList<Integer> arrPlatformList = new ArrayList<Integer>();
				arrPlatformList.add(AdsHelperFactory.GENERAL_AD_HOUSE_ZAPPING);
				int adType = AdsAccountHelper.getAdsType(getApplicationContext(), AdsAccountHelper.PlatformList.CLIP_ZAPPING, arrPlatformList);
				LogUtils.LOGD(TAG, "showVideoAds() :: adType - "+ adType);
				
				if ( 0 <= adType && adType <= 6 ) {
					LogUtils.LOGD(TAG, "showVideoAds() :: SHOW Video AD");
					execVideoAdPlay(adType);
				} else { // 광고가 없으면 이미지 배너
					LogUtils.LOGD(TAG, "showVideoAds() :: NO Video Ads - Zapping Image Banner");
					execZappingImgBanner();
				}
			}
		}
	}
	
	private void execVideoAdPlay(int nAdType) {
		LogUtils.LOGD(TAG, "execVideoAdPlay() nAdType : "+ nAdType);
		LogUtils.LOGD(TAG, "showVideoAds() :: execVideoAdPlay() : mIsShowingVideoAd - "+ mIsShowingVideoAd);

		// When an ad is already showing, it is closed and playback comes back; the banner is added
		// only if the last ad failed. Otherwise the ad manager starts the chosen type.
		if(mIsShowingVideoAd) {
			
			hideVideoAds();	//광고를 종료했을 경우 영상을 종료 시켜주고 다시 재생하도록 한다.
			
			LogUtils.LOGD(TAG, "showVideoAds() :: execVideoAdPlay() : mIsVideoAdError - "+ mIsVideoAdError);
			if ( mIsVideoAdError ) {
				LogUtils.LOGD(TAG, "showVideoAds() :: SHOW IMAGE ZAPPING");
				execZappingImgBanner();
			}
			
			mIsShowingVideoAd = false;
		} else {
			
			LogUtils.LOGD(TAG, "showVideoAds() :: VIDEO ZAPPING!");
			
			if ( mDmbPlayerAdsManager != null && mEveryOnPlayerFragment != null)
				mDmbPlayerAdsManager.onChannelSelected(nAdType, null);
		}
	}
	
	private void execZappingImgBanner() {
		LogUtils.LOGD(TAG, "execZappingImgBanner()");
		try{
			// Clears the pause and error flags, so startClipVideo and showVideoAds pick a video ad
			// again next time.
			mIsPausedAd = false;
			mIsVideoAdError = false;
			
			getTargetZappingCampaign();
			
			if(mZappingClipLayout != null){
				
				// Passes null when no zapping data is cached, otherwise the zapping for the
				// location key this screen uses.
				mZappingClipLayout.setZapping(getZappings() != null ? getZappings().getTargetLocZapping("61"):null);
				
				if(mPlayerNativeAdsManager != null)
					mZappingClipLayout.onPreparingForPlay(null, mPlayerNativeAdsManager.showClipPlayerNativeBanner(true));
			}
			
			// Showing the banner counts as a successful ad step for the player's isSuccessVideoAd
			// check.
			setSuccessVideoAd(true);	//광고 있음 성공으로 설정
		}catch(Exception e){
			LogUtils.LOGE(TAG, "", e);
		}
	}
	
	private void execZappingImgBannerOnHide() {
		LogUtils.LOGD(TAG, "execZappingImgBannerOnHide");
		
		// If the player asked for an ad, the player comes back, is told the ad is hidden, and the
		// listener is dropped so it is notified only once. Otherwise the list fragment reloads
		// content.
		if(mVideoEventResultListener != null){
			hideVideoAds();
			visibleFragment(true, mVideoClipPlayerFragment, mVideoClipPlayerFragmentTag);
			mVideoEventResultListener.onHideVideoAd();
			mVideoEventResultListener = null;	//매번 초기화 해주고
		}else if(mEveryOnPlayerFragment != null){
			mEveryOnPlayerFragment.setVideoTagContentData(false);
		}
	}
	
	public ZappingCampaign getTargetZappingCampaign() {
		// Returns null when no zappings are cached or the lookup throws.
		ZappingCampaign campaign = null;
		
		try{
			if(getZappings() != null)
				campaign = getZappings().getTargetZappingCampaign();
		}catch(Exception e){
			LogUtils.LOGE(TAG, "", e);
		}
		
		return campaign;
	}
	
	public boolean isOnVideoAdLogApiFlag() {
		boolean nResult = false;

		LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag()");

		try {
			// Any exception from the lookup yields false, so ad logging stays off.
			nResult = HttpRequestWorker.isOnVideoAdLogApiFlag(getApplicationContext());
			LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag() :: nResult - "+ nResult);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "isOnVideoAdLogApiFlag() occurred AdsErrorException!", e);
			nResult = false;
		}

		return nResult;
	}
	
	@SuppressWarnings("deprecation")
	public void onClickZappingAction(String zappingType, Zapping zapping) {
		// Without a network, a toast is shown and the click is ignored. A null zapping is ignored
		// too.
		if(!isNetworkAvailable()){
			showToast(R.string.msg_network_state_msg);
			return;	//네트웍 없으면 바로 나가기 네트웍 상태 팝업 있음
		}
		
		if(zapping == null){
			return;
		}
		
		LogUtils.LOGD(TAG, "onClickZappingAction "+zapping.getBnr_type());
		if(zapping.getBnr_type() != null){
			// A non-numeric banner type throws NumberFormatException out of this method. The click
			// log runs on a daemon thread marked "C".
			int type = Integer.parseInt(zapping.getBnr_type());
			
			Thread t = new Thread(new PlayerActivity.ZappingLogRunnable(this, null, zapping, zappingType, "C"));
			t.setDaemon(true);
			t.start();
			
			switch (type) {
				case Zapping.BANNER_TYPE_CHANNEL:
				{	//dmb 채널로 이동
					// The channel is looked up synchronously. Its watch record is updated in the
					// background, then the live player opens with IS_EXIT from the launch intent
					// and this screen closes. An unknown channel just closes the screen.
					DMBChannel channel = TcGoodsListManager.getInstance(this).getSyncDMBChannel(this, zapping.getChannel_id());
					if(channel != null){
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								ChannelManager channelManager = new ChannelManager(EveryOnPlayerActivity.this);
								channelManager.updateWatchLiveChannel(channel);
								return null;
							}
							@Override
							protected void onPostExecute(Void result) {				
								Intent intent = SDMBIntent.getTargetPlayer();
								if(intent != null && intent != null) {
									intent.putExtra("IS_EXIT", getIntent() != null && getIntent().getBooleanExtra("IS_EXIT", false));
									startActivityForResult(intent, 1000);
									overridePendingTransition(0,0);
									EveryOnPlayerActivity.this.finish();
								}
							}
						}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
					}else{
						finish();
					}
				}
					break;
				case Zapping.BANNER_TYPE_INNER_WEBVIEW:	//내부 웹뷰
				{
					WebViewDialog webDialog = new WebViewDialog(this);
					webDialog.setLoadUrl(zapping.getLink_url());
					webDialog.setTitleText(getString(R.string.app_name));
					webDialog.show();
				}
					break;
				case Zapping.BANNER_TYPE_OUTER_WEBVIEW:	//외부 웹브라우저
					// An exception from starting the external browser, such as no app able to
					// handle the link, is logged and ignored.
					if(zapping.getLink_url() != null) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(zapping.getLink_url()));
							startActivity(intent);
						} catch (Exception e) {
							LogUtils.LOGE(TAG, "", e);
						}
					}
					break;
					
				case Zapping.BANNER_TYPE_LAUNCH_PACKAGE:	//패키지명
					try{
						if(zapping.getLink_url() != null){
							DMBUtil.isLaunchPackage(getApplicationContext(), zapping.getLink_url());
						}
					} catch(Exception e){
						LogUtils.LOGE(TAG, "", e);
					}
					break;
					
				case Zapping.BANNER_TYPE_EVENT:	//서비스 웹
					// Service web handles supported tags. Otherwise "notice" appends link_url to
					// the event URL as a path ("12" gives event URL + "/12"), "help" opens the
					// help page, and other tags do nothing.
					if(!goServiceWeb(zapping.getBnr_tag(), zapping.getLink_url())) {
						if(TextUtils.equals(zapping.getBnr_tag(), "notice")) {	//웹으로 처리
							Intent it = new Intent(this, SettingWebViewActivity.class);
							it.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.menu_noti));
							if(zapping.getLink_url() != null) {
								it.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)+"/"+zapping.getLink_url()));
							} else {
								it.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
							}
							startActivity(it);
						} else if(TextUtils.equals(zapping.getBnr_tag(), "help")) {
							Intent it = new Intent(this, SettingWebViewActivity.class);
							it.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.btn_help));
							it.putExtra("com.tordenix.android.dmb.extra.URL", (HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help))));
							startActivityForResult(it, 1000);
						}
					}
					break;
				case Zapping.BANNER_TYPE_DIRECT:	//컨텐츠 업데이트
				{
					// The banner's link becomes the new content id. If the player does not consume
					// back, the list fragment's onResume reloads content for that id.
					if(zapping.getLink_url() != null){
						setSelectCcContentId(zapping.getLink_url());
						if((mVideoClipPlayerFragment == null
								|| !mVideoClipPlayerFragment.onBackPressed())
								&& mEveryOnPlayerFragment != null) {
							
							mEveryOnPlayerFragment.onResume();	//액자 컨텐츠 서치 api 호출하도록 onResume에
						}
					}
				}
			}
		}
	}
	
	public boolean goServiceWeb(String tag, String url) {
		// True only when WebServiceActivity supports the tag. The URL extra is added only when url
		// is non-empty.
		boolean nResult = false;
		
		if(WebServiceActivity.isSupportedTag(this, tag)){
			Intent it = SDMBIntent.getTargetActivityIntent(this, WebServiceActivity.class);
			it.putExtra("SELECT_TAG", tag);
			if(url != null && !TextUtils.isEmpty(url)){
				it.putExtra("SELECT_TAG_URL", url);
			}
			startActivityForResult(it, 1000);
			nResult = true;
		}
		return nResult;
	}
}
