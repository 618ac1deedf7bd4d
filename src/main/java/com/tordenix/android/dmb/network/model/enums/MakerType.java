/*
 * Identifies a device maker from a two-letter value, given directly or taken as the first two
 * letters of a model name, with ETC for anything unmatched.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum MakerType
{
	SAMSUNG("S", "SH"),

	LG("L", "LG"),

	PANTECH("I", "IM"),

	ETC(null, "XX");

	// --------------------------------------------------------------------------------------------//

	public static MakerType toMakerType(final String _strMaker)
	{
		final String mf_strOrignal;

		if (_strMaker == null)
			mf_strOrignal = null;
		else
			mf_strOrignal = _strMaker.trim();

		if ((mf_strOrignal == null) || mf_strOrignal.isEmpty())
			return ETC;

		for(final MakerType mf_Type : MakerType.values())
		{
			switch(mf_Type)
			{
				// ETC is skipped, so its compare value XX never matches here, though the fallback
				// still returns ETC.
				case ETC:
					break;
				default:
					if (mf_Type.mf_strComapreValue.equalsIgnoreCase(mf_strOrignal))
						return mf_Type;
			}
		}

		return ETC;
	}

	public static MakerType toMakerTypeUsingModelName(final String _strModel)
	{
		final String mf_strOrignal;

		if (_strModel == null)
			mf_strOrignal = null;
		else
			mf_strOrignal = _strModel.trim();

		// A trimmed string shorter than two characters cannot hold a prefix, so ETC is returned; "
		// SH-100" trims, takes "SH" and matches the constant whose compare value is SH.
		if ((mf_strOrignal == null) || (mf_strOrignal.length() < 2))
			return ETC;

		// the maker is identified by the first two letters of the model name
		return toMakerType(mf_strOrignal.substring(0, 2));
	}

	// --------------------------------------------------------------------------------------------//

	private final String mf_strCode;

	private final String mf_strComapreValue;

	// the first argument is not used; the code is the two-letter compare value
	private MakerType(final String _strCode, final String _strCompareValue)
	{
		mf_strCode = _strCompareValue;

		mf_strComapreValue = _strCompareValue;
	}

	public String getCode()
	{
		return mf_strCode;
	}

}
