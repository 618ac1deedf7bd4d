/*
 * Request that takes no parameters: it always validates, reports no invalid names and sends an
 * empty map. Both constructors build the same empty request.
 */
package com.tordenix.android.dmb.network.model;

import android.content.Context;

import java.util.HashMap;

public class EveryOnListRequest extends AbstractRequest {

	private static final long serialVersionUID = -821546012011225975L;

	public EveryOnListRequest() {
		super();
	}
	
	public EveryOnListRequest(Context context) {
		super();
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		return new HashMap<>();
	}

	@Override
	public boolean checkValidate() {
		return true;
	}

	@Override
	public String invalidRequestParameterNames() {
		return null;
	}	
}
