package com.tordenix.android.dmb.core;

import com.tordenix.android.dmb.core.lib.IDMBController;

/**
 * 녹화 파일 화면이 녹화 경로와 파일 삭제에 쓰는 DMB Controller 를 제공한다.
 */
public interface IDmbControllerInterface {
	IDMBController getDMBController() throws Exception;
}
