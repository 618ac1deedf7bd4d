/*
 * Declares no fields of its own, so a member-agreement reply holds only what AbstractResponse
 * defines.
 */
package com.tordenix.android.dmb.network.model;

public class MemberAgreeResponse extends AbstractResponse {
	private static final long serialVersionUID = -5209740076044962263L;

	public MemberAgreeResponse() {
	}

}
