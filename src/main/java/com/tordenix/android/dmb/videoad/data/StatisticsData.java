/*
 * Holds the start and end times of a video ad play as strings and passes them between Android
 * components as a Parcelable. The no-argument and Parcel constructors start both times as empty
 * strings. The two-argument constructor and the setters store whatever they are given, including
 * null.
 */
package com.tordenix.android.dmb.videoad.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StatisticsData implements Parcelable {

	private String mStartVideoDateTime;
	
	private String mEndVideoDateTime;
	
	////////////////////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////////////////////
	
	public StatisticsData() {
		mStartVideoDateTime = "";
		mEndVideoDateTime = "";
	}
	
	public StatisticsData(Parcel p) {
		// The defaults are set before the null check so that a missing parcel still yields empty
		// strings rather than null.
		mStartVideoDateTime = "";
		mEndVideoDateTime = "";
		
		if(p == null)
			return ;
		
		// Reads the start time, then the end time, matching writeToParcel. A field that was
		// written as null comes back null here, replacing the empty default.
		this.mStartVideoDateTime = p.readString();
		this.mEndVideoDateTime = p.readString();
	}

	/**
	 * Instantiates a new statistics data.
	 *
	 * @param pStartVideoDateTime the start video date time
	 * @param pEndVideoDateTime the end video date time
	 */
	public StatisticsData(String pStartVideoDateTime, String pEndVideoDateTime) {
		this.mStartVideoDateTime = pStartVideoDateTime;
		this.mEndVideoDateTime = pEndVideoDateTime;
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Public Method : Parcelable Method Override
	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if(dest == null) {
			return ;
		}
		
		// The start time goes first, then the end time; the Parcel constructor depends on this
		// order.
		dest.writeString(this.mStartVideoDateTime);
		dest.writeString(this.mEndVideoDateTime);
		
	}

	@Override
	public int describeContents() {
		// Zero because both fields are plain strings, with no file descriptors.
		return 0;
	}
	
	public static final Creator<StatisticsData> CREATOR = new Creator<StatisticsData>() {
		@Override
		public StatisticsData createFromParcel(Parcel source) {
			return new StatisticsData(source);
		}

		@Override
		public StatisticsData[] newArray(int size) {
			return new StatisticsData[size];
		}
	};
	
	////////////////////////////////////////////////////////////////////////////
	// Getter/Setter
	////////////////////////////////////////////////////////////////////////////

	public String getStartVideoDateTime() {
		return mStartVideoDateTime;
	}

	public void setStartVideoDateTime(String pStartVideoDateTime) {
		this.mStartVideoDateTime = pStartVideoDateTime;
	}

	public String getEndVideoDateTime() {
		return mEndVideoDateTime;
	}

	public void setEndVideoDateTime(String pEndVideoDateTime) {
		this.mEndVideoDateTime = pEndVideoDateTime;
	}
	
	@Override
	public String toString() {
		return "StatisticsData [mStartVideoDateTime=" + mStartVideoDateTime + ", mEndVideoDateTime=" + mEndVideoDateTime + "]";
	}
	
	
}
