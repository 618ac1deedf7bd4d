package com.tordenix.android.dmb.core.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tordenix.android.dmb.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Program detail response. Gson fills its fields by their exact names.
 */
public class ProgramInfo extends HttpResponse {

    /**
     * 프로그램 게시판 사전 댓글
     */
    private ProgramBoard board;

    /**
     * 프로그램 사용자 친구 정보
     */
    private Friends friends;

    /**
     * 프로그램 사용자 시청률 정보
     */
    private String audience_rate;

    /**
     * 방송중인 프로그램 정보
     */
    private Prg now;

    /**
     * 다음에 방송하는 프로그램 정보
     */
    private List<Prg> next = new ArrayList<Prg>();

    /**
     * new Gson() maps JSON keys to field names unchanged, so renaming a field such as
     * audience_rate or from_dt silently drops that value. A null input returns null, and malformed
     * JSON throws JsonSyntaxException.
     */
    public static ProgramInfo parse(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, ProgramInfo.class);
    }

    /**
     * @return the board
     */
    public ProgramBoard getBoard() {
        return board;
    }

    /**
     * @param board the board to set
     */
    public void setBoard(ProgramBoard board) {
        this.board = board;
    }

    /**
     * @return the friends
     */
    public Friends getFriends() {
        return friends;
    }

    /**
     * @param friends the friends to set
     */
    public void setFriends(Friends friends) {
        this.friends = friends;
    }

    /**
     * @return the audience_rate
     */
    public String getAudience_rate() {
        return audience_rate;
    }

    /**
     * @param audience_rate the audience_rate to set
     */
    public void setAudience_rate(String audience_rate) {
        this.audience_rate = audience_rate;
    }

    /**
     * @return the now
     */
    public Prg getNow() {
        return now;
    }

    /**
     * @param now the now to set
     */
    public void setNow(Prg now) {
        this.now = now;
    }

    /**
     * @return the next
     */
    public List<Prg> getNext() {
        return next;
    }

    /**
     * @param next the next to set
     */
    public void setNext(List<Prg> next) {
        this.next = next;
    }

    /**
     * One program slot, used both for the current program and for each upcoming one.
     */
    public class Prg {
        /**
         * This flag is separate from ProgramInfo.next, which is the list. A "next" key inside a
         * program object maps here as a boolean.
         */
        private boolean next;

        /**
         * 실제 녹화된 시작 시각
         */
        private String from_dt;

        /**
         * 실제 녹화된 종료 시각
         */
        private String end_dt;
        /**
         * 방송국명
         */
        private String brdcstr_nm;

        /**
         * 채널명
         */
        private String channel_nm;

        /**
         * 프로그램명
         */
        private String prog_nm;

        /**
         * 프로그램시퀀스
         */
        private String prog_seq;

        /**
         * 편성일정시퀀스
         */
        private String epg_seq;

        /**
         * 방송시간
         */
        private int run_time;

        /**
         * 찜하기 시퀀스
         */
        private String favorite_seq;

        /**
         * 찜하기 유형
         */
        private String favorite_type;

        public boolean isNext() {
            return next;
        }


        /**
         * Returns the first 8 characters of from_dt. It throws NullPointerException when from_dt
         * is null and StringIndexOutOfBoundsException when it is shorter than 8.
         */
        public String getProgDate() {
            return from_dt.substring(0, 8);
        }

        public void setNext(boolean next) {
            this.next = next;
        }

        /**
         * True only when favorite_type is exactly "2". Null or any other value, including " 2",
         * gives false.
         */
        public boolean isAlarmTypeAll() {
            return favorite_type != null  && favorite_type.equals("2");
        }

        /**
         * Never null, because both halves fall back to "00:00".
         */
        public String getTime() {
            return getStartTime() +" ~ "+getEndTime();
        }
        /**
         * @return the run_time
         */
        public int getRun_time() {
            return run_time;
        }

        /**
         * @param run_time the run_time to set
         */
        public void setRun_time(int run_time) {
            this.run_time = run_time;
        }

        public String getStartTime() {
            // Returned as is when from_dt is null.
            String startTime = "00:00";
            if(from_dt != null) {
                // Characters 8-9 are the hour and 10-11 the minute, so a value ending in "1930"
                // sends "19:30" to DateUtils.getInfoTime. A non-null from_dt shorter than 12
                // characters throws here.
                startTime = DateUtils.getInfoTime(from_dt.substring(8, 10) + ":" + from_dt.substring(10, 12));
            }
            return startTime;
        }

        public String getEndTime() {
            // The start is computed first only so its hour can be compared with the end's.
            String startTime = getStartTime();
            String endTime = "00:00";
            if(end_dt != null) {
                // Same slicing as the start time. A non-null end_dt shorter than 12 characters
                // throws.
                endTime = DateUtils.getInfoTime(end_dt.substring(8, 10) + ":" + end_dt.substring(10, 12));
            }

            // Compares the first two characters of the formatted strings. This assumes
            // DateUtils.getInfoTime returns at least two characters.
            String sHour = startTime.substring(0, 2);
            String eHour = endTime.substring(0, 2);
            // When the start and end share an hour prefix, the end is formatted again with
            // getInfoEndTime instead of getInfoTime. If end_dt is null, the "00:00" default is
            // kept even when the start also begins with "00".
            if(sHour.equals(eHour)){
                if(end_dt != null) {
                    endTime = DateUtils.getInfoEndTime(end_dt.substring(8, 10) + ":" + end_dt.substring(10, 12));

                }
            }

            return endTime;
        }


        /**
         * @return the from_dt
         */
        public String getFrom_dt() {
            return from_dt;
        }


        /**
         * @param from_dt the from_dt to set
         */
        public void setFrom_dt(String from_dt) {
            this.from_dt = from_dt;
        }


        /**
         * @return the end_dt
         */
        public String getEnd_dt() {
            return end_dt;
        }


        /**
         * @param end_dt the end_dt to set
         */
        public void setEnd_dt(String end_dt) {
            this.end_dt = end_dt;
        }

        /**
         * @return the brdcstr_nm
         */
        public String getBrdcstr_nm() {
            return brdcstr_nm;
        }

        /**
         * @param brdcstr_nm the brdcstr_nm to set
         */
        public void setBrdcstr_nm(String brdcstr_nm) {
            this.brdcstr_nm = brdcstr_nm;
        }

        /**
         * @return the channel_nm
         */
        public String getChannel_nm() {
            return channel_nm;
        }

        /**
         * @param channel_nm the channel_nm to set
         */
        public void setChannel_nm(String channel_nm) {
            this.channel_nm = channel_nm;
        }

        /**
         * @return the prog_nm
         */
        public String getProg_nm() {
            return prog_nm;
        }

        /**
         * @param prog_nm the prog_nm to set
         */
        public void setProg_nm(String prog_nm) {
            this.prog_nm = prog_nm;
        }

        /**
         * @return the prog_seq
         */
        public String getProg_seq() {
            return prog_seq;
        }

        /**
         * @param prog_seq the prog_seq to set
         */
        public void setProg_seq(String prog_seq) {
            this.prog_seq = prog_seq;
        }

        /**
         * @return the epg_seq
         */
        public String getEpg_seq() {
            return epg_seq;
        }

        /**
         * @param epg_seq the epg_seq to set
         */
        public void setEpg_seq(String epg_seq) {
            this.epg_seq = epg_seq;
        }

        /**
         * @return the favorite_seq
         */
        public String getFavorite_seq() {
            return favorite_seq;
        }

        /**
         * @param favorite_seq the favorite_seq to set
         */
        public void setFavorite_seq(String favorite_seq) {
            this.favorite_seq = favorite_seq;
        }

        /**
         * @return the favorite_type
         */
        public String getFavorite_type() {
            return favorite_type;
        }

        /**
         * @param favorite_type the favorite_type to set
         */
        public void setFavorite_type(String favorite_type) {
            this.favorite_type = favorite_type;
        }

    }

    /**
     * 프로그램 게시판 구조 정보
     */
    public class ProgramBoard {
        public ArrayList<Capture> getBbs() {
            return bbs;
        }

        /**
         * Keeps the caller's list reference without copying.
         */
        public void setBbs(ArrayList<Capture> bbs) {
            this.bbs = bbs;
        }

        /**
         * 사전 댓글
         */
        private ArrayList<Capture> bbs = new ArrayList<Capture>();


        /**
         * 댓글 참여자 수
         */
        private int memb_count;

        /**
         * @return the memb_count
         */
        public int getMemb_count() {
            return memb_count;
        }

        /**
         * @param memb_count the memb_count to set
         */
        public void setMemb_count(int memb_count) {
            this.memb_count = memb_count;
        }

        /**
         * 최종 포스트 작성자
         */
        private String last_memb_nm;

        /**
         * @return the last_memb_nm
         */
        public String getLast_memb_nm() {
            return last_memb_nm;
        }

        /**
         * @param last_memb_nm the last_memb_nm to set
         */
        public void setLast_memb_nm(String last_memb_nm) {
            this.last_memb_nm = last_memb_nm;
        }

        /**
         * 최종 포스트 내용
         */
        private String last_contents;

        /**
         * @return the last_contents
         */
        public String getLast_contents() {
            return last_contents;
        }

        /**
         * @param last_contents the last_contents to set
         */
        public void setLast_contents(String last_contents) {
            this.last_contents = last_contents;
        }

        /**
         * 최종 포스트 일련번호
         */
        private int last_seq;

        /**
         * @return the last_seq
         */
        public int getLast_seq() {
            return last_seq;
        }

        /**
         * @param last_seq the last_seq to set
         */
        public void setLast_seq(int last_seq) {
            this.last_seq = last_seq;
        }

        /**
         * 포스트 건수
         */
        private int count;

        /**
         * @return the count
         */
        public int getCount() {
            return count;
        }

        /**
         * @param count the count to set
         */
        public void setCount(int count) {
            this.count = count;
        }

    }

    /**
     * 캡쳐 댓글 정보
     */
    public class Capture {

        /**
         * Set through setBitmap, never in the server's answer, so Gson skips it (transient). The
         * Capture holds the bitmap reference for as long as the Capture itself is reachable.
         */
        private transient Bitmap bitmap; //캡쳐 이미지 만들는 객체

        /**
         * 댓글 일련번호(게시일련번호)
         */
        private String seq;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * @return the seq
         */
        public String getSeq() {
            return seq;
        }
        /**
         * @param seq the seq to set
         */
        public void setSeq(String seq) {
            this.seq = seq;
        }
        /**
         * 회원이미지
         */
        private String memb_img;
        /**
         * @return the memb_img
         */
        public String getMemb_img() {
            return memb_img;
        }
        /**
         * @param memb_img the memb_img to set
         */
        public void setMemb_img(String memb_img) {
            this.memb_img = memb_img;
        }
        /**
         * 글내용 이미지
         */
        private String cont_img;
        /**
         * @return the cont_img
         */
        public String getCont_img() {
            return cont_img;
        }
        /**
         * @param cont_img the cont_img to set
         */
        public void setCont_img(String cont_img) {
            this.cont_img = cont_img;
        }
        /**
         * 회원닉네임
         */
        private String nickname;
        /**
         * @return the nickname
         */
        public String getNickname() {
            return nickname;
        }
        /**
         * @param nickname the nickname to set
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        /**
         * 글내용
         */
        private String content;
        /**
         * @return the content
         */
        public String getContent() {
            return content;
        }
        /**
         * @param content the content to set
         */
        public void setContent(String content) {
            this.content = content;
        }
        /**
         * 등록일시
         */
        private String register_dt;
        /**
         * @return the register_dt
         */
        public String getRegister_dt() {
            return register_dt;
        }
        /**
         * @param register_dt the register_dt to set
         */
        public void setRegister_dt(String register_dt) {
            this.register_dt = register_dt;
        }

        /**
         * 회원 시리얼 번호
         */
        private String member_seq;

        /**
         * @return the member_seq
         */
        public String getMember_seq() {
            return member_seq;
        }

        /**
         * @param member_seq the member_seq to set
         */
        public void setMember_seq(String member_seq) {
            this.member_seq = member_seq;
        }


    }

    /**
     * Wrapper around the friend list. The list starts empty, so setFriendItem works on a fresh
     * instance.
     */
    public class Friends {
        private ArrayList<Friend> friends = new ArrayList<Friend>();

        public ArrayList<Friend> getFriends() {
            return friends;
        }

        /**
         * Stores the given list itself. Passing null makes a later setFriendItem throw
         * NullPointerException.
         */
        public void setFriends(ArrayList<Friend> friends) {
            this.friends = friends;
        }

        /**
         * Despite the name, this appends. It does not replace anything and does not check for
         * duplicates.
         */
        public void setFriendItem(Friend f){
            friends.add(f);
        }
    }
    /**
     * 친구 정보
     */
    public class Friend {
        /**
         * 친구 이름
         */
        private String frnd_nm;
        /**
         * @return the frnd_nm
         */
        public String getFrnd_nm() {
            return frnd_nm;
        }
        /**
         * @param frnd_nm the frnd_nm to set
         */
        public void setFrnd_nm(String frnd_nm) {
            this.frnd_nm = frnd_nm;
        }
        /**
         * 사용자 이미지
         */

        private String pic;
        /**
         * @return the pic
         */
        public String getPic() {
            return pic;
        }

        /**
         * @param pic the pic to set
         */
        public void setPic(String pic) {
            this.pic = pic;
        }

        /**
         * 친구 online status
         */

        private String onln_yn;

        /**
         * @param onln_yn online status (online / offline)
         */

        public void setOnln_yn(String onln_yn){this.onln_yn = onln_yn;}

        /**
         * @return online 인지
         */
        public boolean isOnline(){

            // "Y" and "y" both count as online. Null and every other value, such as "N" or "",
            // return false.
            if(onln_yn != null && TextUtils.equals(onln_yn.toUpperCase(), "Y")){
                return true;
            }

            return false;
        }

        public String getOnln_yn(){ return this.onln_yn;}

        /**
         * 회원 시리얼 번호
         */
        private String member_seq;

        /**
         * @return the member_seq
         */
        public String getMember_seq() {
            return member_seq;
        }

        /**
         * @param member_seq the member_seq to set
         */
        public void setMember_seq(String member_seq) {
            this.member_seq = member_seq;
        }

        /**
         *  친구 타입
         */
        private String frnd_type;

        /**
         * @return the frnd_type
         */
        public String getFrnd_type() {
            return frnd_type;
        }
        /**
         * @param frnd_type the frnd_type to set
         */
        public void setFrnd_type(String frnd_type) {
            this.frnd_type = frnd_type;
        }

        /**
         *  친구 상태
         */
        private String frnd_st;
        /**
         * @return the frnd_st
         */
        public String getFrnd_st() {
            return frnd_st;
        }
        /**
         * @param frnd_st the frnd_st to set
         */
        public void setFrnd_st(String frnd_st) {
            this.frnd_st = frnd_st;
        }
        /**
         * 폰번호
         */
        private String frnd_tel;
        /**
         * @return the frnd_tel
         */
        public String getFrnd_tel() {
            return frnd_tel;
        }
        /**
         * @param frnd_tel the frnd_tel to set
         */
        public void setFrnd_tel(String frnd_tel) {
            this.frnd_tel = frnd_tel;
        }

    }
}
