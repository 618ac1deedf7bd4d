/*
 * Helper chosen when TdmbPlayer has a (Context, int) constructor; it builds the player through
 * that constructor with a null Context and forwards each call. Every control method checks that
 * newTdmbPlayer has run and throws IllegalDMBStateException otherwise. It differs from the Base
 * helper in three ways: it returns the player's real getNativeSetupResult, it converts any
 * SetVideoDisplay failure into IllegalDMBStateException, and it logs and swallows an
 * IllegalStateException from Exit. The player field is protected so TdmbPlayerHelperHQ can
 * construct it with a different argument.
 */
package com.tordenix.android.dmb.core.lib.pt.helper;

import android.tdmb.TdmbPlayer;
import android.view.SurfaceHolder;

import com.tordenix.android.dmb.core.lib.exception.IllegalDMBStateException;
import com.tordenix.android.dmb.util.LogUtils;

public class TdmbPlayerHelperICS extends TdmbPlayerHelper {

    /**
     * Protected so subclasses such as TdmbPlayerHelperHQ can assign their own player in
     * newTdmbPlayer and still use every other method here.
     */
    protected TdmbPlayer tdmbPlayer;

    @Override
    public void newTdmbPlayer() throws IllegalDMBStateException {
        // Replaces any existing reference without releasing it, so callers release the old player
        // first if one exists.
        tdmbPlayer = new TdmbPlayer(null, 1);
    }

    @Override
    public void release() throws IllegalDMBStateException {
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

    @Override
    public int getNativeSetupResult() throws IllegalDMBStateException {
        if (tdmbPlayer == null) {
            throw new IllegalDMBStateException();
        }
        // Passes the player's value through unchanged; this helper adds no interpretation of it.
        return tdmbPlayer.getNativeSetupResult();
    }

    @Override
    public void nullTdmbPlayer() throws IllegalDMBStateException {
        // Only clears the reference; release is not called here.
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
        // Any failure to attach the surface is logged and reported as IllegalDMBStateException, as
        // is a missing player.
        try {
            tdmbPlayer.SetVideoDisplay(surfaceHolder);
        } catch (Exception e) {
            // 설정 실패는 로그 후 예외로 알림
            LogUtils.LOGE("", "", e);
            throw new IllegalDMBStateException();
        }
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
        try {
            // An IllegalStateException from Exit is logged and swallowed, so the caller sees a
            // normal return; other runtime exceptions still propagate.
            tdmbPlayer.Exit();
        } catch (IllegalStateException e) {
            LogUtils.LOGE("", "" ,e);
        }

    }

    @Override
    public void SetAntennaPath(int antenna_path) throws IllegalDMBStateException {
        if (tdmbPlayer == null) {
            throw new IllegalDMBStateException();
        }
        tdmbPlayer.SetAntennaPath(antenna_path);

    }

    @Override
    public void ChannelScan(int chType) throws IllegalDMBStateException {
        if (tdmbPlayer == null) {
            throw new IllegalDMBStateException();
        }
        tdmbPlayer.ChannelScan(chType);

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
        // Unguarded, so it returns null instead of throwing when no player exists.
        return tdmbPlayer;
    }

    @Override
    public boolean deleteRecordedFile(String pFilePath) {
        try {
            // Returns true once the delete request has been issued without an exception; a missing
            // player or any exception gives false.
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
