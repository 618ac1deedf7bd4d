/*
 * Plays one stored channel in the full-screen player on a device reported as "LGE" and presses its
 * QSlide button. It then builds the floating player from the intent that button starts, and checks
 * that the floating window shows the channel title with the loading panel hidden. Finally it
 * switches back to full screen and builds the player again from the intent that results. Idling
 * the main looper between steps lets posted work run.
 */
package com.tordenix.android.dmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lge.app.floating.FloatingWindow;
import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * LG QSlide (tuner and floating window stand-ins): the live player's QSlide button opens the
 * floating player, which plays in its window and goes back to the full-screen player (the
 * closed window's activity stops without a crash).
 */
@RunWith(RobolectricTestRunner.class)
public class FLTPlayerTest {

    @Test
    public void qslideOpensTheFloatingPlayerAndReturnsToFullScreen() {
        ShadowBuild.setManufacturer("LGE");
        // Overlay drawing is reported as allowed so that the floating window can be shown.
        ShadowSettings.setCanDrawOverlays(true);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS_API33);
        DMBChannel kbs = new DMBChannel();
        kbs.setServiceId("4057990210");
        kbs.setChannelName("KBS1");
        kbs.setCompanyName("KBS");
        kbs.setFrequency(81);
        kbs.setSubChannelId(1);
        kbs.setChannelType(2);
        kbs.setChannelServiceType(2);
        // A single channel is stored before the player starts, so the player has it to play and
        // the floating title later shows its name.
        new ChannelManager(context).insertChannel(kbs);

        Intent intent = SDMBIntent.getTargetPlayer();
        // The resolved name is only set as the intent's component; the activity built is
        // QDMBPlayer either way.
        intent.setClassName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        PlayerActivity player = Robolectric.buildActivity(QDMBPlayer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.findViewById(com.tordenix.android.dmb.R.id.btn_qslide).performClick();

        // The QSlide click records an activity start instead of performing it, so the floating
        // player is built by hand from that intent.
        Intent floating = shadowOf(player).getNextStartedActivity();
        assertEquals(FLTPlayer.class.getName(), floating.getComponent().getClassName());
        assertTrue(floating.getBooleanExtra("com.lge.app.floating.launchAsFloating", false));

        ActivityController<FLTPlayer> controller = Robolectric.buildActivity(FLTPlayer.class, floating).setup();
        FLTPlayer flt = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FloatingWindow window = flt.getFloatingWindow();
        assertNotNull(window);
        // After three seconds of looper time the loading panel is expected to be INVISIBLE.
        assertEquals(View.INVISIBLE, flt.findViewById(com.tordenix.android.dmb.qslide.R.id.loading_panel).getVisibility());
        assertEquals("KBS1", ((TextView) window.findViewWithTag("tag_title_text")).getText().toString());

        // switchToFull closes the window, which finishes the activity and starts the full-screen
        // player.
        window.switchToFull();
        // The closed window finished the activity; the system stops it (its receiver goes once).
        assertTrue(flt.isFinishing());
        // The rest of the lifecycle is driven by hand, as the system would drive it, so a crash in
        // pause, stop or destroy fails the test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent full = shadowOf(flt).getNextStartedActivity();
        // The return intent is found by action and resolved to a class before the full-screen
        // player is built from it.
        assertEquals("com.tordenix.android.dmb.mtv.PLAYER", full.getAction());
        full.setClassName(context, context.getPackageManager().resolveActivity(full, 0).activityInfo.name);
        assertNotNull(Robolectric.buildActivity(QDMBPlayer.class, full).setup().get().findViewById(com.tordenix.android.dmb.R.id.surface_wrapper));
    }
}
