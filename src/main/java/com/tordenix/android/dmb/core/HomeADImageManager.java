package com.tordenix.android.dmb.core;

import androidx.fragment.app.FragmentActivity;

import com.tordenix.android.dmb.util.LogUtils;

/**
 * {@link ImageManager} for the home screen's ad images, cached under "home_ad_thumbs". The home
 * screen resumes and destroys it with its own lifecycle.
 */
public class HomeADImageManager extends ImageManager {

    public HomeADImageManager(FragmentActivity activity) {
        super(activity, 0);
    }

    @Override
    public String getImageCacheDir() {
        return "home_ad_thumbs";
    }

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(HomeADImageManager.class);
    }
}
