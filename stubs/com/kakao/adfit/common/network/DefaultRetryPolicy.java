/*
 * Stand-in for the Kakao AdFit SDK's internal request library (com.kakao.adfit.common.network,
 * not served): timeout and number of retries of a request.
 */
package com.kakao.adfit.common.network;

public class DefaultRetryPolicy {
    final int timeoutMs;
    final int maxRetries;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }
}
