package com.tordenix.android.dmb.core.listener;

/**
 * ScreenOnGestureListener calls onSingleTouch after a confirmed single tap and onDoubleTouch at
 * most once per 1500 ms.
 */
public interface TouchEventListener {

    /**
     * 메인화면에서 더블 탭 하였을때
     */
    void onDoubleTouch();

    /**
     * 메인화면에서 싱글 탭 하였을때
     */
    void onSingleTouch();
}
