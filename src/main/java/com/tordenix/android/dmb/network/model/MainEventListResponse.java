/*
 * Holds the main-screen event reply: a version string and a list of Ad banners. Each Ad has
 * display text, URLs, program links and hour/minute exposure slots. getAd never returns null,
 * giving a fresh empty list when none is set, and addAd creates the list on first use.
 * Ad.isExposureTime compares the device's current hour and minute against impr_hour and impr_min
 * to decide whether a banner is in its display window now.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainEventListResponse extends AbstractResponse {

	private static final long serialVersionUID = 9161820529543658309L;
	
	private static final String TAG = "MainEventList";

	private String version = null; // 버전

	private List<Ad> ad = null; // 이벤트 광고

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = (version != null) ? version.trim() : null;
	}

	/**
	 * When ad is null, a fresh empty list is returned but not stored, so items added to it are
	 * lost; use addAd to append.
	 */
	public List<Ad> getAd() {
		if(ad == null) {
			return new ArrayList<Ad>();
		}

		return ad;
	}

	public void setAd(List<Ad> ad) {
		this.ad = ad;
	}

	/**
	 * Null ads are ignored, and the backing list is created on the first non-null add.
	 */
	public void addAd(Ad ad) {
		if(ad == null) {
			return;
		}

		if(this.ad == null) {
			this.ad = new ArrayList<MainEventListResponse.Ad>();
		}

		this.ad.add(ad);
	}

	public static class Ad {
		
		private String date;
		
		private String seq; // 고유번호

		private String bnr_titl; // 배너타이틀
		
		private String bnr_desc; // 배너설명

		private String img_url; // 이미지 url
		
		/**
		 * Hours of the day, compared against Calendar.HOUR_OF_DAY (0 to 23), in which the banner
		 * may show.
		 */
		private int[] impr_hour;
		
		/**
		 * Ten-minute slot indexes: a value n covers minutes n*10 through n*10+9.
		 */
		private int[] impr_min;
		
		private String bnr_url; // 배너 URL

		private String bnr_type; // 배너타입
		
		private String link_url; // 링크 URL

		private String channel_id; // 채널 id

		private String program_seq; // 고유번호

		private String epg_seq; // 고유번호

		private String prog_from_dt; // 방송 시작 시간

		private String prog_end_dt; // 방송 종료 시간

		private String bnr_tag;
		
		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getSeq() {
			return seq;
		}

		public void setSeq(String seq) {
			this.seq = (seq != null) ? seq.trim() : null;
		}

		public String getBnr_titl() {
			return bnr_titl;
		}

		public void setBnr_titl(String bnr_titl) {
			this.bnr_titl = (bnr_titl != null) ? bnr_titl.trim() : null;
		}

		public String getBnr_desc() {
			return bnr_desc;
		}

		public void setBnr_desc(String bnr_desc) {
			this.bnr_desc = (bnr_desc != null) ? bnr_desc.trim() : null;
		}

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = (img_url != null) ? img_url.trim() : null;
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
		
		/**
		 * 노출 시간 유무 체크
		 * @return true: 노출 시간 false: 미노출 시간
		 */
		public boolean isExposureTime() {
			LogUtils.LOGD(TAG, "isExposureTime() seq :"+seq);
			
			boolean result = false;
			boolean isMinCorrect = false;
			
			// Reads the current time in the device's default time zone, because
			// Calendar.getInstance uses it.
			Calendar calendar = Calendar.getInstance();
			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
			int currentMin = calendar.get(Calendar.MINUTE); 
			
			LogUtils.LOGD(TAG, "currentHour:"+ currentHour + ",currentMin :"+ currentMin);
			
			// A null or non-matching impr_hour leaves result false, and the minute check below is
			// skipped.
			if(impr_hour != null) {
				for(int imprHour : impr_hour) {
					if(currentHour == imprHour) {
						result = true;
					
						LogUtils.LOGD(TAG, "currentHour:"+ currentHour + ",imprHour :"+ imprHour);
						break;
					}
				}	
			}
	
			if(result) {
				LogUtils.LOGD(TAG, "result :"+result+",impr_min :"+impr_min);
				
				// 분 정보가 없으면 시간 일치만으로 노출
				if(impr_min != null) {
					// Example at 14:37 with impr_hour {9,14}: the hour matches. impr_min {3}
					// covers minutes 30 to 39 and gives true, {1,2} covers 10 to 29 and gives
					// false, and an empty array also gives false.
					for(int imprMin : impr_min) {
						for(int i=0; i< 10; i++) {
							if(currentMin == ((imprMin * 10) + i)) {
								LogUtils.LOGD(TAG, "currentMin:"+ currentMin + ",imprMin :"+ (imprMin * 10));
								
								isMinCorrect = true;
								// Leaves only the inner loop. The remaining impr_min values are
								// still scanned, but isMinCorrect stays true.
								break;
							}	
						}
					}	

					// Replaces the hour match with the minute outcome, so a matching hour alone is
					// not enough once minute slots are given.
					result = isMinCorrect;
				}
			}
			
			LogUtils.LOGD(TAG, "result:"+result);
			return result;
		}

		public String getBnr_url() {
			return bnr_url;
		}

		public void setBnr_url(String bnr_url) {
			this.bnr_url = (bnr_url != null) ? bnr_url.trim() : null;
		}

		public String getBnr_type() {
			return bnr_type;
		}

		public void setBnr_type(String bnr_type) {
			this.bnr_type = (bnr_type != null) ? bnr_type.trim() : null;
		}

		public String getLink_url() {
			return link_url;
		}

		public void setLink_url(String link_url) {
			this.link_url = (link_url != null) ? link_url.trim() : null;
		}

		public String getChannel_id() {
			return channel_id;
		}

		public void setChannel_id(String channel_id) {
			this.channel_id = (channel_id != null) ? channel_id.trim() : null;
		}

		public String getProgram_seq() {
			return program_seq;
		}

		public void setProgram_seq(String program_seq) {
			this.program_seq = (program_seq != null) ? program_seq.trim() : null;
		}

		public String getEpg_seq() {
			return epg_seq;
		}

		public void setEpg_seq(String epg_seq) {
			this.epg_seq = (epg_seq != null) ? epg_seq.trim() : null;
		}

		public String getProg_from_dt() {
			return prog_from_dt;
		}

		public void setProg_from_dt(String prog_from_dt) {
			this.prog_from_dt = (prog_from_dt != null) ? prog_from_dt.trim() : null;
		}

		public String getProg_end_dt() {
			return prog_end_dt;
		}

		public void setProg_end_dt(String prog_end_dt) {
			this.prog_end_dt = (prog_end_dt != null) ? prog_end_dt.trim() : null;
		}

		/**
		 * @return the bnr_tag
		 */
		public String getBnr_tag() {
			return bnr_tag;
		}

		/**
		 * @param bnr_tag the bnr_tag to set
		 */
		public void setBnr_tag(String bnr_tag) {
			this.bnr_tag = bnr_tag;
		}

	}

}
