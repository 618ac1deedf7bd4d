/*
 * Holds a fixed table of 21 channel frequencies, built once when the class loads, and hands it out
 * through one shared instance that newInstance returns.
 */
package com.tordenix.android.dmb.core.lib.lg;

import com.tordenix.android.dmb.core.lib.ChannelFrequency;
import com.tordenix.android.dmb.core.lib.ChannelFrequencyDB;

import java.util.ArrayList;

public class LGChannelFrequencyDB extends ChannelFrequencyDB {

	/**
	 * This runs before FREQ_BLOCK and list are initialized, so the constructor must not read
	 * either of them.
	 */
	private static ChannelFrequencyDB instance = new LGChannelFrequencyDB();
	
	private static final int[] FREQ_BLOCK = {
		133, 132, 131,
		123, 122, 121,
		113, 112, 111,
		103, 102, 101,
		 93,  92,  91,
		 83,  82,  81,
		 73,  72,  71,
	};
	
	static private final ArrayList<ChannelFrequency> list = new ArrayList<ChannelFrequency>();
	
	static {
		for (int freq : FREQ_BLOCK)
			list.add(new ChannelFrequency(freq));
	}
	
	private LGChannelFrequencyDB() {
		init();
	}
	
	private void init() {}
	
	@Override
	public ArrayList<ChannelFrequency> getChannelFrequencies() {
		return list;
	}
	
	@Override
	public int[] getFrequencies() {
		return FREQ_BLOCK;
	}

	public static ChannelFrequencyDB newInstance() {
		return instance;
	}

}
