/*
 * Opens ClipHomeActivity against a TvServiceServer started for each test, either with a program id
 * or with a clip group name, and checks the title, the clip rows and the player intent a tap
 * builds. Other tests cover paging driven by the list's scroll listener, a failed answer versus an
 * empty group answer, the adult login results delivered through setServiceMsg, and a page that
 * arrives while the screen is stopped. Answers come back off the main thread, so checks poll with
 * TestSteps.until or wait with VodTestSupport.settle.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.tordenix.android.dmb.core.shared.SharedPref;

import java.util.ArrayList;
import java.util.List;

import tvservice.TvServiceServer;

/** Clip home: a program's clips from the server, paging, the empty and failed answers, adult clips. */
@RunWith(RobolectricTestRunner.class)
public class ClipHomeActivityTest {

    private TvServiceServer server;

    @Before
    public void setUp() throws Exception {
        // Permissions are granted before the server starts and before any activity is built.
        VodTestSupport.grantPermissions();
        server = TvServiceServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the activity fully through setup, with one string extra naming what to show.
     */
    private static ClipHomeActivity open(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipHomeActivity.class).putExtra(extra, value);
        return Robolectric.buildActivity(ClipHomeActivity.class, intent).setup().get();
    }

    private static ListView list(ClipHomeActivity activity) {
        return (ListView) activity.findViewById(R.id.clip_home_list);
    }

    @Test
    public void programShowsItsClipsAndATapOpensThePlayer() throws Exception {
        final ClipHomeActivity activity = open(ClipHomeActivity.MOVE_PROGRAM_ID, "P101");
        // The adapter can still be null when polling begins, so it is checked before the three
        // clips of P101 are counted.
        TestSteps.until(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 3);

        assertEquals("대하드라마", ((TextView) activity.findViewById(R.id.title_name_text)).getText().toString());
        ListView list = list(activity);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("대하드라마 2회", ((TextView) row.findViewById(R.id.clip_contents_name)).getText().toString());

        // Clicking row 1 should start the player for the second clip, C1012, as a non-adult clip;
        // the IS_ADULT default is the opposite of the expected value, so a missing extra fails the
        // assert.
        list.performItemClick(row, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C1012", next.getStringExtra("SELECT_CC_CONTENT_ID"));
        assertFalse(next.getBooleanExtra("IS_ADULT", true));
    }

    /**
     * Collects the page parameter of every request the server got on one host and path, in arrival
     * order, so the paging asserts can compare the whole sequence.
     */
    private List<String> pagesAsked(String host, String path) {
        List<String> pages = new ArrayList<String>();
        for (TvServiceServer.Request r : server.received(host, path)) {
            pages.add(r.param("page"));
        }
        return pages;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAnEmptyOne() throws Exception {
        final ClipHomeActivity activity = open(ClipHomeActivity.MOVE_PROGRAM_ID, "P101");
        TestSteps.until(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 3);
        ListView list = list(activity);

        // onScroll with first visible 0, 3 visible and 3 in total reports the last row on screen,
        // which the test expects to request page 2.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 3, 3);
        TestSteps.until(() -> pagesAsked(TvServiceServer.API3, "/api/ihq_program_contents").size() == 2
                && activity.findViewById(R.id.pb_loading_program_info).getVisibility() == View.GONE);
        // Page 2 came back with no clips, so once the spinner hides the row count stays at 3.
        VodTestSupport.settle(200);
        assertEquals(3, list.getAdapter().getCount());

        // page 2 was empty: the end of the list asks for nothing more
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 3, 3);
        VodTestSupport.settle(300);
        // Only pages 1 and 2 were requested; the second scroll to the end asked for no page 3.
        assertEquals("[1, 2]", pagesAsked(TvServiceServer.API3, "/api/ihq_program_contents").toString());
    }

    @Test
    public void aFailedAnswerShowsTheEmptyPanelAndAnEmptyGroupListsNothing() throws Exception {
        // P999 is a program the server fails to answer: the empty panel shows and no adapter is
        // set.
        final ClipHomeActivity failed = open(ClipHomeActivity.MOVE_PROGRAM_ID, "P999");
        TestSteps.until(() -> failed.findViewById(R.id.clip_list_not_penal).getVisibility() == View.VISIBLE);
        assertEquals(null, list(failed).getAdapter());

        // a clip group (Home's tiles pass WC..) is asked from the ev server's clip list
        final ClipHomeActivity empty = open(ClipHomeActivity.MOVE_GROUP_NAME, "WC04");
        // Waits for both the single clip_list request on the ev host and the spinner hiding, so
        // the asserts see the finished empty answer: no adapter, and the not-found panel stays
        // hidden.
        TestSteps.until(() -> server.received(TvServiceServer.EV, "/clip_list").size() == 1
                && empty.findViewById(R.id.pb_loading_program_info).getVisibility() == View.GONE);
        assertEquals("WC04", server.received(TvServiceServer.EV, "/clip_list").get(0).param("cc_group_id2"));
        assertEquals(null, list(empty).getAdapter());
        assertEquals(View.GONE, empty.findViewById(R.id.clip_list_not_penal).getVisibility());
    }

    @Test
    public void theAdultLoginPageOpensTheAdultClipOrEndsTheLogin() throws Exception {
        ClipHomeActivity activity = open(ClipHomeActivity.MOVE_PROGRAM_ID, "P101");
        // Message 102 with a content id opens that clip as an adult clip, passing the program id
        // as its adult category.
        activity.setServiceMsg(102, 0, 0, "C1011");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C1011", next.getStringExtra("SELECT_CC_CONTENT_ID"));
        assertTrue(next.getBooleanExtra("IS_ADULT", false));
        assertEquals("P101", next.getStringExtra("ADULT_CATEGORY"));

        ClipHomeActivity other = open(ClipHomeActivity.MOVE_PROGRAM_ID, "P101");
        SharedPref.save(other, "ADULT_LOGIN_CONTINUE", true);
        // Message 199 clears the ADULT_LOGIN_CONTINUE flag saved just before and finishes the
        // screen.
        other.setServiceMsg(199, 0, 0, null);
        assertFalse(SharedPref.getBoolean(other, "ADULT_LOGIN_CONTINUE", true));
        assertTrue(other.isFinishing());
    }

    @Test
    public void aPageThatCameWhileTheUserWasAwayIsLoadedOnReturn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipHomeActivity.class)
                .putExtra(ClipHomeActivity.MOVE_PROGRAM_ID, "P101");
        ActivityController<ClipHomeActivity> controller = Robolectric.buildActivity(ClipHomeActivity.class, intent);
        // get() before create() keeps the instance, so the same activity can be checked after it
        // is restarted.
        final ClipHomeActivity activity = controller.get();

        // the user leaves before the first page has come, and comes back after it came
        controller.create().start().resume().pause().stop();
        TestSteps.until(() -> pagesAsked(TvServiceServer.API3, "/api/ihq_program_contents").size() == 1);
        // The extra settle gives the answer time to be handled while the activity is stopped,
        // before it is restarted and resumed.
        VodTestSupport.settle(500);
        controller.restart().resume();

        TestSteps.until(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading_program_info).getVisibility());
    }
}
