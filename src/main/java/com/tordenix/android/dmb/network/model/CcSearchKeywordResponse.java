/*
 * Holds the parsed result of a keyword search response: a list of CCChannelProgram entries, a list
 * of CCContents with its own row and page counts, and a second CCContents list in recommands.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.core.model.CCChannelProgram;
import com.tordenix.android.dmb.core.model.CCContents;

import java.util.ArrayList;

public class CcSearchKeywordResponse extends AbstractResponse {

    private static final String TAG = CcSearchKeywordResponse.class.getSimpleName();


    /**
     * The counts are Strings as set, with no parsing here; they sit alongside the contents list,
     * while programs and recommands have no count fields.
     */
    private String content_row_count;
    private String content_page_count;

    /**
     * None of the three lists is initialized, so each getter returns null until the matching
     * setter is called.
     */
    private ArrayList<CCChannelProgram> programs;

    private ArrayList<CCContents> contents;

    private ArrayList<CCContents> recommands;


    public String getContent_row_count() {
        return content_row_count;
    }

    public void setContent_row_count(String content_row_count) {
        this.content_row_count = content_row_count;
    }

    public String getContent_page_count() {
        return content_page_count;
    }

    public void setContent_page_count(String content_page_count) {
        this.content_page_count = content_page_count;
    }

    public ArrayList<CCChannelProgram> getPrograms() {
        return programs;
    }

    public void setPrograms(ArrayList<CCChannelProgram> programs) {
        this.programs = programs;
    }

    public ArrayList<CCContents> getContents() {
        return contents;
    }

    public void setContents(ArrayList<CCContents> contents) {
        this.contents = contents;
    }

    public ArrayList<CCContents> getRecommands() {
        return recommands;
    }

    public void setRecommands(ArrayList<CCContents> recommands) {
        this.recommands = recommands;
    }

}
