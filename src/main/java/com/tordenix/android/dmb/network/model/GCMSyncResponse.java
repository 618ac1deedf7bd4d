/*
 * Response type adding no fields or logic beyond its base class.
 */
package com.tordenix.android.dmb.network.model;

public class GCMSyncResponse extends AbstractResponse {

	private static final long serialVersionUID = 8329113862006560347L;

	public GCMSyncResponse() {
		super();
	}	
}
