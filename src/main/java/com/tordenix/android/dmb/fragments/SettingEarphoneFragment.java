/*
 * Lets the user pick the audio output (earphone, speaker or Bluetooth) with a radio group and
 * persists the choice under the "audio_type" preference. init selects the radio button for the
 * stored type. Each later selection that differs from the current or pending type starts a
 * SaveTask. When the save reports success, a notice dialog for the stored type is shown and the
 * audio-output listener is notified. Closing the view broadcasts the setting-change action so the
 * settings list can refresh its label.
 */
package com.tordenix.android.dmb.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.listener.OnAudioOutputChangeRequestListener;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DeviceUtil;

/**
 * 이어폰(오디오 출력) 설정 setting fragment
 */
public class SettingEarphoneFragment extends
	BaseBackPressedFragment implements View.OnClickListener,
	RadioGroup.OnCheckedChangeListener,  OnAudioOutputChangeRequestListener {
	
	private RadioGroup mRadioGroup;
	
	/**
	 * Last type handed to a SaveTask. It is null until the first change; after that,
	 * onCheckedChanged compares against it instead of the stored preference.
	 */
	private Integer mRequestedType;
	
	private OnAudioOutputChangeRequestListener mOnAudioOutputChangeRequestListener;
	
	public static String getFragmentTag() { 
		return "SettingEarphoneAlarmFragment"; 
	}
	
	@Override
	protected int getLayout() {
		return R.layout.fragment_setting_earphone;
	}
	
	@Override
	protected int getTitle() {
		return R.string.tv_setting_earphone_title;
	}
	
	@Override
	protected void init(ViewGroup rootView) {
		super.init(rootView);
		rootView.findViewById(R.id.btn_close).setOnClickListener(this);
		
		mRadioGroup = (RadioGroup) rootView.findViewById(R.id.layout_setting_audio_path_radiogrup);
		mRadioGroup.setOnCheckedChangeListener(this);
		// The change listener is attached before this call, so onCheckedChanged fires here, but
		// the selected type equals the stored one and nothing is saved.
		mRadioGroup.check(getCheckedViewID());
		/* 이어폰 안테나를 쓰는 LG 기기는 이어폰, 스피커 옵션만 제공 */
		if(DeviceUtil.isUseEarPhoneAntenna(getActivity()) && DMBUtil.isLGDevice()){
			rootView.findViewById(R.id.check_bluetooth).setVisibility(View.GONE);
			rootView.findViewById(R.id.bluetooth_divider1).setVisibility(View.GONE);
			rootView.findViewById(R.id.bluetooth_divider2).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_close) {	// 닫기
			getPlayerActivity().removeFragment(this.getTag());
		}
		
	}
	
	private int getCheckedViewID(){
		// Maps the stored type to its radio button id; an unrecognised stored value keeps the
		// earphone button.
		int mType = SharedPref.getInt(getActivity(), "audio_type", SharedPref.DMB_AUDIO_TYPE_EARPHONE);
		int mResId = R.id.check_earphone;
		switch (mType) {
		case SharedPref.DMB_AUDIO_TYPE_EARPHONE:
			mResId = R.id.check_earphone;
			break;
		case SharedPref.DMB_AUDIO_TYPE_SPEAKER:
			mResId = R.id.check_speaker;
			break;
		case SharedPref.DMB_AUDIO_TYPE_BLUETOOTH:
			mResId = R.id.check_bluetooth;
			break;
		}
		return mResId;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int mType = SharedPref.DMB_AUDIO_TYPE_EARPHONE;
		if (checkedId == R.id.check_earphone) {
			mType = SharedPref.DMB_AUDIO_TYPE_EARPHONE;
		} else if (checkedId == R.id.check_speaker) {
			mType = SharedPref.DMB_AUDIO_TYPE_SPEAKER; 
		} else if (checkedId == R.id.check_bluetooth) {
			mType = SharedPref.DMB_AUDIO_TYPE_BLUETOOTH;
		}
		
		/* 이어폰 사용 설정값이 변경되었을 때 */
		int mCurType = mRequestedType != null ? mRequestedType : SharedPref.getInt(getActivity(), "audio_type", SharedPref.DMB_AUDIO_TYPE_EARPHONE);
		if(mCurType != mType){
			mRequestedType = mType;
			new SaveTask(mType).execute((Void)null);
		}
		
	}
	
	private void showNoticeDialog(){
		// Reads the type back from the preference, so the message matches what was just saved.
		showNoticeDialog(getCheckedViewID());
	}
	
	private void showNoticeDialog(int mResID){
		CustomAlertDialog.Builder alertBuilder = new CustomAlertDialog.Builder(getActivity());
		alertBuilder.setTitle(R.string.title_alert);
		// Any id other than the three buttons falls back to the earphone message.
		int mResId = R.string.alert_desc_select_earphone;
		if (mResID == R.id.check_earphone) {
			mResId = R.string.alert_desc_select_earphone;
		} else if (mResID == R.id.check_speaker) {
			mResId = R.string.alert_desc_select_speaker;
		} else if (mResID == R.id.check_bluetooth) {
			mResId = R.string.alert_desc_select_bluetooth;
		}
		alertBuilder.setMessage(mResId);
		alertBuilder.setPositiveButton(R.string.btn_ok, null);
		alertBuilder.create().show();
	}
	
	private class SaveTask extends AsyncTask<Void,Void,Boolean>{
		
		int value;
		
		public SaveTask(int value) {
			super();
			this.value = value;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Returns the preference save result, which onPostExecute receives.
			return SharedPref.save(getActivity(), "audio_type", value);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A null or false result shows no dialog and notifies no listener.
			if(result!=null && result){
				showNoticeDialog();
				onAudioOutputChangedListener();
			}
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// SettingFragment's receiver handles this action by re-reading the stored values into its
		// labels.
		getActivity().sendBroadcast(SDMBIntent.newIntent(SettingFragment.SETTING_CHANGE_RECEIVER));
	}

	@Override
	public void onAudioOutputChangedListener() {
		getPlayerActivity();
		
		// Forwards only when a listener has been set.
		if(mOnAudioOutputChangeRequestListener!=null) mOnAudioOutputChangeRequestListener.onAudioOutputChangedListener();
	}
}
