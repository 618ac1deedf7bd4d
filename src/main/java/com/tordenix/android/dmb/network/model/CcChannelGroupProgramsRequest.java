/*
 * Holds the values for a paged query scoped to one cc group, with device and app details, and
 * turns them into a name-to-value map through getRequestParameterMap. The map is rebuilt from the
 * current field values on each call, so it reflects only the setters that ran before it.
 */
package com.tordenix.android.dmb.network.model;

import android.text.TextUtils;

import java.util.HashMap;

public class CcChannelGroupProgramsRequest extends AbstractRequest {

	private static final long serialVersionUID = -821546012011225975L;

	private String model;

	private int os_version;

	private String app_version;

	private String cc_group_id;

	private int page;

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

	public String getCc_group_id() {
		return cc_group_id;
	}

	public void setCc_group_id(String cc_group_id) {
		// TextUtils.isEmpty treats null and "" alike, so after this setter runs the field is never
		// null and the map always carries cc_group_id, possibly as an empty string; the key is
		// left out only if this setter is never called.
		if (TextUtils.isEmpty(cc_group_id)) {
			this.cc_group_id = "";
		} else {
			this.cc_group_id = cc_group_id;
		}
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		// Each call builds a new map: null strings are skipped, while the three ints are always
		// boxed in, so any unset int goes out as 0. For example, model "A", app_version unset and
		// setCc_group_id(null) give model=A, cc_group_id="", os_version=0, page=0, paging=0.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (model != null) {
			map.put("model", model);
		}
		if (app_version != null) {
			map.put("app_version", app_version);
		}
		if (cc_group_id != null) {
			map.put("cc_group_id", cc_group_id);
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
		// Reports no invalid names, and checkValidate below accepts any state, so no field is
		// required before sending.
		return null;
	}

	@Override
	public boolean checkValidate() {
		return true;
	}

}
