/*
 * Stand-in for LG's T-DMB tuner library (com.lge.broadcast.tdmb.Dmb). There is no tuner here: a
 * few services are on air on three frequency blocks, and each call answers through the callbacks
 * the app set, on the main thread, as the device library does. An ensemble query reports the
 * block's services as FIC data ("subCh|type|serviceId|name|ensemble" lines); a recording is
 * written as a file.
 */
package com.lge.broadcast.tdmb;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.FileOutputStream;
import java.nio.charset.Charset;

public class Dmb {

	public interface VideoCallback {
		void onVideo(int len, int flag, Dmb dmb);
	}

	public interface AudioCallback {
		void onAudio(int len, int flag, Dmb dmb);
	}

	public interface EventCallback {
		void onEvent(int event, Dmb dmb);
	}

	public interface DataCallback {
		void onData(int type, int info, byte[] data, Dmb dmb);
	}

	public interface SignalCallback {
		void onSignal(int lock, Dmb dmb);
	}

	private static final int OP_ENSQUERY = 6;
	private static final int EVENT_PLAYING = 0x801;
	private static final int EVENT_SERVICE_INFO_UPDATED = 0x811;
	private static final int DATA_SIGNAL = 0x1010;
	private static final int DATA_FIC = 0x1004;
	private static final int SIGNAL_LOCK = 0x101;

	/** block (e.g. 81 = 8A), sub channel id, service type (2 TV, 1 radio), service id, name, ensemble */
	static final String[][] ON_AIR = {
		{ "81", "1", "2", "4057990210", "KBS1", "KBS" },
		{ "81", "2", "2", "4057990211", "KBS2", "KBS" },
		{ "82", "1", "2", "4057990209", "MBC", "MBC" },
		{ "83", "1", "2", "4057990212", "SBS", "SBS" },
		{ "83", "3", "1", "4057990213", "SBS 라디오", "SBS" },
	};

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private VideoCallback mVideoCallback;
	private AudioCallback mAudioCallback;
	private EventCallback mEventCallback;
	private DataCallback mDataCallback;
	private SignalCallback mSignalCallback;
	private boolean mOpened;
	private int mBlock;
	private int mPlayMode;

	public void setVideoCallback(VideoCallback callback) {
		mVideoCallback = callback;
	}

	public void setAudioCallback(AudioCallback callback) {
		mAudioCallback = callback;
	}

	public void setEventCallback(EventCallback callback) {
		mEventCallback = callback;
	}

	public void setDataCallback(DataCallback callback) {
		mDataCallback = callback;
	}

	public void setSignalCallback(SignalCallback callback) {
		mSignalCallback = callback;
	}

	/** Powers the tuner on; 0 on success. */
	public int open() {
		mOpened = true;
		return 0;
	}

	public void close() {
		mOpened = false;
		mBlock = 0;
	}

	public void setPreviewDisplay(SurfaceHolder holder) {
	}

	public void setPlayMode(int mode) {
		mPlayMode = mode;
	}

	private void event(final int event) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mEventCallback != null) mEventCallback.onEvent(event, Dmb.this);
			}
		});
	}

	private void data(final int type, final int info, final byte[] data) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mDataCallback != null) mDataCallback.onData(type, info, data, Dmb.this);
			}
		});
	}

	private void signal(final int lock) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mSignalCallback != null) mSignalCallback.onSignal(lock, Dmb.this);
			}
		});
	}

	/**
	 * Tunes to a block. With the ensemble-query mode the block's services come back as FIC data;
	 * otherwise the given sub channel plays. Returns 0 when the call is accepted.
	 */
	public int tune(int block, int subChId, int opMode) {
		if (!mOpened) {
			return -1;
		}
		if (opMode == OP_ENSQUERY) {
			StringBuilder fic = new StringBuilder();
			for (String[] s : ON_AIR) {
				if (Integer.parseInt(s[0]) == block) {
					fic.append(s[1]).append('|').append(s[2]).append('|').append(s[3]).append('|')
							.append(s[4]).append('|').append(s[5]).append('\n');
				}
			}
			data(DATA_FIC, block, fic.toString().getBytes(Charset.forName("UTF-8")));
			event(EVENT_SERVICE_INFO_UPDATED);
			return 0;
		}
		for (String[] s : ON_AIR) {
			if (Integer.parseInt(s[0]) == block && Integer.parseInt(s[1]) == subChId) {
				mBlock = block;
				signal(SIGNAL_LOCK);
				event(EVENT_PLAYING);
				data(DATA_SIGNAL, 4, null);
				return 0;
			}
		}
		signal(0);
		return -1;
	}

	/** Starts writing the stream to the file; 0 on success. */
	public int startRecord(String path) {
		if (mBlock == 0) {
			return -1;
		}
		try {
			new FileOutputStream(path).close();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public int stopRecord() {
		return 0;
	}
}
