/*
 * Robolectric tests for the lock PIN. A PIN is set, refused or cleared by typing it twice in
 * SettingLockPasswordActivity, and the stored PIN is asked for by the PasswordDialog that appears
 * when SettingActivity is built. Digits are entered by clicking the views whose ids are "key_"
 * plus the digit, looked up by name at run time, and key_del takes back one digit. PINs are stored
 * and read through PrefUtil, so a test can start with a PIN in place and check the result without
 * the screen that writes it. The player test reaches the same keypad through SettingLockFragment
 * and SettingLockPasswordDialog.
 */
package com.tordenix.android.dmb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tordenix.android.dmb.fragments.SettingLockFragment;
import com.tordenix.android.dmb.ui.dialog.PasswordDialog;
import com.tordenix.android.dmb.ui.dialog.SettingLockPasswordDialog;
import com.tordenix.android.dmb.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingLockActivityTest {

    @Before
    public void grant() {
        TestSteps.grantPermissions();
    }

    /**
     * Each character becomes a resource name such as "key_5", and getIdentifier returns 0 when no
     * id has that name.
     */
    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(activity.getResources().getIdentifier("key_" + c, "id", activity.getPackageName())).performClick();
        }
    }

    /**
     * Same lookup as above, but through the dialog's context, because a Dialog has no activity
     * resources of its own.
     */
    private static void type(Dialog dialog, String digits) {
        for (char c : digits.toCharArray()) {
            dialog.findViewById(dialog.getContext().getResources().getIdentifier("key_" + c, "id", dialog.getContext().getPackageName())).performClick();
        }
    }

    @Test
    public void pinSetThenTheAppAsksForItOnResume() throws Exception {
        SettingLockActivity lock = Robolectric.buildActivity(SettingLockActivity.class).setup().get();
        // With no PIN stored, the password button starts disabled.
        assertFalse(lock.findViewById(R.id.setting_btn_password).isEnabled());
        lock.findViewById(R.id.setting_btn_lock).performClick();
        // With no PIN stored, tapping lock opens the PIN screen.
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(SettingLockPasswordActivity.class.getName(), next.getComponent().getClassName());

        SettingLockPasswordActivity pin = Robolectric.buildActivity(SettingLockPasswordActivity.class, next).setup().get();
        // The fourth digit ends the first entry: the title switches to the re-input prompt without
        // any confirm key.
        type(pin, "1234");
        assertEquals(pin.getString(R.string.title_lock_setting_password_reinput), ((TextView) pin.findViewById(R.id.txt_title)).getText().toString());
        type(pin, "1234");
        // A matching second entry finishes the screen with RESULT_OK and stores the digits.
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertEquals("1234", PrefUtil.getSettingLockPassword(pin));

        // The user comes back to the app a while later.
        Thread.sleep(700);
        // Building the settings screen while a PIN is stored brings up the PasswordDialog by
        // itself.
        Robolectric.buildActivity(SettingActivity.class).setup();
        TestSteps.until(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        PasswordDialog ask = (PasswordDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());

        // A wrong PIN keeps the dialog showing and puts up the mismatch message.
        type(ask, "1111");
        assertTrue(ask.isShowing());
        assertEquals(ask.getContext().getString(R.string.msg_lock_pw_not_match), ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());

        type(ask, "1234");
        assertFalse(ask.isShowing());
        // Accepting the PIN sets isPasswordCheck on the application object.
        assertTrue(((SmartDMBApplication) pin.getApplication()).isPasswordCheck);
    }

    @Test
    public void mismatchedRepeatStartsOverAndStoresNothing() {
        SettingLockPasswordActivity pin = Robolectric.buildActivity(SettingLockPasswordActivity.class).setup().get();
        type(pin, "1234");
        // The second entry differs, so the screen stays open with the mismatch message and nothing
        // is stored.
        type(pin, "4321");
        assertFalse(pin.isFinishing());
        assertEquals(pin.getString(R.string.msg_lock_pw_not_match), ((TextView) pin.findViewById(R.id.txt_msg)).getText().toString());
        assertNull(PrefUtil.getSettingLockPassword(pin));
    }

    @Test
    public void lockSwitchWithAPinClearsItAfterItIsTypedTwice() {
        // With a PIN stored, the lock button starts the PIN screen with PW_OFF set to true.
        PrefUtil.setSettingLockPassword(RuntimeEnvironment.getApplication(), "2580");
        ActivityController<SettingLockActivity> lock = Robolectric.buildActivity(SettingLockActivity.class).setup();
        assertTrue(lock.get().findViewById(R.id.setting_btn_password).isEnabled());
        lock.get().findViewById(R.id.setting_btn_lock).performClick();
        Intent next = shadowOf(lock.get()).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("PW_OFF", false));

        SettingLockPasswordActivity pin = Robolectric.buildActivity(SettingLockPasswordActivity.class, next).setup().get();
        // Two equal entries of 0000 clear the stored 2580 even though they differ from it.
        type(pin, "0000");
        type(pin, "0000");
        assertNull(PrefUtil.getSettingLockPassword(pin));
        // The PIN screen's result is handed to the lock screen by hand because the two activities
        // were built separately; on RESULT_OK the lock screen finishes.
        shadowOf(lock.get()).receiveResult(next, Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        assertTrue(lock.get().isFinishing());
    }

    @Test
    public void deleteTakesBackTheLastDigitOnly() {
        SettingLockPasswordActivity pin = Robolectric.buildActivity(SettingLockPasswordActivity.class).setup().get();
        // Trace: "12", delete leaves "1", then "345" makes "1345" and ends the first entry; "134",
        // delete, "45" makes "1345" again, so storing "1345" shows each delete removed only the
        // last digit.
        type(pin, "12");
        pin.findViewById(R.id.key_del).performClick();
        type(pin, "345");
        assertEquals(pin.getString(R.string.title_lock_setting_password_reinput), ((TextView) pin.findViewById(R.id.txt_title)).getText().toString());
        type(pin, "134");
        pin.findViewById(R.id.key_del).performClick();
        type(pin, "45");
        assertEquals("1345", PrefUtil.getSettingLockPassword(pin));
    }

    @Test
    public void lockDialogDeleteTakesBackTheLastDigitOnly() throws Exception {
        PrefUtil.setSettingLockPassword(RuntimeEnvironment.getApplication(), "1345");
        Robolectric.buildActivity(SettingActivity.class).setup();
        TestSteps.until(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        PasswordDialog ask = (PasswordDialog) ShadowDialog.getLatestDialog();
        // "12", delete, "346" makes "1346", which differs from the stored 1345 and shows the
        // mismatch; the next entry, "134", delete, "45", makes "1345" and closes the dialog.
        type(ask, "12");
        ask.findViewById(R.id.key_del).performClick();
        type(ask, "346");
        assertEquals(ask.getContext().getString(R.string.msg_lock_pw_not_match), ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
        type(ask, "134");
        ask.findViewById(R.id.key_del).performClick();
        type(ask, "45");
        assertFalse(ask.isShowing());
    }

    @Test
    public void playerLockDialogDeleteTakesBackTheLastDigitOnly() throws Exception {
        TestSteps.scannedChannels();
        // The channels are prepared before the player starts; the fragment is added and the looper
        // idled so its lock button exists before the click.
        ActivityController<? extends PlayerActivity> player = TestSteps.startPlayer();
        player.get().addFragment(new SettingLockFragment(), SettingLockFragment.getFragmentTag());
        shadowOf(Looper.getMainLooper()).idle();
        player.get().findViewById(R.id.setting_btn_lock).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof SettingLockPasswordDialog);
        // Same key sequence as the activity test, so both entries come to 1345 and that PIN is
        // stored.
        type(dlg, "12");
        dlg.findViewById(R.id.key_del).performClick();
        type(dlg, "345");
        type(dlg, "134");
        dlg.findViewById(R.id.key_del).performClick();
        type(dlg, "45");
        assertEquals("1345", PrefUtil.getSettingLockPassword(player.get()));
        TestSteps.close(player);
    }

    @Test
    public void lockDialogStaysAfterTheScreenIsRecreated() throws Exception {
        PrefUtil.setSettingLockPassword(RuntimeEnvironment.getApplication(), "1345");
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        TestSteps.until(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        Dialog before = ShadowDialog.getLatestDialog();
        // recreate destroys and rebuilds the activity, so the latest dialog must be a new
        // PasswordDialog that is showing, not the old one.
        screen.recreate();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }
}
