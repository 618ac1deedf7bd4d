/*
 * Holds the parsed result of a DMB channel contents request: a list of CCContents plus paging
 * counts kept as Strings, a version and the channel id, each exposed through a plain getter and
 * setter.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.core.model.CCContents;

import java.util.ArrayList;

public class CcDmbChannelContentsResponse extends AbstractResponse {

    private static final String TAG = CcDmbChannelContentsResponse.class.getSimpleName();

    /**
     * Starts as an empty list, so getContents returns a non-null list until setContents replaces
     * it, possibly with null.
     */
    private ArrayList<CCContents> contents = new ArrayList<CCContents>();

    private String row_count;

    private String page_count;

    /**
     * Defaults to "0" until setVersion is called, while row_count, page_count and channel_id stay
     * null until set.
     */
    private String version = "0";

    private String channel_id;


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

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }


    /**
     * Access for TAG value.
     * @return String
     */
    public static String getTAG() {
        return TAG;
    }

}
