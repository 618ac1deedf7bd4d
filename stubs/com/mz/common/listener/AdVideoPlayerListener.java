/*
 * Stand-in for the Mezzo Media SDK listener interfaces (com.mz.common.listener), which are not
 * served. The Mezzo views that call them are in com.dorretec.
 */
package com.mz.common.listener;

import android.view.View;

public interface AdVideoPlayerListener {
    void onAdPlayerReceive(View view, int recvCode);

    void onAdPlayerDurationReceive(View view, int millisec);
}
