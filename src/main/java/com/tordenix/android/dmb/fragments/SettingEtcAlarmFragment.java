/*
 * Shows one event-notification checkbox, loaded from the "ETC_ALARM_EVENT_CHECK" value kept by
 * SettingEtcAlarmActivity, and writes it back when the view is destroyed. On destroy the checkbox
 * state is also copied into the PrefUtil flag, and a setting-change broadcast tells the settings
 * list to refresh.
 */
package com.tordenix.android.dmb.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingEtcAlarmActivity;
import com.tordenix.android.dmb.util.PrefUtil;

public class SettingEtcAlarmFragment extends BaseBackPressedFragment implements View.OnClickListener {
	
	private View mContainerView;
	
	private CheckBox mEventCheck;
	private CheckBox mGiftCheck;
	
	public static String getFragmentTag() { 
		return "SettingEtcAlarmFragment"; 
	}
	
	@Override
	protected int getLayout() {
		return R.layout.fragment_setting_etc_alarm;
	}
	
	@Override
	protected int getTitle() {
		return R.string.title_etc_alarm_setting;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mContainerView = view;
		initView();
	}
	
	private void initView() {
		mEventCheck = (CheckBox) findViewById(R.id.check_event);
		// SettingStartAlarmFragment reads and writes the same key, so both screens share this
		// state.
		mEventCheck.setChecked(SettingEtcAlarmActivity.getBoolean(getPlayerActivity(), "ETC_ALARM_EVENT_CHECK"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_close) {	// 닫기
			getPlayerActivity().removeFragment(this.getTag());
		}
	}

	@Override
	public void onDestroyView() {
		
		SettingEtcAlarmActivity.save(getPlayerActivity(), "ETC_ALARM_EVENT_CHECK",
				mEventCheck.isChecked());
		// The checkbox state is written to both stores; SettingFragment reads the PrefUtil flag
		// for its on/off label.
		if (mEventCheck.isChecked()){
			PrefUtil.setSettingEtcAlarm(getPlayerActivity(), true);
		}else {
			PrefUtil.setSettingEtcAlarm(getPlayerActivity(), false);
		}
		
		mPlayerActivity.sendBroadcast(SDMBIntent.newIntent(SettingFragment.SETTING_CHANGE_RECEIVER));
		
		super.onDestroyView();
	}
}
