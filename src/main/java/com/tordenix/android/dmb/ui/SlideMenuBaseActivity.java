/*
 * Base activity for screens with a left slide-out drawer menu. onCreate creates a live-thumbnail
 * manager, and the lifecycle callbacks below drive it. onPostCreate finds the drawer views and
 * attaches a listener that tracks the open state. The first slideMenuListener overload closes the
 * drawers; the second also sends a tracker event and routes the chosen menu item by its service
 * type and tag to a handler. Except for the dmb+ launch, each handler first checks the network.
 * Inside a PlayerActivity, the notice, help and setting handlers add a fragment and call
 * changeScreenOrientation(true); elsewhere they start a separate activity.
 */
package com.tordenix.android.dmb.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.core.ChannelLiveThumbnailManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.fragments.SettingFragment;
import com.tordenix.android.dmb.fragments.WebFragment;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.AppServiceListResponse;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.widget.LeftMenuView;
import com.tordenix.android.dmb.util.LogUtils;

/**
 *
 * 사이드메뉴를 연동하는 액티비티의 공통기능 모듈
 *
 */
public abstract class SlideMenuBaseActivity extends DMBActivity {

	/**
	 * Set during construction by calling getLOGTAG(), which subclasses can override; the value is
	 * fixed from then on.
	 */
	private String TAG = getLOGTAG();

	@Override protected String getLOGTAG() {
		return LogUtils.makeLogTag(SlideMenuBaseActivity.class);
	}

	/**
	 * Both stay null until onPostCreate looks them up, so a layout without a drawer leaves them
	 * null; every use of mDrawerLayout checks for that.
	 */
	protected DrawerLayout mDrawerLayout = null;
	protected LeftMenuView mLeftMenuView = null;

	/**
	 * Follows the drawer's open state; the listener updates it and onPostCreate seeds it.
	 * isDrawerOpened() and closeMenuDrawer() read it instead of asking the DrawerLayout.
	 */
	private boolean isDrawerOpened;

	/**
	 * Created in onCreate and then driven by onResume, onPause and onDestroy.
	 */
	protected ChannelLiveThumbnailManager mChannelLiveThumbnailManager;

	/**
	 * Public and never written in this class; while true, onPause leaves the thumbnail manager
	 * running.
	 */
	public boolean isActivityAdCall = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created right after super.onCreate, so a subclass's onCreate code that runs after its
		// own super call can already use the manager.
		mChannelLiveThumbnailManager = new ChannelLiveThumbnailManager(
				SlideMenuBaseActivity.this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// onPostCreate runs after the subclass's onCreate has set its content view, so these
		// lookups can find the drawer views.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mLeftMenuView = (LeftMenuView) findViewById(R.id.drawer_menu);
		if (mDrawerLayout != null) {
			mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
					Gravity.START);
			mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					isDrawerOpened = true;
					//좌측 왼쪽 메뉴 열었을때.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The open event is logged with the fixed id "003". The request runs
							// on a new thread so that it does not block the UI thread that
							// delivers drawer callbacks.
							new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
									"003",null);
						}
					}).start();
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					super.onDrawerClosed(drawerView);
					isDrawerOpened = false;
				}

				@Override
				public void onDrawerStateChanged(int newState) {
					super.onDrawerStateChanged(newState);
					LogUtils.LOGD(TAG,
							"onDrawerStateChanged :" + newState);
					// Every state change and every slide step scrolls the menu's container back to
					// its top, so the menu always appears from the first item.
					View view = findViewById(R.id.left_scroll);
					view.scrollTo(0, 0);
				}

				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					super.onDrawerSlide(drawerView, slideOffset);
					LogUtils.LOGD(TAG,
							"onDrawerSlide :" + slideOffset);
					View view = findViewById(R.id.left_scroll);
					view.scrollTo(0, 0);
				}
			});
			// The listener only reports later transitions, so the flag starts from the drawer's
			// current state; a drawer that is already open after creation then counts as open.
			isDrawerOpened = mDrawerLayout.isDrawerOpen(Gravity.START);
		}
	}

	/**
	 * 왼쪽 슬라이드 메뉴 열림 여부 확인
	 */
	public boolean isDrawerOpened() {
		return isDrawerOpened;
	}

	/**
	 * 왼쪽 슬라이드 메뉴 닫기
	 */
	public void closeMenuDrawer() {
		// closeDrawer is called only when the cached flag says the drawer is open; with no drawer
		// in the layout nothing happens.
		if (mDrawerLayout != null && isDrawerOpened() ) {
			mDrawerLayout.closeDrawer(Gravity.START);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(mChannelLiveThumbnailManager != null){
			mChannelLiveThumbnailManager.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// When isActivityAdCall is true, the thumbnail manager is not paused. onResume and
		// onDestroy forward to it regardless of the flag.
		if(!isActivityAdCall) {
			if(mChannelLiveThumbnailManager != null){
				mChannelLiveThumbnailManager.onPause();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mChannelLiveThumbnailManager != null){
			mChannelLiveThumbnailManager.onDestroy();
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An exception thrown by a superclass's result handling is logged here and does not
		// propagate.
		try {
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			LogUtils.LOGE(TAG,  "onActivityResult() Exception!!", e);
		}
	}

	/**
	 * LeftMenu ListView item click listener
	 *
	 * @param view
	 */
	public void slideMenuListener(View view) {
		// Clicking a plain view only closes all drawers; nothing is tracked or launched.
		LogUtils.LOGD(TAG,  "slideMenuListener(" + view + ")");
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawers();
		}
	}


	/**
	 * LeftMenu ListView item click listener
	 *
	 * @param serviceData
	 */
	public void slideMenuListener(final AppServiceListResponse.Data serviceData) {
		LogUtils.LOGD(TAG,  "slideMenuListener(" + serviceData + ")");
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawers();
		}
		// The drawers are closed even for a null item, but a null item sends no tracker event and
		// triggers no handler.
		if(serviceData == null) {
			return;
		}

		// The tracker event uses the item's title as its label.
		TrackerManager.getInstance(SlideMenuBaseActivity.this, SlideMenuBaseActivity.this.getApplication())
			.sendTracker(	getString(R.string.google_category_sdmb),
							getString(R.string.google_action_sdmb_side_menu),
							serviceData.getTitle());

		// service_type is parsed from a string. Values up to 1 are static tags, 3 is an external
		// launch, and any other value goes to the web service. For example, a type "3" item with
		// tag "dmb+" opens its service_action URI.
		final int mServiceType  = Integer.valueOf(serviceData.getService_type());
		final String mServiceTag  = serviceData.getTag();

		if (mServiceType <=1) {

			// A static item without a tag does nothing. A tag that matches none of the branches
			// below is ignored with no message.
			if(TextUtils.isEmpty(mServiceTag)) {
				return;
			}

			/**
			 * (탭,랜딩형)-static
			 */
			if (TextUtils.equals("home", mServiceTag)) {
				onHomeClick();

			} else if (TextUtils.equals("notice", mServiceTag)) {
				onNoticeClick();

			} else if (TextUtils.equals("help", mServiceTag)) {
				onHelpClick(serviceData);

			} else if (mServiceTag != null && mServiceTag.startsWith("clip")) {
				onClipClick(serviceData);

			} else if (TextUtils.equals("out_link", mServiceTag)) {
				onLinkClick(serviceData);

			} else if (TextUtils.equals("custom", mServiceTag)) {
				onCustomClick(serviceData);

			} else if (TextUtils.equals("set", mServiceTag)) {
				onSettingClick();
			}

		} else if(mServiceType == 3){
			/**
			 * (외부연동형)-out
			 */
			if(isNetworkAvailable()) {

				// Only the "dmb+" tag is supported for type 3; any other tag shows the
				// not-supported toast.
				if (TextUtils.equals("dmb+", mServiceTag)) {
					// With a handler, the launch runs after 1000 ms; without one, it runs at once.
					// Both branches do the same work: view service_action as a URI, then log the
					// item's log id on a background thread.
					if (mHandler!=null) {
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								Intent mServiceIntent = SDMBIntent.newIntent(Intent.ACTION_VIEW);
								mServiceIntent.setData(Uri.parse(serviceData.getService_action()));
								try {
									startActivity(mServiceIntent);
								} catch (ActivityNotFoundException e) {
									LogUtils.LOGE(TAG, "", e);
								}
								// The network is checked again before logging, because the launch
								// may run a second after the first check.
								if (isNetworkAvailable()) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
													serviceData.getLogid(),null);
										}
									}).start();
								}
							}
						}, 1000);
					} else {
						Intent mServiceIntent = SDMBIntent.newIntent(Intent.ACTION_VIEW);
						mServiceIntent.setData(Uri.parse(serviceData.getService_action()));
						try {
							startActivity(mServiceIntent);
						} catch (ActivityNotFoundException e) {
							LogUtils.LOGE(TAG, "", e);
						}
						if (isNetworkAvailable()) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
											serviceData.getLogid(),null);
								}
							}).start();
						}
					}
				} else {
					showToast(R.string.toast_not_supported_service_tag);
				}
			} else {
				showNetworkMsg();
			}

		} else {
			/**
			 * (탭,랜딩형)-web
			 */
			if(isNetworkAvailable()) {

				// goServiceWeb returns false when WebServiceActivity does not accept the tag, and
				// the user gets the not-supported toast.
				if (!goServiceWeb(serviceData, null)) {
					showToast(R.string.toast_not_supported_service_tag);
				}

			} else {
				showNetworkMsg();
			}
		}
	}

	/**
	 * The toast appears only if the network is still unavailable at the moment of the call;
	 * callers use it after their own check fails.
	 */
	public void showNetworkMsg() {
		if(!isNetworkAvailable()){ // network check
			showToast(R.string.msg_network_state_msg);
		}
	}

	public void onHomeClick() {
		if(isNetworkAvailable()){ // network check
			// Inside the player, Home asks for confirmation. Confirming returns RESULT_EXIT with
			// this activity's own intent and finishes; cancelling closes the dialog. On other
			// screens Home only closes the drawers.
			if(this instanceof PlayerActivity) {
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(SlideMenuBaseActivity.this);
				builder.setTitle(R.string.btn_exit);
				builder.setMessage(getString(R.string.app_name) + getString(R.string.msg_exit));
				builder.setPositiveButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(HomeActivity.RESULT_EXIT, getIntent());
						finish();
					}
				});
				builder.setNegativeButton(R.string.btn_cancel, null);
				builder.create().show();

			} else {
				if (mDrawerLayout != null) {
					mDrawerLayout.closeDrawers();
				}
			}

		}else{
			showNetworkMsg();
		}

	}

	private void onNoticeClick() {
		if (isNetworkAvailable()) {
			// Outside the player, the notice page opens in SettingWebViewActivity, with the title
			// and URL passed as extras. Inside the player, the same page is shown as a WebFragment
			// after a 300 ms delay.
			if(!(this instanceof PlayerActivity)) {
				Intent intent = new Intent(this, SettingWebViewActivity.class);
				intent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.menu_noti));
				intent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
				new Thread(new Runnable() {
					@Override
					public void run() {
						new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
								"102",null);
					}
				}).start();
				startActivity(intent);

			} else {
				// Fragment shift
				final PlayerActivity playerActivity = (PlayerActivity) SlideMenuBaseActivity.this;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// If the portrait menu is checked, it is toggled before the fragment is
						// added. The fragment receives TITLE and URL arguments, and the log id
						// "102" is sent on a background thread.
						if (playerActivity.mPortraitMenulayout.mChecked) {
							playerActivity.mPortraitMenulayout.toggle();
						}
						WebFragment notiFragment = new WebFragment();
						Bundle bundle = new Bundle();
						bundle.putString("TITLE", getString(R.string.menu_noti));
						bundle.putString("URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_event)));
						notiFragment.setArguments(bundle);
						new Thread(new Runnable() {
							@Override
							public void run() {
								new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
										"102",null);
							}
						}).start();
						playerActivity.addFragment(notiFragment, "NotiFragment");
						playerActivity.changeScreenOrientation(true);
					}
				}, 300L);
			}

		} else {
			showNetworkMsg();
		}
	}

	private void onHelpClick(final AppServiceListResponse.Data serviceData) {
		if (isNetworkAvailable()) {
			if(this instanceof PlayerActivity) {
				// Fragment shift
				final PlayerActivity playerActivity = (PlayerActivity) this;

				// Same pattern as the notice fragment, but it runs immediately instead of after a
				// delay.
				if (playerActivity.mPortraitMenulayout.mChecked) {
					playerActivity.mPortraitMenulayout.toggle();
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
								serviceData.getLogid(),null);
					}
				}).start();
				WebFragment helpFragment = new WebFragment();
				Bundle bundle = new Bundle();
				// The HELP flag is the only argument that the notice fragment does not get.
				bundle.putBoolean("HELP", true);
				bundle.putString("TITLE", getString(R.string.btn_help));
				bundle.putString("URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)));
				helpFragment.setArguments(bundle);
				playerActivity.addFragment(helpFragment, "HelpFragment");
				playerActivity.changeScreenOrientation(true);

			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
								serviceData.getLogid(),null);
					}
				}).start();
				Intent intent = new Intent(this, SettingWebViewActivity.class);
				intent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.btn_help));
				intent.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)));
				// Every launch in this class uses request code 1000. onActivityResult here only
				// passes it to the superclass.
				startActivityForResult(intent,1000);

			}

		} else {
			showNetworkMsg();
		}
	}

	private void onClipClick(final AppServiceListResponse.Data serviceData) {
		if (isNetworkAvailable()) {
			if(this instanceof PlayerActivity) {
				PlayerActivity playerActivity = (PlayerActivity) this;
				if (playerActivity.mPortraitMenulayout.mChecked) {
					playerActivity.mPortraitMenulayout.toggle();
				}
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
							serviceData.getLogid(),null);
				}
			}).start();

			// The item's color field carries a clip content id. When it is present,
			// ClipPlayerActivity opens with that id; when it is empty, ClipHomeActivity opens.
			// Both launches turn off the transition animation.
			if (serviceData != null && !TextUtils.isEmpty(serviceData.getColor())) {
				Intent intent = SDMBIntent.getTargetActivityIntent(SlideMenuBaseActivity.this, ClipPlayerActivity.class);
				intent.putExtra("SELECT_CC_CONTENT_ID", serviceData.getColor());
				startActivityForResult(intent,1000);
				overridePendingTransition(0, 0);
			} else {
				Intent intent = SDMBIntent.getTargetActivityIntent(this, ClipHomeActivity.class);
				startActivityForResult(intent,1000);
				overridePendingTransition(0, 0);
			}

		} else {
			showNetworkMsg();
		}
	}

	/**
	 * 외부 링크로 이동한다.
	 */
	private void onLinkClick(final AppServiceListResponse.Data serviceData) {
		if (isNetworkAvailable()) {
			if(this instanceof PlayerActivity) {
				PlayerActivity playerActivity = (PlayerActivity) this;
				if (playerActivity.mPortraitMenulayout.mChecked) {
					playerActivity.mPortraitMenulayout.toggle();
				}
			}

			new Thread(new Runnable() {
				@Override
				public void run() {
					new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
							serviceData.getLogid(),null);
				}

			}).start();


			// The color field serves as the external URL. When it is empty, the log is still sent,
			// but nothing opens.
			if(serviceData != null && !TextUtils.isEmpty(serviceData.getColor())) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(serviceData.getColor())));
					overridePendingTransition(0, 0);
				} catch (ActivityNotFoundException e) {
					LogUtils.LOGE(TAG, "", e);
				}
			}

		} else {
			showNetworkMsg();
		}
	}

	/**
	 * 저장된 툰 페이지(없으면 기본 주소)로 이동한다.
	 */
	private void onCustomClick(final AppServiceListResponse.Data serviceData) {
		if (isNetworkAvailable()) {
			if(this instanceof PlayerActivity) {
				PlayerActivity playerActivity = (PlayerActivity) this;
				if (playerActivity.mPortraitMenulayout.mChecked) {
					playerActivity.mPortraitMenulayout.toggle();
				}
			}

			new Thread(new Runnable() {
				@Override
				public void run() {
					new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
							serviceData.getLogid(),null);
				}

			}).start();

			try {
				// The URL comes from the stored "toonUrl" preference; if that value is empty, a
				// fixed default address is used. Any exception from parsing or launching is logged
				// rather than thrown.
				String toonUrl = SharedPref.getString(this, "toonUrl");
				if (TextUtils.isEmpty(toonUrl)) {
					toonUrl = "https://www.smartoon.co.kr/main";
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(toonUrl)));
				overridePendingTransition(0, 0);

			} catch (Exception e) {
				LogUtils.LOGE(TAG, "", e);
			}


		} else {
			showNetworkMsg();
		}
	}

	/**
	 * 설정페이지로 이동한다.
	 */
	private void onSettingClick() {
		if (isNetworkAvailable()) {
			if(this instanceof PlayerActivity) {
				PlayerActivity playerActivity = (PlayerActivity) this;
				if (playerActivity.mPortraitMenulayout.mChecked) {
					playerActivity.mPortraitMenulayout.toggle();
				}
				// Fragment shift
				SettingFragment settingFragment = new SettingFragment();
				// Inside the player, settings appear as a SettingFragment; elsewhere,
				// SettingActivity opens. Both paths log the id "104".
				new Thread(new Runnable() {
					@Override
					public void run() {
						new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
								"104",null);
					}
				}).start();

				playerActivity.addFragment(settingFragment,"SettingFragment");
				playerActivity.changeScreenOrientation(true);

			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						new HttpRequestWorker(SlideMenuBaseActivity.this).menu_history_log(SlideMenuBaseActivity.this,
								"104",null);
					}
				}).start();

				startActivityForResult(SDMBIntent.getTargetActivityIntent(getBaseContext(), SettingActivity.class),1000);
			}

		} else {
			showNetworkMsg();
		}
	}

	/**
	 * @param serviceData
	 */
	public boolean goServiceWeb(final AppServiceListResponse.Data serviceData,
								String Url  ) {
		// Delegates to the tag-based overload using the item's tag, so the item must not be null.
		return goServiceWeb(serviceData.getTag(), Url);
	}

	public boolean goServiceWeb(final String serviceTag,
								String Url  ) {
		// WebServiceActivity decides which tags it accepts. The URL extra is added only when it is
		// non-empty, so a null or empty Url leaves the choice of page to WebServiceActivity. The
		// method returns true only when it has started the activity.
		if(WebServiceActivity.isSupportedTag(this, serviceTag)) {
			Intent mServiceIntent = SDMBIntent.getTargetActivityIntent(this, WebServiceActivity.class);
			mServiceIntent.putExtra("SELECT_TAG", serviceTag);
			if (Url != null && !TextUtils.isEmpty(Url)) {
				mServiceIntent.putExtra("SELECT_TAG_URL", Url);
			}

			startActivityForResult(mServiceIntent,1000);
			return true;

		} else {
			return false;
		}


	}

}
