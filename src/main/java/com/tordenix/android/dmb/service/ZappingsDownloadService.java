/*
 * Keeps a local copy of the zapping ad list and its images in step with the server. For each
 * intent it compares the server version in the extras with the version stored in the app version
 * table. It also checks for zapping.json in the zapping storage directory and reads the stored
 * image-done flag, then starts either the list download thread or the image download thread. A
 * successful list download records the server version, refreshes the application's zappings and
 * chains into the image download. A failed list or image download deletes zapping.json and the
 * downloaded JPGs and clears the flag.
 */
package com.tordenix.android.dmb.service;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.ads.house.DMBHouseVideoManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.Build;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.ZappingCampaign;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.ZappingAdListResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.FileDownloader;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;

public class ZappingsDownloadService extends IntentService {

    private static final String TAG = ZappingsDownloadService.class.getSimpleName();
    /**
     * Extra key for an optional ResultReceiver that gets STATUS_RUNNING when handling starts; no
     * later status is sent to it.
     */
    private static final String EXTRA_STATUS_RECEIVER = "com.tordenix.android.dmb.extra.STATUS_RECEIVER";
    /**
     * Server's ad list version; it is compared with the stored zad_ver and, after a successful
     * list download, written as the new zad_ver.
     */
    public static final String EXTRA_SERVER_VER = "com.tordenix.android.dmb.extra.zappings.SERVER_VER";
    /**
     * Boolean extra, default false; when true the list is fetched again whatever the versions say.
     */
    public static final String EXTRA_ZAPPING_EXPIRY = "com.tordenix.android.dmb.extra.zappings.ZAPPING_EXPIRY";
    private static final int STATUS_RUNNING = 1;
    /**
     * Set for each intent and read later by the list download thread, which stores it as zad_ver
     * on success, even when it is null.
     */
    private String mServerVer;
    /**
     * Static, so it is shared by every instance of the service; it is set in
     * ZappingDownloaderThread.start, cleared in that thread's checkResult and checked by
     * downloadZapping.
     */
    private static boolean sIsDownloading;

    public ZappingsDownloadService() {
        // Use the TAG to name the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LOGD(TAG, "ZappingDownloadService onHandleIntent " + intent);

        doWakefulWork(intent);
    }

    /**
     * Picks the work for one intent. Example: with zapping.json present, no expiry, server "3",
     * stored "3" and the image flag false, only images are downloaded; with server "4" against
     * stored "3", the list is downloaded, and its success then fetches the images.
     */
    protected void doWakefulWork(Intent intent) {
        // A null intent does nothing, not even the running status.
        if (intent == null) return;
        final ResultReceiver receiver = intent.getParcelableExtra(EXTRA_STATUS_RECEIVER);

        if (receiver != null) {
            receiver.send(STATUS_RUNNING, Bundle.EMPTY);
        }
        mServerVer = intent.getStringExtra(EXTRA_SERVER_VER);

        // The stored version is the zad_ver written by the list thread's checkResult after the
        // last successful list download.
        String appVer = new DMBTables.AppVersionQuery().selectAppVersion(getContentResolver()).getZad_ver();

        LogUtils.LOGE(TAG, "serverVer : " + mServerVer + " appVer : " + appVer);

        try {
            // The stream is opened only to test that zapping.json exists; a missing file forces a
            // list download and skips every later check, including the version comparison.
            FileInputStream fis = new FileInputStream(
                    new File(StorageManager.getZappingStorageDirectory(ZappingsDownloadService.this),
                            "zapping.json"));
            fis.close();
        } catch (FileNotFoundException e) {
            LOGE(TAG, "FileNotFoundException ZAPPING_FILENAME ");
            downloadZapping();
            return;
        } catch (IOException e) {
            // Other I/O errors are only logged, and the version checks still run.
            LOGE(TAG, "", e);
        }

        boolean zappingExpiry = intent.getBooleanExtra(EXTRA_ZAPPING_EXPIRY, false);
        LogUtils.LOGE(TAG, "zappingExpiry???" + zappingExpiry);

        if (zappingExpiry) {
            downloadZapping();
        } else {
            // Both versions must be non-empty to be compared; the compare trims and ignores case,
            // so " 3" and "3" count as equal.
            if(mServerVer != null && !mServerVer.isEmpty() && appVer != null && !appVer.isEmpty()) {
                if (!mServerVer.trim().equalsIgnoreCase(appVer.trim())) {
                    downloadZapping();
                } else {
                    // Same version: images are downloaded unless the flag says the last image run
                    // succeeded, in which case a background task checks that each JPG is still on
                    // disk.
                    if (!isDownloadDone()) {
                        downloadZappingImage();
                    } else {
                        ZappingImageCheckTask checkTask = new ZappingImageCheckTask();
                        checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
                    }
                }
            } else {
                // With a version missing, images are fetched here only when no member seq is
                // stored; downloadZapping needs a member seq, so the final check below covers the
                // other case.
                if (!isDownloadDone() && PrefUtil.getParamMemberSeq(getApplicationContext()) == null) {
                    downloadZappingImage();
                }
            }
        }

        // This runs after the branches above. With a missing version on either side, the list
        // is fetched, and on success that download starts the images itself.
        if(mServerVer == null || mServerVer != null && mServerVer.isEmpty() || appVer == null || appVer != null && appVer.isEmpty()){
            downloadZapping();
        }
    }

    /**
     * Reads the zapping_img_download flag, default false, which only an image run that ended with
     * result true sets to true.
     */
    private boolean isDownloadDone() {
        Boolean isDone = (Boolean) SharedPref.getBoolean(getApplicationContext(), "zapping_img_download", false);

        LogUtils.LOGE(TAG, "isDownloadDone()" + isDone);
        return isDone;
    }

    /**
     * Runs checkImageExist off the calling thread and starts an image download from onPostExecute
     * when an expected JPG is missing.
     */
    private class ZappingImageCheckTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            LogUtils.LOGD(TAG, "ZappingImageCheckTask doInBackground ");
            return checkImageExist();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            LogUtils.LOGD(TAG, "ZappingImageCheckTask onPostExecute " + result);
            if (!result) {
                downloadZappingImage();
            }
        }

        /**
         * Returns false at the first ad with no ZAPPING_<seq>.JPG file; null campaigns and null ad
         * lists are skipped, and with no zappings loaded it returns true.
         */
        private boolean checkImageExist() {
            boolean result = true;
            Zappings zappings = ((SmartDMBApplication) getApplicationContext()).getZappings();
            if (zappings != null && zappings.getCampaigns() != null) {

                for (ZappingCampaign campaign : zappings.getCampaigns()) {
                    if (campaign == null) {
                        continue;
                    }
                    ArrayList<Zapping> ads = campaign.getAd();

                    if (ads == null) {
                        continue;
                    }
                    for (Zapping zapping : ads) {
                        File file = new File(StorageManager.getZappingStorageDirectory(getApplicationContext())
                                , "ZAPPING_" + zapping.getSeq() + ".JPG");

                        if (!file.isFile()) {
                            result = false;
                            break;
                        }
                    }

                    // The inner break only leaves the ad loop; this check stops the campaign loop
                    // as well.
                    if (!result) {
                        break;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Starts the list download only when a member seq is stored and no list thread is flagged as
     * running; otherwise the call does nothing.
     */
    private void downloadZapping() {
        LogUtils.LOGE(TAG, "downloadZapping");
        //download
        if (PrefUtil.getParamMemberSeq(getApplicationContext()) != null) {
            // Locks on the service instance. When two calls come in the same intent, such as
            // expiry plus a missing version, the first starts the thread and sets the flag, so the
            // second skips unless the first thread has already reached checkResult.
            synchronized (this) {
                if (!sIsDownloading) {
                    new ZappingDownloaderThread().start();
                }
            }
        }
    }

    /**
     * Asks the application to reload its zappings, which the image thread and the check task then
     * read through getZappings.
     */
    private void loadZapping() {
        ((SmartDMBApplication) getApplicationContext()).refreshZappings();
    }

    /**
     * Fetches the ad list for this device and member, writes it to zapping.json and reports the
     * outcome through checkResult.
     */
    private class ZappingDownloaderThread extends Thread {
        public ZappingDownloaderThread() {
            // The flag is cleared when the thread object is built and set again in start.
            sIsDownloading = false;
        }

        @Override
        public void run() {
            LOGD(TAG, "ZappingDownloaderThread run");
            super.run();
            boolean result = false;

            try {
                String deviceId = new DeviceUtil(getApplicationContext()).getDeviceID();
                String memberSeq = PrefUtil.getParamMemberSeq(getApplicationContext());
                String deviceName = Build.MODEL;

                HttpRequestWorker worker = new HttpRequestWorker(getApplicationContext());
                ZappingAdListResponse response = worker.getZappingADList(deviceId, memberSeq, deviceName);

                // A result code other than the SUCCESS code leaves result false, so checkResult
                // deletes any existing zapping.json and images.
                if (response.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                    File zappingFile = new File(StorageManager.getZappingStorageDirectory(ZappingsDownloadService.this), "zapping.json");
                    // The file is created before the body is validated; a failed validation then
                    // deletes it in checkResult.
                    if (!zappingFile.exists()) {
                        zappingFile.createNewFile();
                    }

                    // The response's string form is parsed as Zappings and must carry result_code
                    // "S"; only then is that same string written to the file.
                    boolean isSuccess = isZappingResponseSuccess(response.toString());

                    // Assigns and tests in one step: on a bad body the failure is reported here,
                    // and the checkResult at the end of run is not reached.
                    if (!(result = isSuccess)) {
                        checkResult(result);
                        return;
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(zappingFile);
                    try {
                        // Written as UTF-8; the writer is closed before the underlying stream, and
                        // each close runs even if the write throws.
                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "UTF8"));
                        try {
                            bw.write(response.toString());
                        } finally {
                            bw.close();
                        }
                    } finally {
                        fileOutputStream.close();
                    }

                    result = true;
                }

            } catch (Exception e) {
                // Any exception, including one from a null response, is logged, and result stays
                // false.
                LOGE(TAG, "Zapping download failed.", e);
            }

            checkResult(result);
        }

        /**
         * Returns false when parsing throws or when the result code is not "S"; a null parse
         * result also ends in the catch.
         */
        private boolean isZappingResponseSuccess(String response) {
            boolean result = false;
            try {
                Zappings data = new Gson().fromJson(response, Zappings.class);
                LOGD(TAG, "data :  " + data);

                result = data.getResult_code().equals("S");
            } catch (Exception e) {
                LOGE(TAG, e.getMessage(), e);
            }
            return result;
        }

        @Override
        public synchronized void start() {
            super.start();
            sIsDownloading = true;
        }

        /**
         * On success it stores the server version, reloads the zappings and starts the images. On
         * failure it removes zapping.json and the JPGs, so the next intent begins with a list
         * download.
         */
        private void checkResult(boolean result) {
            LOGD(TAG, "ZappingDownloaderThread checkResult " + result);
            sIsDownloading = false;
            if (result) {
                ContentValues v = new ContentValues();
                v.put("zad_ver", mServerVer);
                new DMBTables.AppVersionQuery().insertAppVersion(getContentResolver(), v);

                loadZapping();

                downloadZappingImage();
            } else {
                new File(
                        StorageManager.getZappingStorageDirectory(ZappingsDownloadService.this),
                        "zapping.json").delete();

                deleteOldFiles();

                SharedPref.save(getApplicationContext(), "zapping_img_download", false);
            }
        }
    }

    /**
     * Starts the image thread only when zapping.json can be opened; without the file it falls back
     * to a list download, which returns here if it succeeds.
     */
    private void downloadZappingImage() {
        LogUtils.LOGE(TAG, "downloadZappingImage");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(
                    new File(StorageManager.getZappingStorageDirectory(ZappingsDownloadService.this),
                            "zapping.json"));
            new ZappingImageDownloaderThread().start();
        } catch (FileNotFoundException e) {
            downloadZapping();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    LOGE(TAG, "", e);
                }
            }
        }
    }

    /**
     * Downloads one JPG per ad into the zapping storage directory, named ZAPPING_<seq>.JPG, after
     * clearing the old ones.
     */
    private class ZappingImageDownloaderThread extends Thread {
        public ZappingImageDownloaderThread() {
        }

        @Override
        public void run() {
            super.run();
            // Old images and the done flag are cleared first, so a run that stops partway leaves
            // the flag false.
            deleteOldFiles();

            boolean result = true;

            SharedPref.save(getApplicationContext(), "zapping_img_download", false);

            Zappings zappingList = null;
            zappingList = ((SmartDMBApplication) getApplicationContext()).getZappings();
            LogUtils.LOGD(TAG, "zappingList = " + zappingList);

            if (zappingList != null && zappingList.getCampaigns() != null) {

                for (ZappingCampaign campaign : zappingList.getCampaigns()) {
                    if (campaign == null) {
                        continue;
                    }
                    ArrayList<Zapping> ads = campaign.getAd();

                    if (ads == null) {
                        continue;
                    }
                    DMBHouseVideoManager houseVideoManager = new DMBHouseVideoManager(getApplicationContext());

                    // The two house video lists are fetched again and merged for each campaign; an
                    // ad whose seq matches any entry in them gets no image.
                    ArrayList<Zapping> programZappings = houseVideoManager.getTermsZappings("video_program");
                    ArrayList<Zapping> zapZappings = houseVideoManager.getTermsZappings("video_zapping");

                    ArrayList<Zapping> houseZappings = new ArrayList<>();
                    if (programZappings != null) {
                        for (Zapping zapping : programZappings) {
                            houseZappings.add(zapping);
                        }
                    }

                    if (zapZappings != null) {
                        for (Zapping zapping : zapZappings) {
                            houseZappings.add(zapping);
                        }
                    }

                    // A null ad ends the whole run as a failure, even when earlier images were
                    // saved.
                    for (Zapping zapping : ads) {
                        if (zapping == null) {
                            LogUtils.LOGD(TAG, "zapping == null");
                            checkResult(false);
                            return;
                        }

                        // Ads already covered by the house video terms need no image download.
                        boolean skip = false;
                        if (zapping != null) {
                            for (Zapping houseZapping : houseZappings) {
                                if (houseZapping == null) {
                                    continue;
                                }

                                if (houseZapping.getSeq() == zapping.getSeq()) {
                                    skip = true;
                                    break;
                                }
                            }
                        }

                        if (skip) {
                            continue;
                        }

                        String imgUrl = HttpRequestWorker.getImageUrl(
                                zapping.getImg_url());

                        LOGD(TAG, "imgUrl-" + imgUrl);

                        // A null URL from getImageUrl marks the run failed, but the loop goes on
                        // to the remaining ads.
                        if (imgUrl != null) {
                            try {
                                // A download error marks the run failed without stopping the loop;
                                // checkResult then removes the images already written.
                                FileDownloader.download(new URL(imgUrl)
                                        , StorageManager.getZappingStorageDirectory(getApplicationContext())
                                        , "ZAPPING_" + zapping.getSeq() + ".JPG"
                                        , null);
                            } catch (NullPointerException e) {
                                LOGE(TAG, e.getMessage(), e);
                                result = false;
                                LogUtils.LOGD(TAG, "result = false 111");
                            } catch (IOException e) {
                                LOGE(TAG, e.getMessage(), e);
                                result = false;
                            } catch (Exception e) {
                                LOGE(TAG, e.getMessage(), e);
                                result = false;
                            }
                        }else {
                            result = false;
                        }
                    }
                }
            } else {
                // No loaded zappings or no campaigns counts as failure.
                result = false;
            }

            checkResult(result);
        }

        /**
         * Saves the result as the done flag; on failure it deletes zapping.json and the JPGs, then
         * saves false again.
         */
        private void checkResult(boolean result) {
            LOGD(TAG, "ZappingImageDownloaderThread checkResult " + result);
            SharedPref.save(getApplicationContext(), "zapping_img_download", result);
            if (!result) {
                new File(
                        StorageManager.getZappingStorageDirectory(ZappingsDownloadService.this),
                        "zapping.json").delete();

                deleteOldFiles();

                SharedPref.save(getApplicationContext(), "zapping_img_download", false);
            }
        }
    }

    /**
     * Deletes each regular file whose name ends in the upper-case ".JPG" in the zapping storage
     * directory; zapping.json and other files stay.
     */
    private void deleteOldFiles() {
        LOGD(TAG, "Start deleteOldFiles");
        for (File file : StorageManager.getZappingStorageDirectory(getApplicationContext()).listFiles()) {
            if (file.isFile() && file.getName().endsWith(".JPG")) {
                LOGD(TAG, "deleteOldFiles " + file.getPath());
                file.delete();
            }
        }
        LOGD(TAG, "End deleteOldFiles");
    }
}
