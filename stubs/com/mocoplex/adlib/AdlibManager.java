/*
 * Stand-in for the Adlib (mocoplex) ad SDK, which is not served. Only the members the app calls;
 * every request reports "no ad" to the Handler or listener the app set.
 */
package com.mocoplex.adlib;

import android.content.Context;
import android.os.Handler;

import com.mocoplex.adlib.dlg.AdlibDialogAdListener;

public class AdlibManager {
    /** Message codes the app's handlers read: -1 failed, 8526 every network failed. */
    public static final int DID_FAIL = -1;
    public static final int INTERSTITIAL_FAILED = 8526;

    private final String mApiKey;
    private Handler mAdsHandler;

    public AdlibManager(String apiKey) {
        mApiKey = apiKey;
    }

    public void onCreate(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
        mAdsHandler = null;
    }

    public void setAdlibTestMode(boolean testMode) {
    }

    public void setAdsHandler(Handler handler) {
        mAdsHandler = handler;
    }

    /** Binding a container requests a banner; there is none. */
    public void bindAdsContainer(AdlibAdViewContainer container) {
        if (mAdsHandler != null) {
            mAdsHandler.obtainMessage(DID_FAIL, mApiKey).sendToTarget();
        }
    }

    public void destroyAdsContainer() {
    }

    public void loadFullInterstitialAd(Context context, Handler handler) {
        handler.obtainMessage(INTERSTITIAL_FAILED, mApiKey).sendToTarget();
    }

    public void requestAdDialog(Handler handler) {
        handler.obtainMessage(DID_FAIL, mApiKey).sendToTarget();
    }

    /** No dialog ad was ever received. */
    public boolean isAvailableAdDialog() {
        return false;
    }

    public void showAdDialog(String leftButton, String rightButton, String title, String message, AdlibDialogAdListener listener) {
    }
}
