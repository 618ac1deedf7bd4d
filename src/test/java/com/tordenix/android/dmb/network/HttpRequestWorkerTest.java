package com.tordenix.android.dmb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.provider.Settings;

import com.tordenix.android.dmb.core.db.DMBTables;

import com.tordenix.android.dmb.network.model.AppServiceListResponse;
import com.tordenix.android.dmb.network.model.AppVersionResponse;
import com.tordenix.android.dmb.network.model.ChannelListResponse;
import com.tordenix.android.dmb.network.model.CurProgramAllInfoResponse;
import com.tordenix.android.dmb.network.model.DeleteProgramFavoriteResponse;
import com.tordenix.android.dmb.network.model.JoinMemberResponse;
import com.tordenix.android.dmb.network.model.ProgramFavoriteListResponse;
import com.tordenix.android.dmb.network.model.ProgramGuideListResponse;
import com.tordenix.android.dmb.network.model.RegProgramFavoriteResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import tvservice.TvServiceServer;

/** One call per endpoint family through HttpRequestWorker against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestWorkerTest {

    private TvServiceServer server;
    private Context context;
    private HttpRequestWorker worker;

    @Before
    public void startServer() throws Exception {
        server = TvServiceServer.start();
        context = RuntimeEnvironment.getApplication();
        // the id the device reports (DeviceUtil reads it from the settings)
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-3");
        worker = new HttpRequestWorker(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void channelListComesFromTheServerOfTheSetting() {
        ChannelListResponse response = worker.channel_list("SM-G900");

        assertEquals("S", response.getResult_code());
        assertEquals("3", response.getVer());
        assertEquals(6, response.getChannels().size());
        assertEquals("KBS1", response.getChannels().get(0).getSyncID());
        assertEquals("SM-G900", server.received(TvServiceServer.API3, "/api/channel_list").get(0).param("model"));
    }

    @Test
    public void serviceListHoldsTheDrawerServices() {
        AppServiceListResponse response = worker.appServiceList(context);

        assertEquals("S", response.getResult_code());
        assertEquals("notice", response.getServiceSlideService().getData().get(0).getTag());
        assertEquals("home", response.getService("service_player").getData().get(0).getTag());
        AppServiceListResponse.Data news = response.getServiceWebService().getData().get(0);
        assertEquals("2", news.getService_type());
        assertTrue(news.getService_action().startsWith(server.baseUrl(TvServiceServer.API3)));
        assertTrue(news.isShowingNewIcon());
    }

    @Test
    public void programGuideOfOneDayOrOfThreeDays() {
        String tomorrow = day(1);
        ProgramGuideListResponse day = worker.getEpg(tomorrow);
        assertEquals("S", day.getResult_code());
        assertEquals(1, day.getApply_date().size());
        for (ProgramGuideListResponse.ProgramChannel ch : day.getChs()) {
            for (ProgramGuideListResponse.Program p : ch.getP()) {
                assertTrue(p.getS().startsWith(tomorrow));
            }
        }
        assertEquals(3, worker.getEpg("").getApply_date().size());

        CurProgramAllInfoResponse info = worker.getProgramAllInfo("KBS1", null, null, null);
        assertEquals("S", info.getResult_code());
        assertEquals(2, info.getNext().size());
        assertTrue(info.getNow().getFrom_dt().compareTo(info.getNext().get(0).getFrom_dt()) < 0);
    }

    @Test
    public void favoritesAreRegisteredTurnedOffAndDeleted() {
        JoinMemberResponse member = worker.join_member("01000000000", "device-1", "SM-G900", "SKT", "14", "2.5.0",
                "A", null, "", "", "", "손님", "", "", "", "", "", "", "");
        String memberSeq = member.getMember_seq();
        assertTrue(memberSeq.startsWith("A"));

        ProgramGuideListResponse.Program airing = worker.getEpg(day(0)).getChs().get(0).getP().get(1);
        RegProgramFavoriteResponse reg = worker.regProgramAlarm(memberSeq, airing.getP(), airing.getS().substring(0, 8), airing.getG());
        assertEquals("S", reg.getResult_code());
        ProgramFavoriteListResponse.Favorite favorite = worker.getProgramAlarmList(memberSeq).getFavorites().get(0);
        assertEquals(reg.getFavorite_seq(), favorite.getFavorite_seq());
        assertEquals("ON", favorite.getEpg().get(0).getOn_off());

        assertEquals("S", worker.reg_program_favorite(memberSeq, "3", airing.getP(), airing.getG(), airing.getS().substring(0, 8)).getResult_code());
        assertEquals("OFF", worker.getProgramAlarmList(memberSeq).getFavorites().get(0).getEpg().get(0).getOn_off());

        DeleteProgramFavoriteResponse deleted = worker.delete_program_favorite(memberSeq, reg.getFavorite_seq());
        assertEquals("S", deleted.getResult_code());
        assertTrue(worker.getProgramAlarmList(memberSeq).getFavorites().isEmpty());
        assertEquals("F", worker.delete_program_favorite(memberSeq, reg.getFavorite_seq()).getResult_code());
    }

    @Test
    public void versionCheckAsksOldAppsToUpdate() {
        AppVersionResponse old = worker.app_version("0.9", "SM-G900", "SKT", "14", "device-2", "1", null, null, "010", null);
        assertEquals("S", old.getResult_code());
        assertEquals("2.5.0", old.getDmb_ver());
        assertEquals("Y", old.getRequired());
        assertEquals("market://details?id=com.tordenix.android.dmb", old.getInfo().getDown_url());
        assertEquals("", old.getMember_seq());

        worker.join_member("010", "device-2", "SM-G900", "SKT", "14", "2.1.0", "A", null, "", "", "", "손님", "", "", "", "", "", "", "");
        AppVersionResponse current = worker.app_version("2.1.0", "SM-G900", "SKT", "14", "device-2", "1", null, null, "010", null);
        assertEquals("N", current.getRequired());
        assertTrue(current.getMember_seq().startsWith("A"));
    }

    @Test
    public void logsAreRecordedByTheServer() {
        // Logs are sent for members only: the member seq the join answered is kept as the app does.
        ContentValues values = new ContentValues();
        values.put("member_seq", worker.join_member("010", "device-3", "SM-G900", "SKT", "14", "2.5.0",
                "A", null, "", "", "", "손님", "", "", "", "", "", "", "").getMember_seq());
        new DMBTables.AppVersionQuery().insertAppVersion(context.getContentResolver(), values);

        worker.menu_history_log(context, "003", "KBS1");

        assertEquals("003", server.received(TvServiceServer.LOG, "/api/menu_history_log").get(0).param("menu_id"));
    }

    @Test
    public void serverDownGivesTheFailureResult() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty("dmb.host.api3.tvservice.example", "http://127.0.0.1:" + closedPort);

        ChannelListResponse response = worker.channel_list("SM-G900");

        assertEquals("F", response.getResult_code());
        assertNull(response.getChannels());
        assertNotNull(response.getResult_msg());
        assertNotEquals(0, response.getResult_msg().length());
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }
}
