/*
 * Abstract source of channel frequencies, given as plain ints or as ChannelFrequency objects.
 */
package com.tordenix.android.dmb.core.lib;

import java.util.ArrayList;

public abstract class ChannelFrequencyDB{
	
	public abstract int[] getFrequencies();

	public abstract ArrayList<ChannelFrequency> getChannelFrequencies();
}
