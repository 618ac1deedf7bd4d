package com.welrilio.sap.libs;

/** Handle of a running request that lets the caller abandon it. */
public interface LoadController {
    void cancel();
}
