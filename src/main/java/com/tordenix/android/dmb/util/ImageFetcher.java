package com.tordenix.android.dmb.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread: memory cache first, then the cache directory,
 * then the image's URL. Each image is decoded down to the requested size. Subclasses may decode
 * other kinds of data by overriding processBitmap.
 */
public class ImageFetcher {

	private static final String TAG = LogUtils.makeLogTag(ImageFetcher.class);
	private static final int FADE_IN_TIME = 200;
	private static final int IO_TIMEOUT = 10 * 1000;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	protected Resources mResources;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	private boolean mFadeInBitmap = true;
	private volatile boolean mExitTasksEarly = false;
	private boolean mPauseWork = false;
	private final Object mPauseWorkLock = new Object();
	protected int mImageWidth;
	protected int mImageHeight;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		mResources = context.getResources();
		setImageSize(imageWidth, imageHeight);
	}

	public ImageFetcher(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	public void setImageSize(int width, int height) {
		mImageWidth = width;
		mImageHeight = height;
	}

	public void setImageSize(int size) {
		setImageSize(size, size);
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		mImageCache = ImageCache.getInstance(cacheParams);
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
		setPauseWork(false);
	}

	/** pausing (e.g. while a list flings) holds back decoding until it is resumed */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	public void loadImage(Object data, ImageView imageView, ImageView.ScaleType scaleType) {
		if (imageView != null && scaleType != null) {
			imageView.setScaleType(scaleType);
		}
		loadImage(data, imageView);
	}

	public void loadImage(final Object data, final ImageView imageView) {
		if (data == null || imageView == null) {
			return;
		}
		final String key = String.valueOf(data);
		BitmapDrawable value = mImageCache != null ? mImageCache.getBitmapFromMemCache(key) : null;
		imageView.setTag(com.tordenix.android.dmb.R.id.image_fetcher_data, key);
		if (value != null) {
			imageView.setImageDrawable(value);
			return;
		}
		imageView.setImageBitmap(mLoadingBitmap);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (mPauseWorkLock) {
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
				Bitmap bitmap = null;
				try {
					bitmap = processBitmap(data);
				} catch (Exception e) {
					LogUtils.LOGE(TAG, "processBitmap " + key, e);
				}
				final BitmapDrawable drawable = bitmap != null ? new BitmapDrawable(mResources, bitmap) : null;
				if (drawable != null && mImageCache != null) {
					mImageCache.addBitmapToCache(key, drawable);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// the view may have been given other data while this one loaded
						if (drawable != null && !mExitTasksEarly && key.equals(imageView.getTag(com.tordenix.android.dmb.R.id.image_fetcher_data))) {
							setImageDrawable(imageView, drawable);
						}
					}
				});
			}
		});
	}

	private void setImageDrawable(ImageView imageView, Drawable drawable) {
		if (mFadeInBitmap) {
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] {new ColorDrawable(0x00000000), drawable});
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Decodes the image named by data (a URL), taking it from the cache directory when it was
	 * fetched before. Runs on a worker thread.
	 */
	protected Bitmap processBitmap(Object data) {
		String url = String.valueOf(data);
		File file = mImageCache != null ? mImageCache.getBitmapFileFromDiskCache(url) : null;
		if (file != null) {
			return ImageResizer.decodeSampledBitmapFromFile(file, mImageWidth, mImageHeight);
		}
		file = download(url);
		if (file == null) {
			return null;
		}
		try {
			return ImageResizer.decodeSampledBitmapFromFile(file, mImageWidth, mImageHeight);
		} finally {
			file.delete();
		}
	}

	private File download(String urlString) {
		HttpURLConnection conn = null;
		File file = null;
		try {
			file = File.createTempFile("fetch", ".tmp");
			conn = (HttpURLConnection) new URL(urlString).openConnection();
			conn.setConnectTimeout(IO_TIMEOUT);
			conn.setReadTimeout(IO_TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				file.delete();
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return file;
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "download " + urlString + " - " + e);
			if (file != null) {
				file.delete();
			}
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}

	public void flushCache() {
		if (mImageCache != null) {
			mImageCache.flush();
		}
	}

	public void closeCache() {
		if (mImageCache != null) {
			mImageCache.close();
		}
	}
}
