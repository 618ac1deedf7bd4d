/*
 * Lets the user choose earphone, speaker or Bluetooth output, stored as an int under "audio_type".
 * onCreate checks the radio button that matches the stored value. onCheckedChanged maps the chosen
 * button back to a value and, only if it differs, starts a SaveTask. When the save succeeds, a
 * notice dialog describes the chosen output.
 */
package com.tordenix.android.dmb.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DeviceUtil;

public class SettingEarPhoneActivity extends MemberBasedActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_setting_earphone);
        mRadioGroup = (RadioGroup) findViewById(R.id.layout_setting_audio_path_radiogrup);
        mRadioGroup.setOnCheckedChangeListener(this);
        // The listener is already registered, so this check fires onCheckedChanged. A known stored
        // value matches and nothing is saved. An unknown stored value maps to earphone, which then
        // differs from it and gets saved.
        mRadioGroup.check(getCheckedViewID());

        // When the device uses the earphone antenna and isLGDevice is true, the Bluetooth option
        // and both of its dividers are hidden.
        if (DeviceUtil.isUseEarPhoneAntenna(this) && DMBUtil.isLGDevice()) {
            findViewById(R.id.check_bluetooth).setVisibility(View.GONE);
            findViewById(R.id.bluetooth_divider1).setVisibility(View.GONE);
            findViewById(R.id.bluetooth_divider2).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (EasyPermissions.hasMarshmallow()) {
            EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        }
    }

    public void btnListener(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_close) {
            finish();
        }
    }

    /**
     * Maps the stored audio type to a radio id. Unset or unknown values select earphone.
     */
    private int getCheckedViewID() {
        int result;
        // 0 = earphone, 1 = speaker, 2 = bluetooth
        switch (SharedPref.getInt(this, "audio_type", SharedPref.DMB_AUDIO_TYPE_EARPHONE)) {
            case SharedPref.DMB_AUDIO_TYPE_EARPHONE:
            default:
                result = R.id.check_earphone;
                break;
            case SharedPref.DMB_AUDIO_TYPE_SPEAKER:
                result = R.id.check_speaker;
                break;
            case SharedPref.DMB_AUDIO_TYPE_BLUETOOTH:
                result = R.id.check_bluetooth;
                break;
        }
        return result;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Starts as earphone, so an unrecognised checked id is treated as earphone.
        int value = SharedPref.DMB_AUDIO_TYPE_EARPHONE;
        if (checkId == R.id.check_earphone) {
            value = SharedPref.DMB_AUDIO_TYPE_EARPHONE;
        } else if (checkId == R.id.check_speaker) {
            value = SharedPref.DMB_AUDIO_TYPE_SPEAKER;
        } else if (checkId == R.id.check_bluetooth) {
            value = SharedPref.DMB_AUDIO_TYPE_BLUETOOTH;
        }
        // Choosing the value that is already stored neither rewrites the preference nor shows the
        // dialog.
        if (SharedPref.getInt(SettingEarPhoneActivity.this, "audio_type", SharedPref.DMB_AUDIO_TYPE_EARPHONE) != value) {
            new SaveTask(value).execute(new Void[]{null});
        }
    }

    private void showNoticeDialog() {
        // Reads the id back from the preference rather than the radio group, so the dialog
        // reflects what was saved.
        showNoticeDialog(getCheckedViewID());
    }

    private void showNoticeDialog(int checkId) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.title_alert);
        // Any id other than the three listed keeps the earphone description.
        int descResId = R.string.alert_desc_select_earphone;
        if (checkId == R.id.check_earphone) {
            descResId = R.string.alert_desc_select_earphone;
        } else if (checkId == R.id.check_speaker) {
            descResId = R.string.alert_desc_select_speaker;
        } else if (checkId == R.id.check_bluetooth) {
            descResId = R.string.alert_desc_select_bluetooth;
        }
        builder.setMessage(descResId);
        builder.setPositiveButton(R.string.btn_ok, null);
        builder.create().show();
    }


    /**
     * Saves the audio type outside onCheckedChanged. A null or false result from SharedPref.save
     * counts as a failure and shows no dialog.
     */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        int value;

        public SaveTask(int value) {
            this.value = value;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return SharedPref.save(SettingEarPhoneActivity.this, "audio_type", value);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null && result) {
                showNoticeDialog();
            }
        }
    }
}
