/*
 * Loads one thumbnail off the UI thread, either by decoding an image file or by extracting a frame
 * from a video, and hands it to the ImageView that asked for it. The view is held weakly.
 * onPostExecute writes to the view only while the view's DownloadedDrawable still points at this
 * task, so a view reused for another path is not overwritten with a stale bitmap. Successful
 * results are added under targetPath to the cache shared through VideoThumbnailLoader.
 */
package com.tordenix.android.dmb.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;

public class VideoThumbnailLoaderTask extends AsyncTask<String, Void, Bitmap> {
	private static final String TAG = "VideoThumbnailLoaderTask";
	/**
	 * targetPath is the cache key; url is the field VideoThumbnailLoader compares when it looks
	 * for a duplicate request.
	 */
	public String targetPath = null;
	public String url = null;
    private WeakReference<ImageView> imageViewReference;
    private int mDefaultImgResId = 0;
    private boolean mShouldLoadingLocalFile = false;

    /**
     * This constructor leaves the default image id at 0 and selects the video-frame path.
     */
    public VideoThumbnailLoaderTask(String targetPath, ImageView imageView) {
    	this.targetPath = targetPath;
    	imageViewReference = new WeakReference<ImageView>(imageView);
    }
    
    public VideoThumbnailLoaderTask(String targetPath, ImageView imageView, int defaultImgRes, boolean shouldLoadLocalFile) {
    	this.targetPath = targetPath;
    	this.mDefaultImgResId = defaultImgRes;
    	imageViewReference = new WeakReference<ImageView>(imageView);
    	mShouldLoadingLocalFile = shouldLoadLocalFile;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
    	// params[0] is the path passed to execute(), and the flag set in the constructor chooses
    	// which decoder reads it.
    	if(mShouldLoadingLocalFile){
    		return loadThumbnailBitmap(params[0]);
    	}else{
    		return loadVideoThumbnailBitmap(params[0]);
    	}
    }

    @SuppressLint("NewApi")
	@Override
    protected void onPostExecute(Bitmap bitmap) {
        if (isCancelled()) {
            // A cancelled task discards its result, so a superseded bitmap is neither cached nor
            // shown.
            bitmap = null;
        }

        if (imageViewReference != null) {
            ImageView imageView = imageViewReference.get();
            // The identity check that follows also proves imageView is non-null, because this
            // lookup returns null for a null view.
            VideoThumbnailLoaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
            // Change bitmap only if this process is still associated with it
            if (this == bitmapDownloaderTask) {

            	LruCache<String, Bitmap> mImageCache = VideoThumbnailLoader.getImageMemoryCache();
            	if(mImageCache != null){
            		try{            		
            			// Only the first bitmap for a path is cached and an existing entry is
            			// kept; the try ensures that a cache failure still lets the bitmap be
            			// displayed.
            			if(targetPath != null &&  bitmap != null && mImageCache.get(targetPath) == null){
            				LogUtils.LOGD(TAG, "onPostExecute() :: " + "save bitmap in cache");
            				mImageCache.put(targetPath, bitmap);
            			}
            		}catch(Exception e){
            			LogUtils.LOGE(TAG,
            					"onPostExecute() :: cache occurred Exception!", e);
            		}
            	}
            	if(bitmap != null){
            		imageView.setImageBitmap(bitmap);
            	}else{
            		// A null bitmap, whether from a cancelled task or a failed decode, falls back
            		// to the default resource.
            		imageView.setImageResource(mDefaultImgResId);
            	}
            }
        }
    }
    
    private VideoThumbnailLoaderTask getBitmapDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof VideoThumbnailLoader.DownloadedDrawable) {
                final VideoThumbnailLoader.DownloadedDrawable downloadedDrawable = (VideoThumbnailLoader.DownloadedDrawable)drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }
   
    
    static Bitmap loadVideoThumbnailBitmap(String targetPath) {
    	Bitmap bitmap = null;
    	// Throwable is caught as well, so an Error such as OutOfMemoryError while extracting a
    	// frame becomes a null result and the default image.
    	try{
    		bitmap = BitmapUtils.extractThumbnailFromVideo(targetPath);    
    	}catch (Exception e) {
			LogUtils.LOGE(TAG, "loadVideoThumbnailBitmap() occurred Exception!", e);    		
		}catch (Throwable e) {
			LogUtils.LOGE(TAG, "loadVideoThumbnailBitmap() occurred Error!", e);    		
		}
		return bitmap;
    }
    
	static Bitmap loadThumbnailBitmap(String targetPath) {
    	Bitmap bitmap = null;
    	try{
    		// decodeFile returns null for a missing or undecodable file rather than throwing,
    		// which also ends with the default image.
    		bitmap = BitmapFactory.decodeFile(targetPath);
    	}catch (Exception e) {
			LogUtils.LOGE(TAG, "loadThumbnailBitmap() occurred Exception!", e);    		
		}catch (Throwable e) {
			LogUtils.LOGE(TAG, "loadThumbnailBitmap() occurred Error!", e);    		
		}
		return bitmap;
    }
}
