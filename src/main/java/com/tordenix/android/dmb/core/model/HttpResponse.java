package com.tordenix.android.dmb.core.model;

import com.tordenix.android.dmb.network.model.enums.Results;

/**
 * A parsed server response (EPG, favorites, program info) that tells whether the server answered
 * with success.
 */
public class HttpResponse extends DefaultObject {

	private static final long serialVersionUID = 4402418513569117254L;

	public boolean isSuccess() {
		return Results.SUCCESS.getCode().equalsIgnoreCase(getResult_code());
	}
}
