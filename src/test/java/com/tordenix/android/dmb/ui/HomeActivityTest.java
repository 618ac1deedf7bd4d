/*
 * Follows the real start path against a local TvServiceServer. It builds Intro from the package's
 * launcher intent and advances the main looper so the splash starts its hand-over. It then checks
 * that this intent resolves to Home and builds Home with it. The test polls until Home's channel
 * grid has items, then checks that the server received an app_version request. It also checks that
 * the grid's first item is the safe channel, which is present because the served versions data
 * names a disaster URL.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;

import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.Intro;
import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.core.model.DMBChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import tvservice.TvServiceServer;

/**
 * The start as the user makes it: the launcher opens the splash, the splash hands over to the home
 * screen, and the home screen shows its channel grid from what the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private TvServiceServer server;
    private Application app;
    private ActivityController<Home> home;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so startup is not held at a permission
        // prompt.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A fixed ANDROID_ID keeps the device id the same on every run.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");
    }

    @After
    public void tearDown() {
        // home is null if the test failed before building it; the check keeps tearDown from
        // throwing over the real failure.
        if (home != null) home.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void launcherReachesHomeWhichShowsItsChannelGrid() throws Exception {
        // The property is written into extends_Node before any activity starts, so the first
        // app_version answer already carries it. The braced host form is passed through as the
        // server data expects.
        server.data().versions.getAsJsonObject("extends_Node").addProperty("disaster_Url", "{base:api3.tvservice.example}/web/disaster");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intro intro = Robolectric.buildActivity(Intro.class, launch).setup().get();
        // The splash hands over from delayed work on the main looper; advancing the clock 1100 ms
        // lets that work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent handOver = shadowOf(intro).getNextStartedActivity();
        // Resolving through the package manager also accepts an implicit intent, as long as it
        // lands on Home.
        assertEquals(Home.class.getName(),
                app.getPackageManager().resolveActivity(handOver, 0).activityInfo.name);

        home = Robolectric.buildActivity(Home.class, handOver).setup();
        GridView grid = home.get().findViewById(R.id.gridview);
        // Up to 100 rounds, each with 50 ms of real sleep for background threads and 100 ms of
        // looper time, so at most about 5 s real. The loop stops as soon as the adapter has items;
        // if it never does, the asserts below fail.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertFalse(server.received(TvServiceServer.API3, "/api/app_version").isEmpty());
        assertTrue(grid.isShown());
        // the disaster page the server's app_version names adds the disaster channel
        DMBChannel channel = (DMBChannel) grid.getAdapter().getItem(0);
        assertEquals(app.getString(R.string.safe_channel_name), channel.getChannelName());
        assertTrue(grid.getChildCount() > 0);
    }
}
