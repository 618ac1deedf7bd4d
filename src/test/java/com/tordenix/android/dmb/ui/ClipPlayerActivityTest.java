/*
 * Plays clips in ClipPlayerActivity against a TvServiceServer started for each test, with
 * Robolectric's ShadowMediaPlayer given a duration, plus scheduled buffering, info or error
 * events, for each clip's stream URL. The activity hosts two fragments found by tag: the video
 * player, and the clip info with the list of its program's clips. Robolectric creates no real
 * surface, so surfaceReady finds the player's SurfaceView and fires its callbacks itself, and most
 * tests wait on it before expecting playback. The tests then advance the main looper's clock to
 * end clips and run the next-clip countdown, and check behaviour across pause, restart and
 * recreation.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordenix.android.dmb.video.core.VideoMediaPlayer;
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

import java.time.Duration;

import tvservice.TvServiceServer;

/** Clip player: the clip's info and its program's clips from the server, and the stream played. */
@RunWith(RobolectricTestRunner.class)
public class ClipPlayerActivityTest {

    private TvServiceServer server;

    @Before
    public void setUp() throws Exception {
        VodTestSupport.grantPermissions();
        server = TvServiceServer.start();
        VodTestSupport.onWifi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The stream URL that shadow media info must be registered under; it has to match the data
     * source the player sets, or the shadow player will not recognise it.
     */
    private String videoUrl(String contentId) {
        return server.baseUrl(TvServiceServer.FILE) + "/vod/" + contentId + ".mp4";
    }

    /**
     * Builds and fully sets up the activity with the clip's content id as its only extra.
     */
    private static ClipPlayerActivity open(String contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPlayerActivity.class)
                .putExtra("SELECT_CC_CONTENT_ID", contentId);
        return Robolectric.buildActivity(ClipPlayerActivity.class, intent).setup().get();
    }

    /** Waits until the clip plays and the list beside it shows its three clips. */
    private static void playsWithItsList(ClipPlayerActivity activity) throws Exception {
        // The surface must be reported created before playback can start, so this poll comes
        // before the isPlaying poll.
        TestSteps.until(() -> surfaceReady(activity));
        TestSteps.until(() -> player(activity).isPlaying());
        ListView clips = (ListView) list(activity).getView().findViewById(R.id.recommend_clip_list);
        TestSteps.until(() -> clips.getAdapter() != null && clips.getAdapter().getCount() == 3);
    }

    private static VideoClipPlayerFragment player(ClipPlayerActivity activity) {
        return (VideoClipPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoClipPlayerFragment");
    }

    private static Fragment list(ClipPlayerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("ClipPlayerFragment");
    }

    /** The host creates the player's surface. */
    private static boolean surfaceReady(ClipPlayerActivity activity) {
        // Scans the container's children for the first SurfaceView and calls surfaceCreated on
        // every callback registered with its fake holder. Each call to this method fires them
        // again, so a repeating poll also repeats the callbacks. It returns false while no
        // SurfaceView has been added.
        ViewGroup container = (ViewGroup) player(activity).getView().findViewById(R.id.videotag_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof SurfaceView) {
                SurfaceView surface = (SurfaceView) container.getChildAt(i);
                for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                    c.surfaceCreated(surface.getHolder());
                }
                return true;
            }
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheClipWithItsListAndPlaysItsStream() throws Exception {
        // MediaInfo(60000, 0) gives the clip a 60 second duration and no preparation delay, so it
        // is still playing for the whole test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl("C1011")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final ClipPlayerActivity activity = open("C1011");

        TestSteps.until(() -> surfaceReady(activity));
        View info = list(activity).getView();
        assertEquals("대하드라마 1회", text(info, R.id.clip_player_content_name));
        assertEquals("대하드라마", text(activity.getWindow().getDecorView(), R.id.title_name_text));
        ListView clips = (ListView) info.findViewById(R.id.recommend_clip_list);
        TestSteps.until(() -> clips.getAdapter() != null && clips.getAdapter().getCount() == 3);

        // The state comes from the fragment's VideoMediaPlayer; PLAYING is waited for before
        // isPlaying is asserted.
        TestSteps.until(() -> player(activity).getVideoMediaPlayer().getClipState() == VideoMediaPlayer.State.PLAYING);
        assertTrue(player(activity).isPlaying());
        // Playing a clip sends one cc_content_log request to the log host, naming its content id.
        TestSteps.until(() -> server.received(TvServiceServer.LOG, "/api/cc_content_log").size() == 1);
        assertEquals("C1011", server.received(TvServiceServer.LOG, "/api/cc_content_log").get(0).param("content_id"));

        // a tap on another clip of the list loads that clip
        View row = clips.getAdapter().getView(2, null, clips);
        // Row 2 is the third clip, C1013; both the shown name and the activity's selected id
        // switch to it.
        clips.performItemClick(row, 2, 0);
        TestSteps.until(() -> "대하드라마 3회".equals(text(list(activity).getView(), R.id.clip_player_content_name)));
        assertEquals("C1013", activity.getSelectCcContentId());
    }

    @Test
    public void aFinishedClipCountsDownToTheNextClip() throws Exception {
        // The first clip lasts 2 seconds so the looper can run it to its end; the second lasts 60
        // seconds so it is still playing when checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl("C1011")), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl("C1012")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final ClipPlayerActivity activity = open("C1011");
        playsWithItsList(activity);

        // the clip ends: the next clip is named and its countdown runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // After 2.5 seconds of looper time the 2 second clip has completed, so the portrait
        // next-clip panel is visible with the next clip's name.
        View video = player(activity).getView();
        assertEquals(View.VISIBLE, video.findViewById(R.id.next_clip_play_layout_port).getVisibility());
        assertEquals("대하드라마 2회", text(video, R.id.next_clip_name_port));

        // Six more seconds cover the countdown, after which the activity selects C1012 and shows
        // its name; the surface callbacks are fired again and the new clip is expected to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestSteps.until(() -> "C1012".equals(activity.getSelectCcContentId())
                && "대하드라마 2회".equals(text(list(activity).getView(), R.id.clip_player_content_name)));
        TestSteps.until(() -> surfaceReady(activity));
        TestSteps.until(() -> player(activity).isPlaying());
    }

    @Test
    public void aClipWhoseStreamSendsAMetadataUpdateStillEndsAndCountsDownToTheNextClip() throws Exception {
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(2000, 0);
        // A metadata update info event is scheduled 500 ms into the 2 second clip.
        clip.scheduleInfoAtOffset(500, MediaPlayer.MEDIA_INFO_METADATA_UPDATE, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl("C1011")), clip);
        final ClipPlayerActivity activity = open("C1011");
        playsWithItsList(activity);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        View video = player(activity).getView();
        // The info event must not leave the loading spinner showing; at 2.5 seconds the clip has
        // ended and the next-clip panel is up.
        assertEquals(View.GONE, video.findViewById(R.id.loading_progress).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.next_clip_play_layout_port).getVisibility());
    }

    @Test
    public void aPauseTappedWhileTheClipIsBufferingKeepsItPaused() throws Exception {
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // A buffer underrun starts 500 ms into playback and lasts 1000 ms, so the stream buffers
        // from 500 to 1500 ms.
        clip.scheduleBufferUnderrunAtOffset(500, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl("C1011")), clip);
        final ClipPlayerActivity activity = open("C1011");
        TestSteps.until(() -> surfaceReady(activity));
        TestSteps.until(() -> player(activity).isPlaying());
        // 700 ms falls inside that window, so the player's state is BUFFERING when the pause is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(VideoMediaPlayer.State.BUFFERING, player(activity).getVideoMediaPlayer().getClipState());

        player(activity).getView().findViewById(R.id.btnToggle).performClick();
        // 2000 ms more takes the clock past the end of buffering at 1500 ms; the player must still
        // not be playing, which shows the tapped pause was kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(player(activity).isPlaying());
    }

    @Test
    public void theNextClipCountdownGoesOnWhenTheUserComesBack() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl("C1011")), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl("C1012")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPlayerActivity.class)
                .putExtra("SELECT_CC_CONTENT_ID", "C1011");
        // The controller is kept so the test can pause, stop, restart and resume the same activity
        // mid-countdown.
        ActivityController<ClipPlayerActivity> controller = Robolectric.buildActivity(ClipPlayerActivity.class, intent).setup();
        final ClipPlayerActivity activity = controller.get();
        playsWithItsList(activity);

        // the clip ends and counts down; the user leaves the screen and comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The countdown text is visible, so the countdown has started before the user leaves.
        assertEquals(View.VISIBLE, player(activity).getView().findViewById(R.id.next_clip_count_text_port).getVisibility());
        controller.pause().stop();
        controller.restart().resume();

        // Six seconds after the return the countdown has had time to finish, so C1012 becomes the
        // selected clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestSteps.until(() -> "C1012".equals(activity.getSelectCcContentId()));
    }

    @Test
    public void aPlayerErrorShowsTheErrorPanelAndAnUnknownClipItsInfoPanel() throws Exception {
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // A server-died error is scheduled 500 ms into C3031's stream.
        broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl("C3031")), broken);
        final ClipPlayerActivity activity = open("C3031");
        TestSteps.until(() -> surfaceReady(activity));
        final View video = player(activity).getView();
        // The lambda advances the main looper by 100 ms on each poll, so the scheduled error is
        // reached while waiting for the portrait error layout.
        TestSteps.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return video.findViewById(R.id.top_portrait_err_layout).getVisibility() == View.VISIBLE;
        });
        assertEquals(activity.getString(R.string.msg_clip_media_content_err), text(video, R.id.top_portrait_err_msg_text));

        // C9999 is an id the server has no info for, so the clip info fragment shows its not-found
        // panel.
        final ClipPlayerActivity unknown = open("C9999");
        TestSteps.until(() -> list(unknown).getView().findViewById(R.id.clip_info_not_penal).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theClipAndListThatCameWhileTheUserWasAwayAreShownOnReturn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPlayerActivity.class)
                .putExtra("SELECT_CC_CONTENT_ID", "C1011");
        ActivityController<ClipPlayerActivity> controller = Robolectric.buildActivity(ClipPlayerActivity.class, intent);
        // Taken before create, so the same instance is inspected after the restart.
        final ClipPlayerActivity activity = controller.get();

        // the user leaves before the clip's info and list have come, and comes back after they came
        controller.create().start().resume().pause().stop();
        // Both the content info request and the clip list request on the ev host must have arrived
        // while the activity is stopped.
        TestSteps.until(() -> server.received(TvServiceServer.API3, "/api/ihq_content_info").size() == 1
                && server.received(TvServiceServer.EV, "/clip_list").size() == 1);
        VodTestSupport.settle(500);
        controller.restart().resume();

        final View info = list(activity).getView();
        final ListView clips = (ListView) info.findViewById(R.id.recommend_clip_list);
        TestSteps.until(() -> clips.getAdapter() != null && clips.getAdapter().getCount() == 3
                && "대하드라마 1회".equals(text(info, R.id.clip_player_content_name)));
    }

    @Test
    public void clipHomeTappedBeforeTheClipInfoCameOpensClipHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPlayerActivity.class)
                .putExtra("SELECT_CC_CONTENT_ID", "C1011");
        // Only create, start and resume run, with nothing awaited, so the clip info has not come
        // back when the clip home button is clicked.
        ClipPlayerActivity activity = Robolectric.buildActivity(ClipPlayerActivity.class, intent).create().start().resume().get();

        activity.findViewById(R.id.clip_home_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipHomeActivity.class.getName(), next.getComponent().getClassName());
        // Even without the clip's info, the button opens ClipHomeActivity and the player finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedPlayerShowsItsClipListAndPlaysTheClip() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl("C1011")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPlayerActivity.class)
                .putExtra("SELECT_CC_CONTENT_ID", "C1011");
        ActivityController<ClipPlayerActivity> controller = Robolectric.buildActivity(ClipPlayerActivity.class, intent).setup();
        // Waiting for the surface makes sure the first instance has its player running before it
        // is recreated.
        TestSteps.until(() -> surfaceReady(controller.get()));

        // the system recreates the screen from its saved state
        controller.recreate();
        // After recreate, controller.get() returns the new instance, so its fragments are looked
        // up afresh.
        final ClipPlayerActivity activity = controller.get();
        final ListView clips = (ListView) list(activity).getView().findViewById(R.id.recommend_clip_list);
        TestSteps.until(() -> clips.getAdapter() != null && clips.getAdapter().getCount() == 3);
        TestSteps.until(() -> surfaceReady(activity));
        TestSteps.until(() -> player(activity).isPlaying());
    }
}
