/*
 * Presses SettingActivity's start button on a device that is not a member yet, which opens the
 * terms dialog. Confirming with one box checked shows a toast and sends no join_member request.
 * With all three checked, the dialog closes and the member joins through the local server. The
 * test then checks the member type, the stored member sequence and the device id sent, and a
 * second press of the button starts SettingStartAlarmActivity.
 */
package com.tordenix.android.dmb.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingActivity;
import com.tordenix.android.dmb.ui.SettingStartAlarmActivity;
import com.tordenix.android.dmb.util.PrefUtil;

import com.tordenix.android.dmb.ui.TestSteps;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tvservice.TvServiceServer;

/** Member join through the terms dialog, reached from the alarm setting a non-member opens. */
@RunWith(RobolectricTestRunner.class)
public class MemberBasedActivityHelperTest {

    /**
     * Started before and stopped after each test, so each test sees its own received requests.
     */
    private TvServiceServer server;

    @Before
    public void startServer() throws Exception {
        server = TvServiceServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void agreeingToAllTermsJoinsTheMember() throws Exception {
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The deviceid sent to join_member is later compared with this value.
        Settings.System.putString(settings.getContentResolver(), Settings.Secure.ANDROID_ID, "device-m");
        settings.findViewById(R.id.setting_btn_start).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());

        // not every term checked: refused
        terms.findViewById(R.id.cb_service_agree_01).performClick();
        terms.findViewById(R.id.popup_btn_ok).performClick();
        assertEquals(settings.getString(R.string.toast_service_not_checked_all), ShadowToast.getTextOfLatestToast());
        // An empty received list means no join request was made.
        assertTrue(server.received(TvServiceServer.API3, "/api/join_member").isEmpty());

        terms.findViewById(R.id.cb_service_agree_02).performClick();
        terms.findViewById(R.id.cb_service_agree_03).performClick();
        terms.findViewById(R.id.popup_btn_ok).performClick();
        assertFalse(terms.isShowing());
        // The join runs asynchronously, so this waits until the stored member type becomes 2.
        TestSteps.untilTimed(() -> PrefUtil.getMemberType(settings) == 2);

        String memberSeq = new DMBTables.AppVersionQuery().selectMemberSeq(settings.getContentResolver());
        assertTrue(memberSeq.startsWith("A"));
        assertEquals("device-m", server.received(TvServiceServer.API3, "/api/join_member").get(0).param("deviceid"));

        // a member now reaches the alarm setting
        settings.findViewById(R.id.setting_btn_start).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Skips started intents that carry no component until the explicit one for the alarm
        // setting screen.
        while (next.getComponent() == null) {
            next = shadowOf(settings).getNextStartedActivity();
        }
        assertEquals(SettingStartAlarmActivity.class.getName(), next.getComponent().getClassName());
    }

}
