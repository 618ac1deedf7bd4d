/*
 * Carries an account-exists flag, member sequence, auth token and member type as strings, plus a
 * nested Member profile.
 */
package com.tordenix.android.dmb.core.model;

public class JoinMember extends DefaultObject {
	private String accnt_exist_yn;
	private String member_seq;
	private String auth_token;
	private String member_type;
	/**
	 * Starts as an empty Member, so getMember returns a usable object until setMember replaces it.
	 */
	private Member member = new Member();

    public String getAccnt_exist_yn() {
        return accnt_exist_yn;
    }

    public void setAccnt_exist_yn(String accnt_exist_yn) {
        this.accnt_exist_yn = accnt_exist_yn;
    }

    public String getMember_seq() {
        return member_seq;
    }

    public void setMember_seq(String member_seq) {
        this.member_seq = member_seq;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getMember_type() {
        return member_type;
    }

    /**
     * Named setMember_types, unlike its getter, yet it writes member_type.
     */
    public void setMember_types(String member_types) {
        this.member_type = member_types;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }
}
