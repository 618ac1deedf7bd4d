package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.shared.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The web screens load the page they are given. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void grant() {
        P6Test.grantPermissions();
    }

    private static String loaded(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void settingWebViewShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingWebViewActivity.class)
                .putExtra(SettingWebViewActivity.EXTRA_TITLE, "공지사항")
                .putExtra(SettingWebViewActivity.EXTRA_URL, "http://localhost/notice");
        SettingWebViewActivity activity = Robolectric.buildActivity(SettingWebViewActivity.class, intent).setup().get();
        assertEquals("공지사항", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.title_type_layout).getVisibility());
        assertEquals("http://localhost/notice", loaded(activity));
    }

    @Test
    public void disasterPageLoadsTheStoredUrl() {
        SharedPref.save(RuntimeEnvironment.getApplication(), "disasterUrl", "http://localhost/safe");
        SafeWebActivity activity = Robolectric.buildActivity(SafeWebActivity.class).setup().get();
        assertEquals("http://localhost/safe", loaded(activity));
    }

    @Test
    public void zumPushUrlWinsOverTheChannelUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZumHomeWebActivity.class)
                .putExtra(ZumHomeWebActivity.SELECT_PUSH_ZUM_URL, "http://localhost/push")
                .putExtra(ZumHomeWebActivity.SELECT_ZUM_CHANNEL_URL, "http://localhost/channel");
        ZumHomeWebActivity activity = Robolectric.buildActivity(ZumHomeWebActivity.class, intent).setup().get();
        assertEquals("http://localhost/push", loaded(activity));
    }

    @Test
    public void tcMoveOpensTheShopAfterASecond() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TcMoveActivity.class)
                .putExtra(TcMoveActivity.MOVE_URL, "http://localhost/shop");
        TcMoveActivity activity = Robolectric.buildActivity(TcMoveActivity.class, intent).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://localhost/shop", open.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkResultIsStored() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dmbdydals://result?code=0000"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(ResultRcvActivity.class.getName(), target.activityInfo.name);

        ResultRcvActivity activity = Robolectric.buildActivity(ResultRcvActivity.class, link).setup().get();
        assertEquals(Uri.parse("dmbdydals://result?code=0000"), ((SmartDMBApplication) activity.getApplication()).m_uriResult);
        assertTrue(activity.isFinishing());
    }
}
