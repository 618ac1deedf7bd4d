/*
 * Implemented by request enums to expose a URI string and a Source.
 */
package com.tordenix.android.dmb.network.model.enums;

public interface IRequest
{
	public static enum Source
	{
		DMB_APP,

		CAPTURE_APP,

		UNKNOWN
	}

	String getURI();

	Source getSource();

}
