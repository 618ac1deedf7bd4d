/*
 * Wraps the music stream of AudioManager for one screen, covering volume level, mute, a "disabled"
 * state, audio focus, and forwarding of system volume and headset changes to registered listeners.
 * The host activity drives the lifecycle: onStart requests focus, onResume registers a broadcast
 * receiver and a settings observer and posts the current volume, onPause unregisters both, and
 * onStop abandons focus and restores the volume if it was disabled. Most listener callbacks are
 * posted to a Handler bound to the constructing thread, so they run there after the current call
 * returns. mEnabled gates the volume methods and key handling, and setVolumeZero and resetVolume
 * toggle it.
 */
package com.tordenix.android.dmb.core;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tordenix.android.dmb.ui.BaseDMBActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VolumeControl {
	protected static final String TAG = LogUtils.makeLogTag(VolumeControl.class);

	private boolean isAudioFocus;
	/**
	 * Holds the last value given to setMute or setMemberFiledMute; it is never read back from
	 * AudioManager, so it can differ from the real stream state.
	 */
	private boolean isMute;
	/**
	 * Changed only by headset plug broadcasts while the receiver is registered; false until the
	 * first one arrives.
	 */
	private boolean isWiredHeadSetConnected;

	private Context mContext;
	/**
	 * Stays null unless the constructor's context is a BaseDMBActivity.
	 */
	private DMBHelper mDMBHelper;

	/**
	 * Optional; each focus change is forwarded to it before this class handles it.
	 */
	private AudioFocusChangeListener mAudioFocusChangeListener;
	/**
	 * The same instance is passed to both request and abandon, so the abandon call matches the
	 * earlier request.
	 */
	private AudioFocusChangeListenerService mAudioFocusChangeListenerService = new AudioFocusChangeListenerService();

	private AudioManager mAudioManager = null;

	/**
	 * False between setVolumeZero and resetVolume; while false, volumeUp and volumeDown do nothing
	 * and dispatchKeyEvent consumes the volume keys.
	 */
	private boolean mEnabled = true;

	private int mCurrVolume;

	// 볼륨이 변경될 때 별도의 처리가 필요한 컴포넌트를 등록하여 호출할 수 있도록 하기 위해 사용한다.
	private final List<VolumeChangeListener> mVolumeChangeListeners = new ArrayList<VolumeChangeListener>();

	private VolumeBroadcastReceiver mVolumeBroadcastReceiver = new VolumeBroadcastReceiver();
	/**
	 * The Handler ties onChange delivery to the thread that constructs this object.
	 */
	private VolumeContentObserver mVolumeContentObserver = new VolumeContentObserver(new Handler());

	/**
	 * These flags keep repeated onResume calls from registering twice and keep onPause from
	 * unregistering what was never registered.
	 */
	private boolean isRegisteredBR = false;
	private boolean isRegisteredCO = false;
	private Handler mHandler = new Handler();

	private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
	private static final String ACTION_BLUETOOTH_HEADSET = "android.bluetooth.headset.action.STATE_CHANGED";

	private static final String EXTRA_STATE = "android.bluetooth.headset.extra.STATE";
	/**
	 * Compared with EXTRA_STATE; STATE_DISCONNECTED is the default when the extra is absent.
	 */
	private static final int STATE_CONNECTED = 2;
	private static final int STATE_DISCONNECTED = 0;

	/**
	 * Read once in the constructor; setVolume clamps requests into 0..SYSTEM_MAX_VOLUME.
	 */
	private final int SYSTEM_MAX_VOLUME;

	/**
	 * volumeChanged, onMute, onVolumeEnabled and onVolumeDisabled arrive through mHandler posts,
	 * while onEarphonePlugged is called directly from the receiver thread.
	 */
	public interface VolumeChangeListener {
		void volumeChanged(int volume);

		void onMute(boolean isMute);

		void onVolumeEnabled();

		void onVolumeDisabled();

		void onEarphonePlugged(boolean isPlugged);

	}

	public VolumeControl(Context context) {

		mContext = context;
		if (context instanceof BaseDMBActivity) {
			mDMBHelper = ((BaseDMBActivity) context).getDMBHelper();
		}

		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		SYSTEM_MAX_VOLUME = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * The activity argument is ignored; this only requests focus.
	 */
	public void onStart(Activity context) {
		setAudioFocus();
	}

	/**
	 * If registration throws, its flag stays false, so the next onResume tries again.
	 */
	public void onResume(Activity context) {
		if (false == isRegisteredBR) {
			try {
				IntentFilter intentFilter = new IntentFilter();

				intentFilter.addAction(ACTION_VOLUME_CHANGED);
				intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
				intentFilter.addAction(ACTION_BLUETOOTH_HEADSET);
				intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

				// RECEIVER_EXPORTED lets broadcasts sent by the system reach the receiver.
				androidx.core.content.ContextCompat.registerReceiver(context, mVolumeBroadcastReceiver, intentFilter, androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
				isRegisteredBR = true;

			} catch (Exception e) {
				LOGE(TAG, "registerReceiver occurred Exception!", e);
				isRegisteredBR = false;
			}
		}
		if (false == isRegisteredCO) {
			try {
				// notifyForDescendants is true on the whole Settings.System tree, so any system
				// setting change, not only volume, makes the observer re-read and post the volume.
				context.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mVolumeContentObserver);
				isRegisteredCO = true;
			} catch (Exception e) {
				LOGE(TAG, "registerContentObserver occurred Exception!", e);
				isRegisteredCO = false;
			}
		}

		// Resyncs listeners with any volume change made while paused.
		int volume = getVolume();

		notifyVolumeListeners(volume);
	}

	/**
	 * Pass the same activity used in onResume, because the receiver was registered on it; if
	 * unregistering throws, the flag stays true.
	 */
	public void onPause(Activity context) {
		if (isRegisteredBR) {
			try {
				context.unregisterReceiver(mVolumeBroadcastReceiver);
				isRegisteredBR = false;
			} catch (Exception e) {
				LOGE(TAG, "unregisterReceiver occurred Exception!", e);
			}
		}
		if (isRegisteredCO) {
			try {
				context.getApplicationContext().getContentResolver().unregisterContentObserver(mVolumeContentObserver);
				isRegisteredCO = false;
			} catch (Exception e) {
				LOGE(TAG, "unregisterContentObserver occurred Exception!", e);
			}
		}
	}

	/**
	 * If setVolumeZero left the stream muted and disabled, resetVolume unmutes it and re-enables
	 * control before the screen goes away.
	 */
	public void onStop(Activity context) {
		setNullAudioFocus();
		if (!isEnabled()) {
			resetVolume();
		}
	}

	/**
	 * The request's return value is ignored, so a refused request is not detected here.
	 */
	public void setAudioFocus() {
		LOGD(TAG, "requestAudioFocus");
		mAudioManager.requestAudioFocus(mAudioFocusChangeListenerService, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	public void setNullAudioFocus() {
		LOGD(TAG, "abandonAudioFocus");
		mAudioManager.abandonAudioFocus(mAudioFocusChangeListenerService);
	}

	/**
	 * Passing true selects MODE_IN_CALL with the speakerphone on; false selects MODE_NORMAL with
	 * it off. Listeners are then sent the current volume.
	 */
	public void setAudioOutput(boolean isSpeaker) {
		if (mAudioManager != null) {
			mAudioManager.setMode(isSpeaker ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL);
			mAudioManager.setSpeakerphoneOn(isSpeaker);

			notifyVolumeListeners();
		}
	}

	/**
	 * ArrayList allows duplicates, so a listener added twice gets every callback twice; remove
	 * drops one occurrence.
	 */
	public boolean addVolumeChangeListener(VolumeChangeListener listener) {
		return mVolumeChangeListeners.add(listener);
	}

	public boolean removeVolumeChangeListener(VolumeChangeListener listener) {
		return mVolumeChangeListeners.remove(listener);
	}

	/**
	 * Changes the stream and the isMute field but not mEnabled. From API 23 it uses ADJUST_MUTE or
	 * ADJUST_UNMUTE, and before that setStreamMute.
	 */
	@SuppressLint("InlinedApi")
	public void setMute(final boolean isMute) {
		this.isMute = isMute;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isMute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
		} else {
			mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (VolumeChangeListener l : mVolumeChangeListeners) {
					l.onMute(isMute);
				}
			}
		});
	}

	public boolean isMute() {
		return this.isMute;
	}

	public void setMemberFiledMute(boolean isMute) {
		this.isMute = isMute;
	}

	/**
	 * Sends the value captured at call time, not one re-read when the post runs.
	 */
	private void notifyVolumeListeners(final int volume) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (VolumeChangeListener listener : mVolumeChangeListeners) {
					listener.volumeChanged(volume);
				}
			}
		});
	}

	public void notifyVolumeListeners() {
		notifyVolumeListeners(getVolume());
	}

	private void notifyVolumeListeners(final boolean enabled) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					for (VolumeChangeListener listener : mVolumeChangeListeners) {
						listener.onVolumeEnabled();
					}
				} else {
					for (VolumeChangeListener listener : mVolumeChangeListeners) {
						listener.onVolumeDisabled();
					}
				}
			}
		});
	}

	/**
	 * Clamps without touching mEnabled, and calls no listener itself. With a maximum of 15, a
	 * request of 20 sets 15 and a request of -3 sets 0. The flag suppresses the system's feedback
	 * sound and vibration.
	 */
	public void setVolume(final int volume) {

		LOGD(TAG, "setVolume() :: parameter volume - " + volume);
		int tempVolume = volume;
		if (volume > SYSTEM_MAX_VOLUME) {
			tempVolume = SYSTEM_MAX_VOLUME;
		}
		if (volume < 0) {
			tempVolume = 0;
		}

		LOGD(TAG, "setVolume() :: adjust volume - " + tempVolume);

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

	}

	public int getVolume() {
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		LOGD(TAG, "getVolume " + volume);
		return volume;
	}

	public int getMaxVolume() {
		return SYSTEM_MAX_VOLUME;
	}

	/**
	 * Injects a real volume-up key press instead of adjusting the stream. sendKeyDownUpSync blocks
	 * until the event is handled, so it runs on a background task, and a SecurityException from
	 * the injection is swallowed.
	 */
	public void volumeUpByKey() {
		AsyncTask<Void, Void, Void> mVolumeUpTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					Instrumentation instrumentation = new Instrumentation();
					instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_VOLUME_UP);
				} catch (SecurityException e) {
				}
				return null;
			}

		};
		// SERIAL_EXECUTOR runs queued presses one at a time, in the order they were made.
		mVolumeUpTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void) null);

	}

	public void volumeDownByKey() {
		AsyncTask<Void, Void, Void> mVolumeDownTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					Instrumentation instrumentation = new Instrumentation();

					instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_VOLUME_DOWN);
				} catch (SecurityException e) {
				}
				return null;
			}
		};
		mVolumeDownTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void) null);
	}

	/**
	 * Raises the volume one step, or does nothing while disabled.
	 */
	public void volumeUp() {
		if (mEnabled)
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	public void volumeDown() {
		if (mEnabled)
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	/**
	 * Muting keeps the stream's stored level, so resetVolume returns to the earlier volume.
	 * Because posts run in order, listeners get volumeChanged(0) before onVolumeDisabled. A second
	 * call while disabled does nothing.
	 */
	@SuppressLint("InlinedApi")
	public void setVolumeZero() {
		LogUtils.LOGD(TAG, "setVolumeZero " + mEnabled);
		if (mEnabled) {
			LogUtils.LOGD(TAG, "mCurrVolume " + mCurrVolume);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
			} else {
				mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			}

			notifyVolumeListeners(0);
			mEnabled = false;
			notifyVolumeListeners(mEnabled);
		}
	}

	/**
	 * Runs even when already enabled. It unmutes the stream, which also cancels a setMute(true),
	 * but the isMute field is left unchanged. Listeners get the real volume before
	 * onVolumeEnabled.
	 */
	@SuppressLint("InlinedApi")
	public void resetVolume() {
		LogUtils.LOGD(TAG, "resetVolume " + mEnabled);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
		} else {
			mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}

		notifyVolumeListeners(getVolume());
		mEnabled = true;
		notifyVolumeListeners(mEnabled);
	}

	public void resetVolumeNotNotifiy() {
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	/**
	 * Returns true for both key-down and key-up of either volume key while disabled, so the caller
	 * treats them as handled. In every other case it returns false.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {

		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (!mEnabled) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Falls back to RINGER_MODE_NORMAL when there is no AudioManager.
	 */
	public int getRingerMode() {
		return mAudioManager != null ? mAudioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
	}

	public interface AudioFocusChangeListener {

		void onAudioFocusChange(int focusChange);

	}

	/**
	 * Passing null stops the forwarding of focus changes.
	 */
	public void setAudioFocusChangeListener(AudioFocusChangeListener audioFocusChangeListener) {
		mAudioFocusChangeListener = audioFocusChangeListener;
	}

	public AudioManager getAudioManager() {
		return this.mAudioManager;
	}

	/**
	 * Fires on any Settings.System change, so listeners may receive the same volume several times
	 * in a row.
	 */
	private class VolumeContentObserver extends ContentObserver {

		public VolumeContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			LOGD(TAG, ">>>>>>>>>>>>>>>>>>>VolumeContentObserver onChange() :: selfChange - " + selfChange);
			int volume = getVolume();
			LOGD(TAG, ">>>>>>>>>>>>>>>>>>>VolumeContentObserver onChange() :: volume - " + volume);
			notifyVolumeListeners(volume);
		}
	}

	private class VolumeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LOGD(TAG, ">>>>>>>>>>>>>>>>>>>VolumeBroadcastReceiver onReceive:" + intent);

			if (intent != null) {
				String action = intent.getAction();
				Bundle data = intent.getExtras();
				LOGD(TAG, "action:" + action);
				// Logs every extra for debugging; the action logic below does not depend on this
				// loop.
				if (data != null) {
					Set<String> keys = data.keySet();
					for (String key : keys) {
						if (key != null) {
							LOGD(TAG, "key:" + key + ", data:" + data.get(key));
						}
					}
				}

				// These three actions share the final step, in which the current volume is re-read
				// and posted after any action-specific handling.
				if (TextUtils.equals(action, ACTION_VOLUME_CHANGED)
						|| TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)
						|| TextUtils.equals(action, ACTION_BLUETOOTH_HEADSET)) {

					if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) {
						LOGD(TAG, "VolumeBroadcastReceiver onReceive() :: ACTION_HEADSET_PLUG");
						// Any non-zero "state" counts as plugged; a missing key reads as 0, which
						// means unplugged.
						int state = data.getInt("state");
						boolean isPlugged = state != 0;
						isWiredHeadSetConnected = isPlugged;

						// These calls run synchronously, before the volume post below is
						// delivered; null entries are skipped.
						for (VolumeChangeListener volumeChangeListener : mVolumeChangeListeners) {
							if (volumeChangeListener != null) {
								volumeChangeListener.onEarphonePlugged(isPlugged);
							}
						}
					} else if (TextUtils.equals(action, ACTION_BLUETOOTH_HEADSET)) {
						LOGD(TAG, "VolumeBroadcastReceiver onReceive() :: ACTION_BLUETOOTH_HEADSET");
						int state = intent.getIntExtra(EXTRA_STATE, STATE_DISCONNECTED);
						if (state == STATE_CONNECTED) {
						} else {
						}
					} else if (TextUtils.equals(action, ACTION_VOLUME_CHANGED)) {
						LOGD(TAG, "VolumeBroadcastReceiver onReceive() :: ACTION_VOLUME_CHANGED");

					}
					
					int volume = getVolume();
					LOGD(TAG, "VolumeBroadcastReceiver onReceive() :: volume - " + volume);
					notifyVolumeListeners(volume);
				} else if (TextUtils.equals(action, AudioManager.RINGER_MODE_CHANGED_ACTION)) {
					LOGD(TAG, "VolumeBroadcastReceiver onReceive() :: RINGER_MODE_CHANGED_ACTION");
				}

			}
			LOGD(TAG, ">>>>>>>>>>>>>>>>>>>VolumeBroadcastReceiver onReceiveEND");
		}
	}

	/**
	 * Used here only as the focus callback object given to AudioManager; onBind returns null, so
	 * binding yields no interface.
	 */
	private class AudioFocusChangeListenerService extends Service implements AudioManager.OnAudioFocusChangeListener {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		/**
		 * Only a permanent AUDIOFOCUS_LOSS acts, by calling shutdownDMB when the context is a
		 * PlayerActivity. Transient and duckable losses are only logged.
		 */
		@Override
		public void onAudioFocusChange(int focusChange) {
			if (mAudioFocusChangeListener != null) {
				mAudioFocusChangeListener.onAudioFocusChange(focusChange);
			}

			LogUtils.LOGD(TAG, "onAudioFocusChange " + focusChange);

			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				LogUtils.LOGD(TAG, "onAudioFocusChange AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				break;

			case AudioManager.AUDIOFOCUS_GAIN:
				LogUtils.LOGD(TAG, "onAudioFocusChange AudioManager.AUDIOFOCUS_GAIN");
				break;
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
				LogUtils.LOGD(TAG, "onAudioFocusChange AudioManager.AUDIOFOCUS_GAIN_TRANSIENT");
				break;
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
				LogUtils.LOGD(TAG, "onAudioFocusChange AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE");
				break;

			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
				LogUtils.LOGD(TAG, "onAudioFocusChange AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				LogUtils.LOGD(TAG, "onAudioFocusChange AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				LogUtils.LOGD(TAG, "onAudioFocusChange AudioManager.AUDIOFOCUS_LOSS");

				if (mContext != null && mContext instanceof PlayerActivity) {
					PlayerActivity playerActivity = (PlayerActivity) mContext;
					playerActivity.shutdownDMB();
				}
				break;

			// Matches the value of AUDIOFOCUS_REQUEST_FAILED, which is 0.
			case 0:
				LogUtils.LOGD(TAG, "onAudioFocusChange AudioManager.AUDIOFOCUS_REQUEST_FAILED");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Asks AudioManager directly rather than using the broadcasts, and returns false without a
	 * manager.
	 */
	public boolean isBTHeadsetConnected() {
		return mAudioManager != null ? mAudioManager.isBluetoothA2dpOn() : false;
	}

	public boolean isWiredHeadSetConnected() {
		return isWiredHeadSetConnected;
	}

}
