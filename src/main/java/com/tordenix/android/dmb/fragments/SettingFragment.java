/*
 * Top-level settings screen that shows the notification on/off state, the app version next to the
 * server version and, on supported devices, the chosen audio output. Tapping a row opens the
 * matching sub-fragment or the version dialog. A receiver registered in onViewCreated and
 * unregistered in onDestroyView listens for two app-internal actions. The setting-change action,
 * sent when sub-screens close, reruns notifyData to refresh the labels. The profile-exit action
 * finishes the activity with RESULT_EXIT and closes all activities.
 */
package com.tordenix.android.dmb.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.dialog.SettingVersionDialog;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

public class SettingFragment extends BaseBackPressedFragment implements
		View.OnClickListener {
	private String TAG = getLogTag();

	@Override
	protected String getLogTag() {
		return LogUtils.makeLogTag(SettingFragment.class);
	}

	private TextView mStartValue;
	private TextView mVersionValue;
	private Dialog mCustomAlertDialog;
	private Handler mHandler;

	private boolean isShowEarphoneSetting;

	private TextView mEarphoneValue;

	/**
	 * Action the setting sub-fragments broadcast from onDestroyView; broadcastReceiver handles it.
	 */
	public static final String SETTING_CHANGE_RECEIVER = "com.tordenix.android.dmb.SETTING_CHANGE";

	/**
	 * Action that makes broadcastReceiver finish this activity with HomeActivity.RESULT_EXIT.
	 */
	public static final String PROFILE_DIALOG_RESULT_EXIT_RECEIVER = "com.tordenix.android.dmb.PROFILE_DIALOG_RESULT_EXIT";

	public static String getFragmentTag() {
		return "SettingFragment";
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_setting;
	}

	@Override
	protected int getTitle() {
		return R.string.menu_setting;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction(SETTING_CHANGE_RECEIVER);
		filter.addAction(PROFILE_DIALOG_RESULT_EXIT_RECEIVER);
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the matching
		// unregister is in onDestroyView.
		ContextCompat.registerReceiver(mPlayerActivity, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

		mHandler = new Handler();
		mStartValue = (TextView) view
				.findViewById(R.id.setting_btn_start_value);
		mVersionValue = (TextView) view
				.findViewById(R.id.setting_btn_version_value);

		// The earphone row is shown only when the device uses an earphone antenna and
		// DMBUtil.isSSDevice or isLGDevice is true. Otherwise mEarphoneValue stays null and
		// notifyData skips it.
		isShowEarphoneSetting = DeviceUtil.isUseEarPhoneAntenna(getActivity())
				&& (DMBUtil.isSSDevice() || DMBUtil.isLGDevice());
		if (isShowEarphoneSetting) {
			findViewById(R.id.layer_earphone).setVisibility(View.VISIBLE);
			mEarphoneValue = (TextView) findViewById(R.id.setting_btn_earphone_value);
		}

		// Shows on if either the start alarm or the etc alarm is set. notifyData, called at the
		// end of this method, replaces this text with a value based on the start-alarm flag alone.
		if (PrefUtil.getSettingStartAlarm(getActivity())
				|| PrefUtil.getSettingEtcAlarm(getActivity())) {
			mStartValue.setText(R.string.txt_on);
		} else
			mStartValue.setText(R.string.txt_off);

		// Versions are compared as integers after the dots are removed. Example: server "1.0.5"
		// becomes 105 and current "1.1.0" becomes 110; since 105 < 110, both placeholders get the
		// current version. Otherwise they get the current and the server version.
		try {
			// 현재버젼이 서버 버전보다 높을 때
			if (Integer.parseInt(new DMBTables.AppVersionQuery().selectAppVersion(
					getPlayerActivity().getContentResolver()).getDmb_ver()
					.replace(".", "")) < Integer.parseInt(new DeviceUtil(
					getPlayerActivity()).getCurrentAppVer().replace(".", ""))) {
				mVersionValue.setText(getString(R.string.msg_setting_version,
						new DeviceUtil(getPlayerActivity()).getCurrentAppVer(),
						new DeviceUtil(getPlayerActivity()).getCurrentAppVer()));
			} else {
				mVersionValue.setText(getString(
						R.string.msg_setting_version,
						new DeviceUtil(getPlayerActivity()).getCurrentAppVer(),
						new DMBTables.AppVersionQuery().selectAppVersion(
								getPlayerActivity().getContentResolver())
								.getDmb_ver()));
			}

		} catch (NumberFormatException e) {
			// A version that is not all digits once the dots are removed, such as "1.0b", throws
			// during parsing, and both raw version strings are shown.
			mVersionValue.setText(getString(
					R.string.msg_setting_version,
					new DeviceUtil(getPlayerActivity()).getCurrentAppVer(),
					new DMBTables.AppVersionQuery().selectAppVersion(
							getPlayerActivity().getContentResolver())
							.getDmb_ver()));
		}
		view.findViewById(R.id.btn_close).setOnClickListener(this);
		view.findViewById(R.id.setting_btn_start).setOnClickListener(this);
		view.findViewById(R.id.setting_btn_version).setOnClickListener(this);
		// The earphone button gets the listener even when its row stays hidden.
		view.findViewById(R.id.setting_btn_earphone).setOnClickListener(this);

		// Fills the labels again; the same routine runs on every setting-change broadcast.
		notifyData();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_close) { // 닫기
			getPlayerActivity().removeFragment(this.getTag());
		} else if (v.getId() == R.id.setting_btn_start) { // 푸쉬 알림 설정
			getPlayerActivity().addFragment(new SettingStartAlarmFragment(),
					SettingStartAlarmFragment.getFragmentTag());
		} else if (v.getId() == R.id.setting_btn_earphone) { // 이어폰 안테나 사용
			SettingEarphoneFragment fragment = new SettingEarphoneFragment();
			getPlayerActivity().addFragment(fragment,
					SettingEarphoneFragment.getFragmentTag());
		} else if (v.getId() == R.id.setting_btn_version) { // 버전 정보
			new SettingVersionDialog(getPlayerActivity()).show();
		} else {
			// Ids not handled here go to the base class handler.
			super.onClick(v);
		}

	}

	private void notifyData() {
		mStartValue.setText(PrefUtil.getSettingStartAlarm(getPlayerActivity()) ? R.string.txt_on
				: R.string.txt_off);

		try {
			// 현재버젼이 서버 버전보다 높을 때
			if (Integer.parseInt(new DMBTables.AppVersionQuery().selectAppVersion(
					getPlayerActivity().getContentResolver()).getDmb_ver()
					.replace(".", "")) < Integer.parseInt(new DeviceUtil(
					getPlayerActivity()).getCurrentAppVer().replace(".", ""))) {
				mVersionValue.setText(getString(R.string.msg_setting_version,
						new DeviceUtil(getPlayerActivity()).getCurrentAppVer(),
						new DeviceUtil(getPlayerActivity()).getCurrentAppVer()));
			} else {
				mVersionValue.setText(getString(
						R.string.msg_setting_version,
						new DeviceUtil(getPlayerActivity()).getCurrentAppVer(),
						new DMBTables.AppVersionQuery().selectAppVersion(
								getPlayerActivity().getContentResolver())
								.getDmb_ver()));
			}

		} catch (NumberFormatException e) {
			mVersionValue.setText(getString(
					R.string.msg_setting_version,
					new DeviceUtil(getPlayerActivity()).getCurrentAppVer(),
					new DMBTables.AppVersionQuery().selectAppVersion(
							getPlayerActivity().getContentResolver())
							.getDmb_ver()));
		}

		// mEarphoneValue is set only when the row is shown, so both checks guard the hidden case.
		if (isShowEarphoneSetting && mEarphoneValue != null) {
			int mType = SharedPref.getInt(getActivity(),
					"audio_type", SharedPref.DMB_AUDIO_TYPE_EARPHONE);
			switch (mType) {
			case SharedPref.DMB_AUDIO_TYPE_SPEAKER:
				mEarphoneValue
						.setText(R.string.tv_setting_earphone_check_speaker);
				break;
			case SharedPref.DMB_AUDIO_TYPE_BLUETOOTH:
				mEarphoneValue
						.setText(R.string.tv_setting_earphone_check_bluetooth);
				break;
			// Earphone and any unrecognised stored value both show the earphone text.
			default:
				mEarphoneValue
						.setText(R.string.tv_setting_earphone_check_earphone);
				break;
			}
		}
	}

	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(SETTING_CHANGE_RECEIVER))
				notifyData();
			else if (intent.getAction().equals(
					PROFILE_DIALOG_RESULT_EXIT_RECEIVER)) {
				// Sets RESULT_EXIT with the activity's own intent before finishing, so the caller
				// of this activity receives that result.
				getPlayerActivity().setResult(HomeActivity.RESULT_EXIT,
						getPlayerActivity().getIntent());
				getPlayerActivity().finish();
				getPlayerActivity().closeAllActivities();

			}
		}
	};

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onViewCreated; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		mPlayerActivity.unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}
}
