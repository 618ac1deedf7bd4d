/*
 * Request body for one page of the recommended-program list. The caller sets page and paging,
 * checkValidate always passes because no parameter is mandatory, and getRequestParameterMap hands
 * both numbers to AbstractRequest.toString(), which turns them into the posted JSON.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * Recommended-program list request (cc_recommand_program_list): one page of the list.
 */
public class CcRecommandProgramListRequest extends AbstractRequest {

    private static final long serialVersionUID = -4128375004425383416L;

    private int page;

    private int paging;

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

    @Override
    public boolean checkValidate() {
        return true;
    }

    @Override
    public String invalidRequestParameterNames() {
        return null;
    }

    @Override
    public HashMap<String, Object> getRequestParameterMap() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both numbers are always sent; one never set goes out as 0, the default of an int field.
        params.put("page", page);
        params.put("paging", paging);
        return params;
    }
}
