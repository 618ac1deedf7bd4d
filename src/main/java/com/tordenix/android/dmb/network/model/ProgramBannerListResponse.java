/*
 * Holds the parsed program-detail banner list: a version string and a list of Banner entries. Each
 * entry describes one banner's image, link, channel and program window, plus a tag and impression
 * hours and minutes. String setters trim their input, while the tag and the two int arrays are
 * stored as given. The banner list is created on the first addBanner call; until then getBanner
 * hands back a fresh empty list.
 */
package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 프로그램상세화면 배너별 광고삽입시간 Response Model Object
 * [Request]
 * member_seq : 회원번호
 * model : 단말 모델명
 *
 * [Response]
 * "ii_response_code":"0",
 * "iv_response_msg":"",
 * "ver":"20160304|1|1",
 * "banner":[
 * {
 * "Index":"2",
 * "_id":"1",
 * "seq":"220",
 * "type":"3",
 * "desc":"기본이미지",
 * "img_url":"...",
 * "link_url":"...",
 * "omni_yn":"",
 * "omni_iconcd":"",
 * "channel_id":"",
 * "program_seq":"",
 * "epg_seq":"",
 * "prog_from_dt":"",
 * "prog_end_dt":""
 * },
 * {
 * "Index":"1",
 * "_id":"2",
 * "seq":"801",
 * "type":"3",
 * "desc":"액션이미지 테스트",
 * "img_url":"...",
 * "link_url":"",
 * "omni_yn":"",
 * "omni_iconcd":"",
 * "channel_id":"DMF52",
 * "program_seq":"",
 * "epg_seq":"",
 * "prog_from_dt":"201605030235",
 * "prog_end_dt":"203605031535"
 * }
 * ]
 */
public class ProgramBannerListResponse extends AbstractResponse {
    private static final long serialVersionUID = 1570729039712026875L;

    /**
     * Stays null until setBanner or the first addBanner call.
     */
    private String ver = null;
    private List<Banner> banner = null;


    /**
     * One banner entry; every String setter except setBnr_tag trims its input and keeps null as
     * null.
     */
    public static class Banner {
        private String  Index = null;
        private String  seq = null;
        private String  type = null;
        private String  desc = null;
        private String  img_url = null;
        private String  link_url = null;
        private String  channel_id = null;
        private String  program_seq = null;
        private String  epg_seq = null;
        /**
         * Both times are kept as raw strings; nothing here parses or checks them.
         */
        private String  prog_from_dt = null;
        private String  prog_end_dt = null;
        private String bnr_tag = null;
        /**
         * impr_hour and impr_min are two separate arrays stored by reference; nothing here keeps
         * their lengths equal or pairs their entries.
         */
        private int[] impr_hour = null;
        private int[] impr_min = null;

        public String getIndex() {
            return Index;
        }

        public void setIndex(String index) {
            this.Index = null != index ? index.trim() : null;
        }

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = null != seq ? seq.trim() : null;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = null != type ? type.trim() : null;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = null != desc ? desc.trim() : null;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = null != img_url ? img_url.trim() : null;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = null != link_url ? link_url.trim() : null;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = null != channel_id ? channel_id.trim() : null;
        }

        public String getProgram_seq() {
            return program_seq;
        }

        public void setProgram_seq(String program_seq) {
            this.program_seq = null != program_seq ? program_seq.trim() : null;
        }

        public String getEpg_seq() {
            return epg_seq;
        }

        public void setEpg_seq(String epg_seq) {
            this.epg_seq = null != epg_seq ? epg_seq.trim() : null;
        }

        public String getProg_from_dt() {
            return prog_from_dt;
        }

        public void setProg_from_dt(String prog_from_dt) {
            this.prog_from_dt = null != prog_from_dt ? prog_from_dt.trim() : null;
        }

        public String getProg_end_dt() {
            return prog_end_dt;
        }

        public void setProg_end_dt(String prog_end_dt) {
            this.prog_end_dt = null != prog_end_dt ? prog_end_dt.trim() : null;
        }

        public String getBnr_tag() {
            return bnr_tag;
        }

        public void setBnr_tag(String bnr_tag) {
            this.bnr_tag = bnr_tag;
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
    }


    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        // ver is stored as given apart from trimming; the sample value has three '|'-separated
        // parts, which this class does not split.
        this.ver = null != ver ? ver.trim() : null;
    }

    public List<Banner> getBanner() {
        // When no list was set, each call returns a new empty list, so items added to it are lost;
        // use addBanner to store entries.
        return (null != banner) ? banner : (new ArrayList<Banner>());
    }

    public void setBanner(List<Banner> banner) {
        // The list is stored by reference, so later changes to the caller's list show up here.
        this.banner = banner;
    }

    public void addBanner(Banner b) {
        // Null banners are ignored rather than stored.
        if (null == b) {
            return;
        }

        if (null == this.banner) {
            this.banner = new ArrayList<>();
        }
        this.banner.add(b);
    }
}
