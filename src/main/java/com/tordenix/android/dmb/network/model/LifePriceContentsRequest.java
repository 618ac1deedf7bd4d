/*
 * Request that carries a single content_id; it always passes validation and sends content_id only
 * when it is set.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class LifePriceContentsRequest extends AbstractRequest {
	private static final long serialVersionUID = -821546012011225975L;

	/** 콘텐츠일련번호 */
	private String content_id;

	public LifePriceContentsRequest() {
	}
	
	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();

		// Only null is skipped; an empty string is still sent, unlike the isEmpty checks in the
		// other request classes.
		if(content_id != null)
			parameterMap.put("content_id", content_id);

		return parameterMap;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Fixed to true, so this request never fails validation and invalidRequestParameterNames has
	 * nothing to report.
	 */
	@Override
	public boolean checkValidate() {		
		return true;
	}

	@Override
	public String invalidRequestParameterNames() {
		return null;
	}

}
