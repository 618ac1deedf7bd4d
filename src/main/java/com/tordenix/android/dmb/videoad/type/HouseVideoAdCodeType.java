package com.tordenix.android.dmb.videoad.type;

/**
 *
 * Description       : 자체 광고에서 사용하는 코드값들을 정의하고 있는 class
 */
public final class HouseVideoAdCodeType
{
    /** 인스턴스 생성 불가.
     * 사용하려면 무조건 'HouseVideoAdCodeType.AD_FINISH_COMPLETE' 이렇게 활용 가능
     */
    private HouseVideoAdCodeType() {throw new UnsupportedOperationException("Should not create instance of HouseVideoAdCodeType class. Please use as static..");}

    /**
     * Codes 0 to 11 are distinct event values; keep any new code unique so one switch over them
     * stays unambiguous.
     */
    public static final int AD_START_VIDEO = 0;              // 광고 동영상 재생 시작
    public static final int AD_FINISH_COMPLETE = 1;          // 광고 동영상 재생 완료
    public static final int AD_FINISH_SKIP = 2;              // 광고 동영상 재생 건너뛰기
    public static final int AD_FINISH_NO_AD = 3;             // 재생할 광고가 없는 경우
    public static final int AD_FINISH_CLICK_ACTION = 4;      // 광고 동영상 클릭하여 수행할 경우
    public static final int AD_FINISH_CALL_ACTION = 5;       // 광고 수행 시 전화걸기를 수행할 경우
    public static final int AD_FINISH_CALL_CANCEL_ACTION = 6;// 광고 수행 시 전화걸기를 수행하고 취소한 경우
    public static final int AD_FINISH_BACK_KEY_PRESSED = 7;  // 광고 동영상 플레이 중 백버튼을 눌러 화면을 종료한 경우
    public static final int AD_LOADED_THUMBNAIL_IMAGE = 8;   // 섬네일 이미지 로딩 완료 시
    public static final int AD_FINISH_TIMEOUT = 9;           // 정해진 시간(TIMEOUT)을 초과한 경우
    public static final int AD_FINISH_CALLING_PHONE = 10;    // 광고 수행 시 전화걸기 화면으로 전환한 경우
    public static final int AD_CLICK_MUTE_ACTION = 11;       // 광고 수행 시 mute 버튼을 클릭할 경우

    /**
     * Error codes are negative, so a sign check alone separates them from the event codes above.
     */
    public static final int AD_ERROR_NETWORK = -1;
    public static final int AD_ERROR_THUMBNAIL_IMAGE = -2;
    public static final int AD_ERROR_OTHER_REASON = -3;

    /**
     * Click types are compared as strings, so callers must match these values exactly, case
     * included.
     */
    public static final String AD_BUTTON_CLICK_TYPE_ACTION = "action";  // 클릭(광고 팝업 포함)
    public static final String AD_BUTTON_CLICK_TYPE_SKIP = "skip";      // 건너뛰기
    public static final String AD_BUTTON_CLICK_TYPE_CLOSE = "close";    // 닫기
    public static final String AD_BUTTON_CLICK_TYPE_MUTE = "mute";      // muted

    /**
     * Ad types are zero-padded two-digit strings, not ints; compare with equals, since "1" never
     * matches AD_TYPE_CHANNEL.
     */
    public static final String AD_TYPE_CHANNEL = "01";
    public static final String AD_TYPE_PROGRAM = "02";
    public static final String AD_TYPE_WEBVIEW = "03";
    public static final String AD_TYPE_BROWSER = "04";
    public static final String AD_TYPE_GIFT = "05";       // 경품응모 이벤트
    public static final String AD_TYPE_APP = "06";        // 어플리케이션 설치
    public static final String AD_TYPE_CALL = "07";        // 전화 걸기.
}
