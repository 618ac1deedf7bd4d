package com.tordenix.android.dmb.network.model;

/** 
 * @file ClickChannelLogResponse.java
 *
 * @brief 채널 클릭 로그 응답
 *
 */
public class ClickChannelLogResponse extends AbstractResponse {
	/**
	 * A fixed value keeps stored serialized forms readable after compatible changes.
	 */
	private static final long serialVersionUID = 8329113862006560347L;
}
