/*
 * Models one CC content item: channel and program ids, title, episode (tms), type code, poster and
 * video URLs, duration in seconds and a broadcast date. Helper methods build display strings from
 * these fields using separators from string resources, format the duration as mm:ss and test the
 * type code against CONTENT_TYPE. isMoreView is a plain boolean with its own setter, separate from
 * the content data.
 */
package com.tordenix.android.dmb.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.tordenix.android.dmb.ui.R;

@SuppressWarnings({"unused"})
public class CCContents {

    public static final String VIDEOVILLAGE_CHANNEL_ID = "videovillage";
    public static final String COOKBANG_CHANNEL_ID = "cookbang";
    public static final String TCAST_CHANNEL_ID = "tcast";
    public static final String LETSTARENM_CHANNEL_ID = "letstarenm";
    public static final String IHQ_CHANNEL_ID = "ihq";

    public static final String CLIP_PROGRAM_TYPE = "P";
    public static final String CLIP_CONTENTS_TYPE = "2";
    public static final int CLIP_CONTENTS_SIZE = 10;

    public String getAmount_active() {
        return amount_active;
    }

    public void setAmount_active(String amount_active) {
        this.amount_active = amount_active;
    }

    // Backing text for isAmount_active, which is true only for the exact string "true".
    private String amount_active;

    // Each constant carries the code that is matched against content_type. Most codes equal the
    // constant name, but OI matches "OMNI_IMAGE".
    public enum CONTENT_TYPE {
        A("A"),     // 동영상
        N("N"),     // 이미지
        T("T"),     // 텍스트
        AD("AD"),   //광고
        OI("OMNI_IMAGE"), // 옴니 이미지
        ADULT("ADULT"), //ADULT
        LIFE("LIFE"); // Life

        private final String mType;

        CONTENT_TYPE(String _type) {
            mType = _type;
        }

        public String getType() {
            return mType;
        }

    }

    public String cc_channel_id;
    public String cc_program_id;
    public String cc_program_name;
    public String content_id;
    public String content_name;
    public String tms;
    public String content_type;
    public String recommand_yn;
    public String video_poster_url;
    public String video_url;
    // Duration in seconds; getPlayTimeConverter splits it into minutes and seconds.
    public int video_time;
    public String total_frame;
    public String video_rate;
    public String c_dt;
    public String cc_group_id2;

    // Display flag with no link to any other field; it starts false.
    private boolean isMoreView;

    public String getCc_channel_id() {
        return cc_channel_id;
    }

    public void setCc_channel_id(String cc_channel_id) {
        this.cc_channel_id = cc_channel_id;
    }

    public String getCc_program_id() {
        return cc_program_id;
    }

    public void setCc_program_id(String cc_program_id) {
        this.cc_program_id = cc_program_id;
    }

    public String getCc_program_name() {
        return cc_program_name;
    }

    public void setCc_program_name(String cc_program_name) {
        this.cc_program_name = cc_program_name;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public String getTms() {
        return tms;
    }

    public void setTms(String tms) {
        this.tms = tms;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getRecommand_yn() {
        return recommand_yn;
    }

    public void setRecommand_yn(String recommand_yn) {
        this.recommand_yn = recommand_yn;
    }

    public String getVideo_poster_url() {
        return video_poster_url;
    }

    public void setVideo_poster_url(String video_poster_url) {
        this.video_poster_url = video_poster_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getVideo_time() {
        return video_time;
    }

    public void setVideo_time(int video_time) {
        this.video_time = video_time;
    }

    public String getTotal_frame() {
        return total_frame;
    }

    public void setTotal_frame(String total_frame) {
        this.total_frame = total_frame;
    }

    public String getVideo_rate() {
        return video_rate;
    }

    public void setVideo_rate(String video_rate) {
        this.video_rate = video_rate;
    }

    public String getC_dt() {
        return c_dt;
    }

    public void setC_dt(String c_dt) {
        this.c_dt = c_dt;
    }

    public String getCc_group_id2() {
        return cc_group_id2;
    }

    public void setCc_group_id2(String cc_group_id2) {
        this.cc_group_id2 = cc_group_id2;
    }

    /**
     * 프로그램명과 방송일을 이어 붙인 표시 문자열
     */
    public String getProgramNameCdt(Context context) {
        // 프로그램 명 - 프로그램 방영이 있거나, 없거나
        // 방송일 - c_dt
        try {
            // With a name, the space string and c_dt are appended only when c_dt is non-empty; for
            // example, the name "News" with an empty c_dt gives "News". Without a name, the bare
            // c_dt is returned.
            if (!TextUtils.isEmpty(cc_program_name)) {
                return (cc_program_name + (TextUtils.isEmpty(c_dt) ? "" : context.getString(R.string.msg_clip_contents_space) + c_dt));
            } else {
                if (!TextUtils.isEmpty(c_dt)) {
                    return c_dt;
                }
            }
        } catch (Exception e) {
        }
        // Reached when both the name and c_dt are empty, or when an exception, such as a null
        // context while building the string, is caught above.
        return "";
    }

    /**
     * 회차와 방송일을 이어 붙인 표시 문자열
     */
    public String getTmsCdt(Context context) {
        // Unlike getProgramNameCdt there is no try/catch, so a failing getString call propagates.
        // The order is tms, then the episode label, then the space string and c_dt when present;
        // for tms "12" and an empty c_dt the result is "12" followed by the label.
        if (!TextUtils.isEmpty(tms)) {
            return (tms + context.getString(R.string.msg_clip_contents_tms) + (!TextUtils.isEmpty(c_dt) ? context.getString(R.string.msg_clip_contents_space) + c_dt : ""));
        } else {
            // Without tms, the date alone is used; with neither, "" is returned.
            if (!TextUtils.isEmpty(c_dt)) {
                return c_dt;
            }
        }
        return "";
    }

    public boolean isMoreView() {
        return isMoreView;
    }

    public void setMoreView(boolean moreView) {
        isMoreView = moreView;
    }

    /**
     * 플레이 시간정보 변환 ( ex 01:40)
     */
    public String getPlayTimeConverter() {
        // Integer division gives minutes and the remainder gives seconds: 100 becomes "01:40", and
        // 3725 becomes "62:05" because minutes are not folded into hours.
        return String.format("%02d:%02d", video_time / 60, video_time % 60);
    }

    public boolean isTypeCompare(CONTENT_TYPE type) {
        // A null content_type always yields false. Otherwise the match against the enum's code is
        // exact and case-sensitive, and a null type argument throws.
        if (this.content_type != null) {
            return TextUtils.equals(this.content_type, type.getType());
        }
        return false;
    }

    public boolean isAmount_active() {
        // Because equals is called on the literal, a null field returns false; "TRUE" also returns
        // false.
        return "true".equals(amount_active);
    }


    // Gives the same result as isTypeCompare for every input, in a single expression.
    public boolean isContentsType(CONTENT_TYPE type) {
        return content_type != null && TextUtils.equals(content_type, type.getType());
    }

}
