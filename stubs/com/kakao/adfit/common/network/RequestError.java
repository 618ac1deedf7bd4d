/*
 * Stand-in for the Kakao AdFit SDK's internal request library (com.kakao.adfit.common.network,
 * not served): a failed request, with the server's response when there was one.
 */
package com.kakao.adfit.common.network;

public class RequestError extends Exception {
    public final NetworkResponse networkResponse;

    public RequestError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public RequestError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }
}
