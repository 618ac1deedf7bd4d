package com.tordenix.android.dmb.core;

import androidx.fragment.app.FragmentActivity;

/**
 * {@link ImageManager} class for profiles
 */
public class ProfileImageManager extends ImageManager {

	public ProfileImageManager(FragmentActivity activity, int imageSize) {
		super(activity, imageSize);
	}

	/**
	 * instead of cache path
	 */
	@Override
	public String getImageCacheDir() {
		// Called from the base constructor; it returns a bare name, not an absolute path.
		return "profile_thumbs";
	}
}
