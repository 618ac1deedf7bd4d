/*
 * Stand-in for an AdMob mediation extras builder that is not served: builds the network extras
 * Bundle the app hands to AdRequest.Builder.addNetworkExtrasBundle.
 */
package com.applovin.mediation;

import android.os.Bundle;

public final class AppLovinExtras {
    public static final class Keys {
        public static final String MUTE_AUDIO = "mute_audio";
    }

    public static final class Builder {
        private boolean mMuteAudio;

        public Builder setMuteAudio(boolean muteAudio) {
            mMuteAudio = muteAudio;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putBoolean(Keys.MUTE_AUDIO, mMuteAudio);
            return bundle;
        }
    }
}
