/*
 * Stand-in for the Kakao AdFit SDK's internal request library (com.kakao.adfit.common.network,
 * not served): a parsed result or an error.
 */
package com.kakao.adfit.common.network;

import java.util.Map;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }

    public final T result;
    public final RequestError error;

    private Response(T result, RequestError error) {
        this.result = result;
        this.error = error;
    }

    /** cacheHeaders: the response headers a cache would keep (no cache here) */
    public static <T> Response<T> success(T result, Map<String, String> cacheHeaders) {
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(RequestError error) {
        return new Response<T>(null, error);
    }
}
