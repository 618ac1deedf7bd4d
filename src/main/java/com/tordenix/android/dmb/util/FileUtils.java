/*
 * File helpers: extracting a ZIP into a directory while skipping entries that resolve outside it,
 * reading a video's duration through MediaMetadataRetriever, checking external storage state,
 * splitting names and extensions out of paths, and keeping a JSON array file of records keyed by
 * "rec_file_path". writeJsonArrayIndexUpdate ties the JSON helpers together: getFileString reads
 * the array, JsonArrayIndexDelete drops the old record, and writeFileStringData writes the result
 * back. Most helpers log and swallow failures and return "", 0, false or null instead of throwing,
 * so callers must check those values.
 */
package com.tordenix.android.dmb.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {
    
    private static final String TAG = "FileUtils";
    
    /**
     * Extracts every entry of zipFile under targetDir, creating directories as needed and
     * overwriting files that already exist. Any exception, even from a single entry, is logged and
     * ends the extraction, leaving the entries written before it in place.
     */
    public static void unzip2(File zipFile, File targetDir) {
        
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        int BUFFER = 2048;
        ZipFile zf = null;
        
        try {
            
            zf = new ZipFile(zipFile);
            Enumeration<?> zipEnum = zf.entries();
            while (zipEnum.hasMoreElements()) {
                
                ZipEntry item = (ZipEntry) zipEnum.nextElement();
                
                File outFile = new File(targetDir, item.getName());
                // An entry name such as "../x" would resolve outside targetDir; such entries are
                // logged and skipped instead of written.
                if (!isInsideDirectory(targetDir, outFile)) {
                    LogUtils.LOGE(TAG, "unzip2() :: entry outside target directory - " + item.getName());
                    continue;
                }
                
                if (item.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }
                // Needed because an archive can list a file before its directory entry, or with no
                // directory entry at all.
                outFile.getParentFile().mkdirs();
                
                bis = new BufferedInputStream(zf.getInputStream(item));
                int currentByte;
                
                byte data[] = new byte[BUFFER];
                
                bos = new BufferedOutputStream(new FileOutputStream(outFile), BUFFER);
                
                while ((currentByte = bis.read(data, 0, BUFFER)) != -1) {
                    
                    bos.write(data, 0, currentByte);
                    
                }
                
                // Streams are closed per entry inside the loop; the finally block only reaches the
                // streams of the last entry opened.
                bos.flush();
                bos.close();
                bis.close();
                
            }
            
        } catch (Exception e) {
            
            LogUtils.LOGE(TAG, "", e);
            
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    LogUtils.LOGE(TAG, "", e);
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogUtils.LOGE(TAG, "", e);
                }
            }
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    LogUtils.LOGE(TAG, "", e);
                }
            }
            
        }
        
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
     * separator keeps a sibling such as "/data/out2/f" from passing as inside "/data/out", and dir
     * itself is rejected because its canonical path lacks that separator.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Returns the text DateUtils.formatDuration makes from the millisecond duration the retriever
     * reports, or "" for a null or empty path, a missing or non-regular file, an SDK below 10,
     * absent duration metadata or any retriever exception.
     */
    public static final String getStrVideoFileDuration(String pVideoFileFullPath) throws IOException {
        if (pVideoFileFullPath == null || TextUtils.isEmpty(pVideoFileFullPath)) {
            LogUtils.LOGD(TAG, "getStrVideoFileDuration() :: pVideoFileFullPath is Empty!!");
            return "";
        }

        File videoFile = new File(pVideoFileFullPath);
        if ((! videoFile.exists()) || (! videoFile.isFile())) {
            LogUtils.LOGD(TAG, "getStrVideoFileDuration() :: 파일이 존재하지 않거나 파일 경로가 아닙니다!!");
            return "";
        }

        // Android 2.3.3 (Build.VERSION_CODES.GINGERBREAD_MR1-10) 이상부터는
        // MediaMetadataRetriever를 사용
        //
        if (Build.VERSION.SDK_INT >= 10) { // (Build.VERSION_CODES.GINGERBREAD_MR1)
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(pVideoFileFullPath);
                String dur = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                LogUtils.LOGD(TAG, "getStrVideoFileDuration() :: dur - " + dur);

                // A null value means the file carries no duration metadata; the method then falls
                // through to the final return of "".
                if (dur != null) {
                    String strDuration = DateUtils.formatDuration(Long
                            .valueOf(dur));
                    
                    LogUtils.LOGD(TAG, "getStrVideoFileDuration() :: strDuration - " + strDuration);
                    
                    return strDuration;
                }
                
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "getStrVideoFileDuration() occurred Exception!", e);
            } finally {
                // release() runs on every path, including the early return above, so the
                // retriever's native resources are freed each time.
                if (retriever != null) {
                    retriever.release();
                }
            }
        } else {
            LogUtils.LOGD(TAG, "getStrVideoFileDuration() :: MediaMetadataRetriever를 사용할 수 없습니다!!");
            
            return "";
        }
        
        return "";
    }
    
    /**
     * Same checks as getStrVideoFileDuration but returns the raw duration in milliseconds, or 0 on
     * every failure path. When the file has no duration metadata, Integer.valueOf receives null
     * and throws NumberFormatException, which the inner catch logs before 0 is returned.
     */
    public static final int getLongVideoFileDuration(String pVideoFileFullPath) {
        if (pVideoFileFullPath == null || TextUtils.isEmpty(pVideoFileFullPath)) {
            LogUtils.LOGD(TAG, "getLongVideoFileDuration() :: pVideoFileFullPath is Empty!!");
            return 0;
        }
        
        try {
            File videoFile = new File(pVideoFileFullPath);
            if ((! videoFile.exists()) || (! videoFile.isFile())) {
                LogUtils.LOGD(TAG, "getLongVideoFileDuration() :: 파일이 존재하지 않거나 파일 경로가 아닙니다!!");
                return 0;
            }
            
            // Android 2.3.3 (Build.VERSION_CODES.GINGERBREAD_MR1-10) 이상부터는
            // MediaMetadataRetriever를 사용
            //
            if (Build.VERSION.SDK_INT >= 10) { // (Build.VERSION_CODES.GINGERBREAD_MR1)
                MediaMetadataRetriever retriever = null;
                try {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(pVideoFileFullPath);
                    
                    int dur = Integer.valueOf(retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).intValue();
                    
                    return dur;
                    
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "getLongVideoFileDuration() :: MediaMetadataRetriever occurred Exception!", e);
                } finally {
                    if (retriever != null) {
                        retriever.release();
                    }
                }
            } else {
                LogUtils.LOGD(TAG, "getLongVideoFileDuration() :: MediaMetadataRetriever를 사용할 수 없습니다!!");
                
                return 0;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "getLongVideoFileDuration() occurred Exception!", e);
        }
        
        return 0;
    }
    
    /**
     * Fully mounted storage always counts; a read-only mount counts only when readOnly is false,
     * so status MEDIA_MOUNTED_READ_ONLY gives true for isEnabledStorage(false) and false for
     * isEnabledStorage(true).
     */
    public static final boolean isEnabledStorage(boolean readOnly)
    {
        String status = Environment.getExternalStorageState();
        
        if (Environment.MEDIA_MOUNTED.equals(status))
        {
            return true;
        }
        
        if (!readOnly && Environment.MEDIA_MOUNTED_READ_ONLY.equals(status))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Unlike the other helpers this is an instance method, so it needs a FileUtils object; only a
     * read-write mount counts as writable.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * A read-only mount also counts as readable here, unlike isExternalStorageWritable.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }
    
    /**
     * Only exists() is checked, so a directory at the path also returns true.
     */
    public static final boolean isExistsFile(String fileFullPath) {
        if (fileFullPath == null || TextUtils.isEmpty(fileFullPath)) return false;
        
        try {
            return (new File(fileFullPath).exists()) ? true : false;
        } catch (Exception e) {
        	
        }

        return false;
    }
    
    /**
     * Returns the last path element with its extension, but only when the path names an existing
     * regular file; otherwise "".
     */
    public static final String separateFileNameExtension(String fileFullPath) {
        if (fileFullPath == null) return "";

        try {
            File sourceFile = new File(fileFullPath);
            if (sourceFile.exists() && sourceFile.isFile()) {
                return sourceFile.getName();
            }
        } catch (Exception e) {
            
        }

        return "";
    }
    
    /**
     * Cuts the name at its last '.': "/a/movie.ts" gives "movie", "archive.tar.gz" gives
     * "archive.tar", and ".hidden" gives "" because the dot sits at index 0. Returns "" unless the
     * path names an existing regular file.
     */
    public static final String separateFileName(String fileFullPath) {
        if (fileFullPath == null) return "";
        
        try {
            File sourceFile = new File(fileFullPath);
            if (sourceFile.exists() && sourceFile.isFile()) {
                String fileNnameExt = sourceFile.getName();
                
                int extensionIndex = fileNnameExt.lastIndexOf(".");
                
                // extension이 없는 파일
                //
                if (extensionIndex == -1) {
                    return fileNnameExt.substring(0, fileNnameExt.length());
                } else {
                    return fileNnameExt.substring(0, extensionIndex);
                }
            }
        } catch (Exception e) {
            
        }
        
        return "";
    }
    
    /**
     * Same splitting as separateFileName but without the filesystem check, so it also works for
     * paths that do not exist yet.
     */
    public static final String separateFileNameIgnoreExists(String fileFullPath) {
        if (fileFullPath == null) return "";

        try {
            File sourceFile = new File(fileFullPath);
            String fileNnameExt = sourceFile.getName();
            int extensionIndex = fileNnameExt.lastIndexOf(".");

            // extension이 없는 파일
            //
            if (extensionIndex == -1) {
                return fileNnameExt.substring(0, fileNnameExt.length());
            } else {
                return fileNnameExt.substring(0, extensionIndex);
            }

        } catch (Exception e) {
        }

        return "";
    }
    
    /**
     * Returns the extension including its dot: "clip.mp4" gives ".mp4", a name without a dot gives
     * "", and "name." gives "."; only for an existing regular file, otherwise "".
     */
    public static final String separateFileExtName(String fileFullPath) {
        if (fileFullPath == null) return "";
        
        try {
            File sourceFile = new File(fileFullPath);
            if (sourceFile.exists() && sourceFile.isFile()) {
                String fileNnameExt = sourceFile.getName();
                
                int extensionIndex = fileNnameExt.lastIndexOf(".");
                
                // extension이 없는 파일
                //
                if (extensionIndex == -1) {
                    return "";
                } else {
                    return fileNnameExt.substring(extensionIndex, fileNnameExt.length());
                }
            }
        } catch (Exception e) {
            
        }
        
        return "";
    }
    
    /**
     * Same extension rule as separateFileExtName, without requiring the file to exist.
     */
    public static final String separateFileExtNameIgnoreExists(String fileFullPath) {
        if (fileFullPath == null) return "";
        
        try {
            File sourceFile = new File(fileFullPath);
            String fileNnameExt = sourceFile.getName();
            int extensionIndex = fileNnameExt.lastIndexOf(".");
            
            // extension이 없는 파일
            //
            if (extensionIndex == -1) {
                return "";
            } else {
                return fileNnameExt.substring(extensionIndex, fileNnameExt.length());
            }
            
        } catch (Exception e) {
        }
        
        return "";
    }

    /**
     * Replaces the whole file content with filedata encoded in the platform default charset; the
     * file is created if absent, but a missing parent directory makes FileNotFoundException, which
     * is logged and nothing is written.
     */
    public static void writeFileStringData(String filePath, String filedata){

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(new File(filePath));
            fos.write(filedata.getBytes());
            fos.close();

        } catch (FileNotFoundException e) {
            LogUtils.LOGE(TAG, "", e);
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "", e);
        } finally {
            if (fos != null) {
                try {
                    // Also runs after the close in the try block; a second close does nothing, and
                    // this one matters when write throws before that close.
                    fos.close();
                } catch (IOException e) {
                    LogUtils.LOGE(TAG, "", e);
                }
            }
        }

    }

    /**
     * Upserts one record: reads the stored array, or starts empty when the file is absent, removes
     * an entry with the same "rec_file_path", appends jsonObject and rewrites the whole file, so
     * an updated record moves to the end. A jsonObject without "rec_file_path" throws
     * JSONException, which is logged and leaves the file unchanged.
     */
    public static void writeJsonArrayIndexUpdate(String filePath, JSONObject jsonObject){
        JSONArray jsonArray;

        try {
            jsonArray = new File(filePath).exists() ? new JSONArray(getFileString(filePath)) : new JSONArray();
            jsonArray = JsonArrayIndexDelete(jsonObject.getString("rec_file_path"), jsonArray);
            jsonArray.put(jsonObject);
            writeFileStringData(filePath, jsonArray.toString());
        } catch (JSONException e) {
            LogUtils.LOGE(TAG, "",e);
        }

    }

    /**
     * Matches records on "rec_file_path" with TextUtils.equals, so a null key matches a null
     * value. Any JSONException, such as an element lacking that key, is logged and the method
     * returns null.
     */
    public static JSONArray JsonArrayIndexDelete(String pStrDeleteKey, JSONArray jsonArray){

        try {

            // On API 19 and above only the first match is removed, in place on the array passed
            // in; below 19 a new array is built without every match, so duplicate keys are handled
            // differently by version.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    String keyToDelete = item.getString("rec_file_path");
                    if (TextUtils.equals(keyToDelete, pStrDeleteKey)) {
                        jsonArray.remove(i);
                        break;
                    }
                }
            }else{// JSONArray.remove is not available below API 19
                JSONArray jsonArrayNew = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    String keyToDelete = item.getString("rec_file_path");
                    if (!TextUtils.equals(keyToDelete, pStrDeleteKey)) {
                        jsonArrayNew.put(item);
                    }
                }
                jsonArray = jsonArrayNew;
            }
            return jsonArray;
        } catch (JSONException e) {
            LogUtils.LOGE(TAG, "",e);
            return null;
        }

    }

    /**
     * Reads line by line and joins the lines without their terminators, so "[1,\n2]" becomes
     * "[1,2]"; this suits JSON whose line breaks are only whitespace. Returns null when the file
     * cannot be opened or read.
     */
    public static String getFileString(String filePath) {
        BufferedReader reader = null;
        try {
            InputStream  inputStream = new FileInputStream(new File(filePath));

            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                total.append(line);
            }
            return   total.toString();
        } catch (FileNotFoundException e) {
            LogUtils.LOGE(TAG, "",e);
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "",e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.LOGE(TAG, "",e);
                }
            }
        }
        return null;
    }

    /**
     * Has the media scanner scan the given files again, so the media store drops deleted ones and
     * picks up new ones. The listener gets each scanned path.
     */
    public static void refreshStorage(Context context, String[] paths,
            MediaScannerConnection.OnScanCompletedListener listener) {
        // Passing null MIME types lets the scanner infer each type from the file extension.
        MediaScannerConnection.scanFile(context, paths, null, listener);
    }
}
