package com.tordenix.android.dmb.videoad.handler;

import android.os.Handler;
import android.os.Message;

import com.tordenix.android.dmb.videoad.utils.TL;

import java.lang.ref.WeakReference;

/**
 * Description: WeakRefHandler.java<br>
 * - 콜백을 Weak Reference로 보관하여 메시지를 전달하는 Custom Handler 클래스
 */
public class WeakRefHandler extends Handler {
	
	/** The Constant TAG. */
	private static final String TAG = "WeakRefHandler";
	
	/** Handler 콜백에 대한 Weak Reference. */
	private final WeakReference<IOnHandlerCallback> mWeakHandler;
	
	/**
	 * Instantiates a new weak ref handler.
	 * 
	 * @param pHandlerCallback 핸들러 콜백을 받는 클래스
	 */
	public WeakRefHandler(IOnHandlerCallback pHandlerCallback) {
		// Only a weak reference is held, so queued messages do not stop the callback object from
		// being garbage-collected.
		this.mWeakHandler = new WeakReference<IOnHandlerCallback>(pHandlerCallback);
	}

	@Override
	public void handleMessage(Message pMsg) {
		TL.D(TAG, "handleMessage()");
		super.handleMessage(pMsg);

		// Any exception or error thrown by the callback is logged and swallowed here, so it never
		// reaches the Looper.
		try {
			
			if(this.mWeakHandler == null) {
				TL.E(TAG, "handleMessage() :: mWeakHandler is Null!");
				return ;
			}
			
			// Get 'HandlerCallback'
			final IOnHandlerCallback lHandlerCallback = this.mWeakHandler.get();
			
			// Once the callback has been collected, messages are dropped with only a log entry.
			if(lHandlerCallback == null) {
				TL.E(TAG, "handleMessage() :: nHandlerCallback is Null!");
				return ;
			}
			
			// Call 'IOnHandlerCallback.handleMessage()' Method
			lHandlerCallback.handleMessage(pMsg);
			
		} catch (Exception e) {
			TL.E(TAG, "handleMessage() occurred Exception!", e);
		} catch (Throwable e) {
			TL.E(TAG, "handleMessage() occurred Error!", e);
		}
		
	}
	
}
