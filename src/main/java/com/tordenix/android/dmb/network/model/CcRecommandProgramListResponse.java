/*
 * Holds two lists from a response, CCKeyword entries and CCPrograms entries, each behind a plain
 * getter and setter.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.core.model.CCKeyword;
import com.tordenix.android.dmb.core.model.CCPrograms;

import java.util.ArrayList;

public class CcRecommandProgramListResponse extends AbstractResponse {

    private static final String TAG = CcRecommandProgramListResponse.class.getSimpleName();


    /**
     * Both lists start null and stay null until their setters run, so getKeyword and getPrograms
     * can return null.
     */
    private ArrayList<CCKeyword> keyword;

    private ArrayList<CCPrograms> programs;

    public ArrayList<CCPrograms> getPrograms() {
        return programs;
    }

    public void setPrograms(ArrayList<CCPrograms> programs) {
        this.programs = programs;
    }

    public ArrayList<CCKeyword> getKeyword() {
        return keyword;
    }

    public void setKeyword(ArrayList<CCKeyword> keyword) {
        this.keyword = keyword;
    }


}
