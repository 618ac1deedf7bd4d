/*
 * Carries the list of channel groups, which is null until setCc_groups runs; the class holds the
 * list and adds no logic of its own.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.core.model.CCChannelGroups;

import java.util.ArrayList;

/**
 * 채널 그룹 정보
 */
public class CcChannelsResponse extends AbstractResponse {

	private static final String TAG = CcChannelsResponse.class.getSimpleName();

	private ArrayList<CCChannelGroups> cc_groups;

	public ArrayList<CCChannelGroups> getCc_groups() {
		return cc_groups;
	}

	public void setCc_groups(ArrayList<CCChannelGroups> cc_groups) {
		this.cc_groups = cc_groups;
	}

}
