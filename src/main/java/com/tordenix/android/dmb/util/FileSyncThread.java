/*
 * Reconciles the recorded-video database with files on storage on a background thread, posting the
 * outcome to the given handler as SYNC_CALLBACK_COMPLETED or SYNC_CALLBACK_FAILED. On non-Pantech
 * devices it first drops rows whose video file no longer exists. Then, if a .record.json file
 * exists in mPath, it inserts a row for each listed recording whose video and any image are
 * present and which has no row yet. Otherwise it rebuilds that file from the remaining rows whose
 * files exist. On Pantech devices no work is done, but completion is still reported.
 */
package com.tordenix.android.dmb.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileSyncThread extends Thread {
    private static final String TAG = FileSyncThread.class.getSimpleName();

    public static final int SYNC_CALLBACK_FAILED = 0;
    public static final int SYNC_CALLBACK_COMPLETED = 1;
    private Context mContext;
    private Handler mCallbackHandler;
    private ContentResolver mContentResolver;
    private String mPath;

    /**
     * Volatile, so the flag written on the caller's thread in shutdownRequest is seen by this
     * thread.
     */
    private volatile boolean isTerminated = false;

    public FileSyncThread(Context pContext, Handler pHandler, String pPath) {
        mContext = pContext;
        mCallbackHandler = pHandler;
        mContentResolver = pContext.getApplicationContext().getContentResolver();
        mPath = pPath;
    }

    public boolean isShoutdownRequest() {
        return isTerminated;
    }

    public void shutdownRequest() {
        this.interrupt();
        isTerminated = true;
    }

    @Override
    public void run() {
        try {
            boolean isPtDevice;

            // The flag is read only here. A request after this point does not stop the sync, and a
            // request before it leads straight to SYNC_CALLBACK_FAILED.
            if (!isShoutdownRequest()) {
                if (ManufacturerFactory.getDeviceManufacturer() == ManufacturerFactory.DMB_TYPE_PANTECH) {
                    isPtDevice = true;
                } else {
                    isPtDevice = false;
                }

                if (!isPtDevice) {
                    LogUtils.LOGD(TAG, "fileSyncRunnable :: Samsung or LG");

                    List<RecordVideoFileData> videoList = DMBTables.RecordVideoQuery.getAllRecordVideoFileDataList(mContentResolver);
                    int size = (videoList != null ? videoList.size() : 0);

                    // Rows whose video file is gone are deleted before the JSON pass, so the
                    // rebuild branch below only sees surviving rows.
                    for (int i = 0; i < size; i++) {
                        RecordVideoFileData data = videoList.get(i);
                        String filePath = data.getFilePath();

                        // Delete RECORD DB data - Not exist file
                        if (!new File(filePath).exists()) {
                            DMBTables.RecordVideoQuery.remove(data, mContentResolver);
                        }
                    }

                    File checkMetaFile = new File(mPath, ".record.json");

                    if (checkMetaFile.exists()) {
                        // Any JSON error, including a missing key in one entry, ends the whole
                        // pass in the outer catch with SYNC_CALLBACK_FAILED, and later entries are
                        // not restored.
                        JSONArray array = new JSONArray(FileUtils.getFileString(mPath + ".record.json"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String localFilePath = obj.getString("rec_file_path");
                            LogUtils.LOGD(TAG, "path : " + localFilePath);
                            File dataFile = new File(localFilePath);
                            File imageFile = null;

                            if (obj.getString("rec_image_url") != null && !obj.getString("rec_image_url").isEmpty()) {
                                imageFile = new File(obj.getString("rec_image_url"));
                            }

                            // Recording Database Update (Samsung or LG)
                            // Recording JSON file has information about,
                            // json meta data and recorded data and recorded image
                            if (dataFile.isFile()) {
                                LogUtils.LOGD(TAG, "imageFile :" + imageFile);

                                // A null imageFile means the entry has no image path, which is
                                // accepted; an image path that is not a file skips the entry.
                                if (imageFile == null || (imageFile != null && imageFile.isFile())) {
                                    // On SS devices, skip entries that still have a .dtd file
                                    if (DMBUtil.isSSDevice()) {
                                        // The check path joins mPath and rec_file_name directly,
                                        // e.g. mPath /sdcard/rec/ and name show1 give
                                        // /sdcard/rec/show1.dtd. When that file exists, the entry
                                        // is not restored.
                                        if (!new File(mPath + obj.getString("rec_file_name") + ".dtd").isFile()) {
                                            // Skipping paths that already have a row keeps
                                            // repeated syncs from inserting duplicates.
                                            if (DMBTables.RecordVideoQuery.findByRecordVideoFilePath(localFilePath, mContentResolver) == null) {
                                                LogUtils.LOGD(TAG, "insert localFilePath: " + localFilePath);
                                                DMBTables.RecordVideoQuery.insert(getRecordVideoFileData(obj), mContentResolver);
                                            }
                                        }
                                    } else {
                                        if (DMBTables.RecordVideoQuery.findByRecordVideoFilePath(localFilePath, mContentResolver) == null) {
                                            LogUtils.LOGD(TAG, "insert localFilePath: " + localFilePath);
                                            DMBTables.RecordVideoQuery.insert(getRecordVideoFileData(obj), mContentResolver);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // If exist video files and DB data, create meta file(.record.json)
                        List<RecordVideoFileData> dbDataList = DMBTables.RecordVideoQuery.getAllRecordVideoFileDataList(mContentResolver);
                        // With no rows left there is nothing to rebuild, and no JSON file is
                        // created.
                        if (dbDataList != null && !dbDataList.isEmpty()) {
                            LogUtils.LOGD(TAG, "fileSyncRunnable :: remain sync db data and empty file!!");

                            checkMetaFile.createNewFile();

                            int dbDataListSize = dbDataList.size();
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < dbDataListSize; i++) {
                                RecordVideoFileData checkDbData = dbDataList.get(i);
                                File file = new File(checkDbData.getFilePath());

                                // Only rows whose video still exists go into the rebuilt file.
                                if (file.exists()) {
                                    array.put(checkDbData.toJsonString());
                                }
                            }

                            FileUtils.writeFileStringData(mPath + ".record.json", array.toString());
                        } else {
                            LogUtils.LOGD(TAG, "fileSyncRunnable :: Cannot restore recorded video files!!");
                        }
                    }


                } else {
                    LogUtils.LOGD(TAG, "fileSyncRunnable :: Pantech");
                }

                // This is reached after both device branches, so Pantech also reports completion.
                if (mCallbackHandler != null)
                    mCallbackHandler.obtainMessage(SYNC_CALLBACK_COMPLETED).sendToTarget();
            } else {
                if (mCallbackHandler != null)
                    mCallbackHandler.obtainMessage(SYNC_CALLBACK_FAILED).sendToTarget();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "fileSyncRunnable FAILED!! - Occurred Exception!", e);
            if (mCallbackHandler != null) mCallbackHandler.obtainMessage(SYNC_CALLBACK_FAILED).sendToTarget();
        }
    }

    /**
     * Builds a row from one JSON entry, using the same keys the loop reads. getString and
     * getBoolean throw JSONException on a missing key, which propagates to run's outer catch. The
     * fourth constructor argument is always false for restored rows.
     */
    private RecordVideoFileData getRecordVideoFileData(JSONObject obj) throws JSONException {
        return new RecordVideoFileData(obj.getString("rec_file_path"),
                obj.getString("rec_file_name"),
                obj.getString("rec_file_extension"),
                false,
                obj.getBoolean("rec_isHD"),
                obj.getString("rec_channel_name"),
                obj.getString("rec_program_name"),
                obj.getString("rec_recorded_date"),
                obj.getString("rec_recorded_time"),
                obj.getString("rec_playing_time"),
                obj.getString("rec_image_url"));
    }
}
