/*
 * Lets the user choose between Wi‑Fi only and mobile data, stored as an int under "hd_type" with
 * mobile data as the default. onCreate checks the matching radio button. onCheckedChanged saves a
 * new value through SaveTask only when it differs from the stored one.
 */
package com.tordenix.android.dmb.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.util.AsyncTask;

public class SettingHDActivity extends MemberBasedActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_setting_hd);
        mRadioGroup = (RadioGroup) findViewById(R.id.layout_setting_hd_radiogrup);
        mRadioGroup.setOnCheckedChangeListener(this);
        // The listener is already set, so this fires onCheckedChanged. For a stored value that is
        // neither Wi‑Fi nor data, the data button is checked and HD_TYPE_DATA is saved.
        mRadioGroup.check(getCheckedViewID());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(EasyPermissions.hasMarshmallow()) {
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
     * Any value other than HD_TYPE_WIFI, including an unset one, shows as mobile data.
     */
    private int getCheckedViewID() {
        // 0 = wifi only, 1 = mobile data
        int type = SharedPref.getInt(this, "hd_type", SharedPref.HD_TYPE_DATA);
        if (type == SharedPref.HD_TYPE_WIFI) {
            return R.id.check_wifi;
        } else {
            return R.id.check_data;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // An unrecognised id falls back to Wi‑Fi here, whereas a missing preference reads as data.
        int value = SharedPref.HD_TYPE_WIFI;
        if (checkId == R.id.check_wifi) {
            value = SharedPref.HD_TYPE_WIFI;
        } else if (checkId == R.id.check_data) {
            value = SharedPref.HD_TYPE_DATA;
        }
        if (SharedPref.getInt(SettingHDActivity.this, "hd_type", SharedPref.HD_TYPE_DATA) != value) {
            new SaveTask(value).execute(new Void[]{null});
        }
    }

    /**
     * Writes "hd_type" through SharedPref.save. The result is checked but nothing follows on
     * success.
     */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        int value;

        public SaveTask(int value) {
            this.value = value;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return SharedPref.save(SettingHDActivity.this, "hd_type", value);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null && result) {
            }
        }
    }

}
