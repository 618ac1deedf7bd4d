/*
 * Runs a four-digit lock password dialog that is driven by an on-screen keypad. Keypad clicks
 * reach onClick, which hands a digit or a delete to setInputView. That method writes into
 * whichever of the four one-character fields has focus, and each field's TextWatcher then moves
 * focus forward or back. Filling the fourth field runs the check for the current mode. A new
 * password is taken, asked for again and saved only when both entries match; otherwise an entered
 * password is compared with the stored one to open the lock settings fragment. The mode and change
 * flag should be set before the dialog is shown, since initView reads them.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordenix.android.dmb.fragments.SettingLockFragment;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingLockPasswordActivity;
import com.tordenix.android.dmb.util.PrefUtil;

/**
 * Expects its context to be a PlayerActivity, because a finished entry casts it to add or remove
 * the lock settings fragment.
 */
public class SettingLockPasswordDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Only picks the title and first prompt text; it does not change how entries are checked.
	 */
	private boolean isChange = false;
	
	/**
	 * Current step of the flow: the field-4 watcher moves it from MODE_INPUT_NEW to MODE_INPUT_RE,
	 * and back to MODE_INPUT_NEW on a mismatch, while MODE_INPUT stays as it is.
	 */
	private int mInputMode = SettingLockPasswordActivity.MODE_INPUT_NEW;
	/**
	 * Holds the first entry between the new and confirm steps, and is set back to empty after any
	 * mismatch.
	 */
	private String mInputPassword = ""; 
	
	private TextView mMsgView;
	private EditText mInput1View;
	private EditText mInput2View;
	private EditText mInput3View;
	private EditText mInput4View;
	private Context mContext;
	
	public SettingLockPasswordDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	public SettingLockPasswordDialog(Context context, boolean dissmissable, DialogInterface.OnCancelListener onCancelListener) {
		super(context, dissmissable, onCancelListener);
		mContext = context;
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_lock_password);
		initView();
	}
	
	/**
	 * Call before the dialog is shown: initView picks the prompt from this mode once, though the
	 * field-4 check reads it on every entry.
	 */
	public void setInputMode(int mode) {
		mInputMode = mode;
	}
	
	/**
	 * Read in initView for the title and prompt, so it must be set before the dialog is shown.
	 */
	public void setChange(boolean change) {
		isChange = change;
	}

	private void initView() {
	
		TextView title = (TextView)findViewById(R.id.txt_title);
		title.setText(isChange ? R.string.title_lock_setting_password_change : R.string.title_lock_setting_password_input);
		
		mMsgView = (TextView) findViewById(R.id.txt_msg);
		mInput1View = (EditText) findViewById(R.id.input_pw1);
		mInput2View = (EditText) findViewById(R.id.input_pw2);
		mInput3View = (EditText) findViewById(R.id.input_pw3);
		mInput4View = (EditText) findViewById(R.id.input_pw4);
		
		if(mInputMode == SettingLockPasswordActivity.MODE_INPUT_NEW) {
			mMsgView.setText(isChange ? R.string.msg_lock_pw_new_change : R.string.msg_lock_pw_new_input);
		} else {
			mMsgView.setText(R.string.msg_lock_pw_input);
		}
		
		// Field 1 only moves focus forward; emptying it leaves focus where it is.
		mInput1View.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				if (mInput1View.getText().toString().length() == 1) {
					mInput2View.requestFocus();
					mInput2View.setSelection(mInput2View.getText().toString().length());
				}

			}
		});
		
		mInput2View.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Emptying this field, whether by delete or by the reset after a full entry, sends
				// focus back to field 1; a delete from field 3 then puts it back on this field.
				if (mInput2View.getText().toString().length() == 1) {
					mInput3View.requestFocus();
					mInput3View.setSelection(mInput3View.getText().toString().length());
				} else {
					mInput1View.requestFocus();
					mInput1View.setSelection(mInput1View.getText().toString().length());
				}

			}
		});
		
		mInput3View.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Emptying field 3, as a delete from field 4 does, sends focus back to field 2;
				// setInputView then puts it on field 3 again.
				if (mInput3View.getText().toString().length() == 1) {
					mInput4View.requestFocus();
					mInput4View.setSelection(mInput4View.getText().toString().length());
				} else {					
					mInput2View.requestFocus();
					mInput2View.setSelection(mInput2View.getText().toString().length());
				}

			}
		});
		
		mInput4View.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Example: keys 1, 2, 3, 4 fill the fields in turn, and the 4 landing here joins
				// them into "1234" for the mode's check.
				if (mInput4View.getText().toString().length() == 1) {
					switch(mInputMode) {
						case SettingLockPasswordActivity.MODE_INPUT_NEW:
							mInputPassword = mInput1View.getText().toString()+ mInput2View.getText().toString() + mInput3View.getText().toString() + mInput4View.getText().toString();
							
							TextView title = (TextView)findViewById(R.id.txt_title);
							title.setText(R.string.title_lock_setting_password_reinput);
							mMsgView.setText(R.string.msg_lock_pw_re_input);
							
							mInputMode = SettingLockPasswordActivity.MODE_INPUT_RE;
							// Clearing the fields fires their watchers, which walk focus backwards
							// and leave it on field 3 once field 4 is cleared, so focus is put on
							// field 1 explicitly afterwards.
							mInput1View.setText("");
							mInput2View.setText("");
							mInput3View.setText("");
							mInput4View.setText("");
														
							mInput1View.requestFocus();
							
							break;
						case SettingLockPasswordActivity.MODE_INPUT_RE:
							String reInputPassword = mInput1View.getText().toString()+ mInput2View.getText().toString() + mInput3View.getText().toString() + mInput4View.getText().toString();
							
							// Example: a first entry of "1234" and a confirm of "1235" differ, so
							// the flow restarts at the new-password step with a mismatch message.
							if(mInputPassword.equals(reInputPassword)) {
								// Saved only after both entries match; the fragment tagged
								// "SettingLockFragment" is then removed from the activity.
								PrefUtil.setSettingLockPassword(mContext, mInputPassword);
								
								((PlayerActivity)mContext).removeFragment("SettingLockFragment");
								dismiss();
							}
							else {
								mInputPassword = "";
								
								TextView title2 = (TextView)findViewById(R.id.txt_title);
								title2.setText(R.string.title_lock_setting_password_input);
								
								mMsgView.setText(R.string.msg_lock_pw_not_match);
								
								mInputMode = SettingLockPasswordActivity.MODE_INPUT_NEW;
								mInput1View.setText("");
								mInput2View.setText("");
								mInput3View.setText("");
								mInput4View.setText("");
																
								mInput1View.requestFocus();
							}
							
							break;
						case SettingLockPasswordActivity.MODE_INPUT:
							mInputPassword = mInput1View.getText().toString()+ mInput2View.getText().toString() + mInput3View.getText().toString() + mInput4View.getText().toString();
							
							// Compares the entry with the stored password: a match opens the lock
							// settings fragment with IS_CHANGE set, and a miss clears the fields
							// and asks again.
							if( mInputPassword.equals( PrefUtil.getSettingLockPassword(mContext) ) ) {
								
								SettingLockFragment fr = new SettingLockFragment();
								Bundle data = new Bundle();
								data.putBoolean("IS_CHANGE", true);
								fr.setArguments(data);
								
								((PlayerActivity)mContext).addFragment(fr, "SettingLockFragment");				
								dismiss();	
							}
							else {
								mInputPassword = "";
								
								TextView title3 = (TextView)findViewById(R.id.txt_title);
								title3.setText(R.string.title_lock_setting_password_input);
								
								mMsgView.setText(R.string.msg_lock_pw_not_match);
								
								// Stays in MODE_INPUT, so each retry is checked against the stored
								// password again.
								mInputMode = SettingLockPasswordActivity.MODE_INPUT;
								mInput1View.setText("");
								mInput2View.setText("");
								mInput3View.setText("");
								mInput4View.setText("");
								
								mInput1View.requestFocus();
							}
							
							break;
					}
				} else {
					// Reached when field 4 is emptied, including by the clearing steps above;
					// focus goes back to field 3.
					mInput3View.requestFocus();
				}				
				
			}
		});
		
		mInput1View.setOnTouchListener(touchListener);
		mInput2View.setOnTouchListener(touchListener);
		mInput3View.setOnTouchListener(touchListener);
		mInput4View.setOnTouchListener(touchListener);
		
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
	
	// Swallows touches on the input fields; digits are entered through the on-screen keypad only.
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
	
	@Override
	public void onClick(View v) {
		// Each digit key passes its digit; delete passes an empty string that setInputView
		// ignores.
		int viewID = v.getId();
		if (viewID == R.id.btn_close) {
			dismiss();
		} else if (viewID == R.id.key_1) {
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
		} else if (viewID == R.id.key_del) {
			setInputView(true, "");
		}
	}
	
	/**
	 * Acts only on the field that has focus, so a key does nothing when no field is focused. A
	 * digit replaces the field's text, so each field keeps one character, and its watcher then
	 * moves focus on.
	 */
	private void setInputView(boolean isDel, String number) {
		if(isDel) {
			// Focus normally sits on the first empty field, so a delete clears the field before
			// it, which holds the last digit entered, and leaves focus there.
			if(mInput1View.isFocused()) { 
				mInput1View.setText("");
				mInput1View.requestFocus();
				mInput1View.setSelection(mInput1View.getText().toString().length());
			} else if(mInput2View.isFocused()) {
				
				// Usual case: field 2 focused and empty means only field 1 holds a digit.
				if(mInput2View.getText().toString().trim().length() == 0) {
					mInput1View.setText("");
					mInput1View.requestFocus();
					mInput1View.setSelection(mInput1View.getText().toString().length());
				}
				else {
					mInput2View.setText("");
					mInput1View.requestFocus();
					mInput1View.setSelection(mInput1View.getText().toString().length());
				}
			} else if(mInput3View.isFocused()) {
				// Clearing field 2 makes its watcher jump to field 1, so focus is pulled back to
				// field 2 right after.
				mInput2View.setText("");
				mInput2View.requestFocus();
				mInput2View.setSelection(mInput2View.getText().toString().length());
			} else if(mInput4View.isFocused()) {
				// Clearing field 3 makes its watcher move focus to field 2, so the next line puts
				// it back on field 3.
				mInput3View.setText("");
				mInput3View.requestFocus();
				mInput3View.setSelection(mInput3View.getText().toString().length());
				
			}
								
		} else {
			if(mInput1View.isFocused()) {
				mInput1View.setText(number);
			} else if(mInput2View.isFocused()) {
				mInput2View.setText(number);
			} else if(mInput3View.isFocused()) {
				mInput3View.setText(number);
			} else if(mInput4View.isFocused()) {
				mInput4View.setText(number);
			}
				
		}
	}
	
}
