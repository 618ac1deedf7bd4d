/*
 * Maps member info field names such as member_name to constants and parses them back, ignoring
 * case and surrounding spaces; blank or unknown names give null.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum MemberInfoType
{
	SEX("sex"),

	NAME("member_name"),

	BIRTH("birth"),

	AREA1("area1"),

	AREA2("area2"),

	PIC("pic");

	public static MemberInfoType toMemberInfoType(String _MemberInfoType)
	{
		if (_MemberInfoType != null)
			_MemberInfoType = _MemberInfoType.trim();

		if ((_MemberInfoType == null) || _MemberInfoType.isEmpty())
			return null;

		for(final MemberInfoType mf_Type : MemberInfoType.values())
		{
			if (mf_Type.getName().equalsIgnoreCase(_MemberInfoType))
				return mf_Type;
		}

		return null;
	}

	private final String mf_strTypeName;

	private MemberInfoType(final String _TypeName)
	{
		mf_strTypeName = _TypeName;
	}

	/**
	 * Differs from the built-in name(): NAME.getName() is "member_name" while NAME.name() is
	 * "NAME".
	 */
	public String getName()
	{
		return mf_strTypeName;
	}

}
