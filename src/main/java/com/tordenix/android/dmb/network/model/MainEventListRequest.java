/*
 * Request that carries member_seq, deviceid and model, sending each only when it is non-empty.
 * checkValidate is fixed to true, so invalidRequestParameterNames returns null at its first check.
 * Its field list is only built if checkValidate is changed to return false.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class MainEventListRequest extends AbstractRequest {

	private static final long serialVersionUID = -1122188610321712595L;

	private String member_seq = null; // 회원 일련번호

	private String deviceid = null; // 디바이스 ID

	private String model = null; // 모델명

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

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@Override
	public String invalidRequestParameterNames() {
		if(checkValidate()) {
			return null;
		}

		// Collects the names of null or empty fields, comma-separated; for example, missing
		// deviceid and model gives "deviceid,model" once the trailing comma is dropped.
		StringBuilder sb = new StringBuilder();
		
		if(member_seq == null || member_seq.isEmpty()) {
			sb.append("member_seq");
			sb.append(",");
		}

		if(deviceid == null || deviceid.isEmpty()) {
			sb.append("deviceid");
			sb.append(",");
		}

		if(model == null || model.isEmpty()) {
			sb.append("model");
			sb.append(",");
		}		

		// 마지막 "," 제거
		if(0 < sb.length()) {
			sb.delete(sb.length() - 1, sb.length());
		}

		// 비정상 파라미터가 존재하면 이름들 반환
		if(0 < sb.length()) {
			return sb.toString();
		}

		return null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		// Each call returns a new map, with blank fields left out rather than sent empty.
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();

		if(member_seq != null && !member_seq.isEmpty()) {
			parameterMap.put("member_seq", member_seq);
		}

		if(deviceid != null && !deviceid.isEmpty()) {
			parameterMap.put("deviceid", deviceid);
		}

		if(model != null && !model.isEmpty()) {
			parameterMap.put("model", model);
		}

		return parameterMap;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public boolean checkValidate() {
		return true;
	}

}
