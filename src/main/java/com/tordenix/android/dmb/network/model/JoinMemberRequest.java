/*
 * Builds the sign-up request. The setters fill the member fields, and most of them trim their
 * input; ctn and auth_token are stored as given. checkValidate requires the device fields and a
 * mappable member_type, and invalidRequestParameterNames names the blank ones.
 * getRequestParameterMap turns each non-empty field into a key for sending. Validation and the map
 * read only the stored fields, so the setters must run first. A value made only of spaces becomes
 * empty after trimming and is then treated as missing.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.network.model.enums.MemberType;

import java.util.HashMap;

public class JoinMemberRequest extends AbstractRequest {
	private static final long serialVersionUID = -978048145760220570L;

	/**
	 * Has a getter and setter, but getRequestParameterMap does not write it as a key.
	 */
	private String auth_token; // 인증 토큰
	/**
	 * Stored untrimmed, unlike the trimmed fields below, so a ctn made only of spaces still passes
	 * the isEmpty checks.
	 */
	private String ctn; // 전화번호
	private String deviceid; // 디바이스 ID
	private String model; // 모델명
	private String telco; // 통신사
	private String os_version; // os버전
	private String app_version; // 앱버전
	private String member_type; // 회원유형
	private String member_seq; // 회원 일련번호
	private String gcm_reg_id; // GCM Registration ID
	private String email; // 이메일 정보
	private String password; // 비밀번호
	private String fb_access_token; // 페이스북 토큰 값
	private String member_name; // 회원 이름
	private String sex; // 성별
	private String birth; // 생년월일
	private String area1; // 지역
	private String area2; // 지역
	private String pic; // 사용자 프로필 이미지

	public JoinMemberRequest() {
	}

	public String getAuth_token() {
		return auth_token;
	}

	public void setAuth_token(String auth_token) {
		this.auth_token = auth_token;
	}

	public String getCtn() {
		return ctn;
	}

	public void setCtn(String ctn) {
		this.ctn = ctn;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		// Trims stray whitespace before storing. Null stays null and later counts as a missing
		// required field in checkValidate.
		this.deviceid = (deviceid != null) ? deviceid.trim() : null;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = (model != null) ? model.trim() : null;
	}

	public String getTelco() {
		return telco;
	}

	public void setTelco(String telco) {
		this.telco = (telco != null) ? telco.trim() : null;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = (os_version != null) ? os_version.trim() : null;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = (app_version != null) ? app_version.trim() : null;
	}

	public String getMember_type() {
		return member_type;
	}

	public void setMember_type(String member_type) {
		this.member_type = (member_type != null) ? member_type.trim() : null;
	}

	public String getMember_seq() {
		return member_seq;
	}

	public void setMember_seq(String member_seq) {
		this.member_seq = (member_seq != null) ? member_seq.trim() : null;
	}

	public String getGcm_reg_id() {
		return gcm_reg_id;
	}

	public void setGcm_reg_id(String gcm_reg_id) {
		this.gcm_reg_id = (gcm_reg_id != null) ? gcm_reg_id.trim() : null;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = (email != null) ? email.trim() : null;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = (password != null) ? password.trim() : null;
	}	

	public String getFb_access_token() {
		return fb_access_token;
	}

	public void setFb_access_token(String fb_access_token) {
		this.fb_access_token = (fb_access_token != null) ? fb_access_token.trim() : null;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = (member_name != null) ? member_name.trim() : null;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = (sex != null) ? sex.trim() : null;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = (birth != null) ? birth.trim() : null;
	}

	public String getArea1() {
		return area1;
	}

	public void setArea1(String area1) {
		this.area1 = (area1 != null) ? area1.trim() : null;
	}

	public String getArea2() {
		return area2;
	}

	public void setArea2(String area2) {
		this.area2 = (area2 != null) ? area2.trim() : null;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = (pic != null) ? pic.trim() : null;
	}

	/**
	 * Returns false at the first required field that fails, checking ctn, deviceid, model, telco,
	 * os_version, app_version and member_type in that order. member_seq, gcm_reg_id, email and the
	 * profile fields are not checked.
	 */
	@Override
	public boolean checkValidate() {
		if(ctn == null || ctn.isEmpty()) {
			return false;
		}
		if(deviceid == null || deviceid.isEmpty()) {
			return false;
		}
		if(model == null || model.isEmpty()) {
			return false;
		}
		if(telco == null || telco.isEmpty()) {
			return false;
		}
		if(os_version == null || os_version.isEmpty()) {
			return false;
		}
		if(app_version == null || app_version.isEmpty()) {
			return false;
		}
		
		if(member_type == null || member_type.isEmpty()) {
			return false;
		} else if(MemberType.toMemberType(member_type) == null ) {
			return false;
		}
		
		return true;
	}

	/**
	 * Returns null whenever checkValidate passes. Otherwise it builds a comma-separated list of
	 * blank or unmappable fields; for example, missing ctn and model gives "ctn,model".
	 */
	@Override
	public String invalidRequestParameterNames() {
		if(checkValidate()) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		if(ctn == null || ctn.isEmpty()) {
			sb.append("ctn");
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
		if(telco == null || telco.isEmpty()) {
			sb.append("telco");
			sb.append(",");
		}
		if(os_version == null || os_version.isEmpty()) {
			sb.append("os_version");
			sb.append(",");
		}
		if(app_version == null || app_version.isEmpty()) {
			sb.append("app_version");
			sb.append(",");
		}

		if(member_type == null || member_type.isEmpty()) {
			sb.append("member_type");
			sb.append(",");
		}
		// This check is not tied to the emptiness check above, so its outcome for a null or empty
		// member_type depends on MemberType.toMemberType.
		if(MemberType.toMemberType(member_type) == null ) {
			sb.append("member_type");
			sb.append(",");
		}
		
		// gcm_reg_id is not required by checkValidate, so it is listed only when some required
		// field has already failed and the early return was skipped.
		if(gcm_reg_id == null || gcm_reg_id.isEmpty()) {
			sb.append("gcm_reg_id");
			sb.append(",");
		}
		

		// 마지막 "," 제거
		if(0 < sb.length()) {
			// Each appended name leaves one trailing comma, so only the last character is removed;
			// "ctn,model," becomes "ctn,model".
			sb.delete(sb.length() - 1, sb.length());
		}

		// 비정상 파라미터가 존재하면 이름들 반환
		if(0 < sb.length()) {
			return sb.toString();
		}

		return null;
	}

	/**
	 * Builds a new map on each call and adds only fields that are non-null and non-empty, so
	 * absent values are left out rather than sent as empty strings.
	 */
	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();
		
		if(ctn != null && !ctn.isEmpty()) {
			parameterMap.put("ctn", ctn);
		}
		
		if(deviceid != null && !deviceid.isEmpty()) {
			parameterMap.put("deviceid", deviceid);
		}
		
		if(model != null && !model.isEmpty()) {
			parameterMap.put("model", model);
		}
		
		if(telco != null && !telco.isEmpty()) {
			parameterMap.put("telco", telco);
		}
		
		if(os_version != null && !os_version.isEmpty()) {
			parameterMap.put("os_version", os_version);
		}
		
		if(app_version != null && !app_version.isEmpty()) {
			parameterMap.put("app_version", app_version);
		}
		
		if(member_type != null && !member_type.isEmpty()) {
			parameterMap.put("member_type", member_type);
		}
		
		if(member_seq != null && !member_seq.isEmpty()) {
			parameterMap.put("member_seq", member_seq);
		}
		
		if(gcm_reg_id != null && !gcm_reg_id.isEmpty()) {
			parameterMap.put("gcm_reg_id", gcm_reg_id);
		}
		
		if(email != null && !email.isEmpty()) {
			parameterMap.put("email", email);
		}
		
		if(password != null && !password.isEmpty()) {
			parameterMap.put("password", password);
		}
		
		if(fb_access_token != null && !fb_access_token.isEmpty()) {
			parameterMap.put("fb_access_token", fb_access_token);
		}
		
		if(member_name != null && !member_name.isEmpty()) {
			parameterMap.put("member_name", member_name);
		}
		
		if(sex != null && !sex.isEmpty()) {
			parameterMap.put("sex", sex);
		}
		
		if(birth != null && !birth.isEmpty()) {
			parameterMap.put("birth", birth);
		}
		
		if(area1 != null && !area1.isEmpty()) {
			parameterMap.put("area1", area1);
		}
		
		if(area2 != null && !area2.isEmpty()) {
			parameterMap.put("area2", area2);
		}
		
		if(pic != null && !pic.isEmpty()) {
			parameterMap.put("pic", pic);
		}
		
		return parameterMap;
	}

}
