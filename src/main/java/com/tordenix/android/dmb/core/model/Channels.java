package com.tordenix.android.dmb.core.model;

import java.util.ArrayList;

/**
 * The channel list the app keeps in channels.json (the channel_list response: ver, icon_url and
 * the channels).
 */
public class Channels extends DefaultObject {

	private static final long serialVersionUID = 2745318817030462417L;

	private String ver;

	private String icon_url;

	private ArrayList<Channel> channels;

	public String getVer() {
		return ver;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public ArrayList<Channel> getChannels() {
		return channels;
	}

	/**
	 * The first channel whose sync id equals syncID, or null.
	 */
	public Channel findBySyncID(String syncID) {
		if (channels != null && syncID != null) {
			for (Channel channel : channels) {
				if (syncID.equals(channel.getSyncID())) {
					return channel;
				}
			}
		}
		return null;
	}
}
