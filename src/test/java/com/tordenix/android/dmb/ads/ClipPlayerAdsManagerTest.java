/*
 * Drives the clip player end to end under Robolectric against a local TvServiceServer. The server
 * gets a clip_zapping placement and a house video, ShadowMediaPlayer is told each media's length,
 * and a create listener collects every player the app makes. The test opens ClipPlayerActivity for
 * one clip and checks three things: the first player plays the ad, no second player exists while
 * the ad runs, and once the ad has run its length the clip fragment plays and the ad layer is
 * gone. Surface callbacks are fired by surfaceCreated, which walks the views and records each
 * SurfaceView in a set so its callbacks fire once.
 */
package com.tordenix.android.dmb.ads;

import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.ALL_HOURS;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.location;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.placement;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.platform;
import static com.tordenix.android.dmb.ads.DmbHomeAdsManagerTest.serve;
import static com.tordenix.android.dmb.ui.TestSteps.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.video.ui.clip.VideoClipPlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tvservice.TvServiceServer;

/**
 * The clip player's video ad (ClipPlayerAdsManager): before a clip whose type calls for an ad.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipPlayerAdsManagerTest {

    private TvServiceServer mServer;
    private Application mApp;
    private ActivityController<ClipPlayerActivity> mPlayer;

    @Before
    public void setUp() throws Exception {
        // This runs before anything registers a receiver, so every receiver this test registers
        // lands on the fresh instance.
        DmbHomeAdsManagerTest.freshLocalBroadcasts();
        mServer = TvServiceServer.start();
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        // Resets PlatformListExpose through its static reset, so this test starts from that reset
        // state whatever an earlier test left.
        AdsAccountHelper.PlatformListExpose.reset();
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Code that consults ConnectivityManager sees a connected Wi-Fi network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // mPlayer is null if setUp or the test failed before the activity was built. The activity
        // is taken down before the server it talks to stops.
        if (mPlayer != null) mPlayer.pause().stop().destroy();
        mServer.stop();
    }

    @Test
    public void theServersHouseVideoPlaysBeforeAnAdClipThenTheClip() throws Exception {
        // One placement for clip_zapping at location 61 with a single tordenix platform, so the ad
        // offered before the clip is the server's house video.
        serve(mServer, mApp, placement("clip_zapping", location("61", platform("tordenix", 5, "Y", 1, ALL_HOURS))));
        DataSource adVideo = DmbPlayerAdsManagerTest.serveHouseVideo(mServer, mApp);
        // MediaInfo(3000, 0) gives the ad a 3000 ms length and no preparation delay. The clip
        // below gets 60000 ms.
        ShadowMediaPlayer.addMediaInfo(adVideo, new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The clip's data source is built from the server's file base plus /vod/ and the same
        // content id the intent passes, so it matches what the player opens.
        DataSource clip = DataSource.toDataSource(mServer.baseUrl(TvServiceServer.FILE) + "/vod/C4033.mp4");
        ShadowMediaPlayer.addMediaInfo(clip, new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the media players the app opens, each decoding a 320x180 picture
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener runs once per player created and appends it in creation order, so index 0
        // is always the first player the app made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 180);
            players.add(shadow);
        });

        // the server's "N" clip (an ad goes before it)
        Intent intent = new Intent(mApp, ClipPlayerActivity.class).putExtra("SELECT_CC_CONTENT_ID", "C4033");
        // setup() takes the activity through create, start and resume, so its ad flow begins here.
        mPlayer = Robolectric.buildActivity(ClipPlayerActivity.class, intent).setup();
        final ViewGroup adView = mPlayer.get().findViewById(R.id.tordenixVideoAdViewGroup);
        // Passes once the ad layer has a shown surface (whose callbacks are then fired) and a
        // recorded player has the ad's source opened.
        untilTimed(() -> surfaceCreated(adView) && DmbPlayerAdsManagerTest.opened(players, adVideo));
        // nothing of the clip is opened while the ad runs
        assertEquals(1, players.size());

        // the ad plays to its end; then the clip plays
        untilTimed(() -> {
            // The fragment is looked up by tag on every poll because it may not be in place yet. A
            // null fragment or view just fails this round.
            VideoClipPlayerFragment video = (VideoClipPlayerFragment) mPlayer.get().getSupportFragmentManager()
                    .findFragmentByTag("VideoClipPlayerFragment");
            // The clip's surface is fired the same way as the ad's. The check needs the clip
            // source opened by a recorded player and the fragment reporting playback.
            return video != null && video.getView() != null && surfaceCreated((ViewGroup) video.getView())
                    && DmbPlayerAdsManagerTest.opened(players, clip) && video.isPlaying();
        });
        // players.get(0) is the first player created, so this shows the ad was opened before
        // anything of the clip.
        assertEquals(adVideo, players.get(0).getDataSource());
        assertEquals(View.GONE, adView.getVisibility());
    }

    /**
     * Surfaces whose callbacks have already fired. JUnit makes a new instance per test method, so
     * each test starts with an empty set.
     */
    private final Set<SurfaceView> mSurfaces = new HashSet<>();

    private boolean surfaceCreated(ViewGroup group) {
        return surfaceCreated(group, mSurfaces);
    }

    /** The host creates the surface of each player the view shows, once; true when there is one. */
    static boolean surfaceCreated(ViewGroup group, Set<SurfaceView> created) {
        // shown is true for any shown SurfaceView below group, not only newly found ones, so later
        // polls still return true.
        boolean shown = false;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // isShown needs the view and all its ancestors visible, so surfaces inside a hidden
            // layer are passed over.
            if (child instanceof SurfaceView && child.isShown()) {
                SurfaceView surface = (SurfaceView) child;
                // Set.add returns false for a surface already handled, so its callbacks never fire
                // twice.
                if (created.add(surface)) {
                    // Each callback registered on Robolectric's fake holder gets surfaceCreated
                    // with the view's holder, as when a real surface appears.
                    for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                        c.surfaceCreated(surface.getHolder());
                    }
                }
                shown = true;
            } else if (child instanceof ViewGroup) {
                // Recurses into nested groups; |= keeps the result true once any branch found a
                // shown surface.
                shown |= surfaceCreated((ViewGroup) child, created);
            }
        }
        return shown;
    }
}
