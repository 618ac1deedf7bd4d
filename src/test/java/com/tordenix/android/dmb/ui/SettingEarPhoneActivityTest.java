/*
 * Robolectric test for the audio output setting. With nothing stored, earphone is checked;
 * clicking speaker must store 1 under "audio_type" and show a notice with the speaker message. A
 * second activity, built after the first is destroyed, must show speaker again, read from the
 * stored preference.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.RadioGroup;

import com.tordenix.android.dmb.core.shared.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingEarPhoneActivityTest {

    @Before
    public void grant() {
        // Permissions are granted before each test so the screen opens without asking for them.
        TestSteps.grantPermissions();
    }

    @Test
    public void chosenOutputIsStoredNoticedAndShownAgain() throws Exception {
        ActivityController<SettingEarPhoneActivity> first = Robolectric.buildActivity(SettingEarPhoneActivity.class).setup();
        final SettingEarPhoneActivity activity = first.get();
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.layout_setting_audio_path_radiogrup);
        assertEquals(R.id.check_earphone, group.getCheckedRadioButtonId());

        activity.findViewById(R.id.check_speaker).performClick();
        // The default 0 passed to getInt keeps the condition false until the value 1 is actually
        // written.
        TestSteps.until(() -> SharedPref.getInt(activity, "audio_type", 0) == 1);
        TestSteps.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_desc_select_speaker), shadowOf(notice).getMessage().toString());
        // The first instance is destroyed before the second is built, so the choice shown can come
        // only from storage.
        first.pause().stop().destroy();

        SettingEarPhoneActivity again = Robolectric.buildActivity(SettingEarPhoneActivity.class).setup().get();
        assertEquals(R.id.check_speaker,
                ((RadioGroup) again.findViewById(R.id.layout_setting_audio_path_radiogrup)).getCheckedRadioButtonId());
    }
}
