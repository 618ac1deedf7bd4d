package com.tordenix.android.dmb.ads.adlib;

/**
 * [이용방법]
 * 애드립에서 지정한 광고의 API KEY를 적어줍니다.
 *
 */
public final class AdlibAdSettings {

	/**
	 * Holds constants only and cannot be instantiated.
	 */
	private AdlibAdSettings() {

	}
	
	/**
	 * Mediator Interface의 애드립 광고 상태 값
	 * RES_ADLIB_AD_ERROR :: 광고 실패
	 * RES_ADLIB_AD_SUCCESS :: 광고 호출 성공
	 * RES_ADLIB_AD_FINISH :: 종료 광고 완료
	 */
	public static final int RES_ADLIB_AD_ERROR = 0;
	/**
	 * Receivers compare the status extra against these values. Interstitial close also arrives as
	 * ERROR, with code MAIN_CLOSE.
	 */
	public static final int RES_ADLIB_AD_SUCCESS = 1;
	public static final int RES_ADLIB_AD_FINISH = 2;
	
	/**
	 * Mediator Interface의 애드립 광고 기본 코드
	 */
	public static final int RES_ADLIB_AD_DEFULT = -1;
	
	/**
	 * Mediator Interface의 애드립 광고 호출 메인 화면 종료 코드
	 * RES_ADLIB_AD_MAIN_CLOSE :: 메인 화면을 종료 시킵니다.
	 */
	public static final int RES_ADLIB_AD_MAIN_CLOSE = 10;
	
	/**
	 * 브로드 케스트 action 명칭
	 * ACTION_ADLIB_AD_CALLBACK :: Adrra 메인 연동시 value 값
	 * ACTION_ADLIB_AD_WEB_SERVICE_CALLBACK :: Web Service 에 연동 시키는 값.
	 */
	public static final String ACTION_ADLIB_AD_CALLBACK = "ACTION_ADLIB_AD_CALLBACK";
	/**
	 * These must match the action in the receiver's IntentFilter exactly, or the broadcast is
	 * lost.
	 */
	public static final String ACTION_ADLIB_AD_WEB_SERVICE_CALLBACK = "ACTION_ADLIB_AD_WEB_SERVICE_CALLBACK";
	
	/**
	 * 브로드 케스트 상태 값 명칭
	 * RES_ADLIB_AD_STATUS :: 광고 처리 상태 값.
	 * RES_ADLIB_AD_TYPE :: 메인 화면 타입
	 * RES_ADLIB_AD_CODE :: 광고 처리 코드 값
	 */
	public static final String RES_ADLIB_AD_STATUS = "RES_ADLIB_AD_STATUS";
	public static final String RES_ADLIB_AD_TYPE = "RES_ADLIB_AD_TYPE";
	public static final String RES_ADLIB_AD_CODE = "RES_ADLIB_AD_CODE";
	
	/** 애드립 테스트 모드 */
	public static final boolean ADLIB_TEST_MODE = false;
	
	/**
	 *  애드립 api 키
	 */
	public static final String ADLIB_API_KEY = "YOUR_ADLIB_API_KEY";
	
	/** 애드립 공용 광고 api 키 */
	public static final String ADLIB_AD_DAILOG_API_KEY = "YOUR_ADLIB_DIALOG_API_KEY";

	
}
