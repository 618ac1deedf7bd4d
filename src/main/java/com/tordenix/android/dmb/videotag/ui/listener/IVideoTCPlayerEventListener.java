package com.tordenix.android.dmb.videotag.ui.listener;

/**
 * Receives tag controller button clicks. clickType is expected to be one of the
 * VIDEO_TAG_EVENT_CLICK_BTN constants (100, 200, 300).
 */
public interface IVideoTCPlayerEventListener {
    /*****************************************************************************************************
     * VideoTagController Listener 비디오테그 버튼 클릭 이벤트들
     ****************************************************************************************************/
    /** 비디오테그 사용자 이벤트 - Card or View */
    public final static int VIDEO_TAG_EVENT_CLICK_BTN1 = 100;
    /** 비디오테그 사용자 이벤트 - Card or View */
    public final static int VIDEO_TAG_EVENT_CLICK_BTN2 = 200;
    /** 비디오테그 사용자 이벤트 - Card or View */
    public final static int VIDEO_TAG_EVENT_CLICK_BTN3 = 300;
    /*****************************************************************************************************/

    public void onVideoTcClickEvent(int clickType, int clickValue);
}
