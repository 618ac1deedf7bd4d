/*
 * Shows a settings panel that switches one notification setting on or off through
 * Sap_act_main_launcher, using the enabled state of a check image as the on/off mark. The image is
 * re-read from the stored setting when the view is created and each time the window regains focus.
 * A tap on the setting row flips both the image and the stored setting. Closing removes the
 * fragment, and tearing down the view broadcasts SETTING_CHANGE so other parts of the app can
 * react.
 */
package com.tordenix.android.dmb.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilio.sap.launcher.Sap_act_main_launcher;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.listener.OnWindowFocusListener;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

public class SettingHuvleFragment extends BaseBackPressedFragment implements View.OnClickListener,
        OnWindowFocusListener {

    public static String getFragmentTag() {
        return "SettingHuvleFragment";
    }
	
	/**
	 * Root view from onViewCreated; initView looks up child views through it, so it must be set
	 * before initView runs.
	 */
	private View mContainerView;
    /**
     * Its enabled flag is the only on-screen copy of the setting, and onClick reads it instead of
     * querying the launcher again.
     */
    private ImageView mCheckStateView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_huvle;
    }

    @Override
    protected int getTitle() {
        return R.string.huvle_setting_title;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads mContainerView, and notifyData needs the check view that initView finds,
        // so these three steps must stay in this order.
        mContainerView = view;

        initView();
        notifyData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.LOGD(getFragmentTag(), "onWindowFocusChanged()");
        LogUtils.LOGD(getFragmentTag(), "onWindowFocusChanged() :: hasFocus - " + hasFocus);
        // Only a regained focus triggers a refresh; losing focus changes nothing.
        if(hasFocus)
            notifyData();
    }

    /**
     * initializer for view.
     */
    private void initView(){
        mCheckStateView = (ImageView) mContainerView.findViewById(R.id.setting_btn_huvle_check);
        if(null != mContainerView) {
            mContainerView.findViewById(R.id.btn_huvle_setting_close).setOnClickListener(this);
            mContainerView.findViewById(R.id.setting_btn_huvle).setOnClickListener(this);
        }

        /* Fragment Title */
        setTitle(R.string.huvle_setting_title);
    }

    /**
     * publish notify data
     */
    private void notifyData(){
        // Both branches only mirror the stored value onto the image; if the view was not found,
        // the refresh does nothing.
        if (Sap_act_main_launcher.isEnabledHuvleNoti(getActivity().getApplicationContext())) {
            if(null != mCheckStateView)
                mCheckStateView.setEnabled(true);
        } else {
            if(null != mCheckStateView)
                mCheckStateView.setEnabled(false);
        }
    }

    /**
     * on click listener
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        /* close */
        if(viewID == R.id.btn_huvle_setting_close){
            getPlayerActivity().removeFragment(getTag());
        }
        /* huv.le check  */
        else if(viewID == R.id.setting_btn_huvle){
            if (null == mCheckStateView)
                LogUtils.LOGW(getFragmentTag(), "mCheckStateView is Null!");

            // 싹다 비활성
            else if (mCheckStateView.isEnabled()) {
                // The current image state decides the direction: enabled means on, so the tap
                // turns both the image and the stored setting off.
                mCheckStateView.setEnabled(false);
                Sap_act_main_launcher.disableHuvleNoti(getActivity().getApplicationContext());
            }
            // 싹다 활성
            else {
                mCheckStateView.setEnabled(true);
                Sap_act_main_launcher.enableForceActiveHuvleNoti(getActivity().getApplicationContext());
            }
        }
    }

    /**
     * set title
     */
    @Override
    protected void setTitle(int strResId){
        ((TextView) findViewById(R.id.tab_huvle_setting_title)).setText(strResId);
    }

    @Override
    public void onDestroyView() {
        // The broadcast is sent only while mPlayerActivity is set, and it goes out before the base
        // class tears down the view.
        if(null != mPlayerActivity){
            mPlayerActivity.sendBroadcast(SDMBIntent.newIntent("com.tordenix.android.dmb.SETTING_CHANGE"));
        }
        super.onDestroyView();
    }
}
