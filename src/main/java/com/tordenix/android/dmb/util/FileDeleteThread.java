/*
 * Deletes a batch of recordings on a background thread. For each entry it removes the video file
 * (through the DMB controller on Pantech devices, directly otherwise) and its companion files
 * beside it (.lp and .lp.cmp for HD, .dtb otherwise). It also removes the thumbnail, the database
 * row and, on non-Pantech devices, the entry in the .record.json file under the controller's
 * record path. The list is copied at construction. OnCompleteDeleteCallback fires once after the
 * loop, on this worker thread, even if deletions failed; with a null or empty list nothing runs
 * and no callback is made.
 */
package com.tordenix.android.dmb.util;

import android.content.Context;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FileDeleteThread extends Thread {
    private static final String TAG = FileDeleteThread.class.getSimpleName();

    private OnCompleteDeleteCallback mListener;
    private IDMBController mDmbController;
    private List<RecordVideoFileData> mDelCheckedList = null;
    private Context mContext;

    public FileDeleteThread(Context pContext, IDMBController pDmbController, List<RecordVideoFileData> pDelCheckedList, OnCompleteDeleteCallback pListener) {
        mContext = pContext;
        mDmbController = pDmbController;
        mListener = pListener;

        // Copying keeps later changes to the caller's list out of the loop. A null or empty list
        // leaves mDelCheckedList null, which run treats as nothing to do.
        if (pDelCheckedList != null && !pDelCheckedList.isEmpty()) {
            mDelCheckedList = new ArrayList<RecordVideoFileData>();
            mDelCheckedList.addAll(pDelCheckedList);
        }
    }

    @Override
    public void run() {
        if (mDelCheckedList != null && !mDelCheckedList.isEmpty()) {
            try {
                boolean isPtDevice = false;

                // The device type is decided once per batch, so every entry uses the same deletion
                // path.
                if (ManufacturerFactory.getDeviceManufacturer() == ManufacturerFactory.DMB_TYPE_PANTECH) {
                    isPtDevice = true;
                }

                for (RecordVideoFileData rfd : mDelCheckedList) {
                    if (rfd != null) {
                        String fullPath = rfd.getFilePath();
                        // e.g. fullPath /sdcard/rec/show1.ts gives path /sdcard/rec. With fname
                        // show1 the companions are /sdcard/rec/show1.lp and
                        // /sdcard/rec/show1.lp.cmp for HD, or /sdcard/rec/show1.dtb otherwise.
                        String path = new File(fullPath).getParent();
                        String fname = rfd.getFileName();
                        String ext = rfd.getFileExtension();
                        String imgPath = rfd.getThumbnailImagePath();

                        LogUtils.LOGD(TAG, "fullPath - " + fullPath);
                        LogUtils.LOGD(TAG, "path - " + path);
                        LogUtils.LOGD(TAG, "fname - " + fname);
                        LogUtils.LOGD(TAG, "ext - " + ext);
                        LogUtils.LOGD(TAG, "imgPath - " + imgPath);

                        if (isPtDevice) {
                            if (mDmbController != null) {
                                mDmbController.deleteRecoredFile(fullPath);
                            }
                        } else {
                            File delFile = new File(fullPath);
                            if (delFile.exists()) {
                                delFile.delete();
                            }
                        }

                        if (rfd.isHD()) {
                            String lpPath = String.format("%s%s%s.lp", path, File.separator, fname);
                            LogUtils.LOGD(TAG, "lpPath - " + lpPath);

                            File delFile = new File(lpPath);
                            if (delFile.exists()) {
                                delFile.delete();
                            }

                            String cmpPath = String.format("%s%s%s.lp.cmp", path, File.separator, fname);
                            LogUtils.LOGD(TAG, "cmpPath - " + cmpPath);

                            delFile = new File(cmpPath);

                            if (delFile.exists()) {
                                delFile.delete();
                            }
                        } else {
                            String dtbPath = String.format("%s%s%s.dtb", path, File.separator, fname);
                            LogUtils.LOGD(TAG, "dtbPath - " + dtbPath);

                            File delFile = new File(dtbPath);

                            if (delFile.exists()) {
                                delFile.delete();
                            }
                        }

                        File delFile = new File(imgPath);
                        if (delFile.exists()) {
                            delFile.delete();
                        }

                        // Database and JSON updates have their own catch, so a failure here is
                        // logged and the loop moves to the next entry. An exception in the file
                        // steps above instead reaches the outer catch and skips the remaining
                        // entries.
                        try {
                            DMBTables.RecordVideoQuery.remove(rfd, mContext.getApplicationContext().getContentResolver());

                            // Recording List Update
                            if (!isPtDevice) {
                                // json file 에서도 데이터 삭제
                                JSONArray array = new JSONArray(FileUtils.getFileString(mDmbController.getRecordDataInfo().getRecordPath() + ".record.json"));
                                // The whole JSON file is rewritten with the entry matching
                                // fullPath removed.
                                array = FileUtils.JsonArrayIndexDelete(fullPath, array);
                                FileUtils.writeFileStringData(mDmbController.getRecordDataInfo().getRecordPath() + ".record.json", array.toString());
                            }
                        } catch (Exception e) {
                            LogUtils.LOGE(TAG, "Delete RECORD_VIDEO DB DATA! :: Failed!! - Occurred Exception", e);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "run() occurred Exception!", e);
            }

            // The callback sits outside the try, so it runs even after an exception; callers
            // needing the UI thread must post there themselves.
            if (mListener != null) mListener.onCompleteDeleteFiles();
        }
    }

    public interface OnCompleteDeleteCallback {
        void onCompleteDeleteFiles();
    }
}
