package com.tordenix.android.dmb.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import com.tordenix.android.dmb.util.LogUtils;

/**
 * Wraps an already built PasswordDialog. onCreateDialog hands back that instance rather than
 * creating one; a fragment recreated through the no-argument constructor builds a new one.
 */
public class PasswordDialogFragment extends DialogFragment {
	public static final String FRAGMENT_TAG = "PasswordDialogFragment";
	private static final String TAG = LogUtils.makeLogTag(PasswordDialogFragment.class);
	private PasswordDialog dialog;

	public static PasswordDialogFragment newInstance(PasswordDialog dialog) {
		return new PasswordDialogFragment(dialog);
	}

	public PasswordDialogFragment() {
	}

	public PasswordDialogFragment(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		if (dialog == null) dialog = new PasswordDialog(getActivity());
		return dialog;
	}

	// Forwards the dismiss event to the hosting activity if it listens for it
	@Override
	public void onDismiss(final DialogInterface dialog) {
		super.onDismiss(dialog);

		LogUtils.LOGD(TAG, "onDismiss");

		final Activity activity = getActivity();

		if (activity != null && activity instanceof DialogInterface.OnDismissListener) {
			((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
		}
	}

}
