package com.tordenix.android.dmb.core.lib.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.IDMBEventListener.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The Samsung controller over the device framework (stand-in): a scan that finds no service on any
 * frequency (here the tuner is not powered on) ends in SCAN_FAIL, which Home's onScanFailed handles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SSDMBTest {

    @Test
    public void scanThatFindsNothingFails() throws Exception {
        final List<Event> events = new ArrayList<>();
        IDMBController controller = new SSDMB();
        controller.setIDMBEventListener((event, obj) -> events.add(event));
        controller.startup();

        controller.scan();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Event.SCAN_FAIL, events.get(events.size() - 1));
        assertFalse(events.contains(Event.SCAN_CHANNELS));
    }
}
