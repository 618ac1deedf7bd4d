package com.tordenix.android.dmb.video.ui.listener;

public interface IVideoPlayerEventListener {
	
	/**
	 * Means "no event". It is negative, so it cannot clash with the positive event codes below.
	 */
	int VIDEO_EVENT_NONE = -100;

	/**
	 * 이전 영상
	 */
	int VIDEO_EVENT_PREV = 12;

	/**
	 * 링크
	 */
	int VIDEO_EVENT_LINK = 13;

	/**
	 * 공유
	 */
	int VIDEO_EVENT_SHARE = 14;

	/**
	 * 다음 영상
	 */
	int VIDEO_EVENT_NEXT_CLIP = 15;

	/**
	 * seek event
	 */
	int VIDEO_EVENT_SEEK = 16;

	/**
	 * 다음영상 취소
	 */
	int VIDEO_EVENT_NEXT_CLIP_CANCLE = 18;

	/**
	 * 동영상 광고 
	 */
	int VIDEO_EVENT_VIDEO_AD = 21;
	
	/**
	 * 회전
	 */
	int VIDEO_EVENT_ROTATE = 22;	
	
	/**
	 * 동영상 공유
	 */
	int VIDEO_EVENT_SHARE_CLIP = 20;	
	
	/**
	 * videocast가 로드됨
	 */
	int VIDEO_EVENT_LOADED = 200;
	
	/**
	 * type takes one of the VIDEO_EVENT_ codes. The codes are not all in order: SHARE_CLIP (20) is
	 * listed after ROTATE (22).
	 */
	void onVideoClickEvent(int type, int position, boolean raiseError, IVideoEventResultListener listener);	
	
	/**
	 * 동영상 progress
	 * @param currentTime
	 * @param isLastClip
	 */
	void updataVideoProgress(int currentTime, boolean isLastClip);	
	
	/**
	 * 비디오 종료
	 * @return
	 */
	boolean isVideoEnd();	
	
	String getVideoNextClipTitle();
	
	void onVideoError(int errorType, int positon);
	
	/**
	 * 비디오 퀴즈, 비디오 응모 퀴즈 실행 중인지 검사	 
	 * @return
	 */
	boolean isSuccessVideoAd();
	
	void requestVideoTagLog(int activeType, int activeCode);
}
