package com.welrilio.sap.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.welrilio.sap.main.Sap_act_main;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.utils.Sap_act_noti_background;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Huvle notification-bar switch as the Huvle setting screen drives it (disable, force-enable). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Sap_act_main_launcherTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(Sap_Func.HOST_PROPERTY);
        if (server != null) server.stop(0);
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void settingToggleHidesAndShowsTheBar() {
        Sap_act_main_launcher.enableForceActiveHuvleNoti(app);   // never answered: nothing to force yet
        assertTrue(Sap_act_main_launcher.isEnabledHuvleNoti(app));

        Sap_act_main_launcher.disableHuvleNoti(app);
        assertFalse(Sap_act_main_launcher.isEnabledHuvleNoti(app));
        assertNull(shadowOf(nm()).getNotification(Sap_act_main.NOTIBA_ID));
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        Sap_act_main_launcher.enableForceActiveHuvleNoti(app);
        assertTrue(Sap_act_main_launcher.isEnabledHuvleNoti(app));
        assertNotNull(shadowOf(nm()).getNotification(Sap_act_main.NOTIBA_ID));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertEquals("start", Sap_Func.getvalue(app, "SAP"));
    }

    @Test
    public void backgroundPassAppliesServerSettingsOnlyWhileEnabled() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sap/", exchange -> {
            String body = exchange.getRequestURI().getPath().endsWith("/notin")
                    ? "{\"N\":\"휴블|2|1|0|14.5|12.0|http://127.0.0.1/find?q=\"}" : "{\"data\":[]}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty(Sap_Func.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        Sap_act_main_launcher.disableHuvleNoti(app);
        runPass();
        assertEquals("", Sap_Func.getvalue(app, "N1"));

        Sap_Func.setPreferences(app, "sAgkeyreal", "agent");
        Sap_act_main_launcher.enableForceActiveHuvleNoti(app);
        runPass();
        assertEquals("휴블", Sap_Func.getvalue(app, "N1"));
        assertEquals(2, Sap_Func.getvalueI(app, "N2", 0));
        assertEquals("", Sap_Func.getvalue(app, "sMsg"));
    }

    private void runPass() throws InterruptedException {
        Robolectric.buildService(Sap_act_noti_background.class, new Intent(app, Sap_act_noti_background.class))
                .create().startCommand(0, 1);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
