package com.tordenix.android.dmb.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tordenix.android.dmb.permission.EasyPermissions;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Support for part 5's tests (clip, life-price and EveryOn screens). */
final class P5TestSupport {
    private P5TestSupport() {
    }

    /** Lets the screens' background requests finish and runs what they post to the main thread. */
    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** As until, with the main thread's clock running too (for delayed steps such as the zapping banner's). */
    static void untilTimed(Callable<Boolean> done) throws Exception {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.call();
        });
    }

    /** Runs the main thread for a while (for requests that are expected not to change anything). */
    static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
    }
}
