package com.bratanor.objects;

/**
 * One extension button of the ad. type: 10001-10003 overlay (video click), 20000 brand button
 * (own URLs), 30000 skip, 40000 countdown to skip, 50000 remaining time, 99999 picture only.
 */
public class ExtensionInfo {
	public String id = "";
	public String name = "";
	public int type;
	/** label; %d is replaced by the seconds counted down (40000, 50000) */
	public String text = "";
	public int showTime;
	public int hideTime;
	/** place and size in percent of the video; 0 size = as large as the picture */
	public float left, top, width, height;
	public String clickThroughUrl = "";
	public String clickTrackingUrl = "";
	public String impressionUrl = "";
}
