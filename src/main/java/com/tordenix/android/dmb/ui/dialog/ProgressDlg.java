package com.tordenix.android.dmb.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * Holds at most one progress Dialog: it is created on the first showProgress, shown again if
 * hidden, and released by dismissProgress.
 */
public class ProgressDlg {
	private static final String TAG = LogUtils.makeLogTag(ProgressDialog.class);
	
	private Dialog mProgress = null;
	private OnBackPressedListener mOnBackPressedListener;
	
	public interface OnBackPressedListener {
		void onBackPressed();
	}
	
	public ProgressDlg() {
		LogUtils.LOGD(TAG, "create ProgressDlg");
	}
	
	public boolean isShowing() {
		boolean result = (this.mProgress != null && this.mProgress.isShowing());
		LogUtils.LOGD(TAG, "isShowing return " + result);
		return result;
	}
	
	/**
	 * 프로그레스 다이얼로그 생성
	 * @param ctx 액티비티
	 */
	public void showProgress(final Context ctx) {
		LogUtils.LOGD(TAG, "showProgress(" + ctx + ")");
		showProgress(ctx, null);
	}
	
	/**
	 * 프로그레스 다이얼로그 생성, 뒤로가기 처리 위해
	 * @param ctx
	 * @param pOnBackPressedListener
	 */
	public void showProgress(final Context ctx, OnBackPressedListener pOnBackPressedListener) {
		LogUtils.LOGD(TAG, "showProgress(" + ctx + ", "  + pOnBackPressedListener + ")");
		
		// The context and back listener take effect only when the Dialog is created; later calls
		// reuse the earlier ones.
		if (this.mProgress == null) {
			try {
				this.mProgress = new Dialog(ctx,R.style.ProgressDialog);
                this.mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				View dlgView = LayoutInflater.from(ctx).inflate(R.layout.progress_dlg, null);
				this.mProgress.setContentView(dlgView);
				// The dialog is not cancelable, so the back key never closes it; back presses
				// reach only the key listener below.
				this.mProgress.setCancelable(false);

				mOnBackPressedListener = pOnBackPressedListener;

				this.mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// This runs for both key down and key up; only key up reaches the listener,
						// so it fires once per press. Without a listener it returns false and the
						// dialog stays open.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (mOnBackPressedListener != null) {
								if (event.getAction() == KeyEvent.ACTION_UP) {
									mOnBackPressedListener.onBackPressed();
								}
								return true;
							}
						}

						return false;
					}
				});

				this.mProgress.show();
			} catch (Exception e) {
				LogUtils.LOGD(TAG, "showProgress failed: " + e);
				this.mProgress = null;
			}
		} else if (!this.mProgress.isShowing()) {
			// This branch shows again a Dialog that exists but is hidden.
			this.mProgress.show();
		}
	}
	
	/**
	 * 프로그레스 다이얼로그 종료
	 */
	public void dismissProgress() {
		LogUtils.LOGD(TAG, "dismissProgress()");
		// A Dialog that exists but is hidden is kept, not released.
		if (this.mProgress != null && this.mProgress.isShowing()) {
			try {
				this.mProgress.dismiss();
				// Clearing the field lets the next showProgress build a new Dialog with that
				// call's context and listener.
				this.mProgress = null;
			} catch (Exception e) {}
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		LogUtils.LOGD(TAG, "dismissProgress()");
	}
}
