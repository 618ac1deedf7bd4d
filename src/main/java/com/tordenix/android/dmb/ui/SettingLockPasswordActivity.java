/*
 * Collects a four-digit code through four one-character EditText fields that are filled only by
 * the on-screen keypad, then acts on it by mode. In MODE_INPUT_NEW the code is kept and the fields
 * cleared for a second entry in MODE_INPUT_RE; a matching second entry is saved through PrefUtil,
 * or cleared when PW_OFF is set, and the activity finishes with RESULT_OK. In MODE_INPUT the code
 * is compared with the stored password and, on a match, SettingLockActivity opens in change mode.
 * keyListener and setInputView write into whichever field has focus, and the TextWatchers move
 * focus forward or back as fields fill or empty.
 */
package com.tordenix.android.dmb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

public class SettingLockPasswordActivity extends MemberBasedActivity {
    private String TAG = getLOGTAG();
    /**
     * Values of the INPUT_MODE extra; a missing extra gives MODE_INPUT_NEW in onCreate.
     */
    public static final int MODE_INPUT_NEW = 0;
    public static final int MODE_INPUT_RE = 1;
    public static final int MODE_INPUT = 2;

    private TextView mMsgView;

    private EditText mInput1View;
    private EditText mInput2View;
    private EditText mInput3View;
    private EditText mInput4View;

    /**
     * Current step of the entry flow; the fourth field's watcher moves it between NEW and RE, and
     * MODE_INPUT stays MODE_INPUT after a wrong entry.
     */
    private int mInputMode = MODE_INPUT_NEW;

    /**
     * Holds the first entry between the NEW and RE passes, or the last entry in MODE_INPUT; it is
     * reset to empty on a mismatch.
     */
    private String mInputPassword = "";

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(SettingLockPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_lock_password);

        mInputMode = getIntent().getIntExtra("INPUT_MODE", MODE_INPUT_NEW);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (EasyPermissions.hasMarshmallow() &&
                !EasyPermissions.hasPermissions(getApplicationContext(), EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
            if (mRunTimePermissionCheckDlg != null && !mRunTimePermissionCheckDlg.isShowing() && isActivityOn()) {
                mRunTimePermissionCheckDlg.show();
            }
        }
    }

    /**
     * CHANGE is a boolean extra set by SettingLockActivity's password button and chooses only
     * wording.
     */
    private void initView() {
        ((TextView)findViewById(R.id.txt_title)).setText(getIntent().getBooleanExtra("CHANGE", false) ?
                R.string.title_lock_setting_password_change : R.string.title_lock_setting_password_input);
        mMsgView = (TextView) findViewById(R.id.txt_msg);
        mInput1View = (EditText) findViewById(R.id.input_pw1);
        mInput2View = (EditText) findViewById(R.id.input_pw2);
        mInput3View = (EditText) findViewById(R.id.input_pw3);
        mInput4View = (EditText) findViewById(R.id.input_pw4);

        if (mInputMode == MODE_INPUT_NEW) {
            mMsgView.setText(getIntent().getBooleanExtra("CHANGE", false) ? R.string.msg_lock_pw_new_change : R.string.msg_lock_pw_new_input);
        } else {
            mMsgView.setText(R.string.msg_lock_pw_input);
        }

        mInput1View.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each field holds one digit, so a length of 1 means the field is full; focus
                // moves to the next field with the cursor at its end. This first watcher has no
                // else branch because there is no field before it.
                if (mInput1View.getText().toString().length() == 1) {
                    mInput2View.requestFocus();
                    mInput2View.setSelection(mInput2View.getText().toString().length());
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
                // Any other length, including 0 after a delete or setText(""), sends focus back to
                // the previous field.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 1 on the last field means all four digits are present, so the current
                // mode handles the code.
                if (mInput4View.getText().toString().length() == 1) {
                    switch (mInputMode) {
                        case MODE_INPUT_NEW:
                            // The digits are joined left to right; keys 1, 2, 3, 4 give "1234".
                            mInputPassword = mInput1View.getText().toString()
                                    + mInput2View.getText().toString()
                                    + mInput3View.getText().toString()
                                    + mInput4View.getText().toString();

                            ((TextView)findViewById(R.id.txt_title)).setText(R.string.title_lock_setting_password_reinput);

                            mMsgView.setText(R.string.msg_lock_pw_re_input);

                            mInputMode = MODE_INPUT_RE;

                            // Each clear fires that field's watcher, and those watchers pull focus
                            // back through the fields, so the clear of field 4 leaves focus on
                            // field 3; the explicit requestFocus afterwards restarts entry at
                            // field 1.
                            mInput1View.setText("");
                            mInput2View.setText("");
                            mInput3View.setText("");
                            mInput4View.setText("");

                            mInput1View.requestFocus();
                            break;
                        case MODE_INPUT_RE:
                            String reInputPassword = mInput1View.getText().toString()
                                    + mInput2View.getText().toString()
                                    + mInput3View.getText().toString()
                                    + mInput4View.getText().toString();

                            // On a match, PW_OFF makes the stored password null instead of the new
                            // code; either way RESULT_OK with the original Intent goes back, and
                            // SettingLockActivity finishes when it receives it.
                            if (mInputPassword.equals(reInputPassword)) {
                                if (getIntent().getBooleanExtra("PW_OFF", false)) {
                                    PrefUtil.setSettingLockPassword(SettingLockPasswordActivity.this, null);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                } else {
                                    PrefUtil.setSettingLockPassword(SettingLockPasswordActivity.this, mInputPassword);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                }
                            } else {
                                // On a mismatch the first entry is dropped and the flow restarts
                                // at MODE_INPUT_NEW with the not-match message.
                                mInputPassword = "";
                                ((TextView)findViewById(R.id.txt_title)).setText(R.string.title_lock_setting_password_input);
                                mMsgView.setText(R.string.msg_lock_pw_not_match);
                                mInputMode = MODE_INPUT_NEW;

                                mInput1View.setText("");
                                mInput2View.setText("");
                                mInput3View.setText("");
                                mInput4View.setText("");

                                mInput1View.requestFocus();
                            }
                            break;
                        case MODE_INPUT:
                            mInputPassword = mInput1View.getText().toString()
                                    + mInput2View.getText().toString()
                                    + mInput3View.getText().toString()
                                    + mInput4View.getText().toString();

                            // The comparison calls equals on the entered string, so a null stored
                            // password never matches.
                            if (mInputPassword.equals(PrefUtil.getSettingLockPassword(SettingLockPasswordActivity.this))) {
                                Intent intent = SDMBIntent.getTargetActivityIntent(SettingLockPasswordActivity.this, SettingLockActivity.class);
                                intent.putExtra("IS_CHANGE", true);
                                // The child's result is not inspected: onActivityResult finishes
                                // this screen on any return.
                                startActivityForResult(intent, 0);
                            } else {
                                mInputPassword = "";
                                ((TextView)findViewById(R.id.txt_title)).setText(R.string.title_lock_setting_password_input);
                                mMsgView.setText(R.string.msg_lock_pw_not_match);
                                // A wrong code keeps MODE_INPUT, and no attempt count is kept, so
                                // entry can be repeated.
                                mInputMode = MODE_INPUT;

                                mInput1View.setText("");
                                mInput2View.setText("");
                                mInput3View.setText("");
                                mInput4View.setText("");

                                mInput1View.requestFocus();
                            }
                            break;
                    }
                } else {
                    // Below length 1, for example after a delete or a clear, focus returns to the
                    // third field.
                    mInput3View.requestFocus();
                }
            }
        });

        mInput1View.setOnTouchListener(touchListener);
        mInput2View.setOnTouchListener(touchListener);
        mInput3View.setOnTouchListener(touchListener);
        mInput4View.setOnTouchListener(touchListener);
    }

    /**
     * Consuming every touch stops the fields from reacting to taps, so digits arrive only through
     * keyListener and setInputView.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Maps the ids key_0 to key_9 to their digit and key_del to a delete; other ids are ignored.
     */
    public void keyListener(View v) {
        int viewID = v.getId();

        if (viewID == R.id.key_1) {
            setInputView(false, "1");
        } else
        if (viewID == R.id.key_2) {
            setInputView(false, "2");
        } else
        if (viewID == R.id.key_3) {
            setInputView(false, "3");
        } else
        if (viewID == R.id.key_4) {
            setInputView(false, "4");
        } else
        if (viewID == R.id.key_5) {
            setInputView(false, "5");
        } else
        if (viewID == R.id.key_6) {
            setInputView(false, "6");
        } else
        if (viewID == R.id.key_7) {
            setInputView(false, "7");
        } else
        if (viewID == R.id.key_8) {
            setInputView(false, "8");
        } else
        if (viewID == R.id.key_9) {
            setInputView(false, "9");
        } else
        if (viewID == R.id.key_0) {
            setInputView(false, "0");
        } else
        if (viewID == R.id.key_del) {
            setInputView(true, "");
        }

    }

    /**
     * Acts only on the focused field; if no field has focus, nothing happens. A delete clears the
     * field before the focused one and moves focus there, because the focused field is normally
     * the empty one waiting for input. For example, with 1 and 2 entered, focus sits on field 3; a
     * delete clears field 2, whose watcher sends focus to field 1, and the following requestFocus
     * puts it back on field 2.
     */
    private void setInputView(boolean isDel, String number) {
        if (isDel) {
            if (mInput1View.isFocused()) {
                mInput1View.setText("");
                mInput1View.requestFocus();
                mInput1View.setSelection(mInput1View.getText().toString().length());
            } else
            if (mInput2View.isFocused()) {
                // If field 2 is empty the delete clears field 1; otherwise it clears field 2's own
                // digit. Focus ends on field 1 in both cases.
                if (mInput2View.getText().toString().trim().length() == 0) {
                    mInput1View.setText("");
                    mInput1View.requestFocus();
                    mInput1View.setSelection(mInput1View.getText().toString().length());
                } else {
                    mInput2View.setText("");
                    mInput1View.requestFocus();
                    mInput1View.setSelection(mInput1View.getText().toString().length());
                }
            } else
            if (mInput3View.isFocused()) {
                mInput2View.setText("");
                mInput2View.requestFocus();
                mInput2View.setSelection(mInput2View.getText().toString().length());
            } else
            if (mInput4View.isFocused()) {
                mInput3View.setText("");
                mInput3View.requestFocus();
                mInput3View.setSelection(mInput3View.getText().toString().length());
            }
        } else {
            if (mInput1View.isFocused()) {
                // Setting one digit fires that field's watcher, which advances focus, so
                // consecutive key presses fill the fields from left to right.
                mInput1View.setText(number);
            } else
            if (mInput2View.isFocused()) {
                mInput2View.setText(number);
            } else
            if (mInput3View.isFocused()) {
                mInput3View.setText(number);
            } else
            if (mInput4View.isFocused()) {
                mInput4View.setText(number);
            }
        }
    }

    public void btnListener(View v) {
        int viewID = v.getId();
        if (viewID == R.id.btn_close) {
            finish();
        }
    }

    /**
     * Any return from the child, including a cancel, closes this screen; in MODE_INPUT that child
     * is SettingLockActivity in change mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
