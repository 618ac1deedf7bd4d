/*
 * Edits the start-alarm settings: an on/off checkbox, start and end times, and the shared event
 * checkbox. Times are stored as "HH:mm"-style strings, defaulting to "07:00" and "23:59". onCreate
 * parses them into hour and minute fields that seed a single reused time-picker dialog. onTimeSet
 * updates those fields and the text of the selected button. finish saves the button texts and
 * checkboxes, then updates the PrefUtil flags that SettingActivity shows.
 */
package com.tordenix.android.dmb.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.util.Date;

public class SettingStartAlarmActivity extends MemberBasedActivity {

    private String TAG = getLOGTAG();
    /**
     * Mirror the times on the two buttons. A field stays 0 if parsing fails before it is reached.
     */
    private int mStartHour, mStartMinute, mEndHour, mEndMinute;
    private CheckBox mAllCheck;
    private CheckBox mEventCheck;
    private Button mEndTime;
    private Button mStartTime;
    private Button mSelectedTimeView;
    public static final String START_ALARM_ALL_CHECK = "START_ALARM_ALL_CHECK";
    public static final String START_ALARM_TIME_START = "START_ALARM_TIME_START";
    public static final String START_ALARM_TIME_END = "START_ALARM_TIME_END";
    private static final String SETTING_START_ALARM = "SETTING_START_ALARM";

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(SettingStartAlarmActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_setting_start_alarm);

        try {
        // "07:00" splits into 7 and 0. The first exception ends parsing and leaves the later
        // fields at 0.
        mStartHour = Integer.parseInt(getString(this, START_ALARM_TIME_START).split(":")[0]);
        mStartMinute = Integer.parseInt(getString(this, START_ALARM_TIME_START).split(":")[1]);
        mEndHour = Integer.parseInt(getString(this, START_ALARM_TIME_END).split(":")[0]);
        mEndMinute = Integer.parseInt(getString(this, START_ALARM_TIME_END).split(":")[1]);
        } catch(Exception e) {}
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(EasyPermissions.hasMarshmallow()) {
            EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        }
    }

    private void initView() {
        mStartTime = (Button) findViewById(R.id.btn_time_start);
        mEndTime = (Button) findViewById(R.id.btn_time_end);
        mAllCheck = (CheckBox) findViewById(R.id.check_all);
        mStartTime.setText(getString(this, START_ALARM_TIME_START));
        mEndTime.setText(getString(this, START_ALARM_TIME_END));
        // A missing key reads as true, so the all-alarms box starts checked.
        mAllCheck.setChecked(getBoolean(SettingStartAlarmActivity.this, START_ALARM_ALL_CHECK));
        mEventCheck = (CheckBox) findViewById(R.id.check_event);
        // Uses the same two-file rule as SettingEtcAlarmActivity, so both screens show the same
        // state.
        mEventCheck.setChecked(SettingEtcAlarmActivity.getBoolean(this, "ETC_ALARM_EVENT_CHECK"));
    }

    public void btnListener(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_close) {
            finish();
        } else if (vId == R.id.btn_time_start) {
            // Must be set before showDialog, because both dialog callbacks use it to pick which
            // time to show.
            mSelectedTimeView = mStartTime;
            showDialog(0);
        } else if (vId == R.id.btn_time_end) {
            mSelectedTimeView = mEndTime;
            showDialog(0);
        }
    }

    /**
     * Managed-dialog id 0 is created once and reused for both buttons, so the time shown here is
     * only the first one.
     */
    protected Dialog onCreateDialog(int id) {
        if (mSelectedTimeView != null) {
            TimePickerDialog aDialog = null;
            if (mSelectedTimeView == mStartTime) {
                aDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Panel, mTimeSetListener, mStartHour, mStartMinute, true);
            } else {
                aDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Panel, mTimeSetListener, mEndHour, mEndMinute, true);
            }
            aDialog.setTitle(null);
            return aDialog;
        } else {
            // Reached only if no button was selected, and opens at 00:00.
            TimePickerDialog aDialog = new TimePickerDialog(this, mTimeSetListener, 0, 0, true);
            aDialog.setTitle(null);
            return aDialog;
        }
    }

    /**
     * Runs before every show of the cached dialog, resetting it to the selected button's time so
     * start and end don't leak into each other.
     */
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

    /**
     * Stores the picked time for whichever button opened the picker and rewrites that button's
     * text.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (mSelectedTimeView != null) {
                if (mSelectedTimeView == mStartTime) {
                    mStartHour = hourOfDay;
                    mStartMinute = minute;
                } else {
                    mEndHour = hourOfDay;
                    mEndMinute = minute;
                }
                // The current date with its hour and minute replaced is used only to format the
                // text.
                Date temp = new Date();
                temp.setHours(hourOfDay);
                temp.setMinutes(minute);
                mSelectedTimeView.setText(DateUtils.getTimeFormat(temp));
            }
        }
    };

    /**
     * Back goes through finish so that the edits are saved.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        save(this, START_ALARM_ALL_CHECK, mAllCheck.isChecked());
        // The button text, not the hour and minute fields, is saved. The next onCreate must be
        // able to split it on ":".
        save(this, START_ALARM_TIME_START, mStartTime.getText().toString());
        save(this, START_ALARM_TIME_END, mEndTime.getText().toString());
        // The event box is saved through SettingEtcAlarmActivity.save so that both of its
        // preference files are updated.
        SettingEtcAlarmActivity.save(this, "ETC_ALARM_EVENT_CHECK", mEventCheck.isChecked());
        if (mAllCheck.isChecked()) {
            PrefUtil.setSettingStartAlarm(this, true);
        } else {
            PrefUtil.setSettingStartAlarm(this, false);
        }
        if (mEventCheck.isChecked()) {
            PrefUtil.setSettingEtcAlarm(this, true);
        } else {
            PrefUtil.setSettingEtcAlarm(this, false);
        }
        super.finish();
    }

    /**
     * Unlike SettingEtcAlarmActivity, these helpers use the single SETTING_START_ALARM file.
     */
    public static void save(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING_START_ALARM, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(SETTING_START_ALARM, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void save(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING_START_ALARM, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key) {
        if(START_ALARM_TIME_START.equals(key)) {
            // The start key defaults to "07:00". Every other key, including the end time, defaults
            // to "23:59".
            return context.getSharedPreferences(SETTING_START_ALARM, Context.MODE_PRIVATE).getString(key, "07:00");
        } else {
            return context.getSharedPreferences(SETTING_START_ALARM, Context.MODE_PRIVATE).getString(key, "23:59");
        }
    }
}
