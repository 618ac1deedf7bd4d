package com.tordenix.android.dmb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.ui.P6Test;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import tvservice.TvServiceServer;

/** Settings inside the player: a child screen stores its choice and the settings list shows it again. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private TvServiceServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("samsung");
        P6Test.grantPermissions();
        DMBChannel kbs = new DMBChannel();
        kbs.setChannelName("KBS1");
        kbs.setCompanyName("KBS1");
        kbs.setFrequency(181280000);
        kbs.setSubChannelId(1);
        kbs.setChannelType(2);
        kbs.setChannelServiceType(2);
        new ChannelManager(app).insertChannel(kbs);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alarmSwitchSetInThePlayerIsStoredAndShownInTheSettingsList() throws Exception {
        Intent intent = SDMBIntent.getTargetPlayer();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, target.activityInfo.name);
        PlayerActivity player = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(PlayerActivity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // what the drawer's "set" does in the player
        SettingFragment settings = new SettingFragment();
        player.addFragment(settings, "SettingFragment");
        shadowOf(Looper.getMainLooper()).idle();
        TextView alarmValue = (TextView) settings.getView().findViewById(R.id.setting_btn_start_value);
        assertEquals(player.getString(R.string.txt_on), alarmValue.getText().toString());

        settings.getView().findViewById(R.id.setting_btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment alarm = player.getSupportFragmentManager().findFragmentByTag(SettingStartAlarmFragment.getFragmentTag());
        ((CheckBox) alarm.getView().findViewById(R.id.check_all)).setChecked(false);
        alarm.getView().findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(player.getSupportFragmentManager().findFragmentByTag(SettingStartAlarmFragment.getFragmentTag()));
        assertFalse(PrefUtil.getSettingStartAlarm(player));
        assertEquals(player.getString(R.string.txt_off), alarmValue.getText().toString());
    }
}
