package com.tordenix.android.dmb.core.listener;

/**
 * The listener interface for receiving the result of a TC goods list request.
 */
public interface TcGoodsListResultListener {
    /**
     * The result arrives as a plain Object, and the implementer casts it.
     */
    public void onResult(Object object);

    public void onFailure();
}
