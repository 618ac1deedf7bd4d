/*
 * Carries a channel-click log with deviceid, member_seq and channel_id, each trimmed when set.
 * Only channel_id is required, while the other two are sent only when present.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/** 
 * @file ClickChannelLogRequest.java
 *
 * @brief 채널 클릭 로그 요청
 *
 */
public class ClickChannelLogRequest extends AbstractRequest {
	private static final long serialVersionUID = -3329129654720626510L;
	private String deviceid = null;
	private String member_seq = null;
	private String channel_id = null;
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
	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id == null ? null : channel_id.trim();
	}
	/**
	 * Depends on channel_id alone, so a request with no device id or member_seq still passes.
	 */
	@Override
	public boolean checkValidate() {
		return channel_id == null || channel_id.isEmpty() ? false : true;
	}
	/**
	 * The only name this can return is "channel_id"; the comma handling below gives the same
	 * result shape as the other requests.
	 */
	@Override
	public String invalidRequestParameterNames() {
		if(checkValidate()) return null;
		
		StringBuilder sb = new StringBuilder();
		if(channel_id == null || channel_id.isEmpty()){
			sb.append("channel_id");
			sb.append(",");
		}
		if(sb.length() > 0) sb.delete(sb.length()-1, sb.length());
		if(sb.length() > 0) return sb.toString();
		return null;
	}
	
	/**
	 * deviceid and member_seq are added only when non-empty, so an optional field that trimmed to
	 * "" is left out.
	 */
	@Override
	public HashMap<String, Object> getRequestParameterMap(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		if(deviceid != null && !deviceid.isEmpty()) map.put("deviceid", deviceid);
		if(member_seq != null && !member_seq.isEmpty()) map.put("member_seq", member_seq);
		if(channel_id != null && !channel_id.isEmpty()) map.put("channel_id", channel_id);
		return map;
	}
	
}
