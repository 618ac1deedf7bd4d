/*
 * Holds a paged query for one content id plus device and app details, and turns it into a
 * parameter map. Its fields and map keys match CcContentDetailsRequest.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * 프로그램 정보 (상세)
 */
public class CcContentDetailsGroupRequest extends AbstractRequest {
	private static final long serialVersionUID = -821546012011225975L;

	private String model;

	private int os_version;

	private String app_version;

	private int page;

	private String content_id;

	private int paging;

	public int getPaging() {
		return paging;
	}

	public void setPaging(int paging) {
		this.paging = paging;
	}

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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		// The strings model, app_version and content_id are skipped when null, while os_version,
		// page and paging are always put, as 0 when unset. With only content_id "42" set, the map
		// is content_id=42, os_version=0, page=0, paging=0.
		HashMap<String, Object> map = new HashMap<String, Object>();

		if (model != null) {
			map.put("model", model);
		}

		if (app_version != null) {
			map.put("app_version", app_version);
		}

		if (content_id != null) {
			map.put("content_id", content_id);
		}

		map.put("os_version", os_version);
		map.put("page", page);
		map.put("paging", paging);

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
