package com.tordenix.android.dmb.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import com.tordenix.android.dmb.permission.EasyPermissions;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Support for part 6's tests. */
public final class P6Test {
    private P6Test() {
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

    /** The user has granted what the intro screen asks for. */
    public static void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS_API33);
    }
}
