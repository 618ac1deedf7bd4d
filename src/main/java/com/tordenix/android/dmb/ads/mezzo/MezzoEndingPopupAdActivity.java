/*
 * Shows a confirm-to-exit popup with a transparent window background and an ending ad view loaded
 * inside it. The boolean extra "EXTRA_MEZZO_ALL_CLOSE" picks the title text, what the confirm
 * button does and which local broadcast action results go to. The ad view reports back through the
 * AdListner callbacks, which pass status, code and charge flag to sendCallback as a local
 * broadcast. Error results also close the popup. sendCallback sends nothing until onCreate has
 * obtained mLocalBroadcastManager.
 */
package com.tordenix.android.dmb.ads.mezzo;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorretec.android.listner.AdListner;
import com.dorretec.android.view.EndingAdView;
import com.tordenix.android.dmb.ui.MemberBasedActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

public class MezzoEndingPopupAdActivity extends MemberBasedActivity implements View.OnClickListener, AdListner {
	private static final String TAG = MezzoEndingPopupAdActivity.class.getSimpleName();

	/**
	 * Found in onCreate and given this activity as its listener, so its load results arrive in
	 * onChargeableBannerType and onFailedToReceive.
	 */
	private EndingAdView mezzoEndingAdView;
	/**
	 * Read from the "EXTRA_MEZZO_ALL_CLOSE" extra and false when that extra is absent; it selects
	 * the title, the confirm action and the broadcast action.
	 */
	private boolean isHomeActivityCall;
	/**
	 * Assigned inside onCreate's try block; if getInstance itself throws, the catch block's error
	 * report is skipped because sendCallback finds this null.
	 */
	private LocalBroadcastManager mLocalBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.LOGD(TAG, "onCreate()");

		// requestWindowFeature must run before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A color value of 0 is fully transparent ARGB, so only the dialog panel of the layout is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0)); // 투명 배경
        setContentView(R.layout.activity_mezzo_ad);

		// 리소스 찾기
        mezzoEndingAdView = (EndingAdView)findViewById(R.id.mezzoAdEndingView);
        mezzoEndingAdView.setAdViewCode("1249", "30500", "801186");

        TextView tvTitle = (TextView)findViewById(R.id.alertTitle);
		isHomeActivityCall = getIntent().getBooleanExtra("EXTRA_MEZZO_ALL_CLOSE", false);
		if (isHomeActivityCall) {
			tvTitle.setText(R.string.alert_title_exit_adrra);
		} else {
			tvTitle.setText(R.string.msg_service_exit);
		}

		findViewById(R.id.btn_finish).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		// Any exception while wiring up or starting the ad is reported as
		// OCCURRED_UNEXPECTED_EXCEPTION, and the popup closes as if cancelled, so no half-built
		// dialog stays on screen.
		try {
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
			findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
			findViewById(R.id.titleDivider).setVisibility(View.VISIBLE);

			findViewById(R.id.btn_finish).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_cancel).setBackgroundResource(R.drawable.btn_dialog_cancel);
			((Button)findViewById(R.id.btn_cancel)).setText(getString(R.string.btn_cancel));

			if (mezzoEndingAdView != null) {
				mezzoEndingAdView.setVisibility(View.VISIBLE);
			}
			// The listener is set before startEndingAdView so that results from the load reach
			// this activity.
			mezzoEndingAdView.setAdListner(this);
			mezzoEndingAdView.setLoaction(false);
		    if (mezzoEndingAdView != null) {
		    	mezzoEndingAdView.startEndingAdView();
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "onCreate() occurred Excpetion", e);

            sendCallback(MezzoMediaSettings.RES_MEZZO_AD_ERROR, MezzoMediaAdCode.OCCURRED_UNEXPECTED_EXCEPTION, false);
			onCancelRequest();
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	LogUtils.LOGD(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

	@Override
	protected void onResume() {
		LogUtils.LOGD(TAG, "onResume()");
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogUtils.LOGD(TAG, "onPause()");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LogUtils.LOGD(TAG, "onDestroy()");
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		LogUtils.LOGD(TAG, "dispatchTouchEvent()");
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		LogUtils.LOGD(TAG, "onClick()");
		// A null view has no id to switch on, so the click is ignored.
		if (v == null) {
			return;
		}

		int vId = v.getId();
		switch (vId)
        {
		default:
            break;

            case R.id.btn_finish: // 확인 선택 시
            	onFinishRequest();
                break;
            case R.id.btn_cancel: // 취소 선택 시
            	onCancelRequest();
                break;
        }
	}

	/**
	 * Hides the panel before finishing so it does not stay visible during teardown. In the home
	 * case it calls closeAllActivities; otherwise it broadcasts status 2, code 0 on the
	 * web-service action.
	 */
	private void onFinishRequest() {
		LogUtils.LOGD(TAG, "onFinishRequest()");
		findViewById(R.id.parentPanel).setVisibility(View.INVISIBLE);
		finish();
		if (isHomeActivityCall) {
			closeAllActivities();
		} else {
			sendCallback(2, 0, false);
		}
	}

	/**
	 * Cancel only closes the popup and broadcasts nothing itself; the error paths send their own
	 * callback before calling it.
	 */
	private void onCancelRequest() {
		LogUtils.LOGD(TAG, "onCancelRequest()");
		findViewById(R.id.parentPanel).setVisibility(View.INVISIBLE);
		finish();
	}

	@Override
	public void onBackPressed() {
		LogUtils.LOGD(TAG, "onBackPressed()");
		super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onChargeableBannerType(View view, boolean bCharge) {
		LogUtils.LOGD(TAG, "onChargeableBannerType() :: bCharge - " + bCharge);
		sendCallback(MezzoMediaSettings.RES_MEZZO_AD_SUCCESS, MezzoMediaAdCode.SUCCESS_MEZZO_MEDIA_AD, bCharge);
	}

	@Override
	public void onFailedToReceive(View view, int errorCode) {
		LogUtils.LOGD(TAG, "onFailedToReceive() :: errorCode - " + errorCode);

		boolean isError = true;
		switch (errorCode) {
		case MezzoMediaAdCode.NETWORK_ERROR: // 네트워크 에러
			LogUtils.LOGD(TAG, "onFailedToReceive() :: NETWORK_ERROR");
			break;
		case MezzoMediaAdCode.AD_SERVER_ERROR: // 광고서버 에러
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_SERVER_ERROR");
			break;
		case MezzoMediaAdCode.AD_API_TYPE_ERROR:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_API_TYPE_ERROR");
			break;
		case MezzoMediaAdCode.AD_APP_ID_ERROR:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_APP_ID_ERROR");
			break;
		case MezzoMediaAdCode.AD_WINDOW_ID_ERROR:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_WINDOW_ID_ERROR");
			break;
		case MezzoMediaAdCode.AD_ID_BAD:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_ID_BAD");
			break;
		case MezzoMediaAdCode.AD_ID_NO_AD:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_ID_NO_AD");
			break;
		case MezzoMediaAdCode.AD_CREATIVE_ERROR:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_CREATIVE_ERROR");
			break;
		case MezzoMediaAdCode.AD_SUCCUS:
		case MezzoMediaAdCode.AD_SUCCESS_INITIAL_POPUP_AD:
			isError = false;
			break;
		}

		if (isError) {
			sendCallback(MezzoMediaSettings.RES_MEZZO_AD_ERROR, errorCode, false);
			onCancelRequest();
		} else {
			sendCallback(MezzoMediaSettings.RES_MEZZO_AD_SUCCESS, MezzoMediaAdCode.SUCCESS_MEZZO_MEDIA_AD, false);
		}
	}

	/**
	 * The action depends on isHomeActivityCall. RES_MEZZO_AD_IS_FRONT_POPUP_AD is always false
	 * here. Exceptions and errors are logged and never rethrown, so a failed broadcast cannot
	 * break the ad listener callbacks.
	 */
	private void sendCallback(int pStatus, int pCode, boolean pBCharge) {
		LogUtils.LOGD(TAG, "sendCallback()");
		try {
			if (mLocalBroadcastManager != null) {
				Intent intent = new Intent();
				if (!isHomeActivityCall) {
					intent.setAction("ACTION_MEZZO_AD_WEB_SERVICE_CALLBACK");
				} else {
					intent.setAction("ACTION_MEZZO_AD_CALLBACK");
				}
				intent.putExtra("RES_MEZZO_AD_IS_FRONT_POPUP_AD", false);
				intent.putExtra("RES_MEZZO_AD_STATUS", pStatus);
				intent.putExtra("RES_MEZZO_AD_CODE", pCode);
				intent.putExtra("RES_MEZZO_AD_BCHARGE", pBCharge);
				mLocalBroadcastManager.sendBroadcast(intent);
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "sendCallback() occurred Exception!", e);
		} catch (Throwable t) {
			LogUtils.LOGE(TAG, "sendCallback() occurred Error!", t);
		}
	}
}
