/*
 * Wraps the platform T-DMB player behind one abstract API and picks the right subclass at runtime.
 * getInstance probes for the android.tdmb.TdmbPlayer class and its (Context, int) constructor,
 * then returns either the ICS helper, the Base helper, or null. Callers create the player with
 * newTdmbPlayer before any other player call; the shown subclasses throw IllegalDMBStateException
 * from guarded calls while no player exists. PTDMBEventListener registers itself for every player
 * callback it implements and re-posts each one, tagged with a PTDMBEvent value, onto a Handler,
 * where handleEvent only logs the event and its arguments.
 */
package com.tordenix.android.dmb.core.lib.pt.helper;

import android.content.Context;
import android.os.Handler;
import android.tdmb.TdmbPlayer;
import android.view.SurfaceHolder;

import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.lib.exception.IllegalDMBStateException;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public abstract class TdmbPlayerHelper {

	/**
	 * TdmbPlayer를 핸들링하기 위한 클래스의 Instance를 반환.
	 * TdmbPlayer(Context, int) 생성자가 있으면 ICS용, 없으면 Base용 헬퍼를 사용하고,
	 * TdmbPlayer 클래스가 없으면 null을 반환함.
	 *
	 * @return TdmbPlayerHelper[getInstance(void)]
	 */
	public static TdmbPlayerHelper getInstance() {
		// Stays null when the TdmbPlayer class is absent, because the ClassNotFoundException
		// branch assigns nothing, so callers must handle a null result on devices without the
		// platform player.
		TdmbPlayerHelper helper = null;
		try {
			// The constructor lookup is only a probe and its result is discarded: if it succeeds
			// the ICS helper is chosen, and a NoSuchMethodException selects the Base helper
			// instead; this factory never returns TdmbPlayerHelperHQ.
			Class.forName("android.tdmb.TdmbPlayer").getConstructor(Context.class, int.class);
			helper = new TdmbPlayerHelperICS();
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
			helper = new TdmbPlayerHelperBase();
		}
		return helper;
	}

	/**
	 * Creates the underlying player; in the shown subclasses every guarded method below throws
	 * IllegalDMBStateException until this has run.
	 */
	public abstract void newTdmbPlayer() throws IllegalDMBStateException;

	/**
	 * Drops the helper's player reference; guarded calls then fail with IllegalDMBStateException
	 * until newTdmbPlayer runs again.
	 */
	public abstract void nullTdmbPlayer() throws IllegalDMBStateException;

	public abstract void release() throws IllegalDMBStateException;

	public abstract void Init() throws IllegalDMBStateException;

	public abstract void SetVideoDisplay(SurfaceHolder surfaceHolder) throws IllegalDMBStateException;

	/**
	 * The Base helper always throws NotSupportedDeviceException here, while the ICS helper returns
	 * the player's own value, so callers must handle both outcomes.
	 */
	public abstract int getNativeSetupResult() throws IllegalDMBStateException, NotSupportedDeviceException;

	public abstract void ChannelScan(int freq) throws IllegalDMBStateException;

	public abstract void ChannelScan() throws IllegalDMBStateException;

	public abstract void ChannelScanCancel() throws IllegalDMBStateException;

	public abstract void ChannelSelect(int src, int ch_idx, String filename, int start_time) throws IllegalDMBStateException;

	public abstract void Play() throws IllegalDMBStateException;

	public abstract void Exit() throws IllegalDMBStateException;

	public abstract void Capture(String filename, boolean overwrite, int width, int height) throws IllegalDMBStateException;

	public abstract void SetAntennaPath(int antenna_path) throws IllegalDMBStateException;

	/**
	 * Not guarded in the shown subclasses, so it returns null before newTdmbPlayer or after
	 * nullTdmbPlayer instead of throwing.
	 */
	public abstract TdmbPlayer getTdmbPlayer() throws IllegalDMBStateException;

	/**
	 * Reports failure through the boolean rather than an exception; the shown subclasses return
	 * false when no player exists or the request throws.
	 */
	public abstract boolean deleteRecordedFile(String pFilePath);

	/**
	 * @brief class name | PTDMBEventListener
	 *
	 * @description TdmbPlayer의 시그널을 받을 EventListener 구현
	 */
	public static class PTDMBEventListener implements
			TdmbPlayer.OnInitDoneListener,
			TdmbPlayer.OnExitDoneListener,
			TdmbPlayer.OnChannelScanDoneListener,
			TdmbPlayer.OnChannelScanCancelListener,
			TdmbPlayer.OnChannelScanProgRPTListener,
			TdmbPlayer.OnChannelSelectListener,
			TdmbPlayer.OnPauseListener,
			TdmbPlayer.OnResumeListener,
			TdmbPlayer.OnStopListener,
			TdmbPlayer.OnCaptureListener,
			TdmbPlayer.OnMoveListener,
			TdmbPlayer.OnRecordCompleteListener,
			TdmbPlayer.OnRecordStartListener,
			TdmbPlayer.OnRecordStopListener,
			TdmbPlayer.OnLocalPlayDoneListener,
			TdmbPlayer.OnAntennaNumChangeListener,
			TdmbPlayer.OnWeakFieldListener,
			TdmbPlayer.OnOutOfWeakFieldListener,
			TdmbPlayer.OnSetVideoWindowListener,
			TdmbPlayer.OnPlayProgReportListener,
			TdmbPlayer.OnRadioDLSInfoListener,
			TdmbPlayer.OnRadioSLSDataListener,
			TdmbPlayer.OnVideoPlayStartedListener,
			TdmbPlayer.OnRadioPlayStartedListener,
			TdmbPlayer.OnDisplayVideoListener,
			TdmbPlayer.OnDisplayRSSIInfoListener,
			TdmbPlayer.OnOperateContentsFileListener,
			TdmbPlayer.OnChannelInfoListener,
			TdmbPlayer.OnErrorNotifyListener,
			TdmbPlayer.OnPlayStartListener,
			TdmbPlayer.OnChannelInfoExtListener,
			TdmbPlayer.OnChannelInfoChangedListener

	{
		private final String TAG = PTDMBEventListener.class.getSimpleName();

		/**
		 * 네이티브 플레이어
		 */
		private TdmbPlayer mTdmbPlayer;

		/**
		 * 핸들러
		 */
		private Handler mHandler = new Handler();

		/**
		 * 생성자
		 *
		 * @param dmb
		 * @throws IllegalDMBStateException
		 */
		public PTDMBEventListener(TdmbPlayer dmb) throws IllegalDMBStateException {
			// Field initializers run before this body, so mHandler is already bound to the Looper
			// of the constructing thread; building the listener on a thread without a Looper makes
			// the no-argument Handler constructor throw.
			mTdmbPlayer = dmb;
			// Registration happens inside the constructor, so callbacks can arrive as soon as
			// construction returns; a null dmb fails here with a NullPointerException.
			initEvent();
		}

		/**
		 * Registers this object for every listener interface the class implements; calling it
		 * again just registers the same object once more.
		 */
		public void initEvent() {
			mTdmbPlayer.SetKeepScreenOnWhilePlaying(true);

			mTdmbPlayer.SetOnInitDoneListener(this);
			mTdmbPlayer.SetOnExitDoneListener(this);
			mTdmbPlayer.SetOnChannelScanDoneListener(this);
			mTdmbPlayer.SetOnChannelScanCancelListener(this);
			mTdmbPlayer.SetOnChannelScanProgRPTListener(this);
			mTdmbPlayer.SetOnChannelInfoChangedListener(this);
			mTdmbPlayer.SetOnChannelInfoExtListener(this);
			mTdmbPlayer.SetOnChannelSelectListener(this);
			mTdmbPlayer.SetOnPlayStartListener(this);
			mTdmbPlayer.SetOnPauseListener(this);
			mTdmbPlayer.SetOnResumeListener(this);
			mTdmbPlayer.SetOnStopListener(this);
			mTdmbPlayer.SetOnCaptureListener(this);
			mTdmbPlayer.SetOnMoveListener(this);
			mTdmbPlayer.SetOnRecordStartListener(this);
			mTdmbPlayer.SetOnRecordStopListener(this);
			mTdmbPlayer.SetOnRecordCompleteListener(this);
			mTdmbPlayer.SetOnLocalPlayDoneListener(this);
			mTdmbPlayer.SetOnWeakFieldListener(this);
			mTdmbPlayer.SetOnSetVideoWindowListener(this);
			mTdmbPlayer.SetOnOutOfWeakFieldListener(this);

			mTdmbPlayer.SetOnPlayProgReportListener(this);
			mTdmbPlayer.SetOnRadioDLSInfoListener(this);
			mTdmbPlayer.SetOnRadioSLSDataListener(this);
			mTdmbPlayer.SetOnAntennaNumChangeListener(this);
			mTdmbPlayer.SetOnVideoPlayStartedListener(this);
			mTdmbPlayer.SetOnRadioPlayStartedListener(this);
			mTdmbPlayer.SetOnDisplayVideoListener(this);
			mTdmbPlayer.SetOnDisplayRSSIInfoListener(this);
			mTdmbPlayer.SetOnOperateContentsFileListener(this);
			mTdmbPlayer.SetOnChannelInfoListener(this);
			mTdmbPlayer.SetOnErrorNotifyListener(this);

		}

		/**
		 * Callbacks may arrive on whatever thread the player uses, so each is posted to mHandler
		 * and handleEvent runs on the handler's thread in posting order; the parameters are final
		 * so the anonymous Runnable can capture them.
		 */
		private void handlerEventByHandler(final PTDMBEvent event, final Object... data) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					handleEvent(event, data);
				}
			});
		}

		/**
		 * Only logs. Callbacks with no extra arguments pass an empty array, so just the start and
		 * end lines appear, and one log line is written per argument otherwise.
		 */
		public void handleEvent(PTDMBEvent event, Object... data) {
			LogUtils.LOGD(TAG, ">>>>>>>>>>>>>>>>>>>handleEvent event { " + event + " }");
			// The null check covers a caller passing an explicit null array, which varargs does
			// not turn into an empty array.
			if (data != null && data.length > 0) {
				for (Object object : data) {
					LogUtils.LOGD(TAG, "data{" + object + "}");
				}
			}
			LogUtils.LOGD(TAG, ">>>>>>>>>>>>>>>>>>>handleEvent end");
		}

		@Override
		public void OnChannelInfoExt(int type, TdmbPlayer.TdmbChannelScanInfo objChannelInfo, TdmbPlayer.TdmbChannelExts objChannelExts) {
			handlerEventByHandler(PTDMBEvent.CHANNEL_INFO_EXT, type, objChannelInfo, objChannelExts);
		}

		@Override
		public void OnPlayStart(int type) {
			handlerEventByHandler(PTDMBEvent.PLAY_START, type);
		}

		@Override
		public void OnErrorNotify(int type) {
			handlerEventByHandler(PTDMBEvent.ERROR_NOTIFY, type);
		}

		@Override
		public void OnChannelInfo(int type, TdmbPlayer.TdmbChannelScanInfo objChannelInfo, TdmbPlayer.TdmbChannels objChannels) {
			// The list is always posted, even when empty, so a scan info with a total count of
			// zero still produces a CHANNEL_INFO event with no channels.
			ArrayList<TDMBChannel> channels = new ArrayList<TDMBChannel>();
			TdmbPlayer.TdmbChannelScanInfo chScanInfo = objChannelInfo;
			if (chScanInfo.GetTotalChannelCount() > 0) {

				// The count comes from the scan info while each field is read from objChannels by
				// the same index, so both objects are expected to describe the same channels in
				// the same order.
				int nChCount = chScanInfo.GetTotalChannelCount();
				for (int i = 0; i < nChCount; i++) {
					TDMBChannel ch = new TDMBChannel();
					ch.setChannelName(objChannels.GetChannelChannelName(i));
					ch.setChannelIndex(objChannels.GetChannelID(i));
					ch.setFrequency(objChannels.GetChannelFrequency(i));

					ch.setChannelType(objChannels.GetChannelType(i));
					ch.setSubChannelId(objChannels.GetChannelSubChId(i));

					ch.setCompanyName(objChannels.GetChannelServiceName(i));
					// The SID is narrowed to int and may come out negative once its top bit is
					// set.
					int iLongServiceId = (int) objChannels.GetChannelSID(i); // 일단 signed
					// SID 정규화를 위한 unSigned
					long lServiceId = Long.parseLong(Integer.toHexString(iLongServiceId), 16);
					String strServiceId = String.valueOf(lServiceId);
					ch.setServiceId(strServiceId);

					channels.add(ch);
				}
			}
			// Unlike the other callbacks, this one passes converted TDMBChannel objects rather
			// than the raw player objects.
			handlerEventByHandler(PTDMBEvent.CHANNEL_INFO, channels);
		}

		@Override
		public void OnOperateContentsFile(int locationType) {
			handlerEventByHandler(PTDMBEvent.OPERATE_CONTENTS_FILE, locationType);
		}

		@Override
		public void OnDisplayRSSIInfo(int nRSSIPercent, TdmbPlayer.TDMBRSSIInfo objRSSIInfo) {
			handlerEventByHandler(PTDMBEvent.DISPLAY_RSSI_INFO, nRSSIPercent, objRSSIInfo);
		}

		@Override
		public void OnDisplayVideo() {
			handlerEventByHandler(PTDMBEvent.DISPLAY_VIDEO);
		}

		@Override
		public void OnRadioPlayStarted() {
			handlerEventByHandler(PTDMBEvent.RADIO_PLAY_STARTED);
		}

		@Override
		public void OnVideoPlayStarted() {
			handlerEventByHandler(PTDMBEvent.VIDEO_PLAY_STARTED);
		}

		@Override
		public void OnRadioSLSData(int type, byte[] data) {
			handlerEventByHandler(PTDMBEvent.RADIO_SLS_DATA, type, data);
		}

		@Override
		public void OnRadioDLSInfo(int type, int length, byte[] data) {
			handlerEventByHandler(PTDMBEvent.RADIO_DLS_INFO, type, length, data);
		}

		@Override
		public void OnPlayProgReport(int type) {
			handlerEventByHandler(PTDMBEvent.PLAY_PROG_REPORT, type);
		}

		@Override
		public void OnSetVideoWindow() {
			handlerEventByHandler(PTDMBEvent.SET_VIDEO_WINDOW);
		}

		@Override
		public void OnOutOfWeakField() {
			handlerEventByHandler(PTDMBEvent.OUT_OF_WEAK_FIELD);
		}

		@Override
		public void OnWeakField() {
			handlerEventByHandler(PTDMBEvent.WEAK_FIELD);
		}

		@Override
		public void OnAntennaNumChange(int nNumber) {
			handlerEventByHandler(PTDMBEvent.ANTENNA_NUM_CHANGE, nNumber);
		}

		@Override
		public void OnLocalPlayDone() {
			handlerEventByHandler(PTDMBEvent.LOCAL_PLAY_DONE);
		}

		@Override
		public void OnRecordStop(int recStatus, int recBytes, int reason) {
			handlerEventByHandler(PTDMBEvent.RECORD_STOP, recStatus, recBytes, reason);
		}

		@Override
		public void OnRecordStart(int bStart) {
			handlerEventByHandler(PTDMBEvent.RECORD_START, bStart);
		}

		@Override
		public void OnRecordComplete(int recStatus, int recBytes, int reason) {
			handlerEventByHandler(PTDMBEvent.RECORD_COMPLETE, recStatus, recBytes, reason);
		}

		@Override
		public void OnMove(int moveFlag, int destination) {
			handlerEventByHandler(PTDMBEvent.MOVE, moveFlag, destination);
		}

		@Override
		public void OnCapture(int result, int locationType) {
			handlerEventByHandler(PTDMBEvent.CAPTURE, result, locationType);
		}

		@Override
		public void OnStop(int locationType) {
			handlerEventByHandler(PTDMBEvent.STOP, locationType);
		}

		@Override
		public void OnResume(int resume) {
			handlerEventByHandler(PTDMBEvent.RESUME, resume);
		}

		@Override
		public void OnPause(int bPause) {
			handlerEventByHandler(PTDMBEvent.PAUSE, bPause);
		}

		@Override
		public void OnChannelSelect(int currentLocation, int channelSelectResult) {
			handlerEventByHandler(PTDMBEvent.CHANNEL_SELECT, currentLocation, channelSelectResult);
		}

		@Override
		public void OnChannelScanProgRPT(int tunerLock) {
			handlerEventByHandler(PTDMBEvent.CHANNEL_SCAN_PROG_RPT, tunerLock);
		}

		@Override
		public void OnChannelScanCancel(int scanStatus, TdmbPlayer.TdmbChannelScanInfo objChannelInfo, TdmbPlayer.TdmbChannels objChannels) {
			handlerEventByHandler(PTDMBEvent.CHANNEL_SCAN_CANCEL, scanStatus, objChannelInfo, objChannels);
		}

		@Override
		public void OnChannelScanDone(int type, TdmbPlayer.TdmbChannelScanInfo objChannelInfo, TdmbPlayer.TdmbChannels objChannels) {
			handlerEventByHandler(PTDMBEvent.CHANNEL_SCAN_DONE, type, objChannelInfo, objChannels);
		}

		@Override
		public void OnExitDone(int bStop) {
			handlerEventByHandler(PTDMBEvent.EXIT_DONE, bStop);
		}

		@Override
		public void OnInitDone(int status) {
			handlerEventByHandler(PTDMBEvent.INIT_DONE, status);
		}

		@Override
		public void OnChannelInfoChanged() {
			handlerEventByHandler(PTDMBEvent.CHANNEL_INFO_CHANGED);
		}
	}

	/**
	 * Holds one value per callback in PTDMBEventListener, and each callback tags its posted event
	 * with the matching value.
	 */
	public static enum PTDMBEvent {
		INIT_DONE, EXIT_DONE, CHANNEL_SCAN_DONE, CHANNEL_SCAN_CANCEL, CHANNEL_SCAN_PROG_RPT, CHANNEL_SELECT, PAUSE, RESUME, STOP, CAPTURE, MOVE, RECORD_COMPLETE, RECORD_START, RECORD_STOP, LOCAL_PLAY_DONE, ANTENNA_NUM_CHANGE,
		WEAK_FIELD,
		OUT_OF_WEAK_FIELD,
		SET_VIDEO_WINDOW,
		PLAY_PROG_REPORT,
		RADIO_DLS_INFO,
		RADIO_SLS_DATA,
		VIDEO_PLAY_STARTED,
		RADIO_PLAY_STARTED,
		DISPLAY_VIDEO,
		DISPLAY_RSSI_INFO,
		OPERATE_CONTENTS_FILE,
		CHANNEL_INFO,
		ERROR_NOTIFY,
		PLAY_START,
		CHANNEL_INFO_EXT,
		CHANNEL_INFO_CHANGED
	};

}
