/*
 * Holds the five fields of an app-improvement proposal request. Each setter trims its value, and
 * checkValidate requires all five to be non-empty. invalidRequestParameterNames reuses
 * checkValidate and, on failure, lists the failing fields as one comma-joined string.
 * getRequestParameterMap copies only the non-empty fields into a fresh map, keyed by field name.
 * Because the setters trim, a value made only of spaces is stored as "" and counts as missing.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * APP개선 제안하기 API 요청 파라미터 클래스
 *
 */
public class RegAppProposalRequest extends AbstractRequest {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = -7014655400704069560L;
	
	/** 단말번호 */
	private String ctn = null;
	
	/** deviceid */
	private String deviceid = null;
	
	/** 회원 번호 */
	private String member_seq = null;
	
	/** 내용 */
	private String contents = null;
	
	/** E-Mail */
	private String email = null;

	public String getCtn() {
		return ctn;
	}

	public void setCtn(String ctn) {
		this.ctn = ctn != null ? ctn.trim() : null;
	}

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

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents != null ? contents.trim() : null;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email != null ? email.trim() : null;
	}

	@Override
	public boolean checkValidate() {
		// The checks run in field order and stop at the first null or empty field; an empty string
		// is treated the same as null.
		if (ctn == null || ctn.isEmpty()) {
			return false;
		}

		if (deviceid == null || deviceid.isEmpty()) {
			return false;
		}

		if (member_seq == null || member_seq.isEmpty()) {
			return false;
		}

		if (contents == null || contents.isEmpty()) {
			return false;
		}

		if (email == null || email.isEmpty()) {
			return false;
		}

		return true;
	}

	@Override
	public String invalidRequestParameterNames() {
		
		// A null result means nothing is missing. The names are rebuilt only when validation
		// fails, so a valid request never builds a string.
		if (checkValidate()) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		if (ctn == null || ctn.isEmpty()) {
			sb.append("ctn");
			sb.append(",");
		}
		
		if (deviceid == null || deviceid.isEmpty()) {
			sb.append("deviceid");
			sb.append(",");
		}
		
		if (member_seq == null || member_seq.isEmpty()) {
			sb.append("member_seq");
			sb.append(",");
		}
		
		if (contents == null || contents.isEmpty()) {
			sb.append("contents");
			sb.append(",");
		}
		
		if (email == null || email.isEmpty()) {
			sb.append("email");
			sb.append(",");
		}
		
		// Removes the trailing comma. For example, with ctn and email missing the builder holds
		// "ctn,email," and this leaves "ctn,email".
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		
		return sb.length() > 0 ? sb.toString() : null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();
		
		// Missing fields are left out instead of sent blank, so an invalid request still yields a
		// map, just with fewer keys.
		if (ctn != null && !ctn.isEmpty()) {
			parameterMap.put("ctn", ctn);
		}

		if (deviceid != null && !deviceid.isEmpty()) {
			parameterMap.put("deviceid", deviceid);
		}

		if (member_seq != null && !member_seq.isEmpty()) {
			parameterMap.put("member_seq", member_seq);
		}

		if (contents != null && !contents.isEmpty()) {
			parameterMap.put("contents", contents);
		}

		if (email != null && !email.isEmpty()) {
			parameterMap.put("email", email);
		}

		return parameterMap;
	}


}
