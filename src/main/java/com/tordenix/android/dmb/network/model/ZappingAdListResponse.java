/*
 * Holds the zapping ad list response. It has top-level version, expiry and timing strings and a
 * list of Campaigns. Each Campaigns holds a list of Ad entries, and each Ad may hold an array of
 * Btn entries. String setters trim their input, except those on Btn and the bnr_tag setter. The Ad
 * array setters turn an empty array into null, so readers need to test only for null. The add
 * methods create their list on the first non-null add, while the set methods replace the list
 * reference as given.
 */
package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 제핑 광고 API 응답 파라미터 클래스
 *
 */
public class ZappingAdListResponse extends AbstractResponse {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 2829577333623504902L;

	/**
	 * 버전 
	 */
	private String version;
	
	/**
	 * 만료기간 
	 */
	private String expiry_date;
	
	/**
	 * 최소성공시간(sec)
	 */
	private String min_sec;
	
	/**
	 * 슬라이드 노출 주기 time(sec)
	 */
	private String duration_sec;
	
	/**
	 * 캠페인 목록 
	 */
	private List<Campaigns> campaigns = null;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version != null ? version.trim() : null;
	}

	public String getExpiry_date() {
		return expiry_date;
	}

	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date != null ? expiry_date.trim() : null;
	}

	public String getMin_sec() {
		return min_sec;
	}

	public void setMin_sec(String min_sec) {
		this.min_sec = min_sec != null ? min_sec.trim() : null;
	}

	public String getDuration_sec() {
		return duration_sec;
	}

	public void setDuration_sec(String duration_sec) {
		this.duration_sec = duration_sec != null ? duration_sec.trim() : null;
	}

	public List<Campaigns> getCampaigns() {
		return campaigns;
	}

	/**
	 * Stores the given reference. Later addCampaigns calls append to that same list object rather
	 * than to a copy.
	 */
	public void setCampaigns(List<Campaigns> campaigns) {
		this.campaigns = campaigns;
	}

	/**
	 * addCampaigns(null) neither adds an entry nor creates the list. The first non-null campaign
	 * creates an ArrayList even if setCampaigns was never called.
	 */
	public void addCampaigns(Campaigns campaign) {
		if (campaign == null) {
			return;
		}

		if (this.campaigns == null) {
			this.campaigns = new ArrayList<ZappingAdListResponse.Campaigns>();
		}

		this.campaigns.add(campaign);
	}
	
	/**
	 * 캠페인 정보 목록
	 */
	public static class Campaigns {
		
		/**
		 * 캠페인 번호
		 */
		private String camapign_seq;

		/**
		 * 광고 목록
		 */
		private List<Ad> ad = null;

		public String getCamapign_seq() {
			return camapign_seq;
		}

		/**
		 * Trims like the top-level setters; null stays null.
		 */
		public void setCamapign_seq(String camapign_seq) {
			this.camapign_seq = camapign_seq != null ? camapign_seq.trim() : null;
		}

		public List<Ad> getAd() {
			return ad;
		}

		public void setAd(List<Ad> ad) {
			this.ad = ad;
		}

		/**
		 * Follows the same rule as addCampaigns: a null ad is dropped, and the list is created
		 * only when the first non-null ad arrives.
		 */
		public void addAd(Ad ad) {
			if (ad == null) {
				return;
			}

			if (this.ad == null) {
				this.ad = new ArrayList<ZappingAdListResponse.Ad>();
			}

			this.ad.add(ad);
		}
	}
	
	/**
	 * 광고 정보
	 */
	public static class Ad {
		/** 일련번호 */
		private String seq;
		/** 광고위치 */
		private String ad_loc;
		/** 광고제목 */
		private String bnr_titl;
		/** 광고설명구(서브타이틀) */
		private String bnr_desc;
		
		/** 이미지 URL */
		private String img_url;
		
		/** 노출시작시간(시) (예) 19, 20 */
		private int[] impr_hour;
		/** 노출시작시간(분) */
		private int[] impr_min;
		/** 노출채널 Y를 노출 */
		/** ST0, T60, T61, T62, T63, T64, T65, T66, T68 */
		private String[] exposure_ch;
		
		/** 배너 링크 URL */
		private String bnr_url;
		/** 링크 타입(A, P, N, C)
		 * A : 액션타입
		 * P : 팝업타입
		 * N : 네이티브(하단(land), 원형(port) 알림창)
		 * C : 채널타입
		 * */
		private String bnr_type;
		/** 링크 URL(선택) */
		private String link_url;
		/** 이동 내부 채널아이디(선택) */
		private String channel_id;
		/** 이동 내부 시리즈 번호(선택) */
		private String program_seq;
		/** 이동 내부 에피소드 번호(선택) */
		private String epg_seq;
		/** 이동 내부 프로그램 시작시간(선택) */
		private String prog_from_dt;
		/** 이동 내부 프로그램 종료시간(선택) */
		private String prog_end_dt;
		

		/** 
		 * 배너 링크 tag
		 */
		private String bnr_tag;

		/** 버튼 리스트 */
		private Btn[] btns = null;

		public String getSeq() {
			return seq;
		}

		public void setSeq(String seq) {
			this.seq = seq != null ? seq.trim() : null;
		}

		public String getAd_loc() {
			return ad_loc;
		}

		public void setAd_loc(String ad_loc) {
			this.ad_loc = ad_loc != null ? ad_loc.trim() : null;
		}

		public String getBnr_titl() {
			return bnr_titl;
		}

		public void setBnr_titl(String bnr_titl) {
			this.bnr_titl = bnr_titl != null ? bnr_titl.trim() : null;
		}

		public String getBnr_desc() {
			return bnr_desc;
		}

		public void setBnr_desc(String bnr_desc) {
			this.bnr_desc = bnr_desc != null ? bnr_desc.trim() : null;
		}

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url != null ? img_url.trim() : null;
		}

		public int[] getImpr_hour() {
			return impr_hour;
		}

		public void setImpr_hour(int[] impr_hour) {
			// An empty array is stored as null, so getImpr_hour returns either null or an array
			// holding at least one hour. The array is kept by reference.
			this.impr_hour = impr_hour != null && impr_hour.length > 0 ? impr_hour : null;
		}

		public int[] getImpr_min() {
			return impr_min;
		}

		public void setImpr_min(int[] impr_min) {
			// Follows the same empty-to-null rule as the hour array. The two arrays are stored
			// independently, and nothing here checks that their lengths match.
			this.impr_min = impr_min != null && impr_min.length > 0 ? impr_min : null;
		}

		public String[] getExposure_ch() {
			return exposure_ch;
		}

		public void setExposure_ch(String[] exposure_ch) {
			// An empty channel array also becomes null. The individual channel strings are not
			// trimmed.
			this.exposure_ch = exposure_ch != null && exposure_ch.length > 0 ? exposure_ch : null;
		}

		public String getBnr_url() {
			return bnr_url;
		}

		public void setBnr_url(String bnr_url) {
			this.bnr_url = bnr_url != null ? bnr_url.trim() : null;
		}

		public String getBnr_type() {
			return bnr_type;
		}

		public void setBnr_type(String bnr_type) {
			this.bnr_type = bnr_type != null ? bnr_type.trim() : null;
		}

		public String getLink_url() {
			return link_url;
		}

		public void setLink_url(String link_url) {
			this.link_url = link_url != null ? link_url.trim() : null;
		}

		public String getChannel_id() {
			return channel_id;
		}

		public void setChannel_id(String channel_id) {
			this.channel_id = channel_id != null ? channel_id.trim() : null;
		}

		public String getProgram_seq() {
			return program_seq;
		}

		public void setProgram_seq(String program_seq) {
			this.program_seq = program_seq != null ? program_seq.trim() : null;
		}

		public String getEpg_seq() {
			return epg_seq;
		}

		public void setEpg_seq(String epg_seq) {
			this.epg_seq = epg_seq != null ? epg_seq.trim() : null;
		}

		public String getProg_from_dt() {
			return prog_from_dt;
		}

		public void setProg_from_dt(String prog_from_dt) {
			this.prog_from_dt = prog_from_dt != null ? prog_from_dt.trim() : null;
		}

		public String getProg_end_dt() {
			return prog_end_dt;
		}

		public void setProg_end_dt(String prog_end_dt) {
			this.prog_end_dt = prog_end_dt != null ? prog_end_dt.trim() : null;
		}

		public String getBnr_tag() {
			return bnr_tag;
		}

		public void setBnr_tag(String bnr_tag) {
			// Unlike the other string setters on Ad, this stores the value untrimmed, so
			// surrounding spaces are kept.
			this.bnr_tag = bnr_tag;
		}

		public Btn[] getBtns() {
			return btns;
		}

		public void setBtns(Btn[] btns) {
			// The button array is stored exactly as given, so an empty array stays empty rather
			// than becoming null as the other Ad arrays do.
			this.btns = btns;
		}
	}
	
	/**
	 * 버튼 정보
	 */
	public class Btn {
		/** s:버튼 상태 숨김(hidden), c:클릭시(click) */
		private String click_type;
		/** 버튼 유지 시간(sec) */
		private String showing_sec;
		/** 버튼 카운트다운 시간(sec) */
		private String count_duration;
		/** 버튼 label 유무 Y:사용, N:미사용 */
		private String use_yn;
		/** 버튼 label */
		private String title;
		/**
		 * Btn is declared as a non-static inner class, so each instance belongs to an enclosing
		 * ZappingAdListResponse, whereas Campaigns and Ad are static nested classes. All of Btn's
		 * setters store values without trimming.
		 */
		public String getClick_type() {
			return click_type;
		}
		public void setClick_type(String click_type) {
			this.click_type = click_type;
		}
		public String getShowing_sec() {
			return showing_sec;
		}
		public void setShowing_sec(String showing_sec) {
			this.showing_sec = showing_sec;
		}
		public String getCount_duration() {
			return count_duration;
		}
		public void setCount_duration(String count_duration) {
			this.count_duration = count_duration;
		}
		public String getUse_yn() {
			return use_yn;
		}
		public void setUse_yn(String use_yn) {
			this.use_yn = use_yn;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}
}
