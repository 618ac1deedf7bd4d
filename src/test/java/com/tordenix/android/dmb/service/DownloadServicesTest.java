/*
 * Drives the zapping, channel and EPG download services and the app code thread against a
 * TvServiceServer started for each test. Each test then checks what the work leaves behind: files
 * in app storage, rows in the DMB content provider, shared preferences and the lists parsed into
 * the application. Results arrive asynchronously, so a test starts a service with startCommand and
 * polls with TestSteps.until for a sign that the work is done before asserting. The channel test
 * also opens Home to show the stored logos reach the grid, and repeats the same server version to
 * show nothing is fetched twice.
 */
package com.tordenix.android.dmb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ImageView;

import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.AppCodeListThread;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.SmartDMBApplication;

import com.tordenix.android.dmb.ui.TestSteps;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tvservice.TvServiceServer;

/** The three download services, started with the intents Home sends, and the app code fetch, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {

    /**
     * Started in startServer and stopped in stopServer, so each test sees only its own requests
     * and route overrides.
     */
    private TvServiceServer server;
    /**
     * The Robolectric application, cast so the tests can read the lists the services load into it.
     */
    private SmartDMBApplication app;

    @Before
    public void startServer() throws Exception {
        server = TvServiceServer.start();
        app = (SmartDMBApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void zappingsAreFetchedWithTheirImages() throws Exception {
        // the list is fetched for members only
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-z");
        // The member sequence comes from a join_member call to the test server and is stored in
        // the app version row before the service starts.
        ContentValues member = new ContentValues();
        member.put("member_seq", new HttpRequestWorker(app).join_member("010", "device-z", "SM-G900", "SKT", "14",
                "2.5.0", "A", null, "", "", "", "손님", "", "", "", "", "", "", "").getMember_seq());
        new DMBTables.AppVersionQuery().insertAppVersion(app.getContentResolver(), member);

        Intent intent = new Intent(app, ZappingsDownloadService.class);
        intent.putExtra(ZappingsDownloadService.EXTRA_SERVER_VER, "5");
        // startCommand with start id 1 runs the service's onStartCommand with the server version
        // extra set above.
        Robolectric.buildService(ZappingsDownloadService.class, intent).create().startCommand(0, 1);

        final File dir = StorageManager.getZappingStorageDirectory(app);
        // Waiting on the zapping_img_download flag gives the background download time to finish
        // before the JSON file, both images, the stored zad version and the two parsed campaigns
        // are checked.
        TestSteps.until(() -> SharedPref.getBoolean(app, "zapping_img_download", false));
        assertTrue(new File(dir, "zapping.json").isFile());
        assertTrue(new File(dir, "ZAPPING_11.JPG").length() > 0);
        assertTrue(new File(dir, "ZAPPING_21.JPG").length() > 0);
        assertEquals("5", new DMBTables.AppVersionQuery().selectAppVersion(app.getContentResolver()).getZad_ver());
        assertEquals(2, app.getZappings().getCampaigns().size());
    }

    @Test
    public void channelsAreFetchedWhenTheServerVersionChangesKeepingTheScanWithLogos() throws Exception {
        // Seeds the provider with a channel scan, so the test can show that fetching the server's
        // channel list leaves the scanned TV channels in place.
        TestSteps.scannedChannels();
        Intent intent = new Intent(app, ChannelsDownloadService.class);
        intent.putExtra(ChannelsDownloadService.EXTRA_SERVER_VER, "3");
        Robolectric.buildService(ChannelsDownloadService.class, intent).create().startCommand(0, 1);

        // The stored chi version changing to 3 marks the end of the fetch; the channel file, six
        // channels and exactly one channel_list request are then asserted.
        TestSteps.until(() -> "3".equals(new DMBTables.AppVersionQuery().selectAppVersion(app.getContentResolver()).getChi_ver()));
        assertTrue(new File(app.getFilesDir(), SmartDMBApplication.CHANNELS_FINENAME).isFile());
        assertEquals(6, app.getChannelList().size());
        assertEquals("SHOP1", app.getChannelList().get(5).getSyncID());
        assertEquals(1, server.received(TvServiceServer.API3, "/api/channel_list").size());
        // the scanned channels stay TV channels, and the tiles' logos are unpacked as the grid reads them
        assertEquals(2, DMBTables.DMBChannelQuery.getTVChannels(app).size());
        assertTrue(new File(app.getFilesDir(), "KBS1_ON.png").isFile());
        ShadowBitmapFactory.setAllowInvalidImageData(false);   // a missing file decodes to no bitmap, as on a phone
        TestSteps.grantPermissions();
        // Home is built with its HOME action after permissions are granted, and its grid is polled
        // until both scanned channels have tiles.
        ActivityController<Home> home = Robolectric.buildActivity(Home.class, new Intent("com.tordenix.android.dmb.HOME")).setup();
        GridView grid = home.get().findViewById(R.id.gridview);
        TestSteps.untilTimed(() -> grid.getAdapter().getCount() == 2);
        // Building the first tile's view decodes its logo from the unpacked file; with invalid
        // image data disallowed, a missing file would give a null bitmap.
        ImageView logo = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_toon_img);
        assertNotNull(((BitmapDrawable) logo.getDrawable()).getBitmap());
        TestSteps.close(home);

        // same version again: nothing is fetched
        Robolectric.buildService(ChannelsDownloadService.class, intent).create().startCommand(0, 2);
        // A skipped fetch leaves nothing to poll for, so a fixed 300 ms pause gives the service
        // time to act before the request count is checked again.
        Thread.sleep(300);
        assertEquals(1, server.received(TvServiceServer.API3, "/api/channel_list").size());
    }

    @Test
    public void logosAfterAFolderInTheIconZipAreStillUnpacked() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        // The zip holds a folder entry, a file inside it and a top-level file, in that order, so
        // unpacking must create the folder and carry on past it to the last entry.
        for (String name : new String[] { "hd/", "hd/KBS1_ON.png", "KBS1_ON.png" }) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(name.endsWith("/") ? new byte[0] : new byte[] { 1, 2, 3 });
            zip.closeEntry();
        }
        zip.close();
        // Replaces the file server's icon zip route with the archive built above, for this test
        // only.
        server.on(TvServiceServer.FILE, "/upload/channel/channel_icon.zip", r -> new TvServiceServer.Reply(200, "application/zip", out.toByteArray()));
        Intent intent = new Intent(app, ChannelsDownloadService.class);
        intent.putExtra(ChannelsDownloadService.EXTRA_SERVER_VER, "3");
        Robolectric.buildService(ChannelsDownloadService.class, intent).create().startCommand(0, 1);

        TestSteps.until(() -> "3".equals(new DMBTables.AppVersionQuery().selectAppVersion(app.getContentResolver()).getChi_ver()));
        assertTrue(new File(app.getFilesDir(), "hd/KBS1_ON.png").isFile());
        assertTrue(new File(app.getFilesDir(), "KBS1_ON.png").isFile());
    }

    @Test
    public void epgIsFetchedStoredAndAnnounced() throws Exception {
        Intent intent = new Intent(app, EpgDownloadService.class);
        intent.putExtra(EpgDownloadService.EXTRA_SERVER_VER, "new");
        Robolectric.buildService(EpgDownloadService.class, intent).create().startCommand(0, 1);

        // The EPG broadcast is the signal that the service is done, so the stored file, version,
        // programs and expiry are checked after it arrives.
        TestSteps.until(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals("com.tordenix.android.dmb.EPG", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(new File(StorageManager.getEpgStorageDirectory(app), SmartDMBApplication.EPG_FINENAME).isFile());
        String epgVer = new DMBTables.AppVersionQuery().selectAppVersion(app.getContentResolver()).getEpg_ver();
        // The stored epg version is expected to be exactly ten characters long, whatever the
        // version extra passed in was.
        assertEquals(8 + 2, epgVer.length());
        assertNotNull(app.getEpg().getPrograms("KBS1"));
        assertNotNull(SharedPref.getString(app, "epg_expire"));
    }

    @Test
    public void appCodesGoIntoTheProvider() {
        // run() is called directly rather than start(), so the fetch and the provider writes
        // happen on the test thread and are complete when it returns.
        new AppCodeListThread(app, null, "2").run();

        // Codes are read back by the key given to selectAppCodeList: three rows for 1310, and a
        // known name for the first row of 1209.
        assertEquals(3, new DMBTables.AppCodeListQuery().selectAppCodeList(app.getContentResolver(), "1310").size());
        assertEquals("드라마", new DMBTables.AppCodeListQuery().selectAppCodeList(app.getContentResolver(), "1209").get(0).getCode_name());
        assertEquals("2", new DMBTables.AppVersionQuery().selectAppVersion(app.getContentResolver()).getApp_code_ver());
    }

}
