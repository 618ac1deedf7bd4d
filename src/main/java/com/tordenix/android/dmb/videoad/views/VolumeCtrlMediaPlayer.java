/*
 * MediaPlayer that remembers the last unmuted volume in mCurrentVol, so muting can drop output to
 * zero and unmuting can restore it. Every change goes through the overridden setVolume, which
 * records the louder channel only while not muted.
 */
package com.tordenix.android.dmb.videoad.views;

import android.media.MediaPlayer;

import com.tordenix.android.dmb.videoad.utils.TL;

public class VolumeCtrlMediaPlayer extends MediaPlayer {
	private static final String TAG = "VolumeCtrlMediaPlayer";
	
	private float mCurrentVol = 1.0f;
	private boolean mIsMuted = false;
	
	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		TL.D(TAG, "setVolume() :: mCurrentVol - " + mCurrentVol + ", leftVolume - " + leftVolume + ", rightVolume - " + rightVolume);
		
		if (!mIsMuted) {
			mCurrentVol = Math.max(leftVolume, rightVolume);
		}
		
		super.setVolume(leftVolume, rightVolume);
	}
	
	/**
	 * Clamps to [0, 1] and reports whether the value differs from the remembered volume by more
	 * than 0.0001; it applies the value to both channels either way.
	 */
	public boolean applyVolume(float pVol) {
		TL.D(TAG, "setVolume() :: input newVol - " + pVol);
		
		if (pVol <= 0f) {
			pVol = 0f;
		} else if (pVol >= 1.0f) {
			pVol = 1.0f;
		}
		
		TL.D(TAG, "setVolume() :: newVol - " + pVol);
		
		final boolean volChanged;
		if (Math.abs(pVol - mCurrentVol) > 0.0001f) {
			volChanged = true;
		} else {
			volChanged = false;
		}
		
		TL.D(TAG, "setVolume() :: volChanged - " + volChanged);
		
		setVolume(pVol, pVol);
		
		return volChanged;
	}
	
	public float getVolume() {
		TL.D(TAG, "getVolume() :: mCurrentVol - " + mCurrentVol);
		
		return mCurrentVol;
	}
	
	public void setMute(boolean pIsMute) {
		TL.D(TAG, "setMute() :: pIsMute - " + pIsMute);
		
		// The flag is set before zero is applied, so setVolume does not record that zero, and it
		// is cleared before applyVolume, so the restored level is recorded.
		mIsMuted = pIsMute;
		
		if (pIsMute) {
			setVolume(0f, 0f);
		} else {
			TL.D(TAG, "setMute() :: mCurrentVol - " + mCurrentVol);
			
			applyVolume(mCurrentVol);
		}
	}
	
	public boolean isMuted() {
		return mIsMuted;
	}
	
	public static final float getProgressVolume(int pMax, int pProgress) {
		TL.D(TAG, "setMute() :: pMax - " + pMax + ", pProgress - " + pProgress);
		
		// Log-curve slider mapping: pMax 100 and pProgress 90 give 1 - log 10 / log 100 = 0.5, and
		// pProgress 0 gives 0.
		float volume = (float) (1 - (Math.log(pMax - pProgress) / Math.log(pMax)));
		
		TL.D(TAG, "setMute() :: volume - " + volume);
		
		return volume;
	}
}
