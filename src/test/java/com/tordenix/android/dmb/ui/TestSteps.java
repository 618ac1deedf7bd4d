package com.tordenix.android.dmb.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.permission.EasyPermissions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Steps the tests share: waiting for background work, joining, a scanned tuner, the player, permissions. */
public final class TestSteps {
    private TestSteps() {
    }

    /** Lets the app's background threads finish and runs what they post to the main thread. */
    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** As until, with the main thread's clock running too (for delayed steps), for up to 15 s. */
    public static void untilTimed(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The user agrees to the terms on the app's own dialog; the server makes the device a member. */
    public static void join(final MemberBasedActivity activity) throws Exception {
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");
        Dialog terms = activity.showClauseDialogDepth1(false);
        terms.findViewById(R.id.cb_service_agree_01).performClick();
        terms.findViewById(R.id.cb_service_agree_02).performClick();
        terms.findViewById(R.id.cb_service_agree_03).performClick();
        terms.findViewById(R.id.popup_btn_ok).performClick();
        until(() -> activity.isMember() && activity.getMemberSeq() != null && !activity.getMemberSeq().isEmpty());
    }

    /** A Samsung phone whose channel scan found KBS1 and MBC. */
    public static void scannedChannels() {
        ShadowBuild.setManufacturer("samsung");
        ChannelManager channels = new ChannelManager(RuntimeEnvironment.getApplication());
        channels.insertChannel(channel("KBS1", 181280000, "4057990210"));
        channels.insertChannel(channel("MBC", 183008000, "4057990209"));
    }

    private static DMBChannel channel(String name, int frequency, String serviceId) {
        DMBChannel c = new DMBChannel();
        c.setServiceId(serviceId);
        c.setChannelName(name);
        c.setCompanyName(name);
        c.setFrequency(frequency);
        c.setSubChannelId(1);
        c.setChannelType(2);
        c.setChannelServiceType(2);
        return c;
    }

    /** The live-TV player that takes mtv.PLAYER, started as Home starts it; close it with {@link #close}. */
    public static ActivityController<? extends PlayerActivity> startPlayer() throws Exception {
        return startPlayer(SDMBIntent.getTargetPlayer());
    }

    /** As startPlayer(), with the given mtv.PLAYER intent (its extras). */
    public static ActivityController<? extends PlayerActivity> startPlayer(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, target.activityInfo.name);
        ActivityController<? extends PlayerActivity> player = Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(PlayerActivity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return player;
    }

    public static void close(ActivityController<?> activity) {
        if (activity != null) activity.pause().stop().destroy();
    }

    /** The user has granted what the intro screen asks for. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS_API33);
    }
}
