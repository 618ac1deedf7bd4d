/*
 * Carries one CC program's ids, names, owning group and channel, poster URL and an update marker,
 * all read and written through plain accessors with no defaults. isUpdate turns the text marker
 * into a boolean.
 */
package com.tordenix.android.dmb.core.model;

import android.text.TextUtils;

@SuppressWarnings("unused")
public class CCChannelProgram {

    /**
     * Update marker kept as text; only "Y" counts as an update in isUpdate.
     */
    private String update_yn;
    private String cc_program_id;
    private String cc_program_name;
    private String cc_group_id;
    private String cc_group_name;
    private String cc_channel_id;
    /**
     * Poster URL as given, possibly null, since its getter supplies no default.
     */
    private String program_poster_url;

    public String getUpdate_yn() {
        return update_yn;
    }

    public void setUpdate_yn(String update_yn) {
        this.update_yn = update_yn;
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

    public String getCc_group_id() {
        return cc_group_id;
    }

    public void setCc_group_id(String cc_group_id) {
        this.cc_group_id = cc_group_id;
    }

    public String getCc_group_name() {
        return cc_group_name;
    }

    public void setCc_group_name(String cc_group_name) {
        this.cc_group_name = cc_group_name;
    }

    public String getCc_channel_id() {
        return cc_channel_id;
    }

    public void setCc_channel_id(String cc_channel_id) {
        this.cc_channel_id = cc_channel_id;
    }

    public String getProgram_poster_url() {
        return program_poster_url;
    }

    public void setProgram_poster_url(String program_poster_url) {
        this.program_poster_url = program_poster_url;
    }


    /**
     * Null and "" fail the emptiness test. For any other value the result depends on an exact,
     * case-sensitive match with "Y", so "y" or "N" give false.
     */
    public boolean isUpdate() {
        return !TextUtils.isEmpty(update_yn) && TextUtils.equals(update_yn, "Y");

    }
}
