package com.tordenix.android.dmb.core;

import androidx.fragment.app.FragmentActivity;

import com.tordenix.android.dmb.util.LogUtils;

/**
 * 입맛대로 Clip Long Touch Image(Thumbnail) 및 Load를 처리하거나 Caching을 이용 하기 위한 class.
 *
 * @see ImageManager
 */
public class ClipThumbnailManager extends ImageManager {
    /** The Constant TAG. */
    private static final String TAG = ClipThumbnailManager.class.getSimpleName();

    /**
     * Instantiates a new clip thumbnail manager.
     *
     * @param activity the activity
     */
    public ClipThumbnailManager(FragmentActivity activity) {
        // Passes 0 as the thumbnail size, then fixes the target at 320x180. The call goes through
        // the override below, so this size is also logged.
        super(activity, 0);
        setImageSize(DEFAULT_WIDTH_320, DEFAULT_HEIGHT_180); // Thumbnail
        // target
        // size
    }

    /**
     * Instantiates a new clip thumbnail manager.
     *
     * @param activity           the activity
     * @param imageThumbnailSize the image thumbnail size
     */
    public ClipThumbnailManager(FragmentActivity activity, int imageThumbnailSize) {
        super(activity, imageThumbnailSize);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordenix.android.dmb.core.ImageManager#setImageSize(int,
     * int)
     */
    @Override
    public void setImageSize(int width, int height) {
        super.setImageSize(width, height);

        LogUtils.LOGD(TAG, "setImageSize(" + width + ", " + height + ")");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordenix.android.dmb.core.ImageManager#getImageCacheDir()
     */
    @Override
    public String getImageCacheDir() {

        // Cache folder name for clip thumbnails. It differs from "commerce_image" in
        // TcGoodsThumbnailManager.
        return "clip_image";
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordenix.android.dmb.core.ImageManager#onResume()
     */
    @Override
    public void onResume() {
        // Both lifecycle hooks hand false to the parent's boolean variant.
        super.onResume(false);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordenix.android.dmb.core.ImageManager#onPause()
     */
    @Override
    public void onPause() {
        super.onPause(false);
    }

    /**
     * Preset width/height pairs. 480x270 and 320x180 are exactly 16:9, while 620x360 is about
     * 1.72:1. Only 320x180 is applied here.
     */
    public static int DEFAULT_WIDTH_620 = 620;
    public static int DEFAULT_HEIGHT_360 = 360;

    public static int DEFAULT_WIDTH_480 = 480;
    public static int DEFAULT_HEIGHT_270 = 270;

    public static int DEFAULT_WIDTH_320 = 320;
    public static int DEFAULT_HEIGHT_180 = 180;

}
