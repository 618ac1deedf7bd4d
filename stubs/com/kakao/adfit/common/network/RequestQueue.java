/*
 * Stand-in for the Kakao AdFit SDK's internal request library (com.kakao.adfit.common.network,
 * not served): runs each added request on a worker thread (with its retries) and
 * delivers the parsed result or the error on the main thread, unless the request was cancelled.
 */
package com.kakao.adfit.common.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private <T> void perform(final Request<T> request) {
        RequestError error = null;
        Response<T> response = null;
        for (int attempt = 0; attempt <= request.getRetryPolicy().maxRetries && !request.isCanceled(); attempt++) {
            try {
                response = request.parseNetworkResponse(fetch(request.getUrl(), request.getRetryPolicy().timeoutMs));
                error = response.error;
                break;
            } catch (RequestError e) {
                error = e;
            } catch (Exception e) {
                error = new RequestError(e);
            }
        }
        final Response<T> result = response;
        final RequestError failure = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) return;
                if (failure == null && result != null) request.deliverResponse(result.result);
                else request.deliverError(failure);
            }
        });
    }

    private static NetworkResponse fetch(String url, int timeoutMs) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            int status = conn.getResponseCode();
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, java.util.List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) headers.put(h.getKey(), h.getValue().get(0));
            }
            if (status < 200 || status > 299) {
                throw new RequestError(new NetworkResponse(status, new byte[0], headers));
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            return new NetworkResponse(status, out.toByteArray(), headers);
        } finally {
            conn.disconnect();
        }
    }
}
