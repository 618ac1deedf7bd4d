/*
 * Exercises the clip screens' ads under Robolectric against a local TvServiceServer, each test
 * seeding the server's ad data before building ClipHomeActivity. One test follows the program
 * banner from a Cauly failure on to Criteo once the main looper clock passes the next banner turn.
 * Another downloads a zapping list holding a native ad and looks for its text in the clip list's
 * first row. A third plays AdMob's side of a custom event banner request through AdMobRequest. The
 * tests read log lines (logged), view trees (text) and listener answers (AdMobRequest.answers).
 */
package com.tordenix.android.dmb.ads;

import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.ALL_HOURS;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.location;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.placement;
import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.platform;
import static com.tordenix.android.dmb.ads.DmbHomeAdsManagerTest.logged;
import static com.tordenix.android.dmb.ads.DmbHomeAdsManagerTest.serve;
import static com.tordenix.android.dmb.ui.TestSteps.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.gson.JsonParser;
import com.tordenix.android.dmb.ads.fennera.FenneraBannerAdHelper;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.service.ZappingsDownloadService;
import com.tordenix.android.dmb.ui.ClipHomeActivity;
import com.tordenix.android.dmb.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tvservice.SdkEndpoints;
import tvservice.TvServiceServer;

/**
 * The clip screens' ads (ClipVerticalAdsManager): the program banner rotation and the native ad
 * row of the clip lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipVerticalAdsManagerTest {

    private TvServiceServer mServer;
    private Application mApp;
    private ActivityController<ClipHomeActivity> mClipHome;

    @Before
    public void setUp() throws Exception {
        // This runs before the server and the activity exist, so their receivers register on the
        // fresh local broadcast manager.
        DmbHomeAdsManagerTest.freshLocalBroadcasts();
        mServer = TvServiceServer.start();
        mApp = RuntimeEnvironment.getApplication();
        // Static reset of the platform exposure state, so rotation left by another test does not
        // carry over.
        AdsAccountHelper.PlatformListExpose.reset();
    }

    @After
    public void tearDown() {
        // The null check covers a test that failed before building the screen; the screen is
        // destroyed before its server stops.
        if (mClipHome != null) mClipHome.pause().stop().destroy();
        mServer.stop();
    }

    @Test
    public void programBannerWithoutACaulyAdGoesOnToCriteoAtTheNextBannerTurn() throws Exception {
        // Two banner platforms for the program placement at location 54, Cauly listed first and
        // Criteo second.
        serve(mServer, mApp, placement("program", location("54",
                platform("cauly", 10, "Y", 1, ALL_HOURS),
                platform("criteo", 10, "N", 1, ALL_HOURS))));

        mClipHome = Robolectric.buildActivity(ClipHomeActivity.class).setup();
        untilTimed(() -> logged("CaulyBannerAdHelper", "onFailedToReceiveAd()"));
        // Criteo has not been asked yet, so the move to it waits for the timed banner turn rather
        // than following Cauly's failure at once.
        assertTrue(!logged("DmbVerticalAdsManager", "showCriteoBanner()"));

        // the clip screens move to the next banner platform when the banner time comes round
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        untilTimed(() -> logged("CriteoBannerAdHelper", "onAdRequestFailed()"));
    }

    @Test
    public void clipListRowShowsTheServersHouseNativeAd() throws Exception {
        // The clip_native placement at location 55 names the tordenix platform, whose ad comes
        // from the zapping list entry with ad_loc 55 added below.
        serve(mServer, mApp, placement("clip_native", location("55", platform("tordenix", 17, "Y", 1, ALL_HOURS))));
        // the server's zapping list holds a native list ad (location 55)
        mServer.data().zappings.getAsJsonArray("campaigns").get(0).getAsJsonObject().getAsJsonArray("ad")
                .add(JsonParser.parseString("{\"seq\": \"55\", \"ad_loc\": \"55\", \"bnr_titl\": \"추천\", \"bnr_desc\": \"오늘의 추천 클립\","
                        + " \"img_url\": \"/upload/zapping/55.jpg\", \"impr_hour\": " + ALL_HOURS + ", \"exposure_ch\": [],"
                        + " \"bnr_url\": \"\", \"bnr_type\": \"03\", \"link_url\": \"\", \"bnr_tag\": \"clip\", \"btns\": []}"));
        // the zapping list Home has downloaded for the member
        DmbHomeAdsManagerTest.returningMember(mServer, mApp);
        // The app version row carries member_seq A0000001, the same member returningMember
        // registers with the server.
        ContentValues member = new ContentValues();
        member.put("member_seq", "A0000001");
        new DMBTables.AppVersionQuery().insertAppVersion(mApp.getContentResolver(), member);
        // The service is run directly with create and startCommand (flags 0, start id 1), as the
        // system would start it.
        Robolectric.buildService(ZappingsDownloadService.class, new Intent(mApp, ZappingsDownloadService.class)).create().startCommand(0, 1);
        // The test waits for the zapping_img_download flag before opening the clip screen, so the
        // screen opens only after the download has finished.
        untilTimed(() -> SharedPref.getBoolean(mApp, "zapping_img_download", false));

        // the clips of one program, as a program on Home opens them
        Intent program = new Intent(mApp, ClipHomeActivity.class).putExtra(ClipHomeActivity.MOVE_PROGRAM_ID, "P101");
        // The screen is opened for program P101 through MOVE_PROGRAM_ID.
        mClipHome = Robolectric.buildActivity(ClipHomeActivity.class, program).setup();
        final ListView list = mClipHome.get().findViewById(R.id.clip_home_list);
        // Passes when the list's first row holds a TextView whose text is exactly the ad's
        // bnr_desc, found anywhere in that row's view tree.
        untilTimed(() -> list.getChildCount() > 0 && text(list.getChildAt(0), "오늘의 추천 클립"));
    }

    /**
     * AdMob's mediation asks the Fennera custom event for a banner while a clip screen (which has
     * its own Fennera banner helper on its banner layer) is open.
     */
    @Test
    public void admobGetsTheMediatedFenneraBannerAsAViewOfItsOwn() throws Exception {
        // the Fennera server has an ad for the clip banner unit
        mServer.on(SdkEndpoints.FENNERA, "/servlet/API/ver2.0/JSON/sNo/41166/AD", r -> JsonParser.parseString("""
                {"client": [{"target": "AT", "data": [{"s": "41166", "img": "{base:www.adhost.example}/img/41166.png",
                             "purl": "{base:www.adhost.example}/landing?sc=S41166"}]}]}
                """));
        // The clip screen is open, with its own Fennera banner helper on its banner layer, before
        // the mediation request below is made.
        mClipHome = Robolectric.buildActivity(ClipHomeActivity.class).setup();

        // A second, separate FenneraBannerAdHelper is given the open screen as AdMob's mediation
        // would, alongside the screen's own helper.
        AdMobRequest admob = AdMobRequest.of(new FenneraBannerAdHelper(), mClipHome.get());
        // Waits for the first answer, whichever of loaded or failed comes.
        untilTimed(() -> !admob.answers.isEmpty());
        assertEquals("loaded", admob.answers.get(0));
        // AdMob puts the banner into its own view, which needs a view without a parent
        assertNull(admob.banner.getParent());
    }

    /** A banner request as AdMob's mediation makes it to a custom event, and the answers it gets. */
    static class AdMobRequest implements CustomEventBannerListener {
        /**
         * Answers in the order the custom event reports them, each "loaded" or "failed".
         */
        final List<String> answers = new ArrayList<>();
        /**
         * The view from the latest onAdLoaded; null until a load succeeds.
         */
        View banner;

        /**
         * Only the screen, this listener and BANNER size are given; server parameter, mediation
         * request and extras are null. The method returns at once, and results arrive later
         * through the listener.
         */
        static AdMobRequest of(CustomEventBanner customEvent, Activity screen) {
            AdMobRequest request = new AdMobRequest();
            customEvent.requestBannerAd(screen, request, null, AdSize.BANNER, null, null);
            return request;
        }

        @Override public void onAdLoaded(View view) { banner = view; answers.add("loaded"); }
        /**
         * The error code is dropped; tests only tell failure from success.
         */
        @Override public void onAdFailedToLoad(int errorCode) { answers.add("failed"); }
        /**
         * The remaining callbacks record nothing because the tests read only load results.
         */
        @Override public void onAdOpened() {}
        @Override public void onAdClicked() {}
        @Override public void onAdClosed() {}
        @Override public void onAdLeftApplication() {}
    }

    /**
     * Depth-first search that returns true at the first TextView whose text equals the given
     * string exactly. contentEquals compares against the CharSequence without converting it. Views
     * that are neither TextView nor ViewGroup, and empty groups, give false.
     */
    static boolean text(android.view.View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (text(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
