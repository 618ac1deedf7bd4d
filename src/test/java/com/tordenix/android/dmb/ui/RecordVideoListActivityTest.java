package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.recordplayer.SSPTRecordVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

/**
 * The record list (SDMB_RECORD_VIDEO_LIST) on a Samsung phone shows the recorded file, and a tap
 * plays it in the Samsung/Pantech record player through the tuner (stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoListActivityTest {

    @Test
    public void listedRecordingPlaysOnTap() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS_API33);

        // A five-second recording made earlier.
        File dir = new File(Environment.getExternalStorageDirectory() + StorageManager.REC_VIDEO_DIR_PATH);
        dir.mkdirs();
        File file = new File(dir, "20240101_120000.dmb");
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(5000);
        raf.close();
        DMBTables.RecordVideoQuery.insert(new RecordVideoFileData(file.getPath(), "20240101_120000", ".dmb", false, false,
                "KBS1", "KBS1", "20240101", "120000", "5000", null), context.getContentResolver());

        Intent intent = new Intent("com.tordenix.android.dmb.SDMB_RECORD_VIDEO_LIST");
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, target.activityInfo.name);
        RecordVideoListActivity list = (RecordVideoListActivity) Robolectric
                .buildActivity(Class.forName(target.activityInfo.name).asSubclass(RecordVideoListActivity.class), intent)
                .setup().get();
        ListView listView = list.findViewById(R.id.rec_video_listview);
        for (int i = 0; i < 50 && (listView.getAdapter() == null || listView.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, listView.getAdapter().getCount());

        View row = listView.getAdapter().getView(0, null, listView);
        row.findViewById(R.id.root_rec_video_list_itemgroup).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("com.tordenix.android.dmb.SDMB_RECORD_VIDEO_PLAYER", play.getAction());

        SSPTRecordVideoPlayerActivity player = Robolectric.buildActivity(SSPTRecordVideoPlayerActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.loading).getVisibility());
        assertTrue(!player.isFinishing());
    }
}
