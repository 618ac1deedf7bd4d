/*
 * A request with method code 0 that turns response bytes into a Bitmap, optionally shrunk to fit a
 * maximum width and height under a given ScaleType. parseNetworkResponse decodes under one static
 * lock and turns an OutOfMemoryError into a ParseError. decodeResponse reads the image bounds
 * first, sizes each axis with computeTargetSize, decodes at a power-of-two sample size from
 * computeInSampleSize, and scales the result down further if it is still too large.
 * deliverResponse passes the bitmap to the listener.
 */
package com.kakao.adfit.common.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.widget.ImageView.ScaleType;

import com.kakao.adfit.common.network.DefaultRetryPolicy;
import com.kakao.adfit.common.network.NetworkLog;
import com.kakao.adfit.common.network.NetworkResponse;
import com.kakao.adfit.common.network.ParseError;
import com.kakao.adfit.common.network.Request;
import com.kakao.adfit.common.network.Response;

public class ImageRequest extends Request<Bitmap> {
	private static final int DEFAULT_TIMEOUT_MS = 1000;
	private static final int DEFAULT_MAX_RETRIES = 2;
	private static final float DEFAULT_BACKOFF_MULT = 2.0F;
	private final Response.Listener<Bitmap> listener;
	private final Config decodeConfig;
	private final int maxWidth;
	private final int maxHeight;
	private ScaleType scaleType;
	/**
	 * Static, so across all instances only one image decodes at a time, which limits peak bitmap
	 * memory.
	 */
	private static final Object DECODE_LOCK = new Object();

	public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, ScaleType scaleType, Config decodeConfig, Response.ErrorListener errorListener) {
		super(0, url, errorListener);
		// Uses the same values as the DEFAULT_ constants: a 1000 ms timeout, two retries and a
		// backoff multiplier of 2.0.
		this.setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2.0F));
		this.listener = listener;
		this.decodeConfig = decodeConfig;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.scaleType = scaleType;
	}

	@Deprecated
	public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, Config decodeConfig, Response.ErrorListener errorListener) {
		this(url, listener, maxWidth, maxHeight, ScaleType.CENTER_INSIDE, decodeConfig, errorListener);
	}

	@Override
	public Request.Priority getPriority() {
		return Priority.HIGH;
	}

	/**
	 * Called once per axis with the arguments swapped. For an actual size of 400x200 and a maximum
	 * of 100x100, CENTER_INSIDE gives width 100 and height 100/2 = 50, while CENTER_CROP gives
	 * width 100/0.5 = 200 and height 100, so the crop covers the whole box.
	 */
	private static int computeTargetSize(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ScaleType scaleType) {
		if (maxPrimary == 0 && maxSecondary == 0) {
			return actualPrimary;
		} else if (scaleType == ScaleType.FIT_XY) {
			// FIT_XY keeps no aspect ratio; each axis takes its own maximum, or the actual size
			// when that maximum is 0.
			return maxPrimary == 0 ? actualPrimary : maxPrimary;
		} else if (maxPrimary == 0) {
			// Only the other axis is limited, so this one follows the aspect ratio: actual 400x200
			// with secondary max 100 gives 400 * (100/200) = 200.
			return (int)((double)actualPrimary * ((double)maxSecondary / (double)actualSecondary));
		} else if (maxSecondary == 0) {
			return maxPrimary;
		} else {
			double ratio = (double)actualSecondary / (double)actualPrimary;
			if (scaleType == ScaleType.CENTER_CROP) {
				return (double)maxPrimary * ratio < (double)maxSecondary ? (int)((double)maxSecondary / ratio) : maxPrimary;
			} else {
				return (double)maxPrimary * ratio > (double)maxSecondary ? (int)((double)maxSecondary / ratio) : maxPrimary;
			}
		}
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		synchronized(DECODE_LOCK) {
			try {
				return this.decodeResponse(response);
			} catch (OutOfMemoryError error) {
				NetworkLog.e("Caught OOM for %d byte image, url=%s", new Object[]{response.data.length, this.getUrl()});
				return Response.error(new ParseError(error));
			}
		}
	}

	private Response<Bitmap> decodeResponse(NetworkResponse response) {
		byte[] data = response.data;
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap;
		// With no limits the image decodes at full size in the requested config.
		if (this.maxWidth == 0 && this.maxHeight == 0) {
			options.inPreferredConfig = this.decodeConfig;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} else {
			// The bounds-only pass fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int actualWidth = options.outWidth;
			int actualHeight = options.outHeight;
			int desiredWidth = computeTargetSize(this.maxWidth, this.maxHeight, actualWidth, actualHeight, this.scaleType);
			int desiredHeight = computeTargetSize(this.maxHeight, this.maxWidth, actualHeight, actualWidth, this.scaleType);
			options.inJustDecodeBounds = false;
			options.inSampleSize = computeInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// inSampleSize only shrinks by powers of two, so the decode can still be too large:
			// 400x200 aimed at 150x75 samples by 2 to 200x100 and is then scaled to 150x75,
			// recycling the intermediate bitmap.
			if (bitmap != null && (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight)) {
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
				bitmap.recycle();
				bitmap = scaledBitmap;
			}
		}

		// A null bitmap means the bytes could not be decoded and becomes a ParseError; on success
		// the cache entry comes from HttpHeaderParser.
		return bitmap == null ? Response.error(new ParseError(response)) : Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Bitmap response) {
		this.listener.onResponse(response);
	}

	static int computeInSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
		// The smaller ratio is used so that neither axis drops below its target: 400x200 aimed at
		// 150x75 gives min(2.67, 2.67), which yields a sample size of 2, and any ratio below 2
		// yields 1.
		double ratio = Math.min((double)actualWidth / (double)desiredWidth, (double)actualHeight / (double)desiredHeight);

		// largest power of two not above the ratio
		float sampleSize;
		for(sampleSize = 1.0F; (double)(2.0F * sampleSize) <= ratio; sampleSize *= 2.0F) {
			;
		}

		return (int)sampleSize;
	}
}
