/*
 * Holds the parsed result of a popular contents request: a CCContents list, row and page counts
 * kept as Strings, and a version string, each exposed through a plain getter and setter.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.core.model.CCContents;

import java.util.ArrayList;

public class CcPopularContentsResponse extends AbstractResponse {

    private static final String TAG = CcPopularContentsResponse.class.getSimpleName();
    //인기콘텐츠
    private ArrayList<CCContents> contents = new ArrayList<CCContents>();

    /**
     * row_count and page_count are null until set, while contents starts as an empty list rather
     * than null.
     */
    private String row_count;

    private String page_count;

    /**
     * Defaults to "0" until setVersion replaces it.
     */
    private String version = "0";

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

    /**
     * Access for TAG value.
     * @return String
     */
    public static String getTAG() {
        return TAG;
    }


}
