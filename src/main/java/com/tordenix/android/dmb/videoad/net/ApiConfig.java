package com.tordenix.android.dmb.videoad.net;

import com.tordenix.android.dmb.videoad.data.BaseResData;

/**
 * Description: ApiConfig.java<br>
 * - API 호출에 대한 명세 클래스.<br>
 */
public final class ApiConfig {

	/**
	 * Class silent Constructor
	 */
	private ApiConfig() {
		// Throws even when reached through reflection, so no instance ever exists. All members are
		// used statically.
		throw new UnsupportedOperationException("Should not create instance of ApiConfig class. Please use as static..");
	}

	/**
	 * - HTTPS 통신 사용 여부.
	 */
	public static boolean HTTPS_COMM_TYPE = false;

	/**
	 * - API HOST Root Url. 
	 */
	public static final String ROOT_HOST = "http://service.videoad.example";
	
	/**
	 * - API 로그 포트 번호.
	 */
	public static final String VIDEO_AD_LOG_PORT = ":8050";
	
	/**
	 * - API 로그 전송 HOST Root Url.
	 */
	public static final String LOG_API_ROOT_URL =  ROOT_HOST + VIDEO_AD_LOG_PORT;

	/**
	 * HTTP Header - Client Info Key.
	 */
	public static final String USRE_AGENT_KEY = "Client-Info";

	/**
	 * HTTP Header - Client Info Value.
	 */
	public static final String USRE_AGENT_VALUE = "SMART_DMB_CLIENT_V2.0";
	
	/**
	 * HTTP Header - Session Key.
	 */
	public static final String SESSION_KEY = "Token";
	
	/**
	 * HTTP Header - Missing Session Key.
	 */
	public static final String SESSION_NOTOKEN_KEY = "NoToken";
	
	/**
	 * HTTP Header - Session Key Value Format String.
	 */
	public static final String SESSING_KEY_VALUE_FORMAT = "{\"member\":\"%s\",\"device\":\"%s\",\"version\":\"%s\"}";

	/**
	 * HTTP 응답 성공 : 200.
	 */
	public static final int HTTP_RESPONSE_SUCCESS = 200;
	
	/**
	 * HTTP API 응답 성공 : "result_code = S".
	 */
	public static final String HTTP_API_RES_SUCCESS = "S";

	/**
	 * HTTP API 요청시 헤더로 전송하는 멤버 번호 Key
	 */
	public static final String HEADER_KEY_MEMBER_SEQ = "member";

	/**
	 * HTTP API 요청시 헤더로 전송하는 단말 번호 Key
	 */
	public static final String HEADER_KEY_DEVICE_ID = "device";

	/**
	 * HTTP API 요청시 헤더로 전송하는 단말 버전 번호 Key
	 */
	public static final String HEADER_KEY_APP_VERSION = "version";

	/**
	 * HTTP Request 파라매터로 전송하는 API 호출 발생 시간에 대한 Format.
	 */
	public static final String REQUEST_DATE_FORMAT = "yyyyMMddHHmmssSSS";
	
	/**
	 * HTTP Response Data를 기다리는 타임 아웃 시간.(milliseconds)
	 */
	public static final int READ_TIMEOUT = 10000;

	/**
	 * HTTP Socket 연결 타임 아웃 시간.(milliseconds)
	 */
	public static final int CONNECT_TIMEOUT = 15000;

	/**
	 * - 로깅 시 로깅 가능 제한 타이머 시간(Seconds 단위).
	 */
	public static final int ENABLE_TO_LOG_LIMIT_DIFF_SEC = 5;

	/**
	 * - 로그 타입 : 광고 노출.
	 */
	public static final String API_LOG_TYPE_EXPOSE = "1";

	/**
	 * - 로그 타입 : 액션 클릭.
	 */
	public static final String API_LOG_TYPE_ACTION_CLICK = "2";

	/**
	 * - 로그 타입 : 건너뛰기/닫기 클릭.
	 */
	public static final String API_LOG_TYPE_SKIP_CLOSE_CLICK = "3";

	////////////////////////////////////////////////////////////////////////////
	// Inner Enum Class
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * HTTP Request Type Values. 
	 */
	public enum HTTP_REQUEST_TYPE {

		/** HTTP GET Method. */
		GET,
		/** HTTP POST Method. */
		POST;
	}
	
	/**
	 * API 호출 후, 리턴 Object와 파싱 액션을 위한 클래스 타입을 관리하는 Enum 클래스.<br>
	 * - API 오로지 Instance에 등록만 하면 자동 파싱이 되도록 함.
	 * 
	 */
	public enum ApiReqResType {

		/**
		 * - 로그 전송  API 결과. 
		 */
		TordenixVideoAdLog(LOG_API_ROOT_URL + "/api/video_ad_log", BaseResData.class);

		/** - 호출 API URL */
		private String mReqUrl;
		
		/** - 파싱 타겟 Entity 클래스 타입 */
		private Class<?> mParsingClazzType;

		/**
		 * Instantiates a new ApiReqResType 객체.
		 *
		 * @param pReqUrl API Request 호출 URL
		 * @param pParsingClazzType API Request 결과값을 파싱할 Entity 클래스
		 */
		private ApiReqResType(String pReqUrl, Class<?> pParsingClazzType) {
			// The URL is fixed when the enum loads. For TordenixVideoAdLog it is ROOT_HOST, then
			// ":8050", then "/api/video_ad_log". Changing ROOT_HOST or the port moves every
			// request type at once.
			this.mReqUrl = pReqUrl;
			this.mParsingClazzType = pParsingClazzType;
		}

		/**
		 * API Request URL을 리턴한다.
		 * @return API Request 호출 URL
		 */
		public String getApiReqUrl() {
			// ApiManager takes the request target from here. A new request type needs only a new
			// constant with its URL and response class.
			return mReqUrl;
		}
		
		/**
		 * API Request 결과값을 파싱할 Entity 클래스를 리턴한다.
		 * 
		 * @return API Request 결과값을 파싱할 Entity 클래스
		 */
		public Class<?> getParsingClazzType() {
			// The class ApiManager hands to GsonUtils.fromJSON for the response body. For
			// TordenixVideoAdLog that is BaseResData, whose result_code is "S" on success.
			return this.mParsingClazzType;
		}
	}
	
	/**
	 * API 호출 시, 에러가 발생하는 경우 에러 종류를 정의한 값.
	 */
	public static enum ApiCallbackErrorType {

		/** API Request 취소 */
		API_REQ_CANCEL,
		
		/** API Response 비정상 */
		API_RES_ERROR;
	}
	
}
