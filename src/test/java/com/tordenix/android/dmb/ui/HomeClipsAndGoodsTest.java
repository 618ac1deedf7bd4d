/*
 * Robolectric test that builds Home against a local TvServiceServer after clearing the goods-list
 * timestamp. It waits until the clip carousel has pages and the goods grid has one item. It checks
 * the goods row's title and price and that the goods channel "SHOP1" has a CDN URL. It then
 * instantiates the carousel's first page, checks its name and clicks it. Finally it skips started
 * activities until one targets ClipPlayerActivity and checks it carries that page's content id.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tordenix.android.dmb.Home;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.ui.adapter.dmb.HomeClipListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tvservice.TvServiceServer;

/**
 * Home's clip carousel (cc_popular_contents) whose page opens the clip player, and its
 * home-shopping goods (tc goodslist) with their title and price.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeClipsAndGoodsTest {

    private TvServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every requested permission so startup is not held at a prompt.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsTheClipCarouselAndTheGoodsAndAClipOpensThePlayer() throws Exception {
        Intent intent = new Intent("com.tordenix.android.dmb.HOME");
        // setClass makes the HOME-action intent explicit to Home.
        intent.setClass(RuntimeEnvironment.getApplication(), Home.class);
        // the goods list is asked at most once a minute per process; a new start asks again
        TcGoodsListManager.getInstance(RuntimeEnvironment.getApplication()).resetTcgoodsTime();
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, intent).setup();
        final Home home = controller.get();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.pager_view);
        final GridView goods = (GridView) home.findViewById(R.id.tcgoods_gridview);
        // Both lists load from the server asynchronously; the goods grid must hold exactly one
        // item.
        TestSteps.untilTimed(() -> pager.getAdapter().getCount() > 0 && goods.getAdapter().getCount() == 1);

        // getView with a null convertView builds the row fresh, without the grid having to lay it
        // out.
        View goodsRow = goods.getAdapter().getView(0, null, goods);
        assertEquals("무선 청소기", ((TextView) goodsRow.findViewById(R.id.tc_home_item_title)).getText().toString());
        // Only the start of the price text is checked; anything the app appends after 259000 is
        // ignored.
        assertTrue(((TextView) goodsRow.findViewById(R.id.tc_home_item_price)).getText().toString().startsWith("259000"));
        // and the stream the goods player (TcGoodsPlayerView) plays
        assertFalse(TextUtils.isEmpty(TcGoodsListManager.getInstance(home).getSyncTcChannel("SHOP1").getCdnUrl()));

        HomeClipListAdapter clips = (HomeClipListAdapter) pager.getAdapter();
        // The cast relies on this adapter returning the page View itself from instantiateItem.
        View page = (View) clips.instantiateItem(pager, 0);
        // The content id is read before the click so the started intent can be compared with it.
        String contentId = clips.getItem(0).getContent_id();
        assertEquals(clips.getItem(0).getContent_name(), ((TextView) page.findViewById(R.id.clip_contents_name)).getText().toString());
        page.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Skips started activities that are not ClipPlayerActivity, counting intents with no
        // component as non-matches. If none match, next becomes null and the assert below throws.
        while (next != null && !ClipPlayerActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(contentId, next.getStringExtra("SELECT_CC_CONTENT_ID"));
        controller.pause().stop().destroy();
    }
}
