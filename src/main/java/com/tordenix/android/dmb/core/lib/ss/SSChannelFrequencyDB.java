/*
 * Keeps fixed tables of channel frequency values in shared static lists, built once when the class
 * loads, and hands out one shared instance. The national table, in array and list form, is what
 * the overrides return; the NBT and metropolitan lists hold hand-picked entries that also appear
 * in it.
 */
package com.tordenix.android.dmb.core.lib.ss;

import com.tordenix.android.dmb.core.lib.ChannelFrequency;
import com.tordenix.android.dmb.core.lib.ChannelFrequencyDB;

import java.util.ArrayList;

public class SSChannelFrequencyDB extends ChannelFrequencyDB {

	/**
	 * Created during class initialization and returned by every newInstance call.
	 */
	private static ChannelFrequencyDB _this = new SSChannelFrequencyDB();
	
	public final static ArrayList<ChannelFrequency> metropolitanFrequency =  new ArrayList<ChannelFrequency>();	
	public final static ArrayList<ChannelFrequency> nationalFrequency =  new ArrayList<ChannelFrequency>();
	public final static ArrayList<ChannelFrequency> NBTFrequency =  new ArrayList<ChannelFrequency>();
	
	/**
	 * Left empty; the metropolitan list is filled entry by entry in the static block instead.
	 */
	private static final int[] metropolitanFrequencyArray = {
	}; 
	private static final int[] nationalFrequencyArray = { 
		175280000, 177008000, 178736000, 181280000, 183008000, 184736000, 187280000, 189008000, 
		190736000, 193280000, 195008000, 196736000, 199280000, 201008000, 202736000, 205280000,
		207008000, 208736000, 211280000, 213008000, 214736000
	};
			
	static {
		// Wraps each value in array order, so list index i matches array index i across all 21
		// entries.
		for (int i = 0; i < nationalFrequencyArray.length; i++) 
			nationalFrequency.add(new ChannelFrequency(nationalFrequencyArray[i]));
		
		// Its one entry is also national entry 11 (index 10).
		NBTFrequency.add(new ChannelFrequency(195008000));
				
		metropolitanFrequency.add(new ChannelFrequency(181280000));
		metropolitanFrequency.add(new ChannelFrequency(183008000));
		metropolitanFrequency.add(new ChannelFrequency(184736000));
		metropolitanFrequency.add(new ChannelFrequency(205280000));

		metropolitanFrequency.add(new ChannelFrequency(207008000));
		metropolitanFrequency.add(new ChannelFrequency(208736000));
	} 
	
	@Override
	public ArrayList<ChannelFrequency> getChannelFrequencies() {
		// Returns the shared list itself, so a caller's changes are seen by every later caller.
		return nationalFrequency;
	}
		
	
	public static ArrayList<ChannelFrequency> getNBTfrequency() {
		return NBTFrequency;
	}
		
	
	
	@Override 
	public int[] getFrequencies() {
		// Returns the private array itself; writing into it does not change the list already built
		// from it.
		return nationalFrequencyArray;
	}
	
	/**
	 * Always the same object, not a new one.
	 */
	public static ChannelFrequencyDB newInstance() {
		return _this;
	}
}
