/*
 * Selects one category's programs from a day's schedule across the given channels. filter keeps
 * only the channels that dayEpg has lists for, then walks them in channel order collecting
 * matches.
 */
package com.tordenix.android.dmb.core.model;

import java.util.ArrayList;

public class ProgramsFilter {

	private String category;
	
	private DayEpg dayEpg;
	
	private ArrayList<Programs> programs;
	private ArrayList<DMBChannel> channels;
	
	public ProgramsFilter(String category, ArrayList<DMBChannel> channels, DayEpg dayEpg) {
		this.category = category;
		this.dayEpg = dayEpg;
		this.channels = channels;
	}
	
	public ArrayList<Program> filter(){
		// Returns null, not an empty list, when there is no schedule.
		if(this.dayEpg == null || this.dayEpg.getChs() == null){
			return null;
		}
		
		this.removeDMBChannelsNotScanned();
		
		ArrayList<Program> ret = new ArrayList<Program>();
		
		for(Programs eachList : this.programs){
			add(eachList.getCh(), ret, eachList.getP());
		}
		
		return ret;		
	}
	
	private void removeDMBChannelsNotScanned() {
		ArrayList<Programs> programs = new ArrayList<Programs>();
		
		for(DMBChannel channel : this.channels){
			Programs p = this.dayEpg.getPrograms(channel.getSyncId());
			if(p != null){
				programs.add(p);
			}
		}
		this.programs = programs;
	}
	
	
	
	private void add(String channelName, ArrayList<Program> results, ArrayList<Program> ret){
		for(Program program : ret){
			if(program.getC().equals(this.category)){
				// Changes the shared Program object itself, writing the channel name into its sync
				// id.
				program.setSyncID(channelName);
				results.add(program);
			}
		}
	}
}
