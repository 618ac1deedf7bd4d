/*
 * Carries an ad-click log whose member_seq, deviceid and seq are set as given, and the overridden
 * request methods check, name and map those three fields.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * @file ClickAdLogRequest.java
 * 
 * @brief 광고 클릭 로그 요청
 * 
 */
public class ClickAdLogRequest extends AbstractRequest {
	private static final long serialVersionUID = 2397826481912373275L;
	/**
	 * Setters in this class store values untrimmed, so a value made only of spaces is non-empty
	 * and passes checkValidate.
	 */
	private String member_seq = null;
	private String deviceid = null;
	private String seq = null;

	public String getMember_seq() {
		return member_seq;
	}

	public void setMember_seq(String member_seq) {
		this.member_seq = member_seq;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	/**
	 * All three fields are required; any null or empty one makes this false.
	 */
	@Override
	public boolean checkValidate() {
		return deviceid == null || deviceid.isEmpty() || member_seq == null
				|| member_seq.isEmpty() || seq == null || seq.isEmpty() ? false
				: true;
	}

	/**
	 * Names appear in the order deviceid, member_seq, seq, joined by commas with the trailing
	 * comma cut; if only seq is missing the result is "seq".
	 */
	@Override
	public String invalidRequestParameterNames() {
		if (checkValidate())
			return null;

		StringBuilder sb = new StringBuilder();
		if (deviceid == null || deviceid.isEmpty()) {
			sb.append("deviceid");
			sb.append(",");
		}
		if (member_seq == null || member_seq.isEmpty()) {
			sb.append("member_seq");
			sb.append(",");
		}
		if (seq == null || seq.isEmpty()) {
			sb.append("seq");
			sb.append(",");
		}
		if (sb.length() > 0)
			sb.delete(sb.length() - 1, sb.length());
		if (sb.length() > 0)
			return sb.toString();
		return null;
	}

	/**
	 * Copies only the non-empty fields into a fresh map, so a missing field gets no key.
	 */
	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (deviceid != null && !deviceid.isEmpty())
			map.put("deviceid", deviceid);
		if (member_seq != null && !member_seq.isEmpty())
			map.put("member_seq", member_seq);
		if (seq != null && !seq.isEmpty())
			map.put("seq", seq);
		return map;
	}
}
