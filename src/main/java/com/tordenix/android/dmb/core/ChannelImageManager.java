/*
 * Sets channel logo images on ImageViews and maps channels to bundled logo drawables, all through
 * static methods. selected and unSelected first show the bundled drawable as a placeholder when
 * called without a scale. They then load the logo PNG on a background task through
 * getChannelBitmap and set it on the view when the task finishes. getChannelBitmap reads the
 * shared two-level ImageCache before decoding the file from the app's files directory. A missing
 * file is replaced by the bundled drawable, which is cached under the file's name. clearCache
 * recycles every cached bitmap, so a view still showing one of them can no longer draw it.
 */
package com.tordenix.android.dmb.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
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

public class ChannelImageManager {
    private static final String TAG = LogUtils.makeLogTag(ChannelImageManager.class);

    /**
     * One cache for the whole process, shared by every call and by the background tasks that fill
     * it.
     */
    private static final ImageCache IMAGE_CACHE = new ImageCache();

    private ChannelImageManager() {}

    /**
     * Runs on the UI thread after a load. A null result, or one that clearCache recycled while the
     * load ran, is dropped, so the placeholder or the earlier image stays in place.
     */
    private static void setImageBitmap(Context context, ImageView view, Bitmap result) {
        if (result != null && !result.isRecycled())
            view.setImageBitmap(result);
    }

    public static void unSelected(final Context context, final ImageView view, String syncID) {
        // -1f is the no-scale marker: it shows the placeholder and later sets the bitmap at its
        // decoded size.
        unSelected(context, view, syncID, -1f);
    }

    public static void unSelected(final Context context, final ImageView view, String syncID, final float scale) {

        final String fileName = getChannelImageFileName(context, syncID, false);

        // Only the exact value -1f puts the bundled drawable up at once; other non-positive scales
        // skip the placeholder and still load unscaled.
        if (scale == -1f)
            view.setImageResource(getChannelUnSelectedResource(context, syncID));

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap;
                try {
                    // Cache hit or file decode; throws FileNotFoundException both when the file is
                    // absent and when it cannot be decoded.
                    bitmap = getChannelBitmap(context, fileName);
                } catch (FileNotFoundException e) {
                    // Falls back to the bundled drawable and caches it under the file name, so
                    // later calls for this channel hit the cache and do not retry the file until
                    // clearCache.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), getChannelUnSelectedResource(context, syncID));
                    IMAGE_CACHE.addBitmapToCache(fileName, bitmap);
                }
                // Only the unscaled bitmap is cached, and the scaled copy is made anew on each
                // call. For example, a 120x80 logo at scale 0.5 becomes 60x40, and the int cast
                // truncates any fraction.
                return scale > 0f && bitmap != null ? Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), false)
                        : bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                setImageBitmap(context, view, result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {null});
    }

    public static void selected(final Context context, final ImageView view, String syncID) {
        selected(context, view, syncID, -1f);
    }

    /**
     * Mirror of unSelected that uses the _ON file name and the selected drawables.
     */
    public static void selected(final Context context, final ImageView view, String syncID, final float scale) {

        if (scale == -1f)
            view.setImageResource(getChannelSelectedResource(context, syncID));

        final String fileName = getChannelImageFileName(context, syncID, true);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap;
                try {
                    bitmap = getChannelBitmap(context, fileName);
                } catch (FileNotFoundException e) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), getChannelSelectedResource(context, syncID));
                    IMAGE_CACHE.addBitmapToCache(fileName, bitmap);
                }
                return scale > 0f && bitmap != null ? Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), false)
                        : bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                setImageBitmap(context, view, result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {null});
    }

    /**
     * Maps the channel's index to its bundled off-state logo; an index with no case returns 0. The
     * syncID must resolve to a channel, because the lookup result is dereferenced without a check.
     */
    public static int getChannelUnSelectedResource(Context context, String syncID) {
        int drawableID = 0;
        Channel c = ((SmartDMBApplication)context.getApplicationContext()).getChannels().findBySyncID(syncID);
        switch (c.getIndex()) {
            case 4:
                drawableID = R.drawable.ch04_off;
                break;
            case 18:
                drawableID = R.drawable.tr04_off;
                break;
            case 34:
                drawableID = R.drawable.vr01_off;
                break;
            case 201:
                drawableID = R.drawable.tc01_off;
                break;
            case 202:
                drawableID = R.drawable.tc02_off;
                break;
            case 203:
                drawableID = R.drawable.tc03_off;
                break;
            case 204:
                drawableID = R.drawable.tc04_off;
                break;
            case 205:
                drawableID = R.drawable.tc05_off;
                break;
            case 206:
                drawableID = R.drawable.tc06_off;
                break;

            case 51:
                drawableID = R.drawable.wc01_on;

                break;
            case 52:
                drawableID = R.drawable.wc02_on;

                break;
            case 53:
                drawableID = R.drawable.wc03_on;

                break;
            case 54:
                drawableID = R.drawable.wc04_on;

                break;

            default:
                break;
        }
        return drawableID;
    }

    /**
     * Same mapping as getChannelUnSelectedResource but for the on-state logos, with the same 0
     * result for unknown indexes and the same need for a known syncID.
     */
    public static int getChannelSelectedResource(Context context, String syncID) {
        int drawableID = 0;
        Channel c = ((SmartDMBApplication)context.getApplicationContext()).getChannels().findBySyncID(syncID);
        switch (c.getIndex()) {
            case 4:
                drawableID = R.drawable.ch04_on;
                break;
            case 18:
                drawableID = R.drawable.tr04_on;
                break;
            case 34:
                drawableID = R.drawable.vr01_on;
                break;
            case 201:
                drawableID = R.drawable.tc01_on;
                break;
            case 202:
                drawableID = R.drawable.tc02_on;
                break;
            case 203:
                drawableID = R.drawable.tc03_on;
                break;
            case 204:
                drawableID = R.drawable.tc04_on;
                break;
            case 205:
                drawableID = R.drawable.tc05_on;
                break;
            case 206:
                drawableID = R.drawable.tc06_on;
                break;

            case 51:
                drawableID = R.drawable.wc01_on;

                break;
            case 52:
                drawableID = R.drawable.wc02_on;

                break;
            case 53:
                drawableID = R.drawable.wc03_on;

                break;
            case 54:
                drawableID = R.drawable.wc04_on;

                break;

            default:
                break;
        }
        return drawableID;
    }

    /**
     * Synchronous variant for callers that need the bitmap itself: cache first, then the file,
     * with no drawable fallback, so a missing or undecodable file surfaces as
     * FileNotFoundException.
     */
    public static Bitmap getChannelImageBitmap(Context context, String syncID, boolean selected) throws FileNotFoundException {
        return getChannelBitmap(context, getChannelImageFileName(context, syncID, selected));
    }

    /**
     * Recycles and drops every cached bitmap in both cache levels.
     */
    public static void clearCache() {
        IMAGE_CACHE.clearCache();
    }

    private static Bitmap getChannelBitmap(Context context, String filename) throws FileNotFoundException {
        // A hit in either cache level skips all file I/O.
        Bitmap bitmap = IMAGE_CACHE.getBitmapFromCache(filename);
        if (bitmap != null)
            return bitmap;

        File file = new File(context.getFilesDir(), filename);
        LogUtils.LOGD(TAG, "getChannelBitmap " + file.getAbsolutePath());
        FileInputStream ism = new FileInputStream(file);
        try {
            bitmap = BitmapFactory.decodeStream(ism);
            // Only successful decodes are cached. A null decode is thrown as
            // FileNotFoundException, so callers take one fallback path for both missing and
            // corrupt files.
            if (bitmap != null)
                IMAGE_CACHE.addBitmapToCache(filename, bitmap);
            else
                throw new FileNotFoundException();
        } finally {
            // Close failures are swallowed so they cannot replace the decoded result or the
            // exception already being thrown.
            try {
                ism.close();
            } catch (IOException e) {
                /* ignore */
            }
        }

        return bitmap;
    }

    /**
     * Builds the PNG name under the files directory. Multi-channel entries add their icon name, so
     * syncID K1 with icon 3 gives K1_ON_3.png; other channels give K1_ON.png or K1_OFF.png. An
     * unknown syncID takes the plain form.
     */
    private static String getChannelImageFileName(Context context, String syncID, boolean selected) {
        String filename;
        Channel c = ((SmartDMBApplication)context.getApplicationContext()).getChannels().findBySyncID(syncID);
        if (c != null && c.isMultiChannel(c)) {
            Channel.MultiChannel mc = (Channel.MultiChannel)c;
            filename = (selected ? syncID + "_ON_" + mc.getIcon_img() + ".png" : syncID + "_OFF_" + mc.getIcon_img() + ".png");
        } else {
            filename = (selected ? syncID + "_ON.png" : syncID + "_OFF.png");
        }
        return filename;
    }

    @SuppressWarnings("unused")
    private static boolean isMultiChannel(Context context, String syncID) {
        Channel c = ((SmartDMBApplication)context.getApplicationContext()).getChannels().findBySyncID(syncID);

        return (c != null && c.isMultiChannel(c));
    }

    /**
     * Two-level bitmap cache: up to ten strongly held entries in access order, with evicted ones
     * kept behind soft references that the garbage collector may clear.
     */
    private static class ImageCache {
        private static final int HARD_CACHE_CAPACITY = 10;
        private static final int DELAY_BEFORE_PURGE = 10 * 1000;

        @SuppressWarnings("serial")
        private final HashMap<String, Bitmap> sHardBitmapCache = new LinkedHashMap<String, Bitmap>(
                HARD_CACHE_CAPACITY / 2, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                // Checked after each put: the eleventh entry pushes the least recently used one
                // down into the soft cache instead of dropping it.
                if (size() > HARD_CACHE_CAPACITY) {
                    sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                    return true;
                } else
                    return false;
            }
        };

        /**
         * A ConcurrentHashMap, because lookups and the sweep in clearCache read it outside the
         * lock on the hard cache.
         */
        private final static ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
                HARD_CACHE_CAPACITY / 2);

        private void addBitmapToCache(String url, Bitmap bitmap) {
            if (bitmap != null) {
                // The hard map is a plain LinkedHashMap and background tasks add to it, so every
                // access holds its lock.
                synchronized (sHardBitmapCache) {
                    sHardBitmapCache.put(url, bitmap);
                }
            }
        }

        private Bitmap getBitmapFromCache(String url) {
            synchronized (sHardBitmapCache) {
                final Bitmap bitmap = sHardBitmapCache.get(url);
                if (bitmap != null) {
                    // Re-inserting moves the entry to the most recently used end.
                    sHardBitmapCache.remove(url);
                    sHardBitmapCache.put(url, bitmap);
                    return bitmap;
                }
            }

            SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(url);
            // Soft hits are returned without moving back into the hard cache. A reference the
            // collector has already cleared is removed, so the map does not keep empty entries.
            if (bitmapReference != null) {
                final Bitmap bitmap = bitmapReference.get();
                if (bitmap != null) {
                    return bitmap;
                } else
                    sSoftBitmapCache.remove(url);
            }
            return null;
        }

        public synchronized void clearCache() {

            Object[] keys;
            Bitmap value;

            synchronized (sHardBitmapCache) {
                // Keys are copied first so values are read without iterating the live key set,
                // since get reorders this access-ordered map.
                keys = sHardBitmapCache.keySet().toArray();
                for (Object key : keys) {
                    value = sHardBitmapCache.get(key);
                    if (value != null)
                        value.recycle();
                }

                sHardBitmapCache.clear();
            }
            // The soft map is swept without the hard-map lock; references already cleared give
            // null and are skipped.
            keys = sSoftBitmapCache.keySet().toArray();

            for (Object key : keys) {
                SoftReference<Bitmap> ref = sSoftBitmapCache.get(key);
                value = ref != null ? ref.get() : null;
                if (value != null)
                    value.recycle();
            }

            sSoftBitmapCache.clear();
        }

    }
}
