package com.tordenix.android.dmb.ads;

import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.ALL_HOURS;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.location;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.placement;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.platform;
import static com.tordenix.android.dmb.ads.DmbHomeAdsManagerTest.serve;
import static com.tordenix.android.dmb.ui.TestSteps.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.service.ZappingsDownloadService;
import com.tordenix.android.dmb.ui.TestSteps;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.PlayerActivityTest;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.helper.DMBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tvservice.TvServiceServer;

/**
 * The live player's zapping pre-roll (DmbPlayerAdsManager).
 */
@RunWith(RobolectricTestRunner.class)
public class DmbPlayerAdsManagerTest {

    private TvServiceServer mServer;
    private Application mApp;
    private ActivityController<? extends PlayerActivity> mPlayer;

    @Before
    public void setUp() throws Exception {
        DmbHomeAdsManagerTest.freshLocalBroadcasts();
        mServer = TvServiceServer.start();
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(com.tordenix.android.dmb.permission.EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS_API33);
        AdsAccountHelper.PlatformListExpose.reset();
        // the phone is on Wi-Fi, not on mobile data
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(wifi);
        TestSteps.scannedChannels();
    }

    @After
    public void tearDown() {
        if (mPlayer != null) mPlayer.pause().stop().destroy();
        mServer.stop();
    }

    @Test
    public void zappingPreRollOpensTheServersHouseVideoThenPlaysTheChannel() throws Exception {
        serve(mServer, mApp, placement("zapping", location("42", platform("tordenix", 5, "Y", 1, ALL_HOURS))));
        final DataSource adVideo = serveHouseVideo(mServer, mApp);
        final List<ShadowMediaPlayer> players = recordMediaPlayers();

        Intent intent = SDMBIntent.getTargetPlayer();
        intent.setClassName(mApp, mApp.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        mPlayer = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(PlayerActivity.class), intent).setup();
        // a tap on another channel in the channel list
        mPlayer.get().getDMBHelper().setChannel(DMBTables.DMBChannelQuery.getChannelBySyncID(mApp.getContentResolver(), "MBC"));

        // The house video ad of the server is what the player opens for the zapping,
        untilTimed(() -> opened(players, adVideo));
        // and once the ad is over (here it cannot be shown: the stand-in has no picture), the
        // channel plays.
        final PlayerActivity player = mPlayer.get();
        untilTimed(() -> player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.PLAYING) && "MBC".equals(player.mSelectedDMBChannel.getSyncId()));
        assertFalse(mPlayer.get().findViewById(com.tordenix.android.dmb.ui.R.id.tordenixVideoAdViewGroup).isShown());
    }

    @Test
    public void zappingOnAHouseVideoPlacementPlaysTheChannelForADeviceThatIsNoMember() throws Exception {
        // the zapping placement has only the house video; the device has not joined
        serve(mServer, mApp, placement("zapping", location("42", platform("tordenix", 5, "Y", 1, ALL_HOURS))));
        mPlayer = TestSteps.startPlayer();
        final PlayerActivity player = mPlayer.get();
        assertEquals("KBS1", player.mSelectedDMBChannel.getSyncId());

        // A tap on MBC in the channel list: there is no house ad for a non-member, and the tuner
        // is asked for MBC all the same.
        PlayerActivityTest.tap(player.findViewById(R.id.portrait_channel_list_gridView), "MBC");
        assertTrue(player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.WAIT));
        untilTimed(() -> player.getDMBHelper().isDMBStatus(DMBHelper.DMBStatus.PLAYING));
        assertEquals("MBC", player.mSelectedDMBChannel.getSyncId());
    }

    /**
     * A house video ad (seq 71) on the server's zapping list and in the account terms of the
     * video account, for the member the device is; the app has downloaded the list. Returns the
     * ad's video, which is there to be played (15 s).
     */
    static DataSource serveHouseVideo(TvServiceServer server, Application app) throws Exception {
        // the server's zapping list holds a house video ad, and its terms for the player's video account
        server.data().zappings.getAsJsonArray("campaigns").get(0).getAsJsonObject().getAsJsonArray("ad")
                .add(JsonParser.parseString("{\"seq\": \"71\", \"ad_loc\": \"42\", \"bnr_titl\": \"봄맞이 신상품\", \"bnr_desc\": \"지금 만나보세요\","
                        + " \"img_url\": \"/upload/zapping/71.jpg\", \"impr_hour\": " + ALL_HOURS + ", \"exposure_ch\": [],"
                        + " \"bnr_url\": \"{base:file.tvservice.example}/upload/video/71.mp4\", \"bnr_type\": \"01\", \"link_url\": \"\", \"bnr_tag\": \"event\", \"btns\": []}"));
        String accounts = "{\"result_code\": \"S\", \"version\": \"2\", \"expire_date\": \"299912310000\", \"accounts\": [{\"account_id\": \"video_zapping\", \"id_ver\": \"5\", \"terms\": ["
                + "{\"start_date\": \"20000101000000\", \"end_date\": \"29991231235959\", \"full_account_info\": 1,"
                + " \"campaigns\": [{\"campaign_seq\": 1, \"account_info\": \"1\", \"ad_seq\": [\"71\"]}]}]}]}";
        try (FileOutputStream out = new FileOutputStream(new File(StorageManager.getServiceStorageDirectory(app), "accounts.json"))) {
            out.write(accounts.getBytes(StandardCharsets.UTF_8));
        }
        DmbHomeAdsManagerTest.returningMember(server, app);
        ContentValues member = new ContentValues();
        member.put("member_seq", "A0000001");
        new DMBTables.AppVersionQuery().insertAppVersion(app.getContentResolver(), member);
        Robolectric.buildService(ZappingsDownloadService.class, new Intent(app, ZappingsDownloadService.class)).create().startCommand(0, 1);
        untilTimed(() -> SharedPref.getBoolean(app, "zapping_img_download", false));

        DataSource adVideo = DataSource.toDataSource(server.baseUrl(TvServiceServer.FILE) + "/upload/video/71.mp4");
        ShadowMediaPlayer.addMediaInfo(adVideo, new ShadowMediaPlayer.MediaInfo(15000, 0));

        return adVideo;
    }

    /** The media players the app opens, as they are created. */
    static List<ShadowMediaPlayer> recordMediaPlayers() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    static boolean opened(List<ShadowMediaPlayer> players, DataSource video) {
        for (ShadowMediaPlayer player : players) if (video.equals(player.getDataSource())) return true;
        return false;
    }
}
