/*
 * Resolves the app's storage folders under a base path fixed at class load, and reports free space
 * on internal or external storage. Most directory getters build on getCacheDirectory or
 * getFilesDirectory and then add one subfolder. Each one creates any missing folders with mkdirs
 * before returning. The overloads that take a Context are rooted at context.getCacheDir() instead
 * of the fixed base. For free space, getStorageMemorySize reads StatFs and converts the result
 * with getSizeFromToType. getMemoryRecordSize then caps that value for recording.
 */
package com.tordenix.android.dmb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageManager {
    /**
     * This is evaluated once when the class initialises. It uses "/Android/data/" under external
     * storage, or "/data/data/" when no external directory is returned. Later mount changes do not
     * alter it.
     */
    private static final String APP_BASE_DIR = (Environment.getExternalStorageDirectory() == null) ? "/data/data/" : (Environment.getExternalStorageDirectory() + "/Android/data/");

    public static final String REC_VIDEO_DIR_PATH = "/SmartDMB/RECORD/";

    public enum SIZE_TYPE
    {
        BYTE, KB, MB
    }

    private StorageManager()
    {

    }

    public static boolean externalMemoryAvailable()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean externalMemoryShared()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED);
    }

    /**
     * This gives the same location as getCacheDirectory(), with a trailing slash. It only builds
     * the string and never creates the folder.
     */
    public static String getStorageDirectory()
    {
        return APP_BASE_DIR + "com.tordenix.android.dmb/cache/";
    }

    public static File getCacheDirectory()
    {
        File file = new File(APP_BASE_DIR + "com.tordenix.android.dmb/cache");

        // The boolean from mkdirs is not checked. The File is returned even if the folder could
        // not be created.
        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getCacheDirectory(Context context)
    {
        File file = context.getCacheDir();

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getFilesDirectory()
    {
        File file = new File(APP_BASE_DIR + "com.tordenix.android.dmb/files");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getFilesDirectory(Context context)
    {
        File file = context.getCacheDir();

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    /**
     * The profile folder nests under the base cache folder, so calling this also creates that
     * parent.
     */
    public static File getProfileStorageDirectory()
    {
        File file = new File(getCacheDirectory().getAbsolutePath() + "/profile");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getZappingStorageDirectory()
    {
        File file = new File(getFilesDirectory().getAbsolutePath() + "/zapping");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getZappingStorageDirectory(Context context)
    {
        File file = new File(getFilesDirectory(context).getAbsolutePath() + "/zapping");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getServiceStorageDirectory()
    {
        File file = new File(getFilesDirectory().getAbsolutePath() + "/service");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getServiceStorageDirectory(Context context)
    {
        File file = new File(getFilesDirectory(context).getAbsolutePath() + "/service");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getEpgStorageDirectory(Context context)
    {
        File file = new File(getFilesDirectory(context).getAbsolutePath() + "/epg");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getVideoStorageDirectory()
    {
        File file = new File(getCacheDirectory().getAbsolutePath() + "/video");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getBoardStorageDirectory()
    {
        File file = new File(getCacheDirectory().getAbsolutePath() + "/board");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getLogStorageDirectory()
    {
        File file = new File(getCacheDirectory().getAbsolutePath() + "/log");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static File getCaptureStorageDirectory()
    {
        File file = new File(getCacheDirectory().getAbsolutePath() + "/capture");

        if(!file.isDirectory())
            file.mkdirs();

        return file;
    }

    public static String getProfileFullFilename()
    {
        // This yields a path such as <base>com.tordenix.android.dmb/cache/profile/profile.jpg and
        // creates its folders first.
        return new File(getProfileStorageDirectory(), "profile" + ".jpg").getAbsolutePath();
    }

    public static String getBoardFullFilename()
    {
        return new File(getBoardStorageDirectory(), "board" + ".jpg").getAbsolutePath();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private static long getStorageMemorySize(boolean isInternalMemory, SIZE_TYPE sizeType)
    {
        // Internal memory means the data partition; otherwise the primary external storage root is
        // measured.
        File path = isInternalMemory ? Environment.getDataDirectory() : Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long availableBlocks;

        // The long getters exist only from API 18. Older releases fall back to the deprecated int
        // versions, which is why the annotations above are needed.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        }
        else
        {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }

        // Free bytes are available blocks times block size. For example, 262144 blocks of 4096
        // bytes is 1073741824 bytes, which gives 1024 in MB.
        return getSizeFromToType(availableBlocks * blockSize, SIZE_TYPE.BYTE, sizeType);
    }

    /**
     * This converts between units by factors of 1024. Division truncates, so 1536 KB becomes 1 MB
     * and 1023 bytes becomes 0 KB.
     */
    private static long getSizeFromToType(long size, SIZE_TYPE from, SIZE_TYPE to)
    {
        switch(from)
        {
            case BYTE: {
                switch(to)
                {
                    case BYTE: return size;
                    case KB: return size/1024;
                    case MB: return size/1024/1024;
                    default: return 0;
                }
            }
            case KB: {
                switch(to)
                {
                    case BYTE: return size*1024;
                    case KB: return size;
                    case MB: return size/1024;
                    default: return 0;
                }
            }
            case MB: {
                switch(to)
                {
                    case BYTE: return size*1024*1024;
                    case KB: return size*1024;
                    case MB: return size;
                    default: return 0;
                }
            }
        }

        return 0;
    }

    /**
     * The result is free space in whole MB, capped at 500 MB when highLevelDevice is set and at
     * 300 MB otherwise, then converted to sizeType. For example, 1200 MB free on a high-level
     * device gives 500 MB, or 512000 in KB. Because MB is truncated first, a BYTE result is always
     * a multiple of 1048576.
     */
    public static long getMemoryRecordSize(boolean isInternalMemory, SIZE_TYPE sizeType, boolean highLevelDevice)
    {
        long memorySize = getStorageMemorySize(isInternalMemory, SIZE_TYPE.MB);

        if(highLevelDevice)
        {
            return memorySize < 500 ? getSizeFromToType(memorySize, SIZE_TYPE.MB, sizeType) : getSizeFromToType(500, SIZE_TYPE.MB, sizeType);
        }

        // With 250 MB free, the non-high-level branch keeps 250 because it is under the 300 cap.
        return memorySize < 300 ? getSizeFromToType(memorySize, SIZE_TYPE.MB, sizeType) : getSizeFromToType(300, SIZE_TYPE.MB, sizeType);
    }
}
