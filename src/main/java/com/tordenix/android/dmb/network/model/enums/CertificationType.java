/*
 * Maps the certification codes N, E and S to enum constants. toCertificationType parses a code
 * string and falls back to NONE, and getCode returns the code.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum CertificationType
{
	NONE("N"),

	EMAIL("E"),

	SMS("S");

	@SuppressWarnings("unused")
	public static CertificationType toCertificationType(final String _CertificationType)
	{
		final String mf_strOrignal;

		if (_CertificationType == null)
			mf_strOrignal = null;
		else
			mf_strOrignal = _CertificationType.trim();

		// Null or blank input yields NONE rather than null.
		if ((mf_strOrignal == null) || mf_strOrignal.isEmpty())
			return NONE;

		for(final CertificationType mf_Type : CertificationType.values())
		{
			if (mf_Type.getCode().equalsIgnoreCase(mf_strOrignal))
				return mf_Type;
		}

		return NONE;
	}

	private final String mf_strCode;

	private CertificationType(final String _strCode)
	{
		mf_strCode = _strCode;
	}

	public String getCode()
	{
		return mf_strCode;
	}

}
