/*
 * Request recording that a terms version was agreed to for a phone number and device. It sends
 * ctn, device_id and agree_ver when each is non-empty. checkValidate is fixed to true, so
 * invalidRequestParameterNames returns null before listing any blank fields.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class MemberAgreeRequest extends AbstractRequest {
	private static final long serialVersionUID = -6845743150950106622L;

	private String agree_ver; // 동의한 약관 버전정보
	private String ctn; // 전화번호
	private String device_id; // 단말의 고유 ID

	public MemberAgreeRequest() {
	}

	public String getAgree_ver() {
		return agree_ver;
	}

	public void setAgree_ver(String agree_ver) {
		this.agree_ver = agree_ver;
	}

	public String getCtn() {
		return ctn;
	}

	public void setCtn(String ctn) {
		this.ctn = ctn;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	@Override
	public boolean checkValidate() {
		return true;
	}

	@Override
	public String invalidRequestParameterNames() {
		if(checkValidate())
			return null;

		StringBuilder sb = new StringBuilder();

		if(ctn == null || ctn.isEmpty()) {
			sb.append("ctn");
			sb.append(",");
		}

		if(device_id == null || device_id.isEmpty()) {
			sb.append("device_id");
			sb.append(",");
		}

		// agree_ver is appended without a comma and nothing is trimmed afterwards, so when it is
		// the only blank field the result is just "agree_ver".
		if(agree_ver == null || agree_ver.isEmpty()) {
			sb.append("agree_ver");
		}

		// 비정상 파라미터가 존재하면 이름들 반환
		if(0 < sb.length())
			return sb.toString();

		return null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		// The device key sent here is "device_id", while the other requests in this package send
		// "deviceid".
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();

		if(ctn != null && !ctn.isEmpty())
			parameterMap.put("ctn", ctn);
		
		if(device_id != null && !device_id.isEmpty())
			parameterMap.put("device_id", device_id);
		
		if(agree_ver != null && !agree_ver.isEmpty())
			parameterMap.put("agree_ver", agree_ver);
		
		return parameterMap;
	}

}
