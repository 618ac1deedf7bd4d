/*
 * Stand-in for the Kakao AdFit SDK's internal request library (com.kakao.adfit.common.network,
 * not served): its error log.
 */
package com.kakao.adfit.common.network;

import android.util.Log;

public class NetworkLog {

    public static void e(String format, Object... args) {
        Log.e("AdFitNetwork", String.format(format, args));
    }
}
