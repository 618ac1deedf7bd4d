/*
 * Wraps one page of CC contents together with its page count, row count and group type, all kept
 * as strings.
 */
package com.tordenix.android.dmb.core.model;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class CCContensGroup {
    /**
     * The counts are held as text, so numeric use requires parsing.
     */
    public String page_count;
    public String row_count;
    public String group_type;
    /**
     * Public and not initialized, so getContents returns null until setContents or a direct
     * assignment fills it.
     */
    public ArrayList<CCContents> contents;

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

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public ArrayList<CCContents> getContents() {
        return contents;
    }

    public void setContents(ArrayList<CCContents> contents) {
        this.contents = contents;
    }

}
