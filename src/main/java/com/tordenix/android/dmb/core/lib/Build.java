package com.tordenix.android.dmb.core.lib;

/**
 * The device's model and maker, as android.os.Build gives them (the fields are inherited, so
 * they are read from android.os.Build itself).
 */
public class Build extends android.os.Build {
}
