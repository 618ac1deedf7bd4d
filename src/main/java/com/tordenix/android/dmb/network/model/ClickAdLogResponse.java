package com.tordenix.android.dmb.network.model;

/**
 * @file ClickAdLogResponse.java
 * 
 * @brief 광고 클릭 로그 응답
 * 
 */
public class ClickAdLogResponse extends AbstractResponse {
	/**
	 * A fixed value keeps stored serialized forms readable after compatible changes.
	 */
	private static final long serialVersionUID = 5396484365298466184L;
}
