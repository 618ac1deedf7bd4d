/*
 * Holds the sign-up reply: the account-exists flag, member_seq, auth_token and member_type at the
 * top level, plus an optional nested MemberInfo with the profile. Every String setter in both
 * classes trims its input and keeps null as null, so the getters return trimmed text or null.
 * member starts null and stays null until setMember is called, so callers must check it before
 * reading profile fields.
 */
package com.tordenix.android.dmb.network.model;

public class JoinMemberResponse extends AbstractResponse {
	private static final long serialVersionUID = 7511030133531125437L;

	private String accnt_exist_yn; // 회원정보 존재 여부
	private String member_seq; // 회원 일련번호
	private String auth_token; // 인증 토큰
	private String member_type; // 회원 구분
	/**
	 * Null until setMember gives it a value, so a reply without profile data leaves it null.
	 */
	private MemberInfo member = null; // 회원 정보

	public JoinMemberResponse() {
	}

	public String getAccnt_exist_yn() {
		return accnt_exist_yn;
	}

	public void setAccnt_exist_yn(String accnt_exist_yn) {
		this.accnt_exist_yn = (accnt_exist_yn != null) ? accnt_exist_yn.trim() : null;
	}

	public String getMember_seq() {
		return member_seq;
	}

	public void setMember_seq(String member_seq) {
		this.member_seq = (member_seq != null) ? member_seq.trim() : null;
	}

	public String getAuth_token() {
		return auth_token;
	}

	public void setAuth_token(String auth_token) {
		// Trimmed here, whereas JoinMemberRequest stores auth_token as given.
		this.auth_token = (auth_token != null) ? auth_token.trim() : null;
	}

	public String getMember_type() {
		return member_type;
	}

	public void setMember_type(String member_type) {
		this.member_type = (member_type != null) ? member_type.trim() : null;
	}

	public MemberInfo getMember() {
		return member;
	}

	public void setMember(MemberInfo member) {
		this.member = member;
	}

	/**
	 * Profile block of the reply. It holds the same profile fields that JoinMemberRequest sends,
	 * plus temp_nickname.
	 */
	public static class MemberInfo {
		private String member_name; // 회원 이름
		private String sex; // 성별
		private String birth; // 생년월일
		private String area1; // 지역
		private String area2; // 지역
		private String pic; // 사용자 프로필 이미지
		private String temp_nickname; // 임시 닉네임

		public MemberInfo() {
		}

		public String getMember_name() {
			return member_name;
		}

		public void setMember_name(String member_name) {
			this.member_name = (member_name != null) ? member_name.trim() : null;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = (sex != null) ? sex.trim() : null;
		}

		public String getBirth() {
			return birth;
		}

		public void setBirth(String birth) {
			this.birth = (birth != null) ? birth.trim() : null;
		}

		public String getArea1() {
			return area1;
		}

		public void setArea1(String area1) {
			this.area1 = (area1 != null) ? area1.trim() : null;
		}

		public String getArea2() {
			return area2;
		}

		public void setArea2(String area2) {
			this.area2 = (area2 != null) ? area2.trim() : null;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = (pic != null) ? pic.trim() : null;
		}

		public String getTemp_nickname() {
			return temp_nickname;
		}

		public void setTemp_nickname(String temp_nickname) {
			this.temp_nickname = (temp_nickname != null) ? temp_nickname.trim() : null;
		}

	}

}
