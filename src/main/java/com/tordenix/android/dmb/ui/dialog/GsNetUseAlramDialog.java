/*
 * Shows a network-use notice with OK and cancel buttons and a checkbox. Pressing OK stores the
 * checkbox state as a preference, closes the dialog and reports the OK button to the
 * ServiceWebFragment listener. Cancel only closes it. The checkbox swaps its own drawable to show
 * the checked and unchecked states.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.slide.ServiceWebFragment;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * LTE 망 경고 다이얼로그
 */
public class GsNetUseAlramDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	static final String LOG_TAG = "GsNetUseAlramDialog";

	private ServiceWebFragment.ServiceWebFragmentListener buttonListener;

	public GsNetUseAlramDialog(Context context, ServiceWebFragment.ServiceWebFragmentListener pListener) {
		// Theme 0 gives the default dialog theme, and the listener given here is what the OK
		// button reports to.
		super(context, 0);
		this.buttonListener = pListener;
	}

	public GsNetUseAlramDialog(Context context, int theme) {
		// buttonListener stays null with this constructor.
		super(context, theme);
	}

	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.LOGD(LOG_TAG, "onCreate");
		// BaseDialog.onCreate runs here and takes the channel image manager when the context
		// allows it.
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Android requires the no-title request to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_gs_net_use_alram_view);

		((Button) findViewById(R.id.popup_btn_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.popup_btn_cancel)).setOnClickListener(this);
		((CheckBox) findViewById(R.id.gs_net_use_alram_check)).setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.popup_btn_ok) {

			// The preference is saved before dismissing and notifying, so a listener that reads it
			// sees the new value.
			SharedPref.save(getContext(), "gs_use_net_alram", ((CheckBox) findViewById(R.id.gs_net_use_alram_check)).isChecked());
			dismiss();
			buttonListener.onAction(ServiceWebFragment.ServiceWebFragmentListener.WHAT_GS_POPUP, ServiceWebFragment.ServiceWebFragmentListener.BUTTON_OK);
		} else if (v.getId() == R.id.popup_btn_cancel) {
			// Cancel leaves the saved preference unchanged.
			dismiss();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (compoundButton.getId() == R.id.gs_net_use_alram_check) {
			// The drawable is set from isChecked on every change, so the look follows the state in
			// both directions.
			if (isChecked)
				((CheckBox) findViewById(R.id.gs_net_use_alram_check)).setButtonDrawable(R.drawable.check_pressed);
			else
				((CheckBox) findViewById(R.id.gs_net_use_alram_check)).setButtonDrawable(R.drawable.check_nor);
		}
	}
}
