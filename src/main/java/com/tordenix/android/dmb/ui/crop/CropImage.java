package com.tordenix.android.dmb.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tordenix.android.dmb.util.LogUtils;

import java.io.FileOutputStream;

/**
 * Crops the picture at the "image-path" extra to the "aspectX":"aspectY" ratio (centred; 0 keeps
 * the whole picture) and writes it as JPEG to "save-path" (SDMBIntent.doCropImage). The result is
 * RESULT_OK with the save path as data, or RESULT_CANCELED when the picture can't be read or
 * written.
 */
public class CropImage extends Activity {
	private static final String TAG = LogUtils.makeLogTag(CropImage.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String imagePath = intent.getStringExtra("image-path");
		String savePath = intent.getStringExtra("save-path");
		int aspectX = intent.getIntExtra("aspectX", 0);
		int aspectY = intent.getIntExtra("aspectY", 0);

		Bitmap source = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
		if (source == null || savePath == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(savePath);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			setResult(RESULT_OK, new Intent().setAction(savePath));
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
			setResult(RESULT_CANCELED);
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception ignored) {
			}
		}
		finish();
	}
}
