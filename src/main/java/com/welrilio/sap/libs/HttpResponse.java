/*
 * Holds one HTTP answer. The fields are set once in the constructor, and the getters return the
 * same map and array objects, so changing them changes this response.
 */
package com.welrilio.sap.libs;

import java.util.Map;

/** Raw answer of an HttpStack: status code, headers and body. */
public class HttpResponse {
    private final int statusCode;
    private final Map<String, String> headers;
    private final byte[] content;

    public HttpResponse(int statusCode, Map<String, String> headers, byte[] content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getContent() {
        return content;
    }
}
