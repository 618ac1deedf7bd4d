/*
 * Request that logs a web service use with a member number, device id, log id and start and end
 * times. Only member_seq is trimmed on set; the other four are stored as given, so a value made
 * only of spaces counts as present. checkValidate needs all five, invalidRequestParameterNames
 * lists the missing names in a fixed order, and getRequestParameterMap includes only the non-empty
 * values. The times stay strings and are not parsed.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class HistoryServiceWebLogRequest extends AbstractRequest {

	private static final long serialVersionUID = -6079719656304946655L;

	private String member_seq = null;
	
	private String deviceid;
	
	private String logid;
	
	private String start_dt;
	
	private String end_dt;

	public String getMember_seq() {
		return this.member_seq;
	}
	public void setMember_seq(String member_seq) {
		this.member_seq = member_seq != null ? member_seq.trim() : null;
	}
	

	public String getDeviceid() {
		return deviceid;
	}

	/**
	 * Stored untrimmed, like logid, start_dt and end_dt.
	 */
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}
		
	public String getStart_dt() {
		return start_dt;
	}
	public void setStart_dt(String start_dt) {
		this.start_dt = start_dt;
	}
	public String getEnd_dt() {
		return end_dt;
	}
	public void setEnd_dt(String end_dt) {
		this.end_dt = end_dt;
	}
	@Override
	public boolean checkValidate() {		
		return (member_seq != null && !member_seq.isEmpty()) &&
				(logid != null && !logid.isEmpty()) &&
				(deviceid != null && !deviceid.isEmpty()) &&
			   (start_dt != null && !start_dt.isEmpty()) &&
			   (end_dt != null && !end_dt.isEmpty());
	}

	@Override
	public String invalidRequestParameterNames() {
		// Null means nothing is missing; otherwise the names come back in the order member_seq,
		// logid, deviceid, start_dt, end_dt.
		if(checkValidate()){
			return null;
		}
		
		StringBuilder sb = new StringBuilder();		
		if(member_seq == null || member_seq.isEmpty()){
			sb.append("member_seq");
			sb.append(",");
		}
		
		if(logid == null || logid.isEmpty()){
			sb.append("logid");
			sb.append(",");
		}	
		
		if(deviceid == null || deviceid.isEmpty()){
			sb.append("deviceid");
			sb.append(",");
		}
		if(start_dt == null || start_dt.isEmpty()){
			sb.append("start_dt");
			sb.append(",");
		}
		
		if(end_dt == null || end_dt.isEmpty()){
			sb.append("end_dt");
			sb.append(",");
		}
		
		// Removes the final comma; with logid and end_dt missing, "logid,end_dt," becomes
		// "logid,end_dt".
		if(sb.length() > 0){ sb.delete(sb.length() - 1, sb.length()); }
		if(sb.length() > 0){ return sb.toString(); }
		
		return null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		if(member_seq != null && !member_seq.isEmpty()){
			map.put("member_seq", member_seq);
		}
		if(logid != null && !logid.isEmpty()){
			map.put("logid", logid);
		}
		if(deviceid != null && !deviceid.isEmpty()){
			map.put("deviceid", deviceid);
		}
		
		if(start_dt != null && !start_dt.isEmpty()){
			map.put("start_dt", start_dt);
		}
		
		if(end_dt != null && !end_dt.isEmpty()){
			map.put("end_dt", end_dt);
		}
		
		return map;
	}

}
