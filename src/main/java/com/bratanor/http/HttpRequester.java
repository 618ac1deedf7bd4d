/*
 * Runs each GET on a single worker thread, so requests finish in the order they were queued, and
 * hands every outcome to the main looper. request() queues perform(). perform() builds a fresh
 * client with HttpConfig's timeout for both connect and read, and attaches the stored cookie store
 * when one is returned. It reads the body as UTF-8 text and only then shuts the connection manager
 * down. Only status 200 counts as success, and only then are the client's cookies pushed to the
 * WebView and to file before delivery. The callback is read on the main thread at delivery time,
 * so results still queued after release() are dropped.
 */
package com.bratanor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratanor.util.AdLog;
import com.bratanor.util.CommonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends the SDK's GET requests (ad request, tracking tags) one after another on a worker thread,
 * with the shared uid cookie, and reports each on the main thread under the caller's instruction
 * code. Errors: -100 no connection, -200 unreadable body, else the HTTP status (204 = no ad).
 */
public class HttpRequester {

	public interface RequestCallback {
		void onRequestError(int instruction, int code, String result);

		void onRequestSuccess(int instruction, HttpResponse result, String extractString);
	}

	private final Context context;
	/**
	 * Posting to the main looper lets callbacks touch views whatever thread perform() runs on.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single thread means a tracking tag queued after the ad request is never sent before it;
	 * set to null by release().
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Volatile because release() may clear it on one thread while the worker and main thread read
	 * it.
	 */
	private volatile RequestCallback callback;

	public HttpRequester(Context context) {
		// The application context is held instead, as it outlives any activity passed in.
		this.context = context.getApplicationContext();
	}

	public void setRequestCallback(RequestCallback callback) {
		this.callback = callback;
	}

	public void request(final int instruction, final String url) {
		// Once released, requests are dropped silently and get no callback.
		if (executor == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				perform(instruction, url);
			}
		});
	}

	/** Drops pending requests; no callback follows. */
	public void release() {
		callback = null;
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	private void perform(int instruction, String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, HttpConfig.getTimeout());
		HttpConnectionParams.setSoTimeout(params, HttpConfig.getTimeout());
		CookieStore cookies = CommonUtils.getCookieStore2(context);
		if (cookies != null) {
			client.setCookieStore(cookies);
		}

		HttpResponse response;
		try {
			// Any failure here, including a connect or read timeout, is reported as code -100 with
			// the exception message.
			response = client.execute(new HttpGet(url));
		} catch (Exception e) {
			AdLog.warn("request " + instruction + " failed : " + e);
			deliverError(instruction, -100, String.valueOf(e.getMessage()));
			return;
		}

		int status = response.getStatusLine().getStatusCode();
		String body;
		try {
			// A response without an entity gives an empty body rather than an error.
			body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			deliverError(instruction, -200, String.valueOf(e.getMessage()));
			return;
		} finally {
			// Runs after the body has been read or has failed, so the string handed on does not
			// depend on the open connection.
			client.getConnectionManager().shutdown();
		}

		// For example, a 204 answer gives onRequestError(instruction, 204, "").
		if (status != 200) {
			deliverError(instruction, status, body);
			return;
		}
		// A cookie failure is only logged; the request still counts as a success.
		try {
			CommonUtils.syncCookiesToWebView(context, client.getCookieStore());
			CommonUtils.writeCookieToFile(context);
		} catch (Exception e) {
			AdLog.warn("cookie sync : " + e);
		}
		deliverSuccess(instruction, response, body);
	}

	private void deliverError(final int instruction, final int code, final String result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Reading the field once means the same callback is checked and called even if
				// release() runs in between.
				RequestCallback cb = callback;
				if (cb != null) cb.onRequestError(instruction, code, result);
			}
		});
	}

	private void deliverSuccess(final int instruction, final HttpResponse response, final String body) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				RequestCallback cb = callback;
				if (cb != null) cb.onRequestSuccess(instruction, response, body);
			}
		});
	}
}
