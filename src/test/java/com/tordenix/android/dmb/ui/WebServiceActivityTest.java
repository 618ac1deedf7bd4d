/*
 * Tests WebServiceActivity against the fake TV service server, with a Home activity started first
 * so the service list is fetched and stored. It checks that a tag opens its tab and page, and that
 * a visit longer than 1.5 s is logged on pause. It also covers the GS shopping page: calls into
 * its JavaScript bridge fill the player and order area, and an order call leads to a dialog and
 * then a dial. Further cases cover closing during the rotate delay, retrying while offline, and a
 * tag missing from the list. Each test shuts down its activities, and the server is stopped after
 * each test.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.ui.dialog.ServiceOrerSelectDialog;
import com.tordenix.android.dmb.webkit.WebViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;

import tvservice.TvServiceServer;

/** A web service from the drawer: its tab opens on the service's page and the visit is logged; the GS page's order call dials. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceActivityTest {

    /**
     * Started in setUp and stopped in tearDown; tests add to its data before Home fetches the
     * list.
     */
    private TvServiceServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantPermissions();
        // A fixed ANDROID_ID gives the device a stable identity for the server calls that need
        // one.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serviceTagOpensItsTabAndPageAndLogsTheVisit() throws Exception {
        // a member (visits are logged for members), and Home's drawer fetches the service list at start
        TestSteps.join(Robolectric.buildActivity(SettingActivity.class).setup().get());
        // Home must start so its drawer fetches the service list and stores it in the service
        // directory.
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        // The stored list file is the sign that the fetch finished; WebServiceActivity reads its
        // tabs from it.
        TestSteps.until(() -> new File(StorageManager.getServiceStorageDirectory(app), SmartDMBApplication.SERVICES_FINENAME).isFile());

        Intent intent = new Intent(app, WebServiceActivity.class).putExtra(WebServiceActivity.SELECTED_TAG, "weather");
        ActivityController<WebServiceActivity> controller = Robolectric.buildActivity(WebServiceActivity.class, intent).setup();
        WebServiceActivity activity = controller.get();
        // One second of main clock lets the pager settle on the selected tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("날씨", ((TextView) activity.findViewById(R.id.tab_title)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The weather tab is the pager's second page.
        assertEquals(1, pager.getCurrentItem());
        // The page loads asynchronously, so the test polls until a pager child has loaded the
        // weather URL.
        TestSteps.until(() -> servicePage(pager, "weather") != null);
        assertEquals(server.baseUrl(TvServiceServer.API3) + "/web/service/weather", shadowOf(servicePage(pager, "weather")).getLastLoadedUrl());

        // the user reads the page a little while (visits under 1.5 s are not logged)
        Thread.sleep(1600);
        // Pausing after more than 1.5 s on the page triggers the visit log, sent to the LOG
        // server.
        controller.pause();
        TestSteps.until(() -> !server.received(TvServiceServer.LOG, "/api/service_webview_log").isEmpty());
        // The logged id is the weather service's logid from the server's list.
        assertEquals("202", server.received(TvServiceServer.LOG, "/api/service_webview_log").get(0).param("logid"));
        controller.stop().destroy();
        TestSteps.close(home);
    }

    @Test
    public void gsVideoPageOrderCallOffersTheCallAndDialsIt() throws Exception {
        // Home is started after the GS entry is added, so the stored list includes gs_video.
        ActivityController<Home> home = homeWithGsService();

        Intent intent = new Intent(app, WebServiceActivity.class).putExtra(WebServiceActivity.SELECTED_TAG, "gs_video");
        ActivityController<WebServiceActivity> controller = Robolectric.buildActivity(WebServiceActivity.class, intent).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewpager);
        TestSteps.until(() -> servicePage(pager, "gs_video") != null);

        // the page shows its item in the screen's player, then the user taps its phone order
        Object bridge = shadowOf(servicePage(pager, "gs_video")).getJavascriptInterface(WebViewUtil.JS_INTERFACE_NAME);
        // Gives the shadow MediaPlayer a 60 s clip for this URL, so the screen's player can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://vod.shop.example/1234.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The page hands the bridge its item: the screen shows the title and plays the streaming
        // URL, and keeps the order number for setGsCall.
        pageCalls(bridge, "setGs_Content_data", true, "{\"item_id\": \"1234\", \"item_title\": \"무선 청소기\","
                + " \"streaming_url\": \"http://vod.shop.example/1234.mp4\", \"item_link_call\": \"080-000-1234\"}");
        TextView title = (TextView) controller.get().findViewById(R.id.service_fragment_gs_order_title_txt);
        TestSteps.until(() -> "무선 청소기".equals(title.getText().toString()));
        // setGsCall takes no arguments; the order dialog comes from the stored item_link_call.
        pageCalls(bridge, "setGsCall");
        TestSteps.until(() -> ShadowDialog.getLatestDialog() instanceof ServiceOrerSelectDialog && ShadowDialog.getLatestDialog().isShowing());

        // Tapping the dialog's service button dials the item's number with ACTION_CALL.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_service_btn_layout).performClick();
        Intent call = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:080-000-1234", call.getDataString());
        controller.pause().stop().destroy();
        TestSteps.close(home);
    }

    @Test
    public void closingTheGsPlayerRightAfterTheRotateTapDoesNotCrash() throws Exception {
        ActivityController<Home> home = homeWithGsService();

        // the screen opens on the weather tab and the user swipes on to the shopping tab
        Intent intent = new Intent(app, WebServiceActivity.class).putExtra(WebServiceActivity.SELECTED_TAG, "weather");
        ActivityController<WebServiceActivity> controller = Robolectric.buildActivity(WebServiceActivity.class, intent).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewpager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The test moves to page 2 by hand and then waits for the gs_video page to load.
        pager.setCurrentItem(2);
        TestSteps.until(() -> servicePage(pager, "gs_video") != null);
        Object bridge = shadowOf(servicePage(pager, "gs_video")).getJavascriptInterface(WebViewUtil.JS_INTERFACE_NAME);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://vod.shop.example/1234.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // No item_link_call here; only the player and title matter for this test.
        pageCalls(bridge, "setGs_Content_data", true, "{\"item_id\": \"1234\", \"item_title\": \"무선 청소기\","
                + " \"streaming_url\": \"http://vod.shop.example/1234.mp4\"}");
        TextView title = (TextView) controller.get().findViewById(R.id.service_fragment_gs_order_title_txt);
        TestSteps.until(() -> "무선 청소기".equals(title.getText().toString()));

        // the user taps the rotate button, then closes the screen before the 2 s orientation restore
        controller.get().findViewById(R.id.service_fragment_gs_player_btn_land).performClick();
        controller.get().findViewById(R.id.btn_close).performClick();
        controller.pause().stop().destroy();
        // Running the clock 3 s after destroy lets the delayed orientation restore fire on the
        // destroyed screen; the test passes if that throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(controller.get().isDestroyed());
        TestSteps.close(home);
    }

    @Test
    public void retryOnTheGsPlayerAfterAnOfflineLoadKeepsTheScreen() throws Exception {
        ActivityController<Home> home = homeWithGsService();

        Intent intent = new Intent(app, WebServiceActivity.class).putExtra(WebServiceActivity.SELECTED_TAG, "gs_video");
        ActivityController<WebServiceActivity> controller = Robolectric.buildActivity(WebServiceActivity.class, intent).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewpager);
        TestSteps.until(() -> servicePage(pager, "gs_video") != null);

        // the phone goes offline, the page shows its first item: the player area shows the network error
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Object bridge = shadowOf(servicePage(pager, "gs_video")).getJavascriptInterface(WebViewUtil.JS_INTERFACE_NAME);
        pageCalls(bridge, "setGs_Content_data", true, "{\"item_id\": \"1234\", \"item_title\": \"무선 청소기\","
                + " \"streaming_url\": \"http://vod.shop.example/1234.mp4\"}");
        View error = controller.get().findViewById(R.id.service_fragment_gs_neterr_layout);
        TestSteps.until(() -> error.getVisibility() == View.VISIBLE);

        // the user taps the retry area
        controller.get().findViewById(R.id.gs_net_err_refrech_layout).performClick();
        // idle runs the retry's posted work; the phone is still offline, so the error area must
        // remain.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, error.getVisibility());
        controller.pause().stop().destroy();
        TestSteps.close(home);
    }

    @Test
    public void aTagTheServiceListLacksOpensAndLeavesWithoutACrash() throws Exception {
        // a push names a service this device's list does not have
        Intent intent = new Intent(app, WebServiceActivity.class).putExtra(WebServiceActivity.SELECTED_TAG, "lotto");
        ActivityController<WebServiceActivity> controller = Robolectric.buildActivity(WebServiceActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    /** The server's service list gains the GS page; Home starts and stores the list. */
    private ActivityController<Home> homeWithGsService() throws Exception {
        // The service_action keeps a base placeholder; the loaded URL ends in
        // /web/service/gs_video, which servicePage matches.
        JsonObject gs = JsonParser.parseString("{\"index\": \"3\", \"tag\": \"gs_video\", \"title\": \"홈쇼핑\", \"service_type\": \"2\","
                + " \"logid\": \"203\", \"service_action\": \"{base:api3.tvservice.example}/web/service/gs_video\"}").getAsJsonObject();
        // Appended to the service_web data on the server before Home starts, so the list Home
        // fetches includes it.
        server.data().services.getAsJsonObject("service").getAsJsonObject("service_web").getAsJsonArray("data").add(gs);
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        TestSteps.until(() -> new File(StorageManager.getServiceStorageDirectory(app), SmartDMBApplication.SERVICES_FINENAME).isFile());
        return home;
    }

    /** The pager's web view that loaded the given service's page, or null. */
    private static WebView servicePage(ViewPager pager, String tag) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pager children that have no service_webview are skipped.
            WebView web = (WebView) pager.getChildAt(i).findViewById(R.id.service_webview);
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            // Matching on the URL suffix finds the page for the tag whatever its base.
            if (url != null && url.endsWith("/web/service/" + tag)) return web;
        }
        return null;
    }

    /** The page's JavaScript calls a method of the bridge, as the WebView does: on its own thread, @JavascriptInterface methods only. */
    private static void pageCalls(Object bridge, String name, Object... args) throws Exception {
        // getMethods lists public methods, inherited ones included; the first one with the name
        // and the @JavascriptInterface annotation is called.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                // Needed when the bridge's class is not public, since otherwise invoking even its
                // public method from this package fails.
                method.setAccessible(true);
                // The call runs on a thread of its own, as the WebView calls bridge methods off
                // the main thread, and join waits for it to end.
                Thread page = new Thread(() -> {
                    try {
                        method.invoke(bridge, args);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                });
                page.start();
                page.join();
                return;
            }
        }
        // No annotated method has that name, so the page could not have called it.
        throw new AssertionError("the page bridge has no " + name);
    }
}
