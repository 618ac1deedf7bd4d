/*
 * Robolectric tests for the version screen. A row inserted through AppVersionQuery supplies the
 * latest version number, a description and a download link. SettingVersionActivity shows these
 * next to the installed version and opens the link when update is clicked. With no row inserted,
 * the latest version shown equals the installed one and update is disabled.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import com.tordenix.android.dmb.core.db.DMBTables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingVersionActivityTest {

    @Before
    public void grant() {
        TestSteps.grantPermissions();
    }

    @Test
    public void showsInstalledAndLatestAndOffersTheUpdate() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ContentValues latest = new ContentValues();
        latest.put("dmb_ver", "9.9.9");
        latest.put("desc", "새 기능");
        latest.put("info_down_url", "market://details?id=com.tordenix.android.dmb");
        // Inserted after the settings screen is built and before the version screen opens from it,
        // so the version screen reads this row.
        new DMBTables.AppVersionQuery().insertAppVersion(settings.getContentResolver(), latest);
        settings.findViewById(R.id.setting_btn_version).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();

        SettingVersionActivity version = Robolectric.buildActivity(SettingVersionActivity.class, next).setup().get();
        // The current text is formatted with "1.0" and the latest with the inserted "9.9.9"; since
        // that is newer, update is enabled.
        assertEquals(version.getString(R.string.title_version_cur, "1.0"), ((TextView) version.findViewById(R.id.version_current)).getText().toString());
        assertEquals(version.getString(R.string.title_version_new, "9.9.9"), ((TextView) version.findViewById(R.id.version_new)).getText().toString());
        assertEquals("새 기능", ((TextView) version.findViewById(R.id.update_desc)).getText().toString());
        assertTrue(version.findViewById(R.id.btn_update).isEnabled());
        version.findViewById(R.id.btn_update).performClick();
        // Update starts an intent whose data is the stored download link.
        assertEquals("market://details?id=com.tordenix.android.dmb", shadowOf(version).getNextStartedActivity().getDataString());
    }

    @Test
    public void noUpdateWhenTheInstalledVersionIsTheLatest() {
        SettingVersionActivity version = Robolectric.buildActivity(SettingVersionActivity.class).setup().get();
        // The first-run row holds version 0: the installed one is shown as the latest.
        assertEquals(version.getString(R.string.title_version_new, "1.0"), ((TextView) version.findViewById(R.id.version_new)).getText().toString());
        // When the latest version equals the installed one, update stays disabled.
        assertFalse(version.findViewById(R.id.btn_update).isEnabled());
    }
}
