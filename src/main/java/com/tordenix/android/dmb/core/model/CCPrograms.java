/*
 * Holds one program with its id, name and a recommendation flag string, plus its list of
 * CCContents. setContents stores the given list itself, so later changes by the caller show
 * through getContents.
 */
package com.tordenix.android.dmb.core.model;

import java.util.ArrayList;

public class CCPrograms {

	private ArrayList<CCContents> contents;
	private String cc_program_id;
	private String cc_program_name;
	private String recommand_yn;

	public ArrayList<CCContents> getContents() {
		return contents;
	}

	public void setContents(ArrayList<CCContents> contents) {
		this.contents = contents;
	}

	public String getCc_program_id() {
		return cc_program_id;
	}

	public void setCc_program_id(String cc_program_id) {
		this.cc_program_id = cc_program_id;
	}

	public String getCc_program_name() {
		return cc_program_name;
	}

	public void setCc_program_name(String cc_program_name) {
		this.cc_program_name = cc_program_name;
	}

	public String getRecommand_yn() {
		return recommand_yn;
	}

	public void setRecommand_yn(String recommand_yn) {
		this.recommand_yn = recommand_yn;
	}
}
