/*
 * Stand-in for an obfuscated response type of the HTTP library bundled in the Fennera ad SDK
 * (com.httpmodule, not available): status, message and body of one response.
 */
package com.httpmodule;

public class ak {
    private final int code;
    private final String message;
    private final String body;

    ak(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    /** true for a 2xx status */
    public boolean d() {
        return code >= 200 && code < 300;
    }

    /** the status line's message */
    public String e() {
        return code + " " + message;
    }

    /** the body, null when there was none */
    public String h() {
        return body;
    }
}
