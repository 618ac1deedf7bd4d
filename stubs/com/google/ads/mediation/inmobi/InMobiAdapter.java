/*
 * Stand-in for an AdMob mediation adapter that is not served. The app only names it, to give it a
 * network extras bundle (AdRequest.Builder.addNetworkExtrasBundle); no network behind it.
 */
package com.google.ads.mediation.inmobi;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class InMobiAdapter implements MediationExtrasReceiver {
}
