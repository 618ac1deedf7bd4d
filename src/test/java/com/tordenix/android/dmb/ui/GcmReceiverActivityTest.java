/*
 * Robolectric tests of GcmReceiverActivity, each built from the push intent made in setUp. The
 * first finds the shown PushDialog2, checks its message and taps its positive button. It expects
 * the activity to start the INTRO action carrying the push's tag and content id, and then to
 * finish. The second sends the PUSH_ALARM_NOTI_RECEIVER broadcast and expects the activity to
 * finish.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tordenix.android.dmb.ui.dialog.PushDialog2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The push popup screen: shows the message, opens the app with it, closes on the alarm broadcast. */
@RunWith(RobolectricTestRunner.class)
public class GcmReceiverActivityTest {

    private Intent push;

    @Before
    public void setUp() {
        // Service code "02", tag "clip", content id "3001" and push id "5"; the first test expects
        // tag and content id forwarded unchanged.
        push = new Intent(RuntimeEnvironment.getApplication(), GcmReceiverActivity.class)
                .putExtra("gcm_svcCd", "02").putExtra("gcm_msg", "새 클립이 올라왔습니다")
                .putExtra("gcm_tag", "clip").putExtra("gcm_cid", "3001").putExtra("gcm_push_id", "5");
    }

    @Test
    public void showsThePushAndItsOkOpensTheAppWithIt() {
        GcmReceiverActivity activity = Robolectric.buildActivity(GcmReceiverActivity.class, push).setup().get();
        // (a dialog that an earlier test's background work posts late may be shown too)
        PushDialog2 popup = null;
        // Keeps the last PushDialog2 among the shown dialogs; if there is none, popup stays null
        // and the next line throws.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof PushDialog2) popup = (PushDialog2) dialog;
        assertTrue(popup.isShowing());
        assertEquals("새 클립이 올라왔습니다",
                ((TextView) popup.findViewById(R.id.tv_popup_home_screen_noti_mid_type_default_message)).getText().toString());

        popup.findViewById(R.id.btn_positive).performClick();
        // Consumes the first activity the popup's button started.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tordenix.android.dmb.INTRO", open.getAction());
        assertEquals("clip", open.getStringExtra("gcm_tag"));
        assertEquals("3001", open.getStringExtra("gcm_cid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWhenThePlayerTakesThePush() {
        GcmReceiverActivity activity = Robolectric.buildActivity(GcmReceiverActivity.class, push).setup().get();
        activity.sendBroadcast(new Intent(GcmReceiverActivity.PUSH_ALARM_NOTI_RECEIVER));
        // Runs the broadcast delivery queued on the main looper; before this the receiver has not
        // run, and the activity would not be finishing yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
