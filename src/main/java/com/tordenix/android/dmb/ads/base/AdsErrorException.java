package com.tordenix.android.dmb.ads.base;

/**
 * Checked exception for ad setup failures; the CAUSE_MSG constants below are meant to be passed as
 * its message.
 */
public class AdsErrorException extends Exception {

    /**
     * Fixed so serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = 5562162410490179841L;

    /**
     * 광고 쪽에서 지원하지 않거나, 안드로이드 시스템 인터페이스를 상속하거나 구현하지 않았다면
     */
    public static final String CAUSE_MSG_NOT_SUPPORTED_INTERFACE = "NOT_SUPPORTED_INTERFACE";

    /**
     * 광고 쪽에서 뷰 인터페이스를 상속하거나 구현하지 않았다면
     */
    public static final String CAUSE_MSG_VIEW_NOT_INVALID = "VIEW_NOT_INVALID";

    /**
     * 광고 쪽에서 동영상 플레이어를 띄우지 못 한다면
     */
    public static final String CAUSE_MSG_VIDEO_PLAYER_ERROR = "VIDEO_PLAYER_ERROR";

    public AdsErrorException() {
        super();
    }

    public AdsErrorException(String message) {
        super(message);
    }

    public AdsErrorException(Throwable cause) {
        super(cause);
    }

    public AdsErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
