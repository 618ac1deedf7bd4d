/*
 * Shows zapping images, stored as ZAPPING_<seq>.JPG in the zapping storage directory, in
 * ImageViews. loadZappingImage checks that the file exists, then runs an AsyncTask whose
 * background step calls getZappingBitmap and whose post-execute step passes the bitmap to
 * setImageBitmap. getZappingBitmap looks in the static ImageCache before decoding the file and
 * adds each decoded bitmap under its file name. That cache is the one piece of state every load
 * shares.
 */
package com.tordenix.android.dmb.core;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZappingImageManager {

    private static final String TAG = LogUtils.makeLogTag(ZappingImageManager.class);

    private static final ImageCache IMAGE_CACHE = new ImageCache();


    /**
     * With fitCenter set, scales the bitmap to the view height and keeps its aspect ratio, so the
     * width may differ from the view width. Example: a 400x300 bitmap in a view 150 high gives
     * ratio 0.5 and width 200, so it is shown as 200x150. When the computed width truncates to 0,
     * the unscaled bitmap is shown.
     */
    private static void setImageBitmap(final ImageView iv, final Bitmap bitmap, final boolean isBannerImage,
                                       boolean fitCenter) {
        if (fitCenter) {
            int w = iv.getWidth(), h = iv.getHeight();
            if (w > 0 && h > 0) {
                double ratio = h / (double) bitmap.getHeight();
                int modified = (int) (bitmap.getWidth() * ratio);
                if(modified > 0 && h > 0) {
                    iv.setImageBitmap(Bitmap.createScaledBitmap(bitmap, modified, h, false));
                }else {
                    iv.setImageBitmap(bitmap);
                }
            } else {
                // View not laid out yet; scale once it has a size
                iv.post(new Runnable() {
                    @Override
                    public void run() {
                        int w = iv.getWidth();
                        int h = iv.getHeight();
                        double ratio = h / (double) bitmap.getHeight();
                        int modified = (int) (bitmap.getWidth() * ratio);

                        // If the view still has no height when this runs, modified is 0 and the
                        // unscaled bitmap is used.
                        if(modified > 0 && h > 0) {
                            Bitmap resized = Bitmap.createScaledBitmap(bitmap, modified, h, false);
                            iv.setImageBitmap(resized);
                        }else {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        } else {
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Throws FileNotFoundException at once on the calling thread when the file is absent, before
     * any task starts. Failures inside the task are swallowed and leave the view unchanged.
     */
    public static void loadZappingImage(final ImageView v, final long zappingSeq, final boolean isBannerImage,
                                        final boolean fitCenter) throws FileNotFoundException {
        LOGD(TAG, "loadZappingImage");

        // For example, seq 42 gives ZAPPING_42.JPG; getZappingBitmap uses the same name as the
        // cache key.
        String fileName = "ZAPPING_"+zappingSeq+".JPG";

        File file = new File(StorageManager.getZappingStorageDirectory(v.getContext()), fileName);
        if(file.isFile() == false) {
            throw new FileNotFoundException();
        }
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    return getZappingBitmap(v.getContext(), zappingSeq);
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    LOGD(TAG, "setImageBitmap");
                    setImageBitmap(v, bitmap, isBannerImage, fitCenter);
                }
            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * A cache hit skips the disk. Otherwise the file is decoded and the result is cached when it
     * is not null. A failure to close the stream is reported as FileNotFoundException.
     */
    private static Bitmap getZappingBitmap(Context context, long zappingSeq) throws FileNotFoundException {
        LOGD(TAG, "getZappingBitmap");
        String fileName = "ZAPPING_" + zappingSeq + ".JPG";
        Bitmap bitmap = IMAGE_CACHE.getBitmapFromCache(fileName);
        if (bitmap != null) {
            LOGD(TAG, "return cache");
            return bitmap;
        }
        File file = new File(StorageManager.getZappingStorageDirectory(context), fileName);
        LOGD(TAG, "read file " + file.getAbsolutePath());

        FileInputStream inputStream = new FileInputStream(file);
        // decodeStream returns null for data it cannot decode; that null is returned to the caller
        // and not cached.
        bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
            IMAGE_CACHE.addBitmapToCache(fileName, bitmap);
        } catch (IOException e) {
            throw new FileNotFoundException();
        }
        return bitmap;
    }

    /**
     * A hard/soft cache for bitmaps using a least-recently-used (LRU)
     * eviction policy. Hard references to bitmaps are kept in a {@link LinkedHashMap}
     * with the most-recently-used bitmaps at the end, and items beyond
     * HARD_CACHE_CAPACITY are moved into a SoftReference hash map.
     * hard 캐시 사이즈에 보관되지 않는
     * Image 캐시는 GC에 의해 정리됩니다.
     */
    private static class ImageCache {
        private final static int HARD_CACHE_CAPACITY = 10;
        private final static int DELAY_BEFORE_PURGE = 10 * 1000;

        /**
         * Access-ordered LinkedHashMap (third argument true), so each get or put moves the key to
         * the end and the eldest entry is the least recently used one.
         */
        private final HashMap<String, Bitmap> sHardBitmapCache = new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                // Example: the 11th distinct put raises the size to 11, so the least recently used
                // bitmap moves to the soft map and 10 stay in the hard map.
                if (size() > HARD_CACHE_CAPACITY) {
                    sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                    return true;
                }
                return false;
            }
        };
        /**
         * Static, so every ImageCache shares it; the garbage collector can clear these values when
         * memory runs low.
         */
        private static final ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache =
                new ConcurrentHashMap<String, SoftReference<Bitmap>>(HARD_CACHE_CAPACITY / 2);

        private void addBitmapToCache(String url, Bitmap bitmap) {
            if (bitmap != null) {
                synchronized (sHardBitmapCache) {
                    sHardBitmapCache.put(url, bitmap);
                }
            }
        }

        /**
         * A hard hit is removed and put back to mark it most recent. A soft hit returns the bitmap
         * without moving it back to the hard map. A cleared soft reference is dropped, so the
         * caller decodes the file again.
         */
        private Bitmap getBitmapFromCache(String url) {
            synchronized (sHardBitmapCache) {
                final Bitmap bitmap = sHardBitmapCache.get(url);
                if (bitmap != null) {
                    sHardBitmapCache.remove(url);
                    sHardBitmapCache.put(url, bitmap);
                    return bitmap;
                }
            }
            SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(url);
            if (bitmapReference != null) {
                final Bitmap bitmap = bitmapReference.get();
                if (bitmap != null) {
                    return bitmap;
                } else {
                    sSoftBitmapCache.remove(url);
                }
            }
            return null;
        }

        /**
         * Recycles every bitmap still held in either map before emptying both, so no view should
         * still be showing one of these bitmaps when this is called.
         */
        public synchronized void clearCache() {
            for (Object key : sHardBitmapCache.keySet().toArray()) {
                final Bitmap bitmap = sHardBitmapCache.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            sHardBitmapCache.clear();
            for (Object key : sSoftBitmapCache.keySet().toArray()) {
                final Bitmap bitmap = sSoftBitmapCache.get(key).get();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            sSoftBitmapCache.clear();
        }
    }

}
