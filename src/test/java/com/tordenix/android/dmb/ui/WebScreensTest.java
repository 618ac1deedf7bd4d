/*
 * Each test builds one web screen activity from an intent or stored preference and checks the URL
 * its WebView last loaded. It also checks the title area and what the screen starts or stores.
 * Permissions are granted before every test. The help test starts the fake server and runs the app
 * code list request synchronously. It then picks a category from the dialog and checks that the
 * page URL is filled with that category's code.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.AppCodeListThread;
import com.tordenix.android.dmb.network.HttpRequestWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import tvservice.TvServiceServer;

/** The web screens load the page they are given. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void grant() {
        // Granted before each test, so no screen stops at a permission request.
        TestSteps.grantPermissions();
    }

    private static String loaded(android.app.Activity activity) {
        // Reads the URL last passed to the WebView with id webview, as recorded by Robolectric's
        // shadow.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void settingWebViewShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingWebViewActivity.class)
                .putExtra(SettingWebViewActivity.EXTRA_TITLE, "공지사항")
                .putExtra(SettingWebViewActivity.EXTRA_URL, "http://localhost/notice");
        SettingWebViewActivity activity = Robolectric.buildActivity(SettingWebViewActivity.class, intent).setup().get();
        assertEquals("공지사항", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // With a plain URL the category selector stays hidden; in the help test it is visible.
        assertEquals(View.GONE, activity.findViewById(R.id.title_type_layout).getVisibility());
        assertEquals("http://localhost/notice", loaded(activity));
    }

    @Test
    public void disasterPageLoadsTheStoredUrl() {
        // The disaster screen takes its page from the disasterUrl preference, not from the intent.
        SharedPref.save(RuntimeEnvironment.getApplication(), "disasterUrl", "http://localhost/safe");
        SafeWebActivity activity = Robolectric.buildActivity(SafeWebActivity.class).setup().get();
        assertEquals("http://localhost/safe", loaded(activity));
    }

    @Test
    public void zumPushUrlWinsOverTheChannelUrl() {
        // Both URLs are set, and the push URL must be the one loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZumHomeWebActivity.class)
                .putExtra(ZumHomeWebActivity.SELECT_PUSH_ZUM_URL, "http://localhost/push")
                .putExtra(ZumHomeWebActivity.SELECT_ZUM_CHANNEL_URL, "http://localhost/channel");
        ZumHomeWebActivity activity = Robolectric.buildActivity(ZumHomeWebActivity.class, intent).setup().get();
        assertEquals("http://localhost/push", loaded(activity));
    }

    @Test
    public void tcMoveOpensTheShopAfterASecond() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TcMoveActivity.class)
                .putExtra(TcMoveActivity.MOVE_URL, "http://localhost/shop");
        TcMoveActivity activity = Robolectric.buildActivity(TcMoveActivity.class, intent).setup().get();
        // Nothing is started on creation; the shop opens only after the main clock moves on by one
        // second.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://localhost/shop", open.getDataString());
        // After handing the link to the VIEW intent, the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkResultIsStored() {
        // Resolving with the BROWSABLE category checks that the manifest's filter sends this
        // scheme and host to ResultRcvActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dmbdydals://result?code=0000"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(ResultRcvActivity.class.getName(), target.activityInfo.name);

        ResultRcvActivity activity = Robolectric.buildActivity(ResultRcvActivity.class, link).setup().get();
        // The whole URI, query included, is kept on the application for later screens to read.
        assertEquals(Uri.parse("dmbdydals://result?code=0000"), ((SmartDMBApplication) activity.getApplication()).m_uriResult);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpPicksACategoryFromTheServersCodesAndLoadsItsPage() throws Exception {
        // The finally block stops the server even when an assertion fails.
        TvServiceServer server = TvServiceServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // run() is called on the test thread, so the code list is fetched and stored before
            // the screen is built.
            new AppCodeListThread(app, null, "1").run();
            Intent intent = new Intent(app, SettingWebViewActivity.class)
                    .putExtra(SettingWebViewActivity.EXTRA_TITLE, app.getString(R.string.btn_help))
                    .putExtra(SettingWebViewActivity.EXTRA_URL, HttpRequestWorker.getHttpUrl(app.getString(R.string.url_setting_help)));
            SettingWebViewActivity activity = Robolectric.buildActivity(SettingWebViewActivity.class, intent).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.title_type_layout).getVisibility());

            activity.findViewById(R.id.title_type_layout).performClick();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            ListView categories = (ListView) shadowOf(picker).getView();
            // The dialog lists four categories built from the server's codes.
            assertEquals(4, categories.getAdapter().getCount());
            assertEquals("시청 방법", categories.getAdapter().getItem(1).toString());
            // Picking position 2 sets the title to that category's name and loads the help URL
            // formatted with its code, H02.
            categories.performItemClick(null, 2, 0);

            assertEquals("녹화와 알림", ((TextView) activity.findViewById(R.id.title_type)).getText().toString());
            assertEquals(String.format(HttpRequestWorker.getHttpUrl(app.getString(R.string.url_setting_help)), "H02"), loaded(activity));
            // The loaded page comes from the test server's API3 base, so getHttpUrl resolved
            // against it.
            assertTrue(loaded(activity).startsWith(server.baseUrl(TvServiceServer.API3)));
        } finally {
            server.stop();
        }
    }
}
