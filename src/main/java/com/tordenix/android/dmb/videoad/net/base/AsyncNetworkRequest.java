package com.tordenix.android.dmb.videoad.net.base;

import android.content.Context;

import com.tordenix.android.dmb.videoad.asynctask.AsyncTaskCallback;
import com.tordenix.android.dmb.videoad.asynctask.AsyncTaskExecutor;
import com.tordenix.android.dmb.videoad.net.ApiConfig;
import com.tordenix.android.dmb.videoad.utils.TL;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Static-only holder. The private constructor throws, so even a reflective instantiation fails.
 */
public class AsyncNetworkRequest  {

	private static final String TAG = "AsyncNetworkRequest";
	
	/**
	 * Not Use Constructor
	 */
	private AsyncNetworkRequest() {
		throw new UnsupportedOperationException("Should not create instance of AsyncNetworkRequest class. Please use as static..");
	}
	
	/**
	 * 네트워크 요청을 위한 AsyncNetworkCallable 을 생성하여 AsyncTaskExecutor 로 실행하고,
	 * 결과를 AsyncTaskCallback 으로 전달한다. 생성 중 예외가 발생하면 AsyncTaskCallback 으로 전달한다.
	 * 
	 * @param pContext
	 * @param pRequestType 
	 * @param pUrl
	 * @param pHeaders
	 * @param pNvps
	 * @param pIsEncrypted 
	 * @param pCallback
	 */
	public static final void requestNetwork(Context pContext, ApiConfig.HTTP_REQUEST_TYPE pRequestType, String pUrl, Map<String, String> pHeaders, List<NameValuePair> pNvps, boolean pIsEncrypted
											, AsyncTaskCallback<String> pCallback) {
		// Exceptions raised here are logged and passed to pCallback when it is non-null. With a
		// null callback they are only logged.
		try {

			TL.D(TAG, "requestNetwork() was called!");

			new AsyncTaskExecutor<String>()
					.setCallable(new AsyncNetworkCallable(pContext, pRequestType, pUrl, pHeaders, pNvps, pIsEncrypted))
					.setCallback(pCallback)
					.execute();

		} catch (Exception e) {
			TL.E(TAG, "requestNetwork() occurred Exception!", e);
			if (pCallback != null) {
				pCallback.exceptionOccurred(e);
			}
		}
	}
}
