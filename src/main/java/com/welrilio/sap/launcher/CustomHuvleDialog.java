/*
 * Builds a dimmed, untitled dialog from the lay_sap_act_pop layout, with buttons that depend on
 * which listeners the constructor stored. The constructors only store listeners. onCreate runs
 * when the dialog is first shown and reads them to pick a layout: two listeners give two equal
 * buttons, a left listener alone gives one full-width button, and no left listener hides both
 * buttons and closes the dialog.
 */
package com.welrilio.sap.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomHuvleDialog extends Dialog {
	private static final String TAG = CustomHuvleDialog.class.getSimpleName();
	private LinearLayout huvle_btn_group;
	private Button mLeftButton;
	private Button mRightButton;
	private ImageView mHuvleImgView;
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;
	private DialogInterface.OnCancelListener mOnCancelListener;

	/**
	 * Single-button form: mRightClickListener stays null, so onCreate hides the right button.
	 */
	public CustomHuvleDialog(Context context, View.OnClickListener pSingleBtnListener) {
		super(context);
		mLeftClickListener = pSingleBtnListener;
	}

	public CustomHuvleDialog(Context context, View.OnClickListener pLeftListener,
			View.OnClickListener pRightListener) {
		super(context);
		mLeftClickListener = pLeftListener;
		mRightClickListener = pRightListener;
	}

	/**
	 * Only this form sets mOnCancelListener; with the others, cancelling just closes the dialog.
	 */
	public CustomHuvleDialog(Context context, View.OnClickListener pLeftListener,
			View.OnClickListener pRightListener, DialogInterface.OnCancelListener pOnCancelListener) {
		super(context);
		mLeftClickListener = pLeftListener;
		mRightClickListener = pRightListener;
		mOnCancelListener = pOnCancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// Dims the content behind the dialog to 60 percent.
		lpWindow.dimAmount = 0.6f;
		getWindow().setAttributes(lpWindow);
		// This must come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.lay_sap_act_pop);
		// Back press cancels the dialog and fires any cancel listener, but touches outside do not,
		// so the user must press a button or go back.
		setCancelable(true);
		if(mOnCancelListener != null) setOnCancelListener(mOnCancelListener);
		setCanceledOnTouchOutside(false);

		huvle_btn_group = (LinearLayout) findViewById(R.id.huvle_btn_group);
		mHuvleImgView = (ImageView) findViewById(R.id.button6);
		mLeftButton = (Button) findViewById(R.id.sap_res_btn_can);
		mRightButton = (Button) findViewById(R.id.sap_res_btn_ok);

		try {
			// Example: with both listeners, the weights are 0.5 and 0.5, so each button takes half
			// the row.
			if(mLeftClickListener != null && mRightClickListener != null) {
				//전부, 버튼 두개일때
				LinearLayout.LayoutParams leftBtnPram = (LinearLayout.LayoutParams)mLeftButton.getLayoutParams();
				leftBtnPram.weight = 0.5f;
				mLeftButton.setLayoutParams(leftBtnPram);
				mLeftButton.setVisibility(View.VISIBLE);

				LinearLayout.LayoutParams rightBtnPram = (LinearLayout.LayoutParams)mRightButton.getLayoutParams();
				rightBtnPram.weight = 0.5f;
				mRightButton.setLayoutParams(rightBtnPram);
				mRightButton.setVisibility(View.VISIBLE);

				mLeftButton.setOnClickListener(mLeftClickListener);
				mRightButton.setOnClickListener(mRightClickListener);
			}
			else if(mLeftClickListener != null && mRightClickListener == null) {
				//버튼 하나만 보일때
				LinearLayout.LayoutParams leftBtnPram = (LinearLayout.LayoutParams)mLeftButton.getLayoutParams();
				// With only the left listener, the left button gets weight 1.0 and the right is
				// GONE with weight 0, so one button spans the row.
				leftBtnPram.weight = 1.0f;
				mLeftButton.setLayoutParams(leftBtnPram);
				mLeftButton.setVisibility(View.VISIBLE);

				LinearLayout.LayoutParams rightBtnPram = (LinearLayout.LayoutParams)mRightButton.getLayoutParams();
				rightBtnPram.weight = 0.0f;
				mRightButton.setLayoutParams(rightBtnPram);
				mRightButton.setVisibility(View.GONE);

				mLeftButton.setOnClickListener(mLeftClickListener);
			}
			else {
				// Reached whenever the left listener is null, whatever the right one is; both
				// buttons hide and the dialog closes as soon as it is created.
				Log.w(TAG, "이벤트 리스너를 등록하세요! - 다이얼로그 창만 닫힘!");

				LinearLayout.LayoutParams leftBtnPram = (LinearLayout.LayoutParams)mLeftButton.getLayoutParams();
				leftBtnPram.weight = 0.0f;
				mLeftButton.setLayoutParams(leftBtnPram);
				mLeftButton.setVisibility(View.GONE);

				LinearLayout.LayoutParams rightBtnPram = (LinearLayout.LayoutParams)mRightButton.getLayoutParams();
				rightBtnPram.weight = 0.0f;
				mRightButton.setLayoutParams(rightBtnPram);
				mRightButton.setVisibility(View.GONE);

				dismiss();
			}
		} catch (Exception e) {
			// A failed layout-params cast or a missing view is only logged, so the dialog stays up
			// with whatever was set before the failure.
			Log.e(TAG, "onCreate() occurred Exception!", e);
		}
	}
}
