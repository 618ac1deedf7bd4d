/*
 * Maps the device codes P, N and E to constants, with ETC as the fallback for blank or unmatched
 * input.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum DeviceType
{
	PHONE("P"),

	NAVIGATOR("N"),

	ETC("E");

	@SuppressWarnings("unused")
	public static DeviceType toDeviceType(final String _DeviceType)
	{
		final String mf_strOrignal;

		if (_DeviceType == null)
			mf_strOrignal = null;
		else
			mf_strOrignal = _DeviceType.trim();

		if ((mf_strOrignal == null) || mf_strOrignal.isEmpty())
			return ETC;

		for(final DeviceType mf_Type : DeviceType.values())
		{
			switch(mf_Type)
			{
				// ETC is skipped while matching, yet input "E" still ends at ETC through the final
				// return; "p" matches PHONE.
				case ETC:
					break;
				default:
					if (mf_Type.getCode().equalsIgnoreCase(mf_strOrignal))
						return mf_Type;
			}
		}

		return ETC;
	}

	private final String mf_strCode;

	private DeviceType(final String _strCode)
	{
		mf_strCode = _strCode;
	}

	public String getCode()
	{
		return mf_strCode;
	}

}
