/*
 * Robolectric tests of how Home, started against a local TvServiceServer, routes pushes. The first
 * delivers a clip push to FCMService and waits for notification 21. It sends that notification's
 * content intent, then looks for a started ClipPlayerActivity carrying the push's bnurl as content
 * id. The second calls onNewIntent directly with a notice push and expects a WebViewDialog titled
 * "공지" that loads the push's URL. startHome waits for the push-home-mode flag before either test
 * sends its push.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.tordenix.android.dmb.FCMService;
import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.ui.dialog.WebViewDialog;
import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tvservice.TvServiceServer;

/** A push tapped while Home is up reaches Home, which opens the screen its service code and tag name. */
@RunWith(RobolectricTestRunner.class)
public class HomePushRoutingTest {

    private TvServiceServer server;
    private Application app;
    private ActivityController<Home> home;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantPermissions();
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");
    }

    @After
    public void tearDown() {
        // Home is closed before the server stops.
        TestSteps.close(home);
        server.stop();
    }

    private Home startHome() throws Exception {
        // Built without an intent, so Home starts as a plain launch.
        home = Robolectric.buildActivity(Home.class).setup();
        // Home sets this flag during startup; pushes sent before it may not be routed to Home.
        TestSteps.until(() -> PrefUtil.getPushHomeMode(app));
        return home.get();
    }

    @Test
    public void tappedClipPushOpensTheClipPlayer() throws Exception {
        Home home = startHome();
        Bundle data = new Bundle();
        // Service code "02" with tag "clip" routes to the clip player; bnurl "1001" becomes
        // SELECT_CC_CONTENT_ID, and push_id "21" is the notification id looked up below.
        data.putString("svcCd", "02");
        data.putString("tag", "clip");
        data.putString("bnurl", "1001");
        data.putString("msg", "오늘의 인기 클립");
        data.putString("push_id", "21");
        // setupService creates the service and runs its onCreate before the message is delivered
        // directly.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test waits for id 21 to appear.
        TestSteps.until(() -> shadowOf(nm).getNotification(21) != null);

        Notification notification = shadowOf(nm).getNotification(21);
        // Sending the content intent acts like tapping the notification; idling the looper
        // delivers it to Home.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(home).getNextStartedActivity();
        // Skips started activities other than ClipPlayerActivity; if none match, next is null and
        // the assert below throws.
        while (next != null && !ClipPlayerActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(ClipPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("SELECT_CC_CONTENT_ID"));
    }

    @Test
    public void noticePushShowsItsPage() throws Exception {
        Home home = startHome();
        // Service code "01" with a URL in gcm_bnurl; no looper idle follows, so the dialog must be
        // showing as soon as onNewIntent returns.
        home.onNewIntent(new Intent().putExtra("gcm_svcCd", "01").putExtra("gcm_bnurl", "http://localhost/notice/7"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof WebViewDialog && shown.isShowing());
        assertEquals("공지", ((TextView) shown.findViewById(R.id.tab_title)).getText().toString());
        assertEquals("http://localhost/notice/7", shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
