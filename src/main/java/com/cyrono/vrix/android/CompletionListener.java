package com.cyrono.vrix.android;

import com.cyrono.vrix.android.util.KeepName;

/** 
 * 로드된 광고가 준비되었거나 결과를 얻었을 때 호출되는 리스너
 *
 */
@KeepName
public interface CompletionListener {

	/**
	 * 광고 리소스가 성공적으로 로드되었거나 성공적으로 재생이 되었을때 호출된다.
	 * 단, 광고가 네트워크 연결오류 등의 이유로 재생이 되지 않았을 경우에는  {@link #onFail}으로 호출된다.
	 */
	@KeepName
	void onSuccess();

	/**
	 * 접속 장애등,광고 재생에 실패하였을때 호출된다. 
	 */
	@KeepName
    void onFail();
}
