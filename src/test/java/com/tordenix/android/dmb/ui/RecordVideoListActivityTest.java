/*
 * Robolectric tests that create recordings on disk and in the recording table through recording(),
 * open the list screen through openList(), then drive it by clicking its rows and buttons.
 * recording() also sets the manufacturer and grants permissions, so it runs before the list is
 * opened or brought back. openList() finds the list activity by its action through the package
 * manager, so the class the manifest maps to that action is the one tested. Started intents are
 * passed to the player activities to check playback, and deletion is checked against the folder,
 * the table and the .record.json file beside the recordings.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.recordplayer.LGRecordVideoPlayerActivity;
import com.tordenix.android.dmb.recordplayer.SSPTRecordVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The record list (SDMB_RECORD_VIDEO_LIST) on a Samsung phone shows the recorded file, and a tap
 * plays it in the Samsung/Pantech record player through the tuner (stand-in); edit deletes a
 * checked recording (its file and its row).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoListActivityTest {

    @Test
    public void listedRecordingPlaysOnTap() throws Exception {
        recording("20240101_120000");
        RecordVideoListActivity list = openList();
        ListView listView = list.findViewById(R.id.rec_video_listview);
        assertEquals(1, listView.getAdapter().getCount());

        // getView with a null convertView inflates a fresh row outside the ListView's layout, so
        // row 0 can be clicked without waiting for layout.
        View row = listView.getAdapter().getView(0, null, listView);
        row.findViewById(R.id.root_rec_video_list_itemgroup).performClick();
        // getNextStartedActivity returns the intent the click started and removes it from the
        // shadow's queue.
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("com.tordenix.android.dmb.SDMB_RECORD_VIDEO_PLAYER", play.getAction());

        // The player is built from the started intent itself, so it gets whatever the list put
        // into that intent.
        SSPTRecordVideoPlayerActivity player = Robolectric.buildActivity(SSPTRecordVideoPlayerActivity.class, play).setup().get();
        // Two seconds of main-looper time let the player's posted work run before the loading view
        // and finishing state are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.loading).getVisibility());
        assertTrue(!player.isFinishing());
    }

    @Test
    public void lgPlayerPlaysAgainWhenTheUserComesBack() throws Exception {
        recording("20240101_120000");
        // Set after recording(), which sets its own manufacturer; set before it, this value would
        // be overwritten before the list opens.
        ShadowBuild.setManufacturer("LGE");
        RecordVideoListActivity list = openList();
        ListView listView = list.findViewById(R.id.rec_video_listview);
        // The path is read back from the adapter so the media info below is registered under
        // exactly the path the player opens.
        String path = ((RecordVideoFileData) listView.getAdapter().getItem(0)).getFilePath();
        // the phone's media player plays the five-second recording
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.root_rec_video_list_itemgroup).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();

        ActivityController<LGRecordVideoPlayerActivity> controller = Robolectric.buildActivity(LGRecordVideoPlayerActivity.class, play).setup();
        LGRecordVideoPlayerActivity player = controller.get();
        // The surface view is the first child of the videoSurface container, and its fake holder
        // keeps the callbacks the player registered.
        SurfaceView surface = (SurfaceView) ((ViewGroup) player.findViewById(R.id.videoSurface)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so surfaceCreated is fired by hand on each
        // registered callback before playback is checked.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        // home and back: the window's surface goes away while the screen is in the background
        controller.pause();
        // The surface is destroyed after pause and created again only after resume, so playing
        // must resume from the new surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
        // saveInstanceState between stop and restart keeps the lifecycle order the activity goes
        // through when it leaves the screen and returns.
        controller.stop().saveInstanceState(new Bundle()).restart().start().resume();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void editDeletesTheCheckedRecording() throws Exception {
        // Two recordings with different names, so the one left can be told apart from the deleted
        // one.
        recording("20240101_120000");
        recording("20240102_120000");
        final RecordVideoListActivity list = openList();
        final ListView listView = list.findViewById(R.id.rec_video_listview);
        assertEquals(2, listView.getAdapter().getCount());
        // Running the looper lays out the rows that getChildAt relies on below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Item 0 is taken because getChildAt(0) below is the first row on screen.
        String deleted = ((RecordVideoFileData) listView.getAdapter().getItem(0)).getFilePath();

        // The list relays its rows (reused) in edit mode; the first row's check box marks it.
        list.findViewById(R.id.btn_edit_rec_video_list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt returns a laid-out row, so this is the check box actually shown after edit
        // mode relaid the list.
        listView.getChildAt(0).findViewById(R.id.recvideolist_del_check).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Delete asks for confirmation, and the positive button of the latest dialog confirms it.
        list.findViewById(R.id.btn_delete_video).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Files and table are checked only once the adapter has shrunk to one row.
        TestSteps.until(() -> listView.getAdapter().getCount() == 1);

        assertFalse(new File(deleted).exists());
        // The table is queried directly to show the row is gone from storage, not only from the
        // adapter.
        List<RecordVideoFileData> left = DMBTables.RecordVideoQuery.getAllRecordVideoFileDataList(list.getContentResolver());
        assertEquals(1, left.size());
        assertTrue(new File(left.get(0).getFilePath()).exists());
        assertNotEquals(deleted, left.get(0).getFilePath());
        // .record.json in the recordings folder must lose the deleted file's name and keep the
        // other one, so deleting updates this file too.
        String meta = new String(Files.readAllBytes(new File(new File(deleted).getParent(), ".record.json").toPath()));
        assertFalse(meta.contains(new File(deleted).getName()));
        assertTrue(meta.contains(new File(left.get(0).getFilePath()).getName()));
    }

    @Test
    public void aRecordingMadeWhileAwayIsListedOnReturn() throws Exception {
        recording("20240101_120000");
        Context context = RuntimeEnvironment.getApplication();
        // Same lookup as openList(), repeated because the controller is needed here to pause, stop
        // and restart.
        Intent intent = new Intent("com.tordenix.android.dmb.SDMB_RECORD_VIDEO_LIST");
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, target.activityInfo.name);
        ActivityController<? extends RecordVideoListActivity> controller = Robolectric
                .buildActivity(Class.forName(target.activityInfo.name).asSubclass(RecordVideoListActivity.class), intent).setup();
        final ListView listView = controller.get().findViewById(R.id.rec_video_listview);
        // The adapter can still be null right after setup, hence the null check in the condition.
        TestSteps.until(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
        // Stopped, not destroyed, so coming back runs restart and resume on the same instance and
        // list.
        controller.pause().stop();

        // the user records another program meanwhile and comes back to the list
        recording("20240102_120000");
        // No new intent is sent, so the second row can only appear if the activity reads the table
        // again when it returns.
        controller.restart().resume();
        TestSteps.until(() -> listView.getAdapter().getCount() == 2);
    }

    @Test
    public void aRecordingOfAChannelNotInTheChannelListIsListed() throws Exception {
        // recorded on a channel that the current channel list no longer holds
        recording("20240101_120000", "MBC9");
        RecordVideoListActivity list = openList();
        ListView listView = list.findViewById(R.id.rec_video_listview);
        // The looper runs first so the row exists for getChildAt; its item group must be visible
        // even though its channel is unknown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = listView.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.root_rec_video_list_itemgroup).getVisibility());
    }

    /** A five-second recording made earlier on a Samsung phone: its file and its row. */
    private static void recording(String name) throws Exception {
        recording(name, "KBS1");
    }

    /** A five-second recording of the given channel made earlier on a Samsung phone. */
    private static void recording(String name, String channel) throws Exception {
        // Sets the manufacturer, so a test that needs another one must set it after this call.
        ShadowBuild.setManufacturer("samsung");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS_API33);
        // The folder path is joined by string concatenation, so REC_VIDEO_DIR_PATH must begin with
        // a separator to land inside external storage.
        File dir = new File(Environment.getExternalStorageDirectory() + StorageManager.REC_VIDEO_DIR_PATH);
        // mkdirs returns false when the folder already exists; the result is ignored so several
        // recordings can share it.
        dir.mkdirs();
        File file = new File(dir, name + ".dmb");
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        // Only the length is set: the file holds 5000 zero bytes and no real media.
        raf.setLength(5000);
        raf.close();
        // The name splits into date and time: for "20240101_120000", substring(0, 8) gives
        // "20240101" and substring(9) gives "120000", skipping the underscore; a name shorter than
        // nine characters throws.
        DMBTables.RecordVideoQuery.insert(new RecordVideoFileData(file.getPath(), name, ".dmb", false, false,
                channel, channel, name.substring(0, 8), name.substring(9), "5000", null), context.getContentResolver());
    }

    /** The record list (SDMB_RECORD_VIDEO_LIST), once it has listed the recordings. */
    private static RecordVideoListActivity openList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.tordenix.android.dmb.SDMB_RECORD_VIDEO_LIST");
        // resolveActivity returns null when no activity handles the action, and the next line then
        // fails; asSubclass throws if the resolved class is not a RecordVideoListActivity.
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, target.activityInfo.name);
        RecordVideoListActivity list = (RecordVideoListActivity) Robolectric
                .buildActivity(Class.forName(target.activityInfo.name).asSubclass(RecordVideoListActivity.class), intent)
                .setup().get();
        final ListView listView = list.findViewById(R.id.rec_video_listview);
        // Returns only once the adapter holds a row, so callers must create a recording first.
        TestSteps.until(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);
        return list;
    }
}
