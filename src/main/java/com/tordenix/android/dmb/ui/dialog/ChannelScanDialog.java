/*
 * Shows a dimmed, untitled popup with a progress bar and a title that reports a percentage, plus
 * an optional description line set through setText.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordenix.android.dmb.ui.R;

public class ChannelScanDialog extends Dialog {
	
	private ProgressBar mProgressBar;
	private TextView mTitleView;
	
	public ChannelScanDialog(Context context) {
		// Theme 0 falls back to the context's default dialog theme.
		super(context, 0);
	}
	
	public ChannelScanDialog(Context context, int theme) {
		super(context, theme);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window's attributes and dims what is behind the dialog
		// at 0.8.
		WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
		layout.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layout.dimAmount = 0.8f;
		getWindow().setAttributes(layout);		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
		
		// Android requires the no-title request to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_progress_view);
		
		mTitleView = ((TextView)findViewById(R.id.popup_title));
		mProgressBar = ((ProgressBar)findViewById(R.id.popup_progress));
		mProgressBar.setProgress(0);
	}
	
	/**
	 * progress 값 표시. 
	 * @param progress
	 */
	public void setProgress(int progress) {
		// This works only after onCreate has bound the views. For example, progress 42 sets the
		// bar to 42 and makes the title end in "(42%)".
		mProgressBar.setProgress(progress);
		mTitleView.setText("채널 탐색 중(" + progress + "%)");
	}
	
	public void setText(String msg) {
		// Does nothing when the inflated layout has no description view.
		if ((TextView)findViewById(R.id.popup_desc) != null)
		{
			((TextView)findViewById(R.id.popup_desc)).setText(msg);			
		}
	}
}
