/*
 * Callback pair: untyped response on success, no-argument failure.
 */
package com.tordenix.android.dmb.core.listener;

public interface HttpRequestResultListener {
    
    void onResult(Object response);
    
    void onFailure();
}
