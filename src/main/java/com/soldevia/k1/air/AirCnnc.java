/*
 * Sends one request to a fixed server and reports the parsed outcome to an AirCnncCallback.
 * httpConnection chooses the development or production URL from ToolDicary.AIR_SORT and wraps the
 * listener and payload in a ValuAir. It then configures a new shared static HttpClient and starts
 * an AsyncTask. The task posts the payload as the form field "telegram", URL-decodes the reply and
 * decodes it with ToolAes256. It then parses the JSON and calls exactly one of onSuccess,
 * onWarning or onError from the background thread.
 */
package com.soldevia.k1.air;

import android.os.AsyncTask;

import com.soldevia.k1.tool.ToolAes256;
import com.soldevia.k1.tool.ToolDicary;
import com.soldevia.k1.tool.ToolJson;
import com.soldevia.k1.tool.ToolPrint;
import com.soldevia.k1.valu.ValuAir;

import java.net.URLDecoder;
import java.util.Vector;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.simple.JSONObject;

public class AirCnnc {

	// Valu Class
	private ValuAir mValuAir;
	// Instance Vector
	private Vector<ValuAir> mVector;

	// Instance Variable
	public static HttpClient mHttpclient;

	private String mResult;

	/** AirCnnc */
	public AirCnnc() {
		super();
		this.mVector = new Vector<ValuAir>();
		this.mResult = "";
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * <PRE>
	 * 
	 * -. HttpClient 객체 생성
	 * 
	 * </PRE>
	 */
	private static HttpClient getInitClient() {

		ToolPrint.verbose("{");

		// Both branches build a fresh client, so each call replaces the static client; the else
		// branch only adds a warning log when an earlier client exists.
		if (mHttpclient == null) {

			mHttpclient = new HttpClient();

		} else {

			ToolPrint.warning("Maintenance Session");

			mHttpclient = new HttpClient();
		}

		ToolPrint.verbose("}");

		return mHttpclient;
	}

	/**
	 * <PRE>
	 * 
	 * -. HttpClient 통신
	 * </PRE>
	 * 
	 * @param aServerOnHttpResultListener
	 * @param aStrAir
	 */
	public void httpConnection(AirCnncCallback aServerOnHttpResultListener, String aStrAir) {

		ToolPrint.verbose("{");

		HttpConnectionAsync lHttpConnectionAsync;
		String lUrlSuffix;

		String lHttp_Url;
		String lHttp_Params;

		// The flag picks the development host when true and the production host when false;
		// nothing else about the request changes.
		if (ToolDicary.AIR_SORT) {

			lUrlSuffix = "http://dev.k1server.example/api/k1";
			ToolPrint.debug("AIR_DEBUG");

		} else {

			lUrlSuffix = "http://www.k1server.example/api/k1";
			ToolPrint.debug("AIR_REAL");
		}

		lHttp_Url = lUrlSuffix;
		lHttp_Params = aStrAir;

		ToolPrint.debug("url : " + lHttp_Url);
		ToolPrint.debug("params : " + lHttp_Params);

		try {

			// Parameter key under which HttpClient looks up its retry handler;
			// DefaultHttpMethodRetryHandler(0, false) below means zero retries, even for requests
			// already sent.
			String lKey = "http.method.retry-handler";

			// Value Binding
			ValuAir lValuAir = new ValuAir();
			lValuAir.setServerOnHttpResultListener(aServerOnHttpResultListener);
			lValuAir.setRequestJsonString(lHttp_Params);

			// The element added here is removed again below, so the vector is empty between calls
			// and the task receives this call's own ValuAir.
			this.mVector.add(lValuAir);

			// HttpClient 객체 생성
			mHttpclient = getInitClient();

			// 메소드가 실패한 경우에도 요청을 다시 보내거나 retry 하지 않음
			mHttpclient.getParams().setParameter(lKey, new DefaultHttpMethodRetryHandler(0, false));
			// 접속 타임아웃. 단위는 millisecond
			mHttpclient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);
			// 읽기 타임아웃 설정. 단위는 millisecond
			mHttpclient.getHttpConnectionManager().getParams().setSoTimeout(10000);

			if (this.mVector.size() > 0) {

				this.mValuAir = this.mVector.remove(0);
			}

			// HttpClient 비동기로 실행하기
			lHttpConnectionAsync = new HttpConnectionAsync(this.mValuAir, mHttpclient);
			// The task reads index 0 as the URL and index 1 as the form payload, so this order
			// must match doInBackground.
			lHttpConnectionAsync.execute(new String[] { lHttp_Url, lHttp_Params });

		} catch (Exception lException) {

			// A failure while setting up is only logged; no callback is invoked, so the caller
			// never hears about it.
			lException.printStackTrace();
			ToolPrint.error("Exception : " + lException.toString());
		}

		ToolPrint.verbose("}");

		return;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * <PRE>
	 * 
	 * HttpClient 비동기로 실행하기 -. 백그라운드 쓰레드로 동작
	 * 
	 * </PRE>
	 */
	private class HttpConnectionAsync extends AsyncTask<String, Void, String> {

		/**
		 * Final copies captured at construction, so a later httpConnection call that replaces the
		 * outer fields does not change the listener of a running task.
		 */
		private final ValuAir mValuAir;
		private final HttpClient mHttpclient;
		private String mResult = "";

		HttpConnectionAsync(ValuAir aValuAir, HttpClient aHttpclient) {
			this.mValuAir = aValuAir;
			this.mHttpclient = aHttpclient;
		}

		@Override
		protected void onPreExecute() {

			ToolPrint.verbose("{");

			super.onPreExecute();

			ToolPrint.verbose("}");

			return;
		}

		@Override
		protected String doInBackground(String... params) {

			ToolPrint.verbose("{");

			// Stays 0 if an exception occurs before executeMethod returns, and onPostExecute then
			// receives "0".
			int lHttpStatus = 0;

			PostMethod lPostMethod = null;
			String modParam;
			// Result
			JSONObject lResultJsonObject;

			try {
				// Constructs a PostMethod with a specified URI string
				lPostMethod = new PostMethod(params[0]);
				// 읽기 타임아웃 설정. 단위는 millisecond
				lPostMethod.getParams().setSoTimeout(10000);
				// Sets the default charset to be used when writing the
				// request
				// if none is explicitly set on the header.
				lPostMethod.getParams().setContentCharset("UTF-8");
				// 응답은 text/json으로 받음
				lPostMethod.addRequestHeader("Accept", "text/json");

				modParam = params[1];

				lPostMethod.addParameter("telegram", modParam);

				// Executes the method, and return an integer representing the
				// HTTP result status code.
				lHttpStatus = mHttpclient.executeMethod(lPostMethod);

				// Only 200 and 207 are treated as a usable reply; every other status falls through
				// to onError("Check value").
				if ((lHttpStatus == HttpStatus.SC_OK) || (lHttpStatus == HttpStatus.SC_MULTI_STATUS)) {

					ToolPrint.debug("HttpStatus : " + lHttpStatus);

					mResult = lPostMethod.getResponseBodyAsString();
					mResult = mResult.trim();
					ToolPrint.debug("ResponseBodyAsString : " + mResult);

					// The body has already been trimmed here; the decode order below is the
					// reverse of the sender's: URL-decode first, then ToolAes256.
					if (mResult == null) {

						ToolPrint.error("Httpconnection result is null");
						mResult = "";

					} else {

						// Url Escape Decoder
						mResult = URLDecoder.decode(mResult, "UTF-8");
						ToolPrint.debug("Url decode : " + mResult);
					}

					if (mResult == null) {

						ToolPrint.error("Httpconnection result is null");
						mResult = "";
					}

					// AES256 Decoder
					if (mResult.length() > 0) {

						// Empty bodies skip ToolAes256 and go straight to JSON parsing, where any
						// failure is reported through the inner catch as onError.
						mResult = ToolAes256.getObject().decode(mResult);
						ToolPrint.debug("Aes256 decode : " + mResult);

					} else {

						ToolPrint.debug("Httpconnection result.length() is 0");
					}

					// A null from ToolAes256 decoding is reported as an error and skips parsing.
					if (mResult == null) {

						mValuAir.getServerOnHttpResultListener().onError("Httpconnection result is null");
						ToolPrint.error("Httpconnection result is null");

					} else {

						ToolPrint.debug("Httpconnection result : " + mResult);

						try {

							ToolJson lToolJson = new ToolJson();
							lResultJsonObject = lToolJson.getJsonObjectFromJsonString(mResult);

							// A reply needs both a "header" and a "body" object; whichever is
							// missing first, header checked before body, decides the error text.
							JSONObject lSheader = (JSONObject) lResultJsonObject.get("header");
							JSONObject lSbody = (JSONObject) lResultJsonObject.get("body");

							// 1. 전문에 header가 없는 경우
							if (lSheader == null) {

								mValuAir.getServerOnHttpResultListener().onError("Header is null");

								// 2. 전문에 body가 없는 경우
							} else if (lSbody == null) {

								mValuAir.getServerOnHttpResultListener().onError("Body is null");

							} else {

								// 데이터를 정상적으로 수신한 경우
								if (lSheader.get("resultCode").equals("0000")) {

									// resultCode "0000" hands the body object to onSuccess; a
									// missing resultCode throws here and reaches onError through
									// the catch below.
									mValuAir.getServerOnHttpResultListener().onSuccess(lSbody);

									// 경고를 보낼 경우
								} else {

									// Example message: a header with resultCode "1001" and
									// resultMessage "fail" gives "resultCode : 1001, resultMessage
									// : fail".
									mValuAir.getServerOnHttpResultListener().onWarning("resultCode : " + (String) lSheader.get("resultCode") + ", resultMessage : " + (String) lSheader.get("resultMessage"));
								}
							}

						} catch (Exception lException) {

							lException.printStackTrace();
							ToolPrint.error("Exception : " + lException.toString());

							mValuAir.getServerOnHttpResultListener().onError("Exception : " + lException.toString());
						}
					}

				} else {

					ToolPrint.error("Check value");

					mValuAir.getServerOnHttpResultListener().onError("Check value");
				}

			} catch (Exception lException) {

				ToolPrint.error("Exception : " + lException.toString());

				mValuAir.getServerOnHttpResultListener().onError("Exception : " + lException.toString());
			} finally {

				// Always runs, even after errors, releasing the connection and closing all idle
				// connections, since the idle threshold is 0 ms.
				if (lPostMethod != null) {

					lPostMethod.releaseConnection();
				}
				mHttpclient.getHttpConnectionManager().closeIdleConnections(0);
			}

			ToolPrint.verbose("}");

			// Callbacks have already fired at this point; the status string only feeds the log in
			// onPostExecute.
			return String.valueOf(lHttpStatus);
		}

		@Override
		protected void onPostExecute(String result) {

			ToolPrint.verbose("{");

			super.onPostExecute(result);

			ToolPrint.debug("Result : " + result);

			// STATUS OK?
			if (Integer.valueOf(result).intValue() == HttpStatus.SC_OK) {

				// Only 200 takes this branch; 207, 0 and other codes all log "Check value", and
				// neither branch notifies the listener.
				ToolPrint.debug("HttpStatus.SC_OK");

			} else {

				ToolPrint.debug("Check value");
			}

			ToolPrint.verbose("}");

			return;
		}
	}
}
