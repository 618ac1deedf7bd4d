/*
 * Shows the settings menu with a one-line summary for each item: whether alarms are on, the
 * installed and stored app versions, and, on some devices, the audio output. notifyData reads
 * these values from preferences and the local app-version table and writes them into the summary
 * views. onResume calls it, and so does mHandler, which also closes the progress dialog.
 * btnListener opens the sub-screens. The start-alarm screen is opened only for members. A
 * RESULT_EXIT coming back from a child screen is passed up so that the whole stack closes.
 */
package com.tordenix.android.dmb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.ProgressDlg;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

public class SettingActivity extends MemberBasedActivity {

    /**
     * getLOGTAG is overridden here and uses no instance state, so it can run safely during field
     * initialisation.
     */
    private String TAG = getLOGTAG();

    private CustomAlertDialog mCustomAlertDialog;

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(SettingActivity.class);
    }

    private TextView mStartValue;
    private TextView mEarphoneValue;
    private TextView mVersionValue;

    private ProgressDlg mProgressDlg = new ProgressDlg();

    /**
     * Any message, whatever it contains, closes the progress dialog and refreshes the summaries.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgressDlg.dismissProgress();
            notifyData();
        }
    };
    /**
     * Set once in initView. When it is false, mEarphoneValue stays null.
     */
    private boolean isShowEarphoneSetting;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        mStartValue = (TextView) findViewById(R.id.setting_btn_start_value);
        mVersionValue = (TextView) findViewById(R.id.setting_btn_version_value);
        // The earphone row appears only when the device uses the earphone antenna and
        // DMBUtil.isSSDevice or DMBUtil.isLGDevice returns true.
        isShowEarphoneSetting = DeviceUtil.isUseEarPhoneAntenna(this) && (DMBUtil.isSSDevice() || DMBUtil.isLGDevice());
        if (isShowEarphoneSetting) {
            View earphoneItem = findViewById(R.id.layer_earphone);
            earphoneItem.setVisibility(View.VISIBLE);
            mEarphoneValue = (TextView) findViewById(R.id.setting_btn_earphone_value);
        }
    }

    private void notifyData() {
        // The summary reads "on" if either the start-alarm flag or the other-alarm flag is set.
        if (PrefUtil.getSettingStartAlarm(this) || PrefUtil.getSettingEtcAlarm(this)) {
            mStartValue.setText(R.string.txt_on);
        } else {
            mStartValue.setText(R.string.txt_off);
        }

        try {
            // Dots are removed so that versions compare as integers. For example, "1.2.3" becomes
            // 123.
            String tempVer = new DMBTables.AppVersionQuery().selectAppVersion(getContentResolver()).getDmb_ver().replace(".", "");

            int serverVerCode = Integer.parseInt(tempVer);
            int currentVerCode = Integer.parseInt(new DeviceUtil(this).getCurrentAppVer().replace(".", ""));

            // Example: stored "1.0.0" (100) and installed "1.0.1" (101). The stored value is
            // lower, so both placeholders show "1.0.1".
            if (serverVerCode < currentVerCode) {
                mVersionValue.setText(getString(R.string.msg_setting_version, new DeviceUtil(this).getCurrentAppVer(), new DeviceUtil(this).getCurrentAppVer()));
            } else {
                mVersionValue.setText(getString(R.string.msg_setting_version, new DeviceUtil(this).getCurrentAppVer(), new DMBTables.AppVersionQuery().selectAppVersion(getContentResolver()).getDmb_ver()));
            }
        } catch (NumberFormatException e) {
            // If either version string is not purely numeric once the dots are removed, the raw
            // stored and installed values are shown unchanged.
            mVersionValue.setText(getString(R.string.msg_setting_version, new DeviceUtil(this).getCurrentAppVer(), new DMBTables.AppVersionQuery().selectAppVersion(getContentResolver()).getDmb_ver()));
        }

        if (isShowEarphoneSetting && mEarphoneValue != null) {
            // 0 = earphone, 1 = speaker, 2 = bluetooth
            int audioType = SharedPref.getInt(this, "audio_type", SharedPref.DMB_AUDIO_TYPE_EARPHONE);
            // Unknown stored values get the earphone label, the same as when the preference is
            // unset.
            switch (audioType) {
                case SharedPref.DMB_AUDIO_TYPE_SPEAKER:
                    mEarphoneValue.setText(R.string.tv_setting_earphone_check_speaker);
                    break;
                case SharedPref.DMB_AUDIO_TYPE_BLUETOOTH:
                    mEarphoneValue.setText(R.string.tv_setting_earphone_check_bluetooth);
                    break;
                default:
                    mEarphoneValue.setText(R.string.tv_setting_earphone_check_earphone);
                    break;
            }
        }
    }


    /**
     * Routes a click by view id. Ids that are not listed are ignored.
     */
    public void btnListener(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            finish();
        } else if (id == R.id.setting_btn_start) {
            // Non-members are shown showClauseDialogDepth1(false) instead of the alarm screen.
            if (isMember()) startActivity(SDMBIntent.getTargetActivityIntent(SettingActivity.this, SettingStartAlarmActivity.class));
            else showClauseDialogDepth1(false);
        } else if (id == R.id.setting_btn_earphone) {
            startActivity(SDMBIntent.getTargetActivityIntent(SettingActivity.this, SettingEarPhoneActivity.class));
        } else if (id == R.id.setting_btn_version) {
            startActivity(new Intent(this, SettingVersionActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On Marshmallow and later, the summaries refresh only when every permission in
        // SDMB_TOTAL_USING_PERMISSIONS is granted. On earlier versions they always refresh.
        if(EasyPermissions.hasMarshmallow()) {
            if (EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
                notifyData();
            }
        } else {
            notifyData();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Passing RESULT_EXIT on to this screen's own caller lets one exit request unwind every
        // settings screen.
        if (resultCode == HomeActivity.RESULT_EXIT) {
            setResult(HomeActivity.RESULT_EXIT, getIntent());
            finish();
        }
    }
}
