/*
 * Stand-in for the TNK Factory ad SDK (old API), which is not served. Only the members the app
 * calls; a request reports "no ad" (onFailure) through the listener the app set.
 */
package com.tnkfactory.ad;

public interface BannerAdListener {
    void onFailure(int errCode);

    void onShow();

    void onClick();
}
