package com.tordenix.android.dmb.core.listener;

/**
 * 화면 잠금 버튼관련 콜백
 *
 */
public interface ScreenLockListener {
    /**
     * 화면잠금 상태가 되었을때(락 걸렸을때)
     */
    void onLock();

    /**
     * 화면잠금 처리(락걸림/풀림)되었을때,
     */
    void onLockStatusChange(boolean isLock);
}
