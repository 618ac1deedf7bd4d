/*
 * Shows a four-digit lock screen and checks the digits against the lock password stored through
 * PrefUtil. Touches on the fields are swallowed, so digits arrive only from the keypad buttons:
 * onClick routes each key to setInputView, which writes into or clears whichever field has focus,
 * and the text watchers then move focus, so focus acts as the entry cursor. When the fourth field
 * gets its digit, its watcher joins the four values and compares them with the stored one. A match
 * marks the application object as checked and dismisses the dialog; a miss clears every field and
 * shows a mismatch message. The back key and the close button broadcast a finish action and
 * dismiss half a second later.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.PrefUtil;

public class PasswordDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Used to read the stored password, to reach the application object and to send the finish
	 * broadcast.
	 */
	private Context mContext;
	private EditText mInput1View;
	private EditText mInput2View;
	private EditText mInput3View;
	private EditText mInput4View;

	private TextView mMsgView;

	public PasswordDialog(Context context) {
		super(context);

		mContext = context;
	}

	public PasswordDialog(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run after this call because each findViewById lookup searches this layout.
		setContentView(R.layout.activity_setting_lock_password);

		initView();
	}

	private void initView() {

		((TextView) findViewById(R.id.txt_title)).setText(R.string.title_lock_setting_password_input);
		mMsgView = (TextView) findViewById(R.id.txt_msg);
		mMsgView.setText(R.string.msg_lock_pw_input);
		mInput1View = (EditText) findViewById(R.id.input_pw1);
		mInput2View = (EditText) findViewById(R.id.input_pw2);
		mInput3View = (EditText) findViewById(R.id.input_pw3);
		mInput4View = (EditText) findViewById(R.id.input_pw4);

		// A field that gets its digit moves focus forward. Fields two to four move focus back one
		// field when emptied; delete and reset then request the field they leave focused.
		mInput1View.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Field one only advances focus: it has no earlier field, so emptying it leaves
				// focus where it is.
				if (mInput1View.getText().toString().length() == 1) {
					mInput2View.requestFocus();
				}
			}
		});
		mInput2View.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any length other than one, in practice an emptied field, sends focus back to
				// field one.
				if (mInput2View.getText().toString().length() == 1) {
					mInput3View.requestFocus();
				} else {
					mInput1View.requestFocus();
				}
			}
		});
		mInput3View.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mInput3View.getText().toString().length() == 1) {
					mInput4View.requestFocus();
				} else {
					mInput2View.requestFocus();
				}
			}
		});

		mInput4View.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mInput4View.getText().toString().length() == 1) {
					// Digits typed as 1, 2, 3, 4 give the string "1234", which is compared as text
					// with the stored value.
					String password = mInput1View.getText().toString() + mInput2View.getText().toString() + mInput3View.getText().toString() + mInput4View.getText().toString();

					// If the stored password is null, String.equals returns false and the mismatch
					// branch runs.
					if (password.equals(PrefUtil.getSettingLockPassword(mContext))) {
						((SmartDMBApplication) mContext.getApplicationContext()).mLastPause = System.currentTimeMillis();
						((SmartDMBApplication) mContext.getApplicationContext()).isPasswordCheck = true;
						// Before dismissing, the application object gets the current time and the
						// checked flag, both set on the application context cast to
						// SmartDMBApplication.
						PasswordDialog.this.dismiss();
					} else {
						((TextView) findViewById(R.id.txt_title)).setText(R.string.title_lock_setting_password_input);
						mMsgView.setText(R.string.msg_lock_pw_not_match);
						// Clearing fields two and three fires their watchers, which move focus
						// back one field each. Clearing field four re-enters this watcher with
						// length zero, so its else branch moves focus to field three.
						mInput1View.setText("");
						mInput2View.setText("");
						mInput3View.setText("");
						mInput4View.setText("");
						// After the clears leave focus on field three, this request puts the
						// cursor on field one for a fresh attempt.
						mInput1View.requestFocus();
					}

				} else {
					// An emptied fourth field hands focus back to field three.
					mInput3View.requestFocus();
				}
			}
		});

		// Because taps are consumed, focus changes only through the watchers and setInputView,
		// which keeps the cursor order intact.
		mInput1View.setOnTouchListener(touchListener);
		mInput2View.setOnTouchListener(touchListener);
		mInput3View.setOnTouchListener(touchListener);
		mInput4View.setOnTouchListener(touchListener);

		// Every digit key and the delete key go to onClick, which turns each into a setInputView
		// call.
		findViewById(R.id.key_1).setOnClickListener(this);
		findViewById(R.id.key_2).setOnClickListener(this);
		findViewById(R.id.key_3).setOnClickListener(this);
		findViewById(R.id.key_4).setOnClickListener(this);
		findViewById(R.id.key_5).setOnClickListener(this);
		findViewById(R.id.key_6).setOnClickListener(this);
		findViewById(R.id.key_7).setOnClickListener(this);
		findViewById(R.id.key_8).setOnClickListener(this);
		findViewById(R.id.key_9).setOnClickListener(this);
		findViewById(R.id.key_0).setOnClickListener(this);
		findViewById(R.id.key_del).setOnClickListener(this);

		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	// Swallows touches so input only comes from the on-screen keypad
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the back key does not cancel the dialog directly.
		// It broadcasts the finish action and dismisses 500 ms later.
		mContext.sendBroadcast(new Intent("com.tordenix.android.dmb.action.finishAllApplication"));
		mInput1View.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mContext != null) {
					BaseFragmentActivity activity = ((BaseFragmentActivity) mContext);
				}
				// The delayed task checks isShowing, because the dialog may already be gone by the
				// time it runs.
				if (PasswordDialog.this.isShowing()) {
					PasswordDialog.this.dismiss();
				}
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == R.id.btn_close) {

			// Sends the same finish broadcast as the back key, then dismisses through a 500 ms
			// post on the pressed button.
			mContext.sendBroadcast(new Intent("com.tordenix.android.dmb.action.finishAllApplication"));

			v.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismiss();
				}
			}, 500);

		} else if (viewID == R.id.key_1) {

			// Each digit key passes its digit as text. A view id that matches no key falls through
			// and does nothing.
			setInputView(false, "1");

		} else if (viewID == R.id.key_2) {

			setInputView(false, "2");

		} else if (viewID == R.id.key_3) {

			setInputView(false, "3");

		} else if (viewID == R.id.key_4) {

			setInputView(false, "4");

		} else if (viewID == R.id.key_5) {

			setInputView(false, "5");

		} else if (viewID == R.id.key_6) {

			setInputView(false, "6");

		} else if (viewID == R.id.key_7) {

			setInputView(false, "7");

		} else if (viewID == R.id.key_8) {

			setInputView(false, "8");

		} else if (viewID == R.id.key_9) {

			setInputView(false, "9");

		} else if (viewID == R.id.key_0) {

			setInputView(false, "0");

		}

		else if (viewID == R.id.key_del) {

			setInputView(true, "");

		}

	}

	/**
	 * With isDel false, the digit goes into the focused field and that field's watcher advances
	 * focus. With isDel true, the field before the cursor is cleared. If no field has focus, the
	 * call does nothing.
	 */
	private void setInputView(boolean isDel, String number) {

		if (isDel) {
			// On field one, delete just clears it; setSelection then puts the cursor at position 0
			// of the empty text.
			if (mInput1View.isFocused()) {
				mInput1View.setText("");
				mInput1View.requestFocus();
				mInput1View.setSelection(mInput1View.getText().toString().length());

			} else if (mInput2View.isFocused()) {
				// Field two normally has focus only while empty, since a digit moves focus on to
				// field three. Delete then clears the digit in field one.
				if (mInput2View.getText().toString().trim().length() == 0) {
					mInput1View.setText("");
					mInput1View.requestFocus();
					mInput1View.setSelection(mInput1View.getText().toString().length());

				} else {
					mInput2View.setText("");
					mInput1View.requestFocus();
					mInput1View.setSelection(mInput1View.getText().toString().length());
				}
			} else if (mInput3View.isFocused()) {
				// Clearing field two fires its watcher, which moves focus to field one; the request
				// puts it back on the emptied field two.
				mInput2View.setText("");
				mInput2View.requestFocus();
				mInput2View.setSelection(mInput2View.getText().toString().length());

			} else if (mInput4View.isFocused()) {
				// Clearing field three makes its watcher move focus to field two; the request puts
				// it back on the emptied field three.
				mInput3View.setText("");
				mInput3View.requestFocus();
				mInput3View.setSelection(mInput3View.getText().toString().length());

			}

		} else {

			// Example: with field one focused, keys 5, 8, 0, 2 fill fields one to four in turn,
			// and the last digit starts the password check.
			if (mInput1View.isFocused()) {
				mInput1View.setText(number);

			} else if (mInput2View.isFocused()) {
				mInput2View.setText(number);

			} else if (mInput3View.isFocused()) {
				mInput3View.setText(number);

			} else if (mInput4View.isFocused()) {
				mInput4View.setText(number);

			}
		}

	}

	@Override
	public void show() {
		super.show();

	}
}
