/*
 * Holds one event-alarm checkbox and also supplies static preference helpers that
 * SettingStartAlarmActivity reuses. The boolean is stored under the same key in two preference
 * files. getBoolean returns true only if neither file holds false. Every finish writes the
 * checkbox to both files and mirrors it into the PrefUtil other-alarm flag.
 */
package com.tordenix.android.dmb.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

public class SettingEtcAlarmActivity extends MemberBasedActivity {

    private String TAG = getLOGTAG();
    private CheckBox mEventCheck;
    private CheckBox mGiftCheck;
    /**
     * Serves both as a preference key and as the name of one of the two preference files.
     */
    public static final String ETC_ALARM_EVENT_CHECK = "ETC_ALARM_EVENT_CHECK";
    private static final String SETTING_ETC_ALARM = "SETTING_ETC_ALARM";

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(SettingEtcAlarmActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_setting_etc_alarm);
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
        mEventCheck = (CheckBox) findViewById(R.id.check_event);
        // Keys missing from both files read as true, so the box starts checked on first launch.
        mEventCheck.setChecked(getBoolean(SettingEtcAlarmActivity.this, "ETC_ALARM_EVENT_CHECK"));
    }

    public void btnListener(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_close) {
            finish();
        }
    }

    /**
     * Back goes through finish so that the choice is saved.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Runs on every close, including back and the close button. The PrefUtil flag is what
        // SettingActivity reads for its on/off summary.
        save(this, ETC_ALARM_EVENT_CHECK, mEventCheck.isChecked());
        if (mEventCheck.isChecked()) {
            PrefUtil.setSettingEtcAlarm(this, true);
        } else {
            PrefUtil.setSettingEtcAlarm(this, false);
        }
        super.finish();
    }

    /**
     * The same boolean is committed to both files. Any exception is logged and skips whatever
     * writes remain.
     */
    public static void save(Context context, String key, boolean value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(ETC_ALARM_EVENT_CHECK, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.commit();

            SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(SETTING_ETC_ALARM, Context.MODE_PRIVATE).edit();
            sharedPreferences.putBoolean(key, value);
            sharedPreferences.commit();
        } catch (Exception e) {
            LogUtils.LOGE("SettingEtcAlarmActivity", "", e);
        }
    }

    public static boolean getBoolean(Context context, String key) {
        // A false stored in SETTING_ETC_ALARM wins. Otherwise the other file decides, and a
        // missing key there counts as true.
        if(!context.getSharedPreferences(SETTING_ETC_ALARM, Context.MODE_PRIVATE).getBoolean(key, true)) {
            return false;
        }
        return context.getSharedPreferences(ETC_ALARM_EVENT_CHECK, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    /**
     * The String variant writes only to the ETC_ALARM_EVENT_CHECK file, which getBoolean never
     * reads as a string.
     */
    public static void save(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ETC_ALARM_EVENT_CHECK, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

}
