/*
 * Request that sends a device id and a GCM registration id. Only deviceid is trimmed on set, while
 * gcm_id is stored as given, so a gcm_id made only of spaces still passes checkValidate. The
 * method order matches the other requests: validate, name the missing fields, then build the map
 * from the non-empty values.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class GCMSyncRequest extends AbstractRequest {

	private static final long serialVersionUID = -3329129654720626510L;

	/**
	 * 디바이스 아이디
	 */
	private String deviceid;	
		
	/**
	 * GCM 등록 ID;
	 */
	private String gcm_id;

	public String getDeviceid() {		
		return deviceid;
	}

	public void setDeviceid(String deviceid) {		
		this.deviceid = deviceid != null ? deviceid.trim() : null;
	}
	
	/**
	 * Stored untrimmed, unlike deviceid.
	 */
	public void setGcm_id(String gcm_id) {
		this.gcm_id = gcm_id;
	}
	
	public String getGcm_id() {
		return gcm_id;
	}
	
	@Override
	public boolean checkValidate() {		
		return (gcm_id != null && !gcm_id.isEmpty()) &&
			   (deviceid != null && !deviceid.isEmpty());
	}

	@Override
	public String invalidRequestParameterNames() {
		// Returns null for a valid request, so a non-null result always names at least one field.
		if(checkValidate()){
			return null;
		}
		
		StringBuilder sb = new StringBuilder();		
		
		if(gcm_id == null || gcm_id.isEmpty()){
			sb.append("gcm_id");
			sb.append(",");
		}
		
		if(deviceid == null || deviceid.isEmpty()){
			sb.append("deviceid");
			sb.append(",");
		}
						
		// Drops the trailing comma; with only deviceid missing, "deviceid," becomes "deviceid".
		if(sb.length() > 0){ sb.delete(sb.length() - 1, sb.length()); }
		if(sb.length() > 0){ return sb.toString(); }
		
		return null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		// Both keys are added only when their values are non-empty.
		HashMap<String, Object> map = new HashMap<String, Object>();
					
		if(deviceid != null && !deviceid.isEmpty()){
			map.put("deviceid", deviceid);
		}
		
		if(gcm_id != null && !gcm_id.isEmpty()){
			map.put("gcm_id", gcm_id);
		}
		
		return map;
	}

}
