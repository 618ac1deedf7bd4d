/*
 * Calls channel_list against a port where nothing listens and checks that the worker returns a
 * failure response, with result code F, no channels and a non-empty message, rather than throwing.
 */
package com.tordenix.android.dmb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.provider.Settings;

import com.tordenix.android.dmb.network.model.ChannelListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import tvservice.TvServiceServer;

/** HttpRequestWorker when the app's server can't be reached. */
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
    public void serverDownGivesTheFailureResult() throws Exception {
        // Binding port 0 gets a free port from the system; closing it at once leaves a port with
        // no listener, so the request is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        // Points the api3 host at that closed port on the local machine.
        System.setProperty("dmb.host.api3.tvservice.example", "http://127.0.0.1:" + closedPort);

        ChannelListResponse response = worker.channel_list("SM-G900");

        assertEquals("F", response.getResult_code());
        assertNull(response.getChannels());
        assertNotNull(response.getResult_msg());
        assertNotEquals(0, response.getResult_msg().length());
    }
}
