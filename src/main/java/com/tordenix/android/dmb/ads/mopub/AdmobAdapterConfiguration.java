/*
 * Declares an adapter configuration that MoPub can load for the "admob" network. It reports fixed
 * version and token strings and completes network initialization at once by calling the listener
 * with ADAPTER_INITIALIZATION_SUCCESS.
 */
package com.tordenix.android.dmb.ads.mopub;

import android.content.Context;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.Preconditions;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * MoPub adapter configuration for the Admob network
 */
public class AdmobAdapterConfiguration extends BaseAdapterConfiguration {

    private static final String ADAPTER_VERSION = "0.0.1";
    private static final String MOPUB_NETWORK_NAME = "admob";
    private static final String BIDDING_TOKEN = "1";

    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    public String getBiddingToken(Context context) {
        return BIDDING_TOKEN;
    }

    @Override
    public String getMoPubNetworkName() {
        return MOPUB_NETWORK_NAME;
    }

    @Override
    public String getNetworkSdkVersion() {
        final String adapterVersion = getAdapterVersion();
        // Drops the text after the last dot, so "0.0.1" becomes "0.0"; a version string with no
        // dot would make lastIndexOf return -1 and substring throw.
        return adapterVersion.substring(0, adapterVersion.lastIndexOf('.'));
    }

    @Override
    public void initializeNetwork(Context context, Map<String, String> configuration, OnNetworkInitializationFinishedListener listener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        // Context and listener must be non-null. The configuration map is never read.
        listener.onNetworkInitializationFinished(this.getClass(), MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }

}
