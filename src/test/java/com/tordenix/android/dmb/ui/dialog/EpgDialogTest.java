/*
 * Robolectric tests that drive EpgDialog over a running PlayerActivity against a local
 * TvServiceServer. setUp starts the server, grants permissions, stores the scanned channels and
 * loads the app code list before any dialog opens, and tearDown closes the activity controller and
 * stops the server. Two tests open the guide's second tab, wait for a row whose program is still
 * to come, and use its alarm icon to register or cancel an alarm. They check the icon's drawable,
 * what the server recorded, the broadcast on dismiss and the failure toast. The third test tunes a
 * channel through onSingleTabUp.
 */
package com.tordenix.android.dmb.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Program;
import com.tordenix.android.dmb.network.AppCodeListThread;
import com.tordenix.android.dmb.ui.TestSteps;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tvservice.TvServiceServer;

/** The program guide in the player: lists the server's programs, sets an alarm, changes channel. */
@RunWith(RobolectricTestRunner.class)
public class EpgDialogTest {

    private TvServiceServer server;
    private Context context;
    /**
     * Each test sets this; tearDown hands it to TestSteps.close.
     */
    private ActivityController<? extends PlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        context = RuntimeEnvironment.getApplication();
        TestSteps.grantPermissions();
        TestSteps.scannedChannels();
        // the code lists Home fetches at start (the guide's categories among them)
        new AppCodeListThread(context, null, "1").run();
    }

    @After
    public void tearDown() {
        TestSteps.close(controller);
        server.stop();
    }

    /** The first row whose program is still to come (its alarm can be set), checking every row is a drama. */
    private static int firstToCome(ListView list) {
        // Builds every row with getView and reads the Program kept as the alarm icon's tag; group
        // rows are skipped. Returns the index of the first non-group row whose icon is VISIBLE, or
        // -1. For example, rows [group, past program with hidden icon, future program] give 2.
        int future = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View alarm = list.getAdapter().getView(i, null, list).findViewById(R.id.program_alarm_icon);
            Program p = (Program) alarm.getTag();
            if (!p.isGroup()) {
                assertEquals("D", p.getC());
                // The future < 0 check keeps the first match and ignores later visible icons.
                if (alarm.getVisibility() == View.VISIBLE && future < 0) future = i;
            }
        }
        return future;
    }

    @Test
    public void guideListsProgramsAndSetsAnAlarm() throws Exception {
        // Joins through the setting screen before the player starts; the channel test registers no
        // alarm and leaves this out.
        TestSteps.join(Robolectric.buildActivity(SettingActivity.class).setup().get());
        controller = TestSteps.startPlayer();
        PlayerActivity player = controller.get();
        final EpgDialog epg = new EpgDialog(player);
        epg.show();

        epg.findViewById(R.id.epg_tab_2).performClick();
        final ListView list = (ListView) epg.findViewById(R.id.listview);
        // the first category (drama) from the server's code list, day after day as the list scrolls
        TestSteps.until(() -> firstToCome(list) >= 0);
        int future = firstToCome(list);
        // The Program is read before the click so that its getP() can later be compared with the
        // program_seq the server stored.
        final Program program = (Program) list.getAdapter().getView(future, null, list).findViewById(R.id.program_alarm_icon).getTag();

        // A row with no alarm yet asks to insert one, as the title check shows; the positive
        // button confirms it.
        list.getAdapter().getView(future, null, list).findViewById(R.id.program_alarm_icon).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.title_program_alarm_insert), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final int row = future;
        // The icon changes to btn_alarm_on only after the registration has gone through, so this
        // polls by rebuilding the row and reading which resource its drawable came from.
        TestSteps.until(() -> shadowOf(((ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.program_alarm_icon))
                .getDrawable()).getCreatedFromResId() == R.drawable.btn_alarm_on);
        assertEquals(String.valueOf(program.getP()), server.data().favoritesByMember.values().iterator().next().get(0).get("program_seq").getAsString());

        // The loop ORs over all broadcast intents sent so far, so a single ACTION_ALARM_CHANGED
        // among them is enough.
        epg.dismiss();
        boolean told = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= EpgDialog.ACTION_ALARM_CHANGED.equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void cancellingAnAlarmWhileTheServerFailsTellsTheUser() throws Exception {
        TestSteps.join(Robolectric.buildActivity(SettingActivity.class).setup().get());
        controller = TestSteps.startPlayer();
        final EpgDialog epg = new EpgDialog(controller.get());
        epg.show();
        epg.findViewById(R.id.epg_tab_2).performClick();
        final ListView list = (ListView) epg.findViewById(R.id.listview);
        TestSteps.until(() -> firstToCome(list) >= 0);
        final int row = firstToCome(list);
        // an alarm on every airing of the program
        list.getAdapter().getView(row, null, list).findViewById(R.id.program_alarm_icon).performClick();
        AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
        // layer_alarm_all picks an alarm on every airing, which the server stores with type "2".
        set.findViewById(R.id.layer_alarm_all).performClick();
        set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSteps.until(() -> shadowOf(((ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.program_alarm_icon))
                .getDrawable()).getCreatedFromResId() == R.drawable.btn_alarm_on);
        assertEquals("2", server.data().favoritesByMember.values().iterator().next().get(0).get("type").getAsString());

        // Registration has already succeeded by this point; from here the same endpoint answers
        // 500 with an empty body, so the cancel request fails.
        server.on(TvServiceServer.API3, "/api/reg_program_favorite", r -> new TvServiceServer.Reply(500, "text/plain", new byte[0]));
        list.getAdapter().getView(row, null, list).findViewById(R.id.program_alarm_icon).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The row now has an alarm, so the same icon asks to cancel it.
        assertEquals(context.getString(R.string.title_program_alarm_cancel), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSteps.until(() -> context.getString(R.string.msg_program_alarm_failure).equals(ShadowToast.getTextOfLatestToast()));
        // A failed cancel shows the toast and leaves the guide open.
        assertTrue(epg.isShowing());
    }

    @Test
    public void choosingAChannelInTheGuideTunesIt() throws Exception {
        controller = TestSteps.startPlayer();
        PlayerActivity player = controller.get();
        EpgDialog epg = new EpgDialog(player);
        epg.show();
        DMBChannel mbc = DMBTables.DMBChannelQuery.getChannelBySyncID(context.getContentResolver(), "MBC");
        // The channel is read from the channel table by its sync id "MBC"; the confirm dialog that
        // follows is accepted.
        epg.onSingleTabUp(mbc);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two seconds of main-looper time let the delayed tuning and dismissal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("MBC", player.mSelectedDMBChannel.getSyncId());
        assertTrue(!epg.isShowing());
    }
}
