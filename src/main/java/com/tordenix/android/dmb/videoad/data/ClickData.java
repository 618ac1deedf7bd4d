/*
 * Carries the details of an ad click as four strings (link type, link URL, title and content) and
 * passes them between Android components as a Parcelable. The values come from the four-argument
 * constructor or the setters. The Parcel constructor, reached through CREATOR, reads them back in
 * the exact order that writeToParcel writes them.
 */
package com.tordenix.android.dmb.videoad.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ClickData implements Parcelable {

	private String mAdLinkType;
	
	private String mAdLinkUrl;
	
	private String mAdTitle;
	
	private String mAdContent;
	
	////////////////////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////////////////////
	
	public ClickData() {
	}

	/**
	 * Instantiates a new advertisement click data.
	 *
	 * @param pAdLinkType the ad link type
	 * @param pAdLinkUrl the ad link url
	 * @param pAdTitle the ad title
	 * @param pAdContent the ad content
	 */
	public ClickData(String pAdLinkType, String pAdLinkUrl, String pAdTitle, String pAdContent) {
		this.mAdLinkType = pAdLinkType;
		this.mAdLinkUrl = pAdLinkUrl;
		this.mAdTitle = pAdTitle;
		this.mAdContent = pAdContent;
	}
	
	/**
	 * Instantiates a new click data.
	 *
	 * @param p the parcel
	 */
	public ClickData(Parcel p) {
		// With no parcel to read, all four fields stay null, the same state the no-argument
		// constructor gives.
		if(p == null) {
			return ;
		}
		
		// The order must match writeToParcel: link type, link URL, title, content. A new field has
		// to be added at the same position on both sides, or every later field shifts into the
		// wrong member.
		this.mAdLinkType = p.readString();
		this.mAdLinkUrl = p.readString();
		this.mAdTitle = p.readString();
		this.mAdContent = p.readString();
		
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Public Method : Parcelable Method Override
	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null destination is skipped silently, so nothing is written and no exception reaches
		// the caller.
		if(dest == null) {
			return ;
		}
		
		dest.writeString(this.mAdLinkType);
		dest.writeString(this.mAdLinkUrl);
		dest.writeString(this.mAdTitle);
		dest.writeString(this.mAdContent);
	}

	@Override
	public int describeContents() {
		// Zero because the four fields are plain strings, with no file descriptors.
		return 0;
	}
	
	/**
	 * Used by Android to rebuild a ClickData from a parcel through the Parcel constructor;
	 * newArray only allocates an array of null slots.
	 */
	public static final Creator<ClickData> CREATOR = new Creator<ClickData>() {
		@Override
		public ClickData createFromParcel(Parcel source) {
			return new ClickData(source);
		}

		@Override
		public ClickData[] newArray(int size) {
			return new ClickData[size];
		}
	};
	
	////////////////////////////////////////////////////////////////////////////
	// Getter/Setter
	////////////////////////////////////////////////////////////////////////////
	
	public String getAdLinkType() {
		return mAdLinkType;
	}

	public void setAdLinkType(String pAdLinkType) {
		this.mAdLinkType = pAdLinkType;
	}

	public String getAdLinkUrl() {
		return mAdLinkUrl;
	}

	public void setAdLinkUrl(String pAdLinkUrl) {
		this.mAdLinkUrl = pAdLinkUrl;
	}

	public String getAdTitle() {
		return mAdTitle;
	}

	public void setAdTitle(String pAdTitle) {
		this.mAdTitle = pAdTitle;
	}

	public String getAdContent() {
		return mAdContent;
	}

	public void setAdContent(String pAdContent) {
		this.mAdContent = pAdContent;
	}
	
	@Override
	public String toString() {
		return "ClickData{" +
				"mAdLinkType='" + mAdLinkType + '\'' +
				", mAdLinkUrl='" + mAdLinkUrl + '\'' +
				", mAdTitle='" + mAdTitle + '\'' +
				", mAdContent='" + mAdContent + '\'' +
				'}';
	}
	
}
