/*
 * Stand-in for the TNK Factory ad SDK (old API), which is not served. Only the members the app
 * calls; a request reports "no ad" (onFailure) through the listener the app set.
 */
package com.tnkfactory.ad;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

/** A loaded native ad; the stand-in never loads one. */
public abstract class NativeAdItem {
    public abstract Bitmap getCoverImage();

    public abstract void attachLayout(ViewGroup container);

    public abstract void attachLayout(ViewGroup container, View clickView);
}
