/*
 * Drives the splash activity under Robolectric with a launcher, deep-link or push intent, then
 * looks at the next activity it started. Each test first grants permissions on the shadow
 * application. startAndWait builds and sets up Intro, moves the paused main looper past the
 * one-second delay and pops the next started intent, so a null result means nothing was started.
 * The app and package manager from setUp are used in every test to resolve intents against the
 * merged manifest, which ties the splash, its filters and Home together.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;


import com.tordenix.android.dmb.Intro;
import com.tordenix.android.dmb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The splash: it hands over to the home screen one second after it is up, only with the required
 * permissions granted, and passes the push and deep-link values on.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Action of the hand-over intent; the first test resolves it to the Home class name, so it
     * checks the manifest filter as well as what the splash sends.
     */
    private static final String HOME = "com.tordenix.android.dmb.HOME";
    /**
     * The five runtime permissions that must all be granted before a hand-over is expected; the
     * missing-permission test grants only the first, then all of them.
     */
    private static final String[] REQUIRED = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS};

    private Application app;
    private PackageManager pm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
    }

    /**
     * setup() runs create, start and resume. Idling 1100 ms moves past the one-second delay with
     * 100 ms to spare, so the delayed post has run. getNextStartedActivity removes and returns the
     * oldest recorded start, or null when there is none.
     */
    private Intent startAndWait(Intent intent) {
        ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void launcherStartsIntroWhichHandsOverToHome() {
        shadowOf(app).grantPermissions(REQUIRED);
        // The launch intent from the package manager proves that the manifest's launcher entry
        // points at Intro, not at Home.
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        assertEquals(new ComponentName(app, Intro.class), launch.getComponent());

        Intent home = startAndWait(launch);

        assertNotNull(home);
        assertEquals(HOME, home.getAction());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, so any extra flag fails the test;
        // together they make Home the root of a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        // Resolving by action rather than reading a component checks that the manifest maps HOME
        // to the Home activity.
        ResolveInfo target = pm.resolveActivity(home, 0);
        assertEquals("com.tordenix.android.dmb.Home", target.activityInfo.name);
    }

    @Test
    public void noHandOverWhileAPermissionIsMissing() {
        // Only one of the five is granted, which leaves four missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class,
                pm.getLaunchIntentForPackage(app.getPackageName())).setup();
        // Three seconds is far past the 1.1 s a hand-over needs, so a missing Home start means the
        // gate held, not that the timer had not fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // the only screen started is the system's permission request
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        // A second pop returning null shows that the request was the only start and that Home was
        // not queued behind it.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // granted in the system dialog: the screen comes back and hands over
        shadowOf(app).grantPermissions(REQUIRED);
        // Pause then resume plays out the return from the system dialog on the same activity,
        // which is not recreated, so the permission check has to run again on resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(HOME, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void deepLinkValuesArePassedToHome() {
        shadowOf(app).grantPermissions(REQUIRED);
        // A browsable VIEW link whose two query parameters must reach Home as string extras under
        // the same keys.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smartdmb://intro?cc_content_id=20471&mtv_c=M0031"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The link resolves to Intro, so the splash holds the browsable filter for this scheme.
        ResolveInfo handler = pm.resolveActivity(link, 0);
        assertEquals(Intro.class.getName(), handler.activityInfo.name);

        Intent home = startAndWait(link);

        assertEquals("20471", home.getStringExtra("cc_content_id"));
        assertEquals("M0031", home.getStringExtra("mtv_c"));
        // A push key that the link did not carry must not appear on Home's intent.
        assertFalse(home.hasExtra("gcm_svcCd"));
    }

    @Test
    public void pushValuesArePassedToHome() {
        shadowOf(app).grantPermissions(REQUIRED);
        // Explicit package plus the push action. Each of the six extras has a different value, so
        // a swapped key would show in the checks below.
        Intent push = new Intent("com.tordenix.android.dmb.INTRO").setPackage(app.getPackageName())
                .putExtra("gcm_rid", "r1").putExtra("gcm_cid", "KBS1").putExtra("gcm_svcCd", "02")
                .putExtra("gcm_bnurl", "3001").putExtra("gcm_tag", "clip").putExtra("gcm_push_id", "77");
        assertEquals(Intro.class.getName(), pm.resolveActivity(push, 0).activityInfo.name);

        Intent home = startAndWait(push);

        assertEquals("r1", home.getStringExtra("gcm_rid"));
        assertEquals("KBS1", home.getStringExtra("gcm_cid"));
        assertEquals("02", home.getStringExtra("gcm_svcCd"));
        assertEquals("3001", home.getStringExtra("gcm_bnurl"));
        assertEquals("clip", home.getStringExtra("gcm_tag"));
        assertEquals("77", home.getStringExtra("gcm_push_id"));
        // A link key that the push did not carry must not appear.
        assertFalse(home.hasExtra("cc_content_id"));
    }

    @Test
    public void unresolvedHomeShowsUnsupportedDevice() {
        shadowOf(app).grantPermissions(REQUIRED);
        // With Home removed and checkActivities on, a start that cannot be resolved fails instead
        // of being recorded.
        shadowOf(pm).removeActivity(new ComponentName(app.getPackageName(), "com.tordenix.android.dmb.Home"));
        shadowOf(app).checkActivities(true);

        // Null: no start was recorded, because nothing resolved for the hand-over.
        assertNull(startAndWait(pm.getLaunchIntentForPackage(app.getPackageName())));

        // The splash answers with an alert dialog whose message must be the unsupported-device
        // string.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.msg_not_support_device), dialog.getMessage().toString());
    }
}
