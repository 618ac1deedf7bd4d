/*
 * Serves as the common base for the app's dialogs, holding the creating context and offering
 * helpers that work only when that context is one of the app's activity types. Once created, it
 * borrows the channel image manager from a DMBActivity. While attached to a window, it registers
 * itself with that activity to receive activity results through onCustomActivityResult. Toasts,
 * the member-join dialog and the network check go through the stored context, and the image and
 * temp-file helpers are forwarded to one SDMBIntent instance.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.DMBActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.listener.onCustomActivityResultListener;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.UIHelper;

import java.io.File;

/**
 *
 * 이 클래스를 상속하면 유용한 함수들을 이용할 수 있습니다.
 *
 */
public abstract class BaseDialog extends Dialog implements onCustomActivityResultListener {
    private static final String TAG = LogUtils.makeLogTag(BaseDialog.class);
    /**
     * Every activity helper below checks this context's type before casting it.
     */
    private Context mContext;
    private SDMBIntent mSDMBIntent = new SDMBIntent();

    private UIHelper mUiHelper;

    /**
     * This is null until onCreate runs, and it stays null unless the context is a DMBActivity;
     * subclasses read it directly.
     */
    protected ChannelImageManager2 mChannelImageManager;

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        mContext = context;
        mUiHelper = UIHelper.createInstance(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);

        mContext = context;
        mUiHelper = UIHelper.createInstance(context);
    }

    public boolean isPortrait() {
        return mUiHelper.isPortrait();
    }

	/**
	 * Uses the platform's black no-title theme by default.
	 */
	public BaseDialog(Context context) {
        this(context, android.R.style.Theme_Black_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Subclasses that call super.onCreate first have mChannelImageManager set before they
        // build their views.
        if (getDMBActivity() != null) {
            mChannelImageManager = getDMBActivity().getChannelImageManager();
        }
	}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the dialog is on a window, so a dismissed dialog no longer
        // receives results.
        addOnActivityResultListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with the registration made in onAttachedToWindow.
        removeOnActivityResultListener();
    }

    /**
     * Both registration helpers do nothing when the context is not a DMBActivity.
     */
    protected void addOnActivityResultListener() {
        if (getDMBActivity() != null) {
            getDMBActivity().addOnActivityResultListener(this);
        }
    }
    protected void removeOnActivityResultListener() {
        if (getDMBActivity() != null) {
            getDMBActivity().removeOnActivityResultListener(this);
        }
    }

    /**
     * Outside a DMBActivity the toast is silently dropped.
     */
    protected void showToast(final int resId) {
        if (isDMBActivity()) {
            getDMBActivity().showToast(resId);
        }
    }

    /**
     * toast 보여줍니다.
     * @param msg
     */
    protected void showToast(final String msg) {
        if (isDMBActivity()) {
            getDMBActivity().showToast(msg);
        }
    }

    /**
     *
     * @return dmbActivity 상속한 객체면 객체를 반환하고 아니면 null을 반환한다
     */
    protected DMBActivity getDMBActivity() {
        if (mContext instanceof DMBActivity) {
            return ((DMBActivity) mContext);
        }
        return null;
    }

    /**
     *
     * @return BaseFragmentActivity 상속한 객체면 객체를 반환하고 아니면 null을 반환한다
     */
    protected BaseFragmentActivity getBaseFragmentActivity() {
        if (mContext instanceof BaseFragmentActivity) {
            return ((BaseFragmentActivity) mContext);
        }
        return null;
    }

    /**
     * Checks the active network of any type, not only Wi-Fi, and counts it as available when it is
     * connected or still connecting; no active network gives false.
     */
    public boolean isNetworkAvailable(){
        final ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = connMgr.getActiveNetworkInfo();

        return wifi != null && wifi.isConnectedOrConnecting();
    }

    /**
     *
     * @return PlayerActivity 상속한 객체면 객체를 반환하고 아니면 null을 반환한다
     */
    protected PlayerActivity getPlayerActivity() {
        if (mContext instanceof PlayerActivity) {
            return ((PlayerActivity) mContext);
        }
        return null;
    }

    /**
     * @return 자신을 소유하고 있는 activity 클래수가 DMBActivity를 상속 하는경우 true, 아닌경우 false
     */
    private boolean isDMBActivity() {
        return (mContext instanceof DMBActivity);
    }

    /**
     * Calls through without a type check, so the context must be a DMBActivity when this runs.
     */
    protected void showMemberJoinDialog() {
        getDMBActivity().showMemberJoinDialog(false);
    }


    /**
     * Empty by default; subclasses override this to handle results received through the listener
     * registered in onAttachedToWindow.
     */
    @Override
    public void onCustomActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Each image helper forwards its arguments unchanged to the SDMBIntent owned by this dialog.
     */
    public File takeCamera(Activity self) {
        return mSDMBIntent.takeCamera(self);
    }

    public void selectImage(Activity self) {
        mSDMBIntent.selectImage(self);
    }

    public void doCropImage(Activity self, File file, File output) {
        mSDMBIntent.doCropImage(self, file, output);
    }

    public void doCropImage(Activity self, File file, File output, int outputX, int outputY) {
        mSDMBIntent.doCropImage(self, file, output, outputX, outputY);
    }

    /**
     * @return 임시파일 객체를 return한다.
     */
    public File createTempFile(Context context) {
        return mSDMBIntent.createTempFile(context);
    }
}
