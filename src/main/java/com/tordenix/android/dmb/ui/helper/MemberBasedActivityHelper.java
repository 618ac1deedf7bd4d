/*
 * Adds membership handling on top of the password helper: it checks member status, shows the
 * terms-agreement dialog and registers the device as a member. showClauseDialogDepth1 builds a
 * dialog that cannot be cancelled, with three checkboxes and buttons that open each term in a
 * WebView dialog. OK needs all three boxes checked, then reads the stored app version and profile
 * and sends a join request on a worker thread. The result is posted back through mHandler, which
 * stores the member type, token and profile and calls the listener once. mDialogView,
 * isHomeActivity and mClauseDialogListener are instance fields overwritten on each call, so only
 * the most recently opened dialog's state is held.
 */
package com.tordenix.android.dmb.ui.helper;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.Build;
import com.tordenix.android.dmb.core.listener.ClauseDialogListener;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.core.model.JoinMember;
import com.tordenix.android.dmb.core.model.Member;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.JoinMemberResponse;
import com.tordenix.android.dmb.network.model.enums.MemberType;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.ProgressDlg;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.webkit.WebViewUtil;

public class MemberBasedActivityHelper extends PasswordBasedSDMBActivityHelper
		implements IMemberHelper {
	
	/**
	 * Because getLOGTAG is overridden, any superclass field set through it during construction
	 * also gets this class's tag.
	 */
	private String TAG = getLOGTAG();
	
	@Override
	protected String getLOGTAG(){
		return LogUtils.makeLogTag(MemberBasedActivityHelper.class);
	}

	private View mDialogView;
	/**
	 * new Handler() binds to the Looper of the thread that builds this helper, so posted results
	 * run on that thread; it must be the UI thread for the dialog and toast work below.
	 */
	public Handler mHandler = new Handler();
	/**
	 * One progress dialog is shared by every join attempt from this helper; it is shown on OK and
	 * dismissed in both result branches.
	 */
	public ProgressDlg mProgressDlg = new ProgressDlg();

	public boolean isNetworkAvailable(BaseFragmentActivity activity, boolean defVal) {
    	// Uses the activity's own network check.
    	return activity.isNetworkAvailable();
    }
	
	public boolean isMember(BaseFragmentActivity activity) {
	    SmartDMBApplication app = (SmartDMBApplication) activity.getApplicationContext();
	    return  app.isMember();
	}
	
	public boolean isProMember(BaseFragmentActivity activity) {
		// Pro membership is stored as member type 1; the join flow below writes 2, 3, 4 or 0.
		return PrefUtil.getMemberType(activity) == 1;
	}

	private ClauseDialogListener mClauseDialogListener;
	
	public void showMemberJoinDialog(final BaseFragmentActivity actvity, final boolean isHome) {
		// Non-members only; the dialog is posted to mHandler so it opens after the current work on
		// that thread, with no listener.
		if(!isMember(actvity)){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					showClauseDialogDepth1(actvity, isHome);
				}
			});
		}
	}
	
	/**
     *<pre>
     *1. 개요 : 이용약관 Dialog 유효성 검사
     *</pre>
     */
    private boolean isValidateClauseDialogDepth1(View v) {
    	// Stays false when the view is null or any of the three checkboxes is missing from it.
    	boolean isValidate = false;
    	
        if(v != null) {
            CheckedTextView ctv1 = (CheckedTextView)v.findViewById(R.id.cb_service_agree_01);
            CheckedTextView ctv2 = (CheckedTextView)v.findViewById(R.id.cb_service_agree_02);
            CheckedTextView ctv3 = (CheckedTextView)v.findViewById(R.id.cb_service_agree_03);
    
            if(ctv1 != null && ctv2 != null && ctv3 != null) {
	            // All three boxes must be checked; for example, checked, checked, unchecked gives
	            // false.
	            isValidate = ctv1.isChecked() && ctv2.isChecked() && ctv3.isChecked();
            } else {
            	isValidate = false;
            }
        }
        
        return isValidate;
    }
    
    private boolean isHomeActivity = false;
    
    /**
     *<pre>
     *1. 개요 : 이용약관 1단계 Dialog 보여주기
     *</pre>
     */
    public CustomAlertDialog showClauseDialogDepth1(final BaseFragmentActivity actvity, boolean isHomeActivity, final ClauseDialogListener mClauseDialogListener) {
        // 팝업 Depth1(약관 리스트)
        this.isHomeActivity = isHomeActivity;
        // Kept in a field so the asynchronous join result can reach it; it is cleared after
        // success so it fires at most once.
        this.mClauseDialogListener = mClauseDialogListener;
        final CustomAlertDialog dlg = new CustomAlertDialog(actvity);
        dlg.setTitle(R.string.title_service_approval);
        LayoutInflater layoutInflater = LayoutInflater.from(actvity);
        // Inflated with no parent and kept in a field, so the OK handler validates the checkboxes
        // of this view.
        mDialogView = layoutInflater.inflate(R.layout.popup_service_view, null);
        CheckedTextView ctv1 = (CheckedTextView)mDialogView.findViewById(R.id.cb_service_agree_01);
        CheckedTextView ctv2 = (CheckedTextView)mDialogView.findViewById(R.id.cb_service_agree_02);
        CheckedTextView ctv3 = (CheckedTextView)mDialogView.findViewById(R.id.cb_service_agree_03);
        // CheckedTextView does not change its checked state on click by itself, so each click
        // toggles it here.
        View.OnClickListener onClickCheckedTextView = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckedTextView)v).toggle();
            }
        };
        ctv1.setOnClickListener(onClickCheckedTextView);
        ctv2.setOnClickListener(onClickCheckedTextView);
        ctv3.setOnClickListener(onClickCheckedTextView);

        // Each view button opens a second-level dialog whose URL is a fixed prefix with a string
        // resource appended.
        mDialogView.findViewById(R.id.popup_btn_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClauseDialogDepth2(actvity, mDialogView
                        , R.string.msg_service_approval1
                        , String.format("https://billing.example/mtv%s", actvity.getString(R.string.url_service_clause1)));
            }
        });

        mDialogView.findViewById(R.id.popup_btn_view2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClauseDialogDepth2(actvity, mDialogView
                        , R.string.msg_service_approval2
                        , String.format("https://billing.example/mtv%s", actvity.getString(R.string.url_service_clause2)));
            }
        });

        mDialogView.findViewById(R.id.popup_btn_view3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClauseDialogDepth2(actvity, mDialogView
                        , R.string.msg_service_approval3
                        , String.format("https://billing.example/mtv%s", actvity.getString(R.string.url_service_clause2)));
            }
        });
        mDialogView.findViewById(R.id.popup_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here with a toast if any box is unchecked, leaving the terms dialog open.
                if(!isValidateClauseDialogDepth1(mDialogView)) {// 모든 항목을 체크하였는지 확인한다.
                    Toast.makeText(actvity, R.string.toast_service_not_checked_all, Toast.LENGTH_SHORT).show();
                    return;
                }
            	
                mProgressDlg.showProgress(actvity);
                
                // Both database lookups run on the UI thread before the worker starts, so their
                // results can be captured as final values.
                final AppVersion appVision = new DMBTables.AppVersionQuery().selectAppVersion(actvity.getContentResolver());
                
                final Member member = new DMBTables.MemberProfileQuery().selectMemberProfile(actvity.getContentResolver());

    			final boolean isProMember = isProMember(actvity);
    			
    			// Pro members send their profile name and birth date; everyone else sends the
    			// guest name string and an empty birth date.
    			final String memberName = isProMember?member.getMember_name():actvity.getString(R.string.title_guest_name);
    			final String birth		= isProMember?member.getBirth():"";
    			
                // The join request does network work, so it runs on a new thread and posts its
                // result back through mHandler.
                new Thread((new Runnable() {

					@Override
					public void run() {
						
						// Arguments are positional, and the device getters read mDeviceUtil from
						// this worker thread.
						final JoinMemberResponse objJoinMemberResponse = new HttpRequestWorker(actvity).join_member(
								getPhoneNumber(), 
								getDeviceID(), 
								Build.MODEL, 
								getOperatorName(),
								android.os.Build.VERSION.RELEASE,
								getCurrentAppVer(), 
								"A", 
								appVision.getMember_seq(),
								"", 
								"", 
								"", 
								memberName,
								"", 
								birth, 
								"",
								"", 
								"", 
								PrefUtil.getGcmRegID(actvity), 
								""
								);

						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								
								// 성공 일때..
								if (objJoinMemberResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
									mProgressDlg.dismissProgress();

									Gson gson = new Gson();
									// Serialising the response and parsing it again copies its
									// fields into a JoinMember through matching JSON names.
									JoinMember objMemberInfo = gson.fromJson(
											gson.toJson(objJoinMemberResponse), JoinMember.class);
									
									// Maps the server's member type to the stored number: term
									// acceptance gives 2, member gives 3, commerce gives 4, and
									// any other value gives 0.
									if(objMemberInfo.getMember_type().equals(MemberType.TERM_ACCEPTANCE_MEMBER.getCode())) {
										PrefUtil.setMemberType(actvity.getBaseContext(), 2);
									} else if(objMemberInfo.getMember_type().equals(MemberType.MEMBER.getCode())){
										PrefUtil.setMemberType(actvity.getBaseContext(), 3);
									} else if(objMemberInfo.getMember_type().equals(MemberType.COMMERCE_MEMBER.getCode())){
										PrefUtil.setMemberType(actvity.getBaseContext(), 4);
									} else {
										PrefUtil.setMemberType(actvity.getBaseContext(), 0);
									}
									
									
									// The token and sequence go into the app-version table, and
									// the profile goes into the member-profile table.
									ContentValues values = new ContentValues();
									values.put("auth_token", objMemberInfo.getAuth_token());
									values.put("member_seq", objMemberInfo.getMember_seq());
									
									// The profile's type becomes the first character of
									// member_seq, so "M123" gives "M"; substring(0,1) throws if
									// member_seq is empty.
									objMemberInfo.getMember().setMember_type(objMemberInfo.getMember_seq().substring(0,1));
									
									new DMBTables.MemberProfileQuery().insertMemberProfile(actvity.getContentResolver(), objMemberInfo.getMember());
									new DMBTables.AppVersionQuery().insertAppVersion(actvity.getContentResolver(), values);
									
									// The listener is called once, then cleared, so a later
									// success does not call it again.
									if(MemberBasedActivityHelper.this.mClauseDialogListener != null) {
										MemberBasedActivityHelper.this.mClauseDialogListener.onSuccess();
										MemberBasedActivityHelper.this.mClauseDialogListener = null;
									}
									
			                    } else {
					                mProgressDlg.dismissProgress();
					
					                CustomAlertDialog.Builder b = new CustomAlertDialog.Builder(actvity);
					                b.setTitle(R.string.title_alert);
					                b.setMessage(objJoinMemberResponse.getResult_msg());
					                b.setPositiveButton(R.string.btn_ok, null);
					                // The alert is shown only while the activity is alive, because
					                // a window cannot be added for an activity that is finishing.
					                if (actvity != null && !actvity.isFinishing() ) b.show();
					            }

								
							}
						});

					}
				})).start();
                    
                // The terms dialog closes as soon as the request starts, so a failure alert
                // appears without it.
                dlg.dismiss();
            }
        });
        mDialogView.findViewById(R.id.popup_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the home screen, cancel asks for confirmation and finishes the
                // activity on OK; opened elsewhere, it only closes the terms dialog.
                if(MemberBasedActivityHelper.this.isHomeActivity) {
                    CustomAlertDialog.Builder b = new CustomAlertDialog.Builder(actvity);
                    b.setTitle(R.string.title_service_approval_alert);
                    b.setMessage(R.string.msg_service_approval_alert);
                    b.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actvity.finish();
                        }
                    });
                    b.setNegativeButton(R.string.btn_cancel, null);
                    if (actvity != null && !actvity.isFinishing()) b.show();
                } else {
                    if(dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }
            }
        });
        dlg.setView(mDialogView);
        // Back and outside taps cannot close the dialog; only its buttons can.
        dlg.setCancelable(false);
        if (actvity != null && !actvity.isFinishing()) dlg.show();
        // The dialog is returned even when it was not shown because the activity was finishing.
        return dlg;
    }
    
    /**
     *<pre>
     *1. 개요 : 이용약관 1단계 Dialog 보여주기
     *</pre>
     */
    public CustomAlertDialog showClauseDialogDepth1(final BaseFragmentActivity actvity, boolean isHomeActivity) {
        // Same dialog with no success listener.
        return showClauseDialogDepth1(actvity, isHomeActivity, null);
    }
    
    /**
     *<pre>
     *1. 개요 : 이용약관의 자세한 내용 보여주기
     *2. 처리내용 : Dialog 2단계 생성
     *</pre>
     */
    private void showClauseDialogDepth2(final BaseFragmentActivity actvity, View pDialog, int titleId, String loadUrl) {
        CustomAlertDialog.Builder b = new CustomAlertDialog.Builder(actvity);
        b.setTitle(titleId);

        FrameLayout fl = new FrameLayout(actvity);

        WebView wv = new WebView(actvity);
        // No back button is wired, and the loading view is looked up in the activity's layout
        // rather than in this dialog.
        WebViewUtil.initDefaultWebView(actvity, wv, null, actvity.findViewById(R.id.loading_webview), null);
        WebViewUtil.initDefaultWebviewSettings(wv);

        wv.loadUrl(loadUrl);
        
        fl.addView(wv);
        // addView gave the WebView FrameLayout default layout params, so this cast holds and only
        // the height is replaced.
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) wv.getLayoutParams();
        // Converts 300 dp to pixels; at density 2.0 this gives 600 px.
        int height = (int)(300 * actvity.getResources().getDisplayMetrics().density);
        
        mLayoutParams.height = height;
        wv.setLayoutParams(mLayoutParams);
        b.setView(fl);
        b.setPositiveButton(R.string.btn_close, null);
        if (actvity != null && !actvity.isFinishing()) b.show();
    }

    
    @Override
    public String getPhoneNumber() {
        // Reads from mDeviceUtil, which is null until it is assigned, so call this only after the
        // helper's onActivityCreated has run.
        return mDeviceUtil.getPhoneNumber();
    }
    
    @Override
    public String getDeviceID() {
        return mDeviceUtil.getDeviceID();
    }
    
    @Override
    public String getCurrentAppVer() {
        return mDeviceUtil.getCurrentAppVer();
    }
    
    public String getOperatorName() {
        return mDeviceUtil.getOperatorName();
    }
    
    public String getMemberSeq(BaseFragmentActivity activity) {
    	// Reads the member sequence from preferences, not from the member-profile table.
    	return PrefUtil.getParamMemberSeq(activity);
    }
}
