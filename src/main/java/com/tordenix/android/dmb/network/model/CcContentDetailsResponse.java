/*
 * Carries a page of detailed content entries with a version string and row and page totals kept as
 * strings.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.core.model.CCContents;

import java.util.ArrayList;

/**
 * 프로그램 정보 (상세)
 */
public class CcContentDetailsResponse extends AbstractResponse {

	private static final String TAG = CcContentDetailsResponse.class
			.getSimpleName();

	/**
	 * Defaults to "0", so getVersion returns "0" rather than null when no version is set.
	 */
	private String version = "0";

	/**
	 * Begins empty rather than null, so getContents can be iterated without a null check until
	 * setContents passes null.
	 */
	private ArrayList<CCContents> contents = new ArrayList<CCContents>();

	private String row_count;

	private String page_count;

	public ArrayList<CCContents> getContents() {
		return contents;
	}

	public void setContents(ArrayList<CCContents> contents) {
		this.contents = contents;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRow_count() {
		return row_count;
	}

	public void setRow_count(String row_count) {
		this.row_count = row_count;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

	/**
	 * Static accessor for the tag built from the class name.
	 */
	public static String getTAG() {
		return TAG;
	}

}
