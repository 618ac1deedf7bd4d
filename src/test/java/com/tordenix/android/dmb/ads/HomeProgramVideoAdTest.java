/*
 * Checks that Home shows a house video ad's picture in the clip area while the event popup is up,
 * and plays the ad's video once the popup is closed. The setup reuses the player test's
 * serveHouseVideo, then rewrites the saved accounts.json so that ad 71 sits in the program video
 * account. The server holds every /upload/ request on a latch until the popup has children, which
 * forces the popup to appear before the picture. Each media player the app creates gets a 320x180
 * video size and is recorded, so the final check can find the one opened on the ad's video.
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
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.ui.R;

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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tvservice.TvServiceServer;

/**
 * Home's house program video (DmbHomeAdsManager with HouseVideoAdHelper and HouseVideoAdView):
 * the ad's picture in the clip area, and its video once the event popup is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeProgramVideoAdTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own server data.
     */
    private TvServiceServer mServer;
    private Application mApp;
    private ActivityController<Home> mHome;
    /**
     * Passed on each poll to ClipPlayerAdsManagerTest.surfaceCreated; JUnit builds a new instance
     * per test, so the set never carries surfaces over from another test.
     */
    private final Set<SurfaceView> mSurfaces = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        DmbHomeAdsManagerTest.freshLocalBroadcasts();
        mServer = TvServiceServer.start();
        mApp = RuntimeEnvironment.getApplication();
        // Grants every permission the app's manifest requests, read from its package info, rather
        // than a fixed list.
        shadowOf(mApp).grantPermissions(mApp.getPackageManager()
                .getPackageInfo(mApp.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The exposure state is reached through a class-level call, so it outlives one test and is
        // cleared here before any ad is requested.
        AdsAccountHelper.PlatformListExpose.reset();
        // Only the Wi-Fi network is set up and made active; unlike the player test, no mobile
        // network entry is added.
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @After
    public void tearDown() {
        // mHome stays null if setUp or the test fails before the activity is built, so the
        // lifecycle is only wound down when there is one.
        if (mHome != null) mHome.pause().stop().destroy();
        mServer.stop();
    }

    @Test
    public void theServersAdShowsItsPictureAndPlaysOnceTheEventPopupIsClosed() throws Exception {
        // Two placements, main at location 51 and home at location 02, both on the tordenix
        // platform in every hour.
        serve(mServer, mApp,
                placement("main", location("51", platform("tordenix", 2, "Y", 1, ALL_HOURS))),
                placement("home", location("02", platform("tordenix", 9, "Y", 1, ALL_HOURS))));
        // Adds ad 71 to the zapping list, writes accounts.json under video_zapping, makes the
        // device a member, downloads the list and registers the ad video as 15 s long; the
        // returned data source is what a player must open.
        DataSource adVideo = DmbPlayerAdsManagerTest.serveHouseVideo(mServer, mApp);
        // the video ad is in the terms of the program video account
        File accounts = new File(StorageManager.getServiceStorageDirectory(mApp), "accounts.json");
        // Swapping the account id moves ad 71's terms from the zapping account to the program
        // video account and leaves the rest of the file as it was.
        DMBHouseVideoManagerTest.write(accounts, new String(Files.readAllBytes(accounts.toPath()), "UTF-8")
                .replace("video_zapping", "video_program"));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // This listener replaces any earlier one, so it both records the players and gives each a
        // 320x180 size before the app uses it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 180);
            players.add(shadow);
        });

        // the ad's picture comes from the server once the event popup is up
        final CountDownLatch popupShown = new CountDownLatch(1);
        // Each image request waits up to 10 s for the popup; if the latch is never released, the
        // await simply times out and the image is served anyway. The bytes come from the same path
        // on the FILE host and are sent as 200 image/png.
        mServer.on("cdn.example", "/upload/", r -> {
            popupShown.await(10, TimeUnit.SECONDS);
            try (InputStream in = new URL(mServer.baseUrl(TvServiceServer.FILE) + r.path).openStream()) {
                return new TvServiceServer.Reply(200, "image/png", in.readAllBytes());
            }
        });

        mHome = Robolectric.buildActivity(Home.class, new Intent("com.tordenix.android.dmb.HOME")).setup();
        HomeActivity home = mHome.get();
        final ViewGroup videoArea = home.findViewById(R.id.tordenix_video_ad_viewgroup);
        final ViewGroup events = home.findViewById(R.id.event_popup_layout);
        final ImageView picture = videoArea.findViewById(com.tordenix.android.dmb.videoad.R.id.imgThumbnailVideoAdView);
        // The placeholder drawable is kept so the later wait can tell, by reference, when a
        // different drawable has been set.
        final Drawable none = picture.getDrawable();
        untilTimed(() -> events.getChildCount() > 0);
        // Released only after the popup has a child, so the picture cannot load before the popup
        // is up.
        popupShown.countDown();
        // the ad's picture in place of the clip carousel, under the event popup
        untilTimed(() -> picture.getDrawable() != none);
        assertEquals(View.VISIBLE, videoArea.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.clip_viewgroup).getVisibility());

        // A back press closes the event popup, which is what lets the ad video start.
        home.onBackPressed();
        // Polls until a surface has been created in the video area and one recorded player holds
        // the ad's data source.
        untilTimed(() -> ClipPlayerAdsManagerTest.surfaceCreated(videoArea, mSurfaces) && DmbPlayerAdsManagerTest.opened(players, adVideo));
        assertEquals(0, events.getChildCount());
    }
}
