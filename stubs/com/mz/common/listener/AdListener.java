/*
 * Stand-in for the Mezzo Media SDK listener interfaces (com.mz.common.listener), which are not
 * served. The Mezzo views that call them are in com.dorretec.
 */
package com.mz.common.listener;

import android.view.View;

public interface AdListener {
    void onChargeableBannerType(View view, boolean isChargeable);

    void onFailedToReceive(View view, int errorCode);

    void onInterClose(View view);

    void onAdClick(View view);
}
