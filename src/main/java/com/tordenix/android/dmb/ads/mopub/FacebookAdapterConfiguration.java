/*
 * Gives MoPub mediation fixed adapter details under the "facebook" network name and reports
 * initialization as successful at once without starting any network SDK; FacebookNative keeps one
 * instance and passes each load's server extras to it.
 */
package com.tordenix.android.dmb.ads.mopub;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.Preconditions;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class FacebookAdapterConfiguration extends BaseAdapterConfiguration {

    @NonNull
    private static final String ADAPTER_VERSION = "0.0.1";

    @Override
    @NonNull
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        return "1";
    }

    @Override
    @NonNull
    public String getMoPubNetworkName() {
        return MOPUB_NETWORK_NAME;
    }

    @Override
    @NonNull
    public String getNetworkSdkVersion() {
        final String adapterVersion = getAdapterVersion();
        // Drops the last dot-separated part of the version: "0.0.1" has its last dot at index 3,
        // so the result is "0.0".
        return adapterVersion.substring(0, adapterVersion.lastIndexOf('.'));
    }

    @Override
    public void initializeNetwork(@NonNull final Context context, @Nullable final Map<String, String> configuration, @NonNull final OnNetworkInitializationFinishedListener listener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        // Context and listener must be non-null, but the configuration map is ignored and success
        // is reported before this method returns.
        listener.onNetworkInitializationFinished(this.getClass(), MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }

    private static final String BIDDING_TOKEN = "1";

    private static final String MOPUB_NETWORK_NAME = "facebook";
}
