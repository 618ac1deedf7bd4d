/*
 * Stand-in for an obfuscated image-target type of the image library bundled in the Fennera ad SDK
 * (com.a, not available): receives a loaded image, the start of a load, or its failure.
 */
package com.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface d {
    void a(Bitmap bitmap, p.d from);

    void a(Drawable placeholder);

    void a(Exception e, Drawable errorDrawable);
}
