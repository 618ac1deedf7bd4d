/*
 * Downloads one image at a time on a private worker thread and sets it on the ImageView from the
 * main thread. displayImage records the URL as current and shows the stub first. A result is
 * applied and reported only if its URL is still current, so a newer call or clear() silences older
 * downloads. The callback reports success or failure once per delivered result.
 */
package com.tordenix.android.dmb.videoad.net.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tordenix.android.dmb.videoad.utils.TL;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a video ad's thumbnail from its URL into an ImageView. The stub resource is shown while it
 * loads and when it fails; the callback tells the ad view whether the thumbnail came.
 */
public class ImageLoader {

	private static final String TAG = ImageLoader.class.getSimpleName();
	private static final int TIMEOUT_MS = 10000;

	public interface OnThumbnailCallback {
		void OnCompleteLoadThumbnail();
		void OnErrorLoadThumbnail();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * One thread, so downloads run in the order they were asked.
	 */
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private int mStubId = 0;
	private OnThumbnailCallback mOnThumbnailCallback = null;
	/** the URL last asked for; an older answer that comes late is dropped */
	private volatile String mCurrentUrl = null;

	public ImageLoader(Context pContext) {
	}

	public void setStubId(int pStubId) {
		mStubId = pStubId;
	}

	public void setOnThumbnailCallback(OnThumbnailCallback pCallback) {
		mOnThumbnailCallback = pCallback;
	}

	public void displayImage(final String pUrl, final ImageView pImageView) {
		TL.D(TAG, "displayImage() :: pUrl - " + pUrl);
		if (pImageView == null || mExecutor == null) {
			return;
		}
		mCurrentUrl = pUrl;
		if (mStubId != 0) {
			pImageView.setImageResource(mStubId);
		}
		if (pUrl == null || pUrl.length() == 0) {
			// A null or empty URL reports failure at once on the calling thread, with the stub
			// left in place.
			notifyResult(false);
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap vBitmap = download(pUrl);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A stale result neither touches the view nor calls the callback.
						if (!pUrl.equals(mCurrentUrl)) {
							return;
						}
						if (vBitmap != null) {
							pImageView.setImageBitmap(vBitmap);
						}
						notifyResult(vBitmap != null);
					}
				});
			}
		});
	}

	private Bitmap download(String pUrl) {
		HttpURLConnection vConn = null;
		try {
			vConn = (HttpURLConnection) new URL(com.tordenix.android.dmb.network.ServerHost.url(pUrl)).openConnection();
			vConn.setConnectTimeout(TIMEOUT_MS);
			vConn.setReadTimeout(TIMEOUT_MS);
			// A non-200 answer counts as failure, like an exception or an undecodable body.
			if (vConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				TL.E(TAG, "download() :: response - " + vConn.getResponseCode());
				return null;
			}
			InputStream vIn = vConn.getInputStream();
			try {
				return BitmapFactory.decodeStream(vIn);
			} finally {
				vIn.close();
			}
		} catch (Exception e) {
			TL.E(TAG, "download() occurred Exception!", e);
			return null;
		} finally {
			if (vConn != null) {
				vConn.disconnect();
			}
		}
	}

	private void notifyResult(boolean pIsLoaded) {
		if (mOnThumbnailCallback == null) {
			return;
		}
		if (pIsLoaded) {
			mOnThumbnailCallback.OnCompleteLoadThumbnail();
		} else {
			mOnThumbnailCallback.OnErrorLoadThumbnail();
		}
	}

	public void clear() {
		// Clearing the URL makes any result already posted to the main thread fail its check and
		// be dropped.
		mCurrentUrl = null;
		mOnThumbnailCallback = null;
		if (mExecutor != null) {
			// shutdownNow interrupts a running download and drops queued ones; with the executor
			// null, later displayImage calls return at once.
			mExecutor.shutdownNow();
			mExecutor = null;
		}
	}
}
