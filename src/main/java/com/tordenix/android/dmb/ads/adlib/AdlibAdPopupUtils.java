/*
 * Wraps two AdlibManager instances, one for full-screen interstitials and one for the exit ad
 * dialog, and reports outcomes as local broadcasts that carry status, type and code extras. Both
 * managers are built in the constructor; the owning screen then forwards its resume, pause and
 * destroy calls here. For an exit ad, showEndAd requests a dialog and, on success, showingEndAd
 * displays it with this object as listener, so onRightClicked finishes the flow. The
 * isHomeActivityCall flag chooses the dialog title, the broadcast action and the right-click
 * behaviour. The static CaulyInterstitialAd is shared by every instance and is only cancelled in
 * onPauseAd.
 */
package com.tordenix.android.dmb.ads.adlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fsn.cauly.CaulyInterstitialAd;
import com.mocoplex.adlib.AdlibConfig;
import com.mocoplex.adlib.AdlibManager;
import com.mocoplex.adlib.dlg.AdlibDialogAdListener;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

public final class AdlibAdPopupUtils implements AdlibDialogAdListener {
	private static final String TAG = AdlibAdPopupUtils.class.getSimpleName();

	/**
	 * Used for lifecycle calls, dialog strings and most callbacks, so every use is null-guarded.
	 */
	private Context mContext;

	private AdlibManager mAdlibManager;

	/**
	 * Separate manager with its own API key, used only for the exit ad dialog.
	 */
	private AdlibManager mAdDailogAdlibManager;
	
	/**
	 * Static, so a value set through setCaulyInterstitialAd is seen by all instances until
	 * replaced.
	 */
	private static CaulyInterstitialAd interstitialAd;

	/**
	 * False unless the two-argument constructor passes true.
	 */
	private boolean isHomeActivityCall;

	public AdlibAdPopupUtils(Context pContext) {
		mContext = pContext;
		initAds(pContext);
	}

	/**
	 * Chains first so both managers exist before the flag is set; initAds does not read the flag.
	 */
	public AdlibAdPopupUtils(Context pContext, boolean isCallActivity) {
		this(pContext);
		isHomeActivityCall = isCallActivity;
	}
	
	public static void setCaulyInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
		interstitialAd = caulyInterstitialAd;
	}

	/**
	 * AdlibManager Getter
	 * 
	 * @return AdlibManager
	 */
	public AdlibManager getAdlibManager() {
		return mAdlibManager;
	}

	/**
	 * Platform keys are bound to sub-view classes before any manager is created. Any exception is
	 * logged and swallowed, which can leave one or both managers null (the first survives if the
	 * second fails), and every other method checks for that.
	 */
	protected void initAds(Context pContext) {
		LogUtils.LOGD(TAG, "initAds()");
		try {
			AdlibConfig.getInstance().bindPlatform("ADMOB", "com.tordenix.android.dmb.ads.adlib.ads.SubAdlibAdViewAdmob");
			AdlibConfig.getInstance().bindPlatform("CAULY", "com.tordenix.android.dmb.ads.adlib.ads.SubAdlibAdViewCauly");
			AdlibConfig.getInstance().bindPlatform("TAD", "com.tordenix.android.dmb.ads.adlib.ads.SubAdlibAdViewTAD");
			AdlibConfig.getInstance().bindPlatform("ADAM", "com.tordenix.android.dmb.ads.adlib.ads.SubAdlibAdViewAdam");

			mAdlibManager = new AdlibManager(AdlibAdSettings.ADLIB_API_KEY);
			mAdlibManager.onCreate(pContext);
			mAdlibManager.setAdlibTestMode(AdlibAdSettings.ADLIB_TEST_MODE);

			mAdDailogAdlibManager = new AdlibManager(AdlibAdSettings.ADLIB_AD_DAILOG_API_KEY);
			mAdDailogAdlibManager.onCreate(pContext);
			mAdDailogAdlibManager.setAdlibTestMode(AdlibAdSettings.ADLIB_TEST_MODE);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		}
	}

	public void onResumeAd() {
		LogUtils.LOGD(TAG, "onResumeAd()");
		if (mAdlibManager != null && mContext != null) {
			mAdlibManager.onResume(mContext);
		}
		if (mAdDailogAdlibManager != null && mContext != null) {
			mAdDailogAdlibManager.onResume(mContext);
		}
	}

	public void onPauseAd() {
		LogUtils.LOGD(TAG, "onPauseAd()");
		if (mAdlibManager != null && mContext != null) {
			mAdlibManager.onPause(mContext);
		}

		if (mAdDailogAdlibManager != null && mContext != null) {
			mAdDailogAdlibManager.onPause(mContext);
		}
		
		// Cancels the shared interstitial, even if it was set by another instance.
		if(interstitialAd != null){
			interstitialAd.cancel();
		}
	}

	public void onDestroyAd() {
		LogUtils.LOGD(TAG, "onDestroyAd()");
		if (mAdlibManager != null && mContext != null) {
			mAdlibManager.onDestroy(mContext);
		}

		if (mAdDailogAdlibManager != null && mContext != null) {
			mAdDailogAdlibManager.onDestroy(mContext);
		}

		// removeAdBanner here only logs.
		removeAdBanner();
	}

	/**
	 * 전면 광고 스타트
	 * 
	 * @param pContext
	 */
	public void showInterstitialAd(Context pContext) {
		LogUtils.LOGD(TAG, "showInterstitialAd()");
		if (mAdlibManager != null) {
			// 전면 광고 실행 - 광고 결과를 받기 위해 핸들러를 붙여줍니다.
			mAdlibManager.loadFullInterstitialAd(pContext, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					LogUtils.LOGD(TAG, "[Interstitial] handleMessage");
					try {
						switch (msg.what) {
						/**
						 * 광고 호출 성공
						 */
						case 1:
							LogUtils.LOGD(TAG, "[Interstitial] onReceiveAd " + msg.obj);
							break;
						/**
						 * 광고 호출 실패
						 */
						case -1:
							LogUtils.LOGD(TAG, "[Interstitial] onFailedToReceiveAd " + msg.obj);
							break;
						/**
						 * 전면 광고 종료시
						 */
						case 8527:
							LogUtils.LOGD(TAG, "[Interstitial] onClosedAd " + msg.obj);
							// 전면 광고 종료를 알립니다.
							sendCallback(mContext, AdlibAdSettings.RES_ADLIB_AD_ERROR, 30, AdlibAdSettings.RES_ADLIB_AD_MAIN_CLOSE);
							break;
						/**
						 * 광고 호출 모두 실패
						 */
						case 8526:
							LogUtils.LOGD(TAG, "[Interstitial] All Failed.");
							sendCallback(mContext, AdlibAdSettings.RES_ADLIB_AD_ERROR, 30, AdlibAdSettings.RES_ADLIB_AD_DEFULT);
							break;
						}
					} catch (Exception e) {
						LogUtils.LOGE(TAG, "", e);
					}
				}
			});

		} else {
			LogUtils.LOGD(TAG, "[Interstitial] mAdlibManager null!!");
			// Sends an error result without a manager, so the receiver is never left waiting.
			sendCallback(mContext, AdlibAdSettings.RES_ADLIB_AD_ERROR, 30, AdlibAdSettings.RES_ADLIB_AD_DEFULT);
		}
	}

	/**
	 * 종료 광고 다이얼로그를 보여줍니다.
	 * 
	 * @param pActivity
	 */
	public void showingEndAd(Activity pActivity) {
		LogUtils.LOGD(TAG, "showingEndAd()");
		if (mAdDailogAdlibManager != null) {
			boolean isAvailable = mAdDailogAdlibManager.isAvailableAdDialog();
			LogUtils.LOGD(TAG, "[AdDialog] mAdlibManager.isAvailableAdDialog()  : " + isAvailable);
			// The dialog needs mContext to be an Activity; otherwise control falls through to the
			// error callback sent to pActivity.
			if (isAvailable && mContext instanceof Activity) {
				// 취소 버튼, 확인 버튼 문구와 타이틀 설정
				LogUtils.LOGD(TAG, "[AdDialog] isHomeActivityCall :" + isHomeActivityCall);
				// Only the title string differs between the two branches; passing this as listener
				// routes the button clicks back to onLeftClicked and onRightClicked.
				if (!isHomeActivityCall) {
					
					mAdDailogAdlibManager.showAdDialog(mContext.getString(R.string.btn_cancel),
							mContext.getString(R.string.btn_ok), mContext.getString(R.string.msg_service_exit), null, AdlibAdPopupUtils.this);
				} else {
					mAdDailogAdlibManager.showAdDialog(mContext.getString(R.string.btn_cancel),
							mContext.getString(R.string.btn_ok), mContext.getString(R.string.alert_title_exit_adrra), null, AdlibAdPopupUtils.this);
				}

				// Returning here skips the error callback below.
				return;
			}
		}
		LogUtils.LOGD(TAG, "[AdDialog] RES_ADLIB_AD_ERROR");
		sendCallback(pActivity, AdlibAdSettings.RES_ADLIB_AD_ERROR, 33, AdlibAdSettings.RES_ADLIB_AD_DEFULT);
	}

	/**
	 * 종료 광고를 요청하고, 수신되면 광고 다이얼로그를 보여줍니다.
	 * 
	 * @param aActivity
	 */
	public void showEndAd(final Activity aActivity) {
		LogUtils.LOGD(TAG, "showEndAd()");

		final Activity pActivity = aActivity;

		if (mAdDailogAdlibManager != null) {
			// 서버에 광고 호출 리퀘스트 요청
			mAdDailogAdlibManager.requestAdDialog(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						switch (msg.what) {
						case 1:
							LogUtils.LOGD(TAG, "[AdDialog] onReceiveAd");
							// 광고가 호출시 광고창 보이기
							showingEndAd(pActivity);
							break;

						case -1:
							LogUtils.LOGD(TAG, "[AdDialog] onFailedToReceiveAd");
							// 광고가 호출 실패시 종료.
							sendCallback(pActivity, AdlibAdSettings.RES_ADLIB_AD_ERROR, 33, AdlibAdSettings.RES_ADLIB_AD_DEFULT);
							break;
						}
					} catch (Exception e) {
						LogUtils.LOGE(TAG, "", e);
						// An exception while handling also reports an error, so the caller still
						// gets a result.
						sendCallback(pActivity, AdlibAdSettings.RES_ADLIB_AD_ERROR, 33, AdlibAdSettings.RES_ADLIB_AD_DEFULT);
					}
				}
			});

		} else {
			LogUtils.LOGD(TAG, "[AdDialog] mAdlibManager null!!");
			sendCallback(pActivity, AdlibAdSettings.RES_ADLIB_AD_ERROR, 33, AdlibAdSettings.RES_ADLIB_AD_DEFULT);
		}
	}

	@Override
	public void onLeftClicked() {
	}

	@Override
	public void onRightClicked() {
		if (isHomeActivityCall) {
			// 빠른 종료 위한 broadcast intent 호출
			if (mContext != null) {
				// Uses Context.sendBroadcast, a global broadcast, unlike sendCallback, which goes
				// through LocalBroadcastManager.
				mContext.sendBroadcast(new Intent("com.tordenix.android.dmb.action.finishAllApplication"));
			}
		} else {
			// 종료 결과를 broadcast 로 알린다.
			sendCallback(mContext, AdlibAdSettings.RES_ADLIB_AD_FINISH, 33, AdlibAdSettings.RES_ADLIB_AD_DEFULT);
		}
	}

	/**
	 * 보류 중 입니다.
	 */
	public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd()");
	}

	public void hideAd() {
		LogUtils.LOGD(TAG, "hideAd()");
	}

	private void removeAdBanner() {
		LogUtils.LOGD(TAG, "removeAdBanner()");
	}

	/**
	 * broadcast만들어서 보내 줍니다.
	 * 
	 * @param pContext
	 * @param pStatus
	 * @param padType
	 * @param pCode
	 */
	private void sendCallback(Context pContext, int pStatus, int padType, int pCode) {
		// The action depends on isHomeActivityCall. Example: a failed showEndAd with the flag
		// false sends ACTION_ADLIB_AD_WEB_SERVICE_CALLBACK with status 0, type 33, code -1. A null
		// context is logged and dropped, and any Throwable is caught so a broadcast failure never
		// reaches the ad callbacks.
		LogUtils.LOGD(TAG, "sendCallback()" + pCode);
		if (pContext == null) {
			LogUtils.LOGE(TAG, "sendCallback() :: pContext is Null!");
			return;
		}

		try {
			// 브로드 케스트 인텐트를 만들어 줍니다.
			Intent intent = new Intent();
			if (!isHomeActivityCall) {
				intent.setAction(AdlibAdSettings.ACTION_ADLIB_AD_WEB_SERVICE_CALLBACK);
			} else {
				intent.setAction(AdlibAdSettings.ACTION_ADLIB_AD_CALLBACK);
			}
			// 결과 값을 넣어준다.
			intent.putExtra(AdlibAdSettings.RES_ADLIB_AD_STATUS, pStatus);
			intent.putExtra(AdlibAdSettings.RES_ADLIB_AD_TYPE, padType);
			intent.putExtra(AdlibAdSettings.RES_ADLIB_AD_CODE, pCode);
			LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "AdlibCallback :: sendCallback() occurred Exception!", e);
		} catch (Throwable e) {
			LogUtils.LOGE(TAG, "AdlibCallback :: sendCallback() occurred Error!", e);
		}

	}
}
