/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which is not served. Only the members the app
 * calls; a request reports "no ad" (onFailedToReceive...) through the listener the app set.
 */
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    private final String mAppCode;

    public CaulyAdInfoBuilder(String appCode) {
        mAppCode = appCode;
    }

    public CaulyAdInfoBuilder effect(String effect) {
        return this;
    }

    public CaulyAdInfoBuilder bannerHeight(String bannerHeight) {
        return this;
    }

    public CaulyAdInfoBuilder enableDefaultBannerAd(boolean enable) {
        return this;
    }

    public CaulyAdInfoBuilder reloadInterval(int seconds) {
        return this;
    }

    public CaulyAdInfoBuilder tagForChildDirectedTreatment(boolean tag) {
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(mAppCode);
    }
}
