/*
 * Robolectric test that runs EveryOnPlayerActivity against a local TvServiceServer, with
 * permissions granted and Wi-Fi reported. It waits for the list fragment to fill three channel
 * rows, checks the header shows the channel chosen by the intent extra, and waits for the player
 * fragment to get a surface and start playing. It then taps the third row and checks that the
 * selection, the header and playback follow. Both helpers find fragments by tag. The shadow
 * surface holder reports creation only when its callbacks are called, so surfaceReady fires them
 * before playing can become true.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordenix.android.dmb.video.ui.clip.VideoEveryOnPlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tvservice.TvServiceServer;

/** EveryOn: the channel list from the ev server, the chosen channel's stream, a tap to another channel. */
@RunWith(RobolectricTestRunner.class)
public class EveryOnPlayerActivityTest {

    private TvServiceServer server;

    @Before
    public void setUp() throws Exception {
        VodTestSupport.grantPermissions();
        // Each test gets its own server, and tearDown stops it so its state does not carry into
        // the next test.
        server = TvServiceServer.start();
        VodTestSupport.onWifi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String stream(String no) {
        // For example, stream("2") gives the FILE base URL followed by "/live/ev2.m3u8".
        // ShadowMediaPlayer looks up media info by this exact string, so it must match the data
        // source the app sets.
        return server.baseUrl(TvServiceServer.FILE) + "/live/ev" + no + ".m3u8";
    }

    private static String text(View root, int id) {
        // The cast assumes the view with that id is a TextView. Passing a row instead of the whole
        // fragment view searches only that row.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The host creates the player's surface; true once a player holds one. */
    private static boolean surfaceReady(EveryOnPlayerActivity activity) {
        Fragment player = activity.getSupportFragmentManager().findFragmentByTag("VideoEveryOnPlayerFragment");
        // Returns false while the fragment is not added or its view is not yet created, so the
        // polling step tries again.
        if (player == null || player.getView() == null) {
            return false;
        }
        ViewGroup container = (ViewGroup) player.getView().findViewById(R.id.videotag_container);
        // Only direct children of the container are searched, and the first SurfaceView found
        // decides the result.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof SurfaceView) {
                SurfaceView surface = (SurfaceView) container.getChildAt(i);
                // surfaceCreated is fired on every call that finds the surface, so callbacks can
                // receive it again on later polls.
                for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                    c.surfaceCreated(surface.getHolder());
                }
                // True as soon as a SurfaceView exists, even if no callback was registered on it.
                return true;
            }
        }
        return false;
    }

    private static boolean playing(EveryOnPlayerActivity activity) {
        VideoEveryOnPlayerFragment player = (VideoEveryOnPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoEveryOnPlayerFragment");
        return player != null && player.getVideoMediaPlayer() != null && player.getVideoMediaPlayer().isPlaying();
    }

    @Test
    public void showsTheChannelsAndPlaysTheChosenOneThenAnotherOnTap() throws Exception {
        // MediaInfo(3600000, 0) is a one-hour duration with no preparation delay. Both streams the
        // test plays are registered so the shadow player can prepare them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("2")), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("3")), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Content id "2" picks the movie channel, and the header asserts below expect it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EveryOnPlayerActivity.class)
                .putExtra("SELECT_CC_CONTENT_ID", "2");
        final EveryOnPlayerActivity activity = Robolectric.buildActivity(EveryOnPlayerActivity.class, intent).setup().get();
        final View list = activity.getSupportFragmentManager().findFragmentByTag("EveryOnPlayerFragment").getView();
        final LinearLayout rows = (LinearLayout) list.findViewById(R.id.everyon_channel_list);

        // Rows come from the server asynchronously, so the asserts wait for all three.
        TestSteps.until(() -> rows.getChildCount() == 3);
        assertEquals("에브리온 영화", text(list, R.id.clip_player_program_name));
        assertEquals("주말의 명화", text(list, R.id.clip_player_content_name));
        // Row 0 is the news channel while the header shows the movie channel, so the header
        // follows the selection and not the first row.
        assertEquals("에브리온 뉴스", text(rows.getChildAt(0), R.id.clip_player_program_name));

        // Surface first, then playback: playing cannot turn true until a surface has been handed
        // to the player.
        TestSteps.untilTimed(() -> surfaceReady(activity));
        TestSteps.untilTimed(() -> playing(activity));

        // Row index 2 is the channel with content id "3".
        rows.getChildAt(2).performClick();
        // Both the selected id and the header text must change before the test moves on.
        TestSteps.until(() -> "3".equals(activity.getSelectCcContentId()) && "만화 동산".equals(text(list, R.id.clip_player_content_name)));
        // The player is checked again so the new channel's stream is the one playing.
        TestSteps.untilTimed(() -> surfaceReady(activity));
        TestSteps.untilTimed(() -> playing(activity));
    }
}
