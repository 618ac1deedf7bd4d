/*
 * Sends one HTTP GET or POST to a server and returns the response body as a String. It runs as a
 * Callable so an executor can do the network work off the calling thread. The constructor stores
 * the request settings, and call() hands them to getServerResponse. That method builds a client
 * through getDefaultHttpClientSSL, sets the same header set for both methods, executes the
 * request, and keeps the body only on status 200. Each request gets its own client, whose
 * connection manager is shut down in a finally block, and any failure is logged and becomes a null
 * result rather than an exception.
 */
package com.tordenix.android.dmb.videoad.net.base;

import android.content.Context;

import com.tordenix.android.dmb.videoad.net.ApiConfig;
import com.tordenix.android.dmb.videoad.utils.GsonUtils;
import com.tordenix.android.dmb.videoad.utils.TL;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AsyncNetworkCallable implements Callable<String> {
	
	private static final String TAG = "AsyncNetworkCallable";
	/**
	 * Set once in the constructor and only read by call(), so one instance describes a single
	 * request; the header map and parameter list are stored as the caller's references.
	 */
	private final ApiConfig.HTTP_REQUEST_TYPE mRequestType;
	private final String mUrl;
    private final Map<String, String> mHeaders;
    private final List<NameValuePair> mNvps;
    private final boolean mIsEncrypted;
    
	public AsyncNetworkCallable(Context pContext, ApiConfig.HTTP_REQUEST_TYPE pRequestType, String pUrl, Map<String, String> pHeaders, List<NameValuePair> pNvps, boolean pIsEncrypted) {
        this.mRequestType = pRequestType;
        // The URL is resolved through ServerHost.url once here, so every call() on this instance
        // targets the same resolved address.
        this.mUrl = com.tordenix.android.dmb.network.ServerHost.url(pUrl);
        this.mHeaders = pHeaders;
        this.mNvps = pNvps;
        this.mIsEncrypted = pIsEncrypted;
	}

	/**
	 * Delegates to getServerResponse with the stored fields; the result is null when the status is
	 * not 200 or any step threw, so callers must treat null as failure.
	 */
	@Override
	public String call() throws Exception {
		TL.D(TAG, "call() was called! ");
		String vResult = null;
		vResult = AsyncNetworkCallable.getServerResponse(mRequestType, mUrl, mHeaders, mNvps, mIsEncrypted);
		TL.D(TAG, "call() :: res - " + vResult);
		return vResult;
	}

	/**
	 * Apache HTTP Client를 이용하여 파라미터에 설정된 값을 가진 URL로 Request를 호출하고 이에 대한 Response를 return
	 * 
	 * @param pRequestType POST / GET 요청 방식
	 * @param pUrl Request URL
	 * @param pHeaders HTTP Header에 설정할 값
	 * @param pNvps 서버에 전송할 파라미터값
	 * @param pForEncrypt 암호화여부 지정
	 * @return 서버로 부터 받은 응답값(Json String)
	 */
	private static final String getServerResponse(ApiConfig.HTTP_REQUEST_TYPE pRequestType, String pUrl, Map<String, String> pHeaders, List<NameValuePair> pNvps, boolean pForEncrypt) {
		TL.D(TAG, "getServerResponse()");
		
		String vRequestUrl = pUrl;
		HttpRequestBase vMethod = null;
		DefaultHttpClient vHttpClient = null;
		String vResponseContentStr = null;
		
		try {
			
			// -------------------------------------------------------------------------
			// #. 인증서 초기화
			// -------------------------------------------------------------------------
			vHttpClient = AsyncNetworkCallable.getDefaultHttpClientSSL(ApiConfig.HTTPS_COMM_TYPE);
			
			// Only POST and GET are handled; any other request type skips both branches, and the
			// method returns null after the client is shut down.
			if (pRequestType == ApiConfig.HTTP_REQUEST_TYPE.POST) {	
				
				/***************************************************************************
				*
				* POST
				*
				***************************************************************************/
				TL.D(TAG, "getServerResponse() :: POST");
				
				// -------------------------------------------------------------------------
				// #. POST
	            // -------------------------------------------------------------------------
	            vRequestUrl = pUrl;
	            vMethod = new HttpPost(vRequestUrl);
	            
	            // Header 셋팅
	            if (pForEncrypt) {
	            	// 보안통신이 필요한 경우.
	            	vMethod.setHeader("Accept", "application/encrypted");
	            	// pForEncrypt only changes these two media types; the body below is built the
	            	// same way either way.
	            	vMethod.setHeader("Content-Type", "application/encrypted");
	            } else {
	            	vMethod.setHeader("Accept", "application/json");
	            	vMethod.setHeader("Content-Type", "application/json");
	            }
	            vMethod.setHeader("Connection", "keep-alive");
	            vMethod.setHeader("Client-Info", "SMART_DMB_CLIENT_V2.0");
	            // The Token header is a small JSON object built from three map keys: member "m1",
	            // device "d1" and version "2" give {"member":"m1","device":"d1","version":"2"}.
	            // With a null map each value is empty, and a key missing from a non-null map
	            // prints as null, because String.format renders null that way.
	            String vTokenHeaderStr = String.format("{\"member\":\"%s\",\"device\":\"%s\",\"version\":\"%s\"}"
	                                                     , ((pHeaders != null) ? pHeaders.get("member") : "")
	                                                     , ((pHeaders != null) ? pHeaders.get("device") : "")
	                                                     , ((pHeaders != null) ? pHeaders.get("version") : ""));
	            TL.D(TAG, "getServerResponse() :: POST : tokenHeader - " + vTokenHeaderStr);
	            vMethod.setHeader("Token", vTokenHeaderStr);
				vMethod.setHeader("NoToken", "N");
	            
	            // Parameters travel as a UTF-8 JSON body made by GsonUtils; a null list sends no
	            // body, and if the encoding fails the error is logged and the POST still goes out
	            // without a body.
	            if (pNvps != null) {
	            	try {
	            		((HttpPost) vMethod).setEntity(new StringEntity(GsonUtils.convertListToJson(pNvps), HTTP.UTF_8));
	            	} catch (UnsupportedEncodingException e) {
	            		TL.E(TAG, "getServerResponse() Error! - UnsupportedEncodingException", e);
	            	}
	            }
	            
	            HttpResponse vHttpResponse = null;
	            // Blocks until a response arrives or a timeout set in getDefaultHttpClientSSL
	            // fires; a timeout or I/O error lands in the outer catch and the result stays
	            // null.
	            vHttpResponse = vHttpClient.execute(vMethod);
	            
	            // 결과처리 parsing
	            if (vHttpResponse != null && vHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	            	TL.D(TAG, "getServerResponse() :: POST - Success!");
	            	vResponseContentStr = EntityUtils.toString(vHttpResponse.getEntity());
	            	TL.D(TAG, "getServerResponse() :: POST - resStr: " + vResponseContentStr);
	            } else {
	            	// Any status other than 200, including other 2xx codes, leaves the result null
	            	// and the body unread.
	            	TL.E(TAG, "getServerResponse() :: POST - Error!");
	            }
	            
			} else if (pRequestType == ApiConfig.HTTP_REQUEST_TYPE.GET) {	
				
				/***************************************************************************
				*
				* GET
				*
				***************************************************************************/
				TL.D(TAG, "getServerResponse() :: GET");
				
				// ---------------------------------------------------------
				// #. GET방식에 맞추어 URL파라미터를 가진 Request UrL 생성.
				// ---------------------------------------------------------
				if (pNvps != null) {
					vRequestUrl = pUrl + "?dummy=1";
					for (NameValuePair item : pNvps) {
						vRequestUrl += ("&" + item.getName() + "=" + item.getValue());
					}
				}
				
				// Header 셋팅
				vMethod = new HttpGet(vRequestUrl);	
				if (pForEncrypt) {
	            	// 보안통신이 필요한 경우.
	            	vMethod.setHeader("Accept", "application/encrypted");
	            	vMethod.setHeader("Content-Type", "application/encrypted");
	            } else {
	            	vMethod.setHeader("Accept", "application/json");
	            	vMethod.setHeader("Content-Type", "application/json");
	            }
				vMethod.setHeader("Connection", "keep-alive");
				vMethod.setHeader("Client-Info", "SMART_DMB_CLIENT_V2.0");
				// Repeats the POST headers line for line, including Token and NoToken; the two
				// copies are separate, so an edit to one does not reach the other.
				String vTokenHeaderStr = String.format("{\"member\":\"%s\",\"device\":\"%s\",\"version\":\"%s\"}"
														 , ((pHeaders != null) ? pHeaders.get("member") : "")
														 , ((pHeaders != null) ? pHeaders.get("device") : "")
														 ,((pHeaders != null) ? pHeaders.get("version") : ""));
				TL.D(TAG, "getServerResponse() :: GET : tokenHeader - " + vTokenHeaderStr);
				vMethod.setHeader("Token", vTokenHeaderStr);
				vMethod.setHeader("NoToken", "N");
				
	            HttpResponse vHttpResponse = null;
	            vHttpResponse = vHttpClient.execute(vMethod);
	            if (vHttpResponse != null && vHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	            	TL.D(TAG, "getServerResponse() :: GET - Success!");
	            	vResponseContentStr = EntityUtils.toString(vHttpResponse.getEntity());
	            	TL.D(TAG, "getServerResponse() :: GET - resStr: " + vResponseContentStr);
	            } else {
	            	TL.D(TAG, "getServerResponse() :: GET - Error!");
	            }
			}
		} catch (java.lang.Exception e) {
			// Catches everything from client setup, execution and body reading, so the method
			// never throws and returns null unless the body had already been read.
			TL.E(TAG, "getServerResponse() Error! - Exception", e);
		} finally {
			if (vHttpClient != null) {
				// Releases the client's connections; the client is local to this call, so it is
				// built and shut down once per request.
				vHttpClient.getConnectionManager().shutdown();
			}
		}

		return vResponseContentStr;
	}
	
	/**
	 *
	 * 베이직 SSL 소켓 파일 설정.
	 *
	 * @param pIsHttps true: HTTPS, false:Http
	 * @return 서버 호출 http client.
	 */
	private static final DefaultHttpClient getDefaultHttpClientSSL(boolean pIsHttps) {

        TL.D(TAG, "getDefaultHttpClientSSL() :: pIsHttps - " + pIsHttps);

		DefaultHttpClient vResultHttpClient = null;

		try {
			HttpParams params = null;

			// Both branches set a 10 s socket read timeout and a 15 s connect timeout; only the
			// HTTPS branch also fixes HTTP/1.1, a UTF-8 content charset and its own scheme
			// registry.
			if (pIsHttps) {
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with a null stream creates an empty key store, which a KeyStore needs
				// before use; ByPassSSLSocketFactory hands it to its parent but takes its trust
				// checks from the platform defaults.
				trustStore.load(null, null);

				SSLSocketFactory sf = new ByPassSSLSocketFactory(trustStore);
				// Hostname checks use the browser-compatible verifier, which
				// ByPassSSLSocketFactory runs on every layered socket it creates.
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

				// Create and initialize HTTP parameters
				params = new BasicHttpParams();
				HttpConnectionParams.setSoTimeout(params, 10000);			//소켓타임아웃 설정
				HttpConnectionParams.setConnectionTimeout(params, 15000);	//Connection타임아웃 설정
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

				// Create and register schemes, i.e.
				// Adjust default port for the Http scheme
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				// Port 80 plain and port 443 through the custom factory are the defaults used when
				// a URL gives no port.
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", sf, 443));

				// Create an HttpClient with the ThreadSafeClientConnManager.
				// This connection manager must be used if more than one thread will
				// be using the HttpClient.
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
				vResultHttpClient = new DefaultHttpClient(ccm, params);

			} else {

				// Create and initialize HTTP parameters
				params = new BasicHttpParams();
				HttpConnectionParams.setSoTimeout(params, 10000);			//소켓타임아웃 설정
				HttpConnectionParams.setConnectionTimeout(params, 15000);	//Connection타임아웃 설정
				
				vResultHttpClient = new DefaultHttpClient(params);
			}

		} catch (Exception e) {
			TL.E(TAG, "getDefaultHttpClientSSL() occurred Exception!", e);
			// On any setup error the fallback is a DefaultHttpClient with library-default
			// parameters, so the 10 s and 15 s timeouts above do not apply to it.
			vResultHttpClient = new DefaultHttpClient();
		}

		return vResultHttpClient;
	}

	/**
	 * Response의 모든 Header를 return (Debug 모드에서는 로그로 출력)
	 */
	private static final Header[] getHeaders(HttpResponse pHttpResponse) {
		// Returns null for a null response, otherwise the response's headers; each name and value
		// is logged only when TL.isDebugMode() is true.
		TL.D(TAG, "getHeaders()");
		
		if (pHttpResponse == null) {
			TL.E(TAG, "getHeaders() :: httpResponse is Null!");
			return null;
		}
		
		Header[] vAllHeaders = pHttpResponse.getAllHeaders();
		if (TL.isDebugMode()) {
			TL.D(TAG, "DEBUG Mode - getHeaders() :: [Res Headers]");
			for (Header _header : vAllHeaders) {
				TL.D("Header - [Key : " + _header.getName() + " , Value : " + _header.getValue() + "]");
			}
		}
		return vAllHeaders;
	}
	
}
