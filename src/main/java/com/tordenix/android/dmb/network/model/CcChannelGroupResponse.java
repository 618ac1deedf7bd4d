/*
 * Carries one page of content results for a channel group: the contents list with row and page
 * totals held as strings.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.core.model.CCContents;

import java.util.ArrayList;

/**
 * 프로그램 정보
 */
public class CcChannelGroupResponse extends AbstractResponse {

	private static final String TAG = CcChannelGroupResponse.class
			.getSimpleName();

	/**
	 * Not initialized, so getContents returns null until setContents is called.
	 */
	private ArrayList<CCContents> contents;

	private String row_count;

	private String page_count;

	public ArrayList<CCContents> getContents() {
		return contents;
	}

	public void setContents(ArrayList<CCContents> contents) {
		this.contents = contents;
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

}
