/*
 * Starts the live player through TestSteps with permissions and scanned channels in place. It
 * drives the player by tapping channel-grid items, moving the lifecycle, sending time ticks and
 * idling the main looper, then reads the result from the DMB helper's status and the selected
 * channel. The controller field is shared with tearDown, which closes a player that is still
 * alive. The server field is stopped only when a test started one. Two helpers support the tests:
 * tap clicks a channel found by its sync id, and createSurfaces fires surfaceCreated once for each
 * surface view under a view.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonParser;
import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.ui.helper.DMBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import tvservice.TvServiceServer;

/**
 * Live TV on a Samsung phone (tuner stand-in): the player behind mtv.PLAYER tunes the last channel,
 * changes channel, tunes it again after a pause, and closes itself when the sleep time has passed;
 * on mobile data its first channel choice of the day warns instead; its panel shows the current program.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSteps.grantPermissions();
        TestSteps.scannedChannels();
    }

    /**
     * Set by each test that starts a player so tearDown can close it; stays null when none is
     * started.
     */
    private ActivityController<? extends PlayerActivity> controller;
    private TvServiceServer server;

    @After
    public void tearDown() throws Exception {
        // The isDestroyed check stops tearDown from running the lifecycle on an activity that is
        // already destroyed. A null server means the test never started one.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        if (server != null) server.stop();
    }

    /**
     * Stores the controller in the field for tearDown and returns the running activity.
     */
    private PlayerActivity startPlayer(Intent intent) throws Exception {
        controller = TestSteps.startPlayer(intent);
        return controller.get();
    }

    @Test
    public void playsTheLastChannelAndChangesChannel() throws Exception {
        // With the channels from setUp, the target player intent is expected to tune KBS1 as the
        // last channel.
        PlayerActivity player = startPlayer(SDMBIntent.getTargetPlayer());

        assertTrue(player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.PLAYING));
        assertEquals("KBS1", player.mSelectedDMBChannel.getSyncId());
        // The preparing view must be hidden once the player is PLAYING.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.preparing_view).getVisibility());

        // A tap on MBC in the channel list, on Wi-Fi without mobile data.
        VodTestSupport.onWifi();
        // Clearing the mobile entry leaves Wi-Fi as the only connection, so the mobile-data
        // warning checked in a later test does not apply here.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        tap(player.findViewById(R.id.portrait_channel_list_gridView), "MBC");
        // Right after the tap the status is WAIT: the change has been asked for but not yet
        // answered.
        assertTrue(player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.WAIT));
        // Two seconds of looper time let the answer arrive, turning the status back to PLAYING
        // with MBC selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("MBC", player.mSelectedDMBChannel.getSyncId());
        assertTrue(player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.PLAYING));
    }

    @Test
    public void playsTheChannelAgainAfterPause() throws Exception {
        PlayerActivity player = startPlayer(SDMBIntent.getTargetPlayer());

        controller.pause().stop();
        // After pause and stop, two seconds of idling must leave the player not PLAYING.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.PLAYING));

        // Restart then resume must tune again, and to the same KBS1 channel.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.PLAYING));
        assertEquals("KBS1", player.mSelectedDMBChannel.getSyncId());
    }

    @Test
    public void sleepTimerClosesThePlayer() throws Exception {
        Intent intent = SDMBIntent.getTargetPlayer();
        intent.putExtra(PlayerActivity.EXTRA_SLEEP_SELECTED, 1);
        // The sleep time is already one second in the past, so the first tick finds it passed.
        intent.putExtra(PlayerActivity.EXTRA_SLEEP_TIME, System.currentTimeMillis() - 1000L);
        PlayerActivity player = startPlayer(intent);

        // Sent through the activity and delivered when idle() runs the main looper; the player
        // must then be finishing.
        player.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void onMobileDataTheFirstChoiceWarnsAndTheNextPlays() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network, set both as the mobile entry and as the active network.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        controller = TestSteps.startPlayer();
        PlayerActivity player = controller.get();
        GridView channels = player.findViewById(R.id.portrait_channel_list_gridView);
        View warning = player.findViewById(R.id.netAlertBackgroundGroup);

        // The first choice warns of mobile data and asks the tuner for nothing (KBS1 plays on).
        tap(channels, "MBC");
        // The warning is showing while the status is still PLAYING, so KBS1 was not interrupted.
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertTrue(player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.PLAYING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The next one tunes the tuner, which answers that it plays.
        tap(channels, "KBS1");
        // The second choice is sent to the tuner right away (status WAIT), and the warning is
        // hidden.
        assertTrue(player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.WAIT));
        assertEquals(View.GONE, warning.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.PLAYING));
    }

    @Test
    public void aGoodsStreamThatFailsIsNotReloadedWithoutEnd() throws Exception {
        server = TvServiceServer.start();
        VodTestSupport.onWifi();
        // Home has fetched the goods and the user tapped the shopping channel's goods there
        TcGoodsListManager.getInstance(context).resetTcgoodsTime();
        TcGoodsListManager.getInstance(context).sendTcGoodsListResponse(null);
        TestSteps.until(() -> TcGoodsListManager.getInstance(context).getSyncTcChannel("SHOP1") != null);
        new ChannelManager(context).updateWatchLiveChannel("SHOP1");
        // the goods stream cannot be loaded
        final DataSource stream = DataSource.toDataSource(server.baseUrl(TvServiceServer.FILE) + "/vod/G0001.m3u8");
        final AtomicInteger loads = new AtomicInteger();
        // The provider counts each request for the goods stream URL and returns null for every
        // source, so no source gets media info and each load attempt fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if (stream.equals(source)) loads.incrementAndGet();
            return null;
        });
        controller = TestSteps.startPlayer();

        // the host creates each surface the goods player puts up, for a few seconds after the first load
        Set<SurfaceView> created = new HashSet<>();
        // Stops 30 passes after the first load is seen (30 × 100 ms = 3 s of looper time) or after
        // 300 passes at most. Each pass fires any new surfaces under the goods panel, moves the
        // looper 100 ms and sleeps 20 ms of real time so background work can run.
        for (int i = 0, loaded = 0; loaded < 30 && i < 300; i++) {
            if (loads.get() > 0) loaded++;
            createSurfaces(controller.get().findViewById(R.id.tc_video_panel), created);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // One load proves the stream was tried; more than two inside the 3 s window fails the
        // test.
        assertTrue(loads.get() >= 1);
        assertTrue("loads: " + loads.get(), loads.get() <= 2);
    }

    /**
     * Depth-first walk. The created set makes surfaceCreated fire only once per SurfaceView across
     * calls, while views added later are still caught on the next pass.
     */
    private static void createSurfaces(View view, Set<SurfaceView> created) {
        if (view instanceof SurfaceView && created.add((SurfaceView) view)) {
            for (SurfaceHolder.Callback c : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                c.surfaceCreated(((SurfaceView) view).getHolder());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) createSurfaces(((ViewGroup) view).getChildAt(i), created);
        }
    }

    /** A tap on the channel in the player's channel grid. */
    public static void tap(GridView grid, String syncId) {
        // Finds the position by each adapter item's sync id and builds that item's view with
        // getView. It passes the view to performItemClick with the position also used as the id,
        // so the grid's listener gets what a real tap would give. An id not in the grid fails the
        // test.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (syncId.equals(((DMBChannel) grid.getAdapter().getItem(i)).getSyncId())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError(syncId + " not in the channel list");
    }

    @Test
    public void programPanelShowsTheServersCurrentProgram() throws Exception {
        server = TvServiceServer.start();
        // The server's KBS1 schedule gets one entry; its title is what the panel must show.
        server.data().schedule.add("KBS1", JsonParser.parseString("[[\"0000\", 1440, \"종일 특집\", \"E\", 107]]"));
        controller = TestSteps.startPlayer();

        final View panel = controller.get().findViewById(R.id.dataPanel);
        // untilTimed polls until the title view exists and shows that title; the player must still
        // be on KBS1.
        TestSteps.untilTimed(() -> panel.findViewById(R.id.program_title) != null
                && "종일 특집".equals(((TextView) panel.findViewById(R.id.program_title)).getText().toString()));
        assertEquals("KBS1", controller.get().mSelectedDMBChannel.getSyncId());
    }
}
