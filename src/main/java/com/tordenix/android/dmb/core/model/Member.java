/*
 * Holds a member profile as strings that all start empty, exports part of it as ContentValues
 * keyed by column-style names, and reads the two Y/N flags as booleans. The getters for sex,
 * birth, area1, area2 and pic turn a null field back into an empty string. The other getters
 * return the field as it was set, null included.
 */
package com.tordenix.android.dmb.core.model;

import android.content.ContentValues;
import android.text.TextUtils;

public class Member {
    private String member_name = "";

    private String sex = "";

    private String birth = "";

    private String area1 = "";

    private String area2 = "";

    private String pic = "";

    private String temp_nickname = "";

    private String channel_info_open_yn = "";
    
    private String prover_joinps_yn = "";

    private String member_type = "";

    private String email = "";

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getSex() {
        // TextUtils.isEmpty covers both null and "", so either case comes back as "".
        return TextUtils.isEmpty(sex) ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return TextUtils.isEmpty(birth) ? "" : birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getArea1() {
        return TextUtils.isEmpty(area1) ? "" : area1;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public String getArea2() {
        return TextUtils.isEmpty(area2) ? "" : area2;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public String getPic() {
        return TextUtils.isEmpty(pic) ? "" : pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTemp_nickname() {
        return temp_nickname;
    }

    public void setTemp_nickname(String temp_nickname) {
        this.temp_nickname = temp_nickname;
    }

    /**
     * Puts nine fields under keys that match their names; email and prover_joinps_yn are left out.
     * Values come through the getters, so sex, birth, area1, area2 and pic are never stored as
     * null, but the other fields are if they were set to null.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("member_name", this.getMember_name());
        values.put("member_type", this.getMember_type());
        values.put("sex", this.getSex());
        values.put("birth", this.getBirth());
        values.put("area1", this.getArea1());
        values.put("area2", this.getArea2());
        values.put("pic", this.getPic());
        values.put("temp_nickname", this.getTemp_nickname());
        values.put("channel_info_open_yn", this.getChannel_info_open_yn());

        return values;
    }

    public String getChannel_info_open_yn() {
        return channel_info_open_yn;
    }

    public void setChannel_info_open_yn(String channel_info_open_yn) {
        this.channel_info_open_yn = channel_info_open_yn;
    }
    
    /**
     * True only for exactly "Y"; null, empty or lowercase "y" give false, and TextUtils.equals
     * handles null without throwing.
     */
    public boolean isChannelInfoOpen() {
    		return TextUtils.equals(channel_info_open_yn,"Y");
    }

	public String getProver_joinps_yn() {
		return prover_joinps_yn;
	}

	public void setProver_joinps_yn(String prover_joinps_yn) {
		this.prover_joinps_yn = prover_joinps_yn;
	}
	/**
	 * Same exact "Y" test, applied to prover_joinps_yn.
	 */
	public boolean isProVerJoin(){
		return TextUtils.equals(prover_joinps_yn,"Y");
	}
    
}
