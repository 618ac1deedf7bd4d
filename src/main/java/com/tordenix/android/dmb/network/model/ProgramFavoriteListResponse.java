/*
 * Holds the parsed favorite-program list: a list of Favorite entries, each with its own list of
 * EPGInfo schedule entries. String setters trim their input, and the two sequence setters turn
 * null or the text "null" into "0". List getters return a fresh empty list when nothing was set,
 * while the add methods create the backing list on first use. find scans the favorites for a
 * matching program_seq.
 */
package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 내 관심 프로그램 List 조회 - 방송중, 찜 프로그램
 * [Reqeust]
 * member_seq :	회원번호
 * type :	조회구분:NULL or 0(방송중+예약),D(방송중:오늘+TOD),T(예약:오늘),W(예약:주간),S(예약:일주일내내)
 * category_code : 카테고리코드:NULL, 400001(드라마에만사용),400002(연예),400003(스포츠),400004(공연/레져),400005(예능),400006(교양),400007(지상파다시보기)
 * [Response]
 * "ii_response_code":"0",
 * "iv_response_msg":"",
 * "favorites": [
 *     {
 *         "favorite_seq":"49",
 *         "type":"T",
 *         "channel_id":"DMF11",
 *         "program_seq":"0",
 *         "category_code":"100003",
 *         "epg": [
 *             {
 *                 "favorite_seq":"49",
 *                 "epg_seq":"2168806",
 *                 "prog_dt":"20160119",
 *                 "prog_nm":"펭귄과 루돌프",
 *                 "from_hhmm":"2015010100:00:00",
 *                 "end_hhmm":"2016-01-1901:20:00",
 *                 "times":"",
 *                 "rebrdcst_yn":"",
 *                 "on_off":"",
 *                 "program_name": "부자의 탄생 정보"
 *             }
 *         ]
 *     },
 *     ...
 * ]
 */
public class ProgramFavoriteListResponse extends AbstractResponse {
    private static final long serialVersionUID = -7385776281935191157L;

    private List<Favorite> favorites = null;


    /**
     * One favorite entry; program_seq becomes "0" rather than null once its setter runs, and epg
     * stays null until set or added to.
     */
    public static class Favorite {
        private String favorite_seq = null;
        private String type = null;
        private String channel_id = null;
        private String program_seq = null;
        private String program_name = null;
        private String category_code = null;
        /**
         * Stays null until setEpg or the first addEPGInfo call.
         */
        private List<EPGInfo> epg = null;


        public Favorite() {
        }

        public String getFavorite_seq() {
            return favorite_seq;
        }

        public void setFavorite_seq(String favorite_seq) {
            this.favorite_seq = null != favorite_seq ? favorite_seq.trim() : null;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = null != type ? type.trim() : null;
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

        /**
         * Null or the text "null" becomes "0"; anything else is stored trimmed. The check is
         * case-sensitive, so "NULL" is kept. Once set, program_seq is never null.
         */
        public void setProgram_seq(String program_seq) {
            this.program_seq = null != program_seq && !program_seq.trim().equals("null") ? program_seq.trim() : "0";
        }

        public String getProgram_name() {
            return program_name;
        }

        public void setProgram_name(String program_name) {
            this.program_name = null != program_name ? program_name.trim() : null;
        }

        public String getCategory_code() {
            return category_code;
        }

        public void setCategory_code(String category_code) {
            this.category_code = null != category_code ? category_code.trim() : null;
        }

        public List<EPGInfo> getEpg() {
            // A missing list yields a new empty list each time, so adding to the returned list
            // stores nothing; use addEPGInfo instead.
            return (null != epg) ? epg : (new ArrayList<EPGInfo>());
        }

        public void setEpg(List<EPGInfo> epg) {
            this.epg = epg;
        }

        public void addEPGInfo(EPGInfo epgInfo) {
            // Null entries are skipped, and the list is created lazily on the first real entry.
            if (null == epgInfo) {
                return;
            }
            if (null == this.epg) {
                this.epg = new ArrayList<>();
            }
            this.epg.add(epgInfo);
        }
    }

    /**
     * One schedule entry of a favorite; all fields are kept as strings and none are parsed.
     */
    public static class EPGInfo {
        private String favorite_seq = null;
        private String epg_seq = null;
        private String prog_dt = null;
        private String prog_nm = null;
        /**
         * from_hhmm and end_hhmm are stored as received; the sample values in the class comment
         * use differing layouts, and nothing here normalizes them.
         */
        private String from_hhmm = null;
        private String end_hhmm = null;
        private String times = null;
        private String rebrdcst_yn = null;
        private String on_off = null;

        public EPGInfo() {
        }

        public String getEpg_seq() {
            return epg_seq;
        }

        public void setEpg_seq(String epg_seq) {
            this.epg_seq = null != epg_seq ? epg_seq.trim() : null;
        }

        public String getProg_dt() {
            return prog_dt;
        }

        public void setProg_dt(String prog_dt) {
            this.prog_dt = null != prog_dt ? prog_dt.trim() : null;
        }

        public String getProg_nm() {
            return prog_nm;
        }

        public void setProg_nm(String prog_nm) {
            this.prog_nm = null != prog_nm ? prog_nm.trim() : null;
        }

        public String getFrom_hhmm() {
            return from_hhmm;
        }

        public void setFrom_hhmm(String from_hhmm) {
            this.from_hhmm = null != from_hhmm ? from_hhmm.trim() : null;
        }

        public String getEnd_hhmm() {
            return end_hhmm;
        }

        public void setEnd_hhmm(String end_hhmm) {
            this.end_hhmm = null != end_hhmm ? end_hhmm.trim() : null;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = null != times ? times.trim() : null;
        }

        public String getRebrdcst_yn() {
            return rebrdcst_yn;
        }

        public void setRebrdcst_yn(String rebrdcst_yn) {
            this.rebrdcst_yn = null != rebrdcst_yn ? rebrdcst_yn.trim() : null;
        }

        public String getOn_off() {
            return on_off;
        }

        public void setOn_off(String on_off) {
            this.on_off = null != on_off ? on_off.trim() : null;
        }

        public String getFavorite_seq() {
            return favorite_seq;
        }

        public void setFavorite_seq(String favorite_seq) {
            // Same rule as Favorite.setProgram_seq, applied after trimming, so "  null " also
            // becomes "0".
            this.favorite_seq = (null != favorite_seq && !favorite_seq.trim().equals("null")) ? favorite_seq.trim() : "0";
        }
    }


    public ProgramFavoriteListResponse() {
    }

    public List<Favorite> getFavorites() {
        // Returns a new empty list when favorites is null, so callers can loop without a null
        // check.
        return (null != favorites) ? favorites : (new ArrayList<Favorite>());
    }

    public void setFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
    }

    public void addFavorite(Favorite favorite) {
        // Null favorites are ignored.
        if (null == favorite) {
            return;
        }
        if (null == this.favorites) {
            this.favorites = new ArrayList<>();
        }
        this.favorites.add(favorite);
    }

    /**
     * Returns the first favorite whose program_seq equals the argument ignoring case, or null when
     * none matches or no list exists. A null argument never matches because equalsIgnoreCase
     * returns false for null. Favorites whose setProgram_seq was never called have a null
     * program_seq and are skipped.
     */
    public Favorite find(String program_seq) {
        Favorite result = null;
        if (null != this.favorites) {
            for (Favorite f : this.favorites) {
                // Entries are searched in list order, so with duplicate program_seq values the
                // earliest wins; searching for "0" also finds favorites whose sequence was set to
                // null or "null".
                if (null != f.getProgram_seq() && f.getProgram_seq().equalsIgnoreCase(program_seq)) {
                    result = f;
                    break;
                }
            }
        }
        return result;
    }
}
