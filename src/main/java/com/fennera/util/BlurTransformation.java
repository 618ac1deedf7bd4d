package com.fennera.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.p;

/**
 * Blurs an image for the popups' backgrounds: it is shrunk by the radius and scaled back up with
 * filtering, which spreads each pixel over about radius pixels.
 */
public class BlurTransformation implements p.g {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = Math.max(1, radius);
    }

    @Override
    public Bitmap a(Bitmap source) {
        int w = Math.max(1, source.getWidth() / radius);
        int h = Math.max(1, source.getHeight() / radius);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        if (small != source && small != blurred) {
            small.recycle();
        }
        return blurred;
    }
}
