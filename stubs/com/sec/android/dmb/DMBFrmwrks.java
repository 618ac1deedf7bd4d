/*
 * Stand-in for the Samsung DMB framework (com.sec.android.dmb.DMBFrmwrks), the phone's T-DMB
 * tuner service. There is no tuner here: a few services are on air on three frequencies, and
 * every call answers through the DMBServerListener the app registered, on the main thread, as
 * the device service does. Recording writes a small file whose length tells its duration.
 */
package com.sec.android.dmb;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Keeps power, tuned frequency and sub channel, recording and local clip state in fields and
 * answers each call only by posting events to the listener; nothing is decoded or shown, since
 * setVideoDisplay and the audio, display, picture-mode and pause setters have empty bodies.
 */
public class DMBFrmwrks {

	public enum Event {
		DMB_SERVER_DIED, DMB_POWERON_SUCCESS, DMB_POWERON_FAIL, DMB_POWEROFF_SUCCESS, DMB_POWEROFF_FAIL,
		DMB_SEARCHING, DMB_SEARCHING_DONE, DMB_SEARCHING_FAIL, DMB_SEARCHING_CANCEL_DONE,
		DMB_SEARCHING_CANCEL_FAIL, DMB_BUFFERING, DMB_SETCHANNEL_FAIL, DMB_PLAYING, DMB_STOP,
		DMB_LOCALPLAY_PLAYING, DMB_LOCALPLAY_TICKUPDATE, DMB_LOCALPLAY_STOP, DMB_LOCALPLAY_SEEK,
		DMB_LOCALPLAY_PAUSE, DMB_LOCALPLAY_GETINFO, DMB_REC_START_SUCCESS, DMB_REC_START_FAIL,
		DMB_REC_STOP, DMB_CAPTURE_SUCCESS, DMB_CAPTURE_FAIL, DMB_DM_MONITOR, DMB_ANTENNA_LEVEL
	}

	public interface DMBServerListener {
		void onEventReceived(Event event, String message);
	}

	/**
	 * On-air services: frequency (Hz), sub channel id, service type (2 TV, 1 radio), service id,
	 * service name, ensemble name. A scan reports them as "subCh|type|serviceId|name|ensemble"
	 * lines.
	 */
	static final String[][] ON_AIR = {
		{ "181280000", "1", "2", "4057990210", "KBS1", "KBS" },
		{ "181280000", "2", "2", "4057990211", "KBS2", "KBS" },
		{ "183008000", "1", "2", "4057990209", "MBC", "MBC" },
		{ "184736000", "1", "2", "4057990212", "SBS", "SBS" },
		{ "184736000", "3", "1", "4057990213", "SBS 라디오", "SBS" },
	};

	/** One second of recording is this many bytes in the stand-in's file. */
	static final int BYTES_PER_SECOND = 1000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private DMBServerListener mListener;
	private boolean mPowerOn;
	private int mFrequency;
	private int mSubChId;
	private String mRecordFile;
	private long mRecordStart;
	private String mLocalClip;
	private int mLocalPosition;

	public int InitDMBFrmwrks() {
		return 0;
	}

	public void DeInitDMBFrmwrks() {
		mPowerOn = false;
		mListener = null;
	}

	public void setDMBServerListener(DMBServerListener listener) {
		mListener = listener;
	}

	private void send(final Event event, final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DMBServerListener l = mListener;
				if (l != null) {
					l.onEventReceived(event, message);
				}
			}
		});
	}

	public void powerOnTDMB() {
		mPowerOn = true;
		send(Event.DMB_POWERON_SUCCESS, null);
	}

	public void powerOffTDMB() {
		mPowerOn = false;
		mFrequency = 0;
		send(Event.DMB_POWEROFF_SUCCESS, null);
	}

	public void scanChannel(int freq) {
		if (!mPowerOn) {
			send(Event.DMB_SEARCHING_FAIL, String.valueOf(freq));
			return;
		}
		StringBuilder found = new StringBuilder();
		for (String[] s : ON_AIR) {
			if (Integer.parseInt(s[0]) == freq) {
				found.append(s[1]).append('|').append(s[2]).append('|').append(s[3]).append('|')
						.append(s[4]).append('|').append(s[5]).append('\n');
			}
		}
		send(Event.DMB_SEARCHING, String.valueOf(freq));
		send(found.length() > 0 ? Event.DMB_SEARCHING_DONE : Event.DMB_SEARCHING_FAIL, found.toString());
	}

	public void cancelChannel() {
		send(Event.DMB_SEARCHING_CANCEL_DONE, null);
	}

	public void setChannel(int freq, int subChId, int type) {
		for (String[] s : ON_AIR) {
			if (mPowerOn && Integer.parseInt(s[0]) == freq && Integer.parseInt(s[1]) == subChId) {
				mFrequency = freq;
				mSubChId = subChId;
				send(Event.DMB_BUFFERING, null);
				send(Event.DMB_PLAYING, null);
				send(Event.DMB_ANTENNA_LEVEL, "4");
				return;
			}
		}
		send(Event.DMB_SETCHANNEL_FAIL, null);
	}

	public void setVideoDisplay(SurfaceHolder holder, int width, int height) {
	}

	/** Writes the current picture (a solid frame) as a PNG and reports its path. */
	public void startCapture() {
		if (mFrequency == 0) {
			send(Event.DMB_CAPTURE_FAIL, null);
			return;
		}
		try {
			File file = File.createTempFile("dmb_capture", ".png");
			Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
			// The capture is a flat 320x240 colour, not a broadcast frame; its green part grows
			// with the sub channel, so sub channel 2 gives 60 + 2 * 40 = 140.
			frame.eraseColor(Color.rgb(20, 60 + mSubChId * 40, 120));
			FileOutputStream out = new FileOutputStream(file);
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			send(Event.DMB_CAPTURE_SUCCESS, file.getAbsolutePath());
		} catch (Exception e) {
			send(Event.DMB_CAPTURE_FAIL, null);
		}
	}

	public void startRecord(String fileName, int arg1, int arg2) {
		try {
			File file = new File(fileName);
			file.getParentFile().mkdirs();
			new FileOutputStream(file).close();
			mRecordFile = fileName;
			mRecordStart = SystemClock.uptimeMillis();
			send(mFrequency != 0 ? Event.DMB_REC_START_SUCCESS : Event.DMB_REC_START_FAIL, null);
		} catch (Exception e) {
			send(Event.DMB_REC_START_FAIL, null);
		}
	}

	/** Fills the file with the recorded length and reports "1" (stopped normally). */
	public void stopRecord() {
		if (mRecordFile == null) {
			return;
		}
		try {
			long seconds = (SystemClock.uptimeMillis() - mRecordStart) / 1000;
			RandomAccessFile file = new RandomAccessFile(mRecordFile, "rw");
			// The file holds no stream, only zeros sized by elapsed whole seconds: 5.9 s of
			// recording gives 5 seconds and a 5000-byte file, which getInfoLocalClip reads back as
			// 5000 ms.
			file.setLength(seconds * BYTES_PER_SECOND);
			file.close();
			send(Event.DMB_REC_STOP, "1");
		} catch (Exception e) {
			send(Event.DMB_REC_STOP, "0");
		}
		mRecordFile = null;
	}

	/** Reports the clip as "name|bytes|length in ms". */
	public void getInfoLocalClip(String fileName) {
		File file = new File(fileName);
		send(Event.DMB_LOCALPLAY_GETINFO, file.isFile()
				? file.getName() + "|" + file.length() + "|" + (file.length() * 1000 / BYTES_PER_SECOND) : null);
	}

	public void playLocalClip(String fileName) {
		if (!new File(fileName).isFile()) {
			send(Event.DMB_LOCALPLAY_STOP, null);
			return;
		}
		mLocalClip = fileName;
		mLocalPosition = 0;
		getInfoLocalClip(fileName);
		send(Event.DMB_LOCALPLAY_PLAYING, null);
		send(Event.DMB_LOCALPLAY_TICKUPDATE, "0");
	}

	public void seekLocalClip(int sec) {
		mLocalPosition += sec;
		send(Event.DMB_LOCALPLAY_SEEK, String.valueOf(mLocalPosition));
	}

	public void pauseLocalClip(int pause) {
		send(Event.DMB_LOCALPLAY_PAUSE, String.valueOf(pause));
	}

	public void stopLocalClip() {
		if (mLocalClip != null) {
			mLocalClip = null;
			send(Event.DMB_LOCALPLAY_STOP, null);
		}
	}

	public void MakeThumbnail(String fileName) {
	}

	public void DMMonitor(int onOff) {
	}

	public void HQDMBService(int mode, int interval) {
	}

	public void clearDisplay() {
	}

	public void destroyDisplay() {
	}

	public void stopDisplay() {
	}

	public void FactoryTest(int cmd, int arg) {
	}

	public void setFactoryTest(int type) {
	}

	public void StartAudio() {
	}

	public void StopAudio() {
	}

	public void setAudioPath(int path) {
	}

	public void setAudioState(int state) {
	}

	public void setTVOutState(int state) {
	}

	public void setHDMIState(int state) {
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	public void stayAwake(boolean awake) {
	}

	public void setmDNIeMode(int mode, int negative, int outdoor, int scenario, int playback) {
	}

	public void setSoundAlive(int mode) {
	}

	public void PauseDMB() {
	}

	public void ResumeDMB() {
	}
}
