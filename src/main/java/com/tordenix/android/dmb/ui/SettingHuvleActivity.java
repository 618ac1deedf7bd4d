/*
 * Shows a single toggle for a notification feature whose on/off state is kept by
 * Sap_act_main_launcher, not by this activity. notifyData copies that state into the enabled flag
 * of mCheckStateView on create and each time the window gains focus, so changes made elsewhere
 * show up on return. btnListener flips the view and calls the matching disable or force-enable
 * method. The close button finishes the screen.
 */
package com.tordenix.android.dmb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welrilio.sap.launcher.Sap_act_main_launcher;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.util.LogUtils;

public class SettingHuvleActivity extends MemberBasedActivity {
    /**
     * getLOGTAG runs during field initialization, before the constructor body, so it must not read
     * instance fields.
     */
    private String TAG = getLOGTAG();

    private ImageView mCheckStateView;

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(SettingHuvleActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_huvle);
        initView();
        notifyData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.LOGD(TAG, "onWindowFocusChanged() :: hasFocus - " + hasFocus);
        if (hasFocus) {
            notifyData();
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (EasyPermissions.hasMarshmallow() &&
                !EasyPermissions.hasPermissions(getApplicationContext(), EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
            // The dialog is shown only if it exists, is not already showing and the activity is
            // still on, so repeated resumes do not call show again while it is visible.
            if (mRunTimePermissionCheckDlg != null && !mRunTimePermissionCheckDlg.isShowing() && isActivityOn()) {
                mRunTimePermissionCheckDlg.show();
            }
        }
    }

    private void initView() {
        mCheckStateView = (ImageView) findViewById(R.id.setting_btn_huvle_check);
    }

    /**
     * The view's enabled state serves as the checked indicator; the null checks cover a layout
     * without setting_btn_huvle_check.
     */
    private void notifyData() {
        if (Sap_act_main_launcher.isEnabledHuvleNoti(getApplicationContext())) {
            if (mCheckStateView != null) {
                mCheckStateView.setEnabled(true);
            }
        } else {
            if (mCheckStateView != null) {
                mCheckStateView.setEnabled(false);
            }
        }
    }

    public void btnListener(View v) {
        int viewID = v.getId();

        if (viewID == R.id.btn_huvle_setting_close) {
            finish();
        } else
        if (viewID == R.id.setting_btn_huvle) {
            if (mCheckStateView == null) {
                LogUtils.LOGW(TAG, "mCheckStateView is Null!");
            } else {
                // The direction of the switch comes from the view's current state, not a fresh
                // read from Sap_act_main_launcher, so it depends on notifyData having synced the
                // view.
                if (mCheckStateView.isEnabled()) {
                    mCheckStateView.setEnabled(false);
                    Sap_act_main_launcher.disableHuvleNoti(getApplicationContext());
                } else {
                    mCheckStateView.setEnabled(true);
                    Sap_act_main_launcher.enableForceActiveHuvleNoti(getApplicationContext());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a child activity also closes this screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
