/*
 * Shows a thumbnail for a video or image path in an ImageView, backed by a process-wide LruCache
 * of bitmaps. On a cache hit the bitmap is set directly. On a miss, another task still bound to
 * the view may be cancelled; the view then gets a placeholder DownloadedDrawable that weakly
 * references a new VideoThumbnailLoaderTask, and that task is started. The task later checks the
 * placeholder to decide whether the view still belongs to it, and it stores its result in the
 * cache exposed by getImageMemoryCache.
 */
package com.tordenix.android.dmb.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.collection.LruCache;
import androidx.core.content.res.ResourcesCompat;

import java.lang.ref.WeakReference;

public class VideoThumbnailLoader {
    private static LruCache<String, Bitmap> mImageCache;

    public static void load(Context context, String url, ImageView imageView, int defaultImgRes, boolean shouldLoadLocalFile) {
    	
    	if(mImageCache == null){
	        // The cache budget is one eighth of the app's memory class, in bytes: with a memory
	        // class of 64, 1024 * 1024 * 64 / 8 = 8,388,608 bytes, which is 8 MB.
	        int maxAreaAllocationForCache = 1024 * 1024 * ((ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 8;
	        mImageCache = new LruCache<String, Bitmap>(maxAreaAllocationForCache) {
	            @Override
	            protected int sizeOf(String key, Bitmap bitmap) {
	            	// sizeOf gives each entry a weight so that the cache evicts by memory use
	            	// rather than by entry count; a null bitmap weighs 0.
	            	int availableByteCnt = 0 ;
	            	if(bitmap != null){	            		
				    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				    		// getAllocationByteCount includes any reused memory left from a larger
				    		// earlier bitmap, so it can exceed getByteCount.
				    		availableByteCnt = bitmap.getAllocationByteCount();
						} else {
				            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				            	availableByteCnt = bitmap.getByteCount();
				            } else {
				            	availableByteCnt = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				            }
						}
	            	}else{
	            		return 0 ;	            		
	            	}
	            	LogUtils.LOGD("VideoThumbnailLoader", "sizeOf() :: " + "availableByteCnt - "+ availableByteCnt);
	                return availableByteCnt;
	            }
	        };
		}
    	
    	final Bitmap bitmap = mImageCache.get(url);
		if(bitmap != null){
			LogUtils.LOGD("VideoThumbnailLoader", "download() :: memory cache hit!");
		    if(imageView != null)
				imageView.setImageBitmap(bitmap);
        } else if (cancelPotentialDownload(url, imageView)) {
        	LogUtils.LOGD("VideoThumbnailLoader", "download() :: memory cache miss!");
	    	final Resources res = context.getResources();
	    	// The cast requires defaultImgRes to be a bitmap drawable; any other drawable type
	    	// throws ClassCastException here.
	    	final Bitmap mDefaultBitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(res, defaultImgRes, null)).getBitmap();
	    	final VideoThumbnailLoaderTask task = new VideoThumbnailLoaderTask(url, imageView, defaultImgRes, shouldLoadLocalFile);
	        final DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task, res, mDefaultBitmap);
	        if(imageView != null)
	        	imageView.setImageDrawable(downloadedDrawable);
	        task.execute(url);
        }
    }
    
    public static LruCache<String, Bitmap> getImageMemoryCache(){
		return mImageCache;
	}

    @SuppressLint("NewApi")
	static class DownloadedDrawable extends BitmapDrawable {
        /**
         * Held weakly so that the placeholder does not keep a finished or cancelled task alive.
         */
        private final WeakReference<VideoThumbnailLoaderTask> bitmapDownloaderTaskReference;

        public DownloadedDrawable(VideoThumbnailLoaderTask bitmapDownloaderTask, Resources res, Bitmap bitmap) {
            super(res, bitmap);
            bitmapDownloaderTaskReference = new WeakReference<VideoThumbnailLoaderTask>(bitmapDownloaderTask);
        }

        public VideoThumbnailLoaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }
    
    /**
     * Returns true when the view has no pending task, or when its task's url differs from
     * targetPath, in which case that task is cancelled first. Returns false only when the pending
     * task's url equals targetPath.
     */
    private static boolean cancelPotentialDownload(String targetPath, ImageView imageView) {
        final VideoThumbnailLoaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

        if (bitmapDownloaderTask != null) {
            final String bitmapUri = bitmapDownloaderTask.url;
            if ((bitmapUri == null) || (!bitmapUri.equals(targetPath))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }
    
    private static VideoThumbnailLoaderTask getBitmapDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                final DownloadedDrawable downloadedDrawable = (DownloadedDrawable)drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }
	
}
