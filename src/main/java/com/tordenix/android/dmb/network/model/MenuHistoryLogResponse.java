package com.tordenix.android.dmb.network.model;

/**
 * TV 시청 화면 메뉴 클릭시 메뉴에 대한 히스토리 정보
 * Response Model Object
 */
public class MenuHistoryLogResponse extends AbstractResponse {
    /**
     * Declares no fields of its own. The response shown above has only a result code and message.
     */
    private static final long serialVersionUID = 6463846224637521240L;
}
