/*
 * Exercises the program alarm list, both as its own activity and as a fragment added to the live
 * player, against a local server whose data maps member sequences to favorite lists. Each test
 * joins a member through SettingActivity and registers KBS1's first scheduled program through the
 * request worker. Where a case needs it, the test edits the server's stored copy, then drives the
 * list's switches and buttons. Results are read from the server's stored favorites, the requests
 * it received, toasts and view visibility. Most checks poll with TestSteps.until because the
 * list's server calls finish asynchronously.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordenix.android.dmb.fragments.ProgramNotifyFragment;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import tvservice.TvServiceServer;

/** My alarms: the member's program alarms are listed, switched off and on, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProgramNotifyActivityTest {

    private TvServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        TestSteps.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Number of favorites the server holds for a member. It returns 0 when the member has no
     * entry, so a deleted last alarm reads the same as none registered.
     */
    private int favorites(String memberSeq) {
        return server.data().favoritesByMember.containsKey(memberSeq) ? server.data().favoritesByMember.get(memberSeq).size() : 0;
    }

    @Test
    public void alarmsAreListedToggledAndDeleted() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Joining gives the settings screen a member sequence to register under.
        TestSteps.join(settings);
        final String member = settings.getMemberSeq();
        // First slot of KBS1's schedule: index 4 is read as the program sequence and index 2 as
        // the name the row must show.
        JsonArray slot = server.data().schedule.getAsJsonArray("KBS1").get(0).getAsJsonArray();
        String programSeq = slot.get(4).getAsString();
        String programName = slot.get(2).getAsString();
        // Registered before the list opens, so the list starts with one row; the assert right
        // after expects the server to hold it already.
        new HttpRequestWorker(settings).reg_program_favorite(member, "2", programSeq, "", "");
        assertEquals(1, favorites(member));

        final ProgramNotifyActivity alarms = Robolectric.buildActivity(ProgramNotifyActivity.class).setup().get();
        final LinearLayout list = (LinearLayout) alarms.findViewById(R.id.listview);
        TestSteps.until(() -> list.getChildCount() == 1);
        assertEquals(programName, ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());

        // the row's switch turns the whole program's alarm off, then on again
        list.getChildAt(0).findViewById(R.id.item_noti_chb).performClick();
        // Off removes the member's favorite on the server, followed by the canceled toast.
        TestSteps.until(() -> favorites(member) == 0);
        TestSteps.until(() -> alarms.getString(R.string.msg_program_alarm_canceled).equals(ShadowToast.getTextOfLatestToast()));
        list.getChildAt(0).findViewById(R.id.item_noti_chb).performClick();
        // On registers it again, and the success toast is formatted with the program name.
        TestSteps.until(() -> favorites(member) == 1
                && alarms.getString(R.string.msg_program_alarm_all_successs, programName).equals(ShadowToast.getTextOfLatestToast()));

        // edit: mark the row and delete it
        alarms.findViewById(R.id.btn_edit).performClick();
        list.getChildAt(0).findViewById(R.id.item_del_chb).performClick();
        alarms.findViewById(R.id.btn_del).performClick();
        // Delete empties both the server list and the rows, and the empty message shows.
        TestSteps.until(() -> favorites(member) == 0 && list.getChildCount() == 0);
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.no_msg).getVisibility());
        // Exactly two delete requests: one from switching off, one from the edit delete.
        assertTrue(server.received(TvServiceServer.API3, "/api/delete_program_favorite").size() == 2);
    }

    @Test
    public void anAiringWithoutOnOffIsSwitchedOn() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSteps.join(settings);
        final String member = settings.getMemberSeq();
        JsonArray slot = server.data().schedule.getAsJsonArray("KBS1").get(0).getAsJsonArray();
        new HttpRequestWorker(settings).reg_program_favorite(member, "2", slot.get(4).getAsString(), "", "");
        // the server lists the program's first airing without its on/off state
        final JsonObject airing = server.data().favoritesByMember.get(member).get(0).getAsJsonArray("epg").get(0).getAsJsonObject();
        airing.remove("on_off");

        final ProgramNotifyActivity alarms = Robolectric.buildActivity(ProgramNotifyActivity.class).setup().get();
        final LinearLayout list = (LinearLayout) alarms.findViewById(R.id.listview);
        TestSteps.until(() -> list.getChildCount() == 1);
        // Tapping the row unfolds its airings before the first airing's switch is tapped.
        list.getChildAt(0).findViewById(R.id.item_layout).performClick();
        ((LinearLayout) list.getChildAt(0).findViewById(R.id.item_listview)).getChildAt(0).findViewById(R.id.item_sub_switch).performClick();

        // The tap must send ON for an airing with no state, and the server's copy gains the field.
        TestSteps.until(() -> airing.has("on_off") && "ON".equals(airing.get("on_off").getAsString()));
        TestSteps.until(() -> View.VISIBLE == ((LinearLayout) list.getChildAt(0).findViewById(R.id.item_listview)).getChildAt(0).findViewById(R.id.item_sub_on).getVisibility());
    }

    /** A joined member's alarm for KBS1's first program; the server's copy of it. */
    private JsonObject favorite(MemberBasedActivity activity) throws Exception {
        // Joins the member and registers the program. It returns the server's stored object
        // itself, so a caller's edits show up in later list fetches.
        TestSteps.join(activity);
        JsonArray slot = server.data().schedule.getAsJsonArray("KBS1").get(0).getAsJsonArray();
        new HttpRequestWorker(activity).reg_program_favorite(activity.getMemberSeq(), "2", slot.get(4).getAsString(), "", "");
        return server.data().favoritesByMember.get(activity.getMemberSeq()).get(0);
    }

    /** The alarm list opened inside the player (nothing opens it there yet), its first row unfolded. */
    private static ProgramNotifyFragment alarmsInPlayer(PlayerActivity player) throws Exception {
        // Added under its own tag. The wait needs the view and its single row to exist before the
        // row is tapped open.
        final ProgramNotifyFragment alarms = new ProgramNotifyFragment();
        player.addFragment(alarms, ProgramNotifyFragment.getFragmentTag());
        TestSteps.until(() -> alarms.getView() != null && ((LinearLayout) alarms.getView().findViewById(R.id.listview)).getChildCount() == 1);
        ((LinearLayout) alarms.getView().findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.item_layout).performClick();
        return alarms;
    }

    private static View firstAiringSwitch(ProgramNotifyFragment alarms) {
        // Path: the first row, its unfolded airings, the first airing, then its switch.
        LinearLayout list = (LinearLayout) alarms.getView().findViewById(R.id.listview);
        return ((LinearLayout) list.getChildAt(0).findViewById(R.id.item_listview)).getChildAt(0).findViewById(R.id.item_sub_switch);
    }

    @Test
    public void inThePlayerANonMemberTurningAnAiringOffGetsTheListBack() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // an alarm of single airings, all on, and the device no longer a member
        favorite(settings).addProperty("type", "1");
        // Member type is set to none after registering, so the list still loads but the tap runs
        // as for a non-member.
        PrefUtil.setMemberType(settings, PrefUtil.MEMBER_TYPE_NONE);
        TestSteps.scannedChannels();
        ActivityController<? extends PlayerActivity> player = TestSteps.startPlayer();
        try {
            ProgramNotifyFragment alarms = alarmsInPlayer(player.get());
            firstAiringSwitch(alarms).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The loading view must be hidden again, and no delete request may have reached the
            // server.
            assertEquals(View.GONE, alarms.getView().findViewById(R.id.loading_view).getVisibility());
            assertEquals(0, server.received(TvServiceServer.API3, "/api/delete_program_favorite").size());
        } finally {
            // Closing in finally tears the player down even when an assert fails.
            TestSteps.close(player);
        }
    }

    @Test
    public void inThePlayerARegisterAnsweredAfterTheListClosedIsDropped() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first airing is stored OFF, so the tap turns it on and sends a register request.
        favorite(settings).getAsJsonArray("epg").get(0).getAsJsonObject().addProperty("on_off", "OFF");
        final CountDownLatch closed = new CountDownLatch(1);
        // The handler blocks on the latch, holding the answer until the list has been closed. The
        // finally block counts down too, so a failing test does not leave the server thread
        // waiting.
        server.on(TvServiceServer.API3, "/api/reg_program_favorite", r -> {
            closed.await();
            JsonObject o = TvServiceServer.success();
            o.addProperty("favorite_seq", "1");
            return o;
        });
        TestSteps.scannedChannels();
        ActivityController<? extends PlayerActivity> player = TestSteps.startPlayer();
        try {
            final ProgramNotifyFragment alarms = alarmsInPlayer(player.get());
            final View loading = alarms.getView().findViewById(R.id.loading_view);
            // Counted before the tap, because the setup registration already sent one request.
            final int sent = server.received(TvServiceServer.API3, "/api/reg_program_favorite").size();
            firstAiringSwitch(alarms).performClick();
            TestSteps.until(() -> server.received(TvServiceServer.API3, "/api/reg_program_favorite").size() == sent + 1);
            // the user closes the list while the server has not answered yet
            alarms.getView().findViewById(R.id.btn_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment must be detached before the held answer is released.
            assertFalse(alarms.isAdded());

            closed.countDown();
            // After release, the detached fragment's loading view must still end up hidden.
            TestSteps.until(() -> loading.getVisibility() == View.GONE);
        } finally {
            closed.countDown();
            TestSteps.close(player);
        }
    }

    @Test
    public void inThePlayerAnAiringWithoutOnOffIsSwitchedOn() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final JsonObject airing = favorite(settings).getAsJsonArray("epg").get(0).getAsJsonObject();
        airing.remove("on_off");
        TestSteps.scannedChannels();
        ActivityController<? extends PlayerActivity> player = TestSteps.startPlayer();
        try {
            final ProgramNotifyFragment alarms = alarmsInPlayer(player.get());
            firstAiringSwitch(alarms).performClick();

            TestSteps.until(() -> airing.has("on_off") && "ON".equals(airing.get("on_off").getAsString()));
            TestSteps.until(() -> View.VISIBLE == firstAiringSwitch(alarms).findViewById(R.id.item_sub_on).getVisibility());
        } finally {
            TestSteps.close(player);
        }
    }

    @Test
    public void inThePlayerTurningOneAiringOffDropsTheWholeAlarm() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // an alarm of single airings, all on
        JsonObject favorite = favorite(settings);
        final String member = settings.getMemberSeq();
        favorite.addProperty("type", "1");
        // More than one airing, so the check below also covers airings other than the tapped one.
        assertTrue(favorite.getAsJsonArray("epg").size() > 1);
        TestSteps.scannedChannels();
        ActivityController<? extends PlayerActivity> player = TestSteps.startPlayer();
        try {
            final ProgramNotifyFragment alarms = alarmsInPlayer(player.get());
            firstAiringSwitch(alarms).performClick();
            // Waits for the server to hold no favorite and for the loading view to be hidden.
            TestSteps.until(() -> favorites(member) == 0 && alarms.getView().findViewById(R.id.loading_view).getVisibility() == View.GONE);

            // the server dropped the program's alarm with every airing of it
            LinearLayout airings = (LinearLayout) ((LinearLayout) alarms.getView().findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.item_listview);
            // Each airing row must show its off marker, not just the tapped first one.
            for (int i = 0; i < airings.getChildCount(); i++) {
                assertEquals(View.VISIBLE, airings.getChildAt(i).findViewById(R.id.item_sub_off).getVisibility());
            }
        } finally {
            TestSteps.close(player);
        }
    }
}
