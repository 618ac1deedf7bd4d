/*
 * Robolectric test for the HD setting: an unset "hd_type" shows the mobile-data choice, clicking
 * Wi-Fi stores 0, and a freshly built activity shows Wi-Fi again, read back from the stored value.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;

import com.tordenix.android.dmb.core.shared.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingHDActivityTest {

    @Before
    public void grant() {
        TestSteps.grantPermissions();
    }

    @Test
    public void wifiOnlyIsStoredAndShownAgain() throws Exception {
        ActivityController<SettingHDActivity> first = Robolectric.buildActivity(SettingHDActivity.class).setup();
        final SettingHDActivity activity = first.get();
        // Unset means mobile data too.
        assertEquals(R.id.check_data, ((RadioGroup) activity.findViewById(R.id.layout_setting_hd_radiogrup)).getCheckedRadioButtonId());

        activity.findViewById(R.id.check_wifi).performClick();
        // The default 1 passed to getInt keeps the condition false until 0 is actually written.
        TestSteps.until(() -> SharedPref.getInt(activity, "hd_type", 1) == 0);
        // Destroying the first instance first shows that the second one reads the choice from
        // storage, not from the old views.
        first.pause().stop().destroy();

        SettingHDActivity again = Robolectric.buildActivity(SettingHDActivity.class).setup().get();
        assertEquals(R.id.check_wifi, ((RadioGroup) again.findViewById(R.id.layout_setting_hd_radiogrup)).getCheckedRadioButtonId());
    }
}
