/*
 * Request for the zapping ad list, carrying the device ID, member number and model name, each
 * trimmed on set. Every field is optional: checkValidate always returns true and
 * invalidRequestParameterNames always returns null. getRequestParameterMap includes only the
 * fields that are non-null and non-empty after trimming, so an empty request yields an empty map.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * 제핑 광고 목록 API 요청 파라미터 클래스
 *
 */
public class ZappingAdListRequest extends AbstractRequest {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = -2456328186733306816L;
	
	/** deviceid */
	private String deviceid;
	
	/** 회원 번호 */
	private String member_seq;
	
	/** 단말모델명 */
	private String model;

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid != null ? deviceid.trim() : null;
	}

	public String getMember_seq() {
		return member_seq;
	}

	public void setMember_seq(String member_seq) {
		this.member_seq = member_seq != null ? member_seq.trim() : null;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model != null ? model.trim() : null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();
		
		// A device ID set to "  " is trimmed to "" and is therefore left out of the map instead of
		// sent blank.
		if (deviceid != null && !deviceid.isEmpty()) {
			parameterMap.put("deviceid", deviceid);
		}

		if (member_seq != null && !member_seq.isEmpty()) {
			parameterMap.put("member_seq", member_seq);
		}

		if (model != null && !model.isEmpty()) {
			parameterMap.put("model", model);
		}

		return parameterMap;
	}

	@Override
	public boolean checkValidate() {
		return true;
	}
	
	@Override
	public String invalidRequestParameterNames() {
		return null;
	}

}
