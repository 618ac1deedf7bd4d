/*
 * Holds the parsed reply for the program now on air: a viewing-rate string, the current program
 * (Now), the programs that follow (a list of Next), a PPL block with a date range and an api URL,
 * a board summary with its posts (a list of BBS) and a friends list (Friends holding Friend
 * items). Every String setter except Friend's status and type setters trims its input and keeps
 * null as null, so values read back carry no surrounding whitespace. The three list holders share
 * one pattern: the getter hands back a new empty list when nothing was stored, and the add method
 * creates the list on first use and ignores null items.
 */
package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * EPG -> 현재 진행 프로그램 정보 전체
 *
 */
public class CurProgramAllInfoResponse extends AbstractResponse {

	private static final long serialVersionUID = 8589537623755776048L;
	/**
	 * Kept as the server's text after trimming; it is never parsed to a number here.
	 */
	private String audience_rate;				// 시청률
	private Now now = null;					// 현재 프로그램 정보 
	private List<Next> next = null;				// 이후 프로그램 정보
	private PPL ppl = null;					// 태블릿 시청지속률 집계/저장 서버 정보
	private Board board = null;				// 게시판 정보
	private Friends friends = null;				// 친구 리스트
	
	public String getAudience_rate() {
		return audience_rate;
	}
	public void setAudience_rate(String audience_rate) {		
		this.audience_rate = audience_rate != null ? audience_rate.trim() : null;		
	}
	public Now getNow() {
		return now;
	}
	public void setNow(Now now) {
		this.now = now;
	}
	/**
	 * When no list is stored, each call returns a new empty list that is not kept, so items added
	 * to it are lost; use addNext to build the list. Otherwise the stored list itself is returned,
	 * and changing it changes this response.
	 */
	public List<Next> getNext() {		
		return this.next == null ? new ArrayList<Next>() : this.next;
	}
	/**
	 * Stores the reference as given, null included; a null here makes getNext report an empty list
	 * again.
	 */
	public void setNext(List<Next> next) {
		this.next = next;
	}
	/**
	 * A null item is ignored and the list is created on first use. Duplicates are kept in arrival
	 * order, for example three calls with the same Next leave three entries.
	 */
	public void addNext(Next next) {
		if(next == null) return;
		if(this.next == null) this.next = new ArrayList<Next>();
		this.next.add(next);
	}
	public PPL getPpl() {
		return ppl;
	}
	public void setPpl(PPL ppl) {
		this.ppl = ppl;
	}	
	public Board getBoard() {
		return board;
	}
	public void setBoard(Board board) {
		this.board = board;
	}
	public Friends getFriends() {
		return friends;
	}
	public void setFriends(Friends friends) {
		this.friends = friends;
	}
	
	/**
	 * One friend entry. Unlike the other fields, frnd_st and frnd_type are stored exactly as
	 * given, without trimming.
	 */
	public static class Friend {

		private String frnd_st;
		private String frnd_type;
		private String frnd_tel;
		private String member_seq;
		private String onln_yn;
		private String pic;
		private String frnd_nm;
		
		public String getFrnd_st() {
			return frnd_st;
		}
		public void setFrnd_st(String frnd_st) {
			this.frnd_st = frnd_st;
		}
		public String getFrnd_type() {
			return frnd_type;
		}
		public void setFrnd_type(String frnd_type) {
			this.frnd_type = frnd_type;
		}
		public String getFrnd_tel() {
			return frnd_tel;
		}
		public void setFrnd_tel(String frnd_tel) {
			this.frnd_tel = frnd_tel != null ? frnd_tel.trim() : null;
		}
			
		public String getMember_seq() {
			return member_seq;
		}
		public void setMember_seq(String member_seq) {
			this.member_seq = member_seq != null ? member_seq.trim() : null;
		}
		
		public String getOnln_yn() {
			return onln_yn;
		}
		public void setOnln_yn(String onln_yn) {
			this.onln_yn = onln_yn != null ? onln_yn.trim() : null;
		}
		
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic != null ? pic.trim() : null;
		}
		
		public String getFrnd_nm() {
			return frnd_nm;
		}
		public void setFrnd_nm(String frnd_nm) {
			this.frnd_nm = frnd_nm != null ? frnd_nm.trim() : null;
		}
	}
	
	/**
	 * The count string and the friends list are set separately, so count is not checked against
	 * the list size.
	 */
	public static class Friends {

		private String count = null;
		private List<Friend> friends = null;
		
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count != null ? count.trim() : null;
		}
		/**
		 * Same rule as getNext: returns a fresh, unkept empty list when unset, otherwise the
		 * stored list itself.
		 */
		public List<Friend> getFriends() {
			return this.friends == null ? new ArrayList<Friend>() : this.friends;
		}
		public void setFriends(List<Friend> friends) {
			this.friends = friends;
		}
		/**
		 * Null is ignored; the list is created on the first non-null friend.
		 */
		public void addFriend(Friend friend) {
			if(friend == null) return;
			if(this.friends == null) this.friends = new ArrayList<Friend>();
			this.friends.add(friend);
		}
	}
	
	/**
	 * One board post; every setter trims, and null stays null.
	 */
	public static class BBS {

		private String seq;
		private String memb_img;
		private String cont_img;		
		private String nickname;
		private String content;
		private String register_dt;
		private String member_seq;
		
		public String getSeq() {
			return seq;
		}
		public void setSeq(String seq) {
			this.seq = seq != null ? seq.trim() : null;
		}

		public String getMemb_img() {
			return memb_img;
		}

		public void setMemb_img(String memb_img) {
			this.memb_img = memb_img != null ? memb_img.trim() : null;
		}

		public String getCont_img() {
			return cont_img;
		}

		public void setCont_img(String cont_img) {
			this.cont_img = cont_img != null ? cont_img.trim() : null;
		}

		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname != null ? nickname.trim() : null;
		}		
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content != null ? content.trim() : null;
		}
		public String getRegister_dt() {
			return register_dt;
		}
		public void setRegister_dt(String register_dt) {
			this.register_dt = register_dt != null ? register_dt.trim() : null;
		}
		public String getMember_seq() {
			return member_seq;
		}
		public void setMember_seq(String member_seq) {
			this.member_seq = member_seq != null ? member_seq.trim() : null;
		}
	}
		
	/**
	 * Board summary fields plus the post list; count and memb_count are trimmed strings not tied
	 * to the size of bbs.
	 */
	public static class Board {

		private String memb_count;
		private String last_memb_nm;
		private String last_contents;
		private String last_seq;
		private String count;
		private List<BBS> bbs = null;
		
		public String getMemb_count() {
			return memb_count;
		}
		public void setMemb_count(String memb_count) {
			this.memb_count = memb_count != null ? memb_count.trim() : null;
		}
		public String getLast_memb_nm() {
			return last_memb_nm;
		}
		public void setLast_memb_nm(String last_memb_nm) {
			this.last_memb_nm = last_memb_nm != null ? last_memb_nm.trim() : null;
		}
		public String getLast_contents() {
			return last_contents;
		}
		public void setLast_contents(String last_contents) {
			this.last_contents = last_contents != null ? last_contents.trim() : null;
		}
		public String getLast_seq() {
			return last_seq;
		}
		public void setLast_seq(String last_seq) {
			this.last_seq = last_seq != null ? last_seq.trim() : null;
		}
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count != null ? count.trim() : null;
		}
		/**
		 * Returns a fresh, unkept empty list when no posts are stored, so posts must be added
		 * through addBBS or setBbs.
		 */
		public List<BBS> getBbs() {
			return bbs == null ? new ArrayList<BBS>() : bbs;
		}
		public void setBbs(List<BBS> bbs) {
			this.bbs = bbs;
		}
		/**
		 * Null posts are ignored; the list is created on the first non-null post.
		 */
		public void addBBS(BBS bBS) {
			if(bBS == null) return;
			if(bbs == null) bbs = new ArrayList<BBS>();
			bbs.add(bBS);
		}
	}
	
	/**
	 * Date range and api URL for the aggregation server, all kept as trimmed strings with no
	 * format check.
	 */
	public static class PPL {

		private String from_date;				// 이전 집계 서버 call 날짜/시간
		private String end_date;				// 이번 집계한 데이터의 마지막 날짜/시간
		private String api_url;					// call할 서버의 api url
		
		public String getFrom_date() {
			return from_date;
		}
		public void setFrom_date(String from_date) {
			this.from_date = from_date != null ? from_date.trim() : null;
		}
		public String getEnd_date() {
			return end_date;
		}
		public void setEnd_date(String end_date) {
			this.end_date = end_date != null ? end_date.trim() : null;
		}
		public String getApi_url() {
			return api_url;
		}
		public void setApi_url(String api_url) {
			this.api_url = api_url != null ? api_url.trim() : null;
		}
	}
		
	/**
	 * One upcoming program. It has the same fields and trimming as Now; times and run_time stay
	 * strings and are not parsed.
	 */
	public static class Next {

		private String from_dt;					// 시작 시간
		private String end_dt;					// 종료 시간
		private String brdcstr_nm;				// 방송사 이름
		private String channel_nm;				// 채널 이름
		private String prog_nm;					// 프로그램 이름
		private String prog_seq;				// 프로그램 번호
		private String epg_seq;					// EPG 번호 
		private String favorite_seq;			// 단말에 설정된 프로그램 예약/알림 등록 번호
		private String favorite_type;			// 단말에 설정된 프로그램 예약/알림 등록 종류 : 예약(예약이미지 표시), 알림(종이비행기 이미지 표시), 없으면 표시 안함
		private String run_time;				// 프로그램 소요시간(분)
		
		public String getFrom_dt() {
			return from_dt;
		}
		public void setFrom_dt(String from_dt) {
			this.from_dt = from_dt != null ? from_dt.trim() : null;
		}
		public String getEnd_dt() {
			return end_dt;
		}
		public void setEnd_dt(String end_dt) {
			this.end_dt = end_dt != null ? end_dt.trim() : null;
		}
		public String getBrdcstr_nm() {
			return brdcstr_nm;
		}
		public void setBrdcstr_nm(String brdcstr_nm) {
			this.brdcstr_nm = brdcstr_nm != null ? brdcstr_nm.trim() : null;
		}
		public String getChannel_nm() {
			return channel_nm;
		}
		public void setChannel_nm(String channel_nm) {
			this.channel_nm = channel_nm != null ? channel_nm.trim() : null;
		}		
		public String getProg_nm() {
			return prog_nm;
		}
		public void setProg_nm(String prog_nm) {
			this.prog_nm = prog_nm != null ? prog_nm.trim() : null;
		}
		public String getProg_seq() {
			return prog_seq;
		}
		public void setProg_seq(String prog_seq) {
			this.prog_seq = prog_seq != null ? prog_seq.trim() : null;
		}
		public String getEpg_seq() {
			return epg_seq;
		}
		public void setEpg_seq(String epg_seq) {
			this.epg_seq = epg_seq != null ? epg_seq.trim() : null;
		}
		public String getFavorite_seq() {
			return favorite_seq;
		}
		public void setFavorite_seq(String favorite_seq) {
			this.favorite_seq = favorite_seq != null ? favorite_seq.trim() : null;
		}
		public String getFavorite_type() {
			return favorite_type;
		}
		public void setFavorite_type(String favorite_type) {
			this.favorite_type = favorite_type != null ? favorite_type.trim() : null;
		}
		public String getRun_time() {
			return run_time;
		}
		public void setRun_time(String run_time) {
			this.run_time = run_time != null ? run_time.trim() : null;
		}
		
	}
	
	/**
	 * The program on air, with the same fields and trimming as Next.
	 */
	public static class Now {

		private String from_dt;					// 시작 시간
		private String end_dt;					// 종료 시간
		private String brdcstr_nm;				// 방송사 이름
		private String channel_nm;				// 채널 이름
		private String prog_nm;					// 프로그램 이름
		private String prog_seq;				// 프로그램 번호
		private String epg_seq;					// EPG 번호 
		private String favorite_seq;			// 단말에 설정된 프로그램 예약/알림 등록 번호
		private String favorite_type;			// 단말에 설정된 프로그램 예약/알림 등록 종류 : 예약(예약이미지 표시), 알림(종이비행기 이미지 표시), 없으면 표시 안함
		private String run_time;				// 프로그램 소요시간(분)
		
		public String getFrom_dt() {
			return from_dt;
		}
		public void setFrom_dt(String from_dt) {
			this.from_dt = from_dt != null ? from_dt.trim() : null;
		}
		public String getEnd_dt() {
			return end_dt;
		}
		public void setEnd_dt(String end_dt) {
			this.end_dt = end_dt != null ? end_dt.trim() : null;
		}
		public String getBrdcstr_nm() {
			return brdcstr_nm;
		}
		public void setBrdcstr_nm(String brdcstr_nm) {
			this.brdcstr_nm = brdcstr_nm != null ? brdcstr_nm.trim() : null;
		}
		public String getChannel_nm() {
			return channel_nm;
		}
		public void setChannel_nm(String channel_nm) {
			this.channel_nm = channel_nm != null ? channel_nm.trim() : null;
		}		
		public String getProg_nm() {
			return prog_nm;
		}
		public void setProg_nm(String prog_nm) {
			this.prog_nm = prog_nm != null ? prog_nm.trim() : null;
		}
		public String getProg_seq() {
			return prog_seq;
		}
		public void setProg_seq(String prog_seq) {
			this.prog_seq = prog_seq != null ? prog_seq.trim() : null;
		}
		public String getEpg_seq() {
			return epg_seq;
		}
		public void setEpg_seq(String epg_seq) {
			this.epg_seq = epg_seq != null ? epg_seq.trim() : null;
		}
		public String getFavorite_seq() {
			return favorite_seq;
		}
		public void setFavorite_seq(String favorite_seq) {
			this.favorite_seq = favorite_seq != null ? favorite_seq.trim() : null;
		}
		public String getFavorite_type() {
			return favorite_type;
		}
		public void setFavorite_type(String favorite_type) {
			this.favorite_type = favorite_type != null ? favorite_type.trim() : null;
		}
		public String getRun_time() {
			return run_time;
		}
		public void setRun_time(String run_time) {
			this.run_time = run_time != null ? run_time.trim() : null;
		}
		
	}
}
