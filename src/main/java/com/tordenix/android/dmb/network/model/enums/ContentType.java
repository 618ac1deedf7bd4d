/*
 * Pairs each constant with a MIME type string and parses such strings back, ignoring case and
 * surrounding spaces.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum ContentType
{
	APPLICATION_JSON("application/json"),
	APPLICATION_ENCRYPTED("application/encrypted");

	public static ContentType toContentType(String _ContentType)
	{
		if (_ContentType != null)
			_ContentType = _ContentType.trim();

		// Blank or unmatched input returns null, so callers must check; " Application/JSON " gives
		// APPLICATION_JSON.
		if ((_ContentType == null) || _ContentType.isEmpty())
			return null;

		for (final ContentType mf_Type : ContentType.values())
		{
			if (mf_Type.getContentType().equalsIgnoreCase(_ContentType))
				return mf_Type;
		}

		return null;
	}

	final String mf_strContentType;

	private ContentType(final String _ContentType)
	{
		mf_strContentType = _ContentType;
	}

	public String getContentType()
	{
		return mf_strContentType;
	}

}
