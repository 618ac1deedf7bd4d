/*
 * Starts the live player with a local server, hands a push message straight to the FCM service,
 * and follows what the user sees. A popup dialog must show the push text, and a notification must
 * be posted under the push id. Sending the notification's content intent must close the popup and
 * open a web page dialog loading the push URL. setUp starts the server and prepares permissions
 * and channels; tearDown closes the player and stops the server.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.tordenix.android.dmb.FCMService;
import com.tordenix.android.dmb.ui.dialog.PushDialog2;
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

/** A push during live TV pops up over the player; tapping its notification opens its page there. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPushTest {

    private TvServiceServer server;
    private Application app;
    /**
     * Kept in a field so tearDown can close the player even when an assertion fails.
     */
    private ActivityController<? extends PlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantPermissions();
        TestSteps.scannedChannels();
    }

    @After
    public void tearDown() {
        TestSteps.close(player);
        server.stop();
    }

    @Test
    public void pushPopsUpOverThePlayerAndItsTapOpensThePage() throws Exception {
        player = TestSteps.startPlayer();
        // The push is sent only once the push alarm mode reads as on.
        TestSteps.until(() -> PrefUtil.getPushAlarmMode(app));

        Bundle data = new Bundle();
        data.putString("svcCd", "02");
        data.putString("tag", "event");
        data.putString("msg", "시청 이벤트에 참여하세요");
        data.putString("bnurl", "http://localhost/event/3");
        data.putString("push_id", "31");
        // setupService creates the service and runs onCreate; the message is then handed to
        // onMessageReceived directly.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));
        TestSteps.until(() -> ShadowDialog.getLatestDialog() instanceof PushDialog2);
        final PushDialog2 popup = (PushDialog2) ShadowDialog.getLatestDialog();
        assertEquals("시청 이벤트에 참여하세요",
                ((TextView) popup.findViewById(R.id.tv_popup_home_screen_noti_mid_type_default_message)).getText().toString());

        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under 31, the push_id value, so the service must post it
        // under that number.
        TestSteps.until(() -> shadowOf(nm).getNotification(31) != null);
        // Sending the content intent replays a tap on the notification.
        shadowOf(nm).getNotification(31).contentIntent.send();
        TestSteps.until(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        Dialog page = ShadowDialog.getLatestDialog();
        // The page must replace the popup, not sit on top of it.
        assertFalse(popup.isShowing());
        assertTrue(page.isShowing());
        assertEquals("이벤트", ((TextView) page.findViewById(R.id.tab_title)).getText().toString());
        // The tab title must show the event label, and the WebView must have loaded the push's
        // bnurl.
        assertEquals("http://localhost/event/3", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
