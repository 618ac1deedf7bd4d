/*
 * Shared constants for the HQ layer: layer identifiers, exception and network-error message codes,
 * and fixed file paths under the app's private data directory.
 */
package com.tordenix.android.dmb.core.lib.hd;

public class HDConstants {

    public static final int LAYER_NORMAL = 1;
    public static final int LAYER_HQ = 2;

    public static final String HQ_CAPUTRE_PATH = "/data/data/com.tordenix.android.dmb/HybridDMBPlayer/CaptureImg.rgb";

    public static final int MSG_EXCEPTION_NOT_SPPORTED_STREAM = 0;
    public static final int MSG_EXCEPTION_NOT_SPPORTED_DEVICE = 1;
    public static final int MSG_EXCEPTION_LACK_CPU_POWER = 2;
    public static final int MSG_EXCEPTION_FAIL_RECV_LP = 3;


    /**
     * Network errors use negative codes, so they cannot collide with the exception codes 0 to 3
     * above.
     */
    public static final int MSG_NETWORK_ERROR_SERVER = -1;
    public static final int MSG_NETWORK_ERROR_TIMEOUT = -2;


    public static final String HQ_DMB_BASE_DIR = "/data/data/com.tordenix.android.dmb/HybridDMBPlayer/";

    /**
     * Built from the base directory, so DMBFrmwrksHelperHQ only has to create that directory
     * before making this file.
     */
    public static final String HQ_DMB_DEBUG_FILE_PATH = HQ_DMB_BASE_DIR
            + "coverage.txt";

}
