package com.tordenix.android.dmb.ads;

import static com.tordenix.android.dmb.ui.TestSteps.untilTimed;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.tordenix.android.dmb.ads.criteo.CriteoAdPopupUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's AdMob custom events, as the AdMob SDK runs them: it creates the class named in the
 * mediation setup, asks it for a banner, and passes on its host's pause, resume and destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationCustomEventTest {

    /** What the SDK hears from a custom event. */
    static class Heard implements CustomEventBannerListener {
        final List<String> events = new ArrayList<>();

        @Override public void onAdLoaded(View view) { events.add("loaded"); }
        @Override public void onAdFailedToLoad(int error) { events.add("failed " + error); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdLeftApplication() { events.add("left"); }
    }

    @Test
    public void criteoPopupAnswersAMediationBannerRequestAndFollowsItsHost() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final Heard heard = new Heard();
        CriteoAdPopupUtils event = new CriteoAdPopupUtils();

        event.requestBannerAd(host, heard, "", AdSize.BANNER, null, null);
        // Criteo has no ad: the SDK is told, and it can go on to the next network
        untilTimed(() -> !heard.events.isEmpty());
        assertEquals("failed 3", heard.events.get(0));

        event.onPause();
        event.onResume();
        event.onDestroy();
    }
}
