/*
 * Stand-in for the K1 (Netus) ad renderer view (com.soldevia.k1.ad.AdView, the engine that plays a
 * downloaded ad package; it is not available). Loading a package reports "AD Status: Load fail" to
 * the callback, so the K1 manager records the failure and the app's popup closes.
 */
package com.soldevia.k1.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public interface LoadPackCallback {
        void callback(String key, String value);

        void closeButtonCallback();

        void soundButtonCallback();

        void replayButtonCallback();
    }

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopupMode(boolean popupMode) {
    }

    public void setShowSystemButton(boolean close, boolean sound, boolean forceSoundOff) {
    }

    public void loadPak(Activity activity, String contentsFilePath, String extractFolderPath, boolean autoStart,
            final LoadPackCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.callback("AD Status", "Load fail");
            }
        });
    }

    public void doPause() {
    }

    public void doResume() {
    }

    public void doDestroy() {
    }
}
