/*
 * Holds the parsed result of a program contents request: program name, poster URL, broadcast day,
 * a CCContents list with paging counts, and amount fields. Besides plain accessors,
 * getPorgramContentDesc assembles a one-line description from group name, broadcast day and start
 * time, and isAmount_active turns the amount_active string into a boolean.
 */
package com.tordenix.android.dmb.network.model;

import android.content.Context;
import android.text.TextUtils;

import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.ui.R;

import java.util.ArrayList;

public class CcProgramContentsResponse extends AbstractResponse {

    private static final String TAG = CcProgramContentsResponse.class.getSimpleName();

    private String cc_program_name;

    private String program_poster_url;

    private String broadcast_day;

    private ArrayList<CCContents> contents = new ArrayList<CCContents>();

    private String row_count;

    private String page_count;

    private String version = "0";

    /**
     * cc_group_name and start_hm have no setters in this class and are read only by
     * getPorgramContentDesc.
     */
    private String cc_group_name;

    private String start_hm;

    private String amount_active;

    public String getCc_program_name() {
        return cc_program_name;
    }

    public void setCc_program_name(String cc_program_name) {
        this.cc_program_name = cc_program_name;
    }


    public String getBroadcast_day() {
        return broadcast_day;
    }

    public void setBroadcast_day(String broadcast_day) {
        this.broadcast_day = broadcast_day;
    }

    public ArrayList<CCContents> getContents() {
        return contents;
    }

    public void setContents(ArrayList<CCContents> contents) {
        this.contents = contents;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRow_count() {
        return row_count;
    }

    public void setRow_count(String row_count) {
        this.row_count = row_count;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public String getProgram_poster_url() {
        return program_poster_url;
    }

    public void setProgram_poster_url(String program_poster_url) {
        this.program_poster_url = program_poster_url;
    }

    /**
     * 프로그램 상세 정보
     *
     * @param context : Application context
     * @return
     */
    public String getPorgramContentDesc(Context context) {
        // Each part is appended only when non-empty per TextUtils.isEmpty, in a fixed order: group
        // name, then the msg_clip_contents_space string with broadcast_day and a trailing space,
        // then start_hm. For example name "News", day "Mon" and time "09:00" give "News", then the
        // resource text, then "Mon 09:00"; with all three empty the result is an empty string. The
        // context is used only when broadcast_day is non-empty.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(cc_group_name)) {
            sb.append(cc_group_name);
        }

        if (!TextUtils.isEmpty(broadcast_day)) {
            sb.append(context.getString(R.string.msg_clip_contents_space) + broadcast_day + " ");
        }

        if (!TextUtils.isEmpty(start_hm)) {
            sb.append(start_hm);
        }
        return sb.toString();
    }

    public String getAmount_active() {
        return amount_active;
    }

    public void setAmount_active(String amount_active) {
        this.amount_active = amount_active;
    }

    public boolean isAmount_active() {
        // Only the exact lowercase string "true" yields true; null, "TRUE" or any other value
        // yields false.
        return "true".equals(this.amount_active);
    }

    private String amount_end_date;

    public String getAmount_end_date() {
        return amount_end_date;
    }

    public void setAmount_end_date(String amount_end_date) {
        this.amount_end_date = amount_end_date;
    }
    
    /**
     * Access for TAG value.
     * @return String
     */
    public static String getTAG() {
        return TAG;
    }

}
