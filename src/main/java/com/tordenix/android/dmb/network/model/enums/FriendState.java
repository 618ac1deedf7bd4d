/*
 * Pairs each friend state with a one-letter code read through getCode; no parser is defined.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum FriendState
{
	SYNC_WAIT("W"),

	SYNC_DONE("N"),

	DELETED("D"),

	BANNED("B");

	private final String mf_strCode;

	private FriendState(final String _strCode)
	{
		mf_strCode = _strCode;
	}

	public String getCode()
	{
		return mf_strCode;
	}

}
