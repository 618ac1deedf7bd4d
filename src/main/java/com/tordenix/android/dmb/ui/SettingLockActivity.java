/*
 * Shows the screen-lock setting: a lock toggle and a password-change button, whose enabled states
 * depend on whether PrefUtil holds a lock password. Turning the lock on or off and changing the
 * password are both handed to SettingLockPasswordActivity with request code 1000, and any
 * RESULT_OK that comes back closes this screen. When it is opened with IS_CHANGE after a password
 * check, the first lock tap clears the stored password directly and refreshes the views.
 */
package com.tordenix.android.dmb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

public class SettingLockActivity extends MemberBasedActivity {
    private String TAG = getLOGTAG();

    private ImageView mCheckStateView;

    private boolean isChangeMode = false;

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(SettingLockActivity.class);
    }

    /**
     * IS_CHANGE extra가 true이면 비밀번호 확인 후 진입한 변경 모드로 동작한다.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_lock);

        isChangeMode = getIntent().getBooleanExtra("IS_CHANGE", false);

        initView();
        notifyData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (EasyPermissions.hasMarshmallow() &&
                !EasyPermissions.hasPermissions(getApplicationContext(), EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
            if (mRunTimePermissionCheckDlg != null && !mRunTimePermissionCheckDlg.isShowing() && isActivityOn()) {
                mRunTimePermissionCheckDlg.show();
            }
        }
    }

    private void initView() {
        mCheckStateView = (ImageView) findViewById(R.id.setting_btn_lock_check);
    }

    private void notifyData() {
        // With no stored password the check view is enabled and the password button disabled; any
        // stored value flips both.
        if (PrefUtil.getSettingLockPassword(this) == null) {
            mCheckStateView.setEnabled(true);
            findViewById(R.id.setting_btn_password).setEnabled(false);
        } else {
            mCheckStateView.setEnabled(false);
            findViewById(R.id.setting_btn_password).setEnabled(true);
        }
    }

    public void btnListener(View v) {
        int viewID = v.getId();

        if (viewID == R.id.btn_close) {
            finish();
        } else
        if (viewID == R.id.setting_btn_lock) {
            // Change mode applies once: it is reset before the clear, so a later tap goes through
            // SettingLockPasswordActivity.
            if (isChangeMode) {
                isChangeMode = false;
                PrefUtil.setSettingLockPassword(this, null);
                notifyData();
            } else {
                Intent intent = SDMBIntent.getTargetActivityIntent(this, SettingLockPasswordActivity.class);
                // PW_OFF is true when a password already exists; a confirmed entry on the password
                // screen then stores null instead of the new code.
                intent.putExtra("PW_OFF", PrefUtil.getSettingLockPassword(this) == null ? false: true);
                startActivityForResult(intent, 1000);
            }
        } else
        if (viewID == R.id.setting_btn_password) {
            Intent intent = SDMBIntent.getTargetActivityIntent(this, SettingLockPasswordActivity.class);
            // CHANGE alters only the title and prompt text there; the entered code is then saved
            // the same way as a new one, because INPUT_MODE defaults to MODE_INPUT_NEW.
            intent.putExtra("CHANGE", true);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
