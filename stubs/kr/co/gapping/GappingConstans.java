/*
 * Stand-in for the Gapping (Adrra) ad SDK, which is not served. Only the members the app calls;
 * a load reports "no ad" (onFailedToReceiveAd) through the listener the app set.
 */
package kr.co.gapping;

public final class GappingConstans {
    public enum GappingType { HOME_SECTION, VIRTUAL, BANNER, INTERSTITIAL }

    public enum VRAlign { BOTTOM_CENTER, BOTTOM_RIGHT }

    public enum AdStatus { LOADED, PLAYING, PAUSED, COMPLETED }

    public enum AdEvent { OPENED, CLICKED, CLOSED }

    private GappingConstans() {
    }
}
