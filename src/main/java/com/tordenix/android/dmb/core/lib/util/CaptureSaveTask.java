/*
 * Writes a captured bitmap to the file path carried with it, as a JPEG, on its own thread, then
 * reports the outcome through an optional listener. A caller builds the task with a CaptureBitmap
 * and, if it wants a result, a listener, then calls start(). run() passes the bitmap and path to
 * saveBitmapToJpg.
 */
package com.tordenix.android.dmb.core.lib.util;

import android.graphics.Bitmap;

import com.tordenix.android.dmb.core.lib.CaptureBitmap;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureSaveTask extends Thread {

	public static interface OnCaptureSaveListener {
		/**
		 * Result codes passed to onCaptureSaveListener: SUCCESS after a completed write, FAIL
		 * after an IOException.
		 */
		public static final int MSG_CAPTURE_SAVE_SUCCESS = 1;
		public static final int MSG_CAPTURE_SAVE_FAIL = 16;
		
		/**
		 * Called on the save thread, not the thread that started the task, so listeners that touch
		 * the UI must post back themselves.
		 */
		void onCaptureSaveListener(final int msgWhat);
	}
	
	private static final String TAG = "CaptureSaveTask";
	
	private CaptureBitmap captureBitmap;
	private OnCaptureSaveListener mListener;

	public CaptureSaveTask(CaptureBitmap captureBitmap) {
		this.captureBitmap = captureBitmap;
	}

	public CaptureSaveTask(CaptureBitmap captureBitmap, final OnCaptureSaveListener listener) {
		this.captureBitmap = captureBitmap;
		this.mListener = listener;
	}
	
	
	@Override
	public void run() {
		try {
			// With no capture nothing is written and the listener is never called, so a caller
			// waiting for a result gets none.
			if (captureBitmap != null) {
				saveBitmapToJpg(captureBitmap.getBitmap(), new File(captureBitmap.getPath()));
				if (mListener != null) {
					mListener.onCaptureSaveListener(OnCaptureSaveListener.MSG_CAPTURE_SAVE_SUCCESS);
				}
			}
		} catch (IOException e) {
			// Write errors end the thread after logging and telling the listener; no exception leaves run().
			LogUtils.LOGE(TAG, "", e);
			if (mListener != null) {
				mListener.onCaptureSaveListener(OnCaptureSaveListener.MSG_CAPTURE_SAVE_FAIL);
			}
		}
	}

	@Override
	public synchronized void start() {
		// Only delegates to Thread.start(); like any Thread, a second call throws
		// IllegalThreadStateException.
		super.start();
	}

	public static void saveBitmapToJpg(final Bitmap bitmap, final File dest) throws IOException {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			// Quality 100 is the highest JPEG quality setting; an existing file at dest is
			// overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			// out stays null only when opening dest threw, and that exception then propagates
			// unchanged; otherwise the stream is closed even if compress throws.
			if (out != null) {
				out.close();
			}
		}
	}

}
