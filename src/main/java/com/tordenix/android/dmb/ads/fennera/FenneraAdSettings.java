package com.tordenix.android.dmb.ads.fennera;

/**
 * Fennera Ads Settings.
 */
public final class FenneraAdSettings {	
	/** 테스트 여부 true:테스트 모드, false:운영 모드(Default) */
	private static final boolean IS_TEST = false;
	
	/** Fennera Main(Interstitial Banner) Unit ID */
	public static final String FENNERA_MAIN_UNIT_ID = "23134";

	/** Fennera Banner Live Unit ID */
	public static final String FENNERA_BANNER_LIVE_UNIT_ID = "23133";
	
	/** Fennera Banner Vod Unit ID  세로형 */
	public static final String FENNERA_BANNER_VOD_UNIT_ID = "41166";
	
	/** Fennera END(End) Unit ID */
	public static final String FENNERA_END_UNIT_ID = "31347";
	
	/** Fennera 결과 값 전송를 위한 Receiver Action */
	public static final String ACTION_FENNERA_AD_CALLBACK = "ACTION_FENNERA_AD_CALLBACK";
	
	/** 결과 값. */
	public static final String RES_FENNERA_AD_STATUS = "RES_FENNERA_AD_STATUS";
	
	/** 광고 종류 */
	public static final String RES_FENNERA_AD_TYPE = "RES_FENNERA_AD_TYPE";
	
	/** 에러 코드 */
	public static final String RES_FENNERA_AD_CODE = "RES_FENNERA_AD_CODE";
	
	/** 디폴트 결과 값. */
	public static final int RES_FENNERA_AD_DEFULT = -1;
	
	/** 에러 상태 값. */
	public static final int RES_FENNERA_AD_ERROR = 0;
	
	/** 성공 상태 값. */
	public static final int RES_FENNERA_AD_SUCCESS = 1;
	
	/** 광고 Finish 성공 상태 값. */
	public static final int RES_FENNERA_AD_FINISH = 2;
	
	/** END 광고 성공 상태 값. */
	public static final int RES_FENNERA_AD_END_SUCCESS = 3;
	
	
	/**
	 * Fennera Ads Settings.
	 */
	private FenneraAdSettings() { /* Do Nothing */ }
}
