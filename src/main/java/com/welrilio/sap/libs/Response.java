/*
 * Holds the outcome of a request, which is either a result with its cache entry or an error. The
 * private constructors mean it is built only through the static success and error factories.
 * isSuccess checks only whether error is null, so a success whose result is null still counts as
 * success.
 */
package com.welrilio.sap.libs;

public class Response<T> {
    public final Cache.Entry cacheEntry;
    public final VolleyError error;
    /**
     * Starts false in both constructors and is the only field that can change after construction.
     */
    public boolean intermediate;
    public final T result;

    public interface ErrorListener {
        void onErrorResponse(VolleyError volleyError);
    }

    public interface Listener<T> {
        void onResponse(T t);
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(error);
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.intermediate = false;
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.intermediate = false;
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return this.error == null;
    }
}
