/*
 * Opens the settings screen inside a running player, changes the start alarm in its child screen,
 * and checks that the choice is stored in PrefUtil and shown again in the settings list. The
 * looper is idled after each step because fragment transactions and clicks are only applied when
 * the main looper runs. The same value TextView is held from start to end, so the final assertion
 * shows the list updated in place rather than rebuilt.
 */
package com.tordenix.android.dmb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordenix.android.dmb.ui.TestSteps;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import tvservice.TvServiceServer;

/** Settings inside the player: a child screen stores its choice and the settings list shows it again. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private TvServiceServer server;
    private Application app;
    private ActivityController<? extends PlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        app = RuntimeEnvironment.getApplication();
        // Permissions and a scanned channel list must exist before startPlayer, or the player
        // would not reach its normal screen.
        TestSteps.grantPermissions();
        TestSteps.scannedChannels();
    }

    @After
    public void tearDown() {
        TestSteps.close(controller);
        server.stop();
    }

    @Test
    public void alarmSwitchSetInThePlayerIsStoredAndShownInTheSettingsList() throws Exception {
        controller = TestSteps.startPlayer();
        PlayerActivity player = controller.get();

        // what the drawer's "set" does in the player
        SettingFragment settings = new SettingFragment();
        player.addFragment(settings, "SettingFragment");
        // Runs the pending add so that settings.getView() is non-null on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        TextView alarmValue = (TextView) settings.getView().findViewById(R.id.setting_btn_start_value);
        assertEquals(player.getString(R.string.txt_on), alarmValue.getText().toString());

        settings.getView().findViewById(R.id.setting_btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The child screen is found by the tag its class supplies, the same tag used after closing
        // to show it has been removed.
        Fragment alarm = player.getSupportFragmentManager().findFragmentByTag(SettingStartAlarmFragment.getFragmentTag());
        ((CheckBox) alarm.getView().findViewById(R.id.check_all)).setChecked(false);
        alarm.getView().findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Closing the alarm screen removes it from the fragment manager, stores the unchecked
        // state and refreshes the value in the list.
        assertNull(player.getSupportFragmentManager().findFragmentByTag(SettingStartAlarmFragment.getFragmentTag()));
        assertFalse(PrefUtil.getSettingStartAlarm(player));
        assertEquals(player.getString(R.string.txt_off), alarmValue.getText().toString());
    }
}
