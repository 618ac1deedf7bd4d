/*
 * Sends video ad log entries to the log API and reports the outcome to a single registered
 * listener. A caller creates it with a Context, may set a listener and request headers, and then
 * calls requestVideoAdLog. That method builds the form parameters and passes them, together with
 * the headers, to an asynchronous network request. The response is parsed into the class named by
 * the request type and handed to the listener. The listener is read when the response arrives, not
 * when the request starts, so removing it or calling dispose first silences the result.
 */
package com.tordenix.android.dmb.videoad.net;

import android.content.Context;

import com.tordenix.android.dmb.videoad.asynctask.AsyncTaskCallback;
import com.tordenix.android.dmb.videoad.net.base.AsyncNetworkRequest;
import com.tordenix.android.dmb.videoad.utils.DateUtils;
import com.tordenix.android.dmb.videoad.utils.GsonUtils;
import com.tordenix.android.dmb.videoad.utils.TL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Description: ApiManager.java<br>
 * - 광고 로그 전송하는 API 호출을 관리하는 클래스.<br>
 */
public final class ApiManager {

	private static final String TAG = "ApiManager";

	/**
	 * - 로그 전송 콜백.
	 */
	public interface OnApiCallbackListener {
		void onSuccess(ApiConfig.ApiReqResType requestType, Object resultObject);

		void onError(ApiConfig.ApiCallbackErrorType pErrType, Object pErrResult);
	}

	/**
	 * - API Callback Listener.
	 */
	private OnApiCallbackListener mCallback;
	/**
	 * Supplies the locale for the request time stamp and, through its application context, the
	 * network call; when it is null, requestApi reports an error instead of sending.
	 */
	private Context mContext;

	/**
	 * - AsyncTask Http 요청 헤더 값을 전송하기 위한 맵.
	 */
	private Map<String, String> mHeaders = null;

	////////////////////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////////////////////

	public ApiManager(Context context) {
		this.mContext = context;
	}

	public void setApiCallback(OnApiCallbackListener callback) {
		this.mCallback = callback;
	}

	public void removeApiCallback() {
		this.mCallback = null;
	}

	public void addReqHeader(String key, String value) {
		TL.D(TAG, "addReqHeader()");

		// The map is made on first use and set back to null by clearReqHeaders and dispose, so
		// requestApi passes null headers until a header is added again.
		if (mHeaders == null) {
			mHeaders = new HashMap<String, String>();
		}

		// Replaces any earlier value for the same key, so each header key appears once.
		mHeaders.remove(key);
		mHeaders.put(key, value);
	}

	public void clearReqHeaders() {
		TL.D(TAG, "clearReqHeaders()");

		if (mHeaders == null) {
			TL.E(TAG, "clearReqHeaders() :: mHeaders is Empty!");
			return;
		}

		mHeaders.clear();
		mHeaders = null;
	}

	public void dispose() {
		TL.D(TAG, "dispose()");
		removeApiCallback();

		if (this.mHeaders != null) {
			this.mHeaders.clear();
			this.mHeaders = null;
		}

	}

	/**
	 * - 로그 전송 API를 호출한다.
	 *
	 * @param pAdAcntSeq 매체 계정 순번
	 * @param pStartDate 광고 재생 시작 일시
	 * @param pEndDate 광고 재생 종료 일시
	 * @param pType 로그 타입 (1 : 광고 노출, 2 : 액션 클릭, 3 : 건너뛰기/닫기 클릭)
	 */
	public void requestVideoAdLog(String pAdAcntSeq, String pStartDate, String pEndDate, String pType) {
		TL.D(TAG, "requestVideoAdLog()");

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("ad_acnt_seq", pAdAcntSeq));
		nameValuePairs.add(new BasicNameValuePair("start_date", pStartDate));
		nameValuePairs.add(new BasicNameValuePair("end_date", pEndDate));
		nameValuePairs.add(new BasicNameValuePair("type", pType));

		String nReqDate = null;

		if (mContext != null) {
			// The stamp follows yyyyMMddHHmmssSSS, which gives 17 digits: 4 for the year, 2 each
			// for month, day, hour, minute and second, and 3 for milliseconds.
			nReqDate = DateUtils.getCurrentRequestDate(ApiConfig.REQUEST_DATE_FORMAT, DateUtils.getCurrentLocale(mContext));
		} else {
			// Without a Context, no locale can be looked up, so null is passed and DateUtils
			// decides the locale.
			nReqDate = DateUtils.getCurrentRequestDate(ApiConfig.REQUEST_DATE_FORMAT, null);
		}

		nameValuePairs.add(new BasicNameValuePair("request_date", nReqDate));

		TL.D(TAG, "requestVideoAdLog() :: pAdAcntSeq - " + pAdAcntSeq);
		TL.D(TAG, "requestVideoAdLog() :: pStartDate - " + pStartDate);
		TL.D(TAG, "requestVideoAdLog() :: pEndDate - " + pEndDate);
		TL.D(TAG, "requestVideoAdLog() :: pType - " + pType);
		TL.D(TAG, "requestVideoAdLog() :: nReqDate - " + nReqDate);

		// Log requests always go as POST to the TordenixVideoAdLog URL, whose response is parsed
		// into BaseResData.
		requestApi(ApiConfig.HTTP_REQUEST_TYPE.POST, ApiConfig.ApiReqResType.TordenixVideoAdLog, nameValuePairs);
	}

	/**
	 * - API 호출 메소드
	 *
	 * @param pReqType HTTP Method 타입 (GET or POST)
	 * @param pReqResUrlSet AsyncTask Http Request URL 정보 타입
	 * @param pReqParams API 호출 파라메터 리스트
	 */
	private final void requestApi(final ApiConfig.HTTP_REQUEST_TYPE pReqType,final ApiConfig.ApiReqResType pReqResUrlSet,
								  final List<NameValuePair> pReqParams) {

		TL.D(TAG, "requestApi()");

		// Fails fast with an IllegalStateException, passed through onError as API_RES_ERROR, so
		// the caller learns that nothing was sent.
		if (mContext == null) {
			TL.E(TAG, "requestApi() :: mContext is Null ==> Returned!!");

			if (mCallback != null) {
				mCallback.onError(ApiConfig.ApiCallbackErrorType.API_RES_ERROR,
						new IllegalStateException("Context is Null!"));
			}
			return ;
		}

		// Asynchronous Network Request!
		AsyncNetworkRequest.requestNetwork(mContext.getApplicationContext(), pReqType,
				pReqResUrlSet.getApiReqUrl(), mHeaders, pReqParams,
				false, new AsyncTaskCallback<String>() {

					@Override
					public void onResult(String pResult) {
						TL.D(TAG, "onResult() :: result - " + pResult);
						if (mCallback != null) {
							// onSuccess receives any parsed response, including one whose
							// result_code is not "S"; checking the code is left to the listener.
							mCallback.onSuccess(pReqResUrlSet,
									GsonUtils.fromJSON(pResult, pReqResUrlSet.getParsingClazzType()));
						} else {
							TL.E(TAG, "onResult() :: mCallback is Null!");
						}

					}

					@Override
					public void exceptionOccurred(Exception pE) {
						TL.E(TAG, "exceptionOccurred()", pE);

						if (mCallback != null) {
							// Network or parsing failures reported by the request arrive here as
							// API_RES_ERROR, carrying the exception itself.
							mCallback.onError(ApiConfig.ApiCallbackErrorType.API_RES_ERROR, pE);
						} else {
							TL.E(TAG, "exceptionOccurred() :: mCallback is Null!");
						}
					}

					@Override
					public void cancelled() {
						TL.D(TAG, "cancelled()");
						if (mCallback != null) {
							// A cancelled request reaches the listener as API_REQ_CANCEL with a
							// null error object.
							mCallback.onError(ApiConfig.ApiCallbackErrorType.API_REQ_CANCEL, null);
						} else {
							TL.E(TAG, "cancelled() :: mCallback is Null!");
						}

					}
				}
		);

	}
}
