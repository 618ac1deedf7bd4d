/*
 * Response type adding no fields or logic beyond its base class.
 */
package com.tordenix.android.dmb.network.model;

/**
 * 기본형 response
 */
public class DefaultResponse extends AbstractResponse {

	private static final long serialVersionUID = -139927470251743382L;
	
	public DefaultResponse() {
		super();
	}
}
