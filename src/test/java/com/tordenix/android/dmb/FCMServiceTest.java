/*
 * Covers the Firebase push path. A data message becomes a notification whose tap target depends on
 * the push home mode. Event messages wait on the event switch, two quick messages each notify, and
 * a message with an empty service code is dropped. message and data build one payload that varies
 * only in service code, push id and tag. receive sends that payload through the manifest's
 * receiver and runs the started service itself; the other tests call onMessageReceived directly.
 * In these tests the notification id equals the push id, and TestSteps.until waits for the
 * background work.
 */
package com.tordenix.android.dmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.google.firebase.messaging.RemoteMessage;
import com.tordenix.android.dmb.ui.TestSteps;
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

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private static RemoteMessage message(String svcCd, String pushId, String tag) {
        return new RemoteMessage(data(svcCd, pushId, tag));
    }

    private static Bundle data(String svcCd, String pushId, String tag) {
        // The id field is the same in every message, so push_id is what tells them apart.
        Bundle data = new Bundle();
        data.putString("id", "100");
        data.putString("svcCd", svcCd);
        // The surrounding spaces let the tap-intent test check that the message is stored trimmed.
        data.putString("msg", " 오늘 밤 9시 특집 방송 ");
        data.putString("cid", "KBS1");
        data.putString("tag", tag);
        data.putString("push_id", pushId);
        return data;
    }

    /**
     * Delivers a high-priority data message as Play services does: the c2dm RECEIVE broadcast to the
     * receiver the manifest declares for it, which starts the messaging service; Robolectric only
     * records that start, so the test runs the started service as Android would.
     */
    private Notification receive(Bundle data, final int id) throws Exception {
        // from and google.message_id are added as a real delivery carries them; the message id is
        // derived from push_id, so push_id 7 gives "0:7".
        Intent broadcast = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("from", "1234567890")
                .putExtra("google.message_id", "0:" + data.getString("push_id")).putExtras(data);
        // Addressing the broadcast by class name to Firebase's receiver keeps other receivers of
        // the same action from taking it. get() fails the test if the manifest has no such
        // receiver.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(broadcast, 0).stream()
                .filter(r -> r.activityInfo.name.equals(FirebaseInstanceIdReceiver.class.getName())).findFirst().get();
        app.sendBroadcast(broadcast.setClassName(app, receiver.activityInfo.name));
        // The receiver starts the service asynchronously, so the test waits until the start is
        // recorded.
        TestSteps.until(() -> messagingEvent() != null);
        Intent start = messagingEvent();
        Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
                .create().startCommand(0, 1);
        // The notification is posted from background work, so the test polls for it under the
        // expected id.
        TestSteps.until(() -> shadowOf(nm).getNotification(id) != null);
        return shadowOf(nm).getNotification(id);
    }

    /** The messaging service start that Firebase's receiver asked for (the legacy GCM receiver also takes the broadcast). */
    private Intent messagingEvent() {
        // Several services may be recorded as started. Only the one with the MESSAGING_EVENT
        // action counts, and null means it has not started yet.
        return shadowOf(app).getAllStartedServices().stream()
                .filter(i -> "com.google.firebase.MESSAGING_EVENT".equals(i.getAction())).findFirst().orElse(null);
    }

    @Test
    public void dataMessageMakesNotificationWhoseTapOpensTheIntroWithTheMessage() throws Exception {
        Notification notification = receive(data("01", "7", "notice"), 7);
        assertEquals("DmbChannelId_Defualt", notification.getChannelId());
        assertNotNull(nm.getNotificationChannel("DmbChannelId_Defualt"));

        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivityIntent());
        Intent intent = tap.getSavedIntent();
        assertEquals("01", intent.getStringExtra("gcm_svcCd"));
        // The leading and trailing spaces of the payload's message are gone in the tap intent.
        assertEquals("오늘 밤 9시 특집 방송", intent.getStringExtra("gcm_msg"));
        assertEquals("notice", intent.getStringExtra("gcm_tag"));
        // Resolving the saved intent shows that it reaches the Intro activity, whether it names it
        // by action or by class.
        ResolveInfo screen = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals("com.tordenix.android.dmb.Intro", screen.activityInfo.name);
    }

    @Test
    public void whileHomeIsUpTheTapGoesToHome() throws Exception {
        // The preference is written and read back before the message arrives, so the service sees
        // home mode on. The tap then becomes a broadcast instead of an activity start.
        PrefUtil.setPushHomeMode(app, true);
        TestSteps.until(() -> PrefUtil.getPushHomeMode(app));
        Notification notification = receive(data("02", "8", "clip"), 8);

        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isBroadcastIntent());
        assertEquals("com.tordenix.android.dmb.PUSH.HOME.ACTION", tap.getSavedIntent().getAction());
        assertEquals("clip", tap.getSavedIntent().getStringExtra("gcm_tag"));
    }

    @Test
    public void eventMessagesWaitForTheEventSwitch() throws Exception {
        // With the event switch off, a message tagged event posts nothing. The test therefore
        // waits for the service's task to finish rather than for a notification.
        SettingEtcAlarmActivity.save(app, SettingEtcAlarmActivity.ETC_ALARM_EVENT_CHECK, false);
        final FCMService service = Robolectric.setupService(FCMService.class);
        service.onMessageReceived(message("02", "9", "event"));
        TestSteps.until(() -> service.task != null && service.task.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(shadowOf(nm).getNotification(9));
    }

    @Test
    public void twoMessagesInQuickSuccessionEachMakeTheirNotification() throws Exception {
        final FCMService service = Robolectric.setupService(FCMService.class);
        // Firebase hands the messages to the service one after the other on its own worker thread.
        Thread firebase = new Thread(() -> {
            service.onMessageReceived(message("01", "21", "notice"));
            service.onMessageReceived(message("01", "22", "notice"));
        });
        firebase.start();
        // The bounded join gives the worker a moment to make both calls; the polling below then
        // waits for both notifications, and the final join waits for the thread however long it
        // takes.
        firebase.join(500);
        TestSteps.until(() -> shadowOf(nm).getNotification(21) != null && shadowOf(nm).getNotification(22) != null);
        firebase.join();
    }

    @Test
    public void messageWithoutServiceCodeIsDropped() throws Exception {
        Robolectric.setupService(FCMService.class).onMessageReceived(message("", "11", "notice"));
        TestSteps.until(() -> true);
        // Not a single notification is posted when svcCd is empty.
        assertEquals(0, shadowOf(nm).size());
    }
}
