/*
 * Loads bitmaps through a request queue on the main thread, checking the cache first and sharing
 * one network request among all callers that ask for the same URL, size and scale type. loadImage
 * builds a cache key and either answers from the cache at once or adds an ImageContainer to the
 * group for that key in inFlight; only the first caller for a key issues a request. When the
 * request finishes, onBitmapLoaded or onImageError moves the group from inFlight to batched, and
 * deliverBatch posts one delayed runnable that delivers every batched group together and then
 * empties batched. ImageContainer.cancelRequest takes a caller out of either map and cancels the
 * network request when its last caller leaves.
 */
package com.kakao.adfit.common.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.kakao.adfit.common.network.Request;
import com.kakao.adfit.common.network.RequestError;
import com.kakao.adfit.common.network.RequestQueue;
import com.kakao.adfit.common.network.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class ImageLoader2 {
	private final ImageCache2 imageCache;
	private final RequestQueue requestQueue;
	/**
	 * Milliseconds the main handler waits before delivering finished groups, so results that
	 * complete within that window go out in a single pass.
	 */
	private int batchDelayMs = 100;
	/**
	 * Cache key to the group whose request has not finished yet; at most one request is
	 * outstanding per key.
	 */
	private final HashMap<String, BatchedRequest> inFlight;
	/**
	 * Finished groups, with a bitmap or an error, waiting for the posted delivery runnable.
	 */
	private final HashMap<String, BatchedRequest> batched;
	private final Handler mainHandler;
	/**
	 * Non-null while a delivery runnable is posted; deliverBatch checks it so that only one
	 * runnable is posted at a time.
	 */
	private Runnable pendingRunnable;

	/**
	 * A zero resource id means leave the view unchanged; a null bitmap, as in the immediate
	 * placeholder call from loadImage, shows the default image.
	 */
	public static ImageListener createListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
		return new ImageListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}

			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					view.setImageBitmap(response.getBitmap());
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}

			}
		};
	}

	public ImageLoader2(RequestQueue requestQueue, ImageCache2 imageCache) {
		this.inFlight = new HashMap();
		this.batched = new HashMap();
		// Delivery runs on the main looper, the same thread checkMainThread demands of callers,
		// because the two HashMaps are not synchronized.
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.requestQueue = requestQueue;
		this.imageCache = imageCache;
	}

	public boolean isCached(String requestUrl, int maxWidth, int maxHeight) {
		return this.isCached(requestUrl, maxWidth, maxHeight, ScaleType.CENTER_INSIDE);
	}

	public boolean isCached(String requestUrl, int maxWidth, int maxHeight, ScaleType scaleType) {
		this.checkMainThread();
		// Size and scale type are part of the key, so one URL requested at two sizes is fetched
		// and cached twice.
		String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
		return this.imageCache.getBitmap(cacheKey) != null;
	}

	public ImageContainer loadImage(String requestUrl, ImageListener listener) {
		return this.loadImage(requestUrl, listener, 0, 0);
	}

	public ImageContainer loadImage(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
		return this.loadImage(requestUrl, listener, maxWidth, maxHeight, ScaleType.CENTER_INSIDE);
	}

	public ImageContainer loadImage(String requestUrl, final ImageListener listener, int maxWidth, int maxHeight, ScaleType scaleType) {
		this.checkMainThread();
		final String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
		Bitmap cachedBitmap = this.imageCache.getBitmap(cacheKey);
		ImageContainer container;
		if (cachedBitmap != null) {
			// A cache hit gets a container with no key and no listener, so cancelRequest does
			// nothing for it and batch delivery never sees it.
			container = new ImageContainer(cachedBitmap, requestUrl, (String)null, (ImageListener)null);
			listener.onResponse(container, true);
			return container;
		} else {
			container = new ImageContainer((Bitmap)null, requestUrl, cacheKey, listener);
			// The listener is called at once with a null bitmap and isImmediate true, before any
			// network work, so a placeholder can be shown.
			listener.onResponse(container, true);
			// If another caller is already fetching this key, the new container joins that group
			// instead of starting a second request.
			BatchedRequest pending = (BatchedRequest)this.inFlight.get(cacheKey);
			if (pending != null) {
				pending.addContainer(container);
				return container;
			} else {
				Request<Bitmap> request = this.makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
				this.requestQueue.add(request);
				this.inFlight.put(cacheKey, new BatchedRequest(request, container));
				return container;
			}
		}
	}

	/**
	 * Overridable factory; it decodes as RGB_565 and sends the result or the error back through
	 * the cache key captured here.
	 */
	protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ScaleType scaleType, final String cacheKey) {
		return new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				ImageLoader2.this.onBitmapLoaded(cacheKey, response);
			}
		}, maxWidth, maxHeight, scaleType, Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				ImageLoader2.this.onImageError(cacheKey, error);
			}
		});
	}

	/**
	 * Only later posts use the new value; a runnable that is already posted keeps the delay it was
	 * posted with.
	 */
	public void setBatchDelay(int newBatchDelayMs) {
		this.batchDelayMs = newBatchDelayMs;
	}

	protected void onBitmapLoaded(String cacheKey, Bitmap bitmap) {
		// The bitmap is cached before listeners are notified, so a loadImage call during the batch
		// delay gets a cache hit.
		this.imageCache.putBitmap(cacheKey, bitmap);
		// A null here means every caller cancelled and the group was removed; the bitmap stays
		// cached but nothing is delivered.
		BatchedRequest request = (BatchedRequest)this.inFlight.remove(cacheKey);
		if (request != null) {
			request.responseBitmap = bitmap;
			this.deliverBatch(cacheKey, request);
		}

	}

	/**
	 * Errors are not cached, so a later loadImage for the same key starts a new request.
	 */
	protected void onImageError(String cacheKey, RequestError error) {
		BatchedRequest request = (BatchedRequest)this.inFlight.remove(cacheKey);
		if (request != null) {
			request.setError(error);
			this.deliverBatch(cacheKey, request);
		}

	}

	/**
	 * With the default 100 ms delay, groups finishing at 0 ms and at 40 ms both reach their
	 * listeners in the runnable that runs at about 100 ms.
	 */
	private void deliverBatch(String cacheKey, BatchedRequest request) {
		this.batched.put(cacheKey, request);
		if (this.pendingRunnable == null) {
			this.pendingRunnable = new Runnable() {
				@Override
				public void run() {
					Iterator batchIterator = ImageLoader2.this.batched.values().iterator();

					while(true) {
						while(batchIterator.hasNext()) {
							BatchedRequest batch = (BatchedRequest)batchIterator.next();
							Iterator containerIterator = batch.containers.iterator();

							while(containerIterator.hasNext()) {
								ImageContainer container = (ImageContainer)containerIterator.next();
								if (container.listener != null) {
									// On success the shared bitmap is copied into each container
									// before onResponse with isImmediate false; on error every
									// listener in the group gets the same error.
									if (batch.getError() == null) {
										container.bitmap = batch.responseBitmap;
										container.listener.onResponse(container, false);
									} else {
										container.listener.onErrorResponse(batch.getError());
									}
								}
							}
						}

						// Clearing and nulling happen after all listeners have run, so the next
						// deliverBatch posts a new runnable.
						ImageLoader2.this.batched.clear();
						ImageLoader2.this.pendingRunnable = null;
						return;
					}
				}
			};
			this.mainHandler.postDelayed(this.pendingRunnable, (long)this.batchDelayMs);
		}

	}

	private void checkMainThread() {
		// A thread without a looper gets null from myLooper and also fails this check.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
		}
	}

	/**
	 * For url "a.png" at 100x50 the key is "#W100#H50#S" followed by the scale type's ordinal and
	 * then "a.png"; 12 is only the starting capacity, and the builder grows as needed.
	 */
	private static String getCacheKey(String url, int maxWidth, int maxHeight, ScaleType scaleType) {
		StringBuilder builder = new StringBuilder(12 + url.length());
		builder.append("#W").append(maxWidth).append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(url);
		return builder.toString();
	}

	/**
	 * The loader passes the composite cache key, not the plain URL, as the string argument.
	 */
	public static interface ImageCache2 {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	public class ImageContainer {
		private Bitmap bitmap;
		private final ImageListener listener;
		private final String cacheKey;
		private final String requestUrl;

		public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
			this.bitmap = bitmap;
			this.requestUrl = requestUrl;
			this.cacheKey = cacheKey;
			this.listener = listener;
		}

		/**
		 * While the request is in flight, removing the last container cancels it and drops the
		 * group, so onBitmapLoaded later finds nothing. After the request finishes but before
		 * delivery, the container is taken out of the batched group, and an empty group is
		 * dropped. A cache-hit container has a null listener and is skipped.
		 */
		public void cancelRequest() {
			if (this.listener != null) {
				BatchedRequest request = (BatchedRequest)ImageLoader2.this.inFlight.get(this.cacheKey);
				if (request != null) {
					boolean canceled = request.removeContainer(this);
					if (canceled) {
						ImageLoader2.this.inFlight.remove(this.cacheKey);
					}
				} else {
					request = (BatchedRequest)ImageLoader2.this.batched.get(this.cacheKey);
					if (request != null) {
						request.removeContainer(this);
						if (request.containers.size() == 0) {
							ImageLoader2.this.batched.remove(this.cacheKey);
						}
					}

				}
			}
		}

		public Bitmap getBitmap() {
			return this.bitmap;
		}

		public String getRequestUrl() {
			return this.requestUrl;
		}
	}

	/**
	 * One network request plus the containers waiting on it; a non-null error selects the error
	 * path at delivery.
	 */
	private class BatchedRequest {
		private final Request<?> request;
		private Bitmap responseBitmap;
		private RequestError error;
		private final LinkedList<ImageContainer> containers;

		public BatchedRequest(Request<?> request, ImageContainer container) {
			this.containers = new LinkedList();
			this.request = request;
			this.containers.add(container);
		}

		public void setError(RequestError error) {
			this.error = error;
		}

		public RequestError getError() {
			return this.error;
		}

		public void addContainer(ImageContainer container) {
			this.containers.add(container);
		}

		/**
		 * Cancels the underlying request once no containers remain; on the batched path the
		 * request has already finished, and the caller ignores the result.
		 */
		public boolean removeContainer(ImageContainer container) {
			this.containers.remove(container);
			if (this.containers.size() == 0) {
				this.request.cancel();
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * onResponse can fire twice per load: once immediately with isImmediate true and again on
	 * delivery with false.
	 */
	public interface ImageListener extends Response.ErrorListener {
		void onResponse(ImageContainer response, boolean isImmediate);
	}
}
