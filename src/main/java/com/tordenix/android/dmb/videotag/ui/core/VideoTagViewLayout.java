package com.tordenix.android.dmb.videotag.ui.core;

/**
 * Implemented by views that follow the player stage size when it changes.
 */
public interface VideoTagViewLayout {

    /**
     * 플레이어 사이즈 변경 시 리사이즈 처리
     */
    public void onResize();
}
