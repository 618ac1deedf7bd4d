/*
 * Stand-in for the Kakao AdFit SDK's response-header helper (not served): the headers of a
 * response that a cache would keep.
 */
package com.kakao.adfit.common.image;

import com.kakao.adfit.common.network.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
        return response.headers;
    }
}
