package com.tordenix.android.dmb.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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

    /** The user has granted what the intro screen asks for. */
    public static void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS_API33);
    }
}
