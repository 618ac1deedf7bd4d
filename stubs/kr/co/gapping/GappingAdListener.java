/*
 * Stand-in for the Gapping (Adrra) ad SDK, which is not served. Only the members the app calls;
 * a load reports "no ad" (onFailedToReceiveAd) through the listener the app set.
 */
package kr.co.gapping;

import com.mocoplex.adlib.AdError;

public interface GappingAdListener {
    void onReceiveAd();

    void onFailedToReceiveAd(AdError error);

    void onChangeStatus(GappingConstans.AdStatus status);

    void onReceiveEvent(GappingConstans.AdEvent event);

    void onReceivedInteraction(String data);
}
