package com.tordenix.android.dmb.core.lib.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tordenix.android.dmb.core.lib.HDChannelData;
import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.IDMBEventListener.Event;
import com.tordenix.android.dmb.core.lib.RecordControllInfo;
import com.tordenix.android.dmb.core.lib.TDMBChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Samsung controller over the device framework (stand-in): scan walks every frequency of the
 * table, tuning reports PLAYING, a recording reports its start, stop and length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SSDMBTest {

    private final List<Event> events = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    private IDMBController controller;

    @Before
    public void setUp() throws Exception {
        controller = new SSDMB();
        controller.setIDMBEventListener((event, obj) -> {
            events.add(event);
            data.add(obj);
        });
        controller.startup();
        controller.powerOn();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object last(Event event) {
        return data.get(events.lastIndexOf(event));
    }

    @Test
    public void scanFindsTheServicesOnAirAndTunesOne() {
        controller.scan();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.isPowerOn());
        assertEquals(100, last(Event.SCAN_PROGRESS));
        assertEquals(Event.SCAN_DONE, events.get(events.size() - 1));
        TDMBChannel[] channels = (TDMBChannel[]) last(Event.SCAN_CHANNELS);
        assertEquals(5, channels.length);
        assertEquals(181280000, channels[0].getFrequency());
        assertEquals("4057990210", channels[0].getServiceId());

        controller.setChannel(channels[2], (HDChannelData) null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, last(Event.PLAYING));
        assertEquals(4, last(Event.SIGNAL_LEVEL));
    }

    @Test
    public void recordingReportsStartStopAndLength() {
        controller.scan();
        shadowOf(Looper.getMainLooper()).idle();
        controller.setChannel(((TDMBChannel[]) last(Event.SCAN_CHANNELS))[0], (HDChannelData) null);
        shadowOf(Looper.getMainLooper()).idle();

        controller.recordController(IDMBController.RecordEvent.RECORD_START, "rec1", null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IDMBController.RecordEvent.RECORD_START_SUCCESS, ((RecordControllInfo) last(Event.LOCAL_CONTROLLER)).getEvent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        controller.recordController(IDMBController.RecordEvent.RECORD_STOP, null, null, 0);
        shadowOf(Looper.getMainLooper()).idle();

        RecordControllInfo stop = (RecordControllInfo) data.get(events.lastIndexOf(Event.LOCAL_CONTROLLER) - 1);
        assertEquals(IDMBController.RecordEvent.RECORD_STOP, stop.getEvent());
        assertEquals("1", stop.getData());
        RecordControllInfo length = (RecordControllInfo) last(Event.LOCAL_CONTROLLER);
        assertEquals(IDMBController.RecordEvent.RECORD_LOCAL_DURATION, length.getEvent());
        assertEquals("7", length.getData());
        assertTrue(new File(controller.getRecordDataInfo().getFileFullPath("rec1")).isFile());
    }
}
