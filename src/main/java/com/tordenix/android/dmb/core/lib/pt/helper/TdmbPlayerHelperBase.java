/*
 * Fallback helper used when TdmbPlayer has no (Context, int) constructor: it builds the player
 * with the no-argument constructor and forwards each call. Every control method first checks that
 * newTdmbPlayer has run and throws IllegalDMBStateException if not. Unlike the ICS helper, it lets
 * player exceptions from Exit and SetVideoDisplay propagate, and it always rejects
 * getNativeSetupResult.
 */
package com.tordenix.android.dmb.core.lib.pt.helper;

import android.tdmb.TdmbPlayer;
import android.view.SurfaceHolder;

import com.tordenix.android.dmb.core.lib.exception.IllegalDMBStateException;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;

public class TdmbPlayerHelperBase extends TdmbPlayerHelper {
	/**
	 * Null until newTdmbPlayer and again after nullTdmbPlayer; every guarded method reads this to
	 * decide whether to throw.
	 */
	private TdmbPlayer tdmbPlayer;

	@Override
	public void newTdmbPlayer() {
		tdmbPlayer = new TdmbPlayer();
	}

	@Override
	public void release() throws IllegalDMBStateException {
		// The guard turns a missing player into IllegalDMBStateException instead of a
		// NullPointerException; the other forwarding methods repeat the same check.
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		tdmbPlayer.release();
	}

	@Override
	public void ChannelScanCancel() throws IllegalDMBStateException {
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		tdmbPlayer.ChannelScanCancel();

	}

	/**
	 * Base 플레이어에서는 지원하지 않음.
	 */
	@Override
	public int getNativeSetupResult() throws NotSupportedDeviceException {
		// Always throws, so callers on this helper cannot obtain a setup result and must treat
		// this exception as the device's answer.
		throw new NotSupportedDeviceException();
	}

	@Override
	public void nullTdmbPlayer() {
		// Only clears the reference and does not call release, so a caller that wants the player
		// released calls release before this.
		tdmbPlayer = null;
	}

	@Override
	public void Capture(String filename, boolean overwrite, int width, int height) throws IllegalDMBStateException {
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		tdmbPlayer.Capture(filename, overwrite, width, height);

	}

	@Override
	public void SetVideoDisplay(SurfaceHolder surfaceHolder) throws IllegalDMBStateException {
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		// Exceptions from the player pass through as they are; the ICS helper wraps them.
		tdmbPlayer.SetVideoDisplay(surfaceHolder);
	}

	@Override
	public void Play() throws IllegalDMBStateException {
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		tdmbPlayer.Play();
	}

	@Override
	public void ChannelSelect(int start_type, int ch_idx, String filename, int start_time) throws IllegalDMBStateException {
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		tdmbPlayer.ChannelSelect(start_type, ch_idx, filename, start_time);

	}

	@Override
	public void Exit() throws IllegalDMBStateException {
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		tdmbPlayer.Exit();

	}

	@Override
	public void SetAntennaPath(int antenna_path) throws IllegalDMBStateException {
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		tdmbPlayer.SetAntennaPath(antenna_path);

	}

	@Override
	public void ChannelScan(int type) throws IllegalDMBStateException {
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		tdmbPlayer.ChannelScan(type);

	}

	@Override
	public void ChannelScan() throws IllegalDMBStateException {
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		tdmbPlayer.ChannelScan();

	}

	@Override
	public void Init() throws IllegalDMBStateException {
		if (tdmbPlayer == null) {
			throw new IllegalDMBStateException();
		}
		tdmbPlayer.Init();

	}

	@Override
	public TdmbPlayer getTdmbPlayer() {
		return tdmbPlayer;
	}

	@Override
	public boolean deleteRecordedFile(String pFilePath) {
		try {
			// true only means the delete request was issued without an exception, not that the
			// file is known to be gone; a missing player or any exception gives false.
			if (tdmbPlayer != null) {
				// 1: 파일 삭제 요청
				tdmbPlayer.OperateContentsFile(TdmbPlayer.TDMB_CONTENTS_DELETE, pFilePath);
				return true;
			} else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

}
