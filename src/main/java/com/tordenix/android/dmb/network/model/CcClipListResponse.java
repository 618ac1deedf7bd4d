/*
 * Carries a clip list together with the group name, broadcast day and program name that describe
 * it.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.core.model.CCContents;

import java.util.ArrayList;

public class CcClipListResponse extends AbstractResponse {

	private static final String TAG = CcClipListResponse.class
			.getSimpleName();

	/**
	 * Starts as an empty list, so getContents can be iterated without a null check unless
	 * setContents(null) replaces it.
	 */
	private ArrayList<CCContents> contents = new ArrayList<CCContents>();
	private String cc_group_name;
	private String broadcast_day;
	private String cc_program_name;

	public ArrayList<CCContents> getContents() {
		return contents;
	}

	public void setContents(ArrayList<CCContents> contents) {
		this.contents = contents;
	}

	public String getCc_group_name() {
		return cc_group_name;
	}

	public void setCc_group_name(String cc_group_name) {
		this.cc_group_name = cc_group_name;
	}

	public String getBroadcast_day() {
		return broadcast_day;
	}

	public void setBroadcast_day(String broadcast_day) {
		this.broadcast_day = broadcast_day;
	}

	public String getCc_program_name() {
		return cc_program_name;
	}

	public void setCc_program_name(String cc_program_name) {
		this.cc_program_name = cc_program_name;
	}

	/**
	 * Static accessor for the class-name tag built above.
	 */
	public static String getTAG() {
		return TAG;
	}
}
