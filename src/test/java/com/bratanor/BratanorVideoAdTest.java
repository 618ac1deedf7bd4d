package com.bratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bratanor.util.AdRequestParams;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The video ad view's cycle against an ad server: request, parse, play with tracking, and the no-ad and no-server paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BratanorVideoAdTest {
    private HttpServer server;
    private String base;
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile int adStatus = 200;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            byte[] body = new byte[0];
            int status = 200;
            if (exchange.getRequestURI().getPath().equals("/bratanor/ad")) {
                status = adStatus;
                body = vast().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
            if (status != 204) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(AdRequestParams.SERVER_PROPERTY, base);
    }

    @After
    public void tearDown() {
        System.clearProperty(AdRequestParams.SERVER_PROPERTY);
        server.stop(0);
    }

    private String vast() {
        return "<VAST version=\"2.0\"><Ad id=\"A1\"><InLine><AdSystem>Bratanor</AdSystem><AdTitle>t</AdTitle>"
                + "<Impression>" + base + "/t/imp?a=1</Impression><Error>" + base + "/t/err?a=1</Error>"
                + "<Creatives><Creative><Linear><Duration>00:00:02</Duration><TrackingEvents>"
                + "<Tracking event=\"start\">" + base + "/t/start?a=1</Tracking>"
                + "<Tracking event=\"complete\">" + base + "/t/complete?a=1</Tracking>"
                + "</TrackingEvents><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\">"
                + base + "/v.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + "<Extensions><Extension type=\"session\"><SessionKey>S1</SessionKey></Extension></Extensions>"
                + "</InLine></Ad></VAST>";
    }

    private final BratanorVideoAd.BratanorVideoAdListener listener = new BratanorVideoAd.BratanorVideoAdListener() {
        public void onAdClickThru(String clickType, String sessionKey) { events.add("click"); }
        public void onAdError(String msg, String sessionKey) { events.add("error:" + msg); }
        public void onAdLoaded(String sessionKey) { events.add("loaded:" + sessionKey); }
        public void onAdSkiped(String sessionKey) { events.add("skipped"); }
        public void onAdSkippableStateChange(String sessionKey) { }
        public void onAdStoped(String sessionKey) { events.add("stopped"); }
        public void onAdVideoComplete(String sessionKey) { events.add("complete:" + sessionKey); }
        public void onAdVideoFirstQuartile(String sessionKey) { }
        public void onAdVideoMidpoint(String sessionKey) { }
        public void onAdVideoThirdQuartile(String sessionKey) { }
        public void onAdVideoStarted(String sessionKey) { events.add("started"); }
        public void onAdVideoProgress(String sessionKey) { }
    };

    private BratanorVideoAd newAdView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BratanorVideoAd view = new BratanorVideoAd(activity);
        activity.setContentView(view);
        return view;
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out; events " + events + ", hits " + hits, condition.getAsBoolean());
    }

    @Test
    public void loadsPlaysAndTracksAnAd() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/v.mp4"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {   // a video frame size (no setter)
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 180);
        });
        BratanorVideoAd view = newAdView();

        view.initAd("{\"adslotid\":\"live\",\"resumetoplay\":\"true\"}", listener);
        waitFor(() -> events.contains("loaded:S1"));
        assertTrue(hits.get(0).contains("adslotid=live"));

        view.startAd();
        waitFor(() -> events.contains("started") && hits.stream().anyMatch(h -> h.startsWith("/t/start")));
        assertTrue(view.isBratanorAdPlaying());

        waitFor(() -> events.contains("complete:S1"));
        assertTrue(hits.stream().anyMatch(h -> h.startsWith("/t/complete")));
        assertFalse(view.isBratanorAdPlaying());
        assertFalse(events.stream().anyMatch(e -> e.startsWith("error")));
    }

    @Test
    public void noAdAndNoServerReachTheListener() throws Exception {
        BratanorVideoAd view = newAdView();
        adStatus = 204;
        view.initAd("{\"adslotid\":\"live\"}", listener);
        waitFor(() -> events.size() == 1);
        assertEquals("error:광고 없음", events.get(0));

        server.stop(0);
        view.initAd("{\"adslotid\":\"live\"}", listener);   // accepted again after the failure
        waitFor(() -> events.size() == 2);
        assertEquals("error:인터넷 연결 오류", events.get(1));

        view.initAd("{\"userdata\":\"u\"}", listener);
        waitFor(() -> events.size() == 3);
        assertEquals("error:adslotid 오류", events.get(2));
    }
}
