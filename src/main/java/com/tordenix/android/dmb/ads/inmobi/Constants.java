/*
 * Holds the fixed banner size in dp, which is scaled by screen density before layout.
 */
package com.tordenix.android.dmb.ads.inmobi;

public class Constants {
    /**
     * For example, 320 dp at density 2.0 rounds to 640 pixels.
     */
    public static final int BANNER_WIDTH = 320;
    public static final int BANNER_HEIGHT = 50;
}
