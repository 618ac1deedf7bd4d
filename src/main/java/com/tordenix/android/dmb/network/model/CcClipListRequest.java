/*
 * Builds a paged clip-list query from a content id and a cc_group_id2 value, with page and paging
 * kept as strings rather than ints.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class CcClipListRequest extends AbstractRequest {

	private static final long serialVersionUID = -821546012011225975L;

	private String content_id;

	private String cc_group_id2;

	private String page;

	private String paging;

	public String getCc_group_id2() {
		return cc_group_id2;
	}

	public void setCc_group_id2(String cc_group_id2) {
		this.cc_group_id2 = cc_group_id2;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPaging() {
		return paging;
	}

	public void setPaging(String paging) {
		this.paging = paging;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		// content_id and cc_group_id2 are left out when null, but page and paging are put in
		// unconditionally, so an unset one appears as a key with a null value. For example, with
		// only content_id "7" set the map is content_id=7, page=null, paging=null.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (content_id != null) {
			map.put("content_id", content_id);
		}

		if (cc_group_id2 != null) {
			map.put("cc_group_id2", cc_group_id2);
		}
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
