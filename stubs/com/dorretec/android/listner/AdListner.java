/*
 * Stand-in for the Mezzo Media SDK's ending-ad listener (com.dorretec.android.listner, outside code
 * that is not served): the two calls the ending ad view makes.
 */
package com.dorretec.android.listner;

import android.view.View;

public interface AdListner {
    void onChargeableBannerType(View view, boolean isChargeable);

    void onFailedToReceive(View view, int errorCode);
}
