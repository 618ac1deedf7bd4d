/*
 * Specializes ImageManager for live channel thumbnails by naming its own cache directory and log
 * tag and by cropping each bitmap passed to doAfterProcessBitmap. Loading, cache clearing and
 * sizing go straight to the base class, and the size setters also log the values they receive.
 */
package com.tordenix.android.dmb.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.tordenix.android.dmb.util.LogUtils;

public class ChannelLiveThumbnailManager extends ImageManager {

    private String TAG = getLOGTAG();

    public ChannelLiveThumbnailManager(FragmentActivity fragmentActivity) {
        super(fragmentActivity, 0);
    }

    public ChannelLiveThumbnailManager(FragmentActivity fragmentActivity, int imageThumbSize) {
        super(fragmentActivity, imageThumbSize);
    }

    @Override
    public String getImageCacheDir() {
        return "channel_live_thumbs";
    }

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ChannelLiveThumbnailManager.class);
    }

    @Override
    protected Bitmap doAfterProcessBitmap(Bitmap bitmap) {

        LogUtils.LOGD(TAG, "doAfterProcessBitmap " + bitmap);

        // Trims 20 pixels off the left and top edges only, so 320x240 becomes 300x220. A side of
        // 20 pixels or less gives a zero or negative size, which createBitmap rejects with an
        // exception.
        return bitmap != null ? Bitmap.createBitmap(bitmap, 20, 20, bitmap.getWidth() - 20, bitmap.getHeight() - 20) : bitmap;
    }

    @Override
    public void clearCache() {
        super.clearCache();
    }

    @Override
    public void loadImage(Object data, ImageView imageView) {
        super.loadImage(data, imageView);
    }

    @Override
    public void loadImage(Object data, ImageView imageView, ImageView.ScaleType scaleType) {
        super.loadImage(data, imageView, scaleType);
    }

    @Override
    public void setImageSize(int width, int height) {
        super.setImageSize(width, height);

        LogUtils.LOGD(TAG, "setImageSize(" + width + ", " + height + ")");
    }

    @Override
    public void setImageSize(int size) {
        super.setImageSize(size);

        LogUtils.LOGD(TAG, "setImageSize(" + size + ")");
    }
}
