package com.tordenix.android.dmb.videotag.ui.listener;

/**
 * Host-side callbacks for the tag player. Click types and values sent through onVideoTagClickEvent
 * use the constants declared here.
 */
public interface IVideoTagPlayerEventListener {

    /*****************************************************************************************************
     * VideoTag Listener 리턴 케이스들 
     ****************************************************************************************************/
    //발생 조건 없이 걸리는 케이스
    public final static int VIDEO_TAG_EVENT_CLICK_NONE = -100; //이벤트 미발생, 특정 동작을 하지 않는다 
    //비디오테그 사용자 이벤트 - (서버)ban에 대한 성공/실패 처리 
    public final static int VIDEO_TAG_EVENT_CLICK_BAN_SUCCES = 101; //테그추가 성공, 테그설정 성공, 테그삭제 성공시
    //서버 로그 클릭
    public final static int VIDEO_TAG_EVENT_CLICK_TYPE_BAN = 11; 
    //상단 버튼 클릭
    public final static int VIDEO_TAG_EVENT_CLICK_TYPE_PREV = 12; 
    /**
     * Click types 12 to 19 form one consecutive range alongside 11. New types must not reuse any
     * of these values.
     */
    public final static int VIDEO_TAG_EVENT_CLICK_TYPE_LINK = 13; 
    public final static int VIDEO_TAG_EVENT_CLICK_TYPE_SNS = 14; 
    public final static int VIDEO_TAG_EVENT_CLICK_TYPE_NEXT_CLIP = 15; 
    public final static int VIDEO_TAG_EVENT_CLICK_TYPE_SEEK = 16; 
    public final static int VIDEO_TAG_EVENT_CLICK_TYPE_TUTORIAL = 17; 
    
    //오작동으로 [연계채널] 버튼이 눌렸을때를 위해 추가
    public final static int VIDEO_TAG_EVENT_CLICK_TYPE_NEXT_CLIP_CANCLE = 18;
    
    //영화채널 정보가 없을때의 Toast Msg 표시를 위함
    public final static int VIDEO_TAG_EVENT_CLICK_TYPE_INFO_NONE = 19;
    
    /**
     * SNS keys sit in the 400 range, apart from the click types. The Facebook key, 401, is
     * declared at the end of this interface.
     */
    public final static int VIDEO_TAG_EVENT_CLICK_SNS_TWITTER = 402; 
    //비디오테그 카드, 포인트 수신/미수신 상태를 어플리케이션으로 전달한다, 동시에 발생 할 수는 없다 
    public void onVideoTagClickEvent(int clickType, int clickValue, boolean serverFlag, IVideoTagEventListener listener);
    /*****************************************************************************************************/
    
    /**
     * 비디오테그 플레이어가 시간정보 발생 시 
     * @param time
     * @param showFlag
     */
    public void updataVideoTagProgress(int time, boolean showFlag);
    
    /**
     * 네트워크 통신을 한다 
     * @param clickType
     * @param clickValue
     */
    public void requestVideoTagLog(int clickType, int clickValue);

    
    /**
     * 비디오테그 비디오 미디어 정보 에러를 전달한다 
     * @param videoTagErrorType 에러타입
     * @param videoTagErrorCode 에러코드
     */
    public void onVideoTagError(int videoTagErrorType, int videoTagErrorCode);
    
    /**
     * Title of the linked next clip, used with the NEXT_CLIP click types.
     */
    public String getVideoTagNextClipTitle();
    
    public boolean isVideoTagFlag();
    
    public boolean isVideoTagEnd();

    // sns key --
    public final static int VIDEO_TAG_EVENT_CLICK_SNS_FASEBOOK = 401; 
}
