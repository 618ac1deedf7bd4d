/*
 * Builds a request for one content item from a content id and an order code. Each value enters the
 * parameter map only when non-null, so a request with nothing set yields an empty map.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class CcContentInfoRequest extends AbstractRequest {

	private static final long serialVersionUID = -821546012011225975L;

	private String content_id;

	private String order_code;

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (content_id != null) {
			map.put("content_id", content_id);
		}

		if (order_code != null) {
			map.put("order_code", order_code);
		}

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
