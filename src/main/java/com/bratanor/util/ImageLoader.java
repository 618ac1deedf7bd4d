package com.bratanor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;

import com.bratanor.http.HttpConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the ad's images (icons, ticker pictures) off the main thread and hands them over on the
 * main thread: into a button, or as one list to a BitmapsListener.
 */
public class ImageLoader {

	public interface BitmapsListener {
		/** One entry per requested URL, in order; null where a download failed. */
		void onBitmapsLoaded(ArrayList<Bitmap> bitmaps);
	}

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BitmapsListener listener;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void setListener(BitmapsListener listener) {
		this.listener = listener;
	}

	/** Downloads every URL and reports all of them at once to the listener. */
	public void download(final ArrayList<String> urls) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
				for (String url : urls) {
					bitmaps.add(fetch(url));
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onBitmapsLoaded(bitmaps);
						}
					}
				});
			}
		}, "BratanorImageLoader").start();
	}

	/** Downloads the image into the button; showDirectly makes the button visible once it has it. */
	public void loadImage(final String url, final ImageButton button, final boolean showDirectly) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						apply(bitmap, button, showDirectly);
					}
				});
			}
		}, "BratanorImageLoader").start();
	}

	/** Decodes an image sent inline (base64) into the button. */
	public void loadBase64Image(String base64, ImageButton button, boolean showDirectly) {
		if (base64 == null || base64.equals("")) {
			return;
		}
		try {
			byte[] data = Base64.decode(base64, Base64.DEFAULT);
			apply(BitmapFactory.decodeByteArray(data, 0, data.length), button, showDirectly);
		} catch (IllegalArgumentException e) {
			AdLog.error("loadBase64Image : " + e);
		}
	}

	@SuppressWarnings("deprecation")
	private void apply(Bitmap bitmap, ImageButton button, boolean showDirectly) {
		if (bitmap == null || button == null) {
			return;
		}
		button.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		if (showDirectly) {
			button.setVisibility(View.VISIBLE);
		}
	}

	private static Bitmap fetch(String url) {
		if (url == null || url.equals("")) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(HttpConfig.getTimeout());
			conn.setReadTimeout(HttpConfig.getTimeout());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			AdLog.error("image " + url + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
