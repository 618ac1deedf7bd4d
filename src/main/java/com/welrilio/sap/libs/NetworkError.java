package com.welrilio.sap.libs;

/** The request failed in the network, before a response arrived. */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
