/*
 * Holds the result code and message that the API returns, mapped from the JSON keys result_code
 * and result_msg, and lets that pair travel between Android components as a Parcelable. The Parcel
 * constructor, reached through CREATOR, rebuilds an instance by reading the two strings in the
 * same order that writeToParcel writes them.
 */
package com.tordenix.android.dmb.videoad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description: API 응답 기본 클래스<br>
 */
public class BaseResData implements Parcelable {

	/**
	 * API 응답 코드. 정상 일 경우 "S".
	 */
	@SerializedName("result_code")
	private String mResultCode;

	/**
	 * API 응답 메시지
	 */
	@SerializedName("result_msg")
	private String mResultMsg;

	////////////////////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////////////////////
	
	public BaseResData() {}
	
	public BaseResData(Parcel p) {
		// Delegates to readToParcel, so a null parcel yields an object whose code and message both
		// stay null.
		this.readToParcel(p);
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Public Method : Parcelable Method Override
	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if(dest == null) {
			return ;
		}
		
		// The code is written first and the message second, and readToParcel reads them in that
		// order; swapping either side would put the message into the result code.
		dest.writeString(this.mResultCode);
		dest.writeString(this.mResultMsg);
	}

	/**
	 * Android calls createFromParcel to rebuild an instance; newArray only allocates an array of
	 * the requested size, with every slot null.
	 */
	public static final Creator<BaseResData> CREATOR = new Creator<BaseResData>() {
		public BaseResData createFromParcel(Parcel source) {
			return new BaseResData(source);
		}

		public BaseResData[] newArray(int size) {
			return new BaseResData[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero because the only fields are two strings, with no file descriptors.
		return 0;
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Private Method
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * read parcel
	 *
	 * @param p the parcel
	 */
	private void readToParcel(Parcel p) {
		if(p == null)
			return ;
		
		this.mResultCode = p.readString();
		this.mResultMsg = p.readString();
		
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Getter/Setter
	////////////////////////////////////////////////////////////////////////////

	public String getResultCode() {
		return mResultCode;
	}

	public void setResultCode(String pResultCode) {
		this.mResultCode = pResultCode;
	}

	public String getResultMsg() {
		return mResultMsg;
	}

	public void setResultMsg(String pResultMsg) {
		this.mResultMsg = pResultMsg;
	}
	
	@Override
	public String toString() {
		return "BaseResData{" +
				"mResultCode='" + mResultCode + '\'' +
				", mResultMsg='" + mResultMsg + '\'' +
				'}';
	}
}
