package com.tordenix.android.dmb.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Program;
import com.tordenix.android.dmb.network.AppCodeListThread;
import com.tordenix.android.dmb.ui.P6Test;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import tvservice.TvServiceServer;

/** The program guide in the player: lists the server's programs, sets an alarm, changes channel. */
@RunWith(RobolectricTestRunner.class)
public class EpgDialogTest {

    private TvServiceServer server;
    private Context context;

    private static DMBChannel channel(String name, int frequency) {
        DMBChannel c = new DMBChannel();
        c.setChannelName(name);
        c.setCompanyName(name);
        c.setFrequency(frequency);
        c.setSubChannelId(1);
        c.setChannelType(2);
        c.setChannelServiceType(2);
        return c;
    }

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        context = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("samsung");
        P6Test.grantPermissions();
        ChannelManager channels = new ChannelManager(context);
        channels.insertChannel(channel("KBS1", 181280000));
        channels.insertChannel(channel("MBC", 183008000));
        // the code lists Home fetches at start (the guide's categories among them)
        new AppCodeListThread(context, null, "1").run();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PlayerActivity startPlayer() {
        Intent intent = SDMBIntent.getTargetPlayer();
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, target.activityInfo.name);
        try {
            PlayerActivity player = (PlayerActivity) Robolectric.buildActivity(
                    Class.forName(target.activityInfo.name).asSubclass(PlayerActivity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return player;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first row whose program is still to come (its alarm can be set), checking every row is a drama. */
    private static int firstToCome(ListView list) {
        int future = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View alarm = list.getAdapter().getView(i, null, list).findViewById(R.id.program_alarm_icon);
            Program p = (Program) alarm.getTag();
            if (!p.isGroup()) {
                assertEquals("D", p.getC());
                if (alarm.getVisibility() == View.VISIBLE && future < 0) future = i;
            }
        }
        return future;
    }

    @Test
    public void guideListsProgramsAndSetsAnAlarm() throws Exception {
        P6Test.join(Robolectric.buildActivity(SettingActivity.class).setup().get());
        PlayerActivity player = startPlayer();
        final EpgDialog epg = new EpgDialog(player);
        epg.show();

        epg.findViewById(R.id.epg_tab_2).performClick();
        final ListView list = (ListView) epg.findViewById(R.id.listview);
        // the first category (drama) from the server's code list, day after day as the list scrolls
        P6Test.until(() -> firstToCome(list) >= 0);
        int future = firstToCome(list);
        final Program program = (Program) list.getAdapter().getView(future, null, list).findViewById(R.id.program_alarm_icon).getTag();

        list.getAdapter().getView(future, null, list).findViewById(R.id.program_alarm_icon).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.title_program_alarm_insert), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final int row = future;
        P6Test.until(() -> shadowOf(((ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.program_alarm_icon))
                .getDrawable()).getCreatedFromResId() == R.drawable.btn_alarm_on);
        assertEquals(String.valueOf(program.getP()), server.data().favoritesByMember.values().iterator().next().get(0).get("program_seq").getAsString());

        epg.dismiss();
        boolean told = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= EpgDialog.ACTION_ALARM_CHANGED.equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void choosingAChannelInTheGuideTunesIt() throws Exception {
        PlayerActivity player = startPlayer();
        EpgDialog epg = new EpgDialog(player);
        epg.show();
        DMBChannel mbc = DMBTables.DMBChannelQuery.getChannelBySyncID(context.getContentResolver(), "MBC");
        epg.onSingleTabUp(mbc);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("MBC", player.mSelectedDMBChannel.getSyncId());
        assertTrue(!epg.isShowing());
    }
}
