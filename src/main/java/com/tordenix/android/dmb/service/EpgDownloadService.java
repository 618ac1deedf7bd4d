/*
 * Runs on the IntentService worker thread to make sure programme guide data is present and
 * current. It reports a running status to an optional ResultReceiver, then compares the server EPG
 * version from the intent with the version stored in the database. Matching versions with an
 * unexpired date and an existing epg.json only trigger an in-memory load. Every other case
 * downloads the guide, writes epg.json, stores the new version and expiry, loads the data and
 * broadcasts an EPG intent.
 */
package com.tordenix.android.dmb.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.core.model.Epg;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.ProgramGuideListResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * EPG JSON 파일을 받는 작업을 백그라운드로 실행하는 클래스 입니다.
 */
public class EpgDownloadService extends IntentService {
    private static final String TAG = LogUtils.makeLogTag(EpgDownloadService.class);

    /**
     * Callers put the server's EPG version here; a missing extra is null, which never equals a
     * stored non-null version, so it forces a download.
     */
    public static final String EXTRA_SERVER_VER = "com.tordenix.android.dmb.extra.epg.SERVER_VER";
    private static final String EXTRA_STATUS_RECEIVER = "com.tordenix.android.dmb.extra.STATUS_RECEIVER";

    /**
     * Sent once, with an empty bundle, before any work starts; no later status is sent.
     */
    private static final int STATUS_RUNNING = 1;

    private Handler mHandler = new Handler();
    private EpgDownloader mDownloader;

    /**
     * mHandler 등의 멤버 변수들을 초기화한다.
     */
    public EpgDownloadService() {
        super(TAG);
    }

    /**
     * 인텐트 통신을 처리한다.
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        doWakefulWork(intent);
    }

    /**
     * 인텐트를 수신하여 EPG 다운로드를 한다.
     * @param intent
     */
    protected void doWakefulWork(Intent intent) {
        // The receiver is optional; without it the work runs without progress reporting.
        ResultReceiver rec = intent.getParcelableExtra(EXTRA_STATUS_RECEIVER);
        if (rec != null) {
            rec.send(STATUS_RUNNING, Bundle.EMPTY);
        }

        // database 조회.
        AppVersion objAppVersion = new DMBTables.AppVersionQuery().selectAppVersion(getContentResolver());

        // JSON 데이터를 다운로드 합니다.
        String serverVer = intent.getStringExtra(EXTRA_SERVER_VER);
        String appVer = objAppVersion.getEpg_ver();
        // TextUtils.equals treats two nulls as equal, so only a real difference in version forces
        // a download here.
        if(!TextUtils.equals(serverVer, appVer)) {
            downloadEpg();
        } else {
            String epgExpire = SharedPref.getString(EpgDownloadService.this, "epg_expire", null);
            // Expiry and today are compared as strings, so both must use the same fixed-width
            // format for the order to match dates; a missing expiry counts as expired.
            if(epgExpire != null && epgExpire.compareTo(DateUtils.getToday()) > 0) {
                File file = new File(StorageManager.getEpgStorageDirectory(this), "epg.json");
                if (file.exists()) {
                    loadEpg();
                } else {
                    downloadEpg();
                }
            } else {
                downloadEpg();
            }
        }
    }

    /**
     * Assumes the application object is a SmartDMBApplication; the load itself happens there.
     */
    private void loadEpg() {
        SmartDMBApplication app = (SmartDMBApplication) getApplicationContext();
        app.loadEpg();
    }

    private void downloadEpg() {
        // Each download replaces mDownloader and runs its work on this worker thread.
        mDownloader = new EpgDownloader();
        synchronized (mDownloader) {
            mDownloader.doInBackground();
        }
    }

    /**
     * Process Epg data
     */
    private class EpgDownloader extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            LogUtils.LOGD(TAG, "Epg download start.");
            boolean success = false;
            try {
                HttpRequestWorker worker = new HttpRequestWorker(getApplicationContext());
                ProgramGuideListResponse objProgramGuideListResponse = worker.getEpg("");
                // The result code is matched case-insensitively; any other code skips all writes
                // and returns false.
                if(objProgramGuideListResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                    File file = new File(StorageManager.getEpgStorageDirectory(EpgDownloadService.this), "epg.json");
                    if(!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file);

                    Gson gson = new Gson();
                    String epg = gson.toJson(objProgramGuideListResponse);
                    // The response is round-tripped through Gson only to read its version and
                    // expiry as an Epg object.
                    Epg epgObj = new Gson().fromJson(epg, Epg.class);
                    try {
                        // The file is overwritten from the start, and the stream is closed even
                        // when the write fails.
                        fos.write(objProgramGuideListResponse.toString().getBytes());
                    } finally {
                        fos.close();
                    }

                    // Success is marked once the file is written, so an exception in the later
                    // version or expiry update is logged but the result stays true.
                    success = true;

                    // DB update
                    ContentValues value = new ContentValues();
                    value.put("epg_ver", epgObj.getVer());
                    SharedPref.save(EpgDownloadService.this, "epg_expire", epgObj.getExpire());
                    new DMBTables.AppVersionQuery().insertAppVersion(getContentResolver(), value);

                    // EPG 데이터 로드
                    loadEpg();
                    // Sent after loadEpg, so receivers can expect the new data to be loaded
                    // already.
                    sendBroadcast(SDMBIntent.newIntent("com.tordenix.android.dmb.EPG"));
                }
            } catch(Exception e) {
                LogUtils.LOGE(TAG, e.getMessage());
            }
            return success;
        }
    }
}
