/*
 * Holds content groups and lets a caller pick one by its group type.
 */
package com.tordenix.android.dmb.network.model;

import android.text.TextUtils;

import com.tordenix.android.dmb.core.model.CCContensGroup;

import java.util.ArrayList;

/**
 * 프로그램 정보 (그룹)
 */
public class CcContentDetailsGroupResponse extends AbstractResponse {

	private static final String TAG = CcContentDetailsGroupResponse.class
			.getSimpleName();

	private ArrayList<CCContensGroup> groups;

	public ArrayList<CCContensGroup> getGroups() {
		return groups;
	}
	
	/**
	 * Scans in list order and returns the first group whose type equals the argument;
	 * TextUtils.equals is null-safe, so a null type matches a group with a null type. Returns null
	 * when the list is null or nothing matches; with types A, B, A and argument A, it returns the
	 * first entry.
	 */
	public CCContensGroup getGroups(String type) {
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				if (TextUtils.equals(groups.get(i).getGroup_type(), type)) {
					return groups.get(i);
				}
			}
		}
		return null;
	}

	public void setGroups(ArrayList<CCContensGroup> groups) {
		this.groups = groups;
	}

}
