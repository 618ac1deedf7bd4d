/*
 * Maps the member state codes N and L to constants, parsing a code string case-insensitively after
 * trimming.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum MemberState
{
	NORMAL("N"),

	LEAVE("L");

	@SuppressWarnings("unused")
	public static MemberState toMemberState(final String _strMemberState)
	{
		final String mf_strOrignal;

		if (_strMemberState == null)
			mf_strOrignal = null;
		else
			mf_strOrignal = _strMemberState.trim();

		// Unlike the lookups that default to a constant, blank or unknown codes return null here;
		// " l " gives LEAVE.
		if ((mf_strOrignal == null) || mf_strOrignal.isEmpty())
			return null;

		for(final MemberState mf_Type : MemberState.values())
		{
			if (mf_Type.getCode().equalsIgnoreCase(mf_strOrignal))
				return mf_Type;
		}

		return null;
	}

	private final String mf_strCode;

	private MemberState(final String _strCode)
	{
		mf_strCode = _strCode;
	}

	public String getCode()
	{
		return mf_strCode;
	}

}
