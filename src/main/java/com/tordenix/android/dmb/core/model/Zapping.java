/*
 * Describes one banner ad as a plain model, with constants for banner types and location codes,
 * and decides when and on which channels the banner may be shown. isExposureTime checks the device
 * clock against the allowed hours and then against the allowed ten-minute bands. isExposureChannel
 * checks a channel id against exposure_ch. The two checks are independent, so a caller wanting
 * both must call both.
 */
package com.tordenix.android.dmb.core.model;

import android.text.TextUtils;

import com.tordenix.android.dmb.network.model.ZappingAdListResponse;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.Calendar;

public class Zapping {

	private static final String TAG = "Zapping";

	/**
	 * 채널 팝업
	 */
	public static final int BANNER_TYPE_CHANNEL = 1;

	/**
	 * 프로그램 팝업
	 */
	@Deprecated
	public static final int BANNER_TYPE_PROGRAM = 2;

	/**
	 * 내부 웹뷰 팝업
	 */
	public static final int BANNER_TYPE_INNER_WEBVIEW = 3;

	/**
	 * 외부 웹뷰 팝업
	 */
	public static final int BANNER_TYPE_OUTER_WEBVIEW = 4;

	/**
	 * 쇼핑(커머스) 팝업
	 */
	@Deprecated
	public static final int BANNER_TYPE_COMMERCE_PAGE = 5;

	/**
	 * 앱 패키지 실행형 팝업
	 */
	public static final int BANNER_TYPE_LAUNCH_PACKAGE = 6;
	
	/**
	 * 이벤트형 팝업.
	 */
	public static final int BANNER_TYPE_EVENT = 7;

	/**
	 * 바로가기(다이렉트형) 팝업.
	 */
	public static final int BANNER_TYPE_DIRECT = 8;
	
	/**
	 * 위치정보 - 홈화면(리스트)
	 */
	public static final String LOC_HOME = "02";
	/**
	 * 위치정보 - 홈화면(배너용)
	 */
	public static final String LOC_HOME2 = "63";
	/**
	 * 위치정보 - Wins 배너(이벤트용)
	 */
	public static final String LOC_PORT_BANNER = "40";
	/**
	 * 위치정보 - 세로모드 플레이어
	 */
	public static final String LOC_PORT_PLAYER = "41";
	/**
	 * 위치정보 - 가로모드 플레이어
	 */
	public static final String LOC_LAND_PLAYER = "42";
	/**
	 * 위치정보 - 네비게이션 길안내
	 */
	public static final String LOC_NATAVI = "55";
	/**
	 * 위치정보 - 클립화면(배너용)
	 */
	public static final String LOC_CLIP_NATAVI2 = "64";
	/**
	 * 위치정보 - 클립 플레이어(배너용)
	 */
	public static final String LOC_PORT_CLIP_PLAYER = "61";
	/**
	 * 위치정보 - 빨개덕 종료화면
	 */
	public static final String LOC_END = "04";

	private long seq;
	private String bnr_url;
	private String bnr_type;
	private String link_url;
	private String prog_from_dt;
	private String prog_end_dt;
	private String img_url;
	/**
	 * Hours of the day during which the banner may show, 0 to 23 as Calendar.HOUR_OF_DAY gives
	 * them; null means no hour matches.
	 */
	private int[] impr_hour;
	/**
	 * Ten-minute band numbers within the hour; only 0 to 5 can ever match, since minutes stop at
	 * 59.
	 */
	private int[] impr_min;
	private String bnr_titl;
	private String bnr_desc;
	private long camapign_seq;
	private String ad_loc;
	private String channel_id;
	private String program_seq;
	private String epg_seq;
	private String bnr_tag;
	private ZappingAdListResponse.Btn[] btns;

	public String getBnr_url() {
		return bnr_url;
	}
	public void setBnr_url(String bnr_url) {
		this.bnr_url = bnr_url;
	}
	public String getBnr_type() {
		return bnr_type;
	}
	public void setBnr_type(String bnr_type) {
		this.bnr_type = bnr_type;
	}
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public String getProgram_seq() {
		return program_seq;
	}
	public void setProgram_seq(String program_seq) {
		this.program_seq = program_seq;
	}
	public String getEpg_seq() {
		return epg_seq;
	}
	public void setEpg_seq(String epg_seq) {
		this.epg_seq = epg_seq;
	}
	public String getProg_from_dt() {
		return prog_from_dt;
	}
	public void setProg_from_dt(String prog_from_dt) {
		this.prog_from_dt = prog_from_dt;
	}
	public String getProg_end_dt() {
		return prog_end_dt;
	}
	public void setProg_end_dt(String prog_end_dt) {
		this.prog_end_dt = prog_end_dt;
	}
	public long getSeq() {
		return seq;
	}
	public void setSeq(long seq) {
		this.seq = seq;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public int[] getImpr_hour() {
		return impr_hour;
	}
	public void setImpr_hour(int[] impr_hour) {
		this.impr_hour = impr_hour;
	}
	public int[] getImpr_min() {
		return impr_min;
	}
	public void setImpr_min(int[] impr_min) {
		this.impr_min = impr_min;
	}

	public String getBnr_titl() {
		return bnr_titl;
	}
	public void setBnr_titl(String bnr_titl) {
		this.bnr_titl = bnr_titl;
	}
	public String getBnr_desc() {
		return bnr_desc;
	}
	public void setBnr_desc(String bnr_desc) {
		this.bnr_desc = bnr_desc;
	}
	public long getCamapign_seq() {
		return camapign_seq;
	}
	public void setCamapign_seq(long camapign_seq) {
		this.camapign_seq = camapign_seq;
	}

	public String getAd_loc() {
		return ad_loc;
	}
	public void setAd_loc(String ad_loc) {
		this.ad_loc = ad_loc;
	}

	public boolean isExposureTime(){

		LogUtils.LOGD(TAG, "isExposureTime() seq :" + seq);
		boolean result = false;
		// Calendar.getInstance() reads the current time in the device's default time zone, so the
		// result follows that zone.
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMin = calendar.get(Calendar.MINUTE);
		LogUtils.LOGD(TAG, "currentHour:" + currentHour + ",currentMin :" + currentMin);

		// A null impr_hour leaves result false, so a banner without hours never shows, whatever
		// impr_min holds.
		if(impr_hour != null) {
			for (int imprHour : impr_hour) {
				if (currentHour == imprHour) {
					LogUtils.LOGD(TAG, "currentHour:" + currentHour + ",imprHour :" + imprHour);
					// 현재 시간
					result = true;
					break;
				}
			}
		}

		// Minutes are only tested after an hour matched; a null impr_min keeps that hour match as
		// the answer, so any minute of that hour passes.
		if(result){
			LogUtils.LOGD(TAG, "result :" + result + ",impr_min :" + impr_min);
			// impr_min 값은 10분 단위 구간 (0 -> 0~9분, 1 -> 10~19분 ...)
			if(impr_min != null) {
				// Reset here so the hour match alone no longer counts once minute bands are given;
				// an empty impr_min array therefore yields false.
				result = false;
				for (int imprMin : impr_min) {
					for (int i = 0; i < 10; i++) {
						// Example: at 14:37 with impr_hour {9, 14} and impr_min {1, 3}, hour 14
						// matches. Band 1 covers 10 to 19 and fails, and band 3 covers 30 to 39
						// and sets true. The break leaves only the inner loop, but result cannot
						// go back to false after that.
						if (currentMin == imprMin * 10 + i) {
							LogUtils.LOGD(TAG, "currentMin:" + currentMin + ",imprMin :" + imprMin * 10);
							result = true;
							break;
						}
					}
				}
			}
		}

		LogUtils.LOGD(TAG, "result:" + result);
		return result;
	}

	/**
	 * 노출 채널
	 */
	public boolean isExposureChannel(String channelId){
		// A null channelId gives false. An unset exposure_ch also gives false.
		if(channelId != null && exposure_ch != null) {
			// Entries are compared with TextUtils.equals, so a null entry in the array is simply
			// no match.
			for (String ch : exposure_ch) {
				if (TextUtils.equals(ch, channelId)) {
					return true;
				}
			}
		}

		return false;
	}

	public String[] getExposure_ch() {
		return exposure_ch;
	}

	public void setExposure_ch(String[] exposure_ch) {
		this.exposure_ch = exposure_ch;
	}

	/**
	 * Channel ids the banner may show on; setExposure_ch stores the caller's array without
	 * copying.
	 */
	private String[] exposure_ch;

	/**
	 * Plain flag set through setReq; nothing in this class reads it.
	 */
	private boolean isReq; //비디오 팝업으로 활성화됐는지 여부

	public boolean isReq() {
		return isReq;
	}

	public void setReq(boolean req) {
		isReq = req;
	}

	public String getBnr_tag() {
		return bnr_tag;
	}

	public void setBnr_tag(String bnr_tag) {
		this.bnr_tag = bnr_tag;
	}

	public ZappingAdListResponse.Btn[] getBtns() {
		return btns;
	}

	public void setBtns(ZappingAdListResponse.Btn[] btns) {
		this.btns = btns;
	}
}
