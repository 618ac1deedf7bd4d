package com.tordenix.android.dmb.core.listener;

/**
 * There is only a success callback, so declining the terms produces no call.
 */
public interface ClauseDialogListener {
    /**
     * 약관동의 했을 때 호출되는 콜백
     * 
     */
    public void onSuccess();
}
