/*
 * Models a version and configuration response: per-feature version strings, a notice period, store
 * info, member and auth fields and an extension node. toContentValues writes a subset of them into
 * ContentValues for a version table. Most String getters turn null into "", and getInfo, getNoti
 * and getMember return a new empty object when the field is null, so callers can chain calls
 * without null checks. Those fallback objects are not stored back, so changes made to them are
 * lost. toContentValues takes a Context only to fill dmb_ver from the installed app version when
 * the value is empty.
 */
package com.tordenix.android.dmb.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.tordenix.android.dmb.util.DeviceUtil;

/**
 * 버전관리 정보
 */
@SuppressWarnings({"unused"})
public class AppVersion extends DefaultObject {

    /** 영문이름	DMB */
    private String dmb_ver = "";

    /** 영문이름	EPG */
    private String epg_ver = "";

    /** 영문이름	CHI */
    private String chi_ver = "";

    /** 영문이름	프로그램 배너 */
    private String program_banner_ver = "";

    /** 영문이름	해상도 */
    private String resolution = "";

    /** 영문이름	안테나유무 */
    private String antenna_yn = "N";

    /** 영문이름	안드로이드TitleLog */
    private String title = "";

    /** 영문이름	안드로이드DescLog */
    private String desc = "";

    /** 영문이름	안드로이드Pop */
    private String required = "N";

    /** 영문이름	notice */
    private String noti_ver = "";

    /** 코드명(코드값)	이메일 인증정보 */
    private String auth_cancel_yn = "";

    /** 코드명(코드값)	이메일 메시지 */
    private String auth_cancel_msg = "";

    /** 코드값	회원순번 */
    private String member_seq = "";

    /** 코드명(코드값)	인증토큰 */
    private String auth_token = "";

    /** 코드명(코드값)	최초 메일인증 완료처리 유무 */
    private String email_auth_wait_yn = "Y";

    // Count of new notices; as an int it defaults to 0 and is written to the table as a number.
    private int new_noti_count = 0;

    // Saved cash amount; kept on the object but not included by toContentValues.
    private int save_cash = 0;

    // Read through getZad_ver, which maps null to ""; toContentValues does not store it.
    private String zad_ver = "";
    /**
     * 메인 이벤트 버전
     */
    private String main_event_ver = "";

    /** 배열	앱정보 */
    private Info info = new Info();

    // Unlike info and noti this starts null, and getExtends_Node returns it as is with no empty
    // fallback.
    private ExtendsNode Extends_Node;
    /** 배열	공지사항 기간 */
    private Noti noti = new Noti();

    /** 자체 클래스(배열)	회원정보 */
    private Member member;


    // All defaults come from the field initializers, so a fresh object has antenna_yn and required
    // set to "N" and email_auth_wait_yn set to "Y".
    public AppVersion() {

    }

    public String getMain_event_ver() {
        return main_event_ver == null ? "" : main_event_ver;
    }

    public void setMain_event_ver(String main_event_ver) {
        this.main_event_ver = main_event_ver;
    }

    public int getSave_cash() {
        return save_cash;
    }

    public void setSave_cash(int save_cash) {
        this.save_cash = save_cash;
    }

    public int getNew_noti_count() {
        return new_noti_count;
    }

    public void setNew_noti_count(int new_noti_count) {
        this.new_noti_count = new_noti_count;
    }

    // Null becomes "", not the "Y" default, so a value set to null reads as neither yes nor no.
    public String getEmail_auth_wait_yn() {
        return email_auth_wait_yn == null ? "" : email_auth_wait_yn;
    }

    public void setEmail_auth_wait_yn(String email_auth_wait_yn) {
        this.email_auth_wait_yn = email_auth_wait_yn;
    }

    // The backing field app_code_ver is declared just below these accessors; it starts as "" and
    // reads as "" when set to null.
    public String getApp_code_ver() {
        return app_code_ver == null ? "" : app_code_ver;
    }

    public void setApp_code_ver(String app_code_ver) {
        this.app_code_ver = app_code_ver;
    }

    /** 영문이름	앱코드 */
    private String app_code_ver = "";

    public void setDmb_ver(String dmb_ver) {
        this.dmb_ver = dmb_ver;
    }

    public void setEpg_ver(String epg_ver) {
        this.epg_ver = epg_ver;
    }

    public void setChi_ver(String chi_ver) {
        this.chi_ver = chi_ver;
    }

    public void setProgram_banner_ver(String program_banner_ver) {
        this.program_banner_ver = program_banner_ver;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setAntenna_yn(String antenna_yn) {
        this.antenna_yn = antenna_yn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setNoti_ver(String noti_ver) {
        this.noti_ver = noti_ver;
    }

    public void setAuth_cancel_yn(String auth_cancel_yn) {
        this.auth_cancel_yn = auth_cancel_yn;
    }

    public void setAuth_cancel_msg(String auth_cancel_msg) {
        this.auth_cancel_msg = auth_cancel_msg;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setNoti(Noti noti) {
        this.noti = noti;
    }

    // Unlike the other version getters this one returns null as is; toContentValues checks it with
    // TextUtils.isEmpty, which treats null and "" alike, before falling back.
    public String getDmb_ver() {
        return dmb_ver;
    }

    public String getEpg_ver() {
        return epg_ver == null ? "" : epg_ver;
    }

    public String getChi_ver() {
        return chi_ver == null ? "" : chi_ver;
    }

    public String getProgram_banner_ver() {
        return program_banner_ver == null ? "" : program_banner_ver;
    }

    public String getResolution() {
        return resolution == null ? "" : resolution;
    }

    public String getAntenna_yn() {
        return antenna_yn == null ? "" : antenna_yn;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public String getRequired() {
        return required == null ? "" : required;
    }

    public String getNoti_ver() {
        return noti_ver == null ? "" : noti_ver;
    }

    public String getAuth_cancel_yn() {
        return auth_cancel_yn == null ? "" : auth_cancel_yn;
    }

    public String getAuth_cancel_msg() {
        return auth_cancel_msg == null ? "" : auth_cancel_msg;
    }

    public String getMember_seq() {
        return member_seq == null ? "" : member_seq;
    }

    public void setMember_seq(String member_seq) {
        this.member_seq = member_seq;
    }

    public String getAuth_token() {
        return auth_token == null ? "" : auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    // Info is an inner class, so the new instance created here is bound to this AppVersion. It is
    // not assigned back to the field, so setters called on it do not persist.
    public Info getInfo() {
        return info == null ? new Info() : info;
    }

    // Same fallback as getInfo: a fresh, unstored Noti whose sdate and edate both read "".
    public Noti getNoti() {
        return noti == null ? new Noti() : noti;
    }

    public String getZad_ver() {
        return zad_ver == null ? "" : zad_ver;
    }

    public void setZad_ver(String zad_ver) {
        this.zad_ver = zad_ver;
    }

    public ExtendsNode getExtends_Node() {
        return Extends_Node;
    }

    // Only code inside AppVersion can name or construct an ExtendsNode, since the class is
    // private; outside callers can still pass null.
    public void setExtends_Node(ExtendsNode extends_Node) {
        Extends_Node = extends_Node;
    }

    // Private inner class holding extension flags and versions. Every field starts null, and its
    // getters return the fields unchanged, without the null-to-"" handling used by the outer
    // class.
    private class ExtendsNode {

        /** ICTR_PLATFORM 버젼 정보 */
        private String platform_Ver;

        /**
         * Action Log 전송 여부
         */
        private String record_Flag;

        /**
         * CC Flag
         */
        private String cc_Flag;

        /**
         * ICTR_AD_VERSION 버젼 정보
         */
        private String service_Ver;

        /**
         * 방처원 URL
         */
        private String disaster_Url;

        /**
         * 프로그램 다중편성 설정 값
         */
        private String prog_Datas;

        /** 광고 약관 동의 유무 */
        private String ad_Terms_Ver;
        /** 광고 로그 출력 정보 */
        private String ad_Video_Log_Flag;
        /** CC Service 동의 여부 판단을 위한 정보 */
        private String cc_Count;
        /** CC Service 동의 약관 정보 **/
        private String agree_Ver;

        /** CC Service 동의 사용자 정보 **/
        private String member_Agree_Ver;

        public String getPlatform_Ver() {
            return platform_Ver;
        }

        public void setPlatform_Ver(String platform_Ver) {
            this.platform_Ver = platform_Ver;
        }

        public String getRecord_Flag() {
            return record_Flag;
        }

        public void setRecord_Flag(String record_Flag) {
            this.record_Flag = record_Flag;
        }

        public String getCc_Flag() {
            return cc_Flag;
        }

        public void setCc_Flag(String cc_Flag) {
            this.cc_Flag = cc_Flag;
        }

        public String getService_Ver() {
            return service_Ver;
        }

        public void setService_Ver(String service_Ver) {
            this.service_Ver = service_Ver;
        }

        public String getDisaster_Url() {
            return disaster_Url;
        }

        public void setDisaster_Url(String disaster_Url) {
            this.disaster_Url = disaster_Url;
        }

        public String getProg_Datas() {
            return prog_Datas;
        }

        public void setProg_Datas(String prog_Datas) {
            this.prog_Datas = prog_Datas;
        }

        public String getAd_Terms_Ver() {
            return ad_Terms_Ver;
        }

        public void setAd_Terms_Ver(String ad_Terms_Ver) {
            this.ad_Terms_Ver = ad_Terms_Ver;
        }

        public String getAd_Video_Log_Flag() {
            return ad_Video_Log_Flag;
        }

        public void setAd_Video_Log_Flag(String ad_Video_Log_Flag) {
            this.ad_Video_Log_Flag = ad_Video_Log_Flag;
        }

        public String getCc_Count() {
            return cc_Count;
        }

        public void setCc_Count(String cc_Count) {
            this.cc_Count = cc_Count;
        }

        public String getAgree_Ver() {
            return agree_Ver;
        }

        public void setAgree_Ver(String agree_Ver) {
            this.agree_Ver = agree_Ver;
        }

        public String getMember_Agree_Ver() {
            return member_Agree_Ver;
        }

        public void setMember_Agree_Ver(String member_Agree_Ver) {
            this.member_Agree_Ver = member_Agree_Ver;
        }
    }

    /**
     * 공지사항 기간
     */
    public class Noti {
        /**
         * 공지사항 시작일
         */
        private String sdate = "";

        /**
         * 공지사항 종료일
         */
        private String edate = "";

        /**
         * Noti is a non-static inner class, so outside AppVersion it has to be created through an
         * instance, as in version.new Noti().
         */
        public Noti() {

        }

        /**
         * Both dates start as "" and read as "" if later set to null, so toContentValues always
         * writes strings for noti_sdate and noti_edate.
         */
        public String getSdate() {
            return sdate == null ? "" : sdate;
        }

        public String getEdate() {
            return edate == null ? "" : edate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public void setEdate(String edate) {
            this.edate = edate;
        }
    }

    /**
     * 앱정보
     */
    public class Info {
        /**
         * 스토어명
         */
        private String site_name = "";

        /**
         * 다운로드 URL
         */
        private String down_url = "";

        /**
         * Same inner-class rule as Noti: constructing an Info needs an enclosing AppVersion
         * instance.
         */
        public Info() {

        }

        /**
         * The store name and download URL never come back null, which lets toContentValues copy
         * them into info_site_name and info_down_url directly.
         */
        public String getSite_name() {
            return site_name == null ? "" : site_name;
        }

        public String getDown_url() {
            return down_url == null ? "" : down_url;
        }

        public void setSite_name(String site_name) {
            this.site_name = site_name;
        }

        public void setDown_url(String down_url) {
            this.down_url = down_url;
        }
    }

    /**
     * 버전관리 테이블 내용 저장
     */
    public ContentValues toContentValues(Context context) {

        // The keys are the table's column names; the nested info and noti values are flattened
        // into prefixed columns such as info_down_url and noti_sdate.
        ContentValues cv = new ContentValues();

        cv.put("resolution", getResolution());
        // When dmb_ver is null or empty, the installed app version reported by DeviceUtil is
        // stored instead, so this column is never written blank by that path.
        cv.put("dmb_ver", !TextUtils.isEmpty(getDmb_ver()) ? getDmb_ver() : new DeviceUtil(context).getCurrentAppVer());
        cv.put("title", getTitle());
        cv.put("desc", getDesc());
        cv.put("required", getRequired());
        cv.put("info_site_name", getInfo().getSite_name());
        cv.put("info_down_url", getInfo().getDown_url());
        cv.put("noti_sdate", getNoti().getSdate());
        cv.put("noti_edate", getNoti().getEdate());
        cv.put("auth_cancel_yn", getAuth_cancel_yn());
        cv.put("auth_cancel_msg", getAuth_cancel_msg());

        // member_seq is added only when it has non-whitespace content; for "" or "  " the key is
        // absent from the returned map rather than present as an empty string.
        if (getMember_seq() != null && !getMember_seq().trim().isEmpty()) {
            cv.put("member_seq", getMember_seq());
        }

        cv.put("email_auth_wait_yn", getEmail_auth_wait_yn());
        // new_noti_count goes in as an Integer. The epg, chi, banner, notice, zad and app-code
        // versions, auth_token, save_cash, member and the extension node are not put in the map.
        cv.put("new_noti_count", getNew_noti_count());
        cv.put("main_event_ver", getMain_event_ver());
        // antenna_yn is stored as its raw text, through the getter that turns null into "".
        cv.put("antenna_yn", getAntenna_yn());


        return cv;
    }

    // Like getInfo, a null member yields a new empty Member that is not saved back to the field.
    public Member getMember() {
        return member == null ? new Member() : member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    // Reads the field directly, so null and "" give false. Only an exact, case-sensitive "Y"
    // returns true; "y" returns false.
    public boolean isUseEarPhoneAntenna(){
        return TextUtils.equals(antenna_yn, "Y");
    }
}
