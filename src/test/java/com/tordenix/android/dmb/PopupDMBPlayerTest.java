package com.tordenix.android.dmb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.model.DMBChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

/**
 * The overlay TV window (PopupDMBService) on a Samsung phone (tuner stand-in) starts the tuner once
 * its surface exists and plays the last channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupDMBPlayerTest {

    @Test
    public void overlayWindowPlaysTheLastChannel() {
        ShadowBuild.setManufacturer("samsung");
        Context context = RuntimeEnvironment.getApplication();
        DMBChannel kbs = new DMBChannel();
        kbs.setServiceId("4057990210");
        kbs.setChannelName("KBS1");
        kbs.setCompanyName("KBS");
        kbs.setFrequency(181280000);
        kbs.setSubChannelId(1);
        kbs.setChannelType(2);
        kbs.setChannelServiceType(2);
        new ChannelManager(context).insertChannel(kbs);

        PopupDMBPlayer service = Robolectric.buildService(PopupDMBPlayer.class).create().get();
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        View root = windows.getViews().get(0);
        SurfaceView surface = (SurfaceView) ((android.view.ViewGroup) root.findViewById(R.id.dmb_surface_root)).getChildAt(0);
        // The window's surface comes up (the host calls the service back).
        service.surfaceCreated(surface.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.INVISIBLE, root.findViewById(R.id.loading_panel).getVisibility());
    }
}
