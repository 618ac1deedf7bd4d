package com.tordenix.android.dmb.network.model;

/**
 * 제핑 광고 로그 API 응답 파라미터 클래스
 *
 */
public class ZappingAdLogResponse extends AbstractResponse {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = -7388585881893251459L;

}
