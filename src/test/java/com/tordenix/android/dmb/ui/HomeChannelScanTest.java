/*
 * Two Robolectric tests of Home's channel scan against a local TvServiceServer. The first plays a
 * fresh start: it ticks the three terms boxes and confirms, then taps "start" on the first-run
 * alert. It polls the grid and checks that the channels found, their order and MBC's frequency and
 * sync id match. It then checks the scan dialog was the last dialog shown and has closed. The
 * second seeds earlier scan results, skips the first-run popup and rotates Home. It checks the
 * stored channels are unchanged and no scan dialog came last.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;

import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import com.tordenix.android.dmb.ui.dialog.ChannelScanDialog;

import java.time.Duration;
import java.util.ArrayList;

import tvservice.TvServiceServer;

/**
 * Channel scan from Home on a Samsung phone (tuner stand-in), as a first start offers it: the user
 * agrees to the terms, taps "start" on the first-run dialog, Home scans with its progress dialog
 * and its channel grid shows what it found.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelScanTest {

    private TvServiceServer server;

    @After
    public void tearDown() {
        // Each test starts its server inside its own body, so server can still be null if the test
        // failed early.
        if (server != null) server.stop();
    }

    @Test
    public void scanShowsTheChannelsFoundOnHome() throws Exception {
        // Set before Home is built, so any manufacturer check Home makes sees a Samsung phone.
        ShadowBuild.setManufacturer("samsung");
        TestSteps.grantPermissions();
        server = TvServiceServer.start();
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, new Intent("com.tordenix.android.dmb.HOME")).setup();
        HomeActivity home = controller.get();

        // A fresh start: the terms first, then the first-run dialog, whose "start" scans.
        TestSteps.untilTimed(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.popup_btn_ok) != null);
        // The terms dialog is the latest dialog once it has the popup_btn_ok button.
        Dialog terms = ShadowDialog.getLatestDialog();
        // All three agreement boxes are ticked before OK is pressed.
        terms.findViewById(R.id.cb_service_agree_01).performClick();
        terms.findViewById(R.id.cb_service_agree_02).performClick();
        terms.findViewById(R.id.cb_service_agree_03).performClick();
        terms.findViewById(R.id.popup_btn_ok).performClick();
        // The title check tells the first-run alert apart from any other alert shown during
        // startup.
        TestSteps.untilTimed(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && home.getString(R.string.title_smartdmb_start).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts the scan; idling the main looper runs the work it posts.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Home's grid (the channel list was not downloaded, so the bundled one names the channels).
        GridView grid = home.findViewById(R.id.gridview);
        // Same bounded poll as elsewhere: 50 ms real sleep plus 100 ms looper time per round, at
        // most 100 rounds.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ArrayList<DMBChannel> shown = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DMBChannel c = (DMBChannel) grid.getAdapter().getItem(i);
            shown.add(c);
            names.add(c.getChannelName());
        }
        // The list comparison is order-sensitive, so the grid must hold exactly these four
        // channels in this order.
        assertEquals(java.util.Arrays.asList("KBS1", "KBS2", "MBC", "SBS"), names);
        for (DMBChannel c : shown) {
            // Only MBC's tuning values are checked; the assert above already requires MBC to be in
            // the list.
            if ("MBC".equals(c.getChannelName())) {
                assertEquals(183008000, c.getFrequency());
                assertEquals("MBC", c.getSyncId());
            }
        }
        // The scan dialog was shown and is gone once the scan is done.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChannelScanDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void turningThePhoneKeepsTheScannedChannels() throws Exception {
        // A phone whose earlier scan found KBS1 and MBC, past the first-run popup.
        TestSteps.grantPermissions();
        // Seeds the channel table with an earlier scan's results.
        TestSteps.scannedChannels();
        server = TvServiceServer.start();
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");
        // Marks the first-run popup as already seen, so Home neither shows it nor starts a scan.
        PrefUtil.setFirstScanPopup(RuntimeEnvironment.getApplication(), true);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, new Intent("com.tordenix.android.dmb.HOME")).setup();
        // Home sets this flag during its startup; waiting for it makes sure startup is done before
        // the rotation.
        TestSteps.until(() -> PrefUtil.getPushHomeMode(RuntimeEnvironment.getApplication()));

        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless it declares that it handles
        // orientation changes itself, so Home's restart path runs here.
        controller.configurationChange(landscape);
        // Two seconds of looper time let anything the recreated Home schedules run before the
        // table is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ArrayList<String> stored = new ArrayList<>();
        // Reads the stored channels through the content resolver, not the grid, so the check is on
        // what is persisted.
        for (DMBChannel c : DMBTables.DMBChannelQuery.getChannels(controller.get().getContentResolver())) {
            stored.add(c.getChannelName());
        }
        // Exactly KBS1 then MBC, as seeded: the rotation neither added nor removed channels.
        assertEquals(java.util.Arrays.asList("KBS1", "MBC"), stored);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ChannelScanDialog);
        controller.pause().stop().destroy();
    }
}
