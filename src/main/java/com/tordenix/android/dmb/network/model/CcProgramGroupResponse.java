/*
 * Holds the parsed result of a program group request: a list of CCPrograms with row and page
 * counts kept as Strings.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.core.model.CCPrograms;

import java.util.ArrayList;

public class CcProgramGroupResponse extends AbstractResponse {

    private static final String TAG = CcProgramGroupResponse.class.getSimpleName();

    /**
     * Starts null, unlike the contents lists initialized in other responses here, so getPrograms
     * returns null until setPrograms runs.
     */
    private ArrayList<CCPrograms> programs;

    private String row_count;

    private String page_count;

    public ArrayList<CCPrograms> getPrograms() {
        return programs;
    }

    public void setPrograms(ArrayList<CCPrograms> programs) {
        this.programs = programs;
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

}
