package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.StorageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import tvservice.TvServiceServer;

/** A web service from the drawer: its tab opens on the service's page and the visit is logged. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceActivityTest {

    private TvServiceServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        app = RuntimeEnvironment.getApplication();
        P6Test.grantPermissions();
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serviceTagOpensItsTabAndPageAndLogsTheVisit() throws Exception {
        // a member (visits are logged for members), and Home's drawer fetches the service list at start
        P6Test.join(Robolectric.buildActivity(SettingActivity.class).setup().get());
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        P6Test.until(() -> new File(StorageManager.getServiceStorageDirectory(app), SmartDMBApplication.SERVICES_FINENAME).isFile());

        Intent intent = new Intent(app, WebServiceActivity.class).putExtra(WebServiceActivity.SELECTED_TAG, "weather");
        ActivityController<WebServiceActivity> controller = Robolectric.buildActivity(WebServiceActivity.class, intent).setup();
        WebServiceActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("날씨", ((TextView) activity.findViewById(R.id.tab_title)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        P6Test.until(() -> server.baseUrl(TvServiceServer.API3).concat("/web/service/weather").equals(loadedWeatherPage(pager)));

        // the user reads the page a little while (visits under 1.5 s are not logged)
        Thread.sleep(1600);
        controller.pause();
        P6Test.until(() -> !server.received(TvServiceServer.LOG, "/api/service_webview_log").isEmpty());
        assertEquals("202", server.received(TvServiceServer.LOG, "/api/service_webview_log").get(0).param("logid"));
        controller.stop().destroy();
        P6Test.close(home);
    }

    /** The last page the pager's web views loaded that is the weather service. */
    private static String loadedWeatherPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView web = (WebView) pager.getChildAt(i).findViewById(R.id.service_webview);
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            if (url != null && url.endsWith("/web/service/weather")) return url;
        }
        return null;
    }
}
