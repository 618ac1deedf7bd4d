/*
 * Carries the device and app details sent with an app-version request, checks that the required
 * ones are present, and turns them into a parameter map. The setters normalise input, mostly by
 * trimming and storing blank as null, so the later checks only need to test for null.
 * checkValidate decides validity. invalidRequestParameterNames reuses it and then names each
 * missing field, and getRequestParameterMap emits only the fields that are set. Phone-type devices
 * need three more fields than other device types.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.network.model.enums.DeviceType;

import java.util.HashMap;

public class AppVersionRequest extends AbstractRequest
{
	private static final long serialVersionUID = -821546012011225975L;

	/**
	 * 공통 설정 정보
	 * */
	private String app_version; //앱버젼
	private String model; //기기모델명
	private String os_version; //기기OS버젼
	private String model_type; //기기타입
	
	/**
	 * 폰   
	 * */
	private String telco; //통신사
	private String ctn; //휴대폰번호
	private String deviceid; //단말고유번호

	/**
	 * 선택
	 * */
	private String gcm_reg_id;
	private String market_type;

	/**
	 * member_seq and auth_token are never checked by the validation methods; they go into the
	 * parameter map only when set.
	 */
	private String member_seq;
	private String auth_token;
	public String getApp_version()
	{
		return app_version;
	}

	/**
	 * Trims the value, and stores null, empty or whitespace-only input such as "  " as null, so
	 * checkValidate treats it as missing. The other setters in this class follow the same rule,
	 * except setCtn.
	 */
	public void setApp_version(String app_version)
	{
		if(app_version == null || app_version.trim().isEmpty()){
			this.app_version = null;
		}else{
			this.app_version = app_version.trim();
		}
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		if(model == null || model.trim().isEmpty()){
			this.model = null;
		}else{
			this.model = model.trim();
		}
	}

	public String getOs_version()
	{
		return os_version;
	}

	public void setOs_version(String os_version)
	{
		if(os_version == null || os_version.trim().isEmpty()){
			this.os_version = null;
		}else{
			this.os_version = os_version.trim();
		}
	}

	public String getModel_type()
	{
		return model_type;
	}

	public void setModel_type(String model_type)
	{
		if(model_type == null || model_type.trim().isEmpty()){
			this.model_type = null;
		}else{
			this.model_type = model_type.trim();
		}
	}

	public String getTelco()
	{
		return telco;
	}

	public void setTelco(String telco)
	{
		if(telco == null || telco.trim().isEmpty()){
			this.telco = null;
		}else{
			this.telco = telco.trim();
		}
	}

	public String getCtn()
	{
		return ctn;
	}

	/**
	 * Stores the value as given, with no trimming and no blank-to-null step, so "" or " " counts
	 * as present in checkValidate.
	 */
	public void setCtn(String ctn)
	{
		this.ctn = ctn;
	}

	public String getMember_seq()
	{
		return member_seq;
	}

	public void setMember_seq(String member_seq)
	{
		if(member_seq == null || member_seq.trim().isEmpty()){
			this.member_seq = null;
		}else{
			this.member_seq = member_seq.trim();
		}
	}

	public String getAuth_token()
	{
		return auth_token;
	}

	public void setAuth_token(String auth_token)
	{
		if(auth_token == null || auth_token.trim().isEmpty()){
			this.auth_token = null;
		}else{
			this.auth_token = auth_token.trim();
		}
	}

	public String getDeviceid()
	{
		return deviceid;
	}

	public void setDeviceid(String deviceid)
	{
		if(deviceid == null || deviceid.trim().isEmpty()){
			this.deviceid = null;
		}else{
			this.deviceid = deviceid.trim();
		}
	}

	public String getGcm_reg_id()
	{
		return gcm_reg_id;
	}

	public void setGcm_reg_id(String gcm_reg_id)
	{
		if(gcm_reg_id == null || gcm_reg_id.trim().isEmpty()){
			this.gcm_reg_id = null;
		}else{
			this.gcm_reg_id = gcm_reg_id.trim();
		}
	}

	public String getMarket_type() {
		return market_type;
	}

	public void setMarket_type(String market_type){
		if(market_type == null || market_type.trim().isEmpty()){
			this.market_type = null;
		}else{
			this.market_type = market_type.trim();
		}
	}

	@Override
	public boolean checkValidate()
	{
		// The four common fields are required for every device type; the first missing one ends
		// the check with false.
		if(app_version==null){
			return false;
		}
		
		if(model==null){
			return false;
		}
		
		if(os_version==null){
			return false;
		}
		
		if(model_type==null){
			return false;
		}

		// model_type is non-null here because of the check above. Only a PHONE result adds
		// requirements; any other device type passes with just the four common fields.
		DeviceType deviceType = DeviceType.toDeviceType(model_type);
		switch(deviceType){
			case PHONE:
				if(telco==null){
					return false;
				}
				if(ctn==null){
					return false;
				}
				if(deviceid==null){
					return false;
				}
				break;
		}
		return true;
	}

	@Override
	public String invalidRequestParameterNames()
	{
		// Returns null for a valid request, so a name list is produced only when checkValidate
		// fails.
		if(checkValidate()){
			return null;
		}
		
		// Each missing name is appended followed by a comma, and the trailing comma is cut below.
		// For example, a PHONE request lacking app_version and telco yields "app_version,telco".
		StringBuilder sb = new StringBuilder();
		if(app_version==null){
			sb.append("app_version");
			sb.append(",");
		}
		
		if(model==null){
			sb.append("model");
			sb.append(",");			
		}
		
		if(os_version==null){
			sb.append("os_version");
			sb.append(",");			
		}
		
		if(model_type==null){
			sb.append("model_type");
			sb.append(",");			
		}

		DeviceType deviceType = DeviceType.toDeviceType(model_type);
		switch(deviceType){
			case PHONE:
				if(telco==null){
					sb.append("telco");
					sb.append(",");
				}
				if(ctn==null){
					sb.append("ctn");
					sb.append(",");
				}
				if(deviceid==null){
					sb.append("deviceid");
					sb.append(",");
				}
				break;
		}
		// Drops the last character, which is the comma after the final appended name.
		if(sb.length()>0){
			sb.delete(sb.length()-1, sb.length());
		}
		
		if(sb.length()>0){
			return sb.toString();
		}
		return null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap()
	{
		// Each key matches its field name and is added only when the field is non-null, so an
		// unset field is absent from the map rather than mapped to null. The unvalidated
		// member_seq, auth_token, gcm_reg_id and market_type are sent whenever set.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		
		if(app_version != null){
			hashMap.put("app_version", app_version);
		}
		
		if(model != null){
			hashMap.put("model", model);
		}
		
		if(telco != null){
			hashMap.put("telco", telco);
		}
		
		if(os_version != null){
			hashMap.put("os_version", os_version);
		}
		
		if(deviceid != null){
			hashMap.put("deviceid", deviceid);
		}
		
		if(ctn != null){
			hashMap.put("ctn", ctn);
		}
		
		if(market_type !=null){
			hashMap.put("market_type", market_type);
		}
		 

		// 인증토큰
		if(member_seq!=null){
			hashMap.put("member_seq", member_seq);
		}
		
		if(auth_token!=null){
			hashMap.put("auth_token", auth_token);
		}
		
		if(gcm_reg_id!=null){
			hashMap.put("gcm_reg_id", gcm_reg_id);
		}

		if(model_type!=null){
			hashMap.put("model_type", model_type);
		}
		return hashMap;
	}
}
