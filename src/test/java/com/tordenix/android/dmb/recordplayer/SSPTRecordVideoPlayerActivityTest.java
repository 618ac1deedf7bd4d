/*
 * Checks that the record player, opened with the app's record-player intent on a device whose
 * reported manufacturer it does not support, creates no DMB helper, shows the not-supported toast
 * and finishes.
 */
package com.tordenix.android.dmb.recordplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.core.SDMBIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A phone that is none of the DMB makers has no tuner: the record player says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SSPTRecordVideoPlayerActivityTest {

    @Test
    public void unsupportedDeviceClosesWithNotice() {
        // Robolectric's Build shadow makes this the manufacturer the activity reads while it is
        // created.
        ShadowBuild.setManufacturer("Google");
        Intent intent = SDMBIntent.getRecordPlayerIntent();
        SSPTRecordVideoPlayerActivity player = Robolectric.buildActivity(SSPTRecordVideoPlayerActivity.class, intent).create().get();
        // Advancing the main looper by two seconds lets any toast or finish the activity posts
        // with a delay run before the asserts read them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(player.getDMBHelper());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_not_support_device), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
