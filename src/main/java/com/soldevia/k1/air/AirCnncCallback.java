package com.soldevia.k1.air;

import org.json.simple.JSONObject;

/**
 * HttpClient 통신의 결과를 되돌려 받기 위한 콜백 인터페이스 -. [ERROR] 에러가 발생함 (HttpStatus가 200/207이 아닌 경우,
 * JSON 파싱에러, 스트링 전문을 JSON으로 치환을 할 수 없는 경우) -. [WARNING] resultCode가 0000이
 * 아닌 경우 -. [SUCCESS] resultCode가 0000인 경우 및 Body값이 전달된 경우
 * 
 */
public interface AirCnncCallback
{
	public void onError(String result);

	public void onWarning(String result);

	public void onSuccess(JSONObject lBodyJsonObject);
}
