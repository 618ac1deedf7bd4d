/*
 * Stand-in for the Mezzo Media SDK listener interfaces (com.mz.common.listener), which are not
 * served. The Mezzo views that call them are in com.dorretec.
 */
package com.mz.common.listener;

import android.media.MediaPlayer;

public interface AdVideoPlayerErrorListener {
    void onError(MediaPlayer mediaPlayer, int what, int extra);
}
