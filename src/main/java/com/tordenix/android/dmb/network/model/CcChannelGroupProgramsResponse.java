/*
 * Carries one page of program results: the programs list plus row and page totals, which are kept
 * as strings rather than numbers. All three stay null until their setters run, and nothing here
 * parses or checks them.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.core.model.CCChannelProgram;

import java.util.ArrayList;

public class CcChannelGroupProgramsResponse extends AbstractResponse {

	private static final String TAG = CcChannelGroupProgramsResponse.class
			.getSimpleName();

	private ArrayList<CCChannelProgram> programs;

	private String row_count;

	private String page_count;

	public ArrayList<CCChannelProgram> getPrograms() {
		return programs;
	}

	public void setPrograms(ArrayList<CCChannelProgram> programs) {
		this.programs = programs;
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
