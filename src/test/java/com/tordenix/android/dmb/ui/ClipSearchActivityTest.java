/*
 * Runs ClipSearchActivity against a TvServiceServer started for each test and the app's clip
 * search table. The first test waits for the recommended words, submits a typed word through the
 * editor's search action, checks that the word is stored at once, waits for the results and opens
 * the player from one; a second screen then lists the stored word. The second test fills the table
 * with five words, searches a sixth, and checks that only the five newest remain and that deleting
 * a row removes it from both the table and the screen.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.ClipSearchHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import tvservice.TvServiceServer;

/** Clip search: recommendations, a typed search stored as a recent word, its results, a tap to the player. */
@RunWith(RobolectricTestRunner.class)
public class ClipSearchActivityTest {

    private TvServiceServer server;

    @Before
    public void setUp() throws Exception {
        VodTestSupport.grantPermissions();
        server = TvServiceServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the search word text of the child at index in a word list layout; used for both the
     * recommended and the recent lists.
     */
    private static String firstText(ViewGroup list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.clip_search_word_txt)).getText().toString();
    }

    @Test
    public void aTypedSearchIsStoredListedAgainAndItsResultOpensThePlayer() throws Exception {
        ActivityController<ClipSearchActivity> controller = Robolectric.buildActivity(ClipSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClipSearchActivity.class)).setup();
        final ClipSearchActivity activity = controller.get();
        final ViewGroup recommended = (ViewGroup) activity.findViewById(R.id.clip_search_recommend_list_layout);
        // the server's keywords (3) and recommended programs (2)
        TestSteps.until(() -> recommended.getChildCount() == 5);
        assertEquals("드라마", firstText(recommended, 0));

        EditText edit = (EditText) activity.findViewById(R.id.clip_search_edit_text);
        edit.setText("예능");
        // Firing the editor's search action submits the typed word as a search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The word is read back right after the action, before any server answer is awaited, so it
        // must already be stored.
        ArrayList<ClipSearchHistory> stored = DMBTables.ClipSearchQuery.getSearchList(activity.getContentResolver());
        assertEquals(1, stored.size());
        assertEquals("예능", stored.get(0).getmSearchHistrory());

        final ListView results = (ListView) activity.findViewById(R.id.clip_search_result_contents_list);
        // Two content results and one program row are expected from the server's answer for the
        // word.
        TestSteps.until(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 2);
        assertEquals("예능", server.received(TvServiceServer.API3, "/api/cc_search_keyword").get(0).param("cc_search_keyword"));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.clip_search_result_programs_list)).getChildCount());

        View row = results.getAdapter().getView(0, null, results);
        results.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C3031", next.getStringExtra("SELECT_CC_CONTENT_ID"));
        // Tapping a result opens the player for C3031 and closes the search screen.
        assertTrue(activity.isFinishing());

        // the next search screen lists the stored word
        final ClipSearchActivity again = Robolectric.buildActivity(ClipSearchActivity.class).setup().get();
        // A new search screen built without an intent shows the recent layout, with the stored
        // word as its one row.
        ViewGroup recent = (ViewGroup) again.findViewById(R.id.clip_search_recent_list_layout);
        assertEquals(View.VISIBLE, again.findViewById(R.id.clip_search_recent_layout).getVisibility());
        assertEquals(1, recent.getChildCount());
        assertEquals("예능", firstText(recent, 0));
    }

    /**
     * Types the word and fires the search action, as the first test does inline.
     */
    private static void search(ClipSearchActivity activity, String word) {
        EditText edit = (EditText) activity.findViewById(R.id.clip_search_edit_text);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void recentWordsKeepTheFiveNewestAndOneCanBeDeleted() throws Exception {
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        for (String word : new String[] { "하나", "둘", "셋", "넷", "다섯" }) {
            DMBTables.ClipSearchQuery.insert(word, cr);
            // The short sleeps keep each insert a few milliseconds after the previous one, so the
            // newest-first order the asserts expect is unambiguous.
            Thread.sleep(3);
        }
        ClipSearchActivity activity = Robolectric.buildActivity(ClipSearchActivity.class).setup().get();
        // Another pause puts the searched word after all five inserts.
        Thread.sleep(3);
        search(activity, "여섯");
        ArrayList<ClipSearchHistory> stored = DMBTables.ClipSearchQuery.getSearchList(cr);
        // Six words went in and five remain, newest first: 여섯 at the top and 둘 last, so the
        // oldest, 하나, was dropped.
        assertEquals(5, stored.size());
        assertEquals("여섯", stored.get(0).getmSearchHistrory());
        assertEquals("둘", stored.get(4).getmSearchHistrory());

        ClipSearchActivity again = Robolectric.buildActivity(ClipSearchActivity.class).setup().get();
        ViewGroup recent = (ViewGroup) again.findViewById(R.id.clip_search_recent_list_layout);
        assertEquals(5, recent.getChildCount());
        // Deleting the first row, the newest word, removes it from both the table and the layout,
        // leaving 다섯 at the top.
        recent.getChildAt(0).findViewById(R.id.clip_search_word_delete_btn).performClick();
        assertEquals(4, DMBTables.ClipSearchQuery.getSearchList(cr).size());
        assertEquals(4, recent.getChildCount());
        assertEquals("다섯", firstText(recent, 0));
    }
}
