package com.tordenix.android.dmb.videoad.handler;

import android.os.Message;

/**
 * Description: IOnHandlerCallback.java<br>
 * Custom Handler(WeakRefHandler)의 메시지를 전달받는 콜백 인터페이스.
 */
public interface IOnHandlerCallback {

    /**
     * Gets each message that WeakRefHandler delivers while this callback is still reachable.
     */
    void handleMessage(Message pMsg);
	
}
