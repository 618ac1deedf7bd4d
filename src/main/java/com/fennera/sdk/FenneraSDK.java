package com.fennera.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.fennera.util.PrefStore;

import java.util.UUID;

/**
 * The SDK instance. Creating it starts the SDK: the ad user id (Key.AUID) that every click and log
 * carries is made once and stored. The popups wait until an instance exists.
 */
public class FenneraSDK {
    private static FenneraSDK instance;

    public FenneraSDK(Context context) {
        if (TextUtils.isEmpty(PrefStore.getString(context, "Key.AUID"))) {
            PrefStore.putString(context, "Key.AUID", UUID.randomUUID().toString());
        }
        synchronized (FenneraSDK.class) {
            instance = this;
        }
    }

    /** The started SDK, or null before one was created. */
    public static synchronized FenneraSDK get(Context context) {
        return instance;
    }
}
