/*
 * Static facade over one shared asynchronous client and one shared synchronous client for the
 * app's HTTP calls. Each async get or post wraps the caller's listener in a handler that carries
 * the request code, so callbacks can tell concurrent requests apart. Binary gets use
 * BinaryHttpResponseHandler instead. The async client is a DMBAsyncHttpClient that sets a fixed
 * user agent and 10-second timeouts when it is built.
 */
package com.tordenix.android.dmb.core.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * HttpClient 를 이용하는 class.
 */
public class HttpClient {


    private static final boolean DEBUG_PACKET = false;

    public static final String USER_AGENT = "SMART_DMB_CLIENT_V1.0";

    /**
     * Shared by every async call below, so its user-agent and timeout settings apply to all of
     * them.
     */
    private static AsyncHttpClient client = new DMBAsyncHttpClient();

    private static SyncHttpClient syncHttpClient = new DMBSyncHttpClient();
    private static org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();


    static public void get(int requestCode, String url, IHttpResponseListener listener) {
        get(requestCode, url, null, listener);
    }

    static public void get(int requestCode, String url, HttpRequestParams params, IHttpResponseListener listener) {
        client.get(url, params, new HttpResponseHandler(requestCode, listener));
    }

    static public void post(int requestCode, String url, HttpRequestParams params, IHttpResponseListener listener) {
        client.post(url, params, new HttpResponseHandler(requestCode, listener));
    }

    /**
     * The request body is entity alone, sent with ContentType; params is not forwarded.
     * HttpRequestParams.toJsonHttpEntity can build such an entity as JSON.
     */
    static public void post(int requestCode, Context context, String url, HttpRequestParams params, HttpEntity entity, String ContentType, IHttpResponseListener listener) {
        client.post(context, url, entity, ContentType, new HttpResponseHandler(requestCode, listener));
    }

    /**
     * Java picks this overload when the listener's static type is IBinaryHttpResponseListener,
     * because that interface extends IHttpResponseListener and is therefore more specific.
     */
    static public void get(int requestCode, String url, HttpRequestParams params, IBinaryHttpResponseListener listener) {
        client.get(url, params, new BinaryHttpResponseHandler(requestCode, listener));
    }

    /**
     * Runs on the calling thread and blocks it until the request completes.
     */
    static public String get(String url, HttpRequestParams params) throws Exception {
        return syncHttpClient.get(url, params);
    }

    public static class DMBSyncHttpClient extends SyncHttpClient {

        @Override
        protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, AsyncHttpResponseHandler responseHandler, Context context) {
            super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        }

        /**
         * Whatever this returns is what the synchronous get hands back on failure, so a failed
         * request yields null.
         */
        @Override
        public String onRequestFailed(Throwable e, String content) {
            return null;
        }
    }


    /**
     * DMB Application을 위한 HttpClient setting.
     */
    public static class DMBAsyncHttpClient extends AsyncHttpClient {

        public DMBAsyncHttpClient() {

            super();

            setUserAgent(USER_AGENT);
            // 10000 ms. The lines below also apply 10 seconds as the connection-manager, socket
            // and connect timeouts on the underlying client's params.
            setTimeout(10000);

            /* httpConnectionParam 적용 */

            HttpParams httpParams = getHttpClient().getParams();
            ConnManagerParams.setTimeout(httpParams, 10000);

            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);


            // setting parameter
            getHttpClient().getParams().setParameter("http.conn-manager.timeout", 10000l);
            // Caps the wait for a 100-continue reply at 10000 ms, given as a long.
            getHttpClient().getParams().setParameter("http.protocol.wait-for-continue", 10000l);

        }

        @Override
        protected void sendRequest(DefaultHttpClient client,
                                   HttpContext httpContext,
                                   HttpUriRequest uriRequest,
                                   String contentType,
                                   AsyncHttpResponseHandler responseHandler,
                                   Context context) {

            HttpUriRequest uri = uriRequest;

            super.sendRequest(client, httpContext, uri, contentType, responseHandler, context);
        }

    }
}
