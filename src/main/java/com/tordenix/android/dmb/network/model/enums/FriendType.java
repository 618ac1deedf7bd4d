/*
 * Pairs each friend type with a one-digit string code held privately.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum FriendType
{
	FRIEND("1"),

	MAY_BE_FRIEND("2"),

	NON_MEMBER("3"),

	VIRTUAL_FRIEND("4");

	private final String mf_strCode;

	private FriendType(final String _strCode)
	{
		mf_strCode = _strCode;
	}

}
