/*
 * A VolleyError subtype that can carry the NetworkResponse that produced it.
 */
package com.welrilio.sap.libs;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
    }
}
