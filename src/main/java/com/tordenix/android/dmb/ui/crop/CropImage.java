package com.tordenix.android.dmb.ui.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tordenix.android.dmb.util.LogUtils;

import java.io.FileOutputStream;

/**
 * Crops the image at "image-path" to the aspect "aspectX":"aspectY" (centred; the whole image
 * when no aspect is given) and saves it as JPEG to "save-path". Answers RESULT_OK when saved,
 * RESULT_CANCELED otherwise.
 */
public class CropImage extends Activity {
    private static final String TAG = LogUtils.makeLogTag(CropImage.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra("image-path");
        String savePath = getIntent().getStringExtra("save-path");
        int aspectX = getIntent().getIntExtra("aspectX", 0);
        int aspectY = getIntent().getIntExtra("aspectY", 0);

        int result = RESULT_CANCELED;
        Bitmap bitmap = imagePath != null ? BitmapFactory.decodeFile(imagePath) : null;
        if (bitmap != null && savePath != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                if (width * aspectY > height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(savePath);
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                result = RESULT_OK;
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "crop save failed", e);
            } finally {
                try {
                    if (out != null) out.close();
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }
            }
        }
        setResult(result);
        finish();
    }
}
