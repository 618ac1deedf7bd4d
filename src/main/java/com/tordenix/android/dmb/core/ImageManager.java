package com.tordenix.android.dmb.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.util.ImageCache;
import com.tordenix.android.dmb.util.ImageFetcher;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 이미지와 리스트뷰를 연동하여 사용할때(이전 이미지를 불러올때 중간에 웹/메모리에서 다시 불러오거나,<br/>
 * 이전 이미지를 불러올때 preloading으로 다음 장의 이미지를 불러오기 위해 사용함
 */
public abstract class ImageManager {
	
	/**
	 * getLOGTAG() runs during field initialisation, before any subclass constructor body, so an
	 * override must not read subclass fields.
	 */
	private String TAG = getLOGTAG();

	protected FragmentActivity mFragmentActivity;
    
    /**
     * it is requested image size
     */
    private int imageSize = 0;

    private ImageManagerFetcher mImageFetcher;
    
    /**
     * Always sets up the image cache; use the three-argument form to skip it.
     */
    public ImageManager(FragmentActivity fragmentActivity, int imageSize) {
    	this(fragmentActivity, imageSize, true);
    }

    public ImageManager(FragmentActivity fragmentActivity, int imageSize, boolean isUseImageCache) {
    	this.imageSize = imageSize;
    	this.mFragmentActivity = fragmentActivity;
        // The fetcher is built first because the cache is attached to it a few lines below.
        mImageFetcher = new ImageManagerFetcher(mFragmentActivity, imageSize);
        if (isUseImageCache) {
            // getImageCacheDir() is called from the constructor, so an override must not depend on
            // its own class's fields.
            ImageCache.ImageCacheParams mCacheParams = new ImageCache.ImageCacheParams(mFragmentActivity, getImageCacheDir());
            mCacheParams.setMemCacheSizePercent(0.25f); 
            mImageFetcher.addImageCache(mFragmentActivity.getSupportFragmentManager(), mCacheParams);
        }
    }

    protected String getLOGTAG() {
    	return LogUtils.makeLogTag(ImageManager.class);
    }
    
    
    /**
     * subclass에서 cache할 directory를 지정하지 않으면 default로 앱의 cache 디렉토리에 image를 cache한다.
     * @return
     */
    public String getImageCacheDir() {
    	return mFragmentActivity.getCacheDir().getAbsolutePath();
    }
    
    /**
     * 동적으로 imageSize를 변경한다.
     * @param imageSize 
     */
    public void setImageSize(int imageSize) {
    	if(mImageFetcher != null) {
	    	this.imageSize = imageSize;
	    	mImageFetcher.setImageSize(imageSize);
    	}
    }
    
    /**
     * Unlike setImageSize(int), this leaves the imageSize field untouched, so getImageSize() and
     * setImageSizeByView() keep seeing the old value.
     */
    public void setImageSize(int width, int height) {
    	if(mImageFetcher != null) {
        	// fetcher의 이미지 크기를 width, height로 바꾼다.
	    	mImageFetcher.setImageSize(width, height);
    	}
    }
    
    /**
     * 초기 imageSize를 정해주지 않았을때 개별 view의 size에 맞는 imageSize로 설정한다.
     * @param view
     */
    public void setImageSizeByView(View view) {
    	// A size is only derived while none is set: the larger side halved, so a 400 x 300 view
    	// gives 200. A view not yet laid out reports 0 x 0, which leaves imageSize at 0 so a later
    	// call can try again.
    	if(view != null && imageSize == 0) {
    		int height = view.getHeight(); 
    		int width = view.getWidth();
    		 
    		imageSize = height > width ? height : width;
    		imageSize = imageSize / 2;
    	}
    	// Runs even when nothing was derived, re-applying the current size to the fetcher.
    	setImageSize(imageSize);
    }
    
    /**
     * 현재 이미지의 요구되서 필요한 imageSize
     * @return
     */
    public int getImageSize() {
    	return imageSize;
    }
    
    /**
     * fling 상태가 아니면 이미지 작업의 일시정지를 해제한다
     * @param view
     * @param scrollState
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Work is never paused here; leaving fling only resumes it, and pausing is up to the
        // caller through setPauseWork(true).
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
        	if(mImageFetcher != null)
        		mImageFetcher.setPauseWork(false);
        }
    }
    
    /**
     * 이미지 로딩하는 메소드, 제일 중요함
     * @param data -> 이미지 data일수도 있고 web에서 가져올 이미지 주소일수도 있다.
     * @param imageView -> 이미지를 보여줄 view
     */
    public void loadImage(Object data, ImageView imageView) {
    	if(mImageFetcher != null)
    		mImageFetcher.loadImage(data, imageView);
    }
    
    /**
     * 이미지 로딩하는 메소드, 제일 중요함
     * @param data -> 이미지 data일수도 있고 web에서 가져올 이미지 주소일수도 있다.
     * @param imageView -> 이미지를 보여줄 view
     */
    public void loadImage(Object data, ImageView imageView, ImageView.ScaleType scaleType) {
    	if(mImageFetcher != null)
    		mImageFetcher.loadImage(data, imageView, scaleType);
    }
    
    /**
     * 로딩되는 잠시동안 loading 아이콘 이미지를 설정한다
     * @param bitmap
     */
    public void setLoadingImageByBitmap(Bitmap bitmap) {
    	if(mImageFetcher != null)
    		mImageFetcher.setLoadingImage(bitmap);
    }
    
    /**
     * 로딩되는 잠시동안 loading 아이콘 이미지를 설정한다
     * @param resId
     */
    public void setLoadingImageByRes(int resId) {
    	if(mImageFetcher != null)
    		mImageFetcher.setLoadingImage(resId);
    }
    
    public void setPauseWork(boolean isPauseWork) {
    	if(mImageFetcher != null)
    		mImageFetcher.setPauseWork(isPauseWork);
    }
    
    /**
     * Activity onPause에서 reference를 해체할 수 있도록 하기 위해 등록하는 메서드;
     * onPause: mImageFetcher, all working task cancel, cache flush()
     */
    public void onPause() {
    	if(mImageFetcher != null) {
    		// The pause is lifted before the early-exit flag is set, so work held by a pause is
    		// not left waiting while the screen is away.
    		mImageFetcher.setPauseWork(false);
			mImageFetcher.setExitTasksEarly(true);
    		mImageFetcher.flushCache();
    	}
    }
    
    /**
     * onPause: mImageFetcher, all working task cancel, cache flush()
     * @param exitTasksEarly -> task를 종료할지 판단한다.
     */
    public void onPause(boolean exitTasksEarly) {
    	if(mImageFetcher != null) {
    		mImageFetcher.setPauseWork(false);
    		// The pause is always lifted and the cache always flushed; only the early-exit flag
    		// depends on the argument.
    		if(exitTasksEarly)
    			mImageFetcher.setExitTasksEarly(true);
    		mImageFetcher.flushCache();
    	}
    }
    
    /**
     * Activity onResume에서 동작하는 메서드
     * onResume: mImageFetcher
     */
    public void onResume() {
    	if(mImageFetcher != null)
			mImageFetcher.setExitTasksEarly(false);
    }

    /**
     * Activity onResume에서 동작하는 메서드
     * onResume: mImageFetcher
     * @param onResumeTaskEarly -> task 종료 상태를 해제할지 판단한다.
     */
    
    public void onResume(boolean onResumeTaskEarly) {
    	if(mImageFetcher != null) {
    		// With false this does nothing, so tasks stopped by onPause(true) stay stopped.
    		if(onResumeTaskEarly)
    			mImageFetcher.setExitTasksEarly(false);
    	}
    }
    
    /**
     * Activity onDestroy에서 사용되는 메서드
     * onDestroy: mImageFetcher is closed, flushCache
     */
    public void onDestroy() {
    	if(mImageFetcher != null)
    		mImageFetcher.closeCache();
		flushCache();
    }
   
    /**
     * cache 를 비운다
     */
    public void clearCache(){
        if (mImageFetcher != null) {
			LogUtils.LOGD(TAG, "clearCache()");
            mImageFetcher.clearCache();
        }
    } 
    /**
     * cache를 flush한다
     */
    public void flushCache() {
        if (mImageFetcher != null) {
			LogUtils.LOGD(TAG, "flushCache()");
            mImageFetcher.flushCache();
        }
    }
    
    /**
     * image를 loading할때에 animation효과를 줄지 지정한다.
     * @param imageFadeIn
     */
    public void setImageFadeIn(boolean imageFadeIn) {
    	if(mImageFetcher != null)
    		mImageFetcher.setImageFadeIn(imageFadeIn);
    }
    
    /**
     * 메모리 cache에서 이미지를 가져온다
     * @param data
     * @return
     */
    public BitmapDrawable getCachedBitmap(String data) {
    	// Looks in the memory cache only; null when there is no fetcher or the key is absent.
    	return mImageFetcher != null ? mImageFetcher.getCachedBitmap(data) : null;
    }
    
    /**
     * 이미지 로딩 케시 객체에 데이타를 추가한다.
     * @param key
     * @param drawable
     */
    public void addBitmapToCache(String key, BitmapDrawable drawable) {
    	if(mImageFetcher != null)
    		mImageFetcher.addBitmapToCache(key, drawable);
    }
    
	/**
	 * processBitmap 관련 special handling to load local resource data
	 * include Integer data as res_data_id
	 * include String with local file path
	 * @param data
	 * @return
	 */
	protected Bitmap overrideProcessBitmap(Object data) {
		// Returns null for anything it does not handle, which sends processBitmap on to the
		// default fetcher.
		Bitmap bitmap = null;
		// local file paths in profile storage or app files are decoded directly
		if(data instanceof String) {
			String filePath = (String)data;
			// A string counts as local only when it contains the profile storage path or the app
			// files path; any other string, such as a URL, yields null.
			if(filePath != null
					&& (filePath.contains(StorageManager.getProfileStorageDirectory().getAbsolutePath())
						|| filePath.contains(mFragmentActivity.getFilesDir().getAbsolutePath()))) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoded at full resolution in ARGB_8888 with no scaling to imageSize, so a 1000
				// x 1000 image takes 4,000,000 bytes.
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeFile(filePath, options);
			}
		} 
		
		// An Integer is taken as a resource id.
		if(data instanceof Integer) {
			int res_data_id = (Integer)data;
			bitmap = BitmapFactory.decodeResource(mFragmentActivity.getResources(), res_data_id);
        }
		return bitmap;
	}
	 
	/**
	 * process after bitmap
	 * @param bitmap
	 * @return
	 */
	protected Bitmap doAfterProcessBitmap(Bitmap bitmap) {
		// Hook for subclasses. It receives every result, including null after all attempts fail,
		// and its return value is what processBitmap returns.
		return bitmap;
	}
    
    private class ImageManagerFetcher extends ImageFetcher {
    	
    	/**
    	 * retryCnt belongs to the fetcher, not to one image, and is reset only in
    	 * loadImage(Object, ImageView).
    	 */
    	static final int MAX_RETRY_CNT = 3;
    	
    	int retryCnt = 0;
    	
		public ImageManagerFetcher(Context context, int imageSize) {
			super(context, imageSize);
		}
		
		public ImageManagerFetcher(Context context, int imageWidth, int imageHeight) {
			super(context, imageWidth, imageHeight);
		}
		
		@Override
		protected Bitmap processBitmap(Object data) {
			Bitmap bitmap = overrideProcessBitmap(data);
			
			// not a local resource, so fall back to the default fetcher
			if(bitmap == null) {
				try {
					bitmap = super.processBitmap(data);
					LogUtils.LOGD(ImageManager.this.TAG, "bitmap " + bitmap);
					if(bitmap == null) {
						// A retry is taken both when the default fetcher returns null and when it
						// throws.
						return retryProcessBitmap(data);
					}
				} catch(Exception e) {
					bitmap = retryProcessBitmap(data);
					LogUtils.LOGE(ImageManager.this.TAG, "processBitmap retryCnt " + retryCnt, e);
					return bitmap;
				}
			}
			return doAfterProcessBitmap(bitmap);
		}
		
		/**
		 * With the pre-increment, counts 1 and 2 recurse and 3 stops, so there are at most two
		 * recursive calls between resets.
		 */
		private Bitmap retryProcessBitmap(Object data) {
			// retry while retryCnt stays below MAX_RETRY_CNT
			if(MAX_RETRY_CNT > ++retryCnt)
				return processBitmap(data);
			return doAfterProcessBitmap(null);
		}
		
		public BitmapDrawable getCachedBitmap(String data) {
			BitmapDrawable bitmapDrawable = null;
            // No lookup happens when getImageCache() returns null.
            final ImageCache imageCache = getImageCache();
            if (imageCache != null) {
            	bitmapDrawable = imageCache.getBitmapFromMemCache(data);
            } 
            return bitmapDrawable;
	    }
		
		@Override
		public void loadImage(Object data, ImageView imageView) {
			LogUtils.LOGD(ImageManager.this.TAG, "loadImage" + data);
			// Each new load restarts the retry budget.
			retryCnt = 0;
			// Null data clears the view instead of reaching the fetcher.
			if(data == null) {
				imageView.setImageBitmap(null);
			} else {
				super.loadImage(data, imageView);
			}
		}
		
		public void addBitmapToCache(String key, BitmapDrawable drawable) {
			// Nothing is stored when getImageCache() returns null.
			final ImageCache imageCache = getImageCache();
            if (imageCache != null) {
	            imageCache.addBitmapToCache(key, drawable);
            }
		}
    }

}
