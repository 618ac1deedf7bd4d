/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which is not served. Only the members the app
 * calls; a request reports "no ad" (onFailedToReceive...) through the listener the app set.
 */
package com.fsn.cauly;

public class CaulyAdInfo {
    final String appCode;

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }
}
