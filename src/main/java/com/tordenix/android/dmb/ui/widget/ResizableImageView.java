/*
 * Image view that sizes itself to its image's aspect ratio, using the sizes from the parent's
 * measure specs. A bitmap stored by setImageBitmap takes precedence; otherwise the current
 * drawable's intrinsic size is used, and with neither, normal ImageView measuring applies.
 */
package com.tordenix.android.dmb.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;

/**
 * This is ImageView that adjustable width and height depending on bitmap
 */
public class ResizableImageView extends ImageView {

    private static final String TAG = "ResizableImageView";
    /**
     * Set only by setImageBitmap; when non-null, its dimensions drive onMeasure ahead of the
     * drawable.
     */
    private Bitmap mBitmap;

    public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor enables adjustViewBounds.
        setAdjustViewBounds(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (null != mBitmap) {
            int width;
            int height;
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Wide or square space fixes the height and scales the width, e.g. parent 1000x500
            // with a 400x300 bitmap gives ceil(500*400/300)=667 by 500; width is not clamped, so a
            // very wide image can measure wider than the parent.
            if (parentWidth >= parentHeight) {
                width = (int) Math.ceil(((float) parentHeight * mBitmap.getWidth()) / mBitmap.getHeight());
                height = parentHeight;
            } else {
                // Tall space fixes the width, e.g. parent 300x600 with a 400x300 bitmap gives
                // height ceil(300*300/400)=225.
                width = parentWidth;
                height = (int) Math.ceil(((float) width * mBitmap.getHeight()) / mBitmap.getWidth());
            }

            LOGD(TAG, "width - " + width + ", height" + height);
            setMeasuredDimension(width, height);
        } else if (null != getDrawable()) {
            Drawable d = getDrawable();
            int width;
            int height;
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Same ratio rule, using the drawable's intrinsic width and height.
            if (parentWidth >= parentHeight) {
                width = (int) Math.ceil(((float)parentHeight*d.getIntrinsicWidth()) / d.getIntrinsicHeight());
                height = parentHeight;
            } else {
                width = parentWidth;
                height = (int) Math.ceil(((float)width* d.getIntrinsicHeight()) / d.getIntrinsicWidth());
            }

            LOGD(TAG, "width - " + width + ", height" + height);
            setMeasuredDimension(width, height);
        } else {
            // With no image, default ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
