/*
 * Drives the legacy push service with registration and receive intents. A local TvServiceServer is
 * started before each test and stopped after it. deliver creates the service and hands it one
 * start command; tests then use TestSteps.until to wait for the server call or the notification.
 * Program alarms (svcCd "10") notify only when the current time falls inside the start and end
 * times saved through SettingStartAlarmActivity. Their notification id is the app name's string
 * resource id.
 */
package com.tordenix.android.dmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;

import com.tordenix.android.dmb.ui.TestSteps;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingStartAlarmActivity;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import tvservice.TvServiceServer;

/** The legacy GCM push: registration reaches the server; a program alarm rings only in the hours the user chose. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private TvServiceServer server;
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The device id is set before each test because Robolectric leaves it unset.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GCMIntentService deliver(Intent intent) {
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        // Each deliver builds a new instance with start id 1; a later start on the same instance
        // passes 2.
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    private static Intent programAlarm() {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("svcCd", "10").putExtra("cid", "KBS1").putExtra("msg", "대하드라마가 곧 시작합니다");
    }

    @Test
    public void registrationIsStoredAndSentToTheServer() throws Exception {
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-123"));
        // The sync call is made in the background, so the test waits until the server has recorded
        // at least one.
        TestSteps.until(() -> !server.received(TvServiceServer.API3, "/api/gcm_sync").isEmpty());
        assertEquals("reg-123", PrefUtil.getGcmRegID(app));
        // The first recorded sync carries the registration id as its gcm_id parameter.
        assertEquals("reg-123", server.received(TvServiceServer.API3, "/api/gcm_sync").get(0).param("gcm_id"));
    }

    @Test
    public void programAlarmRingsInsideTheChosenHours() throws Exception {
        // A window from 00:00 to 23:59 covers every minute of the day, so the alarm rings whenever
        // the test runs.
        SettingStartAlarmActivity.save(app, SettingStartAlarmActivity.START_ALARM_TIME_START, "00:00");
        SettingStartAlarmActivity.save(app, SettingStartAlarmActivity.START_ALARM_TIME_END, "23:59");
        deliver(programAlarm());
        TestSteps.until(() -> shadowOf(nm).getNotification(R.string.app_name) != null);
        assertNotNull(shadowOf(nm).getNotification(R.string.app_name).contentIntent);
    }

    @Test
    public void aSecondPushToTheRunningServiceRingsToo() throws Exception {
        SettingStartAlarmActivity.save(app, SettingStartAlarmActivity.START_ALARM_TIME_START, "00:00");
        SettingStartAlarmActivity.save(app, SettingStartAlarmActivity.START_ALARM_TIME_END, "23:59");
        GCMIntentService service = deliver(programAlarm());
        TestSteps.until(() -> shadowOf(nm).getNotification(R.string.app_name) != null);

        // The same running instance gets a second start with a new message. The wait passes only
        // once the notification under the same id shows the new text, so the second push replaces
        // the first one.
        service.onStartCommand(programAlarm().putExtra("msg", "뉴스가 곧 시작합니다"), 0, 2);
        TestSteps.until(() -> "뉴스가 곧 시작합니다".equals(
                shadowOf(nm).getNotification(R.string.app_name).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
    }

    @Test
    public void programAlarmIsQuietOutsideTheChosenHours() throws Exception {
        // Start and end both set two hours ahead make a one-minute window that the current time is
        // outside. At 14:05, for example, both ends are 16:05; near midnight the value wraps, e.g.
        // 23:00 gives 01:00.
        String later = DateUtils.getTimeFormat(new Date(System.currentTimeMillis() + 2 * 3600 * 1000L));
        SettingStartAlarmActivity.save(app, SettingStartAlarmActivity.START_ALARM_TIME_START, later);
        SettingStartAlarmActivity.save(app, SettingStartAlarmActivity.START_ALARM_TIME_END, later);
        final GCMIntentService service = deliver(programAlarm());
        // No notification is expected, so the test waits for the service's task to finish instead.
        TestSteps.until(() -> service.task.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(shadowOf(nm).getNotification(R.string.app_name));
    }
}
