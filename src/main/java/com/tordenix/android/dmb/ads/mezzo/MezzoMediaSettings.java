package com.tordenix.android.dmb.ads.mezzo;

/**
 * Mezzo 광고 Setting Class
 *
 */
public final class MezzoMediaSettings
{

	/**
	 * \ingroup Const Macros
	 * @name Mezzo 광고 광고 타입
	 * @{
	 * - 광고 타입, (CENTER_BANNER: 0, FULL_BANNER: 1) \n
	 *   CENTER_BANNER : 메인에 사용되는 중앙 하단 광고타입 320X50 광고
	 * */
	/** Banner Type : 배너 광고  */
	public static final int MEZZO_MEDIA_BANNER_LOCATION_TYPE = 0;
	/** Banner Type : 풀 스크린 배경 광고 */
	public static final int MEZZO_MEDIA_BANNER_BACKSTRETCH = 1;
	/** Media Type : Media Type */
	public static final int MEZZO_MEDIA_BANNER_MEDIA_TYPE = 1;
	/**
	 *@}
	 */


	/**
	 * \ingroup Const Macros
	 * @name Mezzo 광고 SECTION 타입<br>
	 * Tving Mezzo 광고 섹션 ID
	 * @{
	 * Tving Mezzo section(섹션) 설정
	 */
	 /** Publisher ID : 퍼블리셔 ID */
	 public static final String PUBLISHER = "1249";
	 /** Media ID : 미디어 ID */
	 public static final String MEDIA	= "30500";
	 /** section ID(Global) : 통합서비스 전채 초기 팝업 광고 */
	 public static final String INIT_POPUP_SECTION = "801185";
	 /** section ID(Global) : 추천, All 채널 모든 컨텐츠 종료 후 광고 */ 
	 public static final String ENDING_POPUP_SECTION = "801186";
	 /** section ID(Global) : 추천, All 채널 영상 재생시 광고 */
	 public static final String IHQ_VIDEO_SECTION = "801188";
	 /** section ID(Global) : 추천, All 채널 배너 광고  */
	 public static final String BANNER_SECTION = "801187";
     /** section ID(Global) : 쿠킹방구석 비디오 재생시 광고  */ 
	 public static final String COOKBANG_VIDEO_SECTION = "803372";
     /** section ID(Global) : Let's start eNM 비디오 재생시 광고  */ 
	 public static final String LETSTARENM_VIDEO_SECTION = "803373";
     /** section ID(Global) : Video Village 비디오 재생시 광고  */ 
	 public static final String VIDEOVILLAGE_VIDEO_SECTION = "803374";
     /** section ID(HCN) : TCast 비디오 재생시 광고  */ 
	 public static final String TCAST_VIDEO_SECTION = "802753";
     /** section ID(SKB) : 3D 섹션  */ 
	 public static final String AD_3D_SECTION = "801865";

	/**
	 *@}
	 */

	/**
	 * \ingroup Const Macros
	 * @name Mezzo 광고 광고 결과<br>
	 * 광고 결과
	 * @{
	 * */
	/** 오류 : Mezzo 광고 오류 발생 */
	public static final int RES_MEZZO_AD_ERROR  = 0;
	/** Mezzo 광고 소재 가져오기 성공 */
	public static final int RES_MEZZO_AD_SUCCESS = 1;
	/** Mezzo 광고 소재 가져오기 종료 */
	public static final int RES_MEZZO_AD_FINISH = 2;
	/** Mezzo 광고 취소 */
	public static final int RES_MEZZO_AD_TERMINATE = 2;
	/**
	 *@}
	 */

	/**
	 * \ingroup Const Macros
	 * @name Mezzo 광고 Intent Extra 변수<br>
	 * Mezzo 광고 Intent Extra 변수
	 * @{
	 * */
	/** Mezzo 광고 Receiver Action : BroadcastReciever에서 받을 때 쓰이는 변수 */
	public static final String ACTION_MEZZO_AD_CALLBACK = "ACTION_MEZZO_AD_CALLBACK";
	/** Mezzo 광고 Receiver Action : BroadcastReciever에서 받을 때 쓰이는 변수 */
	public static final String ACTION_MEZZO_AD_WEB_SERVICE_CALLBACK = "ACTION_MEZZO_AD_WEB_SERVICE_CALLBACK";
	/** Mezzo 광고 결과 코드 : Mezzo 광고 결과 전달 코드 */
	public static final String RES_MEZZO_AD_STATUS = "RES_MEZZO_AD_STATUS";
	/** Mezzo 광고 코드 : Mezzo 광고 코드 전달 변수 */
	public static final String RES_MEZZO_AD_CODE = "RES_MEZZO_AD_CODE";
	/** Mezzo 광고 과금 여부 전달 변수 */
	public static final String RES_MEZZO_AD_BCHARGE = "RES_MEZZO_AD_BCHARGE";
	/** Mezzo 광고 Player Close : Mezzo 광고 Player Close Event */
	public static final String EXTRA_MEZZO_ALL_CLOSE = "EXTRA_MEZZO_ALL_CLOSE";
	/** 전면 팝업 광고로 떴는지 체크 하는 변수 */
	public static final String RES_MEZZO_AD_IS_FRONT_POPUP_AD = "RES_MEZZO_AD_IS_FRONT_POPUP_AD";
	/**
	 *@}
	 */
	/**
	 * 생성자
	 */
	private MezzoMediaSettings()
	{
	}
}
