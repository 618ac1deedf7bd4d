/*
 * Holds the list of EveryOn items from the server. The getter returns the stored list as is, so it
 * stays null until setList runs.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.video.core.EveryOn;

import java.util.ArrayList;

public class EveryOnListResponse extends AbstractResponse {

	private static final long serialVersionUID = 8995574285290646436L;
	private ArrayList<EveryOn> list;
	
	public ArrayList<EveryOn> getList() {
		return list;
	}

	public void setList(ArrayList<EveryOn> list) {
		this.list = list;
	}

	public EveryOnListResponse() {
		super();
	}
}
