/*
 * Holds a channel name and a watch start time, and turns the name into a ContentValues row.
 */
package com.tordenix.android.dmb.core.model;

import android.content.ContentValues;

public class WatchLiveChannel {

	private long watchStartTime;
	private String channelName;
	
	public WatchLiveChannel(){
		
	}
	
	public WatchLiveChannel(String channelName){
		this.channelName = channelName;
	}
	
	/**
	 * @return the watchStartTime
	 */
	public long getWatchStartTime() {
		return watchStartTime;
	}
	/**
	 * @param watchStartTime the watchStartTime to set
	 */
	public void setWatchStartTime(long watchStartTime) {
		this.watchStartTime = watchStartTime;
	}
	/**
	 * @return the channelName
	 */
	public String getChannelName() {
		return channelName;
	}
	/**
	 * @param channelName the channelName to set
	 */
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	
	public ContentValues toContentvalues(){
		ContentValues contentValues = new ContentValues();
		// The no-argument constructor leaves channelName null, which then goes into the row as
		// null.
		contentValues.put("channel_name", this.channelName);
		// The row's time is the clock at call time; the watchStartTime field is not read.
		contentValues.put("watch_start", System.currentTimeMillis());
		return contentValues;
	}
}
