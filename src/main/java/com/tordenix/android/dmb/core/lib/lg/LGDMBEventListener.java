package com.tordenix.android.dmb.core.lib.lg;

import com.lge.broadcast.tdmb.Dmb;

/**
 * Routes all five Dmb callbacks into one handleEvent call, tagged with the kind of callback.
 */
public abstract class LGDMBEventListener
		implements
			Dmb.VideoCallback,
			Dmb.AudioCallback,
			Dmb.EventCallback,
			Dmb.DataCallback,
			Dmb.SignalCallback {

    @Override
    public void onAudio(int len, int flag, Dmb dmb) {
    	handleEvent(LGDMBEvent.AUDIO, len, flag, dmb);
    }

    @Override
    public void onVideo(int len, int flag, Dmb dmb) {
    	handleEvent(LGDMBEvent.VIDEO, len, flag, dmb);
    }

    @Override
    public void onData(int type, int info, byte[] data, Dmb dmb) {
    	handleEvent(LGDMBEvent.DATA, type, info, data, dmb);
    }

    @Override
	public void onEvent(int event, Dmb dmb) {
    	handleEvent(LGDMBEvent.EVENT, event, dmb);
	}

	@Override
	public void onSignal(int lock, Dmb dmb) {
		handleEvent(LGDMBEvent.SIGNAL, lock, dmb);
	}

	// 핸들러
	protected abstract void handleEvent(LGDMBEvent event, Object... args);

	// 상수들
	public static final class LiveFlag {
		/** Local Stream receiving */
		public static final int LOCAL = 0;
		/** OnAir Stream Receiving */
		public static final int ONAIR = 1;
	}

	public static final class DataType {
		public static final int DMB_DEVICE_SIGNAL_INFORMATION = 0x1010;
		/** Fast Information Channel. /see FicData */
		public static final int FIC = 0x1004;
		/** DLS. /see DlsData */
		public static final int DLS = 0x1001;
		/** SLS. /see SlsData */
		public static final int SLS = 0x1002;
		public static final int DMB_CAPTURE_FRAME = 0x1008;
	}

	public static final class Event {
		/** Tdmb System Abort. */
		public static final int TDMB_SYSTEM_ABORTED = -32;
		/** SOC Reset Error */
		public static final int ERR_RESET_SOC = 0xc0a;
		/** Fail to Set AutoCH. */
		public static final int ERR_SET_AUTOCH = 0xc0d;
		/** Capture Failed. */
		public static final int ERR_CAPTURE = 0xc0f;
		/** File Full, so Capture Failed. */
		public static final int ERR_FILE_FULL = 0xc10;
		/** Fail to File Open. */
		public static final int ERR_FILE_OPEN = 0xc12;
		/** Fail to File Write. */
		public static final int ERR_FILE_WRITE = 0xc14;

		public static final int PLAYING = 0x801;
		public static final int VISUAL_RADIO_OK = 0x807;
		public static final int SERVICE_INFO_UPDATED = 0x811;
		public static final int PLAY_READY_SERVICE = 0x812;
		public static final int CAPTURE_OK = 0x813;
	}

	public static final class OpMode {
		/** DAB (Non Streaming) Mode */
		public static final int DAB = 1;
		/** DMB Mode */
		public static final int DMB = 2;
		/** Visual DMB Mode */
		public static final int VISUAL_DMB = 3;
		/** DATA Mode */
		public static final int DATA = 4;
		/** TPEG Mode */
		public static final int TPEG = 5;
		/** Ensemble Query Mode (Use for scan) */
		public static final int ENSQUERY = 6;
	}

	public static final class Signal {
		/** bMessageType = 0x100 : Signal Lock */
		public static final int MSG_TYPE = 0x100;
		/** bMessageType = 0x101 : Signal Lock */
		public static final int LOCK = 0x101;
	}

	/**
	 * Tells handleEvent which callback fired, and so how to read args.
	 */
	public enum LGDMBEvent {
		AUDIO, VIDEO, DATA, EVENT, SIGNAL
	};
}
