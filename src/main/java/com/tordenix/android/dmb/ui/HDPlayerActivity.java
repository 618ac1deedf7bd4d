/*
 * Adds switching between an HD stream from a CDN URL and the regular broadcast to the base player,
 * driven by the helper's requested-HD flag. play() and toggleHDBtn() request HD and open a
 * three-hour window in requestHDTime. onTimeTick() checks that window and, once it has passed,
 * showHDTimeLimitNoti() drops to LD and offers to restart it. onLayerChanged() keeps the HD button
 * in step with the HD flag reported by incoming packets, and uses mUserOnOffHD to choose which
 * toast to show. A Wi-Fi receiver and the HD-setting callback force LD under the Wi-Fi-only
 * option, and recording events delete recordings shorter than five seconds.
 */
package com.tordenix.android.dmb.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordenix.android.dmb.core.lib.HDChannelData;
import com.tordenix.android.dmb.core.lib.RecordControllInfo;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.receiver.WifiBroadcastReceiver;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.util.FileDeleteThread;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * PlayerActivity 에 HD(CDN) 전환 기능을 추가한 플레이어 Activity
 */
public class HDPlayerActivity extends PlayerActivity implements WifiBroadcastReceiver.OnChangeNetworkStatusListener{

	/**
	 * Set from getLOGTAG(), which this class overrides, so log lines carry this class's tag.
	 */
	private String TAG = getLOGTAG();
	
	/**
	 * 3 * 60 * 60 * 1000 = 10,800,000 ms, added to the current time to get requestHDTime.
	 */
	private static final long HD_TIME_LIMIT = 3 * 60 * 60 * 1000; // 3시간
	
	/**
	 * True while a locally requested HD change (toggle, play, forced LD) waits for confirmation
	 * from a packet. onLayerChanged() reads it to choose between the "HD on" toast and the
	 * fallback warning.
	 */
	private boolean mUserOnOffHD;
	private WifiBroadcastReceiver mWifiBroadcastReceiver;

	/**
	 * -1 means no window is running, and onTimeTick() ignores it. It is reset to -1 when a non-HD
	 * channel is selected or when the limit expires.
	 */
	private long requestHDTime = -1; // HD 제한 만료 시각
	
	@Override
	protected String getLOGTAG(){
		return LogUtils.makeLogTag(HDPlayerActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	/**
	 * True only when a channel is selected, its Channel counterpart exists, and that counterpart
	 * reports it as HD-capable. Otherwise it returns false.
	 */
	@Override
	public boolean isShowingHDBtn() {
		boolean hdable = false;
		if( mSelectedDMBChannel != null ) {
			Channel channel = mSelectedDMBChannel.toChannel(this);
			if( channel != null ) {
				hdable = channel.isHDDMBChannel(mSelectedDMBChannel);		
			}
		}
		
		return hdable;
	}

	/**
	 * Builds HDChannelData from the helper's current request flag before playing. The CDN URL is
	 * attached only for HD-capable channels. For those channels, the window restarts and the user
	 * flag is set only when HD is requested.
	 */
	@Override
	protected void play(DMBChannel data) {

		HDChannelData hdChannelData = new HDChannelData();
		boolean isRequestHD         = mDMBHelper.isRequestHD();
		hdChannelData.setHD(isRequestHD);
		
		SmartDMBApplication sdmbApplication = (SmartDMBApplication)getApplicationContext();
		Channel mChannel                    = sdmbApplication.getChannels().findBySyncID(data.getSyncId());

		String cdnUrl = mChannel.getCdnUrl();
		
		if( mChannel.isHDDMBChannel(data) ) {
			hdChannelData.setCdnUrl(cdnUrl);
			if( isRequestHD ) { // HD 일때만 3시간 제한을 가진다.
				// Example: a request at time T gives requestHDTime = T + 10,800,000, and the first
				// tick at or after that opens the time-limit dialog.
				requestHDTime = System.currentTimeMillis() + HD_TIME_LIMIT;
				setUserOnOffHD(true);
				showToast( R.string.msg_start_service_hd );	// 재생 시작전 제일먼저 toast를 띄운다.
			}
		}

		//녹화중인경우 녹화중지
		if(isRecording){
			setRecordingAndUI(false);
			setStopRecord(false);
		}
		
		super.play(data, hdChannelData);
	}


	@Override
	protected void onPlaying() {
		super.onPlaying();
	}


	/**
	 * Stores the selected channel for later checks. For an HD-capable channel the button mirrors
	 * the requested state. For any other channel the time window is cleared and the button is
	 * turned off through the two-argument form.
	 */
	@Override
	protected void onChannelSelected(Object ch) {
		super.onChannelSelected(ch);
		
		DMBChannel dmbChannel = (DMBChannel) ch;
		mSelectedDMBChannel   = dmbChannel;
		SmartDMBApplication sdmbApplication = (SmartDMBApplication)getApplicationContext();
		Channel mChannel                    = sdmbApplication.getChannels().findBySyncID(dmbChannel.getSyncId());

		//채널 변경시 HD가능채널 체크
		if ( mChannel.isHDDMBChannel(dmbChannel) ) {
			onOffHDBtn(mDMBHelper .isRequestHD() );
		} else {
			requestHDTime = -1;
			onOffHDBtn(false, false);
		}
	}

	
	@Override
	public void toggleHDBtn() {

		super.toggleHDBtn();

		// This is the target state, the inverse of the current request. Example: a current request
		// of false gives true, which selects the start message and the record_not_hd warning.
		boolean isRequestHD  = (mDMBHelper.isRequestHD() == false);	// OFF → ON, ON → OFF
		int msgResId         = (isRequestHD == true ? R.string.msg_start_service_hd : R.string.msg_stop_service_hd );	// 요청할 상태에 따라 재생 / 중지 메세지 변경
		int warningMsgResId  = (isRequestHD == true ? R.string.record_not_hd : R.string.record_not_nomal);	//	녹화중 메세지 변경

		// While recording, only the warning toast appears and no switch is attempted.
		if(isRecording()){//녹화 중일때 메세지.
			showToast(warningMsgResId);
		}else{//일반 메세지						

			toggleHDBtn(msgResId);
		}
	}

	
	/**
	 * The first matching branch wins. No CDN URL gives the not-supported toast. Not playing,
	 * request and playing state differing (a switch in progress), or turning HD on with no network
	 * does nothing. A guide not yet accepted opens the guide dialog. Otherwise the Wi-Fi rule is
	 * checked and the state flips.
	 */
	@Override
	public void toggleHDBtn(int msgResId){
		super.toggleHDBtn( msgResId );
		if( mSelectedDMBChannel == null )
			return;
		
		SmartDMBApplication sdmbApplication = (SmartDMBApplication)getApplicationContext();
		Channel mChannel                    = sdmbApplication.getChannels().findBySyncID(mSelectedDMBChannel.getSyncId());
		if ( mChannel != null && TextUtils.isEmpty(mChannel.getCdnUrl()) ) {
			showToast(R.string.msg_not_support_hd);	// HD 아닐경우 클릭이 가능하나,  안내 메시지 보여준다.
			
		} else if( !mDMBHelper.isDMBStatus(DMBHelper.DMBStatus.PLAYING) || mDMBHelper.isRequestHD() != mDMBHelper.isPlayingHD() || (mDMBHelper != null && mDMBHelper.isRequestHD() == false && isNetworkAvailable(true) == false ) ) {

			// no operation.
			// 재생중이 아니거나 HD/LD 전환 중일 경우 클릭이 가능하나, HD/LD 버튼 토글 동작은 하지 않는다.

		} else if( !SharedPref.getBoolean(this, "hd_noti_02", false) ) {// 안내 noti 설정 여부
			// The dialog's OK button stores acceptance and calls toggleHDBtn() again, so the
			// request only happens after the guide is accepted.
			showHDNoti();

		} else {
			
			// The Wi-Fi-only rule applies only when turning HD on, so turning HD off is never
			// blocked here.
			if( mDMBHelper != null && mDMBHelper.isRequestHD() == false ) {
				
				int hdType = SharedPref.getInt(this, "hd_type", SharedPref.HD_TYPE_DATA);
				if( hdType == SharedPref.HD_TYPE_WIFI	// HD설정(wifi일때만)
						&& isWifi() == false ) {
					showToast( R.string.toast_hd_wifi_need );
					return;
				}
			}
			
			boolean isRequestHD = (mDMBHelper.isRequestHD() == false);	// OFF → ON, ON → OFF
			LogUtils.LOGD(TAG, "toggleHDBtn :::::: " +  isRequestHD +" ::::::");	

			showToast( msgResId );
			onOffHDBtn( isRequestHD );
			setUserOnOffHD(true);

			// Sends the new target state to the stream. Only turning HD on restarts the window;
			// after turning it off, onTimeTick() skips the check because HD is no longer
			// requested.
			requestHD(isRequestHD);

			if( isRequestHD ) {
				requestHDTime = System.currentTimeMillis() + HD_TIME_LIMIT;
			}

		}

	}


	/**
	 * The guide text gains an extra device-specific paragraph when DMBUtil's device check is true.
	 * Both Cancel and back-cancel store false, so the guide returns on the next HD toggle.
	 */
	private void showHDNoti() {
		
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage( getString(R.string.alert_desc_hd_guide) + (DMBUtil.isLGDevice() ? getString(R.string.alert_desc_hd_guide_lg) : ""));
		
		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SharedPref.save(HDPlayerActivity.this, "hd_noti_02", true);
				toggleHDBtn();
			}
		});
		
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SharedPref.save(HDPlayerActivity.this, "hd_noti_02", false);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				SharedPref.save(HDPlayerActivity.this, "hd_noti_02", false);
			}
		});	
		
		builder.create().show();
	}

	/**
	 * Reverts to LD at once, before the dialog appears. The positive button restarts the
	 * three-hour window and requests HD again. The negative button only closes the dialog, leaving
	 * LD in place.
	 */
	private void showHDTimeLimitNoti() {
		onOffHDBtn(false);
		setUserOnOffHD(false);
		requestHD(false);

		// Because onTimeTick() requires requestHDTime != -1, later ticks cannot reopen the dialog
		// while it is showing.
		requestHDTime = -1;
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.alert_time_limit_title);
		builder.setMessage(R.string.alert_time_limit_message);
		DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					requestHDTime = System.currentTimeMillis() + HD_TIME_LIMIT;
					onOffHDBtn(true);
					setUserOnOffHD(true);
					requestHD(true);

					showToast( R.string.msg_start_service_hd );
					break;
				}
			}
		};
		builder.setPositiveButton(R.string.alert_time_limit_positive_action, action);
		builder.setNegativeButton(R.string.alert_time_limit_negative_action, null);
		builder.create().show();
	}



	/**
	 * obj is the Boolean HD flag reported by the packet.
	 */
	@Override
	protected void onLayerChanged(Object obj) {
		super.onLayerChanged(obj);

		Boolean isReportHD = (Boolean)obj;

		// HD/LD 요청한 데이터로 응답한 패킷이 이닐 경우, RDS 패킷의 HD값을 무시한다. 스킵한다.
		if( mDMBHelper.isRequestHD() != isReportHD.booleanValue() && isNetworkAvailable() ) {
			// A mismatched report is ignored only while the network is available. With no network,
			// it falls through and is applied.
			return;
		}
		// 패킷으로 받은 HD flag 값에 맞춰서 HD 버튼을 동기화 한다. HD인지 LD인지 알려준다.
		onOffHDBtn( isReportHD.booleanValue() );
		if( mDataFragment != null ) {
			mDataFragment.onLayerChanged(isReportHD);
		}
		
		// After a local change, an HD report clears the flag and confirms with a toast, while an
		// LD report keeps waiting. Without a pending change, an LD report while HD is requested is
		// treated as a fallback. The button goes back to HD, and setting the flag stops later LD
		// reports from repeating the warning.
		if( isUserOnOffHD() ) {
			
			if( isReportHD ) {
				setUserOnOffHD(false);
				showToast( R.string.msg_turn_on_hd);
			}

		} else {

			if( !isReportHD && mDMBHelper.isRequestHD() ) {
				setUserOnOffHD(true);
				onOffHDBtn( mDMBHelper.isRequestHD() );
				if( !isNetworkAvailable() ) {
					showToast( R.string.msg_hq_error_network  );
				} else {
					showToast( R.string.msg_hq_error_network_weak_signal );
				}
			}
			
		}

	}

	
	/**
	 * Runs on each time tick. HD expires when the current time is equal to or later than
	 * requestHDTime.
	 */
	@Override
	protected void onTimeTick(Intent intent) {
		super.onTimeTick(intent);
		
		if( mDMBHelper.isRequestHD() ) {
			if( requestHDTime != -1 ) {
				Date now = new Date();
				Date limitTime = new Date(requestHDTime);			
				if( now.after(limitTime) || now.equals(limitTime)	) {
					showHDTimeLimitNoti();
				}				
			}

		}
	}

	
	public void setUserOnOffHD(boolean isOnOff) {
		LogUtils.LOGD(TAG, "setUserOnOffHD " + isOnOff);
		
		mUserOnOffHD = isOnOff;
	}
	

	public boolean isUserOnOffHD() {
		LogUtils.LOGD(TAG, "isUserOnOffHD " + mUserOnOffHD);
		return mUserOnOffHD; 
	}


	/**
	 * Each registration creates a new receiver with this activity as its network-status listener.
	 */
	@Override
	protected void registerStrongBroadcasterReceiver() {
		super.registerStrongBroadcasterReceiver();
		LogUtils.LOGD(TAG, "registerStrongBroadcasterReceiver()");
		mWifiBroadcastReceiver = new WifiBroadcastReceiver(this);
		mWifiBroadcastReceiver.addOnChangeNetworkStatusListener(this);
		registerReceiver(mWifiBroadcastReceiver, WifiBroadcastReceiver.getFileter());
	}

	@Override
	protected void unRegisterStrongBroadcasterReceiver() {
		super.unRegisterStrongBroadcasterReceiver();
		LogUtils.LOGD(TAG, "unRegisterStrongBroadcasterReceiver()");
		// Failures, such as unregistering a receiver that was never registered, are logged rather
		// than thrown.
		try { 
			mWifiBroadcastReceiver.removeOnChangeNetworkStatusListener(this);
			unregisterReceiver(mWifiBroadcastReceiver);
		} catch( Exception e ) {
			LogUtils.LOGE(TAG, "", e);
		}
	}


	/**
	 * Only Wi-Fi disabled and network disconnected are acted on. LD is forced only when the HD
	 * setting is Wi-Fi-only and HD is requested. Setting the user flag means the following LD
	 * packet is not reported as a fallback.
	 */
	@Override
	public void onNetworkStatusChanged(int networkStatus) {
		switch (networkStatus) {
		case WifiBroadcastReceiver.WIFI_STATE_DISABLED:		// 아래 case 로 이어짐
		case WifiBroadcastReceiver.NETWORK_STATE_DISCONNECTED:

			// 네트워크 상태가 DISCONNECTED일때 HD를 시청중이면 LD로 강제적으로 변경해준다.
			int hdSettingOption = SharedPref.getInt(this, "hd_type", SharedPref.HD_TYPE_DATA);
			if( hdSettingOption == SharedPref.HD_TYPE_WIFI && mDMBHelper != null && mDMBHelper.isRequestHD() ) {
				showToast( R.string.toast_hd_wifi_disconnected );
				onOffHDBtn( false );
				setUserOnOffHD(true);
				requestHD(false);
			}
			break;

		default:
			break;
		}
	}	
	
	

	@Override
	public void onHDSettingChanged() {		
		super.onHDSettingChanged();
		
		// HD설정에 따라 Wifi에서만 HD 서비스를 허용하는 옵션이 설정되었을경우
		// 현재 네트워크 상태가 Wifi 상태가 아니면 HD를 LD로 전환해준다.
		int hdSettingOption = SharedPref.getInt(this, "hd_type", SharedPref.HD_TYPE_DATA);
		// Same forced switch as onNetworkStatusChanged(), but triggered by a settings change and
		// checked against the current Wi-Fi state.
		if( hdSettingOption == SharedPref.HD_TYPE_WIFI && mDMBHelper != null && mDMBHelper.isRequestHD() && isWifi() == false ) {
			showToast( R.string.toast_hd_wifi_disconnected );
			onOffHDBtn( false );
			setUserOnOffHD(true);
			requestHD(false);
		}
	}


	@Override
	protected void onEventRecordController(Object obj) {
		LogUtils.LOGD(TAG, "onEventRecordController()");
		if(obj instanceof RecordControllInfo) {
			RecordControllInfo controllInfo = (RecordControllInfo)obj;
			LogUtils.LOGD(TAG, "onEventRecordController event : " + controllInfo.getEvent() + ", data :" + controllInfo.getData() );
			// Start, cancel, failure and signal-stop events go to the base class. Stop and
			// local-duration events are handled here.
			switch( controllInfo.getEvent() ) {

			case RECORD_START_SUCCESS:
			case RECORD_CANCEL:
			case RECORD_FAILED:
			case RECORD_SIGNAL_STOP:
				super.onEventRecordController(obj);
				break;
			case RECORD_STOP:
				LogUtils.LOGD(TAG, "onEventRecordController() :: RECORD_STOP");
				if(isRecording){
					
					// Data "1" shows the success toast, "2" the maximum-time toast, and anything
					// else the failure toast. Toasts appear only if recording was active, but the
					// UI is reset in every case.
					if(TextUtils.equals(controllInfo.getData(), "1")) {
						showToast(R.string.record_stop_success);
						
					} else if (TextUtils.equals(controllInfo.getData(), "2")) {
						showToast(R.string.record_stop_time_max);
						
					} else {
						showToast(R.string.record_failed);
					}
				}
				setRecordingAndUI(false);
				break;
			case RECORD_LOCAL_DURATION:
				LogUtils.LOGD(TAG, "onEventRecordController() :: RECORD_STOP_DURATION");					
					int duration     = 0;
					String url   = "";

					// Data is a duration in seconds and is parsed only when it is digits-only.
					// Example: "12" becomes 12000 ms, is stored as the playing time, and the
					// recording is inserted. Null data, non-digit data or no file path leaves
					// duration at 0, which deletes the file.
					if(controllInfo.getData() != null && TextUtils.isDigitsOnly(controllInfo.getData())) {

						// playing time(duration), url(path) get
						if(mRecordControllerData!= null && mRecordControllerData.getVideoFileData() != null){
							url = mRecordControllerData.getVideoFileData().getFilePath();
						}
						if(url != null && !TextUtils.isEmpty(url)){

							duration = Integer.valueOf(controllInfo.getData()) * 1000;
							LogUtils.LOGD(TAG, "DMBTables Record Data updata!! path :" + url + ",duration :" + duration);
							mRecordControllerData.getVideoFileData().setPlayingTime(String.valueOf(duration));
						}
					}

					if( duration >= 5000)
						setRecordInsert();

					// Cancels the pending stop timer now that the duration has arrived.
					mHandler.removeCallbacks(this.runRecordStopTimer);
					deleteRecordedDuration(duration);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * duration이 5초 미만이면 녹화된 파일을 삭제한다.
	 * @param duration 저장된 콘텐츠의 길이(ms)
	 */
	private void deleteRecordedDuration(int duration){
		LogUtils.LOGD(TAG, "deleteRecordedDuration() duration :" + duration);

		// duration값이 5초 보다 작으면?
		if( mRecordControllerData!=null && duration < 5000){
			ArrayList<RecordVideoFileData> delFilePaths = new ArrayList<RecordVideoFileData>();
			delFilePaths.add(mRecordControllerData.getVideoFileData());
			// Deletion runs on a separate FileDeleteThread, and errors while creating or starting
			// it are only printed.
			try {
				FileDeleteThread t = new FileDeleteThread(getApplicationContext(),createDMBController(), delFilePaths, null);
				t.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}




}
