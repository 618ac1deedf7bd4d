/*
 * Edits push-notification settings: an all-notifications checkbox, an event checkbox and a
 * start/end time window. Stored colon-separated times are parsed into hour and minute fields that
 * seed 24-hour TimePickerDialogs. The start or end button that was tapped is remembered in
 * mSelectedTimeView, so the shared time-set listener knows which pair and which button to update.
 * Nothing is saved until onDestroyView, which writes the button texts and checkbox states through
 * the two activity helpers, copies the checkboxes into PrefUtil flags and broadcasts a setting
 * change so SettingFragment refreshes.
 */
package com.tordenix.android.dmb.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingEtcAlarmActivity;
import com.tordenix.android.dmb.ui.SettingStartAlarmActivity;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.util.Date;

/**
 * 푸시 알림 설정 setting fragment
 */
public class SettingStartAlarmFragment extends BaseBackPressedFragment
		implements View.OnClickListener {

	private View mContainerView;
	private Button mStartTime, mEndTime;
	private CheckBox mAllCheck;
	private CheckBox mEventCheck;

	/**
	 * Hour and minute of the time window, kept as ints for the picker; each is 0 until parsed or
	 * set.
	 */
	private int mStartHour, mStartMinute, mEndHour, mEndMinute;

	private Button mSelectedTimeView;

	public static String getFragmentTag() {
		return "SettingStartAlarmFragment";
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_setting_start_alarm;
	}

	@Override
	protected int getTitle() {
		return R.string.set_push_title;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mContainerView = view;
		// Parsing stops at the first failure, such as a stored value without ':'. Fields not yet
		// parsed keep 0, and the buttons still show the raw stored text.
		try {
			// Each stored time is split on ':' into hour and minute; for example, "22:30" gives 22
			// and 30.
			mStartHour = Integer.parseInt(SettingStartAlarmActivity.getString(
					getPlayerActivity(),
					"START_ALARM_TIME_START").split(
					":")[0]);
			mStartMinute = Integer.parseInt(SettingStartAlarmActivity.getString(
					getPlayerActivity(),
					"START_ALARM_TIME_START").split(
					":")[1]);
			mEndHour = Integer.parseInt(SettingStartAlarmActivity.getString(
					getPlayerActivity(),
					"START_ALARM_TIME_END").split(":")[0]);
			mEndMinute = Integer.parseInt(SettingStartAlarmActivity.getString(
					getPlayerActivity(),
					"START_ALARM_TIME_END").split(":")[1]);
		} catch (Exception e) {
		}

		initView();
	}

	private void initView() {
		mStartTime = (Button) findViewById(R.id.btn_time_start);
		mEndTime = (Button) findViewById(R.id.btn_time_end);
		mAllCheck = (CheckBox) findViewById(R.id.check_all);

		// The buttons show the stored strings unchanged, and onDestroyView saves this text, not
		// the int fields.
		mStartTime.setText(SettingStartAlarmActivity.getString(
				getPlayerActivity(),
				"START_ALARM_TIME_START"));
		mEndTime.setText(SettingStartAlarmActivity.getString(
				getPlayerActivity(),
				"START_ALARM_TIME_END"));
		mAllCheck.setChecked(SettingStartAlarmActivity.getBoolean(
				getPlayerActivity(),
				"START_ALARM_ALL_CHECK"));
		findViewById(R.id.btn_time_start).setOnClickListener(this);
		findViewById(R.id.btn_time_end).setOnClickListener(this);

		mEventCheck = (CheckBox) findViewById(R.id.check_event);
		mEventCheck.setChecked(SettingEtcAlarmActivity.getBoolean(
				getPlayerActivity(),
				"ETC_ALARM_EVENT_CHECK"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_close) { // 닫기
			getPlayerActivity().removeFragment(this.getTag());
		} else if (id == R.id.btn_time_start) {
			// Records which button opened the picker; the time-set listener and onCreateDialog
			// both branch on it by identity.
			mSelectedTimeView = mStartTime;
			onCreateDialog();
		} else if (id == R.id.btn_time_end) {
			mSelectedTimeView = mEndTime;
			onCreateDialog();
		}
	}

	/** 시간 선택 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (mSelectedTimeView != null) {
				// Any selected button other than mStartTime is treated as the end time.
				if (mSelectedTimeView == mStartTime) {
					mStartHour = hourOfDay;
					mStartMinute = minute;
				} else {
					mEndHour = hourOfDay;
					mEndMinute = minute;
				}

				// Only the hour and minute come from the picker; the date part is today and only
				// feeds the formatter.
				Date date = new Date();
				date.setHours(hourOfDay);
				date.setMinutes(minute);
				mSelectedTimeView.setText(DateUtils.getTimeFormat(date));
			}
		}
	};

	protected void onCreateDialog() {

		TimePickerDialog dialog = null;
		if (mSelectedTimeView != null) {
			if (mSelectedTimeView == mStartTime) {
				// The last argument, true, makes the picker use a 24-hour view.
				dialog = new TimePickerDialog(getPlayerActivity(),
						android.R.style.Theme_Holo_Light_Panel, mTimeSetListener,
						mStartHour, mStartMinute, true);
				dialog.setTitle(null);
			} else {
				dialog = new TimePickerDialog(getPlayerActivity(),
						android.R.style.Theme_Holo_Light_Panel, mTimeSetListener,
						mEndHour, mEndMinute, true);
				dialog.setTitle(null);
			}
		} else {
			// With no button selected, the picker opens at 00:00 with the default theme; both
			// onClick paths select a button first.
			dialog = new TimePickerDialog(getPlayerActivity(), mTimeSetListener,
					0, 0, true);
			dialog.setTitle(null);
		}

		// updateTime repeats the values already passed to the constructor.
		if (mSelectedTimeView != null) {
			if (mSelectedTimeView == mStartTime) {
				dialog.updateTime(mStartHour, mStartMinute);
			} else {
				dialog.updateTime(mEndHour, mEndMinute);
			}
		} else {
			dialog.updateTime(0, 0);
		}

		dialog.show();
	}

	protected void onPrepareDialog(int id, Dialog dialog) {

		if (mSelectedTimeView != null) {
			if (mSelectedTimeView == mStartTime) {
				((TimePickerDialog) dialog).updateTime(mStartHour, mStartMinute);
			} else {
				((TimePickerDialog) dialog).updateTime(mEndHour, mEndMinute);
			}
		} else {
			((TimePickerDialog) dialog).updateTime(0, 0);
		}
	}

	@Override
	public void onDestroyView() {
		// All values are written before super.onDestroyView runs.
		SettingStartAlarmActivity.save(getPlayerActivity(),
				"START_ALARM_ALL_CHECK",
				mAllCheck.isChecked());

		SettingStartAlarmActivity.save(getPlayerActivity(),
				"START_ALARM_TIME_START", mStartTime
						.getText().toString());
		SettingStartAlarmActivity.save(getPlayerActivity(),
				"START_ALARM_TIME_END", mEndTime
						.getText().toString());

		// Shares the ETC_ALARM_EVENT_CHECK key with SettingEtcAlarmFragment.
		SettingEtcAlarmActivity
				.save(getPlayerActivity(),
						"ETC_ALARM_EVENT_CHECK",
						mEventCheck.isChecked());

		// SettingFragment reads these PrefUtil flags for its labels.
		if (mAllCheck.isChecked()) {
			PrefUtil.setSettingStartAlarm(getPlayerActivity(), true);
		} else
			PrefUtil.setSettingStartAlarm(getPlayerActivity(), false);

		if (mEventCheck.isChecked()) {
			PrefUtil.setSettingEtcAlarm(getPlayerActivity(), true);
		} else
			PrefUtil.setSettingEtcAlarm(getPlayerActivity(), false);

		// SettingFragment's receiver reacts to this broadcast by calling notifyData.
		mPlayerActivity.sendBroadcast(SDMBIntent
				.newIntent(SettingFragment.SETTING_CHANGE_RECEIVER));
		super.onDestroyView();
	}
}
