package com.tordenix.android.dmb.core;

import androidx.fragment.app.FragmentActivity;

import com.tordenix.android.dmb.util.LogUtils;

/**
 * 입맛대로 Tc Goods(Tc Video 영역) Long Touch Image(Thumbnail) 및 Load를 처리하거나 Caching 을 이용 하기 위한 class.
 *
 * @see ImageManager
 */
public class TcGoodsThumbnailManager extends ImageManager {
    /** The Constant TAG. */
    private static final String TAG = TcGoodsThumbnailManager.class.getSimpleName();

    /**
     * Unlike ClipThumbnailManager, no default size is set after passing 0.
     */
    public TcGoodsThumbnailManager(FragmentActivity activity) {
        super(activity, 0);
    }

    public TcGoodsThumbnailManager(FragmentActivity activity, int imageThumbnailSize) {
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
        // Cache folder name for goods thumbnails. It differs from "clip_image" in
        // ClipThumbnailManager.
        return "commerce_image";
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordenix.android.dmb.core.ImageManager#onResume()
     */
    @Override
    public void onResume() {
        // Same false flag as ClipThumbnailManager; onPause uses it too.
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
}
