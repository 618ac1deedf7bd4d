/*
 * Carries a CDN URL and an HD flag for a channel. A new instance starts with a null URL and false,
 * and toString prints both values.
 */
package com.tordenix.android.dmb.core.lib;

public class HDChannelData {

	private String cdnUrl;
	private boolean isHD;

	public String getCdnUrl() {
		return cdnUrl;
	}

	public void setCdnUrl(String cdnUrl) {
		this.cdnUrl = cdnUrl;
	}

	public boolean isHD() {
		return isHD;
	}

	public void setHD(boolean isHD) {
		this.isHD = isHD;
	}

	@Override
	public String toString() {
		return "HD CHANNEL {" + "cdnUrl=" + cdnUrl + "," + "isHD=" + isHD + "}";
	}
}
