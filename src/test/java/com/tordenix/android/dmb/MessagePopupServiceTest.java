/*
 * Checks the popup that a push shows over other apps. The first test sends a push through
 * GCMIntentService with the screen off and overlays allowed. It takes the MessagePopupService
 * start that push records, runs the service and reads the single window it adds; a RINGING
 * phone-state broadcast then stops the service. The other tests start MessagePopupService directly
 * with gcm_ extras and check the OK button's intent and the program banner. windows reads the
 * views added through the window manager, and the local TvServiceServer runs around each test.
 */
package com.tordenix.android.dmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.service.MessagePopupService;
import com.tordenix.android.dmb.ui.TestSteps;
import com.tordenix.android.dmb.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.util.List;

import tvservice.TvServiceServer;

/** A push that arrives while the screen is off pops up over other apps; a ringing call takes it down. */
@RunWith(RobolectricTestRunner.class)
public class MessagePopupServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TvServiceServer server;

    @Before
    public void startServer() throws Exception {
        server = TvServiceServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static List<View> windows(Context context) {
        // The shadow window manager lists every view added through it, which is how the popup's
        // window is found.
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    @Test
    public void screenOffPushPopsUpUntilACallRings() throws Exception {
        // The screen is off and overlays are allowed, the conditions this test sets for the push
        // to pop up.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        ShadowSettings.setCanDrawOverlays(true);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("svcCd", "01").putExtra("msg", "긴급 공지입니다").putExtra("push_id", "3");
        Robolectric.setupService(GCMIntentService.class).onStartCommand(push, 0, 1);
        // peek waits without consuming; the start is then taken with getNext so it can be built by
        // hand.
        TestSteps.until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent popupIntent = shadowOf(app).getNextStartedService();
        assertEquals(MessagePopupService.class.getName(), popupIntent.getComponent().getClassName());

        ServiceController<MessagePopupService> popup = Robolectric.buildService(MessagePopupService.class, popupIntent).create().startCommand(0, 1);
        List<View> windows = windows(popup.get());
        // Exactly one window means the popup added a single view.
        assertEquals(1, windows.size());
        TextView message = (TextView) windows.get(0).findViewById(R.id.tv_popup_home_screen_noti_mid_type_default_message);
        assertEquals("긴급 공지입니다", message.getText().toString());

        // The service is expected to stop on a ringing state; that stop is recorded
        // asynchronously, so the test polls for it.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // The one-element array lets the lambda hand the stopped intent out of the wait for the
        // assertion.
        final Intent[] stopped = new Intent[1];
        TestSteps.until(() -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
        assertEquals(MessagePopupService.class.getName(), stopped[0].getComponent().getClassName());
    }

    @Test
    public void popupOkOpensTheAppWithTheMessage() {
        // Started directly with the extras the popup reads: service code 02, tag clip, a cid and a
        // message.
        Intent popupIntent = new Intent(app, MessagePopupService.class)
                .putExtra("gcm_svcCd", "02").putExtra("gcm_tag", "clip").putExtra("gcm_cid", "3001").putExtra("gcm_msg", "새 클립");
        ServiceController<MessagePopupService> popup = Robolectric.buildService(MessagePopupService.class, popupIntent).create().startCommand(0, 1);
        View window = windows(popup.get()).get(0);
        window.findViewById(R.id.btn_positive).performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tordenix.android.dmb.INTRO", open.getAction());
        assertEquals("clip", open.getStringExtra("gcm_tag"));
        assertEquals("3001", open.getStringExtra("gcm_cid"));
        // Tapping OK also stops the service itself.
        assertTrue(shadowOf(popup.get()).isStoppedBySelf());
    }

    @Test
    public void programPushShowsItsBanner() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x2 PNG at quality 100 gives real image bytes to decode; the banner only has to end up
        // with a drawable, not particular pixels.
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent popupIntent = new Intent(app, MessagePopupService.class)
                .putExtra("gcm_svcCd", "10").putExtra("gcm_msg", "곧 방송합니다").putExtra("gcm_BitmapByte", png.toByteArray());
        ServiceController<MessagePopupService> popup = Robolectric.buildService(MessagePopupService.class, popupIntent).create().startCommand(0, 1);
        ImageView banner = (ImageView) windows(popup.get()).get(0).findViewById(R.id.iv_popup_home_screen_noti_mid_type_program_image);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getDrawable());
    }
}
