/*
 * Runs the app under Robolectric from its launch intent through at most five activities, printing
 * each screen's visible texts, list items and showing dialogs. It then acts as a first-run user on
 * the last screen. start brings up the local TvServiceServer around run and stops it even when run
 * throws. run grants every permission the manifest requests, sets the device id and the
 * manufacturer, then follows each activity's next started activity. settle is called after every
 * step so timers, posted work and started services run before print reads the views. firstRun
 * ticks through the terms dialog and taps the alert that follows it.
 */
package com.tordenix.android.dmb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.model.DMBChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tvservice.TvServiceServer;

/**
 * The start command (README): runs the app in Robolectric the way the launcher starts it and
 * prints each screen that comes up with the texts it shows, with the replacement server
 * (stubs/tvservice) standing in for the app's server. Not part of `mvn test`; run it with
 * {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TvServiceServer server = TvServiceServer.start();
        try {
            run();
        } finally {
            // Stopped in finally so that a failing run does not leave the server up.
            server.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // GET_PERMISSIONS fills requestedPermissions from the manifest; granting all of them lets
        // permission checks in the screens pass without a prompt.
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // the device's id, which every Android device has and Robolectric leaves unset
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");
        // The same key is written to the System table too, so a read from either table returns the
        // same id.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c31d0a94e67");

        // a phone with a DMB tuner (the Samsung tuner stand-in)
        ShadowBuild.setManufacturer("samsung");

        // A null launch intent skips the loop; firstRun then gets a null activity and returns at
        // once.
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The cap of five stops two activities that keep starting each other from looping forever.
        // The loop also ends as soon as a screen starts no further activity.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            // Resolving through the package manager turns an intent that may carry only an action
            // into the activity class to build.
            ActivityInfo target = pm.resolveActivity(intent, 0).activityInfo;
            Class<? extends Activity> cls = Class.forName(target.name).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, so its first screen is
            // drawn before settling.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(app, Duration.ofMillis(3000));
            print(activity);
            // getNextStartedActivity consumes the recorded start, so each intent is followed only
            // once.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                System.out.println("  -> " + intent);
            }
        }
        // activity holds the last screen built, or null when none was.
        firstRun(app, activity);
    }

    /** What a new user does on Home: agrees to the terms, then takes the first-run dialog's "start" (the scan). */
    private static void firstRun(Application app, Activity home) throws Exception {
        // The latest dialog counts as the terms popup only if it is showing and has the OK button;
        // otherwise there is nothing to agree to.
        Dialog terms = ShadowDialog.getLatestDialog();
        if (home == null || terms == null || !terms.isShowing() || terms.findViewById(R.id.popup_btn_ok) == null) {
            return;
        }
        System.out.println("  (agree to the terms)");
        // The three agree boxes are ticked before OK is clicked, in the order a user would.
        for (int id : new int[] {R.id.cb_service_agree_01, R.id.cb_service_agree_02, R.id.cb_service_agree_03, R.id.popup_btn_ok}) {
            terms.findViewById(id).performClick();
        }
        settle(app, Duration.ofMillis(3000));
        print(home);
        // After the terms close, the latest alert dialog, if still showing, is taken as the
        // first-run dialog and its positive button is tapped.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        if (first != null && first.isShowing()) {
            System.out.println("  (tap \"" + first.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\")");
            first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(app, Duration.ofMillis(3000));
            print(home);
        }
    }

    /**
     * Lets the screen's timers run and its background work post back, in real time, and runs the
     * services the app starts, as Android would (Robolectric only records them).
     */
    private static void settle(Application app, Duration duration) throws Exception {
        // Each pass moves the main looper's clock on by 100 ms and sleeps 20 ms of real time so
        // that background threads can post back. A 3000 ms duration therefore allows at most about
        // 150 passes, which is up to about 15 s of looper time.
        long end = System.currentTimeMillis() + duration.toMillis();
        // Counts across all services started during this settle, so each startCommand gets a
        // distinct id, beginning at 1.
        int startId = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service;
            // Drains every recorded start before idling again, including starts made by a service
            // during its own startCommand.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                ServiceInfo info = app.getPackageManager().resolveService(service, 0).serviceInfo;
                System.out.println("  (service " + info.name + ")");
                // Every recorded start builds a new service instance; it is not routed to one
                // built earlier.
                Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), service)
                        .create().startCommand(0, ++startId);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Prints the activity's class and title, then its window's texts, then those of each dialog
     * still showing; dialogs since dismissed are skipped.
     */
    private static void print(Activity activity) {
        System.out.println();
        System.out.println("== screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        texts(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  dialog:");
                texts(dialog.getWindow().getDecorView(), "    ");
            }
        }
    }

    private static void texts(View view, String indent) {
        // A view that is not VISIBLE hides its whole subtree, so GONE and INVISIBLE branches print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
        }
        // An adapter view prints its item count and items from the adapter: DMBChannel items print
        // their channel name, and any other item prints its toString.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + ": " + list.getAdapter().getCount() + " items");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                System.out.println(indent + "  - " + (item instanceof DMBChannel ? ((DMBChannel) item).getChannelName() : item));
            }
        }
        // Children of adapter views are not walked, because their content was already printed from
        // the adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }
}
