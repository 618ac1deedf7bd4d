package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.core.model.DMBChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import com.tordenix.android.dmb.ui.dialog.ChannelScanDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Channel scan from Home on a Samsung phone (tuner stand-in): once the tuner is on, Home scans
 * with its progress dialog and its channel grid shows what it found.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelScanTest {

    @Test
    public void scanShowsTheChannelsFoundOnHome() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, new Intent("com.tordenix.android.dmb.HOME")).setup();
        HomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // What the first-run "start" does: power the tuner on; onPowerOn then scans.
        home.powerOn();
        shadowOf(Looper.getMainLooper()).idle();

        // Home's grid (the channel list was not downloaded, so the bundled one names the channels).
        GridView grid = home.findViewById(R.id.gridview);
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
        assertEquals(java.util.Arrays.asList("KBS1", "KBS2", "MBC", "SBS"), names);
        for (DMBChannel c : shown) {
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
}
