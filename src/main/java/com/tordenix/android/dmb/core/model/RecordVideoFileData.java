/*
 * Holds the metadata of one recorded video file (location, name, extension, HD flag, channel,
 * program, recording date and time, playing time, thumbnail path) plus a delete-selection flag. It
 * crosses Android component boundaries as a Parcelable and converts to a JSONObject or to
 * ContentValues keyed by rec_* names. The constructors and setters turn null strings into "" or
 * ignore them, so strings stay non-null until destroy() nulls them or a Parcel supplies null.
 */
package com.tordenix.android.dmb.core.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.tordenix.android.dmb.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordVideoFileData implements Parcelable {

	private static final String TAG = RecordVideoFileData.class.getSimpleName();

	/**
	 * Required by Parcelable; createFromParcel rebuilds an instance through the Parcel
	 * constructor, which reads fields back in the order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<RecordVideoFileData> CREATOR = new Parcelable.Creator<RecordVideoFileData>() {
		public RecordVideoFileData createFromParcel(Parcel in) {
			return new RecordVideoFileData(in);
		}

		public RecordVideoFileData[] newArray(int size) {
			return new RecordVideoFileData[size];
		}

	};

	/**
	 * Defaults are "" rather than null, so a no-argument instance serializes empty strings and
	 * getRecordedVideoDateTime returns "_".
	 */
	private String filePath = "";
	private String fileName = "";
	private String fileExtension = "";
	private boolean isDelChecked = false;

	private boolean isHD = false;
	private String channelName = "";
	private String programName = "";
	private String recordedDate = "";
	private String recordedTime = "";
	private String playingTime = "";
	private String thumbnailImagePath = "";

	public RecordVideoFileData() {}

	public RecordVideoFileData(Parcel in) {
		readToParcel(in);
	}

	public RecordVideoFileData(String filePath, String fileName, String fileExtension, boolean isDelChecked,
			boolean isHD, String channelName, String programName, String recordedDate,
			String recordedTime, String playingTime, String thumbnailImagePath) {

		// Each null string argument is stored as "", keeping getters and the JSON and
		// ContentValues output free of nulls.
		this.filePath = filePath == null ? "" : filePath;
		this.fileName = fileName == null ? "" : fileName;
		this.fileExtension = fileExtension == null ? "" : fileExtension;
		this.isDelChecked = isDelChecked;
		this.isHD = isHD;
		this.channelName = channelName == null ? "" : channelName;
		this.programName = programName == null ? "" : programName;
		this.recordedDate = recordedDate == null ? "" : recordedDate;
		this.recordedTime = recordedTime == null ? "" : recordedTime;
		this.playingTime = playingTime == null ? "" : playingTime;
		this.thumbnailImagePath = thumbnailImagePath == null ? "" : thumbnailImagePath;
	}

	/**
	 * Must read in exactly the order writeToParcel writes: three strings, two flag bytes, then six
	 * strings; changing either side alone shifts values into the wrong fields. Any nonzero byte
	 * reads as true, and a null Parcel leaves the field defaults.
	 */
	private void readToParcel(Parcel in) {
		if (in != null) {
			filePath = in.readString();
			fileName = in.readString();
			fileExtension = in.readString();
			isDelChecked = in.readByte() != 0 ? true : false;
			isHD = in.readByte() == 0 ? false : true;
			channelName = in.readString();
			programName = in.readString();
			recordedDate = in.readString();
			recordedTime = in.readString();
			playingTime = in.readString();
			thumbnailImagePath = in.readString();

		}
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath
	 *            the filePath to set
	 */
	public void setFilePath(String filePath) {
		// Like the other string setters, a null argument is ignored and the previous value kept,
		// so a setter cannot clear a field.
		if (filePath != null) this.filePath = filePath;
	}

	/**
	 * @return the isDelChecked
	 */
	public boolean isDelChecked() {
		return isDelChecked;
	}

	/**
	 * @param isDelChecked
	 *            the isDelChecked to set
	 */
	public void setDelChecked(boolean isDelChecked) {
		this.isDelChecked = isDelChecked;
	}

	/**
	 * @return the channelName
	 */
	public String getChannelName() {
		return channelName;
	}

	/**
	 * @param channelName
	 *            the channelName to set
	 */
	public void setChannelName(String channelName) {
		if (channelName != null) this.channelName = channelName;
	}

	/**
	 * @return the recordedDate
	 */
	public String getRecordedDate() {
		return recordedDate;
	}

	/**
	 * @return the recordedTime
	 */
	public String getRecordedTime() {
		return recordedTime;
	}

	/**
	 * @param recordedDate
	 *            the recordedDate to set
	 */
	public void setRecordedDate(String recordedDate) {
		if (recordedDate != null) this.recordedDate = recordedDate;
	}

	/**
	 * @param recordedTime
	 *            the recordedTime to set
	 */
	public void setRecordedTime(String recordedTime) {
		if (recordedTime != null) this.recordedTime = recordedTime;
	}

	/**
	 * Joins date and time with an underscore, e.g. date "d" and time "t" give "d_t"; it returns
	 * null only when either field is null, which happens after destroy() or a Parcel that carried
	 * null.
	 */
	public String getRecordedVideoDateTime() {
		return recordedDate != null && recordedTime != null ? String.format("%s_%s", recordedDate,
				recordedTime) : null;
	}

	/**
	 * @return the isHD
	 */
	public boolean isHD() {
		return isHD;
	}

	/**
	 * @param isHD
	 *            the isHD to set
	 */
	public void setHD(boolean isHD) {
		this.isHD = isHD;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		if (fileExtension != null) this.fileExtension = fileExtension;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		if (fileName != null) this.fileName = fileName;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		if (programName != null) this.programName = programName;
	}

	public String getPlayingTime() {
		return playingTime;
	}

	public void setPlayingTime(String playingTime) {
		if (playingTime != null) this.playingTime = playingTime;
	}

	public String getThumbnailImagePath() {
		return thumbnailImagePath;
	}

	public void setThumbnailImagePath(String thumbnailImagePath) {
		if (thumbnailImagePath != null) this.thumbnailImagePath = thumbnailImagePath;
	}

	@Override
	public String toString() {
		return "RecordVideoFileData [filePath=" + filePath + ", fileName=" + fileName + ", fileExtension="
				+ fileExtension + ", isDelChecked=" + isDelChecked + ", isHD=" + isHD + ", channelName="
				+ channelName + ", programName=" + programName + ", recordedDate=" + recordedDate + ", recordedTime="
				+ recordedTime + ", playingTime=" + playingTime + ", thumbnailImagePath=" + thumbnailImagePath + "]";
	}

	/**
	 * Builds a JSONObject despite the name; both the separate date and time keys and the combined
	 * rec_record_date_time key are included, the delete flag is not. On JSONException the error is
	 * logged and the partly filled object returned. A null combined value makes put() remove that
	 * key instead of storing it.
	 */
	public JSONObject toJsonString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("rec_file_path", filePath);
			jsonObject.put("rec_file_name", fileName);
			jsonObject.put("rec_file_extension", fileExtension);
			jsonObject.put("rec_isHD", isHD);
			jsonObject.put("rec_channel_name", channelName);
			jsonObject.put("rec_program_name", programName);
			jsonObject.put("rec_recorded_date", recordedDate);
			jsonObject.put("rec_recorded_time", recordedTime);
			jsonObject.put("rec_record_date_time", getRecordedVideoDateTime());
			jsonObject.put("rec_playing_time", playingTime);
			jsonObject.put("rec_image_url", thumbnailImagePath);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "", e);
		}

		return jsonObject;
	}

	/**
	 * Unlike the JSON form, only the combined date-time is stored, with no separate date or time
	 * column and no delete flag; isHD goes in as a Boolean. Any exception is logged and null
	 * returned, so callers must check the result before inserting it.
	 */
	public ContentValues toContentValues() {
		ContentValues values = null;

		try {
			values = new ContentValues();
			values.put("rec_file_path", filePath);
			values.put("rec_file_name", fileName);
			values.put("rec_file_extension", fileExtension);
			values.put("rec_isHD", isHD);
			values.put("rec_channel_name", channelName);
			values.put("rec_program_name", programName);
			values.put("rec_record_date_time", getRecordedVideoDateTime());
			values.put("rec_playing_time", playingTime);
			values.put("rec_image_url", thumbnailImagePath);

		} catch (Exception e) {
			LogUtils.LOGE(TAG, "toContentValues() occurred Exception!", e);
			values = null;
		}

		return values;
	}

	/**
	 * No file descriptors are written, so no content flags apply.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Booleans go in as single bytes, 1 for true and 0 for false, matching readToParcel; a null
	 * Parcel writes nothing.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (dest != null) {
			dest.writeString(filePath);
			dest.writeString(fileName);
			dest.writeString(fileExtension);
			dest.writeByte((byte) (isDelChecked ? 1 : 0));
			dest.writeByte((byte) (isHD ? 1 : 0));
			dest.writeString(channelName);
			dest.writeString(programName);
			dest.writeString(recordedDate);
			dest.writeString(recordedTime);
			dest.writeString(playingTime);
			dest.writeString(thumbnailImagePath);

		}
	}

	/**
	 * Strings become null rather than "", so afterwards getters return null,
	 * getRecordedVideoDateTime returns null and toString prints "null"; setters can still assign
	 * new values.
	 */
	public void destroy() {
		filePath = null;
		fileName = null;
		fileExtension = null;
		isDelChecked = false;

		isHD = false;
		channelName = null;
		programName = null;
		recordedDate = null;
		recordedTime = null;
		playingTime = null;
		thumbnailImagePath = null;
	}
}
