/*
 * Each test starts a local TvServiceServer, which is stopped afterwards. setUp builds the EveryOn
 * player activity, wires BratanorVideoAdHelper to its ad view and layout, and records each helper
 * callback as "prepared", "success" or "error". Tests then trigger shows, poll with waitFor until
 * the expected server hits or events appear, and simulate video playback through ShadowMediaPlayer
 * media info registered for the ad's video URL.
 */
package com.bratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.ads.OnVideoAdsCallback;
import com.tordenix.android.dmb.ads.bratanor.BratanorVideoAdHelper;
import com.tordenix.android.dmb.ui.EveryOnPlayerActivity;
import com.tordenix.android.dmb.ui.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import tvservice.SdkEndpoints;
import tvservice.TvServiceServer;

/**
 * The EveryOn screen's video ad view, driven as the app's BratanorVideoAdHelper drives it, against
 * the ad server stand-in: request, parse, play with tracking; and the no-ad and no-server paths.
 */
@RunWith(RobolectricTestRunner.class)
public class BratanorVideoAdTest {
    private TvServiceServer server;
    /**
     * A copy-on-write list lets callbacks append while waitFor's condition and the assertions read
     * it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private BratanorVideoAd view;
    private BratanorVideoAdHelper helper;

    @Before
    public void setUp() throws Exception {
        // The ad code needs network access; these grants make its permission checks pass under
        // Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        server = TvServiceServer.start();

        EveryOnPlayerActivity activity = Robolectric.buildActivity(EveryOnPlayerActivity.class).setup().get();
        view = (BratanorVideoAd) activity.findViewById(R.id.bratanorVideoAdView);
        assertNotNull(view);
        helper = new BratanorVideoAdHelper(activity);
        helper.onCreateVideoAd((LinearLayout) activity.findViewById(R.id.bratanorVideoAdViewGroup), view);
        helper.setOnVideoAdsCallback(new OnVideoAdsCallback() {
            public void onPreparedVideoAds(int adType, Object object) { events.add("prepared"); }
            public void onSuccessVideoAds(int adType, Object object, Object object2) { events.add("success"); }
            public void onErrorVideoAds(int adType, Object object) { events.add("error"); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int hits(String path) {
        // Number of requests the server has recorded for one path of the Bratanor endpoint.
        return server.received(SdkEndpoints.BRATANOR, path).size();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms real sleep plus 20 ms of main-looper time, about 5 s in all,
        // so network threads progress and their posted UI callbacks run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The final check fails with the recorded events in the message, which shows how far the
        // ad got.
        assertTrue("timed out; events " + events, condition.getAsBoolean());
    }

    @Test
    public void liveAdLoadsPlaysAndTracks() throws Exception {
        // Registers a 15000 ms video with no preparation delay for the URL the ad response points
        // to.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl(SdkEndpoints.BRATANOR) + "/bratanor/video/A1.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {   // a video frame size (no setter)
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 180);
        });

        helper.showVideoAd(null);
        // The start and impression trackers both firing once means playback began.
        waitFor(() -> hits("/bratanor/t/start") == 1 && hits("/bratanor/t/impression") == 1);
        // With a null argument the helper requests its configured live slot.
        assertEquals("YOUR_BRATANOR_LIVE_SLOT_ID", server.received(SdkEndpoints.BRATANOR, "/bratanor/ad").get(0).param("adslotid"));
        assertTrue(events.contains("prepared"));
        assertTrue(view.isBratanorAdPlaying());

        // At most 32 rounds of 500 ms looper time (16 s of playback) cover the 15 s video; the
        // loop stops early once success arrives.
        for (int i = 0; i < 32 && !events.contains("success"); i++) {   // playback time, with the ticks of the ad's timer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(150);
        }
        waitFor(() -> events.contains("success"));
        // Each quartile tracker must fire exactly once, not once per timer tick.
        assertEquals(1, hits("/bratanor/t/complete"));
        assertEquals(1, hits("/bratanor/t/midpoint"));
        assertFalse(view.isBratanorAdPlaying());
        assertFalse(events.contains("error"));
    }

    @Test
    public void hidingAPlayingAdReleasesItsVideoPlayer() throws Exception {
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl(SdkEndpoints.BRATANOR) + "/bratanor/video/A1.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 180);
            players.add(player);
        });

        helper.showVideoAd(null);
        waitFor(() -> hits("/bratanor/t/start") == 1);
        // onPauseAd is expected to end the ad and release its player.
        helper.onPauseAd();                                     // the player screen pausing ends the ad
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(players.isEmpty());
        for (MediaPlayer player : players) {
            // END is the state a released MediaPlayer reaches, and every player created during the
            // show must be in it.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void noAdAndNoServerEndInTheHelpersError() throws Exception {
        // initAd is called directly with a slot the server does not know, so the no-ad response
        // must reach the helper as an error.
        view.initAd("{\"adslotid\":\"UNKNOWN_SLOT\"}", helper);   // the server has no ad for this slot (204)
        waitFor(() -> events.contains("error"));
        // Exactly one ad request shows the empty answer is not retried.
        assertEquals(1, hits("/bratanor/ad"));

        // With the server stopped the request fails in the network, and that failure must also end
        // in an error rather than a stuck ad.
        server.stop();
        events.clear();
        helper.showVideoAd(null);                               // accepted again after the failure
        waitFor(() -> events.contains("error"));
        assertFalse(view.isBratanorAdPlaying());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void wideVideoKeepsItsAspectOnALandscapeScreen() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl(SdkEndpoints.BRATANOR) + "/bratanor/video/A1.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {   // an 854x480 stream, ratio 427:240
            ReflectionHelpers.setField(shadow, "videoWidth", 854);
            ReflectionHelpers.setField(shadow, "videoHeight", 480);
        });

        helper.showVideoAd(null);
        waitFor(() -> hits("/bratanor/t/start") == 1);
        shadowOf(Looper.getMainLooper()).idle();

        android.view.View video = ReflectionHelpers.getField(view, "videoView");
        assertEquals(470, view.getWidth());                      // the ad fills the 470x320 landscape screen
        assertEquals(470, video.getWidth());
        // Width fills the screen and height keeps the stream's ratio: 470 * 480 / 854 = 264 with
        // integer division.
        assertEquals(470 * 480 / 854, video.getHeight());
    }

    @Test
    public void aCallRingingBeforeTheAdPlaysEndsItAndTheNextShowLoadsAgain() throws Exception {
        // Granting phone-state access lets the next player register for call-state changes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        helper.hideVideoAd();                                   // the next show makes a player that follows the phone's calls
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl(SdkEndpoints.BRATANOR) + "/bratanor/video/A1.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, -1));   // the video is still preparing when the call comes
        helper.showVideoAd(null);
        waitFor(() -> events.contains("prepared"));             // the ad is loaded and its video is preparing

        org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf((android.telephony.TelephonyManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE));
        // Ringing then idle is a complete call; the ringing state alone is expected to abort the
        // ad.
        phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE);
        waitFor(() -> events.contains("error"));                // the interrupted ad ends

        helper.showVideoAd(null);                               // and the next show requests an ad again
        // The second request in total shows the helper accepts a new show after the interrupted
        // one.
        waitFor(() -> hits("/bratanor/ad") == 2);
    }
}
