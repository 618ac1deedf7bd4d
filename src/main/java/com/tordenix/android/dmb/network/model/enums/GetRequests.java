package com.tordenix.android.dmb.network.model.enums;

public enum GetRequests implements IRequest
{
	// == DMB Mobile ==
	/** 앱 업데이트버전 */
	APP_CODE_LIST("app_code_list", Source.DMB_APP),

	/** 메신저접속 */
	XMPP_CON("xmpp_con", Source.UNKNOWN), // == Unkown ??? == //

	/** 채널의 카테고리 코드, 카테고리 이름, 전송 URI 정보 요청 */
	CATEGORY_LIST("category_list", Source.UNKNOWN), // == Unkown ??? == //

	/** 이메일에 대한 도메인과 인증여부를 가져온다. */
	EMAIL_DOMAIN("email_domain", Source.UNKNOWN), // == Unkown ??? == //

	/** 설정된 broadcast 채널이 속한 관심사 요청 */
	INTERESTS_BRDCST("interests_brdcst", Source.UNKNOWN); // == Unkown ??? == //

	/**
	 * Resolves a request URI, trimmed and ignoring case, to its constant. Null or blank input or
	 * an unknown URI gives null.
	 */
	public static final GetRequests toGetRequest(final String _strURI)
	{
		final String mf_strOrignal;

		if (_strURI == null)
			mf_strOrignal = null;
		else
			mf_strOrignal = _strURI.trim();

		if ((mf_strOrignal == null) || mf_strOrignal.isEmpty())
			return null;

		// The first match in declaration order wins, so new constants need URIs unique across this
		// enum.
		for(final GetRequests mf_Type : GetRequests.values())
		{
			if (mf_Type.getURI().equalsIgnoreCase(mf_strOrignal))
				return mf_Type;
		}

		return null;
	}

	//------------------------------------------------------------------------------------------------//

	private final String mf_strRequestURI;

	private final Source mf_enumSource;

	private GetRequests(final String _strURI, final Source _enumSource)
	{
		mf_strRequestURI = _strURI;

		mf_enumSource = _enumSource;
	}

	@Override
	public String getURI()
	{
		return mf_strRequestURI;
	}

	@Override
	public Source getSource()
	{
		return mf_enumSource;
	}

}
