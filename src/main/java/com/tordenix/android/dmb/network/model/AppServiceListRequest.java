/*
 * Request model for the app service list, carrying device ID, app version and member sequence,
 * filled the same way as in AdAccountTermsRequest. The Context constructor reads them from
 * DeviceUtil and PrefUtil, and the no-argument constructor leaves them null. Validation accepts
 * every request, and getRequestParameterMap returns null.
 */
package com.tordenix.android.dmb.network.model;

import android.content.Context;

import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.PrefUtil;

import java.util.HashMap;

/**
 * 
 * 앱 서비스 리스트를 요청한다.
 * 
 */
public class AppServiceListRequest extends AbstractRequest {

	private static final long serialVersionUID = -821546012011225975L;

	private String deviceid;
	private String app_version;
	private String member_seq;

	public AppServiceListRequest() {

	}
	public AppServiceListRequest(Context context) {

		DeviceUtil deviceUtil = new DeviceUtil(context);

		this.deviceid = deviceUtil.getDeviceID();
		this.app_version = deviceUtil.getCurrentAppVer();
		this.member_seq = PrefUtil.getParamMemberSeq(context);
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getMember_seq() {
		return member_seq;
	}

	public void setMember_seq(String member_seq) {
		this.member_seq = member_seq;
	}

	/**
	 * No field is checked, so a request built with the no-argument constructor also passes.
	 */
	@Override
	public boolean checkValidate() {
		return true;
	}

	@Override
	public String invalidRequestParameterNames() {
		return null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		return null;
	}
}
