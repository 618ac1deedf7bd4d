/*
 * Holds the device model, OS version and app version and exposes them as a request map. Unlike the
 * paged requests, it sends no group, page or paging values.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class CcChannelsRequest extends AbstractRequest {

	private static final long serialVersionUID = -821546012011225975L;

	private String model;

	private int os_version;

	private String app_version;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getOs_version() {
		return os_version;
	}

	public void setOs_version(int os_version) {
		this.os_version = os_version;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		// model and app_version are added only when non-null, but os_version is always added, as 0
		// if never set, so the map has one to three entries.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (model != null) {
			map.put("model", model);
		}
		if (app_version != null) {
			map.put("app_version", app_version);
		}
		map.put("os_version", os_version);

		return map;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	@Override
	public String invalidRequestParameterNames() {
		return null;
	}

	@Override
	public boolean checkValidate() {
		return true;
	}

}
