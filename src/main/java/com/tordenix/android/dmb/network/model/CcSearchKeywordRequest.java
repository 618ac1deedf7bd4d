/*
 * Request body for one page of contents-search results. The caller sets the keyword, page and
 * paging. checkValidate and invalidRequestParameterNames report a missing or blank keyword, and
 * getRequestParameterMap builds the map that AbstractRequest.toString() posts as JSON.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * Contents search request (cc_search_keyword): one page of the results for a keyword.
 */
public class CcSearchKeywordRequest extends AbstractRequest {

    private static final long serialVersionUID = 3360146383938712457L;

    private String cc_search_keyword;

    private int page;

    private int paging;

    public void setCc_search_keyword(String cc_search_keyword) {
        this.cc_search_keyword = cc_search_keyword;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPaging() {
        return paging;
    }

    public void setPaging(int paging) {
        this.paging = paging;
    }

    /**
     * The keyword is required.
     */
    @Override
    public boolean checkValidate() {
        // A keyword of only spaces, such as "   ", trims to an empty string and fails just as null
        // does.
        return cc_search_keyword != null && !cc_search_keyword.trim().isEmpty();
    }

    @Override
    public String invalidRequestParameterNames() {
        if (checkValidate()) {
            return null;
        }
        // The keyword is the only mandatory parameter, so its name alone is the answer.
        return "cc_search_keyword";
    }

    @Override
    public HashMap<String, Object> getRequestParameterMap() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A null keyword is left out of the map rather than sent as null; page and paging always
        // go in.
        if (cc_search_keyword != null)
            params.put("cc_search_keyword", cc_search_keyword);
        params.put("page", page);
        params.put("paging", paging);
        return params;
    }
}
