/*
 * Shows the lock settings panel, whose state comes entirely from the password stored through
 * PrefUtil. With no stored password the check image is enabled and the change-password row
 * disabled; with a password it is the other way round. A tap on the lock row either clears the
 * password, when the fragment was opened with IS_CHANGE true, or opens the password dialog. The
 * change-password row opens the same dialog in change mode. Each dialog dismissal and the view
 * teardown broadcast SETTING_CHANGE and, for dialogs, refresh the panel.
 */
package com.tordenix.android.dmb.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.dialog.SettingLockPasswordDialog;
import com.tordenix.android.dmb.util.PrefUtil;

/**
 * 잠금설정 클래스
 */
public class SettingLockFragment extends BaseBackPressedFragment implements View.OnClickListener {

    public static String getFragmentTag() {
        return "SettingLockFragment";
    }
	
	private View mContainerView;
    private ImageView mCheckStateView;

    /** 비밀번호 변경여부 */
    private boolean isChangeMode = false;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_lock;
    }

    @Override
    protected int getTitle() {
        return R.string.title_lock_setting;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainerView = view;

        // A missing bundle or a missing IS_CHANGE key both leave change mode off.
        if(getArguments() != null) {
            isChangeMode = getArguments().getBoolean("IS_CHANGE", false);
        } else {
            isChangeMode = false;
        }

        initView();
        notifyData();
    }

    /**
     * initializer for view.
     */
    private void initView(){
        mCheckStateView = (ImageView) mContainerView.findViewById(R.id.setting_btn_lock_check);
        mContainerView.findViewById(R.id.btn_close).setOnClickListener(this);
        mContainerView.findViewById(R.id.setting_btn_lock).setOnClickListener(this);
        mContainerView.findViewById(R.id.setting_btn_password).setOnClickListener(this);
    }

    /**
     * publish notify data
     */
    private void notifyData(){
        // A null password is the only case that counts as unlocked here; any non-null value, even
        // an empty string, counts as set.
        String strPassword = PrefUtil.getSettingLockPassword(getPlayerActivity());
        if (strPassword == null) {
            mCheckStateView.setEnabled(true);
            mContainerView.findViewById(R.id.setting_btn_password).setEnabled(false);
        } else {
            mCheckStateView.setEnabled(false);
            mContainerView.findViewById(R.id.setting_btn_password).setEnabled(true);
        }
    }

    /**
     * on click listener
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        int viewID  = v.getId();
        /* close */
        if(viewID == R.id.btn_close){
            getPlayerActivity().removeFragment(getTag());
        }
        /* lock check */
        else if(viewID == R.id.setting_btn_lock){

            // Change mode is used only once: for example, opened with IS_CHANGE true, the first
            // tap clears the password and notifyData then enables the check image and disables the
            // password row; a second tap opens the dialog.
            if(isChangeMode) {
                this.isChangeMode = false;
                PrefUtil.setSettingLockPassword(getPlayerActivity(), null);
                notifyData();
            } else {
                // The dialog stores the password itself; on dismiss, whether or not a password was
                // saved, the broadcast is sent and notifyData re-reads the stored value.
                final SettingLockPasswordDialog dlg = new SettingLockPasswordDialog(getPlayerActivity());
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mPlayerActivity.sendBroadcast(SDMBIntent.newIntent("com.tordenix.android.dmb.SETTING_CHANGE"));
                        notifyData();
                    }
                });
                dlg.show();
            }
        }
        /* 비밀번호 변경 */
        else if(viewID == R.id.setting_btn_password) {
            final SettingLockPasswordDialog dlg = new SettingLockPasswordDialog(getPlayerActivity());
            // Same dialog and dismiss handling as the lock row, but switched into its change mode
            // before show().
            dlg.setChange(true);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPlayerActivity.sendBroadcast(SDMBIntent.newIntent("com.tordenix.android.dmb.SETTING_CHANGE"));
                    notifyData();
                }
            });
            dlg.show();

        }
    }

    @Override
    public void onDestroyView() {
        // Sent every time the view is destroyed, so listeners see the final lock state even when
        // no dialog was used.
        mPlayerActivity.sendBroadcast(SDMBIntent.newIntent("com.tordenix.android.dmb.SETTING_CHANGE"));
        super.onDestroyView();
    }
}
