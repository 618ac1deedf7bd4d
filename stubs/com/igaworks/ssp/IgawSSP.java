/*
 * Stand-in for the IGAW AdPopcorn SSP ad SDK in the API the app uses (IgawSSP, IgawBannerAd,
 * part.interstitial.InterstitialAd); the served 3.8.2 renamed these. Only the members the app calls;
 * a load reports "no ad" through the listener the app set.
 */
package com.igaworks.ssp;

import android.content.Context;

public final class IgawSSP {
    private IgawSSP() {
    }

    public static void init(Context context) {
    }

    public static void destroy() {
    }
}
