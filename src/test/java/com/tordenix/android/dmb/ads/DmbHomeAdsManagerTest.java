package com.tordenix.android.dmb.ads;

import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.ALL_HOURS;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.location;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.placement;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.platform;
import static com.tordenix.android.dmb.ui.TestSteps.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.criteo.view.CriteoBannerAd;
import com.fsn.cauly.CaulyAdView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.ads.admob.AdmobPopupUtils;
import com.tordenix.android.dmb.ads.admob.AdmobSettings;
import com.tordenix.android.dmb.ads.house.HouseEndingPopupAdActivity;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.service.ZappingsDownloadService;
import com.tordenix.android.dmb.ui.ClipHomeActivity;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tvservice.TvServiceServer;

/**
 * Home's ads: the main popup rotation over the platforms of platforms.json.
 */
@RunWith(RobolectricTestRunner.class)
public class DmbHomeAdsManagerTest {

    static final String DEVICE_ID = "0123456789abcdef";

    private TvServiceServer mServer;
    private Application mApp;
    private ActivityController<Home> mHome;
    private final List<BroadcastReceiver> mReceivers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        freshLocalBroadcasts();
        mServer = TvServiceServer.start();
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(mApp.getPackageManager()
                .getPackageInfo(mApp.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        AdsAccountHelper.PlatformListExpose.reset();
        returningMember(mServer, mApp);
    }

    /**
     * The device joined on an earlier run and has been through the first-run scan popup, and the
     * installed version is the latest (no update dialog).
     */
    static void returningMember(TvServiceServer server, Context context) {
        JsonObject member = new JsonObject();
        member.addProperty("member_seq", "A0000001");
        member.addProperty("auth_token", "token");
        member.add("member", new JsonObject());
        server.data().membersByDevice.put(DEVICE_ID, member);
        android.provider.Settings.System.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, DEVICE_ID);
        PrefUtil.setFirstScanPopup(context, true);
        server.data().versions.addProperty("dmb_ver", "1.0");
        server.data().versions.addProperty("min_ver", "1.0");
    }

    @After
    public void tearDown() {
        // Home and the recorders leave the app's (process-wide) local broadcast manager.
        if (mHome != null) mHome.pause().stop().destroy();
        for (BroadcastReceiver receiver : mReceivers) LocalBroadcastManager.getInstance(mApp).unregisterReceiver(receiver);
        mServer.stop();
    }

    private HomeActivity startHome() {
        mHome = Robolectric.buildActivity(Home.class, new Intent("com.tordenix.android.dmb.HOME")).setup();
        return mHome.get();
    }

    /**
     * LocalBroadcastManager keeps one instance per process in a static field, which outlives the
     * app of a Robolectric test; this gives the test's app its own, as a new process would.
     */
    static void freshLocalBroadcasts() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The server's ad_platform_list, as the app also has it stored from its last run. */
    static void serve(TvServiceServer server, Context context, String... placements) throws Exception {
        server.data().adPlatforms.add("ads", JsonParser.parseString("[" + String.join(",", placements) + "]"));
        AdsAccountHelperTest.storePlatforms(context, placements);
    }

    /** The local broadcasts of one action. */
    private List<Intent> record(String action) {
        final List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        };
        mReceivers.add(receiver);
        LocalBroadcastManager.getInstance(mApp).registerReceiver(receiver, new IntentFilter(action));
        return received;
    }

    @Test
    public void mainPopupWithoutACaulyAdFallsThroughToTheHouseEventPopup() throws Exception {
        serve(mServer, mApp, placement("main", location("51",
                platform("cauly", 2, "Y", 1, ALL_HOURS),
                platform("tordenix", 2, "N", 1, ALL_HOURS))));
        // the server's event is shown at every hour and minute
        mServer.data().mainEvents.getAsJsonArray("ad").get(0).getAsJsonObject().remove("impr_min");
        List<Intent> cauly = record("ACTION_CAULY_AD_CALLBACK");

        HomeActivity home = startHome();
        final ViewGroup events = home.findViewById(R.id.event_popup_layout);
        untilTimed(() -> events.getChildCount() > 0
                && ((ImageView) events.getChildAt(0).findViewById(R.id.event_img)).getDrawable() != null);

        // Cauly, exposed first, had no ad; the next platform, the house event of the server, shows.
        assertEquals(1, cauly.size());
        assertEquals(0, cauly.get(0).getIntExtra("RES_CAULY_AD_STATUS", -1));
    }

    @Test
    public void admobMainPopupLetsGoOfItsReceiverOnceDestroyed() throws Exception {
        serve(mServer, mApp, placement("main", location("51", platform("admob", 2, "Y", 1, ALL_HOURS))));

        final HomeActivity home = startHome();
        final Intent[] started = new Intent[1];
        untilTimed(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && AdmobPopupUtils.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        // The interstitial has no fill, so the popup closes itself; then the system destroys it.
        final ActivityController<AdmobPopupUtils> popup = Robolectric.buildActivity(AdmobPopupUtils.class, started[0]).setup();
        untilTimed(() -> popup.get().isFinishing());
        popup.pause().stop().destroy();

        // No receiver of the app's local broadcasts still holds the destroyed popup.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        assertFalse(((Map<?, ?>) actions.get(LocalBroadcastManager.getInstance(mApp))).containsKey(AdmobSettings.ACTION_ADMOB_AD_REQUEST_CALLBACK));
    }

    @Test
    public void backOnHomeShowsTheHouseEndPopupWithTheServersEndBanner() throws Exception {
        serve(mServer, mApp, placement("end", location("04", platform("tordenix", 4, "Y", 1, ALL_HOURS))));
        // the server's zapping list holds an end banner (location 04)
        mServer.data().zappings.getAsJsonArray("campaigns").get(0).getAsJsonObject().getAsJsonArray("ad")
                .add(JsonParser.parseString("{\"seq\": \"41\", \"ad_loc\": \"04\", \"bnr_titl\": \"종료\", \"bnr_desc\": \"\","
                        + " \"img_url\": \"/upload/zapping/41.jpg\", \"impr_hour\": " + ALL_HOURS + ", \"exposure_ch\": [],"
                        + " \"bnr_url\": \"\", \"bnr_type\": \"01\", \"link_url\": \"\", \"bnr_tag\": \"event\", \"btns\": []}"));

        final HomeActivity home = startHome();
        // Home has the zapping list downloaded; the system runs the service it started.
        final Intent[] download = new Intent[1];
        untilTimed(() -> {
            Intent started = shadowOf(mApp).getNextStartedService();
            if (started != null && started.getComponent().getClassName().equals(ZappingsDownloadService.class.getName())) {
                download[0] = started;
            }
            return download[0] != null;
        });
        Robolectric.buildService(ZappingsDownloadService.class, download[0]).create().startCommand(0, 1);
        untilTimed(() -> SharedPref.getBoolean(mApp, "zapping_img_download", false));

        home.onBackPressed();
        Intent endPopup = shadowOf(home).getNextStartedActivity();
        assertEquals(HouseEndingPopupAdActivity.class.getName(), endPopup.getComponent().getClassName());
        assertTrue(endPopup.getBooleanExtra("EXTRA_HOUSE_ALL_CLOSE", false));

        HouseEndingPopupAdActivity popup = Robolectric.buildActivity(HouseEndingPopupAdActivity.class, endPopup).setup().get();
        assertEquals(popup.getString(R.string.alert_title_exit_adrra), ((TextView) popup.findViewById(R.id.alertTitle)).getText().toString());
        final ImageView banner = popup.findViewById(R.id.ending_view);
        untilTimed(() -> banner.getDrawable() != null);
    }

    @Test
    public void verticalBannerWithoutACaulyAdFallsThroughToCriteo() throws Exception {
        serve(mServer, mApp, placement("vertical", location("53",
                platform("cauly", 8, "Y", 1, ALL_HOURS),
                platform("criteo", 8, "N", 1, ALL_HOURS))));

        startHome();
        untilTimed(() -> logged("CriteoBannerAdHelper", "onAdRequestFailed()"));

        // The banner platforms were asked in the order of the rotation: the exposed Cauly first,
        // and Criteo once Cauly had no ad.
        List<String> asked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DmbVerticalAdsManager")) {
            if (item.msg.matches("show[A-Z][a-z]+Banner\\(\\)")) asked.add(item.msg);
        }
        assertEquals(Arrays.asList("showCaulyBanner()", "showCriteoBanner()"), asked.subList(0, 2));
        assertTrue(logged("CaulyBannerAdHelper", "onFailedToReceiveAd()"));
    }

    @Test
    public void verticalBannersComeBackToHomeAfterAClipScreenCloses() throws Exception {
        serve(mServer, mApp, placement("vertical", location("53",
                platform("cauly", 8, "Y", 1, ALL_HOURS),
                platform("criteo", 8, "N", 1, ALL_HOURS),
                platform("adfit", 8, "N", 1, ALL_HOURS))));
        HomeActivity home = startHome();
        untilTimed(() -> logged("CriteoBannerAdHelper", "onAdRequestFailed()") && logged("AdfitBannerAdHelper", "onAdFailed()"));
        // Home's first return to the front after its start-up ads only looks at the video ad
        mHome.pause().resume();

        // the user opens the clip screen from Home and comes back
        mHome.pause().stop();
        Robolectric.buildActivity(ClipHomeActivity.class, SDMBIntent.getTargetActivityIntent(home, ClipHomeActivity.class))
                .setup().pause().stop().destroy();
        final List<View> added = new ArrayList<>();
        ((ViewGroup) home.findViewById(R.id.layer_zapping_banner)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        mHome.restart().resume();

        // Home's next banner turns place the Cauly, Criteo and Adfit banners (in a random order once
        // the exposed one has had its first turn) in Home's own layer
        untilTimed(() -> added.stream().anyMatch(v -> v instanceof CaulyAdView)
                && added.stream().anyMatch(v -> v instanceof CriteoBannerAd)
                && added.stream().anyMatch(v -> v instanceof BannerAdView));
    }

    static boolean logged(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) return true;
        }
        return false;
    }
}
