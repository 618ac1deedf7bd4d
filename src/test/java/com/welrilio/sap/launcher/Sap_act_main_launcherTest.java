/*
 * Tests the notification bar that Sap_act_main_launcher switches. The first test presses the
 * setting screen's toggle twice. After each press it checks the check view, isEnabledHuvleNoti,
 * whether the notification with Sap_act_main.NOTIBA_ID is posted and whether an alarm is
 * scheduled, and then it opens the screen again. The second test runs the Sap_act_noti_background
 * service against a local server installed through SdkEndpoints, once switched off and once forced
 * on, and compares the stored values N1, N2 and N7 and the /sap/notin request.
 */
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

import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingHuvleActivity;
import com.welrilio.sap.main.Sap_act_main;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.utils.Sap_act_noti_background;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tvservice.SdkEndpoints;
import tvservice.TvServiceServer;

/** The Huvle notification bar as the Huvle setting screen switches it, and its background pass against the Huvle server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Sap_act_main_launcherTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private TvServiceServer server;

    @Before
    public void setUp() {
        // Grants the whole SDMB_TOTAL_USING_PERMISSIONS set to the application.
        shadowOf((Application) app).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private boolean barShown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(Sap_act_main.NOTIBA_ID) != null;
    }

    /**
     * True when any alarm at all is pending, not only the bar's.
     */
    private boolean checkScheduled() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() != null;
    }

    @Test
    public void settingSwitchHidesAndShowsTheBar() {
        SettingHuvleActivity screen = Robolectric.buildActivity(SettingHuvleActivity.class).setup().get();
        // Nothing has switched the bar off yet, so it starts enabled.
        assertTrue(screen.findViewById(R.id.setting_btn_huvle_check).isEnabled());   // never switched off: on

        screen.findViewById(R.id.setting_btn_huvle).performClick();
        assertFalse(screen.findViewById(R.id.setting_btn_huvle_check).isEnabled());
        assertFalse(Sap_act_main_launcher.isEnabledHuvleNoti(app));
        assertFalse(barShown());
        assertFalse(checkScheduled());

        screen.findViewById(R.id.setting_btn_huvle).performClick();
        assertTrue(Sap_act_main_launcher.isEnabledHuvleNoti(app));
        assertTrue(barShown());
        assertTrue(checkScheduled());

        // A freshly built screen shows the switch on again, so the state outlives the first
        // screen.
        SettingHuvleActivity again = Robolectric.buildActivity(SettingHuvleActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.setting_btn_huvle_check).isEnabled());
    }

    @Test
    public void backgroundPassAppliesServerSettingsOnlyWhileOn() throws Exception {
        server = new TvServiceServer();
        SdkEndpoints.install(server);
        Sap_Func.setPreferences(app, "sAgkeyreal", "agent");

        Sap_act_main_launcher.disableHuvleNoti(app);
        runPass();
        // While switched off, the pass stores nothing in N1 and sends no /sap/notin request.
        assertEquals("", Sap_Func.getvalue(app, "N1"));
        assertEquals(0, server.received(SdkEndpoints.HUVLE, "/sap/notin").size());

        Sap_act_main_launcher.enableForceActiveHuvleNoti(app);
        runPass();
        assertEquals("휴블 검색", Sap_Func.getvalue(app, "N1"));
        assertEquals(1, Sap_Func.getvalueI(app, "N2", 0));
        // The sAppkey parameter the server receives is the application's package name.
        assertEquals(app.getPackageName(), server.received(SdkEndpoints.HUVLE, "/sap/notin").get(0).param("sAppkey"));
        assertNotNull(Sap_Func.getvalue(app, "N7"));
    }

    /**
     * Starts the service once (flags 0, start id 1) and then waits a fixed 50 rounds of 60 ms,
     * about 3 s, idling the main looper each round so results posted from worker threads are
     * applied. No condition ends the wait early.
     */
    private void runPass() throws InterruptedException {
        Robolectric.buildService(Sap_act_noti_background.class, new Intent(app, Sap_act_noti_background.class))
                .create().startCommand(0, 1);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
