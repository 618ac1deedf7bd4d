/*
 * Gives access to the helper's ChannelImageManager2.
 */
package com.tordenix.android.dmb.ui.helper;

import com.tordenix.android.dmb.core.ChannelImageManager2;

public interface IDMBUIHelper {

	public abstract ChannelImageManager2 getChannelImageManager();

}
