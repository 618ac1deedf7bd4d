/*
 * Opens the multi-content player for one content id against a local TvServiceServer. It checks
 * that the info fragment fills in the name and a two-item list from the server, and that the clip
 * player fragment reaches playback. setUp grants permissions, starts the server and reports Wi-Fi
 * before any screen is built, and tearDown stops the server after each test. The screen's data
 * arrives asynchronously, so every check polls with TestSteps.until instead of asserting once.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tordenix.android.dmb.video.ui.clip.VideoClipPlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tvservice.TvServiceServer;

/** Life-price player: the content's info (lifeprice_info) and its list (lifeprice_List), and its stream. */
@RunWith(RobolectricTestRunner.class)
public class MultiContentPlayerActivityTest {

    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private TvServiceServer server;

    @Before
    public void setUp() throws Exception {
        VodTestSupport.grantPermissions();
        server = TvServiceServer.start();
        // Wi-Fi is reported before any activity exists, so the screen already sees it when it is
        // first built.
        VodTestSupport.onWifi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensTheLifePriceContentWithItsListAndPlaysIt() throws Exception {
        // Registers a 60000 ms length for the exact URL the player will open; the shadow media
        // player only knows sources registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl(TvServiceServer.FILE) + "/vod/301.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiContentPlayerActivity.class)
                .putExtra("SELECT_CC_CONTENT_ID", "301");
        final MultiContentPlayerActivity activity = Robolectric.buildActivity(MultiContentPlayerActivity.class, intent).setup().get();
        // Both fragments are found by tag, so renaming a tag in the activity breaks these lookups.
        final View info = activity.getSupportFragmentManager().findFragmentByTag("MultiContentPlayerFragment").getView();
        final VideoClipPlayerFragment player = (VideoClipPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoClipPlayerFragment");

        TestSteps.until(() -> "장보기 가격 비교".equals(((TextView) info.findViewById(R.id.clip_player_content_name)).getText().toString()));
        final ListView list = (ListView) info.findViewById(R.id.recommend_clip_list);
        TestSteps.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The first lifeprice_info request must carry the intent's id under content_id.
        assertEquals("301", server.received(TvServiceServer.EV, "/lifeprice_info").get(0).param("content_id"));

        // Waits until the container's first child is a SurfaceView, then calls every registered
        // surfaceCreated by hand, because Robolectric never creates a real surface; only after
        // that is playback expected.
        TestSteps.until(() -> {
            ViewGroup container = (ViewGroup) player.getView().findViewById(R.id.videotag_container);
            if (container.getChildCount() == 0 || !(container.getChildAt(0) instanceof SurfaceView)) {
                return false;
            }
            SurfaceView surface = (SurfaceView) container.getChildAt(0);
            for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                c.surfaceCreated(surface.getHolder());
            }
            return true;
        });
        TestSteps.until(player::isPlaying);
    }

    @Test
    public void aRecreatedPlayerShowsItsListAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiContentPlayerActivity.class)
                .putExtra("SELECT_CC_CONTENT_ID", "301");
        ActivityController<MultiContentPlayerActivity> controller = Robolectric.buildActivity(MultiContentPlayerActivity.class, intent).setup();
        // The first load is given time to run before the screen is recreated.
        VodTestSupport.settle(500);

        // the system recreates the screen from its saved state
        controller.recreate();
        // The fragment is looked up again on the new activity, because recreate replaces the
        // activity along with its fragments' views.
        final View info = controller.get().getSupportFragmentManager().findFragmentByTag("MultiContentPlayerFragment").getView();
        final ListView list = (ListView) info.findViewById(R.id.recommend_clip_list);
        // The recreated list must show both items again, now from saved state.
        TestSteps.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }
}
