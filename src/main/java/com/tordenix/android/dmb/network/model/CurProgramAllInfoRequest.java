/*
 * Carries a request keyed by type and channel_id, with ctn, deviceid and member_seq as optional
 * extras. Each setter trims a non-null value, and the three overridden request methods check, name
 * and map these fields.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class CurProgramAllInfoRequest extends AbstractRequest {
	private static final long serialVersionUID = -4712328383930949342L;
	/**
	 * Setters trim but keep empty text, so a type set to "  " is stored as "" and then counts as
	 * missing.
	 */
	private String type = null;
	private String channel_id = null;
	private String ctn = null;
	private String deviceid = null;
	private String member_seq = null;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type == null ? null : type.trim();
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id == null ? null : channel_id.trim();
	}

	public String getCtn() {
		return ctn;
	}

	public void setCtn(String ctn) {
		this.ctn = ctn == null ? null : ctn.trim();
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid == null ? null : deviceid.trim();
	}

	public String getMember_seq() {
		return member_seq;
	}

	public void setMember_seq(String member_seq) {
		this.member_seq = member_seq == null ? null : member_seq.trim();
	}

	/**
	 * Only type and channel_id are required; ctn, deviceid and member_seq do not affect the
	 * result.
	 */
	@Override
	public boolean checkValidate() {
		return type == null || type.isEmpty() || channel_id == null
				|| channel_id.isEmpty() ? false : true;
	}

	/**
	 * type is reported before channel_id, so if both are missing the result is "type,channel_id".
	 */
	@Override
	public String invalidRequestParameterNames() {
		if (checkValidate())
			return null;

		StringBuilder sb = new StringBuilder();
		if (type == null || type.isEmpty()) {
			sb.append("type");
			sb.append(",");
		}
		if (channel_id == null || channel_id.isEmpty()) {
			sb.append("channel_id");
			sb.append(",");
		}
		if (sb.length() > 0)
			sb.delete(sb.length() - 1, sb.length());
		if (sb.length() > 0)
			return sb.toString();
		return null;
	}

	/**
	 * Adds type and channel_id, then any non-empty ctn, member_seq and deviceid; an absent field
	 * gets no key at all rather than a null value.
	 */
	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (type != null && !type.isEmpty())
			map.put("type", type);
		if (channel_id != null && !channel_id.isEmpty())
			map.put("channel_id", channel_id);
		if (ctn != null && !ctn.isEmpty())
			map.put("ctn", ctn);
		if (member_seq != null && !member_seq.isEmpty())
			map.put("member_seq", member_seq);
		if (deviceid != null && !deviceid.isEmpty())
			map.put("deviceid", deviceid);
		return map;
	}

}
