/*
 * Robolectric tests for the start-alarm settings. Members reach SettingStartAlarmActivity from
 * SettingActivity, non-members get a terms dialog instead, and SettingEtcAlarmActivity edits the
 * same event choice. Choices are made on check boxes and a TimePickerDialog, then checked after
 * onBackPressed through PrefUtil and through freshly built activities.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingStartAlarmActivityTest {

    @Before
    public void grant() {
        TestSteps.grantPermissions();
    }

    @Test
    public void membersReachAlarmSettingsWhichAreStoredAndShownAgain() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The member type is set after setup, so the check that decides where the click goes
        // happens at click time.
        PrefUtil.setMemberType(settings, PrefUtil.MEMBER_TYPE_MEMBER);
        settings.findViewById(R.id.setting_btn_start).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingStartAlarmActivity.class.getName(), next.getComponent().getClassName());

        SettingStartAlarmActivity alarm = Robolectric.buildActivity(SettingStartAlarmActivity.class, next).setup().get();
        ((CheckBox) alarm.findViewById(R.id.check_all)).setChecked(false);
        ((CheckBox) alarm.findViewById(R.id.check_event)).setChecked(false);
        // updateTime and then the positive button set 8:30, which the button shows zero-padded as
        // "08:30".
        alarm.findViewById(R.id.btn_time_start).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("08:30", ((Button) alarm.findViewById(R.id.btn_time_start)).getText().toString());
        // The stored values and the second screen are checked only after leaving with back.
        alarm.onBackPressed();

        assertFalse(PrefUtil.getSettingStartAlarm(alarm));
        assertFalse(PrefUtil.getSettingEtcAlarm(alarm));
        SettingStartAlarmActivity again = Robolectric.buildActivity(SettingStartAlarmActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.check_all)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.check_event)).isChecked());
        assertEquals("08:30", ((Button) again.findViewById(R.id.btn_time_start)).getText().toString());
        // With both alarms off, the settings summary shows the off text.
        SettingActivity summary = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(summary.getString(R.string.txt_off), ((TextView) summary.findViewById(R.id.setting_btn_start_value)).getText().toString());
    }

    @Test
    public void nonMembersGetTheTermsInstead() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_btn_start).performClick();
        // A non-member's click starts no activity; a terms dialog is shown instead.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(terms.isShowing());
        assertEquals(settings.getString(R.string.title_service_approval), shadowOf(terms).getTitle().toString());
    }

    @Test
    public void eventSwitchScreenStoresItsChoiceSharedWithTheAlarmScreen() {
        SettingEtcAlarmActivity etc = Robolectric.buildActivity(SettingEtcAlarmActivity.class).setup().get();
        CheckBox event = (CheckBox) etc.findViewById(R.id.check_event);
        // The event choice is checked when nothing has been stored.
        assertTrue(event.isChecked());
        event.setChecked(false);
        etc.onBackPressed();

        assertFalse(PrefUtil.getSettingEtcAlarm(etc));
        assertFalse(((CheckBox) Robolectric.buildActivity(SettingEtcAlarmActivity.class).setup().get()
                .findViewById(R.id.check_event)).isChecked());
        // The alarm screen's event box reads the same stored value that the event screen wrote.
        assertFalse(((CheckBox) Robolectric.buildActivity(SettingStartAlarmActivity.class).setup().get()
                .findViewById(R.id.check_event)).isChecked());
    }
}
