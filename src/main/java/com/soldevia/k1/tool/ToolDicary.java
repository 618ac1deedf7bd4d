package com.soldevia.k1.tool;

import android.os.Environment;

/**
 * Fixed 변수 클래스
 * 
 */
public class ToolDicary
{
	// >>>> ####################################> 상수 영역 <####################################
	/**
	 * 미지원 Android OS 버전 코드
	 */
	public static final int NOT_SUPPORTED_VERSION = 7;

	/**
	 * K1 버전 키
	 */
	public static final String K1_VERSION = "1";

	/**
	 * OS 구분 값 (요청과 결과 보고에 실림)
	 */
	public static final String OS = "android";

	// >>>> Flag Boolean
	/**
	 * Air API Server Flag - True : Real / False : Debug
	 * true : 운영 서버
	 * false : 개발 서버
	 */
	public static boolean AIR_SORT = false;

	/**
	 * Print Log Flag
	 */
	public static boolean PRINT_LOG = false;

	/**
	 * K1 개발서버 주소
	 */
	public static final String AIR_DEBUG = "http://dev.api.example/api/k1";
	/**
	 * K1 운영서버 주소
	 */
	public static final String AIR_REAL = "http://www.api.example/api/k1";

	/**
	 * Mman AirServer 주소
	 */
	public static final String AIR_MAN = "http://tag.adserver.example";
	/**
	 * Mman 결과 주소
	 */
	public static final String MAN_RESULT = "/sdkreturn.mezzo";
	/**
	 * Mman action 주소
	 */
	public static final String MAN_ACTION = "/click.mezzo";
	// End MMan

	/**
	 * 다운로드 실패 코드
	 */
	public static final String DWLD_CD_ERROR = "0001";
	/**
	 * 다운로드 성공 코드
	 */
	public static final String DWLD_CD_SUCCESS = "0000";
	/**
	 * 다운로드 권한 없는 파일인 경우 코드
	 */
	public static final String DWLD_CD_PERMISSION = "0003";

	/**
	 * 광고 수행 성공 코드
	 */
	public static final String AD_CD_SUCCESS = "0000";
	/**
	 * 서페이스 뷰 수행 에러
	 */
	public static final String AD_CD_SURFACEVIEW_ERROR = "0001";
	/**
	 * 광고 컨텐츠 미로드 에러
	 */
	public static final String AD_CD_CNTNTS_LOAD_ERROR = "0002";
	/**
	 * 광고 컨텐츠 미발견 에러
	 */
	public static final String AD_CD_CNTNTS_NOT_FOUND = "0003";
	/**
	 * 광고 컨텐츠 압축 해제 에러
	 */
	public static final String AD_CD_CNTNTS_UNZIP_ERROR = "0004";
	/**
	 * 광고 처리 내부 에러
	 */
	public static final String AD_CD_INTERNAL_ERROR = "0005";
	/**
	 * 컨텐츠 오류 코드
	 */
	public static final String AD_CD_NOT_READY_CNTNTS = "0006";

	// K1 로그용
	/**
	 * Print Log Tag 기본 값
	 */
	public static String DEFAULT_LOG_TAG = "K1";

	// ======
	// Interface =========================================================================================================
	// ======

	/**
	 * K1 > Mman, Action Tag 명칭
	 */
	public static final String INTRFC_ACTION = "Action";
	/**
	 * K1 > Mman, 광고 데이터 다운로드 결과보고 Tag 명칭
	 */
	public static final String INTRFC_RESULT_DWONLOAD = "ResultDwld";
	/**
	 * K1 > Mman, 광고 데이터 요청 Tag 명칭
	 */
	public static final String INTRFC_INQUIRY_PLUS = "InquiryPlus";
	/**
	 * K1 > Mman, 광고 수행 결과보고 Tag 명칭
	 */
	public static final String INTRFC_RESULT_PLUS = "ResultPlus";

	/**
	 * HTTP timeout
	 */
	public static final int TIME_OUT = 10 * 1000;

	// ======
	// Timer =============================================================================================================
	// ======
	/**
	 * 광고 요청 인터페이스 수행 시간 간격 (1분)
	 */
	public static final long INTRFC_TIME_INTERVAL = 1000 * 60;

	// ======
	// Intent Parameter ==================================================================================================
	// ======
	/**
	 * K1와의 앱 패키지명 전달을 위한 Key
	 */
	public static final String EXTRA_PCKAGE_NAME = "EXTRA_PCKAGE_NAME";
	/**
	 * K1와의 화면 ID 전달을 위한 Key
	 */
	public static final String EXTRA_SCRIN_ID = "SCRIN_ID";

	// ====== File Path ===============================================================================================
	/**
	 * 외부 저장소의 data 디렉토리 경로
	 */
	public static final String PATH_DATA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/data";
	/**
	 * K1 디렉토리 경로
	 */
	public static final String PATH_K1_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/data" + "/k1";
	/**
	 * Engine 디렉토리 경로
	 */
	public static final String PATH_ENGINE_DIR = "/engine"; // EngineDir
	/**
	 * PIL 디렉토리 경로
	 */
	public static final String PATH_PIL_DIR = "/pil"; // PilDir

	/**
	 * Assests 의 이미지 Drawable 데이터를 위한 이미지 파일 Path
	 */
	public static final String PATH_ASSETS_IMAGE = "img/";

	// K1 파일 명 고정용
	/**
	 * K1 로그 파일 명칭
	 */
	public static String K1_LOG_FILE = "/K1.log";

}
