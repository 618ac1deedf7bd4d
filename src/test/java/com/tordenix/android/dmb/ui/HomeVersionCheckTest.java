/*
 * Robolectric tests of Home's update dialog against a local TvServiceServer that already knows
 * this device as a member. The first-run scan popup is marked as seen, so the update alert is the
 * one updateDialog waits for. Each test changes the served versions or the installed version name,
 * then checks the alert's message. It also checks where the buttons lead: a forced update with no
 * skip button, a skip that lets Home fetch the zapping list, and a fallback to the store's web
 * page when nothing opens a market: link. The last test checks that 1.9.0 counts as older than
 * 1.10.0.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonObject;
import com.tordenix.android.dmb.Config;
import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.service.ZappingsDownloadService;
import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import tvservice.TvServiceServer;

/**
 * Home's version check: app_version says whether this build (1.0) must or may be updated, and
 * the update dialog's button opens the server's download page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeVersionCheckTest {

    private TvServiceServer server;
    private Application app;
    private ActivityController<Home> home;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        app = RuntimeEnvironment.getApplication();
        // Grants every requested permission so startup is not held at a prompt.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the device joined on an earlier run and has been through the first-run scan popup
        JsonObject member = new JsonObject();
        // The member record is keyed by the same id set as ANDROID_ID below, so the server answers
        // this device as already joined.
        member.addProperty("member_seq", "A0000001");
        member.addProperty("auth_token", "token");
        member.add("member", new JsonObject());
        server.data().membersByDevice.put("0123456789abcdef", member);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Without this, the first-run scan popup could be the alert that updateDialog finds.
        PrefUtil.setFirstScanPopup(app, true);
    }

    @After
    public void tearDown() {
        if (home != null) home.pause().stop().destroy();
        server.stop();
    }

    private AlertDialog updateDialog() throws Exception {
        // Waits for any showing alert, then requires its title to be the update title, so every
        // test here must cause an update dialog.
        home = Robolectric.buildActivity(Home.class, new Intent("com.tordenix.android.dmb.HOME")).setup();
        TestSteps.untilTimed(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.title_update), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void anAppOlderThanTheOldestSupportedMustUpdateFromTheServersDownloadPage() throws Exception {
        // Minimum supported 2.0 is above the installed 1.0, so the update is forced.
        server.data().versions.addProperty("min_ver", "2.0");

        AlertDialog dialog = updateDialog();
        assertEquals(app.getString(R.string.msg_update), shadowOf(dialog).getMessage().toString());
        // no way past it but the update
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Idling the looper runs the click's posted work before the started activity is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent update = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // The market: link names this package; Home also finishes, so the user cannot go on
        // without updating.
        assertEquals("market://details?id=com.tordenix.android.dmb", update.getDataString());
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void aNewerVersionMayBeSkippedAndHomeGoesOn() throws Exception {
        AlertDialog dialog = updateDialog();
        // With the served versions left as they are, the dialog offers going from 1.0 to 2.5.0.
        assertEquals(app.getString(R.string.msg_ver_update, "1.0", "2.5.0"), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Home goes on with the server's data: the zapping list of its version is fetched
        TestSteps.untilTimed(() -> {
            Intent started = shadowOf(app).getNextStartedService();
            return started != null && ZappingsDownloadService.class.getName().equals(started.getComponent().getClassName())
                    && "5".equals(started.getStringExtra(ZappingsDownloadService.EXTRA_SERVER_VER));
        });
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void onADeviceWithoutTheStoreAppTheUpdateOpensTheStoresWebPage() throws Exception {
        AlertDialog dialog = updateDialog();
        // the device has a browser, but nothing that opens the server's market: page
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // The browser only takes https links, so the fallback must be a web URL.
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent update = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // The fallback opens Config.MARKET's URL instead of the market: link.
        assertEquals(Config.MARKET.getMarketUrl(), update.getDataString());
    }

    @Test
    public void anInstalledMinorNineIsOfferedTheMinorTenUpdate() throws Exception {
        // Installed 1.9.0 against served 1.10.0. Compared as text, "1.10.0" sorts before "1.9.0"
        // and no update would be offered. The dialog only appears if the parts are compared as
        // numbers, 10 above 9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        server.data().versions.addProperty("dmb_ver", "1.10.0");

        AlertDialog dialog = updateDialog();
        assertEquals(app.getString(R.string.msg_ver_update, "1.9.0", "1.10.0"), shadowOf(dialog).getMessage().toString());
    }

}
