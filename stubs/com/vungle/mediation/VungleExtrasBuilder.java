/*
 * Stand-in for an AdMob mediation extras builder that is not served: builds the network extras
 * Bundle the app hands to AdRequest.Builder.addNetworkExtrasBundle.
 */
package com.vungle.mediation;

import android.os.Bundle;

public final class VungleExtrasBuilder {
    private final Bundle mBundle = new Bundle();

    public VungleExtrasBuilder(String[] placements) {
        mBundle.putStringArray("allPlacements", placements);
    }

    public VungleExtrasBuilder setStartMuted(boolean muted) {
        mBundle.putBoolean("startMuted", muted);
        return this;
    }

    public Bundle build() {
        return mBundle;
    }
}
