package com.tordenix.android.dmb.network.model.enums;

/**
 * Codes run P, A, M, C, in the order a member progresses from consent to full membership.
 */
public enum MemberType
{
	/**
	 * 개인정보 수집안내 동의한 멤버스 회원(게정신청 페이지에 개인정보 수집안내 텍스트만 있는 동의절차를 거쳐 진입. 이때는 아직 메일인증 전이기 때문에 완성된 멤버 페이지는 아직 보이지 않음)
	 */
	PRO_TERM_ACCEPTANCE_MEMEBR("P"),

	/**
	 * 개인정보 수집안내 및 이용 동의 절차가 완료된 멤버스 회원 (인증 메일 수신전 회원. 아직 게정 인증이 되지 않음.)
	 */
	TERM_ACCEPTANCE_MEMBER("A"),

	/** 일반회원 */
	MEMBER("M"),

	/** 커머스 회원 (알 수 없는 값임) */
	COMMERCE_MEMBER("C");

	private final String mf_strCode;

	private MemberType(final String _strCode)
	{
		mf_strCode = _strCode;
	}

	@SuppressWarnings("unused")
	public String getCode()
	{
		return mf_strCode;
	}

	/**
	 * Trims and matches ignoring case; null, blank or unknown codes give null, never a default
	 * type.
	 */
	public static MemberType toMemberType(final String _strCode)
	{
		final String mf_strOrignal;

		if (_strCode == null)
			mf_strOrignal = null;
		else
			mf_strOrignal = _strCode.trim();

		if ((mf_strOrignal == null) || mf_strOrignal.isEmpty())
			return null;

		for(final MemberType mf_Type : MemberType.values())
		{
			if (mf_Type.getCode().equalsIgnoreCase(mf_strOrignal))
				return mf_Type;
		}

		return null;
	}

}
