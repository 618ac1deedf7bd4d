/*
 * Shows toasts through one shared instance, so a new message replaces the one on screen. init must
 * run first to create the instance with the application context. Each toast overload cancels a
 * visible current toast, creates a new one and keeps it in currentToast. releaseSingletonToast
 * cancels that toast and drops the instance, so init is needed again afterwards. Any exception
 * inside a toast call, including one from a missing instance, is caught and logged, and no toast
 * appears.
 */
package com.tordenix.android.dmb.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;

/**
 * The Toast for message
 */
public class SingletonToast {
    private static final String TAG = SingletonToast.class.getSimpleName();
    /**
     * Null until init, and null again after releaseSingletonToast.
     */
    private static SingletonToast mInstance = null;
    private Toast currentToast;
    private Context mContext;


    private SingletonToast(Context pContext) {
        if (pContext != null) {
            // Keeps the application context rather than the caller's, so the shared instance does
            // not hold on to an activity. A null context leaves mContext null, and every toast
            // call then shows nothing.
            mContext = pContext.getApplicationContext();
        }
    }

    /**
     * Singleton Toast 해제
     */
    public static void releaseSingletonToast() {
        LOGD(TAG, "releaseSingletonToast()");
        try {
            if (mInstance != null) {
                if (mInstance.currentToast != null) {
                    mInstance.currentToast.cancel();
                    mInstance.currentToast = null;
                }
            }
        } catch (Exception e) {
            LOGD(TAG, "releaseSingletonToast() occurred Exception!", e);
        }
        // Cleared even when cancel threw, so the next init always builds a fresh instance.
        mInstance = null;
    }

    public static void init(Context context){
        LOGD(TAG, "init()");
        // Calls after the first are ignored until release, so a later context never replaces the
        // stored one; a null context throws here.
        if (mInstance == null) {
            mInstance = new SingletonToast(context.getApplicationContext());
        }

    }

    /**
     * @param pMessageString 메시지
     */
    public static void toast(String pMessageString) {
        LOGD(TAG, "toast(message)");
        try {
            // Only a toast whose view window is still visible is cancelled before the new one is
            // shown.
            if ((mInstance.currentToast != null) && (mInstance.currentToast.getView().getWindowVisibility() == View.VISIBLE)) {
                mInstance.currentToast.cancel();
            }

            if (mInstance.mContext != null) {

                // This overload always uses LENGTH_SHORT.
                mInstance.currentToast = Toast.makeText(mInstance.mContext, pMessageString, android.widget.Toast.LENGTH_SHORT);
                mInstance.currentToast.show();
            }
        } catch (Exception e) {
            LOGD(TAG, "toast(message) occurred Exception!", e);
        }
    }

    /**
     * @param pResStrId 메시지 ID
     */
    public static void toast(int pResStrId) {
        LOGD(TAG, "toast(pResStrId)");
        try {
            if ((mInstance.currentToast != null) && (mInstance.currentToast.getView().getWindowVisibility() == View.VISIBLE)) {
                mInstance.currentToast.cancel();
            }
            if (mInstance.mContext != null) {
                // Toast.makeText resolves the string resource id against the application context.
                mInstance.currentToast = Toast.makeText(mInstance.mContext, pResStrId, android.widget.Toast.LENGTH_SHORT);
                mInstance.currentToast.show();
            }
        } catch (Exception e) {
            LOGD(TAG, "toast(pResStrId) occurred Exception!", e);
        }
    }


    /**
     * @param pMessageString 메시지
     * @param isShowLong     TRUE : 기간이 긴 메시지
     */
    public static void toast(String pMessageString, boolean isShowLong) {
        LOGD(TAG, "toast(message, isShowLong)");
        try {
            if ((mInstance.currentToast != null) && (mInstance.currentToast.getView().getWindowVisibility() == View.VISIBLE)) {
                mInstance.currentToast.cancel();
            }
            if (mInstance.mContext != null) {
                // isShowLong true selects LENGTH_LONG; false selects LENGTH_SHORT.
                mInstance.currentToast = Toast.makeText(mInstance.mContext, pMessageString, isShowLong == true ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);
                mInstance.currentToast.show();
            }
        } catch (Exception e) {
            LOGD(TAG, "toast(message, isShowLong) occurred Exception!", e);
        }
    }

    /**
     * @param pResStrId 메시지 ID
     * @param isShowLong     TRUE : 기간이 긴 메시지
     */
    public static void toast(int pResStrId, boolean isShowLong) {
        LOGD(TAG, "toast(pResStrId, isShowLong)");
        try {
            if ((mInstance.currentToast != null) && (mInstance.currentToast.getView().getWindowVisibility() == View.VISIBLE)) {
                mInstance.currentToast.cancel();
            }
            if (mInstance.mContext != null) {
                // Same cancel-then-show sequence as the string overload, with the duration chosen
                // by isShowLong.
                mInstance.currentToast = Toast.makeText(mInstance.mContext, pResStrId, isShowLong == true ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);
                mInstance.currentToast.show();
            }
        } catch (Exception e) {
            LOGD(TAG, "toast(pResStrId, isShowLong) occurred Exception!", e);
        }
    }
}
