package com.tordenix.android.dmb.core.lib;

/**
 * The device's model and maker, as android.os.Build gives them.
 */
public class Build {
    public static final String MODEL = android.os.Build.MODEL;
    public static final String MANUFACTURER = android.os.Build.MANUFACTURER;
}
