package com.tordenix.android.dmb.network.model.enums;

/**
 * Each constant pairs a POST endpoint name with the app it belongs to.
 */
public enum PostRequests implements IRequest
{
	// == Email ==
	/** 인증 메일발송 요청 */
	EMAIL_CERT("cert", Source.DMB_APP),

	/** 변경 메일발송 요청 */
	EMAIL_CHG("chg", Source.DMB_APP),

	/** 탈퇴 메일발송 요청 */
	EMAIL_LEAVE("leav", Source.DMB_APP),

	// == DMB Mobile ==
	/** 앱 업데이트 */
	APP_VERSION("app_version", Source.DMB_APP),

	/** 앱제휴제안 */
	REG_APP_PROPOSAL("reg_app_proposal", Source.DMB_APP),

	/** 메뉴 히스토리 로그 : 사용자가 플레이어 이외의 메뉴를 이용중일때 호출 */
	MENU_HISTORY_LOG("menu_history_log", Source.DMB_APP),

	/** 채널 스캔 로그 : */
	CHANNEL_SCAN_LOG("channel_scan_log", Source.DMB_APP),

	/** 전체 채널 정보 요청 */
	CHANNEL_LIST("channel_list", Source.DMB_APP),

	/** PG/PGS 의 정보를 가져온다 */
	PROGRAM_GUIDE_LIST("program_guide_list", Source.DMB_APP),

	/** 팝업 베너의 리스트를 반환한다. */
	PROGRAM_BANNER_LIST("program_banner_list", Source.DMB_APP),

	/** 현재 프로그램의 정보 요청 */
	CUR_PROGRAM_ALL_INFO("cur_program_all_info", Source.DMB_APP),

	/** 현재 홈쇼핑 상품의 정보 요청 */
	HMSHP_PROGRAM_ALL_INFO("hmshp_program_all_info", Source.DMB_APP),

	/** 메시지게시판 등록/수정/삭제 */
	PROGRAM_BOARD_PROC("program_board_proc", Source.DMB_APP),

	/** 조건에 따른 메시지게시판 목록 요청 */
	PROGRAM_BOARD_LIST("program_board_list", Source.DMB_APP),

	/** 메시지게시판 내용의 댓글 내용 요청 */
	PROGRAM_BOARD_CONT_LIST("program_board_cont_list", Source.DMB_APP),

	/** 메시지게시판 내용의 업데이트된 댓글 내용 요청 */
	PROGRAM_BOARD_CONT_UPT_LIST("program_board_cont_upt_list", Source.DMB_APP),

	/** 즐겨찾기 등록요청 */
	REG_PROGRAM_FAVORITE("reg_program_favorite", Source.DMB_APP),

	// == Unkown ??? == //
	/** 즐겨찾기 삭제요청 */
	DELETE_PROGRAM_FAVORITE("delete_program_favorite", Source.DMB_APP),

	// == Unkown ??? == //
	/** 즐겨찾기 목록요청 */
	PROGRAM_FAVORITE_LIST("program_favorite_list", Source.DMB_APP),

	/** 회원가입 */
	JOIN_MEMBER("join_member", Source.DMB_APP),

	/** 회원탈퇴 */
	MEMBER_DELETE("member_delete", Source.DMB_APP),

	/** 회원정보수정 */
	MODIFY_MEMBER("modify_member", Source.DMB_APP),

	/** 로그인 */
	MEMBER_LOGIN("member_login", Source.DMB_APP),

	/** 회원 로그아웃요청 */
	@Deprecated MEMBER_LOGOUT("member_logout", Source.DMB_APP), // 현재 사용하지 않음.

	MEMBER_ADD_INFO("member_add_info", Source.DMB_APP),

	MEMBER_PROFILE("member_profile", Source.DMB_APP),

	/** 비밀번호를 잊었을 때 복구절차 진행 */
	FIND_EMAIL_ACCOUNT("find_email_account", Source.DMB_APP),

	// == Unkown ??? == //
	/** 회원이 가입된 상태이면, 회원과 연락처의 관계를 업로드하고, 연락처를 가진 회원 정보를 쌍으로 받는다.
	 * <p>
	 * 연락처를 가진 회원 정보 : 회원번호/연락처/닉네임/프로필이미지파일이름 */
	CONTACTS_SYNC("contacts_sync", Source.DMB_APP),

	/** 전달받은 연락처에 대해서 등록된 번호인지 여부검사 */
	CONTACTS_PROC("contacts_proc", Source.DMB_APP),

	FRIENDS_LIST("friends_list", Source.DMB_APP),

	UPLOAD_CHAT_FILE("upload_chat_file", Source.DMB_APP),

	DELETE_CHAT_FILE("delete_chat_file", Source.DMB_APP),

	// == Unkown ??? == //
	@Deprecated CHAT_ROOM_LIST("chat_room_list", Source.DMB_APP),

	/** 광고 정보 요청 */
	ZAPPING_AD_LIST("zapping_ad_list", Source.DMB_APP),

	ZAPPING_AD_LOG("zapping_ad_log", Source.DMB_APP),

	/** 파인더에서 광고 이미지를 업로드하고 결과를 반환 */
	UPLOAD_FINDER_AD_IMG("upload_finder_ad_img", Source.CAPTURE_APP),

	// == Unkown ??? == //
	@Deprecated UPLOAD_CAPTURE_IMG("upload_capture_img", Source.CAPTURE_APP),

	// == Unkown ??? == //
	@Deprecated UPLOAD_CAP_IMG_STORE("upload_cap_img_store", Source.CAPTURE_APP),

	// == Unkown ??? == //
	/** GCM에 등록을 위한 Regstration ID를 서버에 전달한다. */
	REG_GCM_REG_ID("reg_gcm_reg_id", Source.UNKNOWN),

	// == Unkown ??? == //
	/** FINDER 용 이미지를 요청한다. */
	LOAD_AD_IMG_FROM_FILE("load_ad_img_from_file", Source.UNKNOWN),

	// == Unkown ??? == //
	UPLOAD_IMG("upload_img", Source.UNKNOWN),

	// == Unkown ??? == //
	UPLOAD_APK_FILE("upload_apk_file", Source.UNKNOWN),

	/** apk 파일 업로드 */
	UPLOAD_APK("upload_apk", Source.UNKNOWN),

	// == Unkown ??? == //
	/** 실거래 조회 */
	INIPAY_REAL("inipay_real", Source.UNKNOWN),

	/** 예약결재 */
	INIPAY_NEXT("inipay_next", Source.UNKNOWN),

	INIPAY_NOTI("inipay_noti", Source.UNKNOWN),

	INIPAY_RETURN("inipay_return", Source.UNKNOWN),

	/** 결제취소 요청 */
	INIPAY_CANCEL("inipay_cancel", Source.UNKNOWN),

	// == Unkown ??? == //
	/** 회원프로파일확인 */
	MEMBER_PROFILE_CHK("member_profile_chk", Source.UNKNOWN),

	// == Unkown ??? == //
	/** 채널별 개인정보공개 설정 */
	MEMBER_CHANNEL_INFO_OPEN("member_channel_info_open", Source.UNKNOWN),

	// == Unkown ??? == //
	/** audience log 전송 */
	AUDIENCE_LOG("audience_log", Source.UNKNOWN),

	// == Unkown ??? == //
	/** PPL_AD 광고 api 연동 */
	PPL_AD_EPG_API("ppl_ad_epg_api", Source.UNKNOWN),

	// == Unkown ??? == //
	/** PPL_AD 현재 시청 프로그램 정보 */
	CUR_PROGRAM_INFO("cur_program_info", Source.UNKNOWN),

	// == Unkown ??? == //
	/** 현재 시청률 요청 */
	CUR_AUDIENCE_RATE("cur_audience_rate", Source.UNKNOWN),

	// == Unkown ??? == //
	/** 상품 정보 요청 */
	HMSHP_GOODS_INFO("hmshp_goods_info", Source.UNKNOWN),

	// == Unkown ??? == //
	/** 광고 클릭 로그 */
	CLICK_AD_LOG("click_ad_log", Source.UNKNOWN);

	/**
	 * Resolves a trimmed URI, ignoring case, to its constant, including deprecated ones, because
	 * the loop covers every value. Null, blank or unknown input gives null.
	 */
	public static final PostRequests toPostRequest(final String _strURI)
	{
		final String mf_strOrignal;

		if (_strURI == null)
			mf_strOrignal = null;
		else
			mf_strOrignal = _strURI.trim();

		if ((mf_strOrignal == null) || mf_strOrignal.isEmpty())
			return null;

		// Declaration order decides ties, so a duplicated URI would always resolve to the earlier
		// constant; keep URIs unique.
		for(final PostRequests mf_Type : PostRequests.values())
		{
			if (mf_Type.getURI().equalsIgnoreCase(mf_strOrignal))
				return mf_Type;
		}

		return null;
	}

	//------------------------------------------------------------------------------------------------//

	private final String mf_strRequestURI;

	private final Source mf_enumSource;

	/**
	 * The URI is only the endpoint name, such as "cert" or "member_login"; no host or path is
	 * stored here.
	 */
	private PostRequests(final String _strURI, final Source _enumSource)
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
