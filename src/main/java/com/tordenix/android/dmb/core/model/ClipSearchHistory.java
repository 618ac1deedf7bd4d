/*
 * Holds one clip search entry: the search text and its time, both kept as plain strings with no
 * parsing or validation.
 */
package com.tordenix.android.dmb.core.model;

public class ClipSearchHistory {
	private String mSearchHistrory;
	private String mSearchTime;
	
	public String getmSearchHistrory() {
		return mSearchHistrory;
	}
	public void setmSearchHistrory(String mSearchHistrory) {
		this.mSearchHistrory = mSearchHistrory;
	}
	public String getmSearchTime() {
		return mSearchTime;
	}
	public void setmSearchTime(String mSearchTime) {
		this.mSearchTime = mSearchTime;
	}

}
