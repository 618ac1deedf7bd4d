package com.tordenix.android.dmb.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tordenix.android.dmb.fragments.BaseProgramInfoFragment;
import com.tordenix.android.dmb.service.ChannelsDownloadService;
import com.tordenix.android.dmb.ui.P6Test;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.SmartDMBApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

import tvservice.TvServiceServer;

/** The program alarm of the player: set through AlarmManager, and when it goes off the program info is asked again. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiveTest {

    private TvServiceServer server;
    private Application app;
    private ActivityController<? extends PlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        app = RuntimeEnvironment.getApplication();
        P6Test.grantPermissions();
        P6Test.scannedChannels();
        // the server's channel list, as Home downloads it at start
        Robolectric.buildService(ChannelsDownloadService.class, new Intent(app, ChannelsDownloadService.class)).create().startCommand(0, 1);
        P6Test.until(() -> new File(app.getFilesDir(), SmartDMBApplication.CHANNELS_FINENAME).isFile());
    }

    @After
    public void tearDown() {
        P6Test.close(controller);
        server.stop();
    }

    @Test
    public void alarmGoesOffAndTheProgramInfoIsAskedAgain() throws Exception {
        controller = P6Test.startPlayer();
        final PlayerActivity player = controller.get();
        // the user closes the channel list: the panel under the picture shows the program info
        player.onChannelListHide();
        P6Test.until(() -> player.mDataFragment.getFragment() instanceof BaseProgramInfoFragment);

        AlarmReceive alarm = new AlarmReceive(player, AlarmReceive.ACTION_ALARMRECEIVE_SERVICE);
        long before = System.currentTimeMillis();
        alarm.setAlram(60000);
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.getType());
        assertTrue(scheduled.getTriggerAtMs() >= before + 60000);
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(AlarmReceive.ACTION_ALARMRECEIVE_SERVICE, fired.getAction());
        assertEquals(AlarmReceive.class.getName(), app.getPackageManager().queryBroadcastReceivers(fired, 0).get(0).activityInfo.name);

        P6Test.until(() -> server.received(TvServiceServer.API3, "/api/cur_program_all_info").size() > 0);
        final int asked = server.received(TvServiceServer.API3, "/api/cur_program_all_info").size();
        alarm.onReceive(player, fired);
        P6Test.until(() -> server.received(TvServiceServer.API3, "/api/cur_program_all_info").size() > asked);
    }
}
