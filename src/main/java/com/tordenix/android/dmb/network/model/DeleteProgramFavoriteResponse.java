/*
 * Response type with no fields or logic beyond its base class.
 */
package com.tordenix.android.dmb.network.model;

public class DeleteProgramFavoriteResponse extends AbstractResponse {

	private static final long serialVersionUID = -5209740076044962263L;

	public DeleteProgramFavoriteResponse() {
		super();		
	}
}
