package com.tordenix.android.dmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.tordenix.android.dmb.ui.P6Test;
import com.tordenix.android.dmb.ui.SettingEtcAlarmActivity;
import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private static RemoteMessage message(String svcCd, String pushId, String tag) {
        Bundle data = new Bundle();
        data.putString("id", "100");
        data.putString("svcCd", svcCd);
        data.putString("msg", " 오늘 밤 9시 특집 방송 ");
        data.putString("cid", "KBS1");
        data.putString("tag", tag);
        data.putString("push_id", pushId);
        return new RemoteMessage(data);
    }

    private Notification receive(RemoteMessage message, final int id) throws Exception {
        Robolectric.setupService(FCMService.class).onMessageReceived(message);
        P6Test.until(() -> shadowOf(nm).getNotification(id) != null);
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void dataMessageMakesNotificationWhoseTapOpensTheIntroWithTheMessage() throws Exception {
        Notification notification = receive(message("01", "7", "notice"), 7);
        assertEquals("DmbChannelId_Defualt", notification.getChannelId());
        assertNotNull(nm.getNotificationChannel("DmbChannelId_Defualt"));

        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivityIntent());
        Intent intent = tap.getSavedIntent();
        assertEquals("01", intent.getStringExtra("gcm_svcCd"));
        assertEquals("오늘 밤 9시 특집 방송", intent.getStringExtra("gcm_msg"));
        assertEquals("notice", intent.getStringExtra("gcm_tag"));
        ResolveInfo screen = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals("com.tordenix.android.dmb.Intro", screen.activityInfo.name);
    }

    @Test
    public void whileHomeIsUpTheTapGoesToHome() throws Exception {
        PrefUtil.setPushHomeMode(app, true);
        P6Test.until(() -> PrefUtil.getPushHomeMode(app));
        Notification notification = receive(message("02", "8", "clip"), 8);

        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isBroadcastIntent());
        assertEquals("com.tordenix.android.dmb.PUSH.HOME.ACTION", tap.getSavedIntent().getAction());
        assertEquals("clip", tap.getSavedIntent().getStringExtra("gcm_tag"));
    }

    @Test
    public void eventMessagesWaitForTheEventSwitch() throws Exception {
        SettingEtcAlarmActivity.save(app, SettingEtcAlarmActivity.ETC_ALARM_EVENT_CHECK, false);
        final FCMService service = Robolectric.setupService(FCMService.class);
        service.onMessageReceived(message("02", "9", "event"));
        P6Test.until(() -> service.task != null && service.task.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(shadowOf(nm).getNotification(9));
    }

    @Test
    public void messageWithoutServiceCodeIsDropped() throws Exception {
        Robolectric.setupService(FCMService.class).onMessageReceived(message("", "11", "notice"));
        P6Test.until(() -> true);
        assertEquals(0, shadowOf(nm).size());
    }
}
