/*
 * Holds no members, and its private constructor blocks any instance.
 */
package com.tordenix.android.dmb.ads.taboola;

public final class TaboolaSettings {

    //////////////////  생성자 ///////////////////////////////////////////////////////////////////////

    /**
     * 생성자
     */
    private TaboolaSettings(){}
}
