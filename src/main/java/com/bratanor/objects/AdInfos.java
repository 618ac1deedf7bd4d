package com.bratanor.objects;

import com.bratanor.http.parser.AdditionalInfoParser;
import com.bratanor.http.parser.BasicInfoParser;
import com.bratanor.http.parser.ExtensionInfoParser;
import com.bratanor.http.parser.IconInfoParser;
import com.bratanor.http.parser.MediaFileInfoParser;
import com.bratanor.http.parser.TrackingInfoParser;

import java.util.ArrayList;

/** Parser 결과를 종합하여 하나로 관리하는 클래스 */
public class AdInfos {

	public static final int SCREEN					= 0;
	/** 스킵 옵션 */
	public static final int SKIP					= 400;
	/** 스킵 옵션 설명 */
	public static final int SKIP_DESCRIPTION		= 401;
	/** 이벤트 아이콘 */
	public static final int EVENT					= 500;
	/** 지도 아이콘 */
	public static final int MAP						= 600;
	/** 전화 아이콘 */
	public static final int CALL					= 800;
	/** 다운로드 아이콘 */
	public static final int DOWNLOAD				= 700;

	public static final int ACTION_MODE_EVENT		= 11000;
	public static final int ACTION_MODE_MAP			= 12000;
	public static final int ACTION_MODE_DOWNLOAD	= 13000;
	public static final int ACTION_MODE_CALL		= 14000;
	public static final int ACTION_MODE_NONE		= 15000;

	/** 기본적인 광고의 정보를 파싱하여 담고 있는 클래스 */
	private BasicInfoParser						mBasicInfo;
	/** 스킵, 이벤트, 재생, 종료 등 각 트래킹에 대한 정보를 파싱하여 담고 있는 클래스 */
	private TrackingInfoParser					mTrackingInfo;
	/** 비디오가 전송되는 방식에 대한 정보를 파싱하여 담고 있는 클래스 */
	private MediaFileInfoParser					mMediaFileInfo;
	/** 이벤트, 지도 아이콘 등의 정보를 파싱하여 담고 있는 클래스 */
	private IconInfoParser						mIconInfo;
	/** 기존 VAST 포멧을 탈 수 없는 추가 정보를 파싱하여 담고 있는 클래스 */
	private AdditionalInfoParser				mAddInfo;
	/** 기존 VAST 포멧의 Extensions 영역을 SDK 에 맞춰 처리할 수 있도록 파싱하여 담고 있는 클래스 */
	private ExtensionInfoParser					mExtensionInfo;

	/**
	 * 생성자
	 * @param basicInfo 기본적인 광고의 정보를 파싱하여 담고 있는 클래스
	 * @param trackingInfo 스킵, 이벤트, 재생, 종료 등 각 트래킹에 대한 정보를 파싱하여 담고 있는 클래스
	 * @param mediaFileInfo 비디오가 전송되는 방식에 대한 정보를 파싱하여 담고 있는 클래스
	 * @param iconInfo 이벤트, 지도 아이콘 등의 정보를 파싱하여 담고 있는 클래스
	 * @param addInfo 기존 VAST 포멧을 탈 수 없는 추가 정보를 파싱하여 담고 있는 클래스
	 * @param ExtensionInfo 기존 VAST 포멧의 Extensions 영역을 SDK 에 맞춰 처리할 수 있도록 파싱하여 담고 있는 클래스
	 */
	public AdInfos(BasicInfoParser basicInfo,
					TrackingInfoParser trackingInfo,
					MediaFileInfoParser mediaFileInfo,
					IconInfoParser iconInfo,
					AdditionalInfoParser addInfo,
					ExtensionInfoParser ExtensionInfo) {
		mBasicInfo		= basicInfo;
		mTrackingInfo	= trackingInfo;
		mMediaFileInfo	= mediaFileInfo;
		mIconInfo		= iconInfo;
		mAddInfo		= addInfo;
		mExtensionInfo	= ExtensionInfo;
	}

	/** 광고의 Action 모드를 반환한다. */
	public int getActionMode() {
		return mIconInfo == null
				? -1 : mIconInfo.getActionButtonMode();
	}

	/** 광고의 설명을 반환한다. */
	public String getAdDescription() {
		return mBasicInfo == null
				? "" : mBasicInfo.getAdDescription();
	}

	/** 광고의 시간을 반환한다 */
	public String getAdDuration() {
		return mBasicInfo == null
				? "" : mBasicInfo.getAdDuration();
	}

	/** 광고의 고유 아이디를 반환한다. */
	public String getAdId() {
		return mBasicInfo == null
				? "" : mBasicInfo.getAdId();
	}

	/** 광고를 실행한 시스템의 정보를 반환한다. */
	public String getAdSystem() {
		return mBasicInfo == null
				? "" : mBasicInfo.getAdSystem();
	}

	/** 광고의 제목을 반환한다. */
	public String getAdTitle() {
		return mBasicInfo == null
				? "" : mBasicInfo.getAdTitle();
	}

	/** 다운로드, 콜, 맵, 이벤트 아이콘의 클릭시 요청되어야하는 차징 태그 값을 반환한다. */
	public String getChargeTag() {
		return mTrackingInfo == null
				? "" : mTrackingInfo.getChargeTag();
	}

	/** 다운로드, 콜, 맵, 이벤트 아이콘 클릭 시 차징 태그를 요청해야 하는 광고 진행 시간을 반환한다. */
	public int getChargeTime() {
		return mTrackingInfo == null
					? -1 : mTrackingInfo.getChargeTime();
	}

	/** 해당 아이콘의 클릭시 열려야하는 url 을 반환한다. */
	public String getClickThrough(int iconType) {
		return mIconInfo == null
				? "" : mIconInfo.getClickThrough(iconType);
	}

	/** 광고가 끝났을 시 요청되어야하는 end 태그 값을 반환한다. */
	public String getEndTag() {
		return mTrackingInfo == null
				? "" : mTrackingInfo.getEndTag();
	}

	/** 에러 구문이 들어있는 VAST 서버의 URL 을 반환한다. */
	public String getErrorUrl() {
		return mBasicInfo == null
				? "" : mBasicInfo.getErrorUrl();
	}

	/** 기존 VAST 포멧의 Extensions 영역을 SDK 에 맞춰 처리할 수 있도록 파싱하여 담고 있는 클래스를 반환한다. */
	public ExtensionInfoParser getExtension() {
		return mExtensionInfo;
	}

	/** 해당 아이콘의 이미지를 Base64 문자열로 반환한다. */
	public String getIconBase64String(int iconType) {
		return mIconInfo == null
				? "" : mIconInfo.getBase64String(iconType);
	}

	/** 해당 아이콘의 다운로드가 완료되었을 시 사용자에게 보여지게 될 시각을 반환한다. */
	public int getIconShowTime(int iconType) {
		return mIconInfo == null
					? -1 : mIconInfo.getIconShowTime(iconType);
	}

	/** 해당 아이콘의 다운로드 url 을 반환한다. */
	public String getIconUrl(int iconType) {
		return mIconInfo == null
				? "" : mIconInfo.getIconUrl(iconType);
	}

	/** CPM 시 합산되어야하는 impression 값을 반환한다. */
	public String getImpressionTag() {
		return mBasicInfo == null
					? "" : mBasicInfo.getImpression();
	}

	/** 비디오가 전송되는 방식을 반환한다. */
	public String getMediaDelivery() {
		return mMediaFileInfo == null
				? "" : mMediaFileInfo.getMediaDelivery();
	}

	/** 비디오의 다운로드 url 을 반환한다. */
	public String getMediaFileUrl() {
		return mMediaFileInfo == null
				? "" : mMediaFileInfo.getMediaFileUrl();
	}

	/** 다운로드 받는 비디오의 타입을 반환한다. */
	public String getMediaType() {
		return mMediaFileInfo == null
				? "" : mMediaFileInfo.getMediaType();
	}

	/** 재생 중 해당 시점이 되면 요청되어야하는 quarter 값을 반환한다. */
	public String getQuarterTag(int tag) {
		return mTrackingInfo == null
				? "" : mTrackingInfo.getQuarterTag(tag);
	}

	/** 해당 quarter 값이 요청되어야 하는 시간을 반환한다. */
	public int getQuarterTime(int tag) {
		return mTrackingInfo == null
					? -1 : mTrackingInfo.getQuarterTime(tag);
	}

	/** 파싱한 광고응답 정보의 세션 정보 반환 **/
	public String getSessionKey() {
		return mBasicInfo == null
				? "" : mBasicInfo.getSessionKey();
	}

	/** 스킵이 선택되었을 시 요청되어야하는 skip 태그를 반환한다. */
	public String getSkipTag() {
		return mTrackingInfo == null
				? "" : mTrackingInfo.getSkipTag();
	}

	/** 광고의 재생이 시작되면 요청되어야하는 start 태그를 반환한다. */
	public String getStartTag() {
		return mTrackingInfo == null
				? "" : mTrackingInfo.getStartTag();
	}

	/** 티커 리스트 정보를 반환한다. */
	public ArrayList<AdditionalInfoParser.AdditionalInfo> getTickerList() {
		return (	mAddInfo == null
					|| !mAddInfo.isAdditionalInfoAvailable()
					|| !mAddInfo.isTickerAvailable())
				? null
				: mAddInfo.getTickerAdList();
	}

	/** 해당 아이콘 클릭 시 요청되어야하는 추가적인 tracking url 을 반환한다. */
	public String getTrackingUrl(int iconType) {
		return mIconInfo == null
				? "" : mIconInfo.getTrackingUrl(iconType);
	}

	/** 해당 비디오 클릭시 요청되어야하는 추가적인 tracking url 을 반환한다. */
	public String getVideoClickTracking() {
		return mBasicInfo == null
				? "" : mBasicInfo.getVideoClickTracking();
	}

	/** 해당 비디오 클릭시 열려야하는 url 을 반환한다. */
	public String getVideoclickThrough() {
		return mBasicInfo == null
				? "" : mBasicInfo.getVideoClickThrough();
	}

	/** 추가 정보의 사용 가능 여부를 반환한다. */
	public boolean isAdditionalInfoAvailable() {
		return mAddInfo == null
				? false : mAddInfo.isAdditionalInfoAvailable();
	}

	/** 해당 아이콘이 화면에 표출되어야하는지 여부를 반환한다. */
	public boolean isAvailable(int iconType) {
		return mIconInfo == null
				? false : mIconInfo.isAvailable(iconType);
	}

	/** 해당 아이콘이 즉시 사용가능한지 여부를 반환한다. */
	public boolean isIconShowDirectly(int iconType) {
		return mIconInfo == null
				? false : mIconInfo.isIconShowDirectly(iconType);
	}

	/** 파싱에 문제가 생겼는지 여부를 반환하는 메서드 */
	public boolean isParsingProblemOccured() {
		return	(mBasicInfo != null && mBasicInfo.getAdId().equals("-1")) ?
			   false :
			   (mBasicInfo == null
				||	 mTrackingInfo == null
				||	 mMediaFileInfo == null)
					? true
					: (mBasicInfo.isParsingProblemOccured()
					   || mTrackingInfo.isParsingProblemOccured()
					   || mMediaFileInfo.isParsingProblemOccured());
	}

	/** 티커 정보의 사용 가능 여부를 반환한다. */
	public boolean isTickerAvailable() {
		return	(mAddInfo == null
				|| !mAddInfo.isAdditionalInfoAvailable())
				? false : mAddInfo.isTickerAvailable();
	}
}
