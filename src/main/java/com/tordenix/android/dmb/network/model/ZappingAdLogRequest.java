package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * 제핑 광고 로그 요청 API 요청 파라미터 클래스
 *
 */
public class ZappingAdLogRequest extends AbstractRequest {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 2356573637291383040L;
	
	/** deviceid */
	private String deviceid;
	
	/** 회원 번호 */
	private String member_seq;
	
	/** 집행 일련번호  */
	private String seq;
	
	
	/** 
	 * 하단 슬라이드 노출(visible)
	 */
	public static final String ZAPPING_ACTION_VISIBLE = "V";
	
	/** 
	 * 하단 슬라이드 버튼 클릭 
	 */
	public static final String ZAPPING_ACTION_CLICK = "C";
	
	/** 
	 * 광고 배너 유형 - 하단 슬라이드 
	 */
	public static final String ZAPPING_TYPE_LAND = "L";
	
	/** 
	 * 광고 배너 유형 - 원형 
	 */
	public static final String ZAPPING_TYPE_PORT = "P";
	
	/** 
	 * 광고 배너 유형 - 프로그램 상세 하단 Banner 
	 */
	public static final String ZAPPING_TYPE_BANNER = "B";
	
	/** 
	 * 광고 배너 유형 - 홈 최하단 클립형 
	 */
	public static final String ZAPPING_TYPE_HOME_CLIP = "HC";
	
	/** 
	 * 광고 배너 유형 - 홈 최하단 풀스크린
	 */
	public static final String ZAPPING_TYPE_HOME_FULL = "F";
	
	/** 
	 * 광고 배너 유형 - 홈 최하단 
	 */
	public static final String ZAPPING_TYPE_HOME_END = "H";
	
	/** 
	 * 광고 배너 유형 - 네이티브광고 
	 */
	public static final String ZAPPING_TYPE_NATIVE = "N";

	/**
	 * The action and type constants above are never added to this request's parameter map.
	 */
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

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq != null ? seq.trim() : null;
	}

	@Override
	public boolean checkValidate() {
		
		// deviceid, member_seq and seq are all required; an empty string counts as missing.
		if (deviceid == null || deviceid.isEmpty()) {
			return false;
		}

		if (member_seq == null || member_seq.isEmpty()) {
			return false;
		}

		if (seq == null || seq.isEmpty()) {
			return false;
		}
		
		return true;
	}

	@Override
	public String invalidRequestParameterNames() {
		// Returns null when valid. Otherwise it returns the missing names comma-joined in the
		// order deviceid, member_seq, seq; for example, "member_seq,seq".
		if (checkValidate()) {
			return null;
		}
		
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
		
		if (sb.length() > 0) {
			// Removes the trailing comma left by the last appended name.
			sb.delete(sb.length() - 1, sb.length());
		}
		
		return sb.length() > 0 ? sb.toString() : null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();
		
		// Only non-empty values are sent; blank fields are left out rather than sent empty.
		if (deviceid != null && !deviceid.isEmpty()) {
			parameterMap.put("deviceid", deviceid);
		}

		if (member_seq != null && !member_seq.isEmpty()) {
			parameterMap.put("member_seq", member_seq);
		}

		if (seq != null && !seq.isEmpty()) {
			parameterMap.put("seq", seq);
		}

		return parameterMap;
	}
	
}
