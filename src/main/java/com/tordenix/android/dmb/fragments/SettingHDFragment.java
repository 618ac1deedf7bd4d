/*
 * Lets the user choose Wi-Fi or data for the HD setting with a radio group backed by the
 * SharedPref key "hd_type". init checks the button that matches the saved value, and a change to a
 * different value is saved on a background SaveTask. After a successful save, onHDSettingChanged
 * forwards the change to the PlayerActivity, and tearing down the view broadcasts a setting-change
 * intent.
 */
package com.tordenix.android.dmb.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.listener.OnHDSettingChangeListener;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.AsyncTask;

public class SettingHDFragment extends BaseBackPressedFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnHDSettingChangeListener {
	private OnHDSettingChangeListener mOnHDSettingChangeListener;
	private RadioGroup mRadioGroup;

	public static String getFragmentTag() {
		return "SettingEarphoneAlarmFragment";
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_setting_hd;
	}

	@Override
	protected int getTitle() {
		return R.string.tv_setting_hd_title;
	}

	@Override
	protected void init(ViewGroup viewGroup) {
		super.init(viewGroup);

		viewGroup.findViewById(R.id.btn_close).setOnClickListener(this);

		mRadioGroup = ((RadioGroup) viewGroup.findViewById(R.id.layout_setting_hd_radiogrup));
		mRadioGroup.setOnCheckedChangeListener(this);
		// The listener is attached before check, so checking the saved button also calls
		// onCheckedChanged; that value equals the stored one, so nothing is saved.
		mRadioGroup.check(getCheckedViewID());
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();

		if (viewID == R.id.btn_close) {
			getPlayerActivity().removeFragment(getTag());
		}
	}

	// 저장값: 0 = Wi-Fi, 그 외 = 데이터
	private int getCheckedViewID(){
		// A missing key reads as HD_TYPE_DATA, so the data button is checked by default.
		final int savedValue = SharedPref.getInt(getActivity(), "hd_type", SharedPref.HD_TYPE_DATA);
		switch (savedValue) {
			case SharedPref.HD_TYPE_WIFI:
				return R.id.check_wifi;

			default:
				return R.id.check_data;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id that matches neither button keeps HD_TYPE_WIFI. A save starts only when the chosen
		// value differs from the stored one.
		int value = SharedPref.HD_TYPE_WIFI;

		if (checkedId == R.id.check_wifi) {
			value = SharedPref.HD_TYPE_WIFI;
		} else if (checkedId == R.id.check_data) {
			value = SharedPref.HD_TYPE_DATA;
		}

		//변경사항이 있을때
		final int savedValue = SharedPref.getInt(getActivity(), "hd_type", SharedPref.HD_TYPE_DATA);
		if (savedValue != value) {
			new SaveTask(value).execute((Void) null);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The broadcast is sent on every view teardown, whether or not the value changed.
		getActivity().sendBroadcast(SDMBIntent.newIntent("com.tordenix.android.dmb.SETTING_CHANGE"));
	}

	@Override
	public void onHDSettingChanged() {
		PlayerActivity activity = getPlayerActivity();
		if ( activity != null ){
			activity.onHDSettingChanged();
		}
	}

	private class SaveTask extends AsyncTask<Void,Void,Boolean> {

		int value;

		public SaveTask(int value) {
			this.value = value;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The save runs off the UI thread. Only a true result notifies the activity; a false
			// or null result leaves it unaware of the change.
			return SharedPref.save(getActivity(), "hd_type", value);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if ( result != null && result ) {
				onHDSettingChanged();
			}
		}
	}


}
