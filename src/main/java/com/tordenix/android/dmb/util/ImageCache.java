package com.tordenix.android.dmb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.collection.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Two-level image cache: a memory LruCache of drawables and a directory of image files. One cache
 * is kept per directory, so screens that share a directory share their images.
 */
public class ImageCache {

	private static final String TAG = LogUtils.makeLogTag(ImageCache.class);

	private static final HashMap<String, ImageCache> CACHES = new HashMap<String, ImageCache>();

	/**
	 * Where and how much to cache: the file directory and the share of the app's memory given to
	 * the memory cache.
	 */
	public static class ImageCacheParams {
		public File diskCacheDir;
		public int memCacheSize = 1024 * 5; // KB

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = new File(diskCacheDirectoryName);
		}

		/** percent of the VM's max memory, between 0.01 and 0.8 */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
			}
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	private final LruCache<String, BitmapDrawable> mMemoryCache;
	private final File mDiskCacheDir;

	private ImageCache(ImageCacheParams params) {
		mDiskCacheDir = params.diskCacheDir;
		mMemoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				Bitmap bitmap = value.getBitmap();
				int size = bitmap != null ? bitmap.getByteCount() / 1024 : 0;
				return size == 0 ? 1 : size;
			}
		};
	}

	public static synchronized ImageCache getInstance(ImageCacheParams params) {
		String key = params.diskCacheDir.getAbsolutePath();
		ImageCache cache = CACHES.get(key);
		if (cache == null) {
			cache = new ImageCache(params);
			CACHES.put(key, cache);
		}
		return cache;
	}

	public void addBitmapToCache(String data, BitmapDrawable value) {
		if (data == null || value == null) {
			return;
		}
		mMemoryCache.put(data, value);
		File file = getDiskCacheFile(data);
		if (file != null && !file.exists() && value.getBitmap() != null) {
			OutputStream out = null;
			try {
				mDiskCacheDir.mkdirs();
				out = new FileOutputStream(file);
				value.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "addBitmapToCache - " + e);
			} finally {
				try {
					if (out != null) out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public BitmapDrawable getBitmapFromMemCache(String data) {
		return data == null ? null : mMemoryCache.get(data);
	}

	/** the cached file of this image, or null when there is none */
	public File getBitmapFileFromDiskCache(String data) {
		File file = getDiskCacheFile(data);
		return (file != null && file.exists()) ? file : null;
	}

	public void clearCache() {
		mMemoryCache.evictAll();
		File[] files = mDiskCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.getName().endsWith(".img")) {
					f.delete();
				}
			}
		}
	}

	/** files are written as they are added, so there is nothing left to flush */
	public void flush() {
	}

	public void close() {
		mMemoryCache.evictAll();
	}

	private File getDiskCacheFile(String data) {
		if (data == null || mDiskCacheDir == null) {
			return null;
		}
		return new File(mDiskCacheDir, hashKeyForDisk(data) + ".img");
	}

	private static String hashKeyForDisk(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(key.hashCode());
		}
	}
}
