/*
 * Starts the fake TV service server and Home, then waits until the drawer grid has an adapter and
 * the settings button is visible. Each test then drives the drawer and checks where each tag leads
 * by draining the intents Home started. The four fields are set in startHome and shared by the
 * tests and helpers. stopServer tears down the activity before stopping the server.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.network.model.AppServiceListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import tvservice.TvServiceServer;

/** The drawer of Home, built from app_service_list, and where each of its tags leads. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuBaseActivityTest {

    /**
     * A fresh server is started for each test, so request counts such as the single
     * app_service_list call cover only that test.
     */
    private TvServiceServer server;
    private ActivityController<Home> controller;
    private HomeActivity home;
    private ShadowActivity shadow;

    @Before
    public void startHome() throws Exception {
        server = TvServiceServer.start();
        // setup() runs create, start and resume, but the drawer list arrives from the server
        // later, so the grid is still empty here.
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
        shadow = shadowOf(home);
        final GridView menu = home.findViewById(R.id.lv_left_menu_item_list);
        // untilTimed also advances the main looper clock 100 ms per pass, so delayed posts run;
        // the wait checks both the adapter and the button.
        TestSteps.untilTimed(() -> menu.getAdapter() != null && home.findViewById(R.id.left_menu_set_btn).getVisibility() == View.VISIBLE);
    }

    @After
    public void stopServer() {
        // The activity goes through pause, stop and destroy as on a device, and the server stays
        // up until then.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void drawerShowsTheServersServicesAndRoutesThem() throws Exception {
        GridView menu = home.findViewById(R.id.lv_left_menu_item_list);
        // The server's list yields two drawer entries. It was fetched exactly once, and the
        // response was written to service.json in the service storage directory.
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(1, server.received(TvServiceServer.API3, "/api/app_service_list").size());
        assertTrue(new java.io.File(com.tordenix.android.dmb.StorageManager.getServiceStorageDirectory(home), "service.json").length() > 0);

        // notice: the event page of the server
        menu.performItemClick(null, 0, 0);
        // next consumes intents from the shadow's queue, so each check only sees starts made after
        // the previous one it matched; the order of these steps matters.
        Intent notice = next(SettingWebViewActivity.class);
        // The event page is the API3 base URL of the test server joined to the event path
        // resource.
        assertEquals(server.baseUrl(TvServiceServer.API3) + home.getString(R.string.url_setting_event),
                notice.getStringExtra("com.tordenix.android.dmb.extra.URL"));

        // the fixed buttons: settings and clips
        home.findViewById(R.id.left_menu_set_btn).performClick();
        assertNotNull(next(SettingActivity.class));
        home.findViewById(R.id.left_menu_clip_btn).performClick();
        assertNotNull(next(ClipHomeActivity.class));

        // a web service tab (service_type 2) opens WebServiceActivity on its tag
        home.slideMenuListener(data("{\"tag\":\"news\",\"service_type\":\"2\"}"));
        assertEquals("news", next(WebServiceActivity.class).getStringExtra("SELECT_TAG"));

        // out_link opens the link of its color field, a clip with a content id the clip player
        home.slideMenuListener(data("{\"tag\":\"out_link\",\"service_type\":\"1\",\"color\":\"https://example.org/x\"}"));
        // For out_link the color field carries the URL to view; for clip it carries the content id
        // instead.
        assertEquals("https://example.org/x", nextView().getDataString());
        home.slideMenuListener(data("{\"tag\":\"clip\",\"service_type\":\"1\",\"color\":\"C1011\"}"));
        assertEquals("C1011", next(ClipPlayerActivity.class).getStringExtra("SELECT_CC_CONTENT_ID"));

        // dmb+ (service_type 3) opens its action outside the app after a second
        home.slideMenuListener(data("{\"tag\":\"dmb+\",\"service_type\":\"3\",\"service_action\":\"market://details?id=x\"}"));
        // Advancing the clock by 2 s runs the one-second delayed start of the dmb+ action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("market://details?id=x", nextView().getDataString());
    }

    @Test
    public void dmbPlusWithoutAnAppForItsActionLeavesHomeUp() throws Exception {
        // the device has no app that opens the service's action
        shadowOf(home.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity fail when no activity resolves the intent;
        // Home must survive that and not finish.
        home.slideMenuListener(data("{\"tag\":\"dmb+\",\"service_type\":\"3\",\"service_action\":\"dmbplus://main\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(home.isFinishing());
    }

    /**
     * Gson maps the JSON keys onto the Data fields; keys left out keep their default values.
     */
    private static AppServiceListResponse.Data data(String json) {
        return new Gson().fromJson(json, AppServiceListResponse.Data.class);
    }

    /** The next started activity of the given class, skipping the others Home starts meanwhile. */
    private Intent next(Class<?> cls) {
        // getNextStartedActivity removes each intent it returns and gives null once the queue is
        // empty, which ends the loop with an AssertionError.
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            // Implicit intents such as VIEW have no component and are skipped here.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private Intent nextView() {
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            // Starts of explicit activities before the first VIEW intent are consumed and dropped.
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("no VIEW started");
    }

}
