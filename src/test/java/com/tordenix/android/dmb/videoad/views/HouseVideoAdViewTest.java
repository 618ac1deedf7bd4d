/*
 * Drives HouseVideoAdHelper as an ad manager would, inside a plain Activity whose RelativeLayout
 * receives the ad's views. Robolectric's ShadowMediaPlayer is given each video's length, and the
 * local server serves the files and receives the play log. show wires the helper and registers a
 * callback that turns each event into a string such as "success 1" or "error -3". It also fires
 * surfaceCreated by hand, because no real surface exists. play adds a 5 s timeout and polls until
 * a given event arrives. The tests check the log request, that no "error 9" follows a finished
 * video or a player error, and that confirming the call dialog starts ACTION_DIAL.
 */
package com.tordenix.android.dmb.videoad.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.ads.OnVideoAdsCallback;
import com.tordenix.android.dmb.ads.house.HouseVideoAdHelper;
import com.tordenix.android.dmb.videoad.HouseVideoAdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tvservice.TvServiceServer;

/** The house video ad, as the ad managers drive it: its video plays to the end and its play is logged. */
@RunWith(RobolectricTestRunner.class)
public class HouseVideoAdViewTest {

    private TvServiceServer server;
    /**
     * The call-button test reads it to find btnCallRight and to reach the TelephonyManager through
     * its context.
     */
    private RelativeLayout parent;                              // the ad's container, set by show

    @Before
    public void setUp() throws Exception {
        server = TvServiceServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAdPlaysToTheEndAndItsPlayIsLogged() throws Exception {
        String video = server.baseUrl(TvServiceServer.FILE) + "/vod/HOUSE77.mp4";
        // MediaInfo(3000, 0) is a 3000 ms video with no preparation delay; the final true turns
        // the API log on so the play is reported.
        final List<String> events = show(video, new ShadowMediaPlayer.MediaInfo(3000, 0), new HouseVideoAdConfig.ConfigBuilder()
                .setMemberSeq("3").setDeviceId("dev").setAppVersion("1.0").setAdAcntSeq("77")
                .setAdTitle("하우스 광고").setAdVideoUrl(video)
                .setAdThumbnailImgUrl(server.baseUrl(TvServiceServer.FILE) + "/upload/ad/77.jpg"), true);
        // Polls for up to 10 s of wall time. Each round advances the main looper by 200 ms, which
        // plays the video, and sleeps 20 ms so the HTTP threads can reach the server. Both steps
        // are needed.
        long end = System.currentTimeMillis() + 10000;
        while (server.received(TvServiceServer.VIDEOAD, "/api/video_ad_log").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        TvServiceServer.Request log = server.received(TvServiceServer.VIDEOAD, "/api/video_ad_log").get(0);
        assertEquals("77", log.param("ad_acnt_seq"));
        // A play to the end is logged with type "1" and reported to the host as "success 1".
        assertEquals("1", log.param("type"));
        assertTrue(events.toString(), events.contains("success 1"));
    }

    @Test
    public void anAdThatPlaysToTheEndReportsNoTimeoutAfterwards() throws Exception {
        List<String> events = play("/vod/HOUSE78.mp4", new ShadowMediaPlayer.MediaInfo(3000, 0), "success 1");
        // the ad's 5 s request timeout passes after its 3 s video has ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(events.toString(), events.contains("error 9"));
    }

    @Test
    public void aPlayerErrorEndsTheAdWithoutALaterTimeout() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // The player fails 1 ms into playback with MEDIA_ERROR_UNKNOWN, which the helper reports
        // as "error -3".
        info.scheduleErrorAtOffset(1, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        List<String> events = play("/vod/HOUSE79.mp4", info, "error -3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(events.toString(), events.contains("error 9"));
    }

    /** Shows the house ad (5 s request timeout) with the given video until the host gets {@code until}. */
    private List<String> play(String path, ShadowMediaPlayer.MediaInfo info, String until) throws Exception {
        String video = server.baseUrl(TvServiceServer.FILE) + path;
        // Logging is off here, so these tests look only at the host's events.
        List<String> events = show(video, info, new HouseVideoAdConfig.ConfigBuilder()
                .setMemberSeq("3").setDeviceId("dev").setAppVersion("1.0").setAdAcntSeq("78")
                .setAdTitle("하우스 광고").setAdVideoUrl(video).setTimeoutMs(5000)
                .setAdThumbnailImgUrl(server.baseUrl(TvServiceServer.FILE) + "/upload/ad/78.jpg"), false);
        long end = System.currentTimeMillis() + 10000;
        // Same polling as the log test. The assertion after it prints the events seen if the
        // awaited one never arrives.
        while (!events.contains(until) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(events.toString(), events.contains(until));
        return events;
    }

    /** Shows the house ad as the ad managers do; the host's player decodes a 320x180 picture and makes the surface. Returns the host's events. */
    private List<String> show(String video, ShadowMediaPlayer.MediaInfo info, HouseVideoAdConfig.ConfigBuilder config, boolean logOn) throws Exception {
        // The media info is registered under the video's URL so the helper's player finds it. The
        // create listener applies to every MediaPlayer made afterwards, including the helper's
        // own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), info);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 180);
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        parent.setVisibility(View.GONE);

        final List<String> events = new ArrayList<String>();
        HouseVideoAdHelper helper = new HouseVideoAdHelper(activity);
        helper.onCreateVideoAd(parent, null);
        // The callback and the config are set before showVideoAd, so events raised while the ad is
        // shown reach the list.
        helper.setOnVideoAdsCallback(new OnVideoAdsCallback() {
            public void onPreparedVideoAds(int adType, Object object) { events.add("prepared"); }
            public void onSuccessVideoAds(int adType, Object code, Object object2) { events.add("success " + code); }
            public void onErrorVideoAds(int adType, Object code) { events.add("error " + code); }
        });
        if (logOn) {
            helper.setApiLogOnOff(true);
        }
        helper.setTordenixVideoAdConfig(config.build());
        helper.showVideoAd(false);

        // Each callback on the fake holder is told that the surface exists, which playback waits
        // for.
        HouseVideoAdSurfaceView surface = find(parent);
        for (android.view.SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        return events;
    }

    /**
     * Depth-first search in child order; returns the first HouseVideoAdSurfaceView found, or null.
     */
    private static HouseVideoAdSurfaceView find(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof HouseVideoAdSurfaceView) {
                return (HouseVideoAdSurfaceView) child;
            }
            if (child instanceof android.view.ViewGroup) {
                HouseVideoAdSurfaceView found = find((android.view.ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmingTheCallDialogDialsTheAdsNumber() throws Exception {
        String video = server.baseUrl(TvServiceServer.FILE) + "/vod/HOUSE80.mp4";
        // A 15 s video with link type "07" and a tel: link, and an action button with no delay, so
        // the call button can appear while the video plays.
        show(video, new ShadowMediaPlayer.MediaInfo(15000, 0), new HouseVideoAdConfig.ConfigBuilder()
                .setMemberSeq("3").setDeviceId("dev").setAppVersion("1.0").setAdAcntSeq("80")
                .setAdTitle("하우스 광고").setAdVideoUrl(video).setAdLinkType("07").setAdLink("tel:080-000-1234")
                .setIsShowingBtnAction(true).setDelayShowBtnAction(0)
                .setAdThumbnailImgUrl(server.baseUrl(TvServiceServer.FILE) + "/upload/ad/80.jpg"), false);
        android.telephony.ServiceState inService = new android.telephony.ServiceState();
        inService.setState(android.telephony.ServiceState.STATE_IN_SERVICE);
        shadowOf((android.telephony.TelephonyManager) parent.getContext().getSystemService(android.content.Context.TELEPHONY_SERVICE)).setServiceState(inService);
        View call = parent.findViewById(com.tordenix.android.dmb.videoad.R.id.btnCallRight);
        long end = System.currentTimeMillis() + 10000;
        while (call.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }

        call.performClick();                                    // the user taps the call button, then the dialog's confirm
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog the confirm is the negative button; idle() then runs the work it posts,
        // which starts the dial.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.content.Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:080-000-1234", dial.getDataString());
    }
}
