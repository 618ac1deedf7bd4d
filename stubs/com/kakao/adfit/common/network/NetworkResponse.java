/*
 * Stand-in for the Kakao AdFit SDK's internal request library (com.kakao.adfit.common.network,
 * not served): status, body and headers of one response.
 */
package com.kakao.adfit.common.network;

import java.util.Map;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
