/*
 * Holds one ad platform entry together with the platform list it belongs to, plus a flag for
 * whether processing of that platform has ended; all three fields can be replaced through setters
 * at any time.
 */
package com.tordenix.android.dmb.ads.base;

import com.tordenix.android.dmb.ads.AdsAccountHelper;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse;

public class PlatformBaseAds {

    /**
     * Starts as false, because the constructor never sets it, until setProccessEnded is called.
     */
    private boolean isProccessEnded;

    private AdPlatformListResponse.Platform platform;

    private AdsAccountHelper.PlatformList platformList;


    public PlatformBaseAds(AdsAccountHelper.PlatformList platformList, AdPlatformListResponse.Platform platform) {
        this.platformList = platformList;
        this.platform = platform;
    }

    public void setPlatform(AdPlatformListResponse.Platform platform) {
        this.platform = platform;
    }

    public AdPlatformListResponse.Platform getPlatform() {
        return platform;
    }

    public boolean isProccessEnded() {
        return isProccessEnded;
    }

    public void setProccessEnded(boolean proccessEnded) {
        isProccessEnded = proccessEnded;
    }

    public AdsAccountHelper.PlatformList getPlatformList() {
        return platformList;
    }

    public void setPlatformList(AdsAccountHelper.PlatformList platformList) {
        this.platformList = platformList;
    }
}
