/*
 * Stand-in for the old Criteo ad SDK (com.criteo), which is not served. Only the members the app
 * calls; requestAd() reports "no ad" (onAdRequestFailed) through the listener the app set.
 */
package com.criteo;

public final class Criteo {
    public enum ADType { BANNER, INTERSTITIAL, NATIVE }

    public interface OnCriteoAdListener {
        void onAdRequest(ADType adType);

        void onAdRequestFiltered(ADType adType);

        void onAdFetched(ADType adType);

        void onAdRequestFailed(ADType adType);

        void onAdDisplayed(ADType adType);

        void onAdDisplayNoAd(ADType adType);

        void onAdClicked(ADType adType);

        void onAdClosed(ADType adType);
    }

    private Criteo() {
    }
}
