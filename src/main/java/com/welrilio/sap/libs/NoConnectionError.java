/*
 * A NetworkError subtype, built with or without a wrapped cause.
 */
package com.welrilio.sap.libs;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
