/*
 * Describes the mail server request kinds, each with a one-letter code, a mail title, HTML body
 * text, a button label and a link path. toMailServerRequestType parses a code back to its
 * constant.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum MailServerRequestType
{
	/**
	 * Body strings embed <br> tags, so they need HTML rendering to show their line breaks.
	 */
	CERTIFICATE("J", "계정생성 이메일 인증 ", "발송된 메일은 SMART DMB 계정생성시 본인 확인을 위한 <br>용도로 발송되는 인증 메일입니다.<br>아래 버튼을 클릭하시면 이메일 인증이 완료 됩니다.<br><br><br>", "계정인증", "confirm/cert?c="),

	CHANGE_INFO("P", "비밀번호 변경", "발송된 메일은 SMART DMB 계정 비밀번호 변경을 위한 <br>용도로 발송되는 인증 메일입니다.<br>아래 버튼을 클릭하시고 비밀번호를 새로 등록 해 주세요.<br><br><br>", "비밀번호 변경하기", "notice/pw?c="),

	WITHDRAW("L", "회원탈퇴", "발송된 메일은 SMART DMB 계정 삭제시 본인 확인을 위한 <br>용도로 발송되는 인증 메일입니다.<br>아래 버튼을 클릭하시면 계정삭제가 완료됩니다.<br><br><br>", "회원탈퇴", "confirm/leav?c=");

	@SuppressWarnings("unused")
	public static MailServerRequestType toMailServerRequestType(final String _strRequesType)
	{
		final String mf_strOrignal;

		if (_strRequesType == null)
			mf_strOrignal = null;
		else
			mf_strOrignal = _strRequesType.trim();

		// Blank or unknown codes return null; matching ignores case, so " j " gives CERTIFICATE.
		if ((mf_strOrignal == null) || mf_strOrignal.isEmpty())
			return null;

		for(final MailServerRequestType mf_Type : MailServerRequestType.values())
		{
			if (mf_Type.getCode().equalsIgnoreCase(mf_strOrignal))
				return mf_Type;
		}

		return null;
	}

	//------------------------------------------------------------------------------------------------//

	private final String mf_strCode;

	/**
	 * The CERTIFICATE title ends with a space, which getTitle returns unchanged.
	 */
	private final String mf_strTilte;

	private final String mf_strContent;

	private final String mf_strButton;

	/**
	 * Relative link path ending in "c=", with no value after the equals sign.
	 */
	private final String mf_strLinkURL;

	private MailServerRequestType(final String _strCode, final String _strTilte, final String _strContent, final String _strButton, final String _strLinkURL)
	{
		mf_strCode = _strCode;

		mf_strTilte = _strTilte;

		mf_strContent = _strContent;

		mf_strButton = _strButton;

		mf_strLinkURL = _strLinkURL;
	}

	public String getCode()
	{
		return mf_strCode;
	}

	public String getTitle()
	{
		return mf_strTilte;
	}

	public String getContent()
	{
		return mf_strContent;
	}

	public String getButtonName()
	{
		return mf_strButton;
	}

	public String getLinkURL()
	{
		return mf_strLinkURL;
	}

}
