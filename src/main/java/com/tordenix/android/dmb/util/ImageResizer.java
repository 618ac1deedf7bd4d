package com.tordenix.android.dmb.util;

import android.graphics.BitmapFactory;

/**
 * Sampling of bitmaps decoded for a requested size.
 */
public class ImageResizer {

    /**
     * The largest power of two that keeps both sides at or above the requested size (1 when
     * nothing was requested or the image is smaller).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
