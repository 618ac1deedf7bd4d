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
import com.tordenix.android.dmb.network.model.ChannelListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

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
        assertEquals("notice", response.getService("slide").getData().get(0).getTag());
        assertEquals("home", response.getService("service_player").getData().get(0).getTag());
        AppServiceListResponse.Data news = response.getServiceWebService().getData().get(0);
        assertEquals("2", news.getService_type());
        assertTrue(news.getService_action().startsWith(server.baseUrl(TvServiceServer.API3)));
        assertTrue(news.isShowingNewIcon());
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
}
