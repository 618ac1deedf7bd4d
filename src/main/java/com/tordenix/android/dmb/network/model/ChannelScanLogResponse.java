package com.tordenix.android.dmb.network.model;

/**
 * @file ChannelScanLogResponse.java
 * 
 * @brief 채널 스캔 로그 응답
 * 
 */
public class ChannelScanLogResponse extends AbstractResponse {
}
