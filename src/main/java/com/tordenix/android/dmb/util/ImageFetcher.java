/*
 * Puts images into ImageViews by a key made from the data. A memory-cache hit is shown at once;
 * otherwise the view gets the loading image and a task on a shared pool tries the disk cache and
 * then processBitmap. A result is stored in both caches and posted to the main thread, where it is
 * shown only if the view's tag still holds its key, so a reused view keeps its newest request.
 * setPauseWork holds tasks before they load, and setExitTasksEarly makes waiting and later tasks
 * return without work.
 */
package com.tordenix.android.dmb.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread: from the memory cache, the disk cache, or
 * processBitmap (by default a download of the URL the data names, scaled to the image size).
 * A view shows the image of the last data asked for it; while loading it shows the loading image.
 */
public abstract class ImageFetcher {
    private static final String TAG = "ImageFetcher";
    private static final int FADE_IN_TIME = 200;

    /**
     * Static, so at most three loads run at once across every fetcher in the process.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    protected Resources mResources;
    private ImageCache mImageCache;
    private Bitmap mLoadingBitmap;
    private boolean mFadeInBitmap = true;
    /**
     * Volatile because worker threads and main-thread callbacks read it while the main thread sets
     * it.
     */
    private volatile boolean mExitTasksEarly = false;
    private boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected int mImageWidth;
    protected int mImageHeight;

    public ImageFetcher(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        mResources = context.getResources();
        setImageSize(imageWidth, imageHeight);
    }

    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void setImageSize(int size) {
        setImageSize(size, size);
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        mImageCache = new ImageCache(cacheParams);
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }

    public void setLoadingImage(Bitmap bitmap) {
        mLoadingBitmap = bitmap;
    }

    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
        // Unpausing wakes any worker blocked in wait, so it can see the exit flag and return.
        setPauseWork(false);
    }

    /**
     * While paused (e.g. during a fling) the loads wait before they decode.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                // Only resuming notifies; pausing just sets the flag, which workers check before
                // they load.
                mPauseWorkLock.notifyAll();
            }
        }
    }

    public void loadImage(Object data, ImageView imageView) {
        loadImage(data, imageView, null);
    }

    public void loadImage(final Object data, final ImageView imageView, final ImageView.ScaleType scaleType) {
        if (data == null || imageView == null) {
            return;
        }
        final String key = String.valueOf(data);
        BitmapDrawable value = mImageCache != null ? mImageCache.getBitmapFromMemCache(key) : null;
        if (value != null) {
            // The tag is stored under the view's own id, so that id must be an app resource id, as
            // setTag(int, Object) requires.
            imageView.setTag(imageView.getId(), key);
            setImage(imageView, value, scaleType, false);
            return;
        }
        // Tagged before the task starts, so a later request for the same view overwrites the key
        // and this task's result is dropped at delivery.
        imageView.setTag(imageView.getId(), key);
        if (mLoadingBitmap != null) {
            imageView.setImageBitmap(mLoadingBitmap);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mPauseWorkLock) {
                    // Waits while paused unless exit was asked; an interrupt ends the task with
                    // nothing shown.
                    while (mPauseWork && !mExitTasksEarly) {
                        try {
                            mPauseWorkLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                if (mExitTasksEarly) {
                    return;
                }
                Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromDiskCache(key) : null;
                if (bitmap == null) {
                    try {
                        // Exceptions from processBitmap are logged and count as no image, which
                        // leaves the loading image in place.
                        bitmap = processBitmap(data);
                    } catch (Exception e) {
                        LogUtils.LOGE(TAG, "processBitmap " + key, e);
                    }
                }
                if (bitmap == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(mResources, bitmap);
                if (mImageCache != null) {
                    // Cached even when the view has moved on, so a later request for the same key
                    // hits memory.
                    mImageCache.addBitmapToCache(key, drawable);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, where the tag is set, so the comparison sees
                        // the latest request.
                        if (!mExitTasksEarly && key.equals(imageView.getTag(imageView.getId()))) {
                            setImage(imageView, drawable, scaleType, mFadeInBitmap);
                        }
                    }
                });
            }
        });
    }

    private void setImage(ImageView imageView, BitmapDrawable drawable, ImageView.ScaleType scaleType, boolean fadeIn) {
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        imageView.setImageDrawable(drawable);
        if (fadeIn) {
            imageView.setAlpha(0f);
            imageView.animate().alpha(1f).setDuration(FADE_IN_TIME);
        }
    }

    /**
     * Downloads the image the data names (an http(s) URL) and decodes it sampled to the image
     * size. Null when the data is no URL or the download fails.
     */
    protected Bitmap processBitmap(Object data) {
        String url = String.valueOf(data);
        // Any text starting with http in any letter case passes, https included; other data gives
        // null.
        if (!url.toLowerCase().startsWith("http")) {
            return null;
        }
        byte[] bytes = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtil.copyStream(in, out);
            in.close();
            bytes = out.toByteArray();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "download " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Two decodes: bounds only, then the sampled bitmap; a 1000×800 image asked at 200×200
        // gets inSampleSize 4 and decodes at 250×200.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = ImageResizer.calculateInSampleSize(options, mImageWidth, mImageHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public void clearCache() {
        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }

    /**
     * The disk cache is written as images arrive, so there is nothing left to flush.
     */
    public void flushCache() {
    }

    public void closeCache() {
    }
}
