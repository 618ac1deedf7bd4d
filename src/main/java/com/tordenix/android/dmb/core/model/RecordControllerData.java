/*
 * Pairs a recording event from IDMBController with the RecordVideoFileData it concerns, so both
 * travel as one object and are released together by destroy().
 */
package com.tordenix.android.dmb.core.model;

import com.tordenix.android.dmb.core.lib.IDMBController;

public class RecordControllerData {

	private static final String TAG = RecordControllerData.class.getSimpleName();
	
	private IDMBController.RecordEvent recordEvent;
	private RecordVideoFileData videoFileData;

	public RecordControllerData() {

	}

	public RecordControllerData(IDMBController.RecordEvent recordEvent) {
		this.recordEvent = recordEvent;
	}
	
	public void setRecorEvent(IDMBController.RecordEvent recordEvent) {
		this.recordEvent = recordEvent;
	}

	public IDMBController.RecordEvent getRecorEvent() {
		return recordEvent;
	}

	public RecordVideoFileData getVideoFileData() {
		return videoFileData;
	}

	public void setVideoFileData(RecordVideoFileData videoFileData) {
		this.videoFileData = videoFileData;
	}

	/**
	 * Wipes the held RecordVideoFileData through its own destroy() before dropping the reference,
	 * so any other holder of that same object also sees its fields nulled.
	 */
	public void destroy() {
		recordEvent = null;

		if(videoFileData != null) {
			videoFileData.destroy();
		}
		
		videoFileData = null;
	}
	
	@Override
	public String toString() {
		return "RecordControllerData [recordEvent=" + recordEvent + ", videoFileData=" + videoFileData + "]";
	}

}
