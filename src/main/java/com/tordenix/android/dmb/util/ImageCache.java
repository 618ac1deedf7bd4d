/*
 * Keeps decoded images under a string key in two stores: an LRU memory cache whose budget and
 * entry sizes are counted in kilobytes, and one PNG file per key in a directory. addBitmapToCache
 * fills both; getBitmapFromMemCache and getBitmapFromDiskCache each read one; clearCache empties
 * the memory cache and deletes the cache's own files. ImageCacheParams resolves the directory and
 * the memory budget before the cache is built.
 */
package com.tordenix.android.dmb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import androidx.collection.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Two-level cache of loaded images: a memory cache (a share of the app's heap) and a disk cache
 * (one PNG file per key in the given directory).
 */
public class ImageCache {
    private static final String TAG = "ImageCache";

    private final LruCache<String, BitmapDrawable> mMemoryCache;
    private final File mDiskCacheDir;

    public static class ImageCacheParams {
        private final Context context;
        private final File diskCacheDir;
        private int memCacheSize = 1024 * 4; // 4 MB, in the kilobytes that sizeOf counts

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            this.context = context.getApplicationContext();
            // A bare name (the managers' "channel_thumbs", "profile_thumbs", ...) is a folder in the app's cache.
            File dir = new File(diskCacheDirectoryName);
            // An absolute path is used as given; anything else is placed under the app's cache
            // directory.
            this.diskCacheDir = dir.isAbsolute() ? dir : new File(this.context.getCacheDir(), diskCacheDirectoryName);
        }

        /**
         * The memory cache takes this share (0.01 to 0.8) of the app's maximum heap.
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            // Budget in kilobytes: 0.25 of a 256 MB heap is 0.25 × 268435456 / 1024 = 65536.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    public ImageCache(ImageCacheParams params) {
        mMemoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                int size = bitmap != null ? bitmap.getByteCount() / 1024 : 0;
                // Each entry weighs its byte count in whole kilobytes, at least 1; a 100×100
                // ARGB_8888 bitmap is 40000 bytes, so it weighs 39.
                return size == 0 ? 1 : size;
            }
        };
        mDiskCacheDir = params.diskCacheDir;
        if (!mDiskCacheDir.isDirectory()) {
            // If the directory cannot be made, later disk writes fail inside addBitmapToCache and
            // are only logged.
            mDiskCacheDir.mkdirs();
        }
    }

    private File diskFile(String key) {
        // File name from the key's hash in hex and its length, so key "abc" (hash 96354) maps to
        // img_17862_3.
        return new File(mDiskCacheDir, "img_" + Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public void addBitmapToCache(String key, BitmapDrawable value) {
        if (key == null || value == null) {
            return;
        }
        mMemoryCache.put(key, value);
        File file = diskFile(key);
        // The memory entry is always replaced, but an existing disk file is kept as it is.
        if (!file.exists() && value.getBitmap() != null) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                value.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "addBitmapToCache", e);
            } finally {
                try {
                    if (out != null) out.close();
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "addBitmapToCache", e);
                }
            }
        }
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        return key != null ? mMemoryCache.get(key) : null;
    }

    public Bitmap getBitmapFromDiskCache(String key) {
        File file = diskFile(key);
        // The key must be non-null, as diskFile calls hashCode on it; a missing file gives null.
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * Empties both caches.
     */
    public void clearCache() {
        mMemoryCache.evictAll();
        File[] files = mDiskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names with the img_ prefix that diskFile gives are deleted; other files in
                // the directory stay.
                if (file.getName().startsWith("img_")) {
                    file.delete();
                }
            }
        }
    }
}
