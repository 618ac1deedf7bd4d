package com.tordenix.android.dmb.core.model;

import com.tordenix.android.dmb.network.model.AppCodeListResponse;

import java.util.ArrayList;

/**
 * The app code list as stored in the database: the groups of app_code_list
 * (AppCodeListResponse), each with its codes.
 */
public class AppCodeList extends DefaultObject {

	private static final long serialVersionUID = -6400994318786337218L;

	private ArrayList<Group> group;

	public ArrayList<Group> getGroup() {
		return group;
	}

	public static class Group {
		private String group_code;
		private String group_name;
		private String value;
		private ArrayList<Code> code;

		public String getGroup_code() {
			return group_code;
		}

		public String getGroup_name() {
			return group_name;
		}

		public String getValue() {
			return value;
		}

		public ArrayList<Code> getCode() {
			return code;
		}

		public static class Code extends AppCodeListResponse.Code {
		}
	}
}
