package com.tordenix.android.dmb.core;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * Looks up the Google advertising id off the main thread and keeps it in {@link #ADID} (and in
 * SharedPref under ANDROID_ADID) for the ad requests. Without Play services the lookup fails
 * quietly and the last stored id stays.
 */
public class GoogleADIDRequest {

    private static final String TAG = LogUtils.makeLogTag(GoogleADIDRequest.class);

    /**
     * The last advertising id known, or "" before the first successful lookup.
     */
    public static String ADID = "";

    private Context mContext;

    public GoogleADIDRequest(Context context) {
        this.mContext = context.getApplicationContext();
        String saved = SharedPref.getString(mContext, SharedPref.ANDROID_ADID);
        if (saved != null && ADID.isEmpty()) {
            ADID = saved;
        }
    }

    public void setGoogleADID() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    if (info != null && info.getId() != null) {
                        ADID = info.getId();
                        SharedPref.save(mContext, SharedPref.ANDROID_ADID, ADID);
                        LogUtils.LOGD(TAG, "setGoogleADID() :: received");
                    }
                } catch (Exception e) {
                    LogUtils.LOGW(TAG, "setGoogleADID() :: no advertising id - " + e);
                } catch (Throwable e) {
                    LogUtils.LOGW(TAG, "setGoogleADID() :: no advertising id - " + e);
                }
            }
        }, "GoogleADIDRequest").start();
    }
}
