package com.bratanor.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pictures of the extension buttons, by button id: one frame for a still picture, several for
 * an animation. Frames come inline (base64) and are decoded when first drawn; load() decodes all
 * of them ahead on a worker thread so an animation does not stall the playback timer.
 */
public class ExtensionBitmap {
	private final HashMap<String, ArrayList<String>> encoded = new HashMap<String, ArrayList<String>>();
	private final HashMap<String, Bitmap[]> decoded = new HashMap<String, Bitmap[]>();

	public void addFrame(String id, String base64) {
		if (base64 == null || base64.equals("")) {
			return;
		}
		ArrayList<String> frames = encoded.get(id);
		if (frames == null) {
			frames = new ArrayList<String>();
			encoded.put(id, frames);
		}
		frames.add(base64);
	}

	public boolean isAnimated() {
		for (ArrayList<String> frames : encoded.values()) {
			if (frames.size() > 1) {
				return true;
			}
		}
		return false;
	}

	public void load(Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String id : encoded.keySet()) {
					for (int i = 0; i < getFrameCount(id); i++) {
						getFrame(id, i);
					}
				}
			}
		}, "BratanorExtensionBitmap").start();
	}

	public int getFrameCount(String id) {
		ArrayList<String> frames = encoded.get(id);
		return frames == null ? 0 : frames.size();
	}

	/** The frame, or null when the button has none or it does not decode. */
	public synchronized Bitmap getFrame(String id, int index) {
		if (index < 0 || index >= getFrameCount(id)) {
			return null;
		}
		Bitmap[] frames = decoded.get(id);
		if (frames == null) {
			frames = new Bitmap[getFrameCount(id)];
			decoded.put(id, frames);
		}
		if (frames[index] == null) {
			try {
				byte[] data = Base64.decode(encoded.get(id).get(index), Base64.DEFAULT);
				frames[index] = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		return frames[index];
	}
}
