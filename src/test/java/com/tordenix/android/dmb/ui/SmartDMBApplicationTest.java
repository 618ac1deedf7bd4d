/*
 * Checks what SmartDMBApplication serves before anything is stored: the bundled channel list and
 * drawer, and null for terms, platforms, zapping and guide. It then writes one JSON file per
 * getter into the app's storage directories. Channels are reloaded explicitly. The test then
 * checks that each getter returns the stored content. The zapping check shows the stored campaigns
 * being narrowed by the account terms file.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tordenix.android.dmb.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/** App init: the stored json files, the bundled fallbacks and reloading on demand. */
@RunWith(RobolectricTestRunner.class)
public class SmartDMBApplicationTest {

    @Test
    public void loadsTheStoredFilesAndFallsBackToTheBundledOnes() throws Exception {
        // The cast holds because the application Robolectric creates here extends
        // SmartDMBApplication.
        SmartDMBApplication app = (SmartDMBApplication) RuntimeEnvironment.getApplication();

        // nothing stored yet: bundled channels and drawer, no terms, platforms, zapping or guide
        assertEquals("KBS1", app.getChannelList().get(0).getSyncID());
        // The bundled drawer's slide service starts with the notice entry.
        assertEquals("notice", app.getAppServiceListResponse().getService("slide").getData().get(0).getTag());
        assertNull(app.getAdAccountTermsResponse());
        assertNull(app.getAdPlatformListResponse());
        assertNull(app.getZappings());
        assertNull(app.getEpg());

        // The service directory holds the service list, the account terms and the ad platform
        // files.
        File service = StorageManager.getServiceStorageDirectory(app);
        write(new File(app.getFilesDir(), "channels.json"),
                "{\"result_code\":\"S\",\"ver\":\"9\",\"channels\":[{\"index\":\"7\",\"syncID\":\"EBS\",\"chName\":\"EBS\",\"type\":\"1\"}]}");
        write(new File(service, "service.json"),
                "{\"result_code\":\"S\",\"ver\":\"4\",\"service\":{\"slide\":{\"data\":[{\"tag\":\"help\",\"service_type\":\"1\"}]}}}");
        // One zapping account whose single term runs from 2000 to 2999, so it covers the present,
        // with campaign 1 allowing only ad 12.
        write(new File(service, "accounts.json"), "{\"result_code\":\"S\",\"version\":\"2\",\"expire_date\":\"299912310000\","
                + "\"accounts\":[{\"account_id\":\"zapping\",\"id_ver\":\"5\",\"terms\":[{\"start_date\":\"20000101000000\","
                + "\"end_date\":\"29991231235959\",\"campaigns\":[{\"campaign_seq\":1,\"account_info\":\"1\",\"ad_seq\":[\"12\"]}]}]}]}");
        write(new File(service, "platforms.json"), "{\"result_code\":\"S\",\"version\":\"3\",\"ads\":[]}");
        // The stored zapping has campaign 1 with ads 11 and 12 and campaign 2 with ad 21. With the
        // terms above, only campaign 1 with ad 12 should remain.
        write(new File(StorageManager.getZappingStorageDirectory(app), "zapping.json"), "{\"result_code\":\"S\",\"version\":\"5\","
                + "\"duration_sec\":\"10\",\"campaigns\":[{\"camapign_seq\":\"1\",\"ad\":[{\"seq\":\"11\"},{\"seq\":\"12\"}]},"
                + "{\"camapign_seq\":\"2\",\"ad\":[{\"seq\":\"21\"}]}]}");
        write(new File(StorageManager.getEpgStorageDirectory(app), "epg.json"),
                "{\"result_code\":\"S\",\"ver\":\"8\",\"chs\":[{\"ch\":\"EBS\",\"p\":[{\"s\":\"202401010900\",\"e\":\"202401011000\",\"t\":\"뉴스\",\"p\":\"1\",\"g\":\"2\",\"d\":\"60\"}]}]}");

        // the getters read the files: channels (reloaded here, as the download service does) and
        // guide once loaded, the others on every call
        app.loadChannels();
        assertEquals("EBS", app.getChannelList().get(0).getSyncID());
        assertEquals("4", app.getAppServiceListResponse().getVer());
        assertEquals("3", app.getAdPlatformListResponse().getVersion());
        assertEquals("뉴스", app.getEpg().getProgram("EBS").getT());
        // the zapping terms keep campaign 1 with its ad 12 only
        assertEquals(1, app.getZappings().getCampaigns().size());
        // The seq arrives as the string "12" and is read back as the number 12.
        assertEquals(12, app.getZappings().getCampaigns().get(0).getAd().get(0).getSeq());
    }

    private static void write(File file, String text) throws Exception {
        // UTF-8 is set explicitly so the Korean program title reads back unchanged; close flushes
        // the writer before the app reads the file.
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        w.write(text);
        w.close();
    }
}
